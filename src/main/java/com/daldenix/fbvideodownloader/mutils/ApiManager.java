/*
 * Sends form-encoded POST requests to a server whose base address is Base64-decoded from
 * AppConstants.CODE_SERVER_URL, with an endpoint name appended. Each method reads a device id from
 * the "topvidieodownloader" preferences, builds its own OkHttpClient and enqueues the call, so
 * results arrive later on an OkHttp worker thread, not the caller's thread. Methods that take a
 * listener either parse the JSON body with Gson into a result type or map the HTTP status, then
 * report success or failure. addToHistory and purchase only log the outcome.
 */
package com.daldenix.fbvideodownloader.mutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DateFormat;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiManager {

    private LoginResult loginResult;

    private static ApiManager sharedInstance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ApiManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ApiManager();
        }
        return sharedInstance;
    }


    /**
     * Posts the email, device id, package name, avatar, the is_accept value from the interstitial
     * client config and the stored full_version count, then reports the parsed LoginResult to the
     * listener.
     */
    public void login(Context context, String email, String avatar, LoginListener listener) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("topvidieodownloader", Context.MODE_PRIVATE);
        // When no uuid is stored, a random id with an "error" prefix is made up; it is not saved,
        // so each such call sends a different id.
        String uuid = sharedPreferences.getString("uuid", "error" + UUID.randomUUID().toString());

        // The endpoint name is appended directly to the decoded base, with no separator inserted
        // between them.
        String url = new String(Base64.decode(AppConstants.CODE_SERVER_URL, Base64.DEFAULT)) + "" + "login";
        OkHttpClient client = new OkHttpClient();

        // Numbers become form strings by concatenation: an is_accept of 1 is sent as "1", and a
        // missing full_version is sent as "0".
        RequestBody formBody = new FormBody.Builder().add("email", email).add("id", uuid).add("id_app", context.getPackageName()).add("avatar", avatar).add("isAccept", InterstitialUtils.getSharedInstance().getClient().is_accept + "").add("premium", sharedPreferences.getInt("full_version", 0) + "").build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        Log.d("adsdk", "url client config" + url);

        // enqueue returns at once; the callbacks below run later, off the calling thread, so
        // listeners must not assume they run on the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    // Reached on network errors and also when a malformed body is passed on from
                    // onResponse below.
                    listener.onLoginFail();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Only 2xx statuses count as success; any other status reaches onLoginFail without
                // its body being read.
                if (response.isSuccessful()) {
                    Gson gson = new GsonBuilder().create();

                    // The body can be read only once. If the JSON does not parse, the listener is
                    // told the login failed.
                    String data = response.body().string();
                    LoginResult loginResult;
                    try {
                        // Gson returns null for an empty body instead of throwing, so the listener
                        // can receive a null result.
                        loginResult = gson.fromJson(data, LoginResult.class);
                    } catch (JsonSyntaxException e) {
                        onFailure(call, new IOException(e));
                        return;
                    }
                    if (listener != null) {
                        listener.onLoginSuccess(loginResult);
                    }

                    Log.d(AppConstants.log_tag, "login done!" + data);
                } else {
                    if (listener != null) {
                        listener.onLoginFail();
                    }
                }
            }
        });

    }

    /**
     * Posts only the device id and package name, then passes the parsed HistoryResult to the
     * listener.
     */
    public void getHistory(final Context context, HistoryListener listener) {

        String url = new String(Base64.decode(AppConstants.CODE_SERVER_URL, Base64.DEFAULT)) + "" + "history";

        SharedPreferences sharedPreferences = context.getSharedPreferences("topvidieodownloader", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "error" + UUID.randomUUID().toString());

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder().add("id", uuid).add("id_app", context.getPackageName()).build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.getHistoryFail();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    Gson gson = new GsonBuilder().create();

                    String data = response.body().string();
                    HistoryResult historyResult;
                    try {
                        historyResult = gson.fromJson(data, HistoryResult.class);
                    } catch (JsonSyntaxException e) {
                        // A malformed body goes through onFailure, so the listener gets
                        // getHistoryFail exactly as it does for a network error.
                        onFailure(call, new IOException(e));
                        return;
                    }
                    if (listener != null) {
                        listener.getHistorySuccess(historyResult);
                    }
                    Log.d(AppConstants.log_tag, "getHistory done!" + data);
                } else {
                    if (listener != null) {
                        listener.getHistoryFail();
                    }

                }
            }
        });

    }

    /**
     * Records a title, link and type for this device without a listener; failures are only
     * printed, and the caller is never told the outcome.
     */
    public void addToHistory(final Context context, String title, String link, String type) {

        String url = new String(Base64.decode(AppConstants.CODE_SERVER_URL, Base64.DEFAULT)) + "" + "addlink";

        SharedPreferences sharedPreferences = context.getSharedPreferences("topvidieodownloader", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "error" + UUID.randomUUID().toString());

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder().add("id", uuid).add("id_app", context.getPackageName()).add("title", title).add("url", link).add("type", type).build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    Log.d(AppConstants.log_tag, "addToHistory done!");
                }
                // The body is never read here, so the response is closed explicitly to release it.
                response.close();
            }
        });

    }

    /**
     * Posts the device id and package name, then passes the parsed NotifyResult to the listener or
     * reports getNotifyFail.
     */
    public void getNotify(final Context context, NotifyListener listener) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("topvidieodownloader", Context.MODE_PRIVATE);

        String uuid = sharedPreferences.getString("uuid", "error" + UUID.randomUUID().toString());
        String url = new String(Base64.decode(AppConstants.CODE_SERVER_URL, Base64.DEFAULT)) + "" + "notify";

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder().add("id", uuid).add("id_app", context.getPackageName()).build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.getNotifyFail();
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {

                    // Unlike the other endpoints, this Gson sets the LONG date style, which it
                    // uses when it reads Date values given as text.
                    Gson gson = new GsonBuilder().setDateFormat(DateFormat.LONG).create();
                    String data = response.body().string();
                    // The raw body is logged before parsing, so even a reply that does not parse
                    // still shows up in the log.
                    Log.d(AppConstants.log_tag, "getNotify done!1" + data);
                    NotifyResult notifyResult;
                    try {
                        notifyResult = gson.fromJson(data, NotifyResult.class);
                    } catch (JsonSyntaxException e) {
                        onFailure(call, new IOException(e));
                        return;
                    }
                    if (listener != null) {
                        listener.getNotifySuccess(notifyResult);
                    }
                    Log.d(AppConstants.log_tag, "getNotify done!" + data);
                } else {
                    if (listener != null) {
                        listener.getNotifyFail();
                    }
                }

            }
        });

    }

    /**
     * Sends the entered code with the device id; any 2xx status counts as success, and the body is
     * never read.
     */
    public void activeCode(final Context context, String code, ActiveCodeListener activeStatus) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("topvidieodownloader", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "error" + UUID.randomUUID().toString());

        String url = new String(Base64.decode(AppConstants.CODE_SERVER_URL, Base64.DEFAULT)) + "" + "active_code";
        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder().add("id", uuid).add("code", code).add("id_app", context.getPackageName()).build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // A network failure is reported as an invalid code, because the listener has no
                // separate error callback.
                if (activeStatus != null) {
                    activeStatus.onActiveCodeInvalidCode();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    if (activeStatus != null) {
                        activeStatus.onActiveCodeSuccess();
                    }
                    Log.d(AppConstants.log_tag, "activeCode done!");
                } else {
                    if (activeStatus != null) {
                        // Status 403 maps to onActiveCodeTimeFail; any other non-2xx status, for
                        // example 404 or 500, maps to onActiveCodeInvalidCode.
                        if (response.code() == 403) {
                            activeStatus.onActiveCodeTimeFail();
                        } else {
                            activeStatus.onActiveCodeInvalidCode();
                        }

                    }
                }
                // Closing here covers both branches, since neither of them reads the body.
                response.close();
            }
        });

    }

    /**
     * Tells the server about a purchase for this device; no product id is sent, and the outcome is
     * only logged.
     */
    public void purchase(final Context context) {

        String url = new String(Base64.decode(AppConstants.CODE_SERVER_URL, Base64.DEFAULT)) + "" + "purchase";

        SharedPreferences sharedPreferences = context.getSharedPreferences("topvidieodownloader", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "error" + UUID.randomUUID().toString());

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder().add("id", uuid).add("id_app", context.getPackageName()).build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    Log.d(AppConstants.log_tag, "purchase done!");
                }
                response.close();
            }
        });

    }

    public static void getConfigOnline() {

    }
}
