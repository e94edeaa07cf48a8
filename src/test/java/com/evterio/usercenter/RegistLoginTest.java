/*
 * Covers registration and password login against the test server. A phone code is requested
 * through the screen, read back from the server's phoneCodes list and typed in, so registration
 * signs the user in. Empty fields, unequal passwords and a wrong code are refused in the order the
 * test meets them. Login is checked against a seed user, and both agreement pages get the company
 * and app names through a JavaScript call. The helpers go from the login screen to the register
 * screen by building each started intent with startNext.
 */
package com.evterio.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistLoginTest extends MineTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks the server for a code for the phone and gives back the code it sent. */
    private static String requestCode(Activity activity, String phone) {
        // settle lets the app's own answer reach the screen after the server has recorded the
        // code. The code returned is the last one sent to that phone, so a second request gives
        // the newer code.
        type(activity, R.id.phone, phone);
        click(activity.getWindow().getDecorView(), R.id.get_yzm);
        waitFor(() -> sentCode(phone) != null);
        settle();
        return sentCode(phone);
    }

    /**
     * Starts the login screen from a plain activity and then taps its register link; each step
     * builds the one intent that was started.
     */
    private static Activity openRegister() {
        Router.launchLoginActivity(screen());
        Activity login = startNext();
        click(login.getWindow().getDecorView(), R.id.regist);
        return startNext();
    }

    @Test
    public void registerWithTheServersCodeSignsIn() {
        Activity regist = openRegister();
        assertTrue(regist instanceof RegistActivity);
        // The agreement has to be ticked; the next test shows that an unticked form is refused
        // before any field is checked.
        click(regist.getWindow().getDecorView(), R.id.agreeLayout);
        type(regist, R.id.yzm, requestCode(regist, "13912345678"));
        type(regist, R.id.password, "secret1");
        type(regist, R.id.password_again, "secret1");
        click(regist.getWindow().getDecorView(), R.id.regist);
        waitFor(regist::isFinishing);
        IUserData user = IService.getService(IUserData.class);
        assertTrue(user.isLogined());
        assertEquals("13912345678", user.getPhoneNum());
        // The newest user record is the one just registered. Its mmMd5 field equals the typed
        // password exactly.
        assertEquals("secret1", server.list("users").getJSONObject(server.list("users").size() - 1).getString("mmMd5"));
    }

    @Test
    public void registerRefusesEmptyFieldsAndAWrongCode() {
        Activity regist = openRegister();
        View root = regist.getWindow().getDecorView();
        click(root, R.id.regist);
        // The agreement is checked before the phone, and neither check needs the server, so each
        // toast is read right after the click.
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        click(root, R.id.agreeLayout);
        click(root, R.id.regist);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        String code = requestCode(regist, "13912345679");
        // Picks a code that surely differs from the one sent: 000000, or 111111 if the server
        // happened to send 000000.
        type(regist, R.id.yzm, code.equals("000000") ? "111111" : "000000");
        type(regist, R.id.password, "secret1");
        type(regist, R.id.password_again, "secret2");
        click(root, R.id.regist);
        // Unequal passwords are caught before anything is sent. Once they match, the server
        // refuses the wrong code, so that toast is waited for and no one is signed in.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.password_again, "secret1");
        click(root, R.id.regist);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(IService.getService(IUserData.class).isLogined());
    }

    @Test
    public void loginIsCheckedAgainstTheRegisteredUsers() {
        Router.launchLoginActivity(screen());
        Activity login = startNext();
        // This phone with password 123456 is the seed login of user-1. The wrong password draws a
        // toast and the screen stays open; the right one finishes the screen and signs in.
        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_password, "wrong");
        click(login.getWindow().getDecorView(), R.id.login);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.user_password, "123456");
        click(login.getWindow().getDecorView(), R.id.login);
        waitFor(login::isFinishing);
        assertEquals("user-1", IService.getService(IUserData.class).getUserId());
        assertEquals("Demo Reader", IService.getService(IUserData.class).getNickName());
    }

    @Test
    public void agreementPagesGetTheCompanyAndAppNames() throws Exception {
        Activity regist = openRegister();
        // Page 1 comes from the agreement link and shows userAgreement.html; page 2 comes from the
        // secret link and shows index.html. Each has its own title.
        for (int page = 1; page <= 2; page++) {
            click(regist.getWindow().getDecorView(), page == 1 ? R.id.agreement : R.id.secret);
            UserAgreementActivity agreement = startNext();
            assertEquals(page == 1 ? "用户协议" : "隐私政策", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
            String asset = page == 1 ? "userAgreement.html" : "index.html";
            try (InputStream in = agreement.getAssets().open(asset)) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The asset must hold the ownerReplace function and the XXX and YYYY placeholders
                // that the call replaces.
                assertTrue(html.contains("function ownerReplace(list)") && html.contains("XXX") && html.contains("YYYY"));
            }
            // The page calls back when loaded; the activity then hands the page its names.
            agreement.getX5WebView().getWebViewClient().onPageFinished(agreement.getX5WebView(), "file:///android_asset/" + asset);
            // The entry expected first: it puts the company name in place of XXX. The app name is
            // only checked for somewhere in the call, as a str value.
            JSONObject company = new JSONObject();
            company.put("reg", "XXX");
            company.put("str", OnAirConsts.COMPANY_NAME);
            // The page's view is a platform WebView whose Robolectric shadow records the last URL
            // loaded, here the javascript: call.
            String call = shadowOf((android.webkit.WebView) agreement.getX5WebView().getView()).getLastLoadedUrl();
            assertTrue(call, call.startsWith("javascript:ownerReplace([" + company.toJSONString()));
            assertTrue(call, call.contains("\"str\":\"" + agreement.getString(R.string.app_name) + "\""));
        }
    }
}
