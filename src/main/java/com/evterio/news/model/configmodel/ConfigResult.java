/*
 * Wraps the config body in the inner DataBean, which groups a baseMap string with the share
 * settings and the article page settings objects.
 */
package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The app config of the chosen place: {"code":0,"data":{...}}.
 */
public class ConfigResult extends BaseBodyDataModel<ConfigResult.DataBean> {

    public static class DataBean {
        /**
         * Kept as a plain string with no parsing here.
         */
        private String baseMap;
        /**
         * Both nested settings objects stay null when the answer omits them, so callers check
         * before reading.
         */
        private ShareConfigModel share;
        private DocDetailPageBean docDetailPage;

        public String getBaseMap() {
            return baseMap;
        }

        public void setBaseMap(String baseMap) {
            this.baseMap = baseMap;
        }

        public ShareConfigModel getShare() {
            return share;
        }

        public void setShare(ShareConfigModel share) {
            this.share = share;
        }

        public DocDetailPageBean getDocDetailPage() {
            return docDetailPage;
        }

        public void setDocDetailPage(DocDetailPageBean docDetailPage) {
            this.docDetailPage = docDetailPage;
        }
    }
}
