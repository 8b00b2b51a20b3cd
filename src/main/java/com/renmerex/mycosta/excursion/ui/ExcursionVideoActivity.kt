/*
 * Plays one excursion video on a TextureView through CustomExoPlayer2, showing a rounded
 * placeholder image until playback starts. The start helper puts both URLs into the intent.
 * onCreate turns the video URL into mUriPath, and the player is built only once the texture
 * surface becomes available. Playback begins from the play button or four seconds after each
 * onStart. When the surface is destroyed, the surface and player are released.
 */
package com.renmerex.mycosta.excursion.ui

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.loadRoundedImage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.playerExoPlayer2.CustomExoPlayer2
import com.renmerex.mycosta.utils.IOUtils
import kotlinx.android.synthetic.main.activity_excursion_video.*

class ExcursionVideoActivity : BaseActivity(), TextureView.SurfaceTextureListener, CustomExoPlayer2.ICustomPlayerListener {
    companion object {

        val KEY_VIDEO_URL: String? = "KEY_VIDEO_URL"
        val KEY_VIDEO_IMAGE: String? = "KEY_VIDEO_IMAGE"

        /**
         * Both URLs become string extras that onCreate reads back, and setting flags to 0 leaves
         * the intent with no flags.
         */
        fun start(context: Context, imageUrl: String, videoUrl: String) {
            val intent: Intent = Intent(context, ExcursionVideoActivity::class.java)
                    .apply {
                        flags = 0
                        putExtra(KEY_VIDEO_URL, videoUrl)
                        putExtra(KEY_VIDEO_IMAGE, imageUrl)
                    }
            context.startActivity(intent)
        }
    }

    // Created in onSurfaceTextureAvailable and set back to null in onSurfaceTextureDestroyed, so
    // every call goes through ?. and does nothing while no surface exists.
    private var mCustomPlayer: CustomExoPlayer2? = null
    private var videoSurface: Surface? = null
    private var mUriPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excursion_video)
        if(intent != null) {
            val urlstring = intent.getStringExtra(KEY_VIDEO_URL)
            val imageString = intent.getStringExtra(KEY_VIDEO_IMAGE)
            // If this result is empty, onSurfaceTextureAvailable never creates a player.
            mUriPath = IOUtils.getMoviePathFromWelcomekitFolder(urlstring)
            videoPlaceholder.loadRoundedImage(imageString)
        }
        videoView.surfaceTextureListener = this
        play.setOnClickListener {
            videoPlaceholder.gone()
            videoView.visible()
            // Does nothing if tapped before the surface is ready, because the player only exists
            // after onSurfaceTextureAvailable.
            mCustomPlayer?.setPlayWhenReady(true)
            play.gone()
        }
        closeIcon.setOnClickListener { back() }
    }

    override fun onStart() {
        super.onStart()

        autostart()
    }

    // Repeats the play button's steps after 4000 ms; because onStart calls it, each return to the
    // foreground schedules another run.
    private fun autostart() {
        Handler().postDelayed(
                {
                    videoPlaceholder.gone()
                    videoView.visible()
                    mCustomPlayer?.setPlayWhenReady(true)
                    play.gone()
                },4000)
    }

    /**
     * TextureView Listener
     */


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // If the player is null and a video path is set
        if (mCustomPlayer == null && !TextUtils.isEmpty(mUriPath)) {
            mCustomPlayer = CustomExoPlayer2(CostaApplication.context)
            // Initialize player
            mCustomPlayer!!.initializePlayer(CostaApplication.context, mUriPath)

        } else {
            // Otherwise restart the existing player from the beginning
            mCustomPlayer?.seekTo(0)
        }

        // The Surface wraps the texture and is kept in a field so it can be released when the
        // texture is destroyed.
        videoSurface = Surface(surface)
        mCustomPlayer?.setVideoSurface(videoSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Empty implement
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Release the resources held by the SurfaceTexture
        surface.release()

        videoSurface?.release()
       videoSurface = null

        // Stop video
        mCustomPlayer?.stop()
        // Release player
        mCustomPlayer?.let { it.releasePlayer() }
        mCustomPlayer = null

        // Returns false because the surface texture has already been released above
        return false
    }

    override fun onStateCompleted() {
        // The placeholder and play button come back only when a player exists; the player is
        // stopped here but released only when the surface is destroyed.
        mCustomPlayer?.let {
            it.stop()
            videoPlaceholder.visible()
            play.visible()
            videoView.gone()
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

}
