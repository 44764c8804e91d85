/*
 * Turns a TagAliasBean into a push SDK alias call, and logs each result the SDK reports back.
 * Requests and answers are matched only by the sequence number the SDK echoes. One shared instance
 * serves every caller.
 */
package com.cyrolix.smartbed.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import unnamed.Logger;

/**
 * Sends the push alias requests of login and logout to the push SDK, and logs the answers that
 * PushMessageReceiver hands on. Requests are alias ones: action 2 sets the alias, 3 deletes it.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    /** The sequence the requests are sent under; each answer carries it back. */
    public static int sequence = 1;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    /**
     * Uses the sequence argument, which hides the static field of the same name. Null beans, tag
     * beans and any action other than 2 or 3 send nothing.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else if (tagAliasBean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public void onAliasResult(Context context, JPushMessage jPushMessage) {
        // An error code of 0 logs done. Any other code is logged with the alias and sequence, so
        // the failing request can be matched.
        Logger.log(TAG, "alias " + jPushMessage.getAlias() + " (sequence " + jPushMessage.getSequence()
                + "): " + (jPushMessage.getErrorCode() == 0 ? "done" : "failed, code " + jPushMessage.getErrorCode()));
    }

    public void onTagResult(Context context, JPushMessage jPushMessage) {
        Logger.log(TAG, "tags: " + jPushMessage);
    }

    public void onCheckTagResult(Context context, JPushMessage jPushMessage) {
        Logger.log(TAG, "tag check: " + jPushMessage);
    }

    public void onMobileNumberResult(Context context, JPushMessage jPushMessage) {
        Logger.log(TAG, "mobile number: " + jPushMessage);
    }
}
