package com.evterio.news.page.livedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.preview.PreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a live room, by their names: comments, the picture-and-text stream, the replays and
 * the hot-sell list. A tab keeps its page when the list is set again.
 */
public class LiveDetailPageAdapter extends FragmentPagerAdapter {

    private final String liveId;
    private List<String> mTab = new ArrayList<>();
    private boolean self;

    public LiveDetailPageAdapter(FragmentManager fm, String liveId) {
        super(fm);
        this.liveId = liveId;
    }

    /** Whether the user created the room, so may delete every comment. */
    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setmTab(List<String> mTab) {
        this.mTab = mTab;
    }

    @Override
    public Fragment getItem(int position) {
        switch (mTab.get(position)) {
            case "热门评论":
                return CommentFragment.newInstance(liveId, "videoLive", self);
            case "看现场":
                return PicTextFragment.newInstance(liveId);
            case "精彩回顾":
                return PreviewFragment.newInstance(liveId);
            default:
                return HotSellFragment.newInstance(liveId);
        }
    }

    @Override
    public long getItemId(int position) {
        return mTab.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab.get(position);
    }

    @Override
    public int getCount() {
        return mTab.size();
    }
}
