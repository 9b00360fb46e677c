/*
 * A serializable post: id, text content, image and video arrays, an absObj string, source and
 * publish codes, an attached Coupon, author User, creation time, praises, comments and counts.
 * Three booleans, isPraise, showInput and isReply, sit alongside these. isPraise has two getters
 * and two setters on one field, and isReply has two getters, so the different names never
 * disagree. toString lists every field and prints the arrays through Arrays.toString.
 */
package com.privolin.pplive.model;

import java.io.Serializable;
import java.util.Arrays;

public class UserDynamic implements Serializable {

    private long dmId;

    /**
     * 内容
     */
    private String content;

    /**
     * Arrays are stored and returned as the same reference, so writing into the array from getImgs
     * or getVideos changes this object's contents.
     */
    private String[] imgs;

    private String[] videos;

    private String absObj;

    private int source;

    private int publish;

    private Coupon coupon;

    private User user;

    private long crtime;

    private Praises praises;

    private CommentsList comments;

    private DynamicCount dynamicCount;

    private boolean isPraise;

    private boolean showInput;

    private boolean isReply;

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String[] getVideos() {
        return videos;
    }

    public void setVideos(String[] videos) {
        this.videos = videos;
    }

    public String getAbsObj() {
        return absObj;
    }

    public void setAbsObj(String absObj) {
        this.absObj = absObj;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public Praises getPraises() {
        return praises;
    }

    public void setPraises(Praises praises) {
        this.praises = praises;
    }

    public CommentsList getComments() {
        return comments;
    }

    public void setComments(CommentsList comments) {
        this.comments = comments;
    }

    public DynamicCount getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(DynamicCount dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /**
     * getIsPraise and isPraise return the same field, and setIsPraise and setPraise both write it,
     * so a change made through one name is seen through the other.
     */
    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isShowInput() {
        return showInput;
    }

    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    /**
     * isReply can be read through getIsReply or isReply, but setIsReply is its only writer.
     */
    public boolean getIsReply() {
        return isReply;
    }

    public void setIsReply(boolean reply) {
        isReply = reply;
    }

    public boolean isReply() {
        return isReply;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as null and otherwise lists its elements, for
        // example imgs=[a.jpg, b.jpg]; nested objects print through their own toString.
        return "UserDynamic{" +
                "dmId=" + dmId +
                ", content='" + content + '\'' +
                ", imgs=" + Arrays.toString(imgs) +
                ", videos=" + Arrays.toString(videos) +
                ", absObj='" + absObj + '\'' +
                ", source=" + source +
                ", publish=" + publish +
                ", coupon=" + coupon +
                ", user=" + user +
                ", crtime=" + crtime +
                ", praises=" + praises +
                ", comments=" + comments +
                ", dynamicCount=" + dynamicCount +
                ", isPraise=" + isPraise +
                ", showInput=" + showInput +
                ", isReply=" + isReply +
                '}';
    }
}
