/*
 * Nests live rooms three levels down: the body DataBean has a results list, each ResultsBean holds
 * its own lives list, and each LivesBean is one room. A reader therefore loops over results and
 * then over each entry's lives, with no logic here to flatten them.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import java.util.List;

/**
 * The live rooms of a lianbo label: {"code":0,"data":{"results":[room, ...]}}.
 */
public class YunnanLiveModel extends BaseBodyDataModel<YunnanLiveModel.DataBean> {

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
             * One result may hold many rooms; the list is null when never set.
             */
            private List<LivesBean> lives;

            public List<LivesBean> getLives() {
                return lives;
            }

            public void setLives(List<LivesBean> lives) {
                this.lives = lives;
            }

            public static class LivesBean {
                private String name;
                /**
                 * The stream address is a plain string; nothing here checks that it is present or
                 * well formed.
                 */
                private String stream;
                private String thumbnail;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getStream() {
                    return stream;
                }

                public void setStream(String stream) {
                    this.stream = stream;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }
            }
        }
    }
}
