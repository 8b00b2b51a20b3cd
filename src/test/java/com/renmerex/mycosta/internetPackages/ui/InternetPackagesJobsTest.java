/*
 * Runs the on-board internet package journeys end to end. Each test logs a guest in through
 * OnBoard and sets the device's Wi-Fi address. It then opens the catalogue or detail screen from
 * the More-menu link, taps through booking or voucher screens and accepts the dialog. Finally it
 * checks both the screen and what InternetPackagesRepository reports for that guest. The address
 * given to OnBoard.wifi is the one later expected on the active session, which ties the UI flow to
 * the session the backend recorded.
 */
package com.renmerex.mycosta.internetPackages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.extensions.RetrofitExceptionUtils;
import com.renmerex.mycosta.internetPackages.InternetPackagesVoucherViewModel;
import com.renmerex.mycosta.network.expenses.Expense;
import com.renmerex.mycosta.network.expenses.Receipt;
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2PackageDetails;
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostRequest;
import com.renmerex.mycosta.repository.ExpensesRepository;
import com.renmerex.mycosta.repository.InternetPackagesRepository;
import com.renmerex.mycosta.widget.input.CostaEditTextV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Internet packages on board, each job with its own guest: the catalogue and a purchase with the activation
 * fee (John), a pre-purchased package activated and its session stopped and started (Paolo), a voucher
 * (Sofia), free sites and how it works for crew (Ivan).
 */
@RunWith(RobolectricTestRunner.class)
public class InternetPackagesJobsTest {

    @Test
    public void buyingFromTheCatalogueMakesTheCurrentPackageAndChargesTheFee() {
        Activity from = OnBoard.login("51004", "1970-05-20");
        OnBoard.wifi(10, 0, 0, 44);
        Activity catalogue = catalogue(from);
        List<String> texts = OnBoard.texts(catalogue.findViewById(R.id.internetPackagesCategoryRV));
        // Category names, package labels and the voucher row are all read from the laid-out rows.
        // The catalogue helper has already laid the window out tall so every row is bound.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Social", "Surf", "Whole cruise", "60 minutes - 12.00 €", "Have a voucher?")));

        // text returns null when no visible row shows exactly this label, so a different price
        // format fails here with a NullPointerException.
        OnBoard.text(catalogue.findViewById(R.id.internetPackagesCategoryRV), "60 minutes - 12.00 €").performClick();
        // The click only records an activity start. started picks up that intent and bringUp
        // creates the booking activity from it.
        Activity booking = OnBoard.bringUp(OnBoard.started(15000)).get();
        // The booking screen formats the price differently from the catalogue row: a comma decimal
        // with a single digit.
        assertEquals("60 minutes: 12,0 €", text(booking, R.id.internetPackagesBookingDescriptionLine3));
        // This container is visible on a first purchase. The upgrade test expects the same
        // container to be GONE.
        assertEquals(View.VISIBLE, booking.findViewById(R.id.internetPackagesBookingDescriptionLine4Container).getVisibility());
        booking.findViewById(R.id.internetPackagesBookingButton).performClick();
        // Accepting the confirmation dialog completes the purchase, after which the detail screen
        // is started.
        OnBoard.yes();

        Activity detail = OnBoard.bringUp(OnBoard.started(20000)).get();
        assertEquals("Surf", text(detail, R.id.internetPackageDetailTitle));
        assertEquals("60 minutes", text(detail, R.id.internetPackageDetailDescription));
        assertTrue(((CheckBox) detail.findViewById(R.id.internetPackagesDetailStatusSelectorIcon)).isChecked());
        // current asks the backend, so this checks the session was opened with the device's
        // address and not only that the screen shows it.
        assertEquals("10.0.0.44", current("9004").getActiveSessionDetail().getAddress());

        ExpensesRepository.getInstance().clearExpenses();
        boolean fee = false;
        for (Receipt receipt : ExpensesRepository.getInstance().myExpences().blockingGet().getReceipts()) {
            for (Expense line : receipt.getExpenses()) {
                // Only a line with this exact description in a receipt whose category id is "4"
                // counts. The |= keeps the flag true once it is found.
                fee |= "4".equals(receipt.getCategoryId()) && "Internet activation fee".equals(line.getItemDescription());
            }
        }
        assertTrue("the fee is on the folio", fee);
    }

    @Test
    public void prePurchasedPackageActivatesAndItsSessionStopsAndStarts() {
        Activity from = OnBoard.login("51002", "1983-11-02");
        OnBoard.wifi(10, 0, 0, 45);
        Activity catalogue = catalogue(from);
        View preBooked = catalogue.findViewById(R.id.internetPackagesCategoryRVForPreBooked);
        // A guest with a pre-purchased package sees the pre-booked list, while the catalogue list
        // is GONE.
        assertEquals(View.VISIBLE, preBooked.getVisibility());
        assertEquals(View.GONE, catalogue.findViewById(R.id.internetPackagesCategoryRV).getVisibility());
        assertTrue(OnBoard.texts(preBooked).contains("500 MB"));
        // findViewById returns the first navigation button in the pre-booked list.
        preBooked.findViewById(R.id.internetPackagesDetailNavigationButton).performClick();
        OnBoard.yes();

        Activity detail = OnBoard.bringUp(OnBoard.started(20000)).get();
        assertEquals("500 MB", text(detail, R.id.internetPackageDetailDescription));
        // Traffic labels are a decimal number followed directly by MB, with no space between them.
        assertTrue(text(detail, R.id.internetPackagesDetailTrafficUsedLabel).matches("\\d+\\.\\d+MB"));
        assertTrue(text(detail, R.id.internetPackagesDetailTotalTrafficLabel).matches("\\d+\\.\\d+MB"));
        CheckBox status = detail.findViewById(R.id.internetPackagesDetailStatusSelectorIcon);
        assertTrue(status.isChecked());
        assertEquals("10.0.0.45", current("9002").getActiveSessionDetail().getAddress());

        // Clicking the box stops the session. The test first waits for the backend to report it
        // inactive, then waits a further half second before reading the box.
        status.performClick();
        assertTrue("session stopped", AppHost.waitUntil(() -> !current("9002").isActive(), 10000));
        AppHost.waitUntil(() -> false, 500);
        assertFalse(status.isChecked());

        status.performClick();
        // Starting is checked the same way: the backend state first, then the box is awaited on
        // its own, for up to five seconds.
        assertTrue("session started", AppHost.waitUntil(() -> current("9002").isActive(), 10000));
        AppHost.waitUntil(() -> status.isChecked(), 5000);
        assertTrue(status.isChecked());

        // With a booked package the menu link leads straight to it.
        Activity again = OnBoard.bringUp(OnBoard.link(from, "internetPackages")).get();
        // The menu link starts an intermediate activity. The screen that activity then starts is
        // the detail, not the catalogue.
        assertNotNull(again);
        Activity shown = OnBoard.bringUp(OnBoard.started(20000)).get();
        assertTrue(shown instanceof InternetPackagesDetailActivity);
        assertEquals("500 MB", text(shown, R.id.internetPackageDetailDescription));
    }

    @Test
    public void voucherRedeemsAPackage() {
        Activity from = OnBoard.login("51003", "2016-07-02");
        OnBoard.wifi(10, 0, 0, 46);
        Activity catalogue = catalogue(from);
        // The voucher row is found by its Redeem text, and the voucher code is typed into the edit
        // text on the next screen.
        OnBoard.text(catalogue.findViewById(R.id.internetPackagesCategoryRV), "Redeem").performClick();
        Activity voucher = OnBoard.bringUp(OnBoard.started(5000)).get();
        ((CostaEditTextV2) voucher.findViewById(R.id.internetPackagesVoucherEditText)).setText("WIFI-GIFT-02");
        // Submitting the voucher brings up a dialog that must be accepted before the detail screen
        // appears.
        voucher.findViewById(R.id.internetPackagesVoucherButton).performClick();
        OnBoard.yes();

        Activity detail = OnBoard.bringUp(OnBoard.started(20000)).get();
        assertEquals("Social", text(detail, R.id.internetPackageDetailTitle));
        assertEquals("Social 24 hours", text(detail, R.id.internetPackageDetailDescription));
        assertTrue(((CheckBox) detail.findViewById(R.id.internetPackagesDetailStatusSelectorIcon)).isChecked());
        assertEquals("10.0.0.46", current("9003").getActiveSessionDetail().getAddress());
    }

    @Test
    public void aSessionOnAnotherDeviceMovesHereWhenTheGuestAgrees() {
        Activity from = OnBoard.login("51001", "1985-03-14");
        InternetPackagesRepository packages = InternetPackagesRepository.getInstance();
        String token = packages.postInternetPackagesBooking("IP-1H", "9001").blockingGet().getToken();
        packages.postInternetPackagesSession(new InternetPackagesSessionPostRequest(token, "10.0.0.60")).blockingGet();
        OnBoard.wifi(10, 0, 0, 61);

        OnBoard.bringUp(OnBoard.link(from, "internetPackages"));
        Activity detail = OnBoard.bringUp(OnBoard.started(20000)).get();
        CheckBox status = detail.findViewById(R.id.internetPackagesDetailStatusSelectorIcon);
        // The box starts unchecked because the session runs under the other address. Accepting the
        // dialog shown then moves it.
        assertFalse(status.isChecked());
        OnBoard.yes();

        // Success means the backend's session now carries this device's address. The box follows
        // within five seconds.
        assertTrue(AppHost.waitUntil(() -> "10.0.0.61".equals(current("9001").getActiveSessionDetail().getAddress()), 10000));
        assertTrue(current("9001").isActive());
        assertTrue(AppHost.waitUntil(status::isChecked, 5000));
    }

    @Test
    public void anUpgradeFromTheCurrentPackageOffersNoVoucherAndNoSecondFee() {
        Activity from = OnBoard.login("51001", "1985-03-14");
        // The guest already owns IP-1H, so the menu link opens the detail screen directly.
        InternetPackagesRepository.getInstance().postInternetPackagesBooking("IP-1H", "9001").blockingGet();
        OnBoard.wifi(10, 0, 0, 62);
        OnBoard.bringUp(OnBoard.link(from, "internetPackages"));
        Activity detail = OnBoard.bringUp(OnBoard.started(20000)).get();

        detail.findViewById(R.id.internetPackagesDifferentPlanBarBuyBlueButton).performClick();
        Activity catalogue = OnBoard.bringUp(OnBoard.started(5000)).get();
        RecyclerView rows = catalogue.findViewById(R.id.internetPackagesCategoryRV);
        // Rows arrive asynchronously, so the adapter is awaited before the layout that binds them.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getItemCount() > 0, 20000));
        OnBoard.layOut(catalogue);
        assertFalse(OnBoard.texts(rows).contains("Have a voucher?"));
        OnBoard.text(rows, "Whole cruise - 89.00 €").performClick();
        Activity booking = OnBoard.bringUp(OnBoard.started(15000)).get();
        assertEquals(View.GONE, booking.findViewById(R.id.internetPackagesBookingDescriptionLine4Container).getVisibility());
        booking.findViewById(R.id.internetPackagesBookingButton).performClick();
        OnBoard.yes();
        Activity upgraded = OnBoard.bringUp(OnBoard.started(20000)).get();
        assertTrue(text(upgraded, R.id.internetPackagesDetailTotalTrafficLabel).matches("\\d+\\.\\d+MB"));
    }

    @Test
    public void unknownVoucherIsRefusedWithTheStandInsError() {
        OnBoard.login("51003", "2016-07-02");
        Throwable[] error = new Throwable[1];
        // The view model is called directly. The error callback stores the failure in a
        // one-element array so the lambda can write it.
        new InternetPackagesVoucherViewModel().activateVoucherSingle("WIFI-NOPE-99", "10.0.0.46")
                .subscribe(result -> { }, e -> error[0] = e);
        assertTrue(AppHost.waitUntil(() -> error[0] != null, 10000));
        // asRetrofitException unwraps the HTTP error, and the code is read from the backend's
        // response body.
        assertEquals("IPK_VCH_POST_INVALID_VOUCHER_400",
                RetrofitExceptionUtils.asRetrofitException(error[0]).getBaseResponseObj().getErrorCode());
    }

    @Test
    public void crewSeesTheFreeSitesAndHowItWorks() {
        // No Wi-Fi address is set for this login. Its catalogue must still list the free sites.
        Activity from = OnBoard.login("61001", "1990-01-20");
        Activity catalogue = catalogue(from);
        List<String> texts = OnBoard.texts(catalogue.findViewById(R.id.internetPackagesCategoryRV));
        assertTrue(texts.toString(), texts.contains("Ship portal") && texts.contains("Weather"));

        List<View> icons = new java.util.ArrayList<>();
        // Collects every visible clickable ImageView in the toolbar in pre-order, and the last one
        // collected is tapped. An empty list makes get(-1) throw IndexOutOfBoundsException.
        clickable(catalogue.findViewById(R.id.toolbar), icons);
        icons.get(icons.size() - 1).performClick();
        Activity info = OnBoard.bringUp(OnBoard.started(5000)).get();
        OnBoard.layOut(info);
        List<String> shown = OnBoard.texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("How it works", "Buy", "Pick a package.", "Connect")));
    }

    /** Follows the menu link through the bridge to the catalogue and waits for its rows. */
    private static Activity catalogue(Activity from) {
        // The link starts an intermediate activity, which starts the catalogue in turn. Only that
        // second start is returned.
        OnBoard.bringUp(OnBoard.link(from, "internetPackages"));
        Activity list = OnBoard.bringUp(OnBoard.started(20000)).get();
        assertTrue(list.toString(), list instanceof InternetPackagesCategoryListActivity);
        RecyclerView rows = list.findViewById(R.id.internetPackagesCategoryRV);
        RecyclerView preBooked = list.findViewById(R.id.internetPackagesCategoryRVForPreBooked);
        // Either list may be the filled one: a pre-booked guest gets the second list, others the
        // first.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getItemCount() > 0
                || preBooked.getAdapter().getItemCount() > 0, 20000));
        OnBoard.layOut(list);
        return list;
    }

    /** The guest's current package as the stand-in reports it now. */
    private static InternetPackagesBookingV2PackageDetails current(String guestId) {
        // Each call blocks on a fresh request with language en, so the polling loops in the tests
        // see the backend's current state.
        return InternetPackagesRepository.getInstance().getInternetPackagesBookingV2("en", guestId).blockingGet().getActiveSessionDetail();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickable(View view, List<View> out) {
        // Unlike OnBoard.texts, the descent continues into invisible groups. A visible ImageView
        // inside a hidden group would still be collected.
        if (view instanceof ImageView && view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
