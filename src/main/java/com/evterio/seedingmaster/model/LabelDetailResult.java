/*
 * Uses BaseBodyDataModel for code and data, with LabelInfo as the data type, so a label answer is
 * read into one object. LabelInfo keeps the label's texts as strings and its three counts as ints,
 * which stay 0 when the answer leaves them out.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * A label (master) with its counts: {"code":0,"data":{...}}.
 */
public class LabelDetailResult extends BaseBodyDataModel<LabelDetailResult.LabelInfo> {

    /**
     * Static, so it can be created without an outer LabelDetailResult instance.
     */
    public static class LabelInfo {
        private String name;
        private String remark;
        private String thumbnailUrl;
        /**
         * A string, not a boolean, so compare it as text.
         */
        private String isCache;
        /**
         * The counts are plain ints; none of them is derived or checked here.
         */
        private int befollowNum;
        private int postNum;
        private int supportNum;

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

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getIsCache() {
            return isCache;
        }

        public void setIsCache(String isCache) {
            this.isCache = isCache;
        }

        public int getBefollowNum() {
            return befollowNum;
        }

        public void setBefollowNum(int befollowNum) {
            this.befollowNum = befollowNum;
        }

        public int getPostNum() {
            return postNum;
        }

        public void setPostNum(int postNum) {
            this.postNum = postNum;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            this.supportNum = supportNum;
        }
    }
}
