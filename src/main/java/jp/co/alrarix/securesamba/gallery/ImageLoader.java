/*
 * Loads one grid thumbnail off the UI thread: doInBackground asks the media store for a thumbnail
 * by the item's numeric id. Back on the UI thread, onPostExecute puts it into the cell's image
 * view and into the shared "imagecache" under the item's path, which is the key ImageAdapter
 * checks before starting a loader.
 */
package jp.co.alrarix.securesamba.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
	private String path;
	private ImageView imgView;
	private ImageInfo imageinfo;
	private Context context;
	
	ImageLoader(Context context, ImageInfo imageinfo, ImageView imgView){
		this.imgView = imgView;
		this.imageinfo = imageinfo;
		this.path = imageinfo.getData();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bm = null;
		try {
			if(imageinfo.isImage()) {
				// Images use the mini thumbnail, scaled to 120 x 120 pixels; videos use the micro
				// thumbnail, unscaled. An id that is not a number, or a failed lookup, is caught
				// and printed.
				bm = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), Long.valueOf(imageinfo.getId()), MediaStore.Images.Thumbnails.MINI_KIND, null);
				if(bm == null){
					return null;
				}
				bm = Bitmap.createScaledBitmap(bm, 120, 120, true);
			} else {
				bm = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), Long.valueOf(imageinfo.getId()), MediaStore.Video.Thumbnails.MICRO_KIND, null);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result leaves the placeholder in place and caches nothing.
		if(bitmap == null){
			return;
		}
		imgView.setImageBitmap(bitmap);
		
		ImageCacheFactory icf = ImageCacheFactory.getInstance();// get the refrence of already created CacheFactory
		ImageCache cache = icf.get("imagecache");// get the instance of ImageCache class
		cache.addBitmap(path, bitmap); //Cache the bitmap to avoid reading from storage
	}
}
