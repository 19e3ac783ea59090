package com.miretor.dc.bean.vest;

import java.util.List;

/**
 * Vest home page: one banner image and the article list.
 */
public class VestHomeInfoBean {
    private String thumb_logo;//banner图片
    private List<NewsDetailsBean> list;

    public String getThumb_logo() {
        return thumb_logo;
    }

    public void setThumb_logo(String thumb_logo) {
        this.thumb_logo = thumb_logo;
    }

    public List<NewsDetailsBean> getList() {
        return list;
    }

    public void setList(List<NewsDetailsBean> list) {
        this.list = list;
    }
}
