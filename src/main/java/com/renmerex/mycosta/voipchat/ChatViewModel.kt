/*
 * Turns ChatRepository streams into LiveData for a chat screen. getConnection publishes the
 * connection state. getMessages maps incoming messages and rebuilds the conversation list on each
 * one. getConversations joins roster contacts with stored conversations, drops NONE friendships,
 * sorts newest first and posts the result, then schedules a delayed scatena call. Every
 * subscription does its work on the io scheduler, delivers on the main thread and lives in one
 * CompositeDisposable that only clearAllDisposable empties.
 */
package com.renmerex.mycosta.voipchat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.util.Log
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.database.chat.ChatConversation
import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.voipchat.model.ChatMessageModelView
import com.renmerex.mycosta.voipchat.model.ContactModelView
import com.renmerex.mycosta.voipchat.model.ConversationModelView
import com.renmerex.mycosta.voipchat.model.MessageType
import com.crashlytics.android.Crashlytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ChatViewModel : ViewModel() {

    /**
     * onCleared never touches this, so callers must call clearAllDisposable to stop the streams.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until the first getConversations call; afterwards it is the one live conversations
     * observer, which the next call removes.
     */
    private var conversationsObserver: DisposableObserver<List<ConversationModelView>>? = null
    /**
     * Lazy, so the no-argument Handler binds to the looper of whichever thread first calls
     * getConversations.
     */
    private val conversationsHandler by lazy { Handler() }

    var conversationsLiveData: MutableLiveData<Resource<List<ConversationModelView>>> = MutableLiveData()
    var connectionLiveData: MutableLiveData<Resource<Boolean>> = MutableLiveData()

    fun getConnection() {
        connectionLiveData.value = Resource.loading()
        val d = object : DisposableObserver<Boolean>() {
            override fun onNext(t: Boolean) {
                connectionLiveData.value = Resource.success(t)
                // After the first value, this property points to a fresh LiveData, so later
                // emissions and errors are written there and not to an instance already being
                // observed.
                connectionLiveData = MutableLiveData<Resource<Boolean>>()
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                connectionLiveData.value = Resource.error(e.asRetrofitException())
                Timber.e(e)

            }

        }
        // Added before subscribing, so clearAllDisposable disposes it even while the repository
        // work is still starting.
        disposables.add(d)

        // observeOn main is needed because LiveData.value may only be set on the main thread.
        ChatRepository.getInstance().startedChatObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(d)
    }


    fun getMessages() {

        val d = object : DisposableObserver<ChatMessageModelView>() {
            override fun onNext(t: ChatMessageModelView) {
                // Each incoming message starts a new, full conversations subscription. It
                // replaces the previous one in the same disposables.
                getConversations()
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                Timber.e(e)

            }

        }
        disposables.add(d)

        ChatRepository.getInstance().chatMessageObservable()
                .map {
                    // The mapped view model is never read by onNext; only the fact that a message
                    // arrived matters.
                    ChatMessageModelView(idMessage = it.stanzaId,
                            from = it.name,
                            bodyMessage = it.body,
                            time = it.dateReceived,
                            messageType = MessageType.RECEIVEDMESSAGE)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(d)
    }

    fun getConversations() {
        conversationsLiveData.value = Resource.loading()
        val d = object : DisposableObserver<List<ConversationModelView>>() {
            override fun onNext(t: List<ConversationModelView>) {
                Timber.tag("CHATMARIO").d("getConversations onNext")
                conversationsLiveData.value = Resource.success(t)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
                Crashlytics.logException(e)
            }

        }
        // CompositeDisposable.remove also disposes the old observer, so at most one conversations
        // pipeline keeps delivering.
        conversationsObserver?.let { disposables.remove(it) }
        conversationsObserver = d
        disposables.add(d)


        // combineLatest waits until both sources have emitted once, then rebuilds the whole list
        // whenever either emits again.
        Observable.combineLatest(ChatRepository.getInstance().chatRosterLoadedObservable(), ChatRepository.getInstance().getDBConversations(),
                BiFunction { contacts: List<ContactModelView>, conversations: List<ChatConversation> ->

                    val conversationList = ArrayList<ConversationModelView>()
                    contacts.forEach {
                        // Matching ignores case, so "Bob@x" matches "bob@x"; if several rows share
                        // a jid, the last one wins.
                        val conversation = conversations.lastOrNull { conversation ->
                            conversation.jid.equals(it.username, true)
                        }
                        // Contacts without a stored conversation still get an entry: empty
                        // message, zero unread, and a timestamp from boardTime().
                        conversationList.add(ConversationModelView(it.username,
                                it.name,
                                conversation?.mostRecentMessage ?: "",
                                it.bitmap,
                                conversation?.timestamp ?: boardTime(),
                                conversation?.unreadMessages ?: 0,
                                it.friendshipStatus))
                    }
                    // remove none contacts
                    conversationList.filter {
                        // Compares enum names rather than values; the filtered list is the
                        // lambda's result.
                        it.type.name != FriendshipStatus.NONE.name
                    }

                }).flatMap {
                    // Emits one sorted list per combined list; times 5, 9, 1 come out as 9, 5, 1.
                    Observable.just(it.sortedByDescending { conversation ->
                        conversation.time
                    })
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(d)
        // Drops any pending scatena call, so calls less than 750 ms apart lead to a single call
        // 750 ms after the last one.
        conversationsHandler.removeCallbacksAndMessages(null)
        conversationsHandler.postDelayed({ ChatRepository.getInstance().scatena() }, 750)
    }

    fun removeConversation(jid: String) {
        // No LiveData is changed here directly; the list only changes if the conversations source
        // emits again.
        ChatRepository.getInstance().removeAllMessagesFromConversationWith(jid)
    }

    override fun onCleared() {
        Log.d("test", "chatViewModel - oncleared")
        // Leaves the disposables and any pending handler callback in place.
        super.onCleared()
    }

    fun clearAllDisposable() {
        // clear disposes every subscription but keeps the composite usable, so later get calls can
        // add new ones.
        disposables.clear()
    }
}
