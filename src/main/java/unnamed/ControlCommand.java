/*
 * Wraps one 32-bit control code as a type-2 frame built by PayloadCodec.frame.
 */
package unnamed;

/**
 * A control code for the bed's board: AA, 02, length 4, the code (4 bytes, big-endian), a checksum
 * (inverted sum of the bytes between AA and it) and 55.
 */
public class ControlCommand implements ResponseInfo {
    private final int command;

    public ControlCommand(int command) {
        this.command = command;
    }

    @Override
    public byte[] parse() {
        // Unsigned shifts split the code high byte first; for example, 0x01020304 gives 01 02 03
        // 04.
        return PayloadCodec.frame(2, new byte[]{(byte) (command >>> 24), (byte) (command >>> 16),
                (byte) (command >>> 8), (byte) command});
    }
}
