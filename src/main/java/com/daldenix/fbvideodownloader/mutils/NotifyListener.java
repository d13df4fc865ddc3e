package com.daldenix.fbvideodownloader.mutils;

/**
 * Callbacks for ApiManager.getNotify, delivered on the OkHttp callback thread.
 */
public interface NotifyListener {
    void getNotifySuccess(NotifyResult notifyResult);
    /**
     * No cause or status code is passed with the failure.
     */
    void getNotifyFail();
}
