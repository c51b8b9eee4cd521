package com.ixvazo.reader.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixvazo.reader.search.SearchTaskResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Activity전용 Helper Class 
 */
public abstract class WindPDFActivity extends Activity {

	/**
	 * Null until onCreate builds it, and never built when onCreate returns early on a read error.
	 * This is why every delegate checks it and falls back to 0, false or null.
	 */
	protected WindPDFView readerView;

	/**
	 * Cleared by onRetainNonConfigurationInstance so that onDestroy does not destroy a document
	 * already handed to the next activity instance.
	 */
	private WindPDFDocument document = null;
	private Intent intent;
	private RelativeLayout contentLayout;
	public RelativeLayout m_customUserView;
	/**
	 * Read by ActivityReaderView.onTapped to choose between showCustomView and hideCustomView.
	 * Nothing in this class writes it.
	 */
	public boolean m_bCustomUserViewVisible;

	private String pageInfoFileName = "FilePageinfo.txt";
	private Uri documentUri;
	/**
	 * Set by LockOrientation, restored from the "ScreenLandscape" bundle key, and read by
	 * setPreviewMode to pick the locked axis.
	 */
	private boolean landscapeMode;
	private ArrayList cachedItems;
	private ArrayList cachedEntries;
	private View customIndicator = null;
	private Context context = null;

	public static final int REQ_READERACTIVITY = 1002;
	public static final int REQ_OUTLINEACTIVITY = 1003;

	public static final int TS_IMAGE_TYPE_BMP = 1;
	public static final int TS_IMAGE_TYPE_JPG = 2;
	public static final int TS_IMAGE_TYPE_PNG = 3;

	/**
	 * Locking requests the sensor variant of the current orientation, so the screen can turn 180
	 * degrees but not switch axis. An orientation that is neither portrait nor landscape requests
	 * nothing and leaves landscapeMode unchanged. Unlocking frees rotation, except in preview
	 * mode, which forces portrait and refits the page.
	 */
	public void LockOrientation(boolean locked){
		if(readerView != null){
			readerView.LockOrientation(locked);
			if(locked)
			{
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					landscapeMode = false;
				}
				else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					landscapeMode = true;
				}
			}
			else{
				if(!isPreviewMode())
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					readerView.fitPage();
				}
			}
		}
	}
	
	public void SetDefaultFontPath(String font_path){
		if (readerView == null) return;
		
		readerView.SetDefualtFontPath(font_path);
	}
	
	public void clearSearchBoxes() {
		// do nothing
	}

	public boolean closePDFDocument() {
		
		if(readerView != null){
			return readerView.closePDFDocument();
		}
		return false;
	}

	public boolean delAllPageAnnot() {

		if (readerView == null)
			return false;

		return readerView.delAllPageAnnot();
	}

	public boolean delCurrentPageAnnot(){
		if (readerView == null)
			return false;

		return readerView.delCurrentPageAnnot();	
	}

	public void docFlatten(String password){
		if(readerView != null){
			readerView.docFlatten(password);
		}
	}
	public void findEnd() {

		if (readerView == null)
			return;

		readerView.findEnd();
	}

	public void findNext() {

		if (readerView == null)
			return;

		readerView.findNext();
	}

	public void findPrev() {

		if (readerView == null)
			return;

		readerView.findPrev();
	}

	public void findStart(String str) {

		if (readerView == null)
			return;

		readerView.findStart(str);
	}

	public void fitPage() {

		if (readerView == null)
			return;

		readerView.fitPage();
	}

	/**
	 * With no view this returns 0, the same value as the first page, so callers cannot tell the
	 * two cases apart by the result.
	 */
	public int getCurrentPageIndex() {

		if (readerView == null)
			return 0;

		return readerView.getCurrentPageIndex();
	}

	public int getCurrentViewTool() {

		if (readerView == null)
			return 0;

		return readerView.getCurrentViewTool();
	}

	public String getOpenFileName() {

		if (readerView == null)
			return null;

		return readerView.getOpenFileName();
	}

	public String getOpenFilePath() {

		if (readerView == null)
			return null;

		return readerView.getOpenFilePath();
	}

	public int getPageCount() {

		if (readerView == null)
			return 0;

		return readerView.getPageCount();
	}

	public int getPenColor() {

		if (readerView == null)
			return 0;

		return readerView.getPenColor();
	}

	public int getPenLineWeight() {

		if (readerView == null)
			return 0;

		return readerView.getPenLineWeight();
	}

	public int getPenOpacity() {

		if (readerView == null)
			return 0;

		return readerView.getPenOpacity();
	}

	public ViewGroup getReaderView() {
		return readerView;
	}

	public void gotoPageIndex(int pageIndex) {

		if (readerView != null) {
			readerView.gotoPageIndex(pageIndex);
		}
	}

	abstract public void hideCustomView();

	public void importFDF(String filePath) {

		if (readerView == null)
			return;

		readerView.importFDF(filePath);
	}

	public boolean isModified() {

		if (readerView == null)
			return false;

		return readerView.isModified();
	}

	public boolean isMovePageLock() {

		if (readerView != null)
			return readerView.isMovePageLock();

		return false;
	}

	public boolean isOpenDocument() {

		if (readerView == null)
			return false;

		return readerView.isOpenDocument();
	}

	public boolean isPreviewMode() {
		if (readerView != null)
			return readerView.isPreviewMode();
		return false;
	}

	public boolean isScreenLock() {

		if (readerView != null)
			return readerView.isScreenLock();

		return false;
	}

	public boolean isTapMovePageLock() {

		if (readerView != null)
			return readerView.isTapMovePageLock();

		return false;
	}

	public boolean isTouchLock() {

		if (readerView != null)
			return readerView.isTouchLock();

		return false;
	}

	public void moveToBottom() {

		if (readerView != null)
			readerView.moveToBottom();
	}

	public void moveToCenter() {

		if (readerView != null)
			readerView.moveToCenter();
	}

	public void moveToDown() {

		if (readerView != null)
			readerView.moveToDown();
	}

	public void moveToHalfPage() {
		if (readerView != null)
			readerView.moveToHalfPage();
	}

	public void moveToLeft() {

		if (readerView != null)
			readerView.moveToLeft();
	}

	public void moveToRight() {

		if (readerView != null)
			readerView.moveToRight();
	}

	public void moveToTop() {

		if (readerView != null)
			readerView.moveToTop();
	}

	public void moveToUp() {

		if (readerView != null)
			readerView.moveToUp();
	}

	public void nextPage() {

		if (readerView != null)
			readerView.nextPage();
	}

	/**
	 * Every result goes to the view whatever its requestCode, and then to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (readerView != null) {
			readerView.onCustomActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created first so the background setters have a layout even when onCreate returns early.
		contentLayout = new RelativeLayout(this);
		context = this;

		landscapeMode = false;
		cachedItems = new ArrayList();
		cachedEntries = new ArrayList();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
		// The flag is only ever set true here; an absent key keeps the false assigned above.
		if(savedInstanceState != null){
			if(savedInstanceState.getBoolean("ScreenLandscape", false))
				this.landscapeMode = true;
		}
		// A retained document skips all intent parsing below.
		if (document == null)
			document = (WindPDFDocument) getLastNonConfigurationInstance();

		if (document == null) {
			String errorMessage = null;
			byte buffer[] = null;

			intent = getIntent();
			documentUri = intent.getData();
			// For any other action, document stays null and the view is still built with a null
			// document.
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				// Content URIs are read fully into memory. Other URIs fall through to the path
				// branch with buffer still null.
				if (documentUri.toString().startsWith("content://")) {
					InputStream is = null;
					try {
						is = getContentResolver().openInputStream(documentUri);
						is.available();

						ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

						// Copies in 1024-byte chunks. A 2500-byte stream takes reads of 1024, 1024
						// and 452 bytes before read returns -1.
						byte[] buf = new byte[1024];
						int len;

						/* read bytes from the input stream. */
						while ((len = is.read(buf)) != -1) {
							byteBuffer.write(buf, 0, len);
						}

						/* get the byte array. */
						buffer = byteBuffer.toByteArray();

						is.close();
						byteBuffer.close();

					} catch (OutOfMemoryError e) {
						System.out.println("Out of memory during buffer reading");
						errorMessage = e.toString();
					} catch (Exception e) {
						// Fallback: query the data column for a file path. A row with a non-null
						// path replaces documentUri and leaves buffer null, which sends control to
						// the path branch. With no row, neither documentUri nor errorMessage
						// changes.
						System.out.println("Exception reading from stream: "
								+ e);

						try {
							// Read out the url,try and get a filepath
							Cursor cursor = getContentResolver().query(
									documentUri,
									new String[] { MediaStore.Images.ImageColumns.DATA },
									null, null, null);

							if (cursor.moveToFirst()) {
								String filepath = cursor.getString(0);
								if (filepath != null) {
									documentUri = Uri.parse(filepath);
								} else {
									errorMessage = "Couldn't parse data in intent";
								}
							}
							cursor.close();

						} catch (Exception e2) {
							System.out
									.println("Exception in Transformer Prime file manager code: "
											+ e2);
							errorMessage = e2.toString();
						}
					} finally {
						// Closes the stream on every exit from the try, including after the
						// exceptions above. Close failures are ignored.
						try {
							if (is != null) is.close();
						} catch (Exception e) {
						}
					}

					// Any recorded error ends onCreate here, after the base class's, before any view is
					// built.
					if (errorMessage != null) {
						this.getResources();
						super.onCreate(savedInstanceState);
						return;
					}
				}

				// Defaults are no preview and page index 0.
				boolean preview_mode = intent.getBooleanExtra("PreviewMode", false);
				int gotoPage = intent.getIntExtra("gotoPage",0);
				// The bytes overwrite any previous temp.pdf in the app files directory. A write
				// failure is ignored, and the document still points at that path.
				if (buffer != null) {
					String path = context.getFilesDir().getPath();
					try {
						File file = new File(path + "/temp.pdf");
						FileOutputStream out = new FileOutputStream(file);
						out.write(buffer, 0, buffer.length);
						out.flush();
						out.close();
							
					} catch (Exception e) {
					}
					document = new WindPDFDocument(path + "/temp.pdf", preview_mode, gotoPage,
							this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
								
				} else {
					// Percent-escapes are decoded, so an encoded path of /x/My%20Doc.pdf opens
					// /x/My Doc.pdf.
					document = new WindPDFDocument(Uri.decode(documentUri
							.getEncodedPath()), preview_mode, gotoPage,
							this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
				}
				
				// Reached only when a new document is created from an intent, never for a retained
				// one.
				SearchTaskResult.set(null);
			}
		}
		// Fills the whole display with zero margins.
		readerView = new ActivityReaderView(this, this, document, 0, 0,
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());

		// Routed through setPreviewMode so that a preview document also forces portrait
		// orientation.
		if (readerView.isPreviewMode())
			this.setPreviewMode(true);
				
		/* 이 아래의 파라미터에 값에 따라 원하는 뷰를 추가할 수 있음 */
		m_customUserView = new RelativeLayout(this);
		// m_customUserView already exists, so subclasses can add children to it here.
		onCreateCustomView(savedInstanceState);
		
		// RelativeLayout draws later children above earlier ones, so the overlay sits over the
		// reader.
		contentLayout.addView(readerView);
		contentLayout.addView(m_customUserView);
		setContentView(contentLayout);
		super.onCreate(savedInstanceState);
	}
	
	abstract public void onCreateCustomView(Bundle bundle);
	
	/**
	 * After a configuration change, document is already null here, so the PDF and the library are
	 * closed only when the activity really ends.
	 */
	@Override
	protected void onDestroy() {

		if (readerView != null) {
			readerView.onDestoryView();
		}

		boolean screenLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		if (document != null) {
			document.destroyPDFDocument(screenLandscape);
		}

		document = null;

		super.onDestroy();
	}

	/**
	 * Receives the new page index from ActivityReaderView.onCurrentPageChanged.
	 */
	abstract public void onPageChanged(int pageCount);

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		WindPDFDocument save = document;
		document = null;
		return save;
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
    	// The page is stored under "page" plus the file name after the last slash. For
    	// /a/b/temp.pdf the key is "pagetemp.pdf", so files with the same name in different
    	// folders share one entry.
    	if(this.readerView != null && document != null) {
			int pageNum = readerView.getCurrentPageIndex();
    		String docPath = document.getOpenFilePath();
	    		
    		if (docPath != null && docPath.length() != 0) {
	
	    		// With no slash, lastIndexOf gives -1 and substring(0) keeps the whole path as the
	    		// key.
	    		int n2 = docPath.lastIndexOf("/");
	    		String key = docPath.substring(n2+1);
	    		
	    		SharedPreferences pref = getPreferences(MODE_PRIVATE);
	    		SharedPreferences.Editor prefEditor = pref.edit();
	    		prefEditor.putInt("page"+key, pageNum);
	    		prefEditor.commit();
    		}
    	}
    	// Only true is written; reading the absent key back gives false.
    	if(this.landscapeMode){
    		bundle.putBoolean("ScreenLandscape", true);
    	}
	}

	/**
	 * Hook called by ActivityReaderView when the view reports reaching the bottom; it does nothing
	 * by default.
	 */
	protected void onScrollToBottom() {
		// do nothing
	}

	public boolean openPDFDocument(String filePath,String password, int pageIndex) {

		if(readerView != null){
			return readerView.openPDFDocument(filePath, password, pageIndex);
		}

		return false;
	}

	public void prevPage() {

		if (readerView != null)
			readerView.prevPage();
	}

	public boolean save() {

		if (readerView == null)
			return false;

		return readerView.save();
	}
	
	public boolean saveAs(String filePath) {
		
		if (readerView == null)
			return false;

		return readerView.saveAs(filePath);
	}

	public void search(int direction, String text) {
		// do nothing
	}

	/**
	 * Any failure to open or decode the asset is ignored and leaves the background unchanged.
	 */
	public void setBackgroundFromAssets(String name) {
		AssetManager assetManager = this.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			BitmapDrawable b = new BitmapDrawable(bitmap);
			contentLayout.setBackgroundDrawable(b);
		} catch (Exception e) {
		}
	}

	/**
	 * The string is treated as an image file path to decode.
	 */
	public void setBackgroundImage(String imgName) {
		BitmapDrawable b = new BitmapDrawable(imgName);
		contentLayout.setBackgroundDrawable(b);
	}

	public void setBackgroundResource(int resId) {
		contentLayout.setBackgroundResource(resId);
	}

	/**
	 * Sets the tool on the view's document object rather than on the view itself.
	 */
	public void setCurrentViewTool(int type) {

		if (readerView == null)
			return;
		readerView.getPDFDocument().setCurrentViewTool(type);
	}

	public void setCustomIndicator(View Indicator) {
		this.customIndicator = Indicator;
	}

	public void setMoveGap(int moveGap) {
		if (readerView != null)
			readerView.setMoveGap(moveGap);
	}

	public void setPenColor(int penColor) {

		if (readerView == null)
			return;

		readerView.setPenColor(penColor);
	}

	public void setPenLineweight(int penLineweight) {

		if (readerView == null)
			return;

		readerView.setPenLineweight(penLineweight);
	}

	public void setPenOpacity(int opacity) {

		if (readerView == null)
			return;

		readerView.setPenOpacity(opacity);
	}

	public void setPenSetting(int penColor, int penLineweight, int opacity) {

		if (readerView == null)
			return;

		// the view takes the line weight first
		readerView.setPenSetting(penLineweight, penColor, opacity);
	}
	
	/**
	 * Turning preview on always forces portrait. Turning it off frees rotation when the screen is
	 * unlocked; otherwise it requests the axis remembered in landscapeMode.
	 */
	public void setPreviewMode(boolean status){
	
		if(readerView != null){
			
			readerView.setPreviewMode(status);
			if(!status){
				if(!this.readerView.isScreenLock())
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				else if(this.landscapeMode)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		}
	}

	public void setTapMovePageLock(boolean tapMove) {
		
		if (readerView != null)
			readerView.setTapMovePageLock(tapMove);
	}

	public void setTouchLock(boolean touchLock) {
		
		if (readerView != null)
			readerView.setTouchLock(touchLock);
	}

	abstract public void showCustomView();

}
