/*
 * LiveData that carries ItineraryVM snapshots and adds no members of its own.
 */
package com.renmerex.mycosta.home.ui;

import android.arch.lifecycle.LiveData;

class ItineraryLiveData extends LiveData<ItineraryVM> {
}
