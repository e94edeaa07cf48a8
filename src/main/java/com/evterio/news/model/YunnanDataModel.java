/*
 * Holds the labels of a channel as the body DataBean, then its results list, then ResultsBean
 * entries of three strings each, with no logic.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * The labels of a lianbo channel: {"code":0,"data":{"results":[label, ...]}}; labelType is special or live.
 */
public class YunnanDataModel extends BaseBodyDataModel<YunnanDataModel.DataBean> {

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
            /**
             * A string, not an enum, so callers compare its text; a value outside the expected
             * ones passes through unchanged.
             */
            private String labelType;
            /**
             * labelId and companyId are kept side by side as received; nothing here checks that
             * they belong together.
             */
            private String labelId;
            private String companyId;

            public String getLabelType() {
                return labelType;
            }

            public void setLabelType(String labelType) {
                this.labelType = labelType;
            }

            public String getLabelId() {
                return labelId;
            }

            public void setLabelId(String labelId) {
                this.labelId = labelId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }
        }
    }
}
