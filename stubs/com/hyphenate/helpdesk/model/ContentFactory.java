// Stand-in for the customer-service chat SDK's factory of message attachments (a service, not rebuilt).
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    /** A visitor card; the SDK takes an optional earlier card, which this stand-in ignores. */
    public static VisitorInfo createVisitorInfo(Object previous) {
        return new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo(queueName);
    }
}
