package unnamed;

/**
 * Callback of the customer-service web chat, held by OnlineFragment.
 */
public interface ChatCallback {
}
