/*
 * Agenda list entry contract: serializable, sortable, and naming its own row layout.
 */
package com.renmerex.mycosta.agenda.model;

import java.io.Serializable;

public interface AgendaEvent extends Serializable, Comparable {

	int viewType();

}
