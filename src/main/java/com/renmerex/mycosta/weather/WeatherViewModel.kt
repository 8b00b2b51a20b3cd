/*
 * Loads the weather forecast from the repository and publishes it through weatherLiveData as a
 * Resource that goes from loading to either success or error. retrieveWeatherData posts loading
 * first, then turns each forecast entry of the response into one WeatherItemModelView. The
 * observer that receives the result is held in a CompositeDisposable, which onCleared clears.
 */
package com.renmerex.mycosta.weather

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.weather.model.WeatherItemModelView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class WeatherViewModel : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()
    val weatherLiveData: MutableLiveData<Resource<List<WeatherItemModelView>>> = MutableLiveData()

    fun retrieveWeatherData() {
        weatherLiveData.value = Resource.loading()

        // Both callbacks set weatherLiveData.value directly, which only works on the main thread;
        // the observeOn in the chain below makes that hold.
        val observer = object : DisposableSingleObserver<List<WeatherItemModelView>>() {
            override fun onSuccess(weatherItemList: List<WeatherItemModelView>) {
                weatherLiveData.value = Resource.success(weatherItemList)
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                // The error Resource carries no data, so observers lose any earlier list when a
                // request fails.
                weatherLiveData.value = Resource.error(e.asRetrofitException(), null)
            }
        }

        // The observer is registered before subscribing so that clearing the ViewModel disposes it
        // and no callback writes to the LiveData afterwards.
        disposables.add(observer)

        // subscribeOn moves the repository call to the io scheduler wherever it sits in the chain,
        // but map comes after observeOn, so the list conversion runs on the main thread.
        RepositoryFactory.weatherRepository()
                .weatherForecast(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map {
                    // An empty forecasts array yields an empty list, which is still delivered as
                    // success.
                    val modelList = mutableListOf<WeatherItemModelView>()

                    for (i in 0 until it.forecast.forecasts.size) {
                        modelList.add(WeatherItemModelView(it.forecast.forecasts[i]))
                    }

                    modelList
                }
                .subscribeWith(observer)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
