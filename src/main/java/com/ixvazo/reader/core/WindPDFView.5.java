package com.ixvazo.reader.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.pagelist.PageListAdapter;
import com.ixvazo.reader.core.pagelist.PageListView;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.outline.treeview.TreeBuilder;
import com.ixvazo.reader.search.SearchAdapter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class WindPDFView extends RelativeLayout {
    private WindPDFOutFunc m_core;
    private InputMethodManager inputMethodManager;

    private Typeface typeface;
    private Context context;

    private WindPDFDocument document;
    private PDFDocument m_pPDFDoc;
    public ReaderInterface m_readerView;

    private boolean isLocked;
    private int encryptPasswordType;
    private Spinner viewToolSpinner;
    private int pendingPageIndex;
    private int m_currentPageIndex; // 현재 페이지 index
    private boolean hasSelection;
    private boolean landscape;

    private boolean m_bShowTab;

    public RelativeLayout m_contentsView;
    private AlertDialog.Builder dialogBuilder;
    private EditText dialogEditText;
    private EditText searchEditText;
    private PageTaskHolder overlayHelper;

    private Handler uiHandler;

    private RelativeLayout bottomPanel;
    private RelativeLayout bottomAnchor;
    private RelativeLayout pageListContainer; // page list

    private ImageView pageIconLeft;
    private ImageView pageIconRight;
    private TextView pageLabel;

    private ListView bookmarkListView;
    private RelativeLayout annotCheckContainer;

    private PageListAdapter pageListAdapter;
    public TextView m_pageNumberView;
    private ArrayList pageNumberStrings;
    private ArrayList pageNumbers;

    private BaseAdapter baseAdapter;
    private PageListView pageListView;

    private SearchAdapter searchAdapter;
    private int currentHitIndex;
    private int searchCount;

    private Animation fadeAnimation;
    private AsyncTask loadTask;

    private int permission;
    private boolean hasLink;
    private boolean isBookmarkVisible;
    private boolean encrypted;

    private TextView pageCountLabel;

    private RelativeLayout leftPanel;
    private RelativeLayout rightPanel;
    private LinearLayout penEraseButtonLayout;
    private LinearLayout imageStampButtonLayout;
    private LinearLayout freeTextButtonLayout;
    private LinearLayout calloutButtonLayout;
    private String currentTitle;
    private RelativeLayout tabHandle;

    private ArrayList historyList;

    private ImageView leftIcon;

    /**
     * Order matters. The index is stored, pushed to the document and the selection dropped before
     * listeners run, so onCurrentPageChanged sees the new state. The label is one-based: index 0
     * shows "1".
     */
    final void setCurrentPage(int index) {
        m_currentPageIndex = index;
        if (m_pPDFDoc != null) {
            m_pPDFDoc.setCurrentPageIndex(m_currentPageIndex);
        }
        hasSelection = false;
        if (m_pageNumberView != null)
        {
            m_pageNumberView.setText(String.valueOf(index + 1));
        }
        onCurrentPageChanged(index);
    }

    /**
     * The title argument becomes the dialog body, and the heading is always the fixed product
     * name. dialogBuilder must already exist.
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

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCustomTitle(titleView);
        dialog.setView(messageView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,"확인",new PasswordRetryDialogListener(this, title));

        dialog.show();
    }

    /**
     * An unknown history index returns quietly. The saved offset is in page coordinates and is
     * turned into device pixels using the page's display size. Without a saved offset the move
     * goes to (0, 0).
     */
    final void moveToHistoryPage(int historyIndex) {
        PageHistory pHistory = m_pPDFDoc.getPageHistory(historyIndex);
        if (pHistory == null) {
            return;
        }
        int moveHistoryIndex = pHistory.getPageIndex();
        PointF pHistoryScroll = pHistory.getOffset();
        Point offSetPoint = new Point(0, 0);
        if (pHistoryScroll != null) {
            Point PageSize = m_readerView.getDisplaySize(moveHistoryIndex);
            int pdfpageindex = m_pPDFDoc.GetPDFPage(moveHistoryIndex);
            offSetPoint = m_core.WindPDFPageToDevicePoint(pdfpageindex, moveHistoryIndex, 0, 0, PageSize.x,
                    PageSize.y, 0, new Point((int) pHistoryScroll.x, (int) pHistoryScroll.y));
        }
        // On the same page only the scroll position changes, so the page view is not rebuilt.
        if (moveHistoryIndex == m_pPDFDoc.m_currentPageIndex) {
            Toast.makeText(this.context, "같은 페이지내로 이동입니다.", 0).show();
            m_readerView.moveToPos(offSetPoint.x, offSetPoint.y);
        } else {
            m_readerView.setDisplayedViewIndex(moveHistoryIndex, offSetPoint.x, offSetPoint.y);
        }
    }

    final void showCustomView() {
    }

    /**
     * Orientation is locked before the dialog opens, so the screen cannot rotate while the
     * password is typed. The dialog cannot be dismissed by back or an outside touch, so one of the
     * two buttons must be pressed.
     */
    final void showPasswordDialog() {
        LockOrientation(true);
        dialogEditText = new EditText(this.context);
        if (typeface != null) {
            dialogEditText.setTypeface(typeface);
        }
        dialogEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogEditText.setTransformationMethod(new PasswordTransformationMethod());

        AlertDialog dialog = dialogBuilder.create();
        dialog.setTitle("비밀번호 입력");
        dialog.setView(dialogEditText);

        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "확인", new OpenDocumentDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "취소", new EmptyDialogListener(this));
        dialog.show();
    }

    /**
     * The bar reads, left to right: first, previous, page number, next, last. Each button is
     * placed relative to a neighbour's id, so the page number, next and previous views must get
     * their ids before any rule refers to them. The first and last buttons need no id because
     * nothing is placed relative to them.
     */
    private void createNavigationBar() {
        int[] colors = new int[] { 0xFF8E8E8E, 0xFF999999 };
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        bottomAnchor = new RelativeLayout(this.context);
        bottomAnchor.setId(78382);
        bottomAnchor.setBackgroundColor(Color.parseColor("#33b5e6"));
        bottomAnchor.setPadding(0, m_core.dpToPixel(this.context, 3), 0, 0);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        para.addRule(ALIGN_PARENT_BOTTOM);
        this.m_contentsView.addView(bottomAnchor, para);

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
        m_pageNumberView.setId(87423);
        m_pageNumberView.setBackgroundColor(0xFFE6E6E6);
        m_pageNumberView.setGravity(Gravity.CENTER);
        m_pageNumberView.setText(String.valueOf(m_currentPageIndex + 1));
        m_pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(this.context, 13));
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

        // Only leftIcon is null-checked here, so pageCountLabel, pageIconLeft and pageIconRight
        // must already exist when this branch runs on a phone in portrait with tabs shown.
        if (!this.landscape && !this.m_core.isTablet && this.m_bShowTab) {
            if (leftIcon != null) {
                leftIcon.setVisibility(View.INVISIBLE);
            }
            pageCountLabel.setVisibility(View.INVISIBLE);
            pageIconLeft.setVisibility(View.INVISIBLE);
            pageIconRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Labels are zero-based, so a 3-page document gives "0", "1", "2". With no pages both lists
     * stay empty.
     */
    final void initPageList() {
        pageNumberStrings = new ArrayList();
        pageNumbers = new ArrayList();
        for (int i = 0; i < getPageCount(); i++) {
            pageNumberStrings.add(String.valueOf(i));
        }
        // The clone is shallow and replaces the list made above. The adapter and the list view
        // share this pageNumbers instance, while pageNumberStrings stays a separate list.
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
        bottomPanel.addView(pageListContainer, para);

        try {
            // page move using ListView
            pageListView = new ReorderablePageListView(this, this.context);
            pageListAdapter = new PageListAdapter(this.context, m_pPDFDoc, pageNumbers);
            pageListView.setId(3010);
            pageListView.setPageList(this.pageNumbers);
            pageListView.setDeleteFileList(pageListAdapter.m_deletePageSelect);
            pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            RelativeLayout.LayoutParams listViewLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            listViewLayout.addRule(10);
            // The top margin is 20dp on phones and 40dp on tablets.
            listViewLayout.setMargins(0, (!m_core.isTablet) ? m_core.dpToPixel(this.context, 20) : m_core.dpToPixel(this.context, 40), 0, 0);
            pageListView.setAdapter(pageListAdapter);
            pageListContainer.addView(pageListView, listViewLayout);
            pageListView.setOnItemClickListener(new PageListItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshViewTool() {
        getCurrentViewTool();
    }

    final void clearPendingState() {
    }

    private void loadTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        }
    }

    /**
     * A network that is still connecting counts as available. If either connection type has no
     * NetworkInfo, the null dereference is caught and the result is false. A missing Wi-Fi entry
     * therefore skips the mobile check.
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
            return false;
        }
        return false;
    }

    // 화면 전환을 lock을 걸어주는 method
    public void LockOrientation(boolean isLock) {

        // This does nothing until a document is open. The context must be an Activity, or the
        // casts below throw.
        if (m_pPDFDoc == null) {
            return;
        }
        clearPendingState();
        refreshViewTool();
        m_pPDFDoc.setScreenLock(isLock);

        if (isLock) {
            // When locking in an orientation other than the two checked, the requested orientation
            // is left unchanged.
            if (context.getResources().getConfiguration().orientation == 1) {
                ((Activity) context).setRequestedOrientation(7);
            } else if (getResources().getConfiguration().orientation == 2) {
                ((Activity) context).setRequestedOrientation(6);
            }
        } else {
            ((Activity) context).setRequestedOrientation(-1);
        }
    }

    public void SetDefualtFontPath(String path) {
        m_pPDFDoc.SetDefaultFontPath(path);
    }

    /**
     * page is a view index and is mapped to the PDF page before the call. The result is 0 when no
     * document is open.
     */
    public int addAttachment(int page, PointF pos, long filePointer, int type, String srcPath) {
        if (m_pPDFDoc == null) {
            return 0;
        }
        clearPendingState();
        int attachType = type;
        String fileLabel = srcPath;
        return m_pPDFDoc.addAttachment(m_pPDFDoc.GetPDFPage(page), page, pos, filePointer, attachType,
                m_core.getUser(), "", fileLabel);
    }

    /**
     * Each parent is linked before its children, walking depth-first. Recursion depth grows with
     * outline depth.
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
     * Only the four tool types below swap a button image. Any other type does nothing, and so does
     * a button layout that has not been built.
     */
    public void annotReleaseButton(int viewToolType) {
        Drawable backgroundReleasedImage;
        switch (viewToolType) {
            case 10:
                backgroundReleasedImage = createBitmap("penerase_release.png");
                if (penEraseButtonLayout != null) {
                    penEraseButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;

            case 22:
                // FreeText
                backgroundReleasedImage = createBitmap("freetext_release.png");
                if (freeTextButtonLayout != null) {
                    freeTextButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;

            case 23:
                // Callout
                backgroundReleasedImage = createBitmap("callout_release.png");
                if (calloutButtonLayout != null) {
                    calloutButtonLayout.setBackgroundDrawable(backgroundReleasedImage);
                }
                break;

            case 26:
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
     * The result is true when there is no document or it is no longer open, and false while it is
     * still open.
     */
    public boolean closePDFDocument() {
        if (this.m_pPDFDoc == null) {
            return true;
        }
        clearPendingState();
        refreshViewTool();
        return this.m_pPDFDoc.isOpenPDFDoc() ? false : true;
    }

    /**
     * Images load as class-loader resources from the image folder plus the file name, not from
     * Android resources. If the lookup finds nothing, url is null and the next call throws,
     * because only IOException is caught. After a logged IOException, decoding goes on with a null
     * stream.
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
        BitmapDrawable drawable = new BitmapDrawable(bp);
        return drawable;
    }
}
