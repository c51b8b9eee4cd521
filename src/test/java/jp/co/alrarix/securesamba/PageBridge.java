/*
 * Drives the Cordova bridge of the running Cloudium from a test, the way the page script does. The
 * constructor sends gap_init and keeps the returned secret, which every later exec and poll must
 * carry. exec sends one DestinyControls call, poll collects a result queued after that call
 * returned, and both reduce the raw reply with decode.
 */
package jp.co.alrarix.securesamba;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's end of Cordova's bridge on Cloudium's web view, used as cordova.js uses it: prompt()
 * with gap_init, gap:[secret,service,action,callbackId] and gap_poll. Results read back as
 * status and payload in Cordova's encoding (e.g. "S01 sen", "F09 n-2"), "" when none.
 */
public class PageBridge {
    private final WebView view;
    private final WebChromeClient chrome;
    private final String secret;
    /**
     * Pre-incremented into each callbackId, so the first exec uses DestinyControls1 and no two
     * calls on one bridge share an id.
     */
    private int calls;

    /** The bridge of the Cloudium started last, in polling mode. */
    public PageBridge() {
        // Reads Cloudium's static web view, so a Cloudium must be set up before this bridge is
        // built.
        view = (WebView) Cloudium.alrarixWebView.getView();
        chrome = shadowOf(view).getWebChromeClient();
        secret = prompt("", "gap_init:0");
    }

    /** cordova.exec(ok, fail, "DestinyControls", action, args): the result given at once. */
    public String exec(String action, String args) {
        return decode(prompt(args, "gap:[" + secret + ",\"DestinyControls\",\"" + action + "\",\"DestinyControls" + ++calls + "\"]"));
    }

    /** A result given later, as the page's poll reads it. */
    public String poll() {
        return decode(prompt("0", "gap_poll:" + secret));
    }

    private String prompt(String message, String value) {
        JsPromptResult result = new JsPromptResult(r -> { });
        chrome.onJsPrompt(view, "file:///android_asset/www/index.html", message, value, result);
        return result.getStringResult();
    }

    /** The first queued message without its length and callbackId. */
    private static String decode(String reply) {
        if (reply == null || reply.isEmpty()) {
            return "";
        }
        // The limit of 4 leaves the payload's own spaces intact: pieces length, S01,
        // DestinyControls1 and sen give "S01 sen".
        String[] parts = reply.split(" ", 4);
        return parts[1] + " " + parts[3];
    }
}
