/*
 * Agenda entry for a port call that keeps both a formatted date string and the raw timestamp it
 * came from. Equality follows the formatted date, while ordering follows the timestamp.
 */
package com.renmerex.mycosta.agenda.model;

import android.support.annotation.NonNull;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.utils.CostaDateUtils;

public class AgendaPort implements AgendaEvent {

	private String date;
	private boolean isTechnicalPort;
	private String description;
	private String imageUrl;
	private String code;
	private Long timestamp;

	public boolean isTechnicalPort() {
		return isTechnicalPort;
	}

	public void setTechnicalPort(boolean technicalPort) {
		isTechnicalPort = technicalPort;
	}

	/**
	 * The name is stored in the description field.
	 */
	public String getName() {
		return description;
	}

	public void setName(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Both date fields are set together, so after this call getDate and getTimestamp describe the
	 * same moment.
	 */
	public void setDate(Long date) {
		this.date = CostaDateUtils.formatDateAgendaPortItem(date);
		this.timestamp = date;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	/**
	 * Compares formatted dates only, so two ports whose timestamps differ but format to the same
	 * string count as equal; hashCode follows the same string.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;

		if (!(o instanceof AgendaPort)) return false;

		AgendaPort that = (AgendaPort) o;

		return getDate() != null ? getDate().equals(that.getDate()) : that.getDate() == null;
	}

	@Override
	public int hashCode() {
		return getDate() != null ? getDate().hashCode() : 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Sorts by timestamp ascending with unset timestamps last: a set one against a null gives -1,
	 * and a null against a set one gives 1. The argument must be an AgendaPort or the cast throws.
	 */
	@Override
	public int compareTo(@NonNull Object o){
		if(this.timestamp == null && ((AgendaPort)o).getTimestamp() == null){
			return 0;
		}else if(this.timestamp != null && ((AgendaPort)o).getTimestamp() == null){
			return -1;
		}else if(this.timestamp == null && ((AgendaPort)o).getTimestamp() != null){
			return 1;
		}else{
			Long timeNext = ((AgendaPort)o).getTimestamp();
			return this.timestamp.compareTo(timeNext);
		}
	}

	@Override
	public int viewType() {
		return R.layout.agenda_port_item;
	}
}
