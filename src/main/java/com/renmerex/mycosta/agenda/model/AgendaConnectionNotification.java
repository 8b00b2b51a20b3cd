/*
 * Subclass of BaseAgendaEventObject whose constructor writes the inherited name and beginTime
 * fields directly.
 */
package com.renmerex.mycosta.agenda.model;

/**
 * Marker entry for the "no on-board connection" banner; only name and begin time are set.
 */
public class AgendaConnectionNotification extends BaseAgendaEventObject {

	public AgendaConnectionNotification(String name, Long beginTime) {
		this.name = name;
		this.beginTime = beginTime;
	}

}
