/*
 * Tests PDFDocument over the four-page TestPdfs fixture, which is opened fresh before each test
 * and closed after it. The tests cover page sizes and rendering into BitmapHolder bitmaps, search
 * hits and their page-to-device mapping, the outline, links, page edits, metadata with streamed
 * save and load, and flattening. Rendering checks count inked pixels in rectangles through
 * TestPdfs.inked, so positions are asserted in pixels computed from page points. Files a test
 * changes are saved and read back through PDFDocument or PDFBox.
 */
package com.ixvazo.reader.core.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvazo.reader.TestPdfs;
import com.ixvazo.reader.common.BitmapHolder;
import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.WindPDFRStreaming;
import com.ixvazo.reader.core.WindPDFWStreaming;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.outline.treeview.InMemoryTreeStateManager;
import com.ixvazo.reader.outline.treeview.TreeBuilder;
import com.ixvazo.reader.outline.treeview.TreeStateManager;
import com.ixvazo.reader.search.SearchItem;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reader's document: open, render, search, outline, links, pages, metadata, save, flatten. */
@RunWith(RobolectricTestRunner.class)
public class PDFDocumentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final WindPDFOutFunc core = WindPDFOutFunc.getInstance();
    private final PDFDocument doc = new PDFDocument();
    private File pdf;

    @Before
    public void openBehindTheLicenceGate() throws Exception {
        // Resets the shared singleton's check value so the document calls are allowed.
        core.setCheckInit(0);
        pdf = TestPdfs.make(tmp.newFile("a.pdf"));
        assertEquals(1, doc.openPDFDoc(pdf.getPath(), ""));
    }

    @After
    public void close() {
        doc.ClosePDFDoc();
    }

    @Test
    public void opensCountsSizesAndRendersPages() {
        assertEquals(4, doc.getPageCounts());
        assertEquals(new PointF(612, 792), doc.GetPageSize(0));
        // The fourth page's size is readable without loading the page; it is landscape, 842 × 595.
        assertEquals(new PointF(842, 595), doc.GetPageSizeBeforLoading(3));
        BitmapHolder holder = new BitmapHolder();
        // One pixel per point, so page text at x 72 to 180 appears in the same columns.
        doc.DrawPage(holder, 0, 612, 792, 0, 0, 612, 792, 0, 0, true, false);
        Bitmap page = holder.getBm();
        // "Chapter 1" stands 24 pt high on the baseline y = 700, i.e. 92 px from the top
        assertTrue(TestPdfs.inked(page, 72, 72, 180, 93) > 200);
        // The middle of the page holds no text and stays blank.
        assertEquals(0, TestPdfs.inked(page, 300, 200, 600, 300));
        // a window scrolled by (72, 72) at twice the size shows the same text at its top-left
        Bitmap window = doc.getPageBitmap(0, new Point(1224, 1584), new RectF(72, 72, 372, 172));
        // The text box (72, 72)–(180, 93) doubles to (144, 144)–(360, 186) and shifts by −72 to
        // (72, 72)–(288, 114).
        assertTrue(TestPdfs.inked(window, 72, 72, 288, 114) > 400);
        assertEquals(0, TestPdfs.inked(window, 0, 0, 60, 60));
        // 61 × 79 is about a tenth of 612 × 792, so the text appears shrunk near the top-left
        // corner.
        assertTrue(TestPdfs.inked(doc.startQuickDrawPage(1, 61, 79), 7, 7, 19, 10) > 0);
    }

    @Test
    public void turnedPagesShowTheirTextWhereSearchPutsIt() {
        // The third page is turned, so its width and height are swapped.
        assertEquals(new PointF(792, 612), doc.GetPageSize(2));
        RectF hit = ((SearchItem) doc.searchText(2, "Chapter", false).get(1)).m_textRect[0];
        // Maps the hit onto the 792 × 612 device page; on the turned page the text line runs
        // vertically, so the rectangle is taller than it is wide.
        RectF device = core.WindPDFPageToDeviceRectF(doc.GetPDFPage(2), 2, 0, 0, 792, 612, 0, hit);
        assertTrue(device.height() > device.width());
        BitmapHolder holder = new BitmapHolder();
        doc.DrawPage(holder, 2, 792, 612, 0, 0, 792, 612, 0, 0, true, false);
        assertTrue(TestPdfs.inked(holder.getBm(), (int) device.left, (int) device.top, (int) device.right, (int) device.bottom) > 200);
        // There is no ink just right of the hit, so the text lands where the mapping puts it.
        assertEquals(0, TestPdfs.inked(holder.getBm(), (int) device.right + 5, (int) device.top, (int) device.right + 50, (int) device.bottom));
    }

    @Test
    public void partialUpdateRedrawsOnlyTheDirtyRectangle() {
        BitmapHolder holder = new BitmapHolder();
        doc.DrawPage(holder, 0, 612, 792, 0, 0, 612, 792, 0, 0, true, false);
        // Wipes the bitmap white so that only what UpdatePage draws can be seen.
        holder.getBm().eraseColor(0xffffffff);
        // Redraws only the dirty rectangle (60, 60)–(130, 100); the text that continues to its
        // right stays erased.
        doc.UpdatePage(holder, 0, 612, 792, 0, 0, 612, 792, new Rect(60, 60, 130, 100), 0, 0, true, false);
        assertTrue(TestPdfs.inked(holder.getBm(), 60, 60, 130, 100) > 100);
        assertEquals(0, TestPdfs.inked(holder.getBm(), 130, 60, 190, 100));
    }

    @Test
    public void passwordsAreChecked() throws Exception {
        File locked = TestPdfs.makeEncrypted(tmp.newFile("locked.pdf"));
        PDFDocument other = new PDFDocument();
        try {
            // A wrong password throws passwordException instead of returning a code.
            other.openPDFDoc(locked.getPath(), "wrong");
            fail();
        } catch (passwordException expected) {
        }
        assertEquals(1, other.openPDFDoc(locked.getPath(), "user"));
        assertEquals(4, other.getPageCounts());
        other.ClosePDFDoc();
    }

    @Test
    public void searchFindsWordsWithPageRectanglesThatMapToTheDevice() {
        List hits = doc.searchText(1, "NEEDLE", false);
        // The uppercase query finds the lowercase word; the hit is the second list item.
        assertEquals(2, hits.size());
        SearchItem hit = (SearchItem) hits.get(1);
        assertEquals(1, hit.m_pageIndex);
        assertEquals("needle", hit.m_text.substring(hit.m_charIndex, hit.m_charIndex + 6));
        RectF r = hit.m_textRect[0];
        // Search rectangles are in page points with y up, and top holds the lower y: this hit
        // spans roughly 120 to 160 across and 395 to 412 up.
        assertTrue(r.left > 115 && r.left < 125 && r.right > 150 && r.right < 165 && r.top > 395 && r.top < 401 && r.bottom > 405 && r.bottom < 412);
        int page = doc.GetPDFPage(1);
        // Scale is 1224/612 = 2 and scroll is (100, 50), so device.left = 2·left − 100; y flips,
        // so device.top = 1584 − 2·bottom − 50, and a bottom of 408 gives 718.
        RectF device = core.WindPDFPageToDeviceRectF(page, 1, 100, 50, 1224, 1584, 0, r);
        assertEquals(2 * r.left - 100, device.left, 0.01);
        assertEquals(1584 - 2 * r.bottom - 50, device.top, 0.01);
        assertEquals(2 * (r.bottom - r.top), device.height(), 0.01);
        // The reverse mapping with the same arguments returns the original rectangle within 0.01.
        RectF back = core.WindPDFDeviceToPageRectF(page, 1, 100, 50, 1224, 1584, 0, device);
        assertArrayEquals(new float[]{r.left, r.top, r.right, r.bottom}, new float[]{back.left, back.top, back.right, back.bottom}, 0.01f);
        assertEquals(0, doc.searchText(0, "needle", false).size());
        // The word under a point gives its block rectangle; a blank point gives an empty one.
        RectF word = doc.getCurrentTextBlockRect(1, new PointF(r.centerX(), r.centerY()));
        assertEquals(r.left, word.left, 0.01);
        // Selecting from just inside the hit to x = 180 returns the hit word and the word after
        // it.
        assertEquals("needle here", doc.getHighlightText(1, new PointF(r.left + 1, r.centerY()), new PointF(180, r.centerY())));
        assertEquals(0, doc.getCurrentTextBlockRect(1, new PointF(300, 100)).width(), 0);
    }

    @Test
    public void outlineBuildsTheBookmarkTreeAndBookmarksAreAddedAndDeleted() throws Exception {
        // Each entry is title/page/level; Section A.1 lies one level below Part A.
        assertEquals(Arrays.asList("Part A/0/1", "Section A.1/1/2", "Part B/2/1"), outline(doc));
        // Adds a bookmark to page index 3; it is listed fourth, at level 1.
        int added = core.addBookmark(doc.getPDFDocHandle(), 3, 500, "Added", 0);
        assertNotEquals(0, added);
        assertEquals("Added/3/1", outline(doc).get(3));
        // Deleting the first bookmark also removes its child Section A.1, so Part B and Added
        // remain after saving.
        core.deleteBookmark(doc.getPDFDocHandle(), ((BookmarkItem) tree(doc).get(0)).m_hBookmark);
        File saved = new File(tmp.getRoot(), "outline.pdf");
        assertTrue(doc.SaveAs(saved.getPath()));
        PDFDocument reopened = new PDFDocument();
        reopened.openPDFDoc(saved.getPath(), "");
        assertEquals(Arrays.asList("Part B/2/1", "Added/3/1"), outline(reopened));
        reopened.ClosePDFDoc();
    }

    /**
     * Builds the whole bookmark tree into a new in-memory manager and returns its visible items in
     * display order.
     */
    private static List tree(PDFDocument d) {
        TreeStateManager manager = new InMemoryTreeStateManager();
        d.makeBookmarks(new TreeBuilder(manager), manager, null, 0);
        return manager.getVisibleList();
    }

    /**
     * One string per bookmark as title/page/level, so whole outlines compare as lists.
     */
    private static List<String> outline(PDFDocument d) {
        List<String> out = new ArrayList<>();
        for (Object o : tree(d)) {
            BookmarkItem b = (BookmarkItem) o;
            out.add(b.m_bookmarkTitle + "/" + b.m_pageNo + "/" + b.m_level);
        }
        return out;
    }

    @Test
    public void linksGiveTheirTargetPageOrUri() {
        LinkInfo[] links = doc.GetPageLinks(0);
        assertEquals(2, links.length);
        // The first link carries a page target, page 2 with an XYZ destination at (72, 700); the
        // second, of type 2, carries a URL instead.
        assertEquals(1, links[0].m_type);
        assertEquals(2, links[0].m_pageNumber);
        assertEquals(WindPDFOutFunc.WINDPDF_LINKFLAG_XYZ, links[0].m_flag);
        assertEquals(new Point(72, 700), links[0].m_lt);
        // y-down points: the link's bottom edge at y = 500 lies 292 pt from the top
        assertEquals(new RectF(72, 272, 200, 292), new RectF(links[0]));
        assertEquals(2, links[1].m_type);
        assertEquals("https://example.com/", links[1].m_url);
        // Page 1 has no links.
        assertEquals(0, doc.GetPageLinks(1).length);
    }

    @Test
    public void pagesAreDeletedReorderedAndAdded() throws Exception {
        // After these three edits the saved order is Chapter 3, 1, 2, followed by a new page.
        assertEquals(0, doc.changePageOrder(0, 2));
        assertEquals(0, doc.deletePage(3));
        // The added page is the fourth, carries no text and has the width of the third.
        assertEquals(0, doc.addPDFPage(2));
        File saved = new File(tmp.getRoot(), "pages.pdf");
        assertTrue(doc.SaveAs(saved.getPath()));
        try (PDDocument pd = PDDocument.load(saved)) {
            assertEquals(4, pd.getNumberOfPages());
            assertEquals(pd.getPage(2).getMediaBox().getWidth(), pd.getPage(3).getMediaBox().getWidth(), 0.1);
            assertTrue(TestPdfs.text(saved, 3).trim().isEmpty());
        }
        assertTrue(TestPdfs.text(saved, 0).contains("Chapter 3"));
        assertTrue(TestPdfs.text(saved, 1).contains("Chapter 1"));
        assertTrue(TestPdfs.text(saved, 2).contains("Chapter 2"));
    }

    @Test
    public void metadataIsSetAndSavedAlsoThroughStreaming() throws Exception {
        String xmp = TestPdfs.XMP.replace("Fixture", "Changed");
        // setMetaData returns 0 on success; the title and author getters below still give the old
        // values, so they do not read this XMP.
        assertEquals(0, doc.setMetaData("", xmp));
        assertEquals(xmp, doc.getMetaData(""));
        assertEquals("Fixture", doc.GetInfoTitle());
        assertEquals("없음", doc.GetInfoAuthor());
        // Save writes back to the opened file, which the reopen at the end of the test checks.
        assertTrue(doc.Save());
        ByteArrayOutputStream streamed = new ByteArrayOutputStream();
        // With SAVEFLAG_NOORIGINAL the document is passed through writeBlock under the id "doc-1"
        // and collected here in memory.
        assertTrue(core.saveWithStreaming(doc.getPDFDocHandle(), "doc-1", WindPDFOutFunc.SAVEFLAG_NOORIGINAL, new WindPDFWStreaming() {
            @Override
            public void writeBlock(String id, byte[] buffer, int size) {
                assertEquals("doc-1", id);
                streamed.write(buffer, 0, size);
            }
        }));
        byte[] bytes = streamed.toByteArray();
        PDFDocument fromStream = new PDFDocument();
        // Reads the document back from those bytes: readBlock serves any offset and length, and
        // getFileSize gives the total.
        assertEquals(1, fromStream.openPDFStreamDoc("doc-1", new WindPDFRStreaming("doc-1") {
            @Override
            public byte[] readBlock(String id, int offset, int length) {
                return Arrays.copyOfRange(bytes, offset, offset + length);
            }

            @Override
            public int getFileSize(String id) {
                return bytes.length;
            }
        }));
        assertEquals(4, fromStream.getPageCounts());
        assertEquals(xmp, fromStream.getMetaData(""));
        fromStream.ClosePDFDoc();
        PDFDocument saved = new PDFDocument();
        saved.openPDFDoc(pdf.getPath(), "");
        assertEquals(xmp, saved.getMetaData(""));
        saved.ClosePDFDoc();
    }

    @Test
    public void flattenDrawsAnnotationsAndFieldsIntoThePage() throws Exception {
        PDFDocument form = new PDFDocument();
        form.openPDFDoc(TestPdfs.makeForm(tmp.newFile("form.pdf")).getPath(), "");
        int page = form.GetPDFPage(0);
        // Fills the text field and adds a note, so both kinds must end up drawn into the page.
        form.setFormValue("name", "Kim");
        assertNotEquals(0, form.addNote(page, 0, new PointF(300, 700), 0xff0000ff, 100, "kim", "Note", "a note"));
        File flat = new File(tmp.getRoot(), "flat.pdf"), flatFile = new File(tmp.getRoot(), "flat2.pdf");
        // FlattenAs writes a flattened copy and leaves the open page as it was, still with its six
        // annotations.
        assertTrue(form.FlattenAs(flat.getPath()));
        assertEquals(6, core.getAnnotCount(page));
        // Flattens the file at the open path into a second file without going through the document
        // handle.
        assertTrue(core.flattenPDFFile(form.getOpenFilePath(), flatFile.getPath(), "", false));
        for (File f : new File[]{flat, flatFile})
            try (PDDocument pd = PDDocument.load(f)) {
                assertEquals(0, pd.getPage(0).getAnnotations().size());
                // Neither file keeps annotations or form fields.
                assertTrue(pd.getDocumentCatalog().getAcroForm().getFields().isEmpty());
            }
        assertTrue(TestPdfs.text(flat, 0).contains("Kim"));
        // flattenPDF flattens the open document in place, leaving the page with no annotations.
        assertTrue(form.flattenPDF());
        assertEquals(0, core.getAnnotCount(page));
        form.ClosePDFDoc();
        PDFDocument flatDoc = new PDFDocument();
        flatDoc.openPDFDoc(flat.getPath(), "");
        BitmapHolder holder = new BitmapHolder();
        flatDoc.DrawPage(holder, 0, 612, 792, 0, 0, 612, 792, 0, 0, true, false);
        // The note placed at (300, 700) in points appears at row 792 − 700 = 92 in the bitmap.
        assertTrue(TestPdfs.inked(holder.getBm(), 300, 92, 320, 112) > 20);
        flatDoc.ClosePDFDoc();
    }
}
