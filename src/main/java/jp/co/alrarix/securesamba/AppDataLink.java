/*
 * Receives a link and forwards its data URI to Cloudium as an intent extra. If Cloudium is already
 * running, its existing intent is reused; otherwise a new explicit intent is built. The forwarded
 * intent is started, a toast shows its details, and this activity finishes at once.
 */
package jp.co.alrarix.securesamba;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;

public class AppDataLink extends CordovaActivity {
    public AppDataLink() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // An intent without data makes getData return null, and the toString call that follows
        // then throws.
        Uri appDataLinkUri = getIntent().getData();


        // 미리 실행중인 경우 Cloudium의 intent를 가져옵니다.
        Intent i = null;
        // mainActivity is a static field set in Cloudium.onCreate, so it is non-null only after
        // Cloudium has been created in this process.
        if(Cloudium.mainActivity != null)
        {
        	i = Cloudium.mainActivity.getIntent();
        }
        else
        {
    		i = new Intent ( this, Cloudium.class );
    		i.setComponent( new ComponentName( this, Cloudium.class ) );
        }

        // 다시 get 할때 구분할수 있게 key를 추가한다.
		i.putExtra("alrarixURI", appDataLinkUri.toString());

		// Cloudium reads the added extra through handleIntentExtraData in onCreate or onNewIntent.
		startActivity(i);
		
		//print intent
		Toast.makeText(this, i.getAction()+" : "+
				i.getPackage()+" : "+
				i.getDataString()+" : "+
				i.getType()+" : "+
				i.getComponent()+" : "+
				i.getCategories(), Toast.LENGTH_LONG).show();
			
		try{
			finish();
		}catch(Throwable e){
			e.printStackTrace();
		}
       
    }
}
