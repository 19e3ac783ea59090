package com.landetro.fast.library.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时
 */
public class ChangeSMSCodeTimeUtil {
    /**
     * 倒计时总时长(毫秒)
     */
    private static final long TOTAL_TIME = 60 * 1000;

    /**
     * 开始倒计时:按钮不可点击并显示剩余秒数,结束后恢复原文字并可点击
     * <p>
     * Must be called on the main thread; the timer reports on the thread that created it.
     */
    public static void changeSMSCodeTime(final TextView tv) {
        final CharSequence originText = tv.getText();
        tv.setEnabled(false);
        new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                tv.setText(originText);
                tv.setEnabled(true);
            }
        }.start();
    }
}
