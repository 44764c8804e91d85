/*
 * Immutable pair of an int code and optional data of type T, carried on the bus.
 */
package unnamed;

/**
 * An event on the bus: a code that says what happened, and the data that goes with it.
 */
public class EventMessage<T> {
    private final int code;
    private final T data;

    /**
     * Code-only events carry null data.
     */
    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{code=" + code + ", data=" + data + '}';
    }
}
