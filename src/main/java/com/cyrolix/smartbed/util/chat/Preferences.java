/*
 * Single shared holder of the chat setting. Every caller gets the same instance from getInstance,
 * so all of them read the same account.
 */
package com.cyrolix.smartbed.util.chat;

/**
 * Settings of the customer-service chat: the service account that chats are opened with.
 */
public class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    private String customerAccount = "";

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public String getCustomerAccount() {
        return customerAccount;
    }
}
