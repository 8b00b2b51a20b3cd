package com.renmerex.mycosta.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lets Html.fromHtml render CustomLI elements as bulleted lines.
 */
public class CustomTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // If html tag is CustomLI
        if(tag.equals("CustomLI")){

            // If opening tag
            if(opening){
                // append
                output.append("\t\u2022\t\t");
            }
            // If closing tag
            else {
                // append
                output.append("\n");
            }

        }
    }
}
