package com.landetro.fast.library.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.sample.MessageCenterActivity;
import com.miretor.dc.ui.adapter.recycle.MessageListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;

/** EmptyRecyclerView shows its empty view when the real list (given back by the skeleton) has no rows. */
@RunWith(RobolectricTestRunner.class)
public class EmptyRecyclerViewTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        // a new user has no messages
        String mobile = "13966660101";
        String token = server.addUser(mobile, "123456");
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "isLogin", true);
        SPUtil.put(app, "token", token);
        SPUtil.put(app, "uid", server.userField(mobile, "uid"));
        SPUtil.put(app, "userName", mobile);

        Activity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class)).setup().get();
        EmptyRecyclerView list = center.findViewById(R.id.act_msg_center_rcv);
        TestSupport.waitUntil(() -> list.getAdapter() instanceof MessageListAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, center.findViewById(R.id.view_empty).getVisibility());
        assertEquals("暂无消息\n\n", ((TextView) center.findViewById(R.id.view_empty_tv)).getText().toString());
    }
}
