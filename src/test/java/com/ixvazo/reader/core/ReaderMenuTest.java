/*
 * Robolectric tests of the reader's menu, driven as a user would. make writes a PDF into a docs
 * folder in external storage. open starts MobileReaderActivity on it and keeps its WindPDFView.
 * row taps the menu button and a row, then returns the newest dialog, and saveName fills in and
 * confirms the file dialog. until keeps settling the main loop until a condition holds. Results
 * are checked through toasts, view fields and by reading the saved files back with PDFBox.
 * PrintRecorder replaces PrintManager.print so the print test can read back the job's name and
 * adapter.
 */
package com.ixvazo.reader.core;

import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.awaitPage;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.click;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.dialogText;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.find;
import static jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvazo.reader.core.view.FileManagerAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import jp.co.alrarix.securesamba.gallery.MobileReaderActivity;
import jp.co.alrarix.securesamba.gallery.MobileReaderActivityTest;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFField;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

/**
 * The reader's settings menu in MobileReaderActivity: its button on the navigation bar, each row,
 * and the dialogs the rows open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {
    static {
        // Runs once when the class is loaded, before any test of this class.
        MobileReaderActivityTest.androidUrlContent();
    }

    /**
     * Reassigned by every open; tests that open a second file work on the newer activity's view.
     */
    WindPDFView view;
    File dir;

    @Before
    public void gate() {
        // Reset on the singleton before every test, ahead of any activity start.
        WindPDFOutFunc.getInstance().setCheckInit(0);
        // All fixtures and outputs go in this folder; mkdirs is harmless when it already exists.
        dir = new File(Environment.getExternalStorageDirectory(), "docs");
        dir.mkdirs();
    }

    /**
     * A PDF whose page i (from 1) is 200 + 10 i points wide, with document information; with form,
     * page 1 has a filled text field "name" and a square annotation.
     */
    File make(String name, int pages, boolean form) throws Exception {
        // Page widths, worked: 1 gives 210, 2 gives 220, up to 250 for page 5; every page is 300
        // tall. The form page carries two annotations, the field's widget and the square, which
        // the flatten test counts.
        File f = new File(dir, name);
        try (PDDocument d = new PDDocument()) {
            for (int i = 1; i <= pages; i++) d.addPage(new PDPage(new PDRectangle(200 + 10 * i, 300)));
            PDDocumentInformation info = d.getDocumentInformation();
            info.setTitle("Title");
            info.setSubject("Subject");
            info.setAuthor("Author");
            info.setCreator("Creator");
            info.setProducer("Producer");
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear zeroes every field, milliseconds included, so the stored date is exactly the
            // one set next.
            c.clear();
            // Month 0 is January, so this is 2020-01-02 03:04:05 UTC, the date the properties
            // dialog must show.
            c.set(2020, 0, 2, 3, 4, 5);
            info.setCreationDate(c);
            if (form) {
                PDPage p = d.getPage(0);
                PDAcroForm acro = new PDAcroForm(d);
                d.getDocumentCatalog().setAcroForm(acro);
                PDResources res = new PDResources();
                res.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
                acro.setDefaultResources(res);
                acro.setDefaultAppearance("/Helv 12 Tf 0 g");
                PDTextField t = new PDTextField(acro);
                t.setPartialName("name");
                PDAnnotationWidget w = t.getWidgets().get(0);
                w.setRectangle(new PDRectangle(10, 200, 150, 40));
                w.setPage(p);
                p.getAnnotations().add(w);
                acro.getFields().add(t);
                // The value is set last, after the widget has its rectangle and page and the form
                // has its default resources, because PDFBox builds the widget's appearance from
                // these when a value is set.
                t.setValue("Kim");
                PDAnnotationSquareCircle sq = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
                sq.setRectangle(new PDRectangle(10, 50, 80, 80));
                sq.setColor(new PDColor(new float[] {1, 0, 0}, PDDeviceRGB.INSTANCE));
                // Builds the square's appearance stream so the annotation draws with the red
                // colour set above.
                sq.constructAppearances();
                p.getAnnotations().add(sq);
            }
            d.save(f);
        }
        return f;
    }

    /**
     * Reads each page's media box width, cast to int, in page order; make's 3-page file gives
     * [210, 220, 230].
     */
    static List<Integer> widths(File f) throws Exception {
        List<Integer> w = new ArrayList<>();
        try (PDDocument d = PDDocument.load(f)) {
            for (PDPage p : d.getPages()) w.add((int) p.getMediaBox().getWidth());
        }
        return w;
    }

    /** Starts the reader as the plugin does; an encrypted file then waits for its password. */
    void open(File f) {
        // The path travels in the "filename" extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MobileReaderActivity.class).putExtra("filename", f.getPath());
        MobileReaderActivity a = Robolectric.buildActivity(MobileReaderActivity.class, i).setup().get();
        // The first WindPDFView under the decor view is taken; the tests expect one per activity.
        view = find(a.getWindow().getDecorView(), WindPDFView.class, new ArrayList<WindPDFView>()).get(0);
        // For an encrypted file this returns with the password dialog showing, which password then
        // answers.
        awaitPage(view);
    }

    void password(String password) {
        // Relies on the password prompt being the newest dialog; its first EditText is the
        // password field.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText(password);
        click(ask, AlertDialog.BUTTON_POSITIVE);
        awaitPage(view);
    }

    static <T extends View> T withText(View root, Class<T> type, String text) {
        // Matches the whole text exactly and returns the first match in find's order; the cast
        // means type must be a TextView subclass. With no match the test fails with the missing
        // text.
        for (T v : find(root, type, new ArrayList<T>())) if (text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no " + text);
    }

    /** Opens the menu with its button on the navigation bar and taps a row; gives the latest dialog. */
    AlertDialog row(int position) {
        // Clears earlier toasts so a toast read after this call comes from this row or later.
        ShadowToast.reset();
        withText(view, Button.class, "메뉴").performClick();
        settle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu must be open before a row can be tapped.
        assertTrue(view.menuVisible);
        ListView list = find(menu.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        // Only the position is used here; the item's view is passed as null.
        list.performItemClick(null, position, 0);
        settle();
        // When a row only shows a toast, no new dialog appears and the menu dialog itself is
        // returned.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a name into the file dialog and taps its 확인. */
    void saveName(String name) {
        // Works on the view's current alertDialog, the save dialog, not on the newest dialog.
        View d = view.alertDialog.getWindow().getDecorView();
        find(d, EditText.class, new ArrayList<EditText>()).get(0).setText(name);
        // The confirm control is found as a TextView by its exact text 확인.
        withText(d, TextView.class, "확인").performClick();
        settle();
    }

    static void until(BooleanSupplier done) {
        // Settles up to 100 times and stops early once the condition holds.
        for (int k = 0; k < 100 && !done.getAsBoolean(); k++) settle();
        // Checks once more so that a condition still false after 100 rounds fails the test.
        assertTrue(done.getAsBoolean());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void authorNameIsStoredForNewAnnotations() throws Exception {
        open(make("author.pdf", 1, false));
        // Row 1's dialog must start out with the current annotation author name.
        String before = view.m_core.getUser();
        AlertDialog d = row(1);
        EditText name = find(d.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0);
        assertEquals(before, name.getText().toString());
        name.setText("홍길동");
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals("홍길동", view.m_core.getUser());
        assertEquals("작성자 이름\t 홍길동", view.menuItems.get(1).leadText);
        // Puts back the name read at the start so later code finds the value it began with.
        view.m_core.setUser(before);
    }

    @Test
    public void documentProperties() throws Exception {
        File f = make("props.pdf", 2, false);
        open(f);
        // Row 4 shows the document properties; the expected fields come from make's information
        // dictionary.
        String text = dialogText(row(4));
        assertTrue(text, text.contains("문서 속성|props.pdf|파일 위치: |" + f.getPath() + "|제목: |Title|주제: |Subject|만든 이: |Author|"
                + "작성자: |Creator|제작자: |Producer|만든 날짜: |2020-01-02 03:04:05|수정 날짜: |없음|파일 크기: |"));
        // Page 1 is 210 x 300 pt, that is 74.08 x 105.83 mm at 25.4 mm per 72 pt, shown truncated
        // as 74 x 105 mm.
        assertTrue(text, text.contains("|페이지 크기: |74 x 105 mm|페이지 수: |2|"));

        // a short date takes the defaults of the fields it leaves out; an empty one shows nothing
        File g = make("short.pdf", 1, false);
        try (PDDocument d = PDDocument.load(g)) {
            // "D:2021" gives only the year; month and day fall back to 01 and the time to
            // 00:00:00.
            d.getDocumentInformation().getCOSObject().setString(COSName.CREATION_DATE, "D:2021");
            // An empty modification date shows as an empty value, unlike a missing one, which
            // shows 없음 above.
            d.getDocumentInformation().getCOSObject().setString(COSName.MOD_DATE, "");
            d.save(g);
        }
        open(g);
        text = dialogText(row(4));
        assertTrue(text, text.contains("|만든 날짜: |2021-01-01 00:00:00|수정 날짜: |파일 크기: |"));
    }

    /**
     * Flat means no annotations on page 1 and no form fields left, while the field's value is
     * still page text.
     */
    static void assertFlat(File f) throws Exception {
        try (PDDocument d = PDDocument.load(f)) {
            assertTrue(d.getPage(0).getAnnotations().isEmpty());
            // The form may be gone altogether or left with an empty field list; either counts as
            // flat.
            assertTrue(d.getDocumentCatalog().getAcroForm() == null || d.getDocumentCatalog().getAcroForm().getFields().isEmpty());
            assertTrue(new PDFTextStripper().getText(d).contains("Kim"));
        }
    }

    @Test
    public void flattenIntoACopyAndIntoTheOpenFile() throws Exception {
        File f = make("form.pdf", 1, true);
        open(f);
        File copy = new File(dir, "flat.pdf");
        // Row 6 flattens into a new file chosen in the save dialog; saveName("flat") gives
        // flat.pdf in the same folder.
        row(6);
        saveName("flat");
        // The saved toast shows up only after some rounds of the main loop, so it is polled rather
        // than read at once.
        until(() -> (copy.getPath() + " 경로로 저장을 완료하였습니다").equals(toast()));
        assertFlat(copy);
        try (PDDocument d = PDDocument.load(f)) {
            // Flattening into a copy leaves the source untouched: its widget and square
            // annotations are both still there.
            assertEquals(2, d.getPage(0).getAnnotations().size());
        }
        assertFalse(view.alertDialog.isShowing());

        Object before = view.m_readerView;
        // Row 5 flattens the open file in place, with no save dialog.
        row(5);
        until(() -> (f.getPath() + " 경로로 저장을 완료하였습니다").equals(toast()));
        assertFlat(f);
        // the reader shows the flattened file again
        awaitPage(view);
        // A new reader view object shows that the file was opened again, not just redrawn.
        assertNotSame(before, view.m_readerView);
        assertEquals("1 / 1", view.m_pageNumberView.getText().toString());
    }

    @Test
    public void extractPages() throws Exception {
        open(make("pages.pdf", 5, false));
        // a continuous range into one file
        AlertDialog x = row(7);
        // Defaults shown: start 1, end 5 of 5, continuous range mode.
        assertTrue(dialogText(x).contains("페이지 추출|연속된페이지 추출|시작: |1|끝:|5|/ 5|선택된페이지 추출|페이지 선택: |Ex) 1, 3, 4-5 |페이지를 개별 파일로 추출|"));
        view.startPageInput.setText("2");
        view.endPageEdit.setText("3");
        click(x, AlertDialog.BUTTON_POSITIVE);
        saveName("part");
        File part = new File(dir, "part.pdf");
        // Pages 2 to 3 give the widths 220 and 230.
        assertEquals(Arrays.asList(220, 230), widths(part));
        assertEquals(part.getPath() + " 경로로 저장을 완료하였습니다", toast());

        // selected pages into one file
        x = row(7);
        // Choosing selected pages unchecks the continuous option.
        view.selectedPagesCheck.performClick();
        assertFalse(view.continuousCheck.isChecked());
        view.pageRangeEdit.setText("1, 3, 4-5");
        click(x, AlertDialog.BUTTON_POSITIVE);
        saveName("sel");
        assertEquals(Arrays.asList(210, 230, 240, 250), widths(new File(dir, "sel.pdf")));

        // one file per page, every page of a range; an existing page file asks first
        File pp3 = new File(dir, "split_pp_3.pdf");
        // An empty file occupies page 3's split name, so the split must ask before overwriting it.
        Files.write(pp3.toPath(), new byte[0]);
        x = row(7);
        view.selectedPagesCheck.performClick();
        view.pageRangeEdit.setText("1, 3-5");
        view.splitFilesCheckBox.performClick();
        click(x, AlertDialog.BUTTON_POSITIVE);
        saveName("pp");
        // The question is the newest dialog, shown after the name is confirmed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(ask).contains(pp3.getPath() + "은 이미 있습니다"));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        // Each split file holds one page with that page's width, e.g. split_pp_4.pdf holds page 4
        // at 240.
        for (int p : new int[] {1, 3, 4, 5}) assertEquals(Arrays.asList(200 + 10 * p), widths(new File(dir, "split_pp_" + p + ".pdf")));
        // Page 2 lies outside "1, 3-5", so no file is written for it.
        assertFalse(new File(dir, "split_pp_2.pdf").exists());

        // an existing target asks first
        x = row(7);
        click(x, AlertDialog.BUTTON_POSITIVE);
        // The dialog opens with its defaults again, pages 1 to 5 continuous, aimed at the part.pdf
        // written above.
        saveName("part");
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(ask).contains(part.getPath() + "은 이미 있습니다\n파일을 덮어쓸까요?"));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        // After overwriting, part.pdf holds all 5 default pages instead of the earlier 2.
        assertEquals(5, widths(part).size());

        // a malformed range, an empty first page and an empty name are refused
        x = row(7);
        view.selectedPagesCheck.performClick();
        // A part that is not a number rejects the whole range; the toast appears and the dialog
        // closes.
        view.pageRangeEdit.setText("1, x");
        click(x, AlertDialog.BUTTON_POSITIVE);
        assertEquals("형식에 맞지 않습니다.", toast());
        assertFalse(view.alertDialog.isShowing());
        x = row(7);
        // An empty start page is refused the same way.
        view.startPageInput.setText("");
        click(x, AlertDialog.BUTTON_POSITIVE);
        assertEquals("형식에 맞지 않습니다.", toast());
        assertFalse(view.alertDialog.isShowing());
        x = row(7);
        click(x, AlertDialog.BUTTON_POSITIVE);
        saveName("");
        assertEquals("파일명을 입력하세요", toast());
        // An empty file name keeps the save dialog open so another name can be typed.
        assertTrue(view.alertDialog.isShowing());
    }

    @Test
    public void encryptShowSecurityAndRemoveIt() throws Exception {
        File f = make("secure.pdf", 1, false);
        try (PDDocument d = PDDocument.load(f)) {
            d.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            d.save(f);
        }
        open(f);
        // Opened with the owner password, the file still counts as secured, so flattening is
        // refused next.
        password("owner");
        row(5);
        assertEquals("이 문서는 보안이 설정되어 있어 Flatten을 할 수 없습니다. 보안을 먼저 제거하십시오.", toast());

        // new passwords, 256-bit AES, comments and form fields only
        AlertDialog e = row(9);
        assertTrue(dialogText(e).startsWith("암호로 암호화|문서 열기 암호: |권한 암호: |암호화 레벨: |40비트 RC4|변경 허용: |허용안됨|"));
        // The first field is the document-open password, the second the permissions password.
        List<EditText> passwords = find(e.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        passwords.get(0).setText("u1");
        passwords.get(1).setText("o1");
        List<Spinner> choices = find(e.getWindow().getDecorView(), Spinner.class, new ArrayList<Spinner>());
        choices.get(0).setSelection(3);
        choices.get(1).setSelection(1);
        click(e, AlertDialog.BUTTON_POSITIVE);
        assertEquals("보안이 설정되었습니다. 문서를 저장해야 적용됩니다", toast());
        // Encryption takes effect only on save; reading it back with u1 checks the stored key
        // length and permissions.
        assertTrue(view.save());
        try (PDDocument d = PDDocument.load(f, "u1")) {
            assertEquals(256, d.getEncryption().getLength());
            AccessPermission p = d.getCurrentAccessPermission();
            // Only annotation changes and form filling stay allowed; printing, modifying and
            // extracting content are refused.
            assertTrue(p.canModifyAnnotations() && p.canFillInForm());
            assertFalse(p.canPrint() || p.canModify() || p.canExtractContent());
        }

        // opened with the document-open password
        open(f);
        password("u1");
        // Row 10 lists the security settings; each permission reads as the saved file's flags
        // above.
        String props = dialogText(row(10));
        assertTrue(props, props.contains("보안 방법: |암호 보안|문서 열기 암호: |예|인쇄: |허용안됨|문서 변경: |허용안됨|주석 달기: |허용|"
                + "시작 피드 채우기 또는 서명: |허용|문서 어셈블리: |허용안됨|내용 복사: |허용안됨|액세서빌러티 활성화 됨: |허용안됨|"
                + "페이지 추출: |허용안됨|암호화 레벨: |256비트 AES|"));
        // Opened with the document-open password, encNdecDoc(false) is refused with a toast.
        view.encNdecDoc(false);
        assertEquals("문서열기 암호로 들어오셨습니다. 권한 암호로 다시 문서를 여십시오", toast());

        // removing security asks the permissions password; a wrong one leaves the dialog open
        AlertDialog ask = row(11);
        // Row 11 asks for the permissions password before security is removed.
        EditText in = find(ask.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0);
        in.setText("wrong");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("잘못 입력하셨습니다", toast());
        assertTrue(ask.isShowing());
        // A wrong password clears the field as well as keeping the dialog open.
        assertEquals("", in.getText().toString());
        in.setText("o1");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("보안이 제거되었습니다. 문서를 저장해야 적용됩니다", toast());
        // The right password closes the dialog, but as with encryption the file changes only on
        // save.
        assertFalse(ask.isShowing());
        assertTrue(view.save());
        try (PDDocument d = PDDocument.load(f)) {
            assertFalse(d.isEncrypted());
        }
        // Once security is gone, both security rows answer with the same toast instead of a
        // dialog.
        for (int r : new int[] {10, 11}) {
            row(r);
            assertEquals("보안되지 않은 문서입니다.", toast());
        }
    }

    @Test
    public void allPermissionsOpenedWithTheUserPasswordStillAskTheOwnerPassword() throws Exception {
        File f = make("open.pdf", 2, false);
        try (PDDocument d = PDDocument.load(f)) {
            // A fresh AccessPermission allows everything, so the user password alone opens the
            // file with full rights.
            d.protect(new StandardProtectionPolicy("owner1", "user1", new AccessPermission()));
            d.save(f);
        }
        open(f);
        password("user1");
        ReaderNavigationTest.openSidebar(view);
        AlertDialog ask = row(11);
        // Even with every permission granted, removing security asks for the permissions password.
        assertTrue(dialogText(ask).contains("권한 암호를 입력하십시오"));
        EditText in = find(ask.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0);
        // The user password is refused here; only the owner password removes security.
        in.setText("user1");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("잘못 입력하셨습니다", toast());
        assertTrue(ask.isShowing());
        in.setText("owner1");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("보안이 제거되었습니다. 문서를 저장해야 적용됩니다", toast());
        // the rebuilt bar, with the sidebar open, moves between the pages and shows its history
        // buttons once the sidebar closes
        view.findViewById(94946).performClick();
        awaitPage(view);
        // The click moves from page 1 to page 2 of the 2-page file.
        assertEquals("2 / 2", view.m_pageNumberView.getText().toString());
        ReaderNavigationTest.openSidebar(view);
        assertTrue(withText(view, Button.class, "뒤로").isShown());
        assertTrue(view.save());
        try (PDDocument d = PDDocument.load(f)) {
            assertFalse(d.isEncrypted());
        }
    }

    @Test
    public void saveAsThroughTheFileBrowserAndOverTheOpenFile() throws Exception {
        File f = make("book.pdf", 2, false);
        File sub = new File(dir, "sub");
        sub.mkdirs();
        open(f);
        view.saveAlert(0, "saveAs", "", null, 0);
        View d = view.alertDialog.getWindow().getDecorView();
        ListView list = find(d, ListView.class, new ArrayList<ListView>()).get(0);
        FileManagerAdapter files = (FileManagerAdapter) list.getAdapter();
        // The listing is Home, the parent entry, then the folder's entries: the sub folder and
        // book.pdf.
        assertEquals(Arrays.asList("Home", "..", sub.getPath(), f.getPath()), files.FileListData);
        // Tapping a folder enters it; the current folder text ends with a slash.
        list.performItemClick(null, 2, 0);
        assertEquals(sub.getPath() + "/", view.currentFolderText.getText().toString());
        // The parent entry goes back up from sub to the docs folder.
        list.performItemClick(null, 1, 0);
        assertEquals(dir.getPath() + "/", view.currentFolderText.getText().toString());
        EditText name = find(d, EditText.class, new ArrayList<EditText>()).get(0);
        name.setText("");
        list.performItemClick(null, 3, 0);
        // Tapping a file fills in its name without the .pdf extension.
        assertEquals("book", name.getText().toString());
        // An empty name is refused with a toast and nothing is written.
        saveName("");
        assertEquals("파일명을 입력하세요", toast());
        saveName("copy");
        File copy = new File(dir, "copy.pdf");
        assertEquals(Arrays.asList(210, 220), widths(copy));
        assertEquals(copy.getPath() + " 경로로 저장을 완료하였습니다", toast());
        assertFalse(view.alertDialog.isShowing());

        // over the open file: saved, closed and opened again (D1.17)
        Object before = view.m_readerView;
        // Saving as book over the open file asks to overwrite, then closes and reopens it.
        view.saveAlert(0, "saveAs", "", null, 0);
        saveName("book");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(ask).contains(f.getPath() + "은 이미 있습니다\n파일을 덮어쓸까요?"));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        // After reopening, the reader is back on page 1 of 2 and the file keeps both pages.
        awaitPage(view);
        assertNotSame(before, view.m_readerView);
        assertEquals("1 / 2", view.m_pageNumberView.getText().toString());
        assertEquals(Arrays.asList(210, 220), widths(f));

        view.saveAlert(0, "saveAs", "", null, 0);
        list = find(view.alertDialog.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        // The first entry, Home, goes to the external storage path.
        list.performItemClick(null, 0, 0);
        assertEquals(view.externalStoragePath, view.currentFolderText.getText().toString());

        // a file without an extension offers its whole name
        open(make("plain", 1, false));
        // Row 6's save dialog offers the open file's name.
        row(6);
        // With no dot in the name, the whole name is offered.
        assertEquals("plain", find(view.alertDialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).getText().toString());

        // the open file's folder can no longer be listed (it is gone): Home and .. remain
        for (File g : dir.listFiles()) g.delete();
        // Deleting the files and the folder leaves the reader pointed at a folder that no longer
        // exists.
        dir.delete();
        row(6);
        list = find(view.alertDialog.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        // With nothing to list, only the Home and parent entries are left.
        assertEquals(Arrays.asList("Home", ".."), ((FileManagerAdapter) list.getAdapter()).FileListData);
    }

    /** Records the job handed to the print service. */
    @Implements(PrintManager.class)
    public static class PrintRecorder {
        /**
         * Static, so they keep the latest job across tests until print is called again.
         */
        static String name;
        static PrintDocumentAdapter adapter;

        /**
         * Keeps the job name and adapter and returns null, so no real print job is created.
         */
        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            name = printJobName;
            adapter = documentAdapter;
            return null;
        }
    }

    @Test
    @Config(shadows = PrintRecorder.class)
    public void printHandsTheFileToThePrintService() throws Exception {
        File f = make("print.pdf", 3, false);
        open(f);
        // the print rows are there on a device without a menu key
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        // Row 15 prints the open file; the job is named after the file.
        row(15);
        assertEquals("print.pdf", PrintRecorder.name);
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // The previous attributes are null, as on a first layout; the callback captures the
        // document info.
        PrintRecorder.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
                        info[0] = i;
                    }
                }, null);
        // The adapter reports all 3 pages of the file.
        assertEquals(3, info[0].getPageCount());
        File out = new File(dir, "printed.pdf");
        boolean[] written = new boolean[1];
        // The descriptor is opened read-write and created if missing, and is closed when the block
        // ends, after onWrite has returned.
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE)) {
            PrintRecorder.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, pfd, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
        }
        assertTrue(written[0]);
        // What the adapter writes must equal the source file byte for byte.
        assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(out.toPath()));
    }

    static Bitmap shot(View page) {
        // The view must already be laid out: createBitmap throws on a zero width or height.
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        return b;
    }

    @Test
    public void importFdfShowsTheValues() throws Exception {
        open(make("fdf.pdf", 1, true));
        // The page view is kept and captured again after the import to compare pixels.
        View page = view.m_readerView.getDisplayedView();
        Bitmap before = shot(page);
        File fdf = new File(dir, "values.fdf");
        try (FDFDocument d = new FDFDocument()) {
            FDFField field = new FDFField();
            field.setPartialFieldName("name");
            field.setValue("Lee Sun-shin");
            // The one FDF field has the same partial name as the form's text field.
            d.getCatalog().getFDF().setFields(Arrays.asList(field));
            d.save(fdf);
        }
        // Importing triggers a redraw, so the test waits for the page before the second capture.
        view.importFDF(fdf.getPath());
        awaitPage(view);
        // Any pixel difference shows that the new value was drawn.
        assertFalse(before.sameAs(shot(page)));
        File out = new File(dir, "filled.pdf");
        assertTrue(view.saveAs(out.getPath()));
        try (PDDocument d = PDDocument.load(out)) {
            // The value is also stored in the saved file's form field.
            assertEquals("Lee Sun-shin", d.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
    }
}
