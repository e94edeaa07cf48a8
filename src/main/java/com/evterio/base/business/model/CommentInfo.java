// one comment as the server sends it; position is the row it shows in.
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * Parcelable so a comment can pass between screens. The Parcel constructor reads back, field by
 * field and in the same order, what writeToParcel writes: sixteen strings, one long, three ints, a
 * string list and three serialized beans.
 */
public class CommentInfo implements Parcelable {
    private String _id;
    private String commentId;
    private String sid;
    /**
     * CommentDialog posts a reply with pid set to the replied comment's commentId, and a top-level
     * comment with the content's own pid.
     */
    private String pid;
    /**
     * CommentDialog posts ptype with the same value as stype.
     */
    private String ptype;
    private String companyId;
    private String userId;
    private String articleType;
    private String content;
    private String ctime;
    private long ctime_Long;
    /**
     * Matches the doComment keys CommentDialog fills from the signed-in user's id, nickname and
     * head image.
     */
    private String doCommentId;
    private String doCommentName;
    private String doCommentPortrait;
    /**
     * CommentDialog posts these as empty strings for a top-level comment, and with the replied
     * person's id and name for a reply.
     */
    private String beCommentedId;
    private String beCommentedName;
    private int identity;
    private int subordinateQualifiedNum;
    private int position;
    /**
     * May be null; writeStringList and createStringArrayList keep a null list as null.
     */
    private List<String> images;
    /**
     * The three beans go through Java serialization inside the parcel, which is why each nested
     * class implements Serializable.
     */
    private PropertiesBean properties;
    private PingLunRenBean pingLunRen;
    private BeiPingLunRenBean beiPingLunRen;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getSubordinateQualifiedNum() {
        return subordinateQualifiedNum;
    }

    public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
        this.subordinateQualifiedNum = subordinateQualifiedNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public PingLunRenBean getPingLunRen() {
        return pingLunRen;
    }

    public void setPingLunRen(PingLunRenBean pingLunRen) {
        this.pingLunRen = pingLunRen;
    }

    public BeiPingLunRenBean getBeiPingLunRen() {
        return beiPingLunRen;
    }

    public void setBeiPingLunRen(BeiPingLunRenBean beiPingLunRen) {
        this.beiPingLunRen = beiPingLunRen;
    }

    public CommentInfo() {
    }

    protected CommentInfo(Parcel in) {
        // Field order here mirrors writeToParcel exactly. Swapping two reads of the same type
        // would quietly exchange their values rather than fail.
        _id = in.readString();
        commentId = in.readString();
        sid = in.readString();
        pid = in.readString();
        ptype = in.readString();
        companyId = in.readString();
        userId = in.readString();
        articleType = in.readString();
        content = in.readString();
        ctime = in.readString();
        // ctime_Long is the only long, so this readLong must sit at the same position as writeLong
        // in writeToParcel.
        ctime_Long = in.readLong();
        doCommentId = in.readString();
        doCommentName = in.readString();
        doCommentPortrait = in.readString();
        beCommentedId = in.readString();
        beCommentedName = in.readString();
        // identity, subordinateQualifiedNum and position follow as three ints, in that order on
        // both sides.
        identity = in.readInt();
        subordinateQualifiedNum = in.readInt();
        position = in.readInt();
        // Returns null when writeStringList was given null, and a new list otherwise.
        images = in.createStringArrayList();
        // readSerializable returns null for a bean written as null, so these casts pass null
        // through.
        properties = (PropertiesBean) in.readSerializable();
        pingLunRen = (PingLunRenBean) in.readSerializable();
        beiPingLunRen = (BeiPingLunRenBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(commentId);
        dest.writeString(sid);
        dest.writeString(pid);
        dest.writeString(ptype);
        dest.writeString(companyId);
        dest.writeString(userId);
        dest.writeString(articleType);
        dest.writeString(content);
        dest.writeString(ctime);
        dest.writeLong(ctime_Long);
        dest.writeString(doCommentId);
        dest.writeString(doCommentName);
        dest.writeString(doCommentPortrait);
        dest.writeString(beCommentedId);
        dest.writeString(beCommentedName);
        dest.writeInt(identity);
        dest.writeInt(subordinateQualifiedNum);
        dest.writeInt(position);
        dest.writeStringList(images);
        // Each bean is written whole by Java serialization, so every field inside it must itself
        // be serializable; all of them are Strings.
        dest.writeSerializable(properties);
        dest.writeSerializable(pingLunRen);
        dest.writeSerializable(beiPingLunRen);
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
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            // The array is returned empty, with every slot null.
            return new CommentInfo[size];
        }
    };

    /**
     * Serializable, not Parcelable, so writeToParcel can store it with writeSerializable.
     */
    public static class PropertiesBean implements Serializable {
        private String docId;
        private String title;
        private String thumbnail;

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Four string fields, serialized as a whole inside the comment's parcel.
     */
    public static class PingLunRenBean implements Serializable {
        private String pingLunRen_id;
        private String pingLunRen_name;
        private String pingLunRen_thumbnail;
        private String pingLunRen_status;

        public String getPingLunRen_id() {
            return pingLunRen_id;
        }

        public void setPingLunRen_id(String pingLunRen_id) {
            this.pingLunRen_id = pingLunRen_id;
        }

        public String getPingLunRen_name() {
            return pingLunRen_name;
        }

        public void setPingLunRen_name(String pingLunRen_name) {
            this.pingLunRen_name = pingLunRen_name;
        }

        public String getPingLunRen_thumbnail() {
            return pingLunRen_thumbnail;
        }

        public void setPingLunRen_thumbnail(String pingLunRen_thumbnail) {
            this.pingLunRen_thumbnail = pingLunRen_thumbnail;
        }

        public String getPingLunRen_status() {
            return pingLunRen_status;
        }

        public void setPingLunRen_status(String pingLunRen_status) {
            this.pingLunRen_status = pingLunRen_status;
        }
    }

    /**
     * Holds one string and, like the other beans, rides in the parcel by Java serialization.
     */
    public static class BeiPingLunRenBean implements Serializable {
        private String beiPingLunRen_name;

        public String getBeiPingLunRen_name() {
            return beiPingLunRen_name;
        }

        public void setBeiPingLunRen_name(String beiPingLunRen_name) {
            this.beiPingLunRen_name = beiPingLunRen_name;
        }
    }
}
