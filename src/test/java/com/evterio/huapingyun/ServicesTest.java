/*
 * Exercises the IService registry and the services behind it against the test server. Each test
 * gets services through IService.getService, triggers them, then blocks in waitFor until callbacks
 * or the server's stored lists show the result. Server list sizes are read before an action so
 * that the assertions look only at entries the test added. Callbacks append to one list, and each
 * wait is for that list's next size, so every call starts only after the previous answer arrived;
 * this fixes the order the final assertions spell out.
 */
package com.evterio.huapingyun;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.collect.OnairCollectManager;
import com.evterio.huapingyun.service.log.LogImpl;
import com.evterio.huapingyun.service.log.channel.ChannelReport;
import com.evterio.huapingyun.service.market.MarketImpl;
import com.evterio.huapingyun.service.publish.PublishImpl;
import com.evterio.huapingyun.service.pv.InteractImpl;
import com.evterio.huapingyun.service.report.ReportImpl;
import com.evterio.huapingyun.service.upload.UploadImpl;
import com.evterio.huapingyun.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services behind IService, against the stub server. */
public class ServicesTest extends ServerTestBase {

    @Test
    public void eachServiceIsItsImplementation() {
        // Pairs of interface and expected implementation class; ShareManager appears twice because
        // one class answers both IShare and IThirdLogin.
        Object[][] services = {{IComment.class, CommentImpl.class}, {ICollect.class, OnairCollectManager.class},
                {IDynamic.class, DynamicImpl.class}, {IInteract.class, InteractImpl.class}, {ILog.class, LogImpl.class},
                {IChannelReport.class, ChannelReport.class}, {IMarket.class, MarketImpl.class},
                {IPublish.class, PublishImpl.class}, {IPush.class, JPushManager.class}, {IReport.class, ReportImpl.class},
                {IShare.class, ShareManager.class}, {IThirdLogin.class, ShareManager.class},
                {IUpload.class, UploadImpl.class}, {IUserData.class, UserDataImpl.class}};
        for (Object[] service : services) {
            // Exact class comparison, so a subclass of the expected implementation would fail.
            assertEquals(service[1], IService.getService((Class<?>) service[0]).getClass());
        }
    }

    @Test
    public void viewsLikesCollectsAndReportsChangeWhatTheServerAnswers() {
        // Synchronized because callbacks may add from other threads while waitFor reads the size.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        PvInfo pv = new PvInfo();
        pv.id = "doc-views";
        pv.type = "content";
        PvCallback views = new PvCallback() {
            public void onSuccess(int num) {
                heard.add("pv " + num);
            }

            public void onError(String msg) {
                heard.add("pv error");
            }
        };
        IInteract interact = IService.getService(IInteract.class);
        interact.addPv(pv, views);
        // Waiting for each answer before the next call keeps the second view counted on top of the
        // first, giving "pv 1" then "pv 2".
        waitFor(() -> heard.size() == 1);
        interact.addPv(pv, views);
        waitFor(() -> heard.size() == 2);

        SupportInfo like = new SupportInfo();
        like.id = "doc-likes";
        like.countType = "support";
        SupportCallback likes = new SupportCallback() {
            public void supportStatus(boolean isSupport, int countNum) {
                heard.add("liked " + isSupport + " " + countNum);
            }

            public void addSupportSuccess(int countNum) {
                heard.add("like " + countNum);
            }

            public void cancelSupportSuccess(int countNum) {
                heard.add("unlike " + countNum);
            }

            public void failed(boolean isAdd) {
                heard.add("failed " + isAdd);
            }
        };
        // Trace of the expected answers: the check reports not liked with 0, the add gives 1, the
        // check then reports liked with 1, and a second add on the same id calls failed(true).
        interact.checkSupport(like.id, likes);
        waitFor(() -> heard.size() == 3);
        interact.addSupport(like, likes);
        waitFor(() -> heard.size() == 4);
        interact.checkSupport(like.id, likes);
        waitFor(() -> heard.size() == 5);
        interact.addSupport(like, likes);
        waitFor(() -> heard.size() == 6);
        assertEquals("[pv 1, pv 2, liked false 0, like 1, liked true 1, failed true]", heard.toString());

        // Sizes taken before posting, so the new entries sit at these indices.
        int events = server.list("collectEvents").size();
        int reports = server.list("reports").size();
        CollectInfo event = new CollectInfo();
        event.eventType = "share";
        event.docid = "doc-likes";
        IService.getService(ICollect.class).publishEvent(event);
        ReportInfo report = new ReportInfo();
        report.contentId = "doc-likes";
        report.desc = "spam";
        IService.getService(IReport.class).startReport(report);
        // Both posts complete in the background; one wait covers the two lists at once.
        waitFor(() -> server.list("collectEvents").size() == events + 1 && server.list("reports").size() == reports + 1);
        assertEquals("doc-likes", server.list("collectEvents").getJSONObject(events).getString("docid"));
        JSONObject stored = server.list("reports").getJSONObject(reports);
        assertEquals("spam", stored.getString("desc"));
        // companyId is never set on ReportInfo here, yet the stored report carries it.
        assertEquals("demo-company", stored.getString("companyId"));
    }

    @Test
    public void aChannelViewIsLoggedOnlyWhenTheChannelIsKeptTenSeconds() {
        IChannelReport channels = IService.getService(IChannelReport.class);
        int logs = server.list("actionLogs").size();
        StatisticsInfo left = new StatisticsInfo();
        left.type = StatisticsInfo.COLUMN;
        left.docId = "channel-left";
        // The first channel gets 9 s of looper time, under the 10 s the test needs, and is stopped
        // before any log.
        channels.start(left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        channels.stop();
        StatisticsInfo kept = new StatisticsInfo();
        kept.type = StatisticsInfo.COLUMN;
        kept.docId = "channel-kept";
        channels.start(kept);
        // 10 s of looper time reaches the kept channel's threshold; the server write happens off
        // the main thread, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> server.list("actionLogs").size() == logs + 1);
        JSONObject log = server.list("actionLogs").getJSONObject(logs);
        // Exactly one new log, and it belongs to the kept channel with action "pv" and type
        // "column".
        assertEquals("channel-kept pv column", log.getString("docId") + " " + log.getString("action") + " " + log.getString("type"));
        assertFalse(log.getString("userId").isEmpty());
    }

    @Test
    public void uploadSendsTheFileAndReportsProgress() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // 40000 zero bytes, so the server's recorded size can be compared exactly.
        Files.write(picture.toPath(), new byte[40000]);
        List<Long> progress = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        IUpload upload = IService.getService(IUpload.class);
        upload.addUploadProgressListener((current, total, index) -> {
            // Each progress report must have current not above total.
            assertTrue(current <= total);
            progress.add(current);
        });
        upload.addUploadStatusListener(new IUpload.UploadStatusListener() {
            public void onSuccess(IUpload.SrcType type, List<String> fileIdList) {
                urls.addAll(fileIdList);
            }

            public void onError(IUpload.SrcType type, String msg) {
                urls.add("error " + msg);
            }
        });
        upload.upload(IUpload.SrcType.IMAGE, new ArrayList<>(Collections.singletonList(picture.getPath())));
        waitFor(() -> !urls.isEmpty());
        // Only the start and end of the returned URL are checked, since the server places its own
        // prefix before "-photo.jpg".
        assertTrue(urls.get(0), urls.get(0).startsWith(server.url() + "images/uploads/") && urls.get(0).endsWith("-photo.jpg"));
        // More than one report is required, and the last one exceeds the 40000 file bytes, so the
        // counted bytes include more than the file alone.
        assertTrue(progress.size() > 1 && progress.get(progress.size() - 1) > 40000);
        // The newest uploads entry is taken as this file's.
        JSONObject stored = server.list("uploads").getJSONObject(server.list("uploads").size() - 1);
        assertEquals(40000, stored.getIntValue("size"));
        assertEquals("demo-company", stored.getString("companyId"));
    }
}
