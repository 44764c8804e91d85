/*
 * Gets the connection for a bed's address from the single SocketSessionManager.
 */
package unnamed;

/**
 * Opens (or reuses) the session for a bed's address.
 */
public class TcpClientFactory {
    public static DeviceConnection open(ConnectInfo info) {
        return SocketSessionManager.getInstance().getSession(info);
    }
}
