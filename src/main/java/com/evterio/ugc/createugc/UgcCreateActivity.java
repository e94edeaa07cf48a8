/*
 * Screen for creating a post that hosts a single UgcCreateFragment in rootView. A non-empty
 * WORD_TYPE selects the two-argument fragment factory. When WORD_TYPE is empty, the fragment is
 * built from other extras such as CIRCLE_COMPANYID and type, in one of three modes. Activity
 * results are forwarded to the fragment.
 */
package com.evterio.ugc.createugc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.Logger;
import com.evterio.ugc.R;

public class UgcCreateActivity extends BaseActivity {

    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";

    private UgcCreateFragment ugcCreateFragment;
    private String companyId;

    /**
     * Bundles only WORD_TYPE, so an activity started here takes the two-argument fragment path in
     * onCreate whenever wordType is non-empty.
     */
    public static void launch(Context context, String wordType) {
        Intent intent = new Intent(context, UgcCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, wordType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feugc_activity_create_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // and nothing is added.
        ugcCreateFragment = (UgcCreateFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
        if (ugcCreateFragment != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String wordType = extras.getString(WORD_TYPE);
            String pageType = extras.getString(PAGE_TYPE);

            // TextUtils.isEmpty treats null and the empty string alike, so a missing WORD_TYPE
            // also lands in this branch.
            if (TextUtils.isEmpty(wordType)) {
                companyId = extras.getString("CIRCLE_COMPANYID");
                Logger.e("====companyId", companyId);
                // getInt returns 0 when the key is absent, so a missing type selects the first
                // mode; 1 selects the second, and any other value the third, which passes mode 2.
                int type = extras.getInt("type");
                if (type == 0) {
                    ugcCreateFragment = UgcCreateFragment.newInstance(wordType, extras.getString("id"),
                            extras.getString("title"), extras.getString("parentId"),
                            0, extras.getString("userId"), extras.getString("commentType"), "", "", companyId);
                } else if (type == 1) {
                    ugcCreateFragment = UgcCreateFragment.newInstance(wordType, extras.getString("id"),
                            "", "", 1, "", "", extras.getString("isCache"), extras.getString("moduleNamePinyin"), companyId);
                } else {
                    ugcCreateFragment = UgcCreateFragment.newInstance(wordType, extras.getString("id"),
                            "", "", 2, "", "", extras.getString("isCache"), "", companyId);
                }
            } else {
                ugcCreateFragment = UgcCreateFragment.newInstance(wordType, pageType);
            }
        }
        getSupportFragmentManager().beginTransaction().add(R.id.rootView, ugcCreateFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment held in the field set during onCreate.
        ugcCreateFragment.onResult(requestCode, resultCode, data);
    }

}
