package com.ixvazo.reader.core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvazo.reader.common.Util;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.ReaderInterface;

/**
 * A RelativeLayout that holds a ReaderInterface view and an open PDFDocument, and builds its
 * dialogs in code. Layout sizes go through m_core.dpToPixel.
 */
public class WindPDFView extends RelativeLayout {
	private Context context;
	private Typeface typeface;
	public ReaderInterface m_readerView;
	private PDFDocument m_pPDFDoc;
	/**
	 * encrypted and documentPassword are reset together when decryption succeeds.
	 */
	private boolean encrypted;
	private String documentPassword;
	private EditText passwordField;
	private boolean landscape;
	private WindPDFOutFunc m_core;

	private RelativeLayout bottomAnchor;

	/**
	 * Creates a new passwordField, places it in a bordered box inside rlAlert, and styles tvTitle
	 * as the header. The caller supplies rlAlert and tvTitle and shows them. rlAlert's existing
	 * layout params are replaced with full width and 200dp height. passwordField is replaced on
	 * every call, so input must be read from the field made by the latest call.
	 */
	public void createTextfieldAlert(RelativeLayout rlAlert, TextView tvTitle) {
		passwordField = new EditText(context);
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

		GradientDrawable fieldBackground = new GradientDrawable();
		fieldBackground.setColor(Color.WHITE);
		fieldBackground.setCornerRadius(10);
		// The stroke matches the fill, so the field shows no border of its own. The visible border
		// comes from the container's background.
		fieldBackground.setStroke(2, Color.WHITE);

		passwordField.setId(5020);
		// Text sizes here and throughout the class are given in raw pixels, so they do not follow
		// the system font-scale setting.
		passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(context, 18));

		passwordField.setGravity(Gravity.CENTER_VERTICAL);

		passwordField.setBackgroundDrawable(fieldBackground);

		if (typeface != null) {
			passwordField.setTypeface(typeface);
		}

		LayoutParams passwordFieldLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlAlertContentContainer.addView(passwordField,
				passwordFieldLayoutParams);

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
	 * On success, the document is marked unencrypted and the stored password is dropped in the
	 * same step. The navigation bar is then rebuilt into an emptied bottomAnchor and shown. The
	 * toast tells the user the change applies only after the document is saved. On failure, no
	 * field changes.
	 */
	public void decryptDoc() {

		if (m_core.DecryptDocument(m_pPDFDoc.getPDFDocHandle())) {
			Toast.makeText(context,
					"보안이 제거되었습니다. 문서를 저장해야 적용됩니다", Toast.LENGTH_LONG).show();

			encrypted = false;
			documentPassword = null;

			bottomAnchor.removeAllViews();
			createNavigationBar();

			bottomAnchor.setVisibility(RelativeLayout.VISIBLE);
			// Raised above the sibling views of this layout so the rebuilt bar is drawn and
			// receives touches on top.
			bottomAnchor.bringToFront();
		} else {
			Toast.makeText(context, "보안제거에 실패하였습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does work only when both m_pPDFDoc and m_readerView are set. It then clears pending state
	 * and refreshes the view tool.
	 */
	public boolean delAllPageAnnot() {
		if (m_pPDFDoc != null) {
			if (m_readerView == null)
				return false;

			else {
				clearPendingState();
				refreshViewTool();
			}
		}
		return false;
	}

	/**
	 * Same preconditions as delAllPageAnnot. Reads the current page index and fetches that page
	 * from m_pPDFDoc.
	 */
	public boolean delCurrentPageAnnot() {
		if (m_pPDFDoc != null) {
			if (m_readerView == null)
				return false;

			else {

				clearPendingState();

				getCurrentViewTool();

				final int page = getCurrentPageIndex();
				m_pPDFDoc.GetPDFPage(page);
			}
		}
		return false;
	}

	public void destroyAddingView() {
	}

	/**
	 * Builds and shows a dialog listing the open file's name, path and metadata, plus file size,
	 * first-page size and page count. Requires m_pPDFDoc to be set. Every call creates all views
	 * anew.
	 */
	public void docAttributeAlert() {
		RelativeLayout rlDetail = new RelativeLayout(context);
		rlDetail.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// rlDetail is wrapped in a ScrollView so the table can scroll when it is taller than the
		// dialog.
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
		// Stroke thickness and corner radius change together: 1 and 5 when RESOLUTIONDIVIDE is 1,
		// and 2 and 10 for any other value.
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
		// Unlike the other text views, this call has no null check. The two-argument setTypeface
		// accepts a null face and uses the default face in the given style.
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
		// The property table is placed under the file name, inside the same bordered rlTitle box.
		rlInnerViewLayoutParams.addRule(RelativeLayout.BELOW,
				tvFileName.getId());

		rlTitle.addView(rlInnerView, rlInnerViewLayoutParams);

		int margin = 0;
		// This is the bottom gap under every label, so it sets the row spacing. It is 20dp only in
		// landscape when RESOLUTIONDIVIDE is not 1, and 30dp otherwise. The last label, page
		// count, takes no bottom margin.
		if (landscape && m_core.RESOLUTIONDIVIDE != 1)
			margin = m_core.dpToPixel(context, 20);
		else
			margin = m_core.dpToPixel(context, 30);

		TextView tvPathTemp = new TextView(context);
		// RelativeLayout rules find siblings by id, so every view named in a rule needs an id
		// unique within rlInnerView. Value views that no rule refers to are left without one.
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
		// The path is capped at two lines with an ellipsis at the end, so a long path cannot push
		// the rows below it further down.
		tvPath.setMaxLines(2);

		tvPath.setEllipsize(TextUtils.TruncateAt.END);

		if (typeface != null) {
			tvPath.setTypeface(typeface);
		}

		RelativeLayout.LayoutParams tvPathLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// tvPathTemp anchors the whole table. Every later label aligns its right edge to it, so
		// all labels end in one column. Every value aligns its left edge to tvPath, so all values
		// start in one column. Changing tvPathTemp's text or left margin moves the entire table.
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
		tvTitleTempLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				tvPathTemp.getId());
		// Each label sits BELOW the previous label, forming a chain. Adding or removing a row
		// means repointing the BELOW rule of the row after it. Each value is tied to its own label
		// only through ALIGN_BASELINE.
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
		// Only this exact value is shown as it stands. Any other text, including other
		// placeholders, goes through the fixed-offset parse below.
		if (creationDate.equals("없음")) {
			tvCreationDate.setText(creationDate);
		} else {
			// The date is read at fixed offsets after its first ':' as YYYYMMDDHHmmSS: four digits
			// of year, then two each for month, day, hour, minute and second. It is rebuilt as
			// "YYYY-MM-DD HH:mm:SS". If fewer than 14 characters follow the colon, substring
			// throws StringIndexOutOfBoundsException. With no colon, indexOf gives -1 and reading
			// starts at index 0. Anything after the seconds is dropped.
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
		if (modDate.equals("없음")) {
			tvModDate.setText(modDate);
		} else {
			// Same fixed-offset layout and minimum length as the creation date above.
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
		// The part after the decimal point is cut, not rounded. For example, a 595 x 842 pt page
		// gives about 209.90 and 297.04 mm, shown as "209 x 297 mm". Only page 0 is measured, so a
		// document with mixed page sizes shows the first page's size. Double.toString of a finite
		// value always contains '.', even in exponent form. NaN or Infinity would make indexOf
		// return -1 and substring throw.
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

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCustomTitle(tvTitleR);
		builder.setView(sv);
		builder.setPositiveButton("확인", new EmptyDialogClickListener(this));
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();

		// The dialog has no input field, so the soft keyboard is kept hidden when it opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();

	}
	/**
	 * Pending state is cleared and the view tool refreshed first. Then the document is flattened,
	 * and only after that written to saveFilePath, so the saved file holds the flattened content.
	 */
	public void docFlatten(String saveFilePath) {
		 clearPendingState();
		 refreshViewTool();

		m_pPDFDoc.flattenPDF();

		m_pPDFDoc.SaveAs(saveFilePath);

	}

}
