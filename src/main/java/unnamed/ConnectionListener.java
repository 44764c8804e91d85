/*
 * Base callback class with empty bodies, so a subclass overrides only the events it needs. Every
 * call carries the board's ConnectInfo, and all but onClientEvent also carry the action string.
 */
package unnamed;

/**
 * Events of a bed's TCP link, delivered on the main looper. Override what is needed.
 */
public abstract class ConnectionListener {
    public void onConnected(ConnectInfo info, String action) {
    }

    /** The link could not be opened, or was lost; not called after disconnect(). */
    public void onError(ConnectInfo info, String action, Exception e) {
    }

    public void onReadResponse(ConnectInfo info, String action, ReceivedData data) {
    }

    public void onWriteResponse(ConnectInfo info, String action, ResponseInfo data) {
    }

    public void onClientEvent(ConnectInfo info, ClientEvent event) {
    }
}
