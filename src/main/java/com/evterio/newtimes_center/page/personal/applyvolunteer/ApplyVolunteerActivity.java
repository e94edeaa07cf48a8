/*
 * Starts this activity with the form's address and a title in the WEB_URL and WEB_TITLE extras;
 * ActionWebViewActivity shows the page.
 */
package com.evterio.newtimes_center.page.personal.applyvolunteer;

import android.content.Context;
import android.content.Intent;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;

/**
 * The volunteer application form of the centre, a web page filled in for the logged-in user.
 */
public class ApplyVolunteerActivity extends ActionWebViewActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ApplyVolunteerActivity.class);
        // The user id is read at launch time and appended as fansId, so the form opens for whoever
        // is logged in at that moment.
        intent.putExtra("WEB_URL", OnAirConsts.H5_HOST + "pages/volunteer/apply.html?appCode="
                + OnAirConsts.APP_CODE + "&fansId=" + IService.getService(IUserData.class).getUserId());
        intent.putExtra("WEB_TITLE", "志愿者申请");
        context.startActivity(intent);
    }
}
