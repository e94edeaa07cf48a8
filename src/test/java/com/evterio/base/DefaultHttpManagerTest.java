package com.evterio.base;

import android.os.Looper;

import com.evterio.ServerTestBase;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.huapingyun.model.ConfigResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Answers come on the main thread, parsed into the callback's type; a failed status or a body
 * that does not parse comes as an error.
 */
public class DefaultHttpManagerTest extends ServerTestBase {

    private final List<String> heard = new ArrayList<>();

    private void note(String what) {
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        heard.add(what);
    }

    /** The callback's own class names the type the body is parsed into. */
    private DefaultHttpCallback<ConfigResult> config() {
        return new DefaultHttpCallback<ConfigResult>() {
            @Override
            public void handleResponse(ConfigResult response) {
                note(response.getData().getColor());
            }

            @Override
            public void onResponseError(Throwable e) {
                note("error " + e.getClass().getSimpleName());
            }
        };
    }

    @Test
    public void parsesIntoTheCallbacksTypeAndReportsFailuresAsErrors() {
        DefaultHttpManager http = DefaultHttpManager.getInstance();
        http.callForJsonData(1, CommonApi.queryAppConfig("huaping"), null, config());
        waitFor(() -> heard.size() == 1);
        http.callForJsonData(1, server.url() + "api/no/such/endpoint", null, config());
        waitFor(() -> heard.size() == 2);
        // A body that is no JSON for the model is an error too.
        http.callForJsonData(1, server.url() + "images/logo.png", null, config());
        waitFor(() -> heard.size() == 3);
        assertEquals("#D0021B", heard.get(0));
        assertEquals("error IOException", heard.get(1));
        assertEquals("error JSONException", heard.get(2));
    }
}
