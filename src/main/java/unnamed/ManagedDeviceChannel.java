/*
 * Adds init(int port) to DeviceChannel, so an implementation receives a port before use.
 */
package unnamed;

public interface ManagedDeviceChannel extends DeviceChannel {
    void init(int port);
}
