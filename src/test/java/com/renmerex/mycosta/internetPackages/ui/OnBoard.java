/*
 * Shared steps for the services tests, driving the app through Robolectric shadows. The usual
 * sequence is login, then wifi, then link or a click. After that, started catches the intent the
 * app fired and bringUp creates that activity, because the shadow application only records starts.
 * yes and layOut settle the screen so later lookups see the dialog answered and list rows bound.
 * texts and text read a view tree and skip anything not visible.
 */
package com.renmerex.mycosta.internetPackages.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.DeepLinkManagerBundle;
import com.renmerex.mycosta.extensions.IntentUtils;
import com.renmerex.mycosta.login.ui.StartFlow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps the services jobs share: the app started on board and logged in with a cruise card as its
 * on-board login screen does, screens opened from the More menu's links, the device's Wi-Fi address,
 * yes in the app's two-button dialogs, and the texts a screen shows.
 */
public final class OnBoard {

    private OnBoard() {
    }

    /** Starts the app on board and logs in with the card number and birth date (yyyy-MM-dd). */
    public static Activity login(String card, String birthDate) {
        // The backend is switched to on-board mode before the login flow runs.
        AppHost.backend().setOnboard(true);
        Activity[] from = new Activity[1];
        // The callback keeps the activity the flow shows. If it is never called, the method
        // returns null.
        StartFlow.login(false, shown -> from[0] = shown, vm -> vm.onBoardLogin(card, birthDate));
        return from[0];
    }

    /** Follows a More-menu link (mycosta://native?pageID=...) as the menu does and returns the intent it starts. */
    public static Intent link(Activity from, String pageId) {
        DeepLinkManagerBundle bundle = new DeepLinkManagerBundle();
        bundle.setMenuMoreItemListDescription("Menu item");
        IntentUtils.launchSchema(from, from, "mycosta://native?pageID=" + pageId, true, bundle);
        // launchSchema only records the start. The returned intent still has to go through bringUp
        // to become an activity.
        return started(20000);
    }

    /** The next activity intent the app starts (null when none in time). */
    public static Intent started(long timeoutMillis) {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so each start is seen once. The
        // assignment inside the condition keeps the last poll's result, which is null on timeout.
        AppHost.waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        return intent[0];
    }

    /** Brings up the activity of an intent, keeping its controller (for pause/resume). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> bringUp(Intent intent) {
        assertNotNull("an activity was started", intent);
        try {
            // The class is resolved from the intent's component name, so any screen can be built.
            // setup runs the activity through create, start, resume and visible.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            AppHost.idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's Wi-Fi DHCP address, as the app reads it. */
    public static void wifi(int a, int b, int c, int d) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = new DhcpInfo();
        // The first octet goes in the lowest byte: 10, 0, 0, 44 packs to 10 | 44 << 24. A last
        // octet above 127 makes the int negative but keeps the same bit pattern.
        info.ipAddress = a | (b << 8) | (c << 16) | (d << 24);
        shadowOf(wifi).setDhcpInfo(info);
    }

    /** Presses the right (yes) button of the dialog on screen. */
    public static void yes() {
        // The latest dialog must also be showing, so an earlier dismissed dialog does not count.
        assertTrue("a dialog is shown", AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The cast assumes an AlertDialog. Any other dialog type throws ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** Lays the window out tall enough for every list row to be bound. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 20000 size lets every list row fit and be bound. The second measure and
        // layout, after idling, take in views added by work the first pass posted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        AppHost.idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike Screen.texts, empty texts are skipped and texts are kept untrimmed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown text view whose text is exactly the given one. */
    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with the view's text as it is, with no trimming. The first
        // visible match in pre-order wins, and the result is null when there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
