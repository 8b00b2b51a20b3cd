/*
 * Shared base for timed agenda entries, holding begin and end times, name, location, flags and
 * linked ids. The board time from CheckRepository drives both the past-event layout choice and the
 * current time-frame check, and entries sort by begin time. Subclasses override action to open
 * their own screens; here it does nothing.
 */
package com.renmerex.mycosta.agenda.model;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.network.excursions.AemData;
import com.renmerex.mycosta.repository.CheckRepository;
import com.renmerex.mycosta.utils.CostaDateUtils;

import java.util.Date;
import java.util.List;

public class BaseAgendaEventObject implements  AgendaEvent{

	/**
	 * One shared mutable instance; any setter call on it is seen by every user of EMPTY.
	 */
	public static BaseAgendaEventObject EMPTY = new BaseAgendaEventObject();

	/**
	 * Null until set; viewType and compareTo unbox it, so it must be set before either is used.
	 */
	Long beginTime;
	/**
	 * The default of 0 makes isTimeFrameNow false for any non-negative board time until an end is
	 * set.
	 */
	private Long endTime = 0l;
	private boolean specialGroup;
	private List<String> properties;
	private String tourId;
	private AemData aemData;
	protected String name = "";

	private boolean favourite;

	private String idRestaurant;

	public boolean isSpecialGroup() {
		return specialGroup;
	}

	public void setSpecialGroup(boolean specialGroup) {
		this.specialGroup = specialGroup;
	}

	public Long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Long begin) {
		this.beginTime = begin;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String location = "";

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	/**
	 * Excursions stay current for the whole day they start on: with begin at 09:00 and board time
	 * at 15:00 the same day, an excursion is not past but any other entry is.
	 */
	private boolean isPastEvent() {
		if (this instanceof AgendaExcursion) {
			boolean isExcursionPastEvent = !(CheckRepository.getInstance().getBoardTime() <= beginTime || CostaDateUtils.isToday(new Date(beginTime)));
			return isExcursionPastEvent;
		} else {
			boolean isPastEvent = false;
			if (CheckRepository.getInstance().getBoardTime() > beginTime) {
				isPastEvent = true;
			}
			return isPastEvent;
		}		
	}

	/**
	 * Tests begin <= now < end, so the end moment itself falls outside; any exception, such as a
	 * null begin time, yields false.
	 */
	public boolean isTimeFrameNow(){
		boolean isTimeFrame = false;
		try{
			long timeNow = CheckRepository.getInstance().getBoardTime();
			if(beginTime <= timeNow && timeNow < endTime){
				isTimeFrame = true;
			}
		}catch (Exception e){
			isTimeFrame = false;
		}
		return isTimeFrame;
	}

    @Override
    public int viewType() {
        return isPastEvent() ? R.layout.agenda_old_item : R.layout.agenda_item;
    }

	public void action(Activity activity) {

	}

	@Override
	public int compareTo(@NonNull Object o) {
		return this.beginTime.compareTo(((BaseAgendaEventObject)o).getBeginTime());
	}

	public List<String> getProperties() {
		return properties;
	}

	public void setProperties(List<String> properties) {
		this.properties = properties;
	}

	public void setTourId(String id) {
		this.tourId = id;
	}

	public String getTourId() {
		return tourId;
	}

	public AemData getAemData() {
		return aemData;
	}

	public void setAemData(AemData aemData) {
		this.aemData = aemData;
	}

	public String getIdRestaurant() {
		return idRestaurant;
	}

	public void setIdRestaurant(String idRestaurant) {
		this.idRestaurant = idRestaurant;
	}
}
