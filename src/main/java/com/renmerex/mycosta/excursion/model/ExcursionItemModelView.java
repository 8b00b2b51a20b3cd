/*
 * Represents one excursion offer for display and carries it between Android components as a
 * Parcelable. The identifying and descriptive data are final: port, tour, date, typologies,
 * languages, and the nested ExcursionDetails and Tour objects. The favourite and booked flags, the
 * price and the display strings can change through setters. The public constructor substitutes a
 * localized fallback typology when none is given, while writeToParcel and the protected Parcel
 * constructor must write and read the fields in the same order. CREATOR rebuilds instances through
 * that Parcel constructor.
 */
package com.renmerex.mycosta.excursion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.network.excursions.ExcursionDetails;
import com.renmerex.mycosta.network.excursions.Tour;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.CollectionUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExcursionItemModelView implements Parcelable {

    private final String portName;
    private final String tourId;
    private final List<String> typologies;
    private final List<String> difficulties;
    private final String startTime;
    private final String dedicatedTo;
    /**
     * Unlike the fields around it, languages is not final, although no setter in this class
     * changes it; both constructors assign it.
     */
    private ArrayList<ExcursionDetailsWithLanguageName> languages;
    private final List<String> foodInfo;
    private final Long date;
    private final Double childrenPrice;
    private final ExcursionDetails excursionDetails;
    private final Tour tour;
    private final String portId;

    private boolean favourite;
    private String description;
    private Double price;
    private boolean booked;
    private String priceDescription;
    private String bkgImageUrl;
    private String attributeImageUrl;
    private String id;

    /**
     * Lists and nested objects are kept by reference exactly as passed, except typology, which may
     * be swapped for a fallback list.
     */
    public ExcursionItemModelView(String portName, String tourId, Long date, String bkgImageUrl,
                                  boolean favourite, String description, Double price, Double childrenPrice,
                                  boolean booked, String priceDescription, String attributeImageUrl,
                                  List<String> typology, List<String> difficulties, String startTime,
                                  String dedicatedTo, ArrayList<ExcursionDetailsWithLanguageName> languages,
                                  List<String> foodInfo, ExcursionDetails excursionDetails, Tour tour, String portId, String id) {
        this.portName = portName;
        this.tourId = tourId;
        this.date = date;
        this.favourite = favourite;
        this.description = description;
        this.price = price;
        this.childrenPrice = childrenPrice;
        this.booked = booked;
        this.priceDescription = priceDescription;
        this.bkgImageUrl = bkgImageUrl;
        this.attributeImageUrl = attributeImageUrl;
        // When CollectionUtils.isEmpty reports the typology list empty, it is replaced by a
        // one-element list holding the current language's "other" typology title. Objects built by
        // this constructor therefore carry at least one typology, and construction reads from
        // LanguageRepository.
        if (CollectionUtils.isEmpty(typology)) {
            this.typologies = new ArrayList<>(1);
            this.typologies.add(LanguageRepository.getInstance().currentLanguage().getDictionary().getShorexTypologyOtherTitle());
        } else {
            this.typologies = typology;
        }
        this.difficulties = difficulties;
        this.startTime = startTime;
        this.dedicatedTo = dedicatedTo;
        this.languages = languages;
        this.foodInfo = foodInfo;
        this.excursionDetails = excursionDetails;
        this.tour = tour;
        this.portId = portId;
        this.id = id;
    }

    public Tour getTour() {
        return tour;
    }

    public String getPortId() {
        return portId;
    }

    public Double getChildrenPrice() {
        return childrenPrice;
    }

    /**
     * The "#.00" pattern always prints two decimals and drops a leading zero: 12.5 becomes "12.50"
     * and 0.5 becomes ".50". A null childrenPrice makes format throw IllegalArgumentException,
     * because null is not a Number.
     */
    public String getChildrenPriceString() {
        return new DecimalFormat("#.00").format(childrenPrice);
    }

    public ExcursionDetails getExcursionDetails() {
        return excursionDetails;
    }

    /**
     * Returns the same Tour object as getTour.
     */
    public Tour getTourDetails() {
        return tour;
    }

    public List<String> getFoodInfo() {
        return foodInfo;
    }

    public ArrayList<ExcursionDetailsWithLanguageName> getLanguages() {
        return languages;
    }

    public String getDedicatedTo() {
        return dedicatedTo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPortName() {
        return portName;
    }

    public Long getDate() {
        return date;
    }

    public List<String> getDifficulties() {
        return difficulties;
    }

    public List<String> getTypologies() {
        return typologies;
    }

    public String getTourId() {
        return tourId;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Uses the same "#.00" pattern as getChildrenPriceString, so 30.0 gives "30.00". The price
     * must be non-null for format to succeed.
     */
    public String getPriceString() {
        return new DecimalFormat("#.00").format(price);
    }

    public boolean isBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public String getBkgImageUrl() {
        return bkgImageUrl;
    }

    public void setBkgImageUrl(String bkgImageUrl) {
        this.bkgImageUrl = bkgImageUrl;
    }

    public String getAttributeImageUrl() {
        return attributeImageUrl;
    }

    public void setAttributeImageUrl(String attributeImageUrl) {
        this.attributeImageUrl = attributeImageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.portName);
        dest.writeString(this.tourId);
        dest.writeStringList(this.typologies);
        dest.writeStringList(this.difficulties);
        dest.writeString(this.startTime);
        dest.writeString(this.dedicatedTo);
        // writeList tags each element with its type, so every element must be something a Parcel
        // can write. The read side supplies the ExcursionDetailsWithLanguageName class loader to
        // rebuild them.
        dest.writeList(this.languages);
        dest.writeStringList(this.foodInfo);
        // writeValue is used for the boxed Long and Double values because it writes a type tag and
        // accepts null, which writeLong and writeDouble cannot express.
        dest.writeValue(this.date);
        dest.writeValue(this.childrenPrice);
        // writeParcelable records the nested object's class name, so readParcelable can recreate
        // it with the supplied class loader; a null reference is written as null.
        dest.writeParcelable(this.excursionDetails, flags);
        dest.writeParcelable(this.tour, flags);
        dest.writeString(this.portId);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back as byte !=
        // 0.
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeValue(this.price);
        dest.writeByte(this.booked ? (byte) 1 : (byte) 0);
        dest.writeString(this.priceDescription);
        dest.writeString(this.bkgImageUrl);
        dest.writeString(this.attributeImageUrl);
        dest.writeString(this.id);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. It bypasses the typology fallback,
     * so typologies is exactly the list that was written.
     */
    protected ExcursionItemModelView(Parcel in) {
        this.portName = in.readString();
        this.tourId = in.readString();
        this.typologies = in.createStringArrayList();
        this.difficulties = in.createStringArrayList();
        this.startTime = in.readString();
        this.dedicatedTo = in.readString();
        // readList appends into an existing list, so an empty ArrayList has to exist before it is
        // called.
        this.languages = new ArrayList<ExcursionDetailsWithLanguageName>();
        in.readList(this.languages, ExcursionDetailsWithLanguageName.class.getClassLoader());
        this.foodInfo = in.createStringArrayList();
        // readValue returns Object, so the boxed type is cast back; a null written by writeValue
        // comes back as null.
        this.date = (Long) in.readValue(Long.class.getClassLoader());
        this.childrenPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.excursionDetails = in.readParcelable(ExcursionDetails.class.getClassLoader());
        this.tour = in.readParcelable(Tour.class.getClassLoader());
        this.portId = in.readString();
        this.favourite = in.readByte() != 0;
        this.description = in.readString();
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.booked = in.readByte() != 0;
        this.priceDescription = in.readString();
        this.bkgImageUrl = in.readString();
        this.attributeImageUrl = in.readString();
        this.id = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances and
     * typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<ExcursionItemModelView> CREATOR = new Parcelable.Creator<ExcursionItemModelView>() {
        @Override
        public ExcursionItemModelView createFromParcel(Parcel source) {
            return new ExcursionItemModelView(source);
        }

        @Override
        public ExcursionItemModelView[] newArray(int size) {
            return new ExcursionItemModelView[size];
        }
    };
}
