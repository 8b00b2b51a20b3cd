/*
 * Offers a two-row list dialog and turns the choice into a picture request. Row 0 asks for storage
 * permission and opens the document picker for images. Row 1 asks for camera permission and
 * launches the camera into a new temporary file. Results never come back here: they arrive in the
 * activity's onActivityResult under requestGallery or requestCamera, and for the camera the caller
 * reads the file path that dispatchTakePictureIntent stored in ProfileImageRepository beforehand.
 * onChoice runs only after the permission is granted, and before the intent is started.
 */
package com.renmerex.mycosta.chatwizard.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider

import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.settings.ProfileImageRepository
import com.renmerex.mycosta.utils.PermissionUtils
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.karumi.dexter.listener.PermissionGrantedResponse

import java.io.File
import java.io.IOException
import java.util.Date

import timber.log.Timber

/**
 * The chat picture's choice, offered by the chat wizard and the chat configuration: the gallery or the camera,
 * started from [activity] with the caller's request codes. The camera writes its photo to a file whose path is kept
 * in ProfileImageRepository; [onChoice] is told of the choice once its permission is granted.
 */
class ChatPictureChooser(private val activity: FragmentActivity, private val requestGallery: Int,
                         private val requestCamera: Int, private val onChoice: (gallery: Boolean) -> Unit = {}) {

    // The order of items must match the positions handled below; any other position is ignored.
    fun show() {
        val items = arrayListOf(activity.currentLanguage().choseAPhoto, activity.currentLanguage().takeAPhoto)
        DialogUtils.showSpinnerList("", items, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                when (position) {
                    0 -> openGallery()
                    1 -> openCamera()
                    else -> {
                    }
                }
            }
        }, activity.supportFragmentManager)
    }

    private fun openGallery() {
        PermissionUtils.askForReadExternalStoragePermission(activity, activity.currentLanguage().alertRefusedPermissionGalleryText,
                object : PermissionUtils.SimplePermissionListener() {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        onChoice(true)
                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content Uri that
                        // can be opened as a stream, and the type filter limits it to image MIME
                        // types.
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "image/*"
                        activity.startActivityForResult(intent, requestGallery)
                    }
                })
    }

    private fun openCamera() {
        PermissionUtils.askForCameraPermission(activity, activity.currentLanguage().alertRefusedPermissionCameraText,
                object : PermissionUtils.SimplePermissionListener() {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        onChoice(false)
                        dispatchTakePictureIntent()
                    }
                })
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle the capture intent, nothing is launched, although onChoice has
        // already run.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            val photoFile: File? = try {
                // createTempFile adds random characters between prefix and suffix, so two captures
                // in the same millisecond still get distinct files.
                File.createTempFile("JPEG_" + Date().time.toString() + "_", ".jpg",
                        activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
            } catch (e: IOException) {
                Timber.e(e)
                null
            }
            photoFile?.also {
                // From API 24 a file Uri handed to another app throws, so a FileProvider content
                // Uri is used; the authority must match a FileProvider declared for this package.
                val photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", it)
                } else {
                    Uri.fromFile(it)
                }
                // The path is stored before the camera starts, since the caller's onActivityResult
                // reads it back from ProfileImageRepository to decode the photo.
                ProfileImageRepository.getInstance().setImageUrl(it.absolutePath)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                activity.startActivityForResult(takePictureIntent, requestCamera)
            }
        }
    }
}
