/*
 * Walks a laid-out view tree depth first to read what a screen shows and to find views by their
 * text. A view that is not VISIBLE is skipped together with its whole subtree. The lookups are
 * meant to be chained: find gives a TextView, clickable climbs from it to the ancestor that
 * handles clicks, and rowWith climbs until an ancestor contains a view with a given id.
 */
package com.renmerex.mycosta.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows: the texts of its laid-out views. */
public final class Screen {
    private Screen() {
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Pre-order, so a view's own text comes before its children's and list indexes follow layout
     * order. Both INVISIBLE and GONE stop the descent. Texts are trimmed, and empty ones are kept
     * as empty strings.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()).trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible TextView showing this text (surrounding blanks aside), or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The first match in pre-order wins. Only the view's text is trimmed, so an argument with
        // surrounding blanks never matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The nearest ancestor (or the view itself) that has a click listener. */
    public static View clickable(View v) {
        // The climb stops when a parent is not a View, such as the window's root. It then returns
        // null if nothing up the chain has a listener.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The row (ancestor) of a text that holds a view with the given id. */
    public static View rowWith(View text, int id) {
        View v = text;
        // findViewById searches a whole subtree, so the nearest ancestor that contains the id
        // wins. The method returns that id's view, not the row itself, and null when no ancestor
        // contains it.
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : v.findViewById(id);
    }
}
