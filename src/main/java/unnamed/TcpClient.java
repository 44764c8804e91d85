/*
 * Holds the options of a bed's TCP link, with defaults: the session is kept, frames have a 4-byte
 * length header, big-endian byte order and a 3-second connect timeout. getDefault gives a fresh
 * set of defaults, and Builder copies a base set and can change how frames are read. The reader
 * protocol gives the header size and turns each header into a body length.
 */
package unnamed;

import java.nio.ByteOrder;

/**
 * Options of a bed's TCP link: whether the session is kept for reuse, how frames are cut, the
 * byte order and the connect timeout.
 */
public class TcpClient {
    /**
     * True by default, so a session is kept open for reuse.
     */
    private boolean holdConnection = true;
    private FrameLengthCalculator readerProtocol = new FrameLengthCalculator() {
        // Default frames: a 4-byte length header, then the body.
        @Override
        public int getHeaderLength() {
            return 4;
        }

        @Override
        public int getBodyLength(byte[] header, ByteOrder byteOrder) {
            // Reads the whole header as one int in the given order; for example, header bytes 0,
            // 0, 0, 16 read big-endian give a body of 16 bytes.
            return java.nio.ByteBuffer.wrap(header).order(byteOrder).getInt();
        }
    };
    private ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
    /**
     * Given in seconds.
     */
    private int connectTimeoutSecond = 3;

    /**
     * Each call makes a new instance, so changing one instance does not affect others.
     */
    public static TcpClient getDefault() {
        return new TcpClient();
    }

    public boolean isHoldConnection() {
        return holdConnection;
    }

    public FrameLengthCalculator getReaderProtocol() {
        return readerProtocol;
    }

    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public static class Builder {
        private final TcpClient options = new TcpClient();

        /**
         * A null base keeps the defaults; otherwise every option is copied from it.
         */
        public Builder(TcpClient base) {
            if (base != null) {
                options.holdConnection = base.holdConnection;
                options.readerProtocol = base.readerProtocol;
                options.byteOrder = base.byteOrder;
                options.connectTimeoutSecond = base.connectTimeoutSecond;
            }
        }

        public Builder setReaderProtocol(FrameLengthCalculator protocol) {
            // The only option the builder can change; the others stay as copied from the base.
            options.readerProtocol = protocol;
            return this;
        }

        public TcpClient build() {
            // Copies into a new instance, so later builder calls do not change a TcpClient already
            // built.
            TcpClient built = new TcpClient();
            built.holdConnection = options.holdConnection;
            built.readerProtocol = options.readerProtocol;
            built.byteOrder = options.byteOrder;
            built.connectTimeoutSecond = options.connectTimeoutSecond;
            return built;
        }
    }
}
