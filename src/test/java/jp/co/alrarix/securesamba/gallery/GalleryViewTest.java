/*
 * Exercises GalleryView under Robolectric against a fake MediaStore, starting it either bare or
 * through Cloudium's getLibrary call. setUp clears GalleryView's static selection state, makes
 * AsyncTasks run inline, and registers a provider under the "media" authority that holds four
 * files: two images, one video and one non-media file. Tests then tap the grid, open the preview
 * viewer or the camera chooser, and hand the gallery's result back to Cloudium, whose reply the
 * PageBridge reads with poll. Each test must start from the cleared static fields, or selections
 * from an earlier test would carry over.
 */
package jp.co.alrarix.securesamba.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import jp.co.alrarix.securesamba.Cloudium;
import jp.co.alrarix.securesamba.PageBridge;
import jp.co.alrarix.securesamba.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryViewTest {
	/** The MediaStore: a table of the columns the gallery reads, and the files for thumbnails. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * An in-memory database created in onCreate and closed in tearDown; the test reaches it
		 * directly to close it.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER, _data TEXT, _size TEXT, date_added INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The Uri is ignored, so every MediaStore query the gallery makes reads the one files
			// table.
			return db.query("files", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the Uri, and openFile later reads it back as the last
			// path segment.
			return ContentUris.withAppendedId(uri, db.insert("files", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Finds the file on disk through the _data column of the row whose id ends the Uri, so
			// thumbnails come from the JPEGs written by addMedia.
			try (Cursor c = db.query("files", new String[] {"_data"}, "_id=?", new String[] {uri.getLastPathSegment()}, null, null, null)) {
				c.moveToFirst();
				return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Updates and deletes change nothing and report zero rows.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	private MediaProvider media;
	private File dir;
	private Cloudium cloudium;
	private PageBridge page;
	private Intent start;

	@Before
	public void setUp() throws IOException {
		// These fields are static and outlive an activity, so they are reset before every test.
		GalleryView.mThumbList = null;
		GalleryView.mhThumbList = null;
		GalleryView.mSelectCount = 0;
		// Runs AsyncTask background work on the calling thread, so the grid is filled by the time
		// setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		media = Robolectric.buildContentProvider(MediaProvider.class).create("media").get();
		dir = Environment.getExternalStorageDirectory();
		// date_added sets the grid's order, newest first: b.mp4 (3), d.jpg (2), a.jpg (1); c.pdf
		// is not image or video and never appears.
		addMedia("a.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1);
		addMedia("b.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 3);
		addMedia("c.pdf", MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, 4);
		addMedia("d.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 2);
	}

	@After
	public void tearDown() {
		// The provider's database would otherwise stay open after each test.
		media.db.close();
	}

	/** Writes a JPEG 20 + 10 * added pixels wide and indexes it as the media scanner would. */
	private File addMedia(String name, int type, int added) throws IOException {
		// Width grows with added: a.jpg is 30 pixels, d.jpg 40, and the photo added at 5 is 70,
		// which lets a test tell an unscaled picture from a thumbnail.
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20 + 10 * added, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues values = new ContentValues();
		values.put("media_type", type);
		values.put("_data", file.getPath());
		// Stored as a string, matching the TEXT column and the sizes the page later receives.
		values.put("_size", String.valueOf(file.length()));
		values.put("date_added", added);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
		return file;
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	/** Starts the gallery over Cloudium as the page's getLibrary does. */
	private GalleryView startFromCloudium() {
		// The bridge must be made after this, since PageBridge reads the web view of the Cloudium
		// set up last.
		cloudium = Robolectric.buildActivity(Cloudium.class).setup().get();
		page = new PageBridge();
		// getLibrary gives no result at once; its answer arrives only after the gallery returns,
		// through poll.
		assertEquals("", page.exec("getLibrary", "[]"));
		IntentForResult started = shadowOf(cloudium).getNextStartedActivityForResult();
		assertEquals(1234, started.requestCode);
		start = started.intent;
		// The gallery is built from the very intent Cloudium started, so it runs with whatever
		// extras getLibrary put there.
		return Robolectric.buildActivity(GalleryView.class, start).setup().get();
	}

	private void returnToCloudium(GalleryView gallery) {
		// Hands the gallery's result code and intent to Cloudium as if the gallery had returned to
		// it.
		shadowOf(cloudium).receiveResult(start, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}

	private void tap(GalleryView gallery, GridView grid, int position) throws InterruptedException {
		// Click position and id are the same number because the grid's items sit at their own
		// index.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// A worker thread toggles the item and posts to the gallery's handler.
		for (int i = 0; i < 500 && !gallery.handler.hasMessages(1); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap shown(View cell) {
		// The cell's drawable is assumed to be a BitmapDrawable; the width of its bitmap tells a
		// thumbnail from a full picture.
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
	}

	@Test
	public void submitReturnsTheSelectionToThePage() throws Exception {
		GalleryView gallery = startFromCloudium();
		GridView grid = gallery.findViewById(R.id.ImgGridView);
		TextView count = gallery.findViewById(R.id.select_count);
		assertEquals(3, grid.getCount());
		assertEquals(path("b.mp4"), ((ImageInfo) grid.getItemAtPosition(0)).getData());
		assertEquals(path("d.jpg"), ((ImageInfo) grid.getItemAtPosition(1)).getData());
		assertEquals(path("a.jpg"), ((ImageInfo) grid.getItemAtPosition(2)).getData());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.videoIcon).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.videoIcon).getVisibility());
		// d.jpg is 40 pixels wide on disk but its cell shows 120, so the cell holds a generated
		// thumbnail, not the file itself.
		assertEquals(120, shown(grid.getChildAt(1)).getWidth());
		// The thumbnails are on disk too: a new memory level finds them there.
		ImageCache restarted = new TwoLevelImageCache(new MemoryImageCache(100), FileCacheFactory.getInstance().get("imagecache"));
		assertEquals(120, restarted.getBitmap(path("d.jpg")).getWidth());

		gallery.findViewById(R.id.button_submit).performClick();
		// Submitting with nothing selected shows a message and keeps the gallery open.
		assertEquals(gallery.getString(R.string.select_media_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(gallery.isFinishing());

		// Selects b.mp4, selects and then deselects d.jpg, and selects a.jpg, so two items remain
		// picked.
		tap(gallery, grid, 0);
		tap(gallery, grid, 1);
		tap(gallery, grid, 1);
		tap(gallery, grid, 2);
		assertEquals("2", count.getText().toString());
		assertTrue(((CheckBox) grid.getChildAt(2).findViewById(R.id.chkImage)).isChecked());
		assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.chkImage)).isChecked());

		gallery.findViewById(R.id.button_submit).performClick();
		assertTrue(gallery.isFinishing());
		returnToCloudium(gallery);
		String reply = page.poll();
		assertTrue(reply, reply.startsWith("S01 "));
		// Drops the "S01 " prefix and parses the payload as JSON holding parallel file and size
		// arrays.
		JSONObject result = new JSONObject(reply.substring(4));
		JSONArray files = result.getJSONArray("file");
		JSONArray sizes = result.getJSONArray("size");
		HashSet<String> picked = new HashSet<String>();
		for (int i = 0; i < files.length(); i++) {
			picked.add(files.getString(i));
			// Each size is the file's byte length as a string, matching the _size column written
			// by addMedia.
			assertEquals(String.valueOf(new File(files.getString(i)).length()), sizes.getString(i));
		}
		assertEquals(new HashSet<String>(Arrays.asList(path("b.mp4"), path("a.jpg"))), picked);
		// Cloudium's static context is cleared once the result has been delivered.
		assertNull(Cloudium.currentContext);
	}

	@Test
	public void cancelGivesThePageAnError() {
		GalleryView gallery = startFromCloudium();
		gallery.findViewById(R.id.button_cancel).performClick();
		assertTrue(gallery.isFinishing());
		returnToCloudium(gallery);
		assertEquals("F09 n-2", page.poll());
	}

	@Test
	public void previewSelectsAndTheCountFollows() throws Exception {
		// Built without Cloudium's intent, so nothing is reported back to a page from this
		// gallery.
		GalleryView gallery = Robolectric.buildActivity(GalleryView.class).setup().get();
		Button toggle = gallery.findViewById(R.id.button_toggle);
		TextView header = gallery.findViewById(R.id.select_media);
		// The toggle switches the grid into preview mode, and its label then offers a return to
		// selection.
		toggle.performClick();
		assertEquals(gallery.getString(R.string.preview_media), header.getText().toString());
		assertEquals(gallery.getString(R.string.select), toggle.getText().toString());

		GridView grid = gallery.findViewById(R.id.ImgGridView);
		// In preview mode a tap opens the viewer rather than selecting the item.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		IntentForResult preview = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(998, preview.requestCode);
		// The position travels as a string extra; the viewer's title "2/3" is that position plus
		// one over the item count.
		assertEquals("1", preview.intent.getStringExtra("select_position"));

		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, preview.intent).setup().get();
		TextView title = viewer.findViewById(R.id.image_view_title);
		Button select = viewer.findViewById(R.id.image_view_selectBtn);
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("2/3", title.getText().toString());
		// The title bar is tall enough for its buttons' labels.
		for (Button button : new Button[] {viewer.findViewById(R.id.image_view_backBtn), select}) {
			// A button is high enough when it fits its top padding, one line of text and its
			// bottom padding.
			assertTrue(button.getHeight() >= button.getPaddingTop() + button.getLineHeight() + button.getPaddingBottom());
		}
		// The video beside it plays in a viewer app.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			// A pager page with two children is taken to be the video's, and its second child is
			// clicked to play it.
			if (page.getChildCount() == 2) {
				page.getChildAt(1).performClick();
			}
		}
		Intent play = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(path("b.mp4"), play.getData().toString());

		select.performClick();
		assertEquals(viewer.getString(R.string.deselect), select.getText().toString());
		pager.beginFakeDrag();
		// Dragging left by 60 percent of the pager's width is enough to settle on the next page,
		// the third item.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		assertEquals("3/3", title.getText().toString());
		// The select button follows the page shown, so a page that is not selected shows the
		// select label again.
		assertEquals(viewer.getString(R.string.select), select.getText().toString());
		select.performClick();
		select.performClick();
		assertEquals(viewer.getString(R.string.select), select.getText().toString());

		viewer.findViewById(R.id.image_view_backBtn).performClick();
		assertTrue(viewer.isFinishing());
		// The gallery gets the viewer's result, which carries the selection made there: item 1
		// picked, item 2 picked and then released.
		shadowOf(gallery).receiveResult(preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals("1", ((TextView) gallery.findViewById(R.id.select_count)).getText().toString());
		assertTrue(((ImageInfo) grid.getItemAtPosition(1)).getCheckedState());
		assertFalse(((ImageInfo) grid.getItemAtPosition(2)).getCheckedState());
	}

	@Test
	public void takenPhotoAndVideoJoinTheGrid() throws Exception {
		// The controller is kept so the activity can be recreated while the camera is open.
		ActivityController<GalleryView> controller = Robolectric.buildActivity(GalleryView.class).setup();
		GalleryView gallery = controller.get();
		gallery.findViewById(R.id.button_camera).performClick();
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The camera button offers photo first, then video, and each choice starts capture with
		// its own request code.
		assertArrayEquals(new CharSequence[] {gallery.getString(R.string.photo_shoot), gallery.getString(R.string.video_shoot)}, chooser.getItems());
		chooser.clickOnItem(0);
		IntentForResult shot = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(111, shot.requestCode);
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output Uri goes through the app's FileProvider rather than exposing a file path.
		assertEquals("jp.co.alrarix.securesamba.fileProvider", output.getAuthority());

		// The camera writes the photo where the Uri points ("ext" is the storage root).
		File photo = addMedia(output.getPath().substring("/ext/".length()), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 5);
		// The gallery is recreated (a rotation) while the camera is open.
		gallery = controller.recreate().get();
		shadowOf(gallery).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// Accepting the photo broadcasts a scan request for exactly that file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
		GridView grid = gallery.findViewById(R.id.ImgGridView);
		// The grid is refreshed through the main looper, so it shows four items only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, grid.getCount());
		assertEquals(photo.getPath(), ((ImageInfo) grid.getItemAtPosition(0)).getData());
		// The cell shows the photo cached at capture, not a 120-pixel thumbnail.
		assertEquals(70, shown(grid.getChildAt(0)).getWidth());

		gallery.findViewById(R.id.button_camera).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult video = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
		assertEquals(112, video.requestCode);
		// For the video no output Uri is checked; the file is indexed with added 6 so it sorts
		// first.
		addMedia("v.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 6);
		shadowOf(gallery).receiveResult(video.intent, Activity.RESULT_OK, null);
		// Unlike the photo, the video joins the grid without idling the main looper.
		assertEquals(5, grid.getCount());
		assertEquals(path("v.mp4"), ((ImageInfo) grid.getItemAtPosition(0)).getData());
	}
}
