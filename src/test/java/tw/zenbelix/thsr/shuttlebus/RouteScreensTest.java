/*
 * Robolectric tests for the five route screens, driven by the SCREENS table. In each row, the city
 * name is the prefix of the bundled asset names, and the text resources give one message per
 * route. Every test loops over all rows and builds a fresh activity for each. The helpers read the
 * WebView's last requested URL and the latest dialog. Opening a screen or picking a route must
 * load the route's map page, show its message and show a ProgressDialog. Page-finished and error
 * events close that dialog, and back finishes the screen.
 */
package tw.zenbelix.thsr.shuttlebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {
    /**
     * texts holds one message per route, in button order. Its length is also the number of route
     * buttons tested, and of asset pairs expected.
     */
    record Screen(Class<? extends Activity> type, String city, int... texts) {
    }

    static final Screen[] SCREENS = {
            new Screen(THSR_SBus_M_taoyuan.class, "taoyuan", R.string.taoyuan1, R.string.taoyuan2),
            new Screen(THSR_SBus_M_hsinchu.class, "hsinchu", R.string.hsinchu1),
            new Screen(THSR_SBus_M_taichung.class, "taichung", R.string.taichung1, R.string.taichung2,
                    R.string.taichung3),
            new Screen(THSR_SBus_M_chiayi.class, "chiayi", R.string.chiayi1),
            new Screen(THSR_SBus_M_tainan.class, "tainan", R.string.tainan1, R.string.tainan2),
    };
    /**
     * There are only three route buttons, so no Screen may list more than three texts.
     */
    static final int[] ROUTE_BUTTONS = {R.id.btn1, R.id.btn2, R.id.btn3};

    @Test
    public void openingAScreenLoadsRouteOneWithTheLoadingDialog() {
        for (Screen screen : SCREENS) {
            // Route index 0 is the first route, which every screen must show as soon as it opens.
            assertRoute(Robolectric.buildActivity(screen.type()).setup().get(), screen, 0);
        }
    }

    @Test
    public void routeButtonsPickTheRouteThatMapAndStationShow() throws IOException {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type()).setup().get();
            // The loop runs from the last route down. For screens with several routes, the first
            // click then changes the page away from route 1, which was loaded at start, so each
            // load is really caused by its click.
            for (int route = screen.texts().length - 1; route >= 0; route--) {
                // Dismisses the previous dialog, so that assertRoute's isShowing check proves this
                // click opened a new one.
                loadingDialog().dismiss();
                activity.findViewById(ROUTE_BUTTONS[route]).performClick();
                assertRoute(activity, screen, route);
                // The file number is 1-based. For example, taichung with route index 2 gives
                // "taichung3", hence taichung3_map.html and taichung3_station.html.
                String page = screen.city() + (route + 1);
                activity.findViewById(R.id.btnStation).performClick();
                assertEquals("file:///android_asset/" + page + "_station.html", lastUrl(activity));
                activity.findViewById(R.id.btnMAP).performClick();
                assertEquals("file:///android_asset/" + page + "_map.html", lastUrl(activity));
                // AssetManager.open throws IOException when the asset is not bundled, which fails
                // the test. close releases the stream.
                activity.getAssets().open(page + "_map.html").close();
                activity.getAssets().open(page + "_station.html").close();
            }
        }
    }

    @Test
    public void pageEventsCloseTheLoadingDialogAndErrorsAreToasted() {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type()).setup().get();
            WebView webView = (WebView) activity.findViewById(R.id.webV);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            // Reporting the start-up page as finished must close the dialog that opening the
            // screen showed.
            client.onPageFinished(webView, lastUrl(activity));
            assertFalse(loadingDialog().isShowing());

            activity.findViewById(R.id.btn1).performClick();
            assertTrue(loadingDialog().isShowing());
            // The description "not found" must come back in the toast as "Oh no! not found".
            client.onReceivedError(webView, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", lastUrl(activity));
            assertFalse(loadingDialog().isShowing());
            assertEquals("Oh no! not found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backClosesTheScreen() {
        for (Screen screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen.type()).setup().get();
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Turns a 0-based route index into the 1-based asset name. For example, index 0 of tainan
     * means tainan1_map.html and R.string.tainan1.
     */
    static void assertRoute(Activity activity, Screen screen, int route) {
        assertEquals("file:///android_asset/" + screen.city() + (route + 1) + "_map.html", lastUrl(activity));
        assertEquals(activity.getString(screen.texts()[route]),
                ((TextView) activity.findViewById(R.id.txtMsg)).getText().toString());
        assertTrue(loadingDialog().isShowing());
    }

    static String lastUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webV)).getLastLoadedUrl();
    }

    /**
     * ShadowDialog.getLatestDialog gives the most recently shown dialog. It must be a
     * ProgressDialog for the loading checks to mean anything.
     */
    static Dialog loadingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        return dialog;
    }
}
