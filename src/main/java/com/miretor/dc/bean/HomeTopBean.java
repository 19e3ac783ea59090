/*
 * Carries two lists, banner entries and top-list product entries. Each setter stores the given
 * list reference and each getter returns it, with no copying and no null checks.
 */
package com.miretor.dc.bean;

import com.miretor.dc.bean.product.ProductListDetailsBean;

import java.util.List;

public class HomeTopBean {
    private List<BannerDetailsBean> banner;
    private List<ProductListDetailsBean> top_list;

    public List<BannerDetailsBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerDetailsBean> banner) {
        this.banner = banner;
    }

    public List<ProductListDetailsBean> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<ProductListDetailsBean> top_list) {
        this.top_list = top_list;
    }
}
