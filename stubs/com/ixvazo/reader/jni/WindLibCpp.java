/*
 * Stand-in for the reader's native PDF engine (com.ixvazo.reader.jni.WindLibCpp), which is not
 * part of the project: written from its callers, it hands the work to Apache PDFBox 2.0.32.
 * Handles are ints in one number space (0 = none); every member runs under one lock and returns
 * its failure value instead of throwing. The secure SPDF format and the licence are not served.
 */
package com.ixvazo.reader.jni;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixvazo.reader.common.AnnotInkListInfo;
import com.ixvazo.reader.common.AnnotQuadPointsInfo;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.core.WindPDFRStreaming;
import com.ixvazo.reader.core.WindPDFSignature;
import com.ixvazo.reader.core.WindPDFTimeStamp;
import com.ixvazo.reader.core.WindPDFWStreaming;
import com.ixvazo.reader.core.exception.fileAccessException;
import com.ixvazo.reader.core.exception.formatException;
import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.parameterException;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.search.SearchItem;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.cos.COSUpdateInfo;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdfwriter.COSWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionLaunch;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionNamed;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionRemoteGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderEffectDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.DateConverter;
import org.apache.pdfbox.util.Matrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindLibCpp {

    public class PointF {
        public float x, y;
    }

    public class Point {
        public int x, y;
    }

    public class RectangleF {
        public float left, top, right, bottom;
    }

    public class Rectangle {
        public int left, top, right, bottom;
    }

    /** The reader of a streamed document. */
    public class CPDFStreaming {
        final WindPDFRStreaming reader;

        public CPDFStreaming(WindPDFRStreaming reader) {
            this.reader = reader;
        }

        /** All bytes of the document, read in 64 KiB blocks; a null or short block ends it. */
        byte[] readAll(String id) {
            int size = reader.getFileSize(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 0));
            while (out.size() < size) {
                int len = Math.min(65536, size - out.size());
                byte[] block = reader.readBlock(id, out.size(), len);
                if (block == null)
                    break;
                out.write(block, 0, Math.min(block.length, len));
                if (block.length < len)
                    break;
            }
            return out.toByteArray();
        }
    }

    /** The writer a document is saved through. */
    public class CPDFWriteStreaming {
        final WindPDFWStreaming writer;

        public CPDFWriteStreaming(WindPDFWStreaming writer) {
            this.writer = writer;
        }

        OutputStream asOutputStream(final String id) {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    writer.writeBlock(id, Arrays.copyOfRange(b, off, off + len), len);
                }
            };
        }
    }

    public WindLibCpp() {
    }

    // ---------------------------------------------------------------------------------------
    // handles

    /** A document, or a handle allocated for one, with the bytes it was loaded from. */
    private static final class Doc {
        PDDocument pd;
        byte[] bytes;
        String password = "";
        boolean owner;
        boolean fullSave;
        int signedAt = -1;
        String fontPath;
        PDFont font;
        PDFRenderer renderer;
        final Map<COSDictionary, Text> text = new IdentityHashMap<>();
    }

    private static final class Page {
        final Doc doc;
        PDPage page;
        int refs;

        Page(Doc doc, PDPage page) {
            this.doc = doc;
            this.page = page;
        }
    }

    private static final class Annot {
        final Page page;
        PDAnnotation a;

        Annot(Page page, PDAnnotation a) {
            this.page = page;
            this.a = a;
        }
    }

    /** An outline or an outline item. */
    private static final class Node {
        final Doc doc;
        final PDOutlineNode node;

        Node(Doc doc, PDOutlineNode node) {
            this.doc = doc;
            this.node = node;
        }
    }

    private static final class Stream {
        final CPDFStreaming reader;
        final String id;

        Stream(CPDFStreaming reader, String id) {
            this.reader = reader;
            this.id = id;
        }
    }

    /** A document's form fields, or one of them. */
    private static final class Fields {
        final Doc doc;
        final List<PDField> list;

        Fields(Doc doc, List<PDField> list) {
            this.doc = doc;
            this.list = list;
        }
    }

    private static final String TAG = "WINDPDFREADER";
    private static final Map<Integer, Object> handles = new HashMap<>();
    private static final Map<Object, Integer> numbers = new IdentityHashMap<>();
    private static int lastHandle;
    /** Members run so far: a save that comes right after signing writes the signed file as it is. */
    private static int calls;

    private interface Body<T> {
        T run() throws Exception;
    }

    /** Runs a member under the engine's lock; any failure gives the member's failure value. */
    private static synchronized <T> T call(T fail, Body<T> body) {
        calls++;
        try {
            return body.run();
        } catch (Throwable t) {
            Log.w(TAG, Log.getStackTraceString(t));
            return fail;
        }
    }

    private static int add(Object o) {
        handles.put(++lastHandle, o);
        return lastHandle;
    }

    /** The one handle of a PDF object: the same object always gets the same number. */
    private static int handleOf(Object key, Supplier<Object> make) {
        Integer h = numbers.get(key);
        if (h == null || !handles.containsKey(h)) {
            h = add(make.get());
            numbers.put(key, h);
        }
        return h;
    }

    private static void release(Object key) {
        Integer h = numbers.remove(key);
        if (h != null)
            handles.remove(h);
    }

    private static Doc docOf(Object o) {
        if (o instanceof Doc)
            return (Doc) o;
        if (o instanceof Page)
            return ((Page) o).doc;
        if (o instanceof Annot)
            return ((Annot) o).page.doc;
        if (o instanceof Node)
            return ((Node) o).doc;
        if (o instanceof Fields)
            return ((Fields) o).doc;
        return null;
    }

    /** The document of any handle that belongs to one (callers mix them up). */
    private static Doc doc(int h) {
        Doc d = docOf(handles.get(h));
        if (d == null || d.pd == null)
            throw new IllegalArgumentException("no document " + h);
        return d;
    }

    private static Page page(int h) {
        Object o = handles.get(h);
        if (o instanceof Annot)
            return ((Annot) o).page;
        if (o instanceof Page)
            return (Page) o;
        throw new IllegalArgumentException("no page " + h);
    }

    private static Annot annot(int h) {
        Object o = handles.get(h);
        if (o instanceof Annot)
            return (Annot) o;
        throw new IllegalArgumentException("no annotation " + h);
    }

    /** For (page, annotation) pairs: some callers put the annotation first. */
    private static Annot annot(int page, int annot) {
        return handles.get(page) instanceof Annot ? annot(page) : annot(annot);
    }

    private static PDAnnotationMarkup markup(int h) {
        return (PDAnnotationMarkup) annot(h).a;
    }

    private static int annotHandle(Page pg, PDAnnotation a) {
        return handleOf(a.getCOSObject(), () -> new Annot(pg, a));
    }

    private static int index(Page pg) {
        return pg.doc.pd.getPages().indexOf(pg.page);
    }

    // ---------------------------------------------------------------------------------------
    // document

    public static int DocLoad(String path, String password) throws passwordException, invalidLicenseException, fileAccessException, formatException {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new fileAccessException(String.valueOf(path));
        }
        synchronized (WindLibCpp.class) {
            Doc d = new Doc();
            load(d, bytes, password);
            return add(d);
        }
    }

    private static void load(Doc d, byte[] bytes, String password) throws passwordException, formatException {
        try {
            d.pd = PDDocument.load(bytes, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new passwordException(e.getMessage());
        } catch (Throwable e) {
            throw new formatException(String.valueOf(e.getMessage()));
        }
        d.bytes = bytes;
        d.password = password == null ? "" : password;
        // PDFBox makes the permissions read-only unless the owner password opened the document
        d.owner = d.pd.isEncrypted() && !d.pd.getCurrentAccessPermission().isReadOnly();
    }

    /**
     * Replaces a document's objects by those parsed from bytes (after saving it encrypted or
     * signing it), keeping its page and annotation handles bound to the same places.
     */
    private static void reload(Doc d, byte[] bytes) throws Exception {
        Map<Page, Integer> pages = new IdentityHashMap<>();
        Map<Annot, Integer> annots = new IdentityHashMap<>();
        for (Object o : handles.values()) {
            Page pg = o instanceof Annot ? ((Annot) o).page : o instanceof Page ? (Page) o : null;
            if (pg != null && pg.doc == d)
                pages.put(pg, index(pg));
            if (o instanceof Annot && pg.doc == d && indexOfAnnot(pg.page, ((Annot) o).a) >= 0)
                annots.put((Annot) o, indexOfAnnot(pg.page, ((Annot) o).a));
        }
        PDDocument old = d.pd;
        boolean owner = d.owner;
        load(d, bytes, d.password);
        old.close();
        d.owner |= owner;
        d.font = null;
        d.text.clear();
        d.renderer = null;
        handles.values().removeIf(o -> (o instanceof Node || o instanceof Fields) && docOf(o) == d);
        numbers.values().retainAll(handles.keySet());
        for (Map.Entry<Page, Integer> e : pages.entrySet())
            rekey(e.getKey().page, e.getKey().page = d.pd.getPage(e.getValue()));
        for (Map.Entry<Annot, Integer> e : annots.entrySet())
            rekey(e.getKey().a, e.getKey().a = e.getKey().page.page.getAnnotations().get(e.getValue()));
    }

    private static void rekey(Object was, Object now) {
        Integer h = numbers.remove(was instanceof PDPage ? ((PDPage) was).getCOSObject() : ((PDAnnotation) was).getCOSObject());
        if (h != null)
            numbers.put(now instanceof PDPage ? ((PDPage) now).getCOSObject() : ((PDAnnotation) now).getCOSObject(), h);
    }

    private static int indexOfAnnot(PDPage p, PDAnnotation a) throws IOException {
        List<PDAnnotation> list = p.getAnnotations();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getCOSObject() == a.getCOSObject())
                return i;
        return -1;
    }

    public static int DocGetPageCount(int doc) {
        return call(0, () -> doc(doc).pd.getNumberOfPages());
    }

    public static int DocClose(int doc) throws parameterException {
        synchronized (WindLibCpp.class) {
            Object o = handles.get(doc);
            if (!(o instanceof Doc))
                throw new parameterException("no document " + doc);
            Doc d = (Doc) o;
            handles.values().removeIf(h -> h == d || docOf(h) == d);
            numbers.values().retainAll(handles.keySet());
            try {
                if (d.pd != null)
                    d.pd.close();
            } catch (IOException e) {
                Log.w(TAG, Log.getStackTraceString(e));
            }
            return 0;
        }
    }

    /** flags 1 (SAVEFLAG_INCREMENTAL) appends the changes to the original bytes; 0 rewrites. */
    public static int DocSaveAs(int doc, String path, int flags) {
        return call(-1, () -> {
            Files.write(new File(path).toPath(), bytes(doc(doc), flags == 1));
            return 0;
        });
    }

    public static int DocSaveAsEx(int doc, String path) {
        return call(-1, () -> {
            Files.write(new File(path).toPath(), bytes(doc(doc), false));
            return 0;
        });
    }

    /**
     * The document as a file. An incremental save rewrites every object after the original
     * bytes, unless no member ran since it was signed; a document made here, or one whose
     * security changed, is saved whole.
     */
    private static byte[] bytes(Doc d, boolean incremental) throws Exception {
        if (incremental && d.signedAt == calls - 1)
            return d.bytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean encrypts = d.pd.getEncryption() != null && !d.pd.isAllSecurityToBeRemoved();
        if (incremental && d.bytes != null && !d.fullSave) {
            COSDictionary trailer = d.pd.getDocument().getTrailer();
            trailer.setNeedToBeUpdated(true);
            Set<COSBase> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Map.Entry<COSName, COSBase> e : trailer.entrySet())
                if (!COSName.ENCRYPT.equals(e.getKey()))
                    markAll(e.getValue(), seen);
            try {
                d.pd.saveIncremental(out);
            } catch (Exception e) {
                out.reset();
                d.pd.save(out);
            }
        } else
            d.pd.save(out);
        // PDFBox encrypts the objects it writes in place: read them back
        if (encrypts)
            reload(d, out.toByteArray());
        return out.toByteArray();
    }

    /** Marks every object for an incremental save, except signatures already in the file. */
    private static void markAll(COSBase o, Set<COSBase> seen) {
        if (o instanceof COSObject) {
            COSBase target = ((COSObject) o).getObject();
            if (target instanceof COSDictionary && ((COSDictionary) target).containsKey(COSName.BYTERANGE))
                return;
            ((COSObject) o).setNeedToBeUpdated(true);
            o = ((COSObject) o).getObject();
        }
        if (o == null || !seen.add(o))
            return;
        if (o instanceof COSUpdateInfo)
            ((COSUpdateInfo) o).setNeedToBeUpdated(true);
        if (o instanceof COSDictionary)
            for (COSBase v : ((COSDictionary) o).getValues())
                markAll(v, seen);
        else if (o instanceof COSArray)
            for (COSBase v : (COSArray) o)
                markAll(v, seen);
    }

    public static int CreateDocument() {
        return call(0, () -> {
            Doc d = new Doc();
            d.pd = new PDDocument();
            return add(d);
        });
    }

    public static int SetDefaultFontPath(int doc, String fontPath) {
        return call(-1, () -> {
            doc(doc).fontPath = fontPath;
            doc(doc).font = null;
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // streaming

    public static int AllocDocHandler() {
        return call(0, () -> add(new Doc()));
    }

    public static int AllocStreamHandler(int doc, String docId, CPDFStreaming reader) {
        return call(0, () -> add(new Stream(reader, docId)));
    }

    public static int DocLoadWithStream(int doc, int stream, String password) throws passwordException, invalidLicenseException, fileAccessException, formatException {
        synchronized (WindLibCpp.class) {
            Object d = handles.get(doc), s = handles.get(stream);
            if (!(d instanceof Doc) || !(s instanceof Stream))
                throw new fileAccessException("no stream " + stream);
            byte[] bytes;
            try {
                bytes = ((Stream) s).reader.readAll(((Stream) s).id);
            } catch (Exception e) {
                throw new fileAccessException(String.valueOf(e.getMessage()));
            }
            load((Doc) d, bytes, password);
            return doc;
        }
    }

    public static int DocSaveWithStream(int doc, String docId, int flags, CPDFWriteStreaming writer) {
        return call(-1, () -> {
            byte[] b = bytes(doc(doc), flags == 1);
            OutputStream out = writer.asOutputStream(docId);
            for (int at = 0; at < b.length; at += 65536)
                out.write(b, at, Math.min(65536, b.length - at));
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // metadata

    private static PDDocumentInformation info(int doc) {
        return doc(doc).pd.getDocumentInformation();
    }

    public static String GetInfoTitle(int doc) {
        return call(null, () -> info(doc).getTitle());
    }

    public static String GetInfoAuthor(int doc) {
        return call(null, () -> info(doc).getAuthor());
    }

    public static String GetInfoSubject(int doc) {
        return call(null, () -> info(doc).getSubject());
    }

    public static String GetInfoCreator(int doc) {
        return call(null, () -> info(doc).getCreator());
    }

    public static String GetInfoProducer(int doc) {
        return call(null, () -> info(doc).getProducer());
    }

    public static String GetInfoCreationDate(int doc) {
        return call(null, () -> info(doc).getCOSObject().getString(COSName.CREATION_DATE));
    }

    public static String GetInfoModDate(int doc) {
        return call(null, () -> info(doc).getCOSObject().getString(COSName.MOD_DATE));
    }

    /** key "" is the XMP packet; any other key is an entry of the document information. */
    public static String GetMetaData(int doc, String key) {
        return call(null, () -> {
            if (key != null && !key.isEmpty())
                return info(doc).getCustomMetadataValue(key);
            PDMetadata m = doc(doc).pd.getDocumentCatalog().getMetadata();
            return m == null ? null : new String(m.toByteArray(), StandardCharsets.UTF_8);
        });
    }

    public static int SetMetaData(int doc, String key, String value) {
        return call(-1, () -> {
            PDDocument pd = doc(doc).pd;
            if (key != null && !key.isEmpty())
                info(doc).setCustomMetadataValue(key, value);
            else
                pd.getDocumentCatalog().setMetadata(new PDMetadata(pd, new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8))));
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // page and rendering

    /** Page handles are counted: the same page gives the same handle until closed as often. */
    public static int PageLoad(int doc, int pageIndex) throws parameterException {
        return call(0, () -> {
            Doc d = doc(doc);
            if (pageIndex < 0 || pageIndex >= d.pd.getNumberOfPages())
                return 0;
            PDPage p = d.pd.getPage(pageIndex);
            int h = handleOf(p.getCOSObject(), () -> new Page(d, p));
            ((Page) handles.get(h)).refs++;
            return h;
        });
    }

    public static int PageClose(int page) {
        return call(-1, () -> {
            Object o = handles.get(page);
            if (!(o instanceof Page))
                return -1;
            if (--((Page) o).refs <= 0)
                release(((Page) o).page.getCOSObject());
            return 0;
        });
    }

    private static int rotation(PDPage p) {
        return (p.getRotation() % 360 + 360) % 360;
    }

    /** The page as displayed: crop box width and height, swapped by /Rotate 90 or 270. */
    private static float[] size(PDPage p) {
        PDRectangle c = p.getCropBox();
        return rotation(p) % 180 == 0 ? new float[]{c.getWidth(), c.getHeight()} : new float[]{c.getHeight(), c.getWidth()};
    }

    public static PointF PageGetSizeBeforeLoading(int doc, int pageIndex) {
        PointF pt = new WindLibCpp().new PointF();
        return call(pt, () -> {
            float[] s = size(doc(doc).pd.getPage(pageIndex));
            pt.x = s[0];
            pt.y = s[1];
            return pt;
        });
    }

    public static float PageGetSizeX(int page) {
        return call(0f, () -> size(page(page).page)[0]);
    }

    public static float PageGetSizeY(int page) {
        return call(0f, () -> size(page(page).page)[1]);
    }

    public static int GetRotate(int page) {
        return call(0, () -> rotation(page(page).page) / 90);
    }

    /**
     * Page space to device pixels: the page drawn sizeX x sizeY pixels large and
     * scrolled by (startX, startY), turned by its /Rotate plus rotate quarter turns.
     */
    private static AffineTransform toDevice(PDPage p, float startX, float startY, float sizeX, float sizeY, int rotate) {
        PDRectangle c = p.getCropBox();
        float cw = c.getWidth(), ch = c.getHeight();
        int theta = ((rotation(p) + 90 * rotate) % 360 + 360) % 360;
        boolean swap = theta % 180 != 0;
        AffineTransform t = AffineTransform.getTranslateInstance(-startX, -startY);
        t.scale(sizeX / (swap ? ch : cw), sizeY / (swap ? cw : ch));
        if (theta == 0)
            t.concatenate(new AffineTransform(1, 0, 0, -1, 0, ch));
        else if (theta == 90)
            t.concatenate(new AffineTransform(0, 1, 1, 0, 0, 0));
        else if (theta == 180)
            t.concatenate(new AffineTransform(-1, 0, 0, 1, cw, 0));
        else
            t.concatenate(new AffineTransform(0, -1, -1, 0, ch, cw));
        t.translate(-c.getLowerLeftX(), -c.getLowerLeftY());
        return t;
    }

    private static PDFRenderer renderer(Doc d) {
        if (d.renderer == null)
            d.renderer = new PDFRenderer(d.pd);
        return d.renderer;
    }

    /**
     * Draws the page through the transform m into a w x h window that lands at (x, y) of the
     * bitmap. PDFBox draws the unrotated page in its own y-down frame, which the graphics
     * transform first maps back to page space.
     */
    private static int draw(Page pg, AffineTransform m, Bitmap bm, int x, int y, int w, int h, Color background) throws IOException {
        w = Math.min(w, bm.getWidth() - x);
        h = Math.min(h, bm.getHeight() - y);
        if (w <= 0 || h <= 0)
            return -1;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setBackground(background);
        g.clearRect(0, 0, w, h);
        PDRectangle c = pg.page.getCropBox();
        AffineTransform t = new AffineTransform(m);
        t.concatenate(new AffineTransform(1, 0, 0, -1, c.getLowerLeftX(), c.getUpperRightY()));
        g.setTransform(t);
        int rot = pg.page.getRotation();
        pg.page.setRotation(0);
        try {
            renderer(pg.doc).renderPageToGraphics(index(pg), g);
        } finally {
            pg.page.setRotation(rot);
            g.dispose();
        }
        bm.setPixels(img.getRGB(0, 0, w, h, null, 0, w), 0, w, x, y, w, h);
        return 0;
    }

    public static int RenderPageWithAndroidBitmap(int page, int rotate, int reserved, Bitmap bitmap, int sizeX, int sizeY, int startX, int startY, int drawWidth, int drawHeight, int flags, Object pause) {
        return call(-1, () -> {
            Page pg = page(page);
            return draw(pg, toDevice(pg.page, startX, startY, sizeX, sizeY, rotate), bitmap, 0, 0, drawWidth, drawHeight, Color.WHITE);
        });
    }

    /** Redraws the dirty rectangle (whole-page pixels) of a bitmap that starts at (startX, startY). */
    public static int UpdateAndroidBitmap(int page, int rotate, int reserved, Bitmap bitmap, int reserved2, int sizeX, int sizeY, int startX, int startY, int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight, int flags, Object pause) {
        return call(-1, () -> {
            Page pg = page(page);
            int x = Math.max(0, dirtyX - startX), y = Math.max(0, dirtyY - startY);
            int w = dirtyX - startX + dirtyWidth - x, h = dirtyY - startY + dirtyHeight - y;
            return draw(pg, toDevice(pg.page, startX + x, startY + y, sizeX, sizeY, rotate), bitmap, x, y, w, h, Color.WHITE);
        });
    }

    public static int StartQuickDraw(int page, int startX, int startY, int sizeX, int sizeY, int rotate, int flags, int reserved, Bitmap bitmap) {
        return call(-1, () -> {
            Page pg = page(page);
            return draw(pg, toDevice(pg.page, startX, startY, sizeX, sizeY, rotate), bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), Color.WHITE);
        });
    }

    /** Only the annotation's appearance, on a transparent bitmap covering clip of the page view. */
    public static int RenderAnnotationBitmap(int annot, int flags, Bitmap bitmap, int clientWidth, int clientHeight, Rectangle clip) {
        return call(-1, () -> {
            Annot an = annot(annot);
            PDFRenderer r = renderer(an.page.doc);
            COSDictionary page = an.page.page.getCOSObject();
            COSBase contents = page.getItem(COSName.CONTENTS);
            page.removeItem(COSName.CONTENTS);
            r.setAnnotationsFilter(a -> a.getCOSObject() == an.a.getCOSObject());
            try {
                return draw(an.page, toDevice(an.page.page, clip.left, clip.top, clientWidth, clientHeight, 0), bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), new Color(0, 0, 0, 0));
            } finally {
                r.setAnnotationsFilter(a -> true);
                page.setItem(COSName.CONTENTS, contents);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // coordinates

    private static float[] map(int page, int startX, int startY, int sizeX, int sizeY, int rotate, boolean toDevice, float... xy) throws Exception {
        AffineTransform t = toDevice(page(page).page, startX, startY, sizeX, sizeY, rotate);
        if (!toDevice)
            t = t.createInverse();
        t.transform(xy, 0, xy, 0, xy.length / 2);
        return xy;
    }

    private static int set(RectangleF rc, float[] v) {
        rc.left = Math.min(v[0], v[2]);
        rc.right = Math.max(v[0], v[2]);
        rc.top = Math.min(v[1], v[3]);
        rc.bottom = Math.max(v[1], v[3]);
        return 0;
    }

    private static int set(Rectangle rc, float[] v) {
        rc.left = Math.round(Math.min(v[0], v[2]));
        rc.right = Math.round(Math.max(v[0], v[2]));
        rc.top = Math.round(Math.min(v[1], v[3]));
        rc.bottom = Math.round(Math.max(v[1], v[3]));
        return 0;
    }

    public static int PageDeviceToPagePoint(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Point pt) {
        return call(-1, () -> {
            float[] v = map(page, startX, startY, sizeX, sizeY, rotate, false, pt.x, pt.y);
            pt.x = Math.round(v[0]);
            pt.y = Math.round(v[1]);
            return 0;
        });
    }

    public static int PageDeviceToPagePointF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, PointF pt) {
        return call(-1, () -> {
            float[] v = map(page, startX, startY, sizeX, sizeY, rotate, false, pt.x, pt.y);
            pt.x = v[0];
            pt.y = v[1];
            return 0;
        });
    }

    public static int PageDeviceToPageRect(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Rectangle rc) {
        return call(-1, () -> set(rc, map(page, startX, startY, sizeX, sizeY, rotate, false, rc.left, rc.top, rc.right, rc.bottom)));
    }

    public static int PageDeviceToPageRectF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, RectangleF rc) {
        return call(-1, () -> set(rc, map(page, startX, startY, sizeX, sizeY, rotate, false, rc.left, rc.top, rc.right, rc.bottom)));
    }

    public static int PagePageToDevicePoint(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Point pt) {
        return call(-1, () -> {
            float[] v = map(page, startX, startY, sizeX, sizeY, rotate, true, pt.x, pt.y);
            pt.x = Math.round(v[0]);
            pt.y = Math.round(v[1]);
            return 0;
        });
    }

    public static int PagePageToDevicePointF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, PointF pt) {
        return call(-1, () -> {
            float[] v = map(page, startX, startY, sizeX, sizeY, rotate, true, pt.x, pt.y);
            pt.x = v[0];
            pt.y = v[1];
            return 0;
        });
    }

    public static int PagePageToDeviceRect(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Rectangle rc) {
        return call(-1, () -> set(rc, map(page, startX, startY, sizeX, sizeY, rotate, true, rc.left, rc.top, rc.right, rc.bottom)));
    }

    public static int PagePageToDeviceRectF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, RectangleF rc) {
        return call(-1, () -> set(rc, map(page, startX, startY, sizeX, sizeY, rotate, true, rc.left, rc.top, rc.right, rc.bottom)));
    }

    // ---------------------------------------------------------------------------------------
    // text and search

    /** A page's text in reading order, with a page-space box {l, b, r, t} per character. */
    private static final class Text {
        final StringBuilder s = new StringBuilder();
        final List<float[]> box = new ArrayList<>();
    }

    private static Text text(int doc, int pageIndex) throws Exception {
        Doc d = doc(doc);
        PDPage p = d.pd.getPage(pageIndex);
        Text t = d.text.get(p.getCOSObject());
        if (t != null)
            return t;
        Text nt = new Text();
        PDRectangle crop = p.getCropBox();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                for (TextPosition tp : positions) {
                    float[] v = fromDir(tp, crop, tp.getXDirAdj(), tp.getYDirAdj() - tp.getHeightDir()), w = fromDir(tp, crop, tp.getXDirAdj() + tp.getWidthDirAdj(), tp.getYDirAdj());
                    float[] b = {Math.min(v[0], w[0]), Math.min(v[1], w[1]), Math.max(v[0], w[0]), Math.max(v[1], w[1])};
                    for (char ch : tp.getUnicode().toCharArray()) {
                        nt.s.append(ch);
                        nt.box.add(b);
                    }
                }
            }

            @Override
            protected void writeWordSeparator() {
                nt.s.append(' ');
                nt.box.add(null);
            }

            @Override
            protected void writeLineSeparator() {
                nt.s.append('\n');
                nt.box.add(null);
            }
        };
        stripper.setSortByPosition(true);
        stripper.setStartPage(pageIndex + 1);
        stripper.setEndPage(pageIndex + 1);
        stripper.getText(d.pd);
        d.text.put(p.getCOSObject(), nt);
        return nt;
    }

    /**
     * Page space for a point in a glyph's direction-adjusted frame: y-down from the top of the
     * unrotated crop box, turned by the text direction (0, 90, 180 or 270).
     */
    private static float[] fromDir(TextPosition tp, PDRectangle crop, float xd, float yd) {
        float w = tp.getPageWidth(), h = tp.getPageHeight(), cx = crop.getLowerLeftX(), cy = crop.getLowerLeftY();
        switch (Math.round(tp.getDir())) {
            case 90:
                return new float[]{cx + yd, cy + xd};
            case 180:
                return new float[]{cx + w - xd, cy + yd};
            case 270:
                return new float[]{cx + w - yd, cy + h - xd};
            default:
                return new float[]{cx + xd, cy + h - yd};
        }
    }

    /** One page-space rectangle {l, t, r, b} (t <= b) per line of the characters [from, to). */
    private static List<float[]> lines(Text t, int from, int to) {
        List<float[]> out = new ArrayList<>();
        float[] cur = null;
        for (int i = from; i < to; i++) {
            float[] b = t.box.get(i);
            if (t.s.charAt(i) == '\n')
                cur = null;
            else if (b != null && cur == null)
                out.add(cur = new float[]{b[0], b[1], b[2], b[3]});
            else if (b != null) {
                cur[0] = Math.min(cur[0], b[0]);
                cur[1] = Math.min(cur[1], b[1]);
                cur[2] = Math.max(cur[2], b[2]);
                cur[3] = Math.max(cur[3], b[3]);
            }
        }
        return out;
    }

    private static RectangleF rectF(float l, float t, float r, float b) {
        RectangleF rc = new WindLibCpp().new RectangleF();
        set(rc, new float[]{l, t, r, b});
        return rc;
    }

    /** The character (not a space) whose box is nearest the point, within 3 pt; else -1. */
    private static int nearest(Text t, PointF pt) {
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < t.box.size(); i++) {
            float[] b = t.box.get(i);
            if (b == null || Character.isWhitespace(t.s.charAt(i)))
                continue;
            double dx = Math.max(0, Math.max(b[0] - pt.x, pt.x - b[2])), dy = Math.max(0, Math.max(b[1] - pt.y, pt.y - b[3]));
            if (dx <= 3 && dy <= 3 && dx * dx + dy * dy < bestDist) {
                bestDist = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }

    /** The word under the point, or within 3 pt of it; an empty rectangle when there is none. */
    public static RectangleF GetCurrentTextBlock(int doc, int pageIndex, PointF pt) {
        return call(rectF(0, 0, 0, 0), () -> {
            Text t = text(doc, pageIndex);
            int i = nearest(t, pt);
            if (i < 0)
                return rectF(0, 0, 0, 0);
            int from = i, to = i + 1;
            while (from > 0 && !Character.isWhitespace(t.s.charAt(from - 1)))
                from--;
            while (to < t.s.length() && !Character.isWhitespace(t.s.charAt(to)))
                to++;
            float[] r = lines(t, from, to).get(0);
            return rectF(r[0], r[1], r[2], r[3]);
        });
    }

    /** The characters from the one at start to the one at end, in reading order; null off text. */
    private static int[] selection(Text t, PointF start, PointF end) {
        int a = nearest(t, start), b = nearest(t, end);
        return a < 0 || b < 0 ? null : new int[]{Math.min(a, b), Math.max(a, b) + 1};
    }

    public static RectangleF[] GetTextRects(int doc, int pageIndex, PointF start, PointF end) {
        return call(new RectangleF[0], () -> {
            Text t = text(doc, pageIndex);
            int[] sel = selection(t, start, end);
            if (sel == null)
                return new RectangleF[0];
            List<RectangleF> out = new ArrayList<>();
            for (float[] r : lines(t, sel[0], sel[1]))
                out.add(rectF(r[0], r[1], r[2], r[3]));
            return out.toArray(new RectangleF[0]);
        });
    }

    public static String GetTextToHighlight(int doc, int pageIndex, PointF start, PointF end) {
        return call("", () -> {
            Text t = text(doc, pageIndex);
            int[] sel = selection(t, start, end);
            return sel == null ? "" : t.s.substring(sel[0], sel[1]);
        });
    }

    /**
     * Case-insensitive hits on one page: each with about 20 characters of context, the offset
     * of the hit inside that context, and its page-space rectangles, one per line.
     */
    public static SearchItem[] Search(int doc, int pageIndex, String query) {
        return call(new SearchItem[0], () -> {
            Text t = text(doc, pageIndex);
            String s = t.s.toString();
            List<SearchItem> out = new ArrayList<>();
            int n = query.length();
            for (int i = 0; n > 0 && i + n <= s.length(); i++) {
                if (!s.regionMatches(true, i, query, 0, n))
                    continue;
                int from = Math.max(0, i - 20);
                List<float[]> rects = lines(t, i, i + n);
                float[] pos = new float[rects.size() * 4];
                for (int k = 0; k < rects.size(); k++)
                    System.arraycopy(rects.get(k), 0, pos, k * 4, 4);
                out.add(new SearchItem(pageIndex, i - from, s.substring(from, Math.min(s.length(), i + n + 20)).replace('\n', ' '), pos));
                i += n - 1;
            }
            return out.toArray(new SearchItem[0]);
        });
    }

    // ---------------------------------------------------------------------------------------
    // links

    /** A page's links; their rectangles in y-down points of the page as displayed at scale 1. */
    public static ArrayList<LinkInfo> GetLinkInfo(int doc, int pageIndex) {
        return call(null, () -> {
            Doc d = doc(doc);
            PDPage p = d.pd.getPage(pageIndex);
            float[] s = size(p);
            AffineTransform t = toDevice(p, 0, 0, s[0], s[1], 0);
            ArrayList<LinkInfo> out = new ArrayList<>();
            for (PDAnnotation a : p.getAnnotations()) {
                if (!(a instanceof PDAnnotationLink))
                    continue;
                PDAnnotationLink link = (PDAnnotationLink) a;
                PDRectangle r = link.getRectangle();
                float[] v = {r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
                t.transform(v, 0, v, 0, 2);
                RectangleF rc = rectF(v[0], v[1], v[2], v[3]);
                PDAction action = link.getAction();
                PDDestination dest = action instanceof PDActionGoTo ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                if (dest instanceof PDNamedDestination)
                    dest = d.pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                if (dest instanceof PDPageDestination)
                    out.add(gotoLink(d, (PDPageDestination) dest, rc));
                else if (action instanceof PDActionURI)
                    out.add(new LinkInfo(2, ((PDActionURI) action).getURI(), rc));
                else
                    out.add(new LinkInfo(rc.left, rc.top, rc.right, rc.bottom, action instanceof PDActionLaunch ? 3 : action instanceof PDActionNamed ? 4 : action instanceof PDActionRemoteGoTo ? 5 : 0, -1));
            }
            return out;
        });
    }

    private static LinkInfo gotoLink(Doc d, PDPageDestination dest, RectangleF rc) {
        int target = dest.getPage() != null ? d.pd.getPages().indexOf(dest.getPage()) : dest.getPageNumber();
        float top = target >= 0 && target < d.pd.getNumberOfPages() ? d.pd.getPage(target).getCropBox().getUpperRightY() : 0;
        if (dest instanceof PDPageXYZDestination) {
            PDPageXYZDestination xyz = (PDPageXYZDestination) dest;
            return new LinkInfo(1, target, 0x47, Math.max(0, xyz.getLeft()), xyz.getTop() < 0 ? (int) top : xyz.getTop(), rc);
        }
        if (dest instanceof PDPageFitWidthDestination) {
            int y = ((PDPageFitWidthDestination) dest).getTop();
            return new LinkInfo(1, target, 0x12, 0, y < 0 ? (int) top : y, rc);
        }
        return new LinkInfo(1, target, 0x30, 0, (int) top, rc);
    }

    // ---------------------------------------------------------------------------------------
    // bookmarks

    private static PDOutlineNode node(int h) {
        Object o = handles.get(h);
        if (o instanceof Node)
            return ((Node) o).node;
        throw new IllegalArgumentException("no outline node " + h);
    }

    private static int nodeHandle(Doc d, PDOutlineNode n) {
        return n == null ? 0 : handleOf(n.getCOSObject(), () -> new Node(d, n));
    }

    public static int BookmarkGetHandle(int doc) {
        return call(0, () -> nodeHandle(doc(doc), doc(doc).pd.getDocumentCatalog().getDocumentOutline()));
    }

    public static int BookmarkGetFirstChild(int outline, int parentNode) {
        return call(0, () -> nodeHandle(doc(outline), node(parentNode == 0 ? outline : parentNode).getFirstChild()));
    }

    /** The next item, or 0 at the end or where the /Prev link does not lead back (a cycle). */
    public static int BookmarkGetNextSibling(int outline, int node) {
        return call(0, () -> {
            PDOutlineItem next = ((PDOutlineItem) node(node)).getNextSibling();
            if (next == null || next.getCOSObject().getDictionaryObject(COSName.PREV) != node(node).getCOSObject())
                return 0;
            return nodeHandle(doc(outline), next);
        });
    }

    public static String BookmarkGetTitle(int outline, int node) {
        return call("", () -> {
            String title = ((PDOutlineItem) node(node)).getTitle();
            return title == null ? "" : title;
        });
    }

    public static int BookmarkGetPage(int outline, int node) {
        return call(-1, () -> {
            PDPage p = ((PDOutlineItem) node(node)).findDestinationPage(doc(outline).pd);
            return p == null ? -1 : doc(outline).pd.getPages().indexOf(p);
        });
    }

    /** A new top-level item showing page pageIndex at top posY; returns its id. */
    public static int AddBookmark(int doc, int pageIndex, int posY, String title, int column) {
        return call(0, () -> {
            Doc d = doc(doc);
            PDDocumentCatalog cat = d.pd.getDocumentCatalog();
            if (cat.getDocumentOutline() == null)
                cat.setDocumentOutline(new PDDocumentOutline());
            PDPageXYZDestination dest = new PDPageXYZDestination();
            dest.setPage(d.pd.getPage(pageIndex));
            dest.setTop(posY);
            PDOutlineItem item = new PDOutlineItem();
            item.setTitle(title);
            item.setDestination(dest);
            cat.getDocumentOutline().addLast(item);
            return nodeHandle(d, item);
        });
    }

    /** Unlinks the item and its subtree, then recounts the open items. */
    public static int DeleteBookmark(int doc, int bookmarkId) {
        return call(-1, () -> {
            COSDictionary item = ((PDOutlineItem) node(bookmarkId)).getCOSObject();
            COSDictionary parent = item.getCOSDictionary(COSName.PARENT);
            COSBase prev = item.getDictionaryObject(COSName.PREV), next = item.getDictionaryObject(COSName.NEXT);
            if (prev instanceof COSDictionary)
                ((COSDictionary) prev).setItem(COSName.NEXT, next);
            else
                parent.setItem(COSName.FIRST, next);
            if (next instanceof COSDictionary)
                ((COSDictionary) next).setItem(COSName.PREV, prev);
            else
                parent.setItem(COSName.LAST, prev);
            release(item);
            recount(doc(doc).pd.getDocumentCatalog().getDocumentOutline());
            return 0;
        });
    }

    /** Sets /Count below n; returns the number of items shown under n when it is open. */
    private static int recount(PDOutlineNode n) {
        boolean open = !(n instanceof PDOutlineItem) || n.isNodeOpen();
        int count = 0;
        for (PDOutlineItem child : n.children()) {
            boolean childOpen = child.isNodeOpen();
            int below = recount(child);
            count += 1 + (childOpen ? below : 0);
        }
        if (count == 0)
            n.getCOSObject().removeItem(COSName.COUNT);
        else
            n.getCOSObject().setInt(COSName.COUNT, open ? count : -count);
        return count;
    }

    // ---------------------------------------------------------------------------------------
    // page operations

    public static int ChangePageOrder(int doc, int dstIndex, int srcIndex) {
        return call(-1, () -> {
            PDDocument pd = doc(doc).pd;
            PDPage p = pd.getPage(srcIndex), at = pd.getPage(dstIndex);
            if (p == at)
                return 0;
            pd.getPages().remove(srcIndex);
            if (dstIndex > srcIndex)
                pd.getPages().insertAfter(p, at);
            else
                pd.getPages().insertBefore(p, at);
            return 0;
        });
    }

    public static int DeletePage(int doc, int pageIndex) {
        return call(-1, () -> {
            Doc d = doc(doc);
            PDPage p = d.pd.getPage(pageIndex);
            for (PDAnnotation a : p.getAnnotations())
                release(a.getCOSObject());
            release(p.getCOSObject());
            d.pd.removePage(pageIndex);
            return 0;
        });
    }

    /** Copies source pages start..end (1-based, -1 = first / last) to insertAt (1-based, -1 = end). */
    public static int AppendPages(int dstDoc, int srcDoc, int startPage, int endPage, int insertAt) {
        return call(-1, () -> {
            int n = doc(srcDoc).pd.getNumberOfPages();
            int from = startPage < 1 ? 1 : startPage, to = endPage < 1 || endPage > n ? n : endPage;
            List<Integer> pages = new ArrayList<>();
            for (int i = from; i <= to; i++)
                pages.add(i - 1);
            return append(doc(dstDoc), doc(srcDoc), pages, insertAt);
        });
    }

    /** The same for a range typed by the user, such as "1-3,5,8-". */
    public static int AppendPageRange(int dstDoc, int srcDoc, String range, int insertAt) {
        return call(-1, () -> {
            int n = doc(srcDoc).pd.getNumberOfPages();
            List<Integer> pages = new ArrayList<>();
            if (range.trim().isEmpty())
                return -1;
            for (String item : range.trim().split("[,\\s]+")) {
                String[] ab = item.split("-", -1);
                int a = ab[0].isEmpty() ? 1 : Integer.parseInt(ab[0].trim());
                int b = ab.length == 1 ? a : ab[1].isEmpty() ? n : Integer.parseInt(ab[1].trim());
                if (ab.length > 2 || a < 1 || b > n || a > b)
                    return -1;
                for (int i = a; i <= b; i++)
                    pages.add(i - 1);
            }
            return append(doc(dstDoc), doc(srcDoc), pages, insertAt);
        });
    }

    /**
     * Deep copies of the pages, so that the source may be closed before the copy is saved. The
     * source pages lose /Parent while they are cloned, so that the copy does not drag the whole
     * source page tree along; inherited attributes are set on the copies first.
     */
    private static int append(Doc dst, Doc src, List<Integer> pages, int insertAt) throws IOException {
        if (pages.isEmpty())
            return -1;
        PDFCloneUtility cloner = new PDFCloneUtility(dst.pd);
        List<PDPage> all = new ArrayList<>();
        for (PDPage p : src.pd.getPages())
            all.add(p);
        List<PDPage> copies = new ArrayList<>();
        Map<PDPage, COSBase> parents = new IdentityHashMap<>();
        try {
            for (PDPage p : all)
                parents.put(p, p.getCOSObject().getItem(COSName.PARENT));
            for (PDPage p : all)
                p.getCOSObject().removeItem(COSName.PARENT);
            for (int i : pages) {
                PDPage p = all.get(i);
                COSDictionary c = new COSDictionary(p.getCOSObject());
                c.setItem(COSName.RESOURCES, p.getResources());
                c.setItem(COSName.MEDIA_BOX, p.getMediaBox());
                c.setItem(COSName.CROP_BOX, p.getCropBox());
                c.setInt(COSName.ROTATE, p.getRotation());
                PDPage copy = new PDPage((COSDictionary) cloner.cloneForNewDocument(c));
                for (PDAnnotation a : copy.getAnnotations())
                    if (a.getCOSObject().containsKey(COSName.P))
                        a.setPage(copy);
                copies.add(copy);
            }
        } finally {
            for (Map.Entry<PDPage, COSBase> e : parents.entrySet())
                e.getKey().getCOSObject().setItem(COSName.PARENT, e.getValue());
        }
        int at = insertAt - 1;
        for (PDPage copy : copies) {
            if (at >= 0 && at < dst.pd.getNumberOfPages())
                dst.pd.getPages().insertBefore(copy, dst.pd.getPage(at));
            else
                dst.pd.addPage(copy);
            if (at >= 0)
                at++;
        }
        return 0;
    }

    // ---------------------------------------------------------------------------------------
    // annotations: enumerate, hit-test, delete

    private static final COSName IRT = COSName.getPDFName("IRT");

    private static boolean isReply(PDAnnotation a) {
        return a.getCOSObject().containsKey(IRT);
    }

    /** A page's annotations without replies; without widgets too when asked. */
    private static List<PDAnnotation> annots(PDPage p, boolean widgets) throws IOException {
        List<PDAnnotation> out = new ArrayList<>();
        for (PDAnnotation a : p.getAnnotations())
            if (!isReply(a) && (widgets || !(a instanceof PDAnnotationWidget)))
                out.add(a);
        return out;
    }

    public static int AnnotGetCount(int page) {
        return call(0, () -> annots(page(page).page, true).size());
    }

    public static int GetAnnot(int page, int index) {
        return call(0, () -> annotHandle(page(page), annots(page(page).page, true).get(index)));
    }

    public static int GetAnnotWithoutForm(int page, int index) {
        return call(0, () -> annotHandle(page(page), annots(page(page).page, false).get(index)));
    }

    /** The topmost shown annotation (widgets included) whose rectangle, grown by tolerance, holds the point. */
    public static int AnnotGetHandleAtPos(int page, int x, int y, int tolerance) {
        return call(0, () -> {
            List<PDAnnotation> list = annots(page(page).page, true);
            for (int i = list.size() - 1; i >= 0; i--) {
                PDAnnotation a = list.get(i);
                PDRectangle r = a.getRectangle();
                // links are hit through GetLinkInfo, so a tap on one reaches the link
                if (r == null || a.isHidden() || a.isNoView() || a instanceof PDAnnotationPopup || a instanceof PDAnnotationLink)
                    continue;
                if (x >= r.getLowerLeftX() - tolerance && x <= r.getUpperRightX() + tolerance && y >= r.getLowerLeftY() - tolerance && y <= r.getUpperRightY() + tolerance)
                    return annotHandle(page(page), a);
            }
            return 0;
        });
    }

    /** Whether the annotation is shown and lies on the page. */
    public static boolean AnnotHitTest(int page, int width, int height, int annot) {
        return call(false, () -> {
            Annot an = annot(page, annot);
            PDRectangle r = an.a.getRectangle(), c = an.page.page.getCropBox();
            return !an.a.isHidden() && !an.a.isNoView() && r != null && r.getLowerLeftX() < c.getUpperRightX() && r.getUpperRightX() > c.getLowerLeftX() && r.getLowerLeftY() < c.getUpperRightY() && r.getUpperRightY() > c.getLowerLeftY();
        });
    }

    /** Removes the annotation with its popup and all its replies. */
    public static int AnnotDelete(int page, int annot) {
        return call(-1, () -> delete(annot(page, annot)));
    }

    private static int delete(Annot an) throws IOException {
        List<PDAnnotation> list = an.page.page.getAnnotations();
        Set<COSDictionary> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.add(an.a.getCOSObject());
        for (Object[] r : replies(an))
            gone.add(((PDAnnotation) r[0]).getCOSObject());
        for (PDAnnotation a : list)
            if (gone.contains(a.getCOSObject()) && a.getCOSObject().getDictionaryObject(COSName.POPUP) instanceof COSDictionary)
                gone.add(a.getCOSObject().getCOSDictionary(COSName.POPUP));
        List<PDAnnotation> keep = new ArrayList<>();
        for (PDAnnotation a : list)
            if (!gone.contains(a.getCOSObject()))
                keep.add(a);
        an.page.page.setAnnotations(keep);
        for (COSDictionary g : gone)
            release(g);
        return 0;
    }

    public static int UpdateAnnot(int page, int annot) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            an.a.constructAppearances(an.page.doc.pd);
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // annotations: read

    private static final String[] SUBTYPES = {"Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "Popup", "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark", "3D"};
    private static final String[] INTENTS = {"", "FreeTextCallout", "FreeTextTypeWriter", "LineArrow", "LineDimension", "PolygonCloud", "PolyLineDimension", "PolygonDimension"};

    public static int AnnotGetType(int annot) {
        return call(-1, () -> Arrays.asList(SUBTYPES).indexOf(annot(annot).a.getSubtype()));
    }

    public static int AnnotGetIT(int annot) {
        return call(0, () -> Math.max(0, Arrays.asList(INTENTS).indexOf(annot(annot).a.getCOSObject().getNameAsString(COSName.IT))));
    }

    private static RectangleF rectF(PDRectangle r) {
        return rectF(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
    }

    public static RectangleF AnnotGetRect(int annot) {
        return call(rectF(0, 0, 0, 0), () -> rectF(annot(annot).a.getRectangle()));
    }

    private static String str(COSDictionary d, COSName key) {
        String s = d.getString(key);
        return s == null ? "" : s;
    }

    public static String AnnotGetAuthor(int annot) {
        return call("", () -> str(annot(annot).a.getCOSObject(), COSName.T));
    }

    public static String AnnotGetContents(int annot) {
        return call("", () -> str(annot(annot).a.getCOSObject(), COSName.CONTENTS));
    }

    public static String AnnotGetSubject(int annot) {
        return call("", () -> str(annot(annot).a.getCOSObject(), COSName.SUBJ));
    }

    public static String AnnotGetNM(int annot) {
        return call("", () -> str(annot(annot).a.getCOSObject(), COSName.NM));
    }

    public static String AnnotGetCreationDate(int annot) {
        return call("", () -> str(annot(annot).a.getCOSObject(), COSName.CREATION_DATE));
    }

    public static String AnnotGetModifyDate(int annot) {
        return call("", () -> str(annot(annot).a.getCOSObject(), COSName.M));
    }

    public static String AnnotGetFileName(int annot) {
        return call("", () -> {
            PDComplexFileSpecification fs = (PDComplexFileSpecification) ((PDAnnotationFileAttachment) annot(annot).a).getFile();
            return fs.getFilename();
        });
    }

    private static PDColor color(int argb) {
        return new PDColor(new float[]{(argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f}, PDDeviceRGB.INSTANCE);
    }

    private static int argb(PDColor c) throws IOException {
        return c == null || c.getComponents().length == 0 ? 0 : 0xFF000000 | c.toRGB();
    }

    public static int AnnotGetColor(int annot) {
        return call(0, () -> argb(annot(annot).a.getColor()));
    }

    public static int AnnotGetOpacity(int annot) {
        return call(100, () -> {
            PDAnnotation a = annot(annot).a;
            return a instanceof PDAnnotationMarkup ? Math.round(((PDAnnotationMarkup) a).getConstantOpacity() * 100) : 100;
        });
    }

    public static int AnnotGetLinewidth(int annot) {
        return call(0, () -> {
            COSDictionary d = annot(annot).a.getCOSObject();
            COSDictionary bs = d.getCOSDictionary(COSName.BS);
            if (bs != null && bs.containsKey(COSName.W))
                return Math.round(bs.getFloat(COSName.W));
            COSArray border = d.getCOSArray(COSName.BORDER);
            return border != null && border.size() > 2 ? Math.round(((COSNumber) border.getObject(2)).floatValue()) : 1;
        });
    }

    public static boolean GetAnnotLock(int annot) {
        return call(false, () -> annot(annot).a.isLocked());
    }

    public static byte[] GetAnnotObjStr(int annot) {
        return call(null, () -> objStr(annot(annot).a.getCOSObject()));
    }

    public static byte[] GetPopupObjStr(int annot) {
        return call(null, () -> {
            COSDictionary popup = annot(annot).a.getCOSObject().getCOSDictionary(COSName.POPUP);
            return popup == null ? null : objStr(popup);
        });
    }

    /** A dictionary in PDF syntax; references, and dictionaries met again, as "n g R" or null. */
    private static byte[] objStr(COSDictionary d) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeCos(d, out, Collections.newSetFromMap(new IdentityHashMap<>()));
        return out.toByteArray();
    }

    private static void writeCos(COSBase o, OutputStream out, Set<COSBase> seen) throws IOException {
        if (o instanceof COSObject) {
            COSObject r = (COSObject) o;
            out.write((r.getObjectNumber() + " " + r.getGenerationNumber() + " R").getBytes(StandardCharsets.US_ASCII));
        } else if (o instanceof COSString)
            COSWriter.writeString((COSString) o, out);
        else if (o instanceof COSName)
            ((COSName) o).writePDF(out);
        else if (o instanceof COSInteger)
            ((COSInteger) o).writePDF(out);
        else if (o instanceof COSFloat)
            ((COSFloat) o).writePDF(out);
        else if (o instanceof COSBoolean)
            ((COSBoolean) o).writePDF(out);
        else if (o instanceof COSStream || (o != null && !seen.add(o)))
            out.write("null".getBytes(StandardCharsets.US_ASCII));
        else if (o instanceof COSArray) {
            out.write('[');
            for (COSBase v : (COSArray) o) {
                writeCos(v, out, seen);
                out.write(' ');
            }
            out.write(']');
        } else if (o instanceof COSDictionary) {
            out.write("<<".getBytes(StandardCharsets.US_ASCII));
            for (Map.Entry<COSName, COSBase> e : ((COSDictionary) o).entrySet()) {
                e.getKey().writePDF(out);
                out.write(' ');
                boolean link = COSName.P.equals(e.getKey()) || COSName.PARENT.equals(e.getKey());
                writeCos(link && !(e.getValue() instanceof COSObject) ? null : e.getValue(), out, seen);
                out.write(' ');
            }
            out.write(">>".getBytes(StandardCharsets.US_ASCII));
        } else
            out.write("null".getBytes(StandardCharsets.US_ASCII));
    }

    private static PointF pointF(float x, float y) {
        PointF p = new WindLibCpp().new PointF();
        p.x = x;
        p.y = y;
        return p;
    }

    private static PointF[] points(float[] xy) {
        PointF[] out = new PointF[xy == null ? 0 : xy.length / 2];
        for (int i = 0; i < out.length; i++)
            out[i] = pointF(xy[2 * i], xy[2 * i + 1]);
        return out;
    }

    public static AnnotInkListInfo GetInkList(int annot) {
        return call(null, () -> {
            float[][] ink = markup(annot).getInkList();
            if (!"Ink".equals(markup(annot).getSubtype()))
                return null;
            int[] counts = new int[ink.length];
            List<PointF> all = new ArrayList<>();
            for (int i = 0; i < ink.length; i++) {
                counts[i] = ink[i].length / 2;
                all.addAll(Arrays.asList(points(ink[i])));
            }
            return new AnnotInkListInfo(ink.length, counts, all.toArray(new PointF[0]));
        });
    }

    public static AnnotQuadPointsInfo GetQuadPoints(int annot) {
        return call(null, () -> {
            PointF[] pts = points(((PDAnnotationTextMarkup) annot(annot).a).getQuadPoints());
            return new AnnotQuadPointsInfo(pts.length, pts);
        });
    }

    public static PointF[] GetLinePoints(int annot) {
        PointF[] none = {pointF(0, 0), pointF(0, 0)};
        return call(none, () -> {
            float[] l = ((PDAnnotationLine) annot(annot).a).getLine();
            return l == null || l.length < 4 ? none : points(l);
        });
    }

    /** Exactly three points: arrow, knee, end; the end repeated for a two-point callout. */
    public static PointF[] GetCalloutLinePoints(int annot) {
        PointF[] none = {pointF(0, 0), pointF(0, 0), pointF(0, 0)};
        return call(none, () -> {
            float[] cl = markup(annot).getCallout();
            if (cl == null || cl.length < 4)
                return none;
            PointF[] p = points(cl);
            return new PointF[]{p[0], p[1], p[p.length > 2 ? 2 : 1]};
        });
    }

    /** The text box of a callout: /Rect less /RD. */
    public static RectangleF GetCalloutRect(int annot) {
        return call(rectF(0, 0, 0, 0), () -> {
            PDRectangle r = markup(annot).getRectangle();
            float[] rd = markup(annot).getRectDifferences();
            if (rd.length < 4)
                rd = new float[4];
            return rectF(r.getLowerLeftX() + rd[0], r.getLowerLeftY() + rd[3], r.getUpperRightX() - rd[2], r.getUpperRightY() - rd[1]);
        });
    }

    public static PointF[] GetVerticePoints(int page, int annot) {
        return call(new PointF[0], () -> points(((PDAnnotationMarkup) annot(page, annot).a).getVertices()));
    }

    public static String GetDimensionUnits(int annot) {
        return call("mm", () -> {
            COSArray x = annot(annot).a.getCOSObject().getCOSDictionary(COSName.getPDFName("Measure")).getCOSArray(COSName.getPDFName("X"));
            String unit = ((COSDictionary) x.getObject(0)).getString(COSName.getPDFName("U"));
            return unit == null ? "mm" : unit;
        });
    }

    private static final Pattern DA_SIZE = Pattern.compile("([\\d.]+)\\s+Tf");
    private static final Pattern DA_RGB = Pattern.compile("([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+rg");
    private static final Pattern DA_GRAY = Pattern.compile("([\\d.]+)\\s+g(\\s|$)");

    public static int GetFreetextFontColor(int page, int annot) {
        return call(0xFF000000, () -> {
            String da = String.valueOf(((PDAnnotationMarkup) annot(page, annot).a).getDefaultAppearance());
            Matcher m = DA_RGB.matcher(da), g = DA_GRAY.matcher(da);
            float[] c = m.find() ? new float[]{Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3))} : g.find() ? new float[]{Float.parseFloat(g.group(1)), Float.parseFloat(g.group(1)), Float.parseFloat(g.group(1))} : new float[3];
            return 0xFF000000 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
        });
    }

    public static int GetFreetextFontSize(int page, int annot) {
        return call(0, () -> {
            Matcher m = DA_SIZE.matcher(String.valueOf(((PDAnnotationMarkup) annot(page, annot).a).getDefaultAppearance()));
            return m.find() ? Math.round(Float.parseFloat(m.group(1))) : 0;
        });
    }

    /** Writes the embedded file to outPath, or into it when it is a folder; returns the byte count. */
    public static int DownloadAttachmentFile(int annot, String outPath) {
        return call(0, () -> {
            PDComplexFileSpecification fs = (PDComplexFileSpecification) ((PDAnnotationFileAttachment) annot(annot).a).getFile();
            PDEmbeddedFile ef = fs.getEmbeddedFileUnicode() != null ? fs.getEmbeddedFileUnicode() : fs.getEmbeddedFile();
            File out = new File(outPath);
            if (out.isDirectory())
                out = new File(out, fs.getFilename());
            byte[] data = ef.toByteArray();
            Files.write(out.toPath(), data);
            return data.length;
        });
    }

    // ---------------------------------------------------------------------------------------
    // annotations: modify

    private static Calendar now() {
        return Calendar.getInstance();
    }

    /** After a change: the modification date and a new appearance. */
    private static int changed(Annot an) {
        an.a.setModifiedDate(now());
        if (an.a instanceof PDAnnotationMarkup)
            an.a.constructAppearances(an.page.doc.pd);
        return 0;
    }

    private static float[] moved(float[] xy, float dx, float dy) {
        if (xy == null)
            return null;
        for (int i = 0; i + 1 < xy.length; i += 2) {
            xy[i] += dx;
            xy[i + 1] += dy;
        }
        return xy;
    }

    /** A new /Rect; lines, vertices, ink, quad points and callouts move with it. */
    public static int AnnotSetRect(int page, int annot, RectangleF rect) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            PDRectangle old = an.a.getRectangle();
            RectangleF r = rectF(rect.left, rect.top, rect.right, rect.bottom);
            float dx = r.left - old.getLowerLeftX(), dy = r.top - old.getLowerLeftY();
            COSDictionary d = an.a.getCOSObject();
            for (String key : new String[]{"L", "Vertices", "QuadPoints", "CL"})
                if (d.getCOSArray(COSName.getPDFName(key)) != null)
                    d.getCOSArray(COSName.getPDFName(key)).setFloatArray(moved(d.getCOSArray(COSName.getPDFName(key)).toFloatArray(), dx, dy));
            if (an.a instanceof PDAnnotationMarkup && d.containsKey(COSName.INKLIST)) {
                float[][] ink = ((PDAnnotationMarkup) an.a).getInkList();
                for (float[] stroke : ink)
                    moved(stroke, dx, dy);
                ((PDAnnotationMarkup) an.a).setInkList(ink);
            }
            an.a.setRectangle(new PDRectangle(r.left, r.top, r.right - r.left, r.bottom - r.top));
            return changed(an);
        });
    }

    public static int AnnotSetColor(int page, int annot, int argb) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            an.a.setColor(color(argb));
            return changed(an);
        });
    }

    private static void borderWidth(PDAnnotation a, float width) {
        PDBorderStyleDictionary bs = new PDBorderStyleDictionary();
        bs.setWidth(width);
        a.getCOSObject().setItem(COSName.BS, bs);
    }

    public static int AnnotSetLinewidth(int page, int annot, int width) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            borderWidth(an.a, width);
            return changed(an);
        });
    }

    /** A percentage; values above 100 are read as an alpha byte. */
    private static float opacity(int v) {
        return v > 100 ? Math.min(v, 255) / 255f : Math.max(v, 0) / 100f;
    }

    public static int AnnotSetOpacity(int page, int annot, int opacity) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            ((PDAnnotationMarkup) an.a).setConstantOpacity(opacity(opacity));
            return changed(an);
        });
    }

    public static int AnnotSetAuthor(int page, int annot, String author) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            an.a.getCOSObject().setString(COSName.T, author);
            return changed(an);
        });
    }

    public static int AnnotSetContents(int page, int annot, String contents) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            an.a.setContents(contents);
            return changed(an);
        });
    }

    /** Centres an icon annotation on the point, keeping its size. */
    public static int AnnotSetPointRect(int page, int annot, PointF center, int rotate) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            PDRectangle r = an.a.getRectangle();
            an.a.setRectangle(new PDRectangle(center.x - r.getWidth() / 2, center.y - r.getHeight() / 2, r.getWidth(), r.getHeight()));
            return changed(an);
        });
    }

    public static int SetAnnotLock(int annot, boolean locked) {
        return call(-1, () -> {
            annot(annot).a.setLocked(locked);
            return 0;
        });
    }

    public static int SetAnnotNoView(int annot, boolean noView) {
        return call(-1, () -> {
            annot(annot).a.setNoView(noView);
            return 0;
        });
    }

    /** The bounds of the points, grown by margin. */
    private static PDRectangle bounds(float[] xy, float margin) {
        float l = Float.MAX_VALUE, b = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < xy.length; i += 2) {
            l = Math.min(l, xy[i]);
            r = Math.max(r, xy[i]);
            b = Math.min(b, xy[i + 1]);
            t = Math.max(t, xy[i + 1]);
        }
        return new PDRectangle(l - margin, b - margin, r - l + 2 * margin, t - b + 2 * margin);
    }

    private static int line(Annot an, float[] xy) {
        ((PDAnnotationLine) an.a).setLine(xy);
        an.a.setRectangle(bounds(xy, 5));
        return changed(an);
    }

    public static int SetLineAnnotPoints(int annot, PointF start, PointF end) {
        return call(-1, () -> line(annot(annot), new float[]{start.x, start.y, end.x, end.y}));
    }

    public static int SetLinePoints(int annot, float[] xy) {
        return call(-1, () -> line(annot(annot), Arrays.copyOf(xy, 4)));
    }

    private static int vertices(Annot an, float[] xy) {
        ((PDAnnotationMarkup) an.a).setVertices(xy);
        an.a.setRectangle(bounds(xy, 5));
        return changed(an);
    }

    public static int SetVerticePoints(int page, int annot, float[] xy, int pointCount) {
        return call(-1, () -> vertices(annot(page, annot), Arrays.copyOf(xy, 2 * pointCount)));
    }

    /** Strokes from counts of points per stroke (or of floats, when they add up to xy.length). */
    private static float[][] strokes(float[] xy, int[] counts, int strokeCount) {
        int sum = 0;
        for (int i = 0; i < strokeCount; i++)
            sum += counts[i];
        int per = sum == xy.length && sum != xy.length / 2 ? 1 : 2;
        float[][] out = new float[strokeCount][];
        for (int i = 0, at = 0; i < strokeCount; at += counts[i++] * per)
            out[i] = Arrays.copyOfRange(xy, at, at + counts[i] * per);
        return out;
    }

    public static int SetInkList(int annot, int strokeCount, int[] pointsPerStroke, float[] xy) {
        return call(-1, () -> {
            Annot an = annot(annot);
            ((PDAnnotationMarkup) an.a).setInkList(strokes(xy, pointsPerStroke, strokeCount));
            an.a.setRectangle(bounds(xy, 5));
            return changed(an);
        });
    }

    public static int SetCalloutRect(int page, int annot, PointF arrowPoint, RectangleF textRect) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            callout((PDAnnotationMarkup) an.a, arrowPoint, textRect);
            return changed(an);
        });
    }

    /** The geometry of a callout: /CL from the arrow to the nearest edge of the box, /Rect and /RD. */
    private static void callout(PDAnnotationMarkup m, PointF arrow, RectangleF box) {
        RectangleF b = rectF(box.left, box.top, box.right, box.bottom);
        float ex = Math.max(b.left, Math.min(arrow.x, b.right)), ey = Math.max(b.top, Math.min(arrow.y, b.bottom));
        if (arrow.x >= b.left && arrow.x <= b.right)
            ex = (b.left + b.right) / 2;
        else
            ey = (b.top + b.bottom) / 2;
        float kx = ex + Math.signum(arrow.x - ex) * (ex == (b.left + b.right) / 2 ? 0 : 10);
        float ky = ey + Math.signum(arrow.y - ey) * (ey == (b.top + b.bottom) / 2 ? 0 : 10);
        m.setCallout(new float[]{arrow.x, arrow.y, kx, ky, ex, ey});
        float l = Math.min(b.left, arrow.x) - 5, bt = Math.min(b.top, arrow.y) - 5, r = Math.max(b.right, arrow.x) + 5, t = Math.max(b.bottom, arrow.y) + 5;
        m.setRectangle(new PDRectangle(l, bt, r - l, t - bt));
        m.setRectDifferences(b.left - l, t - b.bottom, r - b.right, b.top - bt);
    }

    public static int SetDimensionContents(int page, int annot, float[] xy, int floatCount, String text) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            an.a.setContents(text);
            return an.a instanceof PDAnnotationLine ? line(an, Arrays.copyOf(xy, 4)) : vertices(an, Arrays.copyOf(xy, floatCount));
        });
    }

    public static int SetFreetextContents(int page, int annot, String text) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            an.a.setContents(text);
            return changed(an);
        });
    }

    /** The document's default font (SetDefaultFontPath), embedded whole for appearances; else Helvetica. */
    private static PDFont font(Doc d) throws IOException {
        if (d.font == null)
            d.font = d.fontPath != null ? PDType0Font.load(d.pd, new FileInputStream(d.fontPath), false) : PDType1Font.HELVETICA;
        return d.font;
    }

    /** /DA for a font size and colour; a default font is put in the form's resources for it. */
    private static String da(Doc d, float size, int argb) throws IOException {
        String font = "Helv";
        if (d.fontPath != null) {
            PDAcroForm form = acroForm(d.pd);
            if (form.getDefaultResources() == null)
                form.setDefaultResources(new PDResources());
            font = form.getDefaultResources().add(font(d)).getName();
        }
        return String.format(Locale.ROOT, "/%s %s Tf %.3f %.3f %.3f rg", font, size, (argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f);
    }

    public static int SetFreetextFontColor(int page, int annot, int argb, int drawType) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            ((PDAnnotationMarkup) an.a).setDefaultAppearance(da(an.page.doc, GetFreetextFontSize(page, annot), argb));
            return changed(an);
        });
    }

    public static int SetFreetextFontSize(int page, int annot, int size, int drawType) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            ((PDAnnotationMarkup) an.a).setDefaultAppearance(da(an.page.doc, size, GetFreetextFontColor(page, annot)));
            return changed(an);
        });
    }

    // ---------------------------------------------------------------------------------------
    // annotations: create

    /**
     * Fills in what every new annotation carries (author, contents, dates, name, page, print
     * flag, colour, opacity, border), puts it on the page and draws its appearance.
     */
    private static int create(int page, PDAnnotation a, PDRectangle rect, int argb, int opacity, float width, String author, String contents) throws IOException {
        Page pg = page(page);
        a.setRectangle(rect);
        a.setContents(contents);
        a.setAnnotationName(UUID.randomUUID().toString());
        a.setModifiedDate(now());
        a.setPage(pg.page);
        a.setPrinted(true);
        if (argb >>> 24 != 0)
            a.setColor(color(argb));
        if (a instanceof PDAnnotationMarkup) {
            PDAnnotationMarkup m = (PDAnnotationMarkup) a;
            m.setTitlePopup(author);
            m.setCreationDate(now());
            m.setConstantOpacity(opacity(opacity));
            if (width > 0)
                borderWidth(m, width);
        }
        List<PDAnnotation> list = new ArrayList<>(pg.page.getAnnotations());
        list.add(a);
        pg.page.setAnnotations(list);
        a.constructAppearances(pg.doc.pd);
        return annotHandle(pg, a);
    }

    private static PDAnnotationMarkup markup(String subtype, String intent) {
        PDAnnotationMarkup m = new PDAnnotationMarkup();
        m.getCOSObject().setName(COSName.SUBTYPE, subtype);
        if (intent != null)
            m.setIntent(intent);
        return m;
    }

    /** A note icon about 20 x 20 pt whose top-left corner is at pos. */
    public static int AddNoteAnnot(int page, PointF pos, int argb, int popupOpen, String iconName, String author, String contents) {
        return call(0, () -> {
            PDAnnotationText t = new PDAnnotationText();
            t.setName(iconName == null || iconName.isEmpty() ? PDAnnotationText.NAME_NOTE : iconName);
            return create(page, t, new PDRectangle(pos.x, pos.y - 20, 20, 20), argb, popupOpen, 0, author, contents);
        });
    }

    /** A push-pin icon at pos with the file embedded; its file name is the contents. */
    public static int AddFileAttachmentAnnot(int page, PointF pos, int iconOrDate, int popupOpen, String author, String subject, String fileName, String filePath) {
        return call(0, () -> {
            PDDocument pd = page(page).doc.pd;
            PDEmbeddedFile ef;
            try (InputStream in = new FileInputStream(filePath)) {
                ef = new PDEmbeddedFile(pd, in);
            }
            ef.setSize((int) new File(filePath).length());
            ef.setCreationDate(now());
            PDComplexFileSpecification fs = new PDComplexFileSpecification();
            fs.setFile(fileName);
            fs.setFileUnicode(fileName);
            fs.setEmbeddedFile(ef);
            fs.setEmbeddedFileUnicode(ef);
            PDAnnotationFileAttachment a = new PDAnnotationFileAttachment();
            a.setAttachmentName(PDAnnotationFileAttachment.ATTACHMENT_NAME_PUSH_PIN);
            a.setSubject(subject);
            a.setFile(fs);
            return create(page, a, new PDRectangle(pos.x, pos.y - 20, 14, 20), 0xFF000000, popupOpen, 0, author, fileName);
        });
    }

    /** Free text whose box, sized to the text, has its top-left corner at pos. */
    public static int AddFreeTextAnnot(int page, PointF pos, String text, float lineWeight, int argb, int opacity, String author, String contents) {
        return call(0, () -> {
            PDAnnotationMarkup m = markup(PDAnnotationMarkup.SUB_TYPE_FREETEXT, null);
            m.setDefaultAppearance(da(page(page).doc, 12, argb));
            m.setSubject(contents);
            float w = 0;
            String[] lines = text.split("\n", -1);
            for (String l : lines)
                w = Math.max(w, textWidth(page(page).doc, l, 12));
            float h = lines.length * 14 + 4 + 2 * lineWeight;
            return create(page, m, new PDRectangle(pos.x, pos.y - h, w + 8 + 2 * lineWeight, h), 0, opacity, lineWeight, author, text);
        });
    }

    private static float textWidth(Doc d, String s, float size) {
        try {
            return font(d).getStringWidth(s) / 1000 * size;
        } catch (Exception e) {
            return s.length() * size * 0.6f;
        }
    }

    public static int AddFreeTextCalloutAnnot(int page, PointF arrowPoint, RectangleF textRect, String text, float lineWeight, int bgArgb, int lineType, float textSize, int textArgb, String author, String contents) {
        return call(0, () -> {
            PDAnnotationMarkup m = markup(PDAnnotationMarkup.SUB_TYPE_FREETEXT, PDAnnotationMarkup.IT_FREE_TEXT_CALLOUT);
            m.setDefaultAppearance(da(page(page).doc, textSize, textArgb));
            m.setSubject(contents);
            callout(m, arrowPoint, textRect);
            if (lineType != 0)
                m.setLineEndingStyle(PDAnnotationLine.LE_OPEN_ARROW);
            return create(page, m, m.getRectangle(), bgArgb, 100, lineWeight, author, text);
        });
    }

    /** An appearance that shows the image scaled by zoom percent, centred and fitted to rect. */
    private static PDAppearanceDictionary imageAppearance(PDDocument pd, PDRectangle rect, String imagePath, int zoom) throws IOException {
        PDAppearanceStream as = new PDAppearanceStream(pd);
        as.setBBox(new PDRectangle(rect.getWidth(), rect.getHeight()));
        as.setResources(new PDResources());
        if (imagePath != null && new File(imagePath).isFile()) {
            PDImageXObject img = PDImageXObject.createFromFile(imagePath, pd);
            float scale = Math.min(rect.getWidth() / img.getWidth(), rect.getHeight() / img.getHeight()) * (zoom > 0 ? zoom : 100) / 100f;
            float w = img.getWidth() * scale, h = img.getHeight() * scale;
            try (PDPageContentStream cs = new PDPageContentStream(pd, as)) {
                cs.drawImage(img, (rect.getWidth() - w) / 2, (rect.getHeight() - h) / 2, w, h);
            }
        }
        PDAppearanceDictionary ad = new PDAppearanceDictionary();
        ad.setNormalAppearance(as);
        return ad;
    }

    public static int AddImageStampAnnot(int page, RectangleF rect, int argb, int opacity, String imagePath, String author, String contents, int zoom) {
        return call(0, () -> {
            RectangleF r = rectF(rect.left, rect.top, rect.right, rect.bottom);
            PDRectangle pr = new PDRectangle(r.left, r.top, r.right - r.left, r.bottom - r.top);
            PDAnnotationRubberStamp s = new PDAnnotationRubberStamp();
            s.setAppearance(imageAppearance(page(page).doc.pd, pr, imagePath, zoom));
            return create(page, s, pr, argb, opacity, 0, author, contents);
        });
    }

    private static int addLine(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents, String intent) throws IOException {
        PDAnnotationLine l = new PDAnnotationLine();
        float[] xy = {start.x, start.y, end.x, end.y};
        l.setLine(xy);
        if (intent != null)
            l.setIntent(intent);
        if (PDAnnotationLine.IT_LINE_ARROW.equals(intent))
            l.setEndPointEndingStyle(PDAnnotationLine.LE_OPEN_ARROW);
        return create(page, l, bounds(xy, width + 5), argb, opacity, width, author, contents);
    }

    public static int AddLineAnnot(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents) {
        return call(0, () -> addLine(page, start, end, argb, width, opacity, author, contents, null));
    }

    public static int AddArrowAnnot(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents) {
        return call(0, () -> addLine(page, start, end, argb, width, opacity, author, contents, PDAnnotationLine.IT_LINE_ARROW));
    }

    /** A /Measure dictionary in millimetres with the given number of decimal places. */
    private static COSDictionary measure(int precision) {
        COSDictionary fmt = new COSDictionary();
        fmt.setName(COSName.TYPE, "NumberFormat");
        fmt.setString(COSName.getPDFName("U"), "mm");
        fmt.setFloat(COSName.getPDFName("C"), 25.4f / 72);
        fmt.setInt(COSName.D, (int) Math.pow(10, Math.max(0, precision)));
        COSArray x = new COSArray();
        x.add(fmt);
        COSDictionary m = new COSDictionary();
        m.setName(COSName.TYPE, "Measure");
        m.setName(COSName.SUBTYPE, "RL");
        m.setString(COSName.R, "1 pt = 1 pt");
        m.setItem(COSName.getPDFName("X"), x);
        m.setItem(COSName.D, x);
        m.setItem(COSName.A, x);
        return m;
    }

    public static int AddLineDimensionAnnot(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents, int precision, float leaderOffset, int display, float textSize, String font) {
        return call(0, () -> {
            String text = contents != null && !contents.isEmpty() ? contents : String.format(Locale.ROOT, "%." + Math.max(0, precision) + "f mm", Math.hypot(end.x - start.x, end.y - start.y) * 25.4 / 72);
            int h = addLine(page, start, end, argb, width, opacity, author, text, PDAnnotationLine.IT_LINE_DIMENSION);
            PDAnnotationLine l = (PDAnnotationLine) annot(h).a;
            l.setLeaderLineLength(leaderOffset);
            l.setCaption(display != 0);
            l.getCOSObject().setItem(COSName.getPDFName("Measure"), measure(precision));
            l.constructAppearances(page(page).doc.pd);
            return h;
        });
    }

    private static int addPoly(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents, String subtype, String intent) throws IOException {
        float[] v = Arrays.copyOf(xy, 2 * pointCount);
        PDAnnotationMarkup m = markup(subtype, intent);
        m.setVertices(v);
        return create(page, m, bounds(v, width + 5), argb, opacity, width, author, contents);
    }

    public static int AddCloudAnnot(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents) {
        return call(0, () -> {
            int h = addPoly(page, xy, pointCount, argb, width, opacity, author, contents, PDAnnotationMarkup.SUB_TYPE_POLYGON, "PolygonCloud");
            PDBorderEffectDictionary be = new PDBorderEffectDictionary();
            be.setStyle(PDBorderEffectDictionary.STYLE_CLOUDY);
            be.setIntensity(1);
            markup(h).setBorderEffect(be);
            markup(h).constructAppearances(page(page).doc.pd);
            return h;
        });
    }

    public static int AddPolyAnnot(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents, int type) {
        return call(0, () -> addPoly(page, xy, pointCount, argb, width, opacity, author, contents, type == 7 ? PDAnnotationMarkup.SUB_TYPE_POLYLINE : PDAnnotationMarkup.SUB_TYPE_POLYGON, null));
    }

    /** An area measurement: a polygon whose contents default to its area in square millimetres. */
    public static int AddPolyDimensionAnnot(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents, int precision, int precisionArea, float leaderOffset, int display, float textSize, String font) {
        return call(0, () -> {
            double area = 0;
            for (int i = 0; i < pointCount; i++) {
                int j = (i + 1) % pointCount;
                area += xy[2 * i] * xy[2 * j + 1] - xy[2 * j] * xy[2 * i + 1];
            }
            String text = contents != null && !contents.isEmpty() ? contents : String.format(Locale.ROOT, "%." + Math.max(0, precisionArea) + "f mm2", Math.abs(area) / 2 * Math.pow(25.4 / 72, 2));
            int h = addPoly(page, xy, pointCount, argb, width, opacity, author, text, PDAnnotationMarkup.SUB_TYPE_POLYGON, "PolygonDimension");
            markup(h).getCOSObject().setItem(COSName.getPDFName("Measure"), measure(precisionArea));
            return h;
        });
    }

    public static int AddShapeAnnot(int page, RectangleF rect, int type, int opacity, int argb, String author, String contents, int fillArgb) {
        return call(0, () -> {
            RectangleF r = rectF(rect.left, rect.top, rect.right, rect.bottom);
            PDAnnotationSquareCircle s = new PDAnnotationSquareCircle(type == 5 ? PDAnnotationSquareCircle.SUB_TYPE_CIRCLE : PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
            if (fillArgb >>> 24 != 0)
                s.setInteriorColor(color(fillArgb));
            return create(page, s, new PDRectangle(r.left, r.top, r.right - r.left, r.bottom - r.top), argb, opacity, 1, author, contents);
        });
    }

    /** Highlight, underline, squiggly or strike-out (fillOrType 8..11; otherwise highlight). */
    public static int AddTextMarkUp(int page, RectangleF[] rects, int rectCount, int opacity, int argb, String author, String contents, int fillOrType) {
        return call(0, () -> {
            String[] kinds = {"Highlight", "Underline", "Squiggly", "StrikeOut"};
            PDAnnotationTextMarkup m = new PDAnnotationTextMarkup(fillOrType >= 8 && fillOrType <= 11 ? kinds[fillOrType - 8] : kinds[0]);
            float[] quads = new float[8 * rectCount];
            for (int i = 0; i < rectCount; i++) {
                RectangleF r = rectF(rects[i].left, rects[i].top, rects[i].right, rects[i].bottom);
                System.arraycopy(new float[]{r.left, r.bottom, r.right, r.bottom, r.left, r.top, r.right, r.top}, 0, quads, 8 * i, 8);
            }
            m.setQuadPoints(quads);
            return create(page, m, bounds(quads, 0), argb, opacity, 0, author, contents);
        });
    }

    public static int AddAnnotInk(int page, float[] xy, int[] pointsPerStroke, int width, float contourType, int opacity, int argb, String author, String contents) {
        return call(0, () -> {
            PDAnnotationMarkup m = markup(PDAnnotationMarkup.SUB_TYPE_INK, null);
            m.setInkList(strokes(xy, pointsPerStroke, pointsPerStroke.length));
            return create(page, m, bounds(xy, width + 5), argb, opacity, width, author, contents);
        });
    }

    // ---------------------------------------------------------------------------------------
    // replies

    /** The replies under an annotation, depth-first in page order: {annotation, level}. */
    private static List<Object[]> replies(Annot an) throws IOException {
        List<Object[]> out = new ArrayList<>();
        replies(an.page.page.getAnnotations(), an.a.getCOSObject(), 0, out);
        return out;
    }

    private static void replies(List<PDAnnotation> all, COSDictionary parent, int level, List<Object[]> out) {
        for (PDAnnotation a : all)
            if (a.getCOSObject().getDictionaryObject(IRT) == parent && out.size() < all.size()) {
                out.add(new Object[]{a, level});
                replies(all, a.getCOSObject(), level + 1, out);
            }
    }

    private static PDAnnotation reply(int annot, int index) throws IOException {
        return (PDAnnotation) replies(annot(annot)).get(index)[0];
    }

    public static int AnnotGetReplyCount(int annot) {
        return call(0, () -> replies(annot(annot)).size());
    }

    public static String AnnotGetReplyAuthor(int annot, int index) {
        return call("", () -> str(reply(annot, index).getCOSObject(), COSName.T));
    }

    public static String AnnotGetReplySubject(int annot, int index) {
        return call("", () -> str(reply(annot, index).getCOSObject(), COSName.SUBJ));
    }

    public static String AnnotGetReplyContents(int annot, int index) {
        return call("", () -> str(reply(annot, index).getCOSObject(), COSName.CONTENTS));
    }

    /** Never shorter than "D:YYYYMMDDHHmm": /M, else /CreationDate, else now. */
    public static String AnnotGetReplyModifydate(int annot, int index) {
        String now = DateConverter.toString(now());
        return call(now, () -> {
            COSDictionary d = reply(annot, index).getCOSObject();
            for (COSName key : new COSName[]{COSName.M, COSName.CREATION_DATE})
                if (str(d, key).length() >= 14)
                    return str(d, key);
            return now;
        });
    }

    public static int AnnotGetReplyLevel(int annot, int index) {
        return call(0, () -> (Integer) replies(annot(annot)).get(index)[1]);
    }

    /** A reply to the annotation (parentReplyIndex -1) or to one of its replies, placed last. */
    public static int AddReply(int annot, int parentReplyIndex, String author, String contents, String subject) {
        return call(-1, () -> {
            Annot an = annot(annot);
            PDAnnotation parent = parentReplyIndex < 0 ? an.a : reply(annot, parentReplyIndex);
            PDAnnotationText r = new PDAnnotationText();
            r.setInReplyTo(parent);
            r.setReplyType(PDAnnotationMarkup.RT_REPLY);
            r.setSubject(subject);
            r.setNoView(true);
            create(annotHandle(an.page, an.a), r, an.a.getRectangle(), 0, 100, 0, author, contents);
            return 0;
        });
    }

    /** Deletes the reply and every reply below it. */
    public static int DelReply(int annot, int replyIndex) {
        return call(-1, () -> {
            Annot an = annot(annot);
            return delete(annot(annotHandle(an.page, reply(annot, replyIndex))));
        });
    }

    public static int AnnotSetReplyContents(int annot, int index, String contents) {
        return call(-1, () -> {
            PDAnnotation r = reply(annot, index);
            r.setContents(contents);
            r.setModifiedDate(now());
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // forms

    private static PDAcroForm acroForm(PDDocument pd) {
        PDDocumentCatalog cat = pd.getDocumentCatalog();
        if (cat.getAcroForm() == null)
            cat.setAcroForm(new PDAcroForm(pd));
        return cat.getAcroForm();
    }

    /** The field a widget belongs to, or null. */
    private static PDTerminalField field(Annot an) {
        PDAcroForm form = an.page.doc.pd.getDocumentCatalog().getAcroForm();
        if (form == null || !(an.a instanceof PDAnnotationWidget))
            return null;
        for (PDField f : form.getFieldTree())
            if (f instanceof PDTerminalField)
                for (PDAnnotationWidget w : ((PDTerminalField) f).getWidgets())
                    if (w.getCOSObject() == an.a.getCOSObject())
                        return (PDTerminalField) f;
        return null;
    }

    private static int fieldType(PDField f) {
        Class<?>[] types = {PDPushButton.class, PDCheckBox.class, PDRadioButton.class, PDTextField.class, PDListBox.class, PDComboBox.class, PDSignatureField.class};
        for (int i = 0; i < types.length; i++)
            if (types[i].isInstance(f))
                return i;
        return -1;
    }

    public static int WidgetGetType(int annot) {
        return call(-1, () -> fieldType(field(annot(annot))));
    }

    /** The on-state of a widget: its normal appearance other than Off. */
    private static String onState(PDAnnotation w) {
        for (COSName n : w.getAppearance().getNormalAppearance().getSubDictionary().keySet())
            if (!COSName.Off.equals(n))
                return n.getName();
        return null;
    }

    public static int ToggleCheckbox(int page, int annot) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            PDCheckBox cb = (PDCheckBox) field(an);
            String on = onState(an.a);
            cb.setValue(on.equals(cb.getValue()) ? COSName.Off.getName() : on);
            return 0;
        });
    }

    public static int SelectRadioButton(int page, int annot) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            ((PDRadioButton) field(an)).setValue(onState(an.a));
            return 0;
        });
    }

    public static String GetTextFieldValue(int annot) {
        return call(null, () -> {
            PDField f = field(annot(annot));
            return f instanceof PDTextField ? ((PDTextField) f).getValue() : null;
        });
    }

    /** Sets a field's value; when its font cannot show the text, viewers are left to draw it. */
    private static void setValue(Doc d, PDField f, String value) throws IOException {
        try {
            f.setValue(value);
        } catch (IllegalArgumentException | IOException e) {
            f.getCOSObject().setString(COSName.V, value);
            acroForm(d.pd).setNeedAppearances(true);
        }
    }

    public static int SetTextfiledValue(int page, int annot, String value) {
        return call(-1, () -> {
            Annot an = annot(page, annot);
            setValue(an.page.doc, (PDTextField) field(an), value);
            return 0;
        });
    }

    public static int ImportFDF(int doc, String fdfPath) {
        return call(-1, () -> {
            PDAcroForm form = acroForm(doc(doc).pd);
            try (FDFDocument fdf = FDFDocument.load(fdfPath)) {
                form.importFDF(fdf);
            }
            try {
                form.refreshAppearances();
            } catch (IOException | IllegalArgumentException e) {
                form.setNeedAppearances(true);
            }
            return 0;
        });
    }

    /** Writes a flattened copy to outPath; the open document stays as it is. */
    public static int Flatten(int doc, String outPath) {
        return call(-1, () -> {
            Doc d = doc(doc);
            if (d.pd.isEncrypted() && !d.owner)
                return -1;
            try (PDDocument copy = PDDocument.load(bytes(d, true), d.password)) {
                copy.setAllSecurityToBeRemoved(true);
                flatten(copy);
                copy.save(outPath);
            }
            return 0;
        });
    }

    /** Flattens the open document itself. */
    public static int FlattenDocument(int doc) {
        return call(-1, () -> {
            flatten(doc(doc).pd);
            return 0;
        });
    }

    /**
     * Form fields and every other annotation with an appearance (links and popups aside) become
     * page content, at their place and opacity, and leave the page.
     */
    private static void flatten(PDDocument pd) throws IOException {
        if (pd.getDocumentCatalog().getAcroForm() != null)
            pd.getDocumentCatalog().getAcroForm().flatten();
        for (PDPage p : pd.getPages()) {
            List<PDAnnotation> keep = new ArrayList<>();
            try (PDPageContentStream cs = new PDPageContentStream(pd, p, PDPageContentStream.AppendMode.APPEND, true, true)) {
                for (PDAnnotation a : p.getAnnotations()) {
                    PDAppearanceStream as = a.getNormalAppearanceStream();
                    if (a instanceof PDAnnotationLink || a instanceof PDAnnotationPopup || (as == null && !a.isNoView())) {
                        keep.add(a);
                        continue;
                    }
                    if (as == null || a.isHidden() || a.isNoView() || as.getBBox() == null)
                        continue;
                    Rectangle2D box = as.getMatrix().createAffineTransform().createTransformedShape(as.getBBox().transform(new Matrix())).getBounds2D();
                    PDRectangle r = a.getRectangle();
                    if (box.getWidth() <= 0 || box.getHeight() <= 0 || r == null)
                        continue;
                    cs.saveGraphicsState();
                    if (a instanceof PDAnnotationMarkup) {
                        PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
                        gs.setStrokingAlphaConstant(((PDAnnotationMarkup) a).getConstantOpacity());
                        gs.setNonStrokingAlphaConstant(((PDAnnotationMarkup) a).getConstantOpacity());
                        cs.setGraphicsStateParameters(gs);
                    }
                    cs.transform(new Matrix((float) (r.getWidth() / box.getWidth()), 0, 0, (float) (r.getHeight() / box.getHeight()),
                            (float) (r.getLowerLeftX() - box.getX() * r.getWidth() / box.getWidth()), (float) (r.getLowerLeftY() - box.getY() * r.getHeight() / box.getHeight())));
                    cs.drawForm(as);
                    cs.restoreGraphicsState();
                }
            }
            p.setAnnotations(keep);
        }
    }

    /** The form fields of a document, for access by name. */
    public static int FormFieldsOpen(int doc) {
        return call(0, () -> {
            Doc d = doc(doc);
            List<PDField> list = new ArrayList<>();
            if (d.pd.getDocumentCatalog().getAcroForm() != null)
                for (PDField f : d.pd.getDocumentCatalog().getAcroForm().getFieldTree())
                    if (f instanceof PDTerminalField)
                        list.add(f);
            return add(new Fields(d, list));
        });
    }

    public static int FormFieldsClose(int form) {
        return call(-1, () -> handles.remove(form) instanceof Fields ? 0 : -1);
    }

    public static int FormFieldsCount(int form) {
        return call(0, () -> ((Fields) handles.get(form)).list.size());
    }

    public static int FormFieldByIndex(int form, int index) {
        return call(0, () -> {
            Fields fs = (Fields) handles.get(form);
            PDField f = fs.list.get(index);
            return add(new Fields(fs.doc, Collections.singletonList(f)));
        });
    }

    private static PDField formField(int field) {
        return ((Fields) handles.get(field)).list.get(0);
    }

    public static String FormFieldGetName(int field) {
        return call("", () -> formField(field).getFullyQualifiedName());
    }

    public static int FormFieldGetType(int field) {
        return call(-1, () -> fieldType(formField(field)));
    }

    public static String FormFieldGetValue(int field) {
        return call(null, () -> formField(field).getValueAsString());
    }

    public static int FormFieldSetValue(int field, String value) {
        return call(-1, () -> {
            setValue(((Fields) handles.get(field)).doc, formField(field), value);
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // signatures and time stamps

    /**
     * Signs the document (or, with a time-stamp client, stamps it) in a widget at rect on the
     * page: the document is saved, a signature field added as an incremental update, and the
     * caller's callback given the signed bytes. The open document then holds the signed file.
     */
    public static int SignDocument(int page, RectangleF rect, String imagePath, WindPDFSignature signer, WindPDFTimeStamp stamp) {
        return call(-1, () -> {
            Page pg = page(page);
            Doc d = pg.doc;
            byte[] src = bytes(d, true);
            int size = 0x2500;
            // the placeholder is sized to the signature, so verification gets its exact bytes
            for (int pass = 0; pass < 3; pass++) {
                byte[][] out = signPass(src, d.password, index(pg), rect, imagePath, signer, stamp, size, pass == 2);
                if (out[0] != null) {
                    reload(d, out[0]);
                    d.signedAt = calls;
                    return 0;
                }
                size = out[1].length + (pass == 1 ? 64 : 0);
            }
            return -1;
        });
    }

    private static byte[][] signPass(byte[] src, String password, int pageIndex, RectangleF rect, String imagePath, WindPDFSignature signer, WindPDFTimeStamp stamp, int size, boolean last) throws Exception {
        try (PDDocument pd = PDDocument.load(src, password); SignatureOptions options = new SignatureOptions()) {
            PDSignature sig = new PDSignature();
            sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
            if (stamp != null) {
                sig.setType(COSName.DOC_TIME_STAMP);
                sig.setSubFilter(COSName.getPDFName("ETSI.RFC3161"));
                sig.setName(stamp.getSubjectCN());
                sig.setReason(stamp.getReason());
                sig.setLocation(stamp.getLocation());
            } else {
                sig.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
                sig.setName(signer.getSubjectCN());
                sig.setReason(signer.getReason());
                sig.setLocation(signer.getLocation());
                sig.setSignDate(now());
            }
            PDPage p = pd.getPage(pageIndex);
            PDAcroForm form = acroForm(pd);
            PDSignatureField field = new PDSignatureField(form);
            PDAnnotationWidget w = field.getWidgets().get(0);
            RectangleF r = rectF(rect.left, rect.top, rect.right, rect.bottom);
            PDRectangle pr = new PDRectangle(r.left, r.top, Math.max(r.right - r.left, 1), Math.max(r.bottom - r.top, 1));
            w.setPage(p);
            w.setPrinted(true);
            field.setValue(sig);
            form.getFields().add(field);
            List<PDAnnotation> annots = new ArrayList<>(p.getAnnotations());
            annots.add(w);
            p.setAnnotations(annots);
            options.setPreferredSignatureSize(size);
            options.setPage(pageIndex);
            pd.addSignature(sig, options);
            // without a visual signature PDFBox empties the widget to [0 0 0 0]: place it here
            w.setRectangle(pr);
            w.setAppearance(imageAppearance(pd, pr, imagePath, 100));
            Set<COSBase> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            markAll(pd.getDocumentCatalog().getCOSObject(), seen);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ExternalSigningSupport ext = pd.saveIncrementalForExternalSigning(out);
            byte[] content = IOUtils.toByteArray(ext.getContent());
            byte[] signature = stamp != null ? stamp.requestTSToken(content) : signer.sign(content);
            if (signature.length != size && !(last && signature.length < size))
                return new byte[][]{null, signature};
            ext.setSignature(signature);
            return new byte[][]{out.toByteArray(), signature};
        }
    }

    public static int GetSignatureCount(int doc) {
        return call(0, () -> doc(doc).pd.getSignatureDictionaries().size());
    }

    /** 1 when signature index carries a signature value, else 0. */
    public static int IsSignatureSigned(int doc, int index) {
        return call(0, () -> doc(doc).pd.getSignatureDictionaries().get(index).getContents().length > 0 ? 1 : 0);
    }

    /** Hands the signed bytes of the file as loaded and the signature to the caller's check. */
    public static int VerifySignature(int doc, int index, WindPDFSignature signer, WindPDFTimeStamp stamp) {
        return call(-1, () -> {
            Doc d = doc(doc);
            PDSignature sig = d.pd.getSignatureDictionaries().get(index);
            byte[] content = sig.getSignedContent(d.bytes), value = sig.getContents(d.bytes);
            boolean tsa = COSName.DOC_TIME_STAMP.getName().equals(sig.getCOSObject().getNameAsString(COSName.TYPE));
            return (tsa ? stamp != null && stamp.verifyTSToken(content, value) : signer != null && signer.verify(content, value)) ? 0 : -1;
        });
    }

    // ---------------------------------------------------------------------------------------
    // pages from images

    /**
     * A new page showing the image fitted to it (a blank page for no image): after the page given
     * by handle, or at the end for a document handle. The page is width x height pt, else the
     * named paper size (A4 by default) turned by the orientation.
     */
    public static int InsertImagePage(int handle, String imagePath, float width, float height, String paperSize, String orientation) {
        return call(-1, () -> {
            Doc d = doc(handle);
            PDRectangle size = new PDRectangle(width, height);
            if (width <= 0 || height <= 0) {
                Map<String, PDRectangle> papers = new HashMap<>();
                papers.put("A3", PDRectangle.A3);
                papers.put("A5", PDRectangle.A5);
                papers.put("LETTER", PDRectangle.LETTER);
                papers.put("LEGAL", PDRectangle.LEGAL);
                size = papers.getOrDefault(String.valueOf(paperSize).toUpperCase(Locale.ROOT), PDRectangle.A4);
                if ("landscape".equalsIgnoreCase(orientation))
                    size = new PDRectangle(size.getHeight(), size.getWidth());
            }
            PDPage p = new PDPage(size);
            if (imagePath != null) {
                PDImageXObject img = PDImageXObject.createFromFile(imagePath, d.pd);
                float scale = Math.min(size.getWidth() / img.getWidth(), size.getHeight() / img.getHeight());
                try (PDPageContentStream cs = new PDPageContentStream(d.pd, p)) {
                    cs.drawImage(img, (size.getWidth() - img.getWidth() * scale) / 2, (size.getHeight() - img.getHeight() * scale) / 2, img.getWidth() * scale, img.getHeight() * scale);
                }
            }
            if (handles.get(handle) instanceof Page)
                d.pd.getPages().insertAfter(p, page(handle).page);
            else
                d.pd.addPage(p);
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // encryption

    public static boolean IsEncryptDocument(int doc) {
        return call(false, () -> doc(doc).pd.isEncrypted());
    }

    /** 0 40-bit RC4, 1 128-bit RC4, 2 128-bit RC4 crypt filter, 3 128-bit AES, 4 256-bit AES; 5 none. */
    public static int GetEncryptAlgorithm(int doc) {
        return call(5, () -> {
            PDEncryption e = doc(doc).pd.getEncryption();
            if (e == null)
                return 5;
            if (e.getVersion() >= 5)
                return 4;
            if (e.getVersion() == 4) {
                COSName method = e.getStdCryptFilterDictionary() == null ? null : e.getStdCryptFilterDictionary().getCryptFilterMethod();
                return COSName.AESV2.equals(method) ? 3 : COSName.AESV3.equals(method) ? 4 : 2;
            }
            return e.getVersion() <= 1 || e.getLength() <= 40 ? 0 : 1;
        });
    }

    public static int GetEncryptPasswordType(int doc) {
        return call(2, () -> {
            Doc d = doc(doc);
            return !d.pd.isEncrypted() ? 2 : d.owner ? 1 : 0;
        });
    }

    public static int GetEncryptPermission(int doc) {
        return call(-1028, () -> {
            PDEncryption e = doc(doc).pd.getEncryption();
            return e == null ? -1028 : e.getPermissions();
        });
    }

    /** 1 when the password is the owner's; the document then has owner rights. */
    public static int AuthenticateOwnerPassword(int doc, String ownerPassword) {
        return call(0, () -> {
            Doc d = doc(doc);
            try (PDDocument copy = PDDocument.load(d.bytes, ownerPassword)) {
                if (!copy.isEncrypted() || copy.getCurrentAccessPermission().isReadOnly())
                    return 0;
            }
            d.owner = true;
            return 1;
        });
    }

    /** Protects the document from its next save on; the owner password opens it then. */
    public static int Encrypt(int doc, String userPassword, String ownerPassword, int permission, int algorithm) {
        return call(-1, () -> {
            Doc d = doc(doc);
            StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword, new AccessPermission(permission));
            policy.setEncryptionKeyLength(algorithm == 0 ? 40 : algorithm == 4 ? 256 : 128);
            policy.setPreferAES(algorithm >= 3);
            d.pd.protect(policy);
            d.fullSave = true;
            d.password = ownerPassword;
            d.owner = true;
            return 0;
        });
    }

    /** Removes standard security (with owner rights only); it takes effect on the next save. */
    public static int DecryptDocument(int doc) {
        return call(-1, () -> {
            Doc d = doc(doc);
            if (!d.pd.isEncrypted() || !d.owner)
                return -1;
            d.pd.setAllSecurityToBeRemoved(true);
            d.fullSave = true;
            return 0;
        });
    }

    // ---------------------------------------------------------------------------------------
    // licence and the secure format

    /** No licence is served: always 2, expired or invalid. */
    public static int LicenseCheck(String licenseKey, String packageName, String libraryVersion) {
        return 2;
    }

    public static boolean GetIsShowWatermark() {
        return true;
    }

    /** 1 for a PDF, 0 for another file, -1 when it cannot be read; never 2, the secure SPDF format. */
    public static int GetPDFFileType(String path, String password) {
        return call(-1, () -> {
            byte[] head = new byte[5];
            try (InputStream in = new FileInputStream(path)) {
                return in.read(head) == 5 && "%PDF-".equals(new String(head, StandardCharsets.US_ASCII)) ? 1 : 0;
            }
        });
    }

    /** The payload of a data: URI (base64 or percent-encoded), or plain base64; null on failure. */
    public static byte[] DecodeUriData(String data) {
        return call(null, () -> {
            if (!data.startsWith("data:"))
                return Base64.getMimeDecoder().decode(data);
            int comma = data.indexOf(',');
            String head = data.substring(0, comma), payload = data.substring(comma + 1);
            return head.endsWith(";base64") ? Base64.getMimeDecoder().decode(payload) : URLDecoder.decode(payload.replace("+", "%2B"), "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1);
        });
    }
}
