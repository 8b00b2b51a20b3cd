/*
 * Data holder for an excursion in the agenda, adding tour texts, travellers, meeting places,
 * transports, image, port and tour data to the shared event fields. Its action opens the excursion
 * detail screen with the object itself. Whether AEM data came back empty and whether extra data
 * was attached are kept as flags that callers set.
 */
package com.renmerex.mycosta.agenda.model;

import android.app.Activity;

import com.renmerex.mycosta.agenda.ui.MyAgendaExcursionDetailActivity;
import com.renmerex.mycosta.network.excursions.AemData;
import com.renmerex.mycosta.network.excursions.Tour;
import com.renmerex.mycosta.network.myagenda.Traveller;

import java.util.ArrayList;

public class AgendaExcursion extends BaseAgendaEventObject{

	private String language;
	private String shortDescription;
	private String description;
	private ArrayList<Traveller> travellers;
	/**
	 * Starts empty rather than null, though the setter may replace it with any list, null
	 * included.
	 */
	private ArrayList<String> meetingPlaces = new ArrayList<String>();
	private ArrayList<String> transports  = new ArrayList<String>();
	private String image;
	private String portName;
	private String tourId;
	private boolean emptyAemData;
	private String departureCode;
    /**
     * Only ever switches from false to true; no method clears it.
     */
    private boolean hasMitoData = false;

	public boolean hasMitoData() {
        return hasMitoData;
    }

    public void setHasMitoData() {
        hasMitoData = true;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Traveller> getTravellers() {
        return travellers;
    }

    public void setTravellers(ArrayList<Traveller> travellers) {
        this.travellers = travellers;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMeetingPlaces(ArrayList<String> meetingPlaces) {
        this.meetingPlaces = meetingPlaces;
    }

    public ArrayList<String> getMeetingPlaces() {
        return meetingPlaces;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isEmptyAemData() {
        return emptyAemData;
    }

    public void setEmptyAemData(boolean emptyAemData) {
        this.emptyAemData = emptyAemData;
    }

    @Override
	public void action(Activity activity) {
		MyAgendaExcursionDetailActivity.Companion.startActivity(activity, this);
	}

	/**
	 * The overrides store the id in this class's field, not in the private one in the base class.
	 */
	@Override
	public void setTourId(String id) {
		this.tourId = id;
	}

	@Override
	public String getTourId() {
		return tourId;
	}

    private Tour tour;

	public ArrayList<String> getTransports() {
		return transports;
	}

	public void setTransports(ArrayList<String> transports) {
		this.transports = transports;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

    public Tour getTour() {
        return tour;
    }

    public void setTour(Tour tour) {
        this.tour = tour;
    }

    /**
     * Held here instead of in the base class field; the overridden accessors below read and write
     * only this copy.
     */
    private AemData aemData;

    @Override
    public AemData getAemData() {
        return aemData;
    }

    @Override
    public void setAemData(AemData aemData) {
        this.aemData = aemData;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }
}
