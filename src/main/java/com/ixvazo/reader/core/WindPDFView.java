package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.common.colorpicker.ColorPickerDialog;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.pagelist.PageListAdapter;
import com.ixvazo.reader.core.pagelist.PageListView;
import com.ixvazo.reader.core.view.PageAdapter;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.outline.treeview.TreeStateManager;
import com.ixvazo.reader.search.SearchAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WindPDFView extends RelativeLayout
{
    /**
     * This is a raw HashSet, so it has no iteration order, and adding an element already present
     * leaves the size unchanged.
     */
    public Set m_selected = new HashSet();
    public TreeStateManager m_manager = null;
    public TextView m_pageNumberView = null;

    private final int code90000 = 90000;
    private final int code90001 = 90001;
    private final int code90002 = 90002;
    private final int code90003 = 90003;
    private final int code90004 = 90004;
    private final int code90005 = 90005;
    private final int code90006 = 90006;
    private final int code90007 = 90007;
    private final int code90008 = 90008;
    private final int code90045 = 90045;

    private final int code90010 = 90010;
    private final int code90011 = 90011;
    private final int code90012 = 90012;

    private final int code90019 = 90019;
    private final int code90020 = 90020;
    private final int code90030 = 90030;

    private final int code90041 = 90041;
    private final int code90042 = 90042;
    private final int code90043 = 90043;
    private final int code90044 = 90044;

    private final int code90046 = 90046;
    private final int code90047 = 90047;
    private final int code90048 = 90048;
    private final int code90049 = 90049;
    private final int code90050 = 90050;
    private final int code90051 = 90051;

    private final int code90055 = 90055;
    private final int code90056 = 90056;
    private final int code90057 = 90057;
    private final int code90058 = 90058;
    private final int code90059 = 90059;
    private final int code90060 = 90060;
    private final int code90061 = 90061;
    private final int code90062 = 90062;
    private final int code90063 = 90063;

    private final int code3006 = 3006;
    private final int code3007 = 3007;
    private final int code3008 = 3008;
    private final int code3009 = 3009;
    private final int code3010 = 3010;

    private final int code5000 = 5000;
    private final int code5001 = 5001;
    private final int code5002 = 5002;
    private final int code5003 = 5003;
    private final int code5004 = 5004;
    private final int code5005 = 5005;
    private final int code5006 = 5006;
    private final int code5007 = 5007;
    private final int code5008 = 5008;
    private final int code5009 = 5009;
    private final int code5010 = 5010;
    private final int code5011 = 5011;
    private final int code5012 = 5012;
    private final int code5013 = 5013;
    private final int code5015 = 5015;
    private final int code5016 = 5016;
    private final int code5017 = 5017;
    private final int code5020 = 5020;
    private final int code5021 = 5021;
    private final int code5023 = 5023;
    private final int code5024 = 5024;
    private final int code5025 = 5025;
    private final int code5027 = 5027;
    private final int code5029 = 5029;

    private final int code5039 = 5039;
    private final int code5040 = 5040;
    private final int code5041 = 5041;
    private final int code5043 = 5043;

    private final int code5044 = 5044;
    private final int code5045 = 5045;
    private final int code5046 = 5046;
    private final int code5047 = 5047;
    private final int code5048 = 5048;
    private final int code5049 = 5049;
    private final int code5050 = 5050;
    private final int code5051 = 5051;
    private final int code5052 = 5052;
    private final int code5055 = 5055;
    private final int code5056 = 5056;
    private final int code5057 = 5057;

    private final int code8 = 8;

    private ViewMode displayMode = ViewMode.DEFAULT;

    private int m_currentPageIndex = 0;

    private Typeface typeface = null;

    private RelativeLayout rootView = null;

    private WindPDFDocument document = null;

    private WindPDFOutFunc m_core = null;

    private Context context = null;

    private WindPDFView parentView = null;

    public ReaderInterface m_readerView = null;

    private PDFDocument m_pPDFDoc = null;

    private String savedPath = null;
    private String filePath = null;
    private boolean encrypted;
    private EditText passwordField;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    private EditText findInput;
    private AlertDialog confirmDialog;
    private Animation fadeAnimation;
    private String currentTitle;
    private AlertDialog.Builder dialogBuilder;
    private int encryptPasswordType;
    private Spinner viewToolSpinner = null;

    private TextView pageCountLabel;

    private String documentPassword = null;

    /**
     * These fields are static, so one instance is shared by every WindPDFView in the process and
     * the most recent assignment wins. The held view also keeps its Context reachable for as long
     * as the field refers to it.
     */
    public static EditText contentText;
    public static TextView replyText;
    /**
     * Tool identifiers run from 0 through 26 with no 8, and 99 is shared by the form-field tools
     * below.
     */
    public static final int WINDPDF_VIEW_TOOL_HAND = 0;
    public static final int WINDPDF_VIEW_TOOL_PEN = 1;
    public static final int WINDPDF_VIEW_TOOL_PEN_HIGHLIGHT = 2;
    public static final int WINDPDF_VIEW_TOOL_PSIANNOT = 3;
    public static final int WINDPDF_VIEW_TOOL_NOTE = 4;
    public static final int WINDPDF_VIEW_TOOL_HIGHLIGHT = 5;
    public static final int WINDPDF_VIEW_TOOL_UNDERLINE = 6;
    public static final int WINDPDF_VIEW_TOOL_STRIKEOUT = 7;
    public static final int WINDPDF_VIEW_TOOL_ANNOTMOVE = 9;
    public static final int WINDPDF_VIEW_TOOL_ANNOTDELETE = 10;
    public static final int WINDPDF_VIEW_TOOL_SQUARE = 11;
    public static final int WINDPDF_VIEW_TOOL_CIRCLE = 12;
    public static final int WINDPDF_VIEW_TOOL_FILEATTACHMENT = 13;
    public static final int WINDPDF_VIEW_TOOL_LINE = 14;
    public static final int WINDPDF_VIEW_TOOL_ARROW = 15;
    public static final int WINDPDF_VIEW_TOOL_POLYGON = 16;
    public static final int WINDPDF_VIEW_TOOL_POLYLINE = 17;
    public static final int WINDPDF_VIEW_TOOL_CLOUD = 18;
    public static final int WINDPDF_VIEW_TOOL_LINE_DIMENSION = 19;
    public static final int WINDPDF_VIEW_TOOL_POLYGON_DIMENSION = 20;
    public static final int WINDPDF_VIEW_TOOL_POLYLINE_DIMENSION = 21;
    public static final int WINDPDF_VIEW_TOOL_FREETEXT = 22;
    public static final int WINDPDF_VIEW_TOOL_FREETEXT_CALLOUT = 23;
    public static final int WINDPDF_VIEW_TOOL_TEXTCOPY = 24;
    public static final int WINDPDF_VIEW_TOOL_SNAPSHOT = 25;
    public static final int WINDPDF_VIEW_TOOL_IMAGESTAMP = 26;
    /**
     * These three tools share the value 99, so a comparison or switch case on any one of them also
     * matches the other two.
     */
    public static final int WINDPDF_VIEW_TOOL_RADIOBUTTON = 99;
    public static final int WINDPDF_VIEW_TOOL_CHECKBOX = 99;
    public static final int WINDPDF_VIEW_TOOL_TEXTFIELD = 99;

    /**
     * Image type codes start at 1, so 0 is not one of them.
     */
    public static final int TS_IMAGE_TYPE_BMP = 1;
    public static final int TS_IMAGE_TYPE_JPG = 2;
    public static final int TS_IMAGE_TYPE_PNG = 3;

    static String pathSeparator = "/";
    /**
     * This is evaluated once per instance, before the constructor body runs. It always ends with
     * "/", so a file name can be appended directly.
     */
    private String externalStoragePath = ""
            + Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/";
    private String excludedFolder = null;

    private boolean tabBarVisible = false;
    private int timeoutMs = 1500;
    private int penColor = Color.BLUE;
    private int penOpacity = 100;
    private int colorYellow = Color.YELLOW;
    private int marginA = 50;
    /**
     * This is fully opaque orange: alpha 0xff, red 0xff (255), green 0x7f (127), blue 0x00.
     */
    private int colorOrange = Color.argb(0xff, 0xff, 0x7f, 0x00);

    private int thresholdB = 100;

    private int colorRed = Color.RED;

    private int thresholdC = 100;

    private int colorBlueAlt = Color.BLUE;

    private int thresholdD = 100;

    private int lineWidth = 2;
    private int colorYellowAlt = Color.YELLOW;
    private int colorRedAlt = Color.RED;

    private int layoutLeft = 0;
    private int layoutTop = 0;
    private int layoutRight = 0;
    private int layoutBottom = 0;

    private String[] itemNames_value;
    private String[] entryNames_value;

    public RectF m_insertImageRect;

    private boolean hasSelection = false;

    private boolean m_bShowTab = false;

    private boolean contentsVisible = false;

    public RelativeLayout m_contentsView = null;

    private LinearLayout topLayout = null;
    private RelativeLayout contentsHeader = null;

    private RelativeLayout bookmarkPagerLayout = null;
    private RelativeLayout selectAllLayout = null;
    private RelativeLayout deleteLayout = null;
    private RelativeLayout backLayout = null;
    private TextView selectAllText = null;
    private ImageButton selectAllButton = null;
    private ImageButton deleteButton = null;
    private ImageButton closeButton = null;
    private RelativeLayout toolbarLayout = null;
    private LinearLayout undoBt = null;
    private LinearLayout redoBt = null;
    private LinearLayout rotateBt = null;

    private ListView thumbnailList = null;
    private ListView bookmarkList = null;
    private PageListAdapter pageListAdapter = null;
    private SearchAdapter searchAdapter = null;
    private ArrayList listItems = new ArrayList();

    boolean bookmarkEditMode = false;

    boolean bookmarkSelected = false;

    boolean bookmarkAllSelected = false;
    boolean navigationBarShown = false;

    private boolean pageListVisible = false;

    private boolean menuVisible = false;

    private BaseAdapter listAdapter = null;

    private ArrayList resultList = new ArrayList();

    private int searchPageIndex = 0;

    private int searchResultIndex = 0;

    private ArrayList pendingList = new ArrayList();

    private boolean findMode = false;

    private int permission = -1028;

    private boolean firstLoad = true;

    private LinkInfo currentLink = null;

    private boolean linkPressed = false;

    private boolean autoSave = true;

    private String targetPath = null;

    private boolean exportPanelVisible = false;

    private boolean searchActive = false;

    private boolean annotEditing = false;

    private boolean isPortrait = true;

    private boolean pendingRefresh = false;

    private boolean pendingReload = false;
    private boolean m_bCustomUserViewVisible;

    private ProgressBar loadingProgress = null;

    private ProgressBar searchProgress = null;

    private AsyncTask loadTask = null;

    private AsyncTask searchTask = null;

    private Thread searchThread;

    private Handler uiHandler = new ViewHandler(this);

    /**
     * This listener is created with a reference to a view whose constructor body has not run yet.
     * Its callbacks should only fire after construction has finished.
     */
    View.OnClickListener toolbarClickListener = new ToolClickListener(this);

    View.OnClickListener pageClickListener = new NavClickListener(this);

    private ArrayList pageNumbers;

    private ArrayList pageNumberStrings;

    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private LinearLayout freeTextButtonLayout;
    private LinearLayout calloutButtonLayout;
    private LinearLayout imageStampButtonLayout;
    private LinearLayout bottomBar2;
    private LinearLayout annotCheckView;
    private LinearLayout redoLayout;
    private LinearLayout undoLayout;
    private LinearLayout checkmarkLayout;
    private LinearLayout rotateLayout;
    private TextView titleTextView;
    public LinearLayout annotTabDeleteBtn;
    public TextView annotTabDeleteCheckCount;
    private ListView menuListView;
    private LinearLayout penLayout;
    private LinearLayout eraserLayout;
    private LinearLayout textLayout;
    private LinearLayout highlightLayout;
    private LinearLayout underlineLayout;
    private LinearLayout sideTabLayout;
    private LinearLayout panelLayout;
    private LinearLayout menuLayout;
    private PopupWindow popupWindow;
    private RelativeLayout tabHandle;

    private EditText searchEditText;

    View.OnClickListener navClickListener = new ActionClickListener(this);

    View.OnClickListener panelClickListener = new PanelClickListener(this);
    private String currentFile;
    private LinearLayout dialogLayout;
    private InputMethodManager inputMethodManager;

    private EditText pageRangeEdit;
    private EditText endPageEdit;
    private EditText inputEdit;

    private CheckBox optionCheck;
    private CheckBox extraOptionCheck;
    private CheckBox confirmCheck;
    private Button okButton;

    private SeekBar pageSeekBar;
    private ImageView pageIconLeft;
    private ImageView pageIconRight;

    private ImageView leftIcon;

    private RelativeLayout pageListContainer;
    private PageListView pageListView;
    private PageTaskHolder overlayHelper;
    private PageAdapter pageAdapter;

    private EditText dialogEditText;

    private RelativeLayout leftPanel;

    private RelativeLayout rightPanel;

    private RelativeLayout annotCheckBar;

    RelativeLayout contentPanel;

    private TextView settingsViewTitle;

    private AlertDialog infoDialog;

    private ColorPickerDialog colorPickerDialog;

    private File selectedFile;

    private int currentColor;

    private boolean inAuthMode;

    private String m_currentFolder = null;

    private int lastIndex = -1;


    /**
     * Field initializers, including the listeners and the handler built with this, run after super
     * returns and before this body. At that point document, m_core and context are still null.
     */
    public WindPDFView(Context context, AttributeSet attr,
                       int styleDef, WindPDFDocument doc, int left, int top, int right,
                       int bottom, int host) {
        super(context, attr, styleDef);
        // This is set here rather than at the field because the context is only available in the
        // constructor. The trailing "/" matches pathSeparator.
        excludedFolder = context.getFilesDir().getPath() + "/";
        document = doc;

        // A null doc is accepted. In that case m_pPDFDoc stays null and m_currentPageIndex stays
        // 0.
        if (document != null) {
            // m_pPDFDoc is assigned only when the document supplies a non-null PDFDocument;
            // otherwise it keeps its null default.
            if (doc.getPDFDocument() != null) {
                m_pPDFDoc = doc.getPDFDocument();
            }
            m_currentPageIndex = document.getOpenPageIndex();
        }

        rootView = this;

        m_core = WindPDFOutFunc.getInstance();
        this.context = context;

        // These hold the bounds passed to the constructor unchanged.
        this.layoutLeft = left;
        this.layoutTop = top;
        this.layoutRight = right;
        this.layoutBottom = bottom;

        // Every field above is assigned before initView(context) runs, so initView sees the
        // document, core and layout bounds rather than their defaults. isTypeface() runs only
        // after initView has returned.
        initView(context);
        isTypeface();
    }

    /**
     * This constructor has the same setup as the one above but passes no default style attribute
     * to super. A change to either body must be copied to the other.
     */
    public WindPDFView(Context context, AttributeSet attr, WindPDFDocument doc, int left, int top, int right,
                       int bottom, int host) {
        super(context, attr);
        excludedFolder = context.getFilesDir().getPath() + "/";
        document = doc;
        if (document != null) {
            if (doc.getPDFDocument() != null) {
                m_pPDFDoc = doc.getPDFDocument();
            }
            m_currentPageIndex = document.getOpenPageIndex();
        }

        rootView = this;

        m_core = WindPDFOutFunc.getInstance();
        this.context = context;

        this.layoutLeft = left;
        this.layoutTop = top;
        this.layoutRight = right;
        this.layoutBottom = bottom;

        initView(context);
        isTypeface();
    }
}
