package com.ixvazo.reader.core;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvazo.reader.core.internal.PDFDocument;
import java.util.ArrayList;

/**
 * Reader view that builds two dialogs on demand: the settings menu and the page extraction dialog.
 * Both read m_core, context and the typeface fields, so those must be set before either method
 * runs.
 */
public class WindPDFView extends RelativeLayout {

    // context to be used from inside
    private Context context;

    private InputMethodManager inputMethodManager;

    private WindPDFOutFunc m_core;

    private AlertDialog infoDialog;
    private ListView settingsList;
    /**
     * Raw list of SettingItem entries backing the menu adapter. It is rebuilt on every
     * createContextmenu call.
     */
    private ArrayList historyList;
    AdapterView.OnItemClickListener itemClickListener;
    private BaseAdapter baseAdapter;
    private LinearLayout menuLayout;
    private ProgressBar progressBar;

    RelativeLayout titleLayout;

    private boolean landscape;

    private PDFDocument m_pPDFDoc;

    private Typeface typeface;

    private EditText pageRangeEdit;
    private EditText endPageEdit;
    private EditText findInput;
    private CheckBox continuousCheck;
    private CheckBox selectedPagesCheck;

    private CheckBox rememberCheckBox;
    private String pendingText;

    /**
     * Builds and shows the settings menu dialog. Needs historyList, m_core and context to be
     * non-null. Each call makes a new ListView, adapter and dialog.
     */
    public void createContextmenu() {
        /* 리더 메뉴 구성 */
        settingsList = new ListView(context);
        // The adapter keeps the same historyList instance that is cleared and refilled below, so
        // it must be created from this field and not from a copy.
        baseAdapter = new SettingAdapter(this, context, historyList);

        menuLayout = new LinearLayout(context);
        // These sizes are raw pixels, not dp, so the menu's physical size changes with screen
        // density.
        if (m_core.isTablet)
            menuLayout.setLayoutParams(new LinearLayout.LayoutParams(800, 450));
        else
            menuLayout.setLayoutParams(new LinearLayout.LayoutParams(600, 300));

        menuLayout.setPadding(m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 30), 0);
        menuLayout.removeAllViews();
        // Clearing is required because the list is a field; without it every reopen would append a
        // second copy of every entry.
        historyList.clear();
        settingsList.setAdapter(null);

        //cmtype 0 is Title, 1 is Element.
        historyList.add(new SettingItem(this, 0, "리더 설정", ""));
        historyList.add(new SettingItem(this, 1, "작성자 이름\t " + m_core.getUser(), "리더 내에서 추가하는 주석에 입력할 작성자를 설정할 수 있습니다"));
        historyList.add(new SettingItem(this, 1, "화면보기 설정", "화면보는 방법을 설정할 수 있습니다"));
        historyList.add(new SettingItem(this, 0, "문서 작업", ""));
        historyList.add(new SettingItem(this, 1, "문서 속성 표시", "문서의 속성을 표시합니다"));
        historyList.add(new SettingItem(this, 1, "문서 Flatten", "주석을 문서화하여 현재문서로 저장합니다"));
        historyList.add(new SettingItem(this, 1, "문서 Flateen", "주석을 문서화하여 다른이름으로 저장합니다"));
        historyList.add(new SettingItem(this, 1, "페이지 추출", "일부 페이지를 추출하여 파일로 저장합니다"));
        historyList.add(new SettingItem(this, 0, "보안", ""));
        historyList.add(new SettingItem(this, 1, "암호로 암호화", "문서를 암호로 암호화 및 권한을 설정합니다"));
        historyList.add(new SettingItem(this, 1, "보안 속성 표시", "보안된 문서의 속성을 표시합니다"));
        historyList.add(new SettingItem(this, 1, "보안 제거", "보안이 걸린 문서의 보안을 제거합니다"));
        historyList.add(new SettingItem(this, 0, "링크", ""));
        // The label reflects the current isOnLink state each time the menu opens. The entry keeps
        // the same position either way, only its text changes.
        if (m_core.isOnLink)
            historyList.add(new SettingItem(this, 1, "링크 영역 표시 해제", "링크 영역의 표시를 해제합니다."));
        else
            historyList.add(new SettingItem(this, 1, "링크 영역 표시 ", "링크 영역을 표시합니다."));

        // print entries only on devices without a hardware menu key
        if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
            // The print section is appended last, so whether it appears does not shift the
            // position of any entry above it.
            historyList.add(new SettingItem(this, 0, "인쇄", ""));
            historyList.add(new SettingItem(this, 1, "문서 인쇄", "해당 문서를 인쇄합니다"));
        }
        // The adapter is attached only after the list is fully populated, so the ListView never
        // sees a partial list.
        settingsList.setAdapter(baseAdapter);

        menuLayout.addView(settingsList, LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 300));
        titleLayout = new RelativeLayout(context);
        titleLayout.setPadding(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));
        titleLayout.setBackgroundColor(0xFF513599);

        TextView titleView = new TextView(context);
        titleView.setText("메뉴");
        // dpToPixel already returns pixels, so the size is given as COMPLEX_UNIT_PX. The default
        // SP unit would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 30));
        titleView.setTextColor(0xFFFFFFFF);

        titleLayout.addView(titleView);
        // Applied after titleView is added, so the custom font reaches it through titleLayout.
        if (typeface != null) changeFont(titleLayout);

        // Kept in a field and hidden at first, so work started from the menu can show it in the
        // title bar later.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 40), m_core.dpToPixel(context, 40));
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressParams.setMargins(0, 0, m_core.dpToPixel(context, 10), 0);
        titleLayout.addView(progressBar, progressParams);

        // The current value of itemClickListener is read here. Assigning the field after this call
        // does not reach this list, and a null value leaves item clicks without effect.
        settingsList.setOnItemClickListener(itemClickListener);

        infoDialog = new AlertDialog.Builder(context).create();
        infoDialog.setCustomTitle(titleLayout);
        infoDialog.setView(menuLayout);
        // Back and outside touches do not close the menu; the positive button is the only way out.
        infoDialog.setCancelable(false);
        infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new MenuOkListener(this));
        infoDialog.show();
    }

    /**
     * Builds and shows the page extraction dialog. It has two modes, a continuous start/end range
     * and a selected page list, plus a checkbox for extracting into separate files. m_pPDFDoc and
     * inputMethodManager must be non-null.
     */
    public void createSpiritPageAlertDialog() {

        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 370)));

        RelativeLayout replyEditLayout = new RelativeLayout(context);
        // Ids 5000 to 5017 must stay unique within this dialog, because the RelativeLayout rules
        // below anchor views by id.
        replyEditLayout.setId(5015);
        replyEditLayout.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10));

        RelativeLayout.LayoutParams removeViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 360));
        removeViewParams.setMargins(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));


        int padding;
        int paddingRadius;

        // Stroke width and corner radius are raw pixels, not dp: 1 and 5 when RESOLUTIONDIVIDE is
        // 1, otherwise 2 and 10.
        if (m_core.RESOLUTIONDIVIDE == 1) {
            padding = 1;
            paddingRadius = 5;
        } else {
            padding = 2;
            paddingRadius = 10;
        }

        int strokeColor = Color.parseColor("#2E3135");
        int fillColor = Color.parseColor("#ececec");

        RelativeLayout firstPage = new RelativeLayout(context);
        RelativeLayout secondPage = new RelativeLayout(context);
        pageRangeEdit = new EditText(context);
        findInput = new EditText(context);
        endPageEdit = new EditText(context);

        continuousCheck = new CheckBox(context);
        selectedPagesCheck = new CheckBox(context);


        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(paddingRadius);
        gd.setStroke(padding, strokeColor);
        replyEditLayout.setBackgroundDrawable(gd);
        mainLayout.addView(replyEditLayout, removeViewParams);

        int strokeColor2 = Color.parseColor("#b7b0b0");
        GradientDrawable subGd = new GradientDrawable();
        subGd.setColor(fillColor);
        subGd.setCornerRadius(paddingRadius);
        subGd.setStroke(padding, strokeColor2);
        // One drawable instance is shared by both group boxes, so any later change to subGd shows
        // in both.
        firstPage.setBackgroundDrawable(subGd);

        secondPage.setBackgroundDrawable(subGd);


        int rectRadiusDivider2 = m_core.RESOLUTIONDIVIDE == 1 ? 8 : 15;
        GradientDrawable subGd1 = new GradientDrawable();
        subGd1.setColor(0xffffffff);
        subGd1.setCornerRadius(rectRadiusDivider2);
        subGd1.setStroke(padding, strokeColor2);
        // subGd1 is shared by the start and end inputs and is passed to ContinuousCheckListener,
        // so one change to it restyles both fields.
        findInput.setBackgroundDrawable(subGd1);

        endPageEdit.setBackgroundDrawable(subGd1);

        // subGd2 and subGd4 are attached to no view here; they reach only the check listeners.
        GradientDrawable subGd2 = new GradientDrawable();
        subGd2.setColor(0xffffffff);
        subGd2.setCornerRadius(rectRadiusDivider2);
        subGd2.setStroke(padding, strokeColor2);

        int strokeColor1 = Color.parseColor("#ececec");
        GradientDrawable subGd3 = new GradientDrawable();
        subGd3.setColor(strokeColor1);
        subGd3.setCornerRadius(rectRadiusDivider2);
        subGd3.setStroke(padding, strokeColor2);
        pageRangeEdit.setBackgroundDrawable(subGd3);

        GradientDrawable subGd4 = new GradientDrawable();
        subGd4.setColor(strokeColor1);
        subGd4.setCornerRadius(rectRadiusDivider2);
        subGd4.setStroke(padding, strokeColor2);
        firstPage.setId(5000);
        RelativeLayout.LayoutParams subGrouplayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 130));

        subGrouplayoutParams.setMargins(0, 0, 0, m_core.dpToPixel(context, 10));
        replyEditLayout.addView(firstPage, subGrouplayoutParams);

        continuousCheck.setId(5011);
        if (!m_core.isTablet) {
            // Scaling is visual only. Layout still measures the unscaled size, so margins do not
            // shrink with the widget.
            continuousCheck.setScaleX(0.7f);
            continuousCheck.setScaleY(0.7f);
        }
        // Initial mode: continuous range checked, selected pages unchecked with their input
        // disabled.
        continuousCheck.setChecked(true);

        continuousCheck.setOnCheckedChangeListener(new ContinuousCheckListener(this, subGd1, subGd4));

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
        // Each anchor's setId runs before its getId is used in a rule. Otherwise getId returns
        // View.NO_ID and the rule anchors nothing.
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

        findInput.setId(5002);
        // The start defaults to page 1 and the end to the page count, so by default the whole
        // document is chosen. For a 12-page document the row shows 1, 12 and "/ 12".
        findInput.setText("1");
        findInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (!m_core.isTablet) {
            findInput.setScaleX(0.8f);
            findInput.setScaleY(0.8f);
        }
        findInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        findInput.setSingleLine();
        findInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            findInput.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams3 = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, 80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams3.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        extractViewParams3.addRule(RelativeLayout.RIGHT_OF, extractsubText2.getId());
        // Every later field in this row aligns its bottom to the "start" label, keeping the row on
        // one baseline. The chain runs label, start input, "end" label, end input, then "/ total".
        extractViewParams3.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText2.getId());

        inputMethodManager.hideSoftInputFromWindow(findInput.getWindowToken(), 0);
        firstPage.addView(findInput, extractViewParams3);

        // Left gap before the "end" label in dp: 80 in landscape, 50 otherwise.
        int dp50px = (landscape) ? 80 : 50;
        TextView extractsubText3 = new TextView(context);
        extractsubText3.setId(5004);
        extractsubText3.setText("끝:");
        extractsubText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        extractsubText3.setPadding(0, 0, 0, m_core.dpToPixel(context, 20));
        if (typeface != null)
            extractsubText3.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams4.setMargins(m_core.dpToPixel(context, dp50px), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams4.addRule(RelativeLayout.RIGHT_OF, findInput.getId());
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
        // Stacks the selected-pages group under the continuous-range group. The "separate files"
        // checkbox is placed below this group in turn.
        subGrouplayoutParams1.addRule(RelativeLayout.BELOW, firstPage.getId());
        replyEditLayout.addView(secondPage, subGrouplayoutParams1);

        selectedPagesCheck.setId(5013);
        selectedPagesCheck.setChecked(false);
        if (!m_core.isTablet) {
            selectedPagesCheck.setScaleX(0.7f);
            selectedPagesCheck.setScaleY(0.7f);
        }
        selectedPagesCheck.setOnCheckedChangeListener(new SelectedPagesCheckListener(this, subGd2, subGd3));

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
        // Starts disabled to match the unchecked selected-pages mode.
        pageRangeEdit.setEnabled(false);
        if (typeface != null)
            pageRangeEdit.setTypeface(typeface);

        // Width in dp: portrait gives 160 when RESOLUTIONDIVIDE is 1 and 200 otherwise; landscape
        // gives 200 when it is 1 and 240 otherwise.
        RelativeLayout.LayoutParams extractViewParams11 = new RelativeLayout.LayoutParams(m_core.dpToPixel(context, ((!landscape) ? (m_core.RESOLUTIONDIVIDE == 1) ? 160 : 200 : (m_core.RESOLUTIONDIVIDE != 1) ? 240 : 200)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams11.setMargins(0, m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), 0);
        extractViewParams11.addRule(RelativeLayout.RIGHT_OF, extractsubText8.getId());
        extractViewParams11.addRule(RelativeLayout.ALIGN_BOTTOM, extractsubText8.getId());

        inputMethodManager.hideSoftInputFromWindow(pageRangeEdit.getWindowToken(), 0);
        secondPage.addView(pageRangeEdit, extractViewParams11);

        TextView extractsubText9 = new TextView(context);
        extractsubText9.setId(5010);
        // Hint for the accepted format: single pages separated by commas, ranges joined by a
        // hyphen.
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


        // Left unchecked by default: pages are not split into separate files unless the user opts
        // in.
        rememberCheckBox = new CheckBox(context);
        // Read before the dialog is shown, so this holds the field's initial text, never anything
        // the user types.
        pendingText = pageRangeEdit.getText().toString();
        rememberCheckBox.setId(5017);
        if (!m_core.isTablet) {
            rememberCheckBox.setScaleX(0.7f);
            rememberCheckBox.setScaleY(0.7f);
        }

        RelativeLayout.LayoutParams rememberCheckLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rememberCheckLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rememberCheckLayout.addRule(RelativeLayout.BELOW, secondPage.getId());
        if (m_core.isTablet)
            rememberCheckLayout.setMargins(0, m_core.dpToPixel(context, 10), 0, 0);
        replyEditLayout.addView(rememberCheckBox, rememberCheckLayout);

        TextView extractRemember = new TextView(context);
        extractRemember.setId(5012);
        extractRemember.setText("페이지를 개별 파일로 추출");
        extractRemember.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
        if (typeface != null)
            extractRemember.setTypeface(typeface);

        RelativeLayout.LayoutParams extractViewParams13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        extractViewParams13.setMargins(0, m_core.dpToPixel(context, 15), 0, 0);
        extractViewParams13.addRule(RelativeLayout.BELOW, secondPage.getId());
        extractViewParams13.addRule(RelativeLayout.RIGHT_OF, rememberCheckBox.getId());
        replyEditLayout.addView(extractRemember, extractViewParams13);

        TextView extractTitleView = new TextView(context);
        extractTitleView.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 15));

        extractTitleView.setBackgroundColor(0xFFB86850);

        extractTitleView.setText("페이지 추출");
        extractTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 20));
        extractTitleView.setTextColor(0xFFFFFFFF);
        if (typeface != null)
            extractTitleView.setTypeface(typeface);

        // Unlike the menu, this dialog stays cancelable, and it is not kept in a field.
        AlertDialog.Builder pageAlert = new AlertDialog.Builder(context);
        pageAlert.setCustomTitle(extractTitleView);
        pageAlert.setView(mainLayout);
        pageAlert.setPositiveButton("확인", new ExtractConfirmListener(this));
        pageAlert.setNegativeButton("취소", new ExtractCancelListener(this));
        pageAlert.show();
    }
}
