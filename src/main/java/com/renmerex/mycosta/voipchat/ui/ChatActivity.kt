/*
 * Shows the user's chat conversations, with the connection state in the toolbar and an empty state
 * when there are none. onResume closes the screen if no chat JID is stored, and otherwise asks the
 * view model to connect. A connected result from connectionObserver then loads conversations and
 * messages. conversationsObserver fills the list or the empty state from that load. Observers are
 * added in onStart and removed in onStop, and swiping a row asks for confirmation before the
 * conversation is cleared through deleteConversation.
 */
package com.renmerex.mycosta.voipchat.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.setAnalyticsCurrentEntryPoint
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.SwipeToDeleteCallback
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.renmerex.mycosta.voipchat.ChatViewModel
import com.renmerex.mycosta.voipchat.adapter.ChatListAdapter
import com.renmerex.mycosta.voipchat.model.ConversationModelView
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.ImageButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleAndChatStatusToolbarModule

import android.support.v4.app.FragmentManager

class ChatActivity : BaseActivity() {

    companion object {
        /**
         * Action id that the settings button reports back through onActionPressed, where the
         * listener's when branch matches it.
         */
        private const val TOOLBAR_ACTION_SETTINGS = "toolbar_action_settings"
        /**
         * Bundle key put as true when chat settings is launched from the toolbar.
         */
        val BACK_VISIBLE: String? = "BACK_VISIBLE"
        val FROM_CHAT: String? = "FROM_CHAT"

        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, ChatActivity::class.java)
            context.startActivity(starter)
        }
    }

    private lateinit var viewModel: ChatViewModel
    /**
     * Hides loading and fills either the list or the empty state on SUCCESS, and shows an error
     * dialog on FAILURE; any other status is ignored, so a loading indicator stays up.
     */
    private val conversationsObserver = object : Observer<Resource<List<ConversationModelView>>> {
        override fun onChanged(resource: Resource<List<ConversationModelView>>?) {

            resource?.apply {

                when (status) {
                    Resource.Status.SUCCESS -> {
                        hideLoading()
                        // data!! below throws on a null list, so this check must treat null as
                        // empty for the success path to be safe.
                        if (!CollectionUtils.isEmpty(data)) {

                            findViewById<LinearLayout>(R.id.emptyStateContainer).gone()
                            findViewById<LinearLayout>(R.id.notEmptyConversations).visible()

                            findViewById<RecyclerView>(R.id.conversationsRecycler).let {
                                (it.adapter as ChatListAdapter).update(data!!.toMutableList())
                            }

                        } else {
                            findViewById<LinearLayout>(R.id.notEmptyConversations).gone()
                            findViewById<LinearLayout>(R.id.emptyStateContainer).visible()
                            // Comparing with true treats a null flag the same as not underage.
                            if (RepositoryFactory.userRepository().isUnderAgeFlag == true) {
                                // Underage users see only the no-friends text, without the plus
                                // button or title, so the empty state gives them no way to add a
                                // contact.
                                findViewById<CostaTextView>(R.id.emptyStateDescription).setText(currentLanguage().chatUnderageNoFriends ?: "")
                                findViewById<ImageView>(R.id.plusContact).gone()
                                findViewById<CostaTextView>(R.id.emptyStateTitle).gone()
                            } else {
                                findViewById<CostaTextView>(R.id.emptyStateDescription).text = currentLanguage().startMessageTitle
                                findViewById<CostaTextView>(R.id.emptyStateTitle).text = currentLanguage().startMessageText

                            }


                        }
                    }
                    Resource.Status.FAILURE -> {

                        hideLoading()
                        // Qualified this is needed because inside apply the receiver is the
                        // Resource, not the activity.
                        this@ChatActivity.showCostaDialog(retrofitException!!)

                    }
                    else -> {
                    }
                }
            }


        }
    }

    /**
     * Drives the toolbar status; only a SUCCESS carrying true goes on to load data.
     */
    private val connectionObserver = object : Observer<Resource<Boolean>> {
        override fun onChanged(resource: Resource<Boolean>?) {

            resource?.apply {
                when (status) {
                    Resource.Status.SUCCESS -> {
                        // On a not-connected result the loading indicator is hidden here; on a
                        // connected result it stays up until conversationsObserver hides it.
                        if (data!!.not()) {
                            hideLoading()
                            findViewById<CostaToolbar_new>(R.id.toolbar).updateStatusChat(currentLanguage().chatHomeTitleNotConnected, false)

                        } else {
                            findViewById<CostaToolbar_new>(R.id.toolbar).updateStatusChat(currentLanguage().chatHomeTitleConnected, true)

                            // Both loads are requested on every connected result, so each resume
                            // that reconnects fetches them again.
                            viewModel.getConversations()
                            viewModel.getMessages()

                        }
                    }
                    Resource.Status.FAILURE -> {
                        hideLoading()
                        findViewById<CostaToolbar_new>(R.id.toolbar).updateStatusChat(currentLanguage().chatHomeTitleNotConnected, false)
                    }
                    // While connecting, the toolbar shows not connected and the loading indicator
                    // stays up until a not-connected result or the conversations observer hides it.
                    Resource.Status.LOADING -> {
                        findViewById<CostaToolbar_new>(R.id.toolbar).updateStatusChat(currentLanguage().chatHomeTitleNotConnected, false)
                        showLoadingBlue()
                    }
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voip_chat)

        // Tracks the conversation event once per creation; onResume separately records it as the
        // current entry point.
        AnalyticsEventNew.trackChatConversation().apply {
            this@ChatActivity.track(this)
        }

        // Null transitions turn off window animations when this screen is entered or left.
        window.exitTransition = null
        window.enterTransition = null
        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setCenterModule(TitleAndChatStatusToolbarModule(toolbar.currentLanguage().chatHomeTitle))
        toolbar.setRightModule(ImageButtonCostaToolbarModule(R.drawable.settings, TOOLBAR_ACTION_SETTINGS))
        // The left slot gets an empty module only when isFromMore is false; the same flag decides
        // in onBackPressed between a normal back and the exit dialog.
        if (!isFromMore)
            toolbar.setLeftModule(EmptyCostaToolbarModule())
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    TOOLBAR_ACTION_SETTINGS -> {
                        val b = Bundle()
                        b.putBoolean(BACK_VISIBLE, true)
                        // Settings opens through a schema URI, with BACK_VISIBLE set to true in
                        // the bundle.
                        this@ChatActivity.launchSchema(this@ChatActivity, "mycosta://native?pageID=chat_settings",false,b)

                    }

                    "back_button_costa_toolbar_module" -> {
                        this@ChatActivity.track(AnalyticsEvent.trackChatBack())
                    }
                }
            }
        })

        toolbar.updateColor(toolbar.color(R.color.dark_blu_notext))
        // Placeholder text that stays only until connectionObserver receives its first status,
        // since every branch there replaces it with a localized label.
        toolbar.updateStatusChat("LABEL NOT CONNECTED", false)

        findViewById<CostaTextView>(R.id.addNewContact).text = currentLanguage().addNewContact
        findViewById<LinearLayout>(R.id.startConversation).setOnClickListener {

            this@ChatActivity.track(AnalyticsEvent.trackChatStartNewChat())
            AddContactActivity.start(this@ChatActivity)
        }

        // Underage users cannot start a new chat from this screen.
        if (RepositoryFactory.userRepository().isUnderAgeFlag == true)
            findViewById<LinearLayout>(R.id.startConversation).gone()


        with(findViewById<RecyclerView>(R.id.conversationsRecycler)) {
            layoutManager = LinearLayoutManager(this@ChatActivity, LinearLayoutManager.VERTICAL, false)
            // The row is swiped away before the user confirms. onLeft rebinds the whole list so
            // the row comes back, and onRight clears the conversation.
            val swipeHandler = object : SwipeToDeleteCallback(this@ChatActivity) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {


                    showGenericDialog(supportFragmentManager, this@ChatActivity.currentLanguage().alertChatDeleteConversationText, object : TwoButtonsDialog.OnDoubleAction {
                        override fun onLeft() {
                            val adapter = this@ChatActivity.findViewById<RecyclerView>(R.id.conversationsRecycler).adapter as ChatListAdapter
                            adapter.notifyDataSetChanged()
                        }

                        override fun onRight() {
                            deleteConversation(viewHolder)
                        }
                    })
                }
            }

            val itemTouchHelper = ItemTouchHelper(swipeHandler)
            itemTouchHelper.attachToRecyclerView(this)
            // The click listener is empty, so tapping a row has no effect from this screen.
            adapter = ChatListAdapter(this@ChatActivity, object : ChatListAdapter.OnChatClickListener {
                override fun onClick(itemModelView: ConversationModelView) {

                }
            })
        }

        findViewById<ImageView>(R.id.plusContact).setOnClickListener {
            this@ChatActivity.track(AnalyticsEvent.trackChatStartNewChat())
            AddContactActivity.start(this@ChatActivity)
            // The plus button also sends an Adobe state, unlike the startConversation button,
            // which only tracks the event.
            AdobeUtils.getInstance().trackState("chat", "chatContacts", "event1")
        }
        // viewModel is lateinit and is set only here, so onStart, onResume and the observers
        // depend on onCreate having finished.
        viewModel = ViewModelProviders.of(this)
                .get(ChatViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Registered with this activity as lifecycle owner; the matching removals in onStop keep
        // observers from piling up across start/stop cycles.
        viewModel.conversationsLiveData.observe(this, conversationsObserver)
        viewModel.connectionLiveData.observe(this, connectionObserver)
    }

    override fun onStop() {
        super.onStop()
        viewModel.connectionLiveData.removeObserver(connectionObserver)
        viewModel.conversationsLiveData.removeObserver(conversationsObserver)
        // Called after both observers are removed, so nothing is still listening while the view
        // model's disposables are cleared.
        viewModel.clearAllDisposable()
    }

    override fun onResume() {
        super.onResume()

        // An empty or missing chat JID closes the screen instead of connecting. The connection
        // result arrives through connectionObserver, which in turn triggers the data loads.
        if (TextUtils.isEmpty(PreferenceStorageManager.getInstance().chatJid))
            finish()
        else
            viewModel.getConnection()
        this.setAnalyticsCurrentEntryPoint(com.renmerex.mycosta.utils.AnalyticsEventNew.trackChatConversation())

        // Any exception from Adobe tracking is swallowed so that it cannot break onResume.
        try {
            AdobeUtils.getInstance().trackState("chat", "chatHome", "event1")
        } catch (e: Exception) {
        }

    }

    /**
     * Clears rather than removes the conversation. The model is told to remove it by username, and
     * the row at the same position is then replaced by a copy that keeps username, nickname,
     * bitmap and type, with an empty string and zeros in the other fields. For example, a swipe on
     * row 3 rewrites mData[3], redraws only that row, and then messages are reloaded.
     */
    fun deleteConversation(viewHolder: RecyclerView.ViewHolder?) {

        val adapter = findViewById<RecyclerView>(R.id.conversationsRecycler).adapter as ChatListAdapter
        // adapterPosition can be NO_POSITION (-1) once the row is no longer bound; in that case
        // nothing is removed.
        viewHolder?.adapterPosition?.takeIf { it != RecyclerView.NO_POSITION }?.let {
            // Inside apply, username, nickname, bitmap and type are read from the old row before
            // it is overwritten.
            adapter.mData[it].apply {
                viewModel.removeConversation(username)
                val cvm = ConversationModelView(username, nickname, "", bitmap, 0, 0, type)
                adapter.mData[it] = cvm
                adapter.notifyItemChanged(it)
                viewModel.getMessages()
            }

        }
    }

    /**
     * Builds a two-button dialog from the current language, with cancel and ok as button labels;
     * dictionary!! throws if the language has no dictionary. It is shown under ErrorDialog.TAG.
     */
    private fun showGenericDialog(fm: FragmentManager, message: String, listener: TwoButtonsDialog.OnDoubleAction) {
        val langObj = RepositoryFactory.languageRepository().currentLanguage()
        val dictionary = langObj.dictionary
        com.renmerex.mycosta.utils.dialog.TwoButtonsDialog.newInstance(currentLanguage().alertGenericTitle, message, dictionary!!.cancel, dictionary.ok).apply {
            setListener(listener)
        }.show(fm, com.renmerex.mycosta.utils.dialog.ErrorDialog.TAG)
    }

    /**
     * When opened with isFromMore, the bottom bar container is removed from the coordinator before
     * the default back runs; otherwise back shows the exit dialog and does not close the screen.
     */
    override fun onBackPressed() {
        if (isFromMore) {
            findViewById<CoordinatorLayout>(R.id.activityVoipChatContainer).removeView(findViewById(R.id.bottomBarContainer))
            super.onBackPressed()
        } else
            showExitDialog()

    }


}
