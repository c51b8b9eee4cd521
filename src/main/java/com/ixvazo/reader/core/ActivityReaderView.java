/*
 * Connects reader-view events to the owning WindPDFActivity. Each overridden callback lets the
 * activity react first (page change, reaching the bottom, a tap toggling the custom overlay) and
 * then runs the base WindPDFView behaviour. The activity field is assigned only after the
 * superclass constructor returns. Only onCurrentPageChanged guards against it being null; the
 * other callbacks assume construction has finished.
 */
package com.ixvazo.reader.core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ActivityReaderView extends WindPDFView
{
	
    /**
     * Final and set once; used to notify the activity and to reach system services.
     */
    final WindPDFActivity activity;
        
    ActivityReaderView(WindPDFActivity activity, Context context, WindPDFDocument nWindPDFDocument,int viewLRMargin, int viewTBMargin,int viewWidth, int viewHeight)
    {
        super(context, nWindPDFDocument,viewLRMargin,viewTBMargin,viewWidth,viewHeight);
        this.activity = activity;    
    }
    
   
    @Override
	public void onCheckBoxClicked(String FieldName) {
	}
    
    @Override
    protected void onCurrentPageChanged(int pageIndex){
    	// null while WindPDFView's constructor shows the first page, before activity is set
    	if (activity != null)
    		activity.onPageChanged(pageIndex);
    	super.onCurrentPageChanged(pageIndex);
    }
    
    
    @Override
	 public void hideKeyboard(EditText editText){
    	// Dismisses the soft keyboard for the edit text's window before the base class does its
    	// own handling. A missing input service just skips the hide.
    	InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    	super.hideKeyboard(editText);
    }
    
    @Override
    protected void onPageScroll(){
    	super.onPageScroll();
    }
  
    @Override
    protected void onScrolledToBottom() {
        // The activity hook runs before the base handling.
        activity.onScrollToBottom();
        super.onScrolledToBottom();
    }

    @Override
    protected void onTapped() {
    	// Whether show or hide is called depends only on m_bCustomUserViewVisible. This class
    	// never changes that flag itself.
    	if(!activity.m_bCustomUserViewVisible)
    		activity.showCustomView();
    	else
    		activity.hideCustomView();
        super.onTapped();
    }
}
