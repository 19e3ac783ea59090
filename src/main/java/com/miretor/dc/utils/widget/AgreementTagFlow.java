/*
 * Fills a TagFlowLayout with agreement tags, one TextView per AgreementBean. When identifying is
 * non-empty, it is first inserted as an entry with an empty url. Position 0 is drawn in
 * firstTextColor with no click handler, so it acts as a leading label. Later tags are orange_dark
 * and pass their position and url to the listener when tapped.
 */
package com.miretor.dc.utils.widget;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.bean.product.AgreementBean;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.widget.flowLayout.FlowLayout;
import com.landetro.fast.library.widget.flowLayout.TagAdapter;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

/**
 * 产品协议链接标签
 */
public class AgreementTagFlow {

    public static void setAgreement(final Resources resources, final String identifying, final int firstTextColor, final int textSize, final TagFlowLayout productAgreementFlow, final List<AgreementBean> agreementBeenList, final ChooseAgreementItemListener listener) {
        // A max select count of 0 keeps tags from being selected, so a tap reaches only the click
        // listener on each text.
        productAgreementFlow.setMaxSelectCount(0);
        productAgreementFlow.setPadding(0, 0, 0, 0);
        productAgreementFlow.setChildViewPadding(3);

        if (!StringUtil.isEmpty(identifying)) {
            // This changes the caller's list, so a second call with the same list adds another
            // leading entry.
            agreementBeenList.add(0, new AgreementBean(identifying, ""));
        }

        // An empty list sets no adapter, so any adapter set on the layout earlier is kept.
        if (agreementBeenList.size() > 0) {
            productAgreementFlow.setAdapter(new TagAdapter<AgreementBean>(agreementBeenList) {
                @Override
                public View getView(FlowLayout parent, final int position, final AgreementBean agreementBean) {
                    View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_flow_layout, null, false);
                    TextView tv = layout.findViewById(R.id.view_tag_flow_tv);
                    tv.setTextSize(textSize);
                    // Position 0 is treated as the label even when identifying is empty, so in
                    // that case the first real agreement gets no click handler.
                    if (position == 0) {
                        tv.setTextColor(firstTextColor);
                    } else {
                        tv.setTextColor(resources.getColor(R.color.orange_dark));
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.chooseItem(position, agreementBean.getUrl());
                            }
                        });
                    }
                    tv.setText(agreementBean.getName());
                    return layout;
                }
            });
        }
    }

    public interface ChooseAgreementItemListener {
        void chooseItem(int position, String url);
    }

}
