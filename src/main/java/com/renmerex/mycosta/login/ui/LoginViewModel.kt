/*
 * Runs the login and logout requests and publishes their outcomes as Resource values on LiveData.
 * Each request is subscribed on the io scheduler and observed on the main thread, so the callbacks
 * may assign LiveData.value directly. Every call creates its own DisposableSingleObserver and adds
 * it to one shared CompositeDisposable, which onCleared clears. All four login variants report to
 * loginLiveData, so an observer cannot tell which variant produced a given result.
 */
package com.renmerex.mycosta.login.ui

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.manager.LoginManager
import com.renmerex.mycosta.network.BaseResponse
import com.renmerex.mycosta.network.login.Passenger
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class LoginViewModel : ViewModel() {

    /**
     * Receives Resource.success with the String each login emits, or Resource.error wrapping the
     * converted exception.
     */
    var loginLiveData: MutableLiveData<Resource<String>> = MutableLiveData()
    /**
     * Carries no payload; only the arrival of a success value matters to observers.
     */
    var logoutLiveData: MutableLiveData<Resource<Any>> = MutableLiveData()

    private val loginManager = LoginManager()
    /**
     * Holds every in-flight observer so that one clear() in onCleared disposes them all.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reports success whether the request succeeds or fails, so observers of logoutLiveData always
     * proceed.
     */
    fun logout() {
        val disposableObserver = object : DisposableSingleObserver<BaseResponse>() {
            override fun onSuccess(t: BaseResponse) {
                logoutLiveData.value = Resource.success(Any())
            }

            override fun onError(exception: Throwable) {
                logoutLiveData.value = Resource.success(Any())
            }
        }

        // The observer is added before subscribing, so even a request that has not finished is
        // disposed when the ViewModel is cleared.
        disposables.add(disposableObserver)

        RepositoryFactory.authenticationRepository().logout()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(disposableObserver)
    }

    /**
     * Marks the user as loyalty through the user repository before publishing success, so
     * observers of loginLiveData can already read that flag.
     */
    fun costaClubLogin(mail: String, password: String) {
        val disposableObserver = object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                val userRepository = RepositoryFactory.userRepository()
                userRepository.setLoyalty(true)

                loginLiveData.value = Resource.success(t)
            }

            override fun onError(exception: Throwable) {
                loginLiveData.value = Resource.error(exception.asRetrofitException())
            }
        }
        disposables.add(disposableObserver)
        // firstOrError turns the manager's stream into a Single of its first item; a stream that
        // completes with no item reaches onError as NoSuchElementException.
        loginManager.costaClubLogin(mail, password)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(disposableObserver)
    }

    /**
     * Same flow as costaClubLogin but leaves the loyalty flag untouched.
     */
    fun bookingNumberLogin(bookingNumber: String, surname: String) {
        val disposableObserver = object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                loginLiveData.value = Resource.success(t)
            }

            override fun onError(exception: Throwable) {
                loginLiveData.value = Resource.error(exception.asRetrofitException())
            }
        }
        disposables.add(disposableObserver)
        loginManager.bookingNumberLogin(bookingNumber, surname)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(disposableObserver)
    }

    /**
     * Same flow as bookingNumberLogin, using the club number and birth date as credentials.
     */
    fun onBoardLogin(costaClubNumber: String, birthDate: String) {
        val disposableObserver = object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                loginLiveData.value = Resource.success(t)
            }

            override fun onError(exception: Throwable) {
                loginLiveData.value = Resource.error(exception.asRetrofitException())
            }
        }
        disposables.add(disposableObserver)
        loginManager.onBoardLogin(costaClubNumber, birthDate)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(disposableObserver)
    }

    /**
     * Same flow again, logging in with an already chosen Passenger.
     */
    fun loginWithPassenger(passenger: Passenger) {
        val disposableObserver = object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                loginLiveData.value = Resource.success(t)
            }

            override fun onError(exception: Throwable) {
                loginLiveData.value = Resource.error(exception.asRetrofitException())
            }
        }
        disposables.add(disposableObserver)
        loginManager.loginWithPassenger(passenger)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(disposableObserver)
    }


    override fun onCleared() {
        super.onCleared()
        // clear() disposes the observers, so no callback writes to LiveData after the ViewModel is
        // gone.
        disposables.clear()
    }
}
