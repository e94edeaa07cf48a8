/*
 * Binds each CommentInfo to one row of a comment-moderation list: the author's avatar, name and
 * relative time, an optional note preview, a banned hint and the comment text. The page value
 * given to the constructor picks the action button. Page 0 shows a blue publish label, and any
 * other value shows a red delete label. Avatar and action-button taps go through the
 * BaseQuickAdapter child-click mechanism, while note-preview taps go through OnClickListener with
 * type 1. When a comment has images, the text gets an icon and a tappable tail that opens an image
 * viewer.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.usercenter.R;
import com.evterio.base.business.model.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentsManagerListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * Set once in the constructor; any value other than 0 is treated as the processed list.
     */
    private int page; // 未处理的列表 page = 0
    private CommentsManagerListAdapter.OnClickListener mOnClickListener;

    /**
     * May be set after rows are bound, because the note click handler reads this field only when
     * tapped.
     */
    public void setOnClickListener(CommentsManagerListAdapter.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public CommentsManagerListAdapter(int layoutResId, @Nullable List<CommentInfo> data, int page) {
        super(layoutResId, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        CommentForbidenUtils.getInstance().checkForbiden(item);

        ImageView headThumbnail = (ImageView) helper.getView(R.id.headThumbnail);
        ImageView adminImage = (ImageView) helper.getView(R.id.adminImage);
        TextView content = (TextView) helper.getView(R.id.content);
        TextView banned = (TextView) helper.getView(R.id.banned);
        ImageView noteThumbnail = (ImageView) helper.getView(R.id.noteThumbnail);
        View noteLayout = (View) helper.getView(R.id.noteLayout);

        ImageBinder.bind(headThumbnail, item.getPingLunRen().getPingLunRen_thumbnail(), R.drawable.default_img);
        // The admin badge is always hidden in this list.
        adminImage.setVisibility(View.GONE);
        helper.setText(R.id.name, item.getPingLunRen().getPingLunRen_name());
        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        CommentInfo.PropertiesBean properties = item.getProperties();
        if (properties != null) {
            // A preview needs both docId and title. Without either one, or with no properties at
            // all, the note layout is hidden.
            if (TextUtils.isEmpty(properties.getDocId()) || TextUtils.isEmpty(properties.getTitle())) {
                helper.getView(R.id.noteLayout).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.noteLayout).setVisibility(View.VISIBLE);
                // Reset to visible because a recycled row may have hidden the thumbnail for an
                // earlier item. When the preview has no thumbnail, only the title shows.
                noteThumbnail.setVisibility(View.VISIBLE);
                helper.setText(R.id.noteTitle, properties.getTitle());
                if (!TextUtils.isEmpty(properties.getThumbnail())) {
                    ImageBinder.bind(noteThumbnail, properties.getThumbnail(), R.drawable.default_img);
                } else {
                    noteThumbnail.setVisibility(View.GONE);
                }
            }
        } else {
            helper.getView(R.id.noteLayout).setVisibility(View.GONE);
        }
        TextView publishOrDeleteBtn = (TextView) helper.getView(R.id.publishOrDeleteBtn);
        if (page == 0) {
            //未处理列表
            publishOrDeleteBtn.setText("发布");
            publishOrDeleteBtn.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.blue));
        } else {
            publishOrDeleteBtn.setText("删除");
            publishOrDeleteBtn.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.mc_color_E50013));
        }
        // 禁言提示隐藏
        if ("1".equals(item.getPingLunRen().getPingLunRen_status())) {
            banned.setVisibility(View.GONE);
        } else {
            banned.setVisibility(View.VISIBLE);
        }

        // Note-preview taps report type 1 with the bound item.
        noteLayout.setOnClickListener(v->{
            if (mOnClickListener != null) {
                mOnClickListener.click(1,item);
            }
        });
        // These two views report taps through BaseQuickAdapter's child-click listener, not through
        // OnClickListener.
        helper.addOnClickListener(R.id.headThumbnail);
        helper.addOnClickListener(R.id.publishOrDeleteBtn);
        List images = item.getImages();
        // A null or empty content becomes "", so concatenation never produces the text "null".
        String textContent = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
        // A comment counts as a reply when sid is non-empty and differs from pid. For example,
        // content "ok" replying to "A" shows "回复A:ok".
        if (!TextUtils.isEmpty(item.getSid()) && !item.getSid().equals(item.getPid())) {
            String c = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
            textContent = "回复" + item.getBeiPingLunRen().getBeiPingLunRen_name() + ":" + c;
        }
        if (images != null && images.size() > 0) {
            String pics = " 查看图片";
            textContent += pics;
            // c1 is where the appended tail starts. For "hi" the text becomes "hi 查看图片", length 7,
            // and the 5-character tail gives c1 = 2. The icon then replaces the space at index 2,
            // and the link covers indices 3 to 7.
            int c1 = textContent.length() - pics.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(textContent);
            ImageSpan image = new ImageSpan(helper.itemView.getContext(), R.drawable.icon_image, ImageSpan.ALIGN_BASELINE);
            ssb.setSpan(image, c1, c1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            PicsPreviewUrlSpan previewUrlSpan = new PicsPreviewUrlSpan("https://www.sample.example");
            ssb.setSpan(previewUrlSpan, c1 + 1, textContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content.setText(ssb);
            // LinkMovementMethod is needed so taps on the text reach the click span.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            previewUrlSpan.setListener(new PicsPreviewUrlSpan.PreviewPicsClickListener() {
                @Override
                public void click() {
                    // Casts the row's context to Activity and opens the viewer at the first image.
                    new ImageShowerUtil((Activity) helper.itemView.getContext()).show(images,0);
                }
            });
            helper.setText(R.id.content, ssb);
        } else {
            // With no images the text is set plain, with no icon or link span.
            helper.setText(R.id.content, textContent);
        }
    }

    /**
     * Receives clicks that carry a type code; this adapter sends only type 1, for the note
     * preview.
     */
    public interface OnClickListener{
        void click(int type,CommentInfo info);
    }
}
