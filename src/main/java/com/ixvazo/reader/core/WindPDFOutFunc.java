/*
 * Wraps the native PDF engine in WindLibCpp behind one shared Java object, exchanging plain int
 * handles for documents, pages, annotations and form-field sets. The usual path is to open or
 * create a document handle, load a page handle from it, read or change annotations and form fields
 * through that page, save, then close the page and the document. File-level helpers such as
 * signFile, stampFile, flattenFile, mergeFiles and spiltPage run that whole open, change, save and
 * close sequence in one call. Android points and rectangles are copied field by field into
 * WindLibCpp's own point and rectangle types before each native call, and copied back out of them
 * afterwards. The shared object also holds the license check result, the library and form-module
 * flags, and the text and image watermark settings that the UI reads and writes through getters
 * and setters.
 */
package com.ixvazo.reader.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.ixvazo.reader.common.AnnotInkListInfo;
import com.ixvazo.reader.common.AnnotQuadPointsInfo;
import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.parameterException;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.jni.WindLibCpp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A single instance is reached only through getInstance, since the constructor is private, so
 * every caller shares the fields below.
 */
public class WindPDFOutFunc {
    public static final boolean SGAMODULE = false;
    /**
     * Returned by getEncryptPasswordType when the document handle is zero; 0 (PASSWORDTYPE_USER)
     * and 1 (PASSWORDTYPE_OWNER) sit below it.
     */
    public static final int GET_ENCRYPT_PASSWORDTYPE_FAILED = 2;
    public static final int PASSWORDTYPE_OWNER = 1;
    /**
     * saveDocument sends this flag to DocSaveAs; any other value, including SAVEFLAG_NOORIGINAL,
     * takes the DocSaveAsEx path, which receives no flag.
     */
    public static final int SAVEFLAG_INCREMENTAL = 1;
    public static final int SAVEFLAG_NOORIGINAL = 0;
    /**
     * Algorithm codes, handed unchanged to the native Encrypt call as encrypt's nAlgorithm
     * argument.
     */
    public static final int PDF_ENCRYPT_40BIT_RC4 = 0;
    public static final int PDF_ENCRYPT_128BIT_RC4_V5 = 1;
    public static final int PDF_ENCRYPT_128BIT_RC4_V6 = 2;
    public static final int PDF_ENCRYPT_128BIT_AES = 3;
    public static final int PDF_ENCRYPT_256BIT_AES = 4;
    /**
     * Unit codes produced by getDimensionUnit from short names such as "mm" or "ft"; an unknown
     * name yields 0, which is the same as WINDPDF_USERUNIT_PT.
     */
    public static final int WINDPDF_USERUNIT_PT = 0;
    public static final int WINDPDF_USERUNIT_IN = 1;
    public static final int WINDPDF_USERUNIT_MM = 2;
    public static final int WINDPDF_USERUNIT_CM = 3;
    public static final int WINDPDF_USERUNIT_P = 4;
    public static final int WINDPDF_USERUNIT_FT = 5;
    public static final int WINDPDF_USERUNIT_YD = 6;
    public static final int WINDPDF_USERUNIT_M = 7;
    public static final int WINDPDF_USERUNIT_KM = 8;
    public static final int WINDPDF_USERUNIT_MI = 9;
    public static final int WINDPDF_USERUNIT_CUSTOM = 10;
    /**
     * Returned by getEncryptAlgorithm and getEncryptPermission when they are given a zero document
     * handle.
     */
    public static final int GET_DOCHANDLE_FAILED = 5;
    public static final int ACT_RESULT_GENERATEPSI_FAILED = 100;
    public static final int ACT_RESULT_INITPSI_FAILED = 101;
    /**
     * PDF 수정할 때 사용하는 상수
     * (1) 주석에 관련한 상수
     */
    public static final int WINDPDF_ANNOT_TEXT = 0;
    /**
     * Base annotation type codes as returned by the native AnnotGetType; getAnnotTypeToString maps
     * each of them to a display name.
     */
    public static final int WINDPDF_ANNOT_LINK = 1;
    public static final int WINDPDF_ANNOT_FREETEXT = 2;
    public static final int WINDPDF_ANNOT_LINE = 3;
    public static final int WINDPDF_ANNOT_SQUARE = 4;
    public static final int WINDPDF_ANNOT_CIRCLE = 5;
    public static final int WINDPDF_ANNOT_POLYGON = 6;
    public static final int WINDPDF_ANNOT_POLYLINE = 7;
    public static final int WINDPDF_ANNOT_HIGHLIGHT = 8;
    public static final int WINDPDF_ANNOT_UNDERLINE = 9;
    public static final int WINDPDF_ANNOT_SQUIGGLY = 10;
    public static final int WINDPDF_ANNOT_STRIKEOUT = 11;
    public static final int WINDPDF_ANNOT_STAMP = 12;
    public static final int WINDPDF_ANNOT_CARET = 13;
    public static final int WINDPDF_ANNOT_INK = 14;
    public static final int WINDPDF_ANNOT_POPUP = 15;
    public static final int WINDPDF_ANNOT_FILEATTACHMENT = 16;
    public static final int WINDPDF_ANNOT_SOUND = 17;
    public static final int WINDPDF_ANNOT_MOVIE = 18;
    public static final int WINDPDF_ANNOT_WIDGET = 19;
    public static final int WINDPDF_ANNOT_SCREEN = 20;
    public static final int WINDPDF_ANNOT_PRINTERMARK = 21;
    public static final int WINDPDF_ANNOT_TRAPNET = 22;
    public static final int WINDPDF_ANNOT_WATERMARK = 23;
    public static final int WINDPDF_ANNOT_3D = 24;

    /**
     * Sub-type codes start at 40, so they never overlap the base codes 0 to 24; getAnnotType puts
     * one of these in place of the base code when the native intent value matches.
     */
    public static final int WINDPDF_ANNOT_LINE_DIMENSION = 41;
    public static final int WINDPDF_ANNOT_LINE_ARROW = 42;
    public static final int WINDPDF_ANNOT_POLYGON_DIMENSION = 43;
    public static final int WINDPDF_ANNOT_FREETEXT_CALLOUT = 40;
    public static final int WINDPDF_ANNOT_POLYGON_CLOUD = 44;
    public static final int WINDPDF_ANNOT_POLYLINE_DIMENSION = 45;

    /**
     * (2) FORM에 대한 상수
     */
    public static final int WINDPDF_WIDGET_TYPE_PUSHBUTTON = 0;
    /**
     * Values of getWidgetType; WINDPDF_WIDGET_TYPE_NOT_WIDGET is what it returns when the native
     * call throws.
     */
    public static final int WINDPDF_WIDGET_TYPE_CHECKBOX = 1;
    public static final int WINDPDF_WIDGET_TYPE_RADIOBUTTON = 2;
    public static final int WINDPDF_WIDGET_TYPE_TEXT = 3;
    public static final int WINDPDF_WIDGET_TYPE_LISTBOX = 4;
    public static final int WINDPDF_WIDGET_TYPE_COMBOBOX = 5;
    public static final int WINDPDF_WIDGET_TYPE_SIGNATURE = 6;
    public static final int WINDPDF_WIDGET_TYPE_NOT_WIDGET = -1;

    /**
     * (3) XML에 관련한 상수
     */
    public static final int WINDPDF_XMLTYPE_FORM_TEXT = 0;
    public static final int WINDPDF_XMLTYPE_FORM_CHECKBOX = 1;
    public static final int WINDPDF_XMLTYPE_FORM_LISTBOX = 2;
    public static final int WINDPDF_XMLTYPE_FORM_COMBOBOX = 3;
    public static final int WINDPDF_XMLTYPE_FORM_BUTTON = 4;
    public static final int WINDPDF_XMLTYPE_FORM_SIGNATURE = 5;
    public static final int WINDPDF_XMLTYPE_SGA_HIDDENTEXT = 6;
    public static final int WINDPDF_XMLTYPE_SGA_SIGNATURE_REQ = 7;
    public static final int WINDPDF_XMLTYPE_SGA_SIGNATURE_LINK = 8;

    /**
     * (4) PDF 이미지 추출 관련 상수
     */
    public static final int WINDPDF_IMAGE_BMP = 0;
    public static final int WINDPDF_IMAGE_JPG = 1;
    public static final int WINDPDF_IMAGE_PNG = 2;
    public static final int WINDPDF_IMAGE_JBIG2 = 3;
    public static final int WINDPDF_IMAGE_JPX = 4;

    public static final int WINDPDF_LINKFLAG_FIT = 0x30;
    public static final int WINDPDF_LINKFLAG_FITH = 0x12;
    public static final int WINDPDF_LINKFLAG_XYZ = 0x47;
    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static WindPDFOutFunc m_core = null;
    public final int PASSWORDTYPE_USER = 0;
    public final String TYPEFACE_NAME = "Roboto-Regular.ttf";

    /**
     * Mutable static switches shared by every caller; nothing in this class reads them.
     */
    public static boolean USEREADERVIEWTOOLBAR = true;
    public static boolean USEREADERVIEWTAB = true;
    public static boolean USEFREETEXT = true;
    /**
     * Set by storeLicenseKey and later sent to the license server by unRegistedUserLicense.
     */
    private String licenseKey;
    /**
     * Sent to the native LicenseCheck together with the key and the package name.
     */
    private String libraryVersion = "2.0.1";
    private int lang = 0;
    private String user = "WindPDFReader_Android";
    private boolean initInReaderActivity = false;
    /**
     * Guards initLibraryOnce so the form module is started at most once until releaseLibrary
     * clears it again.
     */
    private boolean initLibrary = false;
    /**
     * Holds the last LicenseCheck result; it stays 2 until storeLicenseKey or setCheckInit
     * overwrites it.
     */
    private int checkInit = 2;
    private boolean initFormModule = false;
    /**
     * Public tuning fields read and written directly by other classes; no method here reads them.
     */
    public int m_hPDFFormFillerInfo = 0;
    public int RESOLUTIONDIVIDE = 1;
    public int from_unit = WINDPDF_USERUNIT_MM;
    public int to_unit = WINDPDF_USERUNIT_MM;
    public float from_value = 1f;
    public float to_value = 1f;
    /**
     * Decides whether dpToPixel and dpToPixelf return full density pixels (true) or divide them by
     * 1.7 (false).
     */
    public boolean isTablet = true;
    public int thumbnailCacheCnt = 20;
    public int thumbnailWidth = 40;
    public int thumbnailHeiglt = 60;
    public int thumbnailSpacing = 20;

    public boolean isOnLink = false;

    /**
     * Text watermark settings, held in memory only and exposed through the getTw and setTw
     * accessors; no native call here reads them.
     */
    private String twText = "";
    private int twAlpha = 50;
    private String twFont = "";
    private int twFontSize = 20;
    private boolean twBold = false;
    private boolean twItalic = false;
    private int twFillColor = 0xff0000;
    private int twBorderColor = 0xff0000;
    private int twBorderThickness = 0;
    private int twPosition = 5;
    private int twX = 0;
    private int twY = 0;
    private int twZoom = 100;
    private int twRotate = 0;

    /**
     * Image watermark settings, used in the same way as the tw fields through the getIw and setIw
     * accessors.
     */
    private String iwPath = "";
    private int iwAlpha = 50;
    private int iwPosition = 5;
    private int iwX = 0;
    private int iwY = 0;
    private int iwZoom = 100;
    private int iwRotate = 0;

    private WindPDFOutFunc() {
    }

    /**
     * 문서에 메타데이터를 입력하는 함수
     */
    private int writeMetaData(int handle, String sKey, String sValue) {
        // Returns the native status unchanged, so the caller decides what a non-zero value means.
        return WindLibCpp.SetMetaData(handle, sKey, sValue);
    }

    /**
     * XML Data를 작성하는 함수.
     */
    private String buildValidateXML(String[] sFilePath) {

        return null;
    }

    /**
     * Annotation의 영역을 설정하는 함수.
     */
    private void applyAnnotRect(int handle, int annot, RectF r) {
        // Only the first handle is checked for zero; a zero annot handle still reaches the native
        // call.
        if (handle == 0)
            return;

        try {
            // The native setter takes WindLibCpp's own rectangle type, so the Android RectF is
            // copied into it field by field with no change of axis or scale.
            WindLibCpp.RectangleF rF = new WindLibCpp().new RectangleF();
            rF.left = r.left;
            rF.right = r.right;
            rF.top = r.top;
            rF.bottom = r.bottom;

            WindLibCpp.AnnotSetRect(handle, annot, rF);
        } catch (Exception ex) {
            // Failures are only logged, so callers of SetAnnotRect have no way to tell whether the
            // rectangle was applied.
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

    }

    /**
     * 기본 폰트경로를 설정하는 함수.
     */
    private void applyDefaultFontPath(int handle, String sFontPath) {
        WindLibCpp.SetDefaultFontPath(handle, sFontPath);
    }

    /**
     * 라이선스 키를 저장하고 검사하는 함수.
     */
    private void storeLicenseKey(Context ctx, String sLicenseKey) {
        // The key is kept before it is checked, so unRegistedUserLicense can send it later even
        // when the check fails.
        licenseKey = sLicenseKey;
        // The app's package name is passed as the company argument of checkLicense.
        checkLicense(ctx.getPackageName(), sLicenseKey);
    }

    /**
     * 앱의 License Key를 검사하고 결과를 저장하는 함수
     */
    private void checkLicense(String sCompanyName, String sLicenseKey) {
        // The native result is stored in checkInit rather than returned; callers read it
        // afterwards through getCheckInit.
        checkInit = WindLibCpp.LicenseCheck(sLicenseKey, sCompanyName, libraryVersion);
    }

    /**
     * 기능요청 - 문서에 신규 전자서명 추가
     */
    private boolean addSignatureAnnot(int handle, int annot, RectF rectF, String sImagePath, WindPDFSignature signature) {

        // A null time stamp is passed so that only the signature is applied; a zero native status
        // counts as success.
        return WindLibCpp.SignDocument(annot, toRectangleF(rectF), sImagePath, signature, null) == 0;
    }

    /**
     * 기능요청 - 문서에 신규 시간인증 추가
     */
    private boolean addTimeStampAnnot(int handle, int annot, RectF rectF, String sImagePath, String sTsaServer, int nTsaOption, WindPDFTimeStamp timeStamp) {
        // Mirror of addSignatureAnnot: the signature argument is null and only the time stamp
        // object is applied; zero status means success.
        return WindLibCpp.SignDocument(annot, toRectangleF(rectF), sImagePath, null, timeStamp) == 0;
    }

    /**
     * Shared copier from Android RectF to the native rectangle type; the coordinates are copied as
     * they are.
     */
    private WindLibCpp.RectangleF toRectangleF(RectF r) {
        WindLibCpp.RectangleF rF = new WindLibCpp().new RectangleF();
        rF.left = r.left;
        rF.right = r.right;
        rF.top = r.top;
        rF.bottom = r.bottom;
        return rF;
    }

    /**
     * 문서의 전자서명을 검증하는 함수
     */
    private boolean verifySignature(int handle, int annot, WindPDFSignature signature, WindPDFTimeStamp timeStamp) {

        // True only when the native verifier returns 0; any other status, including errors, reads
        // as false.
        return WindLibCpp.VerifySignature(handle, annot, signature, timeStamp) == 0;
    }

    /**
     * 이름으로 PDF 문서의 FORM 필드를 찾아 값을 설정하는 함수.
     */
    private boolean setNamedFormFieldValue(int handle, int nPageNumber, String sFieldName, String sValue) throws Exception {
        // Finds the field by a linear scan of the document's field set and stops at the first
        // field whose name equals sFieldName.
        boolean bResult = false;
        int hFormHandle = openDocFormFieldsHandle(handle);
        // A zero field-set handle means the document could not give one; that case returns false
        // without throwing.
        if (hFormHandle == 0)
            return bResult;

        int nFieldCount;
        int hFieldHandle;
        String fieldName;
        boolean isExistFormField = false;
        nFieldCount = getFormFieldsCount(hFormHandle);
        for (int i = 0; i < nFieldCount; i++) {
            hFieldHandle = getFormFieldHandleByIndex(hFormHandle, i);
            fieldName = getFormFieldName(hFieldHandle);
            if (fieldName != null && fieldName.equals(sFieldName)) {
                bResult = setFormFieldValue(hFieldHandle, nPageNumber, sValue);
                isExistFormField = true;
                break;
            }
        }
        // The field set is closed before the missing-name exception is thrown, so the throw does
        // not leave it open.
        closeDocFormFieldsHandle(hFormHandle);
        if (!isExistFormField)
            throw new Exception("setFormFieldValueEx : cannot exist FormField name(" + sFieldName + ")");

        return bResult;

    }

    /**
     * 문서를 파일로 저장하는 함수
     */
    private boolean saveDocument(int handle, String sFilePath, int nFlags) {
        int ret;

        try {
            // For example, saveAsPDFDocument passes 1 and goes to DocSaveAs(handle, path, 1),
            // while saveAsPDFDocumentNoOriginal passes 0 and goes to DocSaveAsEx(handle, path).
            if (nFlags == SAVEFLAG_INCREMENTAL)
                ret = WindLibCpp.DocSaveAs(handle, sFilePath, nFlags);
            else
                ret = WindLibCpp.DocSaveAsEx(handle, sFilePath);

            // Both native save calls report success with 0.
            if(ret == 0) return true;
            else return false;
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return false;
    }

    private boolean signFile(String inPath, String outPath, int nPageNumber, RectF rectF, WindPDFSignature signature) {
        try {
            // The source is opened with an empty password; a password error is caught below and
            // the method returns false.
            int handle = openPDFDocHandle(inPath, "");
            // The result of GetPDFPage is what gets signed; because of &&, nothing is saved when
            // signing fails.
            boolean result = addSignatureAnnot(handle, GetPDFPage(handle, nPageNumber), rectF, "", signature) && saveDocument(handle, outPath, SAVEFLAG_INCREMENTAL);
            // The document is closed on the normal path whether or not the sign and save steps
            // succeeded.
            closePDFDocHandle(handle);
            return result;
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return false;
    }


    private boolean stampFile(String inPath, String outPath, int nPageNumber, RectF rectF, String sImagePath, int nTsaOption, WindPDFTimeStamp timeStamp) {
        try {
            // Same open, apply, save, close sequence as signFile, with a time stamp applied
            // instead of a signature.
            int handle = openPDFDocHandle(inPath, "");
            boolean result = addTimeStampAnnot(handle, GetPDFPage(handle, nPageNumber), rectF, sImagePath, "", nTsaOption, timeStamp) && saveDocument(handle, outPath, SAVEFLAG_INCREMENTAL);
            closePDFDocHandle(handle);
            return result;
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return false;
    }

    /**
     * 라이선스 서버에 요청하고, 응답이 "true"인지 반환하는 함수
     */
    private boolean requestLicense(String action, String devId, String appId) {
        // Performs blocking network I/O on the calling thread; on Android's main thread the
        // platform throws, and the catch below turns that into false.
        StringBuilder result = new StringBuilder();
        try {
            String data = "action=" + action + "&deviceid=" + devId + "&licensekey=";
            // For every action except "U" only the first 30 characters of appId are sent; a key
            // shorter than 30 characters makes substring throw, and the catch returns false. With
            // a null key, "U" sends the text "null" while other actions fail here.
            if (action.equals("U") == false)
                data += appId.substring(0, 30);
            else
                data += appId;

            // The endpoint can be overridden with the system property windpdf.license.url;
            // otherwise the built-in default is used.
            URL url = new URL(System.getProperty("windpdf.license.url", "http://203.0.113.10:8080/WindPDFMobileLicense/license.jsp"));
            URLConnection conn = url.openConnection();
            // setDoOutput makes the connection send the form body as a POST.
            conn.setDoOutput(true);


            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();

            // 요청 결과를 읽기 위해
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;
            // Response lines are joined with no separator, so a reply split over lines as "tr" and
            // "ue" still reads as "true".
            while ((line = rd.readLine()) != null) {

                result.append(line);

            }

            // Only the exact text "true" counts as success; "TRUE" or "true " with a space both
            // give false.
            if (result.toString().equals("true"))
                return true;
            else
                return false;
        } catch (Exception ex) {
            // Network and parse errors are logged at info level and reported as false, the same as
            // a negative answer.
            Log.i("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return false;
    }

    private boolean flattenFile(String sFilePath, String sOutFilePath, String sPassword, boolean isSwingUI) {
        try {
            // The output file is written by Flatten; the source document is opened with the given
            // password and closed afterwards.
            int handle = openPDFDocHandle(sFilePath, sPassword);
            boolean result = Flatten(handle, sOutFilePath);
            closePDFDocHandle(handle);
            return result;
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return false;
    }

    private boolean hasMultipleFiles(String[] files, String outFileName) {
        // Merging needs at least two inputs: null, an empty array or a single path all give false,
        // so mergePDFFiles does nothing for them.
        if (files == null || files.length <= 1)
            return false;

        return true;
    }

    private String readFormFieldValue(int handle, String fieldName) {
        // An empty string is returned when no field has the requested name.
        String value = "";
        int hFormHandle = openDocFormFieldsHandle(handle);
        // The field count is read again on every pass of the loop, and a later field with the same
        // name overwrites an earlier match, so the last match wins.
        for (int i = 0; i < getFormFieldsCount(hFormHandle); i++) {
            int hFieldHandle = getFormFieldHandleByIndex(hFormHandle, i);
            // A null fieldName throws here; getFormFieldValueEx catches that and returns null.
            if (fieldName.equals(getFormFieldName(hFieldHandle)))
                value = getFormFieldValue(hFieldHandle);
        }
        closeDocFormFieldsHandle(hFormHandle);
        return value;
    }

    private void initLibraryOnce(int handle) {
        try {

            // The flag is set before InitFormModule runs, so a second call returns at once even if
            // the first one threw.
            if (initLibrary != false)
                return;
            initLibrary = true;
            InitFormModule();
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

    }

    private void applyLicenseKey(Context context, String sValue) {
        storeLicenseKey(context, sValue);
    }

    private boolean validateXmlFile(String sFile, String sOutfile, String sExcelFile) {
        return false;
    }

    private int countPages(int handle) {
        try {
            // 0 is returned on a native exception, so loops bounded by this count, as in
            // removeAllPageAnnot, then run zero times.
            return WindLibCpp.DocGetPageCount(handle);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return 0;
    }

    private PointF computePageSize(int nDocHandle, int nPageNumber) {
        // A page that cannot be loaded gives a size of (0, 0) instead of null.
        int nPageWidth = 0, nPageHeight = 0;
        PointF pointF = new PointF(nPageWidth, nPageHeight);
        int hPageHandle = GetPDFPage(nDocHandle, nPageNumber);
        if (hPageHandle == 0)
            return pointF;

        // The page handle is loaded only to read its size and is closed again at once; callers get
        // no open page from this method.
        pointF = new PointF(WindLibCpp.PageGetSizeX(hPageHandle), WindLibCpp.PageGetSizeY(hPageHandle));
        ClosePDFPage(hPageHandle);

        return pointF;
    }

    private int findAnnot(int nPageHandle, int annotIndex) {
        // A zero page handle yields a zero annotation handle, which the other annotation methods
        // here treat as "nothing to do".
        if (nPageHandle == 0)
            return 0;

        return WindLibCpp.GetAnnot(nPageHandle, annotIndex);
    }

    private RectF readAnnotRect(int annotHandle) {
        RectF tmpRc = null;
        // Returns null both for a zero handle and when the native call throws.
        if (annotHandle == 0)
            return tmpRc;

        try {
            WindLibCpp.RectangleF rF = WindLibCpp.AnnotGetRect(annotHandle);
            // The native rectangle is rebuilt as RectF(left, top, right, bottom) with its values
            // copied as they are.
            tmpRc = new RectF(rF.left, rF.top, rF.right, rF.bottom);
            return tmpRc;
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
            return tmpRc;
        }
    }

    private int countSignatures(int nDocHandle) {
        int count = WindLibCpp.GetSignatureCount(nDocHandle);

        return count;
    }

    private int findAnnotWithoutForm(int nPageHandle, int annotIndex) {
        if (nPageHandle == 0)
            return 0;
        // Same zero-handle rule as findAnnot, calling the native variant that skips form widgets.
        return WindLibCpp.GetAnnotWithoutForm(nPageHandle, annotIndex);
    }

    private boolean flattenDocument(int nDocHandle) {

        // Flattens the open document in place, unlike Flatten, which writes the result to an
        // output path.
        return WindLibCpp.FlattenDocument(nDocHandle) == 0;
    }

    private boolean deleteAnnot(int nPageHandle, int annotHandle) {
        int ret;
        if (nPageHandle == 0)
            return false;

        try {
            // A zero native status means the annotation was deleted.
            ret = WindLibCpp.AnnotDelete(nPageHandle, annotHandle);
            if (ret == 0) return true;
            else return false;

        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return false;
    }

    private int checkSignedBySignature(int nDocHandle, int annotIndex) {
        // Returns the native integer status as it is; callers interpret its meaning.
        return WindLibCpp.IsSignatureSigned(nDocHandle, annotIndex);
    }

    private boolean clearPageAnnots(int nPageHandle) {
        // A zero page handle gives false, while a page with no annotations gives true.
        if (nPageHandle == 0)
            return false;

        boolean ret = false;
        boolean removeAnnotRet;

        int annotCnt = WindLibCpp.AnnotGetCount(nPageHandle);
        // Deleting from the last index down keeps the lower indices valid: with 3 annotations the
        // loop removes index 2, then 1, then 0, and no removal shifts an index still to be
        // visited.
        for (int i = annotCnt - 1; i >= 0; i--) {
            int hAnnot = GetAnnotHandle(nPageHandle, i);
            if (hAnnot != 0) {
                removeAnnotRet = removeAnnot(nPageHandle, hAnnot);
                // The first failed delete stops the loop with false; annotations already removed
                // stay removed.
                if (!removeAnnotRet)
                    return ret;
            } else {
                // A zero handle for an index inside the count is also treated as failure.
                return false;
            }

        }
        return true;
    }

    public static WindPDFOutFunc getInstance() {
        // Lazy creation with no locking; the first caller creates the instance.
        if (m_core == null) {
            m_core = new WindPDFOutFunc();
        }
        return m_core;
    }

    private void releaseLibrary() {
        // After this runs, initLibrary is false again, so a later InitLibrary call starts the form
        // module once more.
        if (initLibrary != false) {
            DestroyFormModule();
            initLibrary = false;
            return;
        }
    }

    public boolean ClosePDFPage(int nPageHandle) {
        // True only for a zero native status.
        return WindLibCpp.PageClose(nPageHandle) == 0;
    }

    /**
     * PDF Document의 인증을 해제하는 함수
     *
     * @param nDocHandle PDF Document Handle
     * @return if 인증해제가 성공하였다면, true, 아니라면 false을 반환
     */
    public boolean DecryptDocument(int nDocHandle) {
        // A zero handle fails at once without calling the native engine.
        if (nDocHandle == 0) return false;
        int ret = 1;
        try {
            ret = WindLibCpp.DecryptDocument(nDocHandle);
            if (ret == 0) return true;
            else return false;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * FormFiller SDK 모듈을 비활성화하는 함수.
     */
    public void DestroyFormModule() {
        // Only clears the Java flag; no native call is made.
        if (initFormModule != false) {
            initFormModule = false;
            return;
        }
    }

    /**
     * PDF 라이브러리 비활성화 함수.
     */
    public void DestroyLibrary() {
        releaseLibrary();
    }

    /**
     * PDF 문서에 Flatten 작업을 수행하는 함수.
     *
     * @param nDocHandle PDF Document Handle
     * @param sOutFilePath 결과를 저장할 PDF 파일 경로
     * @return if Flatten 작업이 정상적으로 작업될 경우 true, 아닐 경우 false를 반환
     */
    public boolean Flatten(int nDocHandle, String sOutFilePath) {
        // The source handle stays open after flattening; the caller still has to close it, as
        // flattenFile does.
        if (nDocHandle == 0) return false;
        int ret = 0;
        try {
            ret = WindLibCpp.Flatten(nDocHandle, sOutFilePath);
            if (ret == 0) return true;
            else return false;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * PDF Document의 주석을 반환하는 함수
     *
     * @param nPageHandle PDF Page Handle
     * @param annotIndex    PDF Document의 특정 페이지에 존재하는 주석의 인덱스 번호
     */
    public int GetAnnotHandle(int nPageHandle, int annotIndex) {
        // Callers here pass indices from 0 up to getAnnotCount minus one.
        return findAnnot(nPageHandle, annotIndex);
    }

    /**
     * PDF Document의 Widget가 없는 주석을 반환하는 함수
     *
     * @param nPageHandle PDF Page Handle
     * @param annotIndex    PDF Document의 특정 페이지에 존재하는 주석의 인덱스 번호
     */
    public int GetAnnotHandleWithoutForm(int nPageHandle, int annotIndex) {
        return findAnnotWithoutForm(nPageHandle, annotIndex);
    }

    public int GetPDFPage(int nDocHandle, int nPageNumber) {
        try {
            // Callers here pass page indices from 0 up to the page count minus one; a
            // parameterException is printed and reported as a zero page handle, while other
            // exceptions reach the caller.
            return WindLibCpp.PageLoad(nDocHandle, nPageNumber);
        } catch (parameterException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int GetPDFTextPage(int nDocHandle, int nPageNumber) {

        return 0;
    }

    public PointF GetPageSize(int nDocHandle, int nPageNumber) {
        return computePageSize(nDocHandle, nPageNumber);
    }

    /**
     * Only sets the Java flag and always reports success.
     */
    public boolean InitFormModule() {
        initFormModule = true;

        return true;
    }

    public void InitInReaderActivity() {
        initInReaderActivity = true;
    }

    public void InitLibrary(int nPageHandle) {
        initLibraryOnce(nPageHandle);
    }

    public boolean IsInitFormModule() {
        return initFormModule;
    }

    public boolean IsInitInReaderActivity() {
        return initInReaderActivity;
    }

    public boolean IsInitLibrary() {
        return initLibrary;
    }

    public void SetAnnotColor(int nPageHandle, int annotHandle, int color) {
        // A zero annotation handle returns silently; native errors are logged, never thrown.
        if (annotHandle == 0) return;
        try {
            WindLibCpp.AnnotSetColor(nPageHandle, annotHandle, color);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }

    }

    public void SetAnnotLineWidth(int nPageHandle, int annotHandle, int ninkWidth) {
        // Same pattern as SetAnnotColor: zero handles are ignored, and native errors are only
        // logged.
        if (annotHandle == 0) return;
        try {
            WindLibCpp.AnnotSetLinewidth(nPageHandle, annotHandle, ninkWidth);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
    }

    public void SetAnnotOpacity(int nPageHandle, int annotHandle,
                                int nOpacity) {
        // The opacity value is passed as it is, with no clamping on this side.
        if (annotHandle == 0) return;
        try {
            WindLibCpp.AnnotSetOpacity(nPageHandle, annotHandle, nOpacity);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
    }

    public void SetAnnotRect(int nPageHandle, int annotHandle, RectF r) {
        applyAnnotRect(nPageHandle, annotHandle, r);
    }

    public void SetDefaultFontPath(int nDocHandle, String sFontPath) {
        applyDefaultFontPath(nDocHandle, sFontPath);
    }

    public void SetLineAnnotPoints(int annotHandle, PointF start, PointF end) {
        // The two end points are copied into native point objects; a zero handle returns before
        // any copy is made.
        if (annotHandle == 0) return;
        WindLibCpp.PointF pt1 = new WindLibCpp().new PointF();
        WindLibCpp.PointF pt2 = new WindLibCpp().new PointF();
        pt1.x = start.x;
        pt1.y = start.y;
        pt2.x = end.x;
        pt2.y = end.y;
        WindLibCpp.SetLineAnnotPoints(annotHandle, pt1, pt2);

    }

    public void SetVerticesPoints(int handle, int nAnnotIndex, List<PointF> pointFlist) {

        // Points are packed as x0, y0, x1, y1 and so on, and the native call gets the point count
        // rather than the float count: 3 points give 6 floats with a count of 3.
        float points[] = new float[pointFlist.size() * 2];
        for (int i = 0; i < pointFlist.size(); i++) {
            points[i * 2] = pointFlist.get(i).x;
            points[i * 2 + 1] = pointFlist.get(i).y;
        }

        WindLibCpp.SetVerticePoints(handle, nAnnotIndex, points, pointFlist.size());

    }

    public int UpdateAnnot(int handle, int annotHandle) {
        // Returns the native status unchanged.
        return WindLibCpp.UpdateAnnot(handle, annotHandle);
    }

    // The coordinate conversions below are done in place on the passed native object.
    public Point WindPDFDeviceToPagePoint(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, Point ptInput) {
        // The caller's Point is copied into a native point before conversion, so the caller's
        // object is left unchanged and a new Point is returned; a zero page handle gives null.
        if (nPageHandle == 0) return null;
        WindLibCpp.Point ptInput_LOC = new WindLibCpp().new Point();

        ptInput_LOC.x = ptInput.x;
        ptInput_LOC.y = ptInput.y;
        WindLibCpp.PageDeviceToPagePoint(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, ptInput_LOC);
        Point rPoint = new Point(ptInput_LOC.x, ptInput_LOC.y);
        return rPoint;
    }

    public PointF WindPDFDeviceToPagePointF(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, PointF ptInput) {
        if (nPageHandle == 0) return null;
        // Float version of the same device-to-page conversion, with the same copy in and copy out.
        WindLibCpp.PointF ptInput_LOC = new WindLibCpp().new PointF();

        ptInput_LOC.x = ptInput.x;
        ptInput_LOC.y = ptInput.y;

        WindLibCpp.PageDeviceToPagePointF(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, ptInput_LOC);

        PointF rPoint = new PointF(ptInput_LOC.x, ptInput_LOC.y);
        return rPoint;
    }

    public Rect WindPDFDeviceToPageRect(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, Rect rcInput) {
        if (nPageHandle == 0) return null;
        // The rectangle's four edges are converted together in one native call and copied into a
        // new Rect.
        WindLibCpp.Rectangle rcInput_LOC = new WindLibCpp().new Rectangle();

        rcInput_LOC.left = rcInput.left;
        rcInput_LOC.top = rcInput.top;
        rcInput_LOC.right = rcInput.right;
        rcInput_LOC.bottom = rcInput.bottom;

        WindLibCpp.PageDeviceToPageRect(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, rcInput_LOC);
        Rect rRect = new Rect();
        rRect.left = rcInput_LOC.left;
        rRect.top = rcInput_LOC.top;
        rRect.right = rcInput_LOC.right;
        rRect.bottom = rcInput_LOC.bottom;
        return rRect;
    }

    public RectF WindPDFDeviceToPageRectF(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, RectF rcInput) {
        if (nPageHandle == 0) return null;
        // Float rectangle version; the converted edges are copied into a new RectF rather than
        // into rcInput.
        WindLibCpp.RectangleF rcInput_LOC = new WindLibCpp().new RectangleF();

        rcInput_LOC.left = rcInput.left;
        rcInput_LOC.top = rcInput.top;
        rcInput_LOC.right = rcInput.right;
        rcInput_LOC.bottom = rcInput.bottom;

        WindLibCpp.PageDeviceToPageRectF(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, rcInput_LOC);

        RectF rRect = new RectF();
        rRect.left = rcInput_LOC.left;
        rRect.top = rcInput_LOC.top;
        rRect.right = rcInput_LOC.right;
        rRect.bottom = rcInput_LOC.bottom;

        return rRect;
    }

    public Point WindPDFPageToDevicePoint(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, Point ptInput) {
        if (nPageHandle == 0) return null;
        // Reverse direction of WindPDFDeviceToPagePoint, taking the same view size, rotation and
        // box arguments.
        WindLibCpp.Point ptInput_LOC = new WindLibCpp().new Point();

        ptInput_LOC.x = ptInput.x;
        ptInput_LOC.y = ptInput.y;

        WindLibCpp.PagePageToDevicePoint(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, ptInput_LOC);

        Point rPoint = new Point(ptInput_LOC.x, ptInput_LOC.y);
        return rPoint;
    }

    public PointF WindPDFPageToDevicePointF(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, PointF ptInput) {
        if (nPageHandle == 0) return null;
        // Reverse float point conversion; a zero page handle gives null before any native call.
        WindLibCpp.PointF ptInput_LOC = new WindLibCpp().new PointF();

        ptInput_LOC.x = ptInput.x;
        ptInput_LOC.y = ptInput.y;

        WindLibCpp.PagePageToDevicePointF(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, ptInput_LOC);

        PointF rPoint = new PointF(ptInput_LOC.x, ptInput_LOC.y);
        return rPoint;
    }

    public Rect WindPDFPageToDeviceRect(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, Rect rcInput) {
        if (nPageHandle == 0) return null;
        // Reverse conversion of an integer rectangle; the caller's Rect is not modified.
        WindLibCpp.Rectangle rcInput_LOC = new WindLibCpp().new Rectangle();

        rcInput_LOC.left = rcInput.left;
        rcInput_LOC.top = rcInput.top;
        rcInput_LOC.right = rcInput.right;
        rcInput_LOC.bottom = rcInput.bottom;

        WindLibCpp.PagePageToDeviceRect(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, rcInput_LOC);

        Rect rRect = new Rect();
        rRect.left = rcInput_LOC.left;
        rRect.top = rcInput_LOC.top;
        rRect.right = rcInput_LOC.right;
        rRect.bottom = rcInput_LOC.bottom;
        return rRect;
    }

    public RectF WindPDFPageToDeviceRectF(int nPageHandle, int nUserUnit, int nBoxType, int nViewWidth, int nViewHeight, int nRotation, int nPageWidth, RectF rcInput) {
        if (nPageHandle == 0) return null;
        // Reverse conversion of a float rectangle into a new RectF.
        WindLibCpp.RectangleF rcInput_LOC = new WindLibCpp().new RectangleF();

        rcInput_LOC.left = rcInput.left;
        rcInput_LOC.top = rcInput.top;
        rcInput_LOC.right = rcInput.right;
        rcInput_LOC.bottom = rcInput.bottom;

        WindLibCpp.PagePageToDeviceRectF(nPageHandle, nBoxType, nViewWidth, nViewHeight, nRotation, nPageWidth, rcInput_LOC);

        RectF rRect = new RectF();
        rRect.left = rcInput_LOC.left;
        rRect.top = rcInput_LOC.top;
        rRect.right = rcInput_LOC.right;
        rRect.bottom = rcInput_LOC.bottom;
        return rRect;
    }

    public int addArrowAnnotation(int nPageHandle, int nPageIndex, PointF[] arrowPoints, int color, int opacity, int width, String sAuthor, String sContents) {
        WindLibCpp.PointF ptStart = new WindLibCpp().new PointF();
        WindLibCpp.PointF ptEnd = new WindLibCpp().new PointF();

        // Only the first two entries are used as start and end; fewer than two throws out of this
        // method, because these copies run before the try.
        ptStart.x = arrowPoints[0].x;
        ptStart.y = arrowPoints[0].y;
        ptEnd.x = arrowPoints[1].x;
        ptEnd.y = arrowPoints[1].y;
        int nRet;
        try {
            // The native call takes width before opacity, the reverse of this method's own
            // parameter order.
            nRet = WindLibCpp.AddArrowAnnot(nPageHandle, ptStart, ptEnd, color, width, opacity, sAuthor, sContents);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public int addAttachment(int nPageHandle, int nAnnotIndex, PointF pointF, long dateTime, int nPopupOpen, String sAuthor, String color, String sFullPath) {
        // A zero page handle gives 0 before the point is read.
        if (nPageHandle == 0) return 0;
        // nPopupOpen is clamped to 0..255: 300 becomes 255 and -4 becomes 0.
        if (nPopupOpen > 255) nPopupOpen = 255;
        else if (nPopupOpen < 0) nPopupOpen = 0;

        WindLibCpp.PointF pt = new WindLibCpp().new PointF();


        pt.x = pointF.x;
        pt.y = pointF.y;

        // The stored name is the text after the last '/', so "/sdcard/docs/report.pdf" gives
        // "report.pdf" and a path with no '/' is used whole, since lastIndexOf returns -1.
        // dateTime is narrowed from long to int, keeping only its low 32 bits.
        int hAnnotHandle = WindLibCpp.AddFileAttachmentAnnot(nPageHandle, pt, (int) dateTime, nPopupOpen, sAuthor, color, sFullPath.substring(sFullPath.lastIndexOf('/') + 1, sFullPath.length()), sFullPath);

        return hAnnotHandle;
    }

    public int addBookmark(int handle, int nPageIndex, int nPosY, String sMenuTitle, int nColumn) {
        // The returned id is the value deleteBookmark expects later.
        int nBookmarkId = WindLibCpp.AddBookmark(handle, nPageIndex, nPosY, sMenuTitle, nColumn);
        return nBookmarkId;
    }

    public int addCloudAnnotation(int nPageHandle, int nPageIndex, List<PointF> cloudPoints, int color, int opacity, int width, String sAuthor, String sContents) {
        // Cloud vertices are packed as x, y pairs, and the native call gets the number of points,
        // not the number of floats.
        float clpoints[] = new float[cloudPoints.size() * 2];

        for (int i = 0; i < cloudPoints.size(); i++) {
            clpoints[i * 2] = cloudPoints.get(i).x;
            clpoints[i * 2 + 1] = cloudPoints.get(i).y;
        }

        int nRet;
        try {
            nRet = WindLibCpp.AddCloudAnnot(nPageHandle, clpoints, cloudPoints.size(), color, width, opacity, sAuthor, sContents);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public int addFreeTextAnnot(int handle, PointF drawPoint, int nColor, int nOpacity, String sText, float lineweight, String sAuthor, String sContents) {
        // A zero page handle gives 0, which callers treat as "no annotation created".
        if (handle == 0) return 0;

        int hAnnoiHandle;
        WindLibCpp.PointF pt = new WindLibCpp().new PointF();
        pt.x = drawPoint.x;
        pt.y = drawPoint.y;
        hAnnoiHandle = WindLibCpp.AddFreeTextAnnot(handle, pt, sText, lineweight, nColor, nOpacity, sAuthor, sContents);

        return hAnnoiHandle;
    }

    public int addFreeTextCalloutAnnot(int handle, PointF arrowPoint, RectF recPoint, float fTextSize, int nLineType, int nBgColor, int nTextColor, String sText, float lineweight,
                                       String sAuthor, String sContents) {
        if (handle == 0) return 0;

        int hAnnoiHandle;
        WindLibCpp.PointF ptPos = new WindLibCpp().new PointF();
        ptPos.x = arrowPoint.x;
        ptPos.y = arrowPoint.y;
        WindLibCpp.RectangleF rect = new WindLibCpp().new RectangleF();
        rect.left = recPoint.left;
        rect.top = recPoint.top;
        rect.right = recPoint.right;
        rect.bottom = recPoint.bottom;

        // The native call takes its arguments in a different order from this method (background
        // colour before line type, font size before text colour), so mapping by name matters when
        // editing this line.
        hAnnoiHandle = WindLibCpp.AddFreeTextCalloutAnnot(handle, ptPos, rect, sText, lineweight, nBgColor, nLineType, fTextSize, nTextColor, sAuthor, sContents);
        return hAnnoiHandle;
    }

    public int addImageStamp(int handle, RectF rectF, int nOpacity, String sImagePath, String sAuthor, String sContents, int nZoom) {
        // Unlike the other add methods, there is no zero-handle check here; the native call
        // receives the handle as it is.
        WindLibCpp.RectangleF rcPos = new WindLibCpp().new RectangleF();
        rcPos.left = rectF.left;
        rcPos.top = rectF.top;
        rcPos.right = rectF.right;
        rcPos.bottom = rectF.bottom;

        // The colour argument is a fixed literal, not a caller-chosen value.
        int nAnnotHandle = WindLibCpp.AddImageStampAnnot(handle, rcPos, 0xffff0000, nOpacity, sImagePath, sAuthor, sContents, nZoom);

        return nAnnotHandle;
    }

    public int addLineAnnotation(int nPageHandle, int nPageIndex, PointF[] linePoints, int color, int opacity, int width, String sAuthor, String sContents) {
        WindLibCpp.PointF ptStart = new WindLibCpp().new PointF();
        WindLibCpp.PointF ptEnd = new WindLibCpp().new PointF();

        // Same two-point contract as addArrowAnnotation: at least two entries, with the copies
        // made outside the try.
        ptStart.x = linePoints[0].x;
        ptStart.y = linePoints[0].y;
        ptEnd.x = linePoints[1].x;
        ptEnd.y = linePoints[1].y;
        int nRet;
        try {
            nRet = WindLibCpp.AddLineAnnot(nPageHandle, ptStart, ptEnd, color, width, opacity, sAuthor, sContents);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public int addLineDimensionAnnotation(int nPageHandle, int nPageIndex, PointF[] linePoints, int color, int opacity, int width, String sAuthor, String sContents, int precision, float offset, int nDisplay, float textSize, String sFont) {
        WindLibCpp.PointF ptStart = new WindLibCpp().new PointF();
        WindLibCpp.PointF ptEnd = new WindLibCpp().new PointF();

        // Only the first two points are used; the precision, offset, display, text size and font
        // arguments are forwarded unchanged.
        ptStart.x = linePoints[0].x;
        ptStart.y = linePoints[0].y;
        ptEnd.x = linePoints[1].x;
        ptEnd.y = linePoints[1].y;
        int nRet;
        try {
            nRet = WindLibCpp.AddLineDimensionAnnot(nPageHandle, ptStart, ptEnd, color, width, opacity, sAuthor, sContents, precision, offset, nDisplay, textSize, sFont);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public boolean addNewSignature(int handle, int annot, RectF rectF, String sImagePath, WindPDFSignature signature) {
        // Thin public entry point for signing an already open document.
        return addSignatureAnnot(handle, annot, rectF, sImagePath, signature);
    }

    public boolean addNewTimeStamp(int handle, int annot, RectF rectF, String sImagePath, String sTsaServer, int nTsaOption, WindPDFTimeStamp timeStamp) {
        return addTimeStampAnnot(handle, annot, rectF, sImagePath, sTsaServer, nTsaOption, timeStamp);
    }

    public int addNote(int handle, int nAnnotIndex, PointF pointF, int color, int nPopupOpen, String sIconName, String sAuthor, String sContents) {
        if (handle == 0) return 0;
        // Same 0..255 clamp as addAttachment: 256 becomes 255 and -1 becomes 0.
        if (nPopupOpen > 255) nPopupOpen = 255;
        else if (nPopupOpen < 0) nPopupOpen = 0;

        WindLibCpp.PointF pt = new WindLibCpp().new PointF();
        pt.x = pointF.x;
        pt.y = pointF.y;
        int hAnnotHandle = WindLibCpp.AddNoteAnnot(handle, pt, color, nPopupOpen, sIconName, sAuthor, sContents);

        return hAnnotHandle;
    }

    public int addPencilAnnotEx(int nPageHandle, float[] drawPoints, int[] pointCounts, int width, int color, int opacity, int contourType, int fillColor, String sAuthor, String sContents) {
        if (nPageHandle == 0) return 0;
        int ret;
        try {
            // drawPoints is a flat x, y array and pointCounts gives the length of each stroke;
            // contourType is passed as a float in the slot after width, and opacity comes before
            // color in the native call.
            ret = WindLibCpp.AddAnnotInk(nPageHandle, drawPoints, pointCounts, width, (float) contourType, opacity, color, sAuthor, sContents);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return 0;
        }
        return ret;
    }

    public int addPolyAnnotation(int nPageHandle, int nPageIndex, List<PointF> polyPoints, int color, int opacity, int width, String sAuthor, String sContents, int nType) {
        // Points are flattened to x, y pairs; nType is forwarded unchanged to choose the kind of
        // poly shape.
        float plpoints[] = new float[polyPoints.size() * 2];

        for (int i = 0; i < polyPoints.size(); i++) {
            plpoints[i * 2] = polyPoints.get(i).x;
            plpoints[i * 2 + 1] = polyPoints.get(i).y;
        }

        int nRet;
        try {
            nRet = WindLibCpp.AddPolyAnnot(nPageHandle, plpoints, polyPoints.size(), color, width, opacity, sAuthor, sContents, nType);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public int addPolyDimensionAnnotation(int nPageHandle, int nPageIndex, List<PointF> polyPoints, int color, int opacity, int width, String sAuthor, String sContents, int precision, int precisionArea, float offset, int nDisplay, float textSize, String sFont) {
        // Same packing as addPolyAnnotation, adding the separate length and area precision values.
        float plpoints[] = new float[polyPoints.size() * 2];

        for (int i = 0; i < polyPoints.size(); i++) {
            plpoints[i * 2] = polyPoints.get(i).x;
            plpoints[i * 2 + 1] = polyPoints.get(i).y;
        }

        int nRet;
        try {
            nRet = WindLibCpp.AddPolyDimensionAnnot(nPageHandle, plpoints, polyPoints.size(), color, width, opacity, sAuthor, sContents, precision, precisionArea, offset, nDisplay, textSize, sFont);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public void addReply(int nPageHandle, int nAnnotIndex, String sAuthor, String sSubject, String sContents) {
        // The native call takes contents before subject, the reverse of this method's parameter
        // order.
        WindLibCpp.AddReply(nPageHandle, nAnnotIndex, sAuthor, sContents, sSubject);
    }

    public int addShapeAnnotation(int nPageHandle, int nPageIndex, RectF rectF, int nType, int color, int opacity, String sAuthor, String sContents, int fillColor) {
        // The rectangle is copied field by field; nType chooses the shape kind, and opacity is
        // passed before color.
        WindLibCpp.RectangleF rect = new WindLibCpp().new RectangleF();

        rect.left = rectF.left;
        rect.top = rectF.top;
        rect.right = rectF.right;
        rect.bottom = rectF.bottom;

        int nRet;
        try {
            nRet = WindLibCpp.AddShapeAnnot(nPageHandle, rect, nType, opacity, color, sAuthor, sContents, fillColor);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
        return nRet;
    }

    public int addTextMarkUp(int nPageHandle, int nPageIndex, RectF[] encodeData, int color, int nOpacity, String sAuthor, String sContents, int fillColor) {
        // One native rectangle per marked text segment; an empty array passes a count of 0 to the
        // native call.
        WindLibCpp.RectangleF[] encodeList_LOC = new WindLibCpp.RectangleF[encodeData.length];
        for (int i = 0; i < encodeData.length; i++) {
            encodeList_LOC[i] = new WindLibCpp().new RectangleF();
            encodeList_LOC[i].left = encodeData[i].left;
            encodeList_LOC[i].top = encodeData[i].top;
            encodeList_LOC[i].right = encodeData[i].right;
            encodeList_LOC[i].bottom = encodeData[i].bottom;
        }

        int nRet;

        try {
            nRet = WindLibCpp.AddTextMarkUp(nPageHandle, encodeList_LOC, encodeList_LOC.length, nOpacity, color, sAuthor, sContents, fillColor);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;

        }
        return nRet;
    }

    public boolean addTimeStampToFile(String sFilePath, String sOutFilePath, int nPageNumber, RectF rectF, String sImagePath, int nTsaOption, WindPDFTimeStamp timeStamp) {
        // Public entry point for stampFile's open, stamp, save and close sequence.
        return stampFile(sFilePath, sOutFilePath, nPageNumber, rectF, sImagePath, nTsaOption, timeStamp);
    }

    public boolean appendPage(int nDstPageHandle, int nSrcPageHandle, int nStart, int nEnd, int nInsertIndex) {
        // mergeFiles passes -1 for the start, end and insert index; spiltPage passes its page
        // bounds with insert index 1.
        return WindLibCpp.AppendPages(nDstPageHandle, nSrcPageHandle, nStart, nEnd, nInsertIndex) == 0 ? true : false;

    }

    public boolean appendRangePage(int nDstPageHandle, int nSrcPageHandle, String sRange, int nInsertIndex) {
        return WindLibCpp.AppendPageRange(nDstPageHandle, nSrcPageHandle, sRange, nInsertIndex) == 0 ? true : false;
    }


    public boolean authenticateOwnerPassword(int nDocHandle, String sOwnerPassword) {
        if (nDocHandle == 0) return false;
        int ret = 0;
        try {
            ret = WindLibCpp.AuthenticateOwnerPassword(nDocHandle, sOwnerPassword);
            // Success here is a native status of 1, unlike most calls in this class, where 0 means
            // success.
            if (ret == 1) return true;
            else return false;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
    }

    //Just return 0
    public int clearCache(int nPageHandle) {

        return 0;
    }

    //Just return 0
    public int clearPageData(int nPageHandle) {

        return 0;
    }

    public void closeDocFormFieldsHandle(int hFormHandle) {
        // Must be paired with each openDocFormFieldsHandle call once the fields are no longer
        // needed.
        WindLibCpp.FormFieldsClose(hFormHandle);
    }


    public void closePDFDocHandle(int nDocHandle) {
        try {
            // Errors on close are logged at info level only, so a failed close never throws to the
            // caller.
            WindLibCpp.DocClose(nDocHandle);
        } catch (Exception e) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(e));
        }
    }

    public int createDocument() {
        // The new empty document is used as the merge and split target by mergeFiles, spiltPage
        // and splitRangePage.
        int newPDFDocumentHandle = WindLibCpp.CreateDocument();
        return newPDFDocumentHandle;
    }

    public int createFormFillEnvHandle(int nPageHandle) {
        return 0;
    }

    public byte[] decodingUriData(String encodingUriData) {
        byte[] binaryData = WindLibCpp.DecodeUriData(encodingUriData);
        return binaryData;
    }

    public int delReply(int nPageHandle, int nAnnotIndex) {
        return WindLibCpp.DelReply(nPageHandle, nAnnotIndex);
    }

    public void deleteBookmark(int nDocHandle, int nBookmarkId) {
        WindLibCpp.DeleteBookmark(nDocHandle, nBookmarkId);
    }

    public int downloadAttachmentFile(int nAnnotHandle, String sFileName) {
        // A zero annotation handle and a native exception both give 0.
        if (nAnnotHandle == 0)
            return 0;

        try {
            return WindLibCpp.DownloadAttachmentFile(nAnnotHandle, sFileName);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public int dpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // For example, 10 dp at density 3.0 is 30 px on a tablet; otherwise 30 / 1.7 ≈ 17.6, which
        // the int cast truncates to 17.
        return (int) (isTablet ? px : px / 1.7f);
    }

    public int dpToPixelThumbnail(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Ignores isTablet, so thumbnails always use the full density size: 40 dp at density 2.0
        // gives 80.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    public float dpToPixelf(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // Float version of dpToPixel with no truncation: 10 dp at density 3.0 gives about 17.65
        // when isTablet is false.
        return isTablet ? px : px / 1.7f;
    }

    public boolean encrypt(int nDocHandle, String sUserPassword, String sOwnerPassword, int nPermission, int nAlgorithm) {
        if (nDocHandle == 0) return false;

        int ret = 1;
        try {
            // The permission and algorithm values are passed unchanged; a zero native status means
            // the document was encrypted.
            ret = WindLibCpp.Encrypt(nDocHandle, sUserPassword, sOwnerPassword, nPermission, nAlgorithm);
            if (ret == 0) return true;
            else return false;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
    }

    public boolean flattenPDF(int nDocHandle) {
        // Public wrapper for the in-place flattening of an open handle.
        return flattenDocument(nDocHandle);
    }

    public boolean flattenPDFFile(String sFilePath, String sOutFilePath, String sPassword, boolean isSwingUI) {
        // Public wrapper for flattenFile, which opens, flattens to the output path and closes.
        return flattenFile(sFilePath, sOutFilePath, sPassword, isSwingUI);
    }

    public void freePageObj(int nPageHandle) {

    }

    public String getAnnotAuthor(int nAnnotHandle) {
        // A zero handle gives null, while a native exception gives an empty string, so callers can
        // tell the two apart.
        if (nAnnotHandle == 0)
            return null;

        try {
            return WindLibCpp.AnnotGetAuthor(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return "";
    }

    public int getAnnotColor(int nAnnotHandle) {
        if (nAnnotHandle == 0)
            return 0;

        try {
            return WindLibCpp.AnnotGetColor(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;

    }

    public String getAnnotContents(int nAnnotHandle) {
        // There is no zero-handle check here; only a native exception leads to the empty-string
        // result.
        try {
            return WindLibCpp.AnnotGetContents(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return "";
    }

    public int getAnnotCount(int nPageHandle) {
        // Passed straight to the native engine; other methods use this count for reverse loops.
        int annotCount = WindLibCpp.AnnotGetCount(nPageHandle);
        return annotCount;
    }

    public String getAnnotCreationDate(int nAnnotHandle) {
        try {
            return WindLibCpp.AnnotGetCreationDate(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return "";
    }

    public String getAnnotFileName(int nAnnotHandle) {
        // Same null-or-empty rule as getAnnotAuthor.
        if (nAnnotHandle == 0)
            return null;

        try {
            return WindLibCpp.AnnotGetFileName(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return "";
    }

    public boolean getAnnotHitTest(int nPageHandle, int nWidth, int nHeight, int annotIndex) {
        // Returns the native hit result unchanged.
        return WindLibCpp.AnnotHitTest(nPageHandle, nWidth, nHeight, annotIndex);
    }

    public int getAnnotIndex(int nPageHanlde, int nAnnotHandle) {
        return -1;
    }

    public AnnotInkListInfo getAnnotLinePoint(int nAnnotHandle) {

        try {
            // Returns null when the native call throws.
            return WindLibCpp.GetInkList(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return null;
    }

    public int getAnnotLineWidth(int nAnnotHandle) {
        if (nAnnotHandle == 0)
            return 0;
        try {
            // 0 is returned both for a zero handle and on error.
            return WindLibCpp.AnnotGetLinewidth(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public boolean getAnnotLock(int annotHandle) {
        return WindLibCpp.GetAnnotLock(annotHandle);
    }

    public String getAnnotModifyDate(int nAnnotHandle) {
        try {
            return WindLibCpp.AnnotGetModifyDate(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return "";
    }

    public String getAnnotNM(int nAnnotHandle) {
        // null for a zero handle, empty string on a native exception.
        if (nAnnotHandle == 0)
            return null;

        try {
            return WindLibCpp.AnnotGetNM(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return "";
    }
    public byte[] getAnnotObjStr(int annotHandle) {
        // Raw bytes from the native engine, returned without copying or parsing.
        byte[] objStream = WindLibCpp.GetAnnotObjStr(annotHandle);
        return objStream;
    }

    public int getAnnotOpacity(int nAnnotHandle) {
        if (nAnnotHandle == 0)
            return 0;

        try {
            // 0 is returned both for a zero handle and on error.
            return WindLibCpp.AnnotGetOpacity(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public AnnotQuadPointsInfo getAnnotQuadPoints(int annotHandle) {

        try {
            // Returns null when the native call throws.
            return WindLibCpp.GetQuadPoints(annotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return null;
    }

    public RectF getAnnotRect(int nAnnotHandle) {
        return readAnnotRect(nAnnotHandle);
    }

    public String getAnnotReplyAuthor(int nPageHandle, int nAnnotIndex) {

        try {
            return WindLibCpp.AnnotGetReplyAuthor(nPageHandle, nAnnotIndex);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return "";
    }

    public String getAnnotReplyContents(int nPageHandle, int nAnnotIndex) {

        try {
            return WindLibCpp.AnnotGetReplyContents(nPageHandle, nAnnotIndex);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return "";
    }

    public int getAnnotReplyCount(int nAnnotHandle) {

        try {
            return WindLibCpp.AnnotGetReplyCount(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public int getAnnotReplyLevel(int nPageHandle, int nAnnotIndex) {

        try {
            return WindLibCpp.AnnotGetReplyLevel(nPageHandle, nAnnotIndex);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public String getAnnotReplyModifydate(int nPageHandle, int nAnnotIndex) {

        try {
            return WindLibCpp.AnnotGetReplyModifydate(nPageHandle, nAnnotIndex);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return "";
    }

    public String getAnnotReplySubject(int nPageHandle, int nAnnotIndex) {

        try {
            return WindLibCpp.AnnotGetReplySubject(nPageHandle, nAnnotIndex);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return "";

    }

    public String getAnnotSubject(int nAnnotHandle) {
        // null for a zero handle, empty string on a native exception.
        if (nAnnotHandle == 0)
            return null;

        try {
            return WindLibCpp.AnnotGetSubject(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return "";
    }

    // Line, polygon and free text annotations are refined by their intent (IT) value.
    public int getAnnotType(int nAnnotHandle) {
        // -1 remains the result when the native type lookup throws.
        int annotType = -1;
        try {
            annotType = WindLibCpp.AnnotGetType(nAnnotHandle);
            // For example, base type 3 with intent 3 becomes 42 (arrow), intent 4 becomes 41 (line
            // dimension), and any other intent keeps 3.
            if (annotType == 3) {
                int line_type = WindLibCpp.AnnotGetIT(nAnnotHandle);
                switch (line_type) {
                    case 3:
                        annotType = WINDPDF_ANNOT_LINE_ARROW;
                        break;
                    case 4:
                        annotType = WINDPDF_ANNOT_LINE_DIMENSION;
                        break;
                }
            } else if (annotType == 6 || annotType == 7) {
                int polygon_type = WindLibCpp.AnnotGetIT(nAnnotHandle);
                switch (polygon_type) {
                    case 5:
                        annotType = WINDPDF_ANNOT_POLYGON_CLOUD;
                        break;
                    case 6:
                        annotType = WINDPDF_ANNOT_POLYLINE_DIMENSION;
                        break;
                    case 7:
                        annotType = WINDPDF_ANNOT_POLYGON_DIMENSION;
                        break;
                }
            } else if (annotType == 2) {
                int freeText_type = WindLibCpp.AnnotGetIT(nAnnotHandle);
                // Only intent 1 changes a free text annotation into the callout code 40.
                if (freeText_type == 1) {
                    annotType = WINDPDF_ANNOT_FREETEXT_CALLOUT;
                }
            }
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return annotType;
    }

    public String getAnnotTypeToString(int annotType) {
        // Display names for annotation codes, including the sub-types from getAnnotType; an
        // unknown code gives an empty string.
        String typeName = "";

        switch (annotType) {
            case WINDPDF_ANNOT_TEXT:
                typeName = "Note";
                break;
            case WINDPDF_ANNOT_LINK:
                typeName = "Link";
                break;
            case WINDPDF_ANNOT_FREETEXT:
                typeName = "FreeText";
                break;
            case WINDPDF_ANNOT_LINE:
                typeName = "Line";
                break;
            case WINDPDF_ANNOT_SQUARE:
                typeName = "Rectangle";
                break;
            case WINDPDF_ANNOT_CIRCLE:
                typeName = "Ellipse";
                break;
            case WINDPDF_ANNOT_POLYGON:
                typeName = "Polygon";
                break;
            case WINDPDF_ANNOT_POLYLINE:
                typeName = "Polygon line";
                break;
            case WINDPDF_ANNOT_HIGHLIGHT:
                typeName = "Highlight";
                break;
            case WINDPDF_ANNOT_UNDERLINE:
                typeName = "Underline";
                break;
            case WINDPDF_ANNOT_SQUIGGLY:
                typeName = "Squiggly";
                break;
            case WINDPDF_ANNOT_STRIKEOUT:
                typeName = "StrikeOut";
                break;
            case WINDPDF_ANNOT_STAMP:
                typeName = "Stamp";
                break;
            case WINDPDF_ANNOT_CARET:
                typeName = "Caret";
                break;
            case WINDPDF_ANNOT_INK:
                typeName = "Pencil";
                break;
            case WINDPDF_ANNOT_POPUP:
                typeName = "Popup";
                break;
            case WINDPDF_ANNOT_FILEATTACHMENT:
                typeName = "File Attachment";
                break;
            case WINDPDF_ANNOT_SOUND:
                typeName = "Sound";
                break;
            case WINDPDF_ANNOT_MOVIE:
                typeName = "Movie";
                break;
            case WINDPDF_ANNOT_WIDGET:
                typeName = "Widget";
                break;
            case WINDPDF_ANNOT_SCREEN:
                typeName = "Screen";
                break;
            case WINDPDF_ANNOT_PRINTERMARK:
                typeName = "PrinterMark";
                break;
            case WINDPDF_ANNOT_TRAPNET:
                typeName = "TrapNet";
                break;
            case WINDPDF_ANNOT_WATERMARK:
                typeName = "Watermark";
                break;
            case WINDPDF_ANNOT_3D:
                typeName = "3D";
                break;
            case WINDPDF_ANNOT_LINE_ARROW:
                typeName = "Arrow";
                break;
            case WINDPDF_ANNOT_LINE_DIMENSION:
                typeName = "Distance Measurement";
                break;
            case WINDPDF_ANNOT_POLYGON_DIMENSION:
                typeName = "Area Measurement";
                break;
            case WINDPDF_ANNOT_POLYGON_CLOUD:
                typeName = "Cloudy";
                break;
            case WINDPDF_ANNOT_POLYLINE_DIMENSION:
                typeName = "Perimeter Measurement";
                break;
            default:
                typeName = "";
                break;
        }
        return typeName;

    }

    public PointF[] getCalloutLinePoints(int nPageHanlde) {

        // The native result must hold at least three points; only the first three are copied into
        // new PointF objects.
        PointF[] calloutPoint = new PointF[3];

        WindLibCpp.PointF[] p_list_LOC = WindLibCpp.GetCalloutLinePoints(nPageHanlde);
        calloutPoint[0] = new PointF(p_list_LOC[0].x, p_list_LOC[0].y);
        calloutPoint[1] = new PointF(p_list_LOC[1].x, p_list_LOC[1].y);
        calloutPoint[2] = new PointF(p_list_LOC[2].x, p_list_LOC[2].y);
        return calloutPoint;
    }

    public RectF getCalloutRect(int nAnnotHandle) {
        // null both for a zero handle and on native failure.
        if (nAnnotHandle == 0)
            return null;

        try {
            WindLibCpp.RectangleF rF = WindLibCpp.GetCalloutRect(nAnnotHandle);
            RectF rcCallout = new RectF(rF.left, rF.top, rF.right, rF.bottom);
            return rcCallout;
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return null;
    }

    public int getCharIndexAtPos(int nDocHandle, int nPageNumber, float x, float y, float tolerance) {

        return 0;
    }

    public int getCheckInit() {
        // 2 until a license check or setCheckInit has run.
        return checkInit;
    }

    public String getDeviceUUID(Context ctx) {
        UUID uuid = null;
        // ctx must be an Activity, since the cast throws otherwise; the id is stored in that
        // activity's private preferences under "DeviceId".
        SharedPreferences preferences = ((Activity) ctx).getPreferences(Context.MODE_PRIVATE);
        String id = preferences.getString("DeviceId", null);
        // A stored id is reused, so repeated calls return the same value without reading the
        // system ids again.
        if (id != null) {
            uuid = UUID.fromString(id);
        } else {
            final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // The ANDROID_ID is hashed into a name-based UUID unless it equals this one fixed
                // value; then the telephony device id is hashed instead, and if that is null a
                // random UUID is made.
                if (!"9774d56d682e549c".equals(androidId)) {
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
                } else {
                    final String deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes()) : UUID.randomUUID();
                }
            } catch (Exception e) {
                // Any failure during this lookup, for example a null ANDROID_ID or a denied
                // telephony call, is rethrown unchecked to the caller.
                throw new RuntimeException(e);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DeviceId", uuid.toString());
            // commit writes synchronously, so the new id is stored before the method returns.
            editor.commit();
        }
        return uuid.toString();
    }

    public int getDimensionUnit(String sUnitName) {
        // Matching is exact and case-sensitive: "mm" gives WINDPDF_USERUNIT_MM, while "MM" or
        // "xyz" fall through to 0. A null name throws.
        int nUnit = 0;
        if (sUnitName.equals("in")) {
            nUnit = WINDPDF_USERUNIT_IN;
        } else if (sUnitName.equals("pt")) {
            nUnit = WINDPDF_USERUNIT_PT;
        } else if (sUnitName.equals("cm")) {
            nUnit = WINDPDF_USERUNIT_CM;
        } else if (sUnitName.equals("mm")) {
            nUnit = WINDPDF_USERUNIT_MM;
        } else if (sUnitName.equals("p")) {
            nUnit = WINDPDF_USERUNIT_P;
        } else if (sUnitName.equals("ft")) {
            nUnit = WINDPDF_USERUNIT_FT;
        } else if (sUnitName.equals("yd")) {
            nUnit = WINDPDF_USERUNIT_YD;
        } else if (sUnitName.equals("mi")) {
            nUnit = WINDPDF_USERUNIT_MI;
        } else if (sUnitName.equals("m")) {
            nUnit = WINDPDF_USERUNIT_M;
        } else if (sUnitName.equals("km")) {
            nUnit = WINDPDF_USERUNIT_KM;
        } else if (sUnitName.equals("custom")) {
            nUnit = WINDPDF_USERUNIT_CUSTOM;
        }

        return nUnit;
    }

    public String getDimensionUnits(int nAnnotHandle) {

        // The unit text is returned as the native engine reports it.
        return WindLibCpp.GetDimensionUnits(nAnnotHandle);
    }

    public int getEncryptAlgorithm(int nDocHandle) {
        if(nDocHandle == 0)
            return GET_DOCHANDLE_FAILED;

        try{
            // On a native exception the result is 0.
            return WindLibCpp.GetEncryptAlgorithm(nDocHandle);

        }catch(Exception ex){
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

        return 0;
    }

    public int getEncryptPasswordType(int nDocHandle) {
        if(nDocHandle == 0)
            return GET_ENCRYPT_PASSWORDTYPE_FAILED;

        try{
            // On a native exception the result is 0.
            return WindLibCpp.GetEncryptPasswordType(nDocHandle);
        }catch(Exception ex){
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public int getEncryptPermission(int nDocHandle) {
        if(nDocHandle == 0)
            return GET_DOCHANDLE_FAILED;

        try{
            // On a native exception the result is 0.
            return WindLibCpp.GetEncryptPermission(nDocHandle);
        }catch(Exception ex){
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public int getFormFieldByFormControl(int hFormControl) {

        return 0;
    }

    public int getFormFieldFlag(int hFieldHandle) {

        return 0;
    }

    public int getFormFieldHandleByIndex(int hFormHandle, int nFieldIndex) {
        // Field indices run from 0 to getFormFieldsCount minus one on a handle from
        // openDocFormFieldsHandle.
        int hFieldHandle = WindLibCpp.FormFieldByIndex(hFormHandle, nFieldIndex);

        return hFieldHandle;
    }

    public String getFormFieldName(int hFieldHandle) {

        return WindLibCpp.FormFieldGetName(hFieldHandle);
    }

    public int getFormFieldType(int hFieldHandle) {

        return WindLibCpp.FormFieldGetType(hFieldHandle);

    }

    public String getFormFieldValue(int hFieldHandle) {
        // Returns the native value text as it is.
        return WindLibCpp.FormFieldGetValue(hFieldHandle);
    }

    public String getFormFieldValueEx(int nDocHandle, String sFieldName) {
        try {
            // Opens, scans and closes the document's field set in one call, returning null when
            // the lookup throws.
            return readFormFieldValue(nDocHandle, sFieldName);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return null;

    }

    public int getFormFieldsCount(int hFormHandle) {

        // The field set handle must come from openDocFormFieldsHandle and still be open.
        return WindLibCpp.FormFieldsCount(hFormHandle);
    }

    public int getFreetextFontColor(int nPageHandle, int nAnnotIndex) {

        // Free text font getters take a page handle and an annotation index, like the reply
        // getters.
        return WindLibCpp.GetFreetextFontColor(nPageHandle, nAnnotIndex);
    }


    public int getFreetextFontSize(int nPageHandle, int nAnnotIndex) {

        return WindLibCpp.GetFreetextFontSize(nPageHandle, nAnnotIndex);
    }

    public String getImageResourceFolder() {

        // Fixed folder path string; it does not depend on screen density.
        return "res/drawable-xxhdpi-v4/";
    }

    public boolean getIsShowWatermark() {
        return WindLibCpp.GetIsShowWatermark();
    }

    public int getIwalpha() {
        return iwAlpha;
    }

    public String getIwpath() {
        return iwPath;
    }

    public int getIwposition() {
        return iwPosition;
    }

    public int getIwrotate() {
        return iwRotate;
    }

    public int getIwx() {
        return iwX;
    }

    public int getIwy() {
        return iwY;
    }

    public int getIwzoom() {
        return iwZoom;
    }

    public int getLang() {
        return lang;
    }

    public String getLibraryVersion() {
        return libraryVersion;
    }

    public PointF[] getLinePoints(int nPageHanlde) {
        PointF[] linePoint = new PointF[2];

        // The native result must hold at least two points; only the first two are copied.
        WindLibCpp.PointF[] p_list_LOC = WindLibCpp.GetLinePoints(nPageHanlde);
        linePoint[0] = new PointF(p_list_LOC[0].x, p_list_LOC[0].y);
        linePoint[1] = new PointF(p_list_LOC[1].x, p_list_LOC[1].y);
        return linePoint;
    }

    public String getMetaData(int nDocHandle) {
        if (nDocHandle == 0) return null;
        // A zero handle gives null; otherwise the native call gets an empty key.
        return WindLibCpp.GetMetaData(nDocHandle, "");

    }

    public int getPDFFileType(String sFilePath) {

        // The file type is read from the path with an empty password.
        return WindLibCpp.GetPDFFileType(sFilePath, "");
    }

    public int getPageCounts(int nDocHandle) {
        return countPages(nDocHandle);
    }

    //No Function
    public int getPageFormControlAtPos(int nPageHandle, int nPageNumber, float x, float y) {

        return 0;
    }

    public int getPageFormControlAtPosEx(int nDocHandle, int nPageNumber, float x, float y) {
        int hFormHandle = 0;
        int nFormIndex = 0;
        try {
            // The field set is opened only to check that the document has fields, and the finally
            // block closes it on every path.
            hFormHandle = openDocFormFieldsHandle(nDocHandle);
            int nFieldCount = getFormFieldsCount(hFormHandle);
            // A document without fields returns 0 without any position lookup.
            if (nFieldCount != 0) {
                nFormIndex = getPageFormControlAtPos(hFormHandle, nPageNumber, x, y);
            }

        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        } finally {
            if (hFormHandle != 0) {
                closeDocFormFieldsHandle(hFormHandle);
            }
        }

        return nFormIndex;
    }

    public int getPageRotation(int nPageHandle) {
        // Returns the native rotation value for the page as it is.
        return WindLibCpp.GetRotate(nPageHandle);
    }

    public byte[] getPopupObjStr(int nAnnotHandle) {
        // Raw popup bytes from the native engine, returned without parsing.
        byte[] objStream = WindLibCpp.GetPopupObjStr(nAnnotHandle);
        return objStream;
    }

    public int getSignatureCount(int nDocHandle) {
        return countSignatures(nDocHandle);
    }

    public String getTextFieldValue(int nAnnotHandle) {
        // null for a zero handle, empty string on a native exception.
        if (nAnnotHandle == 0)
            return null;
        try {
            return WindLibCpp.GetTextFieldValue(nAnnotHandle);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return "";
    }

    public int getTwalpha() {
        return twAlpha;
    }

    public int getTwbordercolor() {
        return twBorderColor;
    }

    public int getTwborderthickness() {
        return twBorderThickness;
    }

    public int getTwfillcolor() {
        return twFillColor;
    }

    public String getTwfont() {
        return twFont;
    }

    public int getTwfontsize() {
        return twFontSize;
    }

    public int getTwposition() {
        return twPosition;
    }

    public int getTwrotate() {
        return twRotate;
    }

    public String getTwtext() {
        return twText;
    }

    public int getTwx() {
        return twX;
    }

    public int getTwy() {
        return twY;
    }

    public int getTwzoom() {
        return twZoom;
    }

    public String getUser() {
        return user;
    }

    public String getValidateXML(String[] listsParsing) {

        return buildValidateXML(listsParsing);
    }

    public PointF[] getVerticesPoints(int handle, int nAnnotIndex) {

        // The array length comes from the native result, so a polygon with n vertices gives n
        // PointF entries.
        WindLibCpp.PointF[] poly_list_LOC = WindLibCpp.GetVerticePoints(handle, nAnnotIndex);

        PointF[] polyPoint = new PointF[poly_list_LOC.length];
        for (int i = 0; i < polyPoint.length; i++) {
            polyPoint[i] = new PointF(poly_list_LOC[i].x, poly_list_LOC[i].y);
        }

        return polyPoint;
    }

    public int getWidgetType(int hFieldHandle) {
        if (hFieldHandle == 0)
            return WINDPDF_WIDGET_TYPE_PUSHBUTTON;

        try {
            // Returns the native widget type; when the native call throws, the fallback below
            // gives WINDPDF_WIDGET_TYPE_NOT_WIDGET.
            return WindLibCpp.WidgetGetType(hFieldHandle);

        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return WINDPDF_WIDGET_TYPE_NOT_WIDGET;
    }

    public int importFDF(int nDocHandle, String sFilePath) {
        // Returns the native import status unchanged.
        return WindLibCpp.ImportFDF(nDocHandle, sFilePath);
    }

    public void initLicenseKey(Context ctx, String sValue) {
        // Stores the key and runs the native license check, leaving its result in checkInit.
        applyLicenseKey(ctx, sValue);
    }

    public void insertNewPageWithImage(String sImageFilePath, int nPageHandle, PointF pageSize, String sPaperSize, String sOrientation) {
        // A null pageSize is sent as a width and height of 0, leaving the size to the paper size
        // and orientation strings.
        WindLibCpp.InsertImagePage(nPageHandle, sImageFilePath, pageSize == null ? 0 : pageSize.x, pageSize == null ? 0 : pageSize.y, sPaperSize, sOrientation);
    }

    public boolean isEncryptDocument(int nDocHandle) {
        if (nDocHandle == 0) return false;

        boolean ret;
        try {
            // A zero handle and a native exception both read as "not encrypted".
            ret = WindLibCpp.IsEncryptDocument(nDocHandle);
            return ret;
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }
    }

    public int isSignedBySignatureIndex(int nDocHandle, int nAnnotIndex) {
        // Returns the native signed status as it is.
        return checkSignedBySignature(nDocHandle, nAnnotIndex);
    }

    public boolean isTwbold() {
        return twBold;
    }

    public boolean isTwitalic() {
        return twItalic;
    }

    public boolean mergeFiles(ArrayList listsFile, String sFilePath) {
        // The target document is created before the inputs are checked, and the null-argument
        // exits below return without closing it.
        int newPDFDocumentHandle = createDocument();
        boolean result = false;

        if (listsFile != null) {
            if (sFilePath != null) {
                try {
                    for (int i = 0; i < listsFile.size(); i++) {
                        // Elements are cast to String, so a non-String entry throws and the catch
                        // returns false.
                        String strTmp = (String) listsFile.get(i);
                        // Empty paths are skipped; if every path is empty, result stays false and
                        // nothing is saved.
                        if (strTmp.isEmpty()) {
                            continue;
                        }
                        // Each source is opened with an empty password, appended, and closed at
                        // once, so only one source is open at a time.
                        int nPDFFileHandle = openPDFDocHandle(strTmp, "");
                        result = appendPage(newPDFDocumentHandle, nPDFFileHandle, -1, -1, -1);
                        closePDFDocHandle(nPDFFileHandle);
                        // The first failed append stops the loop, and the save below is skipped.
                        if (!result) {
                            break;
                        }
                    }
                    if (result)
                        result = saveAsPDFDocument(newPDFDocumentHandle, sFilePath);

                    closePDFDocHandle(newPDFDocumentHandle);
                } catch (Exception e) {
                    // On any exception the target document is closed and false is returned; the
                    // source closes in the loop are not repeated here.
                    closePDFDocHandle(newPDFDocumentHandle);
                    return false;
                }

                return result;
            }
        }
        return false;
    }

    public boolean mergePDFFiles(String[] sFilePath, String sOutFilePath) {
        // The array is copied into a modifiable list before merging; arrays with fewer than two
        // entries never reach mergeFiles.
        return hasMultipleFiles(sFilePath, sOutFilePath) && mergeFiles(new ArrayList(Arrays.asList(sFilePath)), sOutFilePath);
    }

    public int openDocFormFieldsHandle(int nDocHandle) {

        // The returned handle must be released with closeDocFormFieldsHandle.
        return WindLibCpp.FormFieldsOpen(nDocHandle);
    }

    public int openPDFDocHandle(String sPDFFile, String sPassword) throws invalidLicenseException, passwordException {

        try {
            // Callers must check for 0: only password and license errors are thrown, and every
            // other failure is logged and returned as 0.
            int nDocHandle = WindLibCpp.DocLoad(sPDFFile, sPassword);
            return nDocHandle;
        } catch (passwordException e) {
            // The caught exception is replaced by a new instance that carries only its message.
            throw new passwordException(e.getMessage());
        } catch (invalidLicenseException e) {
            throw new invalidLicenseException(e.getMessage());
        } catch (Exception ex) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }


    public void releaseFileReadHandle(int nPageHandle) {

    }


    public void releaseFormFillEnvHandle(int nPageHandle) {

    }

    public boolean removeAllPageAnnot(int nDocHandle, int nAnnotIndex) {
        // A zero document handle counts as success, since there is nothing to remove.
        if (nDocHandle == 0)
            return true;

        boolean ret = true;
        // The page count is read again on every pass of the loop.
        for (int i = 0; i < countPages(nDocHandle); i++) {
            int hPage = GetPDFPage(nDocHandle, i);
            // &= on booleans does not short-circuit, so every page is cleared even after one
            // fails, and one failed page makes the result false.
            ret &= clearPageAnnots(hPage);
            // Each page is closed right after it is cleared, so no page handle stays open across
            // the loop.
            ClosePDFPage(hPage);
        }
        return ret;
    }

    public boolean removeAnnot(int nPageHandle, int annotHandle) {
        // Delegates to deleteAnnot: a zero page handle gives false, and a zero native status
        // counts as success.
        return deleteAnnot(nPageHandle, annotHandle);
    }

    public boolean removeCurrentPageAnnot(int nPageHandle) {
        int annotCnt = getAnnotCount(nPageHandle);
        // false only when the page has no annotations; the results of the individual deletes below
        // are not checked.
        if(annotCnt == 0) return false;

        // Same reverse order as clearPageAnnots, so that deleting does not shift indices still to
        // be visited.
        for(int i = annotCnt-1; i >= 0; i--) {
            int hAnnot = GetAnnotHandle(nPageHandle, i);

            if(hAnnot != 0) {
                removeAnnot(nPageHandle, hAnnot);
            }
        }
        return true;

    }

    /**
     * 특정 PDF Page에 존재하는 주석을 삭제하는 함수
     *
     * @param nPageHandle PDF Page Handle
     * @return 성공적으로 모든 주석이 삭제되었다면 true, 하나라도 실패하였다면 false를 반환
     */
    public boolean removePageAnnot(int nPageHandle) {
        return clearPageAnnots(nPageHandle);
    }

    public boolean saveAsPDFDocument(int newPDFDocumentHandle, String sFilePath) {
        // Uses the incremental flag, which sends the save to DocSaveAs.
        return saveDocument(newPDFDocumentHandle, sFilePath, SAVEFLAG_INCREMENTAL);

    }

    public boolean saveAsPDFDocumentNoOriginal(int newPDFDocumentHandle, String sFilePath) {
        // Uses the no-original flag, which sends the save to DocSaveAsEx.
        return saveDocument(newPDFDocumentHandle, sFilePath, SAVEFLAG_NOORIGINAL);
    }

    public boolean saveValidateXML(String sfile, String sOutfile, String sExcelFile) {
        return validateXmlFile(sfile, sOutfile, sExcelFile);
    }

    public boolean saveWithStreaming(int nDocHandle, String sFilePath, int nFlags, WindPDFWStreaming watcher) {
        int nResult = 0;
        try {
            // The watcher is wrapped in the native streaming type that DocSaveWithStream expects.
            WindLibCpp.CPDFWriteStreaming stream = new WindLibCpp().new CPDFWriteStreaming(watcher);
            nResult = WindLibCpp.DocSaveWithStream(nDocHandle, sFilePath, nFlags, stream);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
            return false;
        }
        // A zero status from the streaming save counts as success.
        if (nResult == 0) return true;
        else return false;

    }

    public boolean selectRadioButton(int nPageHandle, int nAnnotHandle) {
        if (nAnnotHandle == 0) return false;
        int ret = 0;

        try {
            // A zero native status is reported as true.
            ret = WindLibCpp.SelectRadioButton(nPageHandle, nAnnotHandle);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        if (ret == 0) return true;
        else return false;
    }

    public void setAnnotAuthor(int nPageHandle, int annotHandle, String sAuthor) {
        // A zero annotation handle is ignored; native errors are only logged.
        if (annotHandle == 0)
            return;
        try {
            WindLibCpp.AnnotSetAuthor(nPageHandle, annotHandle, sAuthor);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
    }

    public void setAnnotContents(int nPageHandle, int annotHandle, String sContents) {

        try {
            WindLibCpp.AnnotSetContents(nPageHandle, annotHandle, sContents);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }

    }

    public int setAnnotLinePoint(int nAnnotHandle, int nPointCount, int[] nIntParam, float[] pointValues) {
        try {
            // Returns the native status, or 0 when the call throws.
            return WindLibCpp.SetInkList(nAnnotHandle, nPointCount, nIntParam, pointValues);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return 0;
    }

    public void setAnnotLock(int annotHandle, boolean bLock) {
        // Passed straight to the native engine with no handle check.
        WindLibCpp.SetAnnotLock(annotHandle, bLock);
    }

    public void setAnnotNoView(int annotHandle, boolean bNoView) {
        WindLibCpp.SetAnnotNoView(annotHandle, bNoView);
    }

    public void setAnnotPointRect(int nPageHandle, int nAnnotIndex, RectF pointF, int nRotate) {
        if (nPageHandle == 0) return;

        try {
            WindLibCpp.PointF pos = new WindLibCpp().new PointF();
            // Only the centre of the rectangle is sent: RectF(10, 20, 30, 60) gives the point (20,
            // 40).
            pos.x = pointF.centerX();
            pos.y = pointF.centerY();
            WindLibCpp.AnnotSetPointRect(nPageHandle, nAnnotIndex, pos, nRotate);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
    }

    public void setAnnotReplyContents(int nPageHandle, int nAnnotIndex, String sReplyContents) {

        // Takes a page handle and an annotation index, like the reply getters.
        WindLibCpp.AnnotSetReplyContents(nPageHandle, nAnnotIndex, sReplyContents);
    }

    public void setCalloutRect(int nPageHandle, int nAnnotIndex, PointF arrowPoint, RectF rectPoint) {
        try {

            // The arrow point and the text box are both copied into native types before one
            // combined native update.
            WindLibCpp.PointF ptStart = new WindLibCpp().new PointF();
            ptStart.x = arrowPoint.x;
            ptStart.y = arrowPoint.y;
            WindLibCpp.RectangleF rect = new WindLibCpp().new RectangleF();
            rect.left = rectPoint.left;
            rect.top = rectPoint.top;
            rect.right = rectPoint.right;
            rect.bottom = rectPoint.bottom;

            WindLibCpp.SetCalloutRect(nPageHandle, nAnnotIndex, ptStart, rect);


        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
    }

    public void setCheckInit(int nResult) {
        // Overwrites the license result that getCheckInit reports.
        checkInit = nResult;

    }

    public void setDimensionContents(int nPageHandle, int nAnnotIndex, PointF[] linePoints, String str) {

        // Points are packed as x, y pairs; unlike SetVerticesPoints, the native call gets the
        // float count, so 2 points give 4.
        float DPoints[] = new float[linePoints.length * 2];

        for (int i = 0; i < linePoints.length; i++) {
            DPoints[i * 2] = linePoints[i].x;
            DPoints[i * 2 + 1] = linePoints[i].y;
        }

        WindLibCpp.SetDimensionContents(nPageHandle, nAnnotIndex, DPoints, linePoints.length * 2, str);

    }

    public boolean setFormFieldValue(int hFieldHandle, int nPageNumber, String sValue) {

        // A zero native status means the value was set.
        return WindLibCpp.FormFieldSetValue(hFieldHandle, sValue) == 0;
    }

    public boolean setFormFieldValueEx(int nDocHandle, int nPageNumber, String sFieldName, String sSetValue) {
        try {
            // A field name that is not found and native exceptions are logged and reported as
            // false.
            return setNamedFormFieldValue(nDocHandle, nPageNumber, sFieldName, sSetValue);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
        return false;
    }

    public void setFreetextContents(int nPageHandle, int nAnnotIndex, String sText) {

        // Free text setters take a page handle and an annotation index, with the draw type
        // forwarded unchanged.
        WindLibCpp.SetFreetextContents(nPageHandle, nAnnotIndex, sText);
    }

    public void setFreetextFontColor(int nPageHandle, int nAnnotIndex, int nColor, int nDrawType) {

        WindLibCpp.SetFreetextFontColor(nPageHandle, nAnnotIndex, nColor, nDrawType);
    }

    public void setFreetextFontSize(int nPageHandle, int nAnnotIndex, int nSize, int nDrawType) {
        WindLibCpp.SetFreetextFontSize(nPageHandle, nAnnotIndex, nSize, nDrawType);
    }

    public void setIwalpha(int iwAlpha) {
        // Image watermark setters only store the value in memory; no native call is made.
        this.iwAlpha = iwAlpha;
    }

    public void setIwpath(String iwPath) {
        this.iwPath = iwPath;
    }

    public void setIwposition(int iwPosition) {
        this.iwPosition = iwPosition;
    }

    public void setIwrotate(int iwRotate) {
        this.iwRotate = iwRotate;
    }

    public void setIwx(int iwX) {
        this.iwX = iwX;
    }

    public void setIwy(int iwY) {
        this.iwY = iwY;
    }

    public void setIwzoom(int iwZoom) {
        this.iwZoom = iwZoom;
    }

    public void setLang(int nLangType) {
        this.lang = nLangType;
    }

    public int setLinePoints(int nAnnotHandle, PointF[] linePoints) {
        // Only the first two points are read, packed as x0, y0, x1, y1.
        float points[] = new float[4];
        points[0] = linePoints[0].x;
        points[1] = linePoints[0].y;
        points[2] = linePoints[1].x;
        points[3] = linePoints[1].y;
        try {
            // Returns the native status, or 0 when the call throws.
            return WindLibCpp.SetLinePoints(nAnnotHandle, points);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        return 0;
    }

    public int setMetaData(int nDocHandle, String sKey, String sValue) {
        // Returns the native status unchanged.
        return writeMetaData(nDocHandle, sKey, sValue);

    }

    public void setReaderView(WindPDFView wView) {

    }

    public void setTextfiledValue(int nPageHandle, int nAnnotIndex, String strFormValue) {
        if (nAnnotIndex == 0)
            return;

        try {
            // Native errors are only logged.
            WindLibCpp.SetTextfiledValue(nPageHandle, nAnnotIndex, strFormValue);
        } catch (Exception ex) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(ex));
        }
    }

    public void setTwalpha(int twAlpha) {
        // Text watermark setters only store the value in memory; no native call is made.
        this.twAlpha = twAlpha;
    }

    public void setTwbold(boolean twBold) {
        this.twBold = twBold;
    }

    public void setTwbordercolor(int twBorderColor) {
        this.twBorderColor = twBorderColor;
    }

    public void setTwborderthickness(int twBorderThickness) {
        this.twBorderThickness = twBorderThickness;
    }

    public void setTwfillcolor(int twFillColor) {
        this.twFillColor = twFillColor;
    }

    public void setTwfont(String twFont) {
        this.twFont = twFont;
    }

    public void setTwfontsize(int twFontSize) {
        this.twFontSize = twFontSize;
    }

    public void setTwitalic(boolean twItalic) {
        this.twItalic = twItalic;
    }

    public void setTwposition(int twPosition) {
        this.twPosition = twPosition;
    }

    public void setTwrotate(int twRotate) {
        this.twRotate = twRotate;
    }

    public void setTwtext(String twText) {
        this.twText = twText;
    }

    public void setTwx(int twX) {
        this.twX = twX;
    }

    public void setTwy(int twY) {
        this.twY = twY;
    }

    public void setTwzoom(int twZoom) {
        this.twZoom = twZoom;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean signDocumentToFile(String sFilePath, String sOutFilePath, int nPageNumber, RectF rectF, WindPDFSignature signature) {
        // Public entry point for signFile's open, sign, save and close sequence.
        return signFile(sFilePath, sOutFilePath, nPageNumber, rectF, signature);
    }

    public boolean spiltPage(String fullPath, String srcPdfPath, int nStartPage, int nEndPage) throws invalidLicenseException, passwordException {

        boolean result = false;
        // The target is created and the source opened before the try, so a password or license
        // error from opening the source reaches the caller.
        int hDocument = createDocument();
        int nSrcHanldle = openPDFDocHandle(srcPdfPath, "");
        try {

            // Pages nStartPage to nEndPage are appended at insert index 1; a false result is
            // thrown so that the save is skipped.
            result = appendPage(hDocument, nSrcHanldle, nStartPage, nEndPage, 1);
            if (!result)
                throw new Exception("appendPage Failed.");

            result = saveAsPDFDocument(hDocument, fullPath);

        } catch (Exception e) {
            // failure leaves result as it is; both handles are closed below
        } finally {
            // The finally block closes both handles whether the append and save succeeded or not.
            closePDFDocHandle(nSrcHanldle);
            closePDFDocHandle(hDocument);
        }

        return result;
    }

    public boolean splitRangePage(String fullPath, String srcPdfPath, String sPageRange) throws invalidLicenseException, passwordException {

        boolean result;

        // Same flow as spiltPage, with the pages chosen by a range string instead of start and end
        // numbers.
        int hDocument = createDocument();

        int nSrcHanldle = openPDFDocHandle(srcPdfPath, "");

        // The range string is passed to the native engine unchanged, with insert index 1.
        result = appendRangePage(hDocument, nSrcHanldle, sPageRange, 1);
        saveAsPDFDocument(hDocument, fullPath);

        closePDFDocHandle(hDocument);
        closePDFDocHandle(nSrcHanldle);

        return result;
    }

    public boolean toggleCheckbox(int nPageHandle, int nAnnotIndex) {
        // A zero native status means the checkbox changed state.
        if (nAnnotIndex == 0) return false;
        int ret = 0;
        try {
            ret = WindLibCpp.ToggleCheckbox(nPageHandle, nAnnotIndex);
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
        }
        if (ret == 0) return true;
        else return false;
    }

    public boolean unRegistedUserLicense(Context ctx) {
        // A "U" request with the placeholder device id "test" comes first; a true answer means the
        // license has no user limit, so a message is shown and false is returned.
        if (requestLicense("U", "test", licenseKey)) {
            Toast.makeText(ctx, "사용자 제한이 없는 라이선스입니다.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Otherwise a "D" request with this device's UUID is sent, which needs an Activity
            // context for getDeviceUUID.
            if (requestLicense("D", getDeviceUUID(ctx), licenseKey)) {
                SharedPreferences preferences = ((Activity) ctx).getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // On success the "Registered" entry is removed from the activity's private
                // preferences before true is returned.
                editor.remove("Registered");
                editor.commit();
                return true;
            }
        }
        return false;
    }

    public boolean verifySign(int nDocHandle, int nAnnotIndex, WindPDFSignature signature, WindPDFTimeStamp timeStamp) {
        // Passes the signature and time stamp objects to verifySignature; true only for a zero
        // native status.
        return verifySignature(nDocHandle, nAnnotIndex, signature, timeStamp);
    }


}
