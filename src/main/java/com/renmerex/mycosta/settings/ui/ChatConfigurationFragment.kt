/*
 * Lets the user edit their chat profile: account privacy, whether chat is active, nickname and
 * avatar. The persisted settings are read once when the fragment is created and kept as a
 * baseline. onViewCreated fills the views from that baseline and wires the listeners. The save
 * button compares the current choices with the baseline, sends privacy and nickname through the
 * view model, starts or stops the chat connection, and uploads a new avatar. A new avatar arrives
 * through onActivityResult, either from the gallery (resized and base64-encoded here) or from the
 * camera (decoded in setPic from the file path held by ProfileImageRepository); the result is left
 * in imageBase64 and changedImg for the save button.
 */
package com.renmerex.mycosta.settings.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.chatwizard.ui.ChatPictureChooser
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.settings.ProfileImageRepository
import com.renmerex.mycosta.settings.viewmodel.ChatConfigurationViewModel
import com.renmerex.mycosta.storage.PreferenceStorageManager
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.StringUtils
import com.renmerex.mycosta.voipchat.ui.ChatActivity
import com.renmerex.mycosta.widget.CostaRoundImageChat
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.CostaEditText
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import java.io.ByteArrayOutputStream

import timber.log.Timber

@Suppress("DEPRECATION")
class ChatConfigurationFragment : Fragment() {

    /**
     * Assigned in onViewCreated before the save button can be clicked, so the click handler can
     * use it without a check.
     */
    private lateinit var viewModel: ChatConfigurationViewModel

    /**
     * Set only after imageBase64 has received an encoded image, which lets the save handler
     * force-unwrap imageBase64.
     */
    private var changedImg = false
    private var hasChangedImage = false


    /**
     * The next three values are read from preferences once, when the instance is constructed, and
     * are never refreshed. currentPrivate is the negation of the stored public flag.
     */
    private val currentPrivate = !PreferenceStorageManager.getInstance().isChatProfilePublic
    private val currentChatActivate = PreferenceStorageManager.getInstance().isChatActivate
    private val currentChatUsername = PreferenceStorageManager.getInstance().chatNickname

    /**
     * Receives the results of viewModel.updateProfile through chatConfigurationLiveData.
     */
    private val chatConfigurationObserver: Observer<Resource<Any>> = ChatConfigurationObserver(this)

    /**
     * Holds the encoded avatar from either picture path. It may still hold an earlier pick when a
     * later camera result brings no image.
     */
    private var imageBase64: String? = null
    private var imageUri: Uri? = null

    /**
     * Follows the activation switch while the screen is open. Nothing is persisted until save
     * compares it with currentChatActivate.
     */
    private var checkedChatActive = currentChatActivate

    /**
     * Both codes are handed to ChatPictureChooser and matched again in onActivityResult.
     */
    private val REQUEST_CAMERA = 986
    private val REQUEST_GALLERY = 987

    companion object {

        /**
         * The flags go into the arguments bundle so they survive fragment re-creation.
         * onViewCreated reads FROM_CHAT and BACK_VISIBLE back with their own defaults.
         */
        fun newInstance(fromChat: Boolean, backVisible: Boolean, fromMore: Boolean): ChatConfigurationFragment {
            val fragment = ChatConfigurationFragment()
            val bundle = Bundle()
            bundle.putBoolean(ChatActivity.FROM_CHAT, fromChat)
            bundle.putBoolean(ChatActivity.BACK_VISIBLE, backVisible)
            bundle.putBoolean("from_more", fromMore)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat_configuration, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are force-unwrapped, so the fragment must be built through newInstance or
        // otherwise given arguments.
        val fromChat = arguments!!.getBoolean(ChatActivity.FROM_CHAT, false)

        val backVisible = arguments!!.getBoolean(ChatActivity.BACK_VISIBLE, true)
        // With the back button hidden, the host activity's window transitions are cleared as well.
        if (!backVisible) {
            activity!!.window.exitTransition = null
            activity!!.window.enterTransition = null
        }

        // INVISIBLE keeps the bottom bar's space in the layout, unlike gone().
        if (fromChat) {
            (this.view!!.findViewById<LinearLayout>(R.id.bottomBarContainer)).visibility = View.VISIBLE
        } else {
            (this.view!!.findViewById<LinearLayout>(R.id.bottomBarContainer)).visibility = View.INVISIBLE
        }

        val toolbar = activity!!.findViewById<CostaToolbar_new>(R.id.toolbar_new)

        // The empty module takes the place of the toolbar's back button.
        if (!backVisible) {
            val emptyLeftModule = EmptyCostaToolbarModule()
            toolbar.setLeftModule(emptyLeftModule)
        }

        toolbar.setCenterModule(TitleCostaToolbarModule(toolbar.currentLanguage().menuSetChatConfig))

        // Only the back action is tracked. Any other action id falls through the when and is
        // ignored.
        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "back_button_costa_toolbar_module" -> {
                        track(AnalyticsEvent.trackChatConfigurationBack())
                    }
                }
            }
        })

        // The ViewModel is scoped to this fragment, and the observer is bound to the fragment's
        // lifecycle.
        viewModel = ViewModelProviders.of(this).get<ChatConfigurationViewModel>(ChatConfigurationViewModel::class.java)
        viewModel.chatConfigurationLiveData.observe(this, chatConfigurationObserver)

        val toggleButton = this.view!!.findViewById<SwitchCompat>(R.id.privateAccountToggle)
        toggleButton.isChecked = currentPrivate

        val chatActivateToggle = this.view!!.findViewById<SwitchCompat>(R.id.chatActivateToggle)
        chatActivateToggle.isChecked = currentChatActivate

        val chatActivateLabel = this.view!!.findViewById<CostaTextView>(R.id.chatActivateLabel)
        chatActivateLabel.text = currentLanguage().chatActivate

        val privateLabel = this.view!!.findViewById<CostaTextView>(R.id.privateAccountLabel)
        privateLabel.text = currentLanguage().chatPrivateAccount

        this.view!!.findViewById<CostaEditText>(R.id.chatUsername).setHint(currentLanguage().chatConfUsername)
        // Visibility at open follows the persisted activation flag, not the switch.
        if (!PreferenceStorageManager.getInstance().isChatActivate) {
            this.view!!.findViewById<LinearLayout>(R.id.settingLayout).gone()
            this.view!!.findViewById<LinearLayout>(R.id.photoAvatar).gone()
        }

        // Underage users never see the private-account row.
        if (RepositoryFactory.userRepository().isUnderAgeFlag)
            this.view!!.findViewById<LinearLayout>(R.id.privateAccount).gone()

        // A click only records the new state and shows or hides the settings and photo sections.
        // The intro text is left-aligned when chat is off and centred when it is on.
        this.view!!.findViewById<SwitchCompat>(R.id.chatActivateToggle).setOnClickListener {
            track(AnalyticsEvent.trackChatSwitch(!(this.view!!.findViewById<SwitchCompat>(R.id.privateAccountToggle).isChecked)))
            checkedChatActive = this.view!!.findViewById<SwitchCompat>(R.id.chatActivateToggle).isChecked
            if (!this.view!!.findViewById<SwitchCompat>(R.id.chatActivateToggle).isChecked) {
                this.view!!.findViewById<LinearLayout>(R.id.settingLayout).gone()
                this.view!!.findViewById<LinearLayout>(R.id.photoAvatar).gone()
                this.view!!.findViewById<CostaTextView>(R.id.introText).gravity = Gravity.LEFT
            } else {
                this.view!!.findViewById<LinearLayout>(R.id.settingLayout).visible()
                this.view!!.findViewById<LinearLayout>(R.id.photoAvatar).visible()
                this.view!!.findViewById<CostaTextView>(R.id.introText).gravity = Gravity.CENTER
            }
        }

        (this.view!!.findViewById<CostaTextView>(R.id.introText)).text = currentLanguage().textChatConfiguration

        (this.view!!.findViewById<CostaEditText>(R.id.chatUsername)).setText(currentChatUsername)
        (this.view!!.findViewById<CostaTextView>(R.id.saveUpdateBtn)).text = currentLanguage().buttonChatEnabled

        (this.view!!.findViewById<CostaTextView>(R.id.saveUpdateBtn)).setOnClickListener {
            // When the nickname is invalid, a dialog appears only if the field is empty. Other
            // invalid input produces no message here.
            if (this.view!!.findViewById<CostaEditText>(R.id.chatUsername).isValid()) {

                val isPrivate = !(this.view!!.findViewById<SwitchCompat>(R.id.privateAccountToggle).isChecked)

                // changedSettings becomes true only when privacy flipped and the trimmed nickname
                // also differs, ignoring case. For example, flipping privacy and changing "Ana" to
                // "ana" still gives false. The value feeds analytics only.
                var changedSettings = false

                if (isPrivate != currentPrivate) {
                    changedSettings = !currentChatUsername.equals(this.view!!.findViewById<CostaEditText>(R.id.chatUsername).getText().trim().toString(), true)
                }

                track(AnalyticsEvent.trackChatConfigurationSave(changedSettings))

                // Sent on every valid save, whether or not anything changed.
                viewModel.updateProfile(
                        isPrivate, this.view!!.findViewById<CostaEditText>(R.id.chatUsername).getText().trim().toString()
                )

                // Activation is persisted, and the connection started or stopped, only when the
                // switch differs from the value read at construction.
                if (checkedChatActive != currentChatActivate) {
                    if (checkedChatActive) {
                        PreferenceStorageManager.getInstance().updateChatActivate(true)
                        RepositoryFactory.chatRepository().startConnection()
                    } else {
                        PreferenceStorageManager.getInstance().updateChatActivate(false)
                        RepositoryFactory.chatRepository().disconnect()
                    }
                }

                // When changedImg is true, imageBase64 has already been set by one of the picture
                // paths.
                if (changedImg)
                    ChatRepository.getInstance().updateImageVCard(imageBase64!!)

            } else {
                if (TextUtils.isEmpty(this.view!!.findViewById<CostaEditText>(R.id.chatUsername).getText()))
                    DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
            }
        }

        // The preview shows the stored vCard image if there is one, and otherwise the initials
        // from the user's first and last names.
        val bitmap = ChatRepository.getInstance().loadcurrentImageVCard()
        if (bitmap == null) {
            this.view!!.findViewById<CostaRoundImageChat>(R.id.costaRoundImg).initView(StringUtils.getInitials(
                    RepositoryFactory.userRepository().firstName,
                    RepositoryFactory.userRepository().lastName))
        } else {
            this.view!!.findViewById<CostaRoundImageChat>(R.id.costaRoundImg).initViewForChatImg(bitmap)
        }


        // This listener is separate from the click listener above, and both run on a user toggle.
        // It is attached after isChecked was assigned, so that initial assignment does not fire
        // it.
        this.view!!.findViewById<SwitchCompat>(R.id.chatActivateToggle).setOnCheckedChangeListener({ _, isChecked ->
            track(AnalyticsEvent.trackPrivateAccountSwitch(
                    !isChecked
            ))
        })
        (this.view!!.findViewById<CostaTextView>(R.id.deleteChatAccount)).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        (this.view!!.findViewById<CostaTextView>(R.id.deleteChatAccount)).text = currentLanguage().buttonChatDeleteAccount
        (this.view!!.findViewById<CostaTextView>(R.id.deleteChatAccount)).setOnClickListener(DeleteChatAccountClickListener(this))
        this.view!!.findViewById<CostaRoundImageChat>(R.id.costaRoundImg).setOnClickListener {
            ChatPictureChooser(activity!!, REQUEST_GALLERY, REQUEST_CAMERA).show()
        }

    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        // Cancelled results are ignored. The gallery path also requires RESULT_OK and an intent.
        // The camera path reads the photo's file path from ProfileImageRepository rather than from
        // the intent.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_GALLERY) {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // decodeStream returns null for data it cannot decode, and then nothing
                    // changes.
                    val bitmap = BitmapFactory.decodeStream(activity!!.contentResolver.openInputStream(intent.data))
                    if (bitmap != null) {
                        // The decoded bitmap is recycled inside the encoder, so the preview is
                        // updated from the URI rather than from that bitmap.
                        imageBase64 = resizeBmpAndEncodeBase64(bitmap)
                        view!!.findViewById<CostaRoundImageChat>(R.id.costaRoundImg).updateImage(intent.data)
                        changedImg = true
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // changedImg is set when imageBase64 is non-null, which can also come from an
                // earlier pick if setPic decoded nothing.
                if (ProfileImageRepository.getInstance().imageUrl != null) {
                    setPic()
                    if (imageBase64 != null)
                        changedImg = true
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun setPic() {
        // Get the dimensions of the View
        val targetW = ProfileImageRepository.getInstance().width
        // The target size comes from ProfileImageRepository, not from the view.
        val targetH = ProfileImageRepository.getInstance().height

        val bmOptions = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(ProfileImageRepository.getInstance().imageUrl, bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight

        // Determine how much to scale down the image
        val scaleFactor = Math.min(photoW / targetW, photoH / targetH)

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false
        // The scale uses integer division. For a 4000x3000 photo and a 1000x1000 target, min(4, 3)
        // = 3, and the decoder rounds the sample size down to a power of two, here 2. A result
        // below 1 is treated as 1.
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true

        var bitmap: Bitmap? = null
        try {
            // A failed decode is logged and leaves bitmap null, so the preview and imageBase64
            // stay unchanged.
            bitmap = BitmapFactory.decodeFile(ProfileImageRepository.getInstance().imageUrl, bmOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }

        if (bitmap != null) {
            view!!.findViewById<CostaRoundImageChat>(R.id.costaRoundImg).updateImage(bitmap)
            // The encoded form is read back from the view's imageBase64 after updateImage, instead
            // of calling resizeBmpAndEncodeBase64.
            imageBase64 = view!!.findViewById<CostaRoundImageChat>(R.id.costaRoundImg).imageBase64
            hasChangedImage = true;
        }
    }

    /**
     * Scales each axis separately to exactly 300x300, so the aspect ratio is not kept. For
     * example, 600x400 gives scales 0.5 and 0.75. The input bitmap is recycled, so callers must
     * not use it afterwards.
     */
    private fun resizeBmpAndEncodeBase64(bmp: Bitmap): String {
        val bos = ByteArrayOutputStream()

        var width = bmp.width
        var height = bmp.height
        val newWidth = 300f
        val newHeight = 300f


        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(newWidth / width, newHeight / height)


        val resizedBitmap = Bitmap.createBitmap(
                bmp, 0, 0, width, height, matrix, false
        )
        // Frees the source pixels once the scaled copy exists.
        bmp.recycle()

        // PNG is lossless, so the quality argument of 100 has no effect.
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)

        // Base64.DEFAULT inserts line breaks into the encoded text.
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
    }


}
