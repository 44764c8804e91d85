/*
 * Pairs an int type code with an untyped payload, so receivers must check eventType before they
 * cast message. The no-argument constructor leaves eventType 0 and message null.
 */
package com.cyrolix.smartbed.entity;

/**
 * Event posted on the EventBus: eventType names the request or action, message carries its data
 * (usually a Map with "status" and "responseString").
 */
public class MessageEvent {
    private int eventType;
    private Object message;

    public MessageEvent() {
    }

    public MessageEvent(int eventType, Object message) {
        this.eventType = eventType;
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
