package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;
import com.daldenix.fbvideodownloader.mutils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.Billing;
import stubs.ConfigServer;

/**
 * Starts the server stand-in and the app the way the tests and StartApp need them; each test runs
 * against a fresh server stand-in, on a device whose id is "device-1".
 */
public abstract class TestSupport {

    protected ConfigServer server;

    @Before
    public void startStandIns() throws IOException {
        server = startServer();
        // With an id stored, a start is not a first start (no how-to screen), and server replies
        // are keyed by "device-1".
        prefs().edit().putString("uuid", "device-1").commit();
    }

    @After
    public void stopStandIns() {
        server.stop();
        // The approval flag is static and would otherwise carry over into the next test.
        Billing.setApproving(false);
    }

    /** The server stand-in on loopback, with the app's server settings pointed at it. */
    public static ConfigServer startServer() throws IOException {
        // The relative path resolves against the working directory, so tests must run from the
        // folder that holds stubs/.
        ConfigServer server = new ConfigServer(new File("stubs/server-data.json"));
        pointAt(server.url());
        return server;
    }

    public static void pointAt(String base) {
        // The app reads these addresses Base64-encoded. Both are static and stay set for later
        // tests in the same JVM until the next pointAt.
        AppConstants.CODE_SERVER_URL = encode(base);
        AppConstants.CODE_CLIENT_CONFIG = encode(base + "client_config");
    }

    private static String encode(String url) {
        return Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's preferences, where ApiManager reads the device id. */
    public static SharedPreferences prefs() {
        // The name must match the app's own preference file; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("topvidieodownloader", 0);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give about ten seconds; each round runs tasks that network threads
        // posted to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** ActivityFirst as Android starts it, once its menu is shown. */
    public static ActivityController<ActivityFirst> startApp() throws InterruptedException {
        ActivityController<ActivityFirst> app = Robolectric.buildActivity(ActivityFirst.class).setup();
        // The adapter is set only once the client config has loaded.
        waitFor(() -> app.get().adapter != null);
        return app;
    }

    /** Taps a cell of the menu grid. */
    public static void tapCell(ActivityFirst activity, String label) {
        GridView grid = activity.findViewById(R.id.grid);
        // The position comes from the label's index in activity.items, so an unknown label gives
        // -1; the view is null, so the click listener must not use it.
        grid.performItemClick(null, Arrays.asList(activity.items).indexOf(label), 0);
    }

    /** Types text into the open input dialog and presses its OK button. */
    public static void answerInput(String text) {
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) input.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        press(input, DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses a button of an AlertDialog; its listener runs from the main looper. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the button's listener posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The labels that the menu grid shows. */
    public static List<String> gridLabels(ActivityFirst activity) {
        GridView grid = activity.findViewById(R.id.grid);
        // A GridView creates no cell views until it is laid out, and it creates them only for
        // cells that fit in 480x800, so only those labels are listed.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_textview)).getText().toString());
        }
        return labels;
    }
}
