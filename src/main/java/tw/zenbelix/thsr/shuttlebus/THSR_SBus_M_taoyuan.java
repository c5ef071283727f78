/*
 * Shows the two Taoyuan shuttle bus routes as local HTML pages in a WebView. Tapping a route
 * button sets ButtonIndex, loads that route's map page and shows its text in the label; the map
 * and station buttons then load the matching page for the stored route. onCreate creates the
 * loading dialog before the first load because the WebViewClient closes it when loading ends or
 * fails.
 */
package tw.zenbelix.thsr.shuttlebus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

public class THSR_SBus_M_taoyuan extends Activity {
	// Google-Ad
	final static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	final String TAG = "StudioTW1";
	WebView webV = null;
	ProgressDialog progressDialog = null;
	Button btn1;
	Button btn2;
	Button btnStation;
	Button btnMap;
	TextView txtMsg;
	AdView adView = null;
	/**
	 * LocationMap, BusStation and txtStringId are read with the same ButtonIndex, so they must
	 * stay in the same route order and length (two).
	 */
	String [] LocationMap = {"taoyuan1_map.html",
							 "taoyuan2_map.html"};
	String [] BusStation = {"taoyuan1_station.html",
							 "taoyuan2_station.html"};
	int [] txtStringId = {R.string.taoyuan1, 
						  R.string.taoyuan2};
	// R.layout layout for this region
	int RLayoutID = R.layout.taoyuan;
	// Index of the selected route button
	int ButtonIndex = 0; 

	
	/**
	 * ButtonIndex is the only state shared between clicks: after btn2 then btnStation, the page
	 * loaded is taoyuan2_station.html.
	 */
	View.OnClickListener btn_OnClickListener = new View.OnClickListener(){
    	@Override
    	public void onClick(View v){
    		switch(v.getId()){
    		case R.id.btn1:
    			ButtonIndex=0;
	    		// The dialog from onCreate is shown again and later closed by the WebViewClient.
	    		progressDialog.show();
	    		webV.loadUrl("file:///android_asset/"+LocationMap[ButtonIndex]);
	    		webV.setDrawingCacheEnabled(true);
	    		txtMsg.setText(getString(txtStringId[ButtonIndex]));
    			break;
    		case R.id.btn2:
    			ButtonIndex=1;
	    		progressDialog.show();
	    		webV.loadUrl("file:///android_asset/"+LocationMap[ButtonIndex]);
	    		webV.setDrawingCacheEnabled(true);
	    		txtMsg.setText(getString(txtStringId[ButtonIndex]));
    			break;
    		// Map and station switches skip the dialog and leave ButtonIndex and the label
    		// unchanged.
    		case R.id.btnMAP:
    			webV.loadUrl("file:///android_asset/"+LocationMap[ButtonIndex]);
    			break;
    		case R.id.btnStation:
    			webV.loadUrl("file:///android_asset/"+BusStation[ButtonIndex]);
    			break;
    		}
    	}
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RLayoutID);
        
       
		btn1=(Button)findViewById(R.id.btn1);
        btn2=(Button)findViewById(R.id.btn2);
        txtMsg=(TextView)findViewById(R.id.txtMsg);
        btn1.setOnClickListener(btn_OnClickListener);
        btn2.setOnClickListener(btn_OnClickListener);
        
        
        // Buttons that switch between the map page and the station page of the selected route
        btnMap=(Button)findViewById(R.id.btnMAP);
        btnStation=(Button)findViewById(R.id.btnStation);
        btnMap.setOnClickListener(btn_OnClickListener);
        btnStation.setOnClickListener(btn_OnClickListener);
        
        
        webV = (WebView)findViewById(R.id.webV);        
        webV.getSettings().setBuiltInZoomControls(true);
        webV.setClickable(true);
        webV.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webV.getSettings().setSupportZoom(true);

        // The callbacks dismiss progressDialog, which is assigned below before the first loadUrl.
        webV.setWebViewClient(new WebViewClient() {
        	@Override
        	   public void onPageFinished(WebView view, String url){
        		progressDialog.dismiss();
        		super.onPageFinished(view, url);
        	}
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		progressDialog.dismiss();
        	    // On a load error the dialog closes and a short toast shows the WebView's
        	    // description.
        	    Toast.makeText(THSR_SBus_M_taoyuan.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        	   }
        	} );
        
        // Shown at once; the loadUrl below later dismisses it through the client.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.DigMAPLoading), true);
        // Allows the back key to close the loading dialog early.
        progressDialog.setCancelable(true);
        
        // Begins on route 0 so a valid route is selected before any button is tapped.
        ButtonIndex = 0;
        webV.loadUrl("file:///android_asset/"+LocationMap[ButtonIndex]);
		txtMsg.setText(getString(txtStringId[ButtonIndex]));
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes the activity and consumes the key; other keys fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish(); 
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
}
