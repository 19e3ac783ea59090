/*
 * A white filter panel with two single-choice tag rows, quota and term, plus reset and submit
 * buttons. Callers fill each row through the chainable updateQuotaTag and updateTermTag, and
 * register a listener. mQuotaSelect and mTermSelect are indexes into the two data lists and are
 * shared by the update methods, reset and submit. Reset reselects the first tag in both rows.
 * Submit reads each row's selected index and reports the keys of those entries. Reset uses both
 * adapters, so both update methods must have run before it is clicked.
 */
package com.miretor.dc.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.landetro.fast.library.widget.flowLayout.FlowLayout;
import com.landetro.fast.library.widget.flowLayout.TagAdapter;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Comments: 产品筛选界面
 */
public class ProductScreenView extends LinearLayout implements
        View.OnClickListener {

    /**
     * When this is null, submit still stores the selected indexes but reports nothing.
     */
    private ChooseScreenListener mListener;

    private TagFlowLayout mQuotaTL, mTermTL;

    /**
     * Both adapters are rebuilt on every update call. The reset button uses both, so each row must
     * have been filled first.
     */
    private TagAdapter<SampleKeyValueBean> mQuotaAdapter, mTermAdapter;

    /**
     * Submit turns the selected index of each row into the key of the entry at that position.
     */
    private List<SampleKeyValueBean> quotaData, termData;

    /**
     * Indexes into quotaData and termData. The default of 0 preselects the first tag. Reset and a
     * new tag list go back to 0; submit stores the chosen tag.
     */
    private int mQuotaSelect = 0, mTermSelect = 0;

    /**
     * Each of the four constructors ends in init, so the layout is inflated and the buttons are
     * wired however the view is created.
     */
    public ProductScreenView(Context context) {
        super(context);
        init(context);
    }

    public ProductScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductScreenView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductScreenView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        setBackgroundColor(Color.WHITE);

        // The layout is inflated into this view. It has to come before initView, whose
        // findViewById calls search it.
        inflate(context, R.layout.widget_screen_window, this);

        initView();
    }


    private void initView() {
        mQuotaTL = findViewById(R.id.widget_screen_quota_tfl);
        mTermTL = findViewById(R.id.widget_screen_term_tfl);

        findViewById(R.id.widget_screen_reset_tv).setOnClickListener(this);
        findViewById(R.id.widget_screen_submit_tv).setOnClickListener(this);

    }

    /**
     * 额度选择
     */
    private void initQuotaTagFlowLayout() {
        mQuotaTL.setPadding(1, 1, 1, 1);
        // Limiting each row to one selected tag means submit's loop over the selected set sees at
        // most one index.
        mQuotaTL.setMaxSelectCount(1);
    }

    /**
     * 期限选择
     */
    private void initTermTagFlowLayout() {
        mTermTL.setPadding(1, 1, 1, 1);
        mTermTL.setMaxSelectCount(1);
    }


    /**
     * Returns this so the calls can be chained with updateTermTag and setOnScreenResultListener.
     */
    public ProductScreenView updateQuotaTag(List<SampleKeyValueBean> data) {
        quotaData = data;
        mQuotaSelect = 0;
        initQuotaTagFlowLayout();

        final Resources resources = getResources();
        // getView builds a gray-bordered, gray-text TextView of size 13 for each entry's value.
        // onSelected switches a tag to an orange fill with white text, and unSelected restores the
        // gray look.
        mQuotaAdapter = new TagAdapter<SampleKeyValueBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, SampleKeyValueBean sampleKeyValueBean) {
                // Each tag loads its own drawable, so changing one tag's background does not touch
                // the others.
                Drawable drawable = resources.getDrawable(R.drawable.rectangle_gray);
                int color = resources.getColor(R.color.theme_gray);

                TextView textView = new TextView(parent.getContext());
                textView.setBackground(drawable);
                textView.setText(sampleKeyValueBean.getValue());
                textView.setTextSize(13);
                textView.setTextColor(color);
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                Drawable drawable = resources.getDrawable(R.drawable.rectangle_orange_fill_8);
                int color = resources.getColor(R.color.white);

                view.setBackground(drawable);
                ((TextView) view).setTextColor(color);

                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                Drawable drawable = resources.getDrawable(R.drawable.rectangle_gray);
                int color = resources.getColor(R.color.theme_gray);
                view.setBackground(drawable);
                ((TextView) view).setTextColor(color);
                super.onSelected(position, view);
                super.unSelected(position, view);
            }
        };

        mQuotaTL.setAdapter(mQuotaAdapter);
        // An index into the old list means nothing in the new one, so the first tag is selected.
        mQuotaAdapter.setSelectedList(mQuotaSelect);
        return this;
    }

    /**
     * Same as updateQuotaTag, but for the term row, its data and its selection index.
     */
    public ProductScreenView updateTermTag(List<SampleKeyValueBean> data) {
        termData = data;
        mTermSelect = 0;
        initTermTagFlowLayout();

        final Resources resources = getResources();
        mTermAdapter = new TagAdapter<SampleKeyValueBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, SampleKeyValueBean sampleKeyValueBean) {
                Drawable drawable = resources.getDrawable(R.drawable.rectangle_gray);
                int color = resources.getColor(R.color.theme_gray);

                TextView textView = new TextView(parent.getContext());
                textView.setBackground(drawable);
                textView.setText(sampleKeyValueBean.getValue());
                textView.setTextSize(13);
                textView.setTextColor(color);
                return textView;
            }

            @Override
            public void onSelected(int position, View view) {
                Drawable drawable = resources.getDrawable(R.drawable.rectangle_orange_fill_8);
                int color = resources.getColor(R.color.white);

                view.setBackground(drawable);
                ((TextView) view).setTextColor(color);

                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                Drawable drawable = resources.getDrawable(R.drawable.rectangle_gray);
                int color = resources.getColor(R.color.theme_gray);
                view.setBackground(drawable);
                ((TextView) view).setTextColor(color);
                super.onSelected(position, view);
                super.unSelected(position, view);
            }
        };

        mTermTL.setAdapter(mTermAdapter);
        // The first term tag is selected whenever a new list arrives, because the old index does
        // not carry over.
        mTermAdapter.setSelectedList(mTermSelect);
        return this;
    }


    public ProductScreenView setOnScreenResultListener(ChooseScreenListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 点击事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_screen_reset_tv://重置
                // Reset only changes the fields and the highlighted tags. It does not call the
                // listener, so the caller learns of the change only on the next submit.
                mQuotaSelect = 0;
                mTermSelect = 0;
                mQuotaAdapter.setSelectedList(mQuotaSelect);
                mTermAdapter.setSelectedList(mTermSelect);
                break;
            case R.id.widget_screen_submit_tv://确定
                // The loop keeps the last index in the selected set, which is the only one. If no
                // tag is selected, the previous value stays: after an earlier submit stored 2,
                // clearing the quota row and submitting again still uses index 2.
                Set<Integer> quotaSelected = mQuotaTL.getSelectedList();
                Iterator<Integer> quotaIterator = quotaSelected.iterator();
                while (quotaIterator.hasNext()) {
                    mQuotaSelect = quotaIterator.next();
                }

                Set<Integer> termSelected = mTermTL.getSelectedList();
                Iterator<Integer> termIterator = termSelected.iterator();
                while (termIterator.hasNext()) {
                    mTermSelect = termIterator.next();
                }

                // The listener is called only when both lists exist and are non-empty. For
                // example, an empty term list stores the selections but produces no callback.
                if (mListener != null && quotaData != null && termData != null && quotaData.size() > 0 && termData.size() > 0) {

                    // The key sent is that of the entry at the stored index, not the text shown on
                    // the tag.
                    String quotaKey = quotaData.get(mQuotaSelect).getKey();
                    String termKey = termData.get(mTermSelect).getKey();

                    mListener.chooseResult(quotaKey, termKey);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接口：筛选结果
     */
    public interface ChooseScreenListener {

        /**
         * 把当前选择回调给父级
         *
         * @param quotaKey：额度的Key
         * @param termKey：期限的Key
         */
        void chooseResult(String quotaKey, String termKey);
    }
}
