/*
 * Maps a JSON object whose "$date" key holds epoch milliseconds to a Date; when the value is
 * missing, getDate returns the current time instead.
 */
package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GsonCompatibleDate {
    @SerializedName("$date")
    public Long date;

    public Date getDate() {
        if(date == null) {
            return new Date();
        }
        else {
            return new Date(date);
        }
    }
}
