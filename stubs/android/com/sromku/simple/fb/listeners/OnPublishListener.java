// Stands in for Simple Facebook's OnPublishListener (com.sromku.simple.fb.listeners), which no
// registry serves. The app overrides its methods and calls them through super, so they are
// no-ops here.
package com.sromku.simple.fb.listeners;

/**
 * Told the id of a published post, or why it was not published.
 */
public abstract class OnPublishListener {

    public void onComplete(String response) {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }
}
