/*
 * Keeps, in one shared instance, the most recent set-up passed to either init overload. A later
 * call of the same overload replaces the earlier set-up. The two overloads fill separate fields,
 * so a logout Builder does not replace the start screen's Options.
 */
package unnamed;

import android.content.Context;

/**
 * The push set-up that the start screen and logout hand on: who the pushes are for and how they
 * arrive. It keeps the latest set-up; the JPush stand-in needs no more to deliver.
 */
public class PushConfig {
    public static final String DEFAULT_KEY = "default";
    public static final int DEFAULT_MODE = 0;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PushConfig INSTANCE = new PushConfig();

    private Options options;
    private Builder builder;

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    /** The start screen's set-up: a label for the user (empty before login), on, of a client type. */
    public static class Options {
        public String label;
        public boolean enabled;
        public int type;
    }

    /** Logout's set-up: the user id (empty after logout), a long connection, of a client type. */
    public static class Builder {
        public String userId;
        public boolean longConnection;
        public int clientType;
    }

    /**
     * Only the Options are kept from this call; the context and key are not stored.
     */
    public void init(Context context, String key, Options options) {
        this.options = options;
    }

    public void init(Context context, int mode, Builder builder) {
        this.builder = builder;
    }
}
