/*
 * Runs a four-page profile setup inside one layout: showStep makes exactly one of four step
 * containers visible, and on the last page it swaps the continue button for the activate button.
 * nextStep validates and advances, while onBackPressed steps back. The avatar is filled by
 * ChatPictureChooser results delivered to onActivityResult, and the activate button sends
 * nickname, avatar Base64 and the private flag to ChatWizardViewModel.createChatProfile.
 * createProfileObserver reacts to that call's Resource states and opens ChatActivity on success,
 * and the current page is held only in step, which showStep writes and every navigation path
 * reads.
 */
package com.renmerex.mycosta.chatwizard.ui

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.chatwizard.ChatWizardViewModel
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.settings.ProfileImageRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.voipchat.ui.ChatActivity
import com.renmerex.mycosta.widget.CostaRoundImageChat
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

/**
 * Creates the user's chat profile in four steps: welcome, nickname, picture and private account,
 * then activation. "Not now" closes the wizard; a created profile opens the chat home.
 */
class ChatWizardActivity : BaseActivity() {

    /**
     * The STEP values double as indexes into the container list in showStep, so their order must
     * match it.
     */
    companion object {
        private const val STEP_WELCOME = 0
        private const val STEP_NICKNAME = 1
        private const val STEP_PICTURE = 2
        private const val STEP_COMPLETE = 3

        /**
         * Request codes handed to ChatPictureChooser and matched in onActivityResult to tell a
         * gallery result from a camera one.
         */
        private const val REQUEST_CAMERA = 986
        private const val REQUEST_GALLERY = 987

        fun start(context: Context) {
            context.startActivity(Intent(context, ChatWizardActivity::class.java))
        }
    }

    private lateinit var viewModel: ChatWizardViewModel

    private var step = STEP_WELCOME

    /**
     * A null resource and any other status fall through to the empty branch. On success the wizard
     * finishes after starting ChatActivity, so back from the chat home does not return here. On
     * failure the error message is tracked, or an empty string when there is none, and a dialog
     * appears only when an exception is present.
     */
    private val createProfileObserver = Observer<Resource<Any>> { resource ->
        when (resource?.status) {
            Resource.Status.LOADING -> showLoadingBlue()
            Resource.Status.SUCCESS -> {
                hideLoading()
                track(AnalyticsEvent.trackChatConfigCompleteSuccess())
                ChatActivity.start(this)
                finish()
            }
            Resource.Status.FAILURE -> {
                hideLoading()
                track(AnalyticsEvent.trackChatConfigCompleteError(resource.retrofitException?.message ?: ""))
                resource.retrofitException?.let { showCostaDialog(it) }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_wizard)

        val toolbar = findViewById<CostaToolbar_new>(R.id.toolbar)
        toolbar.setCenterModule(TitleCostaToolbarModule(currentLanguage().chatHomeTitle ?: ""))
        // Only the back module's id is handled, and only to record the analytics event.
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "back_button_costa_toolbar_module" -> track(AnalyticsEvent.trackChatWizardBack())
                }
            }
        })
        toolbar.updateColor(color(R.color.dark_blu_notext))

        val language = currentLanguage()
        findViewById<CostaTextView>(R.id.welcomeTitle).text = language.chatConfStep1
        findViewById<CostaTextView>(R.id.welcomeText).text = language.chatConfStep1Text
        findViewById<CostaTextView>(R.id.nicknameTitle).text = language.chatConfStep2
        findViewById<CostaTextView>(R.id.nicknameText).text = language.chatConfStep2Text
        findViewById<CostaTextView>(R.id.nicknameMaxLetters).text = language.chatConfMaxLetters
        findViewById<EditText>(R.id.nickname).hint = language.chatConfUsername
        findViewById<CostaTextView>(R.id.pictureTitle).text = language.chatConfStep3
        findViewById<CostaTextView>(R.id.pictureText).text = language.chatConfStep3Text
        findViewById<CostaTextView>(R.id.privateAccountLabel).text = language.chatPrivateAccount
        findViewById<CostaTextView>(R.id.privateAccountDescription).text = language.chatWizardPrivateAccountDescription
        findViewById<CostaTextView>(R.id.completeTitle).text = language.chatConfStep4
        findViewById<CostaTextView>(R.id.completeText).text = language.chatConfStep4Text
        findViewById<CostaTextView>(R.id.continueBtn).text = language.buttonContinue
        findViewById<CostaTextView>(R.id.activateBtn).text = language.chatActivate
        findViewById<CostaTextView>(R.id.notNowBtn).text = language.chatConfNotNow

        // The avatar starts as the user's initials until a chosen picture replaces it.
        findViewById<CostaRoundImageChat>(R.id.costaRoundImg).initView(StringUtils.getInitials(
                RepositoryFactory.userRepository().firstName,
                RepositoryFactory.userRepository().lastName))
        findViewById<CostaRoundImageChat>(R.id.costaRoundImg).setOnClickListener {
            track(AnalyticsEvent.trackChatConfigImage())
            // Each tap makes a new chooser; the lambda tracks whether the gallery or the camera
            // was picked, once that permission is granted.
            ChatPictureChooser(this, REQUEST_GALLERY, REQUEST_CAMERA) { gallery ->
                track(AnalyticsEvent.trackChatConfigTakeImage(gallery))
            }.show()
        }

        // Under-age users do not see the private account row.
        if (RepositoryFactory.userRepository().isUnderAgeFlag)
            findViewById<LinearLayout>(R.id.privateAccount).gone()
        findViewById<SwitchCompat>(R.id.privateAccountToggle).setOnCheckedChangeListener { _, isChecked ->
            track(AnalyticsEvent.trackChatConfigPrivateAccount(isChecked))
        }

        findViewById<CostaTextView>(R.id.continueBtn).setOnClickListener { nextStep() }
        findViewById<CostaTextView>(R.id.activateBtn).setOnClickListener {
            // The nickname text is sent as it stands, and a null imageBase64 becomes an empty
            // string.
            viewModel.createChatProfile(
                    findViewById<EditText>(R.id.nickname).text.toString(),
                    findViewById<CostaRoundImageChat>(R.id.costaRoundImg).imageBase64 ?: "",
                    findViewById<SwitchCompat>(R.id.privateAccountToggle).isChecked)
        }
        findViewById<CostaTextView>(R.id.notNowBtn).setOnClickListener {
            track(AnalyticsEvent.trackChatConfigNowNow())
            finish()
        }

        // ViewModelProviders keeps the same ChatWizardViewModel across configuration changes. The
        // listeners above read viewModel only on click, after onCreate has assigned it. Observing
        // with this activity as lifecycle owner delivers updates only while it is started.
        viewModel = ViewModelProviders.of(this).get(ChatWizardViewModel::class.java)
        viewModel.createProfileLiveData.observe(this, createProfileObserver)

        // Applies the welcome page's visibility to all four containers and both buttons.
        showStep(STEP_WELCOME)
    }

    /**
     * No branch handles STEP_COMPLETE because the continue button is hidden on that page.
     */
    private fun nextStep() {
        when (step) {
            STEP_WELCOME -> {
                track(AnalyticsEvent.trackChatConfigFromTelephoneToChatName())
                showStep(STEP_NICKNAME)
            }
            STEP_NICKNAME -> {
                // A nickname is required before the picture step.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.nickname).text.trim())) {
                    // An empty or whitespace-only nickname keeps the wizard on this step and shows
                    // the error dialog.
                    DialogUtils.showErrorEmptyDialog(supportFragmentManager)
                } else {
                    track(AnalyticsEvent.trackChatConfigFromNameToPicture())
                    showStep(STEP_PICTURE)
                }
            }
            STEP_PICTURE -> {
                track(AnalyticsEvent.trackChatConfigFromPictureToConfigComplete())
                showStep(STEP_COMPLETE)
            }
        }
    }

    private fun showStep(newStep: Int) {
        step = newStep
        // Example: newStep 2 shows stepPicture and hides the other three; only newStep 3 reveals
        // the activate button.
        val steps = listOf(R.id.stepWelcome, R.id.stepNickname, R.id.stepPicture, R.id.stepComplete)
        steps.forEachIndexed { index, id ->
            if (index == newStep) findViewById<LinearLayout>(id).visible() else findViewById<LinearLayout>(id).gone()
        }
        if (newStep == STEP_COMPLETE) {
            findViewById<CostaTextView>(R.id.continueBtn).gone()
            findViewById<CostaTextView>(R.id.activateBtn).visible()
        } else {
            findViewById<CostaTextView>(R.id.continueBtn).visible()
            findViewById<CostaTextView>(R.id.activateBtn).gone()
        }
    }

    override fun onBackPressed() {
        // Back moves one page earlier, e.g. from STEP_PICTURE (2) to STEP_NICKNAME (1); only on
        // the welcome page does it leave the wizard, after tracking.
        if (step > STEP_WELCOME) {
            showStep(step - 1)
        } else {
            track(AnalyticsEvent.trackChatWizardBack())
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled gallery or camera leaves the current avatar unchanged.
        if (resultCode != Activity.RESULT_OK) return
        val avatar = findViewById<CostaRoundImageChat>(R.id.costaRoundImg)
        if (requestCode == REQUEST_GALLERY && data?.data != null) {
            // Fills the avatar's imageBase64 (JPEG), which becomes the chat avatar.
            avatar.updateImage(data.data!!)
        } else if (requestCode == REQUEST_CAMERA && ProfileImageRepository.getInstance().imageUrl != null) {
            // ChatPictureChooser stored the camera path; decodeFile gives null when the file is
            // missing or not an image, and then the avatar is kept.
            val bitmap: Bitmap? = BitmapFactory.decodeFile(ProfileImageRepository.getInstance().imageUrl)
            if (bitmap != null) {
                avatar.updateImage(bitmap)
            }
        }
    }
}
