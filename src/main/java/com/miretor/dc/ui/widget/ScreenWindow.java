/*
 * Shows a full-width filter popup with two tag groups, each limited to one selected tag, and
 * reports the selected index in each group. updateQuotaTag and updateTermTag each build a tag
 * adapter over their list and preselect the first tag. Reset returns both groups to their first
 * tag. Submit collects the two selections, closes the popup and passes both indexes to the
 * listener. Selected tags get the rectangle_orange_fill_8 background with white text, and
 * unselected tags get the gray rectangle with theme gray text.
 */
package com.miretor.dc.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.landetro.fast.library.widget.flowLayout.FlowLayout;
import com.landetro.fast.library.widget.flowLayout.TagAdapter;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

public class ScreenWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    private ChooseScreenListener mListener;

    private TagFlowLayout mQuotaTL;

    private TagFlowLayout mTermTL;

    private TagAdapter<SampleKeyValueBean> mQuotaAdapter;

    private TagAdapter<SampleKeyValueBean> mTermAdapter;

    public interface ChooseScreenListener {
        void chooseResult(int quotaPosition, int termPosition);
    }

    public ScreenWindow(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    private void setView() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_screen_window, null, false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        initView(view);
    }

    private void initView(View view) {
        mQuotaTL = view.findViewById(R.id.widget_screen_quota_tfl);
        mTermTL = view.findViewById(R.id.widget_screen_term_tfl);
        view.findViewById(R.id.widget_screen_reset_tv).setOnClickListener(this);
        view.findViewById(R.id.widget_screen_submit_tv).setOnClickListener(this);
    }

    /**
     * Limits the quota group to one selected tag, which submit relies on when it reads the
     * selection. This runs on every update, before the new adapter is set.
     */
    private void initQuotaTagFlowLayout() {
        mQuotaTL.setPadding(1, 1, 1, 1);
        mQuotaTL.setMaxSelectCount(1);
    }

    private void initTermTagFlowLayout() {
        mTermTL.setPadding(1, 1, 1, 1);
        mTermTL.setMaxSelectCount(1);
    }

    /**
     * Replaces the quota adapter on each call and selects position 0 as the default.
     */
    public void updateQuotaTag(List<SampleKeyValueBean> data) {
        initQuotaTagFlowLayout();
        final Resources resources = context.getResources();
        mQuotaAdapter = new TagAdapter<SampleKeyValueBean>(data) {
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
        mQuotaTL.setAdapter(mQuotaAdapter);
        mQuotaAdapter.setSelectedList(0);
    }

    /**
     * Mirrors updateQuotaTag for the term group, with the same one-tag limit, the same styling and
     * the same default selection of position 0.
     */
    public void updateTermTag(List<SampleKeyValueBean> data) {
        initTermTagFlowLayout();
        final Resources resources = context.getResources();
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
        mTermAdapter.setSelectedList(0);
    }

    public void setOnScreenResultListener(ChooseScreenListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_screen_reset_tv:
                // Reset re-selects the first tag in each group. Both update methods must have run
                // before this is pressed, because it uses both adapters.
                mQuotaAdapter.setSelectedList(0);
                mTermAdapter.setSelectedList(0);
                break;
            case R.id.widget_screen_submit_tv:
                // A value of -1 means no selection. The loop keeps the last entry, which under the
                // one-tag limit is the single selected index. For example, a selected set of {2}
                // gives quotaPosition 2, while an empty set leaves it at -1.
                int quotaPosition = -1;
                for (Integer p : mQuotaTL.getSelectedList()) {
                    quotaPosition = p;
                }

                int termPosition = -1;
                for (Integer p : mTermTL.getSelectedList()) {
                    termPosition = p;
                }
                // The popup closes only when a listener is set, so without one, submit leaves it
                // open and reports nothing.
                if (mListener != null) {
                    dismiss();
                    mListener.chooseResult(quotaPosition, termPosition);
                }
                break;
            default:
                break;
        }
    }

}
