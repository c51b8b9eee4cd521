/*
 * Backs a file-browser list. changeToNewFolder rebuilds FileListData for a folder and notifies the
 * list, and getView turns each entry into a row with an icon and a name. Entries are the Home and
 * .. names, unless the folder sits directly beside the storage root (the root itself included).
 * Then come readable folders not starting with a dot, then files ending in pdf, each group sorted
 * with CollatorComparator. The typeface loaded in the constructor, if found, is applied to every
 * row's text.
 */
package com.ixvazo.reader.core.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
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
import java.util.Collections;

public class FileManagerAdapter extends BaseAdapter
{
	/**
	 * Used here only to convert dp sizes to pixels for the row layout.
	 */
	public WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
	/**
	 * Compared without case to the text after the last dot, so Report.PDF matches.
	 */
	private final String[] fileExtensions = new String[] { "pdf" };
	private Typeface typeface = null;
	/**
	 * Its parent path decides whether Home and .. rows are added.
	 */
	private String rootFolder = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	private Context context;
	/**
	 * Holds full paths, plus the literal names Home and .. when they apply; getView shows each one
	 * as a row.
	 */
	public ArrayList<String> FileListData;
	public String m_currentFolder;

	// constructor
	public FileManagerAdapter(Context context, String defaultPath)
	{
		super();
		this.context = context;
		this.FileListData = new ArrayList<String>();
		this.m_currentFolder = defaultPath;
		AssetManager asset = context.getResources().getAssets();
		InputStream inputStream = null;
		// The font asset is opened only to see whether it exists. The typeface is created after
		// the stream closes, and on failure it stays null, so rows keep the default font.
		try
		{
			String fontPath = "Roboto-Regular.ttf";
			inputStream = asset.open(fontPath);
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			// only load the typeface when the font asset exists
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
					if (null == typeface)
					{
						AssetManager mgr = context.getAssets();
						String fontPath = "Roboto-Regular.ttf";
						typeface = Typeface.createFromAsset(mgr, fontPath);
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	public void changeToNewFolder(String choosenFolder)
	{
		// change folder
		if (choosenFolder != m_currentFolder)
			m_currentFolder = choosenFolder;
		// Cleared before rebuilding, so entries from the previous folder never remain.
		FileListData.clear();
		// add in the home folder if not in it, and
		// if not in the root folder add a back folder(..)
		File f = new File(choosenFolder);
		String parentDir = rootFolder.substring(0,
				rootFolder.lastIndexOf("/"));
		// Example: with root /storage/emulated/0, parentDir is /storage/emulated. Opening the root
		// itself gives parent /storage/emulated, so no Home or .. rows are added.
		if (!f.getParent().equals(parentDir))
		{
			FileListData.add("Home");
			FileListData.add("..");
		}
		// add in remaining files
		File[] files = f.listFiles();
		// a folder that cannot be listed shows no entries of its own
		if (files == null)
			files = new File[0];
		// the folders and files are added to ArrayList<string> initially
		// and are needed to be sorted alphabetically in different orders
		ArrayList<String> tempDirs = new ArrayList<String>(); // folder
		ArrayList<String> tempFiles = new ArrayList<String>(); // file
		for (File file : files)
		{
			if (file.canRead() && file.isDirectory())
			{
				// only add readable folders, and folders starting with '.'
				// will be removed
				if (!file.getName().startsWith("."))
				{
					tempDirs.add(file.toString());
				}
			}
		}
		for (File file : files)
		{
			for (String extension : fileExtensions)
			{
				// Example: /sdcard/a/Book.Pdf has text Pdf after its last dot and is added.
				// /sdcard/a/notes has no dot in the name and ends up with text that is not pdf, so
				// it is not added.
				if (file.toString().lastIndexOf(".") > 0
						&& file.toString()
								.substring(
										file.toString().lastIndexOf(".") + 1)
								.equalsIgnoreCase(extension))
				{
					tempFiles.add(file.toString());
				}
			}

		}
		// Folders and files are sorted separately so that all folders are listed before any file.
		CollatorComparator comparator = new CollatorComparator(this);
		Collections.sort(tempDirs, comparator);
		Collections.sort(tempFiles, comparator);
		for (int i = 0; i < tempDirs.size(); i++)
			FileListData.add(tempDirs.get(i)); // folder first
		for (int i = 0; i < tempFiles.size(); i++)
			FileListData.add(tempFiles.get(i));
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.FileListData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.FileListData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so ids shift whenever the folder list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Get the drawable image
		URL folderImgURL = getClass().getClassLoader().getResource(
				"res/drawable/foldericon48.png");
		URL fileImgURL = getClass().getClassLoader().getResource(
				"res/drawable/fileicon48.png");
		InputStream folderStream = null;
		InputStream filetream = null;
		try
		{
			// Icons are read from the class path on every call, and each row is built new, without
			// reusing convertView.
			folderStream = (InputStream) folderImgURL.getContent();
			filetream = (InputStream) fileImgURL.getContent();
		} catch (IOException e)
		{
			Log.i("WINDPDFREADER", Log.getStackTraceString(e));
		}
		Bitmap bmpFolderIcon = BitmapFactory.decodeStream(folderStream);
		Bitmap bmpFileIcon = BitmapFactory.decodeStream(filetream);
		try
		{
			if (folderStream != null) folderStream.close();
			if (filetream != null) filetream.close();
		} catch (IOException e)
		{
			Log.i("WINDPDFREADER", Log.getStackTraceString(e));
		}
		BitmapDrawable drawableFolderIcon = new BitmapDrawable(
				bmpFolderIcon);
		BitmapDrawable drawableFileIcon = new BitmapDrawable(
				bmpFileIcon);
		RelativeLayout layout = new RelativeLayout(
				this.context);

		// Add icon image
		ImageView imageView = new ImageView(this.context);
		// The id is needed because the text view's RIGHT_OF rule below refers to it.
		imageView.setId(9409234); // new id for icon
		imageView.setImageDrawable(drawableFolderIcon); // default
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setMinimumWidth(m_core.dpToPixel(this.context, 48));
		imageView.setMinimumHeight(m_core.dpToPixel(this.context, 48));
		RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imagelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(imageView, imagelp);

		// add filename
		TextView txtview = new TextView(this.context);
		txtview.setMaxLines(1);
		txtview.setTextColor(0xff8d8d8d);
		txtview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_core.dpToPixel(this.context, 14));
		if (typeface != null)
			txtview.setTypeface(typeface);
		RelativeLayout.LayoutParams txtlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtlp.addRule(RelativeLayout.CENTER_VERTICAL);
		txtlp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		layout.addView(txtview, txtlp);

		// Anything that is not a regular file, including the Home and .. names, takes the folder
		// branch. There Home and .. are matched by text and returned early with the folder icon.
		File temp = new File(this.FileListData.get(position).toString());
		if (temp.isFile())
		{
			imageView.setImageDrawable(drawableFileIcon);
		} else
		{
			if (temp.toString().equalsIgnoreCase("Home"))
			{
				temp = new File("Home");
				txtview.setText(temp.toString());
				imageView.setImageDrawable(drawableFolderIcon);
				return layout;
			} else if (temp.toString().equalsIgnoreCase(".."))
			{
				// ".." is a folder
				temp = new File("..");
				txtview.setText(temp.toString());
				imageView.setImageDrawable(drawableFolderIcon);
				return layout;
			} else
			{
				imageView.setImageDrawable(drawableFolderIcon);
			}
		}
		// getName keeps only the last path segment, so /sdcard/a/Book.pdf is shown as Book.pdf.
		txtview.setText(temp.getName());
		return layout;
	}
}
