/*
 * Collects text and local picture paths on one screen, builds a PublishInfo from them plus the
 * fragment arguments, hands it to the publish service and closes the activity. Picked pictures
 * arrive through onResult, which the hosting activity must forward; each becomes a thumbnail
 * placed just before the add button. The two newInstance factories fill different argument keys,
 * and publish picks its path by whether WORD_TYPE is empty.
 */
package com.evterio.ugc.createugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The create screen: text plus up to nine picked pictures, handed to the publish service. With a
 * word type it publishes a UGC report of that source; without one, "type" picks what it publishes
 * for the circle pages: 0 a comment, 1 a post, 2 a dynamic.
 */
public class UgcCreateFragment extends Fragment {

    /**
     * Caps both the stored paths and the thumbnails; once it is reached, the add button is hidden.
     */
    private static final int MAX_PICTURES = 9;

    private EditText contentEdit;
    private LinearLayout picturesLayout;
    private ImageView addPicture;
    /**
     * Paths in pick order; publish copies them into the PublishInfo.
     */
    private final List<String> pictures = new ArrayList<>();

    /**
     * Only WORD_TYPE and PAGE_TYPE are set, so "title" reads as null and the layout's own title
     * stays.
     */
    public static UgcCreateFragment newInstance(String wordType, String pageType) {
        Bundle args = new Bundle();
        args.putString("WORD_TYPE", wordType);
        args.putString("PAGE_TYPE", pageType);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * "type" is stored as an int and read back with getInt. WORD_TYPE is stored too, so a
     * non-empty word type still sends publish down the report path and the circle fields are
     * ignored.
     */
    public static UgcCreateFragment newInstance(String wordType, String id, String title, String parentId, int type,
                                                String userId, String commentType, String isCache,
                                                String moduleNamePinyin, String companyId) {
        Bundle args = new Bundle();
        args.putString("WORD_TYPE", wordType);
        args.putString("id", id);
        args.putString("title", title);
        args.putInt("type", type);
        args.putString("commentType", commentType);
        args.putString("isCache", isCache);
        args.putString("moduleNamePinyin", moduleNamePinyin);
        args.putString("companyId", companyId);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ugc_fragment_create_layout, container, false);
        contentEdit = view.findViewById(R.id.ugc_create_content);
        picturesLayout = view.findViewById(R.id.ugc_create_pictures);
        addPicture = view.findViewById(R.id.ugc_create_add);
        // Relies on the arguments Bundle that both factories set; an empty or absent title leaves
        // the layout's text.
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.ugc_create_title)).setText(title);
        }
        view.findViewById(R.id.ugc_create_cancel).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.ugc_create_publish).setOnClickListener(v -> publish());
        // Multi-select image gallery. The result comes back to the activity under CHOOSE_REQUEST,
        // and the activity must pass it to onResult.
        addPicture.setOnClickListener(v -> PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST));
        return view;
    }

    /**
     * Called by the activity with every result; only picked pictures are taken, up to the limit.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request, and cancelled picks, are ignored.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // Media past the cap or with no path are skipped silently; with 7 pictures held and 4
            // picked, only the first 2 are added.
            if (pictures.size() < MAX_PICTURES && !TextUtils.isEmpty(media.getPath())) {
                pictures.add(media.getPath());
                ImageView thumb = new ImageView(getContext());
                int size = DPUtils.dp2px(80);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DPUtils.dp2px(8);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Inserting at the add button's current index keeps the button after every
                // thumbnail.
                picturesLayout.addView(thumb, picturesLayout.indexOfChild(addPicture), params);
                ImageBinder.bindLocalFile(thumb, media.getPath(), R.drawable.default_img);
            }
        }
        // Recomputed after each batch, so the button hides exactly when nine pictures are held.
        addPicture.setVisibility(pictures.size() < MAX_PICTURES ? View.VISIBLE : View.GONE);
    }

    /**
     * A post with neither text nor pictures is refused; so is a second one while one is running.
     */
    private void publish() {
        // Trimmed, so text of only spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            ToastUtils.show("请输入内容或选择图片");
            return;
        }
        IPublish publish = IService.getService(IPublish.class);
        // The service allows only one publish at a time; this screen stays open so the user can
        // retry.
        if (publish.isPublishing()) {
            ToastUtils.show("正在发布，请稍候");
            return;
        }
        Bundle args = getArguments();
        PublishInfo info = new PublishInfo();
        info.setContent(content);
        // The same plain text fills both the content and the HTML content.
        info.setContentHtml(content);
        // Without pictures, the PublishInfo type is left at its default.
        if (!pictures.isEmpty()) {
            info.setType(PublishInfo.PublishType.IMAGES);
            info.setSource(new ArrayList<>(pictures));
            info.setImgSize(pictures.size());
        }
        String wordType = args.getString("WORD_TYPE");
        // On this path only the source and page type are set; none of the circle keys are read.
        if (!TextUtils.isEmpty(wordType)) {
            info.setSrc(wordType);
            info.setPageType(args.getString("PAGE_TYPE"));
        } else {
            // PublishInfo counts 1 comment, 2 post, 3 dynamic.
            info.setPublishType(args.getInt("type") + 1);
            info.setId(args.getString("id"));
            info.setCompanyId(args.getString("companyId"));
            info.setCommentType(args.getString("commentType"));
            info.setIsCache(args.getString("isCache"));
            info.setModuleNamePinyin(args.getString("moduleNamePinyin"));
        }
        // The activity closes right after the hand-off, so this screen never sees how the publish
        // ends.
        publish.startPublish(info);
        getActivity().finish();
    }
}
