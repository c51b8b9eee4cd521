/*
 * Hosts a PDF reader inside a RelativeLayout. A constructor stores the WindPDFDocument and the
 * bounds, and initView checks the engine state and opens the file, falling back to a password
 * dialog. initView(Context, int) then builds the page reader, the bottom navigation bar, the text
 * and image overlays and, when the tab flag is set, a sidebar that applyTabVisibility fills on
 * first use. Actions work through the document wrapper m_pPDFDoc, the engine singleton m_core and
 * the displayed page of m_readerView. Search keeps its place in the document's hit list and index,
 * and searchTerm marks an active search.
 */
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

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.common.Resource;
import com.ixvazo.reader.common.TWTextView;
import com.ixvazo.reader.common.Util;
import com.ixvazo.reader.common.file.ImageFileSelectLayout;
import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.core.view.FileManagerAdapter;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.PageViewInterface;
import com.ixvazo.reader.outline.OutlineActivityData;
import com.ixvazo.reader.outline.treeview.InMemoryTreeStateManager;
import com.ixvazo.reader.outline.treeview.TreeBuilder;
import com.ixvazo.reader.outline.treeview.TreeViewList;
import com.ixvazo.reader.search.SearchItem;
import com.ixvazo.reader.search.SearchTaskResult;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Each panel's widget fields stay null until the method that builds that panel has run: the
 * navigation bar in createNavigationBar, the sidebar in buildSidebar and the annotation bar in
 * buildAnnotCheckLayout. Code that reaches into a panel must make sure its builder ran first.
 * openPDFDocument's rebuild replaces the reader view, its adapter and the navigation bar together.
 */
public class WindPDFView extends RelativeLayout
{
    /**
     * The selection set handed to every KeyboardAwareOutlineAdapter made in buildSidebar and
     * refreshBookmarkView. The outline tab and the bookmark tab therefore work on one shared set,
     * and it outlives each adapter that is rebuilt.
     */
    public Set m_selected = new HashSet();
    /**
     * Created and filled from the document's bookmarks in buildSidebar. refreshBookmarkView reuses
     * it, so it stays null, and the bookmark tab cannot be filled, until the sidebar has been
     * built once.
     */
    public TreeStateManager m_manager = null;
    /**
     * Made by createNavigationBar, which runs again on every rebuild and after decryptDoc, so this
     * always points at the newest label. setCurrentPage tests it for null because a view whose
     * initView stopped early never gets a navigation bar.
     */
    public TextView m_pageNumberView = null;

    /**
     * Several of these numbers reappear further down as literal arguments to setId, for example
     * 90001 on the reader view, 90007 on the sidebar and 90045 on the page list container. Those
     * calls use the literals, so changing a constant here changes no view id.
     */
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

    TextSelectMode displayMode = TextSelectMode.DEFAULT;

    /**
     * The page index this view last recorded. The constructors take it from the document's open
     * page and setCurrentPage updates it. findStart, findNext and findPrev search from it, and the
     * add-page button inserts after it. It is separate from the reader view's displayed index,
     * which getCurrentPageIndex returns.
     */
    private int m_currentPageIndex = 0;

    /**
     * Null until isTypeface has found the bundled font asset and loadTypeface has run. Every
     * widget builder applies it only when it is set, so views built before that keep the default
     * font.
     */
    Typeface typeface = null;

    private RelativeLayout rootView = null;

    /**
     * The caller's document. When it is null, initView returns before making m_pPDFDoc or a reader
     * view, so the view stays empty.
     */
    WindPDFDocument document = null;

    /**
     * The engine singleton from WindPDFOutFunc.getInstance. The constructors set it before
     * initView, because initView and the dialog builders call it for dp sizes, device flags and
     * document operations.
     */
    WindPDFOutFunc m_core = null;

    private Context context = null;

    private WindPDFView parentView = null;

    /**
     * The page reader that initView(Context, int) creates as a PageReaderView. onDestoryView sets
     * it to null, and the navigation methods that test it then return without doing anything.
     */
    public ReaderInterface m_readerView = null;

    /**
     * The open document wrapper. The m_core document calls here take its handle from
     * getPDFDocHandle, and page calls take a page handle from GetPDFPage, which turns a view page
     * index into the engine's page.
     */
    PDFDocument m_pPDFDoc = null;

    /**
     * The term of the active search. findStart stores it before checking for an empty term, so an
     * empty string is stored as well. findEnd, and a forward or backward pass that runs out of
     * pages, set it back to null.
     */
    private String searchTerm = null;
    /**
     * The search input that searchDocument stores just before it starts a new search thread.
     */
    String filePath = null;
    /**
     * Whether the open document is encrypted. initView reads it from the engine, openDocument sets
     * it from the open result when a password was given, and decryptDoc clears it after a
     * successful decryption.
     */
    boolean encrypted;
    EditText textField;
    AlertDialog alertDialog;
    ProgressDialog progressDialog;
    EditText startPageInput;
    AlertDialog confirmDialog;
    private Animation fadeAnimation;
    private String currentTitle;
    private AlertDialog.Builder dialogBuilder;
    /**
     * The password kind the document was opened with, read from the engine. encNdecDoc chooses
     * between decrypting, refusing with a toast and showing the encryption settings from this
     * value.
     */
    int encryptPasswordType;
    private Spinner viewToolSpinner = null;

    private TextView pageCountLabel;

    /**
     * The password last handed to openDocument. The page add and delete buttons reopen the file
     * with it after saving, and decryptDoc clears it once the document is no longer protected.
     */
    String documentPassword = null;

    public static EditText contentText;
    public static TextView replyText;
    /**
     * Tool codes stored with m_pPDFDoc.setCurrentViewTool and compared in annotReleaseButton,
     * onChangeTool, showAnnotCheckLayout and the annotation bar's click handler. initView and
     * openDocument both put the document back on the hand tool.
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
    public static final int WINDPDF_VIEW_TOOL_RADIOBUTTON = 99;
    public static final int WINDPDF_VIEW_TOOL_CHECKBOX = 99;
    public static final int WINDPDF_VIEW_TOOL_TEXTFIELD = 99;

    public static final int TS_IMAGE_TYPE_BMP = 1;
    public static final int TS_IMAGE_TYPE_JPG = 2;
    public static final int TS_IMAGE_TYPE_PNG = 3;

    static String pathSeparator = "/";
    /**
     * External storage root with a trailing slash, read once when the view is made.
     * imgFileTreeAlert opens its image picker there.
     */
    String externalStoragePath = ""
            + Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/";
    /**
     * The app's private files folder with a trailing slash, set by each constructor. saveAlert
     * switches the starting folder to the external storage root when the document sits anywhere
     * under this path.
     */
    private String excludedFolder = null;

    private boolean tabBarVisible = false;
    private int timeoutMs = 1500;
    /**
     * Pen settings kept in this view. setPenColor, setPenOpacity and setPenLineweight write them
     * and the matching getters read them back; the opacity starts at 100 and the color at blue.
     */
    private int penColor = Color.BLUE;
    private int penOpacity = 100;
    int noteIconColor = Color.YELLOW;
    int noteIconName = 50;
    private int colorOrange = Color.argb(0xff, 0xff, 0x7f, 0x00);

    private int thresholdB = 100;

    private int colorRed = Color.RED;

    private int thresholdC = 100;

    private int colorBlueAlt = Color.BLUE;

    private int thresholdD = 100;

    /**
     * The pen line weight. getPenLineWeight returns it, setPenLineweight and the seek bar in
     * buildAnnotCheckLayout write it, and showAnnotCheckLayout moves that seek bar to this value
     * each time the bar appears.
     */
    private int lineWidth = 2;
    private int colorYellowAlt = Color.YELLOW;
    private int colorRedAlt = Color.RED;

    /**
     * The constructors store the bounds they are given here. onLayout compares getWidth with
     * layoutRight and getHeight with layoutBottom and stores any new non-zero size, so after the
     * first layout these two hold the view's size in pixels rather than the constructor's right
     * and bottom.
     */
    private int layoutLeft = 0;
    private int layoutTop = 0;
    private int layoutRight = 0;
    private int layoutBottom = 0;

    private String[] itemNames_value;
    private String[] entryNames_value;

    public RectF m_insertImageRect;

    /**
     * Cleared by setCurrentPage on every page change.
     */
    private boolean hasSelection = false;

    /**
     * Whether the sidebar is showing. applyTabVisibility sets it together with the document's own
     * m_bShowTab, and createNavigationBar, onSizeChanged and showAnnotCheckLayout read it to hide
     * or rearrange controls on phones.
     */
    boolean m_bShowTab = false;

    private boolean contentsVisible = false;

    /**
     * The container for the page reader, the navigation bar, the overlays and the annotation bar.
     * When the tab flag is on it sits to the right of the sidebar; otherwise it fills this view.
     */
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
    /**
     * Created by initPageList. deleteCheckedPages reads its checked count and its per-page check
     * list, so that method needs the page tab to have been built.
     */
    PageListAdapter pageListAdapter = null;
    SearchAdapter searchAdapter = null;
    private ArrayList listItems = new ArrayList();

    boolean bookmarkEditMode = false;

    boolean bookmarkSelected = false;

    boolean bookmarkAllSelected = false;
    boolean navigationBarShown = false;

    private boolean pageListVisible = false;

    boolean menuVisible = false;

    private BaseAdapter listAdapter = null;

    private ArrayList resultList = new ArrayList();

    private int searchPageIndex = 0;

    private int searchResultIndex = 0;

    ArrayList<String> splitPageList = new ArrayList<String>();

    private boolean findMode = false;

    /**
     * Starts at -1028 and is replaced with the engine's permission value only when initView or
     * openDocument finds the document encrypted. encryptPermDisplayAlert tests single bits of it
     * and compares the whole value with -1028 for two of its rows.
     */
    int permission = -1028;

    private boolean firstLoad = true;

    private LinkInfo currentLink = null;

    private boolean linkPressed = false;

    private boolean autoSave = true;

    String outputPath = null;

    private boolean exportPanelVisible = false;

    private boolean searchActive = false;

    private boolean annotEditing = false;

    private boolean isPortrait = true;

    private boolean pendingRefresh = false;

    private boolean pendingReload = false;
    private boolean m_bCustomUserViewVisible;

    private ProgressBar loadingProgress = null;

    private ProgressBar searchProgress = null;

    /**
     * Cancelled and cleared by applyTabVisibility before the sidebar is shown or hidden.
     */
    private AsyncTask loadTask = null;

    private AsyncTask searchTask = null;

    private Thread searchThread;

    /**
     * initView sends this handler message 2 when the document already holds search results from
     * before the build.
     */
    Handler uiHandler = new SearchHandler(this);

    /**
     * These listener objects are made by the field initialisers, which run before any constructor
     * body, so they already hold this view when initView attaches them to buttons.
     */
    View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);

    View.OnClickListener backClickListener = new PageHistoryBackListener(this);

    /**
     * Page index strings for the page tab. initPageList fills pageNumberStrings with "0" to "n-1"
     * and gives pageNumbers a shallow copy that the list view and its adapter share.
     */
    private ArrayList pageNumbers;

    private ArrayList pageNumberStrings;

    AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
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

    /**
     * Made by buildSidebar. onDestoryView clears its text when a search had results, and tests it
     * for null because the sidebar may never have been built.
     */
    EditText searchEditText;

    View.OnClickListener forwardClickListener = new GoForwardClickListener(this);

    View.OnClickListener panelClickListener;
    private String currentFile;
    private LinearLayout dialogLayout;
    /**
     * Set in initView once the engine state check has passed; the dialog builders use it to hide
     * the soft keyboard for their fields.
     */
    InputMethodManager inputMethodManager;

    EditText pageRangeEdit;
    EditText endPageEdit;
    private EditText inputEdit;

    private CheckBox optionCheck;
    private CheckBox extraOptionCheck;
    private CheckBox confirmCheck;
    private Button okButton;

    /**
     * Made by buildAnnotCheckLayout. Its range is 0 to 20, and a user move to 0 is stored as
     * weight 1.
     */
    private SeekBar pageSeekBar;
    private ImageView pageIconLeft;
    private ImageView pageIconRight;

    private ImageView leftIcon;
    /** The navigation bar's back and forward controls. */
    private LinearLayout historyButtons;

    /**
     * Made by initPageList inside the page tab; getThumbnailTab hands it to the tab listeners.
     */
    private RelativeLayout pageListContainer;
    private PageListView pageListView;
    /**
     * Created with the reader view in initView. onDestoryView cancels its sizing task before the
     * reader view is torn down.
     */
    PageAdapter pageAdapter;

    /**
     * The field of the open-password dialog. showPasswordDialog keeps it here rather than in a
     * local, so code outside that method can read what was typed; onDestoryView drops it.
     */
    EditText dialogEditText;

    private RelativeLayout leftPanel;

    private RelativeLayout rightPanel;

    private RelativeLayout annotCheckBar;

    /**
     * The gray area under the sidebar's tab strip. It holds the outline, search and page panels
     * stacked on top of each other, and the tab buttons switch which one is visible.
     */
    RelativeLayout contentPanel;

    private TextView settingsViewTitle;

    AlertDialog infoDialog;

    /**
     * onSizeChanged dismisses it when it exists.
     */
    private ColorPickerDialog colorPickerDialog;

    File selectedFile;

    int attachmentFlags;

    private boolean inAuthMode;

    /**
     * The folder the save dialog starts in. saveAlert sets it from the document path each time it
     * opens.
     */
    private String m_currentFolder = null;

    private int lastIndex = -1;

	/**
	 * Set in initView and on each onSizeChanged. The dialog builders read it to pick field widths
	 * and gaps, and the tab and annotation code read it to decide what to hide on phones.
	 */
	private boolean landscape;						// 가로 화면 여부
	private EditText searchField;
	private EditText pageInputField;
	AlertDialog loadingDialog;
	private AlertDialog messageDialog;
	private EditText startPageEdit;
	CheckBox continuousCheck;
	CheckBox selectedPagesCheck;
	private TextView infoTextView;
	private String fileName = null;
	private boolean contentReady = false;
	private int autoHideDelay = 1500;
	// 탭 바
	private boolean m_bIsOutlineTabVisible = false;
	// Layout 객체들 ====================================================================
	LinearLayout sidebarLayout = null;
	/**
	 * The sidebar's header with the three tab buttons, made in buildSidebar.
	 */
	private RelativeLayout dialogPanel = null;
	private RelativeLayout outlinePanel = null;
	private RelativeLayout searchPanel = null;
	private RelativeLayout pagePanel = null;
	// ==================================================================================
	// Widget 객체가 들어갈 변수들 ======================================================
	TextView searchStatusLabel = null;
	private ImageButton outlineTabButton = null;				// Outline Tab 버튼 객체
	private ImageButton searchTabButton = null;
	private ImageButton pageTabButton = null;
	/**
	 * The navigation bar container at the bottom of the content view. createNavigationBar makes a
	 * new one on each call, and overlay positions 1 to 3 are placed above it by its id.
	 */
	private RelativeLayout bottomAnchor = null;
	private LinearLayout leftPane = null;
	private LinearLayout centerPanel = null;
	private LinearLayout centerPane = null;
	/**
	 * The result list of the search tab, made in buildSidebar below the status label.
	 */
	ListView searchResultList = null;
	// ==================================================================================
	private ArrayList				selectionList = new ArrayList();
	boolean isLinkMode = false;
	boolean isTextMode = false;
	boolean flattenPending = false;
	boolean isPrinting = false;
	private boolean saveBookmarks = false;
	private boolean contentModified = false;
	private BaseAdapter currentAdapter = null;
	// 북마크 리스트
	private ArrayList bookmarkList2 = new ArrayList();
	private int selectedPosition = 0;
	private int scrollPosition = 0;
	// 암호화 문서 관련
	private boolean firstOpen = true;
	LinkInfo m_LinkResult = null;
	boolean m_isLinkDialogShowing = false;
	private boolean toolbarEnabled = true;
	private String selectedFilePath = null;
	private boolean contentsUpdated = false;
	private boolean contentsClicked = false;
	private boolean contentLoaded = false;
	private boolean autoFit = true;
	private boolean isdraw = false;
	private String password = null;
	View.OnClickListener menuClickListener = new MenuButtonListener(this);
	View.OnClickListener tabClickListener;
	AdapterView.OnItemClickListener listItemClickListener = new MenuItemClickListener(this);
	View.OnClickListener toolClickListener;
	View.OnClickListener dialogClickListener;

    /**
     * Used by applyTabVisibility as its "sidebar already built" flag and by resetAnnotlist to
     * decide whether to refresh the delete count. initView clears it, so a rebuilt view builds the
     * sidebar again on first use.
     */
    private boolean annotDeleteMode;
    private int currentHitIndex;
    private int searchCount;
    String[] itemNames;
    String[] entryNames;
    private boolean fileLoaded;
    private Button pageIconButton;
    private RelativeLayout bookmarkPanel;
    CheckBox splitFilesCheckBox;
    String pendingText;

	private boolean isReady;
	boolean isLocked;
	private boolean annotCheckShown;
	private boolean isHighlighted;

    private int pendingPageIndex;
    /**
     * The annotation bar at the top of the pages. buildAnnotCheckLayout makes it, and onChangeTool
     * builds it again when it is missing or belongs to an older content view.
     */
    private RelativeLayout annotCheckContainer;
    BaseAdapter baseAdapter;
    private boolean hasLink;
    boolean isBookmarkVisible;
    private LinearLayout penEraseButtonLayout;

    private ListView settingsList;
    /**
     * List of SettingItem entries backing the menu adapter. It is rebuilt on every
     * createContextmenu call.
     */
    ArrayList<SettingItem> menuItems = new ArrayList<SettingItem>();
    private ProgressBar progressBar;
    RelativeLayout titleLayout;

	TextView currentFolderText;

    Typeface m_typeface;	// the popups' name for typeface, set with it in loadTypeface
    /**
     * The thread of the latest search; searchDocument makes a new one, with a new SearchTask, on
     * each call.
     */
    private Thread m_pThread;
    SearchTask m_pSearchFile;

    // Read by the listeners of the save, split and picker dialogs and by PageReaderView
    int splitStart;
    int splitEnd;
    long attachmentIconName;	// the size argument of PDFDocument.addAttachment
    int imageFormat;	// of the file picked in imgFileTreeAlert: bmp 0, jpg 1, png 2, jbig2 3, jpx 4
    FlattenTask flattenTask = new FlattenTask(this);
    View m_popupWindow;	// the annotation popup that a tap hides
    int popupAnnot;	// the annotation the popup shows
    /**
     * Tracks the annotation tool in progress. onChangeTool resets it with the new tool,
     * buildAnnotCheckLayout adds its preview view over the pages, and the annotation bar's undo,
     * redo and check buttons call it.
     */
    AnnotToolHandler annotTool = new AnnotToolHandler(this);
    AlertDialog.Builder mAlertDialog;	// the text-field dialog, once one has been built
    /**
     * Written only through setBusy in this class.
     */
    boolean busy;


    /**
     * All three constructors run the same steps in the same order: record the app files folder,
     * take the document and its start page, fetch the engine, keep the bounds, then build.
     * initView needs m_core and context, so both are set before it, and isTypeface runs last.
     */
    public WindPDFView(Context context, AttributeSet attr,
                       int styleDef, WindPDFDocument doc, int left, int top, int right,
                       int bottom, int host) {
        super(context, attr, styleDef);
        // saveAlert compares the document's folder with this path.
        excludedFolder = context.getFilesDir().getPath() + "/";
        document = doc;

        // With no document m_pPDFDoc stays null and initView returns before building a reader
        // view.
        if (document != null) {
            if (doc.getPDFDocument() != null) {
                m_pPDFDoc = doc.getPDFDocument();
            }
            // The start page comes from the document; initView uses the wrapper's own current page
            // instead when the wrapper already exists.
            m_currentPageIndex = document.getOpenPageIndex();
        }

        rootView = this;

        m_core = WindPDFOutFunc.getInstance();
        this.context = context;

        this.layoutLeft = left;
        this.layoutTop = top;
        this.layoutRight = right;
        this.layoutBottom = bottom;

        // isTypeface runs after initView, so widgets made during initView, such as the navigation
        // bar and any message dialog, are built while typeface is still null and keep the default
        // font.
        initView(context);
        isTypeface();
    }

    /**
     * Same steps in the same order as the constructor above, for callers that pass no default
     * style.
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

	/**
	 * Same steps again with no attribute set. The files-folder path is the same string, built
	 * through a StringBuilder.
	 */
	public WindPDFView(Context context, WindPDFDocument doc,  int left, int top, int right, int bottom)
	{
		super(context);
		this.excludedFolder = new StringBuilder(context.getFilesDir().getPath().toString()).append("/").toString();
		document = doc;
		// 현재 페이지 번호를 넘겨받음
		if (document != null)
		{
            if(document.getPDFDocument() != null) {
                m_pPDFDoc = document.getPDFDocument();
            }
			m_currentPageIndex = document.getOpenPageIndex();
		}
           
		rootView = this;
		m_core = WindPDFOutFunc.getInstance();
		this.context = context;
		
		layoutLeft = left;
		layoutTop = top;
		layoutRight = right;
		layoutBottom = bottom;
		
		initView(context);
		isTypeface();
	}

	/**
	 * Decides whether a reader can be built, opens the document when the wrapper is new, and hands
	 * the start page to initView(Context, int). Each early return leaves the view without a reader
	 * view, so the methods that test m_readerView do nothing afterwards.
	 */
	private void initView(Context context) {
		// Made first, because showMessageDialog and showPasswordDialog create their dialogs from
		// it and the engine state branches just below already call showMessageDialog.
		dialogBuilder = new AlertDialog.Builder(context);

		// 라이선스 체크
		if(m_core.getCheckInit() == 2)
		{
            // Engine init states 2 and 3 each create an empty document, show a license message and
            // stop, so no reader view, bar or sidebar is built in those states.
            document.createPDFDocument();
            m_pPDFDoc = document.getPDFDocument();
            StringBuilder tmpBuilder = new StringBuilder();
            tmpBuilder.append("라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.");
            String msStr = tmpBuilder.toString();
            showMessageDialog(msStr, "라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.");
            return;
        }else if(m_core.getCheckInit() == 3){
            document.createPDFDocument();
            m_pPDFDoc = document.getPDFDocument();
            showMessageDialog("사용자 라이선스 등록에 실패하였습니다.", "라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.");
            return;
        }

		// The keyboard manager is fetched only after the state check, so it is still null in the
		// two license states above.
		inputMethodManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Tablet 구분 체크 ========================================================================================
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int densityDpi = dm.densityDpi;
		double x = (double) width/dm.xdpi;
		double y = (double) height/dm.ydpi;
		// Screen diagonal in inches, rounded. For example, 1080 by 1920 pixels at 420 dpi on both
		// axes gives 2.57 and 4.57 inches, a diagonal of about 5.25, which rounds to 5 and marks
		// the device as not a tablet.
		int screenInches = Math.round((float) Math.sqrt(Math.pow(x,2)+Math.pow(y,2)));
		// The flag is only cleared here; for a diagonal of 7 inches or more it keeps whatever
		// value the engine already held.
		if(screenInches < 7)
			m_core.isTablet = false;
		// Tablet 구분 체크(end) ===================================================================================
		
		// 화면 회전 체크
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscape = true;
		else
			landscape = false;
		
		parentView = this;

		// No document: the flags above are set, but nothing is opened or built.
		if (document == null)
		{
			return ;
		}

		// Neither a file path nor a streaming id: a blank document is created so that m_pPDFDoc is
		// not null, but no reader view is built.
		if (document.getOpenFilePath() == null && document.getStreamingDocId() == null)
		{
            document.createPDFDocument();
            m_pPDFDoc = document.getPDFDocument();
			return;
		}
		
		// The start page: the document's open index for a new wrapper, or the wrapper's current
		// page for one that already exists.
		int	nPage = 0;

        // A new wrapper is created and opened here; an existing one is treated as already open.
        if(document.getPDFDocument() == null) {
            document.createPDFDocument();
            nPage = document.getOpenPageIndex();
            m_pPDFDoc = document.getPDFDocument();
            try {
                // openDocument has already shown its own message when it returns false.
                if(openDocument(document.getOpenFilePath(), password) == false)
                    return;
            } catch (passwordException e) {
                // 암호 창이 뜬 시점에는 document가 open 되지 않은 시기
                m_pPDFDoc.setCurrentPageIndex(nPage);
                // Any stored search result is dropped before the password dialog appears.
                SearchTaskResult.set(null);
                // The dialog's 확인 button goes to OpenDocumentDialogListener, so the rest of the
                // build is left to that listener.
                showPasswordDialog();
                return;
            }
            // The saved start page is applied after a successful open; the password branch above
            // sets it on the unopened wrapper too.
            m_pPDFDoc.setCurrentPageIndex(nPage);
        }
        else {
            // An already opened wrapper keeps its own current page, which wins over the document's
            // open index.
            nPage = m_pPDFDoc.getCurrentPageIndex();
        }
		
        if(m_core == null) {
            showMessageDialog("라이브러리 초기화 할 수 없습니다.","라이브러리 초기화 할 수 없습니다.");
            return;
        }
		// Each failure shows a message and leaves the view without a reader view.
		if(m_pPDFDoc == null) {
            showMessageDialog("WindPDFDocument 클래스를 생성할 수 없습니다.","WindPDFDocument 클래스를 생성할 수 없습니다.");
            return;
        }

		// Encryption facts come from the engine. For an unencrypted document, permission and
		// encryptPasswordType keep the values they already had.
		encrypted = m_core.isEncryptDocument(m_pPDFDoc.getPDFDocHandle());
		if(encrypted){
			permission = m_core.getEncryptPermission(m_pPDFDoc.getPDFDocHandle());
			encryptPasswordType = m_core.getEncryptPasswordType(m_pPDFDoc.getPDFDocHandle());
		}
		
		// Builds the views starting on page nPage.
		initView(context, nPage);
	}

    /**
     * Builds every child view for the open document, starting on page index i. openPDFDocument
     * runs it again after removeAllViews, so it resets the panel flags and the tool and makes new
     * reader, adapter and bar objects instead of reusing old ones.
     */
    final void initView(Context context, int i) {
        // Registers this view with the engine and the document wrapper, so their callbacks reach
        // the view being built now rather than an earlier one.
        this.m_core.setReaderView(this);
        this.m_pPDFDoc.setWindPDFReaderView(this);
        // Light gray shows around and between the pages.
        this.setBackgroundColor(Color.LTGRAY);
        Rect rect = new Rect();
        Window window = ((Activity) this.context).getWindow();
        // Determine the screen display region
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Initialize layout flags
        this.contentReady = false;
        // Clearing this makes the next applyTabVisibility build the sidebar again, since any
        // earlier sidebar views went with removeAllViews.
        this.annotDeleteMode = false;
        this.m_bShowTab = false;
        this.m_bCustomUserViewVisible = false;
        // Reset the current view tool
        this.m_pPDFDoc.setCurrentViewTool(WINDPDF_VIEW_TOOL_HAND);

        // Make the content view
        this.m_contentsView = new RelativeLayout(context);

        // The reader is created over the wrapper before the lock call below, because
        // setTapMovePageLock does nothing while m_readerView is null.
        this.m_readerView = new PageReaderView(this, context, this.m_pPDFDoc);
        this.setTapMovePageLock(false);
        // Search results left in the document from before the build are signalled to uiHandler as
        // message 2.
        if (this.m_pPDFDoc.m_searchItem.size() > 0) {
            this.uiHandler.sendEmptyMessage(2);
        }
        this.m_readerView.setId(90001);
        // Set up the page layout
        this.pageAdapter = new PageAdapter(context, this.m_pPDFDoc, this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, this.m_readerView);
        // The adapter, told the current orientation once when it was made, is attached before the
        // start page is set.
        this.m_readerView.setAdapter(this.pageAdapter);

        // The start page is set only after the adapter is attached, since the index refers to the
        // adapter's pages.
        this.m_readerView.setDisplayedViewIndex(i);
        // Add the document reader view
        this.m_contentsView.addView((ViewGroup) this.m_readerView);

        // The navigation bar must exist before the overlays below, because positions 1 to 3 place
        // an overlay above bottomAnchor by the id this call assigns.
        this.createNavigationBar();

        // A text overlay is drawn only when the engine holds non-empty overlay text; every
        // look-and-feel value below also comes from the engine.
        if (this.m_core.getTwtext().length() > 0) {
            TextView twTextView;
            // A border thickness of 0 gives a plain TextView; any other thickness uses TWTextView
            // with that thickness and the engine's border color.
            if (this.m_core.getTwborderthickness() == 0) {
                twTextView = new TextView(this.context);
            } else {
                twTextView = new TWTextView(this.context, this.m_core.getTwborderthickness(), this.m_core.getTwbordercolor());
            }
            twTextView.setText(this.m_core.getTwtext());
            // Alpha is a percentage, so 40 becomes 0.4 opacity.
            twTextView.setAlpha((float) this.m_core.getTwalpha() / 100);
            twTextView.setTextColor(this.m_core.getTwfillcolor());
            // A non-empty font path loads the typeface from that file before the bold and italic
            // styles are applied on top of it.
            if (this.m_core.getTwfont().length() > 0) {
                twTextView.setTypeface(Typeface.createFromFile(this.m_core.getTwfont()));
            }
            // With both flags set, one BOLD_ITALIC style is applied; with only one flag, only that
            // style is applied.
            if (this.m_core.isTwbold() && this.m_core.isTwitalic()) {
                twTextView.setTypeface(twTextView.getTypeface(), Typeface.BOLD_ITALIC);
            } else {
                if (this.m_core.isTwbold()) {
                    twTextView.setTypeface(twTextView.getTypeface(), Typeface.BOLD);
                }
                if (this.m_core.isTwitalic()) {
                    twTextView.setTypeface(twTextView.getTypeface(), Typeface.ITALIC);
                }
            }
            // Zoom is a percentage, so a zoom of 100 keeps the configured font size and 150 enlarges it.
            twTextView.setTextSize(this.m_core.getTwfontsize() * (this.m_core.getTwzoom() / 100f));
            // Rotation is passed in degrees.
            twTextView.setRotation(this.m_core.getTwrotate());
            // Before layout getX and getY are 0, so these calls set a pixel translation that moves
            // the overlay from the place its position rules give it.
            twTextView.setX(twTextView.getX() + this.m_core.getTwx());
            twTextView.setY(twTextView.getY() + this.m_core.getTwy());
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Position codes form a 3 by 3 grid: 1 to 3 sit just above the navigation bar at left,
            // centre and right, 4 to 6 are centred vertically, and 7 to 9 align to the top. Any
            // other code adds no rule and leaves the overlay at the top-left corner.
            switch (this.m_core.getTwposition()) {
                case 1:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 2:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 3:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 4:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 5:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 6:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 7:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 8:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 9:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
            }
            this.m_contentsView.addView(twTextView, relativeLayoutParams);
        }
        // An image overlay follows the same rules as the text overlay, taking its picture from the
        // engine's image path.
        if (this.m_core.getIwpath().length() > 0) {
            ImageView imageView = new ImageView(this.context);
            // The picture is set as the background, so under WRAP_CONTENT the view takes the
            // picture's own size.
            imageView.setBackgroundDrawable(Drawable.createFromPath(this.m_core.getIwpath()));
            // The image keeps its own alpha and zoom percentages.
            imageView.setAlpha((float) this.m_core.getIwalpha() / 100);
            imageView.setRotation(this.m_core.getIwrotate());
            // Zoom scales the view about its centre instead of resizing it: 200 draws it at twice
            // the size while its layout box stays the picture's size.
            imageView.setScaleX(this.m_core.getIwzoom() / 100f);
            imageView.setScaleY(this.m_core.getIwzoom() / 100f);
            imageView.setX(imageView.getX() + this.m_core.getIwx());
            imageView.setY(imageView.getY() + this.m_core.getIwy());
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (this.m_core.getIwposition()) {
                case 1:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 2:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 3:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 4:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 5:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 6:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 7:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 8:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 9:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
            }
            this.m_contentsView.addView(imageView, relativeLayoutParams);
        }
        // With the tab flag on, an empty sidebar is placed at the left and the content view to its
        // right; buildSidebar fills the sidebar later, the first time applyTabVisibility runs.
        if (WindPDFOutFunc.USEREADERVIEWTAB) {
            // The id lets the content view and the tab handle sit to the right of the sidebar.
            this.sidebarLayout = new LinearLayout(this.context);
            this.sidebarLayout.setId(90007);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-12829636, -8750470});
            this.sidebarLayout.setBackgroundDrawable(gradientDrawable);
            this.sidebarLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
            this.sidebarLayout.bringChildToFront((View) this.m_readerView);
            this.addView(this.sidebarLayout, relativeLayoutParams);

            // The handle picture is read through the class loader; an IOException is logged and
            // the stream stays null.
            URL imgurl = this.getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/tabin.png");
            InputStream inputStream = null;
            try {
                inputStream = (InputStream) imgurl.getContent();
            } catch (IOException e) {
                Log.i("WINDPDFREADER", Log.getStackTraceString(e));
            }

            // BitmapFactory returns null for a null stream, so a failed read gives a handle with
            // no picture.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            BitmapDrawable tabOpenDrawable = new BitmapDrawable(bitmap);

            this.tabHandle = new RelativeLayout(context);
            // The handle opens and closes the sidebar through ToggleClickListener.
            this.tabHandle.setOnClickListener(new ToggleClickListener(this));

            // The content view sits to the right of the sidebar
            relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            relativeLayoutParams.addRule(RIGHT_OF, this.sidebarLayout.getId());
            this.addView(this.m_contentsView, relativeLayoutParams);

            // The sidebar starts hidden and, with no children yet, takes no width, so the content
            // starts at the left edge.
            this.sidebarLayout.setVisibility(View.INVISIBLE);

            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundDrawable(tabOpenDrawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The handle picture is 20 by 70 dp inside a 40 by 80 dp touch area, centred
            // vertically just right of the sidebar.
            relativeLayoutParams = new RelativeLayout.LayoutParams(this.m_core.dpToPixel(this.context, 20), this.m_core.dpToPixel(this.context, 70));
            this.tabHandle.addView(imageView, relativeLayoutParams);
            relativeLayoutParams = new RelativeLayout.LayoutParams(this.m_core.dpToPixel(this.context, 40), this.m_core.dpToPixel(this.context, 80));
            relativeLayoutParams.addRule(CENTER_VERTICAL);
            relativeLayoutParams.addRule(RIGHT_OF, this.sidebarLayout.getId());
            this.addView(this.tabHandle, relativeLayoutParams);
            this.showCustomView();
        } else {
            // Without the tab flag the content view fills the whole view and no handle is made.
            this.addView(this.m_contentsView);
        }
    }

    /**
     * Shows or hides the sidebar. Its first call after a build creates the sidebar's contents,
     * using annotDeleteMode as the "already built" flag, so the sidebar fields are null until this
     * has run once.
     */
    void applyTabVisibility(boolean showTab) {
        this.destroyAddingView();
        if (!this.annotDeleteMode) {
            this.buildSidebar(this.context);
            this.annotDeleteMode = true;
        }
        // A pending load task is cancelled before the layout changes.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (showTab) {
            // The view and the wrapper both record the tab state.
            this.sidebarLayout.setVisibility(View.VISIBLE);
            this.m_pPDFDoc.m_bShowTab = true;
            this.m_bShowTab = true;
            // fitWidth relays the pages out to the width left beside the sidebar.
            this.m_readerView.fitWidth();
            // On a phone in portrait the navigation bar's side controls are hidden while the
            // sidebar is open and shown again when it closes; tablets and landscape keep them.
            // onSizeChanged applies the same rule after rotation.
            if (!this.landscape && !this.m_core.isTablet) {
                if (this.leftIcon != null) {
                    this.leftIcon.setVisibility(View.INVISIBLE);
                }
                // historyButtons is not tested for null because createNavigationBar always makes
                // it during initView.
                this.historyButtons.setVisibility(View.INVISIBLE);
                if (this.pageIconLeft != null && this.pageIconRight != null) {
                    this.pageIconLeft.setVisibility(View.INVISIBLE);
                    this.pageIconRight.setVisibility(View.INVISIBLE);
                    this.pageCountLabel.setVisibility(View.INVISIBLE);
                }
                if (this.sideTabLayout != null) {
                    this.sideTabLayout.setVisibility(View.INVISIBLE);
                }
                if (this.bottomBar2 != null) {
                    this.bottomBar2.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // GONE, unlike INVISIBLE, gives the sidebar's width back to the content view.
            this.sidebarLayout.setVisibility(View.GONE);
            this.m_pPDFDoc.m_bShowTab = false;
            this.m_bShowTab = false;
            this.m_readerView.fitWidth();
            if (!this.landscape && !this.m_core.isTablet) {
                if (this.leftIcon != null) {
                    this.leftIcon.setVisibility(View.VISIBLE);
                }
                this.historyButtons.setVisibility(View.VISIBLE);
                if (this.pageIconLeft != null && this.pageIconRight != null) {
                    this.pageIconLeft.setVisibility(View.VISIBLE);
                    this.pageIconRight.setVisibility(View.VISIBLE);
                    this.pageCountLabel.setVisibility(View.VISIBLE);
                    // pageIconButton is only shown here; the branch above does not hide it.
                    if (this.pageIconButton != null) {
                        this.pageIconButton.setVisibility(View.VISIBLE);
                    }
                }
                if (this.sideTabLayout != null) {
                    this.sideTabLayout.setVisibility(View.VISIBLE);
                }
                if (this.bottomBar2 != null) {
                    this.bottomBar2.setVisibility(View.VISIBLE);
                }
            }
        }

    }

	/**
	 * Builds the sidebar: a header with outline, search and page tab buttons, a thin strip under
	 * it, and a content area with one panel per tab. Everything runs in one try block, so a
	 * failure part way, such as a missing image resource, is logged and leaves the sidebar partly
	 * built.
	 */
	private void buildSidebar(Context c) {
		try
		{
			// The tab header, with a vertical dark-to-gray gradient.
			dialogPanel = new RelativeLayout(c);
			
			int[] colors = {0xFF3C3C3C, 0xFF7A7A7A};
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			dialogPanel.setBackgroundDrawable(gd);
			// The tab icons come from the engine's image folder through the class loader; a
			// missing file makes getResource return null, and the next lines throw into the catch
			// at the end.
			URL url = this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder()+"list_tab.png" );
			URL url1 = this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder()+"search_tab.png" );
			URL url2 = this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder()+"page_tab.png" );
			Bitmap btnOutline = BitmapFactory.decodeStream((InputStream) url.getContent());
			Drawable outlineDrawable = new BitmapDrawable(btnOutline);
			
			Bitmap btnSearch = BitmapFactory.decodeStream((InputStream) url1.getContent());
			Drawable searchDrawable = new BitmapDrawable(btnSearch);
			
			Bitmap btnPage = BitmapFactory.decodeStream((InputStream) url2.getContent());
			Drawable pageDrawable = new BitmapDrawable(btnPage);
			
			// tabPanel lays the three tab cells out side by side, 5 dp below the header's top.
			LinearLayout tabPanel = new LinearLayout(context);
			tabPanel.setOrientation(LinearLayout.HORIZONTAL);
			tabPanel.setPadding(0, m_core.dpToPixel(c, 5), 0, 0);

			RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			RelativeLayout outlineTab = new RelativeLayout(context);
			LinearLayout.LayoutParams outlineTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Each tab cell has weight 1, so the three share the header's width equally.
			outlineTabParams.weight = 1;
			
			
			RelativeLayout searchTab = new RelativeLayout(context);
			LinearLayout.LayoutParams searchTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			searchTabParams.weight = 1;
			
			RelativeLayout pageTab = new RelativeLayout(context);
			LinearLayout.LayoutParams pageTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			pageTabParams.weight = 1;

			outlineTabButton = new ImageButton(c);
			// The id only has to be unique inside outlineTab, so that the label below can be
			// placed under the button.
			outlineTabButton.setId(873245);
			outlineTabButton.setBackgroundDrawable(outlineDrawable);

			RelativeLayout.LayoutParams outlineLeftParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 42), m_core.dpToPixel(context, 35));
			outlineLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			outlineLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			outlineTab.addView(outlineTabButton, outlineLeftParams);
			TextView listText = new TextView(context);
			// Language 0 gives the Korean labels and any other value the English ones; the same
			// test is used for the sidebar's other labels and hints.
			listText.setText(m_core.getLang() == 0 ? "목차" : "Outline");
			listText.setTextSize(9);
			listText.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams listTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			listTextParams.addRule(RelativeLayout.BELOW,
					outlineTabButton.getId());
			listTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			outlineTab.addView(listText, listTextParams);
			

			searchTabButton = new ImageButton(c);
			searchTabButton.setId(842443);
			searchTabButton.setBackgroundDrawable(searchDrawable);

			RelativeLayout.LayoutParams searchTabLeftParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 43), m_core.dpToPixel(context, 35));
			searchTabLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			searchTabLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			searchTab.addView(searchTabButton, searchTabLeftParams);
			TextView searchTabText = new TextView(context);
			searchTabText.setText(m_core.getLang() == 0? "검색" : "Search");
			searchTabText.setTextSize(9);
			searchTabText.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams searchTabTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchTabTextParams.addRule(RelativeLayout.BELOW, searchTabButton.getId());
			searchTabTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			searchTab.addView(searchTabText, searchTabTextParams);
			
			pageTabButton = new ImageButton(c);
			pageTabButton.setId(3209323);
			pageTabButton.setBackgroundDrawable(pageDrawable);

			RelativeLayout.LayoutParams pageTabLeftParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 43), m_core.dpToPixel(context, 35));
			pageTabLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pageTabLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pageTab.addView(pageTabButton, pageTabLeftParams);
			TextView pageTabText = new TextView(context);
			pageTabText.setText(m_core.getLang() == 0? "페이지" : "Page");
			pageTabText.setTextSize(9);
			pageTabText.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams pageTabTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pageTabTextParams.addRule(RelativeLayout.BELOW, pageTabButton.getId());
			pageTabTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pageTab.addView(pageTabText, pageTabTextParams);

			// A 5 dp wide, 70 dp tall gray strip at the header's right edge.
			LinearLayout topDivider = new LinearLayout(c);
			topDivider.setId(32093);
			topDivider.setBackgroundColor(0xFF7A7A7A);
			RelativeLayout.LayoutParams divderParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 70)
					);
			divderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			dialogPanel.addView(topDivider, divderParams);
			
			tabPanel.addView(outlineTab, outlineTabParams);
			tabPanel.addView(searchTab, searchTabParams);
			tabPanel.addView(pageTab, pageTabParams);

			dialogPanel.addView(tabPanel, panelParams);

			LinearLayout.LayoutParams dialogPanelParams = null;
			// Phones with RESOLUTIONDIVIDE 1 get a 230 by 74 dp header; tablets and other phones
			// get 260 by 60 dp. The strip below uses the same widths, so the two line up.
			if (!m_core.isTablet && m_core.RESOLUTIONDIVIDE ==1) {
				dialogPanelParams = new LinearLayout.LayoutParams(
						m_core.dpToPixel(context, 230), m_core.dpToPixel(context, 74));
			} else {
				dialogPanelParams = new LinearLayout.LayoutParams(
						m_core.dpToPixel(context, 260), m_core.dpToPixel(context, 60));
			}
			sidebarLayout.addView(dialogPanel, dialogPanelParams);

			// The 5 dp strip under the header: three equal panes and a 5 dp end piece. Only the
			// first pane and the end piece are visible; the two hidden panes let rightPanel's own
			// color show through.
			LinearLayout rightPanel = new LinearLayout(c);
			rightPanel.setBackgroundColor(0xFF1186B1);
			rightPanel.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams rightPanelParams = null;
			if (!m_core.isTablet && m_core.RESOLUTIONDIVIDE == 1) {
				rightPanelParams = new LinearLayout.LayoutParams(m_core.dpToPixel(context, 230), m_core.dpToPixel(context, 5));
			} else {
				rightPanelParams = new LinearLayout.LayoutParams(m_core.dpToPixel(context, 260), m_core.dpToPixel(context, 5));
			}
			leftPane = new LinearLayout(c);
			leftPane.setBackgroundColor(0xFF33B5E6);

			centerPanel = new LinearLayout(c);
			centerPanel.setBackgroundColor(0xFF33B5E6);
			centerPanel.setVisibility(LinearLayout.INVISIBLE);

			centerPane = new LinearLayout(c);
			centerPane.setBackgroundColor(0xFF33B5E6);
			centerPane.setVisibility(LinearLayout.INVISIBLE);

			LinearLayout rightPane = new LinearLayout(c);
			rightPane.setBackgroundColor(0xFF1186B1);
			rightPane.setVisibility(LinearLayout.VISIBLE);

			LinearLayout.LayoutParams leftPaneParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			leftPaneParams.weight = 1;

			LinearLayout.LayoutParams centerPanelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			centerPanelParams.weight = 1;

			LinearLayout.LayoutParams centerPaneParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			centerPaneParams.weight = 1;

			LinearLayout.LayoutParams rightPaneParams = new LinearLayout.LayoutParams(
					m_core.dpToPixel(context, 5),
					LinearLayout.LayoutParams.FILL_PARENT);

			rightPanel.addView(leftPane, leftPaneParams);
			rightPanel.addView(centerPanel, centerPanelParams);
			rightPanel.addView(centerPane, centerPaneParams);
			rightPanel.addView(rightPane, rightPaneParams);

			sidebarLayout.addView(rightPanel, rightPanelParams);
			
			// The three tab listeners follow one rule: the chosen tab's button is disabled so
			// clicking it again does nothing, the other two are enabled, and only its panel is
			// VISIBLE. outlinePanel, searchPanel and pagePanel are assigned further down. The
			// listeners rely on the method having reached that point before any click.
			outlineTabButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					searchTabButton.setEnabled(true);
					pageTabButton.setEnabled(true);
					
					outlineTabButton.setEnabled(false);
					outlinePanel.setVisibility(LinearLayout.VISIBLE);
					searchPanel.setVisibility(LinearLayout.INVISIBLE);
		 			pagePanel.setVisibility(LinearLayout.INVISIBLE);
					
				}
			});
			
			searchTabButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

	 				outlineTabButton.setEnabled(true);
					pageTabButton.setEnabled(true);
					searchTabButton.setEnabled(false);
					outlinePanel.setVisibility(LinearLayout.INVISIBLE);
					searchPanel.setVisibility(LinearLayout.VISIBLE);
		 			pagePanel.setVisibility(LinearLayout.INVISIBLE);
					
					
				}
			});
			
			pageTabButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
	 				searchTabButton.setEnabled(true);
					outlineTabButton.setEnabled(true);
					
					pageTabButton.setEnabled(false);
					outlinePanel.setVisibility(LinearLayout.INVISIBLE);
					searchPanel.setVisibility(LinearLayout.INVISIBLE);
		 			pagePanel.setVisibility(LinearLayout.VISIBLE);
					
					
				}
			});

			RelativeLayout.LayoutParams contentPanelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			
			
			// The content area fills the rest of the sidebar, with 5 dp of padding around the
			// stacked panels.
			contentPanel = new RelativeLayout(c);
			contentPanel.setBackgroundColor(0xFF8A8A8A);
			contentPanel.setPadding(m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 5));
			sidebarLayout.addView(contentPanel, contentPanelParams);
			
			
			// Eight radii, an x and a y for each of the four corners, give every corner a 20 dp
			// rounding; the zero inset means the shape has no inner cut-out.
			float[] outerR = new float[] {m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20)
	   			 		   , m_core.dpToPixel(context, 20) , m_core.dpToPixel(context, 20)
	   			 		   , m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20)
	   			 		   , m_core.dpToPixel(context, 20) , m_core.dpToPixel(context, 20)
	   			 		   };
			 	  RectF   inset = new RectF(0, 0, 0, 0);
			 	  float[] innerR = new float[] { 0, 0,0, 0,     0, 0,   0,0};
			 	
			      RoundRectShape rr = new RoundRectShape (outerR, inset, innerR);
			      ShapeDrawable drawable = new ShapeDrawable(rr);
			     
			     
			     // The fill fades horizontally over 265 dp and keeps its end color past that
			     // width.
			     drawable.getPaint().setShader(new LinearGradient(0, 0, 
			    		 m_core.dpToPixel(context, 265)
								, 0, 0xFFD5D5D5,  0xFFFFFFFF,
								Shader.TileMode.CLAMP));
			     
			      

			outlinePanel = new RelativeLayout(c);
			// The same ShapeDrawable instance is used by outlinePanel, searchPanel and pagePanel. A
			// change to its paint or bounds shows on all three.
			outlinePanel.setBackgroundDrawable(drawable);

			RelativeLayout.LayoutParams outlinePanelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			// The outline tree: makeBookmarks adds the document's bookmarks to a fresh state
			// manager through the builder.
			m_manager = new InMemoryTreeStateManager();
			TreeBuilder m_builder = new TreeBuilder(m_manager);
			m_pPDFDoc.makeBookmarks(m_builder, m_manager, null, 0);
			
			 
			List vl=m_manager.getVisibleList();
			// Each item at level 1 in the visible list has collapseChildren called on it, so the
			// tree opens with those items' subtrees folded.
			for(int i=0;i<vl.size();i++)
			{
				if(((BookmarkItem) vl.get(i)).m_level==1)
					m_manager.collapseChildren((BookmarkItem) vl.get(i));
			}
			
			TreeViewList m_criteriaTreeView = new TreeViewList(c,null);
			m_criteriaTreeView.setPadding(m_core.dpToPixel(context, 5)
					,m_core.dpToPixel(context, 10)
					,m_core.dpToPixel(context, 5)
					,m_core.dpToPixel(context, 10));
			// The adapter shares m_selected and the new manager, so a selection made here is also
			// seen by the bookmark tab's adapter.
			final KeyboardAwareOutlineAdapter m_adapter = new KeyboardAwareOutlineAdapter(this,
					context, m_selected, m_manager, 100
					, m_readerView, m_pPDFDoc.getPDFDocHandle(), this, m_pPDFDoc);
		 	
			RelativeLayout.LayoutParams outlineListParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			outlineListParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The tree starts 20 dp down on phones and 40 dp on tablets; addTabButton puts the
			// add-bookmark label in that strip, using the margin as its height.
			outlineListParams.setMargins(0, (!m_core.isTablet) ? m_core.dpToPixel(context, 20) : m_core.dpToPixel(context, 40), 0, 0);
			
			m_criteriaTreeView.setAdapter(m_adapter);
			outlinePanel.addView(m_criteriaTreeView, outlineListParams);
			// Above the tree, the button that adds the current page as a bookmark
			addTabButton(outlinePanel, Resource.MSGBOX_ADD, outlineListParams.topMargin, RelativeLayout.ALIGN_PARENT_LEFT, new OnClickListener() {
				public void onClick(View v) {
					m_adapter.showAddBookmarkItem();
				}
			});
			
			
			
			 
				 
			 	
			 	int borderCol= Color.parseColor("#778c7a");
			    int backCol= Color.parseColor("#ffffff");
			    GradientDrawable searchTxt = new GradientDrawable();
			    searchTxt.setColor(backCol);
			    searchTxt.setCornerRadius(15);
			    searchTxt.setStroke(2, borderCol);
			    

			// The outline panel is added first and the search and page panels over it, all filling
			// contentPanel.
			contentPanel.addView(outlinePanel, outlinePanelParams);
			
			//검색탭

			searchPanel = new RelativeLayout(c);
			// The search panel shares the same rounded background and starts hidden.
			searchPanel.setBackgroundDrawable(drawable);
			searchPanel.setVisibility(LinearLayout.INVISIBLE);
			
			// The search row: a 300 by 50 dp box picture, with the text field on the left and two
			// 30 dp buttons at the right.
			RelativeLayout searchLayout = new RelativeLayout(c);
			searchLayout.setPadding(m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 5), 0);
			searchLayout.setId(2222);
			
			LinearLayout rectLayout = new LinearLayout(c);
			Bitmap rectImage = BitmapFactory.decodeStream((InputStream) getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/searchtextbutton.png").getContent());
			Drawable rectDrawable = new BitmapDrawable(rectImage);
			rectLayout.setBackgroundDrawable(rectDrawable);
			
			RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 300), m_core.dpToPixel(context,50));
			rectParams.addRule(RelativeLayout.CENTER_IN_PARENT);	
			searchLayout.addView(rectLayout,rectParams);

			// The button at the right end of the row is wired to SearchStartListener.
			ImageButton cancelButton = new ImageButton(c);
			cancelButton.setId(2222);
			Bitmap cancelImage = BitmapFactory.decodeStream((InputStream) this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder() + "searchcancelbtn.png" ).getContent());
			Drawable cancelDrawable = new BitmapDrawable(cancelImage);
			cancelButton.setBackgroundDrawable(cancelDrawable);
			cancelButton.setOnClickListener(new SearchStartListener(this));
			
			RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 30));
			cancelButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cancelButtonParams.setMargins(0, m_core.dpToPixel(context, 1), m_core.dpToPixel(context, 5), 0);
			searchLayout.addView(cancelButton, cancelButtonParams);
			
			ImageButton searchButton = new ImageButton(c);
			
			Bitmap searchImage = BitmapFactory.decodeStream((InputStream) this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder() + "searchbtn.png" ).getContent());
			Drawable searchDrawable1 = new BitmapDrawable(searchImage);
			searchButton.setBackgroundDrawable(searchDrawable1);
			// The button and the Enter key do the same three steps: hide the keyboard, redraw the
			// displayed page view, and run searchText(). Keep the two paths identical.
			searchButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					m_readerView.getDisplayedView().invalidate();
					searchText();
				}
			});
			RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 30));
			searchButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The search button sits left of the end button, each 5 dp from its right neighbour.
			searchButtonParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
			searchButtonParams.setMargins(0, m_core.dpToPixel(context, 1), m_core.dpToPixel(context, 5), 0);
			searchLayout.addView(searchButton, searchButtonParams);
			
			searchEditText = new EditText(c);
			searchEditText.setBackgroundColor( Color.TRANSPARENT );
			searchEditText.setHint(m_core.getLang()== 0 ? "검색어를 입력하세요" : "Input search text.");
			searchEditText.setSingleLine();
			searchEditText.setTextColor(Color.BLACK);
			// dpToPixel already converts to pixels, so the size is given in pixel units.
			searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 14));
			if(typeface != null)
				searchEditText.setTypeface(typeface);
			searchEditText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						m_readerView.getDisplayedView().invalidate();
						searchText();
						return true;
					}
					return false;
				}
			});
			
			
			RelativeLayout.LayoutParams searchEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchEditParams
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			searchEditParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The 90 dp right margin keeps typed text clear of the two buttons at the row's right
			// end.
			searchEditParams.setMargins(m_core.dpToPixel(context, 3), 0, m_core.dpToPixel(context, 90), 0);
			
			searchLayout.addView(searchEditText, searchEditParams);
			RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			searchLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			searchPanel.addView(searchLayout, searchLayoutParams);
	
			
			// The status line under the search row starts with a prompt to begin searching.
			searchStatusLabel = new TextView(c);
			if(typeface != null)
				searchStatusLabel.setTypeface(typeface);
			searchStatusLabel.setPadding(m_core.dpToPixel(context, 10), 0,
					0, m_core.dpToPixel(context, 5));
			searchStatusLabel.setTextColor(Color.BLACK);
			searchStatusLabel.setId(93847);
			searchStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
			RelativeLayout.LayoutParams searchStatusParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchStatusLabel.setText(m_core.getLang()== 0 ? "검색을 시작하십시요.": "Start searching.");
			searchStatusParams.addRule(RelativeLayout.BELOW, searchLayout.getId());
			searchPanel.addView(searchStatusLabel, searchStatusParams);

			// The results list fills the space from under the status line to the panel's bottom.
			searchResultList = new ListView(c);
			searchResultList.setPadding(0, 0, 0, m_core.dpToPixel(context, 10));
			RelativeLayout.LayoutParams searchResultParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			searchResultParams.setMargins(m_core.dpToPixel(context, 2), 0, m_core.dpToPixel(context, 2), 0);
			// The list is pinned both below searchStatusLabel and to the parent bottom, so it fills
			// the space between them.
			searchResultParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			searchResultParams.addRule(RelativeLayout.BELOW, searchStatusLabel.getId());
			searchPanel.addView(searchResultList, searchResultParams);


			RelativeLayout.LayoutParams searchPanelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			contentPanel.addView(searchPanel, searchPanelParams);


			//페이지탭
			pagePanel = new RelativeLayout(context);
			// The page panel starts hidden and is filled by initPageList, which needs pagePanel to
			// exist before it runs.
			pagePanel.setVisibility(LinearLayout.INVISIBLE);
			pagePanel.setBackgroundDrawable(drawable);
			
	
			contentPanel.addView(pagePanel, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// initPageList comes after pagePanel has been made and added, since it adds the page
			// list into that panel.
			initPageList();
		// The typeface is applied in one pass to the text views in all three panels.
		if(this.typeface != null)
			{
				changeFont(contentPanel);
				 
			}
			
			// The outline panel is the one shown first.
			outlinePanel.setVisibility(LinearLayout.VISIBLE);
			
		}catch(Exception e)
		{
			// The exception is only logged; the sidebar keeps whatever was built before it.
			Log.i("WINDPDFREADER",Log.getStackTraceString(e));
		}
 
	}

	 
	/**
	 * Opens pathToOpen, or the document's streaming source, into m_pPDFDoc. It returns true on
	 * success and false after showing a message; a passwordException is passed on so the caller
	 * can show the password dialog.
	 */
	private boolean openDocument(String pathToOpen, String hsmKey) throws passwordException {
		try {
			if (m_pPDFDoc == null) {
				Log.e("WINDPDFREADER", "m_pPDFDoc is null");
				return false;
			}

			String message;
			try {
				// Lets the checked exceptions below be caught although no call here declares them
				if (false) {
					throw (passwordException) null;
				}
				if (false) {
					throw (invalidLicenseException) null;
				}
				// The key is kept for the reopens done by the page add and delete buttons.
				documentPassword = hsmKey;
				// Every open starts with the hand tool.
				m_pPDFDoc.setCurrentViewTool(WINDPDF_VIEW_TOOL_HAND);

				// The engine library is set up only the first time; later opens skip this.
				if(!m_core.IsInitLibrary())
				{
					m_core.InitInReaderActivity();
					this.m_core.InitLibrary(8192*2048);
				}
				
				int openState = 0;
				// A streaming document opens from its id and class; this branch leaves encrypted
				// and isLocked as they were.
				if (document.isStreaming()) {
					openState = m_pPDFDoc.openPDFStreamDoc(document.getStreamingDocId(),
							document.getStreamingClass());
				} else {
					openState = m_pPDFDoc.openPDFDoc(pathToOpen, hsmKey);

					// A password given together with state 1 marks the document encrypted and
					// locked and reads its password type and permissions; any other result clears
					// both flags.
					if (hsmKey != null && openState == 1) {
						encrypted = true;
						isLocked = true;
						encryptPasswordType = m_core.getEncryptPasswordType(m_pPDFDoc
								.getPDFDocHandle());
						permission = m_core.getEncryptPermission(m_pPDFDoc
								.getPDFDocHandle());
					} else {
						encrypted = false;
						isLocked = false;
					}
				}

				// State 0 is a failed open: a message is shown and false returned.
				if (openState == 0) {
					showMessageDialog("파일을 열 수 없습니다.", "Cannot open document. path: " + pathToOpen);
					Log.e("WINDPDFREADER", "Open error: " + pathToOpen);
					return false;
				} 

				// The stored outline data is cleared after a successful open.
				OutlineActivityData.set(null);
				return true;
			}catch (passwordException e) {
				// Rethrown so that initView and openPDFDocument can show the password dialog.
				throw e;
			}catch (invalidLicenseException e) {
				Log.e("WINDPDFREADER", Log.getStackTraceString(e));
				message = "라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.";
			}catch (Exception e) {
				Log.e("WINDPDFREADER", Log.getStackTraceString(e));
				message = "파일을 열 수 없습니다.";
			}
			// License and other errors share one message dialog, with the text chosen in the catch
			// blocks above.
			showMessageDialog(message, "라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.");
			return false;
		} catch (Throwable undeclared) {
			throw undeclared;
		}
	}

    /**
     * Order matters. The index is stored, pushed to the document and the selection dropped before
     * listeners run, so onCurrentPageChanged sees the new state. The label is one-based: index 0
     * shows "1 / n" for n pages.
     */
    final void setCurrentPage(int index) {
        m_currentPageIndex = index;
        if (m_pPDFDoc != null) {
            m_pPDFDoc.setCurrentPageIndex(m_currentPageIndex);
        }
        hasSelection = false;
        if (m_pageNumberView != null)
        {
            m_pageNumberView.setText((index + 1) + " / " + getPageCount());
        }
        onCurrentPageChanged(index);
    }

    /**
     * Shows a one-button dialog titled "WindPDFReader" with title as its body text. It builds from
     * dialogBuilder, which initView sets first, and its 확인 button gets PasswordRetryDialogListener
     * together with the same text.
     */
    final void showMessageDialog(String title, String message)
    {
        TextView titleView = new TextView(this.context);
        titleView.setTextColor(0xFF0000FF);
        titleView.setPadding(m_core.dpToPixel(this.context, 10), m_core.dpToPixel(this.context, 10), 0, m_core.dpToPixel(this.context, 10));

        if(typeface != null)
        {
            titleView.setTypeface(typeface);
        }

        TextView messageView = new TextView(this.context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, m_core.dpToPixel(this.context, 10), 0, m_core.dpToPixel(this.context, 10));
        if(typeface != null)
        {
            messageView.setTypeface(typeface);
        }

        titleView.setText("WindPDFReader");
        messageView.setText(title);

        // Each call creates a new dialog from the shared builder.
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCustomTitle(titleView);
        dialog.setView(messageView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,"확인",new PasswordRetryDialogListener(this, title));

        dialog.show();
    }

    /**
     * Moves to a stored history entry. The entry's scroll offset is in page space; it is turned
     * into device pixels at the page's display size before the move.
     */
    final void moveToHistoryPage(int historyIndex) {
        PageHistory pHistory = m_pPDFDoc.getPageHistory(historyIndex);
        // An index with no entry does nothing.
        if (pHistory == null) {
            return;
        }
        int moveHistoryIndex = pHistory.getPageIndex();
        PointF pHistoryScroll = pHistory.getOffset();
        Point offSetPoint = new Point(0, 0);
        // With no stored offset the move goes to the page's origin.
        if (pHistoryScroll != null) {
            Point PageSize = m_readerView.getDisplaySize(moveHistoryIndex);
            int pdfpageindex = m_pPDFDoc.GetPDFPage(moveHistoryIndex);
            offSetPoint = m_core.WindPDFPageToDevicePoint(pdfpageindex, moveHistoryIndex, 0, 0, PageSize.x,
                    PageSize.y, 0, new Point((int) pHistoryScroll.x, (int) pHistoryScroll.y));
        }
        // A move within the page shown gets a short toast and a scroll; a move to another page
        // switches pages with the offset.
        if (moveHistoryIndex == m_pPDFDoc.m_currentPageIndex) {
            Toast.makeText(this.context, "같은 페이지내로 이동입니다.", Toast.LENGTH_SHORT).show();
            m_readerView.moveToPos(offSetPoint.x, offSetPoint.y);
        } else {
            m_readerView.setDisplayedViewIndex(moveHistoryIndex, offSetPoint.x, offSetPoint.y);
        }
    }

    final void showCustomView() {
    }

    /**
     * Asks for the document's open password. Rotation is locked first through LockOrientation, and
     * the dialog cannot be cancelled, so only its buttons close it.
     */
    final void showPasswordDialog() {
        LockOrientation(true);
        // Kept in a field so code outside this method can read the typed password; both the input
        // type and the transformation method mask it.
        dialogEditText = new EditText(this.context);
        if (typeface != null) {
            dialogEditText.setTypeface(typeface);
        }
        dialogEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogEditText.setTransformationMethod(new PasswordTransformationMethod());

        AlertDialog dialog = dialogBuilder.create();
        dialog.setTitle("비밀번호 입력");
        dialog.setView(dialogEditText);

        // Back and outside touches do not close it; 확인 goes to OpenDocumentDialogListener and 취소
        // does nothing.
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "확인", new OpenDocumentDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "취소", new NoOpDialogListener(this));
        dialog.show();
    }

    /**
     * Builds the bottom navigation bar: a page label with first, previous, next and last buttons
     * around it, a menu button at the right and back and forward buttons at the left. It makes a
     * new bottomAnchor and adds it to the content view on each call, so after decryptDoc the
     * fields point at the newest bar.
     */
    private void createNavigationBar() {
        int[] colors = new int[] { 0xFF8E8E8E, 0xFF999999 };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        // Its id anchors overlay positions 1 to 3 above the bar.
        bottomAnchor = new RelativeLayout(this.context);
        bottomAnchor.setId(78382);
        bottomAnchor.setBackgroundColor(Color.parseColor("#33b5e6"));
        bottomAnchor.setPadding(0, m_core.dpToPixel(this.context, 3), 0, 0);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        para.addRule(ALIGN_PARENT_BOTTOM);
        this.m_contentsView.addView(bottomAnchor, para);

        // The inner bar carries the gray gradient and sits on the blue outer bar's 3 dp top
        // padding, which shows as a thin line above it.
        RelativeLayout submenuLayout = new RelativeLayout(this.context);
        submenuLayout.setBackgroundDrawable(gd);
        submenuLayout.setPadding(0, 0, 0, m_core.dpToPixel(this.context, 3));
        RelativeLayout.LayoutParams submenuLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomAnchor.addView(submenuLayout, submenuLayoutParam);

        // 페이지 정보
        m_pageNumberView = new TextView(this.context);
        if (typeface != null) {
            m_pageNumberView.setTypeface(typeface);
        }
        // The label's id is the anchor for the buttons: previous sits left of it and next right of
        // it.
        m_pageNumberView.setId(87423);
        m_pageNumberView.setBackgroundColor(0xFFE6E6E6);
        m_pageNumberView.setGravity(Gravity.CENTER);
        // the label reads "page / page count", e.g. "1 / 3"
        m_pageNumberView.setText((m_currentPageIndex + 1) + " / " + getPageCount());
        m_pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(this.context, 13));
        // Tapping the page label opens the page-move dialog through PageMoveDialogClickListener.
        m_pageNumberView.setOnClickListener(new PageMoveDialogClickListener(this));
        RelativeLayout.LayoutParams pageNumber = new RelativeLayout.LayoutParams(m_core.dpToPixel(this.context, 60),
                m_core.dpToPixel(this.context, 30));

        pageNumber.setMargins(m_core.dpToPixel(this.context, 5), 0, m_core.dpToPixel(this.context, 5), 0);
        pageNumber.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pageNumber.addRule(RelativeLayout.CENTER_VERTICAL);
        submenuLayout.addView(m_pageNumberView, pageNumber);

        // 버튼
        // 1.다음 페이지
        Button nextButton = new Button(this.context);
        nextButton.setId(94946);
        Drawable nextPageIcon = createBitmap("next_2.png");
        nextButton.setBackgroundDrawable(nextPageIcon);
        nextButton.setOnClickListener(new NextPageClickListener(this));
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(m_core.dpToPixel(this.context, 30),
                m_core.dpToPixel(this.context, 30));
        buttonLayout.setMargins(m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5),
                m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5));
        // Next goes right of the label and last right of next, while previous goes left of the
        // label and first left of previous, so the row reads first, previous, label, next, last,
        // centred on the label.
        buttonLayout.addRule(RelativeLayout.RIGHT_OF, m_pageNumberView.getId());
        buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        submenuLayout.addView(nextButton, buttonLayout);

        // 2.이전 페이지
        Button prevButton = new Button(this.context);
        prevButton.setId(79436);
        Drawable prevPageIcon = createBitmap("prev_2.png");
        prevButton.setBackgroundDrawable(prevPageIcon);
        prevButton.setOnClickListener(new PreviousPageClickListener(this));
        buttonLayout = new RelativeLayout.LayoutParams(m_core.dpToPixel(this.context, 30),
                m_core.dpToPixel(this.context, 30));
        buttonLayout.setMargins(m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5),
                m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5));
        buttonLayout.addRule(RelativeLayout.LEFT_OF, m_pageNumberView.getId());
        buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        submenuLayout.addView(prevButton, buttonLayout);

        // 3.첫페이지
        Button firstButton = new Button(this.context);
        // First and last need no id, since no other button is placed relative to them.
        Drawable firstPageIcon = createBitmap("first_3.png");
        firstButton.setBackgroundDrawable(firstPageIcon);
        firstButton.setOnClickListener(new FirstPageClickListener(this));
        buttonLayout = new RelativeLayout.LayoutParams(m_core.dpToPixel(this.context, 30),
                m_core.dpToPixel(this.context, 30));
        buttonLayout.setMargins(m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5),
                m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5));
        buttonLayout.addRule(RelativeLayout.LEFT_OF, prevButton.getId());
        buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        submenuLayout.addView(firstButton, buttonLayout);

        // 4.마지막 페이지
        Drawable lastPageIcon = createBitmap("last_2.png");
        Button lastButton = new Button(this.context);
        lastButton.setBackgroundDrawable(lastPageIcon);
        lastButton.setOnClickListener(new LastPageClickListener(this));
        buttonLayout = new RelativeLayout.LayoutParams(m_core.dpToPixel(this.context, 30),
                m_core.dpToPixel(this.context, 30));
        buttonLayout.setMargins(m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5),
                m_core.dpToPixel(this.context, 5), m_core.dpToPixel(this.context, 5));
        buttonLayout.addRule(RelativeLayout.RIGHT_OF, nextButton.getId());
        buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        submenuLayout.addView(lastButton, buttonLayout);

        // 5.메뉴: the reader's settings menu, at the right end of the bar
        submenuLayout.addView(textButton("메뉴", menuClickListener), textButtonLayout(RelativeLayout.ALIGN_PARENT_RIGHT));

        // 6.뒤로, 7.앞으로: the page history of bookmarks, links and search, at the left end
        historyButtons = new LinearLayout(this.context);
        // Back and forward share one horizontal group, so applyTabVisibility and onSizeChanged can
        // hide or show them together.
        historyButtons.addView(textButton("뒤로", backClickListener), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        historyButtons.addView(textButton("앞으로", forwardClickListener), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        submenuLayout.addView(historyButtons, textButtonLayout(RelativeLayout.ALIGN_PARENT_LEFT));

        // The optional page icons and their count label are hidden only when they exist, as
        // onSizeChanged does.
        if (!this.landscape && !this.m_core.isTablet && this.m_bShowTab) {
            if (leftIcon != null) {
                leftIcon.setVisibility(View.INVISIBLE);
            }
            historyButtons.setVisibility(View.INVISIBLE);
            if (pageCountLabel != null) pageCountLabel.setVisibility(View.INVISIBLE);
            if (pageIconLeft != null && pageIconRight != null) {
                pageIconLeft.setVisibility(View.INVISIBLE);
                pageIconRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** A small labelled button of the navigation bar. */
    private Button textButton(String text, View.OnClickListener listener) {
        // A text button with its minimum sizes removed, so its height comes from the 30 dp layout
        // params and its width from the text plus 10 dp padding on each side.
        Button button = new Button(this.context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(this.context, 13));
        button.setMinHeight(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(m_core.dpToPixel(this.context, 10), 0, m_core.dpToPixel(this.context, 10), 0);
        button.setOnClickListener(listener);
        return button;
    }

    /** A text button's place in the navigation bar: centred vertically, with the given rule. */
    private RelativeLayout.LayoutParams textButtonLayout(int rule) {
        // Returns new params holding the given rule plus vertical centring.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                m_core.dpToPixel(this.context, 30));
        layout.addRule(rule);
        layout.addRule(RelativeLayout.CENTER_VERTICAL);
        return layout;
    }

    /**
     * Fills the page tab with a list of the document's pages and the delete and add labels above
     * it. pagePanel must exist, so buildSidebar calls this after making it.
     */
    final void initPageList() {
        pageNumberStrings = new ArrayList();
        pageNumbers = new ArrayList();
        // Page index strings "0" to "n-1"; a three-page document gives "0", "1" and "2".
        for (int i = 0; i < getPageCount(); i++) {
            pageNumberStrings.add(String.valueOf(i));
        }
        // pageNumbers becomes a shallow copy, so reordering it through the list view leaves
        // pageNumberStrings as built.
        pageNumbers = (ArrayList) pageNumberStrings.clone();

        pageListContainer = new RelativeLayout(this.context);
        pageListContainer.setId(90045);
        this.pageListContainer.setPadding(
                m_core.dpToPixel(this.context, 10),
                m_core.dpToPixel(this.context, 10),
                m_core.dpToPixel(this.context, 10),
                m_core.dpToPixel(this.context, 10)
        );
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pagePanel.addView(pageListContainer, para);

        try {
            // page move using ListView
            pageListView = new ReorderablePageListView(this, this.context);
            // The adapter and the list view receive the same pageNumbers list and the same
            // delete-selection list, so a change made through one is seen by the other.
            pageListAdapter = new PageListAdapter(this.context, m_pPDFDoc, pageNumbers);
            pageListView.setId(3010);
            pageListView.setPageList(this.pageNumbers);
            pageListView.setDeleteFileList(pageListAdapter.m_deletePageSelect);
            // Single choice keeps one row selected at a time.
            pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            RelativeLayout.LayoutParams listViewLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            listViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The list leaves a 20 dp strip on phones and 40 dp on tablets for the delete and add
            // labels.
            listViewLayout.setMargins(0, (!m_core.isTablet) ? m_core.dpToPixel(this.context, 20) : m_core.dpToPixel(this.context, 40), 0, 0);
            pageListView.setAdapter(pageListAdapter);
            pageListContainer.addView(pageListView, listViewLayout);
            pageListView.setOnItemClickListener(new PageListItemClickListener(this));
            // Above the list, the button that deletes the checked pages
            addTabButton(pageListContainer, Resource.BT_TEXT_DELETE, listViewLayout.topMargin, RelativeLayout.ALIGN_PARENT_RIGHT, new OnClickListener() {
                public void onClick(View v) {
                    // Deletion asks for confirmation first; see deleteCheckedPages.
                    deleteCheckedPages();
                }
            });
            // Beside it, the button that adds a blank page after the current one
            addTabButton(pageListContainer, Resource.MSGBOX_ADD, listViewLayout.topMargin, RelativeLayout.ALIGN_PARENT_LEFT, new OnClickListener() {
                public void onClick(View v) {
                    // A blank page is added after the current one, then the file is saved and
                    // reopened with the same password on the new page, index m_currentPageIndex +
                    // 1. Reopening rebuilds every view, including this list.
                    m_pPDFDoc.addPDFPage(m_currentPageIndex);
                    save();
                    openPDFDocument(m_pPDFDoc.m_filePath, documentPassword, m_currentPageIndex + 1);
                }
            });
        } catch (Exception e) {
            // A failure is printed and the page tab stays partly built.
            e.printStackTrace();
        }
    }

    /** A blue label that acts as a button in the strip of this height above a sidebar tab's list. */
    private void addTabButton(RelativeLayout tab, String text, int height, int rule, OnClickListener listener) {
        // A colored label used as a button, placed with the given rule inside the strip of the
        // given height.
        TextView button = new TextView(this.context);
        button.setText(text);
        button.setTextColor(0xFF1186B1);
        // The text takes three fifths of the strip: a 60 px strip gives 36 px text.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 3 / 5);
        button.setOnClickListener(listener);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        layout.addRule(rule);
        tab.addView(button, layout);
    }

    /**
     * Asks, then deletes the pages checked in the page list, saves the document and opens it again.
     */
    final void deleteCheckedPages() {
        // With nothing checked only a toast is shown.
        if (pageListAdapter.m_deletePageNum == 0) {
            Toast.makeText(context, Resource.MSG_PAGELIST_NOSELECT, Toast.LENGTH_SHORT).show();
            return;
        }
        // The message joins the checked count with the resource text, and only the positive button
        // deletes.
        new AlertDialog.Builder(context).setTitle(Resource.MSG_PAGELIST_SELECTDELETETITLE)
                .setMessage(pageListAdapter.m_deletePageNum + Resource.MSG_PAGELIST_SELECTDELETE)
                .setPositiveButton(Resource.MSGBOX_DELETE, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The checks follow the rows, which follow the document's page order
                        for (int i = pageListAdapter.m_deletePageSelect.size() - 1; i >= 0; i--) {
                            // Walking from the last index down keeps each earlier index pointing
                            // at the same page: with pages 1 and 3 of 5 checked, deleting 3 first
                            // leaves page 1 at index 1.
                            if (pageListAdapter.m_deletePageSelect.get(i)) m_pPDFDoc.deletePage(i);
                        }
                        // The file is saved and reopened on the first page, which rebuilds the
                        // page list from the new page count.
                        save();
                        openPDFDocument(m_pPDFDoc.m_filePath, documentPassword, 0);
                    }
                }).setNegativeButton(Resource.MSGBOX_CANCEL, null).show();
    }

    private void refreshViewTool() {
        getCurrentViewTool();
    }

    final void clearPendingState() {
    }

    /**
     * Loads the bundled font once and mirrors it into m_typeface, which the popup and save dialogs
     * read.
     */
    private void loadTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        }
        m_typeface = typeface;
    }

    /**
     * Reports true when Wi-Fi or mobile data is connected or connecting, checking Wi-Fi first.
     */
    final boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo.State network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                return true;
            }
            network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                return true;
            }
        } catch (NullPointerException e) {
            // getNetworkInfo returns null for a network type the device lacks; the
            // NullPointerException that follows is caught and reported as false.
            return false;
        }
        return false;
    }

    // 화면 전환을 lock을 걸어주는 method
    public void LockOrientation(boolean isLock) {

        // Without a document nothing is locked or unlocked.
        if (m_pPDFDoc == null) {
            return;
        }
        clearPendingState();
        refreshViewTool();
        // The wrapper records the lock too, so isScreenLock reports it.
        m_pPDFDoc.setScreenLock(isLock);

        if (isLock) {
            // Locking keeps the current orientation but lets the sensor turn it upside down;
            // unlocking hands the choice back to the system.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void SetDefualtFontPath(String path) {
        m_pPDFDoc.SetDefaultFontPath(path);
    }

    /**
     * Adds a file attachment on view page page at pos. The view index is turned into the engine's
     * page through GetPDFPage and the engine's user becomes the author; without a document it
     * returns 0.
     */
    public int addAttachment(int page, PointF pos, long filePointer, int type, String srcPath) {
        if (m_pPDFDoc == null) {
            return 0;
        }
        clearPendingState();
        return m_pPDFDoc.addAttachment(m_pPDFDoc.GetPDFPage(page), page, pos, filePointer, type,
                m_core.getUser(), "", srcPath);
    }

    /**
     * Adds child under parent, then each of child's children under child, depth first. A child
     * with two children, one of which has a child of its own, gives four addRelation calls.
     */
    public void addItem(TreeBuilder list, BookmarkItem parent, BookmarkItem child) {
        list.addRelation(parent, child);
        if (child.m_children.size() > 0) {
            for (int i = 0; i < child.m_children.size(); i++) {
                addItem(list, child, (BookmarkItem) child.m_children.get(i));
            }
        }
    }

    /**
     * Puts back the released picture of the button for the given tool. Only the annotation delete,
     * free text, callout and image stamp tools have one; other codes, and buttons that were never
     * made, do nothing.
     */
    public void annotReleaseButton(int viewToolType) {
        Drawable backgroundReleasedImage;
        switch (viewToolType) {
            case WINDPDF_VIEW_TOOL_ANNOTDELETE:
                backgroundReleasedImage = createBitmap("penerase_release.png");
                if (penEraseButtonLayout != null) {
                    penEraseButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;

            case WINDPDF_VIEW_TOOL_FREETEXT:
                // FreeText
                backgroundReleasedImage = createBitmap("freetext_release.png");
                if (freeTextButtonLayout != null) {
                    freeTextButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;

            case WINDPDF_VIEW_TOOL_FREETEXT_CALLOUT:
                // Callout
                backgroundReleasedImage = createBitmap("callout_release.png");
                if (calloutButtonLayout != null) {
                    calloutButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;

            case WINDPDF_VIEW_TOOL_IMAGESTAMP:
                // Image Stamp
                backgroundReleasedImage = createBitmap("imagestamp_release.png");
                if (imageStampButtonLayout != null) {
                    imageStampButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;
        }
    }

    // 재귀호출을 통해 모든 ViewGroup의 폰트를 변경
    public void changeFont(ViewGroup vg) {

        // Sets the typeface on every TextView child, which includes buttons and edit fields, and
        // descends into LinearLayout, FrameLayout and RelativeLayout children, ScrollView among
        // them. Other view groups, such as a ListView, are not entered.
        int viewCount = vg.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = vg.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof ViewGroup && ((view instanceof LinearLayout)
                    || ((view instanceof FrameLayout)) || view instanceof FrameLayout
                    || view instanceof RelativeLayout)) {
                changeFont((ViewGroup) view);
            }
        }
    }

    /**
     * Closes the open document. The result is true when there is no document or it is no longer
     * open.
     */
    public boolean closePDFDocument() {
        if (this.m_pPDFDoc == null) {
            return true;
        }
        clearPendingState();
        refreshViewTool();
        this.m_pPDFDoc.ClosePDFDoc();
        // The result is the negation of isOpenPDFDoc after the close; openPDFDocument stops when
        // it is false.
        return this.m_pPDFDoc.isOpenPDFDoc() ? false : true;
    }

    /**
     * Loads a picture from the engine's image folder through the class loader and wraps it in a
     * BitmapDrawable. A failed read is logged, the stream stays null and the drawable holds no
     * bitmap; an opened stream is closed after decoding.
     */
    public Drawable createBitmap(String fileName) {
        URL url = getClass().getClassLoader().getResource(m_core.getImageResourceFolder() + fileName);
        InputStream o = null;
        try {
            o = (InputStream) url.getContent();
        } catch (IOException e) {
            Log.i("WINDPDFREADER", Log.getStackTraceString(e));
        }
        Bitmap bp = BitmapFactory.decodeStream(o);
        try { if (o != null) o.close(); } catch (IOException e) { }
        BitmapDrawable drawable = new BitmapDrawable(bp);
        return drawable;
    }

    /**
     * Builds and shows the settings menu dialog. Needs menuItems, m_core and context to be
     * non-null. Each call makes a new ListView, adapter and dialog.
     */
    public void createContextmenu() {
        /* 리더 메뉴 구성 */
        settingsList = new ListView(context);
        // The adapter keeps the same menuItems instance that is cleared and refilled below, so
        // it must be created from this field and not from a copy.
        baseAdapter = new SettingAdapter(this, context, menuItems);

        // The menu is a fixed 800 by 450 pixels on tablets and 600 by 300 on phones.
        menuLayout = new LinearLayout(context);
        if (m_core.isTablet)
            menuLayout.setLayoutParams(new LinearLayout.LayoutParams(800, 450));
        else
            menuLayout.setLayoutParams(new LinearLayout.LayoutParams(600, 300));

        menuLayout.setPadding(m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 30), 0);
        // Clearing the views, menuItems and the adapter before refilling means each call starts
        // from an empty menu.
        menuLayout.removeAllViews();
        menuItems.clear();
        settingsList.setAdapter(null);

        //cmtype 0 is Title, 1 is Element.
        menuItems.add(new SettingItem(this, 0, "리더 설정", ""));
        // The author entry shows the engine's current user name.
        menuItems.add(new SettingItem(this, 1, "작성자 이름\t " + m_core.getUser(), "리더 내에서 추가하는 주석에 입력할 작성자를 설정할 수 있습니다"));
        // This entry sits at position 2, the row SettingAdapter draws in gray; adding an entry
        // before it moves the gray row onto another entry.
        menuItems.add(new SettingItem(this, 1, "화면보기 설정", "화면보는 방법을 설정할 수 있습니다"));
        menuItems.add(new SettingItem(this, 0, "문서 작업", ""));
        menuItems.add(new SettingItem(this, 1, "문서 속성 표시", "문서의 속성을 표시합니다"));
        menuItems.add(new SettingItem(this, 1, "문서 Flatten", "주석을 문서화하여 현재문서로 저장합니다"));
        menuItems.add(new SettingItem(this, 1, "문서 Flateen", "주석을 문서화하여 다른이름으로 저장합니다"));
        menuItems.add(new SettingItem(this, 1, "페이지 추출", "일부 페이지를 추출하여 파일로 저장합니다"));
        menuItems.add(new SettingItem(this, 0, "보안", ""));
        menuItems.add(new SettingItem(this, 1, "암호로 암호화", "문서를 암호로 암호화 및 권한을 설정합니다"));
        menuItems.add(new SettingItem(this, 1, "보안 속성 표시", "보안된 문서의 속성을 표시합니다"));
        menuItems.add(new SettingItem(this, 1, "보안 제거", "보안이 걸린 문서의 보안을 제거합니다"));
        menuItems.add(new SettingItem(this, 0, "링크", ""));
        // The link entry's label follows the current link display setting.
        if (m_core.isOnLink)
            menuItems.add(new SettingItem(this, 1, "링크 영역 표시 해제", "링크 영역의 표시를 해제합니다."));
        else
            menuItems.add(new SettingItem(this, 1, "링크 영역 표시 ", "링크 영역을 표시합니다."));

        // print entries only on devices without a hardware menu key
        if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
            // Print appears only on devices without a hardware menu key.
            menuItems.add(new SettingItem(this, 0, "인쇄", ""));
            menuItems.add(new SettingItem(this, 1, "문서 인쇄", "해당 문서를 인쇄합니다"));
        }
        settingsList.setAdapter(baseAdapter);

        menuLayout.addView(settingsList, LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 300));
        titleLayout = new RelativeLayout(context);
        titleLayout.setPadding(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));
        titleLayout.setBackgroundColor(0xFF513599);

        TextView titleView = new TextView(context);
        titleView.setText("메뉴");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 30));
        titleView.setTextColor(0xFFFFFFFF);

        titleLayout.addView(titleView);
        if (typeface != null) changeFont(titleLayout);

        // A hidden progress indicator at the title's right, 10 dp from the edge.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 40), m_core.dpToPixel(context, 40));
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressParams.setMargins(0, 0, m_core.dpToPixel(context, 10), 0);
        titleLayout.addView(progressBar, progressParams);

        // Rows are handled by itemClickListener, the MenuItemClickListener made once for this
        // view.
        settingsList.setOnItemClickListener(itemClickListener);

        infoDialog = new AlertDialog.Builder(context).create();
        infoDialog.setCustomTitle(titleLayout);
        infoDialog.setView(menuLayout);
        // The dialog cannot be closed by back or outside touches; 확인 closes it through
        // ResetFlagDialogClickListener.
        infoDialog.setCancelable(false);
        infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new ResetFlagDialogClickListener(this));
        infoDialog.show();
    }

    /**
     * Builds the page extraction dialog: a continuous-range group with start and end fields, a
     * selected-pages group with a free-form page field, and a checkbox to write each page to its
     * own file. The widgets go into this view's fields, so SplitDocumentListener, attached to 확인,
     * can reach them.
     */
    public void createSpiritPageAlertDialog() {

        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 370)));

        // The bordered body is 360 dp tall inside the 370 dp main layout.
        RelativeLayout bodyLayout = new RelativeLayout(context);
        bodyLayout.setId(5015);
        bodyLayout.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10));

        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 360));
        bodyParams.setMargins(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));


        int strokeWidth;
        int cornerRadius;

        // RESOLUTIONDIVIDE 1 gets 1 px strokes and 5 px corners; other values get 2 px and 10 px.
        if (m_core.RESOLUTIONDIVIDE == 1) {
            strokeWidth = 1;
            cornerRadius = 5;
        } else {
            strokeWidth = 2;
            cornerRadius = 10;
        }

        int strokeColor = Color.parseColor("#2E3135");
        int fillColor = Color.parseColor("#ececec");

        RelativeLayout firstPage = new RelativeLayout(context);
        RelativeLayout secondPage = new RelativeLayout(context);
        pageRangeEdit = new EditText(context);
        startPageInput = new EditText(context);
        endPageEdit = new EditText(context);

        continuousCheck = new CheckBox(context);
        selectedPagesCheck = new CheckBox(context);


        // Border of the whole body.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(strokeWidth, strokeColor);
        bodyLayout.setBackgroundDrawable(gd);
        mainLayout.addView(bodyLayout, bodyParams);

        int strokeColor2 = Color.parseColor("#b7b0b0");
        GradientDrawable subGd = new GradientDrawable();
        subGd.setColor(fillColor);
        subGd.setCornerRadius(cornerRadius);
        subGd.setStroke(strokeWidth, strokeColor2);
        firstPage.setBackgroundDrawable(subGd);

        // Both groups share one drawable object, so a change to it shows on both.
        secondPage.setBackgroundDrawable(subGd);


        int fieldCornerRadius = m_core.RESOLUTIONDIVIDE == 1 ? 8 : 15;
        GradientDrawable subGd1 = new GradientDrawable();
        subGd1.setColor(0xffffffff);
        subGd1.setCornerRadius(fieldCornerRadius);
        subGd1.setStroke(strokeWidth, strokeColor2);
        startPageInput.setBackgroundDrawable(subGd1);

        endPageEdit.setBackgroundDrawable(subGd1);

        // subGd2 and subGd4 are set on no view here; the checkbox listeners receive them, with
        // subGd1 and subGd3, to swap field backgrounds when a box is toggled.
        GradientDrawable subGd2 = new GradientDrawable();
        subGd2.setColor(0xffffffff);
        subGd2.setCornerRadius(fieldCornerRadius);
        subGd2.setStroke(strokeWidth, strokeColor2);

        int strokeColor1 = Color.parseColor("#ececec");
        GradientDrawable subGd3 = new GradientDrawable();
        subGd3.setColor(strokeColor1);
        subGd3.setCornerRadius(fieldCornerRadius);
        subGd3.setStroke(strokeWidth, strokeColor2);
        pageRangeEdit.setBackgroundDrawable(subGd3);

        GradientDrawable subGd4 = new GradientDrawable();
        subGd4.setColor(strokeColor1);
        subGd4.setCornerRadius(fieldCornerRadius);
        subGd4.setStroke(strokeWidth, strokeColor2);
        firstPage.setId(5000);
        RelativeLayout.LayoutParams subGrouplayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 130));

        subGrouplayoutParams.setMargins(0, 0, 0, m_core.dpToPixel(context, 10));
        bodyLayout.addView(firstPage, subGrouplayoutParams);

        continuousCheck.setId(5011);
        if (!m_core.isTablet) {
            continuousCheck.setScaleX(0.7f);
            continuousCheck.setScaleY(0.7f);
        }
        // The continuous range is the default choice, with its fields filled.
        continuousCheck.setChecked(true);

        continuousCheck.setOnCheckedChangeListener(new CheckBoxBackgroundListener(this, subGd1, subGd4));

        RelativeLayout.LayoutParams continuousCheckLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        continuousCheckLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        continuousCheckLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (m_core.isTablet)
            continuousCheckLayout.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        firstPage.addView(continuousCheck, continuousCheckLayout);

        TextView extractsubText1 = new TextView(context);
        extractsubText1.setId(5001);
        extractsubText1.setText("연속된페이지 추출");
        extractsubText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            extractsubText1.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams1.setMargins(0, m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 20));
        extractViewParams1.addRule(RelativeLayout.RIGHT_OF, continuousCheck.getId());
        firstPage.addView(extractsubText1, extractViewParams1);

        TextView extractsubText2 = new TextView(context);
        extractsubText2.setId(5003);
        extractsubText2.setText("시작: ");
        extractsubText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        extractsubText2.setPadding(m_core.dpToPixel(context, 40), 0, 0, m_core.dpToPixel(context, 20));
        if (typeface != null)
            extractsubText2.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams2.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams2.addRule(RelativeLayout.BELOW, extractsubText1.getId());
        firstPage.addView(extractsubText2, extractViewParams2);

        startPageInput.setId(5002);
        // Start defaults to page 1 and end to the page count, so the default range is the whole
        // document; for a 12-page file the fields read 1 and 12.
        startPageInput.setText("1");
        startPageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (!m_core.isTablet) {
            startPageInput.setScaleX(0.8f);
            startPageInput.setScaleY(0.8f);
        }
        startPageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        startPageInput.setSingleLine();
        startPageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            startPageInput.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams3 = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams3.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        extractViewParams3.addRule(RelativeLayout.RIGHT_OF, extractsubText2.getId());
        extractViewParams3.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText2.getId());

        inputMethodManager.hideSoftInputFromWindow(startPageInput.getWindowToken(), 0);
        firstPage.addView(startPageInput, extractViewParams3);

        // The end label's left gap is 80 dp in landscape and 50 dp in portrait.
        int endLabelGap = (landscape) ? 80 : 50;
        TextView extractsubText3 = new TextView(context);
        extractsubText3.setId(5004);
        extractsubText3.setText("끝:");
        extractsubText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        extractsubText3.setPadding(0, 0, 0, m_core.dpToPixel(context, 20));
        if (typeface != null)
            extractsubText3.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams4.setMargins(m_core.dpToPixel(context, endLabelGap), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams4.addRule(RelativeLayout.RIGHT_OF, startPageInput.getId());
        extractViewParams4.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText2.getId());
        firstPage.addView(extractsubText3, extractViewParams4);

        String pagecounts = String.valueOf(m_pPDFDoc.getPageCounts());
        endPageEdit.setId(5005);
        if (!m_core.isTablet) {
            endPageEdit.setScaleX(0.8f);
            endPageEdit.setScaleY(0.8f);
        }
        endPageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        endPageEdit.setSingleLine();
        endPageEdit.setText(pagecounts);
        endPageEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        endPageEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            endPageEdit.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams5 = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams5.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams5.addRule(RelativeLayout.RIGHT_OF, extractsubText3.getId());
        extractViewParams5.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText2.getId());

        inputMethodManager.hideSoftInputFromWindow(endPageEdit.getWindowToken(), 0);
        firstPage.addView(endPageEdit, extractViewParams5);


        TextView extractsubText4 = new TextView(context);
        extractsubText4.setId(5006);
        extractsubText4.setText("/ " + m_pPDFDoc.getPageCounts());
        extractsubText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        extractsubText4.setPadding(0, 0, 0, m_core.dpToPixel(context, 20));
        if (typeface != null)
            extractsubText4.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams6.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams6.addRule(RelativeLayout.RIGHT_OF, endPageEdit.getId());
        extractViewParams6.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText2.getId());
        firstPage.addView(extractsubText4, extractViewParams6);

        secondPage.setId(5016);
        secondPage.setPadding(0, 0, 0, m_core.dpToPixel(context, 10));
        RelativeLayout.LayoutParams subGrouplayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 130));
        subGrouplayoutParams1.addRule(RelativeLayout.BELOW, firstPage.getId());
        bodyLayout.addView(secondPage, subGrouplayoutParams1);

        selectedPagesCheck.setId(5013);
        // The selected-pages group starts unchecked, with its field disabled.
        selectedPagesCheck.setChecked(false);
        if (!m_core.isTablet) {
            selectedPagesCheck.setScaleX(0.7f);
            selectedPagesCheck.setScaleY(0.7f);
        }
        selectedPagesCheck.setOnCheckedChangeListener(new CheckBoxBackgroundAltListener(this, subGd2, subGd3));

        RelativeLayout.LayoutParams selectedCheckLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        selectedCheckLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selectedCheckLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (m_core.isTablet)
            selectedCheckLayout.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        secondPage.addView(selectedPagesCheck, selectedCheckLayout);
        TextView extractsubText7 = new TextView(context);
        extractsubText7.setId(5008);
        extractsubText7.setText("선택된페이지 추출");
        extractsubText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            extractsubText7.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams9.setMargins(0, m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 20));
        extractViewParams9.addRule(RelativeLayout.RIGHT_OF, selectedPagesCheck.getId());
        secondPage.addView(extractsubText7, extractViewParams9);
        TextView extractsubText8 = new TextView(context);
        extractsubText8.setId(5007);
        extractsubText8.setText("페이지 선택: ");
        extractsubText8.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        extractsubText8.setPadding(0, 0, 0, m_core.dpToPixel(context, 20));
        if (typeface != null)
            extractsubText8.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams10.setMargins(m_core.dpToPixel(context, 40), m_core.dpToPixel(context, 10), 0, 0);
        extractViewParams10.addRule(RelativeLayout.BELOW, extractsubText7.getId());
        extractViewParams10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        secondPage.addView(extractsubText8, extractViewParams10);


        pageRangeEdit.setId(5009);
        if (!m_core.isTablet) {
            pageRangeEdit.setScaleX(0.8f);
            pageRangeEdit.setScaleY(0.8f);
        }
        pageRangeEdit.setSingleLine();
        pageRangeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        // The page field stays disabled until its group is chosen.
        pageRangeEdit.setEnabled(false);
        if (typeface != null)
            pageRangeEdit.setTypeface(typeface);

        // Field width: in portrait 160 dp when RESOLUTIONDIVIDE is 1, else 200; in landscape 200
        // dp when it is 1, else 240.
        RelativeLayout.LayoutParams extractViewParams11 = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, ((!landscape) ? (m_core.RESOLUTIONDIVIDE == 1) ? 160 : 200 : (m_core.RESOLUTIONDIVIDE != 1) ? 240 : 200)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams11.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams11.addRule(RelativeLayout.RIGHT_OF, extractsubText8.getId());
        extractViewParams11.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText8.getId());

        inputMethodManager.hideSoftInputFromWindow(pageRangeEdit.getWindowToken(), 0);
        secondPage.addView(pageRangeEdit, extractViewParams11);

        TextView extractsubText9 = new TextView(context);
        extractsubText9.setId(5010);
        // The hint shows the expected syntax: single pages and ranges separated by commas.
        extractsubText9.setText("Ex) 1, 3, 4-5 ");
        extractsubText9.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        extractsubText9.setPadding(0, 0, 0, m_core.dpToPixel(context, 20));
        if (typeface != null)
            extractsubText9.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams12.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams12.addRule(RelativeLayout.RIGHT_OF, pageRangeEdit.getId());
        extractViewParams12.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText8.getId());
        secondPage.addView(extractsubText9, extractViewParams12);


        splitFilesCheckBox = new CheckBox(context);
        // pendingText takes the page field's text right after the field is made, which is still
        // empty.
        pendingText = pageRangeEdit.getText().toString();
        splitFilesCheckBox.setId(5017);
        if (!m_core.isTablet) {
            splitFilesCheckBox.setScaleX(0.7f);
            splitFilesCheckBox.setScaleY(0.7f);
        }

        RelativeLayout.LayoutParams rememberCheckLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rememberCheckLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rememberCheckLayout.addRule(RelativeLayout.BELOW, secondPage.getId());
        if (m_core.isTablet)
            rememberCheckLayout.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        bodyLayout.addView(splitFilesCheckBox, rememberCheckLayout);

        TextView extractRemember = new TextView(context);
        extractRemember.setId(5012);
        extractRemember.setText("페이지를 개별 파일로 추출");
        extractRemember.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            extractRemember.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams13.setMargins(0, m_core.dpToPixel(context, 15), 0, 0);
        extractViewParams13.addRule(RelativeLayout.BELOW, secondPage.getId());
        extractViewParams13.addRule(RelativeLayout.RIGHT_OF, splitFilesCheckBox.getId());
        bodyLayout.addView(extractRemember, extractViewParams13);

        TextView extractTitleView = new TextView(context);
        extractTitleView.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 15));

        extractTitleView.setBackgroundColor(0xFFB86850);

        extractTitleView.setText("페이지 추출");
        extractTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 20));
        extractTitleView.setTextColor(0xFFFFFFFF);
        if (typeface != null)
            extractTitleView.setTypeface(typeface);

        AlertDialog.Builder pageAlert = new AlertDialog.Builder(context);
        pageAlert.setCustomTitle(extractTitleView);
        pageAlert.setView(mainLayout);
        // SplitDocumentListener acts on 확인; 취소 closes the dialog through NoOpDialogListener.
        pageAlert.setPositiveButton("확인", new SplitDocumentListener(this));
        pageAlert.setNegativeButton("취소", new NoOpDialogListener(this));
        pageAlert.show();
    }

	/**
	 * Creates a new textField, places it in a bordered box inside rlAlert, and styles tvTitle
	 * as the header. The caller supplies rlAlert and tvTitle and shows them. rlAlert's existing
	 * layout params are replaced with full width and 200dp height. textField is replaced on
	 * every call, so input must be read from the field made by the latest call.
	 */
	public void createTextfieldAlert(RelativeLayout rlAlert, TextView tvTitle) {
		textField = new EditText(context);
		LayoutParams rlAlertLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 200));
		rlAlert.setLayoutParams(rlAlertLayoutParams);

		RelativeLayout rlAlertContentContainer = new RelativeLayout(context);
		rlAlertContentContainer.setPadding(m_core.dpToPixel(context, 30),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 30),
				m_core.dpToPixel(context, 10));
		RelativeLayout.LayoutParams rlAlertContentContainerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 200));
		rlAlertContentContainerLayoutParams
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlAlertContentContainerLayoutParams
				.setMargins(m_core.dpToPixel(context, 10),
						m_core.dpToPixel(context, 20),
						m_core.dpToPixel(context, 10),
						m_core.dpToPixel(context, 10));

		GradientDrawable containerBackground = new GradientDrawable();
		containerBackground.setColor(Color.WHITE);
		containerBackground.setCornerRadius(8);
		containerBackground.setStroke(2, Color.parseColor("#2E3135"));
		rlAlertContentContainer.setBackgroundDrawable(containerBackground);

		rlAlert.addView(rlAlertContentContainer,
				rlAlertContentContainerLayoutParams);

		// A white stroke on white, so the field shows no border of its own inside the container's
		// dark one.
		GradientDrawable fieldBackground = new GradientDrawable();
		fieldBackground.setColor(Color.WHITE);
		fieldBackground.setCornerRadius(10);
		fieldBackground.setStroke(2, Color.WHITE);

		textField.setId(5020);
		textField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		textField.setGravity(Gravity.CENTER_VERTICAL);

		textField.setBackgroundDrawable(fieldBackground);

		if (typeface != null) {
			textField.setTypeface(typeface);
		}

		LayoutParams textFieldLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlAlertContentContainer.addView(textField,
				textFieldLayoutParams);

		tvTitle.setPadding(m_core.dpToPixel(context, 20),
				m_core.dpToPixel(context, 15),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 15));
		tvTitle.setBackgroundColor(0xffb86850);

		tvTitle.setText("텍스트필드 입력");
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 20));
		tvTitle.setTextColor(Color.WHITE);

		if (typeface != null) {
			tvTitle.setTypeface(typeface);
		}
	}

	/**
	 * Removes the document's encryption through the engine. On success the toast says the change
	 * takes effect once the file is saved, the flags and stored password are cleared, and the
	 * navigation bar is rebuilt.
	 */
	public void decryptDoc() {

		if (m_core.DecryptDocument(m_pPDFDoc.getPDFDocHandle())) {
			Toast.makeText(context,
					"보안이 제거되었습니다. 문서를 저장해야 적용됩니다", Toast.LENGTH_LONG).show();

			encrypted = false;
			documentPassword = null;

			// The old bar's children are removed, then createNavigationBar makes a fresh bar and
			// adds it to the content view.
			bottomAnchor.removeAllViews();
			createNavigationBar();

			bottomAnchor.setVisibility(RelativeLayout.VISIBLE);
			// The new bar is brought to the front so it draws over the pages.
			bottomAnchor.bringToFront();
		} else {
			Toast.makeText(context, "보안제거에 실패하였습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does work only when both m_pPDFDoc and m_readerView are set. It then clears pending state
	 * and refreshes the view tool, removes the annotations of every page and redraws the page shown.
	 */
	public boolean delAllPageAnnot() {
		if (m_pPDFDoc != null) {
			if (m_readerView == null)
				return false;

			else {
				clearPendingState();
				refreshViewTool();
				// The engine removes the annotations, then the whole displayed page is redrawn;
				// the removal's result is returned.
				boolean removed = m_core.removeAllPageAnnot(m_pPDFDoc.getPDFDocHandle(), 0);
				((PageViewInterface) m_readerView.getDisplayedView()).updatePartOfPage(null, true);
				return removed;
			}
		}
		return false;
	}

	/**
	 * Same preconditions as delAllPageAnnot. Reads the current page index and fetches that page
	 * from m_pPDFDoc, removes its annotations and redraws it.
	 */
	public boolean delCurrentPageAnnot() {
		if (m_pPDFDoc != null) {
			if (m_readerView == null)
				return false;

			else {

				clearPendingState();

				getCurrentViewTool();

				// The page comes from the reader view's displayed index, not from
				// m_currentPageIndex.
				final int page = getCurrentPageIndex();
				boolean removed = m_core.removeCurrentPageAnnot(m_pPDFDoc.GetPDFPage(page));
				((PageViewInterface) m_readerView.getDisplayedView()).updatePartOfPage(null, true);
				return removed;
			}
		}
		return false;
	}

	public void destroyAddingView() {
	}

	/**
	 * Shows the document properties dialog: file name, path, title, subject, author, creator,
	 * producer, dates, file size, first page size and page count. Labels are right-aligned in one
	 * column with the path label, and values are left-aligned with the path value, each on its
	 * label's baseline.
	 */
	public void docAttributeAlert() {
		RelativeLayout rlDetail = new RelativeLayout(context);
		rlDetail.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The scroll view lets the long list fit on short screens.
		ScrollView sv = new ScrollView(context);
		sv.addView(rlDetail);

		RelativeLayout rlTitle = new RelativeLayout(context);
		rlTitle.setId(5015);
		rlTitle.setPadding(m_core.dpToPixel(context, 20),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 20),
				m_core.dpToPixel(context, 10));

		RelativeLayout.LayoutParams rlTitleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlTitleLayoutParams.setMargins(m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 10));

		int thickness = 0;
		if (m_core.RESOLUTIONDIVIDE == 1)
			thickness = 1;
		else
			thickness = 2;

		int radius = 0;
		if (m_core.RESOLUTIONDIVIDE == 1)
			radius = 5;
		else
			radius = 10;

		GradientDrawable titleBackground = new GradientDrawable();
		titleBackground.setColor(Color.parseColor("#ececec"));
		titleBackground.setCornerRadius(radius);
		int strokecolor = Color.parseColor("#2E3135");

		titleBackground.setStroke(thickness, strokecolor);
		rlTitle.setBackgroundDrawable(titleBackground);

		rlDetail.addView(rlTitle, rlTitleLayoutParams);

		RelativeLayout rlInnerView = new RelativeLayout(context);

		GradientDrawable innerBackground = new GradientDrawable();
		innerBackground.setColor(Color.parseColor("#ececec"));
		innerBackground.setCornerRadius(radius);
		int innerStrokeColor = Color.parseColor("#b7b0b0");

		innerBackground.setStroke(thickness, innerStrokeColor);
		rlInnerView.setBackgroundDrawable(innerBackground);

		TextView tvFileName = new TextView(context);
		tvFileName.setId(5029);
		tvFileName.setText(m_pPDFDoc.getOpenFileName());
		tvFileName
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						m_core.dpToPixel(context, 18));
		tvFileName.setTypeface(typeface, Typeface.BOLD_ITALIC);

		RelativeLayout.LayoutParams tvFileNameLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvFileNameLayoutParams.setMargins(m_core.dpToPixel(context, 10), 0, 0,
				m_core.dpToPixel(context, 10));

		rlTitle.addView(tvFileName, tvFileNameLayoutParams);
		rlInnerView.setId(5024);
		rlInnerView.setPadding(0, m_core.dpToPixel(context, 20),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 20));

		RelativeLayout.LayoutParams rlInnerViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlInnerViewLayoutParams.addRule(RelativeLayout.BELOW,
				tvFileName.getId());

		rlTitle.addView(rlInnerView, rlInnerViewLayoutParams);

		// Gap between rows: 20 dp in landscape when RESOLUTIONDIVIDE is not 1, otherwise 30 dp.
		int margin = 0;
		if (landscape && m_core.RESOLUTIONDIVIDE != 1)
			margin = m_core.dpToPixel(context, 20);
		else
			margin = m_core.dpToPixel(context, 30);

		TextView tvPathTemp = new TextView(context);
		tvPathTemp.setId(5039);
		tvPathTemp.setText("파일 위치: ");
		tvPathTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvPathTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPathTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPathTempLayoutParams.setMargins(m_core.dpToPixel(context, 50), 0, 0,
				margin);
		tvPathTempLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		rlInnerView.addView(tvPathTemp, tvPathTempLayoutParams);

		TextView tvPath = new TextView(context);
		tvPath.setId(5041);
		tvPath.setText(m_pPDFDoc.getOpenFilePath());
		tvPath.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));
		// Long paths wrap to two lines and end with an ellipsis.
		tvPath.setMaxLines(2);

		tvPath.setEllipsize(TextUtils.TruncateAt.END);

		if (typeface != null) {
			tvPath.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPathLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The path value sets the left edge that the other values align to.
		tvPathLayoutParams.addRule(RelativeLayout.RIGHT_OF, tvPathTemp.getId());
		tvPathLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, tvPathTemp.getId());
		tvPathLayoutParams.setMargins(m_core.dpToPixel(context, 20), 0, 0,
				m_core.dpToPixel(context, 15));

		rlInnerView.addView(tvPath, tvPathLayoutParams);

		TextView tvTitleTemp = new TextView(context);
		tvTitleTemp.setId(5048);
		tvTitleTemp.setText("제목: ");
		tvTitleTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvTitleTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvTitleTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTitleTempLayoutParams.setMargins(0, 0, 0, margin);
		// Each label right-aligns with the path label, so the colons line up.
		tvTitleTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvTitleTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvPathTemp.getId());

		rlInnerView.addView(tvTitleTemp, tvTitleTempLayoutParams);

		TextView tvTitle = new TextView(context);
		tvTitle.setId(3125);
		tvTitle.setText(m_pPDFDoc.GetInfoTitle());
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvTitle.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvTitleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTitleLayoutParams.setMargins(0, 0, 0, m_core.dpToPixel(context, 15));
		tvTitleLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvTitleTemp.getId());
		tvTitleLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvTitle, tvTitleLayoutParams);

		TextView tvSubjectTemp = new TextView(context);
		tvSubjectTemp.setId(5040);
		tvSubjectTemp.setText("주제: ");
		tvSubjectTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvSubjectTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvSubjectTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvSubjectTempLayoutParams.setMargins(0, 0, 0, margin);
		tvSubjectTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvSubjectTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvTitleTemp.getId());

		rlInnerView.addView(tvSubjectTemp, tvSubjectTempLayoutParams);

		TextView tvSubject = new TextView(context);
		tvSubject.setId(3126);
		tvSubject.setText(m_pPDFDoc.GetInfoSubject());
		tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvSubject.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvSubjectLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvSubjectLayoutParams.setMargins(0, 0, 0, m_core.dpToPixel(context, 15));
		tvSubjectLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvSubjectTemp.getId());
		tvSubjectLayoutParams
				.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvSubject, tvSubjectLayoutParams);

		TextView tvAuthorTemp = new TextView(context);
		tvAuthorTemp.setId(5043);
		tvAuthorTemp.setText("만든 이: ");
		tvAuthorTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvAuthorTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvAuthorTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvAuthorTempLayoutParams.setMargins(0, 0, 0, margin);
		tvAuthorTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvAuthorTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvSubjectTemp.getId());

		rlInnerView.addView(tvAuthorTemp, tvAuthorTempLayoutParams);

		TextView tvAuthor = new TextView(context);
		tvAuthor.setText(m_pPDFDoc.GetInfoAuthor());
		tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvAuthor.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvAuthorLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvAuthorLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvAuthorTemp.getId());
		tvAuthorLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvAuthor, tvAuthorLayoutParams);

		TextView tvWriterTemp = new TextView(context);
		tvWriterTemp.setId(5044);
		tvWriterTemp.setText("작성자: ");
		tvWriterTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvWriterTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvWriterTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvWriterTempLayoutParams.setMargins(0, 0, 0, margin);
		tvWriterTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvWriterTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvAuthorTemp.getId());

		rlInnerView.addView(tvWriterTemp, tvWriterTempLayoutParams);

		TextView tvWriter = new TextView(context);
		tvWriter.setText(m_pPDFDoc.getInfoCreator());
		tvWriter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvWriter.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvWriterLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvWriterLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvWriterTemp.getId());
		tvWriterLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvWriter, tvWriterLayoutParams);

		TextView tvProducerTemp = new TextView(context);
		tvProducerTemp.setId(5045);
		tvProducerTemp.setText("제작자: ");
		tvProducerTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvProducerTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvProducerTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvProducerTempLayoutParams.setMargins(0, 0, 0, margin);
		tvProducerTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvProducerTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvWriterTemp.getId());

		rlInnerView.addView(tvProducerTemp, tvProducerTempLayoutParams);

		TextView tvProducer = new TextView(context);
		tvProducer.setId(3156);
		tvProducer.setText(m_pPDFDoc.getInfoProducer());
		tvProducer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvProducer.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvProducerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvProducerLayoutParams.setMargins(0, 0, 0,
				m_core.dpToPixel(context, 15));
		tvProducerLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvProducerTemp.getId());
		tvProducerLayoutParams
				.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvProducer, tvProducerLayoutParams);

		TextView tvCreationDateTemp = new TextView(context);
		tvCreationDateTemp.setId(5051);
		tvCreationDateTemp.setText("만든 날짜: ");
		tvCreationDateTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvCreationDateTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvCreationDateTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCreationDateTempLayoutParams.setMargins(0, 0, 0, margin);
		tvCreationDateTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvCreationDateTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvProducerTemp.getId());

		rlInnerView.addView(tvCreationDateTemp, tvCreationDateTempLayoutParams);

		TextView tvCreationDate = new TextView(context);
		String creationDate = m_pPDFDoc.GetInfoCreationDate();
		// Only this exact value, or an empty one, is shown as it stands. Any other text,
		// including other placeholders, goes through the fixed-offset parse below.
		if (creationDate.equals("없음") || creationDate.length() == 0) {
			tvCreationDate.setText(creationDate);
		} else {
			// The date is read at fixed offsets after its first ':' as YYYYMMDDHHmmSS: four digits
			// of year, then two each for month, day, hour, minute and second. It is rebuilt as
			// "YYYY-MM-DD HH:mm:SS". If fewer than 14 characters follow the colon, a PDF date
			// that leaves out its last fields, they take their defaults (month and day 01, time
			// 00). With no colon, indexOf gives -1 and reading starts at index 0. Anything after
			// the seconds is dropped.
			if (creationDate.length() < creationDate.indexOf(':') + 15)
				creationDate += "00000101000000".substring(creationDate.length() - creationDate.indexOf(':') - 1);
			String cYear = creationDate.substring(creationDate.indexOf(':') + 1,
					creationDate.indexOf(':') + 5);
			String cMonth = creationDate.substring(creationDate.indexOf(':') + 5,
					creationDate.indexOf(':') + 7);
			String cDay = creationDate.substring(creationDate.indexOf(':') + 7,
					creationDate.indexOf(':') + 9);
			String cHour = creationDate.substring(creationDate.indexOf(':') + 9,
					creationDate.indexOf(':') + 11);
			String cMin = creationDate.substring(creationDate.indexOf(':') + 11,
					creationDate.indexOf(':') + 13);
			String cSec = creationDate.substring(creationDate.indexOf(':') + 13,
					creationDate.indexOf(':') + 15);
			tvCreationDate.setText(cYear + "-" + cMonth + "-" + cDay + " " + cHour
					+ ":" + cMin + ":" + cSec);
		}

		tvCreationDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvCreationDate.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvCreationDateLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCreationDateLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvCreationDateTemp.getId());
		tvCreationDateLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				tvPath.getId());

		rlInnerView.addView(tvCreationDate, tvCreationDateLayoutParams);

		TextView tvModDateTemp = new TextView(context);
		tvModDateTemp.setId(5046);
		tvModDateTemp.setText("수정 날짜: ");
		tvModDateTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvModDateTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvModDateTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvModDateTempLayoutParams.setMargins(0, 0, 0, margin);
		tvModDateTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvModDateTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvCreationDateTemp.getId());

		rlInnerView.addView(tvModDateTemp, tvModDateTempLayoutParams);

		TextView tvModDate = new TextView(context);
		String modDate = m_pPDFDoc.GetInfoModDate();
		if (modDate.equals("없음") || modDate.length() == 0) {
			tvModDate.setText(modDate);
		} else {
			// Same fixed-offset layout and defaults as the creation date above.
			if (modDate.length() < modDate.indexOf(':') + 15)
				modDate += "00000101000000".substring(modDate.length() - modDate.indexOf(':') - 1);
			String cYear = modDate.substring(modDate.indexOf(':') + 1,
					modDate.indexOf(':') + 5);
			String cMonth = modDate.substring(modDate.indexOf(':') + 5,
					modDate.indexOf(':') + 7);
			String cDay = modDate.substring(modDate.indexOf(':') + 7,
					modDate.indexOf(':') + 9);
			String cHour = modDate.substring(modDate.indexOf(':') + 9,
					modDate.indexOf(':') + 11);
			String cMin = modDate.substring(modDate.indexOf(':') + 11,
					modDate.indexOf(':') + 13);
			String cSec = modDate.substring(modDate.indexOf(':') + 13,
					modDate.indexOf(':') + 15);
			modDate = cYear + "-" + cMonth + "-" + cDay + " " + cHour + ":" + cMin
					+ ":" + cSec;
			tvModDate.setText(modDate);
		}

		tvModDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvModDate.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvModDateLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvModDateLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvModDateTemp.getId());
		tvModDateLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvModDate, tvModDateLayoutParams);

		TextView tvFileSizeTemp = new TextView(context);
		tvFileSizeTemp.setId(5047);
		tvFileSizeTemp.setText("파일 크기: ");
		tvFileSizeTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvFileSizeTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvFileSizeTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvFileSizeTempLayoutParams.setMargins(0, 0, 0, margin);
		tvFileSizeTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvFileSizeTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvModDateTemp.getId());

		rlInnerView.addView(tvFileSizeTemp, tvFileSizeTempLayoutParams);

		TextView tvFileSize = new TextView(context);
		tvFileSize.setText(Util.GetFileSizeString(m_pPDFDoc
				.getOpenFilePath()));
		tvFileSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvFileSize.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvFileSizeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvFileSizeLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvFileSizeTemp.getId());
		tvFileSizeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				tvPath.getId());

		rlInnerView.addView(tvFileSize, tvFileSizeLayoutParams);

		TextView tvPageSizeTemp = new TextView(context);
		tvPageSizeTemp.setId(5049);
		tvPageSizeTemp.setText("페이지 크기: ");
		tvPageSizeTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvPageSizeTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPageSizeTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPageSizeTempLayoutParams.setMargins(0, 0, 0, margin);
		tvPageSizeTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvPageSizeTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvFileSizeTemp.getId());

		rlInnerView.addView(tvPageSizeTemp, tvPageSizeTempLayoutParams);

		// page size in points converted to millimetres
		String width = Double.toString(((m_pPDFDoc.GetPageSize(0).x / 72.0F) * 25.4));
		String height = Double.toString(((m_pPDFDoc.GetPageSize(0).y / 72.0F) * 25.4));

		TextView tvPageSize = new TextView(context);
		// The values are cut at the decimal point: a 612 by 792 point page gives about 215.9 and
		// 279.4 mm, shown as "215 x 279 mm". Only page 0 is measured.
		tvPageSize.setText(width.substring(0, width.indexOf('.')) + " x "
				+ height.substring(0, height.indexOf('.')) + " mm");
		tvPageSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvPageSize.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPageSizeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPageSizeLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvPageSizeTemp.getId());
		tvPageSizeLayoutParams
				.addRule(RelativeLayout.ALIGN_LEFT, tvPath.getId());

		rlInnerView.addView(tvPageSize, tvPageSizeLayoutParams);

		TextView tvPageCountTemp = new TextView(context);
		tvPageCountTemp.setId(5050);
		tvPageCountTemp.setText("페이지 수: ");
		tvPageCountTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvPageCountTemp.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPageCountTempLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPageCountTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		tvPageCountTempLayoutParams.addRule(RelativeLayout.BELOW,
				tvPageSizeTemp.getId());

		rlInnerView.addView(tvPageCountTemp, tvPageCountTempLayoutParams);

		TextView tvPageCount = new TextView(context);
		tvPageCount.setText(Integer.toString(m_pPDFDoc.getPageCounts()));
		tvPageCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		if (typeface != null) {
			tvPageCount.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPageCountLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPageCountLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE,
				tvPageCountTemp.getId());
		tvPageCountLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				tvPath.getId());

		rlInnerView.addView(tvPageCount, tvPageCountLayoutParams);

		TextView tvTitleR = new TextView(context);
		tvTitleR.setPadding(m_core.dpToPixel(context, 20),
				m_core.dpToPixel(context, 15),
				m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 15));

		tvTitleR.setBackgroundColor(0xffb86850);

		tvTitleR.setText("문서 속성");
		tvTitleR.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 20));

		tvTitleR.setTextColor(Color.WHITE);
		if (typeface != null) {
			tvTitleR.setTypeface(typeface);
		}

		// 확인 closes the dialog, and back or an outside touch cancels it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(tvTitleR);
		builder.setView(sv);
		builder.setPositiveButton("확인", new NoOpDialogListener(this));
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();

	}
	/**
	 * Flattens the annotations of the open document in memory and saves the result to
	 * saveFilePath; the open document stays flattened afterwards.
	 */
	public void docFlatten(String saveFilePath) {
		 clearPendingState();
		 refreshViewTool();

		m_pPDFDoc.flattenPDF();

		m_pPDFDoc.SaveAs(saveFilePath);

	}

    //버튼의 협약?에 따라 encrypt / decrypt
    public void encNdecDoc(boolean encrypt) {
        if (encryptPasswordType == 2) {
            //비암호화 문서
            return;
        }
        // Owner password: the menu dialog is closed first, then false decrypts at once and true
        // falls through to the encryption settings. A user password only gets a toast. Any other
        // type also reaches the settings dialog.
        if (encryptPasswordType == WindPDFOutFunc.PASSWORDTYPE_OWNER) {
            if (infoDialog != null) {
                infoDialog.cancel();
            }
            if (!encrypt) {
                decryptDoc();
                return;
            }
        }
        else if (encryptPasswordType == m_core.PASSWORDTYPE_USER) {
            Toast.makeText(context, "문서열기 암호로 들어오셨습니다. 권한 암호로 다시 문서를 여십시오",Toast.LENGTH_LONG).show();
            return;
        }
        encryptSettingAlert();
    }

    /**
     * The encryption settings: open and permissions passwords, algorithm and allowed changes.
     * 확인 protects the open document through the engine (EncryptConfirmListener).
     */
    public void encryptSettingAlert() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10));
        // The two password fields and two spinners are kept in arrays so the confirm listener
        // receives them directly.
        EditText[] passwords = new EditText[2];
        Spinner[] choices = new Spinner[2];
        String[] labels = {"문서 열기 암호: ", "권한 암호: ", "암호화 레벨: ", "변경 허용: "};
        String[][] items = {{"40비트 RC4", "128비트 RC4", "128비트 AES", "256비트 AES"},
                {"허용안됨", "주석 달기, 양식 필드 채우기 및 기존 서명 필드에 서명", "허용"}};
        // Rows 0 and 1 are the open and permissions password fields, rows 2 and 3 the algorithm
        // and change spinners, each under its label.
        for (int i = 0; i < 4; i++) {
            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
            layout.addView(label);
            if (i < 2) {
                passwords[i] = new EditText(context);
                passwords[i].setSingleLine();
                passwords[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                layout.addView(passwords[i]);
            } else {
                choices[i - 2] = new Spinner(context);
                // Spinner i - 2 lists items[i - 2]: the four algorithms for row 2 and the three
                // change levels for row 3.
                choices[i - 2].setAdapter(new com.ixvazo.reader.common.SpinnerAdapter(context, android.R.layout.simple_spinner_item, java.util.Arrays.asList(items[i - 2])));
                layout.addView(choices[i - 2]);
            }
        }
        if (typeface != null) changeFont(layout);

        TextView title = new TextView(context);
        title.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 15));
        title.setBackgroundColor(0xFFB86850);
        title.setText("암호로 암호화");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 20));
        title.setTextColor(Color.WHITE);
        if (typeface != null) title.setTypeface(typeface);

        // EncryptConfirmListener receives both fields and both spinners; 취소 does nothing.
        new AlertDialog.Builder(context).setCustomTitle(title).setView(layout)
                .setPositiveButton("확인", new EncryptConfirmListener(this, passwords[0], passwords[1], choices[0], choices[1]))
                .setNegativeButton("취소", new NoOpDialogListener(this)).show();
    }

    /**
     * Shows the security properties dialog: method, open password, the permission rows and the
     * encryption level, with a button that opens the settings.
     */
    public void encryptPermDisplayAlert()
	{
		// 보안 속성 alert
		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams root_param = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		root.setLayoutParams( root_param );

		ScrollView scroll = new ScrollView(context);
		scroll.addView(root);

		RelativeLayout rl_body = new RelativeLayout(context);
		rl_body.setId(5015);
		rl_body.setPadding(m_core.dpToPixel(context,20), m_core.dpToPixel(context,10), m_core.dpToPixel(context,20), m_core.dpToPixel(context,10));
		LayoutParams rl_body_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl_body_param.setMargins(m_core.dpToPixel(context,10), m_core.dpToPixel(context,10), m_core.dpToPixel(context,10), m_core.dpToPixel(context,10));

        int strokeSize = 0;
        int round = 0;
        if (m_core.RESOLUTIONDIVIDE == 1) {
            strokeSize = 1;
            round = 5;
        }
        else {
            strokeSize = 2;
            round = 10;
        }
		int color = Color.parseColor("#2E3135");
		int bgColor = Color.parseColor("#ececec");

		RelativeLayout rl_body_body = new RelativeLayout(context);
		GradientDrawable rl_body_body_gd = new GradientDrawable();
		rl_body_body_gd.setColor(bgColor);
		rl_body_body_gd.setCornerRadius(round);
		rl_body_body_gd.setStroke(strokeSize, color);
		 rl_body.setBackgroundDrawable(rl_body_body_gd);
		root.addView(rl_body, rl_body_param);

		int color2 = Color.parseColor("#b7b0b0");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(bgColor);
		gd.setCornerRadius(round);
		gd.setStroke(strokeSize, color2);
		rl_body_body.setBackgroundDrawable(gd);

		TextView title = new TextView(context);
		title.setId(5029);
		title.setText("문서 보안");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) title.setTypeface(typeface);
		RelativeLayout.LayoutParams title_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_param.setMargins(0, 0, 0, m_core.dpToPixel(context,10));
		rl_body.addView(title, title_param);

		rl_body_body.setId(5024);
		rl_body_body.setPadding(0, m_core.dpToPixel(context,20), m_core.dpToPixel(context,10), m_core.dpToPixel(context,20));
		RelativeLayout.LayoutParams rl_body_body_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl_body_body_param.addRule(RelativeLayout.BELOW, title.getId());
		 rl_body.addView(rl_body_body, rl_body_body_param);

		// The change-settings button sits at the bottom right; EncryptButtonListener handles it.
		Button encryptButton = new Button(context);
		encryptButton.setId(5052);
        encryptButton.setText("설정 변경");
        if (typeface != null) encryptButton.setTypeface(typeface);
		RelativeLayout.LayoutParams lp;
		// On tablets the button wraps its text; on phones it is a fixed 70 by 80 dp.
		if(m_core.isTablet)
		{
			encryptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
			lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			encryptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,16));
			lp = new RelativeLayout.LayoutParams(m_core.dpToPixel(context,70), m_core.dpToPixel(context,80));
		}
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_body_body.addView(encryptButton, lp);
		encryptButton.setOnClickListener(new EncryptButtonListener(this));

		// The detail rows fill the space left of the button.
		RelativeLayout detailRootLayout = new RelativeLayout(context);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.LEFT_OF, encryptButton.getId());
		rl_body_body.addView(detailRootLayout, lp);

		int topSpace;
		// The row gap is 18 dp in landscape with RESOLUTIONDIVIDE 1, otherwise 20 dp.
		if(landscape)
        {
            if (m_core.RESOLUTIONDIVIDE == 1) topSpace = m_core.dpToPixel(context,18);
            else topSpace = m_core.dpToPixel(context,20);
        }
		else topSpace = (m_core.RESOLUTIONDIVIDE!=1?m_core.dpToPixel(context,20):m_core.dpToPixel(context,20));
		//encyption type
		TextView tvTop = new TextView(context);
		tvTop.setId(5039);
        tvTop.setText("보안 방법: ");
		tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvTop.setTypeface(typeface);
		RelativeLayout.LayoutParams tvTop_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTop_param.setMargins(0, 0, 0, topSpace);
		tvTop_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvTop_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		detailRootLayout.addView(tvTop, tvTop_param);

        TextView tvHeaderRight = new TextView(context);
        tvHeaderRight.setId(5041);
        tvHeaderRight.setText("암호 보안");
        tvHeaderRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvHeaderRight.setTypeface(typeface);
        lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, tvTop.getId());
        lp.addRule(RelativeLayout.ALIGN_BASELINE, tvTop.getId());
        lp.setMargins(m_core.dpToPixel(context,20), 0, 0, 0);
        detailRootLayout.addView(tvHeaderRight, lp);

		//문서열기 암호가 있는가
		TextView tvInputPassword = new TextView(context);
        tvInputPassword.setId(5040);
        tvInputPassword.setText("문서 열기 암호: ");
		tvInputPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvInputPassword.setTypeface(typeface);
		RelativeLayout.LayoutParams tvInputPass_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvInputPass_param.setMargins(0, 0, 0, topSpace);
		tvInputPass_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvInputPass_param.addRule(RelativeLayout.BELOW, tvTop.getId());
		detailRootLayout.addView(tvInputPassword, tvInputPass_param);

		TextView tvInputPassword2 = new TextView(context);
        // isLocked is set only by openDocument, when a password was given and the open returned 1.
        tvInputPassword2.setText(isLocked ? "예" : "아니오");
		tvInputPassword2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvInputPassword2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvInputPass2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvInputPass2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvInputPassword.getId());
		tvInputPass2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvInputPassword2, tvInputPass2_param);

		//인쇄 허용
		TextView tvPrint = new TextView(context);
        tvPrint.setId(5043);
        tvPrint.setText("인쇄: ");
		tvPrint.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvPrint.setTypeface(typeface);
		RelativeLayout.LayoutParams tvPrint_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPrint_param.setMargins(0, 0, 0, topSpace);
		tvPrint_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvPrint_param.addRule(RelativeLayout.BELOW, tvInputPassword.getId());
		detailRootLayout.addView(tvPrint, tvPrint_param);

		TextView tvPrint2 = new TextView(context);
		// the /P permission bits: print 4, change 8, copy 16, comment 32, fill and sign 256, accessibility 512
		tvPrint2.setText((permission & 4) != 0 ? "허용" : "허용안됨");
		tvPrint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvPrint2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvPrint2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPrint2_param.setMargins(0, m_core.dpToPixel(context,10), 0, 0);
		tvPrint2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvPrint.getId());
		tvPrint2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvPrint2, tvPrint2_param);

		//문서 변경
		TextView tvChange = new TextView(context);
        tvChange.setId(5044);
        tvChange.setText("문서 변경: ");
		tvChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvChange.setTypeface(typeface);
		RelativeLayout.LayoutParams tvChange_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvChange_param.setMargins(0, 0, 0, topSpace);
		tvChange_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvChange_param.addRule(RelativeLayout.BELOW, tvPrint.getId());
		detailRootLayout.addView(tvChange, tvChange_param);

		TextView tvChange2 = new TextView(context);
		tvChange2.setText((permission & 8) != 0 ? "허용" : "허용안됨");
		tvChange2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvChange2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvChange2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvChange2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvChange.getId());
		tvChange2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvChange2, tvChange2_param);

		//주석 달기
		TextView tvComment = new TextView(context);
        tvComment.setId(5045);
        tvComment.setText("주석 달기: ");
		tvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvComment.setTypeface(typeface);
		RelativeLayout.LayoutParams tvComment_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvComment_param.setMargins(0, 0, 0, topSpace);
		tvComment_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvComment_param.addRule(RelativeLayout.BELOW, tvChange.getId());
		detailRootLayout.addView(tvComment, tvComment_param);

		TextView tvComment2 = new TextView(context);
		tvComment2.setText((permission & 32) != 0 ? "허용" : "허용안됨");
		tvComment2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvComment2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvComment2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvComment2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvComment.getId());
		tvComment2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvComment2, tvComment2_param);

		//시작 필드 채우기 또는 서명
		TextView tvFillSign = new TextView(context);
        tvFillSign.setId(5051);
        tvFillSign.setText("시작 피드 채우기 또는 서명: ");
		tvFillSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvFillSign.setTypeface(typeface);
		RelativeLayout.LayoutParams tvFillSign_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvFillSign_param.setMargins(0, 0, 0, topSpace);
		tvFillSign_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvFillSign_param.addRule(RelativeLayout.BELOW, tvComment.getId());
		detailRootLayout.addView(tvFillSign, tvFillSign_param);

		TextView tvFillSign2 = new TextView(context);
		tvFillSign2.setText((permission & 256) != 0 ? "허용" : "허용안됨");
		tvFillSign2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvFillSign2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvFillSign2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvFillSign2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvFillSign.getId());
		tvFillSign2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvFillSign2, tvFillSign2_param);

		//문서 어셈블리
		TextView tvAssemble = new TextView(context);
        tvAssemble.setId(5046);
        tvAssemble.setText("문서 어셈블리: ");
		tvAssemble.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvAssemble.setTypeface(typeface);
		RelativeLayout.LayoutParams tvAssemble_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvAssemble_param.setMargins(0, 0, 0, topSpace);
		tvAssemble_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvAssemble_param.addRule(RelativeLayout.BELOW, tvFillSign.getId());
		detailRootLayout.addView(tvAssemble, tvAssemble_param);

		TextView tvAssemble2 = new TextView(context);
		// Allowed only when permission is -1028, like the extract row.
		tvAssemble2.setText(permission == -1028 ? "허용" : "허용안됨");
		tvAssemble2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvAssemble2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvAssemble2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvAssemble2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvAssemble.getId());
		tvAssemble2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvAssemble2, tvAssemble2_param);

		//내용 복사
		TextView tvCopy = new TextView(context);
        tvCopy.setId(5047);
        tvCopy.setText("내용 복사: ");
		tvCopy.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvCopy.setTypeface(typeface);
		RelativeLayout.LayoutParams tvCopy_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCopy_param.setMargins(0, 0, 0, topSpace);
		tvCopy_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvCopy_param.addRule(RelativeLayout.BELOW, tvAssemble.getId());
		detailRootLayout.addView(tvCopy, tvCopy_param);

		TextView tvCopy2 = new TextView(context);
		tvCopy2.setText((permission & 16) != 0 ? "허용" : "허용안됨");
		tvCopy2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvCopy2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvCopy2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCopy2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvCopy.getId());
		tvCopy2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvCopy2, tvCopy2_param);

		//액세서빌러티 활성화 됨
		TextView tvActivity = new TextView(context);
        tvActivity.setId(5049);
        tvActivity.setText("액세서빌러티 활성화 됨: ");
		tvActivity.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvActivity.setTypeface(typeface);
		RelativeLayout.LayoutParams tvActivity_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvActivity_param.setMargins(0, 0, 0, topSpace);
		tvActivity_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvActivity_param.addRule(RelativeLayout.BELOW, tvCopy.getId());
		detailRootLayout.addView(tvActivity, tvActivity_param);

		TextView tvActivity2 = new TextView(context);
		tvActivity2.setText((permission & 512) != 0 ? "허용" : "허용안됨");
		tvActivity2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvActivity2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvActivity2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvActivity2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvActivity.getId());
		tvActivity2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvActivity2, tvActivity2_param);

		//페이지 추출
		TextView tvExtract = new TextView(context);
        tvExtract.setId(5050);
        tvExtract.setText("페이지 추출: ");
		tvExtract.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvExtract.setTypeface(typeface);
		RelativeLayout.LayoutParams tvExtract_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvExtract_param.setMargins(0, 0, 0, topSpace);
		tvExtract_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvExtract_param.addRule(RelativeLayout.BELOW, tvActivity.getId());
		detailRootLayout.addView(tvExtract, tvExtract_param);

		TextView tvExtract2 = new TextView(context);
		tvExtract2.setText(permission == -1028 ? "허용" : "허용안됨");
		tvExtract2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvExtract2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvExtract2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvExtract2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvExtract.getId());
		tvExtract2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvExtract2, tvExtract2_param);

		//암호화 레벨
		TextView tvEnc2Info = new TextView(context);
        tvEnc2Info.setId(5048);
        tvEnc2Info.setText("암호화 레벨: ");
		tvEnc2Info.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvEnc2Info.setTypeface(typeface);
		RelativeLayout.LayoutParams tvEnc2Info_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvEnc2Info_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvEnc2Info_param.addRule(RelativeLayout.BELOW, tvExtract.getId());
		detailRootLayout.addView(tvEnc2Info, tvEnc2Info_param);

		TextView tvEnc2Info2= new TextView(context);
		// getEncryptAlgorithm can return null, and TextView shows null text as empty.
		tvEnc2Info2.setText(getEncryptAlgorithm());
		tvEnc2Info2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvEnc2Info2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvEnc2Info2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvEnc2Info2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvEnc2Info.getId());
		tvEnc2Info2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvEnc2Info2, tvEnc2Info2_param);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		TextView dialog_title = new TextView(context);
		dialog_title.setPadding(m_core.dpToPixel(context,20), m_core.dpToPixel(context,15), m_core.dpToPixel(context,10), m_core.dpToPixel(context,15));
		dialog_title.setBackgroundColor(-4691888);
        dialog_title.setText("보안 속성 표시");
		dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,20));
		dialog_title.setTextColor(Color.WHITE);
        if (typeface != null) dialog_title.setTypeface(typeface);

		builder.setCustomTitle(dialog_title);
		builder.setView(scroll);
		builder.setPositiveButton("확인", new NoOpDialogListener(this));
		builder.setCancelable(true);

		AlertDialog dialog = builder.create();
		// The soft keyboard is kept hidden while the dialog is up.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dialog.show();
	}

    //찾기 완료
    public void findEnd() {
        // Hits are cleared and the index reset before the highlight refresh, so the displayed page
        // redraws without search marks. Setting searchTerm to null makes findNext refuse until a
        // new search runs.
        m_pPDFDoc.m_currentPageSearchItem.clear();
        m_pPDFDoc.m_currentPageSearchIndex = 0;
        searchTerm = null;
        ((PageViewInterface)m_readerView.getDisplayedView()).updateSearchNLinkHighlight(true);
    }

    //다음 찾기
    public void findNext() {
        // searchTerm, the term findStart stored, also marks that a search is active. It is null
        // before any search, after findEnd, and after a search runs out of pages.
        if (searchTerm == null) {
            Toast.makeText(context, "검색을 먼저 실행해주세요", Toast.LENGTH_SHORT).show();
            return;
        }
        //결과가 없는 경우 같은 페이지 내에 있는 다른 포인트가 있는지 검색하게된다.
        m_pPDFDoc.m_currentPageSearchIndex++;

        // The page view shown now, used for its patch size and to redraw the highlights.
        PageViewInterface pageView = (PageViewInterface)m_readerView.getDisplayedView();
        //같은 페이지 내에 없기 때문에, 다른 문서 페이지를 검색하도록 한다.
        if (m_pPDFDoc.m_currentPageSearchItem.size() == m_pPDFDoc.m_currentPageSearchIndex) {
            // When the index reaches the list size the page's hits are used up: with 3 hits, index
            // 2 steps to 3, and the search moves on, one page at a time, from the page after the
            // current one.
            for (int i = m_currentPageIndex + 1; i < m_pPDFDoc.getPageCounts(); i++) {
                m_pPDFDoc.m_currentPageSearchItem.clear();
                m_pPDFDoc.m_currentPageSearchIndex = 0;
                // Each page is searched after clearing the list and index, so the list holds only
                // that page's hits.
                m_pPDFDoc.searchText(i, searchTerm, true);

                if (m_pPDFDoc.m_currentPageSearchItem.size() > 0) {
                    if (i == m_currentPageIndex) {
                        pageView.updateSearchNLinkHighlight(true);
                        return;
                    } else {
                        pageView.GetPatchedStartPos();
                        Point mPatchViewSize = pageView.GetPatchViewSize();
                        // The visible box is the patch area less 50 px on each side and 100 px at
                        // top and bottom: a 1080 by 1920 patch gives (50, 100) to (1030, 1820).
                        // The first rectangle of the first hit is mapped to device pixels at the
                        // page's display size.
                        RectF rect = new RectF(50, 100, mPatchViewSize.x - 50, mPatchViewSize.y - 100);
                        RectF realRect = m_core.WindPDFPageToDeviceRectF(m_pPDFDoc.GetPDFPage(i),
                                i, 0,
                                0, m_readerView.getDisplaySize(i).x,
                                m_readerView.getDisplaySize(i).y,
                                0,
                                ((SearchItem) m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex)).m_textRect[0]);
                        // A hit outside the box opens the page centred on the hit; a hit inside it
                        // just opens the page.
                        if (!rect.intersect(realRect)) {
                            m_readerView.setDisplayedViewIndex(i, (int)realRect.centerX(), (int)realRect.centerY());
                            return;
                        } else{
                            m_readerView.setDisplayedViewIndex(i);
                            return;
                        }
                    }
                } else {
                    // No hit up to the last page ends the search. Clearing searchTerm makes the
                    // next findNext ask for a new search.
                    if (i == m_pPDFDoc.getPageCounts() - 1) {
                        pageView.updateSearchNLinkHighlight(true);
                        Toast.makeText(context, "검색된 내용이 없습니다.", Toast.LENGTH_SHORT).show();
                        searchTerm = null;
                        return;
                    }
                    continue;
                }
            }
            // This is also reached when the current page is the last one. The loop body then never
            // runs, so no toast is shown and searchTerm is kept.
            return;
        }
        else {
            // More hits remain on this page: the next one is mapped at the page view's size and
            // scrolled to only when it lies outside the visible box.
            pageView.GetPatchedStartPos();
            Point mPatchViewSize = pageView.GetPatchViewSize();
            RectF rect = new RectF(50, 100, mPatchViewSize.x - 50, mPatchViewSize.y - 100);
            RectF realRect = m_core.WindPDFPageToDeviceRectF(m_pPDFDoc.GetPDFPage(m_currentPageIndex),
                    m_currentPageIndex, 0,
                    0, pageView.getWidth(),
                    pageView.getHeight(),
                    0,
                    ((SearchItem) m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex)).m_textRect[0]);
            if (!rect.intersect(realRect)) {
                m_readerView.moveToPos((int) realRect.centerX(), (int) realRect.centerY());
            }
        }
        // Redraws the highlights so the newly current hit shows.
        pageView.updateSearchNLinkHighlight(true);
    }

	/**
	 * Steps back one hit, moving to earlier pages when the current page's hits run out. It mirrors
	 * findNext, except that an earlier page's index starts at its last hit.
	 */
	public void findPrev() {
        // searchTerm is set by findStart. Null means no search has run yet, or the last backward
        // pass reached the first page without a hit.
        if(searchTerm == null) {
            Toast.makeText(context, "검색을 먼저 실행해주세요", Toast.LENGTH_SHORT).show();
            return;
        }
		// A negative index after the step means the current page's hits are used up.
		m_pPDFDoc.m_currentPageSearchIndex--;
		PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
		
		if ( m_pPDFDoc.m_currentPageSearchIndex < 0 ) {
			// Walks back from the page before the current one down to page 0.
			for(int i = m_currentPageIndex - 1; i >= 0; i--) {
				m_pPDFDoc.m_currentPageSearchItem.clear();
				m_pPDFDoc.searchText(i, searchTerm, true);
				// The index is set to the page's last hit, so stepping back continues from the
				// bottom of that page; on a page with no hits it becomes -1.
				m_pPDFDoc.m_currentPageSearchIndex = m_pPDFDoc.m_currentPageSearchItem.size() - 1;
				
				if ( m_pPDFDoc.m_currentPageSearchItem.size() > 0 ) {
					if(i == m_currentPageIndex) {
						pageViewInterface.updateSearchNLinkHighlight(true);
					} else {
						pageViewInterface.GetPatchedStartPos();
						Point point = pageViewInterface.GetPatchViewSize();
						
						int pPage = m_pPDFDoc.GetPDFPage(i); 
						// Same 50 and 100 px inset box as findNext.
						RectF rectF = new RectF(50.0f, 100.0f, point.x - 50.0f, point.y - 100.0f);
						
						RectF mRectF = m_core.WindPDFPageToDeviceRectF(pPage ,i, 0, 0
                                , m_readerView.getDisplaySize(i).x, m_readerView.getDisplaySize(i).y,0
                                , ((SearchItem) m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex)).m_textRect[0]);

						if(!rectF.intersect(mRectF)) {
						    m_readerView.setDisplayedViewIndex(i, (int)mRectF.centerX(), (int)mRectF.centerY());
                        } else {
                            m_readerView.setDisplayedViewIndex(i);
                        }

					}
					// The first earlier page with hits ends the loop.
					break;
				} 
				// 첫페이지부터 검색해 나오면
				if(i == 0) {
					// Reached only at page 0 with no hit, since a hit breaks out of the loop
					// before this check.
					Toast.makeText(context, "검색된 내용이 없습니다.", Toast.LENGTH_SHORT).show();
					pageViewInterface.updateSearchNLinkHighlight(true);
					searchTerm = null;
				}
			}
		} else {
			// A hit remains on this page: scroll only when it lies outside the visible box.
			pageViewInterface.GetPatchedStartPos();
			Point point = pageViewInterface.GetPatchViewSize();

			int pPage = m_pPDFDoc.GetPDFPage(m_currentPageIndex); 
			RectF rectF = new RectF(50.0f, 100.0f, point.x - 50.0f, point.y - 100.0f);

            RectF mRectF = m_core.WindPDFPageToDeviceRectF(pPage ,m_currentPageIndex, 0, 0
                    , pageViewInterface.getWidth(), pageViewInterface.getHeight(),0
                    , ((SearchItem) m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex)).m_textRect[0]);

			if(!rectF.intersect(mRectF)) {
                m_readerView.moveToPos((int)mRectF.centerX(), (int)mRectF.centerY());
            }
			pageViewInterface.updateSearchNLinkHighlight(true);
		}
	}



	/**
	 * Starts a search at the current page and goes forward to the first page with a hit. When no
	 * page has one, nothing moves, no toast is shown and searchTerm stays set.
	 */
	public void findStart(String searchText) {
		searchTerm = searchText;
        if(searchTerm.length() == 0) {
            Toast.makeText(context, "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
            return;
        }
		// The hit list and index are reset before the first page is searched.
		m_pPDFDoc.m_currentPageSearchItem.clear();
		m_pPDFDoc.m_currentPageSearchIndex = 0;
		// The search starts on the current page itself, not on the next one.
		for(int i = m_currentPageIndex; i < m_pPDFDoc.getPageCounts(); i++) {
			m_pPDFDoc.searchText(i, searchText, true);
			if ( m_pPDFDoc.m_currentPageSearchItem.size() > 0 ) {
				// A hit on the current page only needs a highlight redraw; a hit further on opens
				// that page.
				if(i == m_currentPageIndex) {
					PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
					pageViewInterface.updateSearchNLinkHighlight(true);
				} else {
					m_readerView.setDisplayedViewIndex(i);
				}
				break;
			}
		}
	}


	public void fitPage() {
        if(m_readerView != null) {
            m_readerView.fitPage();
        }
    }

    /**
     * @breif getCurPageHandle:
     *        현재 페이지 핸들을 반환 함수.
     * @return
     *        현재 페이지 핸들을 return.
     */
    public int getCurPageHandle() {
        if ( m_pPDFDoc == null )
            return 0;
        // The engine page for the displayed page, or 0 without a document.
        return m_pPDFDoc.GetPDFPage(m_readerView.getDisplayedViewIndex());
    }

    /**
     * @breif getCurrentPageIndex:
     *        현재 페이지 인덱스를 반환 함수.
     * @return
     *        현재 페이지 인덱스를 return.
     */
    public int getCurrentPageIndex() {
        if (m_readerView == null ) {
            return -1;
        }
        // Returns -1 once the reader view is gone, otherwise the displayed page, which can differ
        // from m_currentPageIndex.
        return m_readerView.getDisplayedViewIndex();
    }



    /**
     * Without a document it returns 0, the hand tool's code.
     */
    public int getCurrentViewTool() {
        if ( m_pPDFDoc != null ) {
            return m_pPDFDoc.getCurrentViewTool();
        }
        return 0;
    }
	
	/**
	 * Turns the engine's algorithm code into a label for the security dialog.
	 */
	public String getEncryptAlgorithm() {
		int nAlgorithm = m_core.getEncryptAlgorithm(m_pPDFDoc.getPDFDocHandle());

        String encryptAlgorithmText = null;
		
		// 암호화 되지 않음 
		if ( nAlgorithm == 5 ) {
			return null;
		} else
		
		// RC4 암호화 방식
		if ( nAlgorithm == WindPDFOutFunc.PDF_ENCRYPT_40BIT_RC4 ) {
			encryptAlgorithmText = "40비트 RC4";
		} else if ( nAlgorithm == WindPDFOutFunc.PDF_ENCRYPT_128BIT_RC4_V5 || nAlgorithm == WindPDFOutFunc.PDF_ENCRYPT_128BIT_RC4_V6 ) {
			encryptAlgorithmText = "128비트 RC4";
		} else
		
		// AES 암호화 방식 
		if ( nAlgorithm == WindPDFOutFunc.PDF_ENCRYPT_128BIT_AES ) {
			encryptAlgorithmText = "128비트 AES";
		} else if ( nAlgorithm == WindPDFOutFunc.PDF_ENCRYPT_256BIT_AES ) {
			encryptAlgorithmText = "256비트 AES";
		}
		
		// A code matching none of the constants also returns null.
		return encryptAlgorithmText;
	}

    /**
     * @breif getOpenFileName:
     *        현재 열려있는 PDF 문서 이름을 반환 함수
     * @return
     *        현재 열려있는 PDF 문서 이름을 return.
     */
    public String getOpenFileName() {
        if( m_pPDFDoc != null ) {
            return m_pPDFDoc.getOpenFileName();
        } else {
            return null;
        }
    }

    /**
     * @breif getOpenFilePath:
     *        현재 열려있는 PDF 문서 경로를 반환 함수
     * @return
     *        현재 열려 있는 PDF 문서 경로를 return.
     */
    public String getOpenFilePath() {
        if( m_pPDFDoc != null ) {
            return m_pPDFDoc.getOpenFilePath();
        }
        else { return null; }
    }


    /**
     * @breif getPDFDocument:
     *        PDFDocument 객체를 반환 함수
     * @return
     *        PDFDocument 객체
     */
    public PDFDocument getPDFDocument() {
        if( m_pPDFDoc != null ) { return m_pPDFDoc; }
        else { return null; }
    }

    /**
     * Returns 0 without a document, so initPageList then adds no rows.
     */
    public int getPageCount() {
        if(m_pPDFDoc == null) {
            return 0;
        }
        return m_pPDFDoc.getPageCounts();
    }

    public int getPenColor() {
        return penColor;
    }



    public int getPenLineWeight() {
        return lineWidth;
    }

    public int getPenOpacity() {
        return penOpacity;

    }

    /**
     * The index is passed on as it is; no range check is made here.
     */
    public void gotoPageIndex(int nPageIndex) {
        if (m_readerView == null )
            return;
        //gotoPage 역할을 함
        clearPendingState();
        refreshViewTool();
        m_readerView.setDisplayedViewIndex(nPageIndex);
    }


    public void hideKeyboard(EditText editText)
    {
        inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // TYPE_NULL keeps the soft keyboard from opening for this field when it is
        // touched again.
        editText.setInputType(InputType.TYPE_NULL);
        // The cursor is hidden as well; showKeyboard turns it back on.
        editText.setCursorVisible(false);
    }


    /**
     * Shows an image file picker that starts at external storage. FileSelectItemListener and
     * PathConfirmClickListener handle the choice and share the text field that holds the picked
     * path.
     */
    public void imgFileTreeAlert(PageViewInterface pageViewInterface) {
        confirmDialog = new AlertDialog.Builder(this.context).create();
        currentFolderText = new TextView(this.context);
        EditText textView =  new EditText(context);
        ImageFileSelectLayout fileSelectLayout = new ImageFileSelectLayout(context, typeface, currentFolderText, externalStoragePath, textView);
        fileSelectLayout.setItemClickListener(new FileSelectItemListener(this, fileSelectLayout, textView));
        fileSelectLayout.setOKButtonOnClickListener(new PathConfirmClickListener(this, textView));
        fileSelectLayout.setCancelButtonOnClickListener(new DismissClickListener(this));
        // The dialog width is set to 600 dp after show, once show has set up its window.
        int pixcel = m_core.dpToPixel(context, 600);
        confirmDialog.setView(fileSelectLayout);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        confirmDialog.getWindow().setLayout(pixcel, LayoutParams.WRAP_CONTENT);
    }

	
	/**
	 * Imports form data from an FDF file; only a return of 0 redraws the displayed page.
	 */
	public void importFDF(String filePath) {
		int nRet = m_pPDFDoc.importFDF(filePath);
		if ( nRet == 0 ) {
			PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
			if ( pageViewInterface != null ) {
				pageViewInterface.updatePartOfPage(null, false);
			}
		}
	}
	
	
	/**
	 * Asks for the permissions password of a protected document; isCheck is passed on to
	 * PasswordConfirmListener.
	 */
	public void inputPasswordDialog(boolean isCheck) {
		RelativeLayout passwordInputLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams passwordInputLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		passwordInputLayout.setLayoutParams(passwordInputLayoutParams);
		
		RelativeLayout inputPasswordDialogLayout = new RelativeLayout(context);
		inputPasswordDialogLayout.setId(5015);
		inputPasswordDialogLayout.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 30));
		RelativeLayout.LayoutParams inputPasswordDialogLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inputPasswordDialogLayoutParams.setMargins(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));
		
		int cornerRadius, strokeWidth;
		if ( m_core.RESOLUTIONDIVIDE == 1 ) {
			cornerRadius = 5;
			strokeWidth = 1;
		} else {
			cornerRadius = 10;
			strokeWidth = 2;
		}
		
		int strokeColor = Color.parseColor("#2E3135");
		int bgColor = Color.parseColor("#ececec");
		
		EditText passwordInputEditText;
		passwordInputEditText = new EditText(context);
		if (typeface != null) {
			passwordInputEditText.setTypeface(typeface);
		}
		
		GradientDrawable backgroundGradientDrawable = new GradientDrawable();
		backgroundGradientDrawable.setColor(bgColor);
		backgroundGradientDrawable.setCornerRadius(cornerRadius);
		backgroundGradientDrawable.setStroke(strokeWidth, strokeColor);
		inputPasswordDialogLayout.setBackgroundDrawable(backgroundGradientDrawable);

		passwordInputLayout.addView(inputPasswordDialogLayout, inputPasswordDialogLayoutParams);
		
		// The field uses a lighter border and larger corners than the dialog body.
		strokeColor = Color.parseColor("#b7b0b0");
		
		if ( m_core.RESOLUTIONDIVIDE == 1 ) {
			cornerRadius = 8;
		} else {
			cornerRadius = 15;
		}
		
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setColor(Color.WHITE);
		bgDrawable.setCornerRadius(cornerRadius);
		bgDrawable.setStroke(strokeWidth, strokeColor);
		
		ImageView infoImageView = new ImageView(context);
		infoImageView.setId(5027);
		InputStream is = null; 
		// The warning icon is read through the class loader; a failed read leaves it without a
		// picture.
		URL url = getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/exclamation.png");
		
		try { 
			is = (InputStream) url.getContent(); 
		} catch (IOException e) { 
			Log.i("WINDPDFREADER", Log.getStackTraceString(e));
		}
			
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try { if (is != null) is.close(); } catch (IOException e) { }
		infoImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20));
		if (m_core.isTablet) {
			infoLayoutParams.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 30));
		} else {
			infoLayoutParams.setMargins(0, m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 30));	
		}		
		inputPasswordDialogLayout.addView(infoImageView, infoLayoutParams);

		TextView inputPasswordDescTextView = new TextView(context);
        inputPasswordDescTextView.setId(5021);
        String fileName = m_pPDFDoc.getOpenFileName();
        // The prompt names the open file.
        inputPasswordDescTextView.setText(fileName + " 은(는) 보호되어 있습니다. 권한 암호를 입력하십시오 ");
        inputPasswordDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));

		if (typeface != null) {
			inputPasswordDescTextView.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams inputPasswordDescLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inputPasswordDescLayoutParams.addRule(RelativeLayout.RIGHT_OF, infoImageView.getId());
		inputPasswordDescLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, infoImageView.getId());
		inputPasswordDescLayoutParams.setMargins(0, 0, 0, m_core.isTablet ? m_core.dpToPixel(context, 20) : m_core.dpToPixel(context, 30));
		inputPasswordDialogLayout.addView(inputPasswordDescTextView, inputPasswordDescLayoutParams);
		
		TextView inputPasswordTextView = new TextView(context);
		inputPasswordTextView.setId(5025);
		inputPasswordTextView.setText("암호 입력:     ");
		inputPasswordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
		if (typeface != null) {
			inputPasswordTextView.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams inputPasswordTextViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inputPasswordTextViewLayoutParams.addRule(RelativeLayout.BELOW, inputPasswordDescTextView.getId());
		inputPasswordTextViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, inputPasswordDescTextView.getId());
		inputPasswordDialogLayout.addView(inputPasswordTextView, inputPasswordTextViewLayoutParams);
		
		

		passwordInputEditText.setId(5023);
		passwordInputEditText.setBackgroundDrawable(bgDrawable);				
		passwordInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		if (!m_core.isTablet ) {
			passwordInputEditText.setScaleX(0.8f);
			passwordInputEditText.setScaleY(0.8f);
		}

		passwordInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInputEditText.setSingleLine();
		passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));

		// Field width: 300 dp, or 400 in landscape when RESOLUTIONDIVIDE is not 1; in portrait 160
		// dp when it is 1, else 300.
		int editWidth = 300;
		if ( landscape ) {
			 editWidth = m_core.RESOLUTIONDIVIDE == 1 ? 300 : 400;
		} else {
			editWidth = m_core.RESOLUTIONDIVIDE == 1 ? 160 : 300;
		}

		RelativeLayout.LayoutParams passwordInputEditTextLayoutParams = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, editWidth), LayoutParams.WRAP_CONTENT);
		
		passwordInputEditTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, inputPasswordTextView.getId());
		passwordInputEditTextLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, inputPasswordTextView.getId());

		inputMethodManager.hideSoftInputFromWindow(passwordInputEditText.getWindowToken(), 0);
		inputPasswordDialogLayout.addView(passwordInputEditText, passwordInputEditTextLayoutParams);
		
		LinearLayout horizentalLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams passwordHorizontalLayoutParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 30));
		passwordHorizontalLayoutParam.addRule(RelativeLayout.BELOW, inputPasswordTextView.getId());
		inputPasswordDialogLayout.addView(horizentalLayout, passwordHorizontalLayoutParam);
		
		TextView titleView = new TextView(context);
		titleView.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 15));
		 titleView.setBackgroundColor(0xffb86850);
		titleView.setText("암호 입력");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 20));
		titleView.setTextColor(Color.WHITE);
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		if (typeface != null) {
			titleView.setTypeface(typeface);
		}
		alertBuilder.setCustomTitle(titleView);
		alertBuilder.setView(passwordInputLayout);
		AlertDialog dialog = alertBuilder.create();
		// Both buttons get NoOpDialogListener so that they exist; the positive one receives its
		// real handler after show.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "확인", new NoOpDialogListener(this));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "취소", new NoOpDialogListener(this));
		dialog.show();
		
		Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);  

		// Replacing the positive button's click listener after show stops the dialog from closing
		// by itself on a click; PasswordConfirmListener receives the dialog as well.
		btnPositive.setOnClickListener(new PasswordConfirmListener(this, passwordInputEditText, isCheck, dialog));
	
	}



    /**
     * Redraws the part of the displayed page covered by the page-space rectangle. A missing
     * document or reader view, or a zero-width or zero-height rectangle, returns at once. The
     * rectangle is mapped to device pixels at the page view's size, offset by its patch start,
     * then cut to whole pixels.
     */
    public synchronized void invalidate(float tempMinX, float tempMinY, float tempMaxX, float tempMaxY) {
        if ( m_pPDFDoc == null || m_readerView == null || tempMaxX - tempMinX == 0 || tempMaxY - tempMinY == 0 ) {
			return;
		}

        PageViewInterface pageViewInterface = (PageViewInterface)m_readerView.getDisplayedView();
        Point point = pageViewInterface.GetPatchedStartPos();
        int curPageIndex = m_readerView.getDisplayedViewIndex();
        RectF rect = new RectF(tempMinX, tempMinY, tempMaxX, tempMaxY);
        
        int pPage = m_pPDFDoc.GetPDFPage(curPageIndex);
        RectF mRectF = m_core.WindPDFPageToDeviceRectF(pPage, curPageIndex, point.x, point.y, pageViewInterface.getWidth(), pageViewInterface.getHeight(),0, rect);
        pageViewInterface.updatePartOfPage(new Rect((int)mRectF.left, (int)mRectF.top, (int)mRectF.right, (int)mRectF.bottom), true);
    }



	
	/**
	 * @breif isModified:
	 *        문서에 수정여부를 반환 함수.
	 * @return
	 *        문서 수정 여부를 return.
	 */
	public boolean isModified() {
		if ( m_pPDFDoc == null )
			return false;
		return m_pPDFDoc.isModify();
	}
	
	/**
	 * These lock and mode queries answer false when no document is loaded.
	 */
	public boolean isMovePageLock() {
		if (m_pPDFDoc != null) {
			return m_pPDFDoc.isMovePageLock();
		}
		
		return false;
	}
	
	/**
	 * @breif isOpenDocument:
	 *        문서가 열려있는지를 반환 함수.
	 * @return
	 *        문서가 열려있는 여부를 return.
	 */
	public boolean isOpenDocument() {
		if ( m_pPDFDoc == null )
			return false;
		return m_pPDFDoc.isOpenPDFDoc();
	}
	
	public boolean isPreviewMode() {
		if (m_pPDFDoc != null) {
			return m_pPDFDoc.isPreviewMode();
		}
		
		return false;
	}
	

	public boolean isScreenLock() {
		if (m_pPDFDoc != null) {
			return m_pPDFDoc.isScreenLock();
		}
		
		return false;
	}

	public boolean isTapMovePageLock() {
		if (m_pPDFDoc != null) {
			return m_pPDFDoc.isTapMovePageLock();
		}
		
		return false;
	}

	public boolean isTouchLock() {
		if (m_pPDFDoc != null) {
			return m_pPDFDoc.isTouchLock();
		}
		
		return false;
	}
	
	/**
	 * Checks that the font asset exists by opening and closing it, then loads it. A missing asset,
	 * or a failure to close it, returns early and typeface stays null, so widgets keep the default
	 * font.
	 */
	public void isTypeface() {
		AssetManager am = getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open("Roboto-Regular.ttf");

			if (is == null) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				is = null;
			}
		}

		loadTypeface();

	}
	
	public void moveToBottom() {
		clearPendingState();
		refreshViewTool();
		m_readerView.moveToBottom();
	}
	
	public void moveToCenter() {
		if (m_readerView == null) {
			return;
		}
		
		View currentPageView = m_readerView.getDisplayedView();		
		// Scrolls to half the displayed page's height: a 2000 px page goes to y 1000.
		int y = currentPageView.getHeight() / 2;
		m_readerView.moveToPos(0, y);
	}
	
	public void moveToDown() {
		clearPendingState();
		refreshViewTool();
		m_readerView.moveToDown();
	}
	
	public void moveToHalfPage() {
		if (m_readerView == null) {
			return;
		}
		
		View currentPageView = m_readerView.getDisplayedView();
		int screenHeight = getHeight();
		
		// Half the page plus half this view's height: a 2000 px page in a 1200 px view goes to y
		// 1600.
		int y = currentPageView.getHeight() / 2 + screenHeight / 2;
		m_readerView.moveToPos(0, y);
	}
	
	public void moveToLeft() {
		clearPendingState();
		refreshViewTool();
		m_readerView.moveToLeft();
	}
	
	public boolean moveToNextSign(boolean isPrev) {
		return false;
	}
	
	public void moveToRight() {
		clearPendingState();
		refreshViewTool();
		m_readerView.moveToRight();
	}
	
	public void moveToTop() {
		clearPendingState();
		refreshViewTool();
		m_readerView.moveToTop();
	}
	
	public void moveToUp() {
		clearPendingState();
		refreshViewTool();
		m_readerView.moveToUp();
	}
	
	/**
	 * Does nothing once the reader view is gone.
	 */
	public void nextPage() {
		if (m_readerView == null)
			return;
		clearPendingState();
        refreshViewTool();
        m_readerView.moveToNext();
	}

	/**
	 * Releases the old tool's button and shows the annotation bar for any tool but the hand tool,
	 * building it the first time over this document's pages.
	 */
	public void onChangeTool(int tool) {
		// The previous tool's button is released before the handler switches to the new tool.
		annotReleaseButton(annotTool.tool);
		annotTool.reset(tool);
		// The hand tool hides the bar and stops here.
		if (tool == WINDPDF_VIEW_TOOL_HAND) {
			if (annotCheckContainer != null)
				annotCheckContainer.setVisibility(View.INVISIBLE);
			annotCheckShown = false;
			return;
		}
		// The bar is built again when it is missing or belongs to an earlier content view, as
		// after openPDFDocument's rebuild.
		if (annotCheckContainer == null || annotCheckContainer.getParent() != m_contentsView)
			buildAnnotCheckLayout();
		showAnnotCheckLayout(tool);
	}

    protected void onCheckBoxClicked(String value) {}

    /**
     * Empty hooks for subclasses; setCurrentPage calls onCurrentPageChanged last, after the new
     * index and label are set.
     */
    protected void onCurrentPageChanged(int i) {}


    public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
        switch ( requestCode ) {
            /**
             * @breif Note:
             *        Note 기능에 대한 resultCode 처리 부분.
             */
            case 1000: {
                // A note result redraws the displayed page on OK; 100, 101 and any other code do
                // nothing.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (m_readerView != null) {
                            PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
                            if (pageViewInterface != null) {
                                pageViewInterface.updatePartOfPage(null, false);
                            }
                        }
                        return;
                    case 100:
                    case 101:
                        return;
                }
                return;
            }
            /**
             * @breif TEXT_FIELD:
             *        Form Tool - Text Field에 대한 resultCode 처리 부분.
             */
            case 1001: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // The text arrives in a bundle under "TextField", with the key
                        // "textValue".
                        Bundle textFieldBundle = data.getBundleExtra("TextField");
                        String value = textFieldBundle.getString("textValue");

                        if ( m_pPDFDoc == null || m_readerView == null )
                            return;

                        int pPage = m_pPDFDoc.GetPDFPage(m_readerView.getDisplayedViewIndex());
                        // The text goes to the form field on the displayed page.
                        m_pPDFDoc.FormFillOnSetText(pPage, value, 0);
                        return;
                    }
                    case Activity.RESULT_CANCELED: {
                        if ( m_pPDFDoc == null )
                            return;

                        // A cancelled text field has its focus dropped.
                        m_pPDFDoc.FormFillOnKillFocus();
                        return;
                    }
                }
                return;
            }
            // resultCode is used as a page index; a negative one is ignored.
            case 1003: {

                if ( resultCode < 0 )
                    return;
                if ( m_readerView != null )
                    m_readerView.setDisplayedViewIndex(resultCode);

                return;
            }
        }
    }




    /**
     * Tears the view down: drops search results, cancels pending tasks, destroys the reader view
     * and removes every child. Afterwards m_readerView is null, so the navigation methods that
     * test it do nothing.
     */
    public void onDestoryView(){
       // m_pPDFDoc is null when no document was handed in.
       if ( m_pPDFDoc != null && m_pPDFDoc.m_searchItem.size() > 0 ) {
            m_pPDFDoc.setSelectedSearchItem(null);

            m_pPDFDoc.m_searchItem.clear();
            if ( searchEditText != null )
                searchEditText.setText("");
        }
        if ( m_readerView != null ) {
            if ( pageAdapter != null ) {
                // The displayed page's link task is cancelled only when a sizing task is also
                // pending.
                if ( pageAdapter.sizingTask != null ) {
                    PDFPageView pdfPageView = (PDFPageView)m_readerView.getDisplayedView();
                    if ( pdfPageView != null && pdfPageView.mGetLinkInfo != null ) {
                        pdfPageView.mGetLinkInfo.cancel(true);
                        pdfPageView.mGetLinkInfo = null;
                    }
                    pageAdapter.sizingTask.cancel(true);
                    pageAdapter.sizingTask = null;
                }
            }
            // The reader view destroys its pages before the reference is dropped.
            m_readerView.onDestoryViewes();
            m_readerView = null;
        }
        dialogEditText = null;

        removeAllViews();
        // Asks the runtime for a collection once the views are released.
        System.gc();
    }

    /**
     * Tells the reader view to reset its layout when the view's size differs from the size last
     * recorded.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int rl = getWidth();
        int bl = getHeight();

        boolean changedSize = m_readerView != null;
        // Computed before the fields are updated. A view built with right 0 and laid out 1080 px
        // wide counts as changed on its first layout, and layoutRight becomes 1080.
        changedSize = changedSize && ((rl != 0 && rl != layoutRight) || (bl != 0 && bl != layoutBottom));

        if (rl != 0 && rl != layoutRight) layoutRight = rl;
        if (bl != 0 && bl != layoutBottom) layoutBottom = bl;

        if (changedSize) m_readerView.setResetLayout(true);

        // The parent lays out the children after the reset flag is set.
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onPageScroll() {
    }


    protected void onScrolledToBottom() {
    }


    /**
     * On any size change the open dialogs are dismissed; on phones with the sidebar open, the
     * bar's side controls are shown in landscape and hidden in portrait.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        destroyAddingView();
        if (colorPickerDialog != null) colorPickerDialog.dismiss();
        // The alert and confirm dialogs are dismissed and their fields cleared; the bookmark flag
        // is cleared with the alert.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
            isBookmarkVisible = false;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        // landscape is kept current here for the dialog builders and the tab code.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            if (!m_core.isTablet && m_bShowTab) {
                if (leftIcon != null) leftIcon.setVisibility(View.VISIBLE);
                historyButtons.setVisibility(View.VISIBLE);
                if (pageCountLabel != null) pageCountLabel.setVisibility(View.VISIBLE);
                if (pageIconLeft != null && pageIconRight != null) {
                    pageIconLeft.setVisibility(View.VISIBLE);
                    pageIconRight.setVisibility(View.VISIBLE);
                }
                if (sideTabLayout != null) sideTabLayout.setVisibility(View.VISIBLE);
                if (bottomBar2 != null) bottomBar2.setVisibility(View.VISIBLE);
            }
        } else {
            landscape = false;

            if (!m_core.isTablet && m_bShowTab) {
                if (leftIcon != null) leftIcon.setVisibility(View.INVISIBLE);
                historyButtons.setVisibility(View.INVISIBLE);
                if (pageIconLeft != null && pageIconRight != null) {
                    pageIconLeft.setVisibility(View.INVISIBLE);
                    pageIconRight.setVisibility(View.INVISIBLE);
                }
                if (pageCountLabel != null) pageCountLabel.setVisibility(View.INVISIBLE);
                if (sideTabLayout != null) sideTabLayout.setVisibility(View.INVISIBLE);
                if (bottomBar2 != null) bottomBar2.setVisibility(View.INVISIBLE);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void onTapped() {
    }

    /**
     * Closes the current document, opens filePath with password and rebuilds every view on page
     * currentPageNum. It returns false when the close fails, the open fails or an error is thrown;
     * a password request clears the views and shows the password dialog.
     */
    public boolean openPDFDocument(String filePath, String password, int currentPageNum) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        boolean ret = false;
        // The old document must close first; when it stays open nothing else happens.
        ret = closePDFDocument();

        if (!ret) return ret;

        try {

            // The new path is stored in the document before the open.
            document.setOpenFilePath(filePath);
            ret = openDocument(filePath, password);
            if (ret) {
                // All children are removed before initView builds new ones, so views held from
                // before are detached.
                removeAllViews();
                m_core.setReaderView(WindPDFView.this);
                initView(context, currentPageNum);
            }

        } catch (passwordException e) {
            // The password branch leaves the view empty until the dialog's listener acts.
            removeAllViews();
            m_core.setReaderView(WindPDFView.this);
            showPasswordDialog();
        } catch (Exception e) {
            Log.e("WINDPDFREADER", Log.getStackTraceString(e));
            return false;
        }

        return ret;
    }


    /**
     * Shows the popup for annotation _Index: type title, author, editable contents, reply link,
     * creation and change dates, and a download button for file attachments. On dismiss,
     * ContentChangeDismissListener receives isOdf and the starting contents.
     */
    public void openRenderPopup(int _Index, int offsetX, int offsetY, RectF pageRect, PopupWindow popUp, boolean isOdf) {
        // Recorded so other code can tell which annotation the popup shows.
        popupAnnot = _Index;

        LinearLayout popLayout = new LinearLayout(context);
        popLayout.setPadding(m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 15));
        popLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(context);

        TextView titleName = new TextView(context);
        if (m_typeface != null) {
            titleName.setTypeface(m_typeface);
        }
        // The title is the engine's name for the annotation type followed by " Annotation".
        int annotType = m_core.getAnnotType(_Index);
        String annotText = m_core.getAnnotTypeToString(annotType);
        String title = annotText + " Annotation";
        titleName.setText(title);
        titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));
        titleName.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(titleName, params);

        LinearLayout closeBtn = new LinearLayout(context);
        Drawable closeDraw = createBitmap("popup_close.png");
        closeBtn.setBackgroundDrawable(closeDraw);
        LayoutParams closeParam = new LayoutParams(m_core.dpToPixel(context, 25), m_core.dpToPixel(context, 25));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayout.addView(closeBtn, closeParam);

        // contentText and replyText are static, so they point at the latest popup's views.
        contentText = new EditText(context);
        if (m_core.isTablet) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        } else {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));
        }
        // The close button dismisses the popup through PopupDismissClickListener.
        closeBtn.setOnClickListener(new PopupDismissClickListener(WindPDFView.this, popUp));


        popLayout.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView writerName = new TextView(context);
        if (m_typeface != null) {
            writerName.setTypeface(m_typeface);
        }
        writerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        writerName.setText("작성자 : " + m_core.getAnnotAuthor(_Index));
        LinearLayout.LayoutParams writerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        writerParam.setMargins(0, m_core.dpToPixel(context, 15), 0, m_core.dpToPixel(context, 5));
        popLayout.addView(writerName, writerParam);

        String initialText = m_core.getAnnotContents(_Index);

        contentText.setGravity(Gravity.TOP);

        if (m_typeface != null) {
            contentText.setTypeface(m_typeface);
        }

        // When isOdf is true the text cannot be edited and starts with a notice line.
        if (isOdf) {
            contentText.setEnabled(false);
            contentText.setText("*주석이 잠겨있습니다*\n" + initialText);
        } else {
            contentText.setText(initialText);
        }

        // The contents get 5 lines on tablets and 6 on phones.
        if (m_core.isTablet) {
            contentText.setLines(5);
        } else {
            contentText.setLines(6);
        }

        popLayout.addView(contentText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout replyTextLayout = new RelativeLayout(context);
        replyText = new TextView(context);
        if (m_typeface != null) {
            replyText.setTypeface(m_typeface);
        }
        replyText.setPaintFlags(replyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The reply link shows the reply count, such as "덧글 (2)" for two replies.
        replyText.setText("덧글" + " (" + String.valueOf(m_core.getAnnotReplyCount(_Index)) + ")");
        replyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        replyText.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams replyParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replyParam.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        replyTextLayout.addView(replyText, replyParam);

        popLayout.addView(replyTextLayout);

        // Both the link and its row open the reply dialog for this annotation.
        replyText.setOnClickListener(new ResponseAlertClickListener(WindPDFView.this, _Index));
        replyTextLayout.setOnClickListener(new ResponseAlertClickListener(WindPDFView.this, _Index));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setId(90003);
        TextView creationDate = new TextView(context);
        if (m_typeface != null) {
            creationDate.setTypeface(m_typeface);
        }
        String createDateText = m_core.getAnnotCreationDate(_Index);
        String createDate = "";
        // The value is read as a PDF date string, "D:YYYYMMDDHHmmSS". The offsets 2 to 16 skip the
        // "D:" prefix, which a value without it gets first. A shorter value, a PDF date that
        // leaves out its last fields, takes their defaults (month and day 01, time 00). An empty
        // or null value leaves the date blank.
        if (createDateText != null && createDateText.length() > 0) {
            if (!createDateText.startsWith("D:")) createDateText = "D:" + createDateText;
            if (createDateText.length() < 16) createDateText += "D:00000101000000".substring(createDateText.length());
            String year = createDateText.substring(2, 6);
            String month = createDateText.substring(6, 8);
            String day = createDateText.substring(8, 10);
            String hour = createDateText.substring(10, 12);
            String minute = createDateText.substring(12, 14);
            String second = createDateText.substring(14, 16);
            createDate = year + "년 " + month + "월 " + day + "일 " + hour + ":" + minute + ":" + second;
        }
        creationDate.setText("작성일 : " + createDate);
        creationDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 14));
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.setMargins(0, m_core.dpToPixel(context, 2), 0, 0);
        textLayout.addView(creationDate, textParam);
        TextView modifyDate = new TextView(context);
        if (m_typeface != null) {
            modifyDate.setTypeface(m_typeface);
        }
        modifyDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 14));
        String modifyDateText = m_core.getAnnotModifyDate(_Index);
        String modifyDateString = "";
        // Same layout, prefix and defaults as the creation date above.
        if (modifyDateText != null && modifyDateText.length() > 0) {
            if (!modifyDateText.startsWith("D:")) modifyDateText = "D:" + modifyDateText;
            if (modifyDateText.length() < 16) modifyDateText += "D:00000101000000".substring(modifyDateText.length());
            String year = modifyDateText.substring(2, 6);
            String month = modifyDateText.substring(6, 8);
            String day = modifyDateText.substring(8, 10);
            String hour = modifyDateText.substring(10, 12);
            String minute = modifyDateText.substring(12, 14);
            String second = modifyDateText.substring(14, 16);
            modifyDateString = year + "년 " + month + "월 " + day + "일 " + hour + ":" + minute + ":" + second;
        }
        modifyDate.setText("수정일 : " + modifyDateString);
        LinearLayout.LayoutParams textParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam2.setMargins(0, m_core.dpToPixel(context, 2), 0, 0);
        textLayout.addView(modifyDate, textParam2);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(textLayout, mainParam);

        // file attachment annotations get a download button
        if (m_core.getAnnotType(_Index) == WindPDFOutFunc.WINDPDF_ANNOT_FILEATTACHMENT) {
            // Only file attachment annotations get the download button, which
            // FileDownloadClickListener handles with the popup's contents.
            LinearLayout attachInView = new LinearLayout(context);
            Drawable downDraw = createBitmap("popup_download.png");
            attachInView.setBackgroundDrawable(downDraw);

            LinearLayout.LayoutParams attachParam = new LinearLayout.LayoutParams(m_core.dpToPixel(context, 24), m_core.dpToPixel(context, 24));
            attachParam.setMargins(m_core.dpToPixel(context, 22), m_core.dpToPixel(context, 18), 0, 0);
            attachInView.setOnClickListener(new FileDownloadClickListener(WindPDFView.this, offsetY, initialText, _Index));
            mainLayout.addView(attachInView, attachParam);
        }

        LinearLayout.LayoutParams mainParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popLayout.addView(mainLayout, mainParam2);

        popUp.setContentView(popLayout);
        popUp.setWidth(m_core.dpToPixel(context, 300));
        popUp.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the contents field can take typing.
        popUp.setFocusable(true);

        Drawable popDraw = createBitmap("popupbackground.png");
        // An empty BitmapDrawable gives the window a background of its own while the picture goes
        // on the layout; on older platform versions a PopupWindow needs a background for outside
        // touches to close it.
        popUp.setBackgroundDrawable(new BitmapDrawable());
        popLayout.setBackgroundDrawable(popDraw);

        // The popup opens at the page rectangle's right edge, 50 dp from the top of the window.
        popUp.showAtLocation(this, Gravity.NO_GRAVITY, (int) pageRect.right, m_core.dpToPixel(context, 50));

        popUp.update();

        // The dismiss listener is set after the popup is shown.
        popUp.setOnDismissListener(new ContentChangeDismissListener(this, isOdf, initialText));
    }

    public void prevPage() {

        if (m_readerView == null) return;
        clearPendingState();
        refreshViewTool();
        m_readerView.moveToPrevious();

    }

    public void print() {
        // the open file goes to Android's print service under its name
        android.print.PrintManager printManager = (android.print.PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The print job is named after the file, and PrintFileAdapter gets the file's path, name
        // and page count.
        printManager.print(m_pPDFDoc.getOpenFileName(), new PrintFileAdapter(m_pPDFDoc.getOpenFilePath(), m_pPDFDoc.getOpenFileName(), getPageCount()), null);
    }

    public void refreshAnnotTabDeleteCount(int count) {
        // Zero shows nothing and 3 shows "(3)". The label must have been assigned from outside,
        // since this class does not create it.
        if (count == 0) annotTabDeleteCheckCount.setText("");
        else annotTabDeleteCheckCount.setText("(" + count + ")");
    }

    /**
     * Refreshes the count only while annotDeleteMode is set.
     */
    public void resetAnnotlist(int count) {
        if (annotDeleteMode) refreshAnnotTabDeleteCount(count);
    }

    /**
     * Returns false without a document, otherwise the engine's save result.
     */
    public boolean save() {
        if (m_pPDFDoc == null) return false;
        clearPendingState();
        refreshViewTool();

        return m_pPDFDoc.Save();
    }

    /**
     * Shows a file browser dialog for saving a copy, attaching a file or downloading an
     * attachment, chosen by type. The title, start folder and file name follow the type, and
     * ConfirmClickListener acts on 확인 with the name field, type, page, index and point.
     */
    public void saveAlert(final int _Index, final String type, String fileName, final PointF pt, final int pageNum) {

        // Kept in alertDialog so onSizeChanged can dismiss it.
        alertDialog = new AlertDialog.Builder(context).create();

        LinearLayout bkmkBackLayout = new LinearLayout(context);
        bkmkBackLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams backParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bkmkBackLayout.setLayoutParams(backParam);

        LinearLayout bkmkTitleLayout = new LinearLayout(context);
        bkmkTitleLayout.setBackgroundColor(Color.BLACK);
        bkmkTitleLayout.setPadding(m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10));
        TextView bkmkTitle = new TextView(context);
        bkmkTitle.setTextColor(Color.WHITE);
        if (m_typeface != null) {
            bkmkTitle.setTypeface(m_typeface);
        }
        bkmkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        String fileAction = "";
        // type is "fileAttach" or "fileDownload"; any other value is treated as save-as.
        if (type.equals("fileAttach")) {
            fileAction = "파일 첨부";
        } else if (type.equals("fileDownload")) {
            fileAction = "첨부파일 다운로드";
        } else {
            fileAction = "다른 이름으로 저장";
        }
        bkmkTitle.setText(fileAction);
        bkmkTitleLayout.addView(bkmkTitle);
        bkmkBackLayout.addView(bkmkTitleLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout currentPathLayout = new LinearLayout(context);
        currentPathLayout.setBackgroundColor(Color.WHITE);
        currentPathLayout.setPadding(m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5));
        TextView currentPathText = new TextView(context);

        if (m_typeface != null) {
            currentPathText.setTypeface(m_typeface);
        }
        currentPathText.setPadding(m_core.dpToPixel(context, 5), 0, 0, 0);
        currentPathText.setText("저장 위치 : ");
        currentPathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        currentPathLayout.addView(currentPathText);

        //현재 폴더 설정하기

        //PDF파일 위치를 기억하기 위함
        m_currentFolder = m_pPDFDoc.m_filePath.substring(0, m_pPDFDoc.m_filePath.lastIndexOf("/") + 1);

        // The folder part of the path keeps its trailing slash, so "/sdcard/Docs/a.pdf" gives
        // "/sdcard/Docs/". Downloads, and documents under the app files folder, start at the
        // external storage root instead.
        if (type.equals("fileDownload") || m_currentFolder.contains(excludedFolder)) {
            m_currentFolder = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/";
        }
        currentFolderText = new TextView(context);

        if (m_typeface != null) {
            currentFolderText.setTypeface(m_typeface);
        }
        currentFolderText.setText(m_currentFolder);
        currentFolderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        currentPathLayout.addView(currentFolderText);

        bkmkBackLayout.addView(currentPathLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView fileManagerListView = new ListView(context);
        fileManagerListView.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 20), 0);
        fileManagerListView.setBackgroundColor(Color.WHITE);
        //파일 매니저 어댑터 (리스트뷰)
        final FileManagerAdapter bkmkFileManagerListViewAdapter = new FileManagerAdapter(context, m_currentFolder);
        // The browser lists the start folder and is told to change into it once the label holds
        // that folder.
        fileManagerListView.setAdapter(bkmkFileManagerListViewAdapter);

        final EditText fileNameEdit = new EditText(context);

        bkmkFileManagerListViewAdapter.changeToNewFolder(currentFolderText.getText().toString());
        // Tapping an entry goes to FileBrowserItemClickListener, which also gets the name field.
        fileManagerListView.setOnItemClickListener(new FileBrowserItemClickListener(WindPDFView.this, bkmkFileManagerListViewAdapter, fileNameEdit));

        bkmkBackLayout.addView(fileManagerListView, ViewGroup.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 300));

        RelativeLayout bkmkinputLayout = new RelativeLayout(context);
        bkmkinputLayout.setBackgroundColor(Color.WHITE);
        bkmkinputLayout.setPadding(m_core.dpToPixel(context, 35), 0, m_core.dpToPixel(context, 10), 0);
        bkmkBackLayout.addView(bkmkinputLayout, ViewGroup.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 55));

        TextView bkmkTitle2 = new TextView(context);
        if (m_typeface != null) {
            bkmkTitle2.setTypeface(m_typeface);
        }
        bkmkTitle2.setText("파일 이름 : ");
        bkmkTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        bkmkTitle2.setId(100);
        RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        bkmkinputLayout.addView(bkmkTitle2, paramTitle);

        int indexOfPeriod;

        if (type.equals("fileDownload")) {
            // A download keeps the name up to its first period: "report.v2.pdf" gives "report".
            indexOfPeriod = fileName.indexOf('.');
            if (indexOfPeriod >= 0) {
                fileName = fileName.substring(0, indexOfPeriod);
            }
        } else {
            // The name between the last slash and the last period, so "/sdcard/Docs/a.pdf" gives
            // "a". A name without a period is kept whole.
            indexOfPeriod = m_pPDFDoc.m_filePath.lastIndexOf(".");
            if (indexOfPeriod <= m_pPDFDoc.m_filePath.lastIndexOf("/")) indexOfPeriod = m_pPDFDoc.m_filePath.length();
            fileName = m_pPDFDoc.m_filePath.substring(m_pPDFDoc.m_filePath.lastIndexOf("/") + 1, indexOfPeriod);
        }

        if (m_typeface != null) {
            fileNameEdit.setTypeface(m_typeface);
        }
        // Attaching keeps the name field empty and disabled; the other types start with the
        // derived name.
        if (type.equals("fileAttach")) {
            fileNameEdit.setEnabled(false);
        } else {
            fileNameEdit.setText(fileName);
        }

        fileNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        fileNameEdit.setFocusable(true);

        fileNameEdit.setEllipsize(TextUtils.TruncateAt.END);

        fileNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        fileNameEdit.setLines(1);
        fileNameEdit.setSingleLine(true);
        fileNameEdit.setId(1);
        RelativeLayout.LayoutParams fileNameParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 230), ViewGroup.LayoutParams.MATCH_PARENT);

        // Name field width: 230 dp on tablets; on phones with RESOLUTIONDIVIDE 1, 200 dp in
        // landscape or 150 in portrait, otherwise 280 or 200.
        if (!m_core.isTablet) {
            if (m_core.RESOLUTIONDIVIDE == 1) {
                if (landscape) {
                    fileNameParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 200), ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    fileNameParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 150), ViewGroup.LayoutParams.MATCH_PARENT);
                }
            } else {
                if (landscape) {
                    fileNameParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 280), ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    fileNameParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 200), ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
        fileNameParam.addRule(RelativeLayout.RIGHT_OF, bkmkTitle2.getId());
        fileNameParam.addRule(RelativeLayout.ALIGN_BASELINE, bkmkTitle2.getId());
        bkmkinputLayout.addView(fileNameEdit, fileNameParam);

        TextView bkmkTitle3 = new TextView(context);
        if (m_typeface != null) {
            bkmkTitle3.setTypeface(m_typeface);
        }
        bkmkTitle3.setPadding(m_core.dpToPixel(context, 5), 0, 0, 0);
        // The fixed ".pdf" label follows the name field.
        bkmkTitle3.setText(".pdf");
        bkmkTitle3.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        RelativeLayout.LayoutParams paramTitle3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramTitle3.addRule(RelativeLayout.RIGHT_OF, fileNameEdit.getId());
        paramTitle3.addRule(RelativeLayout.ALIGN_BASELINE, bkmkTitle2.getId());
        bkmkinputLayout.addView(bkmkTitle3, paramTitle3);

        int colorResId = Color.parseColor("#778c7a");
        int whiteResId = Color.parseColor("#ffffff");

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(whiteResId); // Changes this drawbale to use a single color instead of a gradient
        gd.setCornerRadius(10);
        gd.setStroke(2, colorResId);

        GradientDrawable grayGd = new GradientDrawable();
        grayGd.setColor(whiteResId); // Changes this drawbale to use a single color instead of a gradient
        grayGd.setCornerRadius(10);
        grayGd.setStroke(2, colorResId);

        TextView cancelButton = new TextView(context);
        if (m_typeface != null) {
            cancelButton.setTypeface(m_typeface);
        }
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        cancelButton.setBackgroundDrawable(grayGd);
        cancelButton.setText("취소");
        cancelButton.setId(2);
        RelativeLayout.LayoutParams cancelParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 70), m_core.dpToPixel(context, 40));
        cancelParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelParam.setMargins(m_core.dpToPixel(context, 10), 0, 0, 0);
        cancelParam.addRule(RelativeLayout.ALIGN_BASELINE, bkmkTitle2.getId());
        bkmkinputLayout.addView(cancelButton, cancelParam);

        // 취소 closes through FileAttachDismissListener, which receives the type.
        cancelButton.setOnClickListener(new FileAttachDismissListener(WindPDFView.this, type));

        TextView confirmButton = new TextView(context);
        confirmButton.setBackgroundDrawable(gd);
        confirmButton.setGravity(Gravity.CENTER);
        if (m_typeface != null) {
            confirmButton.setTypeface(m_typeface);
        }
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
        confirmButton.setText("확인");
        RelativeLayout.LayoutParams confirmParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 70), m_core.dpToPixel(context, 40));
        confirmParam.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
        confirmParam.addRule(RelativeLayout.ALIGN_BASELINE, bkmkTitle2.getId());
        bkmkinputLayout.addView(confirmButton, confirmParam);

        confirmButton.setOnClickListener(new ConfirmClickListener(WindPDFView.this, fileNameEdit, type, pageNum, _Index, pt));

        alertDialog.setView(bkmkBackLayout);

        // Not cancellable, so only its two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Returns false without a document, otherwise the engine's save-as result.
     */
    public boolean saveAs(String path) {
        if (m_pPDFDoc == null) return false;
        clearPendingState();
        refreshViewTool();

        return m_pPDFDoc.SaveAs(path);
    }

    public void setMoveGap(int _gap) {
        m_readerView.setMoveGap(_gap);
    }

    public void setMoveLinkShowPSIActivity(boolean _tf) {

    }

    /**
     * Starts a search for strFilePath on a new daemon thread, which does not keep the process
     * alive; an empty string does nothing.
     */
    public void searchDocument(String strFilePath) {
        if (strFilePath.length() == 0) return;

        filePath = strFilePath;
        // A new SearchTask and thread are made for each call.
        m_pSearchFile = new SearchTask(this);
        m_pThread = new Thread(m_pSearchFile);
        m_pThread.setDaemon(true);
        m_pThread.start();
    }

    /**
     * Searches the sidebar's search field.
     */
    private void searchText() {
        searchDocument(searchEditText.getText().toString());
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    // The six side tabs and the tool panels that the tab and tool-switch listeners show and hide
    View getOutlineTab() { return outlinePanel; }
    View getSearchTab() { return searchPanel; }
    View getPageListTab() { return pagePanel; }
    View getThumbnailTab() { return pageListContainer; }
    RelativeLayout getBookmarkTab() { return bookmarkPanel; }
    View getNoteTab() { return annotCheckContainer; }
    View getPageToolPanel() { return bottomBar; }
    View getSearchToolPanel() { return bottomBar2; }
    View getViewToolPanel() { return topBar; }
    View getOverlayView() { return annotCheckView; }
    Animation getSlideAnimation() { return fadeAnimation; }
    void setSearchMode(boolean search) { searchActive = search; }

    /**
     * Fills the bookmark tab with the document's bookmark tree, as the outline tab shows it.
     */
    void refreshBookmarkView() {
        // Needs bookmarkPanel and m_manager to exist; the new tree shares m_selected with the
        // outline tab.
        TreeViewList treeView = new TreeViewList(context, null);
        treeView.setAdapter(new KeyboardAwareOutlineAdapter(this, context, m_selected, m_manager, 100,
                m_readerView, m_pPDFDoc.getPDFDocHandle(), this, m_pPDFDoc));
        bookmarkPanel.addView(treeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Stores the color after reading the view tool and clearing pending state, the same steps the
     * other pen setters take.
     */
    public void setPenColor(int _penColor) {
        getCurrentViewTool();

        clearPendingState();
        penColor = _penColor;

    }

    public void setPenLineweight(int _penLineWeight) {
        getCurrentViewTool();

        clearPendingState();
        lineWidth = _penLineWeight;
    }

    public void setPenOpacity(int _penTransParcentLevel) {

        getCurrentViewTool();

        clearPendingState();
        penOpacity = _penTransParcentLevel;

    }

    /**
     * Each setter called here repeats the same preparation steps before storing its value.
     */
    public void setPenSetting(int _penLineWeight, int _penColor, int _penOpacity) {
        getCurrentViewTool();

        clearPendingState();
        setPenColor(_penColor);
        setPenOpacity(_penOpacity);
        setPenLineweight(_penLineWeight);
    }

    public void setPreviewMode(boolean _bPreview) {
        if (m_pPDFDoc == null) return;
        clearPendingState();
        refreshViewTool();
        m_pPDFDoc.setPreviewMode(_bPreview);

        // Turning preview on also fits the whole page.
        if (_bPreview) fitPage();
    }

	/**
	 * Only left and top are stored; onLayout keeps right and bottom current.
	 */
	public void setReaderViewXY(int left, int top)
	{
		layoutLeft = left;
		layoutTop = top;
	}

	/**
	 * Needs both the document and the reader view; before initView makes the reader the call does
	 * nothing.
	 */
	public void setTapMovePageLock(boolean locked) {
		if ((m_pPDFDoc != null) && (m_readerView != null)) {
			m_pPDFDoc.setTapMovePageLock(locked);
		}
	}

	public void setTouchLock(boolean locked) {
		if (m_pPDFDoc != null) {
			m_pPDFDoc.setTouchLock(locked);
		}
	}

	/**
	 * Shows the annotation bar for tool type. It first sets a base state, then per-type checks
	 * override it, and it ends by hiding the pen, eraser and text panels if they show.
	 * buildAnnotCheckLayout must have run, which onChangeTool ensures.
	 */
	public void showAnnotCheckLayout(int type) {
		// The bar fades in each time it is shown.
		annotCheckContainer.startAnimation(fadeAnimation);
		annotCheckContainer.setVisibility(View.VISIBLE);
		leftPanel.setVisibility(View.INVISIBLE);
		rightPanel.setVisibility(View.INVISIBLE);
		undoLayout.setVisibility(View.INVISIBLE);
		redoLayout.setVisibility(View.INVISIBLE);
		highlightLayout.setVisibility(View.VISIBLE);
		underlineLayout.setVisibility(View.VISIBLE);
		checkmarkLayout.setVisibility(View.INVISIBLE);
		panelLayout.setVisibility(View.VISIBLE);
		dialogLayout.setVisibility(View.INVISIBLE);
		annotCheckShown = true;
		showPageThumbnailView(false);

		checkmarkLayout.setEnabled(true);
		titleTextView.setBackgroundColor(colorBlueAlt);
		annotCheckContainer.bringToFront();
		// The weight bar moves to the current line weight.
		pageSeekBar.setProgress(lineWidth);
		titleTextView.setBackgroundColor(colorBlueAlt);
		invalidate();
		// Later checks can override earlier ones: the polygon and polyline dimension tools also
		// pass the check further down, and the pen later shows checkmarkLayout again.
		if ((type == WINDPDF_VIEW_TOOL_NOTE) || (type == WINDPDF_VIEW_TOOL_FILEATTACHMENT) ||
				(type == WINDPDF_VIEW_TOOL_HIGHLIGHT) || (type == WINDPDF_VIEW_TOOL_UNDERLINE) || (type == WINDPDF_VIEW_TOOL_STRIKEOUT))
		{

			// Note, file attachment and text markup tools hide the weight panel and the check
			// button.
			panelLayout.setVisibility(View.INVISIBLE);

			checkmarkLayout.setVisibility(View.INVISIBLE);
		} else if ((type == WINDPDF_VIEW_TOOL_SNAPSHOT) || (type == WINDPDF_VIEW_TOOL_TEXTCOPY))
		{
			// Snapshot and text copy hide the weight panel and the markup buttons and show only
			// the check button.
			panelLayout.setVisibility(View.INVISIBLE);

			highlightLayout.setVisibility(View.INVISIBLE);
			underlineLayout.setVisibility(View.INVISIBLE);

			checkmarkLayout.setVisibility(View.VISIBLE);
			checkmarkLayout.setVisibility(View.VISIBLE);
		} else if ((type == WINDPDF_VIEW_TOOL_CLOUD) || (type == WINDPDF_VIEW_TOOL_POLYGON) || (type == WINDPDF_VIEW_TOOL_POLYGON_DIMENSION) ||
				(type == WINDPDF_VIEW_TOOL_POLYLINE) || (type == WINDPDF_VIEW_TOOL_POLYLINE_DIMENSION))
		{
			checkmarkLayout.setVisibility(View.VISIBLE);
		}

		if ((type == WINDPDF_VIEW_TOOL_LINE_DIMENSION) || (type == WINDPDF_VIEW_TOOL_POLYLINE_DIMENSION) || (type == WINDPDF_VIEW_TOOL_POLYGON_DIMENSION))
		{


			// On a phone in portrait with the sidebar open, the button row is laid out again as a
			// 40 dp square, 20 dp from the right.
			if ((m_core.isTablet == false) && m_bShowTab && (landscape == false)) {
				RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
						m_core.dpToPixel(this.context, 40),
						m_core.dpToPixel(this.context, 40));
				param3.addRule(RelativeLayout.CENTER_VERTICAL);
				param3.setMargins(0, 0, m_core.dpToPixel(this.context, 20), 0);
				annotCheckContainer.updateViewLayout(this.annotCheckView,
						param3);
			}
			// The dimension tools also show the dialog panel.
			dialogLayout.setVisibility(View.VISIBLE);
		}

		// Only the pen gets the inactive undo, redo and checkmark images; every other type resets
		// checkmarkLayout to checkmark50.png.
		if (type == WINDPDF_VIEW_TOOL_PEN)
		{
			Drawable drawable = createBitmap("redo_inactive.png");
			this.redoLayout.setBackgroundDrawable(drawable);
			drawable = createBitmap("undo_inactive.png");
			this.undoLayout.setBackgroundDrawable(drawable);

			this.checkmarkLayout.setVisibility(View.VISIBLE);
			this.undoLayout.setVisibility(View.VISIBLE);
			this.redoLayout.setVisibility(View.VISIBLE);
			if ((m_core.isTablet == false) && (m_bShowTab == true)
					&& (landscape == false))
			{
				this.panelLayout.setVisibility(View.INVISIBLE);

				this.highlightLayout.setVisibility(View.INVISIBLE);
				this.underlineLayout.setVisibility(View.INVISIBLE);


			}

			drawable = createBitmap("checkmark_inactive.png");
			this.checkmarkLayout.setBackgroundDrawable(drawable);
		} else
		{
			Drawable drawable = createBitmap("checkmark50.png");
			this.checkmarkLayout.setBackgroundDrawable(drawable);
		}
		// The pen, eraser and text panels are hidden whenever they show.
		if (this.eraserLayout.isShown())
			this.eraserLayout.setVisibility(View.INVISIBLE);
		if (this.penLayout.isShown())
			this.penLayout.setVisibility(View.INVISIBLE);
		if (this.textLayout.isShown())
			this.textLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The annotation bar at the top of the pages: the line weight bar of the drawing tools, the
	 * highlight and underline tools, and the undo, redo and check buttons of a drawing in
	 * progress, which shows under the bar. The other panels it names stay empty.
	 */
	private void buildAnnotCheckLayout() {
		// Button size, 40 dp, used for the bar's height and for the square buttons.
		int size = m_core.dpToPixel(context, 40);
		// A fade from transparent to opaque over 300 ms, played by showAnnotCheckLayout.
		fadeAnimation = new android.view.animation.AlphaAnimation(0, 1);
		fadeAnimation.setDuration(300);
		// The preview is first taken from any earlier parent, since a view can have only one
		// parent, then spread over the pages.
		if (annotTool.preview.getParent() != null)
			((ViewGroup) annotTool.preview.getParent()).removeView(annotTool.preview);
		m_contentsView.addView(annotTool.preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		annotCheckContainer = new RelativeLayout(context);
		annotCheckContainer.setBackgroundColor(Resource.INDICATOR_BACKGRD_COLOR);
		leftPanel = new RelativeLayout(context);
		rightPanel = new RelativeLayout(context);
		dialogLayout = new LinearLayout(context);
		eraserLayout = new LinearLayout(context);
		penLayout = new LinearLayout(context);
		textLayout = new LinearLayout(context);
		// These panels are added at zero size so the show and hide calls in showAnnotCheckLayout
		// have real views to act on.
		for (View empty : new View[]{leftPanel, rightPanel, dialogLayout, eraserLayout, penLayout, textLayout})
			annotCheckContainer.addView(empty, 0, 0);

		panelLayout = new LinearLayout(context);
		titleTextView = new TextView(context);
		titleTextView.setText(Resource.MSG_ANNOT_WIDTHSETTING);
		titleTextView.setTextColor(Color.WHITE);
		panelLayout.addView(titleTextView);
		pageSeekBar = new SeekBar(context);
		pageSeekBar.setMax(20);
		pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Only user moves change the weight, and a move to 0 stores 1.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser)
					setPenLineweight(Math.max(1, progress));
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		panelLayout.addView(pageSeekBar, m_core.dpToPixel(context, 150), size);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		annotCheckContainer.addView(panelLayout, params);

		// One listener serves every button: check finishes the drawing, undo and redo step it, and
		// the two markup buttons switch the document's tool to highlight or underline.
		OnClickListener barClick = new OnClickListener() {
			public void onClick(View v) {
				if (v == checkmarkLayout)
					annotTool.finish();
				else if (v == undoLayout)
					annotTool.undo();
				else if (v == redoLayout)
					annotTool.redo();
				else
					m_pPDFDoc.setCurrentViewTool(v == highlightLayout ? WINDPDF_VIEW_TOOL_HIGHLIGHT : WINDPDF_VIEW_TOOL_UNDERLINE);
			}
		};
		annotCheckView = new LinearLayout(context);
		highlightLayout = new LinearLayout(context);
		underlineLayout = new LinearLayout(context);
		undoLayout = new LinearLayout(context);
		redoLayout = new LinearLayout(context);
		checkmarkLayout = new LinearLayout(context);
		LinearLayout[] buttons = {highlightLayout, underlineLayout, undoLayout, redoLayout, checkmarkLayout};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(barClick);
			// The two markup buttons wrap their labels; undo, redo and check are squares of the
			// bar's height.
			annotCheckView.addView(buttons[i], i < 2 ? LayoutParams.WRAP_CONTENT : size, size);
		}
		for (int i = 0; i < 2; i++) {
			TextView label = new TextView(context);
			label.setText(i == 0 ? Resource.BT_TEXT_HIGHLIGHT : Resource.BT_TEXT_UNDERLINE);
			label.setTextColor(Color.WHITE);
			// Labels are padded by a quarter of the button size, 10 dp for a 40 dp bar.
			label.setPadding(size / 4, size / 4, size / 4, 0);
			buttons[i].addView(label);
		}
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		annotCheckContainer.addView(annotCheckView, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The bar spans the top of the content view and is added after the preview, so it draws
		// above it.
		m_contentsView.addView(annotCheckContainer, params);
	}

	public void showKeyboard(EditText editField) {
		// Forces the keyboard open and resets the field to an empty, single-line, centred entry
		// with a visible cursor.
		this.inputMethodManager.showSoftInput(editField, InputMethodManager.SHOW_FORCED);
		editField.setText("");
		editField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editField.setSingleLine();
		editField.setGravity(Gravity.CENTER_HORIZONTAL);
		editField.setCursorVisible(true);
	}

	public void showPageThumbnailView(boolean show) {
	}

	public void snapshotCheck() {
	}

	/**
	 * Copies pages begPageNo to endPageNo into a new engine document, saves it to destPath and
	 * closes it. The returned value is the result of the copy.
	 */
	public boolean splitPage(String destPath, int begPageNo, int endPageNo) {
		int hDestDoc = this.m_core.createDocument();
		boolean res = this.m_core.appendPage(hDestDoc, this.m_pPDFDoc.getPDFDocHandle(), begPageNo, endPageNo, 1);
		this.m_core.saveAsPDFDocument(hDestDoc, destPath);
		this.m_core.closePDFDocHandle(hDestDoc);
		return res;
	}

	/**
	 * Same as splitPage but with a page range string, such as the "1, 3, 4-5" form the extraction
	 * dialog hints at.
	 */
	public boolean splitRangePage(String destPath, String pageRange) {
		int hDestDoc = this.m_core.createDocument();
		boolean res = this.m_core.appendRangePage(hDestDoc, this.m_pPDFDoc.getPDFDocHandle(), pageRange, 1);
		this.m_core.saveAsPDFDocument(hDestDoc, destPath);
		this.m_core.closePDFDocHandle(hDestDoc);
		return res;
	}

/**
 * Draws the menu rows from the shared SettingItem list: type 0 as a bold header, type 1 as a title
 * with a smaller description. A new row view is built on every call.
 */
static class SettingAdapter extends BaseAdapter {
	
	Context context;
	ArrayList	settingItems;
	final WindPDFView  readerView;
	
	public SettingAdapter(WindPDFView windpdfview, Context context1, ArrayList arraylist)
    {
        super();
        readerView = windpdfview;
        context = context1;
        settingItems = arraylist;
    }

	@Override
	public int getCount()
    {
        return settingItems.size();
    }

	@Override
	public Object getItem(int i)
    {
        return settingItems.get(i);
    }

	@Override
	public long getItemId(int i)
    {
        // Every item id is 0; rows are told apart by position.
        return 0L;
    }

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
    {
        SettingItem settingItem = (SettingItem)settingItems.get(i);
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        if(settingItem.type == 0){
        	linearlayout.setPadding(5, 15, 0, 15);
    	
        	TextView textview = new TextView(context);
        	String html = "<b>"+settingItem.leadText+"</b>";
        	// The header text is wrapped in bold tags and parsed as HTML.
        	Spanned text = Html.fromHtml(html);
        	textview.setText(text);
        	// The size is in pixels, since dpToPixel has already converted the size.
        	textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,readerView.m_core.dpToPixel(context, 20));
        	textview.setTextColor(Color.BLACK);
        	linearlayout.addView(textview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }else if(settingItem.type == 1){
        linearlayout.setPadding(30, 10, 0, 10);
        TextView textview = new TextView(context);
        textview.setText(settingItem.leadText);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, readerView.m_core.dpToPixel(context, 15));
        textview.setTextColor(Color.BLACK);
        linearlayout.addView(textview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView subTextView = new TextView(context);
        subTextView.setText(settingItem.trailText);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, readerView.m_core.dpToPixel(context, 12));
        subTextView.setTextColor(Color.BLACK);
        linearlayout.addView(subTextView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Position 2 is drawn in gray.
        if(i == 2)
        {
            textview.setTextColor(Color.GRAY);
            subTextView.setTextColor(Color.GRAY);
        }
        }
        // The typeface goes to both text views when it is loaded.
        if(readerView.typeface != null)
            readerView.changeFont(linearlayout);
        return linearlayout;
    }
}

/**
 * Reacts to the view tool spinner by reaching into the view's viewToolSpinner field, which must be
 * set before a selection is cleared.
 */
static class ViewToolSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final WindPDFView readerView;
	
	public ViewToolSpinnerListener(WindPDFView windpdfview)
    {
        readerView = windpdfview;
    }

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
    }

	@Override
	public void onNothingSelected(AdapterView adapterview)
    {
        // When the selection is cleared, viewToolSpinner goes back to
        // position 3. Selecting an item does nothing here.
        readerView.viewToolSpinner.setSelection(3);
    }
}
}
