/*
 * Holds one note's id, content and creation time as a plain holder; create_time stays text, and an
 * id that was never set reads 0.
 */
package com.miretor.dc.bean.vest;

/**
 * One note. id is an int.
 */
public class NoteDetailsBean {
    private int id;
    private String post_content;
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
