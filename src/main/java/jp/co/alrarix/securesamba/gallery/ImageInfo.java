/*
 * A mutable holder for one gallery row, filled through setters from MediaStore columns. The media
 * type is kept as the raw MediaStore value and read back only through the two type checks.
 */
package jp.co.alrarix.securesamba.gallery;

import android.provider.MediaStore;

/**
 * One MediaStore row of the gallery: its _ID, file path (DATA), media type, size and whether the
 * user selected it.
 */
public class ImageInfo {
	private String id;
	private String data;
	/**
	 * Stores a MediaStore.Files.FileColumns media type constant.
	 */
	private int mediaType;
	/**
	 * Kept as the string it was given; no numeric conversion happens here.
	 */
	private String fileSize;
	private boolean checkedState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * Both checks are false for any other media type, such as audio.
	 */
	public boolean isImage() {
		return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
	}

	public boolean isVideo() {
		return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Set by the selection UI and read back when the checked items are gathered.
	 */
	public boolean getCheckedState() {
		return checkedState;
	}

	public void setCheckedState(boolean checkedState) {
		this.checkedState = checkedState;
	}
}
