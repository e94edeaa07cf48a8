/*
 * Plain beans that mirror the live-room answer, nested as answer → data → rooms → streams. Each is
 * filled through its getter and setter pairs. Nothing here checks the code or handles nulls: a key
 * missing from the answer leaves its field null, or 0 for code.
 */
package com.evterio.frequencyroom.model;

import java.util.List;

/**
 * The live rooms of one region and label: {"code":0,"message":"..","data":{"results":[room, ...]}};
 * each room carries its live streams.
 */
public class TvHorListModel {
    private int code;
    private String message;
    /**
     * Null when the answer has no data object, so getData().getResults() needs a null check first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when data has no results key; otherwise one entry per room, in the answer's order.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One room: its name, its list image address and its streams.
         */
        public static class ResultsBean {
            private String roomName;
            private String listImg;
            /**
             * May be null or empty for a room with no streams.
             */
            private List<LivesBean> lives;

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getListImg() {
                return listImg;
            }

            public void setListImg(String listImg) {
                this.listImg = listImg;
            }

            public List<LivesBean> getLives() {
                return lives;
            }

            public void setLives(List<LivesBean> lives) {
                this.lives = lives;
            }

            /**
             * One stream of a room, with its stream string and its thumbnail, both kept as given.
             */
            public static class LivesBean {
                private String stream;
                private String thumbnail;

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
