/*
 * Holds one comment's fields. CommentListActivity reads only getNickName and getContent from the
 * beans that JsonUtil.getCommentBeanList builds. Only the vote count has a setter; every other
 * field is read-only here.
 */
package com.zenbefen.android.factory.bean;

/** A comment on a content; a reply (fid set) also carries its original's text, author and votes (ori_*). */
public class CommentBean {
    private String id;
    private String fid;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String content_id;
    private String content;
    private String nick_name;
    private String avatar;
    private String useful;
    private String ori_content;
    private String ori_username;
    private String ori_useful;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    /**
     * Returns content_id; the getter's name does not follow the field's name.
     */
    public String getContentID() {
        return content_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns nick_name.
     */
    public String getNickName() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The count of votes. */
    public String getUseful() {
        return useful;
    }

    /**
     * Takes the count as a string, the same type as getUseful returns.
     */
    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getOri_content() {
        return ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public String getOri_useful() {
        return ori_useful;
    }
}
