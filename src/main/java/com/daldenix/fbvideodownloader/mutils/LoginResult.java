package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login response: the device id the server signed in.
 */
public class LoginResult {

    /**
     * The underscore is part of the JSON key that SerializedName maps.
     */
    @SerializedName("_id")
    public String _id;

}
