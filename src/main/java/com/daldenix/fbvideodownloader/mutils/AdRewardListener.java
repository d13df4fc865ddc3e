/*
 * Two callbacks: one for a granted reward, one for when no ad is available.
 */
package com.daldenix.fbvideodownloader.mutils;

public interface AdRewardListener {
    void onRewarded();
    void onAdNotAvailable();
}
