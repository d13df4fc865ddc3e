/*
 * Robolectric tests that drive ActivityFirst from the Quick Download cell through the plan dialog
 * to the download dialog, the fetch and its bookkeeping. startApp, tapCell, answerInput, press,
 * waitFor, prefs and the config server come from TestSupport. videoServer is a second
 * MockWebServer that serves the video bytes. Ads open AdScreenActivity, which the tests close by
 * hand before resuming the app, and Billing.setApproving switches the store from refusing to
 * approving.
 */
package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;
import com.daldenix.fbvideodownloader.activities.VideoPlayerActivity;
import com.daldenix.fbvideodownloader.mutils.ApiManager;
import com.daldenix.fbvideodownloader.mutils.History;
import com.daldenix.fbvideodownloader.mutils.HistoryListener;
import com.daldenix.fbvideodownloader.mutils.HistoryResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubs.AdScreenActivity;
import stubs.Billing;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends TestSupport {

    /**
     * Kept apart from the config server so each test can queue its own video response.
     */
    private final MockWebServer videoServer = new MockWebServer();

    @After
    public void stopVideoServer() throws Exception {
        // Runs after each test and releases any port the server bound.
        videoServer.shutdown();
    }

    /** Starts the app and takes a link through the link dialog to the download plan dialog. */
    private ActivityController<ActivityFirst> startWithLink(String link) throws Exception {
        ActivityController<ActivityFirst> app = startApp();
        tapCell(app.get(), "Quick Download Videos");
        answerInput(link);
        // Reaching the plan dialog shows that the link passed both checks in onLink.
        assertTrue(app.get().dialog.isShowing());
        return app;
    }

    /** Closes the stand-in ad that was opened, then brings ActivityFirst back. */
    private void closeAdAndResume(ActivityController<ActivityFirst> app) {
        // The ad is the next activity ActivityFirst started; its intent is turned into a running
        // activity so it can be closed.
        Intent adIntent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(AdScreenActivity.class.getName(), adIntent.getComponent().getClassName());
        AdScreenActivity ad = Robolectric.buildActivity(AdScreenActivity.class, adIntent).setup().get();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // No download dialog exists until the app resumes, so the dialog is waiting for onResume.
        assertNull(app.get().alertDialog);
        // Pausing then resuming calls onResume, which shows the pending download dialog.
        app.pause().resume();
    }

    @Test
    public void audioAfterInterstitialShowsDownloadDialogAndPlayOpensPlayer() throws Exception {
        // Nothing is fetched from this address; the link only has to parse.
        ActivityController<ActivityFirst> app = startWithLink("http://127.0.0.1:1/videos/clip.mp4");
        app.get().dialog.findViewById(R.id.btn_plan_audio).performClick();
        closeAdAndResume(app);

        assertFalse(app.get().dialog.isShowing());
        assertTrue(app.get().alertDialog.isShowing());
        // The neutral button is Play, which starts VideoPlayerActivity with the link as videoUrl.
        press(app.get().alertDialog, DialogInterface.BUTTON_NEUTRAL);
        Intent player = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/videos/clip.mp4", player.getStringExtra("videoUrl"));
    }

    @Test
    public void lowQualityAfterRewardedAdShowsDownloadDialog() throws Exception {
        ActivityController<ActivityFirst> app = startWithLink("http://127.0.0.1:1/clip.mp4");
        app.get().dialog.findViewById(R.id.btn_plan_low_quality).performClick();
        // The button is disabled right after the tap, before the rewarded ad is closed.
        assertFalse(app.get().dialog.findViewById(R.id.btn_plan_low_quality).isEnabled());
        closeAdAndResume(app);
        assertTrue(app.get().alertDialog.isShowing());
    }

    @Test
    public void lowQualityWithoutAdUnitsShowsDownloadDialogAtOnce() throws Exception {
        // With both ad units removed from the served config, no ad can open, so the download
        // dialog appears without another activity being started.
        server.data.getAsJsonObject("client_config").remove("id_full_ad");
        server.data.getAsJsonObject("client_config").remove("id_reward_ad");
        ActivityController<ActivityFirst> app = startWithLink("http://127.0.0.1:1/clip.mp4");
        app.get().dialog.findViewById(R.id.btn_plan_low_quality).performClick();
        assertTrue(app.get().alertDialog.isShowing());
        assertNull(shadowOf(app.get()).getNextStartedActivity());
    }

    @Test
    public void fiveTimesIsBoughtOnlyWhenTheStoreApproves() throws Exception {
        ActivityFirst activity = startWithLink("http://127.0.0.1:1/clip.mp4").get();
        activity.dialog.findViewById(R.id.btn_plan_five_times).performClick();
        // Before approval is turned on, nothing is credited and the plan dialog stays open.
        assertEquals(0, activity.mPrefs.getInt("download_remain", 0));
        assertTrue(activity.dialog.isShowing());

        Billing.setApproving(true);
        activity.dialog.findViewById(R.id.btn_plan_five_times).performClick();
        // An approved purchase credits five full quality downloads and closes the plan dialog.
        assertEquals(5, activity.mPrefs.getInt("download_remain", 0));
        assertFalse(activity.dialog.isShowing());
        assertEquals("You have 5 full quality downloads left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullDownloadSavesFileRecordsHistoryAndUsesOneDownload() throws Exception {
        videoServer.enqueue(new MockResponse().setBody("video bytes"));
        String link = videoServer.url("/videos/clip.mp4").toString();
        // Two downloads left makes downloadTrial 0 when the plan dialog opens.
        prefs().edit().putInt("download_remain", 2).commit();
        ActivityFirst activity = startWithLink(link).get();
        activity.dialog.findViewById(R.id.btn_plan_five_times).performClick();
        press(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);
        // The fetch finishes on an OkHttp thread, so the test polls for the success toast.
        waitFor(() -> "Saved clip.mp4".equals(ShadowToast.getTextOfLatestToast()));

        // Folder 0 is the FULL plan's folder.
        File file = new File(FileUtil.INSTANCE.getFolderDir(0), "clip.mp4");
        assertEquals("video bytes", new String(Files.readAllBytes(file.toPath())));
        assertEquals(FileUtil.getListFaceBookFiles().get(0), file);
        // Two minus the one FULL download leaves 1.
        assertEquals(1, activity.mPrefs.getInt("download_remain", 0));

        AtomicReference<List<History>> history = new AtomicReference<>();
        ApiManager.getSharedInstance().getHistory(activity, new HistoryListener() {
            @Override
            public void getHistorySuccess(HistoryResult historyResult) {
                history.set(historyResult.history);
            }

            @Override
            public void getHistoryFail() {
            }
        });
        // getHistory also answers on another thread, so the test waits for the reference to be
        // set.
        waitFor(() -> history.get() != null);
        // The entry holds the link, the file name as title and the plan name as type.
        assertEquals(link, history.get().get(0).url);
        assertEquals("clip.mp4", history.get().get(0).title);
        assertEquals("FULL", history.get().get(0).type);
    }

    @Test
    public void failedFetchSavesNothing() throws Exception {
        // A 404 goes through onFailure before any file is created.
        videoServer.enqueue(new MockResponse().setResponseCode(404));
        // With no_ads set, the audio plan opens the download dialog with no ad to close first.
        prefs().edit().putInt("no_ads", 1).commit();
        ActivityFirst activity = startWithLink(videoServer.url("/missing.mp4").toString()).get();
        activity.dialog.findViewById(R.id.btn_plan_audio).performClick();
        press(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Download failed, nothing was saved".equals(ShadowToast.getTextOfLatestToast()));
        // The folder stays empty because the file is only created after a successful status.
        assertTrue(FileUtil.getListFaceBookFiles().isEmpty());
    }

    @Test
    public void emptyOrMalformedLinkIsRefused() throws Exception {
        ActivityFirst activity = startApp().get();
        tapCell(activity, "Quick Download Videos");
        // Spaces trim to an empty link and give the empty link message.
        answerInput("  ");
        assertEquals("Please paste a link first", ShadowToast.getTextOfLatestToast());
        tapCell(activity, "Quick Download Videos");
        answerInput("not a link");
        assertEquals("This is not a valid link", ShadowToast.getTextOfLatestToast());
        // Neither input opened the plan dialog, so dialog is still null.
        assertNull(activity.dialog);
    }
}
