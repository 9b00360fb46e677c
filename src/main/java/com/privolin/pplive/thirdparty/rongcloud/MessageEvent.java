package com.privolin.pplive.thirdparty.rongcloud;

/**
 * An IM event posted on the EventBus, with the message it concerns when there is one.
 */
public class MessageEvent {

    public enum EVENT_TYPE {
        DISCONNECT_RC, RECONNECT_RC, RECEIVE_MESSAGE, RECEIVE_PUSH_MESSAGE, SEND_MESSAGE, SENT_MESSAGE
    }

    private final EVENT_TYPE eventType;
    private final Object data;

    public MessageEvent(EVENT_TYPE eventType) {
        this(eventType, null);
    }

    public MessageEvent(EVENT_TYPE eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }
}
