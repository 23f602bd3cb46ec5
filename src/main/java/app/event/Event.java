/*
 * Generic holder that pairs a payload with its Class; both are read back through getters and are
 * formatted together by toString.
 */
package app.event;

public class Event<T> {
    private Class<T> type;
    private T payload;

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }

    public T getPayload() {
        return payload;
    }

    public Class<T> getType() {
        return type;
    }
}
