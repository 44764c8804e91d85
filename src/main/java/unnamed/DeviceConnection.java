/*
 * Contract for a bed link: connecting, sending, listener registration, swappable options and a
 * heartbeat time stamp.
 */
package unnamed;

/**
 * A TCP link to one bed's control board.
 */
public interface DeviceConnection {
    void connect();

    void disconnect();

    boolean isConnected();

    /**
     * Returns the connection so that sends can be chained.
     */
    DeviceConnection send(ResponseInfo data);

    void registerListener(ConnectionListener listener);

    void unregisterListener(ConnectionListener listener);

    TcpClient getOptions();

    void setOptions(TcpClient options);

    Heartbeat getHeartbeat();

    /** Fed whenever the bed answers a heartbeat. */
    class Heartbeat {
        /**
         * volatile so a stamp written on one thread is read fresh on another; it stays 0 until the
         * first feed.
         */
        private volatile long lastFeed;

        public void feed() {
            lastFeed = System.currentTimeMillis();
        }

        public long getLastFeed() {
            return lastFeed;
        }
    }
}
