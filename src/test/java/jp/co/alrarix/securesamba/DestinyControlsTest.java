/*
 * Calls the plugin's actions as the page would, through PageBridge on a started Cloudium, and
 * checks each reply string and what the action did. The replies seen take four forms: "" when
 * nothing comes back at once, "S01 s" followed by a text, "S01 " followed by a JSON object, and
 * "F09 s" followed by an error message. page.poll returns a result that arrives later, such as a
 * radio pick. start replaces the cloudium and page fields, so calls after a second start go to the
 * newer activity. The after step then stops every activity that was started.
 */
package jp.co.alrarix.securesamba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.alrarix.securesamba.gallery.MobileReaderActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page's calls of the plugin, each through Cordova's bridge on a running Cloudium. */
@RunWith(RobolectricTestRunner.class)
public class DestinyControlsTest {
    /**
     * Every controller built in a test, so stop can reach more than one when a test starts twice.
     */
    private final List<ActivityController<Cloudium>> started = new ArrayList<ActivityController<Cloudium>>();
    private Cloudium cloudium;
    private PageBridge page;

    /**
     * Storage is marked mounted before setup so the start can prepare alrarixPath; each call gives
     * a fresh PageBridge for the newest Cloudium.
     */
    private ActivityController<Cloudium> start(Intent intent) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Cloudium> app = Robolectric.buildActivity(Cloudium.class, intent).setup();
        started.add(app);
        cloudium = app.get();
        page = new PageBridge();
        return app;
    }

    /** Back to the background: the app's foreground state is static, and push tests need it off. */
    @After
    public void stop() {
        // pause() then stop() takes each activity out of the foreground in lifecycle order.
        for (ActivityController<Cloudium> app : started) {
            app.pause().stop();
        }
    }

    /**
     * Fails with the reply itself as the message unless it holds a JSON object, then drops the
     * four-character prefix; "S01 {\"value\":\"x\"}" becomes "{\"value\":\"x\"}".
     */
    private static String json(String reply) {
        assertTrue(reply, reply.startsWith("S01 {"));
        return reply.substring("S01 ".length());
    }

    /**
     * Builds the JSON argument array, e.g. args("Loading") gives ["Loading"] and args("/b.pdf",
     * JSONObject.NULL) gives ["/b.pdf",null].
     */
    private static String args(Object... values) {
        return new JSONArray(Arrays.asList(values)).toString();
    }

    @Test
    public void progressDialogShowsChangesGoesAndItsCancelTellsThePage() {
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("", page.exec("createProgressBar", args("Loading")));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf(dialog).getMessage().toString());
        page.exec("setProgressTitle", args("Almost done"));
        assertEquals("Almost done", shadowOf(dialog).getMessage().toString());
        page.exec("hideProgressBar", "[]");
        assertFalse(dialog.isShowing());

        page.exec("createProgressBar", args("Again"));
        dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The click's work is posted, so the looper is idled before checking that the dialog is
        // gone and the page was told through bindAlertCancel.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:window.bindAlertCancel();", shadowOf((WebView) Cloudium.alrarixWebView.getView()).getLastLoadedUrl());
    }

    @Test
    public void openFileShowsTheFileInAViewerOrTellsThereIsNone() {
        start(new Intent(Intent.ACTION_MAIN));
        String[][] files = {{"report.hwp", "application/x-hwp"}, {"report.pdf", "application/pdf"}, {"report.unknown", "*/*"}};
        for (String[] file : files) {
            assertEquals("", page.exec("openFile", args("file://" + Cloudium.alrarixPath + "/" + file[0])));
            Intent view = shadowOf(cloudium).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("content://jp.co.alrarix.securesamba.fileProvider/dl/" + file[0]), view.getData());
            assertEquals(file[1], view.getType());
            // The flags must be exactly the read grant, with nothing else set.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        }

        // With activity checking on, Robolectric makes startActivity fail when no activity
        // resolves the intent, and openFile then shows msg001 instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.exec("openFile", args(Cloudium.alrarixPath + "/report.hwp"));
        assertEquals(cloudium.getString(R.string.msg001), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioDialogReturnsThePickedIndexOrTellsItCannotShow() {
        start(new Intent(Intent.ACTION_MAIN));
        // The arguments are a title and an array of item labels. The reply is empty at once, and
        // the picked index arrives later through poll as text, here "S01 s1".
        assertEquals("", page.exec("createRadioDialog", "[\"Sort\", [\"Name\", \"Date\"]]"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sort", shadowOf(dialog).getTitle().toString());
        assertEquals("Date", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("S01 s1", page.poll());
        assertEquals("Date " + cloudium.getString(R.string.select), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // When the second argument is not an array, the dialog is not shown, msg002 is toasted and
        // no result is pending.
        assertEquals("", page.exec("createRadioDialog", "[\"Sort\", \"Name\"]"));
        assertEquals(cloudium.getString(R.string.msg002), ShadowToast.getTextOfLatestToast());
        assertEquals("", page.poll());
    }

    @Test
    public void gettersGiveWhatWasStoredOrSet() {
        // The link params come from the start intent; a new file intent then sets the reader
        // params, and the setters overwrite both.
        ActivityController<Cloudium> running = start(new Intent(Intent.ACTION_VIEW, Uri.parse("securesamba://open?doc=7")));
        assertEquals("S01 sdoc=7", page.exec("getLinkURLParams", "[]"));
        running.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/a.pdf")));
        assertEquals("S01 s/sdcard/Download/a.pdf", page.exec("getMobileReaderParams", "[]"));
        page.exec("setLinkURLParams", args("doc=8"));
        page.exec("setMobileReaderParams", args("/b.pdf"));
        assertEquals("S01 sdoc=8", page.exec("getLinkURLParams", "[]"));
        assertEquals("S01 s/b.pdf", page.exec("getMobileReaderParams", "[]"));

        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("S01 s" + cloudium.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), page.exec("getAlrarixPath", "[]"));
        // Each pair is the locale to set and the one read back; setting "ja" reads back "ko".
        String[][] locales = {{"en", "en"}, {"zh", "zh"}, {"ja", "ko"}};
        for (String[] locale : locales) {
            page.exec("setSystemLocale", args(locale[0]));
            assertEquals("S01 s" + locale[1], page.exec("getSystemLocale", "[]"));
        }
    }

    @Test
    public void pdfFileInfoGivesTypeAndMetadata() throws Exception {
        String xmp = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"/>";
        File file = new File(Environment.getExternalStorageDirectory(), "info.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // A minimal XMP packet, so the metadata read back can be compared with the exact
            // string written.
            doc.getDocumentCatalog().setMetadata(new PDMetadata(doc, new ByteArrayInputStream(xmp.getBytes(StandardCharsets.UTF_8))));
            doc.save(file);
        }
        start(new Intent(Intent.ACTION_MAIN));
        JSONObject info = new JSONObject(json(page.exec("getPDFFileInfo", args(file.getPath()))));
        assertEquals("PDF", info.getString("fileType"));
        assertEquals(xmp, info.getString("metaData"));
        // A null path comes back as "F09 s" with the message "filePath is null".
        assertEquals("F09 sfilePath is null", page.exec("getPDFFileInfo", "[null]"));
    }

    @Test
    public void openMobileReaderStartsTheReaderWithTheFileAndItsOptions() {
        start(new Intent(Intent.ACTION_MAIN));
        String option = "{\"locale\":\"en\",\"watermark\":{\"text\":\"CONFIDENTIAL\"}}";
        assertEquals("", page.exec("openMobileReader", "[\"file:///sdcard/a.pdf\", " + option + "]"));
        Intent reader = shadowOf(cloudium).getNextStartedActivity();
        assertEquals(MobileReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("/sdcard/a.pdf", reader.getStringExtra("filename"));
        assertEquals(option, reader.getStringExtra("fileOption"));

        // A JSON null option leaves out the fileOption extra altogether.
        page.exec("openMobileReader", args("/sdcard/b.pdf", JSONObject.NULL));
        reader = shadowOf(cloudium).getNextStartedActivity();
        assertEquals("/sdcard/b.pdf", reader.getStringExtra("filename"));
        assertNull(reader.getStringExtra("fileOption"));
    }

    @Test
    public void licenceKeyGoesToTheReadersCheckWhichRefusesIt() {
        start(new Intent(Intent.ACTION_MAIN));
        // The check state is set to 0 first so the 2 read afterwards comes from this call; the
        // reply is "OK" regardless.
        WindPDFOutFunc.getInstance().setCheckInit(0);
        assertEquals("S01 sOK", page.exec("setSecurityPDFLicenseKey", args("KEY-1234")));
        assertEquals(2, WindPDFOutFunc.getInstance().getCheckInit());
    }

    @Test
    public void textEncryptedWithTheRawKeyDecryptsBack() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        String secret = new JSONObject(json(page.exec("encryptText", args("hello 세계")))).getString("value");
        // Different plaintexts must give different ciphertexts, and a base64 string that is not a
        // ciphertext fails with "F09 s".
        assertNotEquals(secret, new JSONObject(json(page.exec("encryptText", args("hello")))).getString("value"));
        assertEquals("hello 세계", new JSONObject(json(page.exec("decryptText", args(secret)))).getString("value"));
        assertTrue(page.exec("decryptText", args("bm90IGNpcGhlcg==")).startsWith("F09 s"));

        // The key file is read in one call of at most 256 bytes; decrypting on its own with its
        // desKey and desIV under DESede/CBC/PKCS5Padding shows that encryptText uses that key and
        // IV with base64 output.
        byte[] raw = new byte[256];
        int n = cloudium.getResources().openRawResource(R.raw.deskey_list).read(raw);
        JSONObject key = new JSONObject(new String(raw, 0, n));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getString("desKey").getBytes(), "DESede"), new IvParameterSpec(key.getString("desIV").getBytes()));
        assertEquals("hello 세계", new String(cipher.doFinal(Base64.decode(secret, 0))));
    }

    @Test
    public void deviceInfoAppKeyAndPushDataReachThePage() throws Exception {
        start(new Intent(Intent.ACTION_MAIN).putExtra("title", "Hi").putExtra("docId", "42"));
        // ANDROID_ID is put after the start but before getDeviceInfo; deviceUID is the name-based
        // UUID of its UTF-8 bytes.
        Settings.Secure.putString(cloudium.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        BluetoothAdapter.getDefaultAdapter().setName("Phone");
        JSONObject device = new JSONObject(json(page.exec("getDeviceInfo", "[]")));
        assertEquals(UUID.nameUUIDFromBytes("0123456789abcdef".getBytes("utf8")).toString(), device.getString("deviceUID"));
        assertEquals("Phone", device.getString("deviceName"));
        assertEquals("Android", device.getString("osInfo"));
        assertEquals(Build.VERSION.RELEASE, device.getString("version"));

        // The app key is "AF" followed by the messaging token.
        assertEquals("S01 sAF" + FirebaseInstanceId.getInstance().getToken(), page.exec("getDeviceAppKey", "[]"));

        // The push data comes from the start intent's extras; a second read answers "OK", so the
        // data is gone after the first.
        JSONObject push = new JSONObject(json(page.exec("getPushNotificationData", "[]")));
        assertEquals("Hi", push.getString("title"));
        assertEquals("42", push.getString("docId"));
        assertEquals("S01 sOK", page.exec("getPushNotificationData", "[]"));
    }
}
