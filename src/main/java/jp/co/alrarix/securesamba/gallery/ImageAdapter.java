/*
 * Feeds the gallery grid: each position maps through the id list to an ImageInfo in the id map,
 * both shared with GalleryView, so ticks made there show on the next redraw. Cells are inflated
 * once and reused through a holder. Each cell shows a placeholder first, then either the cached
 * thumbnail or one that an ImageLoader fetches and caches under the item's path. The constructor
 * sets up the disk and two-level caches that getView, ImageLoader and GalleryView all look up
 * under "imagecache".
 */
package jp.co.alrarix.securesamba.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.alrarix.securesamba.R;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    private HashMap<String, ImageInfo> mhThumbList;
    private ArrayList<String> mThumbList;
    private BitmapDrawable noImage;
    private LayoutInflater mInflater;
    private int mCellLayout=0;
		
    /**
     * Cache setup runs on every construction, and GalleryView builds a new adapter on each rescan.
     */
    public ImageAdapter(Context context, int resId, ArrayList<String> thumbList, HashMap<String, ImageInfo> hmThumbList) {
		this.context = context;
		mhThumbList = hmThumbList;
		mThumbList = thumbList;
		mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCellLayout = resId;
		
		//Initialise the file cache factory
	    FileCacheFactory.initialize(context);
	    
	    //Creating a disk cache with a capacity of 1000 * 1024 * 1024 bytes
	    FileCacheFactory.getInstance().create("imagecache", 1000 * 1024 * 1024);
	    
	    //Creating a two level cache of size 100
	    ImageCacheFactory.getInstance().createTwoLevelCache("imagecache", 100);
	    
	    //Initialising the noImage variable
	    noImage = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.no_bg));
    }
    
	public int getCount() {
		return mThumbList.size();
	}

	public Object getItem(int position) {
		// The position indexes the id list, and the id picks the info; a position past the end of
		// the list throws.
		return mhThumbList.get(mThumbList.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup root) {
		    
		ImageViewHolder holder;
        View view = convertView;
        
		if (view == null)
        {
			view = (LinearLayout) mInflater.inflate(mCellLayout, root, false);
            
            holder = new ImageViewHolder();
            holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
            // Runs only for new cells: on an extra-large screen the image height is set to 150 dp,
            // which is 300 px at density 2.0, to match the wider columns set in GalleryView.
            if(GalleryView.bTablet){
            	ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
            	params.height = (int)(150 * GalleryView.density);
            	holder.ivImage.setLayoutParams(params);
            }
            holder.chkImage = (CheckBox)view.findViewById(R.id.chkImage);
            view.setTag(holder);
            
        }
        else    {   holder = (ImageViewHolder) view.getTag();   }

		
		// Every binding step below also runs for recycled cells, so each one sets both states
		// instead of relying on what the cell last showed.
		ImageInfo lData = (ImageInfo)getItem(position);
		
		if(lData.getCheckedState()) { holder.chkImage.setChecked(true); }
        else    {   holder.chkImage.setChecked(false);   }   
        
		// The icon is found with findViewById each time because the holder has no field for it.
		if(lData.isVideo()) {
        	ImageView iv = (ImageView)view.findViewById(R.id.videoIcon);
        	iv.setVisibility(View.VISIBLE);
		} else { 
			ImageView iv = (ImageView)view.findViewById(R.id.videoIcon);
        	iv.setVisibility(View.INVISIBLE);
		}
		
		// The placeholder is set first so that a recycled cell does not show its previous item's
		// picture while loading.
		holder.ivImage.setImageDrawable(noImage);
		
		//request for image return refrence to the instance of CacheFactory
		ImageCacheFactory icf = ImageCacheFactory.getInstance();
		ImageCache cache = icf.get("imagecache");
		Bitmap b = cache.getBitmap(lData.getData());
		// On a cache miss, a new background load starts for this cell's image view.
		if(b == null) {
			ImageLoader loader = new ImageLoader(context, lData, holder.ivImage);
			loader.execute();

		}
		else {
			//setting bitmap to the image view
			holder.ivImage.setImageBitmap(b);
		}
	
		return view;
	}
	
	static class ImageViewHolder {
        ImageView ivImage;
        CheckBox chkImage;
	}
}
