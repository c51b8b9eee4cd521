/*
 * Shows the gallery's items one per page in a swipeable pager. A custom title bar reads
 * "page/total", and a select button toggles whether the current item is picked. Item ids come from
 * GalleryView.mThumbList and each item's ImageInfo from GalleryView.mhThumbList. Selecting changes
 * GalleryView.mSelectCount and GalleryView.mhSelected, which are shared with GalleryView. Each
 * page is built by DestinyPagerAdapter, which starts an ImageViewLoader to decode the picture or
 * fetch a video thumbnail off the main thread, and lays a play icon over video items.
 */
package jp.co.alrarix.securesamba.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.co.alrarix.securesamba.R;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends Activity implements OnClickListener {
	
	private ViewPager mViewPager;
	
	public TextView mTitle;
	public Button mSelectBtn;
	
	/**
	 * Same list object as GalleryView.mThumbList: the item ids in page order, used as keys into
	 * GalleryView.mhThumbList.
	 */
	ArrayList<String> mThumbList;
	private Context mContext;
	
	/**
	 * Takes a 1-based page number, not a string resource id, and shows "page/total"; e.g. page 3
	 * with 12 items in the list shows "3/12".
	 */
	@Override
	public void setTitle(int page) {
		if(mTitle == null)
			mTitle = (TextView) this.findViewById(R.id.image_view_title);
		
		String title = page+"/"+GalleryView.mThumbList.size();
		mTitle.setText(title);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, while the custom title layout
		// can only be applied after it, as done below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mContext = this;
		
		mViewPager = new DestinyViewPager(this);
		setContentView(mViewPager);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.image_view_title);
		mThumbList = GalleryView.mThumbList;
		mViewPager.setAdapter(new DestinyPagerAdapter());
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(final int pos) {
				Log.d("ecm", "pageselected : "+pos);
				// Pager positions are 0-based and the title is 1-based, so position 0 shows as
				// page 1.
				setTitle(pos+1);
				// mhThumbList is keyed by the MediaStore id held in mThumbList.
				ImageInfo info = GalleryView.mhThumbList.get(mThumbList.get(pos));
				updateButtonState(info);
			}
		});
		
		Bundle bundle = this.getIntent().getExtras();
	    
	    // The start position arrives as a decimal string extra; if the extras or this key are
	    // missing, this line throws and the activity does not start.
	    long position = Long.valueOf(bundle.getString("select_position"));
	    
	    ((DestinyViewPager)mViewPager).setPage((int)position);
	    mViewPager.setCurrentItem((int)position);
		
		// The back and select buttons are not part of the pager content view, so they are bound
		// only after the custom title layout is set.
		bindButton();
		
		setTitle((int)position+1);
		
		String id = mThumbList.get((int)position);
		ImageInfo info = GalleryView.mhThumbList.get(id);
		
		updateButtonState(info);
	}
	
	public void bindButton() {
		this.findViewById(R.id.image_view_backBtn).setOnClickListener(this);
		this.findViewById(R.id.image_view_selectBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.image_view_backBtn) {
			onBackPressed();
		}
		else if(v.getId() == R.id.image_view_selectBtn) {
			
			String id = mThumbList.get(((DestinyViewPager)mViewPager).mCurrentPos);
			ImageInfo info = GalleryView.mhThumbList.get(id);
			
			boolean isChecked = info.getCheckedState();
			
			// Count and selected map change together on each toggle: selecting an unselected item
			// raises mSelectCount by one and adds its id to mhSelected, and deselecting undoes
			// both.
			if(!isChecked) { // is not selected
				GalleryView.mSelectCount ++;
				
				GalleryView.mhSelected.put(id, info);
			}
			else { // is selected
				GalleryView.mSelectCount --;
				
				GalleryView.mhSelected.remove(id);
			}
			
			info.setCheckedState(!isChecked);
			
			GalleryView.mhThumbList.put(id, info);
			
            updateButtonState(info);
            // GalleryView reloads its grid and count on RESULT_OK.
            setResult(RESULT_OK);
		}
	}
	
    /**
     * Finds the select button lazily on first use. A checked item shows "deselect" with the button
     * in selected state, and any other item shows "select".
     */
    public void updateButtonState(ImageInfo imageInfo) {
	    if(mSelectBtn == null)
	    	mSelectBtn = (Button) this.findViewById(R.id.image_view_selectBtn);
	    
		if (imageInfo.getCheckedState()) {
			mSelectBtn.setText(R.string.deselect);
			mSelectBtn.setSelected(true);
		} else {
			mSelectBtn.setText(R.string.select);
			mSelectBtn.setSelected(false);
		}
	}
    
    public class DestinyPagerAdapter extends PagerAdapter {
    	
    	@Override
    	public int getCount() {
    		return mThumbList.size();
    	}
    	
		@Override
		public View instantiateItem(ViewGroup parent, int pos) {
			Log.d("ecm","current position : "+pos);
			// Each page is a PhotoView wrapped in a FrameLayout so a play icon can be layered over
			// video items. The frame is also the key object handed back to the pager.
			PhotoView image = new PhotoView(parent.getContext());
			final String id = mThumbList.get(pos);
			final ImageInfo info = GalleryView.mhThumbList.get(id);
	        // Loading starts as soon as a page is instantiated, including neighbouring pages the
	        // pager builds ahead of the visible one.
	        new ImageViewLoader(mContext, GalleryView.mhThumbList.get(id), image).execute();
	        
	        FrameLayout frame = new FrameLayout(parent.getContext());
			frame.addView(image);
			// -1, -1 is MATCH_PARENT for both width and height.
			parent.addView(frame, -1, -1);
			
			parent.setContentDescription(id);
			
			if(info.isVideo()) {
				ImageView playIcon = new ImageView(parent.getContext());
				playIcon.setImageDrawable(new BitmapDrawable(parent.getContext().getResources(), BitmapFactory.decodeResource(parent.getContext().getResources(), R.drawable.playicon)));
				playIcon.bringToFront();
				playIcon.setScaleType(ScaleType.CENTER);
				// Index -1 appends the icon after the PhotoView, so it is drawn on top of it.
				frame.addView(playIcon, -1);
				
				playIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(info.getData()), "video/*");
						startActivity(intent);
					}
				});
			}
			
			return frame;
		}

		@Override
		public void destroyItem(ViewGroup parent, int pos, Object object) {
			// object is the frame returned by instantiateItem, so removing it drops the whole
			// page, play icon included.
			parent.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}
	}
    
    /**
     * Loads one page's bitmap on a background thread and binds it to that page's PhotoView on the
     * main thread when finished.
     */
    public class ImageViewLoader extends AsyncTask<Void, Void, Bitmap> {
    	private String path;
    	private final WeakReference<ImageView> viewReference;
    	private ImageInfo mImageInfo;

    	public ImageViewLoader(Context context, ImageInfo info, ImageView imageView) {
    		path = info.getData();
    		mImageInfo = info;
    		
    		// Use a WeakReference to ensure the ImageView can be garbage collected
			viewReference = new WeakReference<ImageView>(imageView);
    	}

    	// Decode the image, or load the video thumbnail, in background.
    	@Override
    	protected Bitmap doInBackground(Void... p) {
    		Bitmap bm = null;
    		try {
    			// Anything that is not an image is treated as a video: its MediaStore thumbnail is
    			// fetched by the item's id, which must parse as a long.
    			if(!mImageInfo.isImage()) {
    				bm = MediaStore.Video.Thumbnails.getThumbnail(
    		    			   mContext.getContentResolver(), Long.valueOf(mImageInfo.getId()), MediaStore.Video.Thumbnails.MINI_KIND, null);
    			}
    			else {
    				BitmapFactory.Options options = new BitmapFactory.Options();
    				// Subsampling shrinks each dimension by the sample factor (the decoder may
    				// round it down to a power of two), keeping memory use low for full-size
    				// photos.
    				options.inSampleSize = 6;
    				bm = BitmapFactory.decodeFile(path, options);
    			}
    		} catch (Exception e) {
    			// Any failure leaves bm null, and onPostExecute still sets it, so the page stays
    			// blank.
    			e.printStackTrace();
    		}
            return bm;
    	}

    	// Once complete, see if ImageView is still around and set bitmap.
    	@Override
    	protected void onPostExecute(Bitmap bitmap) {
    		try {
    			final ImageView imageView = viewReference.get();
    			if (imageView != null) {
    				imageView.setImageBitmap(bitmap);
    			}
    			
    			// Zoom is enabled only for still images; video thumbnails stay fixed.
    			if(mImageInfo.isImage())
    				((PhotoView)imageView).setZoomable(true);
    			else 
    				((PhotoView)imageView).setZoomable(false);
    		}catch(Exception e) {
    			Log.e("aaa","image init fail");
    		}
    	}

    	@Override
    	protected void onPreExecute() {
    	}
    }
}
