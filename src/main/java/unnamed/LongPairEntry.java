/*
 * Reads one fixed 16-byte record, two consecutive 8-byte longs, into first and second. The byte
 * order follows the given order's bigEndian flag.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LongPairEntry extends StructParser.Entry {
    public LongPairEntry(ByteReader reader, StructParser.Order order, long offset, int index) throws IOException {
        super();

        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(order.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Records are 16 bytes apart, e.g. index 3 from offset 0 reads longs at 48 and 56.
        offset += (index * 16);
        this.first = reader.readLong(buffer, offset);
        offset += 8;
        this.second = reader.readLong(buffer, offset);
    }

}
