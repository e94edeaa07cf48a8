/*
 * Progress banner for publishing a post: callers feed it upload progress and results, and it
 * renders percentage text, a progress bar and a thumbnail of the file. The text depends on the
 * publish type reported by the IPublish service, and multi-image uploads show an aggregated bar.
 * The user can dismiss the top message; SpManager keeps that choice under SHOW_PROGRESS_TOP, and
 * showTopMessage reads it back. After an upload result the view hides itself one second later.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.utils.ToastUtils;

import java.util.List;

public class UploadProgressView extends FrameLayout {

    private Context context;
    private ProgressBar mProgress;
    private TextView tvProgress;
    private ImageView ivThumb;
    private ImageView ivTop;
    private LinearLayout llProgress;
    private RequestOptions options;

    public UploadProgressView(@NonNull Context context) {
        this(context, null);
    }

    public UploadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_upload_progress_view, this);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        ivThumb = (ImageView) findViewById(R.id.iv_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        ivTop = (ImageView) findViewById(R.id.iv_to_top);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        options = new RequestOptions();
        // Placeholder shown in the thumbnail until Glide finishes loading the local file.
        options.placeholder(R.drawable.default_img);
        setListen();
    }

    public void updateProgress(final int progress, int index, List<String> path, int totals) {
        // Only the first path feeds the thumbnail, and an empty list throws
        // IndexOutOfBoundsException here.
        final String url = path.get(0);
        if (PublishInfo.PublishType.VIDEO == IService.getService(IPublish.class).getPublishType()) {
            tvProgress.setText("视频上传中 " + progress + "%");
            mProgress.setProgress(progress);

        } else {
            if (totals == 1) {
                tvProgress.setText("图片上传中 " + progress + "%");
                mProgress.setProgress(progress);
            } else {
                // Counts index finished images plus this image's share. With 3 images, index 1 at
                // 50% gives (100 + 50) / 3 = 50, using integer division.
                int p = (index * 100 + progress) / totals;
                tvProgress.setText("图片上传中 " + (index + 1) + "/" + totals);
                mProgress.setProgress(p);
            }
        }

        ivThumb.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .load("file://" + url)
                        .apply(options)
                        .into(ivThumb);
            }
        });
    }

    public void complete(boolean success) {
        // A success result changes nothing here; only failure shows a toast and replaces the
        // progress text.
        if (!success) {
            ToastUtils.show("发布失败");
            tvProgress.setText("发布失败");
        }
    }

    public void uploadSuccess(boolean success) {
        if (success) {
            tvProgress.setText("上传成功，后台处理中，稍后可见~");
        } else {
            tvProgress.setText("上传失败");
        }
        // One second after either result the whole view hides, including the bar and thumbnail.
        tvProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }

    private void setListen() {
        ivTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false keeps the message hidden on later showTopMessage calls.
                SpManager.getInstance().set("SHOW_PROGRESS_TOP", false);
                llProgress.setVisibility(GONE);
            }
        });
    }

    public void showTopMessage() {
        // Defaults to shown until the user has tapped the dismiss icon.
        boolean isShow = SpManager.getInstance().get("SHOW_PROGRESS_TOP", true);
        if (isShow) {
            llProgress.setVisibility(VISIBLE);
        } else {
            llProgress.setVisibility(GONE);
        }
    }
}
