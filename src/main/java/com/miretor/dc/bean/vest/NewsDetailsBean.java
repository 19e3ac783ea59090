/*
 * Holds one article's title, thumbnail, author nickname, read count and tap target, all as text,
 * in a plain holder with no logic.
 */
package com.miretor.dc.bean.vest;

/**
 * One article. jump_detail is the page opened on tap.
 */
public class NewsDetailsBean {
    private String post_title;
    /**
     * Stored as the text given; nothing here checks that it is a usable image address.
     */
    private String thumbnail;
    private String user_nickname;
    /**
     * The read count is a String, so it is shown as given and never summed or compared here.
     */
    private String post_hits;//阅读数
    private String jump_detail;

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getPost_hits() {
        return post_hits;
    }

    public void setPost_hits(String post_hits) {
        this.post_hits = post_hits;
    }

    public String getJump_detail() {
        return jump_detail;
    }

    public void setJump_detail(String jump_detail) {
        this.jump_detail = jump_detail;
    }
}
