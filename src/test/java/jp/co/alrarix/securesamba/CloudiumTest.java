/*
 * Tests what Cloudium does with the intent it starts with: the launcher start, a refused start,
 * file and content URIs for the reader hook, query links for the link hook, and AppDataLink's
 * hand-over. Cloudium keeps its results in static fields such as alrarixWebView, alrarixPath,
 * alrarixLinkParams, alrarixMobileReaderParams and pushNotificationDatas, which the tests read
 * after setup() has run. reset clears two of them before each test. lastUrl reads the static web
 * view, so it reports whichever Cloudium loaded a URL last.
 */
package jp.co.alrarix.securesamba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudiumTest {
    /**
     * The page loaded when the intent gives neither hook anything to do.
     */
    private static final String START = "file:///android_asset/www/index.html";

    /**
     * Static fields can hold a previous test's activity or push data; clearing them lets
     * AppDataLink take its not-running path.
     */
    @Before
    public void reset() {
        Cloudium.mainActivity = null;
        Cloudium.pushNotificationDatas = null;
    }

    static Cloudium start(Intent intent) {
        return Robolectric.buildActivity(Cloudium.class, intent).setup().get();
    }

    static String lastUrl(Cloudium activity) {
        // The static web view is read rather than the passed activity, so call this right after
        // the start it is meant to check.
        return shadowOf((WebView) Cloudium.alrarixWebView.getView()).getLastLoadedUrl();
    }

    @Test
    public void launcherStartLoadsPagePreparesFolderAndStoresToken() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Cloudium activity = start(launcher);

        assertFalse(activity.isFinishing());
        assertEquals(START, lastUrl(activity));
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), Cloudium.alrarixPath);
        // The camera is the second permission in the last request, at index 1.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[1].equals("android.permission.CAMERA"));
        // The start stores the messaging token in regid.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Cloudium.regid);
    }

    @Test
    public void rootManagerInstalledClosesTheApp() {
        PackageInfo rootManager = new PackageInfo();
        // An installed package with this name is enough for Cloudium to finish itself at start.
        rootManager.packageName = "com.topjohnwu.magisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rootManager);

        assertTrue(start(new Intent(Intent.ACTION_MAIN)).isFinishing());
    }

    @Test
    public void viewFileUriHandsThePathToTheReaderHook() {
        Cloudium activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/it's%20a.pdf")));

        // The %20 is decoded to a space and the apostrophe escaped for the JavaScript string
        // literal, while the stored params keep the plain path.
        assertEquals("javascript:$.dm.mobileReader.execute('/sdcard/Download/it\\'s a.pdf')", lastUrl(activity));
        assertEquals("/sdcard/Download/it's a.pdf", Cloudium.alrarixMobileReaderParams);
    }

    /**
     * Answers every query with a single row whose DATA column holds a fixed path, so any content
     * URI under its authority resolves to that path.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Files.FileColumns.DATA});
            cursor.addRow(new Object[] {"/storage/emulated/0/Download/doc.pdf"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void viewContentUriResolvesThePathThroughMediaStoreOrTheFallback() {
        // Registered under media.test, so the first URI below is answered by this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
        Cloudium known = start(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media.test/files/12")));
        assertEquals("javascript:$.dm.mobileReader.execute('/storage/emulated/0/Download/doc.pdf')", lastUrl(known));

        // no provider answers: the path is rebuilt from the storage root and /Android/data
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Cloudium unknown = start(new Intent(Intent.ACTION_VIEW, Uri.parse("content://other.files" + root + "/Android/data/x/a.pdf")));
        assertEquals(root + "/Android/data/x/a.pdf", Cloudium.alrarixMobileReaderParams);
        assertEquals("javascript:$.dm.mobileReader.execute('" + root + "/Android/data/x/a.pdf')", lastUrl(unknown));
    }

    @Test
    public void linkQueryReachesTheLinkHookAndALinkWithoutQueryIsIgnored() {
        // A query of "doc=7&mode=view;extra" reaches the hook as "doc=7&mode=view": everything
        // from the ';' is dropped. An empty query after '?' gives ''.
        Cloudium activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("securesamba://open?doc=7&mode=view;extra")));
        assertEquals("javascript:$.dm.linkURL.execute('doc=7&mode=view')", lastUrl(activity));
        assertEquals("doc=7&mode=view", Cloudium.alrarixLinkParams);
        assertEquals("javascript:$.dm.linkURL.execute('')", lastUrl(start(new Intent(Intent.ACTION_VIEW, Uri.parse("securesamba://open?")))));

        // With no query at all, the start page loads and the link params stay null.
        Cloudium plain = start(new Intent(Intent.ACTION_VIEW, Uri.parse("securesamba://open/doc")));
        assertEquals(START, lastUrl(plain));
        assertNull(Cloudium.alrarixLinkParams);
    }

    @Test
    public void appDataLinkStartsCloudiumWithTheLinkWhenItIsNotRunning() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("securesamba://open?doc=9"));
        // With mainActivity cleared by reset, the trampoline starts Cloudium explicitly in its own
        // package and finishes.
        AppDataLink trampoline = Robolectric.buildActivity(AppDataLink.class, link).setup().get();

        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(Cloudium.class.getName(), started.getComponent().getClassName());
        assertEquals(trampoline.getPackageName(), started.getComponent().getPackageName());
        assertTrue(trampoline.isFinishing());

        start(started);
        // The started Cloudium keeps the whole link URI in pushNotificationDatas under
        // "alrarixURI".
        assertEquals("securesamba://open?doc=9", Cloudium.pushNotificationDatas.getString("alrarixURI"));
    }

    @Test
    public void appDataLinkHandsTheLinkToTheRunningCloudium() throws Exception {
        // One Cloudium is already resumed; the trampoline's intent is then delivered to it through
        // newIntent, as onNewIntent would receive it.
        ActivityController<Cloudium> running = Robolectric.buildActivity(Cloudium.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("securesamba://open?doc=5"));
        Activity trampoline = Robolectric.buildActivity(AppDataLink.class, link).setup().get();

        Intent started = shadowOf(trampoline).getNextStartedActivity();
        running.newIntent(started);
        assertNotNull(Cloudium.pushNotificationDatas);
        assertEquals("securesamba://open?doc=5", Cloudium.pushNotificationDatas.getString("alrarixURI"));
    }
}
