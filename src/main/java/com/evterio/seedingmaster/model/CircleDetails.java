/*
 * Maps the circle answer into a code and a nested DataBean holding the circle's _id and companyId.
 * If the answer omits them, code stays 0 and data stays null, so check data even when the code is
 * 0.
 */
package com.evterio.seedingmaster.model;

/**
 * A circle's details, {"code":0,"data":{...}}.
 */
public class CircleDetails {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String _id;
        private String companyId;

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
    }
}
