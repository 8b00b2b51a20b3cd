/*
 * Immutable day header row. The date string is stored and returned exactly as given.
 */
package com.renmerex.mycosta.network.expenses;

/**
 * Day header row of the expenses list, holding the already formatted date.
 */
public class ExpenseDate {

    private String date;

    public ExpenseDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
