/*
 * Holds the two arrays as given, without copying, so changes made through any other reference show
 * through the getters.
 */
package unnamed;

/**
 * One frame read from the bed: the header and the body whose length the header gave.
 */
public class ReceivedData {
    private final byte[] header;
    private final byte[] body;

    public ReceivedData(byte[] header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }
}
