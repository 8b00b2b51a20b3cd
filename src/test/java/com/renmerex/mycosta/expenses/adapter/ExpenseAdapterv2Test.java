/*
 * Builds a folio whose JSON carries cash deposits only and binds one card row of ExpenseAdapterv2
 * in a bare host activity. Clicking the row must still open the deposits screen, listing the cash
 * deposit and hiding the card and settlement sections.
 */
package com.renmerex.mycosta.expenses.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.internetPackages.ui.OnBoard;
import com.renmerex.mycosta.network.expenses.CreditCard;
import com.renmerex.mycosta.network.expenses.DataForAdapter;
import com.renmerex.mycosta.network.expenses.ExpenseData;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The deposits and cards row of a folio that sends no cards and no settlements (the lists are null). */
@RunWith(RobolectricTestRunner.class)
public class ExpenseAdapterv2Test {

    @Test
    public void aFolioWithoutCardsOrSettlementsStillOpensItsDeposits() throws Exception {
        AppHost.launch();
        AppHost.next(30000);
        // Only cashDeposits is present in the JSON, so the card and settlement lists are left
        // without values after parsing.
        ExpenseData folio = new Moshi.Builder().build().adapter(ExpenseData.class).fromJson(
                "{\"cashDeposits\":[{\"depositDescription\":\"Cash deposit\",\"amount\":80.0,\"currencyDescription\":\"EUR\"}]}");
        // A plain Activity supplies the context and parent RecyclerView that onCreateViewHolder
        // needs for inflation.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        DataForAdapter rows = new DataForAdapter();
        // A single CreditCard entry sits at position 0, so the view type asked for below is that
        // of the card row.
        rows.getData().add(new CreditCard());
        ExpenseAdapterv2 adapter = new ExpenseAdapterv2(rows, folio);
        ExpenseAdapterv2.ItemViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        // The click is handled by the bound holder and starts the deposits screen, which OnBoard
        // catches within 5000 ms.
        holder.itemView.performClick();

        Activity screen = OnBoard.bringUp(OnBoard.started(5000)).get();
        OnBoard.layOut(screen);
        List<String> cash = OnBoard.texts(screen.findViewById(R.id.cashList));
        // The amount 80.0 must be shown formatted with two decimals and the euro sign.
        assertTrue(cash.toString(), cash.contains("Cash deposit") && cash.contains("80.00 €"));
        // Both section labels must be GONE because their lists were never given values.
        assertEquals(View.GONE, screen.findViewById(R.id.creditListLabel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dailySettlementListLabel).getVisibility());
    }
}
