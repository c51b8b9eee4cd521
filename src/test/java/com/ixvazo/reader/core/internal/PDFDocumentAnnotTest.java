/*
 * Drives PDFDocument and the WindPDFOutFunc annotation calls on the TestPdfs fixture, covering
 * annotations of every kind, replies, form fields, attachments and signatures. Each test works on
 * page 0 of a fresh document opened in setUp. Every document opened through open() is recorded in
 * a list and closed after the test. Changes are checked on the live handles and again after
 * saveAndReopen writes a new file and opens it, so saved results must survive a reload. Page 0 of
 * the fixture already carries two annotations, so new ones start at annotation index 2.
 */
package com.ixvazo.reader.core.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvazo.reader.TestPdfs;
import com.ixvazo.reader.common.BitmapHolder;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.WindPDFSignature;
import com.ixvazo.reader.core.WindPDFTimeStamp;
import com.ixvazo.reader.search.SearchItem;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFField;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Annotations, replies, forms, attachments and signatures through the reader's document. */
@RunWith(RobolectricTestRunner.class)
public class PDFDocumentAnnotTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final WindPDFOutFunc core = WindPDFOutFunc.getInstance();
    /**
     * Holds every document opened by open(), including reopened copies, so close() can release
     * them all.
     */
    private final List<PDFDocument> open = new ArrayList<>();
    private PDFDocument doc;
    private int page;

    @Before
    public void openBehindTheLicenceGate() throws Exception {
        // Resets the shared singleton's check value so the engine calls are allowed.
        core.setCheckInit(0);
        doc = open(TestPdfs.make(tmp.newFile("a.pdf")));
        // Page handle for page 0, used by the annotation calls in every test.
        page = doc.GetPDFPage(0);
    }

    @After
    public void close() {
        for (PDFDocument d : open)
            d.ClosePDFDoc();
    }

    private PDFDocument open(File f) throws Exception {
        PDFDocument d = new PDFDocument();
        // openPDFDoc returns 1 on success; a failure here stops the test before the document is
        // recorded.
        assertEquals(1, d.openPDFDoc(f.getPath(), ""));
        open.add(d);
        return d;
    }

    private PDFDocument saveAndReopen(PDFDocument d) throws Exception {
        // newFile gives a fresh empty file on each call, so repeated reopens never overwrite each
        // other.
        File f = tmp.newFile();
        assertTrue(d.SaveAs(f.getPath()));
        return open(f);
    }

    private static Bitmap render(PDFDocument d) {
        BitmapHolder holder = new BitmapHolder();
        // Draws page 0 at 612×792 pixels, one pixel per point, so page coordinates can be compared
        // with bitmap pixels directly.
        d.DrawPage(holder, 0, 612, 792, 0, 0, 612, 792, 0, 0, true, false);
        return holder.getBm();
    }

    private static int inked(Bitmap page, RectF r) {
        // Flips the y-up page rectangle into bitmap rows with row = 792 − y, so a bottom edge at y
        // = 200 becomes row 592.
        return TestPdfs.inked(page, (int) r.left, 792 - (int) r.bottom, (int) r.right, 792 - (int) r.top);
    }

    @Test
    public void addsEveryKindSavesReadsBackAndDrawsThem() throws Exception {
        // Rendered before any change, so each annotation's area can be shown to gain ink.
        Bitmap before = render(doc);
        // Takes the second search result; its m_textRect supplies the highlight's rectangles.
        SearchItem beta = (SearchItem) doc.searchText(0, "beta", false).get(1);
        File png = TestPdfs.png(tmp.newFile("red.png")), data = tmp.newFile("data.bin");
        Files.write(data.toPath(), new byte[]{1, 2, 3});
        List<PointF> triangle = Arrays.asList(new PointF(400, 100), new PointF(500, 100), new PointF(450, 180));
        // The nine additions in page order; each call returns a nonzero handle on success.
        int[] added = {
                doc.addNote(page, 0, new PointF(400, 750), 0xff0000ff, 100, "kim", "Comment", "a note"),
                doc.addTextMarkUp(page, 0, beta.m_textRect, 0xffffff00, 50, "kim", "marked", WindPDFOutFunc.WINDPDF_ANNOT_HIGHLIGHT),
                core.addPencilAnnotEx(page, new float[]{300, 300, 350, 350, 400, 300}, new int[]{3}, 3, 0xff00ff00, 100, 0, 0, "kim", "ink"),
                doc.addShapeAnnotation(page, 0, new RectF(100, 200, 200, 260), 0xffff0000, 80, 2, "kim", "box", WindPDFOutFunc.WINDPDF_ANNOT_SQUARE),
                doc.addArrowAnnotation(page, 0, new PointF[]{new PointF(250, 150), new PointF(350, 200)}, 0xff000000, 100, 2, "kim", "arrow"),
                doc.addPolyAnnotation(page, 0, triangle, 0xff0000ff, 100, 2, "kim", "poly", WindPDFOutFunc.WINDPDF_ANNOT_POLYGON),
                doc.addFreeText(page, 0, new PointF(72, 380), 0xff000000, 100, "Hello", 1, "kim", "free"),
                doc.addImageStamp(0, page, new RectF(300, 500, 380, 540), 100, "kim", "stamp", png.getPath(), 100),
                doc.addAttachment(page, 0, new PointF(500, 700), 3, 255, "kim", "File Attachment", data.getPath())};
        for (int h : added)
            assertNotEquals(0, h);
        PDFDocument again = saveAndReopen(doc);
        int p = again.GetPDFPage(0);
        // The two annotations already on the page plus the nine added give 11.
        assertEquals(11, core.getAnnotCount(p));
        // Expected values for indices 2 to 10, in the order the annotations were added.
        int[] types = {0, 8, 14, 4, WindPDFOutFunc.WINDPDF_ANNOT_LINE_ARROW, 6, 2, 12, 16};
        String[] contents = {"a note", "marked", "ink", "box", "arrow", "poly", "Hello", "stamp", "data.bin"};
        int[] colors = {0xff0000ff, 0xffffff00, 0xff00ff00, 0xffff0000, 0xff000000, 0xff0000ff, 0, 0xffff0000, 0xff000000};
        int[] opacities = {100, 50, 100, 80, 100, 100, 100, 100, 100};
        Bitmap after = render(again);
        for (int i = 0; i < 9; i++) {
            // i + 2 skips the page's two earlier annotations.
            int h = core.GetAnnotHandle(p, i + 2);
            assertEquals(types[i], core.getAnnotType(h));
            assertEquals("kim", core.getAnnotAuthor(h));
            assertEquals(contents[i], core.getAnnotContents(h));
            assertEquals(colors[i], core.getAnnotColor(h));
            assertEquals(opacities[i], core.getAnnotOpacity(h));
            // Creation dates use the PDF date form: "D:" followed by at least fourteen digits.
            assertTrue(core.getAnnotCreationDate(h).matches("D:\\d{14}.*"));
            RectF r = core.getAnnotRect(h);
            // An annotation counts as drawn when its rectangle holds more inked pixels after the
            // reload than on the bare page.
            assertTrue("drawn " + i, inked(after, r) > inked(before, r));
        }
        // The highlight reports four quad points.
        assertEquals(4, core.getAnnotQuadPoints(core.GetAnnotHandle(p, 3)).m_quadPointCount);
        // The ink stroke keeps one segment of three points, matching the int[]{3} it was created
        // with.
        assertEquals(3, core.getAnnotLinePoint(core.GetAnnotHandle(p, 4)).m_inkCount[0]);
        // The arrow's second end point is unchanged by saving.
        assertEquals(new PointF(350, 200), core.getLinePoints(core.GetAnnotHandle(p, 6))[1]);
        // The polygon keeps its three triangle vertices.
        assertEquals(3, core.getVerticesPoints(p, core.GetAnnotHandle(p, 7)).length);
        assertEquals("data.bin", core.getAnnotFileName(core.GetAnnotHandle(p, 10)));
    }

    @Test
    public void movesRestylesLocksHitTestsAndDeletes() {
        int box = doc.addShapeAnnotation(page, 0, new RectF(100, 200, 200, 260), 0xffff0000, 100, 2, "kim", "box", WindPDFOutFunc.WINDPDF_ANNOT_SQUARE);
        // A point inside the square's rectangle hits it.
        assertEquals(box, doc.GetAnnotHandleAtPos(page, new PointF(150, 230)));
        // Shifts the square's y range from 200–260 to 100–160; the style setters below then act on
        // the moved annotation.
        doc.SetAnnotRect(box, 0, new RectF(100, 100, 200, 160));
        core.SetAnnotColor(page, box, 0xff00ff00);
        core.SetAnnotOpacity(page, box, 40);
        core.SetAnnotLineWidth(page, box, 5);
        core.setAnnotLock(box, true);
        assertEquals(new RectF(100, 100, 200, 160), core.getAnnotRect(box));
        assertEquals(0xff00ff00, core.getAnnotColor(box));
        assertEquals(40, core.getAnnotOpacity(box));
        assertEquals(5, core.getAnnotLineWidth(box));
        assertTrue(core.getAnnotLock(box));
        assertTrue(doc.isModify());
        // The moved area now hits.
        assertEquals(box, doc.GetAnnotHandleAtPos(page, new PointF(150, 130)));
        // A point 2 pt past the corner (200, 160) still hits, so the hit test allows some margin
        // around the rectangle.
        assertEquals(box, doc.GetAnnotHandleAtPos(page, new PointF(202, 162)));
        // The old position no longer hits.
        assertEquals(0, doc.GetAnnotHandleAtPos(page, new PointF(150, 230)));
        // After removal only the two original annotations remain; removeAllPageAnnot then clears
        // those as well, leaving 0.
        assertTrue(core.removeAnnot(page, box));
        assertEquals(0, doc.GetAnnotHandleAtPos(page, new PointF(150, 130)));
        assertEquals(2, core.getAnnotCount(page));
        assertTrue(core.removeAllPageAnnot(doc.getPDFDocHandle(), 0));
        assertEquals(0, core.getAnnotCount(page));
    }

    @Test
    public void repliesAreAddedReadInOrderEditedAndDeleted() throws Exception {
        int note = doc.addNote(page, 0, new PointF(400, 750), 0xff0000ff, 100, "kim", "Note", "a note");
        // A parent index of −1 adds a top-level reply; an index of 0 replies to the first reply.
        core.addReply(note, -1, "lee", "1번째 응답 - lee", "first");
        core.addReply(note, -1, "park", "2번째 응답 - park", "second");
        core.addReply(note, 0, "choi", "3번째 응답 - choi", "to the first");
        // Replies do not raise the page count: the two earlier annotations plus the note give 3.
        assertEquals(3, core.getAnnotCount(page));
        assertEquals(3, core.getAnnotReplyCount(note));
        // Replies are listed depth-first: the reply to the first one follows it at level 1, ahead
        // of the second top-level reply.
        String[] subjects = {"1번째 응답 - lee", "3번째 응답 - choi", "2번째 응답 - park"};
        String[] contents = {"first", "to the first", "second"};
        int[] levels = {0, 1, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(subjects[i], core.getAnnotReplySubject(note, i));
            assertEquals(contents[i], core.getAnnotReplyContents(note, i));
            assertEquals(levels[i], core.getAnnotReplyLevel(note, i));
            assertTrue(core.getAnnotReplyModifydate(note, i).matches("D:\\d{14}.*"));
        }
        assertEquals("choi", core.getAnnotReplyAuthor(note, 1));
        core.setAnnotReplyContents(note, 2, "second, edited");
        // Deleting reply 0 also removes its child, so three replies drop to one, the edited second
        // top-level reply.
        assertEquals(0, core.delReply(note, 0));
        assertEquals(1, core.getAnnotReplyCount(note));
        PDFDocument again = saveAndReopen(doc);
        // After the reload, index 2 is the note again, behind the page's two earlier annotations.
        int n = core.GetAnnotHandle(again.GetPDFPage(0), 2);
        assertEquals(1, core.getAnnotReplyCount(n));
        assertEquals("2번째 응답 - park", core.getAnnotReplySubject(n, 0));
        assertEquals("second, edited", core.getAnnotReplyContents(n, 0));
    }

    @Test
    public void formFieldsAreSetByWidgetAndByNameAndImportedFromFdf() throws Exception {
        PDFDocument form = open(TestPdfs.makeForm(tmp.newFile("form.pdf")));
        int p = form.GetPDFPage(0);
        // Widgets are found by position; these points fall inside the checkbox, the "blue" radio
        // button and the text field.
        int agree = form.GetAnnotHandleAtPos(p, new PointF(80, 608)), blue = form.GetAnnotHandleAtPos(p, new PointF(120, 568));
        int name = form.GetAnnotHandleAtPos(p, new PointF(100, 510));
        assertEquals(WindPDFOutFunc.WINDPDF_WIDGET_TYPE_CHECKBOX, core.getWidgetType(agree));
        assertEquals(WindPDFOutFunc.WINDPDF_WIDGET_TYPE_RADIOBUTTON, core.getWidgetType(blue));
        assertEquals(WindPDFOutFunc.WINDPDF_WIDGET_TYPE_TEXT, core.getWidgetType(name));
        // An empty spot hits no widget and gives 0.
        assertEquals(0, form.GetAnnotHandleAtPos(p, new PointF(300, 300)));
        assertTrue(core.toggleCheckbox(p, agree));
        assertTrue(core.selectRadioButton(p, blue));
        assertEquals("", core.getTextFieldValue(name));
        // A text field can be set through its widget handle or, as with "city", through the field
        // name alone.
        form.setTextfiledValue(p, name, "Hong");
        form.setFormValue("city", "Seoul");
        assertEquals("Hong", core.getTextFieldValue(name));
        PDFDocument again = saveAndReopen(form);
        // Values are read back by field name from the saved copy.
        assertEquals("Yes", again.getFormValue("agree"));
        assertEquals("blue", again.getFormValue("color"));
        assertEquals("Hong", again.getFormValue("name"));
        assertEquals("Seoul", again.getFormValue("city"));
        // Toggling the live form again turns the checkbox off in the original document, while the
        // saved copy keeps "Yes".
        assertTrue(core.toggleCheckbox(p, agree));
        assertEquals("Off", form.getFormValue("agree"));

        // Builds an FDF file with PDFBox that holds one value for the field named "name".
        File fdfFile = tmp.newFile("values.fdf");
        try (FDFDocument fdf = new FDFDocument()) {
            FDFField field = new FDFField();
            field.setPartialFieldName("name");
            field.setValue("From FDF");
            fdf.getCatalog().getFDF().setFields(Collections.singletonList(field));
            fdf.save(fdfFile);
        }
        // importFDF returns 0 on success and overwrites the text set earlier.
        assertEquals(0, again.importFDF(fdfFile.getPath()));
        assertEquals("From FDF", again.getFormValue("name"));
    }

    @Test
    public void attachmentDownloadsItsEmbeddedFile() throws Exception {
        File data = tmp.newFile("data.bin"), out = tmp.newFolder("out");
        byte[] bytes = {7, 0, 7, 0, 42};
        Files.write(data.toPath(), bytes);
        // The fourth argument is the file's length in bytes, five here.
        int a = doc.addAttachment(page, 0, new PointF(500, 700), bytes.length, 255, "kim", "File Attachment", data.getPath());
        assertEquals(WindPDFOutFunc.WINDPDF_ANNOT_FILEATTACHMENT, core.getAnnotType(a));
        assertEquals("data.bin", core.getAnnotFileName(a));
        // The file is written into the folder under its embedded name, and the returned count is
        // the number of bytes written.
        assertEquals(bytes.length, core.downloadAttachmentFile(a, out.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(out, "data.bin").toPath()));
    }

    /** The test's signer and time-stamp client, over the keys its test makes. */
    private KeyPair keys;
    /**
     * Signs and verifies with whatever key pair the running test stored in keys, so keys must be
     * set before any signing call.
     */
    private final WindPDFSignature signer = new WindPDFSignature() {
        @Override
        public byte[] sign(byte[] data) {
            return TestKeys.sign(keys, data);
        }

        @Override
        public boolean verify(byte[] data, byte[] signature) {
            return TestKeys.verify(keys, data, signature);
        }

        @Override
        public String getSubjectCN() {
            return "Signer";
        }
    };
    /**
     * Answers time-stamp requests with an RSA signature over the same keys, so verifyTSToken
     * accepts exactly what requestTSToken produced.
     */
    private final WindPDFTimeStamp tsa = new WindPDFTimeStamp() {
        @Override
        public byte[] requestTSToken(byte[] data) {
            return TestKeys.sign(keys, data);
        }

        @Override
        public boolean verifyTSToken(byte[] data, byte[] token) {
            return TestKeys.verify(keys, data, token);
        }

        @Override
        public String getDisplayString() {
            return "TSA";
        }

        @Override
        public String getTime() {
            return "";
        }
    };

    @Test
    public void signsTimeStampsCountsAndVerifies() throws Exception {
        // A new RSA key pair per test; signer and tsa read it at call time.
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Signs page 0 inside the given rectangle; this signature is index 0 and the later time
        // stamp is index 1.
        assertTrue(doc.signDocument(0, new RectF(72, 600, 272, 650), "reason", signer));
        assertEquals(1, doc.getSignatureCount());
        assertEquals(1, doc.isSignedBySignatureIndex(0));
        // A signature is checked with the signer and no time-stamp client, and a time stamp the
        // other way round.
        assertTrue(doc.verifySign(0, signer, null));
        assertTrue(doc.addTimeStamp(0, new RectF(300, 600, 400, 650), "reason", "", 0, tsa));
        assertEquals(2, doc.getSignatureCount());
        assertTrue(doc.verifySign(1, null, tsa));
        // Save writes to the opened file, which is then reopened by its path to check that both
        // entries survive.
        assertTrue(doc.Save());
        PDFDocument again = open(new File(doc.getOpenFilePath()));
        assertEquals(2, again.getSignatureCount());
        assertTrue(again.verifySign(0, signer, null));
        assertTrue(again.verifySign(1, null, tsa));

        File changed = tmp.newFile("changed.pdf");
        byte[] bytes = Files.readAllBytes(new File(doc.getOpenFilePath()).toPath());
        // Flips the lowest bit of byte 11 near the start of the file, so the signed content no
        // longer matches and verification must fail.
        bytes[11] ^= 1;
        Files.write(changed.toPath(), bytes);
        assertFalse(open(changed).verifySign(0, signer, null));
    }

    @Test
    public void signsAndStampsFilesInTheirLastRevisionWithAVisibleWidget() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        File signed = new File(tmp.getRoot(), "signed.pdf"), stamped = new File(tmp.getRoot(), "stamped.pdf");
        RectF rect = new RectF(72, 72, 172, 122);
        // Signs page index 1 of a fresh fixture into a new file.
        assertTrue(core.signDocumentToFile(TestPdfs.make(tmp.newFile()).getPath(), signed.getPath(), 1, rect, signer));
        // Does the same with a time stamp, using a PNG for its appearance.
        assertTrue(core.addTimeStampToFile(TestPdfs.make(tmp.newFile()).getPath(), stamped.getPath(), 1, rect, TestPdfs.png(tmp.newFile("red.png")).getPath(), 0, tsa));
        for (File f : new File[]{signed, stamped}) {
            byte[] bytes = Files.readAllBytes(f.toPath());
            try (PDDocument pd = PDDocument.load(f)) {
                assertEquals(1, pd.getSignatureDictionaries().size());
                PDSignature sig = pd.getSignatureDictionaries().get(0);
                // The byte range ends at the file's last byte, so the signature covers the whole
                // last revision.
                assertEquals(bytes.length, sig.getByteRange()[2] + sig.getByteRange()[3]);
                byte[] content = sig.getSignedContent(bytes), value = sig.getContents(bytes);
                // The signed content is checked with the matching verifier: the signature with
                // signer, the token with tsa.
                assertTrue(f == signed ? signer.verify(content, value) : tsa.verifyTSToken(content, value));
                PDAnnotationWidget w = pd.getSignatureFields().get(0).getWidgets().get(0);
                // The signature field's widget is the first annotation on page 1.
                assertEquals(w.getCOSObject(), pd.getPage(1).getAnnotations().get(0).getCOSObject());
                assertEquals("[72.0,72.0,172.0,122.0]", w.getRectangle().toString());
                // The appearance box starts at the origin and has the widget's size: 172 − 72 =
                // 100 wide and 122 − 72 = 50 high.
                assertEquals("[0.0,0.0,100.0,50.0]", w.getNormalAppearanceStream().getBBox().toString());
            }
        }
    }

    /** The test's own signer: SHA-256 with RSA over the signed bytes. */
    private static final class TestKeys {
        /**
         * Any security error is rethrown unchecked, so a signing failure ends the test.
         */
        static byte[] sign(KeyPair keys, byte[] data) {
            try {
                Signature s = Signature.getInstance("SHA256withRSA");
                s.initSign(keys.getPrivate());
                s.update(data);
                return s.sign();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Any security error, such as a malformed signature, counts as a failed check.
         */
        static boolean verify(KeyPair keys, byte[] data, byte[] signature) {
            try {
                Signature s = Signature.getInstance("SHA256withRSA");
                s.initVerify(keys.getPublic());
                s.update(data);
                return s.verify(signature);
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }
}
