/*
 * Opens web pages through Router.launchWebViewActivity with a bundle holding a URL and a title,
 * then checks which screen opens and what its web view loads. A guest opening the medical address
 * is sent to a login intent that carries the web extras. After login, the same call opens
 * MedicalWebViewActivity, whose URL gains platform and user query parameters. Any other address
 * opens WebViewActivity. There, the "android" JS interface exists only while the app's own page is
 * loaded.
 */
package com.evterio.news.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.MedicalWebViewActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends DetailTestBase {

    private static final String MEDICAL = "https://appv2.ynhdkc.com/pages/index.html";

    /**
     * The SDK view is unwrapped with getView() to the platform WebView so that the Robolectric
     * shadow can report the last URL loaded.
     */
    private static String loaded(AppCompatActivity activity) {
        WebView web = activity.findViewById(R.id.x5WebView);
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    /**
     * These are the two extras the router reads for a web page: the address under WEB_URL and the
     * title under WEB_TITLE.
     */
    private static Bundle web(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(Router.WEB_URL, url);
        bundle.putString(Router.WEB_TITLE, title);
        return bundle;
    }

    @Test
    public void medicalPageOpensForUsersWithTheirIdAndSendsGuestsToLoginWithTheWebExtras() {
        // No login has happened yet, so the next started intent is the login route, and it still
        // carries the original URL.
        Router.launchWebViewActivity(home(), web(MEDICAL, "滇医通"), false);
        Intent guest = nextStarted();
        assertEquals("login", guest.getData().getScheme());
        assertEquals(MEDICAL, guest.getStringExtra(Router.WEB_URL));

        login();
        Router.launchWebViewActivity(home(), web(MEDICAL, "滇医通"), false);
        MedicalWebViewActivity medical = start(MedicalWebViewActivity.class);
        assertEquals("滇医通", ((TextView) medical.findViewById(R.id.title)).getText().toString());
        // Only the prefix up to platMobile= is pinned, so the mobile value itself can be anything.
        assertTrue(loaded(medical).startsWith(MEDICAL + "?platform=qcyn&platUserId=user-1&platMobile="));
    }

    @Test
    public void otherLinksOpenInThePlainWebPage() {
        String url = server.url() + "h5/pages/outer/banner.html";
        Router.launchWebViewActivity(home(), web(url, "外链"), false);
        WebViewActivity page = start(WebViewActivity.class);
        assertEquals("外链", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(url, loaded(page));
        // The app's own page reaches the JS bridge; an outside page it links to does not.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) page.findViewById(R.id.x5WebView)).getView();
        assertNotNull(shadowOf(web).getJavascriptInterface("android"));
        // The client's shouldOverrideUrlLoading is called directly on the shadow to stand for a
        // tap on an outside link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/news.html");
        assertEquals("https://example.org/news.html", loaded(page));
        assertNull(shadowOf(web).getJavascriptInterface("android"));
    }
}
