package com.daldenix.fbvideodownloader.mutils;

/**
 * Callbacks for ApiManager.login, delivered on the OkHttp callback thread.
 */
public interface LoginListener {
    /**
     * The result carries the server's id for this device.
     */
    void onLoginSuccess(LoginResult loginResult);
    /**
     * No reason is passed with a failure.
     */
    void onLoginFail();
}
