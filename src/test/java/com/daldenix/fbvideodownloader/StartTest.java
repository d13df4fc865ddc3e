/*
 * Covers ActivityFirst's start-up: the menu built from the client config, the first-run uuid and
 * the how-to screen, and the retry dialog when fetching the config fails. The last two tests
 * control when the config fetch fails. One stops the server before the activity is built; the
 * other holds a MockWebServer reply on a latch until the activity is destroyed.
 */
package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;
import com.daldenix.fbvideodownloader.activities.HowToUseActivity;
import com.daldenix.fbvideodownloader.mutils.InterstitialUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;


@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {


    @Test
    public void menuShowsLabelsAfterConfigIsLoaded() throws Exception {
        ActivityFirst activity = startApp().get();
        // This order is relied on elsewhere: index 2 is the notification cell below, and index 4
        // is the buy cell in ProVersionTest.
        assertEquals(Arrays.asList("Quick Download Videos", "Output Folder", "Notification", "Active Code", "Buy Pro Version"),
                gridLabels(activity));
        assertSame(activity.clientConfig, InterstitialUtils.getSharedInstance().getClient());
        ImageView notificationIcon = ((GridView) activity.findViewById(R.id.grid)).getChildAt(2).findViewById(R.id.grid_item_image);
        // getCreatedFromResId tells which drawable resource the icon was built from.
        assertEquals(R.drawable.ic_notification_new, shadowOf(notificationIcon.getDrawable()).getCreatedFromResId());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void firstStartStoresUuidAndOpensHowToUseOnce() throws Exception {
        // Removing the uuid that @Before stored makes this start behave as a first run.
        prefs().edit().remove("uuid").commit();
        ActivityFirst first = startApp().get();
        Intent howTo = shadowOf(first).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        // 36 is the length of a UUID in its hyphenated text form.
        assertEquals(36, first.mPrefs.getString("uuid", "").length());

        HowToUseActivity howToUse = Robolectric.buildActivity(HowToUseActivity.class, howTo).setup().get();
        howToUse.findViewById(R.id.start).performClick();
        assertTrue(howToUse.isFinishing());

        ActivityFirst second = startApp().get();
        // The second start finds the stored uuid and opens no how-to screen.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void failedFetchShowsRetryDialogWhoseButtonFetchesAgain() throws Exception {
        // Stopping the server before the activity is built makes the first config fetch fail.
        server.stop();
        ActivityFirst activity = Robolectric.buildActivity(ActivityFirst.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // The adapter stays null until a config arrives; startApp waits on the same field.
        assertNull(activity.adapter);

        // The new server listens on a new port, and startServer repoints AppConstants, so the
        // retry reaches it.
        server = startServer();
        press(retry, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.adapter != null);
        assertEquals(5, gridLabels(activity).size());
        assertFalse(retry.isShowing());
    }

    @Test
    public void aFailureAfterTheScreenIsGoneShowsNoRetryDialog() throws Exception {
        // The latch holds the 500 reply back until the activity has been destroyed, so the failure
        // arrives after the screen is gone.
        CountDownLatch reply = new CountDownLatch(1);
        MockWebServer configServer = new MockWebServer();
        configServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                reply.await();
                return new MockResponse().setResponseCode(500);
            }
        });
        pointAt(configServer.url("/").toString());
        Robolectric.buildActivity(ActivityFirst.class).setup().pause().stop().destroy();
        reply.countDown();
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Polls for up to ten seconds, stopping as soon as the failure callback has been posted to
        // the main looper.
        for (int i = 0; i < 1000 && mainLooper.isIdle(); i++) {
            Thread.sleep(10);
        }
        // Runs the posted failure callback; the destroyed activity must not show a dialog from it.
        mainLooper.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        configServer.shutdown();
    }
}
