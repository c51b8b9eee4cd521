package com.ixvazo.reader.core;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvazo.reader.common.file.ImageFileSelectLayout;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.PageAdapter;
import com.ixvazo.reader.core.view.PageViewInterface;
import com.ixvazo.reader.core.view.ReaderInterface;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Layout that holds the PDF document and reader view and provides search, navigation, dialogs and
 * activity-result handling. Most getters return 0, -1, false or null when no document or reader
 * view is present.
 */
public class WindPDFView extends RelativeLayout {
	private Context context;
	
	public ReaderInterface m_readerView;
	private WindPDFOutFunc m_core;
	
	private InputMethodManager inputMethodManager;
	private PDFDocument m_pPDFDoc;

	private int lineWidth;
	private int penColor;
	private int penOpacity;
	
	private int m_currentPageIndex;
	private boolean landscape;

	private EditText dialogEditText;
    private EditText searchEditText;

	private TextView currentFolderText;

	private PageAdapter pageAdapter;


    private Typeface typeface;

    private String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    private AlertDialog confirmDialog;

    private String savedPath;


	public void findPrev() {
        // savedPath is set by findStart. Null means no search has run yet, or the last backward
        // pass reached the first page without a hit.
        if(savedPath == null) {
            Toast.makeText(context, "검색을 먼저 실행해주세요", Toast.LENGTH_SHORT).show();
            return;
        }
		m_pPDFDoc.m_currentPageSearchIndex--;
		PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
		
		// The index fell below zero, so the current page has no earlier hit. Earlier pages are
		// searched one at a time, going backward. On each page the index points at the last hit,
		// or is -1 while that page has none.
		if ( m_pPDFDoc.m_currentPageSearchIndex < 0 ) {
			for(int i = m_currentPageIndex - 1; i >= 0; i--) {
				m_pPDFDoc.m_currentPageSearchItem.clear();
				m_pPDFDoc.searchText(i, savedPath, true);
				m_pPDFDoc.m_currentPageSearchIndex = m_pPDFDoc.m_currentPageSearchItem.size() - 1;
				
				if ( m_pPDFDoc.m_currentPageSearchItem.size() > 0 ) {
					if(i == m_currentPageIndex) {
						pageViewInterface.updateSearchNLinkHighlight(true);
					} else {
						pageViewInterface.GetPatchedStartPos();
						Point point = pageViewInterface.GetPatchViewSize();
						
						int pPage = m_pPDFDoc.GetPDFPage(m_currentPageIndex); 
						// The keep-visible area is inset 50 px left and right and 100 px top and
						// bottom. For a 1080x1920 patch it is (50,100)-(1030,1820).
						RectF rectF = new RectF(50.0f, 100.0f, point.x - 50.0f, point.y - 100.0f);
						
						RectF mRectF = m_core.WindPDFPageToDeviceRectF(pPage ,m_currentPageIndex, 0, 0
                                , pageViewInterface.getWidth(), pageViewInterface.getHeight(),0
                                , m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex).m_textRect[0]);

						// The jump carries a scroll target only when the hit lies wholly outside
						// the inset area. Otherwise only the page changes.
						if(!rectF.intersect(mRectF)) {
						    m_readerView.setDisplayedViewIndex(i, (int)mRectF.centerX(), (int)mRectF.centerY());
                        } else {
                            m_readerView.setDisplayedViewIndex(i);
                        }

					}
					break;
				} 
				// 첫페이지부터 검색해 나오면
				if(i == 0) {
					Toast.makeText(context, "검색된 내용이 없습니다.", Toast.LENGTH_SHORT).show();
					pageViewInterface.updateSearchNLinkHighlight(true);
					savedPath = null;
				}
			}
		} else {
			pageViewInterface.GetPatchedStartPos();
			Point point = pageViewInterface.GetPatchViewSize();

			int pPage = m_pPDFDoc.GetPDFPage(m_currentPageIndex); 
			RectF rectF = new RectF(50.0f, 100.0f, point.x - 50.0f, point.y - 100.0f);

            RectF mRectF = m_core.WindPDFPageToDeviceRectF(pPage ,m_currentPageIndex, 0, 0
                    , pageViewInterface.getWidth(), pageViewInterface.getHeight(),0
                    , m_pPDFDoc.m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex).m_textRect[0]);

			// The view scrolls only when the hit lies wholly outside the inset area, so a hit that
			// is already visible does not move the view.
			if(!rectF.intersect(mRectF)) {
                m_readerView.moveToPos((int)mRectF.centerX(), (int)mRectF.centerY());
            }
			pageViewInterface.updateSearchNLinkHighlight(true);
		}
	}



	public void findStart(String searchText) {
		// The term is stored before the empty check, and findPrev reuses it. A null argument
		// throws at length().
		savedPath = searchText;
        if(savedPath.length() == 0) {
            Toast.makeText(context, "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
            return;
        }
		// The list is cleared once. The loop stops at the first page, from the current one onward,
		// whose search leaves it non-empty. If no page has a hit, nothing moves and no message is
		// shown.
		m_pPDFDoc.m_currentPageSearchItem.clear();
		m_pPDFDoc.m_currentPageSearchIndex = 0;
		for(int i = m_currentPageIndex; i < m_pPDFDoc.getPageCounts(); i++) {
			m_pPDFDoc.searchText(i, searchText, true);
			if ( m_pPDFDoc.m_currentPageSearchItem.size() > 0 ) {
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
        // With no document this returns 0; otherwise m_readerView must be non-null.
        if ( m_pPDFDoc == null )
            return 0;
        return m_pPDFDoc.GetPDFPage(m_readerView.getDisplayedViewIndex());
    }

    /**
     * @breif getCurrentPageIndex:
     *        현재 페이지 인덱스를 반환 함수.
     * @return
     *        현재 페이지 인덱스를 return.
     */
    public int getCurrentPageIndex() {
        // -1 means there is no reader view.
        if (m_readerView == null ) {
            return -1;
        }
        return m_readerView.getDisplayedViewIndex();
    }



    public int getCurrentViewTool() {
        if ( m_pPDFDoc != null ) {
            return m_pPDFDoc.getCurrentViewTool();
        }
        return 0;
    }
	
	public String getEncryptAlgorithm() {
		// m_pPDFDoc must be non-null. Code 5 and any code outside 0 to 4 return null.
		int nAlgorithm = m_core.getEncryptAlgorithm(m_pPDFDoc.getPDFDocHandle());

        String encryptAlgorithmText = null;
		
		// 암호화 되지 않음 
		if ( nAlgorithm == 5 ) {
			return null;
		} else
		
		// RC4 암호화 방식
		if ( nAlgorithm == 0 ) {
			encryptAlgorithmText = "40비트 RC4";
		} else if ( nAlgorithm == 1 || nAlgorithm == 2 ) {
			encryptAlgorithmText = "128비트 RC4";
		} else
		
		// AES 암호화 방식 
		if ( nAlgorithm == 3 ) {
			encryptAlgorithmText = "128비트 AES";
		} else if ( nAlgorithm == 4 ) {
			encryptAlgorithmText = "256비트 AES";
		}
		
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
        // Input type 0 (TYPE_NULL) keeps the soft keyboard from opening for this field when it is
        // touched again.
        editText.setInputType(0);
        editText.setCursorVisible(false);
    }


    public void imgFileTreeAlert(PageViewInterface pageViewInterface) {
        confirmDialog = new AlertDialog.Builder(this.context).create();
        currentFolderText = new TextView(this.context);
        EditText textView =  new EditText(context);
        ImageFileSelectLayout fileSelectLayout = new ImageFileSelectLayout(context, typeface, currentFolderText, externalStoragePath, textView);
        fileSelectLayout.setItemClickListener(new FileSelectItemListener(this, fileSelectLayout, textView));
        fileSelectLayout.setOKButtonOnClickListener(new PathConfirmClickListener(this, textView));
        fileSelectLayout.setCancelButtonOnClickListener(new DismissClickListener(this));
        int pixcel = m_core.dpToPixel(context, 600);
        confirmDialog.setView(fileSelectLayout);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        // The width is 600 dp converted to pixels and the height wraps content. It is set after
        // show() so that it applies to the window the dialog has created.
        confirmDialog.getWindow().setLayout(pixcel, LayoutParams.WRAP_CONTENT);
    }

	
	public void importFDF(String filePath) {
		int nRet = m_pPDFDoc.importFDF(filePath);
		// Only a result of 0 leads to a redraw; any other value leaves the view as it is.
		if ( nRet == 0 ) {
			PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
			if ( pageViewInterface != null ) {
				pageViewInterface.updatePartOfPage(null, false);
			}
		}
	}
	
	
	public void inputPasswordDialog(boolean isCheck) {
		RelativeLayout passwordInputLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams passwordInputLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		passwordInputLayout.setLayoutParams(passwordInputLayoutParams);
		
		RelativeLayout inputPasswordDialogLayout = new RelativeLayout(context);
		// These ids anchor the RelativeLayout rules below (RIGHT_OF, BELOW, ALIGN_*). They must
		// differ from each other within this layout.
		inputPasswordDialogLayout.setId(5015);
		inputPasswordDialogLayout.setPadding(m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 30));
		RelativeLayout.LayoutParams inputPasswordDialogLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inputPasswordDialogLayoutParams.setMargins(m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10));
		
		int cornerRadius, strokeWidth;
		// RESOLUTIONDIVIDE == 1 selects the smaller radius and stroke. strokeWidth is reused for
		// the edit box below.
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
		URL url = getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/exclamation.png");
		
		// On failure the error is logged and is stays null.
		try { 
			is = (InputStream) url.getContent(); 
		} catch (IOException e) { 
			Log.i("WINDPDFREADER", Log.getStackTraceString(e));
		}
			
		Bitmap bitmap = BitmapFactory.decodeStream(is);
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
		
		// On phones the edit box is drawn at 80 percent. Scaling changes only the drawing, not the
		// width used for layout.
		if (!m_core.isTablet ) {
			passwordInputEditText.setScaleX(0.8f);
			passwordInputEditText.setScaleY(0.8f);
		}

		passwordInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInputEditText.setSingleLine();
		passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 18));

		// The width is in dp and depends on orientation and RESOLUTIONDIVIDE: landscape gives 300
		// or 400, portrait 160 or 300. The initial 300 is always overwritten.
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
		// An empty 10x30 dp view below the password row adds space at the bottom of the dialog.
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
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "확인", new PasswordPositiveButtonListener(this));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "취소", new PasswordNegativeButtonListener(this));
		dialog.show();
		
		// getButton returns null until show() has run, so the listener is replaced only here.
		// Replacing it also stops the dialog from closing by itself, so PasswordConfirmListener,
		// which holds the dialog, decides when to dismiss it.
		Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);  

		btnPositive.setOnClickListener(new PasswordConfirmListener(this, passwordInputEditText, isCheck, dialog));
	
	}



    /**
     * The rect is in page space. Only an exactly zero width or height is skipped. The method is
     * synchronized on this view, so concurrent calls redraw one at a time.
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
        // Offsetting by the patch start places the rect inside the displayed patch. The int casts
        // on the next line truncate, so 10.7 becomes 10.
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
	
	public void isTypeface() {
		AssetManager am = getResources().getAssets();
		InputStream is = null;
		// The font asset is opened only to check that it exists, then closed. Any IOException,
		// including one on close, returns without loading the typeface.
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
	
	/**
	 * Pending state is cleared and the tool refreshed before moving, as in the other move methods.
	 * Unlike nextPage, this does not check m_readerView.
	 */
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
		// The target is half the page view's height, so a 2000 px page gives 1000. A displayed
		// view is required.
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
		
		// The target is the page middle plus half the screen height. A 2000 px page on a 1200 px
		// screen gives 1000 + 600 = 1600.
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
	
	public void nextPage() {
		if (m_readerView == null)
			return;
		clearPendingState();
        refreshViewTool();
        m_readerView.moveToNext();
	}

	public void onChangeTool(int tool) {}

    protected void onCheckBoxClicked(String value) {}

    protected void onCurrentPageChanged(int i) {}


    public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
        switch ( requestCode ) {
            /**
             * @breif Note:
             *        Note 기능에 대한 resultCode 처리 부분.
             */
            case 1000: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (m_readerView != null) {
                            PageViewInterface pageViewInterface = (PageViewInterface) m_readerView.getDisplayedView();
                            if (pageViewInterface != null) {
                                pageViewInterface.updatePartOfPage(null, false);
                            }
                        }
                        return;
                    // Result codes 100 and 101 are accepted with no action.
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
                        // data must carry a "TextField" bundle with a "textValue" string. The text
                        // is set on the form field of the displayed page.
                        Bundle textFieldBundle = data.getBundleExtra("TextField");
                        String value = textFieldBundle.getString("textValue");

                        if ( m_pPDFDoc == null || m_readerView == null )
                            return;

                        int pPage = m_pPDFDoc.GetPDFPage(m_readerView.getDisplayedViewIndex());
                        m_pPDFDoc.FormFillOnSetText(pPage, value, 0);
                        return;
                    }
                    case Activity.RESULT_CANCELED: {
                        if ( m_pPDFDoc == null )
                            return;

                        // Cancel removes focus from the form field without setting any text.
                        m_pPDFDoc.FormFillOnKillFocus();
                        return;
                    }
                }
                return;
            }
            case 1003: {

                // The result code carries the page index chosen by the called screen.
                // Activity.RESULT_OK is -1 and is dropped here, while RESULT_CANCELED is 0 and
                // goes to the first page.
                if ( resultCode < 0 )
                    return;
                if ( m_readerView != null )
                    m_readerView.setDisplayedViewIndex(resultCode);

                return;
            }
        }
    }




    public void onDestoryView(){
       // m_pPDFDoc must be non-null here, because the null checks begin only below.
       if ( m_pPDFDoc.m_searchItem.size() > 0 ) {
            m_pPDFDoc.setSelectedSearchItem(null);

            m_pPDFDoc.m_searchItem.clear();
            if ( searchEditText != null )
                searchEditText.setText("");
        }
        if ( m_readerView != null ) {
            if ( pageAdapter != null ) {
                // The page's link task is cancelled before the sizing task. Both references are
                // set to null after cancel.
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
            m_readerView.onDestoryViewes();
            // Once this is null, the methods that check m_readerView do nothing.
            m_readerView = null;
        }
        dialogEditText = null;

        removeAllViews();
        // This is only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }
}
