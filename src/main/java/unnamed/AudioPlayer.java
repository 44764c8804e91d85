/*
 * Wraps one MediaPlayer at a time. setSource releases the old player and prepares the new one
 * asynchronously, and its listeners move the state between IDLE, PAUSED, PLAYING and COMPLETED.
 * While playing, a main-thread Runnable posts the progress code every second and stops itself once
 * the state leaves PLAYING. release is the one place that frees the player and resets prepared and
 * the state; stop does the same and also posts the stopped event. getDuration and
 * getCurrentPosition read the player only once it is prepared.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.pili.pldroid.player.PlayerState;

/**
 * Plays one sound at a time from a url through Android's MediaPlayer. A loaded sound that is not
 * started waits PAUSED at its start. The shared instance (the biological-age test's relax music)
 * tells no one; the sleep-aid players post their bus codes for playing, each second of play,
 * finished and stopped (0: none).
 */
public class AudioPlayer {
    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int playingCode;
    private final int progressCode;
    private final int finishedCode;
    private final int stoppedCode;
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;
    private boolean prepared;
    private boolean looping;
    /**
     * On by default. playWhenPrepared takes this value at each setSource.
     */
    private boolean autoPlay = true;
    /**
     * Set by play() before the sound is ready, so that the prepared listener starts it.
     */
    private boolean playWhenPrepared;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == PlayerState.PLAYING) {
                post(progressCode);
                // pause does not remove the tick, so this check ends the chain on its next run.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AudioPlayer(int playingCode, int progressCode, int finishedCode, int stoppedCode) {
        this.playingCode = playingCode;
        this.progressCode = progressCode;
        this.finishedCode = finishedCode;
        this.stoppedCode = stoppedCode;
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer(0, 0, 0, 0);
        }
        return instance;
    }

    /** Loads the sound at url, dropping the one before; it starts once ready if autoPlay is on. */
    public void setSource(String url) {
        release();
        // Copied here, so a play() made before setSource is overwritten. Call play() after
        // setSource.
        playWhenPrepared = autoPlay;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                start();
            } else {
                state = PlayerState.PAUSED;
            }
        });
        player.setOnCompletionListener(mp -> {
            state = PlayerState.COMPLETED;
            post(finishedCode);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.d("AudioPlayer", "cannot play " + url + ": " + what + "/" + extra);
            // An error releases the player and posts the stopped code. Returning true tells
            // MediaPlayer the error is handled, so no completion callback follows.
            stop();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.d("AudioPlayer", "cannot load " + url + ": " + e);
            // A bad url frees the new player at once, without the stopped event.
            release();
        }
    }

    public void play() {
        // After completion, prepared is still true, so play() starts the sound again from the
        // beginning.
        if (prepared) {
            start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    public void resume() {
        // Covers both a user pause and a sound loaded without autoPlay, which waits as PAUSED.
        if (state == PlayerState.PAUSED) {
            start();
        }
    }

    public void stop() {
        // Nothing is posted when no sound is loaded.
        if (mediaPlayer != null) {
            release();
            post(stoppedCode);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = PlayerState.IDLE;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            // Applies at once to the loaded sound. setSource applies it to later ones.
            mediaPlayer.setLooping(looping);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** In milliseconds; 0 until a sound is loaded. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void start() {
        mediaPlayer.start();
        state = PlayerState.PLAYING;
        post(playingCode);
        // Removing the tick first keeps a single tick chain even when start runs twice.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void post(int code) {
        // Code 0 posts nothing, so the shared instance stays silent.
        if (code != 0) {
            EventBus2.post(new EventMessage<>(code, ""));
        }
    }
}
