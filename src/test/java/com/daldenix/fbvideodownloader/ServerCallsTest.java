/*
 * Calls ApiManager and the video player directly rather than through the menu. Login is checked
 * three ways: against the config server, against a server that replies with HTML, and after that
 * server is shut down. The player test fires the VideoView's prepared listener by hand and
 * inspects the MediaPlayer shadow. GsonCompatibleDate is parsed from raw JSON to check both its
 * millisecond field and the case where that field is missing.
 */
package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;
import com.daldenix.fbvideodownloader.activities.VideoPlayerActivity;
import com.daldenix.fbvideodownloader.mutils.ApiManager;
import com.daldenix.fbvideodownloader.mutils.GsonCompatibleDate;
import com.daldenix.fbvideodownloader.mutils.LoginListener;
import com.daldenix.fbvideodownloader.mutils.LoginResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;


@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends TestSupport {


    /** Logs in and returns what the listener heard: the signed-in id, or "failed". */
    private static String login(ActivityFirst activity) throws Exception {
        // The listener may be called off the test thread; the AtomicReference publishes the value,
        // and it stays null until either callback runs.
        AtomicReference<String> outcome = new AtomicReference<>();
        ApiManager.getSharedInstance().login(activity, "user@example.org", "avatar.png", new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                outcome.set(loginResult._id);
            }

            @Override
            public void onLoginFail() {
                outcome.set("failed");
            }
        });
        // waitFor also idles the main looper, so callbacks posted there get to run.
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void loginAfterTheConfigIsLoadedAndWithABadReplyOrTheServerDown() throws Exception {
        ActivityFirst activity = startApp().get();
        // The config server echoes the form's "id" back as "_id", and TestSupport stored
        // "device-1" as the uuid that ApiManager sends.
        assertEquals("device-1", login(activity));
        MockWebServer badServer = new MockWebServer();
        // An HTML body cannot be parsed as the JSON login reply, so onLoginFail runs.
        badServer.enqueue(new MockResponse().setBody("<html>busy</html>"));
        pointAt(badServer.url("/").toString());
        assertEquals("failed", login(activity));
        badServer.shutdown();
        // With the server shut down the connection is refused, and that also ends in onLoginFail.
        assertEquals("failed", login(activity));
    }

    @Test
    public void playerShowsAndPlaysTheLinkOnBothChannels() {
        // Only the URI handed to the VideoView and the toolbar title are checked, so nothing needs
        // to answer at this address.
        String url = "http://127.0.0.1:1/videos/clip.mp4";
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("videoUrl", url)).setup().get();
        assertEquals(url, ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player));
        assertEquals(url, video.getVideoURIString());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Robolectric does not prepare media by itself, so the test fires the activity's prepared
        // listener with a new MediaPlayer to run its setup.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        ShadowMediaPlayer shadowPlayer = shadowOf(mediaPlayer);
        // A delta of 0 requires the left and right volumes to be exactly 1.0.
        assertEquals(1f, shadowPlayer.getLeftVolume(), 0f);
        assertEquals(1f, shadowPlayer.getRightVolume(), 0f);
    }

    @Test
    public void gsonCompatibleDateReadsMillisOrFallsBackToNow() {
        // A "$date" of 0 maps to the epoch, 0 ms.
        assertEquals(0L, new Gson().fromJson("{\"$date\": 0}", GsonCompatibleDate.class).getDate().getTime());
        long before = System.currentTimeMillis();
        // With no "$date" the date falls back to the current time, so it is at least the time read
        // just before parsing.
        assertTrue(new Gson().fromJson("{}", GsonCompatibleDate.class).getDate().getTime() >= before);
    }
}
