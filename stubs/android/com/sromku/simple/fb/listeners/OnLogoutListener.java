// Stands in for Simple Facebook's OnLogoutListener (com.sromku.simple.fb.listeners), which no
// registry serves. Written from the app's listeners.
package com.sromku.simple.fb.listeners;

/**
 * Told how a logout went.
 */
public interface OnLogoutListener {

    void onLogout();

    void onThinking();

    void onException(Throwable throwable);

    void onFail(String reason);
}
