/*
 * Static helpers for the bed's wire format: text to and from hex, unsigned bytes, multi-byte
 * numbers and framed packets. Hex is written in upper case, and reading accepts either case.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Hex and byte helpers of the bed protocol. Text goes to the bed as the hex of its UTF-8 bytes.
 */
public class PayloadCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encode(String text) {
        return toHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Hex back to text; a trailing odd digit is ignored. */
    public static String decode(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The masks keep negative bytes correct: -1 becomes "FF" rather than a sign-extended
            // digit.
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair is read in base 16, in either case; a pair that isn't hex throws
            // NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static int toInt(byte b) {
        return b & 0xFF;
    }

    public static long bytesToLong(byte[] data, boolean bigEndian) {
        long value = 0;
        for (int i = 0; i < data.length; i++) {
            // {01, 02} gives 258 when big-endian and 513 when little-endian; with more than eight
            // bytes, the earlier bytes shift out of the long.
            int b = bigEndian ? data[i] & 0xFF : data[data.length - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /** AA, type, payload length, payload, inverted sum of type to payload, 55. */
    public static byte[] frame(int type, byte[] payload) {
        byte[] out = new byte[payload.length + 5];
        out[0] = (byte) 0xAA;
        out[1] = (byte) type;
        // The length takes one byte, so the payload must fit in 255 bytes.
        out[2] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 3, payload.length);
        int sum = 0;
        // Sums bytes 1 through the end of the payload, which covers type, length and payload. Type
        // 01 with payload {02} sums to 4 and writes FB, giving AA 01 01 02 FB 55.
        for (int i = 1; i < payload.length + 3; i++) {
            sum += out[i] & 0xFF;
        }
        out[out.length - 2] = (byte) ~sum;
        out[out.length - 1] = 0x55;
        return out;
    }
}
