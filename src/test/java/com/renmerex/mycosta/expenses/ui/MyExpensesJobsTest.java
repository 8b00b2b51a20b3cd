/*
 * Exercises the my-expenses screens after an on-board login and a deep link. Each test starts from
 * the list that @Before opens and lays out, then moves through the filters, a receipt, the credits
 * or the deposits screen by catching the started intent and bringing it up with OnBoard. Views are
 * checked by their visible texts, so the order of texts on screen is part of what is tested.
 */
package com.renmerex.mycosta.expenses.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.internetPackages.ui.OnBoard;
import com.renmerex.mycosta.utils.CostaDateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * My expenses, logged in on board as Laura Bianchi (booking 4711001, with Paolo's receipts on the same folio):
 * the stand-in's folio by day, the filters, a receipt, the on-board credits and the deposits and cards screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExpensesJobsTest {

    private ActivityController<MyExpensesActivity> list;

    @Before
    public void openMyExpenses() {
        Activity from = OnBoard.login("51001", "1985-03-14");
        Intent intent = OnBoard.link(from, "myExpenses");
        list = OnBoard.bringUp(intent);
        RecyclerView rows = list.get().findViewById(R.id.myExpensesRecyclerView);
        assertTrue("receipts shown", AppHost.waitUntil(() -> rows.getAdapter() != null, 20000));
        // Lays out the list so its rows exist as child views before texts are read.
        OnBoard.layOut(list.get());
    }

    @Test
    public void receiptsByDayNewestFirstWithTheSections() throws IOException {
        List<String> texts = OnBoard.texts(list.get().findViewById(R.id.myExpensesRecyclerView));
        // One hour (3,600,000 ms) after each day key falls inside that day, and formatting it
        // gives the day's section header. indexOf returns -1 when a header is absent.
        int day1 = texts.indexOf(CostaDateUtils.formatDateForMyExpenceReceiptV3(AppHost.backend().dayKey(1) + 3600000L));
        int day0 = texts.indexOf(CostaDateUtils.formatDateForMyExpenceReceiptV3(AppHost.backend().dayKey(0) + 3600000L));
        // Day 1's header must come before day 0's, so the newest day is listed first.
        assertTrue(texts.toString(), day1 > 0 && day0 > day1);
        int beer = texts.indexOf("Beer");
        // Beer must lie inside day 1's section, between the two headers.
        assertTrue(texts.toString(), beer > day1 && beer < day0);
        // Around an item the texts run as time and place, then description, price and buyer.
        assertEquals("21:10 Bars", texts.get(beer - 1));
        assertEquals("12.10 €", texts.get(beer + 1));
        assertEquals("Paolo Bianchi", texts.get(beer + 2));
        assertTrue(texts.indexOf("Spritz") > day0);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(" / ")));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.expenseTotal).getVisibility());
        list.get().findViewById(R.id.totalPDF).performClick();
        String pdf = OnBoard.started(5000).getDataString();
        // The \A delimiter makes next() return the whole stream, which is read as ISO-8859-1 so
        // that the statement's heading text can be found in it.
        assertTrue(pdf, new Scanner(new URL(pdf).openStream(), "ISO-8859-1").useDelimiter("\\A").next().contains("Statement for Laura Bianchi"));
    }

    @Test
    public void filterByCategoryThenByGuest() {
        list.get().findViewById(R.id.filtersContaniner).performClick();
        ActivityController<MyExpensesFilterActivity> filter = OnBoard.bringUp(OnBoard.started(5000));
        RecyclerView filters = filter.get().findViewById(R.id.filterList);
        assertTrue(AppHost.waitUntil(() -> filters.getAdapter() != null, 20000));
        OnBoard.layOut(filter.get());
        check(filter.get(), "Bars");
        TextView confirm = filter.get().findViewById(R.id.buttonConfirmFilter);
        // The confirm button's label ends with the number of matching receipts, so the test waits
        // for it to read 2.
        assertTrue(confirm.getText().toString(), AppHost.waitUntil(() -> confirm.getText().toString().endsWith(" 2"), 10000));
        confirm.performClick();
        list.pause().resume();
        // A condition that is never true makes this a plain 1.5 s wait for the list to refilter
        // after resuming.
        AppHost.waitUntil(() -> false, 1500);
        OnBoard.layOut(list.get());
        List<String> texts = OnBoard.texts(list.get().findViewById(R.id.myExpensesRecyclerView));
        assertTrue(texts.contains("Beer") && texts.contains("Spritz"));
        // A receipt from another category must be filtered out.
        assertFalse(texts.toString(), texts.contains("Sunglasses"));

        list.get().findViewById(R.id.filtersContaniner).performClick();
        filter = OnBoard.bringUp(OnBoard.started(5000));
        RecyclerView again = filter.get().findViewById(R.id.filterList);
        assertTrue(AppHost.waitUntil(() -> again.getAdapter() != null, 20000));
        OnBoard.layOut(filter.get());
        check(filter.get(), "Bars");
        // Adding the guest narrows the list further, so only that guest's bar receipts remain.
        check(filter.get(), "Paolo Bianchi");
        filter.get().findViewById(R.id.buttonConfirmFilter).performClick();
        list.pause().resume();
        AppHost.waitUntil(() -> false, 1500);
        OnBoard.layOut(list.get());
        texts = OnBoard.texts(list.get().findViewById(R.id.myExpensesRecyclerView));
        assertTrue(texts.contains("Beer"));
        assertFalse(texts.toString(), texts.contains("Spritz") || texts.contains("Laura Bianchi"));
    }

    @Test
    public void receiptDetail() {
        // Walks up from the Beer label to the nearest ancestor with a click listener, which is the
        // receipt row.
        View row = (View) OnBoard.text(list.get().findViewById(R.id.myExpensesRecyclerView), "Beer").getParent();
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = OnBoard.bringUp(OnBoard.started(5000)).get();
        OnBoard.layOut(detail);
        List<String> texts = OnBoard.texts(detail.getWindow().getDecorView());
        assertEquals("Bars", ((TextView) detail.findViewById(R.id.placeName)).getText().toString());
        assertEquals("12.10 €", ((TextView) detail.findViewById(R.id.totalPrice)).getText().toString());
        assertEquals("Paolo Bianchi", ((TextView) detail.findViewById(R.id.buyerName)).getText().toString());
        // Only the code's leading letter is checked.
        assertTrue(((TextView) detail.findViewById(R.id.expenseCode)).getText().toString().startsWith("R"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Soft drink")));
    }

    @Test
    public void onBoardCredits() {
        // Matching is done on the lowercased label, so the word given must be lowercase.
        clickSection("credits");
        Activity credits = OnBoard.bringUp(OnBoard.started(5000)).get();
        OnBoard.layOut(credits);
        List<String> texts = OnBoard.texts(credits.findViewById(R.id.onBoardCreditsList));
        assertTrue(texts.toString(), texts.contains("Travel agency") && texts.contains("Welcome credit"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("50.00")));
    }

    @Test
    public void cashDepositAndCreditCards() {
        clickSection("deposit");
        Activity screen = OnBoard.bringUp(OnBoard.started(5000)).get();
        OnBoard.layOut(screen);
        List<String> cash = OnBoard.texts(screen.findViewById(R.id.cashList));
        List<String> cards = OnBoard.texts(screen.findViewById(R.id.creditList));
        assertTrue(cash.toString(), cash.contains("Cash deposit") && cash.stream().anyMatch(t -> t.contains("200.00")));
        assertTrue(cards.toString(), cards.contains("VISA") && cards.stream().anyMatch(t -> t.contains("**** **** **** 4242")));
        assertEquals(View.GONE, screen.findViewById(R.id.dailySettlementListLabel).getVisibility());
    }

    /** Clicks the section row whose label holds the word (case-insensitive). */
    private void clickSection(String word) {
        RecyclerView rows = list.get().findViewById(R.id.myExpensesRecyclerView);
        // Only rows currently attached as children are searched; the failure message lists the
        // texts that were found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.sectionLabel);
            if (label != null && label.getText().toString().toLowerCase().contains(word)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no section row with " + word + " in " + OnBoard.texts(rows));
    }

    /**
     * Finds the filter row by its title text, climbs to the ancestor that holds a checkbox, clicks
     * it, and idles so the counts update.
     */
    private static void check(Activity filter, String name) {
        TextView title = OnBoard.text(filter.findViewById(R.id.filterList), name);
        assertNotNull(name + " in " + OnBoard.texts(filter.findViewById(R.id.filterList)), title);
        View row = (View) title.getParent();
        while (row.findViewById(R.id.checkbox) == null) {
            row = (View) row.getParent();
        }
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
        AppHost.idle();
    }
}
