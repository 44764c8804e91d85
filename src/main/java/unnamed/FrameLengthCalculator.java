/*
 * Protocol hook for DeviceConnectionImpl's reader, which reads the header first and then as many
 * body bytes as getBodyLength returns.
 */
package unnamed;

import java.nio.ByteOrder;

/**
 * Tells the TCP reader how long a frame's header is, and from the header how long its body is.
 */
public interface FrameLengthCalculator {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
