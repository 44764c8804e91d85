package com.cyrolix.smartbed.util.chat.activity;

import com.cyrolix.smartbed.mine.ChatWebActivity;

/**
 * The customer-service chat screen that the chat SDK's intent opens: the web chat of
 * ChatWebActivity.
 */
public class ChatActivity extends ChatWebActivity {
}
