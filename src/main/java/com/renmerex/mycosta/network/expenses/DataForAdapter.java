/*
 * Holds one mixed-type row list. getData returns the live list rather than a copy, so callers add
 * rows through it directly.
 */
package com.renmerex.mycosta.network.expenses;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the expenses list, in display order: header, section rows, day headers and receipts.
 */
public class DataForAdapter {

    private List<Object> data = new ArrayList<>();

    public DataForAdapter() {
    }

    public List<Object> getData() {
        return data;
    }
}
