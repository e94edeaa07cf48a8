/*
 * Nests the articles two levels down: the body type is the inner DataBean, whose results list
 * holds ResultsBean entries. Both inner classes are static, so each can be built or bound on its
 * own without an outer instance. No field is checked or filled in here; a missing results list
 * stays null rather than empty.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * The articles of a lianbo topic: {"code":0,"data":{"results":[article, ...]}}.
 */
public class YunnanContentModel extends BaseBodyDataModel<YunnanContentModel.DataBean> {

    public static class DataBean {
        /**
         * Null until set, so an answer without results reads as null, not as an empty list.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One article; the getters return its fields as stored.
         */
        public static class ResultsBean {
            private String docid;
            private String title;
            private String source;
            /**
             * ctime, pushtime and upItemTime are three separate strings; nothing here compares
             * them or picks one to show.
             */
            private String ctime;
            private String pushtime;
            private String thumbnail;
            /**
             * Typed as a list of Object, so each entry keeps whatever form it was bound to and
             * callers must check its type before use.
             */
            private List<Object> images;
            /**
             * scan and hasSave default to false when never set.
             */
            private boolean scan;
            private boolean hasSave;
            private String upItemTime;

            public String getDocid() {
                return docid;
            }

            public void setDocid(String docid) {
                this.docid = docid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getPushtime() {
                return pushtime;
            }

            public void setPushtime(String pushtime) {
                this.pushtime = pushtime;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public List<Object> getImages() {
                return images;
            }

            public void setImages(List<Object> images) {
                this.images = images;
            }

            public boolean isScan() {
                return scan;
            }

            public void setScan(boolean scan) {
                this.scan = scan;
            }

            public boolean isHasSave() {
                return hasSave;
            }

            public void setHasSave(boolean hasSave) {
                this.hasSave = hasSave;
            }

            public String getUpItemTime() {
                return upItemTime;
            }

            public void setUpItemTime(String upItemTime) {
                this.upItemTime = upItemTime;
            }
        }
    }
}
