/*
 * Shows a chat contact's info screen. It reads the contact's display name and identifier from the
 * launching intent, and uses them to fill the toolbar, the avatar and the name. It offers two
 * delete actions, each behind a confirmation dialog. On confirmation, each action calls the view
 * model, reports RESULT_CODE to the caller and closes the screen. The identifier is handed to the
 * view model as jid before the click handlers that use it are set.
 */
package com.renmerex.mycosta.voipchat.chat

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.createBareJid
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.utils.dialog.CancelBookingDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.voipchat.ChatInfoContactViewModel
import com.renmerex.mycosta.widget.CostaRoundImageSimple
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.ImageButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

class ChatInfoContactActivity : BaseActivity() {

    private lateinit var viewModel: ChatInfoContactViewModel
    /**
     * Display name of the contact, used for the avatar initials and the profile name, while
     * username holds the identifier; both stay empty when the intent carries no extras.
     */
    private var userTo: String = ""
    var username: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.info_contact)

        // mettre a jour les données userTo et username en fonction des extras de l'intent
        this.intent.extras?.let {
            // The keys are read from ChatPageActivity, while start writes them with this class's
            // own USER and USERNAME constants, so the two pairs must hold the same strings for the
            // values to arrive.
            userTo = it.getString(ChatPageActivity.USER)
            username = it.getString(ChatPageActivity.USERNAME)
        }

        // configurer les modules de la toolbar
        findViewById<CostaToolbar_new>(R.id.toolbar).also {
            // remplacer le module de gauche
            it.setLeftModule(EmptyCostaToolbarModule())
            // remplacer le titre
            it.setCenterModule(
                    TitleCostaToolbarModule(
                            it.currentLanguage().chatInfoContactTitle
                    )
            )
            // remplacer le module de droite
            it.setRightModule(
                    ImageButtonCostaToolbarModule(
                            R.drawable.ic_x_close,
                            "X_button_close"
                    )
            )

            // enregistrer l'action listener
            it.setActionListener(object : CostaToolbar_new.ToolbarAction_new
            {
                // Only the id given to the close button module above is handled, and any other id
                // is ignored. Closing this way sets no result, so the caller receives
                // Activity.RESULT_CANCELED.
                override fun onActionPressed(actionId: String) {
                    when (actionId) {
                        "X_button_close" -> finish()
                    }
                }
            })

            // mettre à jour la couleur du toolbar
            it.updateColor(it.color(R.color.white))
        }

        // configurer le text de suppression de la conversation
        findViewById<CostaTextView>(R.id.remove_conversation_text).also {
            it.text = currentLanguage().chatInfoContactDeleteConversation
        }

        // configurer le text de suppression de l'amitié
        findViewById<CostaTextView>(R.id.remove_friendship_text).also {
            it.text = currentLanguage().chatInfoContactDeleteFriendship
        }

        // ViewModelProviders returns the same instance for this activity across configuration
        // changes, so jid is simply reassigned on each onCreate.
        viewModel = ViewModelProviders.of(this).get(ChatInfoContactViewModel::class.java)
        viewModel.jid = username

        findViewById<CostaRoundImageSimple>(R.id.costaRoundImg).also {
            // The initials come from the display name, while the vCard image is looked up with the
            // bare form of the identifier.
            it.initRoundImgWithBackgroundColor(
                    StringUtils.getInitials(userTo),
                    ChatRepository.getInstance().loadImageVCard(username.createBareJid())
            )
        }

        findViewById<CostaTextView>(R.id.profileName).also {
            it.text = userTo
        }


        // configurer le click : supprimer la conversation
        findViewById<LinearLayout>(R.id.remove_conversation).setOnClickListener {
            DialogUtils.showChatDeleteConversationDialog(supportFragmentManager, object : CancelBookingDialog.OnSendDialogListener{
                override fun cancel() {
                    // nothing
                }

                // Runs only when the user confirms; cancel leaves the screen open with nothing
                // changed.
                override fun send() {
                    viewModel.removeConversation()

                    // The result must be set before finish so the caller's onActivityResult sees
                    // it instead of RESULT_CANCELED.
                    setResult(RESULT_CODE)
                    finish()
                }
            })
        }

        // configurer le click : supprimer l'amitié
        findViewById<LinearLayout>(R.id.remove_friendship).setOnClickListener {
            DialogUtils.showChatDeleteFriendshipDialog(supportFragmentManager, object : CancelBookingDialog.OnSendDialogListener{
                override fun cancel() {
                    // nothing
                }

                // Mirrors the conversation flow: on confirmation the friendship is removed, the
                // same result is reported and the screen closes.
                override fun send() {
                    viewModel.removeFriendship()

                    setResult(RESULT_CODE)
                    finish()
                }
            })
        }
    }

    companion object {
        val USER = "USER"
        val USERNAME = "USERNAME"
        /**
         * Serves both as the request code passed in start and as the result code set after a
         * delete, so with the value 1 a caller sees requestCode 1 and resultCode 1; changing this
         * var changes both.
         */
        var RESULT_CODE: Int = 1

        /**
         * Lance l'activité de la page d'informations du contact du chat.
         *
         * @param context le Contexte, qui doit être une Activity.
         * @param user le nom affiché de l'utilisateur.
         * @param username l'identifiant (jid) de l'utilisateur.
         */
        @JvmStatic
        fun start(context: Context, user: String, username: String) {
            val intent = Intent(context, ChatInfoContactActivity::class.java).also {
                it.putExtra(USER, user)
                it.putExtra(USERNAME, username)
                it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            (context as Activity).run {
                // The context is cast to Activity, so any other Context throws ClassCastException.
                // Passing zero for both transitions, together with FLAG_ACTIVITY_NO_ANIMATION,
                // suppresses the opening animation.
                this.overridePendingTransition(0, 0)
                this.startActivityForResult(intent, RESULT_CODE)
            }
        }
    }

}
