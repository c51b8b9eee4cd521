/*
 * Builds a small three-page PDF with PDFBox, opens it in MobileReaderActivity under Robolectric
 * with native graphics, and checks how the reader moves between pages: link taps and their
 * dialogs, the sidebar's outline, search and page tabs, the find API, page reordering, deletion
 * and insertion, and back/forward history. Every test calls start first, which fills the activity
 * and view fields that the other helpers read. Helpers drive views directly, then call awaitPage
 * or settle so queued main-thread work runs before any assertion. Drawn output is checked by
 * counting dark pixels in page-coordinate rectangles, and saved files are read back with PDFBox to
 * prove that edits reached the document.
 */
package com.ixvazo.reader.core;

import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.awaitPage;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.click;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.dialogText;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.find;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.settle;
import static jp.co.alrarix.securesamba.gallery.ReaderAnnotationTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.outline.treeview.TreeViewList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.alrarix.securesamba.gallery.MobileReaderActivity;
import jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's links, sidebar (outline, search, page tabs), find API and page history, driven
 * through MobileReaderActivity's reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderNavigationTest {
    static {
        // Runs once when the class loads, before any test, so whatever
        // MobileReaderActivityTest.androidUrlContent prepares is in place for every test here.
        MobileReaderActivityTest.androidUrlContent();
    }

    /**
     * Entry i is the text of page i+1. "alpha" occurs 1, 2 and 1 times, which gives the four
     * search hits and seven result rows expected later. "beta" is only on page 1, so a find for it
     * from page 1 has no later hit. Only the page 2 text is long enough to reach past x 200, which
     * the reorder test relies on.
     */
    static final String[] TEXTS = {"alpha beta", "gamma alpha alpha", "delta alpha"};

    /**
     * Both fields are set by start; helpers that read them fail if start was not called first.
     */
    Activity activity;
    WindPDFView view;

    /**
     * The destination is the page itself, so the reader has to resolve the page object to its
     * index.
     */
    static PDOutlineItem item(String title, PDPage page) {
        PDOutlineItem i = new PDOutlineItem();
        i.setTitle(title);
        i.setDestination(page);
        return i;
    }

    /**
     * Three pages of words ("alpha" four times in all); on page 1 a link to page 3 and a link to
     * example.com; an outline Chapter 1 (with Section 1.1 for page 2) and Chapter 2 for page 3.
     */
    static File navPdf() throws Exception {
        // The file is rewritten on every call, so each test opens a fresh copy.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nav.pdf");
        try (PDDocument d = new PDDocument()) {
            for (String t : TEXTS) {
                PDPage p = new PDPage();
                d.addPage(p);
                try (PDPageContentStream s = new PDPageContentStream(d, p)) {
                    s.beginText();
                    s.setFont(PDType1Font.HELVETICA, 24);
                    // The baseline at x 72, y 700 with 24-point glyphs is why the text checks use
                    // the band y 690 to 730.
                    s.newLineAtOffset(72, 700);
                    s.showText(t);
                    s.endText();
                }
            }
            PDAnnotationLink go = new PDAnnotationLink();
            // PDRectangle takes x, y, width, height, so this link covers x 200–400 and y 400–460.
            // tapPage(300, 430) lands inside it.
            go.setRectangle(new PDRectangle(200, 400, 200, 60));
            PDPageFitDestination dest = new PDPageFitDestination();
            // Index 2 is the third page, so following this link should show "3 / 3".
            dest.setPage(d.getPage(2));
            go.setDestination(dest);
            PDAnnotationLink uri = new PDAnnotationLink();
            // This link covers x 200–400 and y 250–310, which tapPage(300, 280) hits. Together
            // with the link above, it lies inside the area that the link-area test counts.
            uri.setRectangle(new PDRectangle(200, 250, 200, 60));
            PDActionURI action = new PDActionURI();
            action.setURI("example.com");
            uri.setAction(action);
            d.getPage(0).getAnnotations().add(go);
            d.getPage(0).getAnnotations().add(uri);
            PDDocumentOutline outline = new PDDocumentOutline();
            // Only Chapter 1 has a child, so the tree is collapsed to two rows at first and grows
            // to three once Chapter 1 opens.
            PDOutlineItem chapter = item("Chapter 1", d.getPage(0));
            chapter.addLast(item("Section 1.1", d.getPage(1)));
            outline.addLast(chapter);
            outline.addLast(item("Chapter 2", d.getPage(2)));
            d.getDocumentCatalog().setDocumentOutline(outline);
            d.save(f);
        }
        return f;
    }

    void start(File f) {
        // Called before every launch so each test starts from the same WindPDFOutFunc setting.
        WindPDFOutFunc.getInstance().setCheckInit(0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MobileReaderActivity.class).putExtra("filename", f.getPath());
        activity = Robolectric.buildActivity(MobileReaderActivity.class, i).setup().get();
        // find collects descendants of the given type in traversal order; the first WindPDFView is
        // the reader under test.
        view = find(activity.getWindow().getDecorView(), WindPDFView.class, new ArrayList<WindPDFView>()).get(0);
        // Waiting for the first page keeps label() and shot() from reading a view that is not yet
        // drawn.
        awaitPage(view);
    }

    /**
     * The label reads current page over total, both counted from 1, for example "3 / 3".
     */
    String label() { return view.m_pageNumberView.getText().toString(); }

    void tap(View v) {
        v.performClick();
        // Waiting after the click lets any page change the click triggers finish before the caller
        // asserts.
        awaitPage(view);
    }

    /** Opens or closes the sidebar with its tab handle. */
    static void openSidebar(WindPDFView view) {
        // Each view with a ToggleClickListener is clicked, so one call toggles the sidebar once
        // for each such handle. The tab test relies on each call giving a single visible-state
        // change.
        for (View v : find(view, View.class, new ArrayList<View>())) {
            if (shadowOf(v).getOnClickListener() instanceof ToggleClickListener) {
                v.performClick();
                awaitPage(view);
            }
        }
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Each text is followed by '|', so two rows give "Chapter 1|Chapter 2|" and an empty view
        // gives "".
        for (TextView t : find(v, TextView.class, new ArrayList<TextView>())) b.append(t.getText()).append('|');
        return b.toString();
    }

    /** The displayed page drawn into a bitmap. */
    Bitmap shot() {
        View page = view.m_readerView.getDisplayedView();
        // The bitmap matches the page view's on-screen size, which marked() uses to find its
        // scale.
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        return b;
    }

    /** Pixels that are not near white inside the page rectangle (PDF points) x0,y0 to x1,y1. */
    int marked(Bitmap b, float x0, float y0, float x1, float y1) {
        // Scale is bitmap width over 612 points, the width of PDPage's default page. At 1224 px
        // wide, s = 2.
        float s = b.getWidth() / 612f;
        int n = 0;
        // PDF y grows upward and bitmap y grows downward, so rows run from (792 − y1)·s to (792 −
        // y0)·s, each widened by 2 px. For y 690–730 at s = 2, that is rows 122 to 206.
        for (int y = (int) ((792 - y1) * s) - 2; y <= (int) ((792 - y0) * s) + 2; y++) {
            // Only the low byte, the blue channel, is compared: values under 0xf0 count as marked.
            // Black text and coloured overlays with little blue are both caught.
            for (int x = (int) (x0 * s) - 2; x <= (int) (x1 * s) + 2; x++) if ((b.getPixel(x, y) & 0xff) < 0xf0) n++;
        }
        return n;
    }

    /** A tap on the displayed page at PDF point (x, y). */
    void tapPage(float x, float y) {
        View page = view.m_readerView.getDisplayedView();
        // Uses the same 612-point scale as marked(), so a point maps to the same pixel both ways.
        float s = page.getWidth() / 612f;
        ((PageReaderView) view.m_readerView).onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, page.getLeft() + x * s, page.getTop() + (792 - y) * s, 0));
        // Lets the dialog or page change that the tap starts appear before the caller looks for
        // it.
        settle();
    }

    void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Wi-Fi and mobile are given the same state, so the reader sees the network as up or down
        // whichever type it queries.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    @Test
    public void linksAskThenGoToTheirPageOrTheBrowserAndTheMenuRowShowsTheirAreas() throws Exception {
        start(navPdf());
        // the menu row draws the link areas on the page, and draws them no more when tapped again
        int plain = marked(shot(), 200, 250, 400, 460);
        view.createContextmenu();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = find(menu.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        // Row 13 is the link-area toggle. Its lead text changing shows the row now offers to turn
        // the areas off.
        rows.performItemClick(null, 13, 13);
        awaitPage(view);
        assertEquals("링크 영역 표시 해제", view.menuItems.get(13).leadText);
        assertTrue(marked(shot(), 200, 250, 400, 460) > plain);
        rows.performItemClick(null, 13, 13);
        awaitPage(view);
        assertEquals(plain, marked(shot(), 200, 250, 400, 460));
        // Dismisses the menu so the following page taps reach the reader and not the dialog.
        click(menu, AlertDialog.BUTTON_POSITIVE);

        tapPage(300, 430);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // a dialog put away with the back key lets the next tap ask again
        ask.cancel();
        settle();
        tapPage(300, 430);
        assertNotSame(ask, ShadowDialog.getLatestDialog());
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names page 3 because the link's destination is page index 2.
        assertTrue(dialogText(ask), dialogText(ask).contains("링크 이동|3 페이지로 이동합니다|"));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        awaitPage(view);
        assertEquals("3 / 3", label());
        // History then holds two entries: the starting page and the link's target.
        assertEquals(2, view.m_pPDFDoc.getPageHistoryCount());

        // gotoPageIndex is 0-based; index 0 is "1 / 3".
        view.gotoPageIndex(0);
        awaitPage(view);
        network(false);
        tapPage(300, 280);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(ask).contains("example.com 으로 이동합니다."));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        // With no network, confirming gives only a toast, and no activity is started.
        assertEquals("네트워크 연결이 되지 않았습니다", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        network(true);
        tapPage(300, 280);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://example.com", browse.getDataString());
    }

    @Test
    public void tabHandleOpensAndClosesTheSidebarWithItsThreeTabs() throws Exception {
        start(navPdf());
        View sidebar = view.sidebarLayout;
        // The sidebar starts INVISIBLE but becomes GONE when closed, so the test pins each state
        // exactly.
        assertEquals(View.INVISIBLE, sidebar.getVisibility());
        openSidebar(view);
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        // The three tab labels come first in traversal order, ahead of any list rows.
        assertTrue(texts(sidebar), texts(sidebar).startsWith("목차|검색|페이지|"));
        openSidebar(view);
        assertEquals(View.GONE, sidebar.getVisibility());
    }

    TreeViewList outline() {
        // The first TreeViewList inside the sidebar is the outline tab's tree.
        return find(view.sidebarLayout, TreeViewList.class, new ArrayList<TreeViewList>()).get(0);
    }

    @Test
    public void outlineTabListsTheTreeCollapsedAndATapGoesToTheEntrysPage() throws Exception {
        start(navPdf());
        openSidebar(view);
        TreeViewList tree = outline();
        assertTrue(tree.isShown());
        assertEquals("Chapter 1|Chapter 2|", texts(tree));
        // Collapsed, position 1 is Chapter 2, whose destination is page 3.
        tree.performItemClick(null, 1, 1);
        awaitPage(view);
        assertEquals("3 / 3", label());
        // a tap on a parent goes to its page and opens its children
        tree.performItemClick(null, 0, 0);
        awaitPage(view);
        assertEquals("1 / 3", label());
        assertEquals("Chapter 1|Section 1.1|Chapter 2|", texts(tree));
        tree.performItemClick(null, 1, 1);
        awaitPage(view);
        assertEquals("2 / 3", label());
    }

    @Test
    public void bookmarksAddTheCurrentPageWithATitleAndDeleteKeptInTheOutline() throws Exception {
        start(navPdf());
        openSidebar(view);
        TreeViewList tree = outline();
        // A bookmark takes the page shown when it is added, so page 2 is opened first.
        view.gotoPageIndex(1);
        awaitPage(view);
        tap(withText((View) tree.getParent(), "추가"));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("북마크 추가", shadowOf(add).getTitle().toString());
        find(add.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText("Mine");
        click(add, AlertDialog.BUTTON_POSITIVE);
        // The new bookmark goes at the end of the top level, at position 2.
        assertEquals("Chapter 1|Chapter 2|Mine|", texts(tree));
        view.gotoPageIndex(0);
        awaitPage(view);
        // Starting from page 1 shows that the tap on the bookmark, not the page it was made on,
        // leads to page 2.
        tree.performItemClick(null, 2, 2);
        awaitPage(view);
        assertEquals("2 / 3", label());

        // Chapter 1 has a child, so the delete dialog carries the warning about child items.
        // Confirming removes Section 1.1 as well.
        tree.getChildAt(0).performLongClick();
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(delete), dialogText(delete).contains("북마크 삭제|Chapter 1\n해당 북마크에 하위 항목이 존재하면"));
        click(delete, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Chapter 2|Mine|", texts(tree));
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bookmarks.pdf");
        assertTrue(view.saveAs(out.getPath()));
        try (PDDocument d = PDDocument.load(out)) {
            StringBuilder titles = new StringBuilder();
            // Each saved top-level item is written as title@0-based page index. The deleted
            // chapter being gone and Mine pointing at index 1 show the edit was written into the
            // PDF outline.
            for (PDOutlineItem i : d.getDocumentCatalog().getDocumentOutline().children()) titles.append(i.getTitle()).append('@').append(d.getPages().indexOf(i.findDestinationPage(d))).append('|');
            assertEquals("Chapter 2@2|Mine@1|", titles.toString());
        }
    }

    /** Runs the sidebar search until its label gives the count. */
    void awaitSearch() {
        // Gives up after 100 settle rounds without failing, so a search that never finishes shows
        // up in the caller's assertion on the label.
        for (int k = 0; k < 100 && !view.searchStatusLabel.getText().toString().contains("검색되었습니다"); k++) settle();
    }

    @Test
    public void searchListsHitsByPageMarksThemAndATapGoesThereCancelClears() throws Exception {
        start(navPdf());
        openSidebar(view);
        // The search tab is assumed to be reached through the control with this id before the
        // field is used.
        tap(view.findViewById(842443));
        ViewGroup search = (ViewGroup) view.searchEditText.getParent();
        // The search button and cancel button are picked by their position in the field's parent:
        // child 2 searches and child 1 cancels.
        View searchButton = search.getChildAt(2), cancel = search.getChildAt(1);
        assertEquals("검색어를 입력하세요", view.searchEditText.getHint().toString());
        // an empty field starts nothing
        tap(searchButton);
        assertEquals("검색을 시작하십시요.", view.searchStatusLabel.getText().toString());

        // The baseline is taken on page 1's text band before any hit is highlighted.
        int plain = marked(shot(), 72, 690, 300, 730);
        view.searchEditText.setText("alpha");
        tap(searchButton);
        awaitSearch();
        assertEquals("4개가 검색되었습니다.", view.searchStatusLabel.getText().toString());
        awaitPage(view);
        assertTrue(marked(shot(), 72, 690, 300, 730) > plain);
        ListView hits = view.searchResultList;
        // Each page with hits adds a title row followed by one row per hit: page 1 at 0–1, page 2
        // at 2–4, page 3 at 5–6, which makes 7 rows.
        assertEquals(7, hits.getAdapter().getCount());
        View title = hits.getAdapter().getView(5, null, hits);
        // The title row for page 3 shows the page number and its hit count of 1.
        assertEquals("페이지 : 3|1|", texts(title));
        View hit = hits.getAdapter().getView(6, null, hits);
        assertTrue(texts(hit), texts(hit).contains("delta alpha"));
        // A row built by getView with no recycled view still goes to its hit when clicked.
        tap(hit);
        assertEquals("3 / 3", label());

        // Cancel resets the status, the field and the result list together.
        tap(cancel);
        assertEquals("검색을 시작하십시요.", view.searchStatusLabel.getText().toString());
        assertEquals("", view.searchEditText.getText().toString());
        assertEquals(0, hits.getAdapter().getCount());

        // Enter searches too; a word the document lacks finds nothing
        view.searchEditText.setText("omega");
        // An Enter key-down on the field starts a search like the button does. A word that is
        // absent still completes with a count of 0.
        view.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        awaitSearch();
        assertEquals("0개가 검색되었습니다.", view.searchStatusLabel.getText().toString());
    }

    void toast(String expected) {
        settle();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // Resetting stops a later call from passing on a toast left over from an earlier step.
        ShadowToast.reset();
    }

    @Test
    public void findStartNextPrevAndEndStepThroughTheHits() throws Exception {
        start(navPdf());
        // findNext before any findStart gives the "search first" toast instead of moving.
        view.findNext();
        toast("검색을 먼저 실행해주세요");
        view.findStart("");
        toast("검색어를 입력하세요");
        // findStart goes to the first hit, which is on page 1.
        view.findStart("alpha");
        awaitPage(view);
        assertEquals("1 / 3", label());
        view.findNext();
        awaitPage(view);
        assertEquals("2 / 3", label());
        // Page 2 has two hits, so this step stays on page 2 and moves the in-page index from 0 to
        // 1.
        view.findNext();
        awaitPage(view);
        assertEquals(1, view.m_pPDFDoc.m_currentPageSearchIndex);
        view.findNext();
        awaitPage(view);
        assertEquals("3 / 3", label());
        // Stepping back from page 3 lands on page 2's last hit, index 1, not its first.
        view.findPrev();
        awaitPage(view);
        assertEquals("2 / 3", label());
        assertEquals(1, view.m_pPDFDoc.m_currentPageSearchIndex);
        // After findEnd the search is gone, so findPrev asks for a new one.
        view.findEnd();
        view.findPrev();
        toast("검색을 먼저 실행해주세요");

        // no hit after the current page
        view.gotoPageIndex(0);
        awaitPage(view);
        // "beta" occurs only on page 1, so findNext from page 1 finds nothing and ends the search.
        // The next findNext then gives the "search first" toast again.
        view.findStart("beta");
        view.findNext();
        toast("검색된 내용이 없습니다.");
        view.findNext();
        toast("검색을 먼저 실행해주세요");
    }

    static Bitmap thumb(ListView pages, int row) {
        // Each page row holds one ImageView with a BitmapDrawable thumbnail.
        return ((android.graphics.drawable.BitmapDrawable) find(pages.getChildAt(row), ImageView.class, new ArrayList<ImageView>()).get(0).getDrawable()).getBitmap();
    }

    /** A long press on the row, dragged above the row before it. */
    static void dragUp(ListView pages, int index) {
        View row = pages.getChildAt(index);
        // The drag starts at the row's centre in list coordinates.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        // Four moves of a third of a row height each end 4/3 rows up. With rows 90 px high, y goes
        // −30, −60, −90, −120, which is above the row before it.
        for (int k = 1; k <= 4; k++) pages.onTouchEvent(MotionEvent.obtain(0, k * 20, MotionEvent.ACTION_MOVE, x, y - k * row.getHeight() / 3f, 0));
        // Lifting at the last move's point drops the row there. Dragging index 1 swaps the first
        // two pages.
        pages.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y - row.getHeight() * 4 / 3f, 0));
        settle();
    }

    @Test
    public void pageTabShowsThumbnailsATapGoesAndADragReordersTheDocument() throws Exception {
        start(navPdf());
        openSidebar(view);
        // The page tab is assumed to be shown through the control with this id, and its list is
        // read from id 3010.
        tap(view.findViewById(3209323));
        ListView pages = (ListView) view.findViewById(3010);
        assertTrue(pages.isShown());
        assertEquals(3, pages.getChildCount());
        // Stripping non-digits leaves the row numbers, one per page, in order.
        assertEquals("123", texts(pages).replaceAll("[^0-9]", ""));
        // marked() scales from the bitmap's own width, so the same page rectangle works on a
        // thumbnail.
        assertTrue(marked(thumb(pages, 0), 72, 690, 300, 730) > 0);
        pages.performItemClick(pages.getChildAt(2), 2, 2);
        awaitPage(view);
        assertEquals("3 / 3", label());

        // The thumbnails are kept so the rows after the drag can be compared by pixels.
        Bitmap[] thumbs = {thumb(pages, 0), thumb(pages, 1)};
        dragUp(pages, 1);
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reordered.pdf");
        assertTrue(view.saveAs(out.getPath()));
        try (PDDocument d = PDDocument.load(out)) {
            PDFTextStripper text = new PDFTextStripper();
            text.setStartPage(1);
            text.setEndPage(1);
            // Only page 1 is extracted, and it must now hold the former page 2's text.
            assertEquals(TEXTS[1], text.getText(d).trim());
        }
        // the rows read 1, 2, 3 with the thumbnails of the pages now there
        assertEquals("123", texts(pages).replaceAll("[^0-9]", ""));
        // Row numbers stay 1, 2, 3 while their thumbnails swap, so the rows follow page order, not
        // the pages they first showed.
        assertTrue(thumb(pages, 0).sameAs(thumbs[1]) && thumb(pages, 1).sameAs(thumbs[0]));
        // the reader shows them in that order: only the former page 2's text reaches past x 200
        pages.performItemClick(pages.getChildAt(0), 0, 0);
        awaitPage(view);
        assertEquals("1 / 3", label());
        assertTrue(marked(shot(), 200, 690, 300, 730) > 0);
        // The control with this id advances one page, as the label confirms.
        tap(view.findViewById(94946));
        assertEquals("2 / 3", label());
        // The former page 1's short text reaches neither past x 200 nor, by the next check,
        // outside x 72–190.
        assertEquals(0, marked(shot(), 200, 690, 300, 730));
        assertTrue(marked(shot(), 72, 690, 190, 730) > 0);
        // the row of the former page 1 dragged back gives the first order
        dragUp(pages, 1);
        assertTrue(view.saveAs(out.getPath()));
        try (PDDocument d = PDDocument.load(out)) {
            // After the second swap, the saved text matches the pages in their first order, with
            // carriage returns removed before comparing.
            assertEquals(String.join("\n", TEXTS), new PDFTextStripper().getText(d).trim().replace("\r", ""));
        }

        // the checked pages are deleted from the file, which opens again
        View delete = withText((View) pages.getParent(), "삭제");
        tap(delete);
        // Deleting with no page checked gives only a toast.
        toast("선택된 페이지가 없습니다");
        // Checks the box on row 2, page 3; the dialog then counts one selected page.
        find(pages.getChildAt(2), android.widget.CheckBox.class, new ArrayList<android.widget.CheckBox>()).get(0).performClick();
        tap(delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(ask), dialogText(ask).contains("선택 페이지 삭제|1개의 페이지를 선택하셨습니다."));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        awaitPage(view);
        // After deletion the reader reopens the file at its first page, with 2 pages.
        assertEquals("1 / 2", label());
        // m_filePath is the file the reader has open, so the check reads what was actually
        // written.
        try (PDDocument d = PDDocument.load(new File(view.m_pPDFDoc.m_filePath))) {
            assertEquals(2, d.getNumberOfPages());
            assertEquals(TEXTS[0] + "\n" + TEXTS[1], new PDFTextStripper().getText(d).trim().replace("\r", ""));
        }

        // a blank page is added after the current one, and the reader shows it
        tap(withText((View) pages.getParent(), "추가"));
        // The new page goes after the current one, page 1, so it becomes page 2 of 3 and is shown.
        assertEquals("2 / 3", label());
        try (PDDocument d = PDDocument.load(new File(view.m_pPDFDoc.m_filePath))) {
            // The inserted page is blank, so the extracted text still has only the two kept pages.
            assertEquals(TEXTS[0] + "\n" + TEXTS[1], new PDFTextStripper().getText(d).trim().replace("\r", ""));
            assertEquals(3, d.getNumberOfPages());
        }
    }

    double ratio() {
        View page = view.m_readerView.getDisplayedView();
        // Width over height: about 0.71 for portrait A4 (595 × 842) and 1.41 for the 842 × 595
        // landscape page.
        return (double) page.getWidth() / page.getHeight();
    }

    @Test
    public void aDraggedPageIsDrawnInItsOwnProportions() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mixed.pdf");
        try (PDDocument d = new PDDocument()) {
            d.addPage(new PDPage(PDRectangle.A4));
            d.addPage(new PDPage(new PDRectangle(842, 595)));
            d.addPage(new PDPage(PDRectangle.A4));
            d.save(f);
        }
        start(f);
        tap(view.findViewById(94946));
        // Page 2 is the landscape page before any reorder.
        assertEquals(1.41, ratio(), 0.02);
        openSidebar(view);
        tap(view.findViewById(3209323));
        ListView pages = (ListView) view.findViewById(3010);
        dragUp(pages, 1);
        pages.performItemClick(pages.getChildAt(0), 0, 0);
        awaitPage(view);
        assertEquals("1 / 3", label());
        // Once the landscape page is dragged to the front, page 1 is drawn landscape and page 2
        // portrait, so each page keeps its own size after the move.
        assertEquals(1.41, ratio(), 0.02);
        tap(view.findViewById(94946));
        assertEquals(0.71, ratio(), 0.02);
    }

    @Test
    public void historyControlsGoBackAndForwardOverTheVisitedPages() throws Exception {
        start(navPdf());
        View back = withText(view, "뒤로"), forward = withText(view, "앞으로");
        tap(back);
        // With no history, both back and forward give the same toast.
        toast("페이지 히스토리가 없습니다. 페이지 히스토리는 북마크/링크이동/검색에 해당합니다");
        tap(forward);
        toast("페이지 히스토리가 없습니다. 페이지 히스토리는 북마크/링크이동/검색에 해당합니다");
        // the link on page 1 leads to page 3
        tapPage(300, 430);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        awaitPage(view);
        assertEquals("3 / 3", label());
        tap(back);
        // Back returns from the link target to the page the link was followed from.
        assertEquals("1 / 3", label());
        tap(back);
        // Past the oldest entry, back gives a toast and the page does not change. Forward behaves
        // the same past the newest entry.
        toast("이동할 페이지가 없습니다.");
        tap(forward);
        assertEquals("3 / 3", label());
        tap(forward);
        toast("이동할 페이지가 없습니다.");
        // page views taken again from the cache hold only their new page image and patch
        for (View p : find(view, PDFPageView.class, new ArrayList<PDFPageView>()))
            assertTrue(find(p, ImageView.class, new ArrayList<ImageView>()).size() <= 2);
    }

    /** No two visible controls of the navigation bar overlap. */
    static void apart(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            for (int j = 0; j < i; j++) {
                View a = bar.getChildAt(i), b = bar.getChildAt(j);
                // Hidden controls are skipped. Two shown ones must not share any horizontal span,
                // and the message names the pair's indexes.
                assertTrue(i + " " + j, !a.isShown() || !b.isShown() || a.getRight() <= b.getLeft() || b.getRight() <= a.getLeft());
            }
        }
    }

    @Test
    public void navigationControlsStayApartAndFirstTakesATouchWithTheSidebarOpen() throws Exception {
        start(navPdf());
        // The navigation bar is the page label's parent. Children 3 and 4 are taken as First and
        // Last by position.
        ViewGroup bar = (ViewGroup) view.m_pageNumberView.getParent();
        tap(bar.getChildAt(4));
        // Child 4 goes to the last page, which puts First in a state where it has somewhere to go.
        assertEquals("3 / 3", label());
        apart(bar);
        openSidebar(view);
        apart(bar);
        // a touch at the centre of First
        View first = bar.getChildAt(3), root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        first.getLocationInWindow(at);
        float x = at[0] + first.getWidth() / 2f, y = at[1] + first.getHeight() / 2f;
        // The touch goes through the decor view, not to the button directly. The open sidebar
        // would take it if it covered First, and reaching page 1 proves it does not.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        awaitPage(view);
        assertEquals("1 / 3", label());
    }
}
