/*
 * Two callbacks: one for when an ad closes, one for when none is available.
 */
package com.daldenix.fbvideodownloader.mutils;

public interface AdCloseListener {
    void onAdClose();
    void onNoAd();
}
