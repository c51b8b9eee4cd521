/*
 * Builds PDF fixtures and a PNG on disk with PDFBox and ImageIO, and reads results back for
 * assertions. make writes a four-page document with text, an outline, two link annotations,
 * document information and XMP metadata. makeEncrypted re-saves that same document with passwords,
 * and makeForm writes a one-page AcroForm. The private helpers text, xyz, item and states write
 * text runs, XYZ destinations, outline entries and button appearances for those builders.
 * text(File, int) and inked read a saved PDF's page text and count non-white pixels in a rendered
 * bitmap.
 */
package com.ixvazo.reader;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** PDFs (and an image) for the reader's tests, made with PDFBox. */
public final class TestPdfs {
    /**
     * Stored as the catalog's metadata stream by make, next to the information-dictionary title,
     * so both places carry the same title.
     */
    public static final String XMP = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><dc:title>Fixture</dc:title></x:xmpmeta>";

    /**
     * Four pages: page n says "Chapter n" in 24 pt at (72, 700) and "alpha beta gamma" below it;
     * page 2 also "the needle here" at (100, 400). Pages are 612 x 792, page 3 turned by /Rotate 90, the last 842 x 595.
     * Outline: Part A (page 1) holding Section A.1 (page 2), then Part B (page 3). Page 1 links
     * to page 3 at (72, 500, 200, 520) and to https://example.com/ at (72, 450, 200, 470).
     */
    public static File make(File file) throws IOException {
        try (PDDocument pd = new PDDocument()) {
            // Pages are built in order, so index i is page i + 1; the outline and link
            // destinations below rely on this 0-based indexing.
            for (int i = 0; i < 4; i++) {
                // The last page is landscape, 595 pt tall, so its text is placed at y 500 and 450;
                // the 700 used on the letter pages would fall beyond its top edge.
                PDPage p = new PDPage(i == 3 ? new PDRectangle(842, 595) : PDRectangle.LETTER);
                // Rotation is only recorded in the page dictionary; the content stream is still
                // written in unrotated page space.
                p.setRotation(i == 2 ? 90 : 0);
                pd.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(pd, p)) {
                    // Each page gets its own content stream, closed before the next page is added,
                    // so no stream stays open across pages.
                    text(cs, 24, 72, i == 3 ? 500 : 700, "Chapter " + (i + 1));
                    text(cs, 12, 72, i == 3 ? 450 : 650, "alpha beta gamma");
                    if (i == 1)
                        text(cs, 12, 100, 400, "the needle here");
                }
            }
            PDDocumentOutline outline = new PDDocumentOutline();
            // Outline entries take 0-based page indices: 0 is page 1 and 2 is page 3.
            PDOutlineItem a = item(pd, "Part A", 0), b = item(pd, "Part B", 2);
            // Section A.1 is added as a child of Part A before Part A joins the outline, which
            // gives the nesting Part A > Section A.1, then Part B.
            a.addLast(item(pd, "Section A.1", 1));
            outline.addLast(a);
            outline.addLast(b);
            pd.getDocumentCatalog().setDocumentOutline(outline);
            PDAnnotationLink toPage = new PDAnnotationLink(), toWeb = new PDAnnotationLink();
            PDActionGoTo go = new PDActionGoTo();
            // Index 2 is the third page, the one rotated by 90; the link lands at top 700 and left
            // 72.
            go.setDestination(xyz(pd, 2, 700));
            toPage.setAction(go);
            // PDRectangle takes x, y, width and height, so (72, 500, 128, 20) spans x 72 to 200
            // and y 500 to 520, the box named in the javadoc.
            toPage.setRectangle(new PDRectangle(72, 500, 128, 20));
            PDActionURI uri = new PDActionURI();
            uri.setURI("https://example.com/");
            toWeb.setAction(uri);
            toWeb.setRectangle(new PDRectangle(72, 450, 128, 20));
            // A mutable list is passed so the page keeps a list it can add to later.
            pd.getPage(0).setAnnotations(new ArrayList<>(Arrays.asList(toPage, toWeb)));
            pd.getDocumentInformation().setTitle("Fixture");
            // The XMP bytes are encoded as UTF-8 into the metadata stream.
            pd.getDocumentCatalog().setMetadata(new PDMetadata(pd, new ByteArrayInputStream(XMP.getBytes(StandardCharsets.UTF_8))));
            pd.save(file);
        }
        return file;
    }

    /** The same document, protected with user password "user" and owner password "owner". */
    public static File makeEncrypted(File file) throws IOException {
        // The plain file is written first, then loaded, protected and saved over the same path.
        make(file);
        try (PDDocument pd = PDDocument.load(file)) {
            // Owner password comes first, then user password; a fresh AccessPermission grants
            // every permission, so only opening needs a password.
            pd.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            pd.save(file);
        }
        return file;
    }

    /**
     * One page with text and a form: checkbox "agree" at (72, 600), radio buttons "color" red
     * at (72, 560) and blue at (112, 560), all 18 pt; text fields "name" at (72, 500, 272, 520)
     * and "city" at (72, 460, 272, 480).
     */
    public static File makeForm(File file) throws IOException {
        try (PDDocument pd = new PDDocument()) {
            PDPage p = new PDPage(PDRectangle.LETTER);
            pd.addPage(p);
            try (PDPageContentStream cs = new PDPageContentStream(pd, p)) {
                text(cs, 24, 72, 700, "Form");
            }
            // The form is attached to the catalog before fields are created, because each field
            // constructor takes this form.
            PDAcroForm form = new PDAcroForm(pd);
            pd.getDocumentCatalog().setAcroForm(form);
            // Default resources map /Helv to Helvetica so that the default appearance string can
            // name it.
            PDResources dr = new PDResources();
            dr.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(dr);
            // Helvetica 12 pt, with gray level 0 (black) as fill colour.
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            List<PDAnnotation> annots = new ArrayList<>();
            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("agree");
            // A checkbox comes with one widget; its on state is named "Yes".
            states(pd, agree.getWidgets().get(0), "Yes", 72, 600);
            PDRadioButton color = new PDRadioButton(form);
            color.setPartialName("color");
            PDAnnotationWidget red = new PDAnnotationWidget(), blue = new PDAnnotationWidget();
            states(pd, red, "red", 72, 560);
            states(pd, blue, "blue", 112, 560);
            // Each radio widget's on-state name ("red", "blue") is the value the group takes when
            // that widget is chosen.
            color.setWidgets(Arrays.asList(red, blue));
            PDTextField name = new PDTextField(form), city = new PDTextField(form);
            name.setPartialName("name");
            city.setPartialName("city");
            name.getWidgets().get(0).setRectangle(new PDRectangle(72, 500, 200, 20));
            city.getWidgets().get(0).setRectangle(new PDRectangle(72, 460, 200, 20));
            // Every field joins the form's field list, and each of its widgets gets a page
            // reference and a place in the page's annotations; a widget left out would belong to
            // the form but not show on the page.
            for (PDTerminalField f : Arrays.asList(agree, color, name, city)) {
                form.getFields().add(f);
                for (PDAnnotationWidget w : f.getWidgets()) {
                    w.setPage(p);
                    annots.add(w);
                }
            }
            p.setAnnotations(annots);
            pd.save(file);
        }
        return file;
    }

    /** A 40 x 20 pixel red PNG. */
    public static File png(File file) throws IOException {
        // Every pixel is set to 0xff0000, which is pure red in TYPE_INT_RGB, so the whole 40 x 20
        // image is one colour.
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 20; y++)
                img.setRGB(x, y, 0xff0000);
        // The file's format is chosen by the "png" name passed to ImageIO.
        ImageIO.write(img, "png", file);
        return file;
    }

    /** The text of one page (0-based) of a PDF file. */
    public static String text(File file, int page) throws IOException {
        try (PDDocument pd = PDDocument.load(file)) {
            PDFTextStripper s = new PDFTextStripper();
            // Sorting by position makes the output follow the page layout rather than the order
            // the text was written.
            s.setSortByPosition(true);
            // PDFTextStripper numbers pages from 1, so the 0-based index is shifted; start and end
            // are equal to take one page.
            s.setStartPage(page + 1);
            s.setEndPage(page + 1);
            return s.getText(pd);
        }
    }

    /** How many pixels of the rectangle are not white. */
    public static int inked(Bitmap bm, int left, int top, int right, int bottom) {
        int n = 0;
        // The rectangle is clamped to the bitmap, with right and bottom exclusive; an empty,
        // inverted or fully outside rectangle gives 0. A pixel counts unless it equals opaque
        // white, so transparent pixels count too.
        for (int x = Math.max(0, left); x < Math.min(right, bm.getWidth()); x++)
            for (int y = Math.max(0, top); y < Math.min(bottom, bm.getHeight()); y++)
                if (bm.getPixel(x, y) != Color.WHITE)
                    n++;
        return n;
    }

    /**
     * Each call opens and closes its own text object, so newLineAtOffset starts from the origin
     * and x, y are absolute page coordinates.
     */
    private static void text(PDPageContentStream cs, float size, float x, float y, String s) throws IOException {
        cs.beginText();
        cs.setFont(PDType1Font.HELVETICA, size);
        cs.newLineAtOffset(x, y);
        cs.showText(s);
        cs.endText();
    }

    /**
     * The page is a 0-based index; left is always 72 and only the top varies.
     */
    private static PDPageXYZDestination xyz(PDDocument pd, int page, int top) {
        PDPageXYZDestination d = new PDPageXYZDestination();
        d.setPage(pd.getPage(page));
        d.setTop(top);
        d.setLeft(72);
        return d;
    }

    /**
     * Every outline entry points to the top edge of the given page, 792, at left 72.
     */
    private static PDOutlineItem item(PDDocument pd, String title, int page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(xyz(pd, page, 792));
        return item;
    }

    /** An 18 pt button widget at (x, y) with an "on" state (a filled square) and Off. */
    private static void states(PDDocument pd, PDAnnotationWidget w, String on, float x, float y) throws IOException {
        // The widget is an 18 x 18 square whose lower-left corner is (x, y).
        w.setRectangle(new PDRectangle(x, y, 18, 18));
        COSDictionary normal = new COSDictionary();
        // Both normal appearances are built the same way; only the on state draws anything.
        for (String state : new String[]{on, "Off"}) {
            PDAppearanceStream s = new PDAppearanceStream(pd);
            // The bounding box matches the widget size, so the appearance maps one to one onto the
            // widget.
            s.setBBox(new PDRectangle(18, 18));
            s.setResources(new PDResources());
            try (PDPageContentStream cs = new PDPageContentStream(pd, s)) {
                if (!state.equals("Off")) {
                    // The filled square is inset 3 pt on every side: 12 pt from 3 to 15 inside the
                    // 18 pt box. The Off stream stays empty.
                    cs.addRect(3, 3, 12, 12);
                    cs.fill();
                }
            }
            normal.setItem(state, s);
        }
        // The states are placed under /AP /N, the normal appearance, keyed by state name.
        COSDictionary ap = new COSDictionary();
        ap.setItem(COSName.N, normal);
        w.getCOSObject().setItem(COSName.AP, ap);
        // Every button starts in the Off state, so nothing is checked or selected when the file is
        // saved.
        w.setAppearanceState("Off");
    }
}
