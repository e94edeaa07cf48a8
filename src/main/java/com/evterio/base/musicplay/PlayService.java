// a bound service that plays one audio url with
// MediaPlayer. play() loads and starts a track, playPause() toggles it, stop() ends it and
// forgets the track.
package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * Bind-only service that holds at most one MediaPlayer and one current track.
 */
public class PlayService extends Service {

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * The binder hands back this service object, so bound clients call its methods directly.
     */
    private final PlayBinder binder = new PlayBinder();
    private MediaPlayer player;
    private Music playingMusic;
    /**
     * True only between the prepared callback and the next stop. It guards pause and start against
     * a player still preparing.
     */
    private boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void play(Music music) {
        // Releases any earlier player first, so a new track never plays over an old one.
        stop();
        playingMusic = music;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only here, after the asynchronous prepare completes.
                prepared = true;
                mp.start();
            }
        });
        try {
            player.setDataSource(music.getPath());
            player.prepareAsync();
            // Shows the notification right after prepareAsync, before the audio actually starts.
            Notifier.showPlay(this, music);
        } catch (IOException | RuntimeException e) {
            // A bad path or an illegal player state releases the player and clears the track, so
            // getPlayingMusic then returns null.
            stop();
        }
    }

    public void playPause() {
        // Ignored when nothing is loaded or the track is still preparing.
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            // A released MediaPlayer cannot be reused, so the field is nulled and play creates a
            // new one.
            player.release();
            player = null;
        }
        prepared = false;
        playingMusic = null;
        Notifier.cancel();
    }

    public boolean isPlaying() {
        // Returns false while preparing, even though a track is already set.
        return player != null && prepared && player.isPlaying();
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    @Override
    public void onDestroy() {
        // stop already cancels the notification, and cancel is called once more after it.
        stop();
        Notifier.cancel();
        super.onDestroy();
    }
}
