/*
 * Name, surname, age code, guest id and the embarked flag are fixed at construction. Price and the
 * selected and selectable flags have setters, so callers change a row in place rather than
 * replacing it.
 */
package com.renmerex.mycosta.excursion.booking.model;

/**
 * One guest offered in the booking participants list. Equality is identity, so the selected list
 * finds and removes the very row that was tapped.
 */
public class PartecipantItemModelView {

    private String guestId;
    private String name;
    private String surname;
    /**
     * Excursion age code: A (adult), C (child) or I (infant).
     */
    private String age;
    /**
     * Kept as plain text; setPrice replaces it, and the class does no formatting or parsing.
     */
    private String price;
    private boolean selected;
    private boolean selectable;
    /**
     * Set only through the constructor and never changed afterwards, since there is no setter.
     */
    private boolean embarked;
    /**
     * Neither popup flag is a constructor argument: both start false and change only through their
     * setters.
     */
    private boolean differentLanguagePopup;
    private boolean showInfoPopup;

    /**
     * Takes every value except the two popup flags; nothing here rejects a null argument.
     */
    public PartecipantItemModelView(String guestId, String name, String surname, String age, String price, boolean selected, boolean selectable, boolean embarked) {
        this.guestId = guestId;
        this.name = name;
        this.surname = surname;
        this.age = age;
        this.price = price;
        this.selected = selected;
        this.selectable = selectable;
        this.embarked = embarked;
    }

    public String getGuestId() {
        return guestId;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getAge() {
        return age;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isEmbarked() {
        return embarked;
    }

    public boolean isDifferentLanguagePopup() {
        return differentLanguagePopup;
    }

    public void setDifferentLanguagePopup(boolean differentLanguagePopup) {
        this.differentLanguagePopup = differentLanguagePopup;
    }

    public boolean isShowInfoPopup() {
        return showInfoPopup;
    }

    public void setShowInfoPopup(boolean showInfoPopup) {
        this.showInfoPopup = showInfoPopup;
    }
}
