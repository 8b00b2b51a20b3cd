/*
 * Holds one row of a privacy screen: an id, text, a type code that picks a link row or one of two
 * radio kinds, and an optional link, sub-text, title, image URL and answer. Each constructor and
 * set... initializer fills a different subset of fields. The fields it skips keep their earlier
 * values, which are null on a new object.
 */
package com.renmerex.mycosta.common.model;

public class PrivacyItemModelView {

    /**
     * Type codes stored in type. The six-argument constructor and setHeader accept any int, so
     * values outside 0–2 are not rejected.
     */
    public static final int TYPE_TEXT_LINK = 0;
    public static final int TYPE_TEXT_RADIO = 1;

    /**
     * Answer values for radio rows. Every constructor and initializer starts the answer at
     * ANSWER_NONE, except the link constructor and the no-argument one, which leave it null.
     */
    public static final String ANSWER_YES = "Y";
    public static final String ANSWER_NO = "N";
    public static final String ANSWER_NONE = "";
    public static final int TYPE_TEXT_RADIO_v2 = 2;


    private String id;
    private String text;
    private int type;
    private Link link;
    private String subText;
    private String answer;
    private String title;
    private String urlImage;

    public PrivacyItemModelView(String id, String text, Link link, String subText) {
        this.id = id;
        this.text = text;
        this.link = link;
        this.subText = subText;
        this.type = TYPE_TEXT_LINK;
    }

    public PrivacyItemModelView(String id, String text) {
        this.id = id;
        this.text = text;
        this.answer = ANSWER_NONE;
        this.type = TYPE_TEXT_RADIO;
    }

    public PrivacyItemModelView(String id, String text, int type) {
        this.id = id;
        this.text = text;
        this.answer = ANSWER_NONE;
        this.type = type;
    }

    public PrivacyItemModelView(String id, String text, String subText, Link link, String urlImage, int type) {
        this.id = id;
        this.text = text;
        this.answer = ANSWER_NONE;
        this.type = type ;
        this.subText = subText;
        this.link = link;
        this.urlImage = urlImage;

    }
    /**
     * Empty object for the set... initializers below. Until one of them runs, type is 0, which
     * equals TYPE_TEXT_LINK.
     */
    public PrivacyItemModelView() {

    }
    /**
     * Resets only id, text, answer and type. Any link, subText, title or urlImage set by an
     * earlier use of the object is kept.
     */
    public void setHeader(String id, String text ,int type) {
        this.id = id;
        this.text = text;
        this.answer = ANSWER_NONE;
        this.type = type;
    }

    /**
     * Stores the header argument in title and forces type to TYPE_TEXT_RADIO; link and subText are
     * left as they were.
     */
    public void setPrivacyChild(String id, String text, String header, String urlImage){
        this.id = id;
        this.text = text;
        this.title = header;
        this.answer = ANSWER_NONE;
        this.type = TYPE_TEXT_RADIO;
        this.urlImage = urlImage;
    }
    public void setPrivacyRadioV2(String id, String text) {
        this.id = id;
        this.text = text;
        this.answer = ANSWER_NONE;
        this.type = TYPE_TEXT_RADIO_v2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
