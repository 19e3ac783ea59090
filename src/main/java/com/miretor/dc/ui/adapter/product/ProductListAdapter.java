/*
 * Renders product cards: logo, name, applicant count, amount, term, interest, an
 * interest-and-advertisement line, colored tag chips, an apply button styled by a status flag, and
 * an optional explanation line built from label strings. Data arrives through update, and each
 * bind fills a card from the bean at its position and tags the row with that position. A single
 * click listener attached at inflation reads the tag back, looks up the bean and passes three of
 * its fields to ChooseProductListener. The constructor flag shows or hides the explanation block
 * for all cards together.
 */
package com.miretor.dc.ui.adapter.product;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.util.StringUtil;
import com.landetro.fast.library.widget.flowLayout.FlowLayout;
import com.landetro.fast.library.widget.flowLayout.TagAdapter;
import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.HomeProductListViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ProductListDetailsBean> data;
    private ChooseProductListener mListener;
    //true 显示申请说明
    private boolean isDisPlayExPlain;


    /**
     * The explanation flag is fixed for the adapter's lifetime; it cannot be changed per card.
     */
    public ProductListAdapter(Context context, boolean isDisPlayExPlain) {
        this.context = context;
        this.isDisPlayExPlain = isDisPlayExPlain;
    }

    public void update(List<ProductListDetailsBean> content) {
        this.data = content;
        notifyDataSetChanged();
    }

    public void setOnChooseProductListener(ChooseProductListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public HomeProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_introduce_apply, parent, false);
        // One listener serves every row and depends on the position tag that onBindViewHolder
        // writes.
        view.setOnClickListener(this);

        return new HomeProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeProductListViewHolder holder, int position) {
        ProductListDetailsBean bean = data.get(position);

        Resources resources = context.getResources();

        String pro_logo = bean.getPro_logo();
        // Only a non-empty logo URL is loaded. icon_default is the placeholder, the error image
        // and what a card without a logo shows.
        if (!StringUtil.isEmpty(pro_logo)) {
            GlideManager.getInstance().loadImg(pro_logo, R.drawable.icon_default, R.drawable.icon_default, holder.mProductIV);
        } else {
            holder.mProductIV.setImageResource(R.drawable.icon_default);
        }

        holder.mProductNameTV.setText(String.valueOf(bean.getProduct_nick()));
        holder.mProductApplyNumTV.setText(bean.getApplycount());
        holder.mProductMoneyTV.setText(String.valueOf(bean.getApply_money()));
        holder.mProductTermTV.setText(String.valueOf(bean.getApply_duration()));
        holder.mProductInterestTV.setText(String.valueOf(bean.getInterest_detail()));
        // Joins the two fields with a tab on each side of a bar; interest "0.05%" and
        // advertisement "fast" give "0.05%\t|\tfast", and a null field shows as "null" through
        // string concatenation.
        holder.mProductAdvertisementTV.setText(bean.getInterest_detail() + "\t|\t" + bean.getAdvertisement());

        //标签
        initLabelTagFlowLayout(holder.mProductLabelView, bean.getProduct_ad());

        holder.mProductApplyTV.setText(String.valueOf(bean.getNote_msg()));

        // Status 0 gets the outlined orange background with dark orange text, and any other value
        // gets the filled background with white text. Both branches set background and color
        // because holders are reused.
        if (bean.getNote_status() == 0) {
            holder.mProductApplyTV.setBackground(resources.getDrawable(R.drawable.rou_rec_product_apply_orange));
            holder.mProductApplyTV.setTextColor(resources.getColor(R.color.orange_dark));
        } else {
            holder.mProductApplyTV.setBackground(resources.getDrawable(R.drawable.rou_rec_product_apply_orange_fill));
            holder.mProductApplyTV.setTextColor(resources.getColor(R.color.white));
        }

        // The text and its companion view are toggled together; GONE also removes the space they
        // take.
        if (isDisPlayExPlain) {
            holder.mProductExPlainTV.setVisibility(View.VISIBLE);
            holder.mProductExPlain.setVisibility(View.VISIBLE);
            //申请说明
            String[] labels = bean.getAdvlabel();
            // Joins the labels with commas and trims the trailing one: ["A","B"] builds "A,B," and
            // then shows "A,B". An empty array stays "", and null labels clear the text so a
            // reused card does not keep the previous explanation.
            if (labels != null) {
                int labelCount = labels.length;
                String joined = "";
                for (int i = 0; i < labelCount; i++) {
                    joined += labels[i] + ",";
                }
                String explain = joined.isEmpty() ? joined : joined.substring(0, joined.length() - 1);
                holder.mProductExPlainTV.setText(explain);
            } else {
                holder.mProductExPlainTV.setText("");
            }
        } else {
            holder.mProductExPlainTV.setVisibility(View.GONE);
            holder.mProductExPlain.setVisibility(View.GONE);
        }


        // onClick reads this tag back to find which bean was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from this row's latest bind, and the bean is looked up in the
        // current list.
        int position = (int) v.getTag();
        ProductListDetailsBean bean = data.get(position);


        if (bean != null && mListener != null) {
            // Only apply_type 2 makes the flag true; any other value gives false.
            boolean isApplyType = bean.getApply_type() == 2;
            String apply_reg_url = bean.getApply_reg_url();
            String channel_code = bean.getChannel_code();

            mListener.chooseProduct(isApplyType, apply_reg_url, channel_code);
        }
    }


    /**
     * Makes the flow layout non-selectable (max select count 0), with no outer padding and 3
     * between chips, then fills it with one chip per string. The drawables and colors are fetched
     * again on every call, which means on every bind.
     */
    private void initLabelTagFlowLayout(TagFlowLayout labelView, String[] content) {
        labelView.setMaxSelectCount(0);
        labelView.setPadding(0, 0, 0, 0);
        labelView.setChildViewPadding(3);

        Resources resources = context.getResources();
        final Drawable[] drawables = new Drawable[]{
                resources.getDrawable(R.drawable.rou_rec_product_light_yellow),
                resources.getDrawable(R.drawable.rou_rec_product_light_blue),
                resources.getDrawable(R.drawable.rou_rec_product_light_green),
                resources.getDrawable(R.drawable.rou_rec_product_light_purple)};
        final int[] colors = new int[]{
                resources.getColor(R.color.light_yellow),
                resources.getColor(R.color.light_blue),
                resources.getColor(R.color.light_green),
                resources.getColor(R.color.light_purple)};

        // content must be non-null. An empty array clears the tags of the card bound before.
        if (content.length > 0) {
            labelView.setAdapter(new TagAdapter<String>(content) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_label, null, false);
                    TextView textView = view.findViewById(R.id.view_product_label_tv);
                    textView.setText(s);
                    // Chip styles cycle through four matching background and text color pairs; the
                    // fifth chip (position 4) uses 4 % 4 = 0 and gets yellow again.
                    int colorIndex = position % 4;
                    textView.setBackground(drawables[colorIndex]);
                    textView.setTextColor(colors[colorIndex]);
                    return view;
                }
            });
        } else {
            labelView.setAdapter(null);
        }
    }

    /**
     * Builds plain gray text items with no background and appends a full-width comma to every item
     * but the last: ["A","B","C"] shows "A，", "B，", "C". Unlike the label helper, an empty array
     * leaves the layout's previous adapter in place.
     */
    private void initExplainTagFlowLayout(TagFlowLayout explainView, String[] content) {
        explainView.setMaxSelectCount(0);
        explainView.setPadding(0, 0, 0, 0);

        Resources resources = context.getResources();
        final int textColor = resources.getColor(R.color.theme_gray);

        if (content.length > 0) {
            explainView.setAdapter(new TagAdapter<String>(content) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_label, null, false);
                    TextView textView = view.findViewById(R.id.view_product_label_tv);
                    textView.setBackground(null);
                    textView.setTextColor(textColor);
                    // setTextSize(float) takes scaled pixels, so 15 follows the user's font scale.
                    textView.setTextSize(15);
                    if (position != content.length - 1) {
                        textView.setText(s + "，");
                    } else {
                        textView.setText(s);
                    }
                    return view;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero cards until update supplies a non-null list.
        return data == null ? 0 : data.size();
    }


    class HomeProductListViewHolder extends RecyclerView.ViewHolder {

        private ImageView mProductIV;
        private TextView mProductNameTV;
        private TagFlowLayout mProductLabelView;
        private TextView mProductApplyNumTV;
        private TextView mProductMoneyTV;
        private TextView mProductTermTV;
        private TextView mProductInterestTV;
        private TextView mProductAdvertisementTV;

        private TextView mProductApplyTV;

        private TextView mProductExPlainTV;

        private View mProductExPlain;

        HomeProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            mProductIV = itemView.findViewById(R.id.view_product_introduce_apply_product_iv);
            mProductNameTV = itemView.findViewById(R.id.view_product_introduce_apply_product_name_tv);
            mProductLabelView = itemView.findViewById(R.id.view_product_introduce_apply_product_label_tfl);
            mProductApplyNumTV = itemView.findViewById(R.id.view_product_introduce_apply_product_apply_num_tv);
            mProductMoneyTV = itemView.findViewById(R.id.view_product_introduce_apply_product_money_tv);
            mProductTermTV = itemView.findViewById(R.id.view_product_introduce_apply_product_term_tv);
            mProductInterestTV = itemView.findViewById(R.id.view_product_introduce_apply_product_interest_tv);
            mProductAdvertisementTV = itemView.findViewById(R.id.view_product_introduce_apply_product_advertisement_tv);

            mProductApplyTV = itemView.findViewById(R.id.view_product_introduce_apply_product_apply_tv);

            mProductExPlainTV = itemView.findViewById(R.id.view_product_introduce_apply_product_explain_tv);

            mProductExPlain = itemView.findViewById(R.id.view_product_introduce_apply_product_explain);
        }
    }


    /**
     * Implemented by the host to act on a card tap; isApplyType is true only for apply_type 2, and
     * the URL and channel code are passed from the bean unchanged.
     */
    public interface ChooseProductListener {
        void chooseProduct(boolean isApplyType, String applyRegUrl, String channelCode);
    }

}
