/*
 * Checks WindPDFAPI's lookups by path. A real PDF gives type 1 and its XMP. A file whose bytes are
 * not a PDF gives 0, and a missing path gives -1; both of these give null metadata.
 */
package com.ixvazo.reader.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvazo.reader.TestPdfs;
import com.ixvazo.reader.core.WindPDFOutFunc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The plugin's getPDFFileInfo path: file type and metadata through WindPDFAPI. */
@RunWith(RobolectricTestRunner.class)
public class WindPDFAPITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final WindPDFAPI api = new WindPDFAPI();

    @Before
    public void behindTheLicenceGate() {
        // Resets the shared WindPDFOutFunc check value before each test, as the other core tests
        // do.
        WindPDFOutFunc.getInstance().setCheckInit(0);
    }

    @Test
    public void plainPdfGivesTypeAndXmpMetadata() throws Exception {
        String path = TestPdfs.make(tmp.newFile("a.pdf")).getPath();
        assertEquals(1, api.getPDFFileType(path));
        assertEquals(TestPdfs.XMP, api.getMetaData(path, ""));
    }

    @Test
    public void otherFilesAndMissingPathsAreNoPdfs() throws Exception {
        // The .pdf name alone does not make a PDF: the content is plain text, so the type is 0.
        File text = tmp.newFile("note.pdf");
        Files.write(text.toPath(), "just text".getBytes());
        assertEquals(0, api.getPDFFileType(text.getPath()));
        assertNull(api.getMetaData(text.getPath(), ""));
        String missing = new File(tmp.getRoot(), "missing.pdf").getPath();
        assertEquals(-1, api.getPDFFileType(missing));
        assertNull(api.getMetaData(missing, ""));
    }
}
