package com.miretor.dc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landetro.fast.library.network.NetWorkManager;
import com.landetro.fast.library.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.server.BackendServer;

/**
 * Test helpers: the stand-in server in-process, and waiting on the main looper while the
 * background calls run.
 */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in once and points the app at it; call it from @BeforeClass, before
     * MyApplication.onCreate reads the setting.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("dc.server", server.baseUrl());
            System.setProperty("dc.oss", server.ossEndpoint());
        }
        return server;
    }

    /** Logs the user in as the app would keep it (registering them on the stand-in with password "123456"). */
    public static void loginAs(String mobile) {
        String token = server().addUser(mobile, "123456");
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "isLogin", true);
        SPUtil.put(app, "token", token);
        SPUtil.put(app, "uid", server.userField(mobile, "uid"));
        SPUtil.put(app, "salt", server.userField(mobile, "salt"));
        SPUtil.put(app, "userName", mobile);
    }

    /** Runs the steps with the phone offline (the app's requests go to a closed port), then back online. */
    public static void offline(Runnable steps) {
        pointedAt("http://127.0.0.1:1/index.php/", steps);
    }

    /** Runs the steps with a backend that gives this reply to every request, then back on the stand-in. */
    public static void answering(String reply, Runnable steps) {
        try (MockWebServer web = new MockWebServer()) {
            web.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody(reply);
                }
            });
            pointedAt(web.url("/index.php/").toString(), steps);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void pointedAt(String baseUrl, Runnable steps) {
        NetWorkManager.getInstance().initSpider(baseUrl);
        try {
            steps.run();
        } finally {
            NetWorkManager.getInstance().initSpider(server().baseUrl());
        }
    }

    /**
     * Runs the steps with each request sent there and then, so its reply is already queued on the
     * main looper when the step that sent it returns; then runs the looper and returns what the
     * reply callbacks threw (the app would crash on it).
     */
    public static List<Throwable> repliesQueued(Runnable steps) {
        List<Throwable> thrown = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            steps.run();
            ShadowLooper.idleMainLooper();
        } finally {
            RxJavaPlugins.reset();
        }
        return thrown;
    }

    /** The host's part of a phone: location and phone permissions granted, and a device id. */
    public static void grantPhone() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Creates and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
