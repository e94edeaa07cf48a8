/*
 * Checks what the app does with intents that come from outside. A browsable qcyd link is resolved
 * through the package manager to WebJumpAppActivity, and the WeChat entry activity must start and
 * finish. The FileProvider authority must serve a cache file with its type, name and size. open()
 * both checks where a link resolves and runs the jump activity, so every link case also asserts
 * that the jump activity finishes itself.
 */
package com.evterio.huapingyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.evterio.ServerTestBase;
import com.evterio.huapingyun.ui.activity.WebJumpAppActivity;
import com.evterio.huapingyun.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the system hands the app: a qcyd:// link from a web page, the WeChat callback, file URIs. */
public class LinksTest extends ServerTestBase {

    /** Starts the activity the system would pick for a link and gives what it started next. */
    private static Intent open(String link) {
        // CATEGORY_BROWSABLE is added as a browser would, so resolution checks that the manifest
        // accepts the link from a web page.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(WebJumpAppActivity.class.getName(), target.activityInfo.name);
        Activity jump = Robolectric.buildActivity(WebJumpAppActivity.class, view).setup().get();
        // The jump activity must finish during setup, whether or not it forwarded the link.
        assertTrue(jump.isFinishing());
        // Null when the jump activity started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void docDetailLinkOpensTheWebViewOnItsUrlAndOneWithoutUrlNothing() {
        String page = server.url() + "h5/pages/details/details.html?docid=doc-1";
        // The page URL is encoded so that its own '?' and '=' stay inside the url parameter
        // instead of splitting the qcyd query.
        Intent web = open("qcyd://docdetail?url=" + Uri.encode(page));
        assertEquals("webview://com.evterio.huapingyun", web.getDataString());
        assertEquals(page, web.getStringExtra("WEB_URL"));
        assertTrue(web.getBooleanExtra("FROM_H5", false));
        // A docdetail link without a url parameter starts no activity, so open returns null.
        assertNull(open("qcyd://docdetail"));
    }

    @Test
    public void weChatCallbackStartsAndFileProviderServesItsFiles() throws Exception {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());

        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "share/picture.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(context, "com.evterio.huapingyun.fileprovider", file);
        // The URI puts the segment "cache" before the file's path under the cache directory.
        assertEquals("content://com.evterio.huapingyun.fileprovider/cache/share/picture.txt", uri.toString());
        assertEquals("text/plain", context.getContentResolver().getType(uri));
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("picture.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 7 is the byte length of "picture" in UTF-8, as written above.
            assertEquals(7, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
