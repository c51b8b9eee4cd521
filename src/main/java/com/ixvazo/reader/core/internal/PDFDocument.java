/*
 * Wraps one native PDF document handle from WindLibCpp and the WindPDFOutFunc core. Through it the
 * viewer loads and renders pages, selects and searches text, walks bookmarks and page history,
 * saves, flattens, signs and creates annotations. A document is opened from a path or a streaming
 * source, and either open first closes any document already open. docHandle stays 0 while nothing
 * is open, and several calls test it before reaching native code. Page handles are loaded on
 * demand by GetPDFPage into a fixed 50-slot cache, which rendering, sizing and page insertion all
 * draw from. ClosePDFDoc releases every cached page before the document itself, and GetPDFPage,
 * the cache methods and the render methods are synchronized on this object.
 */
package com.ixvazo.reader.core.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.BitmapHolder;
import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.common.RelativeFieldInfo;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.WindPDFRStreaming;
import com.ixvazo.reader.core.WindPDFSignature;
import com.ixvazo.reader.core.WindPDFTimeStamp;
import com.ixvazo.reader.core.WindPDFView;
import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.parameterException;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.jni.WindLibCpp;
import com.ixvazo.reader.outline.OutlineItem;
import com.ixvazo.reader.outline.treeview.TreeBuilder;
import com.ixvazo.reader.outline.treeview.TreeStateManager;
import com.ixvazo.reader.search.SearchItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFDocument {
    public boolean m_bExistPageInfo;
    public boolean m_bShowTab;
    /**
     * Hits collected by searchText for the current page; searchText only appends to this list, and
     * nothing in this class clears it.
     */
    public List m_currentPageSearchItem;
    public int m_currentPageSearchIndex;
    private WindPDFOutFunc m_core;
    public int m_currentPageIndex;
    public String m_filePath;
    public List m_searchItem;
    public int m_searchCount;
    /**
     * Number of page history entries up to the current position; addPageHistory drops entries past
     * it before appending and advances it once per entry added, and openDoc resets it to 0.
     */
    public int m_currentMovePagePos;
    public boolean isBack;
    private AsyncTask loadTask;
    /**
     * Fixed array of cacheSize slots, each mapping a page index to a loaded native page handle,
     * with a null slot counting as free; it is null before the first open and after ClosePDFDoc,
     * so the cache methods test docHandle before indexing it.
     */
    private PageIndexEntry[] pageCache;
    private boolean docOpen;
    private boolean formLock;
    /**
     * Native stream handler, set only by openStreamDoc and left at 0 for opens by path.
     */
    private int streamHandle;
    /**
     * Set true only by SetAnnotRect and cleared by Save and SaveAs; the annotation add methods
     * leave it unchanged.
     */
    private boolean modified;
    /**
     * Native document handle; 0 means no document is open, which GetPDFPage, CloseCachePage,
     * ClosePDFDoc, getLinkInfo and makeBookmarks test before doing anything.
     */
    private int docHandle;
    /**
     * Scratch size values written by GetPageSize under the object lock and copied into the PointF
     * it returns.
     */
    private float pageSizeY;
    private float pageSizeX;
    private int currentViewTool;
    /**
     * Wrapper around the caller's streaming source, built by openStreamDoc and handed to the
     * native stream handler; this field keeps it referenced after the open returns.
     */
    private WindLibCpp.CPDFStreaming cppStreaming;
    private int pageCount;
    /**
     * Number of pageCache slots, 50 after either open path and 0 before the first open;
     * ClosePDFDoc leaves it as it is.
     */
    private int cacheSize;
    private String password;
    private SearchItem selectedSearchItem;
    private int formHighlightOpacity;
    private boolean movePageLock;
    private boolean previewMode;
    /**
     * Created only by openDoc; while it is null the history methods return null or 0, or do
     * nothing.
     */
    private ArrayList pageHistory;
    /**
     * Optional view told about tool changes; null until setWindPDFReaderView is called.
     */
    private WindPDFView readerView;
    private int formHighlightColor;
    private boolean useCustomIndicator;
    private boolean screenLock;
    private boolean showFormHighlight;
    private boolean touchLock;
    private boolean tapMovePageLock;
    private boolean psiSignatureOnly;
    private String openFileName;

    public PDFDocument() {
        this.modified = false;
        this.cacheSize = 0;
        this.docHandle = 0;
        this.streamHandle = 0;
        this.docOpen = false;
        this.pageCache = null;
        this.pageCount = 0;
        this.useCustomIndicator = false;
        this.cppStreaming = null;
        this.loadTask = null;
        this.selectedSearchItem = null;
        this.pageHistory = null;
        this.m_bExistPageInfo = false;
        this.m_searchCount = 0;
        this.m_currentMovePagePos = 0;
        this.isBack = false;
        // Failures from WindPDFOutFunc.getInstance or initState are logged and swallowed, so
        // m_core can stay null; the fields assigned above this try keep their closed-document
        // defaults either way.
        try {
            this.currentViewTool = 0;
            this.m_filePath = new String();
            this.password = new String();
            this.m_searchItem = new ArrayList();
            this.m_currentPageSearchItem = new ArrayList();
            this.m_currentPageSearchIndex = 0;
            this.m_core = WindPDFOutFunc.getInstance();
            this.initState();
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
    }

    /**
     * Returns whatever checkFormFieldAtPoint gives; getFormFieldTypeAtPoint treats -1 as no field
     * and any other value as a hit.
     */
    public int FormFillHasFormFieldAtPoint(int nPageIndex, float x, float y) {
        int formhandle = this.checkFormFieldAtPoint(nPageIndex, x, y);
        return formhandle;
    }

    public boolean FormFillOnMouseMove(int nPageIndex, int nModifier, float x, float y) {
        return this.handleMouseMove(nPageIndex, nModifier, x, y);
    }

    public boolean FormFillOnLButtonDown(int nPageIndex, int nModifier, float x, float y) {
        return this.handleLButtonDown(nPageIndex, nModifier, x, y);
    }

    public boolean FormFillOnLButtonUp(int nPageIndex, int nModifier, float x, float y) {
        return this.handleLButtonUp(nPageIndex, nModifier, x, y);
    }

    public void FormFillOnKillFocus() {
    }

    public boolean FormFillOnSetText(int hAnnotHandle, String strText, int space) {
        return this.handleSetText(hAnnotHandle, strText, space);
    }

    public synchronized void FormFillOnAfterLoadPage(int nPageIndex) {
    }

    public int getCurrentViewTool() {
        return this.currentViewTool;
    }

    public void setCurrentViewTool(int currentTool) {
        this.currentViewTool = currentTool;
        // The tool is stored before the view is told, so a view that reads getCurrentViewTool
        // inside onChangeTool already sees the new value.
        if (this.readerView != null)
            this.readerView.onChangeTool(currentTool);
    }

    /**
     * addPageHistory records this index as the current page, so its value at that call decides
     * which page gets stored.
     */
    public void setCurrentPageIndex(int currentPageIndex) {
        m_currentPageIndex = currentPageIndex;
    }

    public int getCurrentPageIndex() {
        return m_currentPageIndex;
    }

    private int checkFormFieldAtPoint(int nPageIndex, float x, float y) {
        int nType = 0;
        return nType;
    }

    /**
     * Returns 1 when the file opened and 0 for any failure other than a wrong password or license,
     * which are thrown instead.
     */
    public int openPDFDoc(String filePath, String passWord) throws passwordException, invalidLicenseException {
        return openDocument(filePath, passWord);
    }

    public int openPDFStreamDoc(String filePath, WindPDFRStreaming stream) throws passwordException, invalidLicenseException {
        int nOpenResult = 0;

        try {
            // An open document is closed first, releasing its cached page handles while docHandle
            // still refers to it.
            if (docHandle != 0)
                ClosePDFDoc();
            m_filePath = filePath;

            // openFileName is the text after the last '/', or the whole path when there is none:
            // /sdcard/docs/a.pdf gives a.pdf.
            int nPos = m_filePath.lastIndexOf('/');
            this.openFileName = new String(nPos == -1 ? m_filePath : m_filePath.substring(nPos + 1));
            // Stream opens always use an empty password, and openStreamDoc receives the literal
            // empty string as its password.
            password = "";

            if (openStreamDoc(filePath, "", stream))
                nOpenResult = 1;

        } catch (passwordException e) {
            throw new passwordException(e.getMessage());
        } catch (invalidLicenseException e) {
            throw new invalidLicenseException(e.getMessage());
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }

        return nOpenResult;
    }

    private int openDocument(String filePath, String passWord) throws passwordException, invalidLicenseException {
        int nOpenResult = 0;

        try {
            if (docHandle != 0)
                ClosePDFDoc();

            m_filePath = filePath;

            int nPos = m_filePath.lastIndexOf('/');
            this.openFileName = new String(nPos == -1 ? m_filePath : m_filePath.substring(nPos + 1));
            // A null password is stored as empty, so openDoc and later readers of the password
            // field never see null.
            password = passWord == null ? "" : passWord;

            if (openDoc(filePath, password))
                nOpenResult = 1;

        } catch (passwordException e) {
            throw new passwordException(e.getMessage());
        } catch (invalidLicenseException e) {
            throw new invalidLicenseException(e.getMessage());
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return nOpenResult;
    }

    /**
     * Resets the lock, preview and form highlight settings to their defaults; the constructor
     * calls it, and the open methods do not, so these settings survive a reopen.
     */
    private void initState() {
        m_currentPageIndex = 0;
        previewMode = false;
        touchLock = false;
        formLock = false;
        movePageLock = false;
        tapMovePageLock = false;
        showFormHighlight = false;
        screenLock = false;
        psiSignatureOnly = false;
        formHighlightColor = 0xffff;
        formHighlightOpacity = 40;
    }

    private boolean openDoc(String filePath, String passWord)
            throws invalidLicenseException, passwordException {
        try {
            // State is cleared before loading, so a failed load leaves docOpen false and pageCount
            // 0 for callers that check them.
            docOpen = false;
            m_bExistPageInfo = false;
            pageCount = 0;

            // The native load and page-count calls report a wrong password or license through the
            // exceptions rethrown below; any other failure makes this method return false.
            docHandle = WindLibCpp.DocLoad(filePath, passWord);
            pageCount = WindLibCpp.DocGetPageCount(docHandle);

            m_currentPageIndex = 0;

            // A new 50-slot cache replaces any old array; the public open methods have already
            // closed the old handles through ClosePDFDoc.
            cacheSize = 50;
            pageCache = new PageIndexEntry[cacheSize];

            // Page history restarts for each file opened by path, with the move position set back
            // to 0 below.
            pageHistory = new ArrayList<PageHistory>();

            m_currentMovePagePos = 0;

            docOpen = true;
        } catch (passwordException e) {
            throw new passwordException(e.getMessage());
        } catch (invalidLicenseException e) {
            throw new invalidLicenseException(e.getMessage());
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    private boolean openStreamDoc(String filePath, String passWord,
                                  WindPDFRStreaming streamer) throws invalidLicenseException,
            passwordException {
        try {

            docOpen = false;
            m_bExistPageInfo = false;
            pageCount = 0;

            cppStreaming = new WindLibCpp().new CPDFStreaming(streamer);

            // The order matters: the stream handler is allocated against the new document handle,
            // and DocLoadWithStream then returns the handle used from here on, replacing the
            // allocated one.
            docHandle = WindLibCpp.AllocDocHandler();
            streamHandle = WindLibCpp.AllocStreamHandler(docHandle, filePath,
                    cppStreaming);

            docHandle = WindLibCpp.DocLoadWithStream(docHandle, streamHandle,
                    passWord);
            pageCount = WindLibCpp.DocGetPageCount(docHandle);
            m_currentPageIndex = 0;

            // Unlike openDoc, no page history list is created here, so the history methods keep
            // whatever list an earlier open by path left, or none.
            cacheSize = 50;
            pageCache = new PageIndexEntry[cacheSize];

            docOpen = true;

        } catch (passwordException e) {
            throw new passwordException(e.getMessage());
        } catch (invalidLicenseException e) {
            throw new invalidLicenseException(e.getMessage());
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Creates a bitmap the size of rcScrClip, clears it and lets the native renderer draw the
     * annotation into it, with the clip rectangle passed as the client rectangle. A zero client
     * width or height is logged and yields null, while a native failure is logged and still
     * returns the cleared bitmap.
     */
    public Bitmap renderAnnotBitmap(int hAnnotHandle, int nClientWidth,
                                    int nClientHeight, Rect rcScrClip, int nFlags) {
        Bitmap bitmap = null;
        try {
            if (nClientWidth == 0 || nClientHeight == 0)
                throw new Exception(
                        "renderAnnotBitmap width or height is 0");

            bitmap = Bitmap.createBitmap(rcScrClip.width(),
                    rcScrClip.height(), Bitmap.Config.ARGB_8888);
            // In Android's ARGB format this value has alpha 0, so pixels the annotation does not
            // cover stay transparent.
            bitmap.eraseColor(0x00ffffff);

            WindLibCpp.Rectangle rcClient = new WindLibCpp().new Rectangle();
            rcClient.left = rcScrClip.left;
            rcClient.top = rcScrClip.top;
            rcClient.right = rcScrClip.right;
            rcClient.bottom = rcScrClip.bottom;
            WindLibCpp.RenderAnnotationBitmap(hAnnotHandle,
                    nFlags, bitmap, nClientWidth, nClientHeight,
                    rcClient);
        } catch (Exception e) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return bitmap;
    }

    /**
     * Each document info getter returns the native value, or a fixed placeholder text when the
     * native side returns null, so callers always get a non-null string.
     */
    public String GetInfoTitle() {
        String strText = WindLibCpp.GetInfoTitle(docHandle);
        if (strText == null)
            strText = new String("없음");
        return strText;
    }

    public String GetInfoAuthor() {
        String strText = WindLibCpp.GetInfoAuthor(docHandle);
        if (strText == null)
            strText = new String("없음");
        return strText;
    }

    public String GetInfoSubject() {
        String strText = WindLibCpp.GetInfoSubject(docHandle);
        if (strText == null)
            strText = new String("없음");
        return strText;
    }

    public String GetInfoModDate() {
        String strText = WindLibCpp.GetInfoModDate(docHandle);
        if (strText == null)
            strText = new String("없음");
        return strText;
    }

    public String GetInfoCreationDate() {
        String strText = WindLibCpp.GetInfoCreationDate(docHandle);
        if (strText == null)
            strText = new String("없음");
        return strText;
    }

    /**
     * Returns the native handle for a page, loading it into the cache on a miss. It returns 0 when
     * no document is open, the index is outside 0..pageCount-1 or the load fails. Handles stay
     * owned by the cache and are closed when a later miss evicts their slot; a caller that closes
     * one itself leaves a stale handle in the cache.
     */
    public synchronized int GetPDFPage(int nPageIndex) {
        int nHit = 0;
        if (docHandle == 0)
            return nHit;

        if (nPageIndex < 0 || nPageIndex >= pageCount)
            return nHit;

        // Reuse a cached handle, otherwise evict an empty slot or the entry farthest from the page
        int nMinDiff = -1;
        // The scan picks the last empty slot if any exists, because an empty slot sets nMinDiff to
        // 99999999, which no real distance exceeds; otherwise it picks the first entry with the
        // largest distance. Example: slots holding pages 0 to 49 and a request for page 60 give
        // distances 60 down to 11, so the slot of page 0 is evicted.
        int idx = 0;
        for (int i = 0; i < cacheSize; i++) {
            // A slot whose load failed keeps handle 0, so it never counts as a hit but can still
            // be chosen for eviction.
            if (pageCache[i] != null && pageCache[i].pageHandle != 0
                    && pageCache[i].mPageIndex == nPageIndex)
                return pageCache[i].pageHandle;
            if (pageCache[i] == null) {
                idx = i;
                nMinDiff = 99999999;
                continue;
            }
            int dwDiff = Math.abs(pageCache[i].mPageIndex - nPageIndex);
            if (dwDiff > nMinDiff) {
                idx = i;
                nMinDiff = dwDiff;
            }
        }

        // The evicted handle is closed before its slot is overwritten, since after that nothing
        // would refer to it for closing.
        if (pageCache[idx] != null && pageCache[idx].pageHandle != 0) {
            ClosePDFPage(pageCache[idx].pageHandle);
        }

        // The slot is claimed with handle 0 before loading, so a failed PageLoad leaves it holding
        // this index with no handle, and the method returns 0.
        pageCache[idx] = new PageIndexEntry(nPageIndex, 0);
        try {
            nHit = WindLibCpp.PageLoad(docHandle, nPageIndex);
            if (nHit == 0) {
                throw new Exception("No Page Handle");
            }

            pageCache[idx].pageHandle = nHit;
            pageCache[idx].mPageIndex = nPageIndex;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return 0;
        }
        return nHit;
    }

    /** Drops every cached page handle, so each page loads again by its index when next used. */
    public synchronized void ReLoadCachedPDFPage() {
        // Each index below pageCount is passed to CloseCachePage, which scans all cacheSize slots,
        // so the work grows with pageCount times 50.
        for (int i = 0; i < pageCount; i++)
            CloseCachePage(i);
    }

    /**
     * Scales the page size to fit within 3570 by 5052 with its aspect ratio kept, by using the
     * smaller of the two ratios, then multiplies by dScale; a dScale of 0 counts as 1. Example: a
     * 600 by 800 page gives ratios 5.95 and 6.315, so with dScale 1 the result is 3570 by 4760.
     */
    public synchronized PointF GetMaxScaledPageSize(int nPageIndex, float dScale) {
        if (dScale == 0)
            dScale = 1.0f;
        PointF pageSize = GetPageSize(nPageIndex);

        float dScalePageX = 3570.0f / pageSize.x;
        float dScalePageY = 5052.0f / pageSize.y;

        // GetPageSize returns a new PointF, so scaling it in place changes no state held by this
        // object.
        pageSize.x *= (dScale * Math.min(dScalePageX, dScalePageY));
        pageSize.y *= (dScale * Math.min(dScalePageX, dScalePageY));

        return pageSize;
    }

    /**
     * Reads the size from the native side without GetPDFPage, so no cache slot is filled or
     * evicted.
     */
    public PointF GetPageSizeBeforLoading(int nPageIndex) {
        WindLibCpp.PointF pageSize = WindLibCpp.PageGetSizeBeforeLoading(
                docHandle, nPageIndex);
        return new PointF(pageSize.x, pageSize.y);
    }

    /**
     * Loads the page through the cache and reads its size into the shared pageSizeX and pageSizeY;
     * if the native calls throw, both become 0 and the returned point is (0, 0).
     */
    public synchronized PointF GetPageSize(int nPageIndex) {
        int nPageHandle = GetPDFPage(nPageIndex);
        if (nPageHandle == 0)
            System.out.println("");

        try {
            pageSizeX = WindLibCpp.PageGetSizeX(nPageHandle);
            pageSizeY = WindLibCpp.PageGetSizeY(nPageHandle);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            pageSizeX = 0.0f;
            pageSizeY = 0.0f;
        }
        return new PointF(pageSizeX, pageSizeY);
    }

    /**
     * Unlike GetPageSize, this and GetPageHeight each read one dimension and leave pageSizeX and
     * pageSizeY alone; a native failure yields 0.
     */
    public float GetPageWidth(int nPageIndex) {
        int nPageHandle = GetPDFPage(nPageIndex);
        float pageWidth = 0;
        try {
            pageWidth = WindLibCpp.PageGetSizeX(nPageHandle);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            pageWidth = 0.0f;
        }
        return pageWidth;
    }

    public float GetPageHeight(int nPageIndex) {
        int nPageHandle = GetPDFPage(nPageIndex);
        float pageHeight = 0;
        try {
            pageHeight = WindLibCpp.PageGetSizeY(nPageHandle);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            pageHeight = 0.0f;
        }
        return pageHeight;
    }

    /**
     * Same result as getLinkInfo, but taken under the object lock.
     */
    public synchronized LinkInfo[] GetPageLinks(int nPageIndex) {
        return getLinkInfo(nPageIndex);
    }

    /**
     * Copies the native list into an array, casting each element to LinkInfo. Returns null when no
     * document is open or the native side gives no list, and an empty array for an empty list.
     */
    public LinkInfo[] getLinkInfo(int nPageIndex) {
        if (docHandle == 0)
            return null;

        ArrayList linkList = WindLibCpp.GetLinkInfo(docHandle, nPageIndex);
        if (linkList != null) {
            LinkInfo[] linkInfos = new LinkInfo[linkList.size()];
            for (int i = 0; i < linkList.size(); i++) {
                linkInfos[i] = (LinkInfo) linkList.get(i);
            }
            return linkInfos;
        }
        return null;
    }

    public int hitPageFormField(int nPageIndex, int nModifier, float x, float y, int X, int Y, int lSizeX, int lSizeY) {
        return -1;
    }

    /**
     * Releases every cached page handle before the document handle, then resets the document state
     * and cancels any loading task. Returns false and does nothing when no document is open.
     */
    public synchronized boolean ClosePDFDoc() {
        if (docHandle == 0)
            return false;

        if (pageCache != null) {
            for (int i = 0; i < cacheSize; i++) {
                // Each slot is closed inside its own try, so one failing page close does not stop
                // the rest from being released.
                try {
                    if (pageCache[i] != null && pageCache[i].pageHandle != 0) {
                        ClosePDFPage(pageCache[i].pageHandle);
                        pageCache[i].pageHandle = 0;
                        pageCache[i].mPageIndex = -1;
                        pageCache[i] = null;
                    }
                } catch (Exception e) {
                    Log.e("WINDPDFREADER", Log.getStackTraceString(e));
                }

            }
            pageCache = null;

        }
        try {
            // Only a parameterException from DocClose is caught here; once it returns or that
            // exception is logged, the handle and page count are reset below.
            WindLibCpp.DocClose(docHandle);
        } catch (parameterException e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        docHandle = 0;
        pageCount = 0;
        docOpen = false;

        // Any pending loadTask is cancelled and dropped, so the next open starts without one.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        return true;
    }

    public boolean isOpenPDFDoc() {
        return docOpen;
    }

    public String getOpenFileName() {
        return openFileName;
    }

    public String getOpenFilePath() {
        return m_filePath;
    }

    public int getPDFDocHandle() {
        return docHandle;
    }

    public boolean isFormLoaded() {
        return true;
    }

    /**
     * Reads pageCount through the synchronized getter, so the read does not overlap a ClosePDFDoc
     * or GetPDFPage that holds the lock.
     */
    public int getPageCounts() {
        return getCachedPageCount();
    }

    private synchronized int getCachedPageCount() {
        return pageCount;
    }

    /**
     * Closes and frees the first slot holding this page. Nothing happens when no document is open,
     * the index is outside 0..pageCount-1 or the page is not cached.
     */
    public synchronized void CloseCachePage(int nPageIndex) {
        if (docHandle == 0)
            return;

        if (nPageIndex < 0 || nPageIndex >= pageCount)
            return;

        for (int i = 0; i < cacheSize; i++) {
            if (pageCache[i] != null && pageCache[i].pageHandle != 0
                    && pageCache[i].mPageIndex == nPageIndex) {
                ClosePDFPage(pageCache[i].pageHandle);
                pageCache[i].pageHandle = 0;
                pageCache[i].mPageIndex = 0;
                pageCache[i] = null;
                return;
            }
        }

    }

    /**
     * A zero handle returns false without reaching the core; otherwise the core's result is
     * returned. pageCache is not updated here, so the cache methods clear their own slot after
     * calling this.
     */
    public synchronized boolean ClosePDFPage(int handle) {
        if (handle == 0)
            return false;

        return m_core.ClosePDFPage(handle);

    }

    /**
     * Renders part of a page into a new bitmap sized to rcPSIView, with the fractional size
     * truncated: a 300.9 by 200.4 rectangle gives 300 by 200 pixels. The indicator offset and the
     * rectangle's truncated left and top are passed as the render positions, with anti-aliasing 0.
     * A failed render is logged and the untouched bitmap is returned.
     */
    public Bitmap getPageBitmap(int nPageIndex, Point ptIndicatorOffset,
                                RectF rcPSIView) {
        float dRectWidth = rcPSIView.width();
        float dRectHeight = rcPSIView.height();
        int nRectWidth = (int) dRectWidth;
        int nRectHeight = (int) dRectHeight;

        Bitmap bitmap = Bitmap.createBitmap(nRectWidth, nRectHeight,
                Bitmap.Config.ARGB_8888);
        if (bitmap == null)
            return null;
        try {
            int nAntiAlias = 0;
            WindLibCpp.RenderPageWithAndroidBitmap(GetPDFPage(nPageIndex), 0, 0, bitmap,
                    ptIndicatorOffset.x, ptIndicatorOffset.y,
                    (int) rcPSIView.left, (int) rcPSIView.top, nRectWidth,
                    nRectHeight, nAntiAlias, null);
        } catch (Exception e) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(e));
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Converts the point to the native type, asks for the text block under it and copies the
     * result into an Android RectF in the same coordinates.
     */
    public RectF getCurrentTextBlockRect(int nPageIndex, PointF ptCurrent) {
        WindLibCpp.PointF curPos = new WindLibCpp().new PointF();
        curPos.x = ptCurrent.x;
        curPos.y = ptCurrent.y;

        WindLibCpp.RectangleF rcBlock = WindLibCpp.GetCurrentTextBlock(
                docHandle, nPageIndex, curPos);
        return new RectF(rcBlock.left, rcBlock.top, rcBlock.right,
                rcBlock.bottom);
    }

    /**
     * Returns one RectF per rectangle the native side reports for the text between the two points,
     * in the order the native side gives them.
     */
    public RectF[] getHighlightRects(int nPageIndex, PointF ptStart,
                                     PointF ptEnd) {
        WindLibCpp.PointF start = new WindLibCpp().new PointF();
        start.x = ptStart.x;
        start.y = ptStart.y;
        WindLibCpp.PointF end = new WindLibCpp().new PointF();
        end.x = ptEnd.x;
        end.y = ptEnd.y;

        WindLibCpp.RectangleF[] rects = WindLibCpp.GetTextRects(docHandle,
                nPageIndex, start, end);

        RectF[] highlightRects = new RectF[rects.length];
        for (int i = 0; i < rects.length; i++) {
            highlightRects[i] = new RectF(rects[i].left,
                    rects[i].top, rects[i].right,
                    rects[i].bottom);
        }

        return highlightRects;
    }

    /**
     * Returns the native text for the same start and end points that getHighlightRects turns into
     * rectangles.
     */
    public String getHighlightText(int nPageIndex, PointF ptStart, PointF ptEnd) {
        WindLibCpp.PointF start = new WindLibCpp().new PointF();
        start.x = ptStart.x;
        start.y = ptStart.y;
        WindLibCpp.PointF end = new WindLibCpp().new PointF();
        end.x = ptEnd.x;
        end.y = ptEnd.y;

        String highlightText = WindLibCpp.GetTextToHighlight(docHandle,
                nPageIndex, start, end);

        return highlightText;
    }

    public boolean setFormFieldHighlightColor(int nFormHighlightColor) {
        return true;
    }

    public boolean setFormFieldHighlightOpacity(int nFormHighlightOpacity) {
        return true;
    }

    public boolean showFormFieldHighlight(boolean bShowFormFieldHighlight) {
        return true;
    }

    /**
     * Passes the FDF path to the native importer and returns its status code as it is.
     */
    public int importFDF(String ImportFDF_filePath) {
        int nSuccess = WindLibCpp.ImportFDF(docHandle, ImportFDF_filePath);
        return nSuccess;
    }

    /**
     * Partial redraw: renders with type 1, which repaints only the part of rcRedrawRect that lies
     * inside the draw area into the holder's existing bitmap.
     */
    public synchronized void UpdatePage(BitmapHolder bitmapHolder,
                                        int nPageIndex, int nHorizontalStartPosition,
                                        int nVerticalStartPostion, int nHorizontalscrollPosition,
                                        int nVerticalscrollPosition, int nWidthPixelToDraw, int nHeightPixelToDraw,
                                        Rect rcRedrawRect, int nRotation, int nFlag, boolean isChangeBackColor,
                                        boolean bIsResolution) {
        renderPage(bitmapHolder, nPageIndex,
                nHorizontalStartPosition, nVerticalStartPostion,
                nHorizontalscrollPosition, nVerticalscrollPosition,
                nWidthPixelToDraw, nHeightPixelToDraw, rcRedrawRect, nRotation,
                nFlag, isChangeBackColor, 1, bIsResolution);
    }

    /**
     * Full draw: renders with type 0 into a new bitmap stored in the holder; isDrawAnnot is passed
     * in the isChangeBackColor position.
     */
    public synchronized void DrawPage(BitmapHolder bitmapHolder,
                                      int nPageIndex, int nHorizontalStartPosition,
                                      int nVerticalStartPostion, int nHorizontalscrollPosition,
                                      int nVerticalscrollPosition, int nWidthPixelToDraw, int nHeightPixelToDraw,
                                      int nRotation, int nFlag, boolean isDrawAnnot, boolean bIsResolution) {
        renderPage(bitmapHolder, nPageIndex,
                nHorizontalStartPosition, nVerticalStartPostion,
                nHorizontalscrollPosition, nVerticalscrollPosition,
                nWidthPixelToDraw, nHeightPixelToDraw, null, nRotation, nFlag,
                isDrawAnnot, 0, bIsResolution);
    }

    /**
     * Type 0 builds a new bitmap of the draw size divided by the resolution divider and renders
     * the page into it. Type 1 updates only a clipped region of the holder's bitmap, and any other
     * type does nothing. Both types return early when GetPDFPage gives 0.
     */
    public synchronized void renderPage(BitmapHolder bitmapHolder,
                                        int nPageIndex, int nHorizontalStartPosition,
                                        int nVerticalStartPostion, int nHorizontalscrollPosition,
                                        int nVerticalscrollPosition, int nWidthPixelToDraw, int nHeightPixelToDraw,
                                        Rect rcRedrawRect, int nRotation, int nFlag, boolean isChangeBackColor,
                                        int nRenderType, boolean bIsResolution) {
        // All pixel coordinates are scaled down by the resolution divider
        float dDevider = m_core.RESOLUTIONDIVIDE;
        // When bIsResolution is set and the core divider is 2, 1.5 is used instead, giving larger
        // bitmaps: a 900-pixel draw width becomes 600 pixels rather than 450.
        if (bIsResolution && (m_core.RESOLUTIONDIVIDE == 2))
            dDevider = 1.5f;

        if (nRenderType == 0) {
            try {

                int newPageHandle = GetPDFPage(nPageIndex);
                if (newPageHandle == 0)
                    return;

                Bitmap bitmap;
                // The bitmap takes the scaled draw size, so a scaled width or height of 0, for
                // example a 1-pixel width divided by 2, makes createBitmap throw, and the outer
                // catch stores null in the holder.
                bitmap = Bitmap.createBitmap(
                        (int) (nWidthPixelToDraw / dDevider),
                        (int) (nHeightPixelToDraw / dDevider),
                        Bitmap.Config.ARGB_8888);
                int nHorizontalStart_s = (int) (nHorizontalStartPosition / dDevider);
                int nVerticalStart_s = (int) (nVerticalStartPostion / dDevider);
                int nDrawWidth_s = (int) (nHorizontalscrollPosition / dDevider);
                int nDrawHeight_s = (int) (nVerticalscrollPosition / dDevider);
                int nWidthPixelToDraw_s = (int) (nWidthPixelToDraw / dDevider);
                int nHeightPixelToDraw_s = (int) (nHeightPixelToDraw / dDevider);
                try {
                    // A native render failure is swallowed, so the holder still receives the
                    // bitmap, which may then be blank.
                    WindLibCpp
                            .RenderPageWithAndroidBitmap(
                                    newPageHandle,
                                    nRotation,
                                    0,
                                    bitmap,
                                    nHorizontalStart_s,
                                    nVerticalStart_s,
                                    nDrawWidth_s,
                                    nDrawHeight_s,
                                    nWidthPixelToDraw_s,
                                    nHeightPixelToDraw_s,
                                    nFlag,
                                    null);
                } catch (Exception e) {

                }
                bitmapHolder.setBm(bitmap);
            } catch (Exception e) {
                bitmapHolder.setBm(null);
            }
        } else if (nRenderType == 1) {
            int newPageHandle = GetPDFPage(nPageIndex);
            if (newPageHandle == 0)
                return;

            // Without a redraw rectangle or an existing bitmap there is nothing to update in
            // place, so a full DrawPage runs instead. Java monitors are reentrant, so this nested
            // synchronized call does not block.
            if (rcRedrawRect == null || bitmapHolder.getBm() == null) {
                DrawPage(bitmapHolder, nPageIndex,
                        nHorizontalStartPosition, nVerticalStartPostion,
                        nHorizontalscrollPosition, nVerticalscrollPosition,
                        nWidthPixelToDraw, nHeightPixelToDraw, nRotation,

                        nFlag, isChangeBackColor, bIsResolution);
                return;
            }

            // rcRedraw starts as the whole draw area in unscaled pixels; intersect narrows it to
            // the overlap with rcRedrawRect, and when they do not overlap nothing is redrawn.
            // Example: an area of 1000 by 800 and a redraw rectangle (900, 700, 1200, 900) leave
            // (900, 700, 1000, 800), a 100 by 100 region that becomes 50 by 50 at divider 2.
            Rect rcRedraw = new Rect(0, 0, nWidthPixelToDraw,
                    nHeightPixelToDraw);
            if (rcRedraw.intersect(rcRedrawRect)) {
                try {
                    // The update origin is the scroll position plus the region's top-left, scaled
                    // by the same divider as the other values, so it lines up with the pixels
                    // DrawPage produced.
                    WindLibCpp.UpdateAndroidBitmap(newPageHandle, 0, 0,
                        bitmapHolder.getBm(),
                        0,
                        (int) (nHorizontalStartPosition / dDevider),
                        (int) (nVerticalStartPostion / dDevider),
                        (int) (nHorizontalscrollPosition / dDevider),
                        (int) (nVerticalscrollPosition / dDevider),
                        (int) ((nHorizontalscrollPosition + rcRedraw.left) / dDevider),
                        (int) ((nVerticalscrollPosition + rcRedraw.top) / dDevider),
                        (int) (rcRedraw.width() / dDevider),
                        (int) (rcRedraw.height() / dDevider),
                        nFlag, null);
                } catch (Exception e) {
                    Log.e("WINDPDFREADER", Log.getStackTraceString(e));
                }

            }
        }
    }

    /**
     * The new bitmap is filled with opaque white before the quick draw, so a failed native call,
     * which is only logged, still returns a white page of the requested size.
     */
    public Bitmap startQuickDrawPage(int nCurrentPageIndex, int nWidth,
                                     int nHeight) {
        Bitmap resultBitmap = Bitmap.createBitmap(nWidth, nHeight,
                Bitmap.Config.ARGB_8888);
        resultBitmap.eraseColor(0xffffffff);
        try {
            WindLibCpp.StartQuickDraw(GetPDFPage(nCurrentPageIndex), 0, 0,
                    nWidth, nHeight, 0, 0, 0, resultBitmap);
        } catch (Exception e) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(e));
        }

        return resultBitmap;
    }

    private boolean handleMouseMove(int pageIndex, int nFlags, float pageX,
                                    float pageY) {
        return false;
    }

    private boolean handleLButtonDown(int pageIndex, int nFlags,
                                      float pageSizeX, float pageSizeY) {
        return false;
    }

    private boolean handleLButtonUp(int pageIndex, int nFlags,
                                    float pageSizeX, float pageSizeY) {
        return false;
    }

    /**
     * A zero form handle is passed on to FormFillOnKillFocus; both paths return false.
     */
    private boolean handleSetText(int hFormHandle, String strText, int nCharSpace) {
        if( hFormHandle == 0 )
        {
            FormFillOnKillFocus();
        }
        return false;
    }

    public RelativeFieldInfo getRelativeFieldNames(String fieldName, int scope) {
        return null;
    }

    public boolean isFormLock() {
        return formLock;
    }

    public void setFormLock(boolean formLock) {
        this.formLock = formLock;
    }

    public boolean isEnabledField(String fieldName, int nPageIndex) {
        return true;
    }

    /**
     * Sets a form field by name on the open document through the core.
     */
    public void setFormValue(String strFieldName, String strFieldValue) {
        m_core.setFormFieldValueEx(docHandle, 0, strFieldName, strFieldValue);
    }

    public String getFormValue(String strFieldName) {
        String strValue = m_core.getFormFieldValueEx(docHandle, strFieldName);
        return strValue;
    }

    public boolean isModify() {
        return modified;
    }

    public String getMetaData(String tag) {
        return m_core.getMetaData(docHandle);
    }

    public int setMetaData(String tag, String strMetaData) {
        int result = m_core.setMetaData(docHandle, tag, strMetaData);
        return result;
    }

    /**
     * Like the GetInfo getters above, a null from the native side is replaced by the fixed
     * placeholder text.
     */
    public String getInfoCreator() {
        String creator = WindLibCpp.GetInfoCreator(docHandle);
        if (creator == null)
            creator = new String("없음");
        return creator;
    }

    public String getInfoProducer() {
        String producer = WindLibCpp.GetInfoProducer(docHandle);
        if (producer == null)
            producer = new String("없음");
        return producer;
    }

    public boolean isMovePageLock() {
        return movePageLock;
    }

    public void setMovePageLock(boolean movePageLock) {
        this.movePageLock = movePageLock;
    }

    public boolean isScreenLock() {
        return screenLock;
    }

    public void setScreenLock(boolean screenLock) {
        this.screenLock = screenLock;
    }

    public boolean isTouchLock() {
        return touchLock;
    }

    public void setTouchLock(boolean touchLock) {
        this.touchLock = touchLock;
    }

    /**
     * Saves beside the original as tmp_ plus the file name, deletes the original and renames the
     * copy over it: /docs/a.pdf is first written to /docs/tmp_a.pdf. m_filePath must contain a
     * '/', since otherwise substring(0, -1) throws before the try. The rename result is returned.
     */
    public boolean Save() {
        int nPos = m_filePath.lastIndexOf('/');
        String path = new String(nPos == -1 ? m_filePath : m_filePath
                .substring(nPos + 1));
        String tempPath = new StringBuilder(
                String.valueOf(m_filePath.substring(0, nPos))).append("/tmp_")
                .append(path).toString();
        try {
            // If DocSaveAs throws, the catch below returns false before the original file is
            // deleted.
            WindLibCpp.DocSaveAs(docHandle, tempPath, 1);
            File file = new File(m_filePath);
            file.delete();
            file = new File(tempPath);
            String filePath = m_filePath;
            boolean blSucess = file.renameTo(new File(filePath));
            modified = false;
            return blSucess;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Writes to the given path and clears modified; m_filePath is kept, so Save still targets the
     * file that was opened.
     */
    public boolean SaveAs(String filePath) {
        try {
            WindLibCpp.DocSaveAs(docHandle, filePath, 1);
            modified = false;
            return true;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Converts the device rectangle to page coordinates, using a page-sized device area at origin
     * 0, 0 with the page size truncated to whole units, then adds the timestamp. The page handle
     * comes from m_core rather than pageCache and is closed here after the add.
     */
    public boolean addTimeStamp(int nPageIndex, RectF rect, String reason,
                                String contactTel, int fonttype, WindPDFTimeStamp stamp) {
        int pageHandle = m_core.GetPDFPage(docHandle, nPageIndex);
        PointF pagesize = m_core.GetPageSize(docHandle, nPageIndex);
        RectF mRect = m_core.WindPDFDeviceToPageRectF(pageHandle, nPageIndex, 0, 0, (int) pagesize.x,
                (int) pagesize.y, 0, rect);

        boolean result = m_core.addNewTimeStamp(docHandle, pageHandle, mRect, reason, contactTel,
                fonttype, stamp);
        m_core.ClosePDFPage(pageHandle);
        return result;

    }

    /**
     * Uses the same page handle and rectangle conversion as addTimeStamp, then adds a signature
     * instead of a timestamp and closes the handle before returning the core's result.
     */
    public boolean signDocument(int nPageIndex, RectF rect, String reason,
                                WindPDFSignature sign) {
        int pageHandle = m_core.GetPDFPage(docHandle, nPageIndex);
        PointF pagesize = m_core.GetPageSize(docHandle, nPageIndex);
        RectF mRect = m_core.WindPDFDeviceToPageRectF(pageHandle, nPageIndex, 0, 0, (int) pagesize.x,
                (int) pagesize.y, 0, rect);

        boolean result = m_core.addNewSignature(docHandle, pageHandle, mRect, reason, sign);
        m_core.ClosePDFPage(pageHandle);
        return result;
    }

    /**
     * Returns the core's verification result for the signature at signIndex; the initial true is
     * overwritten before it is returned.
     */
    public boolean verifySign(int signIndex,WindPDFSignature signature, WindPDFTimeStamp stamp)
    {
        boolean yes = true;
        yes = m_core.verifySign(docHandle,signIndex,signature, stamp);

        return yes;
    }
    public int getSignatureCount(){
        return m_core.getSignatureCount(docHandle);
    }
    public int isSignedBySignatureIndex(int index)
    {
        return m_core.isSignedBySignatureIndex(docHandle, index);
    }

    public Bitmap getSignBitmap(int nPageIndex, String signUID, int width,
                                float pageSizeX) {
        return null;
    }

    public boolean exportToXML(String xmlPath) {
        return false;
    }

    /**
     * Returns null instead of throwing when the list is missing or the index is outside 0..size-1.
     */
    public PageHistory getPageHistory(int appearanceIndex) {
        if (pageHistory == null || appearanceIndex < 0)
            return null;
        if (appearanceIndex >= pageHistory.size())
            return null;

        return (PageHistory) pageHistory.get(appearanceIndex);
    }

    public int getPageHistoryCount() {
        if (pageHistory == null)
            return 0;
        return pageHistory.size();
    }

    /**
     * Appends a navigation entry and keeps m_currentMovePagePos equal to the number of entries up
     * to the current position. Forward entries past that position are dropped first, and the
     * current page is recorded when it differs from the last entry. pHistory is skipped when it
     * matches the last entry's page and offset. Example: an empty list, current page 2 and
     * pHistory for page 5 give [2, 5] with position 2.
     */
    public void addPageHistory(PageHistory pHistory) {
        if (pageHistory == null)
            return;
        // After moving back the position is below the size, so entries are removed from the end
        // down to index m_currentMovePagePos: a size of 4 with position 2 keeps entries 0 and 1.
        if ((pageHistory.size() != 0 && m_currentMovePagePos != pageHistory
                .size())) {
            for (int i = pageHistory.size() - 1; i >= m_currentMovePagePos; i--) {
                pageHistory.remove(i);
            }
        }
        // An empty list gets the current page first, so the list never holds pHistory alone.
        if (pageHistory.size() == 0) {
            pageHistory.add(new PageHistory(m_currentPageIndex, null));
            m_currentMovePagePos++;
        }

        PageHistory beforePage = null;
        if (pageHistory.size() != 0) {
            beforePage = (PageHistory) pageHistory.get(pageHistory.size() - 1);
        }

        if (beforePage != null) {
            if (beforePage.getPageIndex() != m_currentPageIndex) {
                pageHistory.add(new PageHistory(m_currentPageIndex, null));
                m_currentMovePagePos++;
            }

            // The duplicate test uses the entry that was last before the current page was possibly
            // appended above, so a target equal to that earlier entry is still skipped.
            if (beforePage.getPageIndex() == pHistory.getPageIndex()
                    && beforePage.getOffset() == pHistory.getOffset())
                return;

        }
        pageHistory.add(pHistory);
        m_currentMovePagePos++;

    }

    public void setPreviewMode(boolean previewTF) {
        previewMode = previewTF;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * Walks the outline depth first. For each child of parentBook, or of root handle 0 when
     * parentBook is null, it creates a BookmarkItem one level deeper, links it under its parent
     * and recurses into it before moving to the next sibling. The tree receives items in document
     * order, and the recursion goes as deep as the outline. Nothing is added when no document is
     * open or the outline handle is 0.
     */
    public void makeBookmarks(TreeBuilder treeBuilder,
                              TreeStateManager manager, BookmarkItem parentBook,
                              int level) {
        if (docHandle == 0)
            return;

        int outlineHandle = WindLibCpp.BookmarkGetHandle(docHandle);
        if (outlineHandle == 0)
            return;

        int nodeHandle = 0;
        nodeHandle = WindLibCpp
                .BookmarkGetFirstChild(
                        outlineHandle,
                        parentBook == null ? 0 : parentBook.m_hBookmark);
        while (nodeHandle != 0) {
            BookmarkItem book;

            // Each item records its parent's handle, 0 at the top level, with its own node handle,
            // title and target page.
            book = new BookmarkItem(parentBook == null ? 0
                    : parentBook.m_hBookmark, nodeHandle,
                    WindLibCpp.BookmarkGetTitle(outlineHandle, nodeHandle),
                    WindLibCpp.BookmarkGetPage(outlineHandle, nodeHandle),
                    level + 1, 0, "");

            treeBuilder.addRelation(parentBook, book);

            makeBookmarks(treeBuilder, manager, book, level + 1);
            nodeHandle = WindLibCpp.BookmarkGetNextSibling(outlineHandle,
                    nodeHandle);
        }

    }

    public SearchItem getSelectedSearchItem() {
        return selectedSearchItem;
    }

    public void setSelectedSearchItem(SearchItem selectedSearchItem) {
        this.selectedSearchItem = selectedSearchItem;
    }

    public synchronized RectF[] searchPage(int nPageIndex, String strSearch) {
        return null;
    }

    /**
     * Runs a native search on one page. For a returned list, 3 hits give 4 entries because of the
     * leading count item. With bCurrentPage set, the hits go to m_currentPageSearchItem and an
     * empty list is returned. No hits, or any exception such as a null native result, also give an
     * empty list.
     */
    public List searchText(int nPageIndex, String strSearch, boolean bCurrentPage) {
        List resultList = new ArrayList();
        try {
            SearchItem[] items = WindLibCpp.Search(docHandle, nPageIndex, strSearch);
            if (items.length != 0) {
                int i = 0;
                if (!bCurrentPage) {
                    // A header item carrying the hit count precedes the hits
                    if (items.length > 0)
                        resultList.add(new SearchItem(true, items.length));
                    for (; i < items.length; i++) {
                        resultList.add(items[i]);
                    }
                    return resultList;
                }
                // m_currentPageSearchItem is only appended to here, so repeated current-page
                // searches add up unless the caller clears the list.
                for (; i < items.length; i++) {
                    m_currentPageSearchItem.add(items[i]);
                }
                return resultList;
            }
        } catch (Exception e) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return resultList;
    }

    public  void SetDefaultFontPath(String strPath)
    {
        m_core.SetDefaultFontPath(docHandle,strPath);
    }

    public synchronized OutlineItem[] getOutline() {
        return null;
    }

    public synchronized boolean hasOutline() {
        return false;
    }

    /**
     * Returns the first point among the cursor and its eight neighbours where
     * FormFillHasFormFieldAtPoint reports a type other than -1, together with that type. If none
     * does, the type is -1 and pt is the caller's ptCursor object itself, not a copy. An exception
     * leaves whatever the last probe set.
     */
    public FieldTypeAndPos getFormFieldTypeAtPoint(int pageIndex,
                                                   PointF ptCursor, float operatingGap) {

        FieldTypeAndPos nFieldTypeAndPos = new FieldTypeAndPos();
        nFieldTypeAndPos.fieldType = -1;
        nFieldTypeAndPos.pt = ptCursor;

        try {
            // 문서의 한지점 클릭한 경우
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(pageIndex,
                    ptCursor.x, ptCursor.y);
            if (nFieldTypeAndPos.fieldType != -1)
                return nFieldTypeAndPos;

            // Probe the eight neighbouring points at the given gap
            PointF ptField = new PointF();

            // Probes go to the four corners first, then the four edge midpoints: with gap 5 at
            // (100, 100) the order is (95, 105), (95, 95), (105, 95), (105, 105), (100, 105),
            // (100, 95), (105, 100), (95, 100).
            ptField.x = ptCursor.x - operatingGap;
            ptField.y = ptCursor.y + operatingGap;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                // Every probe reuses ptField, and the method returns as soon as it stores ptField
                // in the result, so later probes never overwrite the point returned.
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x - operatingGap;
            ptField.y = ptCursor.y - operatingGap;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x + operatingGap;
            ptField.y = ptCursor.y - operatingGap;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x + operatingGap;
            ptField.y = ptCursor.y + operatingGap;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x;
            ptField.y = ptCursor.y + operatingGap;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x;
            ptField.y = ptCursor.y - operatingGap;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x + operatingGap;
            ptField.y = ptCursor.y;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
                return nFieldTypeAndPos;
            }

            ptField.x = ptCursor.x - operatingGap;
            ptField.y = ptCursor.y;
            nFieldTypeAndPos.fieldType = FormFillHasFormFieldAtPoint(
                    pageIndex, ptField.x, ptField.y);
            // The last probe stores its point only on a hit; otherwise its -1 type and the
            // original cursor are returned.
            if (nFieldTypeAndPos.fieldType != -1) {
                nFieldTypeAndPos.pt = ptField;
            }
        } catch (Exception e) {

        }

        return nFieldTypeAndPos;
    }

    public int getCharIndexAtPos(int nPageIndex, float x, float y,
                                 float tolerance) {
        return m_core.getCharIndexAtPos(docHandle, nPageIndex, x, y, tolerance);
    }

    public int GetAnnotType(int hAnnotHandle) {
        return m_core.getAnnotType(hAnnotHandle);
    }

    /**
     * Each add method below asks the core to create the annotation and, when the core gives a
     * nonzero handle, passes it to logAnnotation; the handle, or 0 on failure, is returned as it
     * is.
     */
    public int addAttachment(int handle, int pageIndex, PointF ptPosition,
                             long size, int color, String name, String subject, String contentStr) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addAttachment(handle, pageIndex, ptPosition, size,
                color, name, subject, contentStr);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addImageStamp(int pageIndex, int handle, RectF rect, int opacity, String name,
                          String subject, String bitmapPath, int logbookid) {
        int hAnnotHandle = 0;
        // The core gets only the handle, not pageIndex; the index is used just for logAnnotation,
        // as in addFreeText and addFreeTextCallout.
        hAnnotHandle = m_core.addImageStamp(handle, rect, opacity, bitmapPath, name, subject, logbookid);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, false);
        }
        return hAnnotHandle;
    }

    public int addCloudAnnotation(int handle, int pageIndex, List ptStart,
                                  int color, int opacity, int thickNess, String name, String subject) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addCloudAnnotation(handle, pageIndex, ptStart,
                color, opacity, thickNess, name, subject);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addTextMarkUp(int handle, int pageIndex, RectF[] rect, int color,
                             int opacity, String name, String subject, int strToken) {
        int hAnnotHandle = 0;
        // Null or empty rectangles return 0 without calling the core.
        if (rect == null || rect.length == 0)
            return hAnnotHandle;
        hAnnotHandle = m_core.addTextMarkUp(handle, pageIndex, rect, color,
                opacity, name, subject, strToken);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addLineAnnotation(int handle, int pageIndex, PointF[] linePoint,
                                 int color, int opacity, int thickNess, String name, String subject) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addLineAnnotation(handle, pageIndex, linePoint, color,
                opacity, thickNess, name, subject);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addArrowAnnotation(int handle, int pageIndex,
                                  PointF[] ptPositionPoint, int color, int opacity, int thickNess,
                                  String name, String subject) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addArrowAnnotation(handle, pageIndex, ptPositionPoint, color,
                opacity, thickNess, name, subject);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addFreeText(int handle, int pageIndex, PointF position, int color,
                           int opacity, String contentStr, float align, String name,
                           String subject) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addFreeTextAnnot(handle, position, color, opacity,
                contentStr, align, name, subject);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addNote(int handle, int pageIndex, PointF position, int color,
                       int opacity, String author, String iconName, String contents) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addNote(handle, pageIndex, position, color, opacity,
                iconName, author, contents);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, author, contents, true);
        }
        return hAnnotHandle;
    }

    public int addFreeTextCallout(int handle, int pageIndex, PointF position, RectF rect,
                                  float fontSize, int textcolor, int color, int fontstyle, String contents,
                                  float opacity, String name, String subject) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addFreeTextCalloutAnnot(handle, position, rect, fontSize,
                textcolor, color, fontstyle, contents, opacity, name, subject);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addLineDimensionAnnotation(int handle, int pageIndex,
                                          PointF[] linePoint, int color, int opacity, int thickNess,
                                          String name, String subject, int nType, float fleading, int nPrecision,
                                          float fRatio, String strRatio) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addLineDimensionAnnotation(handle, pageIndex,
                linePoint, color, opacity, thickNess, name, subject, nType,
                fleading, nPrecision, fRatio, strRatio);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addPolyDimensionAnnotation(int handle, int pageIndex,
                                          List linePoint, int color, int opacity, int thickNess,
                                          String name, String subject, int nType, int fleading, float fRatio,
                                          int nPrecision, float dgab, String strRatio) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addPolyDimensionAnnotation(handle, pageIndex,
                linePoint, color, opacity, thickNess, name, subject, nType,
                fleading, fRatio, nPrecision, dgab, strRatio);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addShapeAnnotation(int handle, int pageIndex, RectF rect,
                                  int color, int opacity, int thickNess, String name, String subject,
                                  int nType) {
        int hAnnotHandle = 0;
        // thickNess is not passed to addShapeAnnotation; it is applied afterwards through
        // SetAnnotLineWidth, and only when creation succeeded.
        hAnnotHandle = m_core.addShapeAnnotation(handle, pageIndex, rect, nType,
                color, opacity, name, subject, 0);
        if (hAnnotHandle != 0) {
            m_core.SetAnnotLineWidth(handle, hAnnotHandle, thickNess);
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    public int addPolyAnnotation(int handle, int pageIndex, List linePoint,
                                 int color, int opacity, int thickNess, String name, String subject,
                                 int nType) {
        int hAnnotHandle = 0;
        hAnnotHandle = m_core.addPolyAnnotation(handle, pageIndex, linePoint, color,
                opacity, thickNess, name, subject, nType);
        if (hAnnotHandle != 0) {
            logAnnotation(pageIndex, hAnnotHandle, name, subject, true);
        }
        return hAnnotHandle;
    }

    /** Adds a blank page of the same size after the page; 0 on success. */
    public int addPDFPage(int pageIndex) {
        PointF size = GetPageSize(pageIndex);
        // GetPageSize has just loaded the page through the cache, so GetPDFPage here returns that
        // cached handle without loading again.
        return WindLibCpp.InsertImagePage(GetPDFPage(pageIndex), null, size.x, size.y, null, null);
    }

    public int changePageOrder(int dstPageIndex, int srcPageIndex) {
        return WindLibCpp.ChangePageOrder(docHandle, dstPageIndex, srcPageIndex);
    }

    public int deletePage(int pageIndex) {
        return WindLibCpp.DeletePage(docHandle, pageIndex);
    }

    public boolean flattenPDF() {
        return m_core.flattenPDF(docHandle);
    }

    /**
     * Flattens into tmp_ plus the file name beside the opened file, then moves that file to
     * strOutPDFPath, deleting any existing file there first. As with Save, m_filePath must contain
     * a '/'. The rename result is returned.
     */
    public boolean Flatten(String strOutPDFPath) {
        int nPos = m_filePath.lastIndexOf('/');
        String path = new String(nPos == -1 ? m_filePath : m_filePath
                .substring(nPos + 1));
        String tempPath = new StringBuilder(
                String.valueOf(m_filePath.substring(0, nPos))).append("/tmp_")
                .append(path).toString();
        try {
            m_core.Flatten(docHandle, tempPath);
            File file = new File(strOutPDFPath);
            if(file.exists())
            {
                file.delete();
            }
            file = new File(tempPath);
            boolean Sucess = file.renameTo(new File(strOutPDFPath));
            return Sucess;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Writes the flattened document straight to the output path and returns the core's result;
     * exceptions are logged and give false.
     */
    public boolean FlattenAs(String strOutPDFPath) {
        try {
            boolean Sucess = m_core.Flatten(docHandle, strOutPDFPath);
            return Sucess;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return false;
    }

    public int GetAnnotIndexAtPos(int annottype, PointF pdfPoint) {
        return 0;
    }

    /**
     * The point is truncated to whole units before the native lookup: (10.7, 20.2) is looked up at
     * (10, 20).
     */
    public int GetAnnotHandleAtPos(int pageHandle, PointF pt) {
        int nAnnotHandle = WindLibCpp.AnnotGetHandleAtPos(pageHandle, (int)pt.x, (int)pt.y, 3);
        return nAnnotHandle;
    }

    /**
     * A zero handle is ignored; otherwise the document is marked modified before the core moves
     * the annotation, so isModify turns true even if that call throws.
     */
    public void SetAnnotRect(int annotIndex, int pageIndex, RectF rc)
    {
        if( annotIndex != 0 )
        {
            modified = true;
            m_core.SetAnnotRect(annotIndex, pageIndex, rc);
        }
    }

    public boolean isShowFormHighlight() {
        return showFormHighlight;
    }

    public void setFormHighlight(boolean formHighlightTF) {
        showFormHighlight = formHighlightTF;
    }

    public int getFormHighlightColor() {
        return formHighlightColor;
    }

    public void setFormHighlightColor(int formHighlightColor) {
        this.formHighlightColor = formHighlightColor;
    }

    public int getFormHighlightOpacity() {
        return formHighlightOpacity;
    }

    public void setFormHighlightOpacity(int formHighlightOpacity) {
        this.formHighlightOpacity = formHighlightOpacity;
    }

    public void setWindPDFReaderView(WindPDFView readerView) {
        this.readerView = readerView;
    }

    public boolean isTapMovePageLock() {
        return tapMovePageLock;
    }

    public void setTapMovePageLock(boolean tapMovePageLock) {
        this.tapMovePageLock = tapMovePageLock;
    }

    public void setUseCustomIndicator(boolean use) {
        useCustomIndicator = use;
    }

    public boolean getUseCustomIndicator() {
        return useCustomIndicator;
    }

    public void touchPSISignatureOnly(boolean psiSignatureOnly) {
        this.psiSignatureOnly = psiSignatureOnly;
    }

    public boolean isTouchPSISignatureOnly() {
        return psiSignatureOnly;
    }

    /**
     * Centres a box of ptPageSize on pPGInfo, clamps its top-left to 0 and pulls it back when it
     * would pass the right or bottom edge of ptViewSize. Halving uses integer division, so a width
     * of 201 shifts the box by 100. Example: point (550, 30), box 200 by 100 and view 600 by 400
     * give a left of 450, pulled back to 400, and a top of -20, clamped to 0.
     */
    public synchronized Point GetTopLeftOfPSIViewRect(Point pPGInfo,int nPageIndex,PointF ptViewSize,Point ptPageSize)
    {
        Point ptTopLeft = new Point();

        //left
        if(pPGInfo.x - ptPageSize.x/2 < 0)
            ptTopLeft.x = 0;
        else
            ptTopLeft.x = pPGInfo.x - ptPageSize.x/2;

        //top
        if(pPGInfo.y - ptPageSize.y/2 < 0)
            ptTopLeft.y = 0;
        else
            ptTopLeft.y = pPGInfo.y - ptPageSize.y/2;

        //left + width < view width
        if(ptTopLeft.x < 1)
            ptTopLeft.x = 0;
        else if((ptTopLeft.x + ptPageSize.x) > ptViewSize.x)
            ptTopLeft.x = (int)ptViewSize.x - ptPageSize.x;

        //top + height < view height
        if(ptTopLeft.y < 1)
            ptTopLeft.y = 0;
        else if(ptTopLeft.y + ptPageSize.y > ptViewSize.y)
            ptTopLeft.y = (int)ptViewSize.y - ptPageSize.y;

        // When the box is wider or taller than the view, the pull-back gives a negative left or
        // top, because the clamp to 0 runs before it.
        return ptTopLeft;
    }

    /**
     * Does nothing when either handle is 0; otherwise the core sets the field text directly on
     * that page and annotation.
     */
    public void setTextfiledValue(int pageHandle,int Annothandle,String msg){
        if (pageHandle != 0) {
            if (Annothandle == 0)
                return;
            m_core.setTextfiledValue(pageHandle, Annothandle, msg);
        }
    }

    // Reads the annotation's type, contents and creation date; the values are not used
    private void logAnnotation(int pageIndex,int handle,String name,String subject,boolean istext){
        if(handle != 0){
            m_core.getAnnotType(handle);
            m_core.getAnnotContents(handle);
            m_core.getAnnotCreationDate(handle);
        }
    }

}
