/*
 * Supplies the panels of a drop-down filter menu: position 0 is a single-choice list of key-value
 * items and position 1 is a product screening view. Menu count and titles come from the array
 * given at construction. A choice in either panel goes to the listener together with the panel
 * position. The update methods only fill panels that getView has already built, so data must be
 * pushed after the menu creates its views.
 */
package com.miretor.dc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.ui.view.ProductScreenView;

import java.util.List;

public class DropMenuAdapter implements MenuAdapter {
    private final Context mContext;
    private String[] titles;

    private ProductScreenView productScreenView;
    private SingleListView<SampleKeyValueBean> singleListView;

    private OnFilterDoneListener onFilterDoneListener;

    public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener mOnFilterDoneListener) {
        mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = mOnFilterDoneListener;
    }

    /**
     * Does nothing until getView has created the list for position 0.
     */
    public void updateSingle(List<SampleKeyValueBean> supplierTag) {
        if (null != singleListView) {
            singleListView.setList(supplierTag, 0);
        }
    }

    public void updateProductScreen(List<SampleKeyValueBean> prodFlowTag, List<SampleKeyValueBean> buyTermTag) {
        // Ignored before getView builds the position-1 panel; prodFlowTag goes to the quota tags
        // and buyTermTag to the term tags.
        if (null != productScreenView) {
            productScreenView
                    .updateQuotaTag(prodFlowTag)
                    .updateTermTag(buyTermTag);
        }
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // No bottom margin for any panel.
        return 0;
    }


    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Other positions return whatever child the container holds there, possibly null;
        // positions 0 and 1 get a freshly built view on each call, which also replaces the
        // reference the update methods use.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createSingleListView(position);
                break;
            case 1:
                view = createProductView(position);
                break;
        }

        return view;
    }

    private View createSingleListView(final int position) {
        // Starts with a null list; entries arrive later through updateSingle.
        singleListView = new SingleListView(mContext)
                .adapter(new SimpleTextAdapter<SampleKeyValueBean>(null, mContext) {
                    @Override
                    public String provideText(SampleKeyValueBean sampleKeyValueBean) {
                        return sampleKeyValueBean.getValue();
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // Rows get 15dp padding on the left, top and bottom, and none on the
                        // right.
                        int dp15 = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(dp15, dp15, 0, dp15);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<SampleKeyValueBean>() {
                    @Override
                    public void onItemClick(SampleKeyValueBean sampleKeyValueBean) {
                        // Value comes before key: an item with key "3" and value "Large" sends (0,
                        // "Large", "3").
                        onFilterDoneListener.onFilterDone(position, sampleKeyValueBean.getValue(), sampleKeyValueBean.getKey());
                    }
                });
        return singleListView;
    }

    //产品筛选-规格选择 - 采购期限buy 采购环节flow
    private View createProductView(final int position) {
        productScreenView = new ProductScreenView(mContext)
                .setOnScreenResultListener(new ProductScreenView.ChooseScreenListener() {
                    @Override
                    public void chooseResult(String title, String content) {
                        // Forwards title and content in the slots the list uses for value and key.
                        onFilterDoneListener.onFilterDone(position, title, content);
                    }
                });
        return productScreenView;
    }
}
