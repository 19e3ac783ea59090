/*
 * Groups the click callbacks an adapter uses to hand taps back to its screen. The callbacks differ
 * only in what they pass along with the position: nothing, a String, an Object, or an item's id,
 * status and url.
 */
package com.miretor.dc.buildinterface;

/**
 * Click callbacks from the RecyclerView adapters to their screen.
 */
public interface RecycleItemCheckInterface {

    /**
     * 条目点击
     */
    interface OnItemCheckListener {
        void onItemClick(int position);
    }

    /**
     * 条目中的控件点击，带回一个值（如上传类型、链接）
     */
    interface OnViewCheckListener {
        void onViewClick(int position, String value);
    }

    /**
     * 选择条目，带回该条目的数据
     */
    interface OnItemChooseListener {
        void onItemClick(int position, Object object);
    }

    /**
     * 认证条目点击
     */
    interface OnItemChooseAuthItemListener {
        void onItemClick(int position, String id, int status, String url);
    }

    /**
     * 条目中的控件点击，带回该条目的数据
     */
    interface OnViewCheckForBeanListener {
        void onViewClick(int position, Object bean);
    }
}
