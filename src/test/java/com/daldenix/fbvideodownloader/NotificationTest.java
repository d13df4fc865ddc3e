/*
 * Drives the notices screen under Robolectric against the loopback config server that TestSupport
 * starts before each test. Most tests reach NotificationActivity through the menu of a started
 * ActivityFirst: they capture the intent it fires and build the activity from that intent. The
 * last test builds the screen directly with a "notify" extra. The server's "notices" entry is
 * replaced per test to cover a filled list, an empty list and a reply that is not an array, and
 * results are read from the RecyclerView rows or the latest toast.
 */
package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;
import com.daldenix.fbvideodownloader.activities.NotificationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;


@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends TestSupport {


    /** Opens the Notification screen from the menu of the started app. */
    private ActivityController<NotificationActivity> openNotifications() throws Exception {
        ActivityFirst activity = startApp().get();
        tapCell(activity, "Notification");
        // Robolectric only records the started intent and creates no screen, so the activity is
        // built by hand from that same intent to keep its extras as the menu set them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup();
    }

    @Test
    public void listsTheServersNoticesAndBackCloses() throws Exception {
        NotificationActivity notifications = openNotifications().get();
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        // The notices arrive asynchronously, so this waits until both entries from the server's
        // data are bound to the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child rows until it is measured and laid out, and
        // getChildAt(0) would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        TextView text = list.getChildAt(0).findViewById(R.id.tv_text);
        TextView date = list.getChildAt(0).findViewById(R.id.tv_date);
        assertEquals("Welcome", title.getText().toString());
        assertEquals("Paste a link in Quick Download Videos to save a video.", text.getText().toString());
        // The expected text comes from the same long DateFormat call on the same millisecond
        // value, so the check holds in any default locale and time zone.
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date(1796115600000L)), date.getText().toString());

        // In normal mode back closes the screen; compare disable mode in the last test.
        notifications.onBackPressed();
        assertTrue(notifications.isFinishing());
    }

    @Test
    public void noNoticesToastsNoRecords() throws Exception {
        // JsonObject.add replaces the existing "notices" value, so the server answers with an
        // empty array.
        server.data.add("notices", new JsonArray());
        openNotifications();
        waitFor(() -> "No records found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReplyThatIsNotJsonToastsTheConnectionError() throws Exception {
        // A string where an array is expected makes parsing fail, and the screen reports that with
        // the connection-error string.
        server.data.add("notices", new JsonPrimitive("not a list"));
        openNotifications();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.message_error_connection)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void disableModeHasNoUpArrowAndIgnoresBack() throws Exception {
        // The screen is built without the menu, with only the "notify" extra set to "disable".
        Intent intent = new Intent().putExtra("notify", "disable");
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        int options = notifications.getSupportActionBar().getDisplayOptions();
        // Masking with DISPLAY_HOME_AS_UP gives 0 exactly when the up arrow is turned off.
        assertEquals(0, options & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP);
        notifications.onBackPressed();
        // Back is swallowed in this mode, so the activity stays open.
        assertFalse(notifications.isFinishing());
    }
}
