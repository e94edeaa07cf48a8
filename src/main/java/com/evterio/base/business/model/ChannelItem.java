// one channel tab as the server sends it; position is its tab index.
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so a tab can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
public class ChannelItem implements Parcelable {
    private String _id;
    private String name;
    private String type;
    private String pageId;
    private String outerUrl;
    private String companyId;
    private String productId;
    private String circleId;
    private String cuserId;
    /**
     * The only int. It is written last, after the nine strings, and read last too.
     */
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ChannelItem() {
    }

    /**
     * Reads the nine strings and then the int in exactly the order writeToParcel writes them. A
     * field added to one side and not the other shifts every later read.
     */
    protected ChannelItem(Parcel in) {
        _id = in.readString();
        name = in.readString();
        type = in.readString();
        pageId = in.readString();
        outerUrl = in.readString();
        companyId = in.readString();
        productId = in.readString();
        circleId = in.readString();
        cuserId = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString and readString carry null, so a field the server left out comes
        // back from a round trip as null.
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(pageId);
        dest.writeString(outerUrl);
        dest.writeString(companyId);
        dest.writeString(productId);
        dest.writeString(circleId);
        dest.writeString(cuserId);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this field by name when it unpacks a parcel, so it must stay public static
     * final and be named CREATOR.
     */
    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            // The array is returned empty; its slots start as null until the caller fills them.
            return new ChannelItem[size];
        }
    };
}
