/*
 * Fetches a list of restaurant-style entries from the repository on an IO thread and stores it in
 * one shared list field on the main thread. The LiveData then carries null for success or the
 * Throwable for failure, and observers read the list through getRestaurants or
 * getRestaurantNotSorted. getRestaurants reorders that same list in place: assigned entries first,
 * then open, closed and unknown-status groups, each sorted by start time and name. Every load adds
 * its subscription to one CompositeDisposable, which is disposed in onCleared.
 */
package com.renmerex.mycosta.restaurants.view;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.renmerex.mycosta.extensions.RestaurantUtils;
import com.renmerex.mycosta.network.restaurant.Restaurant;
import com.renmerex.mycosta.network.restaurant.RestaurantsResponse;
import com.renmerex.mycosta.network.restaurant.SpaRootResponse;
import com.renmerex.mycosta.repository.RepositoryFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RestaurantViewModel extends ViewModel {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Serves only as a signal: null means the list field was just replaced, and a non-null value
     * is the load error.
     */
    private final MutableLiveData<Throwable> restaurantsLiveData = new MutableLiveData<>();

    public MutableLiveData<Throwable> getRestaurantsLiveData()
    {
        return restaurantsLiveData;
    }

    /**
     * Null until the first successful load, so getRestaurants must only run after a success
     * signal, or its loop throws NullPointerException.
     */
    private ArrayList<Restaurant> restaurants;

    //Restaurants grouped as assigned, open, closed and unknown status; each group sorted by current start time, then name
    public ArrayList<Restaurant> getRestaurants() {

        ArrayList<Restaurant> reserveYes, openYes, closedYes, close24;

        reserveYes = new ArrayList<Restaurant>();
        openYes = new ArrayList<Restaurant>();
        closedYes = new ArrayList<Restaurant>();
        close24 = new ArrayList<Restaurant>();

        Comparator<Restaurant> comp =
                new Comparator<Restaurant>() {

                    @Override
                    public int compare(Restaurant o1, Restaurant o2) {
                        // If a comparison throws, this Integer.MIN_VALUE is returned, which orders
                        // o1 before o2.
                        int result = Integer.MIN_VALUE;
                        try {
                            // If both start times are present, they are compared, and equal times
                            // fall back to comparing names (0 if either name is null). If only o1
                            // has a time it returns -1, if only o2 has one it returns 1, and if
                            // neither does it compares names. For example, an entry with a start
                            // time versus one without gives -1, so timed entries come first.
                            result = ((o1.getCurrentStartTime()!=null && o2.getCurrentStartTime()!=null)?true:false)?((o1.getCurrentStartTime().compareTo(o2.getCurrentStartTime()) == 0 ? ((o1.getName()!=null && o2.getName()!=null)?o1.getName().compareTo(o2.getName()):0) : o1.getCurrentStartTime().compareTo(o2.getCurrentStartTime()))):((o1.getCurrentStartTime()!=null)?-1:((o2.getCurrentStartTime()!=null)?1:((o1.getName()!=null && o2.getName()!=null)?(o1.getName().compareTo(o2.getName())):0)));// use compareTo method
                            return result;
                        }catch (Exception e)
                        {
                            return result;
                        }
                    }
                };

        // Runs in a separate pass over every entry before any status lookup or sorting.
        for (Restaurant r : restaurants) {
            RestaurantUtils.findCurrentTimeSlot(r);
        }


        for (Restaurant r : restaurants) {
            Restaurant.Status s = RestaurantUtils.status(r);

            // Assignment wins over status. An assigned entry goes first whatever its status, and
            // an unassigned entry whose status is neither UNKNOWN, OPEN nor CLOSED lands in no
            // group, so it drops out of the list below.
            if (r.isAssigned()) {
                reserveYes.add(r);
            } else {

                if( !s.toString().equals(Restaurant.Status.UNKNOWN.toString())){
                    if (s.toString().equals(Restaurant.Status.OPEN.toString())) {
                        openYes.add(r);
                    } else if (s.toString().equals(Restaurant.Status.CLOSED.toString())){
                        closedYes.add(r);
                    }
                }else {
                    close24.add(r);
                }
            }
        }

        // Clears and refills the same list object, so getRestaurantNotSorted returns the sorted
        // order after this call.
        restaurants.clear();
        if(reserveYes.size()!=0) {
            Collections.sort(reserveYes, comp);
            restaurants.addAll(reserveYes);
        }

        Collections.sort(openYes, comp);
        Collections.sort(closedYes, comp);
        Collections.sort(close24, comp);
        restaurants.addAll(openYes);
        restaurants.addAll(closedYes);
        restaurants.addAll(close24);

        return restaurants;
    }
    //Restaurants as they were passed in
    public ArrayList<Restaurant> getRestaurantNotSorted() {
        return restaurants;
    }
    private String sectionType;

    public void loadRestaurants(final String sectionType) {
        this.sectionType = sectionType;
        // subscribeOn puts the fetch on the IO scheduler and observeOn delivers callbacks on the
        // main thread, which LiveData.setValue requires.
        disposables.add(RepositoryFactory.restaurantsRepository().restaurants()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<RestaurantsResponse>() {
                    @Override
                    public void onNext(RestaurantsResponse value) {

                        // The cast requires the response list to be an ArrayList. That list is
                        // kept as-is and later reordered in place by getRestaurants.
                        RestaurantViewModel.this.restaurants = (ArrayList<Restaurant>) value.getRestaurants();
                        restaurantsLiveData.setValue(null);

                    }

                    @Override
                    public void onError(Throwable e) {

                        restaurantsLiveData.setValue(e);


                    }


                    @Override
                    public void onComplete() {
                    }
                }));
    }
    public void loadSpa(final String sectionType) {
        this.sectionType = sectionType;
        disposables.add(RepositoryFactory.restaurantsRepository().spa(sectionType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<SpaRootResponse>() {
                    @Override
                    public void onNext(SpaRootResponse value) {

                        // Takes only the first data element's entities. get(0) requires the data
                        // list to hold at least one element.
                        RestaurantViewModel.this.restaurants = (ArrayList) value.getData().get(0).getEntities();
                        restaurantsLiveData.setValue(null);

                    }

                    @Override
                    public void onError(Throwable e) {


                        restaurantsLiveData.setValue(e);

                    }


                    @Override
                    public void onComplete() {

                    }
                }));
    }
    /**
     * Unlike the other loads, a failure here is not posted to the LiveData, so observers receive
     * no signal.
     */
    public void loadRestaurantsNoCached(final String sectionType) {
        this.sectionType = sectionType;
        disposables.add(RepositoryFactory.restaurantsRepository().restaurantsNoCached()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<RestaurantsResponse>() {
                    @Override
                    public void onNext(RestaurantsResponse value) {

                        RestaurantViewModel.this.restaurants = (ArrayList<Restaurant>) value.getRestaurants();
                        restaurantsLiveData.setValue(null);

                    }

                    @Override
                    public void onError(Throwable e) {


                    }


                    @Override
                    public void onComplete() {
                    }
                }));
    }
    public void loadBarAndLounges(final String sectionType) {
        this.sectionType = sectionType;
        disposables.add(RepositoryFactory.restaurantsRepository().barAndLounges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<RestaurantsResponse>() {
                    @Override
                    public void onNext(RestaurantsResponse value) {

                        RestaurantViewModel.this.restaurants = (ArrayList<Restaurant>) value.getRestaurants();
                        restaurantsLiveData.setValue(null);

                    }

                    @Override
                    public void onError(Throwable e) {
                        restaurantsLiveData.setValue(e);
                    }


                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels any load still in flight so its callbacks no longer write to this cleared model.
        disposables.dispose();
    }
}
