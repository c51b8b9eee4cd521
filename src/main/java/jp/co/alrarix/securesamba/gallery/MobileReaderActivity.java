/*
 * Opens the PDF named by the launching intent in a WindPDFView inside the mobile_reader layout,
 * after setting up watermarks through WindPDFAPI. When the intent carries a fileOption JSON
 * string, its locale picks the reader language. Its watermark object sets the text watermark's
 * text, size and position, optionally followed by the device's IPv4 address and the current time,
 * and watermarkImageFilePath sets an image watermark. Without options, both watermarks are set
 * empty. Static helpers map option codes to reader values and query a file's PDF type and
 * metadata.
 */
package jp.co.alrarix.securesamba.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvazo.reader.core.WindPDFDocument;
import com.ixvazo.reader.core.WindPDFView;
import com.ixvazo.reader.core.api.WindPDFAPI;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

import jp.co.alrarix.securesamba.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileReaderActivity extends CordovaActivity {
	Context m_context;
	WindPDFView m_readerView;
	RelativeLayout m_layout;
	WindPDFDocument m_pWindPDFDoc = null;
	Button isModified;
	Button isOpen;
	Button save;
	

	/**
	 * Reader-side text watermark positions; getWatermarkTextPosition translates the ECM codes
	 * below into these.
	 */
	public static int VALUE_WATERMARK_TEXT_POSITION_LEFT_UP = 7,VALUE_WATERMARK_TEXT_POSITION_LEFT_DOWN = 1,VALUE_WATERMARK_TEXT_POSITION_RIGHT_UP = 9,VALUE_WATERMARK_TEXT_POSITION_RIGHT_DOWN = 3;
	public static int VALUE_WATERMARK_TEXT_POSITION_DEFAULT = 7;
	/**
	 * Position codes as they arrive in fileOption; each maps to the reader constant for the same
	 * corner.
	 */
	public static int VALUE_WATERMARK_ECM_TEXT_POSITION_LEFT_UP = 5,VALUE_WATERMARK_ECM_TEXT_POSITION_LEFT_DOWN = 6,VALUE_WATERMARK_ECM_TEXT_POSITION_RIGHT_UP = 9,VALUE_WATERMARK_ECM_TEXT_POSITION_RIGHT_DOWN = 10;

	public static String VALUE_LOCALE_ECM_KO = "ko",VALUE_LOCALE_ECM_ZH = "zh",VALUE_LOCALE_ECM_EN = "en";	

	public static String CONST_FILETYPE_PDF = "PDF", CONST_FILETYPE_SPDF = "SPDF";
	/**
	 * getPDFFileType result that marks a file as SPDF.
	 */
	public static int VALUE_FILETYPE_SPDF = 2;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LOG.d("docreader", "@@@ MobilrReader Activity onCreate()");
		
		super.onCreate(savedInstanceState);
		m_context = this;
		JSONObject fileOption = null;
		String filePath = null;
		Intent i = getIntent();
		if(i!=null){
			filePath = i.getStringExtra("filename");
			LOG.d("docreader", "@@@ MobilrReader MR_filePath: " +filePath);
			try {
				// A malformed fileOption string is only printed, leaving fileOption null so the
				// reader opens with empty watermarks.
				String fileOptionStr = i.getStringExtra("fileOption");
				LOG.d("docreader", "@@@ MobilrReader intent.getStringExtra( 'fileOption'): " + fileOptionStr);
				
				if(fileOptionStr !=null ){
					fileOption = new JSONObject(fileOptionStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			filePath = Environment.getExternalStorageDirectory().toString() + "/1232.pdf";
			LOG.d("docreader", "@@@ MobilrReader MR_filePath_NONE: " +filePath);
		}
			
		
		// The document is told whether the screen is in landscape at the time it is created.
		m_pWindPDFDoc = new WindPDFDocument(filePath, false, 0,  (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
		
		try {
			WindPDFAPI mPdfApi = new WindPDFAPI();
			if(fileOption != null){
				LOG.d("docreader", "@@@ MobilrReader fileOption is not null");
				// JSONObject.getString and getJSONObject throw on missing keys, so a missing field
				// jumps to the JSONException catch below. That skips the rest of the watermark
				// setup, while the reader still opens.
				LOG.d("docreader", "@@@ MobileReader fileOption mobileWatermark: " + fileOption.getString("mobileWatermark"));
				
				mPdfApi.setReaderLanguages(getLocale(fileOption.getString("locale")));
				
				
				JSONObject watermark = fileOption.getJSONObject("watermark");
				int watermarkFontSize = watermark.getInt("fontSize");
				int watermarkPosition = getWatermarkTextPosition(watermark.getInt("position"));
				
				String waterMarkStr = watermark.getString("text");
				
				if(watermark.getBoolean("useTextIP")){
					// Each appended part ends with " / "; e.g. text "A", IP part "B" and date part
					// "C" give "AB / C / ", which is trimmed below to "AB / C".
					waterMarkStr = waterMarkStr + getDeviceIP() + " / ";
				}
				
				Log.d("docreader", "@@@ watermark.getBoolean( 'useTextDate'): "+watermark.getBoolean( "useTextDate" ) );
				
				if(watermark.getBoolean("useTextDate")){
					final Calendar c = Calendar.getInstance();
					String dateStr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(c.getTime());
					waterMarkStr = waterMarkStr + dateStr + " / ";
				}
				
				// drop the trailing " / " separator, when IP or date appended one
				if(waterMarkStr != null && waterMarkStr.endsWith(" / "))
					waterMarkStr = waterMarkStr.substring(0, waterMarkStr.length()-3);
				// Font size is scaled from the option value: fontSize 2 becomes (2+1)*5 = 15.
				mPdfApi.setTextWatermark(waterMarkStr, 50, (watermarkFontSize+1)*5, Color.BLACK, "");
				
				mPdfApi.setTextWatermarkPos(watermarkPosition, 0, 0);
				
				//fileOption's values
				if(fileOption.getString("watermarkImageFilePath") != null){
					String watermarkImageFilePath = fileOption.getString("watermarkImageFilePath").replace("file://", "");
					Log.d("docreader", "@@@ (String)fileOption.get( 'watermarkImageFilePath'): " + watermarkImageFilePath );
					mPdfApi.setImageWatermark(watermarkImageFilePath, 50);
					
					mPdfApi.setImageWatermarkPos(5, 0, 0);
					mPdfApi.setImageWatermarkOption(100, 0);
				}	
			} else {
				mPdfApi.setTextWatermark("", 50, 1, Color.BLACK,"");
				mPdfApi.setImageWatermark("", 50);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reader view is sized to the full display as measured when the activity is created.
		m_readerView = new WindPDFView(m_context, m_pWindPDFDoc, 0, 0, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight())
		{

		};
		
		m_layout = (RelativeLayout) View.inflate(m_context, R.layout.mobile_reader, null);
		m_layout.addView(m_readerView);

		setContentView(m_layout);
	}
	
	/* Maps an ECM locale code to the reader language value */
	public static int getLocale(String localeType){
		// "en" gives 1, while "ko", "zh" and any other code give 0. A null code throws
		// NullPointerException at the equals call.
		int result = 0;
		
		if(!localeType.equals(VALUE_LOCALE_ECM_KO)){
			if(localeType.equals(VALUE_LOCALE_ECM_EN)){
				result = 1;
			}
		}
		return result;
	}

	/* Returns the first non-loopback IPv4 address of the device, or null */
	public static String getDeviceIP() {
		try {
			for ( Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for ( Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// IPv6 addresses are skipped even when no IPv4 address exists, in which case
					// the loops end and null is returned.
					if ( !inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			Log.e("IP Address", ex.toString());
		}
		return null;
	}
	
	/**
	 * Unknown codes fall back to the default: ECM 6 (left-down) gives 1, while an unlisted code
	 * such as 4 gives 7.
	 */
	public static int getWatermarkTextPosition(int ecmPosition){
		int result = VALUE_WATERMARK_TEXT_POSITION_DEFAULT;
		if(ecmPosition == VALUE_WATERMARK_ECM_TEXT_POSITION_LEFT_UP){
			result = VALUE_WATERMARK_TEXT_POSITION_LEFT_UP;
		} else if(ecmPosition == VALUE_WATERMARK_ECM_TEXT_POSITION_LEFT_DOWN){
			result = VALUE_WATERMARK_TEXT_POSITION_LEFT_DOWN;
		} else if(ecmPosition == VALUE_WATERMARK_ECM_TEXT_POSITION_RIGHT_UP){
			result = VALUE_WATERMARK_TEXT_POSITION_RIGHT_UP;
		} else if(ecmPosition == VALUE_WATERMARK_ECM_TEXT_POSITION_RIGHT_DOWN){
			result = VALUE_WATERMARK_TEXT_POSITION_RIGHT_DOWN;
		}
		
		return result;
	}
	
	/**
	 * Returns "SPDF" only when the API reports type 2, and "PDF" for every other value.
	 */
	public static String getPDFFileType(String filePath){
		WindPDFAPI mPdfApi = new WindPDFAPI();
		LOG.d("docreader", "@@@ getFileType: " + mPdfApi.getPDFFileType(filePath));
		String resultValue = CONST_FILETYPE_PDF;
		int decryptType = mPdfApi.getPDFFileType(filePath);
		if(decryptType == VALUE_FILETYPE_SPDF){
			resultValue = CONST_FILETYPE_SPDF;
		}
		
		
		return resultValue;
	}
	
	public static String getPDFMetaData(String filePath){
		WindPDFAPI mPdfApi = new WindPDFAPI();
		LOG.d("docreader", "@@@ getMetaData: " + mPdfApi.getMetaData(filePath, ""));
		
		return mPdfApi.getMetaData(filePath, "");
	}
	
}
