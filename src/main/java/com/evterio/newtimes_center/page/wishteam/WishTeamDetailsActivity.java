/*
 * Starts the shared activity web page with the team's H5 address and a title, using the same
 * extras as ApplyVolunteerActivity.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;

/**
 * A volunteer team's page, shown like an activity page.
 */
public class WishTeamDetailsActivity extends ActionWebViewActivity {

    public static void launch(Context context, String teamId) {
        Intent intent = new Intent(context, WishTeamDetailsActivity.class);
        // teamId is appended as given; for example, "t7" ends the URL with "&id=t7".
        intent.putExtra("WEB_URL", OnAirConsts.H5_HOST + "pages/teamDetails/details.html?appCode="
                + OnAirConsts.APP_CODE + "&id=" + teamId);
        intent.putExtra("WEB_TITLE", "团队详情");
        context.startActivity(intent);
    }
}
