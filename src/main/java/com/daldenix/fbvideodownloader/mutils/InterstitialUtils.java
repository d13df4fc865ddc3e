package com.daldenix.fbvideodownloader.mutils;

import android.content.Context;
import android.text.TextUtils;

import stubs.AdScreenActivity;

/**
 * Holds the client config and shows the full-screen ads it names: the interstitial (id_full_ad)
 * and the rewarded video (id_reward_ad). An ad without an ad unit is not available.
 */
public class InterstitialUtils {

    /**
     * Created on first use. The same instance serves every screen.
     */
    private static InterstitialUtils sharedInstance;

    private Context context;
    private ClientConfig client;

    public static InterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitialUtils();
        }
        return sharedInstance;
    }

    /**
     * Takes the config loaded at start; ads are opened from the application context.
     */
    public void init(Context context, ClientConfig client) {
        // The application context is kept so this long-lived object does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.client = client;
    }

    public ClientConfig getClient() {
        return client;
    }

    /**
     * False before init and when the config has no reward unit.
     */
    public boolean isHaveRewardAds() {
        return client != null && !TextUtils.isEmpty(client.id_reward_ad);
    }

    public void showInterstitialAds(AdCloseListener listener) {
        // With no config or no ad unit, onNoAd runs at once so the caller goes on without an ad.
        if (client == null || TextUtils.isEmpty(client.id_full_ad)) {
            listener.onNoAd();
            return;
        }
        AdScreenActivity.show(context, client.id_full_ad, listener::onAdClose);
    }

    /**
     * The reward is earned by watching the ad to its close.
     */
    public void showRewardVideoAds(AdRewardListener listener) {
        if (!isHaveRewardAds()) {
            listener.onAdNotAvailable();
            return;
        }
        AdScreenActivity.show(context, client.id_reward_ad, listener::onRewarded);
    }
}
