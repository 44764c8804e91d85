/*
 * Splits a byte payload into a two-character prefix, a variable body and a five-character suffix,
 * and joins them back. ISO-8859-1 maps each byte value 0 to 255 to one char and back, so toBytes
 * returns the original bytes while the parts are unchanged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class SegmentedCode {
    public static final String CHARSET_NAME = "ISO-8859-1";
    public String prefix;
    public String body;
    public String suffix;

    public SegmentedCode(String prefix, String body, String suffix) {
        this.prefix = prefix;
        this.body = body;
        this.suffix = suffix;
    }

    /**
     * Needs at least 7 bytes. For example, 10 bytes give prefix chars 0–1, body 2–4 and suffix
     * 5–9, and 7 bytes give an empty body. Shorter input makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public SegmentedCode(byte[] data) {
        try {
            String text = new String(data, CHARSET_NAME);
            prefix = text.substring(0, 2);
            body = text.substring(2, text.length() - 5);
            suffix = text.substring(text.length() - 5);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public byte[] toBytes() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append(body);
        stringBuilder.append(suffix);
        try {
            // A null part is appended as the text "null".
            return stringBuilder.toString().getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public String getBody() {
        return body;
    }

    public String getSuffix() {
        return suffix;
    }
}
