/*
 * Main Cordova activity. At start it loads a root-detection list and kills the process if a match
 * is found, requests permissions, and counts started activities to track whether the app is in the
 * foreground. It then prepares the download directory, loads the web start page, stores intent
 * extras as push data, and stores the FCM token. Each incoming intent's URI is decoded and sent to
 * the page as a javascript: call, either to open a file in the mobile reader or to run a link.
 * Many static fields expose state to other classes, with mainActivity and currentContext read from
 * outside.
 */
package jp.co.alrarix.securesamba;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import jp.co.alrarix.securesamba.services.DestinyFirebaseMessagingService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cloudium extends CordovaActivity  {

	/**
	 * Written only by DestinyActivityLifecycleCallbacks and read through the static checks.
	 */
	public enum AppStatus {
	    BACKGROUND,
	    RETURNED_TO_FOREGROUND,
	    FOREGROUND;
	}
	
	/**
	 * Counts activities that are started but not yet stopped, across the whole application, and
	 * derives the shared mAppStatus from that count.
	 */
	public class DestinyActivityLifecycleCallbacks implements
			Application.ActivityLifecycleCallbacks {

		private int running = 0;
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			
			// When the count goes from 0 to 1 the app has just come back; when a second activity
			// starts, the count goes from 1 to 2 and the status becomes FOREGROUND. With one
			// activity the status stays RETURNED_TO_FOREGROUND.
			if (++running == 1)
			{
				mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
			}
			else if(running > 1)
			{
				mAppStatus = AppStatus.FOREGROUND;
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			
			// Only the stop that brings the count back to 0 marks the app as being in the
			// background.
			if (--running == 0)
			{
				mAppStatus = AppStatus.BACKGROUND;
			}
		}

	}

	public AppStatus getAppStatus()
	{
		
		return mAppStatus;
	}
	

	/**
	 * Static and null until the first onActivityStarted, so both status checks return false before
	 * then.
	 */
	private static AppStatus mAppStatus;
	
    /**
     * Assigned in onCreate. AppDataLink reuses this instance's intent when the field is non-null.
     */
    public static CordovaActivity mainActivity;
    public static String alrarixPath;
    public static String alrarixLinkParams;
    public static String alrarixMobileReaderParams;
    public static CordovaWebView alrarixWebView; 
    /**
     * Used once per request: onActivityResult clears it after a success.
     */
    public static CallbackContext currentContext;	// 파일 전달을 위해 필요함

    // Push Notification을 위한 변수들
    public static String regid;
    /**
     * Replaced whenever an intent with extras is handled. An intent with no extras leaves the
     * previous value in place.
     */
    public static JSONObject pushNotificationDatas;
    
    // Rooting Setting
    private final String FILE_EXTENSION_APK = ".apk";
    /**
     * Becomes true only after both arrays have been parsed. On any load error it stays false and
     * the arrays may remain null.
     */
    private boolean rootingSettingInitialized = false;
    private String[] RootingApplication;		// initRootingSetting에서 설정됨.
    private String[] RootingPath;
    
    public Cloudium() {

    }

	public static boolean isReturnedForeground() {
		
		boolean isReturnedForeground = false;

		try{
			// Comparing against a null mAppStatus does not throw, so the result is simply false.
			isReturnedForeground = mAppStatus==AppStatus.RETURNED_TO_FOREGROUND;
			
		}catch(NullPointerException e){
		}

		return isReturnedForeground;
	}
	
	public static boolean isForeground() {
		
		boolean isForeground = false;

		try{
			isForeground = mAppStatus==AppStatus.FOREGROUND;
			
		}catch(NullPointerException e){
		}

		return isForeground;
	}
    
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before requestPermissions, which receives mainActivity as its activity
        // argument.
        mainActivity = this;
               
        if (!rootingSettingInitialized)
        	initRootingSetting();

        // Root detection runs before any web content loads. On a match, the task is sent back,
        // finished and the process killed, so nothing after this runs.
        if (isJailBreak()) {
			moveTaskToBack(true);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

        ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1897);

        getApplication().registerActivityLifecycleCallbacks(new DestinyActivityLifecycleCallbacks());
        
        initAlrarix();
        
        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
        // Captured after loadUrl so that the static reference points at the view that loaded the
        // start page.
        alrarixWebView = appView;

		try {
			handleIntentExtraData(getIntent());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

        // The token can be null before registration completes; setRegisterId then keeps any
        // earlier regid.
        String token = FirebaseInstanceId.getInstance().getToken();
        setRegisterId(token);
    
        setLinkUrl(getIntent());
    }
    
    /**
     * FCM Token setter
     */
    private void setRegisterId(String token) {
    	
    	if(token != null && token.length() > 0)
    		Cloudium.regid = token;
    }
    
    /**
     * Rooting Setting 변수들 초기화
     */
    protected void initRootingSetting() {
    	// Reads the raw JSON resource whose "application" and "path" values become the package
    	// list and path list for root detection. Each value is read as text and parsed again as a
    	// JSON array.
    	InputStream inputStream = null;
    	try {
        	
	    	inputStream = getResources().openRawResource(R.raw.jailbreak_list);
	    	BufferedReader reader = new BufferedReader(new  InputStreamReader(inputStream));
	    	StringBuilder stringBuilder   = new StringBuilder();
	        
	        char[] buffer = new char[4096];
	
	        int readcnt = 0;
	        while ((readcnt = reader.read(buffer)) != -1)
	        {
	        	// A full read appends the whole buffer, while a shorter read appends only the
	        	// first readcnt characters. For example, a final read of 100 characters leaves
	        	// positions 100 and up holding stale data from the previous read, and those are
	        	// skipped.
	        	if(readcnt == 4096)
	        	{
	        		stringBuilder.append(buffer);
	        	}
	        	else
	        	{
	        		for(int i=0; i<readcnt; i++)
	        		{
	        			stringBuilder.append(buffer[i]);
	        		}
	        	}
	        }
	        
	        String json = stringBuilder.toString();
	        JSONObject jsonObject = new JSONObject(json);
	        JSONArray applicationArray = new JSONArray(jsonObject.getString("application"));
	        JSONArray pathArray = new JSONArray(jsonObject.getString("path"));
	        
	        this.RootingApplication = new String[applicationArray.length()];
	        for(int i=0; i<applicationArray.length(); i++)
	        {
	        	this.RootingApplication[i] = applicationArray.getString(i);
	        }
	        
	        this.RootingPath = new String[pathArray.length()];
	        for(int i=0; i<pathArray.length(); i++)
	        {
	        	this.RootingPath[i] = pathArray.getString(i);
	        }
	        
	        rootingSettingInitialized = true;
    	}
        catch (JSONException e)
        {
            Log.e("jsonErr", "Json Error", e);
        } 
    	catch (Exception e)
        {
            Log.e("execption", "File Not Found", e);
        }
    	finally
    	{
    		if(inputStream != null)
    		{
	    		try
	    		{
	    			inputStream.close();
	    		}
	    		catch (IOException e)
	    		{
	    			Log.e("execption", "InputStream is not closed", e);
	    		}
    		}
    	}
    }

    /**
     * App file DIR
     */
    protected void initAlrarix() {
        try {
            // The directory is prepared only when external storage is mounted; otherwise
            // alrarixPath keeps its previous value. If getExternalFilesDir returns null, the
            // exception is caught, the path is set to null and a toast is shown.
            String storageState = Environment.getExternalStorageState();
            // external memory application folder path + "/Download/"
            if(storageState.equals(Environment.MEDIA_MOUNTED)) {
                File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (!downloadDir.exists()) {
                    downloadDir.setReadable(true);
                    Log.d("docvault", String.valueOf(downloadDir.mkdirs()));
                }
                this.alrarixPath = downloadDir.getAbsolutePath();
                Log.d("docvault", this.alrarixPath);
            }
        } catch (Exception e) {
            this.alrarixPath = null;
            Toast.makeText(this, R.string.msg003, Toast.LENGTH_SHORT).show();
            Log.d("docvault", "docvault 디렉토리 초기화 실패");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result extras must hold the string arrays "file" and "size". They are sent to the
        // pending callback as {"file":[...],"size":[...]}. A null intent or a missing array sends
        // error -2 instead, and currentContext stays set.
        if (requestCode == 1234) {
            try {
                Bundle extras = intent.getExtras();
                JSONObject o = new JSONObject();
                JSONArray filename = new JSONArray(Arrays.asList(extras.getStringArray("file")));
                JSONArray filesize = new JSONArray(Arrays.asList(extras.getStringArray("size")));
                o.put("file", filename);
                o.put("size", filesize);
                if (Cloudium.currentContext != null) {
                    Cloudium.currentContext.success(o);
                    Cloudium.currentContext = null;
                }
            } catch (Exception e) {
                if (Cloudium.currentContext != null) {
                    Cloudium.currentContext.error(-2);
                }
            }
        } else if (requestCode == 9878){
        	// Re-runs link handling with the activity's current intent.
        	setLinkUrl(getIntent());
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        CookieManager clearCookie = CookieManager.getInstance();
        // Session cookies are cleared before Cordova tears down the web view.
        clearCookie.removeSessionCookie();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
		try {
			// Extras are stored before super.onNewIntent and before link handling, which matches
			// the order used in onCreate.
			handleIntentExtraData(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);

        setLinkUrl(intent);
    }

    protected void setLinkUrl(Intent intent) {
        Uri pData = intent.getData();
        String url = null;
        // Both params are reset first, so an intent without a URI clears whatever an earlier link
        // left.
        alrarixLinkParams = null;
        alrarixMobileReaderParams = null;

        if (pData != null) {
            String path = pData.toString();
            try {
                // If percent-decoding fails, the raw URI string is kept.
                path = URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                e1.printStackTrace();
            }

            if (path != null) {
                // file 접근 방식
                if (path.indexOf("file") == 0) {
                    path = path.replace("file://", "");
                    alrarixMobileReaderParams = path;
                    url = "javascript:$.dm.mobileReader.execute('" + escapeJsString(path) + "')";
                } else if (path.indexOf("content") == 0) {
                    String filePath = null;
                    try {
                        Uri contentUri = Uri.parse(path);
                        try (Cursor cursor = getContentResolver().query(contentUri, null, null, null, null)) {

                            // If the cursor has no row, is null, or lacks the DATA column, the
                            // code throws and the fallback below runs.
                            cursor.moveToNext();
                            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        }
                    } catch (Exception e) {
                        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        int returnIndex = path.lastIndexOf(externalPath);
                        if (returnIndex > 0) {
                            filePath = path.substring(returnIndex);
                        }

                        returnIndex = path.lastIndexOf("/Android/data");
                        if (returnIndex > 0) {
                            String name = path.substring(returnIndex);
                            filePath = externalPath + name;
                        }
                    }

                    alrarixMobileReaderParams = filePath;
                    url = "javascript:$.dm.mobileReader.execute('" + escapeJsString(filePath) + "')";
                }
                // intent 링크 파싱방식
                else if (path.split("\\;")[0].contains("?")) {
                    String[] splitPath = path.split("\\;");
                    splitPath = splitPath[0].split("\\?", 2);
                    alrarixLinkParams = splitPath[1];
                    url = "javascript:$.dm.linkURL.execute('" + escapeJsString(alrarixLinkParams) + "')";
                }
            }

            if (url != null) {
                appView.loadUrl(url);
            }
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string of a javascript: URL.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the escapes added afterwards are not doubled
        // again. '%' becomes "%25" because a javascript: URL is percent-decoded before it runs.
        // "it's 5%" becomes "it\'s 5%25".
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("%", "%25");
    }
    
    private boolean isJailBreak() {
		// Check if "su" is executable.
		try {
			// If running "su" starts a process at all, the device counts as rooted; an exception
			// moves the check on to the package list and then the file list.
			Runtime.getRuntime().exec("su");
			return true;
		} catch (Exception e) {
			boolean rootingApps = checkInstalledRootingApp();
			return !rootingApps ? checkRootingFiles() : rootingApps;
		}
	}

    private boolean checkInstalledRootingApp() {
		// Needs the list that initRootingSetting loaded; a successful getPackageInfo means that
		// package is installed.
		int size = this.RootingApplication.length;
		PackageManager pm = getPackageManager();
		for (int i = 0; i < size; i++) {
			try {
				pm.getPackageInfo(this.RootingApplication[i],
						PackageManager.GET_ACTIVITIES);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

    private boolean checkRootingFiles() 
    {
		File file = null;
		int size = this.RootingPath.length;
		boolean rs = false;

		for (int i = 0; i < size; i++) 
		{
			// Entries whose last segment contains ".apk" match by prefix in the parent directory.
			// "/system/app/Foo.apk" checks "/system/app/" for any name starting with "Foo". Other
			// entries must exist at exactly that path.
			String pathName = this.RootingPath[i].substring(
					this.RootingPath[i].lastIndexOf("/") + 1,
					this.RootingPath[i].length());
			
			if (pathName.contains(FILE_EXTENSION_APK)) 
			{
				boolean findFlag = false;
				pathName = pathName.substring(0,
						pathName.indexOf(FILE_EXTENSION_APK));

				String checkPath = this.RootingPath[i].substring(0,
						this.RootingPath[i].lastIndexOf("/") + 1);
				File checkDir = new File(checkPath);
				if (checkDir.exists() && checkDir.isDirectory()) 
				{
					String[] fileName = checkDir.list();
					if (fileName != null) 
					{
						int cnt = fileName.length;
						if (cnt > 0) 
						{
							for (int j = 0; j < cnt; j++) 
							{
								if (fileName[j].startsWith(pathName)) 
								{
									findFlag = true;
									break;
								}
							}
						}
					} 
					else
					{
						continue;
					}
				} 
				else 
				{
					continue;
				}

				if (findFlag) 
				{
					rs = true;
					break;
				} 
				else 
				{
					continue;
				}

			} 
			else 
			{
				file = new File(this.RootingPath[i]);
				if (file.exists()) 
				{
					rs = true;
					break;
				} 
				else 
				{
					continue;
				}
			}
		}

		return rs;

	}
    
	private void handleIntentExtraData(Intent intent) throws JSONException {
		JSONObject keyDatas = new JSONObject();
		if (intent != null && intent.getExtras() != null) {
			Set<String> keys = intent.getExtras().keySet();
			Iterator<String> it = keys.iterator();

			try {
				while (it.hasNext()) {
					String key = it.next();
					// Non-string extras return null here, and putting a null value in the
					// JSONObject removes the key, so only string extras are kept.
					String value = intent.getStringExtra(key);
					keyDatas.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setPushNotificationData(keyDatas);
		}
	}

	public static boolean isRunningActivity()
	{
		// True in either foreground state; false while the app is in the background or its status
		// is still unknown.
		return isReturnedForeground() || isForeground();
		
	}


	private void setPushNotificationData(JSONObject pushNotificationData) {
		Cloudium.pushNotificationDatas = pushNotificationData;
		if(Cloudium.pushNotificationDatas!=null){
			try {
				// Extras are stored as strings, so getInt parses a value such as "12" to 12. A
				// missing "notificationID" throws, and the exception is ignored.
				DestinyFirebaseMessagingService.removeNotificationID(Cloudium.pushNotificationDatas.getInt("notificationID"));
			} catch (JSONException e) {
				
			}
		}
	}

	private void initMobileReaderLicenseKey(Bundle savedInstanceState){
		
	}
	
    
}
