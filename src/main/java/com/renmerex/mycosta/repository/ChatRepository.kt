/*
 * Manages a single XMPP chat session and mirrors it into the local chat database, publishing
 * changes through Rx subjects. startConnection rebuilds the user profile from preferences and,
 * after a delay, connects; on success the chain announces presence, searches the server directory,
 * installs roster listeners and reloads the roster. Roster callbacks turn subscription states into
 * conversations and republish the contact list, which pairs roster entries with the directory
 * results held in contacts. Sending, friendship and conversation methods issue stanzas on
 * connection and run database work on background schedulers, mostly reporting back on the main
 * thread.
 */
package com.renmerex.mycosta.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import com.renmerex.mycosta.database.chat.ChatConversation
import com.renmerex.mycosta.database.chat.ChatDatabase
import com.renmerex.mycosta.database.chat.ChatMessage
import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.exceptions.SearchContactException
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.sha1
import com.renmerex.mycosta.extensions.addEntry
import com.renmerex.mycosta.extensions.createBareJid
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.findFromJid
import com.renmerex.mycosta.extensions.friendShipStatus
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.transformation.CircleTransform
import com.renmerex.mycosta.voipchat.model.ChatUserProfile
import com.renmerex.mycosta.voipchat.model.ContactModelView
import com.renmerex.mycosta.voipchat.model.MessageType
import com.crashlytics.android.Crashlytics

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.net.InetAddress
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean

import javax.net.ssl.SSLContext

import kotlin.jvm.JvmStatic

import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.roster.RosterEntry
import org.jivesoftware.smack.roster.RosterListener
import org.jivesoftware.smack.roster.packet.RosterPacket
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest
import org.jivesoftware.smackx.search.UserSearchManager
import org.jivesoftware.smackx.vcardtemp.VCardManager
import org.jivesoftware.smackx.vcardtemp.packet.VCard
import org.jxmpp.jid.BareJid
import org.jxmpp.jid.DomainBareJid
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate

import timber.log.Timber

const val PROPERTIES_USERNAME = "name"

const val PROPERTIES_COUNTRY = "country"

const val PROPERTIES_AUTH_TOKEN = "authToken"

const val PROPERTIES_CABIN_NUMBER = "cabinNumber"

const val PROPERTIES_MOBILE = "mobile"

const val PROPERTIES_ISPUBLIC = "isPublic"

const val PROPERTIES_GROUP = "group"

const val PROPERTIES_DISEMBARKING_DATE = "disembarkingDate"

const val PROPERTIES_DATE_OF_BIRTH = "dateOfBirth"

/**
 * Same value that sendMessage returns on every failure path instead of a stanza id.
 */
const val MESSAGE_NOT_SENT = "0"

/**
 * The private constructor leaves getInstance as the only way in; it builds one instance lazily and
 * keeps it until clear or clear2 drops the reference.
 */
class ChatRepository private constructor() {

    /**
     * Many members use connection without checking isInitialized; clear2, shoutdown,
     * startConnection and loadRoster check it explicitly.
     */
    internal lateinit var connection: XMPPTCPConnection
    private val chatMessagePublishSubject = PublishSubject.create<ChatMessage>()
    private val chatMessageStatusUpdatePublishSubject = PublishSubject.create<Pair<String, MessageType>>()
    internal val countMessagePublishSubject = PublishSubject.create<Int>()
    private val userCreatedPublishSubject = PublishSubject.create<Boolean>()
    /**
     * A BehaviorSubject, so a late subscriber immediately gets the latest state: true once
     * connected and authenticated, false after failures or shoutdown.
     */
    val startedChatPublishSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    internal val conversationsPublishSubject = PublishSubject.create<Any>()
    internal val chatRosterPublishSubject = PublishSubject.create<List<ContactModelView>>()
    /**
     * Also a BehaviorSubject: a new observer first receives the last placeholder message built by
     * createConversation.
     */
    private val chatMessageObservableForFriendship = BehaviorSubject.create<ChatMessage>()
    /**
     * Directory result from searchContactsSyncrounos, replaced wholesale on every search,
     * including by an empty list when the search fails or the connection is down.
     */
    private var contacts: List<ContactModelView> = emptyList()
    internal lateinit var currentUserChatProfile: ChatUserProfile
    var imageUrl: String? = ""
    internal var unreadedMessage = 0
    var currentConversationUsername = ""
    /**
     * Checked by connectToXMPPServer to skip an overlapping connect; that method only ever clears
     * it.
     */
    internal var isOngoingConnection: AtomicBoolean = AtomicBoolean(false)
    var width: Int = 0
    /**
     * Last list built by getRosterContacts; checkBadgeContacts reads it right after it is
     * assigned.
     */
    private var rosterProfiles: List<ContactModelView> = emptyList()

    companion object {

        private var ourInstance: ChatRepository? = null

        fun getInstance(): ChatRepository {
            if (ourInstance == null) {
                ourInstance = ChatRepository()
            }
            return ourInstance!!
        }

        @JvmStatic
        fun clear() {
            // When no instance exists, getInstance builds one first just so clear2 can run; with
            // connection uninitialized that only drops the reference.
            getInstance().clear2()
            ourInstance = null
        }
    }

    fun clear2() {
        // Reading a lateinit property before assignment throws, hence the guard.
        if (::connection.isInitialized) {
            if (connection.isConnected) {
                connection.disconnect()
            }
        }
        ourInstance = null
    }

    fun shoutdown() {
        // Observers get false before instantShutdown runs.
        startedChatPublishSubject.onNext(false)
        if (::connection.isInitialized) {
            connection.instantShutdown()
        }
    }

    /**
     * Goes through getInstance() rather than this, so on an instance dropped by clear() it returns
     * the subject of the current singleton.
     */
    fun numberChatMessageObservable(): Observable<Int> = getInstance().countMessagePublishSubject
    /**
     * Smack keeps one Roster per connection, so repeated calls return the same roster while
     * connection is unchanged.
     */
    internal fun roster(): Roster = Roster.getInstanceFor(connection)
    fun chatMessageObservable(): Observable<ChatMessage> = chatMessagePublishSubject
    fun chatMessageObservableForFriendship(): BehaviorSubject<ChatMessage> = chatMessageObservableForFriendship
    fun chatMessageStatusUpdateObservable(): Observable<Pair<String, MessageType>> {
        return chatMessageStatusUpdatePublishSubject
    }

    /**
     * Keeps the profile in memory and persists it; getChatCurrentUserInfo later rebuilds it from
     * those preferences.
     */
    fun setCurrentUserChatProfile(currentUserChatProfile: ChatUserProfile) {
        this.currentUserChatProfile = currentUserChatProfile
        PreferenceStorageManager.getInstance().setChatCredential(currentUserChatProfile)
    }

    /**
     * first throws when no contact matches; the catch logs that, runs a blocking directory search
     * on the calling thread and retries with firstOrNull, so a JID absent from both lists yields
     * null.
     */
    fun findContactInfoFromJid(jid: BareJid): ContactModelView? {
        return try {
            contacts.first { it.jid == jid }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            searchContactsSyncrounos()
            contacts.firstOrNull { it.jid == jid }
        }
    }

    /**
     * Cold: the search runs on whatever thread subscribes, once per subscription.
     */
    fun searchContacts(): Observable<List<ContactModelView>> {
        return Observable.fromCallable { searchContactsSyncrounos() }
    }

    /**
     * Blocking directory search: picks a service whose domain contains "search", asks it for "*"
     * on the Username field and turns each row into a ContactModelView. The result replaces
     * contacts even when empty, and then matching badge contacts get friendship requests.
     */
    private fun searchContactsSyncrounos(): ArrayList<ContactModelView> {
        val list = ArrayList<ContactModelView>()
        try {
            // An uninitialized connection throws here and lands in the outer catch, leaving the
            // list empty.
            if (connection.isConnected) {
                Timber.tag("CHATTRACE").d("searchContacts thread: " + Thread.currentThread())

                val usersearchmanager: UserSearchManager
                usersearchmanager = UserSearchManager(connection)
                val searchForms = usersearchmanager.searchServices
                var searchService: DomainBareJid? = findSearchService(searchForms)
                val searchForm = usersearchmanager.getSearchForm(searchService)
                val answerForm = searchForm.createAnswerForm()
                answerForm.setAnswer("search", "*")
                answerForm.setAnswer("Username", true)
                val data = usersearchmanager.getSearchResults(answerForm, searchService)
                for (row in data.rows) {
                    var username = ""
                    // A row missing jid, Username or Name fails the index or the cast and is
                    // skipped; only that row is lost.
                    try {
                        val jid = row.getValues("jid")[0] as String
                        username = row.getValues("Username")[0] as String
                        val name = row.getValues("Name")[0] as String
                        // The current user's own row is left out by comparing it with the stored
                        // chat username.
                        if (PreferenceStorageManager.getInstance().chatJid != username) {
                            // Only the string "1" counts as public; any other value, including
                            // "true", gives false.
                            val isPublic = (row.getValues("isPublic")[0] as String) == "1"
                            list.add(ContactModelView(username.createBareJid(), name, username, null, isPublic = isPublic))
                        }
                    } catch (t: Throwable) {
                        Timber.e("V-Car Error for: $username")
                    }
                }
            }

        } catch (e: Exception) {

            val t = SearchContactException(e.message ?: "")
            Crashlytics.logException(t)
            Timber.e(t)
        }
        // Assigned before the badge loop below, which reads contacts back through getInstance().
        contacts = list
        val badgeIds = ProfileRepository.getInstance().badgeIdForChat()
        if (!CollectionUtils.isEmpty(badgeIds)) {

            for (badge in badgeIds) {
                try {
                    // For each badge id other than the current user's own, every contact whose
                    // username equals it ignoring case gets askFriendship(name, username); e.g.
                    // badge "ab12" matches username "AB12". A failure for one badge is ignored and
                    // the loop goes on.
                    if (UserRepository.getInstance().badgeId.toString() != badge) {

                        getInstance().contacts.forEach {
                            if (it.username.equals(badge, true))
                                askFriendship(it.name, it.username)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        return list
    }

    /**
     * Accepts friendship for the first guest id whose roster profile has status TO and returns at
     * once; otherwise, including when rosterProfiles is empty, it ends by calling searchContacts.
     */
    private fun checkBadgeContacts() {
        if (rosterProfiles.isNotEmpty()) {
            ProfileRepository.getInstance().guestIdForChat().forEach {
                var index = rosterProfiles.firstOrNull { item ->
                    item.username.equals(it, true)
                }
                if (index != null && index.friendshipStatus == FriendshipStatus.TO) {
                    acceptFriendship(index.username!!)
                    return
                }
            }
        }
        searchContacts()
    }

    /**
     * Returns the first service whose domain contains "search", or null when the list is empty or
     * none matches.
     */
    private fun findSearchService(searchForms: MutableList<DomainBareJid>): DomainBareJid? {

        for (item in searchForms) {
            if (!TextUtils.isEmpty(item.domain)) {
                if (item.domain.contains("search")) {
                    return item
                }
            }
        }

        return null
    }

    /**
     * Does nothing unless isOnBoard() is true. An already connected and authenticated session only
     * re-emits true; otherwise the connect is tried 1.5 s later, and the flag decides whether the
     * avatar vCard gets written.
     */
    fun startConnection(isFirstTimeConnection: Boolean = false) {
        if (isOnBoard()) {
            getChatCurrentUserInfo()
            if (::connection.isInitialized) {
                if (connection.isConnected && connection.isAuthenticated) {
                    startedChatPublishSubject.onNext(true)
                    return
                }
            }

            // The re-check inside the delayed block skips connecting if a connection came up
            // during the 1500 ms wait. Handler() without arguments needs a looper on the calling
            // thread.
            android.os.Handler().postDelayed({
                if (!::connection.isInitialized || !connection.isConnected)
                    connectToXMPPServer(isFirstTimeConnection)
            }, 1500)


        }

    }

    /**
     * Rebuilds currentUserChatProfile from stored preferences on every startConnection,
     * overwriting whatever setCurrentUserChatProfile put in memory.
     */
    private fun getChatCurrentUserInfo() {
        val jid = PreferenceStorageManager.getInstance().chatJid
        val nickname = PreferenceStorageManager.getInstance().chatNickname
        val password = PreferenceStorageManager.getInstance().chatPassword
        val isProfilePublic = PreferenceStorageManager.getInstance().isChatProfilePublic
        val chat_group = PreferenceStorageManager.getInstance().chatGroup
        val group = com.renmerex.mycosta.voipchat.model.ChatUserProfile.convertGroupType(chat_group)
        val uriImage = PreferenceStorageManager.getInstance().chatImageProfile
        val chat_date_of_birth = PreferenceStorageManager.getInstance().chatDateOfBirth
        val disembarking_date = PreferenceStorageManager.getInstance().chatDisembarkingDate
        val auth_token = PreferenceStorageManager.getInstance().chatAuthToken

        currentUserChatProfile = ChatUserProfile(jid, nickname, password, isProfilePublic, group, uriImage, chat_date_of_birth, disembarking_date, authToken = auth_token)
    }

    /**
     * Returns the DAO's Single unchanged; the caller picks the schedulers.
     */
    fun loadHistory(username: String): Single<List<ChatMessage>> {
        return ChatDatabase.getInstance()
                .messageDao()
                .loadMessages(username)

    }

    /**
     * Runs the connect callable on the io scheduler and then, whatever its result, installs roster
     * listeners and reloads the roster; results are observed on the main thread.
     */
    private fun connectToXMPPServer(createUserFirstTime: Boolean = false) {
        // A connect already marked as in progress makes this call a no-op.
        if (isOngoingConnection.get()) {
            return

        }

        Observable.fromCallable(ConnectToXMPPServer1(this))
                .flatMap {
                    // Cleared as soon as the callable's result arrives, before either branch runs.
                    isOngoingConnection.set(false)
                    when (it) {
                        true -> {

                            // Outgoing stanzas get their from attribute filled from the logged-in
                            // user (FromMode.USER) before the first presence goes out.
                            connection.fromMode = XMPPConnection.FromMode.USER
                            connection.sendStanza(Presence(Presence.Type.available))
                            startedChatPublishSubject.onNext(true)
                            Timber.d("************ Chat avviata correttamente **************")
                            if (createUserFirstTime) {
                                // Only on a first-time connect does the stored image go into the
                                // own vCard.
                                setImageVCard(currentUserChatProfile.uriImage, currentUserChatProfile.jid)
                            }
                            // flatMap subscribes to the returned Observable, so the directory
                            // search runs here on the io thread and its list flows on.
                            searchContacts()

                        }
                        else -> {
                            startedChatPublishSubject.onNext(false)
                            Timber.d("************ Chat non avviata **************")
                            Crashlytics.logException(IllegalStateException("************ Chat non avviata **************"))
                            // On failure an empty list keeps the chain going, so the map below
                            // still runs.
                            Observable.just(emptyList<ContactModelView>())
                        }
                    }
                }.map {

                    // Runs for both branches; loadRoster checks connection state itself and emits
                    // false when not connected and authenticated.
                    initChatListeners()
                    loadRoster()
                }
                .map(ConnectToXMPPServer4(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Any>() {

                    override fun onComplete() {
                        dispose()
                    }

                    override fun onNext(t: Any) {}


                    override fun onError(e: Throwable) {
                        // onError would terminate the BehaviorSubject: no later connect could
                        // report true again. Report the failure as "not started" instead.
                        isOngoingConnection.set(false)
                        startedChatPublishSubject.onNext(false)
                    }
                })
    }

    /**
     * The host comes from the system property app.chatHost when set, else ChatConstants.chatIp;
     * InetAddress.getByName may do a DNS lookup on the calling thread and throws when the name
     * cannot be resolved.
     */
    internal fun buildConnection(): XMPPTCPConnectionConfiguration.Builder {
        var configBuilder: XMPPTCPConnectionConfiguration.Builder

        configBuilder = XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getByName(System.getProperty("app.chatHost", ChatConstants.chatIp)))
                .setXmppDomain(JidCreate.domainBareFrom(ChatConstants.chatDomain))
                .setPort(ChatConstants.chatPort)
                .setSendPresence(true)
                .setDebuggerFactory(null)
        createTLSContext()?.let { configBuilder.setCustomSSLContext(it) }
        return configBuilder
    }

    /**
     * Each call registers one more listener on the connection's roster. Every callback ends by
     * republishing the full contact list built by getRosterContacts.
     */
    private fun initChatListeners() {
        Timber.d("-add initChatListeners")
        roster().addRosterListener(object : RosterListener {
            override fun presenceChanged(presence: Presence?) {
                Timber.d("PresenceChanged: " + this + " - " + presence)
            }

            override fun entriesAdded(addresses: Collection<Jid>?) {
                addresses?.let {
                    Timber.d("TEST FRIEND entriesAdded : %s", it.toString())

                    for (element in it) {
                        // For a JID without a local part, localpartOrNull.toString() gives the
                        // string "null", which is then used as a username.
                        val usernameAdded = element.localpartOrNull.toString()
                        var friendshipStatus = roster().findFromJid(usernameAdded)?.friendShipStatus()

                        // Only entries in state TO get a conversation here; other new entries wait
                        // for later updates.
                        if (friendshipStatus == FriendshipStatus.TO) {
                            insertConversation(element.localpartOrNull.toString())

                        }
                    }
                }
                chatRosterPublishSubject.onNext(getRosterContacts())
            }

            override fun entriesUpdated(addresses: Collection<Jid>) {
                Timber.d("TEST FRIEND entriesUpdated : %s", addresses.toString())
                for (element in addresses) {
                    // Entries not found in the roster are skipped.
                    val usernameUpdated = roster().findFromJid(element.localpartOrNull.toString())
                    if (usernameUpdated != null) {
                        // create a conversation only if the user is already a friend in the roster
                        val rosterFriendshipStatus = usernameUpdated.friendShipStatus()
                        // Mapping: FROM or BOTH insert a conversation, NONE removes it, TO leaves
                        // it untouched; e.g. an entry now at BOTH gets its conversation created or
                        // kept.
                        if (rosterFriendshipStatus != FriendshipStatus.NONE && rosterFriendshipStatus != FriendshipStatus.TO) {
                            insertConversation(element.localpartOrNull.toString())
                        } else if (rosterFriendshipStatus == FriendshipStatus.NONE) {
                            removeConversation(element.localpartOrNull.toString())

                        }
                    }
                }
                chatRosterPublishSubject.onNext(getRosterContacts())
            }

            override fun entriesDeleted(addresses: Collection<Jid>) {
                Timber.d("TEST FRIEND entriesDeleted : %s", addresses.toString())
                for (element in addresses) {
                    // Deleted entries always lose their conversation, without consulting the
                    // roster.
                    removeConversation(element.localpartOrNull.toString())
                }
                chatRosterPublishSubject.onNext(getRosterContacts())

            }
        })

    }

    /**
     * An insert result above 0 counts as success: the message is published and, when it was sent
     * by this user, its status moves to MESSAGEARRIVEDTOSERVER. A result of 0 or less is only
     * logged; errors are ignored.
     */
    internal fun insertMessage(chatMessage: ChatMessage, isSendMessage: Boolean) {

        Single.fromCallable(InsertMessage1(chatMessage))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Long>() {

                    override fun onSuccess(t: Long) {
                        dispose()
                        if (t > 0) {
                            Timber.d("insertMessage ok")
                            chatMessagePublishSubject.onNext(chatMessage)
                            if (isSendMessage) {
                                messageArrivedToServer(chatMessage.stanzaId)
                            }
                        } else {
                            Timber.d("insertMessage ko")

                        }
                    }

                    override fun onError(e: Throwable) {
                        e.message
                    }
                })
    }

    /**
     * Publishes the (stanzaId, status) pair only when the update reports more than 0 rows; errors
     * are ignored.
     */
    internal fun updateMessageArrived(chatStatus: Pair<String, MessageType>) {

        Single.fromCallable(UpdateMessageArrived1(chatStatus))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Int>() {

                    override fun onSuccess(t: Int) {
                        dispose()
                        if (t > 0) {
                            Timber.d("updateMessageArrived ok")

                            chatMessageStatusUpdatePublishSubject.onNext(chatStatus)
                        } else {
                            Timber.d("updateMessageArrived ko")

                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Skipped when disconnected; throws when connection was never initialized.
     */
    fun messageArrivedToServer(stanzaId: String) {
        if (connection.isConnected) {
            Timber.d("messageArrivedToServer")
            updateMessageArrived(Pair(stanzaId, MessageType.MESSAGEARRIVEDTOSERVER))
        }
    }

    /**
     * Returns the stanza id of the sent message, or "0" for blank text, for send failures, or for
     * a connection lost right after sending.
     */
    fun sendMessage(to: String, messageToSend: String): String {

        // trim { it <= ' ' } strips spaces and control characters, so text made only of newlines,
        // tabs and spaces counts as empty.
        if (!TextUtils.isEmpty(messageToSend.trim { it <= ' ' })) {
            try {
                val recipientId = to.createBareJid()
                val chatMessage = Message(recipientId, messageToSend)
                // Asks the recipient's client for a delivery receipt (XEP-0184).
                DeliveryReceiptRequest.addTo(chatMessage)

                chatMessage.type = Message.Type.chat
                // Throws when not connected; the catch then returns "0" before any local record is
                // written.
                connection.sendStanza(chatMessage)
                // The local copy starts as MESSAGENONE, stamped with boardTime() and named after
                // the recipient's local part, which is the key updateConversationForMessage uses
                // to find the conversation.
                val im = ChatMessage()
                im.stanzaId = chatMessage.stanzaId
                im.body = chatMessage.body
                im.dateReceived = boardTime()
                im.name = recipientId.localpart.toString()
                im.setMessageType(MessageType.MESSAGENONE)
                updateConversationForMessage(im, true)

                // The conversation was already updated above, so this "0" can still leave a local
                // record behind.
                if (!connection.isConnected) return "0"
                return chatMessage.stanzaId
            } catch (e: Exception) {
                Crashlytics.logException(e)
                return "0"
            }

        } else {
            Timber.d("empty message")
            return "0"
        }


    }

    private fun createTLSContext(): SSLContext? {
        try {
            val sslCtx = SSLContext.getInstance("TLS")
            // null trust managers keep the platform's default certificate validation
            sslCtx!!.init(null, null, SecureRandom())

            return sslCtx
        } catch (e: Exception) {
            Crashlytics.logException(e)
            // On null no custom context is set, so the connection falls back to the library's
            // default TLS setup.
            return null
        }

    }

    /**
     * reloadAndWait blocks until the roster arrives; inside the connect chain that is the io
     * thread. Each call adds one more LoadRoster2 loaded listener.
     */
    private fun loadRoster() {
        Timber.d("loadRoster")
        if (::connection.isInitialized && connection.isConnected && connection.isAuthenticated) {
            Timber.d("isInitialized")
            roster().apply {
                addRosterLoadedListener(LoadRoster2(this@ChatRepository))
                reloadAndWait()

            }
        } else {
            startedChatPublishSubject.onNext(false)
        }
    }

    /**
     * Joins roster entries with directory contacts by JID and drops entries without a match.
     * Matches get friendshipStatus overwritten in place, so the same objects in contacts change
     * too.
     */
    internal fun getRosterContacts(): List<ContactModelView> {

        val entries = roster().entries
        val rosterListEntries = ArrayList<ContactModelView>()

        for (entry in entries) {

            realToString(entry)
            val bareJid = entry.jid
            // A JID missing from contacts triggers a blocking directory search inside
            // findContactInfoFromJid, once per such entry.
            val contactInfoFromJid = findContactInfoFromJid(bareJid)

            if (contactInfoFromJid != null) {
                contactInfoFromJid.friendshipStatus = entry.friendShipStatus()
                rosterListEntries.add(contactInfoFromJid)
            }
        }
        // Must be stored before checkBadgeContacts, which reads rosterProfiles.
        rosterProfiles = rosterListEntries
        checkBadgeContacts()
        return rosterListEntries
    }

    private fun realToString(entry: RosterEntry) {

        Timber.d("-TEST FRIEND  ------------ROSTER ENTRY----------")
        Timber.d("TEST FRIEND  " + entry.jid + "  " + entry.type + " " + entry.isSubscriptionPending + " " + entry.name)
        Timber.d("TEST FRIEND  -----------------------------------")

    }

    /**
     * Sends a subscribed presence, approving the other user's subscription to this user's
     * presence; failures are only logged.
     */
    fun acceptFriendship(jid: String) {
        try {
            Timber.d("Accepting Friendship from $jid")
            val subscribedPresence = Presence(Presence.Type.subscribed)
            subscribedPresence.to = jid.createBareJid()
            connection.sendStanza(subscribedPresence)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    /**
     * Adds the roster entry first, then sends a subscribed presence with mode available to the
     * username's bare JID; any failure is logged and reported to Crashlytics.
     */
    fun askFriendship(jid: String, username: String) {
        try {
            Timber.d("ask Friendship to $jid")
            roster().addEntry(jid, username)
            val subscribedPresence = Presence(Presence.Type.subscribed)
            subscribedPresence.mode = Presence.Mode.available
            subscribedPresence.to = username.createBareJid()
            connection.sendStanza(subscribedPresence)
        } catch (e: Exception) {
            Timber.e(e)
            Crashlytics.logException(e)
        }
    }


    /**
     * Unlike acceptFriendship, errors are not caught and reach the caller.
     */
    fun denyFriendship(jid: String) {
        Timber.d("deny Friendship to $jid")
        connection.sendStanza(Presence(jid.createBareJid(), Presence.Type.unsubscribe))
    }

    /**
     * Removes the roster item with a roster set IQ of item type remove, sends unsubscribe, then
     * deletes local messages; the conversation is removed whether that deletion succeeds or fails.
     */
    fun removeFriendship(jid: String) {
        Timber.d("removeFriendship to $jid")
        val rosterPacket = RosterPacket()
        rosterPacket.type = IQ.Type.set
        val item = RosterPacket.Item(jid.createBareJid(), null)
        item.itemType = RosterPacket.ItemType.remove
        rosterPacket.addRosterItem(item)
        connection.sendStanza(rosterPacket)
        connection.sendStanza(Presence(jid.createBareJid(), Presence.Type.unsubscribe))
        deleteAllMessagesFor(jid)
                .subscribeWith(object : DisposableSingleObserver<Int>() {

                    override fun onSuccess(t: Int) {
                        dispose()
                        removeConversation(jid)

                    }

                    override fun onError(e: Throwable) {
                        removeConversation(jid)
                    }
                })
    }

    /**
     * Removes every roster entry whose JID equals the bare JID built from jid; a failed removal is
     * ignored.
     */
    private fun removeEntryFromRoster(jid: String) {

        for (entry in roster().entries) {
            if (entry.jid == jid.createBareJid()) {
                try {
                    roster().removeEntry(entry)
                } catch (e: Exception) {
                }

            }
        }
    }

    /**
     * Clears the conversation's last message and unread count, saves it, then deletes its
     * messages. The deleted count is pushed on a computation thread, not the main thread, and any
     * error in the chain is dropped.
     */
    fun removeAllMessagesFromConversationWith(jid: String) {
        ChatDatabase.getInstance().conversationDao().loadConversation(jid)
                .flatMap {
                    it.mostRecentMessage = ""
                    it.unreadMessages = 0
                    Single.just(it)
                }
                .flatMap {
                    updateConv(it)
                }
                .flatMap {
                    deleteAllMessagesFor(jid)
                }
                .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                .subscribeWith(object : DisposableSingleObserver<Int>() {

                    override fun onSuccess(t: Int) {
                        dispose()
                        conversationsPublishSubject.onNext(t)
                    }

                    override fun onError(t: Throwable) {
                    }
                })
    }

    private fun removeAllFakeMessagesForJid(jid: String) {
        // The deletion runs on the computation scheduler, followed by the delayed roster refresh.
        // Because Handler() is created without a looper argument, it needs a looper on the
        // calling thread.
        Single.fromCallable(RemoveAllFakeMessagesForJid1(jid))
                .subscribeOn(Schedulers.computation())
                .subscribe({ }, { Timber.e(it) })
        // The 10 ms delay does not wait for the deletion above, so the refreshed list may be built
        // before the deletion finishes.
        Handler().postDelayed({
            scatena()
        }, 10)
    }

    /**
     * Cold Single: nothing is deleted until someone subscribes, as removeFriendship and
     * removeAllMessagesFromConversationWith do.
     */
    private fun deleteAllMessagesFor(jid: String): Single<Int> {
        return Single.fromCallable(DeleteAllMessagesFor1(jid))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Looks the conversation up on the computation scheduler and hands the result, with this
     * repository and the DAO, to InsertConversation1 on the main thread.
     */
    fun insertConversation(jid: String) {
        Timber.d("insertConversation jid : $jid")

        val conversationDao = ChatDatabase.getInstance().conversationDao()
        conversationDao.conversationForJid(jid)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(InsertConversation1(this, conversationDao, jid))
    }

    /**
     * Both deletes run synchronously on the calling thread: the conversation first, then its
     * messages by jid.
     */
    internal fun deleteConversation(t: ChatConversation) {
        ChatDatabase.getInstance().conversationDao().deleteConversation(t)
        ChatDatabase.getInstance().messageDao().deleteMessagesFor(t.jid)
    }

    /**
     * Builds a conversation plus a placeholder message whose text depends on roster status: BOTH
     * gives the accepted text as received, FROM the research text as arrived to user, TO the
     * research text as received; any other status keeps an empty body.
     */
    internal fun createConversation(jid: String) {
        try {
            Timber.d("createConversation jid : $jid")
            val conversation = ChatConversation()
            val rosterEntry = roster().findFromJid(jid)
            val chatMessage = ChatMessage()
            chatMessage.stanzaId = "0"
            chatMessage.body = ""
            chatMessage.dateReceived = CheckRepository.getInstance().boardTime
            chatMessage.name = jid

            rosterEntry?.let {
                if (rosterEntry.friendShipStatus() == FriendshipStatus.BOTH) {
                    chatMessage.body = currentLanguage().chatSendMessageFriendshipAccepted
                    chatMessage.setMessageType(MessageType.RECEIVEDMESSAGE)
                } else if (rosterEntry.friendShipStatus() == FriendshipStatus.FROM) {
                    chatMessage.body = currentLanguage().chatAddUserResearch

                    chatMessage.setMessageType(MessageType.MESSAGEARRIVEDTOUSER)
                } else if (rosterEntry.friendShipStatus() == FriendshipStatus.TO) {
                    chatMessage.body = currentLanguage().chatAddUserResearch
                    chatMessage.setMessageType(MessageType.RECEIVEDMESSAGE)
                }

            }

            // With no roster entry, !! throws and the outer catch abandons the call silently, so
            // nothing is stored.
            conversation.friendshipStatus = rosterEntry!!.friendShipStatus()
            conversation.jid = jid
            conversation.timestamp = chatMessage.dateReceived
            conversation.mostRecentMessage = ""
            conversation.unreadMessages = 0

            // Only the conversation goes to CreateConversation1; the placeholder message reaches
            // chatMessageObservableForFriendship, and only when that subject has an observer at
            // that moment.
            Single.fromCallable(CreateConversation1(conversation))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<Long>() {
                        override fun onSuccess(t: Long) {
                            Timber.d("insertConversation ok")

                            if (chatMessageObservableForFriendship.hasObservers()) {
                                chatMessageObservableForFriendship.onNext(chatMessage)
                            }
                            if (conversationsPublishSubject.hasObservers()) {
                                conversationsPublishSubject.onNext(t)
                            }
                            dispose()

                        }

                        override fun onError(e: Throwable) {}
                    })

        } catch (t: Throwable) {

        }
    }

    /**
     * Finds the conversation by chatMessage.name, which sendMessage sets to the recipient's local
     * part, and passes it to UpdateConversationForMessage1.
     */
    internal fun updateConversationForMessage(chatMessage: ChatMessage, isSendMessage: Boolean) {
        ChatDatabase.getInstance().conversationDao().loadConversation(chatMessage.name)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(UpdateConversationForMessage1(this, chatMessage, isSendMessage))
    }

    /**
     * Cold: the update runs only on subscription, on the scheduler the caller picks.
     */
    fun updateConv(chatConversation: ChatConversation): Single<Int> {
        return Single.fromCallable(UpdateConv1(chatConversation))
    }

    /**
     * Starts the message cleanup and the conversation update independently; neither waits for the
     * other.
     */
    fun updateConversationToFriendship(chatConversation: ChatConversation, chatMessage: ChatMessage? = null) {
        val jid = chatConversation.jid
        removeAllFakeMessagesForJid(jid)
        updateConv(chatConversation)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Int>() {

                    override fun onSuccess(t: Int) {
                        dispose()
                        if (t > 0) {
                            Timber.d("updateConversationToFriendship ok")
                            if (conversationsPublishSubject.hasObservers()) {
                                conversationsPublishSubject.onNext(t)
                            }
                        } else {
                            Timber.d("Updated Conversation for ${chatConversation.jid} with friendship ${chatConversation.friendshipStatus}")
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * Builds a wrapper with jid, the roster friendship status (null without a roster entry) and
     * the current time, and hands it to RemoveConversation1 on the computation scheduler.
     */
    fun removeConversation(jid: String) {
        val wrapper = ChatConversation()
        wrapper.friendshipStatus = roster().findFromJid(jid)?.friendShipStatus()
        wrapper.jid = jid
        wrapper.timestamp = System.currentTimeMillis()
        wrapper.mostRecentMessage = "todo"
        Single.fromCallable(RemoveConversation1(wrapper))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Int>() {

                    override fun onSuccess(t: Int) {
                        dispose()
                        if (t > 0) {
                            Timber.d("removeConversation ok")
                            if (conversationsPublishSubject.hasObservers()) {
                                conversationsPublishSubject.onNext(t)
                            }
                        } else {
                            Timber.d("removeConversation ko")

                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })

    }

    /**
     * Runs inside the connect chain on the io thread. A non-empty imgUrl is stored through
     * setAvatar with type image/jpeg; errors other than XMPPErrorException propagate to the
     * chain's onError.
     */
    private fun setImageVCard(imgUrl: String, currentJid: String) {
        Timber.d(imgUrl)
        if (!TextUtils.isEmpty(imgUrl)) {
            val mgr = VCardManager.getInstanceFor(connection)
            // A new account has no vCard yet and the server may answer item-not-found (XEP-0054
            // allows it): start from an empty one instead of failing the whole connect chain.
            val vCard = try {
                mgr.loadVCard(currentJid.createBareJid())
            } catch (e: XMPPException.XMPPErrorException) {
                VCard()
            }
            vCard.setAvatar(imgUrl, "image/jpeg")
            mgr.saveVCard(vCard)
        }
    }

    /**
     * Blocking: loads or creates the own vCard, stores the avatar and saves it, then sends a
     * CustomPresence carrying the user's JID and the SHA-1 of imgUrl. An empty imgUrl does
     * nothing.
     */
    fun updateImageVCard(imgUrl: String) {
        Timber.d(imgUrl)
        if (!TextUtils.isEmpty(imgUrl)) {
            val mgr = VCardManager.getInstanceFor(connection)
            // No vCard yet (no picture at creation): the server may answer item-not-found.
            val vCard = try {
                mgr.loadVCard(currentUserChatProfile.jid.createBareJid())
            } catch (e: XMPPException.XMPPErrorException) {
                VCard()
            }
            vCard.setAvatar(imgUrl, "image/jpeg")
            vCard.save(connection)
            mgr.saveVCard(vCard)


            val presence = CustomPresence()
            presence.setJid(currentUserChatProfile.jid)
            presence.setSha1(imgUrl.sha1())
            connection.sendStanza(presence)

        }

    }

    /**
     * Errors while loading the vCard reach the caller; only decoding is caught, giving null.
     */
    fun loadImageVCard(jid: String): Bitmap? {

        val mgr = VCardManager.getInstanceFor(connection)
        val card = mgr.loadVCard(JidCreate.entityBareFrom(jid))
        if (card.avatar != null) {
            return try {
                val bitmap = BitmapFactory.Options().run {
                    // Decodes at a quarter of the width and height: an 800x600 avatar becomes
                    // 200x150.
                    inSampleSize = 4
                    BitmapFactory.decodeByteArray(card.avatar, 0, card.avatar.size, this)
                }
                CircleTransform().transform(bitmap)
            } catch (e: Exception) {
                Timber.d(e)
                Crashlytics.logException(e)
                null
            }
        } else {
            return null
        }
    }

    /**
     * Decodes at full size; any failure, including loading the vCard, gives null.
     */
    fun loadImageVCard(jid: EntityBareJid): Bitmap? {
        return try {
            val mgr = VCardManager.getInstanceFor(connection)
            val card = mgr.loadVCard(jid)
            if (card.avatar != null) {
                try {
                    val bitmap = BitmapFactory.decodeByteArray(card.avatar, 0, card.avatar.size)
                    CircleTransform().transform(bitmap)
                } catch (e: Exception) {
                    Timber.d(e)
                    Crashlytics.logException(e)
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads the logged-in user's own vCard; null when disconnected, when there is no avatar, or on
     * any error.
     */
    fun loadcurrentImageVCard(): Bitmap? {
        return try {
            if (connection.isConnected) {
                val card = VCardManager.getInstanceFor(connection).loadVCard()
                if (card.avatar != null) {
                    try {
                        val bitmap = BitmapFactory.decodeByteArray(card.avatar, 0, card.avatar.size)
                        CircleTransform().transform(bitmap)
                    } catch (e: Exception) {
                        Timber.d(e)
                        Crashlytics.logException(e)
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Rebuilds the roster contact list on the calling thread and pushes it to
     * chatRosterPublishSubject.
     */
    fun scatena() {

        Timber.tag("CHATTRACE").d(" scatena  thread: " + Thread.currentThread())
        chatRosterPublishSubject.onNext(getRosterContacts())
    }

    fun chatRosterLoadedObservable(): Observable<List<ContactModelView>> {
        return chatRosterPublishSubject
    }

    /**
     * Emits the conversation list once, read on computation and delivered on the main thread.
     */
    fun getDBConversations(): Observable<List<ChatConversation>> {
        return ChatDatabase.getInstance().conversationDao()
                .loadConversations()
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getDBMessages(): Observable<List<ChatMessage>>? {
        return ChatDatabase.getInstance().messageDao()
                .loadMessages()
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())

    }

    fun chatCreateUserObservable(): Observable<Boolean> {
        return userCreatedPublishSubject
    }

    fun startedChatObservable(): Observable<Boolean> {
        return startedChatPublishSubject
    }

    /**
     * 0..length is inclusive, so the loop runs 9 times and the result has 9 characters drawn by
     * SecureRandom from a 62-character alphabet.
     */
    fun generateRandomPassword(): String {
        val length = 8
        val AB = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val random = SecureRandom()
        var result = ""
        for (i in 0..length) {
            val randomInt = random.nextInt(AB.length)
            result += AB.get(randomInt)
        }
        return result
    }

    /**
     * Throws if connection was never initialized.
     */
    fun disconnect() {
        connection.disconnect()
    }

    /**
     * Loads the conversation and lets ChatMessageReaded1 produce an update count; counts above 0
     * go to conversationsPublishSubject when it has observers.
     */
    fun chatMessageReaded(username: String) {
        ChatDatabase.getInstance()
                .conversationDao().loadConversation(username)
                .toObservable()
                .flatMap(ChatMessageReaded1(this, username))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Int>() {

                    override fun onNext(t: Int) {
                        if (t > 0) {
                            if (conversationsPublishSubject.hasObservers()) {
                                conversationsPublishSubject.onNext(t)
                            }
                        }
                    }

                    override fun onComplete() {
                        dispose()
                    }

                    override fun onError(e: Throwable) {}
                })

    }

    /**
     * Blocking network call; errors from loadVCard reach the caller.
     */
    fun getVcard(jid: String): VCard? {
        Log.d("adapter", "jid barejid : " + jid.createBareJid())
        val mgr = VCardManager.getInstanceFor(connection)
        return mgr.loadVCard(jid.createBareJid())
    }


}
