/*
 * Cordova plugin that lets the web layer drive native Android features: a shared progress dialog,
 * opening files in other apps, a single-choice dialog, locale switching, PDF reader launch and
 * license setup, text encryption, device identity, and values held in static fields of Cloudium.
 * execute routes each action name to one protected method and returns false for unknown names,
 * which Cordova reports as an unsupported action. The progress methods share the static dialog and
 * param fields and post their work to the UI thread, so a hide or title change queued after a
 * create runs after it. Encryption and decryption load a key and IV once per plugin instance and
 * reuse them.
 */
package jp.co.alrarix.securesamba;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.alrarix.securesamba.gallery.GalleryView;
import jp.co.alrarix.securesamba.gallery.MobileReaderActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinyControls extends CordovaPlugin {

	/**
	 * Prefix letters joined in front of the registration id in getDeviceAppKey, so regid xyz
	 * yields AFxyz.
	 */
	public static final String TYPE_OS = "A";
	public static final String TYPE_PUSH = "F";
	/**
	 * Shared by createProgressBar, setProgressTitle and hideProgressBar; null while no progress
	 * dialog is tracked. Only one dialog is tracked, and a second create overwrites the reference.
	 */
	static ProgressDialog dialog;
	/**
	 * Latest JSON arguments for the UI-thread runnables, which read it when they run rather than
	 * when they are posted.
	 */
	static JSONArray param;
	/**
	 * Single shared PDF library wrapper, used by setSecurityPDFLicenseKey to register the license
	 * key.
	 */
	public static WindPDFOutFunc m_pWindPDFWarp = WindPDFOutFunc.getInstance();
	
    /**
     * Triple DES key and IV built by initializeSecretKey; null until that succeeds.
     */
    protected SecretKeySpec secretKeySpec;
    protected IvParameterSpec ivParameterSpec;
    /**
     * Set only after both key and IV are built, so a failed load leaves it false and the next call
     * tries again.
     */
    protected boolean isSecretKeyInitialized = false;
	
	
	/**
	 * Each branch returns true once the request is dispatched; results reach the web layer later
	 * through callbackContext, and some actions never call it.
	 */
	@Override
	public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Clears the shared arguments before dispatch; only the progress methods set them again.
		param = null;
		if("createProgressBar".equals(action)) {
			this.createProgressBar(args);
			return true;
		} else if("hideProgressBar".equals(action)) {
			this.hideProgressBar();
			return true;
		} else if("setProgressTitle".equals(action)) {
			this.setProgressTitle(args);
			return true;
		} else if("openFile".equals(action)) {
			this.openFile(args);
			return true;
		} else if("createRadioDialog".equals(action)) {
			this.createRadioDialog(args, callbackContext);
			return true;
		} else if("getAlrarixPath".equals(action)) {
			this.getAlrarixPath(callbackContext);
			return true;
		} else if("getLibrary".equals(action)) {
			this.getLibrary(callbackContext);
			return true;
		} else if("getSystemLocale".equals(action)) {
			this.getSystemLocale(callbackContext);
			return true;
		} else if("setSystemLocale".equals(action)) {
			this.setSystemLocale(args);
			return true;
		} else if("getLinkURLParams".equals(action)) {
			this.getLinkURLParams(callbackContext);
			return true;
		} else if("setLinkURLParams".equals(action)) {
			this.setLinkURLParams(args);
			return true;
		} else if("setLinkURLParams".equals(action)) {
			this.setLinkURLParams(args);
			return true;
		} else if("getMobileReaderParams".equals(action)) {
			this.getMobileReaderParams(callbackContext);
			return true;
		} else if("setMobileReaderParams".equals(action)) {
			this.setMobileReaderParams(args);
			return true;
		} else if("getPDFFileInfo".equals(action)) {
			this.getPDFFileInfo(args, callbackContext);
			return true;
		} else if("openMobileReader".equals(action)) {
			this.openMobileReader(args);
			return true;
		} else if("setSecurityPDFLicenseKey".equals(action)) {
			this.setSecurityPDFLicenseKey(args, callbackContext);
			return true;
		} else if("encryptText".equals(action)) {
			this.encryptText(args, callbackContext);
			return true;
		} else if("decryptText".equals(action)) {
			this.decryptText(args, callbackContext);
			return true;
		} else if("getDeviceInfo".equals(action)) {
			this.getDeviceInfo(args, callbackContext);
			return true;
		} else if("getDeviceAppKey".equals(action)) {
			this.getDeviceAppKey(callbackContext);
			return true;
		} else if("getPushNotificationData".equals(action)) {
			this.getPushNotificationData(callbackContext);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates a non-cancelable progress dialog on the UI thread with the first argument as
	 * message; a missing argument is swallowed and the dialog shows without text. Returns true
	 * before the dialog exists.
	 */
	protected boolean createProgressBar(JSONArray jarray) {
		this.param = jarray;
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog = new ProgressDialog(cordova.getActivity());
				try {
					String message = param.getString(0);
					if(message != null) dialog.setMessage(message);
				} catch(Exception e) {}
				
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				// The negative button is the only way out for the user: it cancels the dialog and
				// calls window.bindAlertCancel in the page so the web side can react. The static
				// dialog field stays set.
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cordova.getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface di, int which) {
			            di.cancel();
			            webView.loadUrl( "javascript:window.bindAlertCancel();" );
			        }
			    });
				dialog.show();
			}
		});
		return true;
	}

	/**
	 * Dismisses and clears the shared dialog on the UI thread; with no dialog tracked it does
	 * nothing.
	 */
	protected void hideProgressBar() {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}

	/**
	 * Changes the message of the tracked dialog; ignored when no dialog exists or the argument is
	 * missing.
	 */
	protected void setProgressTitle(JSONArray jarray) {
		this.param = jarray;
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String message = param.getString(0);
					if(message != null && dialog != null) dialog.setMessage(message);
				} catch(Exception e) {}
			}
		});
	}

	@SuppressLint("NewApi")
	protected void openFile(JSONArray jarray) {
		try {
			String strFilePath = jarray.getString(0).replace("file://", "");
			File filepath = new File(strFilePath);
			
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String ext = strFilePath.substring(strFilePath.lastIndexOf(".") + 1);
			String type = mime.getMimeTypeFromExtension(ext);
		        
			if (type == null) {
				type = "*/*";
				if (ext.equals("hwp")) {
	    		    type = "application/x-hwp";
				}
			}
	        
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			
			Uri intentData = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    // 버전이 높은 경우
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentData = FileProvider.getUriForFile(cordova.getActivity().getApplicationContext(), "jp.co.alrarix.securesamba.fileProvider", filepath);
	            intent.setDataAndType(intentData, type);
	        } else {
	        	intentData = Uri.fromFile(filepath);
	            intent.setDataAndType(intentData, type);
	        }
					
			cordova.getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(cordova.getActivity(), R.string.msg001, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a list titled by the first argument with the strings of the second as items, none
	 * preselected. A pick toasts the item, closes the dialog and returns its index as text, so the
	 * second item yields "1". Dismissing without a pick never calls back.
	 */
	protected void createRadioDialog(JSONArray jarray, final CallbackContext callbackContext) {
		try {
			JSONArray buttonArray = jarray.getJSONArray(1);
			final CharSequence[] buttons = new CharSequence[buttonArray.length()];
			for(int i=0; i<buttonArray.length(); i++) {
				buttons[i] = buttonArray.getString(i);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
			builder.setTitle(jarray.getString(0));
			builder.setSingleChoiceItems(buttons, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Toast.makeText(cordova.getActivity(), buttons[item] + " " + cordova.getActivity().getString(R.string.select), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					callbackContext.success(String.valueOf(item));
				}
			});
			builder.create().show();
		} catch(Exception e) {
			Toast.makeText(cordova.getActivity(), R.string.msg002, Toast.LENGTH_SHORT).show();
		}
	}

	protected void getAlrarixPath(CallbackContext callbackContext) {
		callbackContext.success(Cloudium.alrarixPath);
	}

	/**
	 * Starts GalleryView for result with request code 1234 and parks the callback in
	 * Cloudium.currentContext, so the answer is delivered from there, not from this method.
	 */
	protected void getLibrary(CallbackContext callbackContext) {
		Intent galleryIntent = new Intent();
		galleryIntent = galleryIntent.setClass(cordova.getActivity(), GalleryView.class);
		Cloudium.currentContext = callbackContext;
		cordova.getActivity().startActivityForResult(galleryIntent, 1234);
	}

	protected void getSystemLocale(CallbackContext callbackContext) {
		// Reports only the language code of the current configuration, such as en.
		callbackContext.success(cordova.getActivity().getResources().getConfiguration().locale.getLanguage());
	}

	/**
	 * Maps en to US English and zh to China Chinese; any other value, including an unknown code,
	 * becomes Korea Korean.
	 */
	protected void setSystemLocale(JSONArray jarray) {
		try {
			String lang = jarray.getString(0);
			Configuration config = new Configuration();
			Locale locale = Locale.KOREA;
			if("en".equals(lang)) {
				locale = Locale.US;
			} else if("zh".equals(lang)) {
				locale = Locale.CHINA;
			}
			config.locale = locale;
			cordova.getActivity().getResources().updateConfiguration(config, cordova.getActivity().getResources().getDisplayMetrics());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void getLinkURLParams(CallbackContext callbackContext) {
		callbackContext.success(Cloudium.alrarixLinkParams);
	}

	/**
	 * Stores the first argument for a later getLinkURLParams; a missing argument keeps the old
	 * value.
	 */
	protected void setLinkURLParams(JSONArray jarray) {
		try {
			Cloudium.alrarixLinkParams = jarray.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void getMobileReaderParams(CallbackContext callbackContext) {
		callbackContext.success(Cloudium.alrarixMobileReaderParams);
	}

	/**
	 * Stores the first argument for a later getMobileReaderParams; a missing argument keeps the
	 * old value.
	 */
	protected void setMobileReaderParams(JSONArray jarray) {
		try {
			Cloudium.alrarixMobileReaderParams = jarray.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects the literal text null as well, since getString turns a JSON null into "null".
	 * Otherwise returns fileType and metaData reported by MobileReaderActivity for that path.
	 */
	protected void getPDFFileInfo(JSONArray jarray, CallbackContext callbackContext) {
		try {
			String filePath = jarray.getString(0);
			if(filePath == null || filePath.equals("null")) {
				callbackContext.error("filePath is null");
				return;
			}
			String fileType = MobileReaderActivity.getPDFFileType(filePath);
			String metaData = MobileReaderActivity.getPDFMetaData(filePath);
			JSONObject rtnObj = new JSONObject();
			rtnObj.put("fileType", fileType);
			rtnObj.put("metaData", metaData);
			callbackContext.success(rtnObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void openMobileReader(JSONArray jarray) {
		try {
			String filename = jarray.getString(0).replace("file://", "");
			Object fileOption = jarray.get(1);
			Intent intent = new Intent(cordova.getActivity(), MobileReaderActivity.class);
			intent.putExtra("filename", filename);
			if(fileOption != JSONObject.NULL) intent.putExtra("fileOption", ((JSONObject)fileOption).toString());
			cordova.getActivity().startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the key with the shared PDF wrapper and reports success with no value.
	 */
	protected void setSecurityPDFLicenseKey(JSONArray jarray, CallbackContext callbackContext) {
		try {
			String licenseKey = jarray.getString(0);
			m_pWindPDFWarp.initLicenseKey(cordova.getActivity(), licenseKey);
			callbackContext.success();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encrypts the text's bytes in the default charset with Triple DES, CBC mode and PKCS5
	 * padding, then returns them Base64-encoded under value. Flag 0 is Base64.DEFAULT, which
	 * inserts line breaks in long output. Failures are only logged and send no callback.
	 */
	protected void encryptText(JSONArray jarray, CallbackContext callbackContext) {
		try {
			String sText = jarray.getString(0);
			this.initializeSecretKey();
			this.initializeSecretKey();
			Cipher cipher;
			cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
			byte[] encrypted = cipher.doFinal(sText.getBytes());
			String result = Base64.encodeToString(encrypted, 0);
			JSONObject rtnObj = new JSONObject();
			rtnObj.put("value", result);
			callbackContext.success(rtnObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses encryptText: Base64 decode, decrypt with the same key and IV, rebuild the string in
	 * the default charset. Failures such as bad Base64, wrong padding or an unloaded key go to the
	 * error callback.
	 */
	protected void decryptText(JSONArray jarray, CallbackContext callbackContext) {
		try {
			String sText = jarray.getString(0);
			this.initializeSecretKey();
			byte[] decrypted = Base64.decode(sText, 0);
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
			byte[] cipherData = cipher.doFinal(decrypted);
			String result = new String(cipherData);
			JSONObject rtnObj = new JSONObject();
			rtnObj.put("value", result);
			callbackContext.success(rtnObj);
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}
	
    /**
     * Loads the key and IV once from raw resource deskey_list, which must hold JSON with desKey
     * and desIV strings. Their bytes become the DESede key and CBC IV, so the key text must give a
     * valid Triple DES key length and the IV text eight bytes. Errors are logged and leave the
     * flag false.
     */
    protected void initializeSecretKey() {
        if (this.isSecretKeyInitialized == false) {
        	InputStream deskeyStream = null;
            try {
            	deskeyStream = cordova.getActivity().getResources().openRawResource(R.raw.deskey_list);
                Reader rd = new BufferedReader(new InputStreamReader(deskeyStream));
                int len = -1;                
                char buf[] = new char[1024 * 4];
                StringBuilder sb = new StringBuilder();
                while((len = rd.read(buf)) != -1) {
                    // A full buffer is appended whole; a partial read copies only the first len
                    // chars so leftovers from an earlier read are not added.
                    if(len == buf.length) {
                        sb.append(buf);
                    } else {
                        for(int i = 0; i < len; i++) {
                            sb.append(buf[i]);
                        }
                    }
                }
                String t = sb.toString();
                JSONObject obj = new JSONObject(t);
                String desKey = obj.getString("desKey");
                String des_iv = obj.getString("desIV");
                this.secretKeySpec = new SecretKeySpec(desKey.getBytes(), "DESede");
                this.ivParameterSpec = new IvParameterSpec(des_iv.getBytes());
                this.isSecretKeyInitialized = true;
            } catch (JSONException je) {
                Log.e("jsonErr", "Json Error", je);
            } catch(Exception e) {
                Log.e("execption", "File Not Found", e);
            } finally {
                try {
                	if(deskeyStream != null) deskeyStream.close();
                } catch (IOException e) {
                    Log.e("execption", "InputStream is not closed", e);
                }
            }
        }
    }

	/**
	 * Returns deviceUID, deviceName, osInfo and version. The name comes from the Bluetooth adapter
	 * when one exists, else the model. The UID is a name-based UUID of the Android ID, so it
	 * repeats for the same ID; for the hard-coded ID value it uses the telephony device ID
	 * instead, or a random UUID that changes every call when that is null. jarray is not read.
	 */
	protected void getDeviceInfo(JSONArray jarray, CallbackContext callbackContext) {
		UUID deviceUUID;
		String deviceName;
		try {
			Context ctx = cordova.getActivity().getApplicationContext();
			String version = Build.VERSION.RELEASE;
			 
			// get device name
	        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
	        deviceName = (myDevice == null) ? Build.MODEL : myDevice.getName();
			
			// get device uuid
			String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
			    if (!"9774d56d682e549c".equals(androidId)) {
			        deviceUUID = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			    } else {
			        final String deviceId = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			        deviceUUID = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
			    }
			} catch (UnsupportedEncodingException e) {
			    throw new RuntimeException(e);
			}
			
			JSONObject result = new JSONObject();
			result.put("deviceUID", deviceUUID.toString());
			result.put("deviceName", deviceName);
			result.put("osInfo", "Android");
			result.put("version", version);
			
			callbackContext.success(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a registration id a null string result is sent instead of the prefixed id.
	 */
	protected void getDeviceAppKey(CallbackContext callbackContext) {
		callbackContext.success(Cloudium.regid != null && Cloudium.regid.length() > 0 ? TYPE_OS + TYPE_PUSH + Cloudium.regid : null);
	}
	
	/**
	 * Hands over pending push data once: the field is cleared after sending, so a later call
	 * reports success with no value until new data arrives.
	 */
	protected void getPushNotificationData(CallbackContext callbackContext) {
	    JSONObject obj = Cloudium.pushNotificationDatas;
	    if (obj != null) {
	        callbackContext.success(obj);
	    } else {
	        callbackContext.success();
	    }

	    Cloudium.pushNotificationDatas = null;
	}
}
