package com.landetro.fast.library.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态监听,断网时提示用户
 * <p>
 * CONNECTIVITY_ACTION is sticky and BaseActivity registers on every resume, so one state can be
 * delivered many times: the toast shows only when the state turns to disconnected, and nothing
 * shows while connected.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * 上一次的网络状态,所有页面共用
     */
    private static Boolean lastConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && !Boolean.FALSE.equals(lastConnected)) {
            Toast.makeText(context.getApplicationContext(), "网络连接已断开,请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        lastConnected = connected;
    }
}
