/*
 * Drives the share dialog that IShare opens. open() waits past the 750 ms window between shares,
 * shares, and checks that a ShareNormalDialog is showing. The test then checks which rows are
 * visible, that a second share inside the window opens nothing, and that the WeChat, delete and
 * report rows reach the listeners added to the service. The listeners append to one list whose
 * final contents give the order of events.
 */
package com.evterio.huapingyun;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evterio.ServerTestBase;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.share.view.ShareNormalDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The share dialog of IShare: a platform share with its thumbnail from the server, delete and report. */
public class ShareTest extends ServerTestBase {

    /**
     * Filled by the listeners; JUnit creates a new test instance per test method, so each test
     * starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    private Dialog open(IShare share, Activity activity, ShareInfo info) throws InterruptedException {
        // A real 760 ms sleep, not looper idling, passes the 750 ms window, so every open() shows
        // a new dialog even right after an earlier share.
        Thread.sleep(760);
        share.share(activity, info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareNormalDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void sharesToAPlatformAndCallsTheDeleteAndReportListeners() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IShare share = IService.getService(IShare.class);
        share.addShareListener(new IShare.IShareListener() {
            public void start(IShare.Platform platform) {
                heard.add("start " + platform);
            }

            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                heard.add("shared " + platform + " " + shareInfo.title + " " + (shareInfo.bitmap != null));
            }

            public void onError() {
                heard.add("error");
            }

            public void onCancel() {
                heard.add("cancel");
            }
        });
        share.addDeleteListener(() -> heard.add("delete"));
        share.addReportListener(() -> heard.add("report"));

        ShareInfo info = new ShareInfo();
        info.title = "Story";
        info.pathUrl = server.url() + "h5/pages/details/details.html?docid=doc-1";
        info.imgUrl = server.url() + "images/story.png";
        // deleteShow is set so that the delete row is among those that must be visible.
        info.deleteShow = true;
        Dialog dialog = open(share, activity, info);
        for (int id : new int[]{R.id.wxLayout, R.id.circleLayout, R.id.qqLayout, R.id.sinaLayout, R.id.deleteLayout,
                R.id.reportLayout, R.id.otherLayout}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        // The copy row stays hidden for this share.
        assertEquals(View.GONE, dialog.findViewById(R.id.copyLayout).getVisibility());
        // A second share within 750 ms opens no dialog.
        share.share(activity, info);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.wxLayout).performClick();
        // Choosing WeChat dismisses the dialog; its start and success callbacks arrive later,
        // hence the wait for two entries.
        assertFalse(dialog.isShowing());
        waitFor(() -> heard.size() == 2);

        // Each row is clicked in a freshly opened dialog, because the previous one is already
        // dismissed.
        open(share, activity, info).findViewById(R.id.deleteLayout).performClick();
        Dialog last = open(share, activity, info);
        last.findViewById(R.id.reportLayout).performClick();
        assertFalse(last.isShowing());
        // "true" in the success entry means the shared info carried a bitmap, taken from imgUrl on
        // the server.
        assertEquals("[start WECHAT, shared WECHAT Story true, delete, report]", heard.toString());
    }
}
