/*
 * Callbacks for the three outcomes of ApiManager.activeCode's request.
 */
package com.daldenix.fbvideodownloader.mutils;

public interface ActiveCodeListener {
    void onActiveCodeSuccess();
    void onActiveCodeInvalidCode();
    void onActiveCodeTimeFail();
}
