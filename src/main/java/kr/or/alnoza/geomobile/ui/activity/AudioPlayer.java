/*
 * Plays one source at a time through a MediaPlayer and exposes it to a MediaController through the
 * MediaPlayerControl methods. audioStart releases any previous player, creates a new one and
 * prepares it asynchronously. onPrepared then starts playback and shows the controller. audioStop
 * releases the player and hides the controller. Whenever no player exists, the control methods do
 * nothing and the getters report 0.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Plays one audio file or stream at a time with AudioPlayerController as its controls. The
 * controller is anchored to the activity's content at once, so its close text exists from the
 * start.
 */
public class AudioPlayer implements MediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener {

    public final AudioPlayerController audioController;
    /**
     * Null when nothing is loaded; every control method checks for null before using it.
     */
    private MediaPlayer player;

    public AudioPlayer(Activity activity) {
        audioController = new AudioPlayerController(activity, false);
        audioController.setMediaPlayer(this);
        // The anchor is the activity's content view, so the controller can be shown as soon as
        // this constructor returns.
        audioController.setAnchorView(activity.findViewById(android.R.id.content));
    }

    /** Starts path, a file or a URL, from its beginning; whatever played before stops. */
    public void audioStart(String path) {
        // Releases the previous player first, so two sources never play at the same time.
        audioStop();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        try {
            player.setDataSource(path);
            // Preparing asynchronously keeps a stream from blocking the caller; playback begins
            // only in onPrepared.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the player whose data source could not be set, leaving player null.
            audioStop();
        }
    }

    public void audioStop() {
        if (player != null) {
            player.release();
            player = null;
        }
        audioController.hide();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // A timeout of 0 keeps the controller on screen until hide is called, as audioStop does.
        audioController.show(0);
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0, because buffering progress is not tracked.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }
}
