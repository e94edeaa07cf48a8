/*
 * Drives the app's update check against the test server's version list, with the installed build
 * taken as versionCode 1. The first test calls CheckUpdateVersion(false) and reads the resulting
 * dialog. It taps the dialog's right button and checks through Robolectric's shadow
 * DownloadManager that exactly one request was queued for the APK under server.url(). The second
 * test drops the last entry of server.list("appVersions"), calls CheckUpdateVersion(true) and
 * expects a toast and no dialog. Its finally block adds the entry back so later tests see the full
 * list.
 */
package com.evterio.huapingyun;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evterio.ServerTestBase;
import com.evterio.base.utils.onAirUpdateVersion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check against the server's versions of this app (installed: versionCode 1). */
public class UpdateCheckTest extends ServerTestBase {

    @Test
    public void newerVersionOffersItsDownload() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new onAirUpdateVersion(activity).CheckUpdateVersion(false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The check uses contains, so it passes whatever other wording surrounds the version name
        // "1.1".
        assertTrue(((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString().contains("1.1"));
        // The right button is the one that starts the download, so after the click the system
        // DownloadManager holds the request.
        dialog.findViewById(R.id.common_dialog_right).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The requested URI is the server's base URL plus the APK path, so the download comes from
        // the same server that answered the version check.
        assertEquals(server.url() + "apk/demo-news-1.1.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void upToDateOffersNothingAndSaysSoWhenAskedByUser() {
        JSONArray versions = server.list("appVersions");
        // Removing the last entry leaves nothing newer than the installed build, which assumes the
        // newer version sits at the end of the list.
        Object newer = versions.remove(versions.size() - 1);
        try {
            Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // With true, the up-to-date result is expected to reach the user as a toast rather
            // than pass silently.
            new onAirUpdateVersion(activity).CheckUpdateVersion(true);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
            // No newer version means no update dialog may appear at all.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Runs even when an assertion fails, so the shared version list is restored for the
            // other tests.
            versions.add(newer);
        }
    }
}
