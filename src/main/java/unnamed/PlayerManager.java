/*
 * Keeps one AudioPlayer for the whole process, built lazily on the first getInstance. getPlayer
 * returns that same object, and setDataSource forwards to setSource.
 */
package unnamed;

/**
 * The player of the meditation detail screen. It posts 8705 each second of play and 35 when the
 * track ends.
 */
public class PlayerManager extends AudioPlayer {
    private static PlayerManager instance;

    private PlayerManager() {
        super(0, 8705, 35, 0);
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public AudioPlayer getPlayer() {
        return this;
    }

    public void setDataSource(String url) {
        setSource(url);
    }
}
