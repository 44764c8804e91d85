// Stand-in for the customer-service chat SDK's conversation store (a service, not rebuilt).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatManager {
    private final Map<String, Conversation> conversations = new HashMap<>();

    /** The conversation with a service account, made on first use. */
    public synchronized Conversation getConversation(String account) {
        Conversation c = conversations.get(account);
        if (c == null) {
            c = new Conversation(account);
            conversations.put(account, c);
        }
        return c;
    }
}
