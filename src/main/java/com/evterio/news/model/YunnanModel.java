/*
 * Holds the channel list as the body DataBean, whose results list holds ResultsBean entries of six
 * strings each; there is no logic, only getters and setters that return what was stored, or null
 * for anything never set.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * The lianbo channels: {"code":0,"data":{"results":[channel, ...]}}.
 */
public class YunnanModel extends BaseBodyDataModel<YunnanModel.DataBean> {

    public static class DataBean {
        /**
         * The list getter returns the held list itself, so edits made through it change this
         * object.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            /**
             * The leading underscore carries into get_id and set_id, the accessor names callers
             * must use.
             */
            private String _id;
            private String companyId;
            private String name;
            /**
             * remark and describe are two separate text fields; nothing here merges them or falls
             * back from one to the other.
             */
            private String remark;
            private String describe;
            /**
             * Kept as a string; nothing here loads or checks the address.
             */
            private String thumbnailUrl;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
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
