/*
 * Builds a vertical header that inflates its own layout and fills an avatar row from a member
 * list. Each avatar, and the "all" link, opens another screen using the circle id kept in a field.
 * The click handlers read that field only when tapped, so setCircleId may come before or after
 * setModuleData.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.allmaster.mvplist.NewAllMasterListActivity;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;

import java.util.List;

/**
 * The member wall over a circle's dynamics: a row of avatars, each opening that member's page,
 * and "全部" opening the whole member list. SHOW_HEAD_TITLE adds the "圈子成员" title above.
 */
public class MasterHeaderView extends LinearLayout {
    /**
     * Only this value shows the title; HIDE_HEAD_TITLE and any other number hide it.
     */
    public static final int SHOW_HEAD_TITLE = 1;
    public static final int HIDE_HEAD_TITLE = 0;

    private final TextView title;
    private final LinearLayout avatars;
    /**
     * Null until setCircleId is called; the handlers pass whatever it holds at tap time.
     */
    private String circleId;

    public MasterHeaderView(Context context) {
        this(context, null);
    }

    public MasterHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.sm_master_header_view, this);
        title = findViewById(R.id.sm_header_title);
        avatars = findViewById(R.id.sm_header_avatars);
        // The lambda reads the circleId field when tapped, not when the view is built.
        findViewById(R.id.sm_header_all).setOnClickListener(v -> NewAllMasterListActivity.launch(v.getContext(), circleId));
    }

    public void setShowTitle(int showTitle) {
        // INVISIBLE, not GONE, so the title keeps its space and the avatars don't move up.
        title.setVisibility(showTitle == SHOW_HEAD_TITLE ? VISIBLE : INVISIBLE);
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /** A null list leaves the wall empty. */
    public void setModuleData(List<MemberModel> members) {
        // Cleared first so each call replaces the wall rather than adding to it.
        avatars.removeAllViews();
        if (members == null) {
            return;
        }
        // Each avatar is a 40dp square, converted to pixels once per call.
        int size = DPUtils.dp2px(40);
        for (final MemberModel member : members) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = DPUtils.dp2px(8);
            avatar.setLayoutParams(params);
            avatar.setContentDescription(member.getMemberName());
            ImageBinder.bindCircleImage(avatar, member.getMemberPhoto(), R.drawable.tx);
            // The member is captured per avatar; the circle id is read from the field at tap time.
            avatar.setOnClickListener(v -> NewMasterDetailActivity.launch(v.getContext(), member.getMemberId(), circleId));
            avatars.addView(avatar);
        }
    }
}
