/*
 * One shared AudioPlayer. It is created lazily under a class lock on the first getInstance and
 * passes its four event codes to the parent class.
 */
package unnamed;

/**
 * The sleep-aid music player (white noise and pure music). It posts 33 when a track plays, 34
 * each second of play, 35 when it ends and 8449 when it is stopped.
 */
public class MusicPlayerManager extends AudioPlayer {
    private static MusicPlayerManager instance;

    private MusicPlayerManager() {
        super(33, 34, 35, 8449);
    }

    public static synchronized MusicPlayerManager getInstance() {
        if (instance == null) {
            instance = new MusicPlayerManager();
        }
        return instance;
    }

    public AudioPlayer getPlayer() {
        return this;
    }

    public void play(String url) {
        // The source is set before play() so that the given url is the one that starts.
        setSource(url);
        play();
    }
}
