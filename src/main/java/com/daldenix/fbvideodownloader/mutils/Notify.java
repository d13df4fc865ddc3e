package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One notice of the notify response; the date is parsed by getNotify's Gson.
 */
public class Notify {

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    /**
     * Kept as a Date rather than text, so the list can format it per locale.
     */
    @SerializedName("date")
    public Date date;

}
