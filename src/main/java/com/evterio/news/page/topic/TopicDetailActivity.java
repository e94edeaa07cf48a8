/*
 * Opens a topic detail screen. launch packs a topic id, the receiving user's name and id, a
 * company id, a title, a description, an image and a topic flag into the intent. onCreate reads
 * them back under the same keys and passes them to a TopicDetailFragment, which it places in the
 * container view.
 */
package com.evterio.news.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class TopicDetailActivity extends BaseActivity {
    /**
     * These are private extra keys shared by launch and onCreate, so renaming one means changing
     * both sides together.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    public static void launch(Context context, String topicId, String receiveUsername, String receiveUserId, String companyId, String title,
                              String desc, String image,
                              boolean isTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_USER_NAME, receiveUsername);
        intent.putExtra(TOPIC_USER_ID, receiveUserId);
        intent.putExtra(TOPIC_COMPANY_ID, companyId);
        intent.putExtra(TOPIC_TITLE, title);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, image);
        intent.putExtra(IS_TOPIC, isTopic);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // 创建Fragment
        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String username = getIntent().getStringExtra(TOPIC_USER_NAME);
        String userId = getIntent().getStringExtra(TOPIC_USER_ID);
        String companyId = getIntent().getStringExtra(TOPIC_COMPANY_ID);
        String title = getIntent().getStringExtra(TOPIC_TITLE);
        String desc = getIntent().getStringExtra(TOPIC_DESC);
        String image = getIntent().getStringExtra(TOPIC_IMAGE);
        // A missing flag counts as true, so a caller that omits the extra gets the topic case.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC,true);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy. commitAllowingStateLoss lets
        // the commit go ahead even if the state has already been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .add(R.id.container, TopicDetailFragment.newInstance(topicId, username,userId,companyId,title,desc,image,isTopic)).commitAllowingStateLoss();
    }
}
