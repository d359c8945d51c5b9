// Stands in for Simple Facebook's OnProfileListener (com.sromku.simple.fb.listeners), which no
// registry serves. The app overrides its methods and calls them through super, so they are
// no-ops here.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

/**
 * Told the profile of the signed-in account, or why it could not be read.
 */
public abstract class OnProfileListener {

    public void onComplete(Profile response) {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }
}
