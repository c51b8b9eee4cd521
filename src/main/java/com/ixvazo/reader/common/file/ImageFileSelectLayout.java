/*
 * Builds a vertical image-picker panel: a black title bar, a row holding the caller's current-path
 * view, a 300dp list of image files, and a bottom row with the caller's file-name field plus OK
 * and Cancel buttons. The list is backed by an ImgFileManagerAdapter whose entries fill in
 * asynchronously. A daemon thread walks InitialPath and posts each found path to the adapter's
 * handler, which appends it and refreshes the list. Callers attach behavior afterwards through the
 * three listener setters, and turn a clicked position back into a path with
 * getCurrentSelectedFileName.
 */
package com.ixvazo.reader.common.file;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.util.ArrayList;

public class ImageFileSelectLayout extends LinearLayout {

	private WindPDFOutFunc m_core = null;

	private Context context = null;
	private ListView listView = null;
    private ImgFileManagerAdapter adapter = null;
    private TextView okButton = null;
	private TextView cancelButton = null;

	/**
	 * currentPathTextView and fileNameEdit come from the caller and are only styled and added
	 * here, so the caller keeps the references and updates their text; typeface may be null, and
	 * every label then keeps the default font.
	 */
	public ImageFileSelectLayout(Context context, Typeface typeface, TextView currentPathTextView, String InitialPath, EditText fileNameEdit)
	{
		super(context);
		this.context = context;
		m_core = WindPDFOutFunc.getInstance();

		setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		LinearLayout titleLinear = new LinearLayout(this.context);
		titleLinear.setBackgroundColor(Color.BLACK);
		titleLinear.setPadding(m_core.dpToPixel(context, 15), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10));
		TextView titleTextView = new TextView(this.context);
		titleTextView.setTextColor(Color.WHITE);
		if (typeface != null) {
			titleTextView.setTypeface(typeface);
		}
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));
		titleTextView.setText("이미지 선택");
		titleLinear.addView(titleTextView);
		addView(titleLinear, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout PathLinearLayout = new LinearLayout(this.context);
		PathLinearLayout.setBackgroundColor(Color.WHITE);
		PathLinearLayout.setPadding(m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5));
		TextView PathTextView = new TextView(this.context);
		if (typeface != null) {
			PathTextView.setTypeface(typeface);
		}
		PathTextView.setPadding(m_core.dpToPixel(context, 5), 0, 0, 0);
		PathTextView.setText("파일 위치: ");
		PathTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		PathLinearLayout.addView(PathTextView);
		if (typeface != null) {
			currentPathTextView.setTypeface(typeface);
		}
		currentPathTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		PathLinearLayout.addView(currentPathTextView);
		addView(PathLinearLayout, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// The adapter keeps this same list as FileListData, and scan results are appended to it,
		// so it stays the adapter's backing list; it is still empty at the clear below, so that
		// call removes nothing.
		ArrayList items = new ArrayList();

		listView = new ListView(this.context);
		listView.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 10),
				m_core.dpToPixel(context, 20), 0);  //l,t,r,b
		listView.setBackgroundColor(Color.WHITE);
		adapter = new ImgFileManagerAdapter(this.context, items);
		listView.setAdapter(adapter);
		items.clear();

	    // Level 0 marks the starting directory, and the recursive walk runs off this thread.
	    // Results reach the list only through the adapter's handler, so rows are added as those
	    // messages are handled rather than before this constructor returns.
	    GetImageFileThread thread = new GetImageFileThread(InitialPath, 0,adapter);
	    Thread t = new Thread(thread);
	    t.setDaemon(true);   // daemon thread: does not keep the process alive
	    t.start();

		// The list gets a fixed 300dp height rather than wrap_content, so the button row below it
		// keeps its place however many files are found.
		addView(listView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 300));

		// 버튼 영역
		LinearLayout buttonLinear = new LinearLayout(this.context);
		buttonLinear.setOrientation(LinearLayout.HORIZONTAL);
		buttonLinear.setBackgroundColor(Color.DKGRAY);
		buttonLinear.setBackgroundColor(Color.WHITE);
		buttonLinear.setPadding(m_core.dpToPixel(context, 30), 0, m_core.dpToPixel(context, 5), 0);

		TextView FileNameTxt = new TextView(this.context);
		if (typeface != null) {
			FileNameTxt.setTypeface(typeface);
		}
		FileNameTxt.setPadding(m_core.dpToPixel(context, 5), 0, 0, 0);
		FileNameTxt.setText("파일 이름 : ");
		FileNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		buttonLinear.addView(FileNameTxt);

		if (typeface != null) {
			fileNameEdit.setTypeface(typeface);
		}
		// The file-name field is disabled, so the user cannot type into it; the caller has to set
		// its text, for example from an item click.
		fileNameEdit.setEnabled(false);
		fileNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		fileNameEdit.setFocusable(true);
		fileNameEdit.setEllipsize(TextUtils.TruncateAt.END);
		fileNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		fileNameEdit.setLines(1);
		fileNameEdit.setSingleLine(true);
		// The width depends on m_core.isTablet: 290dp when it is set, otherwise 280dp.
		buttonLinear.addView(fileNameEdit, m_core.isTablet ? m_core.dpToPixel(context, 290): m_core.dpToPixel(context, 280), m_core.dpToPixel(context, 63));

		int colorStroke = Color.parseColor("#778c7a");
		int colorBack = Color.parseColor("#ffffff");
		int strokeWidth = 2; // px, not dp
		int cornerRadius = 10; // px, not dp

		// Two drawables with identical settings are built so that each button owns its own
		// background instance.
		GradientDrawable gdokBtnDefault = new GradientDrawable();
		gdokBtnDefault.setColor(colorBack); // 내부 색상
		gdokBtnDefault.setCornerRadius(cornerRadius); // 모서리 반경 설정, radius 값을 입력하면 사각형의 모서리가 둥근 사각형이 됨
		gdokBtnDefault.setStroke(strokeWidth, colorStroke); // 테두리 두께와 색상 설정

		GradientDrawable gdcancelBtnDefault = new GradientDrawable();
		gdcancelBtnDefault.setColor(colorBack); // 내부 색상
		gdcancelBtnDefault.setCornerRadius(cornerRadius); // 모서리 반경 설정, radius 값을 입력하면 사각형의 모서리가 둥근 사각형이 됨
		gdcancelBtnDefault.setStroke(strokeWidth, colorStroke); // 테두리 두께와 색상 설정

		okButton = new TextView(this.context);
		okButton.setBackgroundDrawable(gdokBtnDefault);
		okButton.setGravity(Gravity.CENTER);
		if (typeface != null) {
			okButton.setTypeface(typeface);
		}
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		okButton.setText("확인");
		LayoutParams param = new LayoutParams(m_core.dpToPixel(context, 70),
				m_core.dpToPixel(context, 40));
		param.setMargins(0,0,m_core.dpToPixel(context, 10),0);  //l, t, r, b
		buttonLinear.addView(okButton, param);

		cancelButton = new TextView(this.context);
		if (typeface != null) {
			cancelButton.setTypeface(typeface);
		}
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
		cancelButton.setBackgroundDrawable(gdcancelBtnDefault);
		cancelButton.setText("취소");
		buttonLinear.addView(cancelButton, m_core.dpToPixel(context, 70),
				m_core.dpToPixel(context, 40));
		addView(buttonLinear, android.view.ViewGroup.LayoutParams.MATCH_PARENT, m_core.dpToPixel(context, 55));

	}

	/**
	 * Returns the full path stored at the given list position, which is the position an item click
	 * listener receives. A position outside the list throws IndexOutOfBoundsException. The method
	 * returns null only when the adapter was never created.
	 */
	public String getCurrentSelectedFileName(int position) {
		if(adapter == null) {
			return null;
		}
		return (String) adapter.FileListData.get(position);
	}

	/**
	 * Each setter does nothing if its view is missing, and setting a listener again replaces the
	 * earlier one.
	 */
	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		if(cancelButton == null) {
			return;
		}
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * The listener's position argument can be passed to getCurrentSelectedFileName to get the
	 * chosen file's path.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		if(listView == null) {
			return;
		}
		listView.setOnItemClickListener(listener);
	}

	public void setOKButtonOnClickListener(View.OnClickListener listener) {
		if(okButton == null) {
			return;
		}
		okButton.setOnClickListener(listener);
	}
}
