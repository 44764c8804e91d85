package unnamed;

/**
 * A TCP server for one port, loaded as a plug-in by SocketSessionManager.getServer.
 */
public interface DeviceChannel {
}
