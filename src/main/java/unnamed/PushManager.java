/*
 * Copies a Builder into a fresh TagAliasBean (the alias, whether it is an alias action, and the
 * action type). It then passes that bean, with the sequence, to the shared TagAliasOperatorHelper,
 * which does the work.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.util.TagAliasOperatorHelper;

/**
 * Binds the push alias at login under the names the home presenter calls; the request goes on to
 * TagAliasOperatorHelper (type 2 sets the alias, 3 deletes it).
 */
public class PushManager {
    /** The sequence the bind requests are sent under. */
    public static final int SERVICE_TAG = TagAliasOperatorHelper.sequence;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static class Builder {
        public String alias;
        public boolean bindAlias;
        public int type;
    }

    /**
     * All Builder fields must be set before this call; a null builder throws on the first field
     * read, before anything is sent.
     */
    public void bind(Context context, int sequence, Builder builder) {
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.alias = builder.alias;
        bean.isAliasAction = builder.bindAlias;
        bean.action = builder.type;
        TagAliasOperatorHelper.getInstance().handleAction(context, sequence, bean);
    }
}
