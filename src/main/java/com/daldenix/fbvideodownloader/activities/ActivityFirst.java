/*
 * Starts the app, shows its menu and runs the link-to-file download flow. onCreate prepares the
 * preferences, the grid and a blocking progress dialog, and gives a first start a random device
 * id. getConfigOnline then posts that id and the package name and hands the parsed ClientConfig to
 * showMenu on the UI thread. A link typed in the Quick Download cell is kept in videoUrlManager
 * and leads to the download plan dialog. The public setters let other code pick the plan and defer
 * the download dialog until onResume. download writes the fetched body into a folder chosen by the
 * plan, and onDownloaded records history and adjusts the download_remain count kept in
 * preferences.
 */
package com.daldenix.fbvideodownloader.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.daldenix.fbvideodownloader.FileUtil;
import com.daldenix.fbvideodownloader.R;
import com.daldenix.fbvideodownloader.adapters.CellAdapter;
import com.daldenix.fbvideodownloader.model.FacebookVideoUrlManager;
import com.daldenix.fbvideodownloader.mutils.ActiveCodeListener;
import com.daldenix.fbvideodownloader.mutils.ApiManager;
import com.daldenix.fbvideodownloader.mutils.AppConstants;
import com.daldenix.fbvideodownloader.mutils.ClientConfig;
import com.daldenix.fbvideodownloader.mutils.InterstitialUtils;
import com.daldenix.fbvideodownloader.mutils.PurchaseUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import us.shandian.giga.util.ACCEPT_DOWNLOAD;

/**
 * The launcher: loads the client config from the server, then shows the menu grid and the
 * dialogs its cells open.
 */
public class ActivityFirst extends AppCompatActivity implements ActiveCodeListener {

    /** The open download plan or purchase dialog. */
    public Dialog dialog;
    /** The open download dialog. */
    public AlertDialog alertDialog;
    /**
     * Private preferences holding uuid, full_version, download_remain and no_ads; the tests read
     * the same values through this field.
     */
    public SharedPreferences mPrefs;
    /**
     * Set only when the config request succeeds, so it stays null while the progress dialog is up
     * or after a failure.
     */
    public ClientConfig clientConfig;
    public CellAdapter adapter;
    /**
     * Menu labels; onCellClick switches on the label text, so a label changed in checkItems must
     * match a case there.
     */
    public String[] items;
    public ProgressDialog progressDialog;

    /**
     * Holds the last accepted link from onLink until showDirectDialogDownload reads it.
     */
    private final FacebookVideoUrlManager videoUrlManager = new FacebookVideoUrlManager();
    /**
     * Defaults to FULL; download copies it once at the start so a later change does not alter a
     * fetch already running.
     */
    private ACCEPT_DOWNLOAD accept_download = ACCEPT_DOWNLOAD.FULL;
    /**
     * Set when the download dialog must wait for this screen to come back; read and cleared in
     * onResume.
     */
    private boolean pendingShowDownload;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        mPrefs = getSharedPreferences("topvidieodownloader", MODE_PRIVATE);
        grid = findViewById(R.id.grid);
        // Looks the label up by position in items, which showMenu fills before the adapter is set,
        // so no cell exists to click before then.
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(items[position]));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Back presses cannot close it; showMenu is the call in this class that dismisses it.
        progressDialog.setCancelable(false);
        // The first start gets the device id that every server call sends, and the how-to screen.
        if (!mPrefs.contains("uuid")) {
            // apply writes to disk later, but the in-memory value is visible at once, so
            // getConfigOnline below already sends this id.
            mPrefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
            startActivity(new Intent(this, HowToUseActivity.class));
        }
        getConfigOnline();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A download queued while an ad covered this screen is offered once it is back.
        if (pendingShowDownload) {
            // Cleared before showing so a later resume does not open a second download dialog.
            pendingShowDownload = false;
            showDirectDialogDownload();
        }
    }

    /**
     * Fetches the client config; on success the menu is shown, on failure the retry dialog.
     */
    public void getConfigOnline() {
        progressDialog.show();
        // The endpoint is kept Base64 encoded in AppConstants and decoded on each call.
        String url = new String(Base64.decode(AppConstants.CODE_CLIENT_CONFIG, Base64.DEFAULT));
        FormBody formBody = new FormBody.Builder().add("id", mPrefs.getString("uuid", "")).add("id_app", getPackageName()).build();
        // A new client per call; the callback runs on an OkHttp worker thread, so every UI step is
        // posted with runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(formBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new ErrorConnectionRunnable(ActivityFirst.this));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status takes the same retry path as a network failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ClientConfig config;
                try {
                    // The body string is read once here; malformed JSON is turned into the failure
                    // path instead of crashing the callback thread.
                    config = new Gson().fromJson(response.body().string(), ClientConfig.class);
                } catch (JsonSyntaxException e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                runOnUiThread(() -> showMenu(config));
            }
        });
    }

    private void showMenu(ClientConfig config) {
        clientConfig = config;
        // Without this call InterstitialUtils has no config and treats every ad as unavailable.
        InterstitialUtils.getSharedInstance().init(this, config);
        progressDialog.dismiss();
        // items must be filled before the adapter is built from it.
        checkItems();
        adapter = new CellAdapter(this, items);
        grid.setAdapter(adapter);
    }

    /**
     * The menu labels; the last one reads "Pro Version" once premium is owned.
     */
    public void checkItems() {
        // Premium counts as owned through the store purchase or through full_version, which an
        // activation code sets.
        boolean premium = PurchaseUtils.getSharedInstance().isPurchased(this, AppConstants.purchase_premium)
                || mPrefs.getInt("full_version", 0) == 1;
        // Example: with full_version 1 the fifth label becomes "Pro Version" instead of "Buy Pro
        // Version".
        items = new String[]{"Quick Download Videos", "Output Folder", "Notification", "Active Code",
                premium ? "Pro Version" : "Buy Pro Version"};
    }

    private void onCellClick(String item) {
        // A label without a case, such as "Pro Version", falls through and does nothing.
        switch (item) {
            case "Quick Download Videos":
                EditText link = new EditText(this);
                // The text is read only when OK is pressed and trimmed, so an entry of only spaces
                // reaches onLink as empty.
                showInput(R.string.title_link, link, (d, which) -> onLink(link.getText().toString().trim()));
                break;
            case "Output Folder":
                startActivity(new Intent(this, FolderActivity.class));
                break;
            case "Notification":
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case "Active Code":
                EditText code = new EditText(this);
                showInput(R.string.title_active_code, code,
                        (d, which) -> ApiManager.getSharedInstance().activeCode(this, code.getText().toString().trim(), this));
                break;
            case "Buy Pro Version":
                Button buy = new Button(this);
                buy.setText(R.string.buy);
                buy.setOnClickListener(new ShowDialogPurchaseClickListener(this));
                // Kept in the same dialog field as the download plan dialog, so the field holds
                // only the latest of the two.
                dialog = new AlertDialog.Builder(this).setTitle(R.string.title_purchase)
                        .setMessage(R.string.message_purchase).setView(buy).show();
                break;
        }
    }

    private void showInput(int title, EditText input, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton(R.string.ok, ok)
                .setNegativeButton(R.string.cancel, DownloadPlanEmptyClickListener.INSTANCE)
                .show();
    }

    private void onLink(String link) {
        // The empty check comes first to give its own message; HttpUrl.parse returns null for
        // anything that is not a well-formed http or https URL, such as "not a link".
        if (link.isEmpty()) {
            toast(getString(R.string.toast_empty_link));
        } else if (HttpUrl.parse(link) == null) {
            toast(getString(R.string.toast_invalid_link));
        } else {
            // Only a link that parsed reaches videoUrlManager, and download parses it again for
            // its file name.
            videoUrlManager.setUrl(link);
            showDialogDownloadPlan();
        }
    }

    private void showDialogDownloadPlan() {
        // Full quality needs a purchase unless the user has the full version or downloads left.
        int downloadTrial = mPrefs.getInt("full_version", 0) == 1 || mPrefs.getInt("download_remain", 0) > 0 ? 0 : 1;
        // Inflated without a parent because the dialog supplies the container.
        View view = getLayoutInflater().inflate(R.layout.dialog_download_plan, null);
        Button lowQuality = view.findViewById(R.id.btn_plan_low_quality);
        view.findViewById(R.id.btn_plan_audio).setOnClickListener(new DownloadPlanAudioClickListener(this));
        // The low quality listener also receives its own button; DownloadTest checks that it is
        // disabled right after the tap.
        lowQuality.setOnClickListener(new DownloadPlanLowQualityClickListener(this, lowQuality));
        view.findViewById(R.id.btn_plan_five_times).setOnClickListener(new DownloadPlanFiveTimesClickListener(this, downloadTrial));
        view.findViewById(R.id.btn_plan_premium).setOnClickListener(new DownloadPlanPremiumClickListener(this, downloadTrial));
        // Kept in dialog so the plan listeners and the tests can reach this dialog and its
        // buttons.
        dialog = new AlertDialog.Builder(this).setTitle(R.string.title_download_plan).setView(view).show();
    }

    public void setAccept_download(ACCEPT_DOWNLOAD accept_download) {
        this.accept_download = accept_download;
    }

    public void setPendingShowDownload(boolean pendingShowDownload) {
        this.pendingShowDownload = pendingShowDownload;
    }

    public void showDirectDialogDownload() {
        // The link is read now, so both buttons act on this link even if videoUrlManager changes
        // later.
        String link = videoUrlManager.getUrl();
        // Stays null until the first download dialog opens, which the tests rely on to see that
        // none has appeared yet.
        alertDialog = new AlertDialog.Builder(this).setTitle(R.string.download).setMessage(link)
                .setPositiveButton(R.string.download, (d, which) -> download(link))
                .setNeutralButton(R.string.play, (d, which) ->
                        startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("videoUrl", link)))
                .setNegativeButton(R.string.cancel, DownloadPlanEmptyClickListener.INSTANCE)
                .show();
    }

    /**
     * Saves the link's content in the Facebook folder under the link's last path segment.
     */
    private void download(String link) {
        // Copied once so the folder, the history type and the counter update below all use the
        // same plan.
        ACCEPT_DOWNLOAD plan = accept_download;
        // The file name is the last path segment, for example clip.mp4 for /videos/clip.mp4.
        List<String> segments = HttpUrl.parse(link).pathSegments();
        // The plan's ordinal picks the folder; FULL is 0, which is the folder DownloadTest reads
        // back.
        File file = new File(FileUtil.INSTANCE.getFolderDir(plan.ordinal()), segments.get(segments.size() - 1));
        new OkHttpClient().newCall(new Request.Builder().url(link).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> toast(getString(R.string.download_failed)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Creates the target folder if it is absent.
                file.getParentFile().mkdirs();
                // try-with-resources closes the sink even when writeAll throws.
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    // A partly written file is deleted before the failure toast, so a failed
                    // download leaves no file behind.
                    file.delete();
                    onFailure(call, e);
                    return;
                }
                // The plan captured at the start is passed on, not the current field.
                runOnUiThread(() -> onDownloaded(file, link, plan));
            }
        });
    }

    private void onDownloaded(File file, String link, ACCEPT_DOWNLOAD plan) {
        FileUtil.INSTANCE.scanMedia(this, file);
        ApiManager.getSharedInstance().addToHistory(this, file.getName(), link, plan.name());
        // Only a FULL download without full_version uses one from download_remain, for example 2
        // becomes 1; low quality and audio downloads leave the count unchanged.
        if (plan == ACCEPT_DOWNLOAD.FULL && mPrefs.getInt("full_version", 0) != 1) {
            mPrefs.edit().putInt("download_remain", mPrefs.getInt("download_remain", 0) - 1).apply();
        }
        toast(getString(R.string.download_done, file.getName()));
    }

    @Override
    public void onActiveCodeSuccess() {
        // Posted to the UI thread because it updates the adapter and shows a toast.
        runOnUiThread(() -> {
            // The code grants full_version, which removes the download limit and relabels the last
            // cell, and also sets no_ads.
            mPrefs.edit().putInt("full_version", 1).putInt("no_ads", 1).apply();
            checkItems();
            // adapter exists here because the Active Code cell can only be tapped after showMenu
            // has built it.
            adapter.updateItems(items);
            toast(getString(R.string.active_code_success));
        });
    }

    @Override
    public void onActiveCodeInvalidCode() {
        runOnUiThread(() -> toast(getString(R.string.active_code_invalid)));
    }

    @Override
    public void onActiveCodeTimeFail() {
        runOnUiThread(() -> toast(getString(R.string.active_code_expired)));
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
