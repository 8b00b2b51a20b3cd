/*
 * Handles a tap on the restaurant's book action. Every tap is tracked first; crew and under-age
 * users then get a message and no request is made. Everyone else sees a loading indicator while an
 * is-alive refresh runs. If that succeeds and the user is on board, the restaurant list is
 * fetched, and the entry whose room matches this restaurant's code decides between opening the
 * booking screen and showing a no-availability dialog. All network work runs on the io scheduler,
 * and callbacks come back on the main thread, so they can touch the activity's views.
 */
package com.renmerex.mycosta.restaurants.view

import android.annotation.SuppressLint
import android.view.View

import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showCostaDialogWithTitleAndMessage
import com.renmerex.mycosta.extensions.showCrewError
import com.renmerex.mycosta.extensions.showMenuOnBoardError
import com.renmerex.mycosta.extensions.showOnlyAdultMessage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.profile.response.IsAliveResponse
import com.renmerex.mycosta.network.restaurant.ResponseRestaurantDetail
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.RestaurantsRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CollectionUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Takes the detail activity it acts on, and reads that activity's restaurant and schema only when
 * the restaurant response arrives.
 */
internal class RestaurantBookClickListener(private val activity: RestaurantDetailActivity) : View.OnClickListener {

    /**
     * The crew check runs before the under-age check, so a crew user who is also flagged under age
     * sees only the crew error.
     */
    override fun onClick(v: View?) {
        activity.track(AnalyticsEvent.trackRestaurantBook())
        if (RepositoryFactory.userRepository().isCrew)
            activity.showCrewError()
        else {
            if (RepositoryFactory.userRepository().isUnderAgeFlag)
                activity.showOnlyAdultMessage()
            else {
                // Each outcome below hides this indicator: the is-alive error, the not-on-board
                // branch, the restaurant request error, and both onNext branches.
                activity.showLoadingBlue()
                // The on-board state is read only after this refresh succeeds, so the restaurant
                // request never starts when the refresh fails.
                CheckRepository.getInstance().refreshIsAliveSingle()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : DisposableSingleObserver<IsAliveResponse>() {

                            // A failed is-alive call shows the same on-board menu error as the
                            // not-on-board branch.
                            override fun onError(throwable: Throwable) {
                                activity.hideLoading()
                                activity.showMenuOnBoardError()
                            }

                            @SuppressLint("CheckResult")
                            override fun onSuccess(isAliveResponse: IsAliveResponse) {
                                if (isOnBoard()) {
                                    RestaurantsRepository.getInstance().networkInfo()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(Schedulers.io())
                                            .subscribeWith(object : DisposableObserver<ResponseRestaurantDetail>() {

                                                override fun onError(throwable: Throwable) {
                                                    activity.hideLoading()
                                                    // The throwable is turned into a Retrofit-style
                                                    // exception, and that exception decides what the
                                                    // dialog shows.
                                                    activity.showCostaDialog(throwable.asRetrofitException())
                                                }

                                                override fun onComplete() {

                                                }

                                                // The match ignores case, so a sapiCode of "abc1"
                                                // finds a room of "ABC1". When two rooms match, only
                                                // the first in list order is used.
                                                override fun onNext(responseRestaurantDetail: ResponseRestaurantDetail) {
                                                    val restaurants = responseRestaurantDetail.restaurants
                                                    val filteredRestaurants = restaurants
                                                            .firstOrNull { candidate -> candidate.room.equals(activity.restaurant.sapiCode, ignoreCase = true) }

                                                    if (filteredRestaurants != null) {
                                                        activity.hideLoading()
                                                        // The booking screen opens only when the matched
                                                        // entry's availability size is above zero. For
                                                        // example, 2 entries opens it with the code, name,
                                                        // detail image, id and schema, while 0 shows the
                                                        // no-availability dialog.
                                                        if (CollectionUtils.size(filteredRestaurants.availability) > 0)
                                                            RestaurantBookingActivity.startActivity(activity, activity.restaurant.sapiCode, activity.restaurant.name, activity.restaurant.imageDetail, activity.restaurant.id, activity.getSchema)
                                                        else
                                                            activity.showCostaDialogWithTitleAndMessage(activity.currentLanguage().alertGenericTitle,
                                                                    activity.currentLanguage().restaurantBookingAlertNoAvailabilityText
                                                            ) { }
                                                    } else {
                                                        // No matching room gives the same no-availability
                                                        // dialog as a match with empty availability, and the
                                                        // dialog's callback does nothing.
                                                        activity.hideLoading()
                                                        activity.showCostaDialogWithTitleAndMessage(activity.currentLanguage().alertGenericTitle,
                                                                activity.currentLanguage().restaurantBookingAlertNoAvailabilityText
                                                        ) { }
                                                    }
                                                }
                                            })
                                } else {
                                    activity.hideLoading()
                                    activity.showMenuOnBoardError()
                                }
                            }
                        })
            }
        }
    }
}
