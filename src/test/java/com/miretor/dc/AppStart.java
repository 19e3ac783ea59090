package com.miretor.dc;

import android.app.Activity;
import android.content.Intent;

import com.miretor.dc.ui.activity.sample.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start (README): runs the app from its launcher against the stand-in server in the host
 * (Robolectric) and prints the screen it reaches. Not a test: run it with
 * {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("stand-in server: " + TestSupport.server().baseUrl());
    }

    @Test
    public void start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = TestSupport.waitForStarted(welcome);
        Activity main = TestSupport.launch(next);
        // let the screen's first requests come back
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        List<String> texts = TestSupport.texts(main.getWindow().getDecorView());
        System.out.println("activity: " + main.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
