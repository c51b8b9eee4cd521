/*
 * Drives the reader's annotation, reply, attachment, text-selection and form-field features
 * through MobileReaderActivityTest's helpers and checks the results both in the live core and in
 * the PDF saved back to disk. Each test calls open() first: it builds the fixture PDF with
 * annotPdf, sets the user to "kim" and starts the reader, and the remaining helpers need the
 * `view` that open() assigns. Page points in PDF units go through dev() to become screen points
 * before tap or drag sends touch events. saved() then writes the document over its file and
 * reloads it with PDFBox. byUser and parents filter the reloaded annotations so that the fixture's
 * own squares and widgets do not get in the way.
 */
package jp.co.alrarix.securesamba.gallery;

import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.at;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.click;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.dialogText;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.find;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.WindPDFView;
import com.ixvazo.reader.core.view.FileManagerAdapter;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.ReaderView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reader's annotations, replies, attachments, text selection and form fields as a caller of
 * MobileReaderActivity uses them: the tool is chosen through the document's public
 * setCurrentViewTool, then the page is touched where the test's PDF has its text, fields and
 * annotations. What the reader made is read back from the saved file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderAnnotationTest {
    static {
        MobileReaderActivityTest.androidUrlContent();
    }

    /**
     * Shared helper whose start(), view and reader() stand in for the activity under test.
     */
    final MobileReaderActivityTest reader = new MobileReaderActivityTest();
    /**
     * Process-wide core instance; every test resets it through open() before use.
     */
    final WindPDFOutFunc core = WindPDFOutFunc.getInstance();
    WindPDFView view;
    File file;

    /**
     * Page 1: "Hello World" in 24 pt at (72, 700), "Page 1: Alpha report budget" in 12 pt at
     * (72, 650), a checkbox at (72, 600), radio buttons "a" and "b" at (72, 550) and (110, 550),
     * a text field at (72, 450), a square at (400, 600) and a locked one at (400, 450), both
     * 60 pt. Page 2 is blank.
     */
    static File annotPdf() throws Exception {
        // Written to the app's files directory and rebuilt on each open(), so a save in one test
        // never leaks into the next.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "annot.pdf");
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage();
            d.addPage(page);
            d.addPage(new PDPage());
            try (PDPageContentStream s = new PDPageContentStream(d, page)) {
                s.beginText();
                s.setFont(PDType1Font.HELVETICA, 24);
                s.newLineAtOffset(72, 700);
                s.showText("Hello World");
                s.setFont(PDType1Font.HELVETICA, 12);
                // The offset is relative to the previous line start, so the second line's baseline
                // is at y 700 - 50 = 650.
                s.newLineAtOffset(0, -50);
                s.showText("Page 1: Alpha report budget");
                s.endText();
            }
            PDAcroForm form = new PDAcroForm(d);
            d.getDocumentCatalog().setAcroForm(form);
            form.setDefaultResources(new PDResources());
            form.getDefaultResources().put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            PDCheckBox box = new PDCheckBox(form);
            box.setPartialName("box");
            PDRadioButton radio = new PDRadioButton(form);
            radio.setPartialName("radio");
            // A radio field starts with one widget; replacing the list gives it the two positions
            // a and b.
            radio.setWidgets(Arrays.asList(new PDAnnotationWidget(), new PDAnnotationWidget()));
            PDTextField text = new PDTextField(form);
            text.setPartialName("name");
            text.setDefaultAppearance("/Helv 12 Tf 0 g");
            button(d, page, box.getWidgets().get(0), 72, 600, "Yes");
            button(d, page, radio.getWidgets().get(0), 72, 550, "a");
            button(d, page, radio.getWidgets().get(1), 110, 550, "b");
            // The field spans x 72..272 and y 450..470, so a tap at (150, 460) lands inside it.
            text.getWidgets().get(0).setRectangle(new PDRectangle(72, 450, 200, 20));
            page.getAnnotations().add(text.getWidgets().get(0));
            // Page annotation order is now box, radio a, radio b, text, and the two squares follow
            // as indices 4 and 5; tests count and index saved annotations against this order.
            form.getFields().addAll(Arrays.asList(box, radio, text));
            for (int locked = 0; locked < 2; locked++) {
                PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
                // For locked 0 the rectangle is 400..460 by 600..660, and for locked 1 it is
                // 400..460 by 450..510, since 600 - 150 = 450.
                square.setRectangle(new PDRectangle(400, 600 - 150 * locked, 60, 60));
                square.setContents(locked == 0 ? "square" : "locked");
                // The author "someone" differs from the test user, so byUser never returns these
                // squares.
                square.setTitlePopup("someone");
                square.setLocked(locked == 1);
                // short dates, the second without its prefix
                if (locked == 1) square.getCOSObject().setString(COSName.CREATION_DATE, "D:2021");
                if (locked == 1) square.getCOSObject().setString(COSName.M, "20210304");
                page.getAnnotations().add(square);
            }
            // Saving inside the try block means the file is complete before the document is
            // closed.
            d.save(f);
        }
        return f;
    }

    /** A 20 pt button widget with an on state of that name and an off state. */
    static void button(PDDocument d, PDPage page, PDAnnotationWidget w, float x, float y, String on) throws Exception {
        // 20 pt square from (x, y), so the checkbox covers 72..92 by 600..620 and tap(82, 610)
        // hits its centre.
        w.setRectangle(new PDRectangle(x, y, 20, 20));
        COSDictionary states = new COSDictionary();
        // The normal appearance needs an entry for each state; the key of the on entry is the
        // value the field reports when selected, "b" for the second radio.
        states.setItem(on, new PDAppearanceStream(d));
        states.setItem(COSName.Off, new PDAppearanceStream(d));
        PDAppearanceDictionary ap = new PDAppearanceDictionary();
        ap.setNormalAppearance(new PDAppearanceEntry(states));
        w.setAppearance(ap);
        // Every button starts in the Off state, so the first tap on the checkbox checks it and a
        // second tap unchecks it.
        w.setAppearanceState("Off");
        page.getAnnotations().add(w);
    }

    void open() throws Exception {
        // Resets the core and sets the author before the reader starts; byUser and the expected
        // reply subjects rely on the name "kim".
        core.setCheckInit(0);
        core.setUser("kim");
        file = annotPdf();
        reader.start(file, null);
        // Later helpers read the view through this field, so open() must run before any of them.
        view = reader.view;
    }

    /** A point of the page shown, in the reader's coordinates. */
    PointF dev(float x, float y) {
        // Works on whichever page is displayed, so after gotoPageIndex the points map onto the new
        // page.
        PDFPageView page = (PDFPageView) view.m_readerView.getDisplayedView();
        Point s = page.GetPatchedStartPos(), m = page.GetViewMarginTopLeft();
        int index = view.getCurrentPageIndex();
        // The page origin on screen is the patched start position minus the view margin; the
        // conversion uses the page's current size and rotation 0.
        return core.WindPDFPageToDevicePointF(view.getPDFDocument().GetPDFPage(index), index, s.x - m.x, s.y - m.y,
                page.getWidth(), page.getHeight(), 0, new PointF(x, y));
    }

    void tap(float x, float y) {
        PointF d = dev(x, y);
        // The event goes straight to the single-tap handler, skipping gesture detection, so only
        // its position matters.
        view.m_readerView.onSingleTapConfirmed(at(MotionEvent.ACTION_UP, d.x, d.y));
        settle();
    }

    /** One finger from the first page point through the others to the last. */
    void drag(float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            PointF d = dev(xy[i], xy[i + 1]);
            // The first pair is DOWN, the last pair is UP and the ones between are MOVE; a call
            // needs at least two pairs, because a single pair would send only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Unlike tap, these events pass through the reader's full touch handling, which routes
            // them to the active tool.
            reader.reader().onTouchEvent(at(action, d.x, d.y));
        }
        settle();
    }

    void tool(int tool) {
        view.getPDFDocument().setCurrentViewTool(tool);
        settle();
    }

    int annotAt(float x, float y) {
        // Always looks on page 0 and takes PDF-unit coordinates, not screen ones.
        return view.getPDFDocument().GetAnnotHandleAtPos(view.getPDFDocument().GetPDFPage(0), new PointF(x, y));
    }

    /** The open document saved over its file and read back. */
    PDDocument saved() throws Exception {
        // Fails the test if the save reports failure; the caller owns the returned document and
        // closes it with try-with-resources.
        assertTrue(view.save());
        return PDDocument.load(file);
    }

    /** The annotations of the saved page that the user made, replies left out. */
    static List<PDAnnotation> byUser(PDDocument d, int page) throws Exception {
        List<PDAnnotation> out = new ArrayList<PDAnnotation>();
        for (PDAnnotation a : d.getPage(page).getAnnotations()) {
            // Keeps only markup by "kim" that is not a reply, which leaves out the fixture's
            // widgets and squares as well as every reply.
            if (a instanceof PDAnnotationMarkup && "kim".equals(((PDAnnotationMarkup) a).getTitlePopup())
                    && ((PDAnnotationMarkup) a).getInReplyTo() == null) out.add(a);
        }
        return out;
    }

    static View root(AlertDialog d) {
        return d.getWindow().getDecorView();
    }

    public static View withText(View root, String text) {
        for (TextView t : find(root, TextView.class, new ArrayList<TextView>())) {
            // The first exact match wins, and null means no such text, which tests use to assert
            // that a button is gone.
            if (t.getText().toString().equals(text)) return t;
        }
        return null;
    }

    /** The texts under a view, each followed by '|'. */
    static String texts(View root) {
        // The leading bar lets a pattern such as "|square|" match a whole text rather than part of
        // a longer one.
        StringBuilder b = new StringBuilder("|");
        for (TextView t : find(root, TextView.class, new ArrayList<TextView>())) b.append(t.getText()).append('|');
        return b.toString();
    }

    /** A slow drag upwards across the reader; how far the page went up. */
    public static int dragUp(ReaderView r) {
        View page = r.getDisplayedView();
        int top = page.getTop();
        // Starts three quarters of the way down, in the middle, so the drag stays inside the
        // reader.
        float x = r.getWidth() / 2f, y = r.getHeight() * 3 / 4f;
        r.onTouchEvent(at(MotionEvent.ACTION_DOWN, x, y));
        for (int k = 1; k <= 5; k++) {
            // Five steps of 20 px, 200 ms apart, end 100 px higher; the last step is the UP. The
            // spacing keeps the gesture a slow drag.
            r.onTouchEvent(MotionEvent.obtain(0, 200 * k, k < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y - 20 * k, 0));
        }
        settle();
        // Positive when the page moved up, and 0 when the reader ignored the drag.
        return top - page.getTop();
    }

    static <T extends View> T first(View root, Class<T> type) {
        // Throws if no view of that type exists, which fails the test at that point.
        return find(root, type, new ArrayList<T>()).get(0);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The annotation popup's layout: title row, author, contents, replies link, dates row. */
    static ViewGroup popup() {
        // The popup is found through the static contents field, so it refers to the most recently
        // shown annotation popup.
        return (ViewGroup) WindPDFView.contentText.getParent();
    }

    static void closePopup() {
        ((ViewGroup) popup().getChildAt(0)).getChildAt(1).performClick();
        settle();
    }

    /** Button i of the annotation bar: highlight, underline, undo, redo, check. */
    View bar(int i) {
        // The button bar is two levels above the "강조" label; child i is counted from the start of
        // the bar.
        return ((ViewGroup) withText(view, "강조").getParent().getParent()).getChildAt(i);
    }

    static void type(AlertDialog d, String text, int button) {
        // Only the first EditText is filled; the dialog's button is pressed right after.
        first(root(d), EditText.class).setText(text);
        click(d, button);
    }

    @Test
    public void noteToolAddsTheUsersNoteWhereTapped() throws Exception {
        // The note is placed with its upper-left corner at the tapped point, so its lower-left x
        // and upper-right y both come out at about 300.
        open();
        tool(WindPDFView.WINDPDF_VIEW_TOOL_NOTE);
        tap(300, 300);
        try (PDDocument d = saved()) {
            PDAnnotationText note = (PDAnnotationText) byUser(d, 0).get(0);
            // the user is the author and "Note" the icon (D1.14)
            assertEquals("Note", note.getName());
            assertEquals(300, note.getRectangle().getLowerLeftX(), 1);
            assertEquals(300, note.getRectangle().getUpperRightY(), 1);
        }
    }

    @Test
    public void popupShowsTheAnnotationAndSavesEditedContentsUnlessLocked() throws Exception {
        open();
        // (430, 630) is inside the unlocked square (400..460 by 600..660).
        tap(430, 630);
        // The dates row ends after "작성일 : " because the unlocked square has no creation date.
        assertTrue(texts(popup()).startsWith("|Rectangle Annotation|작성자 : someone|square|덧글 (0)|작성일 : |"));
        WindPDFView.contentText.setText("edited");
        closePopup();
        AlertDialog ask = dialog();
        assertTrue(dialogText(ask).contains("컨텐츠에 변경사항이 발생하였습니다."));
        // Accepting the change prompt is what writes the edited contents into the core.
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("edited", core.getAnnotContents(annotAt(430, 630)));

        // a locked annotation's contents can't be edited, and closing asks nothing
        ShadowDialog.reset();
        // (430, 480) is inside the locked square at 400..460 by 450..510.
        tap(430, 480);
        assertFalse(WindPDFView.contentText.isEnabled());
        assertEquals("*주석이 잠겨있습니다*\nlocked", WindPDFView.contentText.getText().toString());
        // The fixture stored short dates, "D:2021" and "20210304" without a prefix, and the popup
        // reads both as full dates.
        assertTrue(texts(popup()).endsWith("|작성일 : 2021년 01월 01일 00:00:00|수정일 : 2021년 03월 04일 00:00:00|"));
        closePopup();
        assertNull(ShadowDialog.getLatestDialog());
        try (PDDocument d = saved()) {
            // Index 4 is the unlocked square, so the edit survives the save, and the locked
            // popup's close did not overwrite it.
            assertEquals("edited", d.getPage(0).getAnnotations().get(4).getContents());
        }
    }

    /**
     * From a reply row's edit dialog, a reply with this text, below it as its child or beside it;
     * its own text set to edit.
     */
    static void addBelow(ListView list, int row, String edit, String text, boolean child) {
        // Opens the edit dialog of that row; its add button creates the new reply relative to this
        // row.
        list.performItemClick(null, row, 0);
        AlertDialog editDialog = dialog();
        ((Button) withText(root(editDialog), "덧글 추가")).performClick();
        AlertDialog note = dialog();
        // Checked makes the new reply a child of the row, and unchecked makes it a sibling.
        first(root(note), CheckBox.class).setChecked(child);
        type(note, text, AlertDialog.BUTTON_NEGATIVE);
        // The edit dialog is confirmed after the new reply, with the row's own text set to edit.
        type(editDialog, edit, AlertDialog.BUTTON_NEGATIVE);
    }

    @Test
    public void repliesAddBelowEditAndDeleteToTheLastOne() throws Exception {
        open();
        tap(430, 630);
        int square = annotAt(430, 630);
        // The reply link opens the reply list for the annotation whose popup is showing.
        WindPDFView.replyText.performClick();
        AlertDialog replies = dialog();
        ListView list = first(root(replies), ListView.class);
        assertTrue(dialogText(replies).startsWith("덧글 리스트|"));
        // With no replies the list still has one row, a placeholder asking for a reply, and
        // clicking it opens a dialog for the first reply.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("|덧글이 없습니다. 덧글을 추가하세요|"));
        list.performItemClick(null, 0, 0);
        type(dialog(), "first", AlertDialog.BUTTON_NEGATIVE);
        addBelow(list, 0, "first edited", "child", true);
        // a second reply below the first, after its existing child (D1.13)
        addBelow(list, 0, "first edited", "child2", true);
        click(replies, AlertDialog.BUTTON_POSITIVE);
        // The count on the link is updated when the list dialog is closed with its positive
        // button.
        assertEquals("응답 (3)", WindPDFView.replyText.getText().toString());
        // titles are subjects and texts contents (D1.12); the edited text was saved
        String[][] expected = {{"0", "1번째 응답 - kim", "first edited"}, {"1", "1번째 응답 - kim", "child"}, {"1", "2번째 응답 - kim", "child2"}};
        for (int i = 0; i < 3; i++) {
            // Rows follow list order: the first reply at level 0, then its two children at level 1
            // in the order they were added.
            assertEquals(expected[i][0], "" + core.getAnnotReplyLevel(square, i));
            assertEquals(expected[i][1], core.getAnnotReplySubject(square, i));
            assertEquals(expected[i][2], core.getAnnotReplyContents(square, i));
        }
        try (PDDocument d = saved()) {
            // The 6 fixture annotations plus the 3 replies make 9.
            assertEquals(9, d.getPage(0).getAnnotations().size());
        }

        // the list read back from the file has the same order; each delete, the last one too (D1.11)
        WindPDFView.replyText.performClick();
        replies = dialog();
        list = first(root(replies), ListView.class);
        // Deleting from the bottom up leaves 2, 1 and then 0 replies, which equals the row just
        // deleted; the last delete empties the list.
        for (int row : new int[]{2, 1, 0}) {
            list.performItemClick(null, row, 0);
            click(dialog(), AlertDialog.BUTTON_NEUTRAL);
            assertEquals(row, core.getAnnotReplyCount(square));
        }
        click(replies, AlertDialog.BUTTON_POSITIVE);
        assertEquals("응답 (0)", WindPDFView.replyText.getText().toString());
        try (PDDocument d = saved()) {
            // Back to the 6 fixture annotations, so each deleted reply also leaves the file.
            assertEquals(6, d.getPage(0).getAnnotations().size());
        }
    }

    /** The square's reply list with replies A and B, and C in reply to B. */
    ListView repliesABC() throws Exception {
        open();
        tap(430, 630);
        WindPDFView.replyText.performClick();
        // Row 0 is the placeholder row, because the square has no replies yet.
        ListView list = first(root(dialog()), ListView.class);
        list.performItemClick(null, 0, 0);
        type(dialog(), "A", AlertDialog.BUTTON_NEGATIVE);
        // B is added beside A, so both answer the square.
        addBelow(list, 0, "A", "B", false);
        // Row 1 is B, and C is added as its child; the rows are now A, B, C.
        addBelow(list, 1, "B", "C", true);
        return list;
    }

    @Test
    public void repliesAddedOnSeveralRowsKeepTheirParents() throws Exception {
        ListView list = repliesABC();
        // D goes in above C, so C's parent B moves down a row
        addBelow(list, 0, "A", "D", true);
        // Rows are now A, D, B, C; row 3 is C, and E goes beside it, so it shares C's parent B.
        addBelow(list, 3, "C edited", "E", false);
        try (PDDocument d = saved()) {
            // Replies appear in the file in creation order, each listed with its parent's contents
            // as saved, including the edit to C.
            assertEquals("A<square|B<square|C edited<B|D<A|E<B|", parents(d));
        }
    }

    /** Each reply on the document's first page as text<parent text|. */
    static String parents(PDDocument d) throws Exception {
        StringBuilder parents = new StringBuilder();
        for (PDAnnotation a : d.getPage(0).getAnnotations()) {
            // Anything other than markup, or markup that answers nothing, is skipped.
            PDAnnotation to = a instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) a).getInReplyTo() : null;
            // The parent's text comes from the saved InReplyTo link, so a parent edited later
            // shows its new text.
            if (to != null) parents.append(a.getContents()).append('<').append(to.getContents()).append('|');
        }
        return parents.toString();
    }

    @Test
    public void aReplyAddedAfterADeleteKeepsItsParentAndAnEditAddsNone() throws Exception {
        ListView list = repliesABC();
        list.performItemClick(null, 0, 0);
        // The neutral button deletes row 0, reply A.
        click(dialog(), AlertDialog.BUTTON_NEUTRAL);
        // C is now row 1, its parent B row 0
        addBelow(list, 1, "C", "H", false);
        list.performItemClick(null, 0, 0);
        // Editing B changes its contents in place; the parent list below shows three replies, so
        // no new one was added.
        type(dialog(), "B edited", AlertDialog.BUTTON_NEGATIVE);
        try (PDDocument d = saved()) {
            assertEquals("B edited<square|C<B edited|H<B edited|", parents(d));
        }
    }

    @Test
    public void attachmentToolEmbedsAPickedPdfAndItsPopupDownloadsIt() throws Exception {
        open();
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        File attach = new File(storage, "attach.pdf");
        // A one-page PDF is copied into external storage, where the file browser lists it.
        Files.copy(MobileReaderActivityTest.pdf(1, "").toPath(), attach.toPath(), StandardCopyOption.REPLACE_EXISTING);
        tool(WindPDFView.WINDPDF_VIEW_TOOL_FILEATTACHMENT);
        tap(300, 300);
        AlertDialog browser = dialog();
        assertTrue(dialogText(browser).startsWith("파일 첨부|"));
        withText(root(browser), "확인").performClick();
        // Confirming with nothing picked only shows a toast and leaves the browser open, so the
        // same dialog is used again below.
        assertEquals("파일을 선택하세요", ShadowToast.getTextOfLatestToast());
        ListView files = first(root(browser), ListView.class);
        // The row index is looked up from the adapter's path list, which makes the test
        // independent of the listing order.
        files.performItemClick(null, ((FileManagerAdapter) files.getAdapter()).FileListData.indexOf(attach.getPath()), 0);
        withText(root(browser), "확인").performClick();
        settle();

        // Tool 0 leaves attachment mode, so the next tap opens the popup instead of adding another
        // attachment.
        tool(0);
        // The attachment sits with its upper-left corner at (300, 300), so (305, 290) falls inside
        // it.
        tap(305, 290);
        ViewGroup dates = (ViewGroup) popup().getChildAt(popup().getChildCount() - 1);
        // The second child of the popup's last row, the dates row, starts the download.
        dates.getChildAt(1).performClick();
        AlertDialog download = dialog();
        assertTrue(dialogText(download).startsWith("첨부파일 다운로드|"));
        first(root(download), EditText.class).setText("copy");
        withText(root(download), "확인").performClick();
        File copy = new File(storage, "copy.pdf");
        assertEquals(copy.getPath() + " 경로로 저장을 완료하였습니다", ShadowToast.getTextOfLatestToast());
        // The downloaded copy must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(attach.toPath()), Files.readAllBytes(copy.toPath()));
        try (PDDocument d = saved()) {
            PDAnnotationFileAttachment clip = (PDAnnotationFileAttachment) byUser(d, 0).get(0);
            // The embedded file spec keeps the picked file's name.
            assertEquals("attach.pdf", clip.getFile().getFile());
        }
    }

    @Test
    public void drawingToolsAddEachKindInThePenSettings() throws Exception {
        open();
        // Width 10, red and opacity 60, which the saved ink later shows as 0.6.
        view.setPenSetting(10, Color.RED, 60);
        tool(WindPDFView.WINDPDF_VIEW_TOOL_PEN);
        SeekBar width = first(view, SeekBar.class);
        assertTrue(width.isShown());
        assertEquals(10, width.getProgress());
        // pen strokes wait for the check button; undo takes the last back and redo returns it
        drag(100, 300, 150, 320, 200, 300);
        drag(100, 250, 200, 250);
        bar(2).performClick();
        bar(3).performClick();
        bar(4).performClick();
        tool(WindPDFView.WINDPDF_VIEW_TOOL_PEN_HIGHLIGHT);
        drag(100, 200, 200, 210);
        // Each row is a tool id followed by a drag from (x1, y1) to (x2, y2); the rows at y 708
        // run over "Hello World", so the third saved annotation holds "Hello".
        int[][] drags = {{5, 75, 708, 125, 708}, {6, 140, 708, 190, 708}, {7, 75, 708, 190, 708}, {11, 250, 350, 350, 400},
                {12, 250, 420, 350, 440}, {14, 100, 150, 300, 150}, {15, 100, 120, 300, 120}, {19, 100, 90, 300, 90}};
        for (int[] d : drags) {
            tool(d[0]);
            drag(d[1], d[2], d[3], d[4]);
        }
        // vertices by taps, finished with the check button
        for (int t : new int[]{16, 17, 18, 20, 21}) {
            tool(t);
            // Three taps give three vertices; bar(4) ends each shape before the next tool starts.
            tap(480, 300);
            tap(560, 300);
            tap(520, 360);
            bar(4).performClick();
        }
        tool(WindPDFView.WINDPDF_VIEW_TOOL_FREETEXT);
        tap(300, 60);
        type(dialog(), "free", AlertDialog.BUTTON_POSITIVE);
        tool(WindPDFView.WINDPDF_VIEW_TOOL_FREETEXT_CALLOUT);
        tap(450, 60);
        type(dialog(), "call", AlertDialog.BUTTON_POSITIVE);
        File png = new File(Environment.getExternalStorageDirectory(), "stamp.png");
        Files.copy(MobileReaderActivityTest.png().toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        tool(WindPDFView.WINDPDF_VIEW_TOOL_IMAGESTAMP);
        tap(500, 200);
        AlertDialog picker = dialog();
        ListView images = first(root(picker), ListView.class);
        // Waits up to 100 settles for the image list to fill, then clicks the first row either
        // way.
        for (int k = 0; k < 100 && images.getAdapter().getCount() == 0; k++) settle();
        images.performItemClick(null, 0, 0);
        withText(root(picker), "확인").performClick();
        settle();

        // the line is drawn on the page again, in the pen's colour
        View page = view.m_readerView.getDisplayedView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        // (200, 150) lies on the drag from (100, 150) to (300, 150) in the table above.
        PointF on = dev(200, 150);
        int pixel = shot.getPixel((int) on.x - page.getLeft(), (int) on.y - page.getTop());
        // Red above 200 and green below 160 accept an anti-aliased or translucent red; the hex
        // pixel is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 160);

        tool(0);
        // The width slider is shown only while a drawing tool is active.
        assertFalse(width.isShown());
        try (PDDocument d = saved()) {
            List<String> kinds = new ArrayList<String>();
            for (PDAnnotation a : byUser(d, 0)) kinds.add(a.getSubtype());
            // Saved annotations keep creation order; the fixture's squares are not by "kim" and
            // are excluded.
            assertEquals(Arrays.asList("Ink", "Ink", "Highlight", "Underline", "StrikeOut", "Square", "Circle", "Line", "Line", "Line",
                    "Polygon", "PolyLine", "Polygon", "Polygon", "Polygon", "FreeText", "FreeText", "Stamp"), kinds);
            PDAnnotationMarkup ink = (PDAnnotationMarkup) byUser(d, 0).get(0);
            assertEquals(2, ink.getInkList().length);
            assertEquals(0.6f, ink.getConstantOpacity(), 0.01f);
            assertEquals(10, ink.getBorderStyle().getWidth(), 0.01f);
            // toRGB drops alpha, so the alpha byte is put back before comparing with Color.RED.
            assertEquals(Color.RED, 0xff000000 | ink.getColor().toRGB());
            assertEquals("Hello", byUser(d, 0).get(2).getContents());
            // Index 15 is the first FreeText, the one typed as "free".
            assertEquals("free", byUser(d, 0).get(15).getContents());
        }
    }

    @Test
    public void annotationsMoveDeleteAndGoWithTheirPageOrDocument() throws Exception {
        open();
        tool(WindPDFView.WINDPDF_VIEW_TOOL_ANNOTMOVE);
        // The drag moves the square by (50, 10), from 400..460 by 600..660 to 450..510 by
        // 610..670; getAnnotRect gives its left as 450 and its top as 610, the lower edge.
        drag(430, 630, 470, 640, 480, 640);
        assertEquals(450, core.getAnnotRect(annotAt(480, 640)).left, 1);
        assertEquals(610, core.getAnnotRect(annotAt(480, 640)).top, 1);
        // The locked square refuses the move and only a toast appears.
        drag(430, 480, 480, 480);
        assertEquals("주석이 잠겨있습니다", ShadowToast.getTextOfLatestToast());
        tool(WindPDFView.WINDPDF_VIEW_TOOL_ANNOTDELETE);
        tap(430, 480);
        // Tapping the locked square in delete mode opens no confirmation.
        assertNull(ShadowDialog.getLatestDialog());
        tap(480, 640);
        assertTrue(dialogText(dialog()).contains("선택한 주석을 삭제하시겠습니까?"));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        try (PDDocument d = saved()) {
            // the locked square stayed
            List<PDAnnotation> left = d.getPage(0).getAnnotations();
            // Six fixture annotations minus the moved square leave five, and the locked square is
            // the last, at y 450.
            assertEquals(5, left.size());
            assertEquals(450, left.get(4).getRectangle().getLowerLeftY(), 1);
        }
        view.gotoPageIndex(1);
        MobileReaderActivityTest.awaitPage(view);
        tool(WindPDFView.WINDPDF_VIEW_TOOL_NOTE);
        // Puts one note on page 2 so that the per-page delete can be shown to leave other pages
        // alone.
        tap(100, 100);
        view.gotoPageIndex(0);
        MobileReaderActivityTest.awaitPage(view);
        assertTrue(view.delCurrentPageAnnot());
        assertEquals(0, core.getAnnotCount(view.getPDFDocument().GetPDFPage(0)));
        assertEquals(1, core.getAnnotCount(view.getPDFDocument().GetPDFPage(1)));
        // Removes the rest of the document's annotations, so both pages save empty.
        assertTrue(view.delAllPageAnnot());
        try (PDDocument d = saved()) {
            assertEquals(0, d.getPage(0).getAnnotations().size() + d.getPage(1).getAnnotations().size());
        }
    }

    @Test
    public void longPressSelectsTheWordToCopyAndScrollingComesBack() throws Exception {
        open();
        ReaderView r = reader.reader();
        // twice the fitting size, so the page can scroll
        r.setCurrentScale(2 * r.getCurrentScale());
        settle();
        // (100, 708) is inside "Hello", which begins at x 72 on the 24 pt line at y 700.
        PointF word = dev(100, 708);
        r.onLongPress(at(MotionEvent.ACTION_DOWN, word.x, word.y));
        settle();
        // While a selection is active the drag does not scroll the page.
        assertEquals(0, dragUp(r));
        withText(view, "복사").performClick();
        settle();
        assertEquals("선택하신 텍스트를 클립보드에 저장하였습니다.", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the selection bar is gone and scrolling works again.
        assertNull(withText(view, "복사"));
        assertTrue(dragUp(r) > 0);
        // a press where there is no text selects nothing
        PointF blank = dev(300, 300);
        r.onLongPress(at(MotionEvent.ACTION_DOWN, blank.x, blank.y));
        assertNull(withText(view, "복사"));
    }

    @Test
    public void aWordIsCopiedWithoutItsSpaceAndOnlyTextIsHighlighted() throws Exception {
        open();
        // (165, 653) is on the 12 pt line at y 650, inside "report".
        PointF word = dev(165, 653);
        reader.reader().onLongPress(at(MotionEvent.ACTION_DOWN, word.x, word.y));
        settle();
        withText(view, "복사").performClick();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("report", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tool(WindPDFView.WINDPDF_VIEW_TOOL_HIGHLIGHT);
        // This drag covers no text, so the highlight tool makes nothing there.
        drag(250, 300, 350, 320);
        // The drag over "report" highlights the word alone, so the single saved mark has "report"
        // as its contents.
        drag(152, 653, 180, 653);
        try (PDDocument d = saved()) {
            List<PDAnnotation> marks = byUser(d, 0);
            assertEquals(1, marks.size());
            assertEquals("report", marks.get(0).getContents());
        }
    }

    @Test
    public void formFieldsToggleSelectAndTakeTypedText() throws Exception {
        open();
        // The taps hit the checkbox, radio b at 110..130 by 550..570, and the text field, in that
        // order.
        tap(82, 610);
        tap(120, 560);
        tap(150, 460);
        AlertDialog input = dialog();
        assertTrue(dialogText(input).contains("텍스트필드 입력"));
        // "확인" sits on the negative button
        type(input, "typed", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("typed", core.getTextFieldValue(annotAt(150, 460)));
        try (PDDocument d = saved()) {
            PDAcroForm form = d.getDocumentCatalog().getAcroForm();
            assertTrue(((PDCheckBox) form.getField("box")).isChecked());
            // Selecting the second widget sets the radio's value to that widget's on state name.
            assertEquals("b", form.getField("radio").getValueAsString());
            assertEquals("typed", form.getField("name").getValueAsString());
        }
        // A second tap on the checkbox returns it to Off, and the next save records that.
        tap(82, 610);
        try (PDDocument d = saved()) {
            assertFalse(((PDCheckBox) d.getDocumentCatalog().getAcroForm().getField("box")).isChecked());
        }
    }
}
