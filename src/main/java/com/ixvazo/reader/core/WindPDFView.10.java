package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvazo.reader.common.colorpicker.ColorPickerDialog;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.FileManagerAdapter;
import com.ixvazo.reader.core.view.ReaderInterface;

/**
 * Root view of the reader: it holds the reader view and builds the annotation popup and the save,
 * attach and download dialogs. The dialogs are rebuilt in code every time they are opened.
 */
public class WindPDFView extends RelativeLayout {
    public static EditText contentText;
    public static TextView replyText;
    private Typeface m_typeface;
    public ReaderInterface m_readerView;
    private WindPDFOutFunc m_core;
    public TextView annotTabDeleteCheckCount;
    private int layoutRight;
    private int layoutBottom;
    private Thread m_pThread;
    private PDFDocument m_pPDFDoc;
    private boolean m_bShowTab;
    private String m_currentFolder;
    private LinearLayout sideTabLayout, bottomBar2;
    private ImageView leftIcon, pageIconLeft, pageIconRight;
    private TextView pageCountLabel;
    private SearchTask m_pSearchFile;
    private TextView currentFolderText;
    private boolean isBookmarkVisible;
    private ColorPickerDialog colorPickerDialog;
    private boolean annotDeleteMode;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    // downloads and saves fall back to external storage when the document lies under this folder
    private String excludedFolder = null;
    private WindPDFDocument document;
    private Context context;
    private String filePath;
    private int penColor;
    private int penOpacity;


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // getWidth and getHeight are read here instead of the left, top, right and bottom
        // arguments, so the stored values are this view's own size.
        int rl = getWidth();
        int bl = getHeight();

        // changedSize must be worked out before layoutRight and layoutBottom are updated below.
        // Otherwise the comparison would always see equal values.
        boolean changedSize = m_readerView != null;
        // A size of 0 never counts as a change and is never stored. A pass where the view is not
        // yet measured therefore does not force the reader view to reset its layout.
        changedSize = changedSize && ((rl != 0 && rl != layoutRight) || (bl != 0 && bl != layoutBottom));

        if (rl != 0 && rl != layoutRight) layoutRight = rl;
        if (bl != 0 && bl != layoutBottom) layoutBottom = bl;

        if (changedSize) m_readerView.setResetLayout(true);

        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onPageScroll() {
    }


    protected void onScrolledToBottom() {
    }

    private boolean landscape;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Popups and dialogs are built for the old size and orientation, so they are all closed on
        // any resize.
        destroyAddingView();
        if (colorPickerDialog != null) colorPickerDialog.dismiss();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
            // This flag goes back to false together with alertDialog, because closing that dialog
            // also hides the bookmark list.
            isBookmarkVisible = false;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // saveAlert reads this flag later to choose the width of the file name field.
            landscape = true;
            // The side tab controls are toggled only on phones with the tab shown. On a tablet
            // they are left as they are.
            if (!m_core.isTablet && m_bShowTab) {
                if (leftIcon != null) leftIcon.setVisibility(View.VISIBLE);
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
                // INVISIBLE, not GONE, so the hidden controls keep their space in the layout.
                if (leftIcon != null) leftIcon.setVisibility(View.INVISIBLE);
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

    public boolean openPDFDocument(String filePath, String password, int currentPageNum) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        boolean ret = false;
        // The current document is closed first. If closing fails, nothing is opened and false is
        // returned.
        ret = closePDFDocument();

        if (!ret) return ret;

        try {

            // The path is recorded before the open attempt, so it is already set if the password
            // prompt follows.
            document.setOpenFilePath(filePath);
            ret = openDocument(filePath, password);
            if (ret) {
                removeAllViews();
                m_core.setReaderView(WindPDFView.this);
                initView(context, currentPageNum);
            }

        } catch (passwordException e) {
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
     * isOdf locks the contents: the field is disabled and a notice line is put in front of the
     * text. contentText and replyText are static, so each new popup replaces the ones that its
     * listeners read.
     */
    public void openRenderPopup(int _Index, int offsetX, int offsetY, RectF pageRect, PopupWindow popUp, boolean isOdf) {

        LinearLayout popLayout = new LinearLayout(context);
        popLayout.setPadding(m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 15));
        popLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(context);

        TextView titleName = new TextView(context);
        if (m_typeface != null) {
            titleName.setTypeface(m_typeface);
        }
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

        contentText = new EditText(context);
        if (m_core.isTablet) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        } else {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));
        }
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

        if (isOdf) {
            contentText.setEnabled(false);
            contentText.setText("*주석이 잠겨있습니다*\n" + initialText);
        } else {
            contentText.setText(initialText);
        }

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
        replyText.setText("덧글" + " (" + String.valueOf(m_core.getAnnotReplyCount(_Index)) + ")");
        replyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        replyText.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams replyParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replyParam.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        replyTextLayout.addView(replyText, replyParam);

        popLayout.addView(replyTextLayout);

        replyText.setOnClickListener(new ResponseAlertClickListener(WindPDFView.this, _Index));
        // The reply label and the row around it get separate listeners, so a tap beside the label
        // is handled as well.
        replyTextLayout.setOnClickListener(new ResponseAlertRetryClickListener(WindPDFView.this, _Index));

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
        // "D:" prefix. A non-empty value shorter than 16 characters makes substring throw. An
        // empty or null value leaves the date blank.
        if (createDateText != null && createDateText.length() > 0) {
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
        // Same layout and the same 16-character minimum as the creation date above.
        if (modifyDateText != null && modifyDateText.length() > 0) {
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
        if (m_core.getAnnotType(_Index) == 16) {
            LinearLayout attachInView = new LinearLayout(context);
            Drawable downDraw = createBitmap("popup_download.png");
            attachInView.setBackgroundDrawable(downDraw);

            LinearLayout.LayoutParams attachParam = new LinearLayout.LayoutParams(m_core.dpToPixel(context, 24), m_core.dpToPixel(context, 24));
            attachParam.setMargins(m_core.dpToPixel(context, 22), m_core.dpToPixel(context, 18), 0, 0);
            // The annotation contents are passed to the download listener together with the index,
            // so the listener gets the same text the popup shows.
            attachInView.setOnClickListener(new FileDownloadClickListener(WindPDFView.this, offsetY, initialText, _Index));
            mainLayout.addView(attachInView, attachParam);
        }

        LinearLayout.LayoutParams mainParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popLayout.addView(mainLayout, mainParam2);

        popUp.setContentView(popLayout);
        popUp.setWidth(m_core.dpToPixel(context, 300));
        popUp.setHeight(LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);

        Drawable popDraw = createBitmap("popupbackground.png");
        // An empty BitmapDrawable is the window background, so the PopupWindow closes on outside
        // touches and the back key. The visible image comes from popLayout's background.
        popUp.setBackgroundDrawable(new BitmapDrawable());
        popLayout.setBackgroundDrawable(popDraw);

        // The popup sits at the right edge of the page rectangle and 50 dp from the top, whatever
        // the annotation's own position.
        popUp.showAtLocation(popLayout, Gravity.NO_GRAVITY, (int) pageRect.right, m_core.dpToPixel(context, 50));

        popUp.update();

        // The original contents are handed to the dismiss listener so it can compare them with
        // what contentText holds when the popup closes.
        popUp.setOnDismissListener(new ContentChangeDismissListener(this, isOdf, initialText));
    }

    public void prevPage() {

        // Without a reader view, nothing happens.
        if (m_readerView == null) return;
        // Pending tool state is cleared before the page changes.
        clearPendingState();
        refreshViewTool();
        m_readerView.moveToPrevious();

    }

    public void print() {

    }

    public void refreshAnnotTabDeleteCount(int count) {
        // A count of 0 clears the label instead of showing "(0)".
        if (count == 0) annotTabDeleteCheckCount.setText("");
        else annotTabDeleteCheckCount.setText("(" + count + ")");
    }

    public void resetAnnotlist(int count) {
        // The count is shown only while delete mode is on.
        if (annotDeleteMode) refreshAnnotTabDeleteCount(count);
    }

    public boolean save() {
        // Returns false when no document is loaded. Otherwise it returns what Save reports.
        if (m_pPDFDoc == null) return false;
        clearPendingState();
        refreshViewTool();

        boolean ret = m_pPDFDoc.Save();

        return ret;
    }

    /**
     * type is "fileAttach" or "fileDownload". Any other value is treated as save-as. fileName is
     * used only for downloads; otherwise the name comes from the open document's path.
     */
    public void saveAlert(final int _Index, final String type, String fileName, final PointF pt, final int pageNum) {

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

        // Downloads always start at the root of external storage, whatever folder the document is
        // in.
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
        fileManagerListView.setAdapter(bkmkFileManagerListViewAdapter);

        final EditText fileNameEdit = new EditText(context);

        // The list starts in the folder shown in currentFolderText. The item listener writes
        // picked names into fileNameEdit.
        bkmkFileManagerListViewAdapter.changeToNewFolder(currentFolderText.getText().toString());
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
        // The ids 100, 1 and 2 anchor the RelativeLayout rules in this row. They must stay
        // distinct within bkmkinputLayout.
        bkmkTitle2.setId(100);
        RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        bkmkinputLayout.addView(bkmkTitle2, paramTitle);

        int indexOfPeriod;

        if (type.equals("fileDownload")) {
            // The name is cut at the first period, so "report.v2.pdf" becomes "report". A name
            // without a period is kept whole.
            indexOfPeriod = fileName.indexOf('.');
            if (indexOfPeriod >= 0) {
                fileName = fileName.substring(0, indexOfPeriod);
            }
        } else {
            // The name between the last slash and the last period, so "/sdcard/Docs/a.pdf" gives
            // "a".
            indexOfPeriod = m_pPDFDoc.m_filePath.lastIndexOf(".");
            fileName = m_pPDFDoc.m_filePath.substring(m_pPDFDoc.m_filePath.lastIndexOf("/") + 1, indexOfPeriod);
        }

        if (m_typeface != null) {
            fileNameEdit.setTypeface(m_typeface);
        }
        // When attaching, the name field is disabled and left empty. Every other type starts with
        // the derived name.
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
        // 230 dp applies to tablets only. On phones the width depends on RESOLUTIONDIVIDE and
        // orientation, between 150 and 280 dp.
        RelativeLayout.LayoutParams fileNameParam = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 230), ViewGroup.LayoutParams.MATCH_PARENT);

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
        // The ".pdf" suffix is a fixed label. It is always shown after the name field and is not
        // part of the edited text.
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

        // A separate instance with the same look, because one Drawable has one set of bounds and
        // one callback and cannot back two views.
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

        // The cancel listener gets type, so it can close the dialog in the right way for attach,
        // download or save-as.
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

        // The confirm listener reads the typed name, and gets the page, annotation index and point
        // needed for an attach or download.
        confirmButton.setOnClickListener(new ConfirmClickListener(WindPDFView.this, fileNameEdit, type, pageNum, _Index, pt));

        alertDialog.setView(bkmkBackLayout);

        // The dialog can only be closed with the two buttons, not with back or an outside tap.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    public boolean saveAs(String path) {
        // Returns false when no document is loaded. Otherwise it returns what SaveAs reports for
        // path.
        if (m_pPDFDoc == null) return false;
        clearPendingState();
        refreshViewTool();

        boolean ret = m_pPDFDoc.SaveAs(path);

        return ret;
    }

    public void setMoveGap(int _gap) {
        // m_readerView must be set before this call. Unlike prevPage, there is no null check.
        m_readerView.setMoveGap(_gap);
    }

    public void setMoveLinkShowPSIActivity(boolean _tf) {

    }

    public void searchDocument(String strFilePath) {
        // An empty path is ignored. filePath is stored before the thread starts, so SearchTask can
        // read it.
        if (strFilePath.length() == 0) return;

        filePath = strFilePath;
        m_pSearchFile = new SearchTask(this);
        m_pThread = new Thread(m_pSearchFile);
        // As a daemon thread, the search does not keep the process alive at exit.
        m_pThread.setDaemon(true);
        m_pThread.start();
    }

    public void setPenColor(int _penColor) {
        getCurrentViewTool();

        clearPendingState();
        // penColor is stored only after clearPendingState, so the cleared state still used the old
        // color.
        penColor = _penColor;

    }

    public void setPenLineweight(int _penLineWeight) {
        getCurrentViewTool();

        clearPendingState();

    }

    public void setPenOpacity(int _penTransParcentLevel) {

        getCurrentViewTool();

        clearPendingState();
        penOpacity = _penTransParcentLevel;

    }

    /**
     * Applied in the order color, opacity, line weight. Each setter clears pending state again.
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

        // Entering preview fits the page. Leaving preview keeps the current zoom.
        if (_bPreview) fitPage();
    }


}
