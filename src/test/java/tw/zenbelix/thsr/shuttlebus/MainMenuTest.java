/*
 * Robolectric tests for two activities: the splash THSR_SBus and the menu THSR_SBusMain. The
 * splash tests advance the paused main looper by set amounts of time. They check that the splash
 * starts the menu and finishes after a delay, and that pressing back first stops the menu from
 * opening. The menu tests click each button and read back the intent it started, using
 * Robolectric's record of started activities. The back-key test works with the exit dialog through
 * the shared `pressBack` helper.
 */
package tw.zenbelix.thsr.shuttlebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * menu, already driven to the resumed state by setup().
     */
    final THSR_SBusMain menu = Robolectric.buildActivity(THSR_SBusMain.class).setup().get();

    @Test
    public void splashShowsIntroThenOpensTheMenuAndFinishes() {
        THSR_SBus splash = Robolectric.buildActivity(THSR_SBus.class).setup().get();
        assertNotNull(splash.findViewById(R.id.imageView1));
        // The main looper only runs posted work when the clock is moved on. At 900 ms nothing has
        // been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 900 + 600 = 1500 ms in total, so the menu must be started after 900 ms and by 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(THSR_SBusMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheIntroOpensNoMenu() {
        // The controller is kept so that the test can take the splash through pause, stop and
        // destroy, as the system does after it finishes.
        ActivityController<THSR_SBus> splash = Robolectric.buildActivity(THSR_SBus.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // This brings the clock to 2500 ms, well past the 1500 ms by which the splash otherwise
        // starts the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void cityButtonsOpenTheirRouteScreensAndTheBannerComesLast() {
        // The two arrays are paired by index: each button must open the screen at the same
        // position.
        int[] buttons = {R.id.btnTaoyuan, R.id.btnHsinchu, R.id.btnTaichung, R.id.btnChiayi, R.id.btnTainan};
        Class<?>[] screens = {THSR_SBus_M_taoyuan.class, THSR_SBus_M_hsinchu.class,
                THSR_SBus_M_taichung.class, THSR_SBus_M_chiayi.class, THSR_SBus_M_tainan.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes each intent off the record, so every click is checked
            // against its own intent.
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        LinearLayout layout = (LinearLayout) menu.findViewById(R.id.mainLayout);
        // The banner must be the last child of the main layout, below all the buttons.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void otherAndSearchOpenTheWebPagesInANewTask() {
        int[] buttons = {R.id.btnOther, R.id.btnSearch};
        int[] pages = {R.string.TSHR_website_transfer, R.string.TSHR_website_search};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(menu.getString(pages[i]), intent.getDataString());
            // The URL must come from the string resource and also be an https address.
            assertTrue(intent.getDataString().startsWith("https://"));
            // Flags are compared exactly, so FLAG_ACTIVITY_NEW_TASK must be the only flag set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        }
    }

    @Test
    public void backAsksBeforeExitingAndOtherKeysKeepTheirBehaviour() {
        // A key other than back must be left unhandled (false), and it must show no dialog.
        assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = pressBack();
        assertEquals(menu.getString(R.string.app_name), shadowOf(dialog).getTitle());
        assertEquals(menu.getString(R.string.DigDoyouwanttoexit), shadowOf(dialog).getMessage());
        assertEquals(R.drawable.logo, shadowOf(dialog).getIconId());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the queued work from the button click run, so the dialog has closed before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        // Each back press opens a new dialog. Answering yes finishes the menu.
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    /**
     * The back key must be consumed, and the latest dialog must be showing. The dialog is returned
     * so the caller can press its buttons.
     */
    AlertDialog pressBack() {
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
