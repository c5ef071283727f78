package tw.zenbelix.thsr.shuttlebus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Main menu: five city buttons open their route activities, two buttons open web pages, and a
 * banner ad is added at the bottom of the main layout.
 */
public class THSR_SBusMain extends Activity {
    /**
     * for debug tag
     */
    final String TAG = "StudioTW1";
    /**
     * button when select taoyuan city
     */
    Button btnTaoyuan;
    /**
     * button when select hsinchu city
     */
    Button btnHsinchu;
    /**
     * button when select taichung city
     */
    Button btnTaichung;
    /**
     * button when select chiayi city
     */
    Button btnChiayi;
    /**
     * button when select tainan city
     */
    Button btnTainan;
    /**
     * button when select other
     */
    Button btnOther;
    /**
     * button when select bus search
     */
    Button btnSearch;

    /**
     * Kept as a field so onDestroy can release it; it stays null if onCreate fails before the ad
     * is built.
     */
    AdView adView = null;

    /**
     * Admob publisher ID
     */
    static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        /**
         * initial TAOYUAN button
         */
        btnTaoyuan = (Button) findViewById(R.id.btnTaoyuan);
        /**
         * initial HSINCHU button
         */
        btnHsinchu = (Button) findViewById(R.id.btnHsinchu);
        /**
         * initial TAICHUNG button
         */
        btnTaichung = (Button) findViewById(R.id.btnTaichung);
        /**
         * initial CHIAYI button
         */
        btnChiayi = (Button) findViewById(R.id.btnChiayi);
        /**
         * initial TAINAN button
         */
        btnTainan = (Button) findViewById(R.id.btnTainan);
        /**
         * initial OTHER button
         */
        btnOther = (Button) findViewById(R.id.btnOther);
        /**
         * SEARCH button
         */
        btnSearch = (Button) findViewById(R.id.btnSearch);
        /**
         * set event of TAOYUAN button
         */
        btnTaoyuan.setOnClickListener(btn_OnClickListener);
        /**
         * set event of HSINCHU button
         */
        btnHsinchu.setOnClickListener(btn_OnClickListener);
        /**
         * set event of TAICHUNG button
         */
        btnTaichung.setOnClickListener(btn_OnClickListener);
        /**
         * set event of CHIAYI button
         */
        btnChiayi.setOnClickListener(btn_OnClickListener);
        /**
         * set event of TAINAN button
         */
        btnTainan.setOnClickListener(btn_OnClickListener);
        /**
         * set event of OTHER button
         */
        btnOther.setOnClickListener(btn_OnClickListener);
        /**
         * set event of SEARCH button
         */
        btnSearch.setOnClickListener(btn_OnClickListener);
        // The ad view is created in code and appended to mainLayout, so it appears after whatever
        // the layout file already holds.
        Log.d(TAG, "Create the adView");
        // Create the adView
        LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
        // The unit ID passed here is the constant declared above; the request only goes to a real
        // ad unit once that value is replaced.
        adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

        layout.addView(adView);
        // Set AdListener
        AdListener adListener = new AdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d(TAG, "OnRecevieAd");
            }
            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
                Log.d(TAG, "OnFailesToRecevieAd");
            }
            @Override
            public void onDismissScreen(Ad ad) {
                Log.d(TAG, "onDismissScreen");
            }
            @Override
            public void onLeaveApplication(Ad ad) {
                Log.d(TAG, "onLeaveApplication");
            }

            @Override
            public void onPresentScreen(Ad ad) {
                Log.d(TAG, "onPresentScreen");
            }
        };
        // The listener only logs ad events; a failed ad load leaves the banner empty and does not
        // affect the rest of the screen.
        adView.setAdListener(adListener);
        // Load Ad
        AdRequest adRequest = new AdRequest();
        // The ad loads asynchronously, so onCreate returns before any ad arrives.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before super.onDestroy so it does not outlive the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * btn_OnClickListener,set the events when button press down
     */
    View.OnClickListener btn_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All seven buttons share this listener; each if tests the clicked id and at most one
            // branch matches.
            Intent intent;
            /**
             * when the events are triggered by TAOYUAN button
             */
            if (v.getId() == R.id.btnTaoyuan) {
                /**
                 * change activity to taoyuan activity
                 */
                intent = new Intent(THSR_SBusMain.this, THSR_SBus_M_taoyuan.class);
                THSR_SBusMain.this.startActivity(intent);
            }

            /**
             * when the events are triggered by HSINCHU button
             */
            if (v.getId() == R.id.btnHsinchu) {
                /**
                 * change activity to hsinchu activity
                 */
                intent = new Intent(THSR_SBusMain.this, THSR_SBus_M_hsinchu.class);
                THSR_SBusMain.this.startActivity(intent);
            }

            /**
             * when the events are triggered by TAICHUNG button
             */
            if (v.getId() == R.id.btnTaichung) {
                /**
                 * change activity to taichung activity
                 */
                intent = new Intent(THSR_SBusMain.this, THSR_SBus_M_taichung.class);
                THSR_SBusMain.this.startActivity(intent);
            }

            /**
             * when the events are triggered by CHIAYI button
             */
            if (v.getId() == R.id.btnChiayi) {
                /**
                 * change activity to chiayi activity
                 */
                intent = new Intent(THSR_SBusMain.this, THSR_SBus_M_chiayi.class);
                THSR_SBusMain.this.startActivity(intent);
            }

            /**
             * when the events are triggered by TAINAN button
             */
            if (v.getId() == R.id.btnTainan) {
                /**
                 * change activity to TAINAN activity
                 */
                intent = new Intent(THSR_SBusMain.this, THSR_SBus_M_tainan.class);
                THSR_SBusMain.this.startActivity(intent);
            }

            /**
             * when the events are triggered by OTHER button
             */
            if (v.getId() == R.id.btnOther) {
                Uri uri;
                // The target address is read from string resources, so it can change without
                // touching this code.
                uri = Uri.parse(getString(R.string.TSHR_website_transfer));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK starts the browser in its own task instead of on top of this activity's
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                THSR_SBusMain.this.startActivity(intent);
            }

            /**
             * when the events are triggered by SEARCH button
             */
            if (v.getId() == R.id.btnSearch) {
                Uri uri;
                // Same handling as the OTHER button, but with the search page address.
                uri = Uri.parse(getString(R.string.TSHR_website_search));
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                THSR_SBusMain.this.startActivity(intent);
            }
        }
    };

    /**
     * override key press event when KEYCODE_BACK clicked
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing at once; returning true stops the default
        // Back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.d(TAG, "back button pressed");
            /**
             * show dialog to let user to check if exit the program or not
             */
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setIcon(R.drawable.logo)
                    .setMessage(R.string.DigDoyouwanttoexit)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            dialoginterface.dismiss();
                        }
                    })
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // Only YES finishes the activity; NO just closes the dialog and the
                            // menu stays open.
                            THSR_SBusMain.this.finish();
                        }
                    })
                    .show();
            return true;
        }else{
            // Every key other than Back keeps its normal behaviour.
            return super.onKeyDown(keyCode, event);
        }
    }
}
