/*
 * Gson target for the history endpoint: an "_id" string and a list of History entries.
 */
package com.daldenix.fbvideodownloader.mutils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryResult {

    @SerializedName("_id")
    public String _id;

    @SerializedName("history")
    public List<History> history;

}
