/*
 * Binds preview items (title, time, thumbnail, play/pause icon) into RecyclerView rows and tracks
 * which row is playing. Tapping a row that has a video URL posts a VideoPlayEvent on the default
 * EventBus. The tap then moves the play flag to that row, so only the tapped row shows the pause
 * icon.
 */
package com.evterio.news.page.preview;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.PreviewInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: preview item build
 **/

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {


    private List<PreviewInfoModel> data;
    /**
     * Index of the row last marked as playing; -1 means no row has been tapped yet.
     */
    private int currentPosition = -1;

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_preview_item,null);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, final int position) {
        final PreviewInfoModel infoModel = data.get(position);
        holder.title.setText(infoModel.getName());
        holder.time.setText(infoModel.getCtime());

        ImageBinder.bind(holder.icon_pic, infoModel.getThumbURL(),  R.drawable.default_img);

        // The icon follows the model's play flag alone, so a rebind after updatePalyStatus is what
        // swaps it.
        if (infoModel.isPlay()) {
            holder.playVideo.setImageResource(R.drawable.jz_pause_normal);//jz设置的默认播放和暂停按钮的id
        } else {
            holder.playVideo.setImageResource(R.drawable.jz_play_normal);//jz设置的默认播放和暂停按钮的id
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL only shows a toast: no event is posted and the playing row is
                // unchanged.
                if(TextUtils.isEmpty(infoModel.getVh5url())) {
                    ToastUtils.show("播放地址失效！");
                } else {
                    VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
                    videoPlayEvent.imgUrl=infoModel.getThumbURL();
                    videoPlayEvent.videoPath=infoModel.getVh5url();
                    EventBus.getDefault().post(videoPlayEvent);
                    updatePalyStatus(position);
                }
            }
        });
    }

    /**
     * Example: with row 2 playing and row 5 tapped, row 2 is cleared and rebound, row 5 is set and
     * rebound, and currentPosition becomes 5. The size check skips the clear when the old index is
     * past the end of a shorter list. The payloads reach the default bind, which redraws the whole
     * row.
     */
    private void updatePalyStatus(int position) {
        if(currentPosition == -1){
            currentPosition = position;
        }else if(currentPosition != position && currentPosition < data.size()){
            data.get(currentPosition).setPlay(false);
            notifyItemChanged(currentPosition,"false");
        }
        data.get(position).setPlay(true);
        notifyItemChanged(position,"true");
        currentPosition = position;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    /**
     * When a list already exists, the incoming items have their play flag reset before they are
     * appended.
     */
    public void setData(List<PreviewInfoModel> source){
        if(this.data == null){
            this.data = source;
        }else{
            for (int i =0; i<source.size();i++){
                source.get(i).setPlay(false);
            }
            this.data.addAll(source);
        }
    }

    /**
     * Creates an empty list on first call, so callers can clear it and a later setData appends to
     * it.
     */
    public List<PreviewInfoModel> getData(){
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }


    public class PreviewViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView time;
        private ImageView icon_pic;
        private ImageView playVideo;


        public PreviewViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            icon_pic = itemView.findViewById(R.id.icon_pic);
            playVideo = itemView.findViewById(R.id.icon_video);
        }
    }
}
