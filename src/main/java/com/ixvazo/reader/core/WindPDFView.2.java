package com.ixvazo.reader.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.pagelist.PageListAdapter;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.outline.treeview.TreeStateManager;
import com.ixvazo.reader.search.SearchAdapter;
import com.ixvazo.reader.search.SearchTaskResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// PDF 문서를 보여주는 View
public class WindPDFView
	extends RelativeLayout
{
	private boolean landscape;						// 가로 화면 여부
	private AlertDialog.Builder dialogBuilder;
	private EditText searchField;
	private LinearLayout topBar;
	private LinearLayout bottomBar;
	private PopupWindow popupWindow;
	private EditText pageInputField;
	private InputMethodManager inputMethodManager;
	private File currentFile;
	private AlertDialog loadingDialog;
	private AlertDialog messageDialog;
	private EditText passwordField;
	private int encryptPasswordType;
	private EditText startPageEdit;
	private EditText endPageEdit;
	private CheckBox continuousCheck;
	private CheckBox selectedPagesCheck;
	private TextView infoTextView;
	private String excludedFolder = null;			// 앱 내부 파일 폴더 경로

	// 메시지 및 이벤트 식별 코드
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

	private TextSelectMode displayMode = TextSelectMode.DEFAULT;				// Text Selection 모드
	private int m_currentPageIndex = 0;                               // 현재 페이지 번호
	private Typeface typeface = null;
	private RelativeLayout rootView = null;
	private WindPDFDocument document = null;									// WindPDFDocument 객체
	private WindPDFOutFunc m_core = null;										// WindPDFOutFunc 객체
	private Context context = null;												// 부모로부터 전달받은 Context 객체
	private WindPDFView parentView = null;
	public ReaderInterface m_readerView = null;
	private PDFDocument m_pPDFDoc = null;
	private String filePath = null;
	private String fileName = null;
	private Spinner viewToolSpinner = null;								// 상단 메뉴 Spinner 객체
	private boolean contentReady = false;
	private int autoHideDelay = 1500;

	// 그리기 색상 및 투명도 기본값
	private int penColor = Color.BLUE;
	private int penOpacity = 100;
	private int colorYellow = Color.YELLOW;
	private int marginA = 50;
	private int colorOrange = Color.argb(255, 255, 127, 0);
	private int thresholdB = 100;
	private int colorRed = Color.RED;
	private int thresholdC = 100;
	private int colorBlueAlt = Color.BLUE;
	private int thresholdD = 100;
	private int lineWidth = 2;                           	// 선 굵기
	private int colorYellowAlt = Color.YELLOW;
	private int colorRedAlt = Color.RED;

	// View 위치
	private int layoutLeft = 0;
	private int layoutTop = 0;
	private int layoutRight = 0;
	private int layoutBottom = 0;

	// 탭 바
	private boolean m_bIsOutlineTabVisible = false;
	private boolean m_bShowTab = false; // 탭바를 보여줄 것인지에 대한 flag
	private boolean tabBarVisible = false;

	// Layout 객체들 ====================================================================
	public RelativeLayout m_contentsView = null;
	private LinearLayout sidebarLayout = null;
	private RelativeLayout dialogPanel = null;
	private RelativeLayout contentPanel = null;
	private RelativeLayout menuPanel = null;
	private RelativeLayout middlePanel = null;
	private RelativeLayout bottomPanel = null;
	// ==================================================================================

	// Widget 객체가 들어갈 변수들 ======================================================
	private TextView pageLabel = null;
	private ImageButton outlineTabButton = null;				// Outline Tab 버튼 객체
	private ImageButton nextButton = null;
	private ImageButton pageTabButton = null;
	private RelativeLayout bottomAnchor = null;
	private LinearLayout leftPane = null;
	private LinearLayout centerPanel = null;
	private LinearLayout centerPane = null;
	private ListView bookmarkListView = null;
	private ListView bookmarkList = null;
	private PageListAdapter pageListAdapter = null;
	private SearchAdapter searchAdapter = null;					// 검색 Adapter 객체
	// ==================================================================================

	public Set	m_selected = new HashSet();
	public TreeStateManager m_manager = null;
	private ArrayList				selectionList = new ArrayList();
	boolean isLinkMode = false;
	boolean isTextMode = false;
	boolean isSaving = false;
	boolean isPrinting = false;
	public TextView m_pageNumberView = null;	// 현재 Page Number 객체
	private boolean saveBookmarks = false;
	private boolean contentModified = false;
	private BaseAdapter currentAdapter = null;

	// 북마크 리스트
	private ArrayList bookmarkList2 = new ArrayList();
	private int selectedPosition = 0;
	private int scrollPosition = 0;
	private ArrayList resultList = new ArrayList();

	// 암호화 문서 관련
	private boolean encrypted = false;
	private int permission = -1028;
	private boolean firstOpen = true;
	private LinkInfo linkInfo = null;
	private boolean linkSelected = false;
	private boolean toolbarEnabled = true;
	private String selectedFilePath = null;
	private boolean contentsUpdated = false;
	private boolean contentsClicked = false;
	private boolean contentLoaded = false;
	private boolean autoFit = true;
	private boolean isdraw = false;
	private boolean hasSelection = false;
	private ProgressBar loadingProgress = null;
	private ProgressBar searchProgress = null;
	private AsyncTask loadTask = null;
	private AsyncTask searchTask = null;
	private String password = null;
	private Handler uiHandler = new ViewHandler(this);
	View.OnClickListener menuClickListener = new MenuButtonListener(this);
	View.OnClickListener tabClickListener = new TabButtonListener(this);
	AdapterView.OnItemClickListener listItemClickListener = new ListItemListener(this);
	View.OnClickListener toolClickListener = new ToolButtonListener(this);
	View.OnClickListener dialogClickListener = new DialogButtonListener(this);
	private String m_currentFolder = null;
	private int lastIndex = -1;										// 최근에 본 인덱스 번호

	public WindPDFView(Context context, WindPDFDocument doc,  int left, int top, int right, int bottom)
	{
		super(context);
		// Ends with a separator, so the value is the app's files directory path plus "/" rather
		// than the bare directory path.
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
		// m_core and this.context must be assigned before initView runs: initView reads the
		// license state from m_core first and later gets the input method service through
		// this.context.
		m_core = WindPDFOutFunc.getInstance();
		this.context = context;
		
		layoutLeft = left;
		layoutTop = top;
		layoutRight = right;
		layoutBottom = bottom;
		
		// The view bounds are stored before initView, so they are already set when the layout is
		// built.
		initView(context);
		isTypeface();
	}

	/**
	 * Runs the license check, device and orientation detection, and document opening. Every early
	 * return skips the initView(context, nPage) call at the end, so no page content is set up on
	 * those paths.
	 */
	private void initView(Context context) {
		dialogBuilder = new AlertDialog.Builder(context);

		// 라이선스 체크
		if(m_core.getCheckInit() == 2)
		{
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

		inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
		
		// Tablet 구분 체크 ========================================================================================
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int densityDpi = dm.densityDpi;
		double x = (double) width/dm.xdpi;
		double y = (double) height/dm.ydpi;
		// Diagonal in inches, rounded to the nearest whole number. For example, 1080x1920 px at
		// 420 dpi gives 2.57 and 4.57 inches, a diagonal of about 5.24, which rounds to 5. A
		// 6.5-inch diagonal rounds to 7 and counts as 7 or more.
		int screenInches = Math.round((float) Math.sqrt(Math.pow(x,2)+Math.pow(y,2)));
		// Only clears the tablet flag. For screens of 7 inches or more, isTablet keeps whatever
		// value it already had.
		if(screenInches < 7)
			m_core.isTablet = false;
		// Tablet 구분 체크(end) ===================================================================================
		
		// 화면 회전 체크
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscape = true;
		else
			landscape = false;
		
		parentView = this;

		// With no document, only the orientation and tablet checks have run; nothing is opened or
		// laid out.
		if (document == null)
		{
			return ;
		}

		// Nothing to open, neither a file path nor a streaming id, so an empty document is created
		// and setup stops.
		if (document.getOpenFilePath() == null && document.getStreamingDocId() == null)
		{
            document.createPDFDocument();
            m_pPDFDoc = document.getPDFDocument();
			return;
		}
		
		int	nPage = 0;

        // A document without a PDFDocument is opened here. The start page is read from the open
        // page index before opening and applied once the open succeeds.
        if(document.getPDFDocument() == null) {
            document.createPDFDocument();
            nPage = document.getOpenPageIndex();
            m_pPDFDoc = document.getPDFDocument();
            try {
                // The global password is passed. A false result stops setup without showing any
                // message here.
                if(openDocument(document.getOpenFilePath(), password) == false)
                    return;
            } catch (passwordException e) {
                // 암호 창이 뜬 시점에는 document가 open 되지 않은 시기
                m_pPDFDoc.setCurrentPageIndex(nPage);
                SearchTaskResult.set(null);
                showPasswordDialog();
                // Stops here; the page layout is not built until a password is given.
                return;
            }
            m_pPDFDoc.setCurrentPageIndex(nPage);
        }
        else {
            // A document that already has a PDFDocument is not reopened, and its current page is
            // kept.
            nPage = m_pPDFDoc.getCurrentPageIndex();
        }
		
        if(m_core == null) {
            showMessageDialog("라이브러리 초기화 할 수 없습니다.","라이브러리 초기화 할 수 없습니다.");
            return;
        }
		if(m_pPDFDoc == null) {
            showMessageDialog("WindPDFDocument 클래스를 생성할 수 없습니다.","WindPDFDocument 클래스를 생성할 수 없습니다.");
            return;
        }

		// Permission and password type are read only for encrypted documents. Otherwise they keep
		// their initial values: -1028 and 0.
		encrypted = m_core.isEncryptDocument(m_pPDFDoc.getPDFDocHandle());
		if(encrypted){
			permission = m_core.getEncryptPermission(m_pPDFDoc.getPDFDocHandle());
			encryptPasswordType = m_core.getEncryptPasswordType(m_pPDFDoc.getPDFDocHandle());
		}
		
		// The overload with the page index builds the page views. It is reached only after a
		// document has been opened without needing a password.
		initView(context, nPage);
	}
}
