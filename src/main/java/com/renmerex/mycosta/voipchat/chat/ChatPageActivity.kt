/*
 * Shows a one-to-one chat screen whose content depends on the friendship status with the other
 * user. onCreate reads the extras, marks the conversation as current in ChatRepository, and
 * observes only the friendship status from ChatPageViewModel. When that status is BOTH, it loads
 * older messages and attaches the new-message and message-status observers. Every handler edits
 * the shared mData list and then passes it to the adapter through updateData. onResume, onPause
 * and onStop keep the repository's current conversation and the read state in step with what is on
 * screen.
 */
package com.renmerex.mycosta.voipchat.chat

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.database.chat.FriendshipStatus
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.utils.AnalyticsEvent.trackChatAcceptFriendship
import com.renmerex.mycosta.utils.AnalyticsEvent.trackChatPageBack
import com.renmerex.mycosta.utils.AnalyticsEvent.trackChatSendDenyFriendshipCancel
import com.renmerex.mycosta.utils.AnalyticsEvent.trackChatSendDenyFriendshipSend
import com.renmerex.mycosta.utils.AnalyticsEvent.trackChatSendMessageSuccess
import com.renmerex.mycosta.utils.dialog.AddContactDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.voipchat.ChatPageViewModel
import com.renmerex.mycosta.voipchat.adapter.ChatSendPageAdapter
import com.renmerex.mycosta.voipchat.model.ChatMessageModelView
import com.renmerex.mycosta.voipchat.model.ChatSendMessageModelView
import com.renmerex.mycosta.voipchat.model.MessageType
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.ProfileButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import kotlinx.android.synthetic.main.chat_activity.*
import timber.log.Timber

/**
 * Hosts the conversation whose partner arrives in the USER, USERNAME and BITMAP extras built by
 * newIntent.
 */
class ChatPageActivity : BaseActivity() {

    /**
     * Partner identifier used for sending, accepting, denying and as the adapter's phoneNumber. It
     * stays "" if the intent carries no extras.
     */
    var username: String = ""

    /**
     * Rows shown by the adapter, newest at index 0. It is given to the adapter at construction and
     * passed again through every updateData call.
     */
    var mData: MutableList<ChatSendMessageModelView> = mutableListOf()

    private lateinit var viewModel: ChatPageViewModel

    /**
     * Display name of the partner, used for the toolbar title and initials and passed to
     * ChatInfoContactActivity.
     */
    private var userTo: String = ""

    /**
     * Optional profile image from the intent, shown in the right toolbar module. It may be null.
     */
    private var bitmap: Bitmap? = null

    /**
     * Built as a property initializer, so it exists before onCreate runs. The listeners read
     * username only when clicked, so they see the value that onCreate sets.
     */
    private val chatSendPageAdapter = ChatSendPageAdapter(mData, object : ChatSendPageAdapter.OnRequestClickListener {
        override fun onDeny() {
            // Deny asks for confirmation first. Only send() denies in the repository, tracks the
            // event and switches to the denied layout; cancel() only tracks.
            DialogUtils.showDenyFriendshipDialog(supportFragmentManager, username, object : AddContactDialog.OnSendDialogListener {
                override fun send() {
                    ChatRepository.getInstance().denyFriendship(username)
                    this@ChatPageActivity.track(trackChatSendDenyFriendshipSend())
                    deniedRefreshUi()
                }

                override fun cancel() {
                    this@ChatPageActivity.track(trackChatSendDenyFriendshipCancel())

                }
            })
        }

        override fun onAccept() {
            // Accept needs no confirmation. The repository call, the UI switch to an open
            // conversation and the tracking happen right away.
            ChatRepository.getInstance().acceptFriendship(username)
            acceptedRefreshUi()
            this@ChatPageActivity.track(trackChatAcceptFriendship())

        }

    }, object : ChatSendPageAdapter.onResendClickListener {
        override fun onResend(id: String, message: String) {
            // A resent message goes to the current conversation's username. The failed row takes
            // the new message id and state, so later status updates match it.
            val messageId = ChatRepository.getInstance().sendMessage(username, message)
            // The row is matched on both id and text. If several rows match, for example two
            // failed "hi" rows with id "0", only the one nearest index 0 is updated. If none
            // matches, nothing changes, but the adapter is still refreshed.
            mData.firstOrNull { it.id == id && it.message == message }?.apply {
                this.id = messageId
                // An id of "0" from sendMessage is treated as a failed send. Any other id starts
                // at STATE_NONE, which updateStatusMessageObserver later moves to STATE_SENT or
                // STATE_RECEIVED.
                state = if (messageId == "0") ChatSendMessageModelView.STATE_NOT_SENT else ChatSendMessageModelView.STATE_NONE
            }
            (chatRecycler.adapter as ChatSendPageAdapter).updateData(mData)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity)
        // When extras is null, userTo and username keep their "" defaults and bitmap stays null.
        intent.extras?.let {
            userTo = it.getString(USER)
            username = it.getString(USERNAME)
            bitmap = it.get(BITMAP) as Bitmap?
        }

        window.apply {
            exitTransition = null
            enterTransition = null
        }


        // Set before the view model starts fetching. onResume sets it again and onPause clears it,
        // so it is set only while this screen is in the foreground.
        ChatRepository.getInstance().currentConversationUsername = username

        // username is copied into the view model before the three fetches start. Only the
        // friendship observer is attached here; the message observers are attached later, on BOTH.
        viewModel = ViewModelProviders.of(this).get(ChatPageViewModel::class.java)
        viewModel.apply {
            this.username = this@ChatPageActivity.username
            updateFriendShipStatusMessagesLiveData.observe(this@ChatPageActivity, updateStatusFriendshipObserver)
            getNewMessage()
            updateMessaggesStatus()
            updateFriendshipStatus()
        }

        mData.clear()

        // The adapter receives the conversation partner's username as its phoneNumber.
        chatSendPageAdapter.phoneNumber = username

        setupToolbar(userTo)

        // reverseLayout is true, so position 0 is drawn at the bottom. Inserting at index 0
        // therefore places the newest message at the bottom of the list.
        chatRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        chatRecycler.adapter = chatSendPageAdapter

        //editTextMessage hint
        editTextMessage.hint = this.currentLanguage().getChatRoomFieldMessagePlaceholder()

        // Blank input is ignored. The field is cleared before the send, and the new outgoing row
        // (TYPE_ITEM_RIGHT) goes in at index 0. Its state comes from the returned id, as in
        // onResume's resend path.
        sendChatMsg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val message = editTextMessage.text.toString()
                if (!TextUtils.isEmpty(message)) {
                    this@ChatPageActivity.track(trackChatSendMessageSuccess())

                    editTextMessage.setText("")
                    val messageId = ChatRepository.getInstance().sendMessage(username, message)
                    val messageView = ChatSendMessageModelView(
                        messageId,
                        message,
                        boardTime(),
                        if (messageId == "0") ChatSendMessageModelView.STATE_NOT_SENT else ChatSendMessageModelView.STATE_NONE,
                        ChatSendMessageModelView.TYPE_ITEM_RIGHT
                    )
                    mData.add(0, messageView)
                    chatSendPageAdapter.updateData(mData)
                }
            }
        })
        // The conversation is marked read once setup finishes, and again in onStop.
        viewModel.messagesReaded()
    }

    override fun onResume() {
        super.onResume()
        ChatRepository.getInstance().currentConversationUsername = username
        // Analytics failures are caught and ignored, so they cannot interrupt onResume.
        try {
            AdobeUtils.getInstance().trackState("chat", "chatConversation", "event1")
        } catch (e: Exception) {

        }

    }

    override fun onStop() {
        super.onStop()
        viewModel.messagesReaded()
    }
    /**
     * Replaces the whole list with a default-constructed row and a denied-request row, then hides
     * the input so no further messages can be typed.
     */
    internal fun deniedRefreshUi() {
        mData.clear()
        mData.add(ChatSendMessageModelView())
        mData.add(ChatSendMessageModelView(ChatSendMessageModelView.TYPE_ITEM_REQUEST_DENIED))
        chatSendPageAdapter.updateData(mData)
        editTextContainer.gone()
    }

    /**
     * Resets the list to a single default-constructed row and shows the input. The message
     * observers are not attached here; that happens only when the friendship observer receives
     * BOTH.
     */
    internal fun acceptedRefreshUi() {
        mData.clear()
        mData.add(ChatSendMessageModelView())
        chatSendPageAdapter.updateData(mData)
        editTextContainer.visible()
    }

    override fun onPause() {
        super.onPause()
        ChatRepository.getInstance().currentConversationUsername = ""
    }

    /**
     * Each SUCCESS with data adds exactly one row at index 0. RECEIVEDMESSAGE becomes an incoming
     * row with STATE_NONE. MESSAGEARRIVEDTOSERVER, MESSAGEARRIVEDTOUSER and MESSAGENOTSEND become
     * outgoing rows with STATE_SENT, STATE_RECEIVED and STATE_NOT_SENT. Other types, LOADING and a
     * null resource or data are ignored.
     */
    private val newMessageObserver = object : Observer<Resource<ChatMessageModelView>> {
        override fun onChanged(resource: Resource<ChatMessageModelView>?) {
            Log.d("test", "newMessageObserver....")
            val status = resource?.status ?: return
            resource.let {
                when (status) {
                    Resource.Status.SUCCESS -> {
                        Log.d("test", "mData size before add : ${mData.size}")
                        val data = resource.data ?: return
                        when (data.messageType) {
                            MessageType.RECEIVEDMESSAGE -> {
                                mData.add(
                                    0,
                                    ChatSendMessageModelView(
                                        data.idMessage,
                                        data.bodyMessage,
                                        data.time,
                                        ChatSendMessageModelView.STATE_NONE,
                                        ChatSendMessageModelView.TYPE_ITEM_LEFT
                                    )
                                )
                                chatSendPageAdapter.updateData(mData)
                            }
                            MessageType.MESSAGEARRIVEDTOSERVER ->{
                                mData.add(
                                    0,
                                    ChatSendMessageModelView(
                                        data.idMessage,
                                        data.bodyMessage,
                                        data.time,
                                        ChatSendMessageModelView.STATE_SENT,
                                        ChatSendMessageModelView.TYPE_ITEM_RIGHT
                                    )
                                )
                                chatSendPageAdapter.updateData(mData)

                            }
                            MessageType.MESSAGEARRIVEDTOUSER -> {
                                mData.add(
                                    0,
                                    ChatSendMessageModelView(
                                        data.idMessage,
                                        data.bodyMessage,
                                        data.time,
                                        ChatSendMessageModelView.STATE_RECEIVED,
                                        ChatSendMessageModelView.TYPE_ITEM_RIGHT
                                    )
                                )
                                chatSendPageAdapter.updateData(mData)
                            }
                            MessageType.MESSAGENOTSEND  -> {
                                mData.add(
                                    0,
                                    ChatSendMessageModelView(
                                        data.idMessage,
                                        data.bodyMessage,
                                        data.time,
                                        ChatSendMessageModelView.STATE_NOT_SENT,
                                        ChatSendMessageModelView.TYPE_ITEM_RIGHT
                                    )
                                )
                                chatSendPageAdapter.updateData(mData)
                            }
                            else -> {}
                        }
                    }
                    Resource.Status.FAILURE -> {
                        // FAILURE shows the error dialog and asserts that retrofitException is
                        // non-null.
                        this@ChatPageActivity.showCostaDialog(it.retrofitException!!)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Updates existing rows in place; it never adds rows. The pair holds a message id and the new
     * delivery type. A null type skips each row, because return@forEach acts as continue. The loop
     * visits every row, so every row with a matching id is updated.
     */
    private val updateStatusMessageObserver = object : Observer<Resource<Pair<String, MessageType>>> {
        override fun onChanged(resource: Resource<Pair<String, MessageType>>?) {
            val status = resource?.status ?: return
            resource.let {
                when (status) {
                    Resource.Status.SUCCESS -> {

                        run breaking@{
                            mData.forEach {
                                when(resource.data?.second?:return@forEach){
                                    MessageType.MESSAGEARRIVEDTOUSER ->{
                                        // Delivery to the user always sets STATE_RECEIVED on the
                                        // matching row, whatever its previous state.
                                        if (it.id == resource.data!!.first){
                                            chatSendPageAdapter.notifyItemChanged(mData.indexOf(it))
                                            Timber.d("STATE_RECEIVED id ${it.id}")

                                            it.state = ChatSendMessageModelView.STATE_RECEIVED
                                            chatSendPageAdapter.updateData(mData)

                                        }
                                    }
                                    MessageType.MESSAGEARRIVEDTOSERVER ->{
                                        if (it.id == resource.data!!.first){
                                            // The server acknowledgement only advances STATE_NONE
                                            // to STATE_SENT. Example: row "42" goes NONE, then
                                            // SENT on the server ack, then RECEIVED on the user
                                            // ack. A server ack for "42" arriving late leaves it
                                            // RECEIVED.
                                            if (it.state == ChatSendMessageModelView.STATE_NONE) {
                                                chatSendPageAdapter.notifyItemChanged(mData.indexOf(it))
                                                it.state = ChatSendMessageModelView.STATE_SENT
                                                Timber.d("STATE_SENT id ${it.id}")
                                                chatSendPageAdapter.updateData(mData)
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Chooses the screen layout from the friendship status. TO shows the accept and deny buttons,
     * FROM shows a pending notice and NONE shows the denied notice; each of these hides the input.
     * BOTH clears the list, requests older messages and shows the input. A null resource or null
     * data returns early.
     */
    private val updateStatusFriendshipObserver = object : Observer<Resource<FriendshipStatus>> {
        override fun onChanged(resource: Resource<FriendshipStatus>?) {
            val status = resource?.status ?: return
            resource.let {
                when (status) {
                    Resource.Status.LOADING -> showLoadingBlue()
                    Resource.Status.SUCCESS -> {
                        hideLoading()
                        val friendShipStatus = resource.data ?: return
                        when (friendShipStatus) {
                            FriendshipStatus.TO -> {
                                mData.clear()
                                mData.add(ChatSendMessageModelView(ChatSendMessageModelView.TYPE_ITEM_REQUEST_BUTTONS))
                                chatSendPageAdapter.updateData(mData)
                                editTextContainer.gone()
                            }
                            FriendshipStatus.FROM -> {
                                mData.clear()
                                mData.add(ChatSendMessageModelView(ChatSendMessageModelView.TYPE_ITEM_REQUEST_PENDING))
                                chatSendPageAdapter.updateData(mData)
                                editTextContainer.gone()
                            }
                            FriendshipStatus.NONE -> {
                                mData.clear()
                                mData.add(ChatSendMessageModelView(ChatSendMessageModelView.TYPE_ITEM_REQUEST_DENIED))
                                chatSendPageAdapter.updateData(mData)
                                editTextContainer.gone()
                            }
                            FriendshipStatus.BOTH -> {
                                mData.clear()
                                chatSendPageAdapter.updateData(mData)
                                viewModel.getOldMessages()
                                editTextContainer.visible()

                                //Observe new messages
                                if(!viewModel.newMessagesLiveData.hasActiveObservers()) {
                                    viewModel.newMessagesLiveData.observe(this@ChatPageActivity, newMessageObserver)
                                }

                                //Observe update status messages
                                if(!viewModel.updateStatusMessagesLiveData.hasActiveObservers()) {
                                    viewModel.updateStatusMessagesLiveData.observe(this@ChatPageActivity, updateStatusMessageObserver)
                                }
                            }
                        }
                    }
                    Resource.Status.FAILURE -> {
                        // The loading indicator is hidden before the error dialog, matching the
                        // SUCCESS path.
                        hideLoading()
                        this@ChatPageActivity.showCostaDialog(it.retrofitException!!)
                    }
                }
            }
        }
    }

    /**
     * The title falls back to "" when name is null. The right module shows the initials of name
     * together with the optional bitmap.
     */
    private fun setupToolbar(name: String?) {
        toolbar.setCenterModule(TitleCostaToolbarModule(name ?: "", TOOLBAR_ACTION_PROFILE))
        val userProfileInitials = StringUtils.getInitials(name)
        toolbar.setRightModule(
            ProfileButtonCostaToolbarModule(
                userProfileInitials,
                bitmap
            )
        )

        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                // The back action only records analytics. Both the profile button and the title's
                // TOOLBAR_ACTION_PROFILE open the contact-info screen with userTo and username.
                when (actionId) {
                    "back_button_costa_toolbar_module" -> {
                        this@ChatPageActivity.track(trackChatPageBack())
                    }
                    "profile_button_costa_toolbar_module",
                    TOOLBAR_ACTION_PROFILE -> {
                        ChatInfoContactActivity.start(this@ChatPageActivity, userTo,username)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Closes this screen when the contact-info screen returns its RESULT_CODE. requestCode is
        // not checked, so any result carrying that code closes it.
        if (resultCode == ChatInfoContactActivity.RESULT_CODE) {
            finish()
        }

    }

    companion object {

        /**
         * Action id given to the title module, so a tap on the title is handled like the profile
         * button.
         */
        private const val TOOLBAR_ACTION_PROFILE = "toolbar_action_profile"
        val USER = "USER"
        val USERNAME = "USERNAME"
        val BITMAP = "BITMAP"

        /**
         * Packs the three extras under the keys that onCreate reads back. bitmap may be null.
         */
        @JvmStatic
        fun newIntent(context: Context, user: String, username: String, bitmap: Bitmap?): Intent {
            val intent = Intent(context, ChatPageActivity::class.java)
            intent.putExtra(USER, user)
            intent.putExtra(USERNAME, username)
            intent.putExtra(BITMAP, bitmap)
            return intent
        }
    }
}
