/*
 * Wraps an ExoPlayer SimpleExoPlayer that plays one URL as a one-item playlist on repeat, and
 * passes the ended state on to an optional listener. The constructor creates the data source
 * factory. initializePlayer builds the renderers, media source factory, track selector and player,
 * then prepares them. releasePlayer tears them down. Call initializePlayer before stop, seekTo or
 * setPlayWhenReady, because those use the player directly. The class registers itself as the
 * player's listener, so its callbacks log each state change, item transition and error through
 * Timber.
 */
package com.renmerex.mycosta.playerExoPlayer2;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class CustomExoPlayer2 implements Player.Listener {


    /**
     * Null until initializePlayer runs and again after releasePlayer; setVideoSurface and
     * releasePlayer check for this.
     */
    private SimpleExoPlayer player;
    /**
     * Created once in the constructor and reused by every player that initializePlayer builds.
     */
    private DataSource.Factory dataSourceFactory;
    private List<MediaItem> mediaItems;
    private DefaultTrackSelector trackSelector;
    /**
     * Built in initializePlayer and copied back from the track selector when the player is
     * released.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;

    /**
     * Optional callback; only the STATE_ENDED branch of onPlaybackStateChanged reaches it.
     */
    private ICustomPlayerListener listener;

    public CustomExoPlayer2(Context context) {
        dataSourceFactory = new DefaultDataSourceFactory(context);
    }

    /**
     * Returns false without building a player when the playlist is empty; otherwise returns true
     * once the player is prepared and positioned at 0.
     */
    public boolean initializePlayer(Context context, String videoUrl) {

        mediaItems = createMediaItems(videoUrl);

        if (mediaItems.isEmpty())
            return false;

        // Default track selection parameters, applied to the new track selector below.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();

        // Extension renderers are off, so only the library's built-in renderers are used.
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(context.getApplicationContext())
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

        // Create a MediaSourceFactory.
        MediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        // DRM is disabled for every media source this factory creates.
        mediaSourceFactory.setDrmSessionManager(DrmSessionManager.DRM_UNSUPPORTED);

        trackSelector = new DefaultTrackSelector(context);
        trackSelector.setParameters(trackSelectorParameters);

        // Create a player instance.
        player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .build();

        // Add a listener and a logger and set use ExoPlayer.
        player.addListener(this);
        // EventLogger writes player events to the log and uses the track selector to describe the
        // chosen tracks.
        player.addAnalyticsListener(new EventLogger(trackSelector));

        // Set audio to auto focus
        player.setAudioAttributes(
                AudioAttributes.DEFAULT,  true);

        // Loop over all items of the playlist
        player.setRepeatMode(Player.REPEAT_MODE_ALL);

        // With resetPosition true, playback starts at the first item's default position instead of
        // a kept one.
        player.setMediaItems(mediaItems, /* resetPosition= */ true);

        // prepare starts loading; actual playback waits for setPlayWhenReady(true).
        player.prepare();

        // Moves to 0 ms in the current item, so playback starts from the beginning.
        player.seekTo(0);



        return true;
    }

    /**
     * Ignored while no player exists, so the surface must be passed after initializePlayer.
     */
    public void setVideoSurface(Surface surface) {
        if (player != null)
            player.setVideoSurface(surface);
    }

    public void stop() {
        player.stop();
    }

    /**
     * Position is in milliseconds within the current media item.
     */
    public void seekTo(long positionMs) {

        player.seekTo(positionMs);
    }

    private void updateStartPosition() {

    }

    // Create the playlist items from the given uri
    private List<MediaItem> createMediaItems(String videoList) {
        // Wraps the given URI in exactly one MediaItem, so REPEAT_MODE_ALL replays that single
        // entry.
        List<MediaItem> mItems = new ArrayList<MediaItem>();

        mItems.add(new MediaItem.Builder()
                .setUri(videoList)
                .build());

        return mItems;
    }


    /**
     * Does nothing when no player exists, so a second call has no effect. It saves the track
     * selector parameters before release, then clears the player, playlist and selector so a later
     * initializePlayer starts from scratch.
     */
    public void releasePlayer() {

        if (player != null) {

            updateTrackSelectorParameters();
            updateStartPosition();


            player.release();
            player = null;
            // Set to an empty list rather than null.
            mediaItems = Collections.emptyList();
            trackSelector = null;

        }
    }

    public void setPlayWhenReady(boolean value) {
        player.setPlayWhenReady(value);
    }


    /**
     * Copies only while a selector exists; after release the last saved parameters stay in the
     * field.
     */
    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    // player.Listener implementation


    @Override
    public void onMediaItemTransition(@Nullable @org.jetbrains.annotations.Nullable MediaItem mediaItem, int reason) {
        // This is called when media item changes
        Timber.d("onMediaItemTransition mediaItemId:" + mediaItem.mediaId + " reason:");

        // Any other reason gets only the generic log line above.
        switch (reason) {
            case Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT:
                Timber.d("onMediaItemTransition mediaItemId:" + mediaItem.mediaId + " reason: MEDIA_ITEM_TRANSITION_REASON_REPEAT");
                break;
            case Player.MEDIA_ITEM_TRANSITION_REASON_AUTO:
                Timber.d("onMediaItemTransition mediaItemId:" + mediaItem.mediaId + " reason: MEDIA_ITEM_TRANSITION_REASON_AUTO");
                break;
            case Player.MEDIA_ITEM_TRANSITION_REASON_SEEK:
                Timber.d("onMediaItemTransition mediaItemId:" + mediaItem.mediaId + " reason: MEDIA_ITEM_TRANSITION_REASON_SEEK");
                break;
            case Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED:
                Timber.d("onMediaItemTransition mediaItemId:" + mediaItem.mediaId + " reason: MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED");
                break;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Each state is logged, and only STATE_ENDED is forwarded.
        switch (state) {
            case Player.STATE_IDLE:
                Timber.d("onPlaybackStateChanged Player.STATE_IDLE");
                break;
            case Player.STATE_BUFFERING:
                Timber.d("onPlaybackStateChanged Player.STATE_BUFFERING");
                break;
            case Player.STATE_READY:
                Timber.d("onPlaybackStateChanged Player.STATE_READY");
                break;
            case Player.STATE_ENDED:
                Timber.d("onPlaybackStateChanged Player.STATE_ENDED");
                // The listener is optional, so it is checked before use.
                if (listener != null)
                    listener.onStateCompleted();
                break;
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Timber.d("onPlayWhenReadyChanged ");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying)
            Timber.d("onIsPlayingChanged video is playing");
        else
            Timber.d("onIsPlayingChanged video is NOT playing");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The error is only logged; there is no recovery and no listener call.
        Timber.d("onPlayerError error:" + error.getMessage());

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onCues(List<Cue> cues) {
    }


    /**
     * Receives a call when playback reaches the ended state.
     */
    public interface ICustomPlayerListener {
        void onStateCompleted();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener (ICustomPlayerListener listener) {
        this.listener = listener;
    }
}
