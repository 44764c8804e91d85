// Stand-in for the customer-service chat SDK's client (a service, not rebuilt): it keeps the
// registered accounts and the signed-in one for this run, and answers at once.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    /** The SDK's code for a login with an account it does not know. */
    public static final int USER_NOT_FOUND = 204;
    private static final ChatClient INSTANCE = new ChatClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final ChatManager chatManager = new ChatManager();
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String user, String password, Callback callback) {
        String known = accounts.get(user);
        if (known == null) {
            callback.onError(USER_NOT_FOUND, "user not found");
        } else if (!known.equals(password)) {
            callback.onError(202, "invalid password");
        } else {
            currentUser = user;
            callback.onSuccess();
        }
    }

    public synchronized void register(String user, String password, Callback callback) {
        if (accounts.containsKey(user)) {
            callback.onError(203, "user already exists");
            return;
        }
        accounts.put(user, password);
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored here. The SDK uses it to unbind the device's push token on logout.
     */
    public synchronized void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public synchronized String currentUserName() {
        return currentUser;
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
