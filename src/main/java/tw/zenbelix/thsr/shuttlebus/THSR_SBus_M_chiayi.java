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

/**
 * This activity is for view the bus route information in map image
 * this part is for chiayi city in Taiwan
 */
public class THSR_SBus_M_chiayi extends Activity {
    /**
     * Define a tag for debug, actually LOGCAT is more convenient
     */
    final String TAG = "StudioTW1";
    /**
     * control each button on the screen, include map,station,fare buttons
     */
    Button btn1, btnStation, btnMap;

    /*
     * show information text of fare class
     */
    TextView txtMsg;

    /*
     * web view of bus route information
     */
    WebView webV = null;

    /*
     * when loading the page, take a progress bar to inform user AP is working
     */
    ProgressDialog progressDialog = null;

    /*
     * advertisement view
     */
    AdView adView = null;

    /*
     * advertisement ID
     */
    static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    /**
     * add the resources from HTML to transfer the bus route image
     */
    String[] LocationMap = {
            "chiayi1_map.html"
    };
    /**
     * Must have the same length and order as LocationMap and txtStringId, since all three are read
     * with ButtonIndex; this city has one route, so the only valid index is 0.
     */
    String[] BusStation = {
            "chiayi1_station.html"
    };

    /**
     * add the strings from resources to show route information
     */
    int[] txtStringId = {
            R.string.chiayi1
    };

    /**
     * initial the application layout
     */
    int RLayoutID = R.layout.chiayi;

    /**
     * a status number to show which action is triggered
     */
    int ButtonIndex = 0;

    /**
     * onCreate when the application start to run
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RLayoutID);
        /* get current layout and set up the button trigger */
        btn1 = (Button) findViewById(R.id.btn1);
        /* get current layout and show information of fare */
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        /* set event when the button 1 pressed */
        btn1.setOnClickListener(btn_OnClickListener);
        /* get current layout and set up the map button trigger */
        btnMap = (Button) findViewById(R.id.btnMAP);
        /* get current layout and set up the station button trigger */
        btnStation = (Button) findViewById(R.id.btnStation);
        /* set event when the map button pressed  */
        btnMap.setOnClickListener(btn_OnClickListener);
        /* set event when the station button pressed */
        btnStation.setOnClickListener(btn_OnClickListener);
        /* get current layout and show map or station image on screen */
        webV = (WebView) findViewById(R.id.webV);
        // Built-in zoom controls and zoom support together allow pinch and button zoom on the map
        // pages.
        webV.getSettings().setBuiltInZoomControls(true);
        webV.setClickable(true);
        webV.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webV.getSettings().setSupportZoom(true);
        /* the event when the web page loading is done */
        webV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                /* dismiss the progress bar */
                progressDialog.dismiss();
                // This runs after every page load, including the Map and Station buttons, and
                // dismisses the dialog even when it is not showing.
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The dialog is closed on error as well, so a missing asset file does not leave
                // the spinner up.
                progressDialog.dismiss();
                Toast.makeText(THSR_SBus_M_chiayi.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });

        /* show progress dialog while the page is loading */
        // The dialog from show() is kept and reused by the route button.
        progressDialog = ProgressDialog.show(this, "",
                getString(R.string.DigMAPLoading), true);
        // Cancelable lets the user close the spinner with Back if the page never finishes.
        progressDialog.setCancelable(true);
        /* set up default route serial */
        ButtonIndex = 0;
        /* loading first route map */
        webV.loadUrl("file:///android_asset/" + LocationMap[ButtonIndex]);
        // The text view always shows the description for the current ButtonIndex.
        txtMsg.setText(getString(txtStringId[ButtonIndex]));
    }

    /**
     * if the button tapped
     */
    View.OnClickListener btn_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /* case of route button 1 been touched */
                case R.id.btn1:
                    /* type of view: route */
                    ButtonIndex = 0;
                    /* show progress bar */
                    progressDialog.show();
                    /* load the targeted web page (local) */
                    webV.loadUrl("file:///android_asset/"
                            + LocationMap[ButtonIndex]);
                    /* enable drawing cache */
                    webV.setDrawingCacheEnabled(true);
                    /* write detail description for this route bus */
                    txtMsg.setText(getString(txtStringId[ButtonIndex]));
                    // Only the route button changes ButtonIndex and shows the progress dialog; the
                    // Map and Station buttons load without a spinner.
                    break;

                /* case of MAP button been touched */
                case R.id.btnMAP:
                    /* type of view: MAP */
                    webV.loadUrl("file:///android_asset/"
                            + LocationMap[ButtonIndex]);
                    // Reloads the map for the route already chosen, so ButtonIndex stays the same.
                    break;

                /* case of Station button been touched */
                case R.id.btnStation:
                    /* type of view: Station */
                    webV.loadUrl("file:///android_asset/"
                            + BusStation[ButtonIndex]);
                    // Uses the same index as the map, so the station page always belongs to the
                    // current route.
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes only this screen and returns to the main menu without asking.
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
