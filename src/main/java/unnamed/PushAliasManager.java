/*
 * Adds nothing of its own; AliasRequest is TagAliasBean under another name, so callers get the
 * helper's behaviour unchanged.
 */
package unnamed;

import com.cyrolix.smartbed.util.TagAliasOperatorHelper;

/**
 * The push alias requests under the names the mine tab calls: TagAliasOperatorHelper's requests,
 * sequence and answers.
 */
public class PushAliasManager extends TagAliasOperatorHelper {

    public static class AliasRequest extends TagAliasBean {
    }
}
