/*
 * Opens LoadWebViewActivity on pages served by the test BackendServer and plays the WebView's part
 * by hand. A helper fetches each page over HTTP and calls the activity's WebViewClient and
 * WebChromeClient in the order of a real load. The first test walks the operator authentication
 * page from its form through an empty and a filled service password, to the link that closes the
 * screen. It checks the result on the server through authList. The second test checks which
 * navigations leave the screen open and that certificate errors are cancelled.
 */
package com.landetro.fast.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.landetro.fast.library.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.BackendServer;

/**
 * The web page screen loads the htmlUrl it is given, takes the page title, and closes when
 * the page navigates to a "?success" URL. The WebView is the host's: the test fetches the page
 * from the stand-in and reports it to the clients as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadWebViewActivityTest {
    /**
     * Shared by both tests and fetched once for the class.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    private static LoadWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadWebViewActivity.class);
        intent.putExtra("htmlUrl", url);
        return TestSupport.launch(intent);
    }

    /** What the WebView does with the page (form null: GET, else POST): load it, report its title, finish. Returns the HTML. */
    private static String loadPage(WebView view, String url, String form) {
        ShadowWebView shadow = Shadows.shadowOf(view);
        String html = JobSupport.fetch(url, form);
        shadow.getWebViewClient().onPageStarted(view, url, null);
        // Non-greedy and without DOTALL, so it takes the first title written on one line; a page
        // without one gets no onReceivedTitle call.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) {
            shadow.getWebChromeClient().onReceivedTitle(view, title.group(1));
        }
        // Called last, so checks made after this helper see the state a finished load leaves.
        shadow.getWebViewClient().onPageFinished(view, url);
        return html;
    }

    private static String title(LoadWebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_mid_tv)).getText().toString();
    }

    @Test
    public void h5PageDoesItsWorkAndCloses() {
        TestSupport.loginAs("13900000301");
        String token = server.userField("13900000301", "token");
        String salt = server.userField("13900000301", "salt");
        // as AuthenticationFragment opens the operator item: its rz_url plus the salt
        String url = server.baseUrl() + "h5/operator?from=app&salt=" + salt;
        LoadWebViewActivity activity = open(url);
        WebView view = activity.findViewById(R.id.load_wv);
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        // Before any page load, the title bar shows a placeholder and a loading dialog is up; both
        // change once the page reports in.
        assertEquals("Loading", title(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the page only asks for the service password; its form posts back with the page's params
        String html = loadPage(view, url, null);
        assertEquals("运营商认证", title(activity));
        // The finished load has closed the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(html, html.contains("<form method=\"post\" action=\"" + server.baseUrl() + "h5/operator\">")
                && html.contains("name=\"salt\" value=\"" + salt + "\"") && html.contains("name=\"password\""));
        assertFalse(operatorDone(token));
        // The empty password is posted directly, outside the WebView: the page answers with its
        // prompt and the operator item stays undone.
        String form = "from=app&salt=" + salt + "&password=";
        assertTrue(JobSupport.fetch(server.baseUrl() + "h5/operator", form).contains("请输入服务密码"));
        assertFalse(operatorDone(token));

        // A filled password posted through the page-load path marks the item done and retitles the
        // page.
        html = loadPage(view, server.baseUrl() + "h5/operator", form + "861234");
        assertEquals("运营商认证成功", title(activity));
        assertTrue(operatorDone(token));

        // the user taps "完成", which navigates to ...?success=1
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        // Returning true means the activity handles the success URL itself, here by finishing.
        assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks every group's prodList from authList for the operator_verify item and reports whether
     * its status is 1; when there is no such item, the result is not done.
     */
    private static boolean operatorDone(String token) {
        for (JsonElement group : JobSupport.post("index/Authentication/authList", token).getAsJsonArray()) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("prodList")) {
                if (item.getAsJsonObject().get("rz_code").getAsString().equals("operator_verify")) {
                    return item.getAsJsonObject().get("status").getAsInt() == 1;
                }
            }
        }
        return false;
    }

    @Test
    public void otherNavigationsStayAndCertificateErrorsCancel() {
        String url = server.baseUrl() + "index/page/article?id=1";
        LoadWebViewActivity activity = open(url);
        WebView view = activity.findViewById(R.id.load_wv);
        loadPage(view, url, null);
        assertEquals("如何合理规划个人消费", title(activity));

        WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        // None of these closes the screen: a plain page, a path ending in done, or success as a
        // later query parameter (&success=1). Returning false lets the WebView load each of them.
        assertFalse(client.shouldOverrideUrlLoading(view, server.baseUrl() + "index/page/article?id=2"));
        assertFalse(client.shouldOverrideUrlLoading(view, server.baseUrl() + "index/page/done"));
        assertFalse(client.shouldOverrideUrlLoading(view, server.baseUrl() + "index/page/done?id=1&success=1"));
        assertFalse(activity.isFinishing());

        // A one-element array, because the anonymous handler cannot assign to a local variable.
        boolean[] cancelled = new boolean[1];
        // The SslError is passed as null, so the client must cancel without reading it.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
