package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.PageViewInterface;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.search.SearchItem;

public class WindPDFView extends RelativeLayout  {

    private boolean landscape;

    private WindPDFOutFunc m_core;
    private Context context;

    public ReaderInterface m_readerView;

    private int m_currentPageIndex;
    private PDFDocument m_pPDFDoc;

    private AlertDialog infoDialog;

    private boolean isLocked;               //처음 로드되었을시 암호를 묻는지 여부

    private int permission;
    private int encryptPasswordType; //문서열기 암호 구분 (2 = 비암호화 문서)

    private String savedPath;

    private Typeface typeface;

    //버튼의 협약?에 따라 encrypt / decrypt
    public void encNdecDoc(boolean encrypt) {
        // Type 2 is an unencrypted document, so there is nothing to encrypt or decrypt.
        if (encryptPasswordType == 2) {
            //비암호화 문서
            return;
        }
        // For type 1 any open info dialog is closed first. Only a decrypt request does more, and
        // an encrypt request stops after the dialog closes.
        if (encryptPasswordType == 1) {
            if (infoDialog != null) {
                infoDialog.cancel();
            }
            if (!encrypt) {
                decryptDoc();
                return;
            }
        }
        else if (encryptPasswordType == 1) {
            Toast.makeText(context, "문서열기 암호로 들어오셨습니다. 권한 암호로 다시 문서를 여십시오",Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Builds the security properties dialog entirely in code and shows it. Values come from
     * isLocked, permission and getEncryptAlgorithm. This method does not store the dialog in
     * infoDialog, so the cancel in encNdecDoc does not close it.
     */
    public void encryptPermDisplayAlert()
	{
		// 보안 속성 alert
		RelativeLayout 密码_root = new RelativeLayout(context);
		RelativeLayout.LayoutParams 密码_root_param = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		密码_root.setLayoutParams( 密码_root_param );

		// A ScrollView takes a single child. Wrapping the root lets the long list of rows scroll
		// on short screens.
		ScrollView 密码_scroll = new ScrollView(context);
		密码_scroll.addView(密码_root);

		RelativeLayout 密码_rl_body = new RelativeLayout(context);
		// These ids exist so RelativeLayout rules can refer to views through getId(). They must be
		// positive and unique among siblings that rules point at.
		密码_rl_body.setId(5015);
		密码_rl_body.setPadding((int)m_core.dpToPixel(context,20), (int)m_core.dpToPixel(context,10), (int)m_core.dpToPixel(context,20), (int)m_core.dpToPixel(context,10));
		LayoutParams 密码_rl_body_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		密码_rl_body_param.setMargins((int)m_core.dpToPixel(context,10), (int)m_core.dpToPixel(context,10), (int)m_core.dpToPixel(context,10), (int)m_core.dpToPixel(context,10));

        int strokeSize = 0;
        int round = 0;
        // setStroke and setCornerRadius take raw pixels, not dp. RESOLUTIONDIVIDE 1 gets a 1 px
        // stroke and 5 px radius, and any other value gets 2 px and 10 px.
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
		// The outer body uses the darker border. The inner panel below uses a lighter one on the
		// same background.
		rl_body_body_gd.setStroke(strokeSize, color);
		 密码_rl_body.setBackgroundDrawable(rl_body_body_gd);
		密码_root.addView(密码_rl_body, 密码_rl_body_param);

		int color2 = Color.parseColor("#b7b0b0");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(bgColor);
		gd.setCornerRadius(round);
		gd.setStroke(strokeSize, color2);
		rl_body_body.setBackgroundDrawable(gd);

		TextView 密码_Title = new TextView(context);
		密码_Title.setId(5029);
		密码_Title.setText("문서 보안");
		// dpToPixel already gives pixels, so sizes are set in COMPLEX_UNIT_PX to avoid scaling
		// twice.
		密码_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) 密码_Title.setTypeface(typeface);
		RelativeLayout.LayoutParams 密码_Title_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		密码_Title_param.setMargins(0, 0, 0, (int)m_core.dpToPixel(context,10));
		密码_rl_body.addView(密码_Title, 密码_Title_param);

		// The id must be set before the BELOW rule in the next lines, which places the panel under
		// the title.
		rl_body_body.setId(5024);
		rl_body_body.setPadding(0, (int)m_core.dpToPixel(context,20), (int)m_core.dpToPixel(context,10), (int)m_core.dpToPixel(context,20));
		RelativeLayout.LayoutParams rl_body_body_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl_body_body_param.addRule(RelativeLayout.BELOW, 密码_Title.getId());
		 密码_rl_body.addView(rl_body_body, rl_body_body_param);

		Button encryptButton = new Button(context);
		encryptButton.setId(5052);
        encryptButton.setText("설정 변경");
        if (typeface != null) encryptButton.setTypeface(typeface);
		RelativeLayout.LayoutParams lp;
		// On tablets the button wraps its text. On phones it is fixed at 70x80 dp.
		if(m_core.isTablet)
		{
			encryptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
			lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			encryptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,16));
			lp = new RelativeLayout.LayoutParams((int)m_core.dpToPixel(context,70), (int)m_core.dpToPixel(context,80));
		}
		// The button sits bottom right. The details panel is laid out LEFT_OF it so the rows never
		// run under the button.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl_body_body.addView(encryptButton, lp);
		encryptButton.setOnClickListener(new EncryptButtonListener(this));

		RelativeLayout detailRootLayout = new RelativeLayout(context);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.LEFT_OF, encryptButton.getId());
		rl_body_body.addView(detailRootLayout, lp);

		int topSpace;
		// Landscape with RESOLUTIONDIVIDE 1 gets 18 dp between rows. Every other case gets 20 dp,
		// since both arms of the portrait expression are equal.
		if(landscape)
        {
            if (m_core.RESOLUTIONDIVIDE == 1) topSpace = (int)m_core.dpToPixel(context,18);
            else topSpace = (int)m_core.dpToPixel(context,20);
        }
		else topSpace = (m_core.RESOLUTIONDIVIDE!=1?(int)m_core.dpToPixel(context,20):(int)m_core.dpToPixel(context,20));
		//encyption type
		TextView tvTop = new TextView(context);
		tvTop.setId(5039);
        tvTop.setText("보안 방법: ");
		tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvTop.setTypeface(typeface);
		RelativeLayout.LayoutParams tvTop_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTop_param.setMargins(0, 0, 0, topSpace);
		// tvTop anchors the label column. Each label uses ALIGN_RIGHT to it so label ends line up,
		// and each value uses ALIGN_LEFT to tvHeaderRight plus ALIGN_BASELINE to its label,
		// forming a second column.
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
        lp.setMargins((int)m_core.dpToPixel(context,20), 0, 0, 0);
        detailRootLayout.addView(tvHeaderRight, lp);

		//문서열기 암호가 있는가
		TextView tvInputPassword = new TextView(context);
        tvInputPassword.setId(5040);
        tvInputPassword.setText("문서 열기 암호: ");
		tvInputPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvInputPassword.setTypeface(typeface);
		RelativeLayout.LayoutParams tvInputPass_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvInputPass_param.setMargins(0, 0, 0, topSpace);
		// Rows chain by BELOW on the previous label's id. Inserting a row means re-pointing the
		// following row's BELOW rule.
		tvInputPass_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvInputPass_param.addRule(RelativeLayout.BELOW, tvTop.getId());
		detailRootLayout.addView(tvInputPassword, tvInputPass_param);

		TextView tvInputPassword2 = new TextView(context);
        // isLocked decides whether an open password is reported.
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
		tvPrint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvPrint2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvPrint2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPrint2_param.setMargins(0, (int)m_core.dpToPixel(context,10), 0, 0);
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
		// Text is set only when permission is -1028. Unlike the extract row, this value stays
		// empty otherwise.
		if(permission == -1028) tvAssemble2.setText("허용");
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
		// The same permission value decides allowed or not allowed for page extraction.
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
		// Last row, so it gets no bottom margin.
		tvEnc2Info_param.addRule(RelativeLayout.ALIGN_RIGHT, tvTop.getId());
		tvEnc2Info_param.addRule(RelativeLayout.BELOW, tvExtract.getId());
		detailRootLayout.addView(tvEnc2Info, tvEnc2Info_param);

		TextView tvEnc2Info2= new TextView(context);
		tvEnc2Info2.setText(getEncryptAlgorithm());
		tvEnc2Info2.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,18));
        if (typeface != null) tvEnc2Info2.setTypeface(typeface);
		RelativeLayout.LayoutParams tvEnc2Info2_param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvEnc2Info2_param.addRule(RelativeLayout.ALIGN_BASELINE, tvEnc2Info.getId());
		tvEnc2Info2_param.addRule(RelativeLayout.ALIGN_LEFT, tvHeaderRight.getId());
		detailRootLayout.addView(tvEnc2Info2, tvEnc2Info2_param);

		AlertDialog.Builder 密码_builder = new AlertDialog.Builder(context);

		TextView dialog_title = new TextView(context);
		dialog_title.setPadding((int)m_core.dpToPixel(context,20), (int)m_core.dpToPixel(context,15), (int)m_core.dpToPixel(context,10), (int)m_core.dpToPixel(context,15));
		dialog_title.setBackgroundColor(-4691888);
        dialog_title.setText("보안 속성 표시");
		dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context,20));
		dialog_title.setTextColor(Color.WHITE);
        if (typeface != null) dialog_title.setTypeface(typeface);

		密码_builder.setCustomTitle(dialog_title);
		密码_builder.setView(密码_scroll);
		// The confirm button only dismisses. setCancelable lets back or an outside tap close the
		// dialog too.
		密码_builder.setPositiveButton("확인", new NoOpDialogListener(this));
		密码_builder.setCancelable(true);

		AlertDialog 密码_dialog = 密码_builder.create();
		// getWindow is used after create so the window exists. The keyboard is kept hidden because
		// the dialog has no input fields.
		密码_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		密码_dialog.show();
	}

    //찾기 완료
    public void findEnd() {
        // Hits are cleared and the index reset before the highlight refresh, so the displayed page
        // redraws without search marks. Setting savedPath to null makes findNext refuse until a
        // new search runs.
        m_pPDFDoc.m_currentPageSearchItem.clear();
        m_pPDFDoc.m_currentPageSearchIndex = 0;
        savedPath = null;
        ((PageViewInterface)m_readerView.getDisplayedView()).updateSearchNLinkHighlight(true);
    }

    //다음 찾기
    public void findNext() {
        // savedPath holds the search term and also marks that a search is active. It is null
        // before any search, after findEnd, and after a search runs out of pages.
        if (savedPath == null) {
            Toast.makeText(context, "검색을 먼저 실행해주세요", Toast.LENGTH_SHORT).show();
            return;
        }
        //결과가 없는 경우 같은 페이지 내에 있는 다른 포인트가 있는지 검색하게된다.
        m_pPDFDoc.m_currentPageSearchIndex++;

        // The displayed view is captured before any page change, and its size is used for the
        // visibility band.
        PageViewInterface pageView = (PageViewInterface)m_readerView.getDisplayedView();
        //같은 페이지 내에 없기 때문에, 다른 문서 페이지를 검색하도록 한다.
        if (m_pPDFDoc.m_currentPageSearchItem.size() == m_pPDFDoc.m_currentPageSearchIndex) {
            // Only pages after the current one are searched, with no wrap back to the first page.
            // Each pass clears the hit list and resets the index, so searchText leaves hits for
            // page i alone.
            for (int i = m_currentPageIndex + 1; i < m_pPDFDoc.getPageCounts(); i++) {
                m_pPDFDoc.m_currentPageSearchItem.clear();
                m_pPDFDoc.m_currentPageSearchIndex = 0;
                m_pPDFDoc.searchText(i, savedPath, true);

                if (m_pPDFDoc.m_currentPageSearchItem.size() > 0) {
                    if (i == m_currentPageIndex) {
                        pageView.updateSearchNLinkHighlight(true);
                        return;
                    } else {
                        pageView.GetPatchedStartPos();
                        Point mPatchViewSize = pageView.GetPatchViewSize();
                        // This band is the patch view inset 50 px left and right and 100 px top
                        // and bottom. A 1080x1920 view gives 50,100 to 1030,1820. A hit wholly
                        // outside it makes the view jump to the hit's centre.
                        RectF rect = new RectF(50, 100, mPatchViewSize.x - 50, mPatchViewSize.y - 100);
                        RectF realRect = m_core.WindPDFPageToDeviceRectF(m_pPDFDoc.GetPDFPage(m_currentPageIndex),
                                m_currentPageIndex, 0,
                                0, pageView.getWidth(),
                                pageView.getHeight(),
                                0,
                                ((SearchItem) m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex)).m_textRect[0]);
                        // RectF.intersect returns false only when the two rects do not overlap. It
                        // shrinks rect when they do, which has no effect here because rect is not
                        // used again.
                        if (!rect.intersect(realRect)) {
                            // The first hit on page i is off the band, so page i opens centred on
                            // that hit's rectangle. Otherwise page i opens at its default
                            // position.
                            m_readerView.setDisplayedViewIndex(i, (int)realRect.centerX(), (int)realRect.centerY());
                            return;
                        } else{
                            m_readerView.setDisplayedViewIndex(i);
                            return;
                        }
                    }
                } else {
                    // No hit up to the last page ends the search. Clearing savedPath makes the
                    // next findNext ask for a new search.
                    if (i == m_pPDFDoc.getPageCounts() - 1) {
                        pageView.updateSearchNLinkHighlight(true);
                        Toast.makeText(context, "검색된 내용이 없습니다.", Toast.LENGTH_SHORT).show();
                        savedPath = null;
                        return;
                    }
                    continue;
                }
            }
            // This is also reached when the current page is the last one. The loop body then never
            // runs, so no toast is shown and savedPath is kept.
            return;
        }
        else {
            // More hits remain on the current page, and the index already points at the next one.
            pageView.GetPatchedStartPos();
            Point mPatchViewSize = pageView.GetPatchViewSize();
            RectF rect = new RectF(50, 100, mPatchViewSize.x - 50, mPatchViewSize.y - 100);
            // Only the first rectangle of a hit is used to place it on screen.
            RectF realRect = m_core.WindPDFPageToDeviceRectF(m_pPDFDoc.GetPDFPage(m_currentPageIndex),
                    m_currentPageIndex, 0,
                    0, pageView.getWidth(),
                    pageView.getHeight(),
                    0,
                    ((SearchItem) m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex)).m_textRect[0]);
            // The view scrolls only when the hit lies fully outside the inset band. A hit partly
            // inside it stays where it is.
            if (!rect.intersect(realRect)) {
                m_readerView.moveToPos((int) realRect.centerX(), (int) realRect.centerY());
            }
        }
        // Redraw so the highlight follows the new search index.
        pageView.updateSearchNLinkHighlight(true);
    }

}
