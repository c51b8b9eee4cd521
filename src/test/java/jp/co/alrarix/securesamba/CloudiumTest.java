package jp.co.alrarix.securesamba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudiumTest {
    @Test
    public void startLoadsLaunchPage() {
        Cloudium activity = Robolectric.buildActivity(Cloudium.class).setup().get();
        WebView webView = (WebView) Cloudium.alrarixWebView.getView();
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
