/*
 * Checks the two ways the menu unlocks the Pro version: paying through Billing and entering an
 * active code. Billing refuses payment until setApproving(true), and TestSupport resets it after
 * each test, so a first click always takes the unpaid path. The config server answers 400 to every
 * active code. The last test therefore points the app at a MockWebServer to script a 403 followed
 * by a 200, and reads back the request the app sent.
 */
package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubs.Billing;

@RunWith(RobolectricTestRunner.class)
public class ProVersionTest extends TestSupport {


    @Test
    public void buyingTurnsTheBuyCellIntoProVersionOnlyWhenPaid() throws Exception {
        ActivityFirst activity = startApp().get();
        tapCell(activity, "Buy Pro Version");
        // The purchase dialog's custom view holds the buy option as its first child.
        ViewGroup custom = activity.dialog.findViewById(androidx.appcompat.R.id.custom);
        custom.getChildAt(0).performClick();
        // Index 4 is the fifth menu cell, the one labelled "Buy Pro Version".
        assertEquals("Buy Pro Version", gridLabels(activity).get(4));
        assertEquals(0, activity.mPrefs.getInt("full_version", 0));

        Billing.setApproving(true);
        // The dialog is still open after the refused payment, so the same child can be clicked
        // again.
        custom.getChildAt(0).performClick();
        assertEquals("Pro Version", gridLabels(activity).get(4));
        // Once paid, the cell's background is removed.
        assertNull(((GridView) activity.findViewById(R.id.grid)).getChildAt(4).getBackground());
        assertFalse(activity.dialog.isShowing());
        assertEquals(1, activity.mPrefs.getInt("full_version", 0));
        assertEquals(1, activity.mPrefs.getInt("no_ads", 0));
        assertEquals(1, activity.mPrefs.getInt("youtube", 0));
    }

    @Test
    public void theStandInRefusesEveryActiveCode() throws Exception {
        ActivityFirst activity = startApp().get();
        tapCell(activity, "Active Code");
        answerInput("CODE-1234");
        // The config server answers the "active_code" endpoint with status 400, which the app
        // shows as an invalid code.
        waitFor(() -> "This code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.mPrefs.getInt("full_version", 0));
    }

    @Test
    public void activeCodeReportsExpiryOn403AndUnlocksOn200() throws Exception {
        ActivityFirst activity = startApp().get();
        MockWebServer codeServer = new MockWebServer();
        // Responses are served in order: the first request gets 403, the second a default 200 with
        // an empty body.
        codeServer.enqueue(new MockResponse().setResponseCode(403));
        codeServer.enqueue(new MockResponse());
        // pointAt rewrites both encoded server addresses in AppConstants, so code checks go to
        // this server.
        pointAt(codeServer.url("/").toString());

        tapCell(activity, "Active Code");
        answerInput("OLD-CODE");
        waitFor(() -> "This code has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.mPrefs.getInt("full_version", 0));

        tapCell(activity, "Active Code");
        answerInput("GOOD-CODE");
        waitFor(() -> "Code accepted: Pro Version is active".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.mPrefs.getInt("full_version", 0));
        assertEquals(1, activity.mPrefs.getInt("no_ads", 0));
        assertEquals("Pro Version", gridLabels(activity).get(4));
        // takeRequest returns the earliest recorded request, the OLD-CODE one, which shows the
        // code is sent as the form field "code".
        assertTrue(codeServer.takeRequest().getBody().readUtf8().contains("code=OLD-CODE"));
        codeServer.shutdown();
    }
}
