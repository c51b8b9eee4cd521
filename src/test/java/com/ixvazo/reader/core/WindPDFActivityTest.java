/*
 * Drives WindPDFActivity through a small subclass, the way an embedding app would.
 * ExampleReaderActivity adds a label to m_customUserView, shows and hides that view when asked,
 * counts onScrollToBottom calls and shows each onPageChanged index as a 1-based page. open
 * launches it with an ACTION_VIEW file Uri and waits for the first page. The tests check tap
 * toggling and end-of-document scrolling, a full lifecycle without a usable document, and the
 * public wrappers for paging, watermarks, pen, locks, orientation and opening another file.
 */
package com.ixvazo.reader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvazo.reader.core.api.WindPDFAPI;
import com.ixvazo.reader.core.view.ReaderView;

import java.io.File;
import java.time.Duration;

import jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest;
import jp.co.alrarix.securesamba.gallery.ReaderAnnotationTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * WindPDFActivity as a caller uses it: a small subclass opens a PDF through it and drives the
 * view with the public wrappers.
 */
@RunWith(RobolectricTestRunner.class)
public class WindPDFActivityTest {

    /** A caller's reader: the base activity plus a page counter laid over the pages. */
    public static class ExampleReaderActivity extends WindPDFActivity {
        /**
         * Stays null until onCreateCustomView builds it.
         */
        TextView pageText;

        @Override
        public void onCreateCustomView(Bundle bundle) {
            pageText = new TextView(this);
            m_customUserView.addView(pageText);
        }

        @Override
        public void onPageChanged(int page) {
            // The null check keeps a page change that arrives before the label exists from
            // failing. The index is 0-based, so index 1 shows "page 2".
            if (pageText != null) pageText.setText("page " + (page + 1));
        }

        @Override
        public void showCustomView() {
            // The flag and the visibility are set together; the tap test asserts both.
            m_bCustomUserViewVisible = true;
            m_customUserView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideCustomView() {
            m_bCustomUserViewVisible = false;
            m_customUserView.setVisibility(View.GONE);
        }

        /**
         * Counts calls rather than recording a flag, so the test can tell that none happened
         * before the last page.
         */
        int scrolledToBottom;

        @Override
        protected void onScrollToBottom() {
            scrolledToBottom++;
        }
    }

    static ExampleReaderActivity open(File pdf) {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        // The class is set explicitly, so the ACTION_VIEW intent reaches this subclass with the
        // file Uri as its data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))
                .setClass(RuntimeEnvironment.getApplication(), ExampleReaderActivity.class);
        ExampleReaderActivity a = Robolectric.buildActivity(ExampleReaderActivity.class, intent).setup().get();
        MobileReaderActivityTest.awaitPage(a.readerView);
        return a;
    }

    /** A finger down and up in the upper middle of the reader, confirmed as a single tap. */
    static void touch(View reader) {
        reader.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, reader.getWidth() / 2f, reader.getHeight() / 4f, 0));
        reader.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, reader.getWidth() / 2f, reader.getHeight() / 4f, 0));
        // Idling past the double-tap timeout lets the gesture detector confirm a single tap.
        // Without it, two calls in a row could be read as one double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
        MobileReaderActivityTest.settle();
    }

    @Test
    public void tapsOffALinkToggleTheCallersViewAndAScrollOnTheLastPageReachesTheEnd() throws Exception {
        ExampleReaderActivity a = open(MobileReaderActivityTest.pdf(3, ""));
        ReaderView reader = (ReaderView) a.readerView.m_readerView;
        // The first tap off a link shows the caller's view, and the second hides it.
        touch(reader);
        assertTrue(a.m_bCustomUserViewVisible);
        assertEquals(View.VISIBLE, a.m_customUserView.getVisibility());
        touch(reader);
        assertEquals(View.GONE, a.m_customUserView.getVisibility());

        // A drag up on page 1 does not count as reaching the end. On the last page, index 2, it
        // does.
        ReaderAnnotationTest.dragUp(reader);
        assertEquals(0, a.scrolledToBottom);
        a.gotoPageIndex(2);
        MobileReaderActivityTest.awaitPage(a.readerView);
        ReaderAnnotationTest.dragUp(reader);
        assertTrue(a.scrolledToBottom > 0);
    }

    @Test
    public void startsWithoutADocumentOrWithAnUnreadableOneSaveTheirStateAndEnd() throws Exception {
        WindPDFOutFunc.getInstance().setCheckInit(0);
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ExampleReaderActivity.class);
        // One intent has no data at all. The other names a content provider that does not exist,
        // so its document cannot be read.
        Intent unreadable = new Intent(Intent.ACTION_VIEW, Uri.parse("content://nobody/a.pdf")).setClass(RuntimeEnvironment.getApplication(), ExampleReaderActivity.class);
        for (Intent i : new Intent[] {none, unreadable}) {
            ActivityController<ExampleReaderActivity> c = Robolectric.buildActivity(ExampleReaderActivity.class, i).create();
            // the platform ends an activity whose onCreate skipped the base class's
            assertTrue((Boolean) ReflectionHelpers.getField(c.get(), "mCalled"));
            // Runs the full lifecycle, including saving state, to show neither case throws once
            // created.
            c.start().resume().saveInstanceState(new Bundle()).stop().destroy();
        }
    }

    @Test
    public void exampleSubclassOpensAPdfAndItsWrappersActOnTheView() throws Exception {
        File png = MobileReaderActivityTest.png();
        WindPDFAPI api = new WindPDFAPI();
        // Watermarks set before opening are read when the document opens. Zoom 150 and alpha 30
        // and 80 give the values checked below.
        api.setTextWatermark("W", 30, 10, Color.BLACK, "");
        api.setTextWatermarkOption(150, 0);
        api.setImageWatermark(png.getPath(), 80);
        api.setImageWatermarkOption(150, 0);
        ExampleReaderActivity a = open(MobileReaderActivityTest.pdf(3, ""));
        // These later settings are made after opening, and the checks below still see the earlier
        // ones.
        api.setTextWatermark("", 50, 20, Color.BLACK, "");
        api.setImageWatermark("", 50);

        assertEquals(3, a.getPageCount());
        a.nextPage();
        MobileReaderActivityTest.settle();
        assertEquals(1, a.getCurrentPageIndex());
        assertEquals("page 2", a.pageText.getText().toString());
        a.gotoPageIndex(2);
        MobileReaderActivityTest.settle();
        assertEquals("page 3", a.pageText.getText().toString());
        a.prevPage();
        MobileReaderActivityTest.settle();
        assertEquals(1, a.getCurrentPageIndex());

        // each watermark keeps its own alpha, and a zoom of 150 % enlarges both (D1.6, D1.19)
        TextView text = null;
        ImageView image = null;
        // The last TextView and the last ImageView among the content children are taken as the
        // text and image watermarks.
        for (int i = 0; i < a.readerView.m_contentsView.getChildCount(); i++) {
            View c = a.readerView.m_contentsView.getChildAt(i);
            if (c instanceof TextView) text = (TextView) c;
            if (c instanceof ImageView) image = (ImageView) c;
        }
        assertEquals(0.3f, text.getAlpha(), 0.001f);
        // Dividing by scaledDensity turns pixels back into sp: the size of 10 at 150 % gives 15.
        assertEquals(15f, text.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(0.8f, image.getAlpha(), 0.001f);
        assertEquals(1.5f, image.getScaleX(), 0.001f);

        // pen settings in the caller's order: colour, line weight, opacity (D1.9, D1.10)
        a.setPenSetting(Color.RED, 5, 70);
        assertEquals(Color.RED, a.getPenColor());
        assertEquals(5, a.getPenLineWeight());
        assertEquals(70, a.getPenOpacity());
        // setPenLineweight changes only the weight and keeps the colour and opacity set above.
        a.setPenLineweight(3);
        assertEquals(3, a.getPenLineWeight());
        // the caller's tool reaches the document the view draws with
        a.setCurrentViewTool(WindPDFView.WINDPDF_VIEW_TOOL_PEN);
        assertEquals(WindPDFView.WINDPDF_VIEW_TOOL_PEN, a.getCurrentViewTool());

        a.setTouchLock(true);
        a.setTapMovePageLock(true);
        assertTrue(a.isTouchLock() && a.isTapMovePageLock());
        a.LockOrientation(true);
        // Locking asks for sensor portrait, and unlocking returns to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
        a.LockOrientation(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());

        // another file opens into the same view: the open one is closed first (D1.17)
        assertTrue(a.openPDFDocument(MobileReaderActivityTest.pdf(2, "").getPath(), null, 1));
        MobileReaderActivityTest.awaitPage(a.readerView);
        assertEquals(2, a.getPageCount());
        // The new file's 2 pages replace the old 3, and the reader lands on index 1, the same as
        // the third argument passed.
        assertEquals(1, a.getCurrentPageIndex());
    }
}
