/*
 * Runnable that has the adapter scan a directory tree for image files on whichever thread runs it,
 * then sleeps one second; running is set at construction and again in run, and only onStop clears
 * it.
 */
package com.ixvazo.reader.common.file;

public class GetImageFileThread implements Runnable {

	private ImgFileManagerAdapter adapter = null;
	String path;
	int level;
	private boolean running;

	public GetImageFileThread(String path, int level, ImgFileManagerAdapter adapter){
		this.path = path;
		this.level = level;
		this.adapter = adapter;

		onStart();
	}
	public boolean isRunning() {
		return running;
	}

	public void onStart(){
		running = true;
	}
	public void onStop(){
		running = false;
	}
	@Override
	public void run() {

		onStart();
		adapter.getImageFileList(path, level);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
