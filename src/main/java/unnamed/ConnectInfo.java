/*
 * Value key for a board's address: equals and hashCode both use ip and port, so two instances
 * built from the same address find the same session in a hash map.
 */
package unnamed;

/**
 * Address of a bed's control board (ip and port); sessions are keyed by it.
 */
public class ConnectInfo {
    private final String ip;
    private final int port;

    public ConnectInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectInfo)) {
            return false;
        }
        ConnectInfo other = (ConnectInfo) o;
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        // A null ip hashes as 0, so null:80 hashes to 80, and equal objects always get equal
        // hashes.
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
