/*
 * Runs one video through caching, playback and deletion. The course catalogue's cache button
 * queues a request with the system download manager. The first request is marked failed, so the
 * row can be cached again. For the second, the test writes the fetched bytes to the destination
 * itself and broadcasts completion. The stored file must then differ from the fetched bytes at
 * byte 7 but match at byte 100. The downloaded-videos list shows it at 100%, the player is handed
 * a path whose bytes equal the original while the stored file stays scrambled, and deleting
 * removes the file and shows the empty view.
 */
package com.raldelin.standard.activity;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.raldelin.standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both shadows apply to every test in this class, so all DownloadManager queries and all Request
 * destinations made by the app go through the overrides below.
 */
@Config(shadows = {LlistActivityTest.PublicDirRequest.class, LlistActivityTest.SystemDownloads.class})
public class LlistActivityTest extends StudyOnlineTest {

    /**
     * The download service as the app knew it (before Android 10): any folder of the public storage
     * may take a download. Since Android 10 it takes only the standard folders, and "dirType2" is none.
     * Public folders sit in the external storage root, as on a device.
     */
    @Implements(DownloadManager.Request.class)
    public static class PublicDirRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Robolectric injects the Request being shadowed here, so the override can call its real
         * setDestinationUri and hand back the same builder for chaining.
         */
        @RealObject
        private DownloadManager.Request real;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // The folder is made up front because the test writes the downloaded bytes straight
            // into it, and Files.write would throw if the folder did not exist; an existing folder
            // is left as it is.
            dir.mkdirs();
            return real.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }

    /** The download service's list, whose sizes read as int too (Robolectric's gives them as long only). */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        /**
         * Copies each row the parent shadow returns into a MatrixCursor with only the three
         * columns. A MatrixCursor keeps the Long values and converts them on read, so both getInt
         * and getLong work on the sizes. A size above Integer.MAX_VALUE would be cut short when
         * read as int.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_STATUS};
            Cursor found = super.query(query);
            MatrixCursor rows = new MatrixCursor(columns);
            // An empty result still yields a cursor with the three columns, just with no rows.
            while (found.moveToNext()) {
                rows.addRow(new Object[]{found.getLong(found.getColumnIndex(columns[0])),
                        found.getLong(found.getColumnIndex(columns[1])), found.getInt(found.getColumnIndex(columns[2]))});
            }
            // The source cursor is closed here; only the copy leaves this method, so the caller
            // owns closing it.
            found.close();
            return rows;
        }
    }

    // As the assertions below show, this label reads "缓存" before caching, "缓存中" while the request
    // is queued and "已缓存" once the file is stored.
    private static TextView cacheButton(View row) {
        return (TextView) row.findViewById(R.id.huanzuzi);
    }

    // Builds the first child of the first group fresh from the adapter on every call, with no
    // convertView, so the view always reflects the adapter's current state.
    private static View row(StudyOnlineActivity activity) {
        ExpandableListView list = catalogue(activity);
        return list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
    }

    @Test
    public void cachedVideoIsScrambledListedPlayedRestoredAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the system download provider's package with the shadow package manager, so a
        // lookup of that package finds it installed.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        // the system's queue already holds a download, so ids start at 1 as on a device
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
        // The user id goes into the "userInfo" preferences before the activity opens, so the
        // screen is built for user 1002.
        app.getSharedPreferences("userInfo", 0).edit().putString("userId", "1002").commit();

        StudyOnlineActivity activity = open("1002", "302", "502").get();
        row(activity).findViewById(R.id.huancun).performClick();
        // the first try fails: nothing is cached, the video can be cached again
        shadowOf(shadowOf(manager).getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        // Running the main looper delivers the broadcast to the app's receiver before the
        // assertions read its effects.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(Environment.getExternalStorageDirectory(), "dirType2/灭火器使用.mp4");
        assertFalse(file.exists());
        // assertNotEquals also passes when no toast was shown at all (null).
        assertNotEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The row is fetched again after the failure, because a view built earlier would keep its
        // old label.
        View row = row(activity);
        assertEquals("缓存", cacheButton(row).getText().toString());
        row.findViewById(R.id.huancun).performClick();
        DownloadManager.Request request = shadowOf(manager).getRequest(2);
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        assertEquals("缓存中", cacheButton(row).getText().toString());

        // the system downloads the file and says so
        byte[] original;
        // The test plays the download service's part here: it reads the request's source URI and
        // stores those bytes at the destination.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            original = in.readAllBytes();
        }
        Files.write(file.toPath(), original);
        // Setting both the total and the bytes so far to the full length gives the 100% the list
        // waits for later.
        shadowOf(request).setTotalSize(original.length);
        shadowOf(request).setBytesSoFar(original.length);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 2L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        byte[] scrambled = Files.readAllBytes(file.toPath());
        // Only these two positions are checked. For example, an original byte 0x10 at index 7 must
        // be stored as 0x17, while byte 100 is stored unchanged.
        assertEquals((byte) (original[7] ^ 7), scrambled[7]);
        assertEquals(original[100], scrambled[100]);
        assertEquals("已缓存", cacheButton(row(activity)).getText().toString());

        // 我的 → 下载的视频
        LlistActivity list = Robolectric.buildActivity(LlistActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // The list fills its progress column asynchronously, so the test polls the first row until
        // it reads "100%" rather than asserting at once.
        waitUntil(() -> ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv2)).getText().toString().equals("100%"));
        lv.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("3021", play.getStringExtra("coursewareId"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        String path = shadowOf((VideoView) player.findViewById(R.id.vv_video)).getVideoPath();
        // The player gets the original bytes while the cached file still holds the scrambled ones.
        // Because the two arrays differ at byte 7, the path played is a separate copy, not the
        // stored file.
        assertArrayEquals(original, Files.readAllBytes(new File(path).toPath()));
        assertArrayEquals(scrambled, Files.readAllBytes(file.toPath()));

        View listed = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, listed.findViewById(R.id.delect_bt).getVisibility());
        listed.findViewById(R.id.delect_bt).performClick();
        // Deletion finishes asynchronously; once the adapter is empty, the file must be gone and
        // the empty view shown.
        waitUntil(() -> lv.getAdapter().getCount() == 0);
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.noData).getVisibility());
    }
}
