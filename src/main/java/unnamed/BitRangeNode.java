/*
 * A pattern node holding two shorts that it passes straight to a BitWriter, ignoring the data
 * argument.
 */
package unnamed;

public final class BitRangeNode extends PatternNode {
   public final short start;
   public final short end;

   public BitRangeNode(PatternNode parent, int start, int end) {
      super(parent);
      this.start = (short)start;
      this.end = (short)end;
   }

   @Override
   public void applyBits(BitWriter writer, byte[] data) {
      writer.writeBits(this.start, this.end);
   }

   @Override
   public String toString() {
      // OR-ing in bit end and dropping the leading 1 pads to end digits: start 5, end 4 gives
      // <0101>.
      return "<" + Integer.toBinaryString(this.start & (1 << this.end) - 1 | 1 << this.end | 1 << this.end).substring(1) + ">";
   }
}
