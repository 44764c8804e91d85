// Stand-in for the customer-service chat SDK's conversation (a service, not rebuilt).
package com.hyphenate.chat;

public class Conversation {
    private final String account;

    public Conversation(String account) {
        this.account = account;
    }

    public String conversationId() {
        return account;
    }
}
