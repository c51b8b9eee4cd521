/*
 * Tests MobileReaderActivity under Robolectric, started with a path in "filename" and optional
 * JSON in "fileOption", covering the licence check, password prompt, rendering, watermarks, trial
 * notice, navigation bar, touch gestures and locks. PDFs are made on the fly with PDFBox, each
 * page carrying a black square at its top left so rendering can be checked by pixel. The reader
 * renders and posts work on other threads, so each step is followed by settle or awaitPage before
 * asserting. The licence state lives in the WindPDFOutFunc singleton shared by all tests, so every
 * test sets it first.
 */
package jp.co.alrarix.securesamba.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.WindPDFView;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.ReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader as the plugin's openMobileReader starts it: extras "filename" and "fileOption".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileReaderActivityTest {
    static {
        // Runs before any test in this class, once per class load.
        androidUrlContent();
    }

    /**
     * The reader loads its images with URL.getContent(), which gives the resource's stream on
     * Android; the JVM's image handlers would give AWT image sources instead. Once per JVM.
     */
    public static void androidUrlContent() {
        try {
            // Java allows this factory to be set only once per JVM and throws an Error after that,
            // which is caught and ignored so other classes can call this method too.
            URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
                public Object getContent(URLConnection c) throws java.io.IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    MobileReaderActivity activity;
    WindPDFView view;

    /** A PDF of n pages, each with a black square at its top left; encrypted if a password is given. */
    public static File pdf(int pages, String password) throws Exception {
        // The name is built from page count and password, so each distinct document gets its own
        // file and a repeat call rewrites the same one.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc" + pages + password + ".pdf");
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                d.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(d, page)) {
                    // A default PDFBox page is 612 by 792 points with its origin at the bottom
                    // left, so a 200-point square from y 592 reaches the top edge: the square sits
                    // at the page's top left.
                    s.addRect(0, 592, 200, 200);
                    s.fill();
                }
            }
            if (!password.isEmpty()) {
                // The owner password is fixed; the given one is the user password the reader must
                // ask for, with default permissions.
                d.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            }
            d.save(f);
        }
        return f;
    }

    /** A small PNG for the image watermark. */
    public static File png() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mark.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    void start(File f, String fileOption) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MobileReaderActivity.class).putExtra("filename", f.getPath());
        // The extra is left out entirely when null, so the reader sees no fileOption at all.
        if (fileOption != null) i.putExtra("fileOption", fileOption);
        activity = Robolectric.buildActivity(MobileReaderActivity.class, i).setup().get();
        // The reader view is read before the page is awaited; a later start replaces both fields.
        view = activity.m_readerView;
        awaitPage(view);
    }

    /** Runs the main thread's work until nothing new has reached it for a while. */
    public static void settle() {
        // Stops after 8 rounds in a row in which the main looper was already idle, or after 400
        // rounds of 25 ms, about ten seconds; any round that found work resets the count.
        for (int quiet = 0, k = 0; quiet < 8 && k < 400; k++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their results before the next check.
            try { Thread.sleep(25); } catch (InterruptedException e) { }
        }
    }

    /** Settles, and if the view shows a document, waits for its page to be rendered. */
    public static void awaitPage(WindPDFView view) {
        settle();
        // Skipped when m_readerView is null, as when the licence is refused or a password is still
        // asked, so awaitPage then only settles.
        for (int k = 0; k < 400 && view.m_readerView != null; k++) {
            View page = view.m_readerView.getDisplayedView();
            // Stops once the displayed view is a page that has finished loading; up to 400 settles
            // are allowed for it.
            if (page instanceof PDFPageView && !((PDFPageView) page).isPageLoading()) break;
            settle();
        }
        settle();
    }

    public static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        // Visits the tree depth first, parent before children, adding every match to out and
        // returning that same list.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** The watermark of this type laid over the pages, or null. */
    <T extends View> T overPages(Class<T> type) {
        // Only direct children of the contents view count, and the first of the given type is
        // returned.
        for (int i = 0; i < view.m_contentsView.getChildCount(); i++) {
            if (type.isInstance(view.m_contentsView.getChildAt(i))) return type.cast(view.m_contentsView.getChildAt(i));
        }
        return null;
    }

    ReaderView reader() { return (ReaderView) view.m_readerView; }

    String label() { return view.m_pageNumberView.getText().toString(); }

    public static String dialogText(AlertDialog d) {
        StringBuilder b = new StringBuilder();
        for (TextView t : find(d.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            // Joins every non-empty text in tree order with '|', so a test can check a title and
            // message standing next to each other.
            if (t.getText().length() > 0) b.append(t.getText()).append('|');
        }
        return b.toString();
    }

    /** Taps a dialog button; its listener runs on the main looper. */
    public static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        settle();
    }

    /**
     * Down and event time are 0 and no meta state is set; the action and position are all the
     * gestures here need.
     */
    static MotionEvent at(int action, float x, float y) { return MotionEvent.obtain(0, 0, action, x, y, 0); }

    @Test
    public void licenceRefusedShowsTheDialogOverAnEmptyReader() throws Exception {
        // The singleton keeps its state between tests, so it is reset to 0 before a new key is
        // tried.
        WindPDFOutFunc.getInstance().setCheckInit(0);
        WindPDFOutFunc.getInstance().initLicenseKey(RuntimeEnvironment.getApplication(), "a key the engine refuses");
        assertEquals(2, WindPDFOutFunc.getInstance().getCheckInit());
        start(pdf(2, ""), null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(d).contains("WindPDFReader|라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다."));
        // A refused licence leaves no reader view and the reader's view with no children at all.
        assertNull(view.m_readerView);
        assertEquals(0, view.getChildCount());
        click(d, AlertDialog.BUTTON_POSITIVE);
        // Confirming the dialog leaves the screen orientation unrestricted.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void opensPageOneRenderedWithTheNavigationBar() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        start(pdf(3, ""), null);
        assertNull(ShadowDialog.getLatestDialog());
        // The document opens at index 0, which the bar shows as page 1 of 3.
        assertEquals(0, view.m_readerView.getDisplayedViewIndex());
        assertEquals("1 / 3", label());
        View page = view.m_readerView.getDisplayedView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        // the square at the page's top left is black, the rest of the page white
        assertEquals(Color.BLACK, shot.getPixel(5, 5) | 0xff000000);
        assertEquals(Color.WHITE, shot.getPixel(page.getWidth() - 5, page.getHeight() - 5) | 0xff000000);
        // no fileOption: no watermark over the pages
        assertNull(overPages(TextView.class));
        assertNull(overPages(ImageView.class));
    }

    @Test
    public void passwordIsAskedUntilTheRightOne() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        start(pdf(2, "secret"), null);
        // An encrypted document opens no reader view until the right password is given.
        assertNull(view.m_readerView);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("비밀번호 입력", shadowOf(ask).getTitle().toString());
        // The password dialog's first EditText is the field the reader reads the password from.
        find(ask.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText("wrong");
        click(ask, AlertDialog.BUTTON_POSITIVE);
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(wrong).contains("입력된 비밀번호가 문서의 비밀번호와 다릅니다. 다시 입력해주십시오."));
        click(wrong, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("비밀번호 입력", shadowOf(again).getTitle().toString());
        find(again.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText("secret");
        click(again, AlertDialog.BUTTON_POSITIVE);
        // The page renders only after the right password, so it is awaited again here.
        awaitPage(view);
        assertNotNull(view.m_readerView);
        assertEquals("1 / 2", label());
    }

    @Test
    public void watermarksFromFileOption() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        File png = png();
        JSONObject mark = new JSONObject().put("fontSize", 2).put("position", 6).put("text", "CONFIDENTIAL")
                .put("useTextIP", false).put("useTextDate", false);
        JSONObject option = new JSONObject().put("mobileWatermark", "Y").put("locale", "ko").put("watermark", mark)
                .put("watermarkImageFilePath", "file://" + png.getPath());
        start(pdf(1, ""), option.toString());
        TextView text = overPages(TextView.class);
        ImageView image = overPages(ImageView.class);
        // a plain text keeps all its letters (D1.5); size (2+1)*5, half transparent, ECM 6 = bottom left
        assertEquals("CONFIDENTIAL", text.getText().toString());
        assertEquals(0.5f, text.getAlpha(), 0.001f);
        // The size in pixels divided by scaledDensity gives the size in sp: fontSize 2 becomes
        // (2+1)*5 = 15.
        assertEquals(15f, text.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        int[] rules = ((android.widget.RelativeLayout.LayoutParams) text.getLayoutParams()).getRules();
        // RelativeLayout marks a set rule with a nonzero entry, so both rules being set puts the
        // text above something and against the left edge.
        assertTrue(rules[android.widget.RelativeLayout.ABOVE] != 0 && rules[android.widget.RelativeLayout.ALIGN_PARENT_LEFT] != 0);
        assertNotNull(image.getBackground());
        assertEquals(0.5f, image.getAlpha(), 0.001f);

        // IP and date: the separator after the date is dropped whole
        mark.put("useTextDate", true).put("text", "ID ");
        start(pdf(1, ""), option.toString());
        String shown = overPages(TextView.class).getText().toString();
        // The expected text is "ID " followed by a date as yyyy/MM/dd HH:mm:ss with nothing after
        // it.
        assertTrue(shown, shown.matches("ID \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void trialNoticeOnThePages() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(1);
        start(pdf(1, ""), null);
        View page = view.m_readerView.getDisplayedView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        ((ViewGroup) page).getChildAt(0).draw(new Canvas(shot));
        int red = 0;
        int base = WindPDFOutFunc.getInstance().dpToPixel(activity, 100);
        // Scans the band from 80 to 100 dp down the page: with base 100 pixels, rows 80 to 99.
        for (int y = base - base / 5; y < base; y++) {
            // A pixel counts as red when its red channel exceeds its green by more than 60.
            for (int x = 0; x < shot.getWidth(); x++) if (Color.red(shot.getPixel(x, y)) - Color.green(shot.getPixel(x, y)) > 60) red++;
        }
        assertTrue("red notice pixels: " + red, red > 0);
        // Puts the singleton back to 0 so the trial state does not reach later tests.
        WindPDFOutFunc.getInstance().setCheckInit(0);
    }

    @Test
    public void navigationButtonsAndPageJump() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        start(pdf(4, ""), null);
        ViewGroup bar = (ViewGroup) view.m_pageNumberView.getParent();
        // The next and previous buttons are found by these view ids, while first and last are
        // taken by their place in the bar.
        View next = bar.findViewById(94946), prev = bar.findViewById(79436);
        View first = bar.getChildAt(3), last = bar.getChildAt(4);
        next.performClick();
        settle();
        assertEquals("2 / 4", label());
        last.performClick();
        settle();
        assertEquals("4 / 4", label());
        // Next on the last page stays there; the pages do not wrap round.
        next.performClick();
        settle();
        assertEquals("4 / 4", label());
        prev.performClick();
        settle();
        assertEquals("3 / 4", label());
        first.performClick();
        settle();
        assertEquals("1 / 4", label());
        // Previous on the first page stays on page 1 as well.
        prev.performClick();
        settle();
        assertEquals("1 / 4", label());

        // Each row gives the typed text, the label expected after it and the toast expected, null
        // meaning no toast: an empty entry is ignored, and 0 or 5 lie outside 1 to 4 and keep page
        // 3 with a toast.
        String[][] jumps = {{"3", "3 / 4", null}, {"", "3 / 4", null}, {"0", "3 / 4", "페이지범위 안의 숫자를 입력하세요"}, {"5", "3 / 4", "페이지범위 안의 숫자를 입력하세요"}};
        for (String[] jump : jumps) {
            // Clearing toasts makes a null latest toast mean this jump raised none.
            ShadowToast.reset();
            view.m_pageNumberView.performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialogText(d).contains("페이지 이동|이동 페이지  :"));
            find(d.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText(jump[0]);
            click(d, AlertDialog.BUTTON_POSITIVE);
            settle();
            assertEquals(jump[1], label());
            assertEquals(jump[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Two fingers spread from d0 to d1 pixels off the view's centre, as touch events. */
    static void pinch(View v, float d0, float d1) {
        long t = 0;
        // Both fingers move along the horizontal line through the centre, one on each side.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - d0, cy, 0));
        // Shifting 1 into the pointer index bits marks the second finger, index 1, as the one that
        // goes down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        for (int k = 0; k <= 6; k++) {
            // Steps d evenly over 7 events: from 40 to 140 it goes 40, about 56.7, about 73.3, 90
            // and on to 140, so the fingers spread from 80 to 280 pixels apart.
            float d = d0 + (d1 - d0) * k / 6;
            MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int i = 0; i < 2; i++) {
                p[i].id = i;
                p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                c[i].x = i == 0 ? cx - d : cx + d;
                c[i].y = cy;
                c[i].pressure = c[i].size = 1;
            }
            // The first step puts the second finger down, the last lifts it, and the steps between
            // move both.
            int action = k == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : k == 6 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            // Each step is 20 ms after the last, so the pinch plays out over time rather than all
            // at once.
            v.onTouchEvent(MotionEvent.obtain(t, t += 20, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger lifts last, at its final position, ending the gesture.
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx - d1, cy, 0));
        settle();
    }

    /** A quick swipe from right to left across the view, as touch events. */
    static void swipe(View v) {
        // Starts 20 pixels inside the right edge, halfway down.
        float x = v.getWidth() - 20, y = v.getHeight() / 2f;
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 4; k++) {
            // Moves a fifth of the width every 10 ms and lifts on the fourth step: on a 1000-pixel
            // view, from 980 to 180 in 40 ms.
            v.onTouchEvent(MotionEvent.obtain(0, k * 10, k < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x - k * v.getWidth() / 5f, y, 0));
        }
        settle();
    }

    @Test
    public void edgeTapsFlingPinchDoubleTap() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        start(pdf(3, ""), null);
        ReaderView r = reader();
        int w = r.getWidth(), h = r.getHeight();
        // A tap near the bottom-right corner goes forward one page, and one near the bottom-left
        // goes back.
        r.onSingleTapConfirmed(at(MotionEvent.ACTION_UP, w - 2, h - 2));
        settle();
        assertEquals("2 / 3", label());
        r.onSingleTapConfirmed(at(MotionEvent.ACTION_UP, 2, h - 2));
        settle();
        assertEquals("1 / 3", label());
        // the upper half and the middle of the lower half page nowhere
        r.onSingleTapConfirmed(at(MotionEvent.ACTION_UP, w - 2, 2));
        r.onSingleTapConfirmed(at(MotionEvent.ACTION_UP, w / 2, h - 2));
        settle();
        assertEquals("1 / 3", label());
        swipe(r);
        assertEquals("2 / 3", label());

        float fit = r.getCurrentScale();
        pinch(r, 40, 140);
        float pinched = r.getCurrentScale();
        // The pinch must enlarge the page by more than a fifth over the scale it opened at.
        assertTrue(pinched > fit * 1.2f);
        r.onDoubleTap(at(MotionEvent.ACTION_DOWN, w / 2, h / 2));
        settle();
        // Double tap on an enlarged page returns it to the fitted scale, and a second one enlarges
        // it again.
        assertEquals(fit, r.getCurrentScale(), 0.001f);
        r.onDoubleTap(at(MotionEvent.ACTION_DOWN, w / 2, h / 2));
        settle();
        assertTrue(r.getCurrentScale() > fit);
    }

    @Test
    public void locksAndPreviewBlockWhatTheyName() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        start(pdf(3, ""), null);
        ReaderView r = reader();
        int w = r.getWidth(), h = r.getHeight();
        MotionEvent edge = at(MotionEvent.ACTION_UP, w - 2, h - 2);
        // Each round turns exactly one lock on and the others off: 0 blocks edge taps, 1 blocks
        // paging in the document, 2 is the touch lock, 3 preview mode.
        for (int lock = 0; lock < 4; lock++) {
            view.setTapMovePageLock(lock == 0);
            view.getPDFDocument().setMovePageLock(lock == 1);
            view.setTouchLock(lock == 2);
            view.setPreviewMode(lock == 3);
            settle();
            float scale = r.getCurrentScale();
            r.onSingleTapConfirmed(edge);
            // Under the touch lock a swipe and a pinch are tried too; preview mode is also tried
            // with a pinch and a double tap.
            if (lock == 2) swipe(r);
            if (lock >= 2) pinch(r, 40, 140);
            if (lock == 3) r.onDoubleTap(at(MotionEvent.ACTION_DOWN, w / 2, h / 2));
            settle();
            assertEquals("lock " + lock, "1 / 3", label());
            // Whatever was tried, the page stays at 1 of 3 and the scale is unchanged.
            assertEquals("lock " + lock, scale, r.getCurrentScale(), 0.001f);
        }
        // the swipe pages again once the locks are off
        view.setPreviewMode(false);
        view.setTouchLock(false);
        swipe(r);
        assertEquals("2 / 3", label());
    }
}
