// Stand-in for the customer-service chat SDK's queue choice (a service, not rebuilt).
package com.hyphenate.helpdesk.model;

public class QueueIdentityInfo {
    private final String queueName;

    public QueueIdentityInfo(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueName() {
        return queueName;
    }
}
