/*
 * Taps the home tab's trophy and expects AwjJsWebActivity to open the ranking page. The page's
 * WebView is found by searching its view tree. The test then waits until that WebView loads the
 * server's h5/ranking.html URL. It also checks that the same URL came in as the intent's url
 * extra.
 */
package com.pelvotec.cn.activity.main.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.AwjJsWebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ranking-web: the home tab's trophy opens the ranking board, the H5 page at base info's
 * rankingUrl, in the app's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void trophyOpensRankingPage() {
        Activity main = AppTestSupport.registerNewUser("13800006051");
        AppTestSupport.click(main.findViewById(R.id.iv_bang));
        Activity web = AppTestSupport.waitForNext(main, AwjJsWebActivity.class);
        WebView webView = find(web.getWindow().getDecorView());
        String rankingUrl = AppTestSupport.server().getApiUrl() + "h5/ranking.html";
        // Loading starts asynchronously after the activity opens, so the shadow's last loaded URL
        // is polled, not read once.
        AppTestSupport.waitUntil("the ranking page", () -> rankingUrl.equals(shadowOf(webView).getLastLoadedUrl()));
        assertEquals(rankingUrl, web.getIntent().getStringExtra("url"));
    }

    /**
     * Depth-first search in child order; returns the first WebView met, or null if the tree holds
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
