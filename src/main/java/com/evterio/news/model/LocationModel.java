/*
 * Models the region list answer as a code and a list of DataBean entries, and lets each entry
 * travel through an Android Parcel as seven strings. The Parcel constructor and writeToParcel move
 * the same fields in the same order, which is what makes a written entry read back intact.
 */
package com.evterio.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The region (company group) list: {"code":0,"data":[region, ...]}.
 */
public class LocationModel {
    /**
     * code is an int and reads 0 until set; data stays null until set.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {
        private String companyId;
        private String companyName;
        private String productId;
        private String sourceId;
        private String locality;
        private String subLocality;
        private String url;

        /**
         * The empty constructor lets a DataBean be built and then filled through its setters.
         */
        public DataBean() {
        }

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them; adding or moving
         * a field means changing both places at the same position, or every later field reads
         * shifted.
         */
        protected DataBean(Parcel in) {
            companyId = in.readString();
            companyName = in.readString();
            productId = in.readString();
            sourceId = in.readString();
            locality = in.readString();
            subLocality = in.readString();
            url = in.readString();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild entries; newArray only allocates, so its
         * slots start null.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Returns 0 because the entry carries only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, and readString on the other side gives it back as null.
            dest.writeString(companyId);
            dest.writeString(companyName);
            dest.writeString(productId);
            dest.writeString(sourceId);
            dest.writeString(locality);
            dest.writeString(subLocality);
            dest.writeString(url);
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getSubLocality() {
            return subLocality;
        }

        public void setSubLocality(String subLocality) {
            this.subLocality = subLocality;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
