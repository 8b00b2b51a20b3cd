/*
 * One bookable tour with its dates, per-language excursion details and per-language content
 * blocks. It can travel as a Parcelable or be Java-serialized. The language lookups use a
 * fallback: excursion details fall back to the first entry, and content blocks fall back to
 * English. isIncludedInFilter matches the selected content block's tag lists against filter ids.
 * The Parcel constructor must read the fields in the order writeToParcel writes them.
 */
package com.renmerex.mycosta.network.excursions;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.network.expenses.BaseFilter;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class Tour implements Parcelable, Serializable {
    @Json(name = "tourId")
    private String tourId;
    @Json(name = "tourFatherUd")
    private String tourFatherUd;
    @Json(name = "tourDetails")
    private List<TourDetails> tourDetails;
    @Json(name = "excursionDetails")
    private List<ExcursionDetails> excursionDetails;
    @Json(name = "aemData")
    private List<AemData> aemData;
    @Json(name = "recommended")
    private boolean recommended;
      public String getTourId() {
          return tourId;
      }

          public String getTourFatherUd() {
              return tourFatherUd;
          }

          public List<TourDetails> getTourDetails() {
              return tourDetails;
          }

          /**
           * Returns the first entry regardless of language, or null when the list is null or
           * empty.
           */
          public ExcursionDetails getExcursionDetails() {
              return CollectionUtils.isEmpty(excursionDetails) ? null : excursionDetails.get(0);
          }
        /**
         * Returns the entry matching the language, else the first entry, or null when the list is
         * empty or null.
         */
        public ExcursionDetails getExcursionDetails(String language) {
            if (CollectionUtils.isEmpty(excursionDetails)) return null;
            // The comparison uses equals, so the language id must match exactly, including case,
            // and the first match wins.
            for (ExcursionDetails ed : excursionDetails){
                if (ed.getExcursionDetailsAttributesX().getLanguageId().equals(language)){
                    return ed;
                }
            }  return CollectionUtils.isEmpty(excursionDetails) ? null : excursionDetails.get(0);
        }
          public List<ExcursionDetails> getExcursionDetailsList() {

            return excursionDetails;
          }

          public boolean isRecommended() {
              return recommended;
          }

          /**
           * Prefers the entry whose language matches the app's current language, ignoring case,
           * then an "en" entry, and otherwise returns null. For example, with entries "EN" and
           * "it" and current language "fr", the "EN" entry is returned.
           */
          public AemData getAemData() {
              if (CollectionUtils.isEmpty(aemData)) return null;
              final String currentLang = LanguageRepository.getInstance().getLanguage();
              for (AemData aemData : this.aemData) {
                  if (aemData.getLanguage().equalsIgnoreCase(currentLang)) return aemData;
              }
              for (AemData aemData : this.aemData) {
                  if (aemData.getLanguage().equalsIgnoreCase("en")) return aemData;
              }
              return null;
          }

    /**
     * A tour passes when any one filter id appears, ignoring case, in its difficulty,
     * dedicated-to, typology or food-info list; the loop stops at the first hit. For example,
     * filter id "easy" matches difficulty ["Easy"]. An empty filter list, or a tour with no
     * content block, gives false.
     */
    public boolean isIncludedInFilter(List<BaseFilter> filters) {
        final AemData aemData = this.getAemData();
        if (aemData == null) return false;
        boolean result = false;
        for (BaseFilter filter : filters) {
            String filterId = filter.getId();
            result = filter(filterId, aemData.getDifficulty()) || filter(filterId, aemData.getDedicatedTo()) || filter(filterId, aemData.getTypology()) || filter(filterId, aemData.getFoodInfo());
            if (result) break;
        }
        return result;
    }

    /**
     * A null or empty list never matches.
     */
    private boolean filter(String filterValue, List<String> itemList) {
        if (!CollectionUtils.isEmpty(itemList)) {
            for (String item : itemList) {
                if (filterValue.equalsIgnoreCase(item)) return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tourId);
        dest.writeString(this.tourFatherUd);
        // writeTypedList writes each element's own fields without class names, and the constructor
        // rebuilds them with each type's CREATOR; a null list stays null after the round trip.
        dest.writeTypedList(this.tourDetails);
        dest.writeTypedList(this.excursionDetails);
        dest.writeTypedList(this.aemData);
        // The boolean is stored as one byte, 1 for true, and any non-zero byte is read back as
        // true.
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
    }

    public Tour() {

    }

    protected Tour(Parcel in) {
        this.tourId = in.readString();
        this.tourFatherUd = in.readString();
        this.tourDetails = in.createTypedArrayList(TourDetails.CREATOR);
        this.excursionDetails = in.createTypedArrayList(ExcursionDetails.CREATOR);
        this.aemData = in.createTypedArrayList(AemData.CREATOR);
        this.recommended = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Tour> CREATOR = new Parcelable.Creator<Tour>() {
        @Override
        public Tour createFromParcel(Parcel source) {
            return new Tour(source);
        }

        @Override
        public Tour[] newArray(int size) {
            return new Tour[size];
        }
    };
}
