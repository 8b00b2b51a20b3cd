/*
 * Each Callable or Function here does one database or XMPP step for ChatRepository, and the
 * DisposableSingleObserver classes react to a query's single answer by chaining the next steps.
 * For a message, UpdateConversationForMessage1 updates its conversation, republishes the unread
 * total through publishUnreadMessages and then asks the repository to store the message; when no
 * conversation is found, it ends in repository.insertConversation instead. State is shared through
 * the repository's connection, unread counter and subjects, and through the two module-level sets
 * that every UpdateMessageArrived1 call reads and changes.
 */
package com.renmerex.mycosta.repository

import com.renmerex.mycosta.database.chat.ChatConversation
import com.renmerex.mycosta.database.chat.ChatDatabase
import com.renmerex.mycosta.database.chat.ChatMessage
import com.renmerex.mycosta.database.chat.dao.ConversationDao
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.findFromJid
import com.renmerex.mycosta.extensions.friendShipStatus
import com.renmerex.mycosta.voipchat.model.MessageType

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.chat2.IncomingChatMessageListener
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.roster.RosterLoadedListener
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener

import java.util.concurrent.Callable

import timber.log.Timber

/**
 * Sums the unread messages of every stored conversation and publishes the total on the
 * repository's counter (the chat badge). Runs the query on the calling thread.
 */
private fun publishUnreadMessages(repository: ChatRepository): Int {
    // blockingGet waits for the query on the current thread; the map in
    // UpdateConversationForMessage1 runs this on the computation scheduler.
    val total = ChatDatabase.getInstance().conversationDao().loadConversations().blockingGet()
            .sumBy { it.unreadMessages ?: 0 }
    // The field is set before onNext, so a subscriber that reads unreadedMessage during the
    // emission sees the new total.
    repository.unreadedMessage = total
    repository.countMessagePublishSubject.onNext(total)
    return total
}

/**
 * Connects and logs in with the stored chat credentials. The connection is built once and kept:
 * its roster, chat and receipt managers keep their listeners across reconnects. Returns whether
 * the session is authenticated; a failure is logged and gives false.
 */
internal class ConnectToXMPPServer1(private val repository: ChatRepository) : Callable<Boolean> {

    override fun call(): Boolean {
        // Raised before any network step, even one that then fails; nothing in this class lowers
        // it.
        repository.isOngoingConnection.set(true)
        return try {
            // Reading the lateinit connection before it was ever assigned throws
            // UninitializedPropertyAccessException, which triggers building it; later calls reuse
            // the stored one.
            val connection = try {
                repository.connection
            } catch (e: UninitializedPropertyAccessException) {
                createConnection()
            }
            // Connect and login are each skipped when already done, so repeating the call on a
            // live session just returns true.
            if (!connection.isConnected) {
                connection.connect()
            }
            if (!connection.isAuthenticated) {
                connection.login()
            }
            connection.isAuthenticated
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    private fun createConnection(): XMPPTCPConnection {
        val profile = repository.currentUserChatProfile
        val connection = XMPPTCPConnection(repository.buildConnection()
                .setUsernameAndPassword(profile.jid, profile.chatPassword)
                .build())
        // Stored before the listeners are added; the next call() finds it and does not build
        // another connection.
        repository.connection = connection

        // Friendship requests are answered by the user (accept or deny), so incoming subscription
        // requests are neither accepted nor rejected automatically.
        Roster.getInstanceFor(connection).subscriptionMode = Roster.SubscriptionMode.manual

        // Every incoming chat message becomes a stored-message object of type RECEIVEDMESSAGE,
        // timestamped with boardTime and passed on with false to mark it as received rather than
        // sent.
        ChatManager.getInstanceFor(connection).addIncomingListener(IncomingChatMessageListener { from, message, _ ->
            val chatMessage = ChatMessage()
            chatMessage.stanzaId = message.stanzaId
            chatMessage.body = message.body
            // The local part of the sender's address (the name before the @) is the name that
            // conversations and currentConversationUsername are compared against.
            chatMessage.name = from.localpart.toString()
            chatMessage.dateReceived = boardTime()
            chatMessage.setMessageType(MessageType.RECEIVEDMESSAGE)
            repository.updateConversationForMessage(chatMessage, false)
        })

        val receiptManager = DeliveryReceiptManager.getInstanceFor(connection)
        // With AutoReceiptMode.always, the manager answers every incoming receipt request by
        // itself.
        receiptManager.autoReceiptMode = DeliveryReceiptManager.AutoReceiptMode.always
        // The receipt id is the stanza id of the message it confirms, so that stored message is
        // marked as arrived to the user.
        receiptManager.addReceiptReceivedListener(ReceiptReceivedListener { _, _, receiptId, _ ->
            repository.updateMessageArrived(Pair(receiptId, MessageType.MESSAGEARRIVEDTOUSER))
        })
        return connection
    }
}

/**
 * After the roster is loaded: publishes the unread message total of the stored conversations.
 */
internal class ConnectToXMPPServer4(private val repository: ChatRepository) : Function<Unit, Any> {

    /**
     * The Unit input is ignored; the returned Any is the Int total, published before it is
     * returned.
     */
    override fun apply(t: Unit): Any {
        return publishUnreadMessages(repository)
    }
}

/**
 * Runs the insert on whatever thread calls call() and passes through the DAO's Long result.
 */
internal class InsertMessage1(private val chatMessage: ChatMessage) : Callable<Long> {

    override fun call(): Long {
        return ChatDatabase.getInstance().messageDao().insertMessage(chatMessage)
    }
}

/**
 * A sent message's two status steps run after the send and may come in either order: the delivery receipt
 * (to user) can overtake the storing of the local copy and its server step. A receipt that came first is
 * kept until the server step, which then must not take it back.
 */
private val receiptsBeforeStore = java.util.Collections.synchronizedSet(HashSet<String>())
/**
 * Holds stanza ids whose server step came before any receipt, so the later receipt is known to be
 * in the usual order and is not put into receiptsBeforeStore.
 */
private val atServerBeforeReceipt = java.util.Collections.synchronizedSet(HashSet<String>())

internal class UpdateMessageArrived1(private val chatStatus: Pair<String, MessageType>) : Callable<Int> {

    // Both sets are changed only under this one lock, so a check in one set and the add to the
    // other happen as one step.
    override fun call(): Int = synchronized(receiptsBeforeStore) {
        val dao = ChatDatabase.getInstance().messageDao()
        if (chatStatus.second == MessageType.MESSAGEARRIVEDTOSERVER) {
            // Receipt seen first: the server step writes MESSAGEARRIVEDTOUSER again instead of its
            // own status. For example, a receipt then a server step for "a1" leaves a1 at
            // MESSAGEARRIVEDTOUSER.
            if (receiptsBeforeStore.remove(chatStatus.first)) {
                return dao.updateMessage(chatStatus.first, MessageType.MESSAGEARRIVEDTOUSER)
            }
            // Usual order: remember the server step, so the coming receipt updates directly.
            atServerBeforeReceipt.add(chatStatus.first)
        } else if (chatStatus.second == MessageType.MESSAGEARRIVEDTOUSER && !atServerBeforeReceipt.remove(chatStatus.first)) {
            receiptsBeforeStore.add(chatStatus.first)
        }
        // Writes the status as given for the usual order and for every other message type.
        return dao.updateMessage(chatStatus.first, chatStatus.second)
    }
}

/**
 * Publishes the roster contacts once the roster is loaded.
 */
internal class LoadRoster2(private val repository: ChatRepository) : RosterLoadedListener {

    /**
     * The contacts are read after loading finishes, so the emitted list holds the loaded entries.
     */
    override fun onRosterLoaded(roster: Roster) {
        repository.chatRosterPublishSubject.onNext(repository.getRosterContacts())
    }

    /**
     * A loading failure is only logged, and no list is emitted.
     */
    override fun onRosterLoadingFailed(exception: Exception) {
        Timber.e(exception)
    }
}

/**
 * Deletes the local placeholder messages (stanza id MESSAGE_NOT_SENT) of a conversation.
 */
internal class RemoveAllFakeMessagesForJid1(private val jid: String) : Callable<Int> {

    /**
     * Passes MESSAGE_NOT_SENT as the stanza id to match, so only this conversation's rows carrying
     * that marker are removed; returns the DAO's Int result.
     */
    override fun call(): Int {
        return ChatDatabase.getInstance().messageDao().deleteFakeMessagesForJid(jid, MESSAGE_NOT_SENT)
    }
}

/**
 * Removes every stored message of jid, sent and received alike, on the calling thread; only the
 * message DAO is used, not the conversation DAO.
 */
internal class DeleteAllMessagesFor1(private val jid: String) : Callable<Int> {

    override fun call(): Int {
        return ChatDatabase.getInstance().messageDao().deleteMessagesFor(jid)
    }
}

/**
 * Gets the number of stored conversations for jid: none creates the conversation, otherwise the
 * stored one takes the friendship status of the roster.
 */
internal class InsertConversation1(private val repository: ChatRepository,
                                   private val conversationDao: ConversationDao,
                                   private val jid: String) : DisposableSingleObserver<Int>() {

    override fun onSuccess(count: Int) {
        // Disposed at once because the single count is all this observer needs; the follow-up work
        // runs in new subscriptions.
        dispose()
        // A count of 0 means no conversation is stored for jid; any positive count updates the
        // stored one instead.
        if (count == 0) {
            repository.createConversation(jid)
        } else {
            // The load runs on the computation scheduler and the update on the main thread, where
            // the roster is read.
            conversationDao.loadConversation(jid)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // When findFromJid gives null, the status is set to null and the
                        // conversation is still updated.
                        it.friendshipStatus = repository.roster().findFromJid(jid)?.friendShipStatus()
                        repository.updateConversationToFriendship(it)
                    }, { Timber.e(it) })
        }
    }

    override fun onError(e: Throwable) {
        // Only logged, so neither creation nor update happens.
        Timber.e(e)
    }
}

internal class CreateConversation1(private val conversation: ChatConversation) : Callable<Long> {

    /**
     * Inserts on the calling thread and passes through the DAO's Long result.
     */
    override fun call(): Long {
        return ChatDatabase.getInstance().conversationDao().insertConversation(conversation)
    }
}

/**
 * Puts a sent or received message on its conversation (last message, time, unread count for a
 * received message outside the open conversation), then stores the message. Without a stored
 * conversation the message is stored and the conversation created.
 */
internal class UpdateConversationForMessage1(private val repository: ChatRepository,
                                             private val chatMessage: ChatMessage,
                                             private val isSendMessage: Boolean) : DisposableSingleObserver<ChatConversation>() {

    override fun onSuccess(conversation: ChatConversation) {
        // Disposed at once, since only this one answer is needed.
        dispose()
        conversation.mostRecentMessage = chatMessage.body
        conversation.timestamp = chatMessage.dateReceived
        // Only a received message from someone other than the open conversation's user adds an
        // unread message: 2 unread become 3, and a null count starts from 0 to give 1.
        if (!isSendMessage && chatMessage.name != repository.currentConversationUsername) {
            conversation.unreadMessages = (conversation.unreadMessages ?: 0) + 1
        }
        // The total is republished inside map, after the conversation update, so it already
        // includes this increment; the message is stored only afterwards, on the main thread.
        repository.updateConv(conversation)
                .map {
                    publishUnreadMessages(repository)
                    it
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ repository.insertMessage(chatMessage, isSendMessage) },
                        {
                            Timber.e(it)
                            repository.insertMessage(chatMessage, isSendMessage)
                        })
    }

    override fun onError(e: Throwable) {
        dispose()
        // The message is stored first, and only then is the conversation requested under
        // chatMessage.name.
        repository.insertMessage(chatMessage, isSendMessage)
        repository.insertConversation(chatMessage.name)
    }
}

internal class UpdateConv1(private val conversation: ChatConversation) : Callable<Int> {

    /**
     * Runs the update on the calling thread and returns the DAO's Int result.
     */
    override fun call(): Int {
        return ChatDatabase.getInstance().conversationDao().updateConversation(conversation)
    }
}

internal class RemoveConversation1(private val conversation: ChatConversation) : Callable<Int> {

    /**
     * Runs the delete on the calling thread and returns the DAO's Int result.
     */
    override fun call(): Int {
        return ChatDatabase.getInstance().conversationDao().deleteConversation(conversation)
    }
}

/**
 * Marks the conversation with username as read and publishes the new unread total.
 */
internal class ChatMessageReaded1(private val repository: ChatRepository,
                                  private val username: String) : Function<ChatConversation, ObservableSource<Int>> {

    /**
     * The incoming conversation is not used; the read flag is set by username, and the total is
     * published only after that write, so it already excludes the cleared messages.
     */
    override fun apply(conversation: ChatConversation): ObservableSource<Int> {
        // fromCallable defers the write until subscription, so nothing changes if the returned
        // source is never subscribed.
        return Observable.fromCallable {
            val updated = ChatDatabase.getInstance().conversationDao().readedConversation(username)
            publishUnreadMessages(repository)
            updated
        }
    }
}
