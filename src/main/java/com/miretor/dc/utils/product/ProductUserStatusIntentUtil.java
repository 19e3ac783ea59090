/*
 * Routes the user to a screen chosen by the status code in a StatusAndMessageBean: 200 opens
 * product details, 201 opens ID card authentication and 500 opens the disqualification page. Any
 * other code shows the bean's message as a short toast.
 */
package com.miretor.dc.utils.product;

import android.content.Context;
import android.content.Intent;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;
import com.miretor.dc.ui.activity.product.ProductDetailsActivity;
import com.miretor.dc.ui.activity.product.ProductDisqualificationActivity;
import com.landetro.fast.library.util.SampleUtil;

/**
 * 跳向不同产品页面之前对用户状态的判断
 */
public class ProductUserStatusIntentUtil {

    public static void productTypeIntent(Context context, StatusAndMessageBean bean, String channelCode) {
        // A null bean starts no screen and shows no message.
        if (bean == null) {
            return;
        }

        switch (bean.getStatus()) {
            case 200:
                // channelCode goes into the intent only for the details and disqualification
                // pages; the authentication screen is started with no extras.
                Intent productDetailsIntent = new Intent(context, ProductDetailsActivity.class);
                productDetailsIntent.putExtra("channelCode", channelCode);
                context.startActivity(productDetailsIntent);
                break;
            case 201:
                context.startActivity(new Intent(context, IDCardAuthenticationActivity.class));
                break;
            case 500:
                Intent productDisqualificationIntent = new Intent(context, ProductDisqualificationActivity.class);
                productDisqualificationIntent.putExtra("channelCode", channelCode);
                context.startActivity(productDisqualificationIntent);
                break;
            default:
                SampleUtil.showShort(context, bean.getMsg());
                break;
        }
    }
}
