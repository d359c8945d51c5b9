// Stands in for Simple Facebook's OnLoginListener (com.sromku.simple.fb.listeners), which no
// registry serves. Written from the app's listeners.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/**
 * Told how a login went.
 */
public interface OnLoginListener {

    void onLogin();

    void onNotAcceptingPermissions(Permission.Type type);

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);
}
