/*
 * Exercises the WindPDFOutFunc singleton end to end on the four-page fixture made by TestPdfs, and
 * checks the results with PDFBox reads of the written files. getInstance returns one shared
 * object, so its licence state carries over from test to test, and every test first reopens the
 * gate with setCheckInit(0). Documents are plain int handles from openPDFDocHandle or
 * createDocument, and each test closes the ones it opens. Page handles from GetPDFPage are counted
 * per request and must be closed as often as they were taken.
 */
package com.ixvazo.reader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.provider.Settings;

import com.ixvazo.reader.TestPdfs;
import com.ixvazo.reader.license.LicenseServerStandIn;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The reader's facade: split, merge and insert pages, security, and the licence. */
@RunWith(RobolectricTestRunner.class)
public class WindPDFOutFuncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * One engine serves every test, so state set here, such as the check value, persists into the
     * next test.
     */
    private final WindPDFOutFunc core = WindPDFOutFunc.getInstance();
    private String src;

    @Before
    public void behindTheLicenceGate() throws Exception {
        // Zero lets the engine calls below run; the licence test leaves 2 behind, which would
        // otherwise carry into later tests.
        core.setCheckInit(0);
        src = TestPdfs.make(tmp.newFile("a.pdf")).getPath();
    }

    /**
     * Counts pages by loading the written file with PDFBox, independent of the engine;
     * try-with-resources closes the PDDocument.
     */
    private static int pages(File f) throws Exception {
        try (PDDocument pd = PDDocument.load(f)) {
            return pd.getNumberOfPages();
        }
    }

    @Test
    public void splitsAndMergesFilesAndInsertsAnImagePage() throws Exception {
        File two = new File(tmp.getRoot(), "2-3.pdf"), range = new File(tmp.getRoot(), "range.pdf");
        // Pages 2 to 3 of the four-page source become a two-page file whose first page holds
        // "Chapter 2".
        assertTrue(core.spiltPage(two.getPath(), src, 2, 3));
        assertEquals(2, pages(two));
        assertTrue(TestPdfs.text(two, 0).contains("Chapter 2") && TestPdfs.text(two, 1).contains("Chapter 3"));
        // The range string "1,3-4" selects pages 1, 3 and 4, so the result has three pages and its
        // last one is Chapter 4.
        assertTrue(core.splitRangePage(range.getPath(), src, "1,3-4"));
        assertEquals(3, pages(range));
        assertTrue(TestPdfs.text(range, 2).contains("Chapter 4"));
        // Page 9 lies past the four source pages, so the range is refused and false comes back.
        assertFalse(core.splitRangePage(new File(tmp.getRoot(), "bad.pdf").getPath(), src, "3-9"));

        File merged = new File(tmp.getRoot(), "merged.pdf"), merged2 = new File(tmp.getRoot(), "merged2.pdf");
        // two (2 pages) plus range (3 pages) gives 5; index 2 is the first page of range, which is
        // Chapter 1.
        assertTrue(core.mergeFiles(new ArrayList<>(Arrays.asList(two.getPath(), range.getPath())), merged.getPath()));
        assertEquals(5, pages(merged));
        assertTrue(TestPdfs.text(merged, 2).contains("Chapter 1"));
        // The 4-page source plus the 5-page merged file gives 9; a single input is refused, so
        // this merge needs at least two files.
        assertTrue(core.mergePDFFiles(new String[]{src, merged.getPath()}, merged2.getPath()));
        assertEquals(9, pages(merged2));
        assertFalse(core.mergePDFFiles(new String[]{src}, merged2.getPath()));

        int doc = core.openPDFDocHandle(src, "");
        // Appends a landscape A4 page after the four existing ones, so it sits at index 4 and is
        // 842 pt wide, the long side of A4.
        core.insertNewPageWithImage(TestPdfs.png(tmp.newFile("red.png")).getPath(), doc, null, "A4", "landscape");
        assertEquals(5, core.getPageCounts(doc));
        assertEquals(842, core.GetPageSize(doc, 4).x, 0.5);
        // Overwrites merged.pdf from the edited handle; the PDFBox count afterwards reads the
        // file, not the handle.
        assertTrue(core.saveAsPDFDocumentNoOriginal(doc, merged.getPath()));
        core.closePDFDocHandle(doc);
        assertEquals(5, pages(merged));
    }

    @Test
    public void mergeWithAnUnreadableFileFailsAndLeavesNoHandleOpen() throws Exception {
        File locked = TestPdfs.makeEncrypted(tmp.newFile("locked.pdf")), out = new File(tmp.getRoot(), "out.pdf");
        // Creating and closing an empty document reveals the current handle number, so the merge's
        // own handle can be predicted as the next one.
        int before = core.createDocument();
        core.closePDFDocHandle(before);
        // The encrypted file cannot be read without its password, so the merge fails and writes no
        // output file.
        assertFalse(core.mergePDFFiles(new String[]{src, locked.getPath()}, out.getPath()));
        assertFalse(out.exists());
        // the engine numbers its handles in turn: the merged document was the next one
        assertEquals(0, core.getPageCounts(before + 1));
    }

    @Test
    public void encryptsReadsSecurityChecksOwnerAndRemovesSecurity() throws Exception {
        int doc = core.openPDFDocHandle(src, "");
        // An unencrypted file reports the FAILED password type and the permission value -1028.
        assertFalse(core.isEncryptDocument(doc));
        assertEquals(WindPDFOutFunc.GET_ENCRYPT_PASSWORDTYPE_FAILED, core.getEncryptPasswordType(doc));
        assertEquals(-1028, core.getEncryptPermission(doc));
        // Clears the value-4 bit: -1028 & ~4 is -1032, the value expected back once the file is
        // reopened.
        int noPrinting = -1028 & ~4;
        assertTrue(core.encrypt(doc, "user", "owner", noPrinting, WindPDFOutFunc.PDF_ENCRYPT_128BIT_AES));
        File locked = new File(tmp.getRoot(), "locked.pdf");
        assertTrue(core.saveAsPDFDocument(doc, locked.getPath()));
        core.closePDFDocHandle(doc);

        // Opened with the user password, the document reports the user type and cannot be
        // decrypted until the owner password is proven.
        doc = core.openPDFDocHandle(locked.getPath(), "user");
        assertTrue(core.isEncryptDocument(doc));
        assertEquals(core.PASSWORDTYPE_USER, core.getEncryptPasswordType(doc));
        assertEquals(WindPDFOutFunc.PDF_ENCRYPT_128BIT_AES, core.getEncryptAlgorithm(doc));
        assertEquals(noPrinting, core.getEncryptPermission(doc));
        assertFalse(core.DecryptDocument(doc));
        assertFalse(core.authenticateOwnerPassword(doc, "user"));
        // The user password does not pass as owner; the owner password raises the type to owner,
        // after which DecryptDocument succeeds.
        assertTrue(core.authenticateOwnerPassword(doc, "owner"));
        assertEquals(WindPDFOutFunc.PASSWORDTYPE_OWNER, core.getEncryptPasswordType(doc));
        assertTrue(core.DecryptDocument(doc));
        File open = new File(tmp.getRoot(), "open.pdf");
        assertTrue(core.saveAsPDFDocument(doc, open.getPath()));
        core.closePDFDocHandle(doc);

        doc = core.openPDFDocHandle(open.getPath(), "");
        assertFalse(core.isEncryptDocument(doc));
        // With no encryption left, getEncryptAlgorithm returns GET_DOCHANDLE_FAILED instead of an
        // algorithm constant.
        assertEquals(WindPDFOutFunc.GET_DOCHANDLE_FAILED, core.getEncryptAlgorithm(doc));
        assertEquals(4, core.getPageCounts(doc));
        core.closePDFDocHandle(doc);
        // Each remaining algorithm round-trips with an empty user password; opening with the owner
        // password must give the owner type and the same algorithm back.
        for (int algorithm : new int[]{WindPDFOutFunc.PDF_ENCRYPT_40BIT_RC4, WindPDFOutFunc.PDF_ENCRYPT_128BIT_RC4_V5, WindPDFOutFunc.PDF_ENCRYPT_256BIT_AES}) {
            doc = core.openPDFDocHandle(src, "");
            core.encrypt(doc, "", "owner", -1028, algorithm);
            core.saveAsPDFDocument(doc, locked.getPath());
            core.closePDFDocHandle(doc);
            doc = core.openPDFDocHandle(locked.getPath(), "owner");
            assertEquals(WindPDFOutFunc.PASSWORDTYPE_OWNER, core.getEncryptPasswordType(doc));
            assertEquals(algorithm, core.getEncryptAlgorithm(doc));
            core.closePDFDocHandle(doc);
        }
    }

    @Test
    public void licenceIsAlwaysRefusedAndRegistrationAsksTheLocalStandIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // An arbitrary key is refused and leaves the check value at 2.
        core.initLicenseKey(activity, "ANY-KEY-0123456789-0123456789-0123456789");
        assertEquals(2, core.getCheckInit());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        LicenseServerStandIn server = new LicenseServerStandIn();
        // The system property points registration at the local LicenseServerStandIn; it is cleared
        // in finally so no later test picks it up.
        System.setProperty("windpdf.license.url", server.url());
        try {
            // Registration fails, and the server has counted two requests.
            assertFalse(core.unRegistedUserLicense(activity));
            assertEquals(2, server.requests());
        } finally {
            System.clearProperty("windpdf.license.url");
            server.stop();
        }
    }

    @Test
    public void pageHandlesAreCountedAndReleased() throws Exception {
        int doc = core.openPDFDocHandle(src, "");
        int page = core.GetPDFPage(doc, 1);
        // Asking for the same page twice returns the same handle and counts it twice, so it closes
        // successfully twice and a third close returns false.
        assertEquals(page, core.GetPDFPage(doc, 1));
        assertEquals(new PointF(612, 792), core.GetPageSize(doc, 1));
        assertTrue(core.ClosePDFPage(page));
        assertTrue(core.ClosePDFPage(page));
        assertFalse(core.ClosePDFPage(page));
        core.closePDFDocHandle(doc);
        // After closePDFDocHandle the handle is gone, and getPageCounts on it returns 0.
        assertEquals(0, core.getPageCounts(doc));
    }
}
