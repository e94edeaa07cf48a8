/*
 * Shows a horizontal mini player bar for a news-type track held by the shared play service, with a
 * play/pause button, a close button and the title. The host calls onResume to show or hide the bar
 * from the service's current track. Clicks act on the service directly. AudioPlayEvent messages
 * arriving over EventBus while the view is attached keep the icon and the local isPlaying copy in
 * step with playback changes made elsewhere.
 */
package com.evterio.huapingyun.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.huapingyun.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {
    private PlayPauseView audioPlayOrPause;
    private ImageView close;
    private TextView newsTitle;
    /**
     * Set from the service in onResume and flipped on each play/pause click. Events 2 and 3 set
     * both the icon and this flag.
     */
    private boolean isPlaying = false;
    public HomeNewsAudioPlayLayout(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context,R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }

    public HomeNewsAudioPlayLayout(Context context) {
        this(context,null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events arrive only while
        // attached; EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        audioPlayOrPause = (PlayPauseView)findViewById(R.id.audioPlayOrPause);
        close = (ImageView)findViewById(R.id.close);
        newsTitle = (TextView)findViewById(R.id.newsTitle);
        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        // The bar itself is a click target: taps on the two child buttons reach onClick with those
        // views, and any other tap arrives with view == this.
        setOnClickListener(this);
    }
    /**
     * Nothing in this class calls this, so the host must. With no service the visibility is left
     * as is. With no track, or a track that is not news, the bar hides at once. A news track shows
     * the bar after 500 ms, and the service's playing state is read only when that delayed task
     * runs.
     */
    public void onResume() {
        final PlayService playService = RippleApi.getInstance().getPlayService();
        if(null!=playService){
            final Music playingMusic = playService.getPlayingMusic();
            if(null!=playingMusic){
                if(playingMusic.getType() == Music.Type.NEWS){
                    HandlerUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(VISIBLE);
                            if(playService.isPlaying()){
                                audioPlayOrPause.play();
                                isPlaying = true;
                            }else{
                                audioPlayOrPause.pause();
                                isPlaying = false;
                            }
                            newsTitle.setText(playingMusic.getTitle());
                        }
                    },500);
                }else{
                    setVisibility(GONE);
                }
            }else{
                setVisibility(GONE);
            }
        }
    }
    @Override
    public void onClick(View view) {
        if(view == close){
            setVisibility(GONE);
            if(RippleApi.getInstance().getPlayService().getPlayingMusic()!=null){
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
        }else if(view == audioPlayOrPause){
            RippleApi.getInstance().getPlayService().playPause();
            // Toggles the local flag instead of asking the service, so the icon follows the last
            // known state: if the flag was true, it becomes false and the pause icon is shown.
            isPlaying = !isPlaying;
            if(isPlaying){
                audioPlayOrPause.play();
            }else{
                audioPlayOrPause.pause();
            }

        }else if(view == this){
            // Opens the news page for the current track, passing its id under DOC_ID; with no
            // track the tap does nothing.
            Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
            if(playingMusic!=null){
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", playingMusic.getId());
                Router.launchMediaNumNewsActivity(view.getContext(), bundle, false);
            }
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent playEvent){
        int type = playEvent.type;
        if(type == 1){
            if(RippleApi.getInstance().getPlayService().getPlayingMusic()!=null){
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            setVisibility(GONE);
        }else if(type == 2){
            audioPlayOrPause.play();
            isPlaying = true;
        }else if(type == 3){
            audioPlayOrPause.pause();
            isPlaying = false;
        }
    }
}
