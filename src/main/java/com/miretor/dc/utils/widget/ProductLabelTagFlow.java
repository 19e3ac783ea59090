/*
 * Shows product label strings as unselectable tags in a TagFlowLayout. Each tag is inflated from
 * view_product_label with bright yellow text over a rounded bright yellow background.
 */
package com.miretor.dc.utils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miretor.dc.R;
import com.landetro.fast.library.widget.flowLayout.FlowLayout;
import com.landetro.fast.library.widget.flowLayout.TagAdapter;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

/**
 * 产品标签
 */
public class ProductLabelTagFlow {

    public static void setProductLabel(Context context, TagFlowLayout productLabelFlow, List<String> productLabel) {
        productLabelFlow.setMaxSelectCount(0);
        productLabelFlow.setChildViewPadding(3);

        // The color and drawable are resolved once, and the same Drawable instance is set as the
        // background of every tag view the adapter builds.
        final int color = context.getResources().getColor(R.color.bright_yellow);
        final Drawable drawable = context.getResources().getDrawable(R.drawable.rou_rec_product_bright_yellow);

        productLabelFlow.setPadding(0, 0, 0, 0);

        // An empty list sets no adapter, and a null list throws here.
        if (productLabel.size() > 0) {
            productLabelFlow.setAdapter(new TagAdapter<String>(productLabel) {

                @Override
                public View getView(FlowLayout parent, int position, String label) {
                    View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_label, null, false);
                    TextView tv = layout.findViewById(R.id.view_product_label_tv);
                    tv.setTextColor(color);
                    tv.setBackground(drawable);
                    tv.setText(label);
                    return layout;
                }
            });
        }
    }
}
