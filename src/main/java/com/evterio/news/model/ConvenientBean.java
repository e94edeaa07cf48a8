/*
 * Models a convenient-services answer as a generic data body whose payload, DataBean, wraps the
 * list of entries.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * One group of convenient services: {"code":0,"data":{"results":[entry, ...]}}.
 */
public class ConvenientBean extends BaseBodyDataModel<ConvenientBean.DataBean> {

    public static class DataBean {
        /**
         * Null until set, so callers must handle a missing list as well as an empty one.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One entry: a display name, an outerUrl and a thumbnailUrl, all strings kept as given.
         */
        public static class ResultsBean {
            private String name;
            private String outerUrl;
            private String thumbnailUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOuterUrl() {
                return outerUrl;
            }

            public void setOuterUrl(String outerUrl) {
                this.outerUrl = outerUrl;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }
        }
    }
}
