/*
 * Represents one planner asset parsed from JSON and passed between Android components as a
 * Parcelable. Besides the JSON fields it keeps display state that callers set: an ordering index,
 * a grouped flag with its hour label, and a title and description. getTimeLabel and getEndDateTime
 * turn the start and end timestamps into display text through CostaDateUtils. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order and with matching types.
 */
package com.renmerex.mycosta.network.logbook;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmerex.mycosta.repository.RepositoryFactory;
import com.renmerex.mycosta.utils.CollectionUtils;
import com.renmerex.mycosta.utils.CostaDateUtils;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class PPAAsset implements Parcelable {

	/**
	 * Rebuilds an asset through the Parcel constructor; the Parcel constructor also uses it to
	 * rebuild the nested serviceStaff list.
	 */
	public static final Creator<PPAAsset> CREATOR = new Creator<PPAAsset>() {
		@Override
		public PPAAsset createFromParcel(Parcel in) {
			return new PPAAsset(in);
		}

		@Override
		public PPAAsset[] newArray(int size) {
			return new PPAAsset[size];
		}
	};
	@Json(name = "departmentGuid")
    private String departmentGuid;
	@Json(name = "favoritesId")
	private String favouriteId;
	@Json(name = "assetTypeCategoryGuid")
    private String assetTypeCategoryGuid;
	@Json(name = "productPlannerServiceDescription")
    private List<ProductPlannerServiceDescription> productPlannerServiceDescription;
	/**
	 * Position set by callers through setOrederedIndex and carried across parceling.
	 */
	private int orederedIndex;
	/**
	 * When true, getTimeLabel returns hour as it stands instead of a formatted start-end range.
	 */
	private boolean grouped = false;
	private String hour;

	@Json(name = "languages")
    private List<String> languages;
	@Json(name = "highlight")
    private boolean highlight;
	@Json(name = "productPlannerDescOverrideFlag")
    private boolean productPlannerDescOverrideFlag;
	@Json(name = "attachmentAssets")
    private List<String> attachmentAssets;
	@Json(name = "aemAssetType")
    private List<AemAssetTypeItem> aemAssetType;
	/**
	 * Nested assets of this same type, parceled recursively through PPAAsset.CREATOR.
	 */
	@Json(name = "serviceStaff")
    private List<PPAAsset> serviceStaff;
	@Json(name = "groups")
    private List<String> groups;
	@Json(name = "aemShipPublicArea")
    private List<AemShipPublicAreaItem> aemShipPublicArea;

	/**
	 * Boxed and written with writeValue, so a null end time survives parceling as null.
	 */
	@Json(name = "endDateTime")
	private Long endDateTime;
	@Json(name = "assetTypeGroupGuid")
	private String assetTypeGroupGuid;
	@Json(name = "slotName")
	private String slotName;
	@Json(name = "shipPublicAreaTypeGuid")
	private String shipPublicAreaTypeGuid;
	@Json(name = "startDateTime")
	private Long startDateTime;
	@Json(name = "allDayEvent")
	private boolean allDayEvent;
	@Json(name = "promotionFlag")
	private boolean promotionFlag;
	@Json(name = "aemAttachmentAssets")
	private List<AemAttachmentAssets> aemAttachmentAssets;
	@Json(name = "assetTypeGuid")
	private String assetTypeGuid;
	@Json(name = "shipPublicAreaGuid")
	private String shipPublicAreaGuid;
	@Json(name = "day")
	private Long day;
	@Json(name = "properties")
	private List<String> properties;
	@Json(name = "priority")
	private Integer priority;
	@Json(name = "freeText")
	private String freeText;
	private String title;
	private String subTitle;
	@Json(name = "favourite")
	private boolean favourite;

    public PPAAsset() {}

    /**
     * Reads the fields in the same order writeToParcel writes them; adding or moving a field in
     * one method without the other shifts every later read. Boxed values such as endDateTime,
     * startDateTime, day and priority use readValue, so a written null comes back as null.
     * favourite is written from a primitive as a boxed Boolean, so the cast back never meets null.
     */
    protected PPAAsset(Parcel in) {
        orederedIndex = in.readInt();
        hour = in.readString();
        grouped = in.readByte() != 0;
        departmentGuid = in.readString();
		favouriteId = in.readString();
        assetTypeCategoryGuid = in.readString();
        productPlannerServiceDescription = in.createTypedArrayList(ProductPlannerServiceDescription.CREATOR);
        languages = in.createStringArrayList();
        highlight = in.readByte() != 0;
        productPlannerDescOverrideFlag = in.readByte() != 0;
        attachmentAssets = in.createStringArrayList();
        aemAssetType = in.createTypedArrayList(AemAssetTypeItem.CREATOR);
        serviceStaff = in.createTypedArrayList(PPAAsset.CREATOR);
        groups = in.createStringArrayList();
        aemShipPublicArea = in.createTypedArrayList(AemShipPublicAreaItem.CREATOR);
        endDateTime = (Long) in.readValue(Long.class.getClassLoader());
        assetTypeGroupGuid = in.readString();
        slotName = in.readString();
        shipPublicAreaTypeGuid = in.readString();
        startDateTime = (Long) in.readValue(Long.class.getClassLoader());
        allDayEvent = in.readByte() != 0;
        promotionFlag = in.readByte() != 0;
        aemAttachmentAssets = in.createTypedArrayList(AemAttachmentAssets.CREATOR);
        assetTypeGuid = in.readString();
        shipPublicAreaGuid = in.readString();
        day = (Long) in.readValue(Long.class.getClassLoader());
        properties = in.createStringArrayList();
        priority = (Integer) in.readValue(Integer.class.getClassLoader());
        freeText = in.readString();
		title = in.readString();
		subTitle = in.readString();
		favourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

	public String getFavouriteId() {
		return favouriteId;
	}

	public int getOrederedIndex() {
		return orederedIndex;
	}

	public void setOrederedIndex(int orederedIndex) {
		this.orederedIndex = orederedIndex;
	}

	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	/**
	 * Grouped assets show the stored hour string. Otherwise the label joins the formatted start
	 * and end with " - " and appends a space and the dictionary's closed label when properties
	 * contains exactly "CLOSED". For example, if the two times format as 10:00 and 12:00 and
	 * CLOSED is present, the result is "10:00 - 12:00" followed by a space and that label. When
	 * CollectionUtils reports properties empty, the CLOSED check is skipped.
	 */
	public String getTimeLabel() {
		if(grouped)
			return hour;
		else {
			String text = CostaDateUtils.formatHourForRestaurantDetailAgenda(startDateTime) + " - " + CostaDateUtils.formatHourForRestaurantDetailAgenda(endDateTime);
			if (!CollectionUtils.isEmpty(properties) && properties.contains("CLOSED"))
				text += " " + RepositoryFactory.languageRepository().currentLanguage().getDictionary().getDiaryBoardClosed();
			return text;
		}
	}

	public String getGroupedHour() {
		return hour;
	}

	public void setGroupedHour(String hour) {
		this.hour = hour;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public Integer getPriority() {
		return priority;
	}

	public String getDepartmentGuid() {
		return departmentGuid;
	}

	public String getAssetTypeCategoryGuid() {
		return assetTypeCategoryGuid;
	}

	public List<ProductPlannerServiceDescription> getProductPlannerServiceDescription() {
		return productPlannerServiceDescription;
	}

	public List<String> getLanguages() {
		return languages;
	}

	public boolean isProductPlannerDescOverrideFlag() {
		return productPlannerDescOverrideFlag;
	}

	public List<String> getAttachmentAssets() {
		return attachmentAssets;
	}

	public List<AemAssetTypeItem> getAemAssetType() {
		return aemAssetType;
	}

	public List<PPAAsset> getServiceStaff() {
		return serviceStaff;
	}

	public List<String> getGroups() {
		return groups;
	}

	/**
	 * When CollectionUtils reports the list empty, returns a new ArrayList that is not stored in
	 * the field, so anything added to it is lost.
	 */
	public List<AemShipPublicAreaItem> getAemShipPublicArea() {
		return CollectionUtils.isEmpty(aemShipPublicArea) ? new ArrayList<>() : aemShipPublicArea;
	}

	/**
	 * Formats the end timestamp and maps a formatted "00:00" to "24:00", so an event ending at
	 * midnight shows as the end of the day. For example, an end time that formats as 00:00 returns
	 * "24:00", while one that formats as 23:30 returns "23:30".
	 */
	public String getEndDateTime(){
        String endDateTimeString = CostaDateUtils.formatHourForRestaurantDetailAgenda(endDateTime);
		if(endDateTimeString.equalsIgnoreCase("00:00"))
			return "24:00";
		else
			return endDateTimeString;
	}

	public String getAssetTypeGroupGuid(){
		return assetTypeGroupGuid;
	}

	public String getSlotName(){
		return slotName;
	}

	public String getShipPublicAreaTypeGuid(){
		return shipPublicAreaTypeGuid;
	}

	public Long getStartDateTime(){
		return startDateTime;
	}

	public boolean isAllDayEvent(){
		return allDayEvent;
	}

	public boolean isPromotionFlag(){
		return promotionFlag;
	}

	public List<AemAttachmentAssets> getAemAttachmentAssets(){
		return aemAttachmentAssets;
	}

	public String getAssetTypeGuid(){
		return assetTypeGuid;
	}

	public String getShipPublicAreaGuid(){
		return shipPublicAreaGuid;
	}

	public Long getDay(){
		return day;
	}

	public List<String> getProperties(){
		return properties;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setTitle(String eventTitle) {
		this.title = eventTitle;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The description text lives in subTitle; this getter and setDescription read and write that
	 * field, not productPlannerServiceDescription.
	 */
	public String getDescription() {
		return subTitle;
	}

	public void setDescription(String eventDetail) {
		this.subTitle = eventDetail;
	}

	/**
	 * Returns the raw end timestamp, unlike getEndDateTime, which returns formatted text.
	 */
	public Long getEndTimeSingle(){
        return endDateTime;
    }

	public boolean isFavourite() {
		return favourite;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write must match the Parcel constructor's read in position and type. Typed lists are
     * rebuilt on reading through each element type's CREATOR, and boxed values go through
     * writeValue so that nulls are kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orederedIndex);
        dest.writeString(hour);
        dest.writeByte((byte) (grouped ? 1 : 0));
        dest.writeString(departmentGuid);
		dest.writeString(favouriteId);
        dest.writeString(assetTypeCategoryGuid);
        dest.writeTypedList(productPlannerServiceDescription);
        dest.writeStringList(languages);
        dest.writeByte((byte) (highlight ? 1 : 0));
        dest.writeByte((byte) (productPlannerDescOverrideFlag ? 1 : 0));
        dest.writeStringList(attachmentAssets);
        dest.writeTypedList(aemAssetType);
        dest.writeTypedList(serviceStaff);
        dest.writeStringList(groups);
        dest.writeTypedList(aemShipPublicArea);
        dest.writeValue(endDateTime);
        dest.writeString(assetTypeGroupGuid);
        dest.writeString(slotName);
        dest.writeString(shipPublicAreaTypeGuid);
        dest.writeValue(startDateTime);
        dest.writeByte((byte) (allDayEvent ? 1 : 0));
        dest.writeByte((byte) (promotionFlag ? 1 : 0));
        dest.writeTypedList(aemAttachmentAssets);
        dest.writeString(assetTypeGuid);
        dest.writeString(shipPublicAreaGuid);
        dest.writeValue(day);
        dest.writeStringList(properties);
        dest.writeValue(priority);
        dest.writeString(freeText);
		dest.writeString(title);
		dest.writeString(subTitle);
        dest.writeValue(favourite);
    }
}
