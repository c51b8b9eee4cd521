/*
 * Runs one launch of the app under Robolectric, chosen by system properties, and prints what
 * followed. start builds either the reader or Cloudium, idles the main looper so posted work
 * finishes, optionally sends one page action, then hands the activity to report.
 * RecordingWebView's static URL list is the state shared between the two: it fills while the
 * activity starts and report prints it afterwards. report then reads Robolectric's shadows in a
 * fixed order and draws the window, with any open dialog centred over it, into a PNG.
 */
package jp.co.alrarix.securesamba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.alrarix.securesamba.gallery.MobileReaderActivity;
import jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start on its host here (Robolectric): launches Cloudium as the launcher does, or with a
 * VIEW intent for -Duri=..., or the reader (MobileReaderActivity) for -Dpdf=... [-DfileOption=...]
 * as the plugin's openMobileReader starts it; -Daction=... [-Dargs=...] has the page call that plugin
 * action through Cordova's bridge; prints what the app did and saves the window (with a
 * dialog over it) to -Dpng=... (README).
 * Not a test: surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.RecordingWebView.class)
public class AppStart {

    /** Robolectric's web view, noting every URL loaded into it. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so report can read it without the web view instance; URLs stay in load order and
         * nothing in this class clears them.
         */
        static final List<String> urls = new ArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating, so the shadow still tracks the last loaded URL as usual.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    @Test
    public void start() throws Exception {
        // Mounted storage lets the app see external storage as available while it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every device has an ANDROID_ID; Robolectric's has none until one is put.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String pdf = System.getProperty("pdf", "");
        if (!pdf.isEmpty()) {
            MobileReaderActivityTest.androidUrlContent();
            Intent reader = new Intent(RuntimeEnvironment.getApplication(), MobileReaderActivity.class).putExtra("filename", pdf);
            String fileOption = System.getProperty("fileOption", "");
            if (!fileOption.isEmpty()) {
                reader.putExtra("fileOption", fileOption);
            }
            System.out.println("start: the reader for " + pdf + (fileOption.isEmpty() ? "" : " with " + fileOption));
            // setup() takes the activity through create, start and resume; the return keeps the
            // Cloudium path from running as well.
            Activity activity = Robolectric.buildActivity(MobileReaderActivity.class, reader).setup().get();
            ShadowLooper.idleMainLooper();
            report(activity);
            return;
        }
        String uri = System.getProperty("uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClass(RuntimeEnvironment.getApplication(), Cloudium.class);
        System.out.println("start: " + intent.getAction() + " " + uri);
        Activity activity = Robolectric.buildActivity(Cloudium.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) {
            // args defaults to "[]", an empty JSON array, so an action that takes no arguments
            // needs only -Daction.
            System.out.println("page called " + action + ": " + new PageBridge().exec(action, System.getProperty("args", "[]")));
        }
        report(activity);
    }

    /**
     * Collects the texts of shown, non-empty TextViews depth-first, each as " [text]"; a dialog
     * with a title "Error" and a button "OK" gives " [Error] [OK]". Views that are neither text
     * nor groups add "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() && ((TextView) view).length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    static void report(Activity activity) throws Exception {
        for (String url : RecordingWebView.urls) {
            System.out.println((url.startsWith("javascript:") ? "page hook: " : "web view loaded: ") + url);
        }
        System.out.println("finishing: " + activity.isFinishing());
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue and
        // stops at null.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + started);
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toasts: " + ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:" + texts(dialog.getWindow().getDecorView()));
        }
        String png = System.getProperty("png", "");
        if (!png.isEmpty()) {
            View window = activity.getWindow().getDecorView();
            // Math.max keeps both sizes at least 1, since Bitmap.createBitmap rejects a zero width
            // or height from a window that was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            window.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View over = dialog.getWindow().getDecorView();
                // Centres the dialog: a 1080x1920 window under an 800x400 dialog shifts the canvas
                // by (140, 760) before the dialog draws.
                canvas.translate((bitmap.getWidth() - over.getWidth()) / 2f, (bitmap.getHeight() - over.getHeight()) / 2f);
                over.draw(canvas);
            }
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window saved: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }
}
