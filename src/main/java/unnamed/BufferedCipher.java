/*
 * Collects input in a fixed buffer and hands it to a BlockProcessor only in whole-buffer chunks,
 * keeping any remainder for later calls; bufOff is how much of buffer is filled between calls.
 */
package unnamed;

public class BufferedCipher {
    public byte[] buffer;
    public int bufOff;
    public BlockProcessor cipher;

    public BufferedCipher(BlockProcessor cipher, int bufferSize) {
        this.cipher = cipher;
        // The buffer must hold whole blocks; a block size of zero makes this modulo throw
        // ArithmeticException.
        if (bufferSize % cipher.getBlockSize() != 0) {
            throw new IllegalArgumentException("buffer size not multiple of input block size");
        }
        this.buffer = new byte[bufferSize];
        this.bufOff = 0;
    }

    public int processByte(byte in, byte[] out, int outOff)

    {
        this.buffer[this.bufOff] = ((byte) in);

        this.bufOff += 1;

        // Output appears only when the buffer fills; otherwise 0 is returned.
        if (this.bufOff == this.buffer.length) {
            int size = this.cipher.processBlocks(this.buffer, 0, this.buffer.length, out, outOff);

            this.bufOff = 0;

            return size;
        }
        return 0;
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }
        int ret = 0;
        int gapLen = this.buffer.length - this.bufOff;

        if (len >= gapLen) {
            System.arraycopy(in, inOff, this.buffer, this.bufOff, gapLen);

            ret = this.cipher.processBlocks(this.buffer, 0, this.buffer.length, out, outOff);

            this.bufOff = 0;

            len -= gapLen;
            inOff += gapLen;

            // With a 16-byte buffer, bufOff 10 and len 40: 6 bytes complete the buffer, 32 go
            // straight from in, and 2 are kept, leaving bufOff 2.
            int blocksToProcess = len - len % this.buffer.length;

            // ret advances the output offset so this direct chunk lands after the buffered one.
            ret += this.cipher.processBlocks(in, inOff, blocksToProcess, out, outOff + ret);

            len -= blocksToProcess;
            inOff += blocksToProcess;
        }

        if (len != 0) {
            System.arraycopy(in, inOff, this.buffer, this.bufOff, len);

            this.bufOff += len;
        }

        return ret;
    }
}
