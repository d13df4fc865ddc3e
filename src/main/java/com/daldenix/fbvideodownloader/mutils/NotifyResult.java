package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the notify response.
 */
public class NotifyResult {

    /**
     * Gson leaves this null, not empty, when the key is missing.
     */
    @SerializedName("notices")
    public List<Notify> notices;

}
