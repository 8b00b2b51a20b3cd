/*
 * Loads public contacts by zipping a contact search with the chat roster, copying each roster
 * friendship status onto the contact with the same name ignoring case. It keeps only public
 * contacts, drops the one whose username matches the stored chat JID, caches the result and
 * publishes it as a Resource in LiveData. updateList filters that cache, so it finds nothing until
 * getPublicContacts has emitted. Errors in either source become empty lists, so the zip still
 * emits. Subscriptions are disposed when the ViewModel is cleared.
 */
package com.renmerex.mycosta.voipchat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.voipchat.model.ContactModelView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AddContactsViewModel() : ViewModel() {
    private val disposables = CompositeDisposable()
    var addContactsLiveData: MutableLiveData<Resource<List<ContactModelView>>> = MutableLiveData()
    /**
     * Holds the last loaded contacts with the user's own entry removed, and stays empty until the
     * first successful load.
     */
    private var contactModelViewList: List<ContactModelView> = emptyList()

    fun sendFriendship(nickname: String, username: String) {
        return ChatRepository.getInstance().askFriendship(nickname, username)
    }

    fun updateList(research: String) {
        addContactsLiveData.value = Resource.success(filter(research))
    }

    /**
     * Matches by substring of the name, ignoring case; an empty text keeps every contact, and "an"
     * keeps both "Anna" and "Dan".
     */
    private fun filter(text: String): MutableList<ContactModelView> {

        //new array list that will hold the filtered data
        val ourList = ArrayList<ContactModelView>()
        var name: String

        //looping through existing elements
        for (s in contactModelViewList) {
            name = s.name.toLowerCase()
            if (name.contains(text.toLowerCase())) {
                ourList.add(s)
            }
        }

        return ourList
    }


    fun getPublicContacts() {
        addContactsLiveData.value = Resource.loading()
        val observer = object : DisposableObserver<List<ContactModelView>>() {
            override fun onNext(listContactModel: List<ContactModelView>) {
                contactModelViewList = listContactModel.filter {
                    !it.username.equals(PreferenceStorageManager.getInstance().chatJid, true)
                }.toMutableList()
                addContactsLiveData.value = Resource.success(contactModelViewList)
            }

            // The error is logged and then reported as success with an empty list, so observers
            // never get an error state.
            override fun onError(e: Throwable) {
                Timber.e(e)
                addContactsLiveData.value = Resource.success(emptyList())
            }

            override fun onComplete() {}
        }

        disposables.add(observer)
        // Pairs the first item of each source and emits only once both sources have produced one.
        Observable.zip(
            ChatRepository.getInstance().searchContacts()
                .onErrorReturnItem(emptyList())
                .subscribeOn(Schedulers.newThread()),
            ChatRepository.getInstance().chatRosterLoadedObservable()
                .onErrorReturnItem(emptyList())
                .subscribeOn(Schedulers.newThread()),
            BiFunction<List<ContactModelView>, List<ContactModelView>, List<ContactModelView>> { listAllContact, listRosterContacts ->
                Timber.tag("CHATDEV").d(" BiFunction  thread: " + Thread.currentThread())
                // Changes the searched contacts in place; if several roster names match, the last
                // one's status is kept.
                listAllContact.forEach { contactModelView ->
                    listRosterContacts.forEach {
                        if (contactModelView.name.equals(it.name, true))
                            contactModelView.friendshipStatus = it.friendshipStatus
                    }
                }
                return@BiFunction listAllContact.filter {
                    it.isPublic
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribeWith(observer)
        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, such as the main thread.
        Handler().postDelayed({
            ChatRepository.getInstance().scatena()
        }, 300)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the zip observer so no late result reaches the LiveData after the ViewModel is
        // gone.
        disposables.clear()
    }
}
