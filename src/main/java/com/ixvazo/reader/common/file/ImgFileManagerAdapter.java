/*
 * Supplies list rows for image files and also performs the scan that feeds them. getImageFileList
 * runs on a background thread, recursing through readable, non-hidden directories and posting each
 * matching path through an ImgFileHandler. The handler changes FileListData on its own thread and
 * calls notifyDataSetChanged. getView builds a fresh row on each call, showing a fixed icon and
 * the file's name.
 */
package com.ixvazo.reader.common.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImgFileManagerAdapter extends BaseAdapter {

	/**
	 * These are message codes for ImgFileHandler: 0 carries one image path to append, and 1
	 * carries a whole list to install as FileListData.
	 */
	public static final int WINDPDF_GETIMGFILELIST  = 0;
	public static final int WINDPDF_NOTIMGFILELIST  = 1;

	public ArrayList FileListData;
	public BaseAdapter m_adt = null;
	public WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
	private Typeface typeface = null;

	private Context context = null;
	private String externalStoragePath = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * It is created during field initialisation with the no-argument Handler constructor, so it is
	 * bound to the looper of the thread that constructs the adapter, and messages from the scan
	 * thread are handled there.
	 */
	private Handler handler = new ImgFileHandler(this);

	/**
	 * data becomes FileListData directly, so the caller and the adapter share one list. The font
	 * asset is opened once only to check that it exists; if opening throws, typeface stays null
	 * and rows use the default font.
	 */
	public ImgFileManagerAdapter(Context context, ArrayList data) {

		this.context = context;

		this.FileListData = data;
		AssetManager assets = this.context.getResources().getAssets();
		try {
			InputStream types = assets.open("Roboto-Regular.ttf");
			if (types != null) {

				try {
					types.close();

					if (typeface == null) {
						assets = this.context.getAssets();
						typeface = Typeface.createFromAsset(assets,
								"Roboto-Regular.ttf");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_adt = this;
	}

	@Override
	public int getCount() {
		return FileListData.size();
	}

	@Override
	public Object getItem(int position) {
		return FileListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused: every call reloads the icon from the class loader resource,
	 * decodes it, and builds a new RelativeLayout with the icon on the left and the file name to
	 * its right.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InputStream inputStream = null;

		URL url = getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/image.png");

		try {
			inputStream = (InputStream)url.getContent();
		} catch (IOException e) {
			Log.i("WINDPDFREADER", Log.getStackTraceString(e));
		}

		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		try {
			if (inputStream != null) inputStream.close();
		} catch (IOException e) {
			Log.i("WINDPDFREADER", Log.getStackTraceString(e));
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);

		//adapter도 아래 처럼 구성할 것
		RelativeLayout tmpLayout = new RelativeLayout(context);
		// 유니크한 아이디를 줘야 한다
		ImageView tmpImageView = new ImageView(this.context);
		tmpImageView.setId(0x008f92d2);
		tmpImageView.setImageDrawable(drawable);
		tmpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		tmpImageView.setMinimumWidth(m_core.dpToPixel(context, 48));
		tmpImageView.setMinimumHeight(m_core.dpToPixel(context, 48));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				m_core.dpToPixel(context, 40), m_core
						.dpToPixel(context, 40));
		lp.setMargins(0, m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 5));
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tmpLayout.addView(tmpImageView, lp);

		File file = new File((String) FileListData.get(position));
		TextView itemText = new TextView(this.context);
		itemText.setMaxLines(1);
		itemText.setText(file.getName());
		itemText.setTextColor(Color.rgb(141, 141, 141));

		itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 14));
		if (typeface != null) {
			itemText.setTypeface(typeface);
		}
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		// The text is placed right of the icon by referring to the id set above, which is why the
		// image view needs that id.
		lp.addRule(RelativeLayout.RIGHT_OF, tmpImageView.getId());
		tmpLayout.addView(itemText, lp);

		return tmpLayout;
	}

	/**
	 * level starts at 0 and grows by one with each directory descent. Before its contents are
	 * scanned, each subdirectory sends a list message carrying the current FileListData reference,
	 * which triggers a refresh.
	 */
	public void getImageFileList(final String path, final int level) {

		File[] files = null;
		files = new File(path).listFiles();
		// listFiles() returns null for missing or unreadable directories
		if (files == null) {
			return;
		}

		for (final File file : files) {
			if (file.canRead() && file.isDirectory()) {
				// Directories whose names start with a dot are skipped, together with everything
				// under them.
				if (file.getName().startsWith(".")) {
				} else {
					Message msg = new Message();
					msg.what = WINDPDF_NOTIMGFILELIST;
					msg.obj = FileListData;
					handler.sendMessage(msg);

					getImageFileList(file.getPath(), level + 1);
				}
			} else {

				// The extension is the text after the last dot of the full path, compared
				// case-insensitively: "/x/photo.JPG" gives "JPG", which matches jpg.
				int lastExtStartIdx = file.toString().lastIndexOf(".");
				if (lastExtStartIdx > 0
						&& file.toString().substring(lastExtStartIdx + 1)
								.equalsIgnoreCase("jpg")
						|| file.toString().substring(lastExtStartIdx + 1)
								.equalsIgnoreCase("png")
						|| file.toString().substring(lastExtStartIdx + 1)
								.equalsIgnoreCase("bmp")
						|| file.toString().substring(lastExtStartIdx + 1)
								.equalsIgnoreCase("jbig2")
						|| file.toString().substring(lastExtStartIdx + 1)
								.equalsIgnoreCase("jpx")) {

					Message msg = new Message();
					msg.what = WINDPDF_GETIMGFILELIST;
					msg.obj = file.getPath();
					handler.sendMessage(msg);
				}

			}
		}
	}

}
