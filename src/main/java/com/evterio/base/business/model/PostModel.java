// one post of a circle module as the server sends it.
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Besides being filled from JSON through its setters, it implements Android's Parcelable, so a
 * post can be written into a Parcel, for example as an Intent or Bundle extra, and rebuilt through
 * CREATOR on the other side.
 */
public class PostModel implements Parcelable {
    private String postId;
    private String type;
    private String circleId;
    private String companyId;
    private String userId;
    private String userName;
    private String content;
    private String ctime;
    private String releaseName;
    private String releasePortrait;
    private String releaseType;
    private int isTop;
    private int commentNum;
    private int likeNum;
    private int supportNum;
    /**
     * images, videos and parents are lists of plain strings; each may be null when absent, and
     * that null survives a parcel round trip.
     */
    private List<String> images;
    private List<String> videos;
    private List<String> parents;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleasePortrait() {
        return releasePortrait;
    }

    public void setReleasePortrait(String releasePortrait) {
        this.releasePortrait = releasePortrait;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument one, and
     * bean-style parsers and callers build an empty post this way before calling the setters.
     */
    public PostModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: eleven strings, four ints,
     * then three string lists. Parcel values carry no names, so adding, removing or reordering a
     * field on one side only shifts every later value; for example, a new string written before
     * isTop would make isTop read bytes of that string.
     */
    protected PostModel(Parcel in) {
        postId = in.readString();
        type = in.readString();
        circleId = in.readString();
        companyId = in.readString();
        userId = in.readString();
        userName = in.readString();
        content = in.readString();
        ctime = in.readString();
        releaseName = in.readString();
        releasePortrait = in.readString();
        releaseType = in.readString();
        isTop = in.readInt();
        commentNum = in.readInt();
        likeNum = in.readInt();
        supportNum = in.readInt();
        // createStringArrayList returns null for a list that writeStringList wrote as null, and a
        // new ArrayList otherwise, so the rebuilt post holds its own lists, not the sender's.
        images = in.createStringArrayList();
        videos = in.createStringArrayList();
        parents = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(type);
        dest.writeString(circleId);
        dest.writeString(companyId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(content);
        dest.writeString(ctime);
        dest.writeString(releaseName);
        dest.writeString(releasePortrait);
        dest.writeString(releaseType);
        dest.writeInt(isTop);
        dest.writeInt(commentNum);
        dest.writeInt(likeNum);
        dest.writeInt(supportNum);
        // writeStringList stores a length first, with a marker for null, which lets
        // createStringArrayList on the reading side tell null from empty.
        dest.writeStringList(images);
        dest.writeStringList(videos);
        dest.writeStringList(parents);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which matches what is written here: only
        // strings, ints and string lists.
        return 0;
    }

    /**
     * Android looks up a public static field named exactly CREATOR when it unparcels a PostModel,
     * so renaming it or making it non-static breaks reading.
     */
    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel in) {
            return new PostModel(in);
        }

        @Override
        public PostModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel code to fill, used
            // when arrays of posts are unparceled.
            return new PostModel[size];
        }
    };
}
