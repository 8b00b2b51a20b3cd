/*
 * Screen for finding public chat users and sending one of them a friendship request. onCreate
 * wires the toolbar and a search field that passes every edit to AddContactsViewModel.updateList.
 * It also sets up a list whose add action opens a confirmation dialog that calls sendFriendship.
 * Last, it subscribes contactsObserver to addContactsLiveData and asks for the public contacts.
 * The view model is assigned after the listeners are set, which works because they read it only
 * when they fire.
 */
package com.renmerex.mycosta.voipchat.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.AddContactDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.voipchat.AddContactsViewModel
import com.renmerex.mycosta.voipchat.adapter.AddContactsAdapter
import com.renmerex.mycosta.voipchat.model.ContactModelView
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

/**
 * Lists the public chat users, filtered by the text typed in the search field; tapping one and
 * confirming sends a friendship request.
 */
class AddContactActivity : BaseActivity() {

    companion object {
        /**
         * Opens the screen from any context with no extras, since the list loads on its own in
         * onCreate.
         */
        fun start(context: Context) {
            val starter = Intent(context, AddContactActivity::class.java)
            context.startActivity(starter)
        }
    }

    private lateinit var viewModel: AddContactsViewModel

    /**
     * Turns each Resource into screen state. FAILURE only hides the loader, so the rows from the
     * previous result stay, and a null resource changes nothing.
     */
    private val contactsObserver = object : Observer<Resource<List<ContactModelView>>> {
        override fun onChanged(resource: Resource<List<ContactModelView>>?) {
            resource?.apply {
                when (status) {
                    Resource.Status.LOADING -> showLoadingBlue()
                    Resource.Status.SUCCESS -> {
                        hideLoading()
                        (findViewById<RecyclerView>(R.id.contactsRecycler).adapter as AddContactsAdapter).updateData(data)
                        if (data.isNullOrEmpty()) {
                            findViewById<CostaTextView>(R.id.emptySearch).visible()
                        } else {
                            findViewById<CostaTextView>(R.id.emptySearch).gone()
                        }
                    }
                    Resource.Status.FAILURE -> hideLoading()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contact)

        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setCenterModule(TitleCostaToolbarModule(currentLanguage().chatAddContactsTitle ?: ""))
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                // Only the back button's action id is tracked; every other id is ignored.
                when (actionId) {
                    "back_button_costa_toolbar_module" -> track(AnalyticsEvent.trackChatAddContactBack())
                }
            }
        })
        toolbar.updateColor(color(R.color.dark_blu_notext))

        findViewById<CostaTextView>(R.id.emptySearch).text = currentLanguage().chatSearchTitleEmptySearch

        val search = findViewById<EditText>(R.id.searchContact)
        search.hint = currentLanguage().chatSearchUser
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, deletions included, so each keystroke is tracked and reloads
            // the list with the whole current text; a null Editable becomes an empty query.
            override fun afterTextChanged(s: Editable?) {
                track(AnalyticsEvent.trackChatAddNewContactSearch())
                viewModel.updateList(s?.toString() ?: "")
            }
        })

        with(findViewById<RecyclerView>(R.id.contactsRecycler)) {
            layoutManager = LinearLayoutManager(this@AddContactActivity, LinearLayoutManager.VERTICAL, false)
            adapter = AddContactsAdapter(this@AddContactActivity, object : AddContactsAdapter.OnContactClickListener {
                override fun onContactAdd(itemModelView: ContactModelView) {
                    track(AnalyticsEvent.trackChatAddNewContactStart())
                    // The dialog shows the contact's name. The request goes out only from send,
                    // carrying both the name and the username, while cancel only tracks.
                    DialogUtils.showAddContactDialog(supportFragmentManager, itemModelView.name, object : AddContactDialog.OnSendDialogListener {
                        override fun send() {
                            track(AnalyticsEvent.trackChatAddNewContactSend())
                            viewModel.sendFriendship(itemModelView.name, itemModelView.username)
                        }

                        override fun cancel() {
                            track(AnalyticsEvent.trackChatAddNewContactCancel())
                        }
                    })
                }
            })
        }

        // ViewModelProviders returns the same instance for this activity across configuration
        // changes. Observing with the activity as owner delivers updates only while it is started
        // and drops the observer when it is destroyed.
        viewModel = ViewModelProviders.of(this).get(AddContactsViewModel::class.java)
        viewModel.addContactsLiveData.observe(this, contactsObserver)
        // The first load; its LOADING state and its result both arrive through contactsObserver.
        viewModel.getPublicContacts()
    }
}
