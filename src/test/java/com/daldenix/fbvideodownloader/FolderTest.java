/*
 * Robolectric tests of the Output Folder screen opened from the ActivityFirst menu: its tabs, the
 * file rows they list, opening a file, and FileUtil's size text. makeFile creates files of an
 * exact length under external storage. firstRow lays out the RecyclerView of a tab's fragment so
 * its first row exists, and assertRow checks that row's name and size. The config served from
 * server.data decides whether the second tab appears.
 */
package com.daldenix.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenix.fbvideodownloader.activities.ActivityFirst;
import com.daldenix.fbvideodownloader.activities.FolderActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;


@RunWith(RobolectricTestRunner.class)
public class FolderTest extends TestSupport {


    /**
     * setLength gives the file its exact size without writing data, for example 3 * 1024 * 1024
     * bytes for yt.m4a.
     */
    private static File makeFile(String folder, String name, long length) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    /** Opens the Output Folder screen from the menu of the started app. */
    private FolderActivity openFolders() throws Exception {
        ActivityFirst activity = startApp().get();
        tapCell(activity, "Output Folder");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
    }

    /** The first row of the list on the tab at position. */
    private static View firstRow(FolderActivity folders, int position) {
        // The tag is the one FragmentPagerAdapter gives each page, built from the pager id and the
        // position.
        RecyclerView list = folders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .requireView().findViewById(R.id.recycle_view);
        // A manual measure and layout makes the RecyclerView create its row views, which
        // getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private static void assertRow(FolderActivity folders, int position, String name, String size) {
        View row = firstRow(folders, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void eachTabListsItsFolderWithSizes() throws Exception {
        // 2048 bytes is listed as "2 KB" and 3 * 1024 * 1024 bytes as "3 MB".
        makeFile("Download/facebookVideos", "fb.mp4", 2048);
        makeFile("Download/youtubeVideos", "yt.m4a", 3 * 1024 * 1024);
        FolderActivity folders = openFolders();
        TabLayout tabs = folders.findViewById(R.id.main_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FACEBOOK FILES", tabs.getTabAt(0).getText().toString());
        assertEquals("YOUTUBE FILES", tabs.getTabAt(1).getText().toString());
        assertRow(folders, 0, "fb.mp4", "2 KB");

        tabs.getTabAt(1).select();
        // Idling the main looper lets the pager create the second page's fragment before its row
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertRow(folders, 1, "yt.m4a", "3 MB");

        // The home button finishes the screen.
        shadowOf(folders).clickMenuItem(android.R.id.home);
        assertTrue(folders.isFinishing());
    }

    @Test
    public void withoutIsAcceptOnlyTheFacebookTabShows() throws Exception {
        // is_accept 0 in the served config leaves only the Facebook tab.
        server.data.getAsJsonObject("client_config").addProperty("is_accept", 0);
        TabLayout tabs = openFolders().findViewById(R.id.main_tab_layout);
        assertEquals(1, tabs.getTabCount());
    }

    @Test
    public void tappingAFileOpensItThroughTheFileProviderOrToastsWithoutAPlayer() throws Exception {
        makeFile("Download/facebookVideos", "clip.mp4", 10);
        FolderActivity folders = openFolders();
        // With no app registered for the file's type, the tap shows a toast instead of starting an
        // activity.
        firstRow(folders, 0).performClick();
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());

        // The device's extension table, which Robolectric leaves empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        shadowOf(folders.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter videos = IntentFilter.create(Intent.ACTION_VIEW, "video/*");
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(folders.getPackageManager()).addIntentFilterForActivity(player, videos);
        firstRow(folders, 0).performClick();
        Intent view = shadowOf(folders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        // The URI uses the app's FileProvider authority, with external storage mapped to
        // "external".
        assertEquals("content://com.daldenix.fbvideodownloader.provider/external/Download/facebookVideos/clip.mp4",
                view.getData().toString());
    }

    @Test
    public void fileSizeSwitchesUnitsOnlyAboveEachBoundary() throws Exception {
        // Units switch only above 1024: 1024 bytes stays "1024 B" while 1025 gives "1 KB".
        assertEquals("1024 B", FileUtil.getFileSize(makeFile("sizes", "a", 1024)));
        assertEquals("1 KB", FileUtil.getFileSize(makeFile("sizes", "b", 1025)));
        assertEquals("1024 KB", FileUtil.getFileSize(makeFile("sizes", "c", 1024 * 1024)));
        // 1572864 bytes is 1.5 * 1024 * 1024, shown as "1.5 MB".
        assertEquals("1.5 MB", FileUtil.getFileSize(makeFile("sizes", "d", 1572864)));
    }
}
