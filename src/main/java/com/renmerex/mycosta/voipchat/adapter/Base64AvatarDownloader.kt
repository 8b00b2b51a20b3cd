package com.renmerex.mycosta.voipchat.adapter

import android.graphics.BitmapFactory
import android.net.Uri
import com.renmerex.mycosta.repository.ChatRepository
import com.squareup.picasso.Downloader
import java.io.IOException

// Loads the avatar from the chat vCard of the user named in the uri's "username" parameter
class Base64AvatarDownloader : Downloader {
    override fun shutdown() {

    }

    @Throws(IOException::class)
    override fun load(uri: Uri?, networkPolicy: Int): Downloader.Response {
        // A uri without a username parameter skips the vCard lookup.
        val username = uri?.getQueryParameter("username")

        val avatar = if (username != null) ChatRepository.getInstance().getVcard(username)?.avatar else null
        if (avatar != null) {
            // The false flag reports that the bitmap was not loaded from a cache.
            return Downloader.Response(BitmapFactory.decodeByteArray(avatar, 0, avatar.size), false)
        }
        // A missing username or avatar ends in IOException, so Picasso treats it as a failed load.
        throw IOException("no username retrieved")
    }
}
