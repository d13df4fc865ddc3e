/*
 * Gson target for the client configuration JSON, holding ad delays, percentages, placement ids and
 * several flags. Each public field is filled from the JSON key in its SerializedName, and missing
 * keys keep Java defaults: 0, false or null. ApiManager.login reads is_accept from the copy held
 * by InterstitialUtils.
 */
package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

public class ClientConfig {
    @SerializedName("delay_show_full")
    public int delay_show_full;
    @SerializedName("delay_show_reward")
    public int delay_show_reward;
    @SerializedName("current_build")
    public int current_build;


    @SerializedName("per_ad_full")
    public int per_ad_full;
    @SerializedName("id_banner_fb")
    public String id_banner_fb;
    @SerializedName("id_reward_fb")
    public String id_reward_fb;
    @SerializedName("id_full_fb")
    public String id_full_fb;

    @SerializedName("per_ad_banner_home")
    public int per_ad_banner_home;
    @SerializedName("id_banner_fb_home")
    public String id_banner_fb_home;
    @SerializedName("id_banne_ad_home")
    public String id_banne_ad_home;

    @SerializedName("per_ad_banner")
    public int per_ad_banner;

    /**
     * Sent as a plain number string in the login form's isAccept field.
     */
    @SerializedName("is_accept")
    public int is_accept;
    @SerializedName("is_noti")
    public int is_noti;
    @SerializedName("new_noti")
    public boolean new_noti;
    @SerializedName("is_banner_top")
    public boolean is_banner_top;
    @SerializedName("id_banne_ad")
    public String id_banne_ad;
    @SerializedName("id_full_ad")
    public String id_full_ad;
    @SerializedName("id_reward_ad")
    public String id_reward_ad;
    /**
     * The JSON key is "premium", but the Java field is is_premium.
     */
    @SerializedName("premium")
    public int is_premium;
}
