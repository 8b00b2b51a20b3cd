/*
 * Shows the signed-in user's profile in an editable form, saves changes, and can upload a new
 * profile picture. onViewCreated gets a SettingsViewModel shared with the host activity and asks
 * it for phone prefixes and profile data, and onStart attaches the observers that receive them. A
 * save checks that phone numbers and prefixes are filled in pairs, then calls changeProfileData;
 * only when that succeeds does updateImage upload a picture, and only if one was decoded. Gallery
 * or camera results are turned into a Base64 JPEG in imageBase64 and set hasChangedImage, and that
 * shared state is what updateImage reads on the next successful save.
 */
package com.renmerex.mycosta.settings.ui

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.Resource.Status
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.getFrameLayoutForCircleAnimation
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.profile.response.ProfileUserPicture
import com.renmerex.mycosta.registration.ui.InternationalNumbersActivity
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.settings.ProfileImageRepository
import com.renmerex.mycosta.settings.model.YourProfileModel
import com.renmerex.mycosta.settings.viewmodel.SettingsViewModel
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.PermissionUtils
import com.renmerex.mycosta.utils.RetrofitException
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaButton
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.input.CostaEditTextV3
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule
import com.karumi.dexter.listener.PermissionGrantedResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import timber.log.Timber

class YourProfileFragment : Fragment() {

    /**
     * Assigned only by showYourProfile; being lateinit, reading it before the first successful
     * load throws.
     */
    lateinit var mYourProfileModel: YourProfileModel

    private var imageUri: Uri? = null
    /**
     * Absolute path of the temp file the camera writes to; dispatchTakePictureIntent copies it
     * into ProfileImageRepository before launching the camera.
     */
    private var imagePath: String? = null
    /**
     * Base64 JPEG of the most recently decoded picture; each new gallery or camera result replaces
     * it, and updateImage sends it.
     */
    private var imageBase64: String? = null

    lateinit var prefixMobile: String
    lateinit var prefixNum: String


    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, where the
     * LiveData fields are observed.
     */
    lateinit var viewModel: SettingsViewModel


    /**
     * The two request codes tell the camera and gallery results apart in onActivityResult, so they
     * must differ.
     */
    private val REQUEST_CAMERA = 986


    private val REQUEST_GALLERY = 987


    /**
     * SUCCESS fills the form and FAILURE shows an error dialog; LOADING and a null resource are
     * ignored. The !! means a SUCCESS with null data, or a FAILURE without an exception, throws.
     */
    private val yourProfileObserver = Observer<Resource<YourProfileModel>> {
        when (it?.status) {
            Status.SUCCESS -> showYourProfile(it?.data!!)
            Status.FAILURE -> showCostaDialog(it?.retrofitException!!)
            else -> {
            }
        }
    }

    /**
     * Ends the save button's loading animation; it dereferences view, so asynchronous callers
     * check that the view still exists first.
     */
    private fun onProfileModified() {
        view!!.findViewById<CostaButton>(R.id.saveUpdateBtn).stopAnimation()
    }


    /**
     * Freezes the button's animation rather than stopping it, then shows the error dialog.
     */
    fun onChangeProfileError(e: RetrofitException) {
        view!!.findViewById<CostaButton>(R.id.saveUpdateBtn).freezeAnimation()
        showCostaDialog(e)
    }


    /**
     * Profile save and picture upload run in sequence: SUCCESS hands off to updateImage, which
     * hides the loading indicator itself, so it is not hidden here. FAILURE hides it and shows the
     * error, and no picture is sent.
     */
    private val changeProfileObserver = Observer<Resource<Any>> { resource ->
        when (resource?.status) {
            Status.SUCCESS -> {
                updateImage()
                // Records the profile-update analytics action; the null arguments fill positional
                // slots not used for this event.
                AdobeUtils.getInstance().trackAction(
                    "profile",
                    "profileInfo",
                    "event2",
                    null, null, null, null, null, null, null, null, null, null,
                    "updateProfile"
                )
            }
            Status.FAILURE -> {
                hideLoading()
                onChangeProfileError(resource?.retrofitException!!)
            }
            Status.LOADING -> showLoadingBlue()
            else -> {
            }
        }
    }

    companion object {
        /**
         * Takes no arguments and sets no arguments bundle; all data comes from the shared view
         * model.
         */
        fun newInstance(): YourProfileFragment {
            return YourProfileFragment()
        }
    }

    /**
     * The observers stay registered with the fragment's lifecycle; observing again in onStart
     * does nothing for an observer already attached, so values are not sent twice.
     */
    override fun onStart() {
        super.onStart()
        viewModel.retrieveProfileLiveData.observe(this, this.yourProfileObserver)
        viewModel.changeProfileLiveData.observe(this, this.changeProfileObserver)
        viewModel.prefixLiveData.observe(this, this.prefixObserver)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_your_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity gives every fragment of that activity the same SettingsViewModel
        // instance, which also survives configuration changes.
        this.viewModel = ViewModelProviders.of(activity!!).get(SettingsViewModel::class.java)
        // Prefixes are requested before the profile; the result reaches prefixObserver once
        // onStart attaches it, because LiveData sends its latest value to a newly started
        // observer.
        viewModel.getPrefix()
        // Wires the button to the activity's overlay frame for its circle animation; the callback
        // receives this fragment.
        this.view!!.findViewById<CostaButton>(R.id.saveUpdateBtn).init(
            activity!!.getFrameLayoutForCircleAnimation(), ButtonAnimationCallback(this)
        )
        this.view!!.findViewById<CostaButton>(R.id.saveUpdateBtn).setText(currentLanguage().buttonSaveAndUpdate)
        // Tracks the tap before validation, so an attempt that fails validation is still tracked.
        this.view!!.findViewById<CostaButton>(R.id.saveUpdateBtn).setOnClickListener {
            track(AnalyticsEvent.trackProfileInfoSave())
            updateProfile()
        }

        // Each hint comes from the current language strings; a missing string becomes an empty
        // hint.
        this.view!!.findViewById<CostaEditTextV3>(R.id.title).setHint(currentLanguage().personTitle ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.firstNameET).setHint(currentLanguage().firstName ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.surnameET).setHint(currentLanguage().surname ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.emailET).setHint(currentLanguage().email ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.telephoneNumber).setHint(currentLanguage().phone ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.mobileNumber).setHint(currentLanguage().mobilePhone ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.dateOfBirth).setHint(currentLanguage().dateOfBirth ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.addressET).setHint(currentLanguage().address ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.streetNumberET).setHint(currentLanguage().streeNumber ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.cityET).setHint(currentLanguage().city ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.postCodeET).setHint(currentLanguage().postCode ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.countryET).setHint(currentLanguage().country ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.citizenship).setHint(currentLanguage().nationality ?: "")
        this.view!!.findViewById<CostaEditTextV3>(R.id.language).setHint(currentLanguage().language ?: "")
        // Tapping the round picture opens the gallery-or-camera chooser built in modifyPicture.
        this.view!!.findViewById<View>(R.id.costaRoundImg).setOnClickListener { modifyPicture() }
        this.view!!.findViewById<CostaTextView>(R.id.internationalNumbers).text =
            currentLanguage().yourProfileInternationalNumbersText
        this.view!!.findViewById<CostaTextView>(R.id.internationalNumbers).setOnClickListener {
            InternationalNumbersActivity.start(activity!!)
        }

        // The result arrives through retrieveProfileLiveData to yourProfileObserver, which calls
        // showYourProfile.
        viewModel.retrieveYourProfileData()
    }

    /**
     * The toolbar belongs to the activity's layout, so it is looked up through activity after the
     * activity exists. Only the back action is handled, and only for analytics; any other action
     * id does nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar: CostaToolbar_new = activity!!.findViewById(R.id.toolbar_new)

        toolbar.setCenterModule(
            TitleCostaToolbarModule(
                toolbar.currentLanguage().titleYourProfile
            )
        )

        toolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                when (actionId) {
                    "back_button_costa_toolbar_module" -> {
                        track(AnalyticsEvent.trackFromProfileInfoToSettings())
                    }
                    else -> {
                    }
                }
            }
        })
    }


    /**
     * Because && binds tighter than ||, the condition is three pairs: telephone without its
     * prefix, mobile prefix without a mobile number, or mobile number without a prefix. Any one of
     * them shows an error and sends nothing. A telephone prefix with an empty number passes: for
     * "+39" and "", phone stays "".
     */
    private fun updateProfile() {
        // A number and its prefix must be filled in together
        if (view!!.findViewById<CostaEditTextV3>(R.id.prefixTelephoneNumber).getText().isEmpty() && view!!.findViewById<CostaEditTextV3>(
                R.id.telephoneNumber
            ).getText().isNotEmpty()
            || view!!.findViewById<CostaEditTextV3>(R.id.prefixMobileNumber).getText().isNotEmpty() && view!!.findViewById<CostaEditTextV3>(
                R.id.mobileNumber
            ).getText().isEmpty()
            || view!!.findViewById<CostaEditTextV3>(R.id.prefixMobileNumber).getText().isEmpty() && view!!.findViewById<CostaEditTextV3>(
                R.id.mobileNumber
            ).getText().isNotEmpty()) {
            // Returns before the loading animation starts, so the button stays idle.
            DialogUtils.showErrorEmptyDialog(activity!!.supportFragmentManager)
        } else {
            // phone is only built when both prefix and number are present; otherwise an empty
            // string is sent.
            var phone = ""
            if (view!!.findViewById<CostaEditTextV3>(R.id.prefixTelephoneNumber).getText().isNotEmpty() && view!!.findViewById<CostaEditTextV3>(
                    R.id.telephoneNumber
                ).getText().isNotEmpty()
            ) {
                phone = view!!.findViewById<CostaEditTextV3>(R.id.prefixTelephoneNumber).getText().toString() + view!!.findViewById<CostaEditTextV3>(
                    R.id.telephoneNumber
                ).getText().toString()
            }
            // Started before the request; onProfileModified stops it, and onChangeProfileError
            // freezes it.
            view!!.findViewById<CostaButton>(R.id.saveUpdateBtn).startLoadingAnimation()
            // Mobile is always prefix plus number joined without a separator, for example "+39"
            // and "3331234567" give "+393331234567"; when both are empty it is "".
            viewModel.changeProfileData(
                view!!.findViewById<CostaEditTextV3>(R.id.firstNameET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.surnameET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.emailET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.dateOfBirth).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.addressET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.streetNumberET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.cityET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.postCodeET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.countryET).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.citizenship).getText().toString(),
                view!!.findViewById<CostaEditTextV3>(R.id.language).getText().toString(),
                phone,
                view!!.findViewById<CostaEditTextV3>(R.id.prefixMobileNumber).getText().toString() + view!!.findViewById<CostaEditTextV3>(
                    R.id.mobileNumber
                ).getText().toString()
            )
        }
    }


    private fun updateImage() {
        // hasChangedImage is set once a gallery pick or a camera photo decodes. Without it, a
        // profile save ends the loading state here and sends no picture.
        if (hasChangedImage) {
            // The request carries the customer id from the user repository and the Base64 picture
            // data.
            val picture = ProfileUserPicture()
            val userProfilePicture = ProfileUserPicture.UserProfilePicture()
            val userRepository = RepositoryFactory.userRepository()
            userProfilePicture.customerId = userRepository.customerID
            userProfilePicture.data = imageBase64
            picture.userProfilePicture = userProfilePicture
            val disposable = object : DisposableSingleObserver<ProfileUserPicture>() {
                override fun onError(e: Throwable) {
                    Timber.e(e)
                    hideLoading()
                    ProfileRepository.getInstance().onProfileImageError()
                    // The response can arrive after the view is destroyed, so the view is touched
                    // only when it still exists; the repository is notified either way.
                    if (view != null) onChangeProfileError(e.asRetrofitException())
                }

                override fun onSuccess(response: ProfileUserPicture) {
                    Timber.d("onSuccess")
                    hideLoading()
                    ProfileRepository.getInstance().onProfileImageModified()
                    if (view != null) onProfileModified()
                }
            }
            // The upload runs on the IO scheduler, and both callbacks run on the main thread,
            // where hiding the loading indicator and touching views is allowed.
            ProfileRepository.getInstance().setUserPicture(picture)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposable)
        } else {
            // No new picture: the save is complete, so the loading state ends straight away.
            hideLoading()
            onProfileModified()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
    }

    /**
     * Stores the model and fills every field. Country, citizenship and language get picker lists,
     * and in each a position of -1 is ignored. Entries are cast to String, so a non-String entry
     * throws when picked.
     */
    private fun showYourProfile(yourProfileModel: YourProfileModel) {
        this.mYourProfileModel = yourProfileModel
        view!!.findViewById<CostaEditTextV3>(R.id.title).setText(mYourProfileModel.title)
        // The title picker reads viewModel.yourProfileModel rather than the model passed in here.
        this.fillTitleSpinner()
        view!!.findViewById<CostaEditTextV3>(R.id.firstNameET).setText(mYourProfileModel.name)
        view!!.findViewById<CostaEditTextV3>(R.id.surnameET).setText(mYourProfileModel.surname)
        view!!.findViewById<CostaEditTextV3>(R.id.emailET).setText(mYourProfileModel.email)
        view!!.findViewById<CostaEditTextV3>(R.id.telephoneNumber).setText(mYourProfileModel.telephone)
        view!!.findViewById<CostaEditTextV3>(R.id.mobileNumber).setText(mYourProfileModel.mobilePhone)
        view!!.findViewById<CostaEditTextV3>(R.id.dateOfBirth).setText(formatDate(mYourProfileModel.dateOfBirth))
        // The activity's fragment manager hosts the picker dialogs for country, citizenship and
        // language.
        val fragmentManager = activity!!.supportFragmentManager
        view!!.findViewById<CostaEditTextV3>(R.id.addressET).setText(mYourProfileModel.address)
        view!!.findViewById<CostaEditTextV3>(R.id.streetNumberET).setText(mYourProfileModel.streetNumber)
        view!!.findViewById<CostaEditTextV3>(R.id.cityET).setText(mYourProfileModel.city)
        view!!.findViewById<CostaEditTextV3>(R.id.postCodeET).setText(mYourProfileModel.postCode)
        view!!.findViewById<CostaEditTextV3>(R.id.countryET).setText(mYourProfileModel.country)
        view!!.findViewById<CostaEditTextV3>(R.id.countryET).setList(
            this.mYourProfileModel.countryList,
            object : CostaSpinnerDialogFragment.OnListClickListener {
                override fun onListClicked(position: Int) {
                    if (position != -1) this@YourProfileFragment.view!!.findViewById<CostaEditTextV3>(R.id.countryET).setText(yourProfileModel.countryList[position] as String)
                }
            },
            fragmentManager
        )
        view!!.findViewById<CostaEditTextV3>(R.id.citizenship).setText(mYourProfileModel.citizenship)
        view!!.findViewById<CostaEditTextV3>(R.id.citizenship).setList(
            this.mYourProfileModel.nationalityList,
            object : CostaSpinnerDialogFragment.OnListClickListener {
                override fun onListClicked(position: Int) {
                    if (position != -1) this@YourProfileFragment.view!!.findViewById<CostaEditTextV3>(R.id.citizenship).setText(yourProfileModel.nationalityList[position] as String)
                }
            },
            fragmentManager
        )
        view!!.findViewById<CostaEditTextV3>(R.id.language).setText(mYourProfileModel.language)
        view!!.findViewById<CostaEditTextV3>(R.id.language).setList(
            this.mYourProfileModel.languageList,
            object : CostaSpinnerDialogFragment.OnListClickListener {
                override fun onListClicked(position: Int) {
                    if (position != -1) this@YourProfileFragment.view!!.findViewById<CostaEditTextV3>(R.id.language).setText(yourProfileModel.languageList[position] as String)
                }
            },
            fragmentManager
        )
        // Email is shown but cannot be edited, whatever the booking state.
        view!!.findViewById<CostaEditTextV3>(R.id.emailET).disableEdit()
        // The prefixes may have come first: split the numbers just written by them again.
        prefixObserver.onChanged(viewModel.prefixLiveData.value)

        // Runs last, so its disabling of fields applies after every field has been filled.
        checkFieldsVisibilityForFutureCruises()
    }

    /**
     * blockingGet waits on the calling thread until the stored profile Single emits, and throws if
     * it errors. With at least one booking, the international numbers link is shown and title,
     * first name, surname and date of birth are locked; otherwise the link is hidden.
     */
    private fun checkFieldsVisibilityForFutureCruises() {
        val profile = RepositoryFactory.profileRepository().userProfile().blockingGet()
        val futureCruises = profile.retriveBookingList

        if (futureCruises.isNotEmpty()) {
            this.view!!.findViewById<LinearLayout>(R.id.internationalNumbersContainer).visible()
            view!!.findViewById<CostaEditTextV3>(R.id.title).disableEdit()
            view!!.findViewById<CostaEditTextV3>(R.id.firstNameET).disableEdit()
            view!!.findViewById<CostaEditTextV3>(R.id.surnameET).disableEdit()
            view!!.findViewById<CostaEditTextV3>(R.id.dateOfBirth).disableEdit()
        } else {
            this.view!!.findViewById<LinearLayout>(R.id.internationalNumbersContainer).gone()
        }
    }

    /**
     * For 5 March 1990 this gives "05/03/1990". The pattern is all numeric, so the locale changes
     * no text, and the device's default time zone decides the day.
     */
    private fun formatDate(date: Date): String {
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
        return formatter.format(date)
    }

    /**
     * Declared after onStart, but property initializers run when the fragment is constructed, so
     * it exists before onStart observes it. showYourProfile also calls it directly with the
     * current value, which can be null.
     */
    private val prefixObserver: Observer<Resource<Any>> = PrefixObserver(this)

    /**
     * Position 0 opens the gallery and 1 opens the camera, matching the order the items are added;
     * any other position does nothing.
     */
    private fun modifyPicture() {
        val items = ArrayList<String>()

        items.add(currentLanguage().choseAPhoto)
        items.add(currentLanguage().takeAPhoto)
        val listener = object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                when (position) {
                    0 -> openGallery()
                    1 -> openCamera()
                    else -> {
                    }
                }
            }
        }
        DialogUtils.showSpinnerList("", items, listener, activity!!.supportFragmentManager)
    }

    /**
     * The picker opens only after read-storage permission is granted. ACTION_OPEN_DOCUMENT with
     * CATEGORY_OPENABLE limits the choice to images that can be opened as a stream.
     */
    private fun openGallery() {
        PermissionUtils.askForReadExternalStoragePermission(
            activity,
            currentLanguage().alertRefusedPermissionGalleryText,
            object : PermissionUtils.SimplePermissionListener() {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    activity!!.startActivityForResult(intent, REQUEST_GALLERY)
                }
            })
    }

    /**
     * The empty string is passed where openGallery passes its refusal text.
     */
    private fun openCamera() {
        PermissionUtils.askForCameraPermission(
            activity,
            "",
            object : PermissionUtils.SimplePermissionListener() {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    dispatchTakePictureIntent()
                }
            })
    }

    /**
     * Nothing happens when no app handles image capture, or when the temp file cannot be created.
     * From Android N a content URI from the FileProvider is used, because sharing a file URI with
     * another app throws there. The authority, package name plus ".fileprovider", must match a
     * provider declared in the manifest. If the URI cannot be built, Uri.EMPTY is still sent.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
            var photoURI: Uri
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                photoURI = try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            activity!!,
                            activity!!.packageName + ".fileprovider",
                            it
                        )
                    } else {
                        Uri.fromFile(it)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    Uri.EMPTY
                }
                // The path is kept in ProfileImageRepository, not only in this fragment, so the
                // camera result can still be found.
                ProfileImageRepository.getInstance().setImageUrl(imagePath)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                activity!!.startActivityForResult(takePictureIntent, REQUEST_CAMERA)
            }
        }
    }

    /**
     * Cancelled results are ignored. A gallery result is decoded straight from the returned URI,
     * and a stream that is not an image gives a null bitmap, which leaves the earlier picture in
     * place. A camera result carries no image data when EXTRA_OUTPUT is set, so the file path
     * saved in ProfileImageRepository is read instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_GALLERY) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val bmp = BitmapFactory.decodeStream(activity!!.contentResolver.openInputStream(data.data!!))
                    if (bmp != null) {
                        imageBase64 = encode(bmp)
                        hasChangedImage = true
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {
                if (ProfileImageRepository.getInstance().imageUrl != null) {
                    setPic()
                }
            }
        }
    }

    /**
     * Starts false and becomes true only after a picture decodes; updateImage reads it.
     */
    private var hasChangedImage: Boolean = false

    /**
     * Decodes twice: first bounds only, to read the photo's size, then with a sample size. For a
     * 4000x3000 photo and a 500x500 target, the scale is min(8, 6) = 6. The decoder rounds a
     * sample size down to a power of two, so it uses 4 and gives a 1000x750 bitmap. The target
     * sizes come from ProfileImageRepository.
     */
    private fun setPic() {
        val targetW: Int = ProfileImageRepository.getInstance().width
        val targetH: Int = ProfileImageRepository.getInstance().height
        // Get the dimensions of the bitmap
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true

        BitmapFactory.decodeFile(ProfileImageRepository.getInstance().imageUrl, bmOptions)
        val photoW: Int = bmOptions.outWidth
        val photoH: Int = bmOptions.outHeight
        // Determine how much to scale down the image
        val scaleFactor: Int = Math.min(photoW / targetW, photoH / targetH)
        // Decode the image file into a scaled-down Bitmap
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true
        var bmp: Bitmap? = null
        try {
            bmp = BitmapFactory.decodeFile(ProfileImageRepository.getInstance().imageUrl, bmOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
        if (bmp != null) {
            imageBase64 = encode(bmp)
            hasChangedImage = true
        }
    }

    /**
     * JPEG at quality 60 keeps the request small. NO_WRAP leaves out line breaks, so every 3 input
     * bytes become 4 characters on a single line.
     */
    private fun encode(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos)
        val b: ByteArray = baos.toByteArray()
        return Base64.encodeToString(b, Base64.NO_WRAP)
    }

    /**
     * The file name is "JPEG_" plus the current milliseconds plus "_", then a random part that
     * createTempFile adds, then ".jpg". It goes in the app's external pictures folder, or the
     * default temp folder if that folder is null. Setting imagePath and imageUri here is a side
     * effect that dispatchTakePictureIntent relies on.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = Date().time.toString()
        val imageFileName: String = "JPEG_" + timeStamp + "_"
        val storageDir: File? = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            imagePath = absolutePath
            imageUri = Uri.parse(absolutePath)
        }
    }

    /**
     * A pick writes the chosen title into the field and stores its position in the view model's
     * model. If the field is empty, the first title is shown, and a null or empty title list then
     * throws.
     */
    private fun fillTitleSpinner() {
        this.view!!.findViewById<CostaEditTextV3>(R.id.title).setList(
            viewModel.yourProfileModel?.titleList, object : CostaSpinnerDialogFragment.OnListClickListener {
                override fun onListClicked(position: Int) {
                    if (position != -1) {
                        this@YourProfileFragment.view!!.findViewById<CostaEditTextV3>(R.id.title).setText(viewModel.yourProfileModel!!.titleList[position] as String)
                        viewModel.yourProfileModel?.titlePosition = position
                    }
                }
            },
            fragmentManager!!
        )
        if (this.view!!.findViewById<CostaEditTextV3>(R.id.title).getText().isEmpty()) this.view!!.findViewById<CostaEditTextV3>(
            R.id.title
        ).setText(viewModel.yourProfileModel?.titleList!![0])
    }
}
