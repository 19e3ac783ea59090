/*
 * Adds a banner list and a product list to whatever BasePagingBean provides, both exposed through
 * plain getter and setter pairs.
 */
package com.miretor.dc.bean.product;

import com.miretor.dc.bean.BannerDetailsBean;
import com.miretor.dc.bean.base.BasePagingBean;

import java.util.List;

public class ProductTypeBean extends BasePagingBean {

    /**
     * Both lists are stored by reference and stay null until set.
     */
    private List<BannerDetailsBean> banner;
    private List<ProductListDetailsBean> product_list;

    public List<BannerDetailsBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerDetailsBean> banner) {
        this.banner = banner;
    }

    public List<ProductListDetailsBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductListDetailsBean> product_list) {
        this.product_list = product_list;
    }

}
