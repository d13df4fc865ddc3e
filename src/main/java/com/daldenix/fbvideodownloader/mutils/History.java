/*
 * Gson model of one history entry: the saved file name, its link and the plan name.
 */
package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

/**
 * One link stored by ApiManager.addToHistory.
 */
public class History {

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public String type;

}
