/*
 * Stand-in for the reader's native PDF engine (com.ixvazo.reader.jni.WindLibCpp), which is not
 * part of the project: written from its callers, it hands the work to Apache PDFBox 2.0.32.
 */
package com.ixvazo.reader.jni;

import android.graphics.Bitmap;

import com.ixvazo.reader.common.AnnotInkListInfo;
import com.ixvazo.reader.common.AnnotQuadPointsInfo;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.core.WindPDFRStreaming;
import com.ixvazo.reader.core.WindPDFWStreaming;
import com.ixvazo.reader.core.exception.fileAccessException;
import com.ixvazo.reader.core.exception.formatException;
import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.parameterException;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.search.SearchItem;

import java.util.ArrayList;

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

    public class CPDFStreaming {
        final WindPDFRStreaming reader;

        public CPDFStreaming(WindPDFRStreaming reader) {
            this.reader = reader;
        }
    }

    public class CPDFWriteStreaming {
        final WindPDFWStreaming writer;

        public CPDFWriteStreaming(WindPDFWStreaming writer) {
            this.writer = writer;
        }
    }

    public WindLibCpp() {
    }

    // document

    public static int DocLoad(String path, String password) throws passwordException, invalidLicenseException, fileAccessException, formatException { throw new fileAccessException(path); }
    public static int DocGetPageCount(int doc) { return 0; }
    public static int DocClose(int doc) throws parameterException { throw new parameterException(); }
    public static int DocSaveAs(int doc, String path, int flags) { return -1; }
    public static int DocSaveAsEx(int doc, String path) { return -1; }
    public static int CreateDocument() { return 0; }
    public static int SetDefaultFontPath(int doc, String fontPath) { return -1; }

    // streaming

    public static int AllocDocHandler() { return 0; }
    public static int AllocStreamHandler(int doc, String docId, CPDFStreaming reader) { return 0; }
    public static int DocLoadWithStream(int doc, int stream, String password) throws passwordException, invalidLicenseException, fileAccessException, formatException { throw new fileAccessException(); }
    public static int DocSaveWithStream(int doc, String docId, int flags, CPDFWriteStreaming writer) { return -1; }

    // metadata

    public static String GetInfoTitle(int doc) { return null; }
    public static String GetInfoAuthor(int doc) { return null; }
    public static String GetInfoSubject(int doc) { return null; }
    public static String GetInfoCreator(int doc) { return null; }
    public static String GetInfoProducer(int doc) { return null; }
    public static String GetInfoCreationDate(int doc) { return null; }
    public static String GetInfoModDate(int doc) { return null; }
    public static String GetMetaData(int doc, String key) { return null; }
    public static int SetMetaData(int doc, String key, String value) { return -1; }

    // page and rendering

    public static int PageLoad(int doc, int pageIndex) { return 0; }
    public static int PageClose(int page) { return -1; }
    public static PointF PageGetSizeBeforeLoading(int doc, int pageIndex) { return new WindLibCpp().new PointF(); }
    public static float PageGetSizeX(int page) { return 0; }
    public static float PageGetSizeY(int page) { return 0; }
    public static int GetRotate(int page) { return 0; }
    public static int RenderPageWithAndroidBitmap(int page, int rotate, int reserved, Bitmap bitmap, int sizeX, int sizeY, int startX, int startY, int drawWidth, int drawHeight, int flags, Object pause) { return -1; }
    public static int UpdateAndroidBitmap(int page, int rotate, int reserved, Bitmap bitmap, int reserved2, int sizeX, int sizeY, int startX, int startY, int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight, int flags, Object pause) { return -1; }
    public static int StartQuickDraw(int page, int startX, int startY, int sizeX, int sizeY, int rotate, int flags, int reserved, Bitmap bitmap) { return -1; }
    public static int RenderAnnotationBitmap(int annot, int flags, Bitmap bitmap, int clientWidth, int clientHeight, Rectangle clip) { return -1; }

    // coordinates

    public static int PageDeviceToPagePoint(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Point pt) { return -1; }
    public static int PageDeviceToPagePointF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, PointF pt) { return -1; }
    public static int PageDeviceToPageRect(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Rectangle rc) { return -1; }
    public static int PageDeviceToPageRectF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, RectangleF rc) { return -1; }
    public static int PagePageToDevicePoint(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Point pt) { return -1; }
    public static int PagePageToDevicePointF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, PointF pt) { return -1; }
    public static int PagePageToDeviceRect(int page, int startX, int startY, int sizeX, int sizeY, int rotate, Rectangle rc) { return -1; }
    public static int PagePageToDeviceRectF(int page, int startX, int startY, int sizeX, int sizeY, int rotate, RectangleF rc) { return -1; }

    // text and search

    public static RectangleF GetCurrentTextBlock(int doc, int pageIndex, PointF pt) { return new WindLibCpp().new RectangleF(); }
    public static RectangleF[] GetTextRects(int doc, int pageIndex, PointF start, PointF end) { return new RectangleF[0]; }
    public static String GetTextToHighlight(int doc, int pageIndex, PointF start, PointF end) { return ""; }
    public static SearchItem[] Search(int doc, int pageIndex, String query) { return new SearchItem[0]; }

    // links and bookmarks

    public static ArrayList<LinkInfo> GetLinkInfo(int doc, int pageIndex) { return null; }
    public static int BookmarkGetHandle(int doc) { return 0; }
    public static int BookmarkGetFirstChild(int outline, int parentNode) { return 0; }
    public static int BookmarkGetNextSibling(int outline, int node) { return 0; }
    public static String BookmarkGetTitle(int outline, int node) { return ""; }
    public static int BookmarkGetPage(int outline, int node) { return -1; }
    public static int AddBookmark(int doc, int pageIndex, int posY, String title, int column) { return 0; }
    public static int DeleteBookmark(int doc, int bookmarkId) { return -1; }

    // page operations

    public static int ChangePageOrder(int doc, int dstIndex, int srcIndex) { return -1; }
    public static int DeletePage(int doc, int pageIndex) { return -1; }
    public static int AppendPages(int dstDoc, int srcDoc, int startPage, int endPage, int insertAt) { return -1; }
    public static int AppendPageRange(int dstDoc, int srcDoc, String range, int insertAt) { return -1; }

    // annotations: enumerate, hit-test, delete

    public static int AnnotGetCount(int page) { return 0; }
    public static int GetAnnot(int page, int index) { return 0; }
    public static int GetAnnotWithoutForm(int page, int index) { return 0; }
    public static int AnnotGetHandleAtPos(int page, int x, int y, int tolerance) { return 0; }
    public static boolean AnnotHitTest(int page, int width, int height, int annot) { return false; }
    public static int AnnotDelete(int page, int annot) { return -1; }
    public static int UpdateAnnot(int page, int annot) { return -1; }

    // annotations: read

    public static int AnnotGetType(int annot) { return -1; }
    public static int AnnotGetIT(int annot) { return 0; }
    public static RectangleF AnnotGetRect(int annot) { return new WindLibCpp().new RectangleF(); }
    public static String AnnotGetAuthor(int annot) { return ""; }
    public static String AnnotGetContents(int annot) { return ""; }
    public static String AnnotGetSubject(int annot) { return ""; }
    public static String AnnotGetNM(int annot) { return ""; }
    public static String AnnotGetCreationDate(int annot) { return ""; }
    public static String AnnotGetModifyDate(int annot) { return ""; }
    public static String AnnotGetFileName(int annot) { return ""; }
    public static int AnnotGetColor(int annot) { return 0; }
    public static int AnnotGetOpacity(int annot) { return 100; }
    public static int AnnotGetLinewidth(int annot) { return 0; }
    public static boolean GetAnnotLock(int annot) { return false; }
    public static byte[] GetAnnotObjStr(int annot) { return null; }
    public static byte[] GetPopupObjStr(int annot) { return null; }
    public static AnnotInkListInfo GetInkList(int annot) { return null; }
    public static AnnotQuadPointsInfo GetQuadPoints(int annot) { return null; }
    public static PointF[] GetLinePoints(int annot) { return null; }
    public static PointF[] GetCalloutLinePoints(int annot) { return null; }
    public static RectangleF GetCalloutRect(int annot) { return new WindLibCpp().new RectangleF(); }
    public static PointF[] GetVerticePoints(int page, int annot) { return new PointF[0]; }
    public static String GetDimensionUnits(int annot) { return "mm"; }
    public static int GetFreetextFontColor(int page, int annot) { return 0; }
    public static int GetFreetextFontSize(int page, int annot) { return 0; }
    public static int DownloadAttachmentFile(int annot, String outPath) { return 0; }

    // annotations: modify

    public static int AnnotSetRect(int page, int annot, RectangleF rect) { return -1; }
    public static int AnnotSetColor(int page, int annot, int argb) { return -1; }
    public static int AnnotSetLinewidth(int page, int annot, int width) { return -1; }
    public static int AnnotSetOpacity(int page, int annot, int opacity) { return -1; }
    public static int AnnotSetAuthor(int page, int annot, String author) { return -1; }
    public static int AnnotSetContents(int page, int annot, String contents) { return -1; }
    public static int AnnotSetPointRect(int page, int annot, PointF center, int rotate) { return -1; }
    public static int SetAnnotLock(int annot, boolean locked) { return -1; }
    public static int SetAnnotNoView(int annot, boolean noView) { return -1; }
    public static int SetLineAnnotPoints(int annot, PointF start, PointF end) { return -1; }
    public static int SetLinePoints(int annot, float[] xy) { return -1; }
    public static int SetVerticePoints(int page, int annot, float[] xy, int pointCount) { return -1; }
    public static int SetInkList(int annot, int strokeCount, int[] pointsPerStroke, float[] xy) { return -1; }
    public static int SetCalloutRect(int page, int annot, PointF arrowPoint, RectangleF textRect) { return -1; }
    public static int SetDimensionContents(int page, int annot, float[] xy, int floatCount, String text) { return -1; }
    public static int SetFreetextContents(int page, int annot, String text) { return -1; }
    public static int SetFreetextFontColor(int page, int annot, int argb, int drawType) { return -1; }
    public static int SetFreetextFontSize(int page, int annot, int size, int drawType) { return -1; }

    // annotations: create

    public static int AddNoteAnnot(int page, PointF pos, int argb, int popupOpen, String iconName, String author, String contents) { return 0; }
    public static int AddFileAttachmentAnnot(int page, PointF pos, int iconOrDate, int popupOpen, String author, String subject, String fileName, String filePath) { return 0; }
    public static int AddFreeTextAnnot(int page, PointF pos, String text, float lineWeight, int argb, int opacity, String author, String contents) { return 0; }
    public static int AddFreeTextCalloutAnnot(int page, PointF arrowPoint, RectangleF textRect, String text, float lineWeight, int bgArgb, int lineType, float textSize, int textArgb, String author, String contents) { return 0; }
    public static int AddImageStampAnnot(int page, RectangleF rect, int argb, int opacity, String imagePath, String author, String contents, int zoom) { return 0; }
    public static int AddLineAnnot(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents) { return 0; }
    public static int AddArrowAnnot(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents) { return 0; }
    public static int AddLineDimensionAnnot(int page, PointF start, PointF end, int argb, int width, int opacity, String author, String contents, int precision, float leaderOffset, int display, float textSize, String font) { return 0; }
    public static int AddCloudAnnot(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents) { return 0; }
    public static int AddPolyAnnot(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents, int type) { return 0; }
    public static int AddPolyDimensionAnnot(int page, float[] xy, int pointCount, int argb, int width, int opacity, String author, String contents, int precision, int precisionArea, float leaderOffset, int display, float textSize, String font) { return 0; }
    public static int AddShapeAnnot(int page, RectangleF rect, int type, int opacity, int argb, String author, String contents, int fillArgb) { return 0; }
    public static int AddTextMarkUp(int page, RectangleF[] rects, int rectCount, int opacity, int argb, String author, String contents, int fillOrType) { return 0; }
    public static int AddAnnotInk(int page, float[] xy, int[] pointsPerStroke, int width, float contourType, int opacity, int argb, String author, String contents) { return 0; }

    // replies

    public static int AnnotGetReplyCount(int annot) { return 0; }
    public static String AnnotGetReplyAuthor(int annot, int index) { return ""; }
    public static String AnnotGetReplySubject(int annot, int index) { return ""; }
    public static String AnnotGetReplyContents(int annot, int index) { return ""; }
    public static String AnnotGetReplyModifydate(int annot, int index) { return "D:00000000000000"; }
    public static int AnnotGetReplyLevel(int annot, int index) { return 0; }
    public static int AddReply(int annot, int parentReplyIndex, String author, String contents, String subject) { return -1; }
    public static int DelReply(int annot, int replyIndex) { return -1; }
    public static int AnnotSetReplyContents(int annot, int index, String contents) { return -1; }

    // forms

    public static int WidgetGetType(int annot) { return -1; }
    public static int ToggleCheckbox(int page, int annot) { return -1; }
    public static int SelectRadioButton(int page, int annot) { return -1; }
    public static String GetTextFieldValue(int annot) { return null; }
    public static int SetTextfiledValue(int page, int annot, String value) { return -1; }
    public static int ImportFDF(int doc, String fdfPath) { return -1; }
    public static int Flatten(int doc, String outPath) { return -1; }

    // encryption

    public static boolean IsEncryptDocument(int doc) { return false; }
    public static int GetEncryptAlgorithm(int doc) { return 5; }
    public static int GetEncryptPasswordType(int doc) { return 2; }
    public static int GetEncryptPermission(int doc) { return -1028; }
    public static int AuthenticateOwnerPassword(int doc, String ownerPassword) { return 0; }
    public static int Encrypt(int doc, String userPassword, String ownerPassword, int permission, int algorithm) { return -1; }
    public static int DecryptDocument(int doc) { return -1; }

    // licence and the secure format

    public static int LicenseCheck(String licenseKey, String packageName, String libraryVersion) { return 2; }
    public static boolean GetIsShowWatermark() { return true; }
    public static int GetPDFFileType(String path, String password) { return -1; }
    public static byte[] DecodeUriData(String data) { return null; }
}
