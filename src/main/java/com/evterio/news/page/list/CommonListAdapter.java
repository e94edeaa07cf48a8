/*
 * Lays out a channel's mixed feed in a RecyclerView, with each Model's getType() picking both the
 * item view built in onCreateViewHolder and the data handed to it in onBindViewHolder. The two
 * switches must stay in step, because each bind case casts holder.itemView to the class its create
 * case made. The isFour mode, set through setIsFour, changes how models are stored, how many rows
 * are shown and which view serves type 9. In mode 1 the adapter also keeps mediaNumInfos, a flat
 * list gathered from every model's sub-models, which a single ItemColorfulView shows.
 */
package com.evterio.news.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.R;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemBroadView;
import com.evterio.news.page.list.items.ItemColorfulView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemH5LinkGovernmentView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.list.items.ItemSmallPicsGovernmentView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.list.items.ItemSomePicsView;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {
    /**
     * Backing list for every position; getItemViewType and onBindViewHolder read it directly.
     */
    private List<Model> models;
    /**
     * Mode flag compared against 0 and 1; any other value takes the same branches as 0.
     */
    private int isFour;
    /**
     * Only filled in mode 1, by setColorData; it is read when binding a type 9 row in that mode.
     */
    private List<MediaNumInfo> mediaNumInfos;

    /**
     * Creates an empty list on first use so callers can clear or read it without a null check.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * In mode 1 the given list replaces the old one. In other modes the first list is kept as the
     * backing list itself and later pages are appended to it, so each page must be passed in the
     * order it is shown.
     */
    public void setModels(List<Model> models) {
        if (isFour == 1) {
            setColorData(models);
        } else {
            if (this.models == null) {
                this.models = models;
            } else {
                this.models.addAll(models);
            }
        }
    }

    /**
     * Empties the media list in place, or creates it, and returns it; the fragment calls this
     * before loading page one so mode 1 does not stack old entries onto new ones.
     */
    public List<MediaNumInfo> clearMediaNumInfo() {
        if (mediaNumInfos == null) {
            mediaNumInfos = new ArrayList<>();
        } else {
            mediaNumInfos.clear();
        }
        return mediaNumInfos;
    }

    /**
     * Appends one MediaNumInfo per sub-model across all models, in list order. For example, two
     * models with 3 and 2 sub-models add 5 entries. The list is not cleared here, so a second call
     * without clearMediaNumInfo doubles it. A model whose getSubModels() is null would throw here.
     */
    private void setColorData(List<Model> models) {
        this.models = models;
        if (mediaNumInfos == null) {
            mediaNumInfos = new ArrayList<>();
        }

        for (int i = 0; i < models.size(); i++) {
            for (int j = 0; j < models.get(i).getSubModels().size(); j++) {
                mediaNumInfos.add(models.get(i).getSubModels().get(j).getMediaNumInfo());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 6 and 12 share a view, as do 10 and 11. Any type not listed, including the -1 from
        // getItemViewType, gets a plain inflated layout that onBindViewHolder leaves untouched.
        View itemView = null;
        switch (viewType) {
            case 0:
                ItemBanner itemBanner = new ItemBanner(parent.getContext());
                itemView = itemBanner;
                break;
            case 1:
                ItemCustomPicView itemCustomPicView = new ItemCustomPicView(parent.getContext());
                itemView = itemCustomPicView;
                break;
            case 2:
                ItemScrollNoticeView itemScrollNoticeView = new ItemScrollNoticeView(parent.getContext());
                itemView = itemScrollNoticeView;
                break;
            case 3:
                ItemHoriPicsView itemHoriPicsView = new ItemHoriPicsView(parent.getContext());
                itemView = itemHoriPicsView;
                break;
            case 4:
                ItemBigPicView itemBigPicView = new ItemBigPicView(parent.getContext());
                itemView = itemBigPicView;
                break;
            case 5:
                ItemLeftTextRightPicView itemDefaultStyleView = new ItemLeftTextRightPicView(parent.getContext());
                itemView = itemDefaultStyleView;
                break;
            case 6:
            case 12:
                ItemShortVideoView itemShortVideoView = new ItemShortVideoView(parent.getContext());
                itemView = itemShortVideoView;
                break;
            case 7:
                ItemSomePicsView itemSomePicsView = new ItemSomePicsView(parent.getContext());
                itemView = itemSomePicsView;
                break;
            case 8:
                ItemSmallPicsView itemSmallPicsView = new ItemSmallPicsView(parent.getContext());
                itemView = itemSmallPicsView;
                break;
            // The view class for type 9 depends on isFour, so isFour has to be set before the
            // first holder is created and must not change afterwards, or a later bind casts to the
            // wrong class.
            case 9:
                if (isFour == 0) {
                    itemView = new ItemSmallPicsGovernmentView(parent.getContext());
                } else if (isFour == 1){
                    itemView = new ItemColorfulView(parent.getContext());
                } else {
                    itemView = new ItemSmallPicsGovernmentView(parent.getContext());
                }
                break;
            case 10:
            case 11:
                ItemPicsCollectionView itemPicsCollectionView = new ItemPicsCollectionView(parent.getContext());
                itemView = itemPicsCollectionView;
                break;
            case 13:
                ItemArticlesListView itemArticlesListView = new ItemArticlesListView(parent.getContext());
                itemView = itemArticlesListView;
                break;
            case 14:
                ItemBroadView itemBroadView = new ItemBroadView(parent.getContext());
                itemView = itemBroadView;
                break;
            case 15:
                ItemH5LinkGovernmentView itemH5LinkGovernmentView = new ItemH5LinkGovernmentView(parent.getContext());
                itemView = itemH5LinkGovernmentView;
                break;
            case 16:
                ItemNewBanner itemNewBanner = new ItemNewBanner(parent.getContext());
                itemView = itemNewBanner;
                break;
            default:
                // Inflated with a null parent, so layout params from the XML root are not applied
                // here.
                itemView = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The model is read before the switch, so position must be valid for models even for
        // default types.
        Model itemModel = models.get(position);
        String src = itemModel.getSrc();
        switch (holder.getItemViewType()) {
            case 0:
                // A null banner model leaves the banner holding whatever data it last bound.
                ArticleInfoModel articleInfoModel = itemModel.getBanners();
                ItemBanner itemBanner = (ItemBanner) holder.itemView;
                if (articleInfoModel != null) {
                    itemBanner.loadData(articleInfoModel.getResults());
                }
                break;
            case 1:
                ItemCustomPicView itemCustomPicView = (ItemCustomPicView) holder.itemView;
                itemCustomPicView.setCustomPic(itemModel.getCustomPicModel(), position);
                break;
            case 2:
                ItemScrollNoticeView itemScrollNoticeView = (ItemScrollNoticeView) holder.itemView;
                // The source string decides which model feeds the notices: "1" and "8" use the
                // article model's results, any other value, null included, uses the text model.
                itemScrollNoticeView.setSrc(src);
                if ("1".equals(src) || "8".equals(src)) {
                    itemScrollNoticeView.setNotices(itemModel.getScrollNoticeArticleModel().getResults());
                } else {
                    itemScrollNoticeView.setNotices(itemModel.getScrollNoticeTextModel());
                }
                break;
            case 3:
                ItemHoriPicsView itemHoriPicsView = (ItemHoriPicsView) holder.itemView;
                // Here "3" selects topic data and every other source selects live data; the
                // matching getter must return a non-null model, since its results are read
                // directly.
                itemHoriPicsView.setSrc(src);
                if ("3".equals(src)) {
                    itemHoriPicsView.setTopicData(itemModel.getTopicModel().getResults());
                } else {
                    itemHoriPicsView.setLiveData(itemModel.getLiveModel().getResults());
                }
                break;
            case 4:
                // Same "3" versus other source choice as type 3, but it passes the single info
                // model and the row position.
                ItemBigPicView itemBigPicView = (ItemBigPicView) holder.itemView;
                itemBigPicView.setSrc(src);
                if ("3".equals(src)) {
                    itemBigPicView.setTopicData(itemModel.getTopicInfoModel(), position);
                } else {
                    itemBigPicView.setLiveData(itemModel.getLiveInfoModel(), position);
                }
                break;
            case 5:
                ItemLeftTextRightPicView itemLeftTextRightPicView = (ItemLeftTextRightPicView) holder.itemView;
                itemLeftTextRightPicView.setData(itemModel.getArticleModel(), position);
                break;
            case 6:
            case 12:
                ItemShortVideoView itemShortVideoView = (ItemShortVideoView) holder.itemView;
                itemShortVideoView.setData(itemModel.getShortVideoInfoModel(), position);
                break;
            case 7:
                ItemSomePicsView itemSomePicsView = (ItemSomePicsView) holder.itemView;
                itemSomePicsView.setData(itemModel.getArticleModel());
                break;
            case 8:
                ItemSmallPicsView itemSmallPicsView = (ItemSmallPicsView) holder.itemView;
                itemSmallPicsView.setData(itemModel);
                break;
            case 9:
                if (isFour == 0) {
                    ItemSmallPicsGovernmentView itemSmallPicsGovernmentView = (ItemSmallPicsGovernmentView) holder.itemView;
                    itemSmallPicsGovernmentView.setData(itemModel);
                } else if (isFour == 1){
                    ItemColorfulView itemColorfulView = (ItemColorfulView) holder.itemView;
                    itemColorfulView.setData(mediaNumInfos);
                } else {
                    ItemSmallPicsGovernmentView itemSmallPicsGovernmentView = (ItemSmallPicsGovernmentView) holder.itemView;
                    itemSmallPicsGovernmentView.setData(itemModel);
                }
                break;
            case 10:
            case 11:
                ItemPicsCollectionView itemPicsCollectionView = (ItemPicsCollectionView) holder.itemView;
                itemPicsCollectionView.setData(itemModel.getPicsCollectionInfo(), position);
                break;
            case 13:
                ItemArticlesListView itemArticlesListView = (ItemArticlesListView) holder.itemView;
                itemArticlesListView.setData(itemModel.getArticlesListInfo(), position);
                break;
            case 14:
                ItemBroadView itemBroadView = (ItemBroadView) holder.itemView;
                itemBroadView.setBroadData(itemModel.getBoardModel());
                break;
            case 15:
                ItemH5LinkGovernmentView itemH5LinkGovernmentView = (ItemH5LinkGovernmentView) holder.itemView;
                itemH5LinkGovernmentView.setData(itemModel);
                break;
            case 16:
                ItemNewBanner itemNewBanner = (ItemNewBanner) holder.itemView;
                itemNewBanner.loadData(itemModel.getNewBannerInfos());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The Model's type value is the view type. The -1 fallback cannot be reached through
        // getItemCount, which reports 0 when models is null.
        if (models != null) {
            return models.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Mode 1 shows at most one row: with 3 models the count is 1 and only position 0 is bound,
        // while that row draws from mediaNumInfos built from all 3. With 0 or 1 models the real
        // size is returned.
        if (isFour == 1 && models != null && models.size() > 1) {
            return 1;
        }
        return models == null ? 0 : models.size();
    }

    public void setIsFour(int isFour) {
        this.isFour = isFour;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
