/*
 * Runs the app as a script. run starts the launcher activity, settles and prints, then applies
 * each tap from the "taps" property to the front screen, settling and printing after each one. The
 * shared stack holds the activity controllers, with its head as the front screen. settle advances
 * time, answers page loads, starts or records new intents and removes finishing activities,
 * repeating until a round changes nothing. outside gathers intents aimed at other apps until print
 * reports them. front and tap need a non-empty stack, so each caller checks for an empty stack
 * first.
 */
package tw.zenbelix.thsr.shuttlebus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command, not a test: surefire runs it only when it is named. It plays the
 * phone's part under Robolectric: it starts the launcher activity, keeps the activity stack, hands
 * the taps of the system property "taps" to the front screen, reports bundled pages to the
 * WebViewClient as a WebView would, and prints what is on screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The prefix of URLs that name bundled assets. What follows it is the asset path.
     */
    static final String ASSETS = "file:///android_asset/";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * push and peek work on the head, so the head is always the front activity.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Filled by settle and emptied by print, so each intent is reported once.
     */
    final List<Intent> outside = new ArrayList<>();

    @Test
    public void run() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        print("start");
        // An unset property gives one empty string, which is skipped. For example,
        // -Dtaps="btnTaichung btn2 back" gives three steps. Taps after the app has closed (empty
        // stack) are skipped.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty() || stack.isEmpty()) {
                continue;
            }
            tap(tap);
            settle();
            print(tap);
        }
    }

    void start(Intent intent) throws ClassNotFoundException {
        // The covered activity is paused and stopped before the new one goes on top. Later, settle
        // only pauses and stops an activity that is on top.
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed to the activity so it can read it through getIntent. setup takes
        // the activity to the resumed state.
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets time pass and does what the system would, until nothing more happens. */
    void settle() throws ClassNotFoundException {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            // Each round advances the clock by 2 s. This is enough for delayed work such as the
            // splash's hand-off to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A round counts as changed when it reported any page. The steps below can also set
            // changed.
            changed = loadPages(front());
            // Only one started intent is handled per round. Any others are picked up in later
            // rounds, because changed is then true.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                changed = true;
                // Intents with no component, or whose component is in another package, are only
                // recorded.
                if (intent.getComponent() != null
                        && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    start(intent);
                } else {
                    outside.add(intent);
                }
            }
            // Read after any start, so only removals below can change which activity is on top.
            ActivityController<? extends Activity> top = stack.peek();
            // Iterates over a copy, because removing from the ArrayDeque while iterating over it
            // directly would break its iterator.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    changed = true;
                    stack.remove(controller);
                    // Only the top activity is still resumed. Lower ones were already paused and
                    // stopped when they were covered.
                    if (controller == top) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                }
            }
            // When the old top was removed and something remains, the activity now in front is
            // brought back through restart, start and resume.
            if (top != stack.peek() && !stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
    }

    /** Reports each page asked of a WebView: finished when the asset exists, else an error. */
    boolean loadPages(Activity activity) {
        boolean loaded = false;
        for (View view : views(activity.getWindow().getDecorView())) {
            if (!(view instanceof WebView)) {
                continue;
            }
            WebView webView = (WebView) view;
            String url = shadowOf(webView).getLastLoadedUrl();
            // Only asset URLs are answered. Other URLs are left as they are and do not count as a
            // change.
            if (url == null || !url.startsWith(ASSETS)) {
                continue;
            }
            // The shadow keeps the last URL asked for; clearing it lets a repeated load be seen.
            ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            try {
                activity.getAssets().open(url.substring(ASSETS.length())).close();
                client.onPageFinished(webView, url);
            } catch (IOException e) {
                client.onReceivedError(webView, WebViewClient.ERROR_FILE_NOT_FOUND,
                        "net::ERR_FILE_NOT_FOUND", url);
            }
            // An error also counts as a load, so settle runs another round after it.
            loaded = true;
        }
        return loaded;
    }

    void tap(String tap) {
        Activity activity = front();
        Dialog dialog = dialog(activity);
        if (tap.equals("back")) {
            // Both down and up are sent, as a real key press does. A dialog on screen gets the
            // keys instead of the activity.
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(down);
                dialog.dispatchKeyEvent(up);
            } else {
                activity.dispatchKeyEvent(down);
                activity.dispatchKeyEvent(up);
            }
        } else if ((tap.equals("yes") || tap.equals("no")) && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(tap.equals("yes")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            // The tap is read as an id name in the app package, for example "btnMAP" for
            // R.id.btnMAP. getIdentifier returns 0 when there is no such id.
            int id = activity.getResources().getIdentifier(tap, "id", app.getPackageName());
            // Only the activity's own views are searched, not those of a dialog.
            View view = id == 0 ? null : activity.findViewById(id);
            if (view == null) {
                System.out.println("  (nothing to tap: " + tap + ")");
            } else {
                view.performClick();
            }
        }
    }

    void print(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) {
            System.out.println("  the app has closed");
        } else {
            Activity activity = front();
            System.out.println("  screen: " + activity.getClass().getSimpleName());
            printViews(activity.getWindow().getDecorView());
            Dialog dialog = dialog(activity);
            if (dialog != null) {
                System.out.println("  dialog" + (dialog instanceof ProgressDialog ? " (progress)" : "") + ":");
                printViews(dialog.getWindow().getDecorView());
            }
        }
        // This is the most recent toast shown so far, which may come from an earlier step.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : outside) {
            System.out.println("  sent outside the app: action " + intent.getAction() + ", data "
                    + intent.getData() + ", flags 0x" + Integer.toHexString(intent.getFlags()));
        }
        outside.clear();
    }

    /**
     * Buttons are TextViews, so their labels print too. Empty texts are left out, and WebViews
     * show their current URL.
     */
    void printViews(View root) {
        for (View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("    " + view.getClass().getSimpleName() + ": "
                        + ((TextView) view).getText());
            } else if (view instanceof WebView) {
                System.out.println("    WebView: " + ((WebView) view).getUrl());
            }
        }
    }

    /**
     * Peek on an empty deque returns null, so this is only called when the stack has an activity.
     */
    Activity front() {
        return stack.peek().get();
    }

    /** The dialog of this activity that is on screen, if any. */
    static Dialog dialog(Activity activity) {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may wrap the activity, for example in a theme wrapper. The chain
            // of base contexts is followed until it reaches the activity or ends.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // When several shown dialogs belong to the activity, the last match in the list is
            // returned.
            if (dialog.isShowing() && context == activity) {
                shown = dialog;
            }
        }
        return shown;
    }

    /** The visible views of a window, in layout order. */
    static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            views.add(view);
            // A view that is not VISIBLE is dropped together with its whole subtree. The children
            // of a WebView are not walked.
            if (view instanceof ViewGroup && !(view instanceof WebView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.addAll(views(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return views;
    }
}
