/*
 * Feeds one conversation's chat data to the UI through three LiveData streams, each filled by an
 * RxJava subscription to the ChatRepository singleton. The username must be set before any loader
 * runs, because filters and lookups read it. Every subscription subscribes on the io scheduler and
 * delivers on the main thread, and all are held in one CompositeDisposable that onCleared
 * disposes. History and live messages both land in newMessagesLiveData as single items, so the
 * observer sees one merged stream.
 */
package com.renmerex.mycosta.voipchat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.util.Log
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.voipchat.model.ChatMessageModelView
import com.renmerex.mycosta.voipchat.model.ContactModelView
import com.renmerex.mycosta.voipchat.model.MessageType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ChatPageViewModel : ViewModel() {


    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so set it before
     * calling any loader.
     */
    lateinit var username: String
    /**
     * Collects every subscription made below so that a single dispose in onCleared stops them all.
     */
    private val disposables = CompositeDisposable()

    var newMessagesLiveData = MutableLiveData<Resource<ChatMessageModelView>>()
    var updateStatusMessagesLiveData = MutableLiveData<Resource<Pair<String, MessageType>>>()
    var updateFriendShipStatusMessagesLiveData =
        MutableLiveData<Resource<FriendshipStatus>>()

    override fun onCleared() {
        Log.d("test", "chatPageViewModel - oncleared")
        disposables.dispose()
        super.onCleared()
    }

    fun getNewMessage() {

        Log.d("flow", "getNewMessage...")

        disposables.add(ChatRepository.getInstance()
            .chatMessageObservable()
            .filter { it.name.equals(username, true) }
            .map {
                ChatMessageModelView(
                    it.stanzaId,
                    it.name,
                    it.body,
                    it.dateReceived,
                    it.messageType
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<ChatMessageModelView>() {
                override fun onNext(t: ChatMessageModelView) {
                    Log.d("flow", "viewmodel -- update messageLiveData")
                    newMessagesLiveData.value = Resource.success(t)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    Log.d("flow", "viewmodel -- update messageLiveData. Error")
                    // After onError the Rx chain has ended, so no further live messages arrive
                    // until getNewMessage is called again.
                    newMessagesLiveData.value =
                        Resource.error(e.asRetrofitException(), null)
                }

                override fun onComplete() {

                }
            }))
    }

    fun messagesReaded() {
        ChatRepository.getInstance().chatMessageReaded(username)
    }

    fun getOldMessages() {

        Log.d("flow", "getOldMessage...")
        // Loading is set synchronously, before the history request is even subscribed.
        newMessagesLiveData.value = Resource.loading(null)

        disposables.add(ChatRepository.getInstance()
            .loadHistory(username)
            .observeOn(AndroidSchedulers.mainThread())
            .map { messagges ->
                messagges.map {
                    ChatMessageModelView(it.stanzaId, it.name, it.body, it.dateReceived, it.messageType)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableSingleObserver<List<ChatMessageModelView>>() {
                override fun onSuccess(data: List<ChatMessageModelView>) {
                    // Each setValue on the main thread dispatches to active observers at once, so
                    // every message is delivered in turn. An empty list leaves the loading state
                    // as the last value.
                    data.forEach {
                        newMessagesLiveData.value = Resource.success(it)
                    }
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    newMessagesLiveData.value =
                        Resource.error(e.asRetrofitException(), null)

                }
            }))
    }

    fun updateMessaggesStatus() {

        // Loading is set here, but errors below are only logged, so the value can stay at loading.
        updateStatusMessagesLiveData.value = Resource.loading()

        disposables.add(ChatRepository.getInstance().chatMessageStatusUpdateObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<Pair<String, MessageType>>() {
                override fun onNext(t: Pair<String, MessageType>) {
                    updateStatusMessagesLiveData.value = Resource.success(t)
                }

                override fun onError(e: Throwable) = Timber.e(e)

                override fun onComplete() {
                }
            }))
    }

    fun updateFriendshipStatus() {
        disposables.add(ChatRepository.getInstance()
            .chatRosterLoadedObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableObserver<List<ContactModelView>>() {
                override fun onNext(users: List<ContactModelView>) {

                    // The lookup compares names exactly, unlike the case-insensitive filter in
                    // getNewMessage. If no contact matches, the result is NONE.
                    updateFriendShipStatusMessagesLiveData.value =
                        Resource.success(users.firstOrNull { it.username == username }?.friendshipStatus
                            ?: FriendshipStatus.NONE)

                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }
            }))

        // Handler() binds to the calling thread's Looper. The scatena call runs 300 ms later,
        // after the roster subscription above is already in place.
        Handler().postDelayed({ ChatRepository.getInstance().scatena() }, 300)
    }


}
