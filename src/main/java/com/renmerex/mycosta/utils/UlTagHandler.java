/*
 * Html.fromHtml calls handleTag for the tags it leaves to this handler, once when a tag opens and
 * once when it closes. A ul tag makes the text break before and after the list. Each li becomes a
 * bullet and a space at the start of its own line, ending in a newline.
 */
package com.renmerex.mycosta.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lets Html.fromHtml render ul/li lists (the ones it leaves to a tag handler) as bulleted lines.
 */
public class UlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            // A list starts and ends on its own line.
            newLine(output);
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                newLine(output);
                output.append("\u2022 ");
            } else {
                // Closing an item ends its line, so the next li's newLine finds a newline already
                // there and adds none.
                output.append("\n");
            }
        }
    }

    private static void newLine(Editable output) {
        // Adds no newline at the very start of the output and never doubles one.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
