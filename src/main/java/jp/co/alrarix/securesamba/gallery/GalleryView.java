/*
 * Shows every image and video that the external media store lists, newest first, in a grid. The
 * user can tick items or open them in a preview, or shoot a new photo or video, and the activity
 * returns the ticked files' paths and sizes as its result. The id list, the id-to-info map, the
 * selection map and the tick count are static, so they outlive one instance until onDestroy clears
 * them, and the grid's adapter reads the same list and map objects. A new photo goes through
 * cameraSelect, which records the output file, and then onActivityResult, which scans and caches
 * it and reloads the grid.
 */
package jp.co.alrarix.securesamba.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.co.alrarix.securesamba.R;

public class GalleryView extends Activity implements AdapterView.OnItemClickListener{

	private GridView mGridView;
	private ImageAdapter mImageAdapter;
	private TextView mSelectCountView;
	/**
	 * Media ids in display order, newest first; each getThumbInfo call rebuilds it, and the
	 * adapter holds it by reference.
	 */
	static ArrayList<String> mThumbList;
	/**
	 * Info for each media id; entries survive reloads, so a tick set before a rescan stays on the
	 * same object.
	 */
	static HashMap<String, ImageInfo> mhThumbList;
	/**
	 * Ticked items keyed by media id; its values become the submitted result.
	 */
	static HashMap<String, ImageInfo> mhSelected;
	/**
	 * Number of ticked items, kept in step with mhSelected by onItemClick and shown by
	 * updateSelectCount.
	 */
	static int mSelectCount;
	/**
	 * Set in onCreate and read by ImageAdapter to size its cells.
	 */
	public static boolean bTablet;
	public static float density;
	private boolean mSelectMode = false;
	private File tempFile = null;

	/**
	 * Built on the main thread with the activity, so handleMessage runs there; onItemClick's
	 * worker thread sends to it because the count label and the grid may only be touched on the UI
	 * thread.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			updateSelectCount();
			mImageAdapter.notifyDataSetChanged();
        }
    };
    
	public void setTempCameraFile(File tempFile){
        this.tempFile = tempFile;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path saved by onSaveInstanceState, so onActivityResult can
		// still find the photo.
		if(savedInstanceState != null && savedInstanceState.getString("tempFile") != null){
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_list);

		// Both maps are created together and onDestroy nulls mhThumbList, so a fresh instance
		// after a destroy also starts with an empty selection.
		if(mhThumbList==null){
			mhThumbList = new HashMap<String, ImageInfo>();
			mhSelected = new HashMap<String, ImageInfo>();
		}

		mGridView = (GridView)findViewById(R.id.ImgGridView);
		mSelectCountView = (TextView)findViewById(R.id.select_count);
		mGridView.setOnItemClickListener(this);

		bindButton();

		// mThumbList is null on first launch and after onDestroy, and either case triggers a full
		// media query.
		if(mThumbList==null){
			getThumbInfo();
			drawGridView();
		}

		bTablet = isTablet(this);
		density = getResources().getDisplayMetrics().density;
		
		// Column width is converted from density-independent units to pixels: at density 2.0 that
		// is 300 px on an extra-large screen and 220 px elsewhere.
		if(bTablet){
			mGridView.setColumnWidth((int)(150 * density));
		}
		else{
			mGridView.setColumnWidth((int)(110 * density));
		}
		
		// The screen starts in select mode, so the toggle button offers the switch to preview.
		Button btn = (Button)findViewById(R.id.button_toggle);
		btn.setSelected(true);
		btn.setText(R.string.preview);
		mSelectMode = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this instance: the photo's file is found again after a recreation.
		if(tempFile != null) outState.putString("tempFile", tempFile.getAbsolutePath());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhThumbList = null;
		mThumbList = null;
		mSelectCount = 0;
	}

	static boolean isTablet(Context context) {

	   // Masks with the extra-large value itself; of the four size values only extra-large has
	   // that bit set, so the test is true only for extra-large screens.
	   return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_XLARGE)
	            == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private void bindButton(){

		View.OnClickListener listener = new View.OnClickListener() {

			public void onClick(View v) {

				if(v.getId()==R.id.button_toggle){

					TextView tv = (TextView)findViewById(R.id.select_media);
					Button btn = (Button)v; 

					// Labels are set for the mode being entered, and the button's selected state
					// ends up equal to the new mode, so selected means select mode.
					if(mSelectMode){
						tv.setText(R.string.preview_media);
						btn.setText(R.string.select);
					}
					else{
						tv.setText(R.string.select_media);
						btn.setText(R.string.preview);
					}
					
					btn.setSelected(!mSelectMode);
					mSelectMode = !mSelectMode;
				}
				else if(v.getId()==R.id.button_camera){
					cameraSelect();
				}
				else if(v.getId()==R.id.button_submit){
					doSubmit();
				}
				else if(v.getId()==R.id.button_cancel){
					finish();
				}
			}
		};

		findViewById(R.id.button_toggle).setOnClickListener(listener);
		findViewById(R.id.button_camera).setOnClickListener(listener);
		findViewById(R.id.button_submit).setOnClickListener(listener);
		findViewById(R.id.button_cancel).setOnClickListener(listener);
	}

	public void doSubmit(){

		// Values come in the map's iteration order, not the order of tapping; the file and size
		// arrays share indexes, so entry i of both describes one item.
		ArrayList<ImageInfo> selectedList = new ArrayList<ImageInfo>(mhSelected.values());
		
		// With nothing ticked, a dialog is shown and the activity stays open.
		if(selectedList.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setMessage(R.string.select_media_message);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}else{
			Intent intent=new Intent();
			Bundle bundle = new Bundle();
			String[] filelist = new String[selectedList.size()];
			String[] sizelist = new String[selectedList.size()];
			
			for(int i = 0; i < selectedList.size(); i++) {
				filelist[i] = selectedList.get(i).getData();
				sizelist[i] = selectedList.get(i).getFileSize();
			}
			
			bundle.putStringArray("file", filelist);
			bundle.putStringArray("size", sizelist);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			finish();	
		}
	}

	//constant uses for Intent
	private static final int PHOTO_REQUEST = 111;
	private static final int VIDEO_REQUEST = 112;

	public void cameraSelect() {
		final String[] items = { getString(R.string.photo_shoot), getString(R.string.video_shoot) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Photo is the default request; which is 0 for photo and 1 for video, matching the
				// order of items.
				int request = PHOTO_REQUEST;
				Intent intent = new Intent();

				switch (which) {
				case 0: // Photo
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					
					// One device brand gets a fixed output path first; when the temp file's URI is
					// built below, it replaces that extra.
					if(Build.BRAND.equalsIgnoreCase("sky")) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/tmp")));
					}
					// The output file is remembered before launch because the camera only reports
					// success, and onActivityResult reads tempFile to find the picture.
					try {
						File tempFile = getTempFile();
						setTempCameraFile(tempFile);
						// From Android 7, a file URI may not be handed to another app, so a
						// FileProvider content URI is passed with read permission; older releases
						// get the plain file URI.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
			                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			                intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(getApplicationContext(),"jp.co.alrarix.securesamba.fileProvider", tempFile));
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1: // Video
					request = VIDEO_REQUEST;
					// Video capture passes no output location, so the camera app chooses where the
					// clip goes.
					intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
					break;
				}
				startActivityForResult(intent, request);

			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	protected File getTempFile() throws Exception{
		// The directory is created on first use; the file itself is only named here, not created.
		File tempDir = new File(Environment.getExternalStorageDirectory(), "ecm");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		
		long dateTaken = System.currentTimeMillis();
    	Date dateObj = new Date(dateTaken);
    	// hh is the 12-hour clock: a shot at 14:05:09 gives a time part of 020509, the same as one
    	// at 02:05:09.
    	String pattern = "yyyyMMdd_hhmmss";
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	String timeStamp = sdf.format(dateObj);
		
		File tempFile = new File(tempDir, "image_" + timeStamp + ".jpg");
		return tempFile;
    } 
	
	/**
	 * Decodes the image behind input and writes it to storeFile as a JPEG at quality 100; any
	 * failure is only printed.
	 */
	public static void StoreImage(Context context, Uri input, File storeFile){		
		try {
			Bitmap mBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), input);
			FileOutputStream out = new FileOutputStream(storeFile);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			mBitmap.recycle();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getImagePath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    // Looks up the file path column for uri, limited to image rows, newest first; with no
	    // cursor, no row or a null value, the URI's own path is returned instead.
	    CursorLoader cl = new CursorLoader(this, uri, projection, MediaStore.Files.FileColumns.MEDIA_TYPE+" IN ( "+MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE+") ", null, MediaStore.Files.FileColumns.DATE_ADDED + " desc");
	    // loadInBackground runs the query on the calling thread.
	    Cursor cursor = cl.loadInBackground();

	    String path = null;
	    if( cursor != null ){
	    	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    	if (cursor.moveToFirst()) {
	    		path = cursor.getString(column_index);
	    	}
	    }
	    if( path == null ){
	        path = uri.getPath();
	    }
	    if( cursor != null ){
	    	cursor.close();
	    }

	    return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled shot, leave the grid unchanged.
		if (resultCode == RESULT_OK ) {
			Log.d("ecm", Build.BRAND);
			Log.d("ecm", Build.PRODUCT);
			Log.d("ecm", Build.DEVICE);
			
			if(requestCode == PHOTO_REQUEST) {
				
				try {
					// Relies on tempFile set in cameraSelect, or kept across a recreation.
					addImageToGallery();
				    File snappedImage;
					// For that one device brand, the file at the fixed path is inserted into the
					// media store and then deleted.
					if(Build.BRAND.equalsIgnoreCase("sky")) {
						snappedImage = new File("/sdcard/tmp");
						try {
							Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), snappedImage.getAbsolutePath(), null, null));
							if (!snappedImage.delete()) { Log.i("logMarker", "Failed to delete " + snappedImage); }
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						if(data != null)
						{
							data.getData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs for every successful request, including video captures and the preview started
			// with code 998, so the grid reflects the current media store.
			getThumbInfo();
			updateSelectCount();
		}
	}
	

	private void addImageToGallery() {
		// Asks the media scanner to index the new photo so that later queries include it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(tempFile);
		mediaScanIntent.setData(contentUri);
		getApplicationContext().sendBroadcast(mediaScanIntent);
		
		ImageCacheFactory appImageCacheFactory = ImageCacheFactory.getInstance();
		// The bitmap is keyed by the file path, matching the adapter's lookup by each item's data
		// path.
		ImageCache cache =  appImageCacheFactory.get("imagecache");
		//Cache the bitmap of the captured file
	    cache.addBitmap(tempFile.getAbsolutePath(), tempFile);	    
	    
	    // Cleared after use; each photo request sets it again in cameraSelect.
	    tempFile = null;
	}

	private void drawGridView(){
		mImageAdapter = new ImageAdapter(this, R.layout.image_cell, mThumbList, mhThumbList);
		mGridView.setAdapter(mImageAdapter);
	}

	private void getThumbInfo(){

		// A fresh id list on each call, while mhThumbList keeps existing entries, so ticks and
		// mhSelected stay valid after a rescan.
		mThumbList = new ArrayList<String>();

		String[] projection = {
				MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
		};


		CursorLoader cl = new CursorLoader(this,
				MediaStore.Files.getContentUri("external"),
				projection,
				MediaStore.Files.FileColumns.MEDIA_TYPE+" IN ( "
						+MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE+", "
						+MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO+") ",
						null,
						MediaStore.Files.FileColumns.DATE_ADDED + " desc");

		Cursor cur = cl.loadInBackground();

		// Each row becomes an unticked ImageInfo, but it is stored only when its id is new; a
		// known id keeps its old object and tick.
		if(cur != null && cur.moveToFirst()){
			do{
				ImageInfo info = new ImageInfo();
				info.setId(cur.getString(cur.getColumnIndex(MediaStore.Files.FileColumns._ID)));
				info.setData(cur.getString(cur.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
				info.setMediaType(cur.getInt(cur.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
				info.setFileSize(cur.getString(cur.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
				info.setCheckedState(false);

				if(!mhThumbList.containsKey(info.getId())){
					mhThumbList.put(info.getId(), info);
				}

				mThumbList.add(info.getId());

			}while(cur.moveToNext());
		}

		if(cur != null){
			cur.close();
		}
		// A new adapter is attached on each call because mThumbList is now a new list object.
		mImageAdapter = new ImageAdapter(this, R.layout.image_cell, mThumbList, mhThumbList);
		mGridView.setAdapter(mImageAdapter);
		mImageAdapter.notifyDataSetChanged();
		mGridView.invalidateViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// In select mode a tap toggles the item's tick; otherwise it opens the preview at that
		// position.
		if(mSelectMode){
			// The toggle runs on a worker thread, and any exception drops the tap silently; the UI
			// refresh goes through handler.
			Runnable r = new Runnable() {

				public void run() {
					boolean selected = false;
					try{
						ImageInfo info = (ImageInfo)mImageAdapter.getItem(position);
						selected = info.getCheckedState();
						if(!selected){
							// Count and selection map change together: ticking two items and then
							// unticking one leaves a count of 1 and one map entry.
							mSelectCount++;
							mhSelected.put(info.getId(), info);
						}
						else{
							mSelectCount--;
							mhSelected.remove(info.getId());
						}
						info.setCheckedState(!selected);
						// Stores the info under the id at this position, which is the same key as
						// the info's own id.
						mhThumbList.put(mThumbList.get(position), info);
						handler.sendEmptyMessage(1);
									
					}catch(Exception ex){
						return;
					}
				}
			};
			Thread thread = new Thread(r);
			thread.start();
		}
		else{
			Intent i = new Intent(this, ImageViewActivity.class);
			// The position is passed as a string under "select_position", and the result comes
			// back with code 998.
			i.putExtra("select_position", String.valueOf(position));
			startActivityForResult(i, 998);
		}  
	}

	public void updateSelectCount(){
		mSelectCountView.setText(String.valueOf(mSelectCount));
	}

}
