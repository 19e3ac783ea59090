package com.miretor.dc.ui.activity.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import standin.server.BackendServer;

/**
 * Arranges a user's orders on the stand-in through its own HTTP paths, as the product, auth and
 * card screens would have left them; and small lookups in the order screens.
 */
public final class Orders {
    /** Money and term of each product's first option (the product screen's defaults). */
    private static final String[][] FIRST_OPTION = {
            {"P001", "1000", "7"}, {"P002", "500", "7"}, {"P003", "5000", "3"},
            {"P004", "2000", "1"}, {"P005", "10000", "1"}, {"P006", "1000", "7"}};
    private static int nextMobile = 0;

    private Orders() {
    }

    /** Turns the stand-in's automatic review off for the test, so orders move only as the test says. */
    public static TestRule reviewByHand() {
        return new ExternalResource() {
            @Override
            protected void before() {
                TestSupport.server().setReviewDelayMillis(-1);
            }

            @Override
            protected void after() {
                TestSupport.server().setReviewDelayMillis(3000);
            }
        };
    }

    /** A fresh user, logged in, with the ID check and the product's verification items done. */
    public static String verifiedUser() {
        String mobile;
        do {
            mobile = String.format("1391234%04d", nextMobile++);
        } while (TestSupport.server().userField(mobile, "uid") != null);
        TestSupport.loginAs(mobile);
        post(mobile, "index/Authentication/user_save", "name", "张三", "idcard", "110101199003071234");
        BackendServer server = TestSupport.server();
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            server.setAuthItemDone(mobile, item, true);
        }
        return mobile;
    }

    /** Applies for the product (index/Products/proInfo then api/push/User/pushUserAdd); the order is 待审核. */
    public static String apply(String mobile, String channelCode) {
        String orderNo = post(mobile, "index/Products/proInfo", "channel_code", channelCode)
                .getAsJsonObject().get("order_no").getAsString();
        for (String[] option : FIRST_OPTION) {
            if (option[0].equals(channelCode)) {
                post(mobile, "api/push/User/pushUserAdd", "order_no", orderNo, "channel_code", channelCode,
                        "order_money", option[1], "order_duration", option[2], "order_interest_rate", "5",
                        "order_duration_type", "1");
            }
        }
        return orderNo;
    }

    /** An order approved by review and given a card through the API: 待确认 (6). */
    public static String toConfirm(String mobile, String channelCode, String cardNo) {
        String orderNo = apply(mobile, channelCode);
        TestSupport.server().reviewOrder(orderNo, true);
        bindCard(mobile, orderNo, channelCode, cardNo);
        return orderNo;
    }

    /** An order whose loan was confirmed on a card: 待还款 (11). */
    public static String toRepay(String mobile, String channelCode, String cardNo) {
        String orderNo = toConfirm(mobile, channelCode, cardNo);
        post(mobile, "api/push/Operate/confirmLoanApi", "order_no", orderNo, "channel_code", channelCode,
                "card_no", cardNo);
        return orderNo;
    }

    /** Binds a card with its SMS code (api/push/Card/bindCardApi twice). */
    public static void bindCard(String mobile, String orderNo, String channelCode, String cardNo) {
        String[] common = {"bind_type", "1", "card_no", cardNo, "phone", mobile, "order_no", orderNo,
                "channel_code", channelCode, "is_need_sms", "1"};
        post(mobile, "api/push/Card/bindCardApi", common);
        String code = TestSupport.server().lastSmsCode(mobile);
        String[] withCode = new String[common.length + 2];
        System.arraycopy(common, 0, withCode, 0, common.length);
        withCode[common.length] = "sms_code";
        withCode[common.length + 1] = code;
        post(mobile, "api/push/Card/bindCardApi", withCode);
    }

    /** A POST with the user's token, as the app sends it; the reply's data (its code must be 200). */
    public static JsonElement post(String mobile, String path, String... keysAndValues) {
        return JobSupport.post(path, TestSupport.server().userField(mobile, "token"), keysAndValues);
    }

    /** Row i of a list, once its real adapter replaced the skeleton's, scrolled into view as a user would. */
    public static View row(RecyclerView list, int i) {
        TestSupport.waitUntil(() -> !list.getAdapter().getClass().getName().startsWith("com.ethanhua.skeleton."));
        list.scrollToPosition(i);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
