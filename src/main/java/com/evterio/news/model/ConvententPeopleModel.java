/*
 * Carries a name and a list of results through a Parcel. Only name is written and read back, so an
 * instance rebuilt by CREATOR has list null.
 */
package com.evterio.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConvententPeopleModel implements Parcelable {
    public String name;

    public List<ConvenientBean.DataBean.ResultsBean> list;
    public ConvententPeopleModel() {

    }

    /**
     * Must read fields in the same order that writeToParcel writes them; adding a field means
     * adding it to both methods.
     */
    protected ConvententPeopleModel(Parcel in) {
        name = in.readString();
    }

    public static final Creator<ConvententPeopleModel> CREATOR = new Creator<ConvententPeopleModel>() {
        @Override
        public ConvententPeopleModel createFromParcel(Parcel in) {
            return new ConvententPeopleModel(in);
        }

        @Override
        public ConvententPeopleModel[] newArray(int size) {
            return new ConvententPeopleModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
