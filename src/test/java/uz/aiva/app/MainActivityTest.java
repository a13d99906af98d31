package uz.aiva.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchServesIndexHtml() throws Exception {
        // A WebView package is registered with Robolectric's shadow before the activity is built,
        // so it is already in place while setup() runs.
        var webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "140";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("https://localhost", activity.getBridge().getWebView().getUrl());
        // The proxy answers getUrl with the root URL; every other call returns an empty map, so
        // getRequestHeaders yields no headers.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        // The whole body is read and decoded with the platform default charset.
        var html = activity.getBridge().getLocalServer().shouldInterceptRequest(request).getData().readAllBytes();
        assertTrue(new String(html).contains("<title>AIVA"));
    }
}
