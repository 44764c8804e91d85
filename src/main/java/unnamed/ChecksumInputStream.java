/*
 * Wraps an input stream so each byte returned to the caller also updates the supplied Checksum,
 * which is held by reference and reflects every byte read so far.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

public class ChecksumInputStream extends FilterInputStream {
    public Checksum checksum;

    public ChecksumInputStream(InputStream in, Checksum checksum) {
        super(in);
        this.checksum = checksum;
    }

    public Checksum getChecksum() {
        return checksum;
    }

    @Override
    public int read() throws IOException {
        int c = this.in.read();
        // A negative result marks end of stream and must not be folded into the checksum.
        if (c >= 0) {
            checksum.update((byte) c);
        }
        return c;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        len = in.read(buf, off, len);
        // Only the count actually read, which can be less than requested, is added; -1 at end of
        // stream updates nothing.
        if (len >= 0) {
            checksum.update(buf, off, len);
        }
        return len;
    }
}
