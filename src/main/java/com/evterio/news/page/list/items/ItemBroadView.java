/*
 * Renders one broadcast notice as a list row and opens its detail page in a web view when tapped.
 * setBroadData keeps the model for the click listener and fills the title, time, description and
 * level icon. Passing null leaves the old text on screen but clears the model, so later taps do
 * nothing.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.news.R;
import com.evterio.news.model.BoardInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;

/**
 * 快讯播发Item
 */
public class ItemBroadView extends LinearLayout {
    private TextView title;
    private TextView time;
    private TextView content;
    private CircleImageView icon;
    private BoardInfo model;
    public ItemBroadView(Context context) {
        this(context,null);
    }

    public ItemBroadView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.item_home_board,this);
        title = (TextView)findViewById(R.id.board_title);
        time = (TextView)findViewById(R.id.board_time);
        icon = (CircleImageView) findViewById(R.id.board_img);
        content = (TextView)findViewById(R.id.board_content);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model != null){
                    // The detail URL is built from the notice id at tap time, so it always follows
                    // the model that was set last.
                    String url = CommonApi.broadcastDetail(model.get_id());
                    WebViewActivity.launch(context, url,model.getHeadline(), model.getEventDescription());
                }
            }
        });
    }
    public void setBroadData(BoardInfo model){
        this.model = model;
        if(model !=null){
            title.setText(model.getHeadline());
            String timeString = model.getBroadcastDateFormated();
            if(TextUtils.isEmpty(timeString)){
                time.setVisibility(View.GONE);
            }else{
                time.setVisibility(View.VISIBLE);
                // Drops the last three characters of the formatted time, so "10:20:30" shows as
                // "10:20".
                time.setText(timeString.substring(0,timeString.length() - 3));
            }
            content.setText(model.getEventDescription());
            // The level text is compared with three fixed names that map to the red, orange and
            // yellow icons. Any other level value falls back to the blue icon.
            if(model.getEventLevelDes().equals("红色")){
                icon.setImageResource(R.mipmap.red_bos);
            }else if(model.getEventLevelDes().equals("橙色")){
                icon.setImageResource(R.mipmap.orange_bos);
            }else if(model.getEventLevelDes().equals("黄色")){
                icon.setImageResource(R.mipmap.yellow_bos);
            }else{
                icon.setImageResource(R.mipmap.blue_bos);
            }

        }
    }
}
