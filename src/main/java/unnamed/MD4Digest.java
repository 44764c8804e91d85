/*
 * Computes 16-byte MD4 digests on top of GeneralDigest, which buffers input bytes and passes each
 * 4-byte group to processWord. processWord packs the group little-endian into xBuf and calls
 * processBlock once 16 words are queued, and processBlock mixes them into stateA–stateD.
 * GeneralDigest.finish pads the message, calls processLength and runs the last block, after which
 * doFinal writes the state words and resets. copy and reset(Memoable) snapshot and restore the
 * whole state, including a partly filled block.
 */
package unnamed;

import org.bouncycastle.crypto.CryptoServiceProperties;
import org.bouncycastle.crypto.constraints.DefaultServiceProperties;
import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.util.Memoable;

/**
 * MD4 摘要。
 * 初始化4个32位的缓冲区，用十六进制分别表示为（初始向量和初始值）：
 * A = 0x67452301， B = 0xEFCDAB89，C = 0x98BADCFE，D = 0x10325476
 * 按照每512位为一个消息块依次进行计算，消息块分为16个32位小块（从0~15进行编号），共三轮，每轮16步：
 * 第一轮函数：F(X,Y,Z) = ( X & Y ) | ( (~X) & Z ) &按位与、|按位或、～按位非、^按位异或
 * 第二轮函数G:G(X,Y,Z) = ( X & Y ) | ( X & Z ) | ( Y & Z )
 * 第三轮函数H:H(X,Y,Z) = X ^ Y ^ Z
 * 经过三轮运算后的ABCD值加到4个缓冲区上，继续运算下一个数据块，当所有数据块都处理后，按ABCD的低位到高位的顺序输出MD4信息摘要。
 */
public class MD4Digest
        extends GeneralDigest {
    /**
     * Sixteen 32-bit words make one 64-byte block.
     */
    public static final int DIGEST_BLOCK_WORDS = 16;
    /**
     * Left-rotation amounts for round 1, applied in turn to the steps that update a, d, c and b.
     * The R2 and R3 sets below follow the same pattern.
     */
    public static final int R1_S0 = 3;
    public static final int R1_S1 = 7;
    public static final int R1_S2 = 11;
    public static final int R1_S3 = 19;

    public static final int R2_S0 = 3;
    public static final int R2_S1 = 5;
    public static final int R2_S2 = 9;
    public static final int R2_S3 = 13;

    public static final int R3_S0 = 3;
    public static final int R3_S1 = 9;
    public static final int R3_S2 = 11;
    public static final int R3_S3 = 15;
    /**
     * Chaining words, seeded by reset and added to after each block. doFinal outputs them in A, B,
     * C, D order.
     */
    public int stateA;
    public int stateB;
    public int stateC;
    public int stateD;
    // word length of a 64-byte block
    public int[] xBuf = new int[DIGEST_BLOCK_WORDS];
    /**
     * Number of words already stored in xBuf for the current block, from 0 to 16. processWord
     * triggers processBlock at 16, and processBlock sets it back to 0.
     */
    public int xOffset;

    /**
     * Standard constructor
     */
    public MD4Digest() {
        // Seeds the chaining words. Without this call they would start at 0 and every digest would
        // differ.
        reset();
    }

    /**
     * Copy constructor. This will copy the state of the provided
     * message digest.
     *
     * @param d
     */
    public MD4Digest(MD4Digest d) {
        // super(d) copies GeneralDigest's byte buffer and counters, and copyState copies this
        // class's words into this object's own xBuf.
        super(d);
        copyState(d);
    }

    /**
     * Writes val least significant byte first, so 0x67452301 becomes the bytes 01 23 45 67. The
     * caller must leave four bytes of room from outOff.
     */
    public final void writeWordLE(int val, byte[] out, int outOff) {
        out[outOff] = (byte) val;
        out[outOff + 1] = (byte) (val >>> 8);
        out[outOff + 2] = (byte) (val >>> 16);
        out[outOff + 3] = (byte) (val >>> 24);
    }

    @Override
    public String getAlgorithmName() {
        return "MD4";
    }

    @Override
    public int getDigestSize() {
        return 16;
    }

    @Override
    public int doFinal(
            byte[] out,
            int outOff) {
        // finish pads the message and processes the final block, so the state words hold the
        // finished digest before they are written.
        finish();

        writeWordLE(stateA, out, outOff);
        writeWordLE(stateB, out, outOff + 4);
        writeWordLE(stateC, out, outOff + 8);
        writeWordLE(stateD, out, outOff + 12);

        // Resetting lets the object hash a new message at once. A second doFinal with no new input
        // gives the digest of the empty message.
        reset();
        return 16;

    }

    /**
     * reset the chaining variables to the IV values.
     */
    @Override
    public void reset() {
        // super.reset clears GeneralDigest's byte count and partial word. The assignments below
        // restore the initial values given in the class comment.
        super.reset();

        stateA = 0x67452301;
        stateB = 0xefcdab89;
        stateC = 0x98badcfe;
        stateD = 0x10325476;
        stateD = 0x10325476;

        xOffset = 0;

        // Clearing xBuf matters: padding writes only the current word and processLength writes
        // only words 14 and 15, so the words in between must already be zero.
        for (int i = 0; i != xBuf.length; i++) {
            xBuf[i] = 0;
        }
    }

    @Override
    public Memoable copy() {
        return new MD4Digest(this);
    }

    @Override
    public void reset(Memoable other) {
        // Casts without checking, so other must be an MD4Digest or a ClassCastException is thrown.
        copyState((MD4Digest) other);
    }

    /**
     * this is the main processing loop.
     */
    @Override
    public void processBlock() {
        // The rounds work on local copies, so the state words change only through the additions at
        // the end.
        int    a = stateA;
        int    b = stateB;
        int    c = stateC;
        int    d = stateD;

        //
        // Round 1 - F cycle
        //
        a = rotateLeft(a + roundFunctionF(b, c, d) + xBuf[0], R1_S0);
        // Each step adds a round function of the other three registers and a message word to one
        // register, then rotates it. Round 1 takes the words in order 0–15, adds no constant, and
        // updates the registers in the cycle a, d, c, b.
        d = rotateLeft(d + roundFunctionF(a, b, c) + xBuf[1], R1_S1);
        c = rotateLeft(c + roundFunctionF(d, a, b) + xBuf[2], R1_S2);
        b = rotateLeft(b + roundFunctionF(c, d, a) + xBuf[3], R1_S3);
        a = rotateLeft(a + roundFunctionF(b, c, d) + xBuf[4], R1_S0);
        d = rotateLeft(d + roundFunctionF(a, b, c) + xBuf[5], R1_S1);
        c = rotateLeft(c + roundFunctionF(d, a, b) + xBuf[6], R1_S2);
        b = rotateLeft(b + roundFunctionF(c, d, a) + xBuf[7], R1_S3);
        a = rotateLeft(a + roundFunctionF(b, c, d) + xBuf[8], R1_S0);
        d = rotateLeft(d + roundFunctionF(a, b, c) + xBuf[9], R1_S1);
        c = rotateLeft(c + roundFunctionF(d, a, b) + xBuf[10], R1_S2);
        b = rotateLeft(b + roundFunctionF(c, d, a) + xBuf[11], R1_S3);
        a = rotateLeft(a + roundFunctionF(b, c, d) + xBuf[12], R1_S0);
        d = rotateLeft(d + roundFunctionF(a, b, c) + xBuf[13], R1_S1);
        c = rotateLeft(c + roundFunctionF(d, a, b) + xBuf[14], R1_S2);
        b = rotateLeft(b + roundFunctionF(c, d, a) + xBuf[15], R1_S3);

        //
        // Round 2 - G cycle
        //
        a = rotateLeft(a + roundFunctionG(b, c, d) + xBuf[0] + 0x5a827999, R2_S0);
        // Round 2 visits the words column-wise (0, 4, 8, 12, 1, 5, …) and adds the constant
        // 0x5a827999 at every step.
        d = rotateLeft(d + roundFunctionG(a, b, c) + xBuf[4] + 0x5a827999, R2_S1);
        c = rotateLeft(c + roundFunctionG(d, a, b) + xBuf[8] + 0x5a827999, R2_S2);
        b = rotateLeft(b + roundFunctionG(c, d, a) + xBuf[12] + 0x5a827999, R2_S3);
        a = rotateLeft(a + roundFunctionG(b, c, d) + xBuf[1] + 0x5a827999, R2_S0);
        d = rotateLeft(d + roundFunctionG(a, b, c) + xBuf[5] + 0x5a827999, R2_S1);
        c = rotateLeft(c + roundFunctionG(d, a, b) + xBuf[9] + 0x5a827999, R2_S2);
        b = rotateLeft(b + roundFunctionG(c, d, a) + xBuf[13] + 0x5a827999, R2_S3);
        a = rotateLeft(a + roundFunctionG(b, c, d) + xBuf[2] + 0x5a827999, R2_S0);
        d = rotateLeft(d + roundFunctionG(a, b, c) + xBuf[6] + 0x5a827999, R2_S1);
        c = rotateLeft(c + roundFunctionG(d, a, b) + xBuf[10] + 0x5a827999, R2_S2);
        b = rotateLeft(b + roundFunctionG(c, d, a) + xBuf[14] + 0x5a827999, R2_S3);
        a = rotateLeft(a + roundFunctionG(b, c, d) + xBuf[3] + 0x5a827999, R2_S0);
        d = rotateLeft(d + roundFunctionG(a, b, c) + xBuf[7] + 0x5a827999, R2_S1);
        c = rotateLeft(c + roundFunctionG(d, a, b) + xBuf[11] + 0x5a827999, R2_S2);
        b = rotateLeft(b + roundFunctionG(c, d, a) + xBuf[15] + 0x5a827999, R2_S3);

        //
        // Round 3 - H cycle
        //
        a = rotateLeft(a + roundFunctionH(b, c, d) + xBuf[0] + 0x6ed9eba1, R3_S0);
        // Round 3 takes the words in the order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7,
        // 15 and adds 0x6ed9eba1 at every step.
        d = rotateLeft(d + roundFunctionH(a, b, c) + xBuf[8] + 0x6ed9eba1, R3_S1);
        c = rotateLeft(c + roundFunctionH(d, a, b) + xBuf[4] + 0x6ed9eba1, R3_S2);
        b = rotateLeft(b + roundFunctionH(c, d, a) + xBuf[12] + 0x6ed9eba1, R3_S3);
        a = rotateLeft(a + roundFunctionH(b, c, d) + xBuf[2] + 0x6ed9eba1, R3_S0);
        d = rotateLeft(d + roundFunctionH(a, b, c) + xBuf[10] + 0x6ed9eba1, R3_S1);
        c = rotateLeft(c + roundFunctionH(d, a, b) + xBuf[6] + 0x6ed9eba1, R3_S2);
        b = rotateLeft(b + roundFunctionH(c, d, a) + xBuf[14] + 0x6ed9eba1, R3_S3);
        a = rotateLeft(a + roundFunctionH(b, c, d) + xBuf[1] + 0x6ed9eba1, R3_S0);
        d = rotateLeft(d + roundFunctionH(a, b, c) + xBuf[9] + 0x6ed9eba1, R3_S1);
        c = rotateLeft(c + roundFunctionH(d, a, b) + xBuf[5] + 0x6ed9eba1, R3_S2);
        b = rotateLeft(b + roundFunctionH(c, d, a) + xBuf[13] + 0x6ed9eba1, R3_S3);
        a = rotateLeft(a + roundFunctionH(b, c, d) + xBuf[3] + 0x6ed9eba1, R3_S0);
        d = rotateLeft(d + roundFunctionH(a, b, c) + xBuf[11] + 0x6ed9eba1, R3_S1);
        c = rotateLeft(c + roundFunctionH(d, a, b) + xBuf[7] + 0x6ed9eba1, R3_S2);
        b = rotateLeft(b + roundFunctionH(c, d, a) + xBuf[15] + 0x6ed9eba1, R3_S3);

        // These additions wrap modulo 2^32 and carry each block's result into the state, which
        // chains every block to all earlier ones.
        stateA += a;
        stateB += b;
        stateC += c;
        stateD += d;

        //
        // reset the offset and clean out the word buffer.
        //
        xOffset = 0;
        // Zeroed words serve as the zero padding of the final block, as reset also relies on.
        for (int i = 0; i != xBuf.length; i++) {
            xBuf[i] = 0;
        }
    }

    @Override
    protected CryptoServiceProperties cryptoServiceProperties() {
        return new DefaultServiceProperties(getAlgorithmName(), 64, null, purpose);
    }

    @Override
    public void processLength(long bitLength) {
        // xOffset can only be 15 here, because 16 triggers processBlock at once, so word 14 holds
        // message data. That block is flushed, and the length goes into a fresh zeroed block.
        if (xOffset > 14) {
            processBlock();
        }

        // The 64-bit bit count is split low word first, so a 3-byte message gives xBuf[14] = 24
        // and xBuf[15] = 0. GeneralDigest.finish then calls processBlock.
        xBuf[14] = (int) (bitLength & 0xffffffff);
        xBuf[15] = (int) (bitLength >>> 32);
    }

    @Override
    public void processWord(byte[] in, int inOff) {
        // Masking each byte with 0xff stops sign extension of negative bytes. The bytes 01 02 03
        // 04 become 0x04030201.
        xBuf[xOffset++] = (in[inOff] & 0xff) | ((in[inOff + 1] & 0xff) << 8)
                | ((in[inOff + 2] & 0xff) << 16) | ((in[inOff + 3] & 0xff) << 24);

        if (xOffset == 16) {
            processBlock();
        }
    }

    public final int rotateLeft(
            int x,
            int n) {
        // The unsigned >>> shifts in zeros, so the bits pushed out on the left come back on the
        // right. It is used here with shifts from 3 to 19.
        return (x << n) | (x >>> (32 - n));
    }

    public final int roundFunctionF(
            int x,
            int y,
            int z) {
        // Bitwise select: each result bit comes from y where x has a 1, otherwise from z.
        return (x & y) | ((~x) & z);
    }

    public final int roundFunctionG(
            int x,
            int y,
            int z) {
        // Bitwise majority: a bit is 1 when at least two of x, y and z have it.
        return (x & y) | (x & z) | (y & z);
    }

    public final int roundFunctionH(
            int x,
            int y,
            int z) {
        return x ^ y ^ z;
    }

    public final void copyState(MD4Digest d) {
        // copyIn restores GeneralDigest's buffered bytes and counters. arraycopy fills this
        // object's own xBuf, so the two digests never share it.
        copyIn(d);

        stateA = d.stateA;
        stateB = d.stateB;
        stateC = d.stateC;
        stateD = d.stateD;

        System.arraycopy(d.xBuf, 0, xBuf, 0, d.xBuf.length);

        xOffset = d.xOffset;
    }
}
