/*
 * Plays a local video on a TextureView with a placeholder image, while the base class fills the
 * title and subtitle. onViewCreated resolves the video path and placeholder from the
 * WelcomeViewModel argument and registers this class as the texture listener. The player is
 * created when the surface becomes available and fully released when the surface is destroyed, so
 * each new surface gets a fresh player.
 */
package com.renmerex.mycosta.attractloop.ui

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View

import com.renmerex.mycosta.R
import com.renmerex.mycosta.attractloop.presenter.WelcomeViewModel
import com.renmerex.mycosta.playerExoPlayer2.CustomExoPlayer2
import com.renmerex.mycosta.utils.IOUtils

class AttractLoopVideoFragment : BaseAttractLoopFragment(), TextureView.SurfaceTextureListener {

    companion object {
        /**
         * Stores the model under the same key the base class reads in onCreate, so both classes
         * see one argument.
         */
        fun newInstance(item: WelcomeViewModel): AttractLoopVideoFragment {
            val bundle = Bundle()
            val fragment = AttractLoopVideoFragment()
            bundle.putParcelable(KEY_INTRO_VIEW, item)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mCustomPlayer: CustomExoPlayer2? = null
    /**
     * Stays empty when there are no arguments, and then no player is ever created.
     */
    private var mUriPath: String = ""
    private var videoSurface: Surface? = null
    private lateinit var item: WelcomeViewModel

    override fun getResLayoutId(): Int {
        return R.layout.fragment_video_v2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            item = arguments!![KEY_INTRO_VIEW] as WelcomeViewModel
            mUriPath = IOUtils.getMoviePathFromWelcomekitFolder(item.videoUrl)
            IOUtils.getImageFromWelcomekitFolder(item.imagePath, view.findViewById(R.id.videoPlaceholder))
        }
        val textureView = view.findViewById<TextureView>(R.id.videoView)
        textureView.surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // A player is only built for a non-empty path. The destroy callback sets it back to null,
        // so a later surface builds a new one here.
        if (mCustomPlayer == null && !TextUtils.isEmpty(mUriPath)) {
            mCustomPlayer = CustomExoPlayer2(context)
            mCustomPlayer!!.initializePlayer(context, mUriPath)
        }else{
            // Player already exists: restart playback from the beginning
            mCustomPlayer?.seekTo(0)
        }
        mCustomPlayer?.setPlayWhenReady(true)
        // Kept in a field so it can be released together with the texture when that is destroyed.
        videoSurface = Surface(surface)
        mCustomPlayer?.setVideoSurface(videoSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surface.release()
        videoSurface?.release()
        videoSurface = null
        mCustomPlayer?.stop()
        mCustomPlayer?.releasePlayer()
        mCustomPlayer = null
        // Returning false means the TextureView does not release the SurfaceTexture itself; this
        // method already released it above.
        return false
    }

}
