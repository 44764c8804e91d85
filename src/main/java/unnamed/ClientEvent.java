package unnamed;

/**
 * A heartbeat frame sent to the bed.
 */
public interface ClientEvent extends ResponseInfo {
}
