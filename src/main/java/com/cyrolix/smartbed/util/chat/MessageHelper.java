/*
 * Wraps a queue name in the chat SDK's queue identity attachment, passing null through unchanged.
 */
package com.cyrolix.smartbed.util.chat;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;

/**
 * Builds the attachments of a customer-service chat request.
 */
public class MessageHelper {

    /** The queue a chat is scheduled into; null leaves the choice to the service. */
    public static QueueIdentityInfo createQueueIdentity(String queueName) {
        if (queueName == null) {
            return null;
        }
        // Any non-null name is handed to the SDK factory as it is.
        return ContentFactory.createQueueIdentityInfo(queueName);
    }
}
