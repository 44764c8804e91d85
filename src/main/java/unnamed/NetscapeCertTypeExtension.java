/*
 * Holds the certificate type as a bit string. The flag constants each fit in one byte and are
 * combined with OR, and the constructor converts the int through BitStringBase. A value can also
 * be copied from another EncodedBitString.
 */
package unnamed;

public class NetscapeCertTypeExtension extends EncodedBitString {
    public static final int SSL_CLIENT = 0x80;
    public static final int SSL_SERVER = 0x40;
    public static final int SMIME = 0x20;

    public static final int OBJECT_SIGNING = 0x10;

    public static final int RESERVED = 0x01;

    public static final int SSL_CA = 0x08;

    public static final int SMIME_CA = 0x04;

    public static final int OBJECT_SIGNING_CA = 0x02;

    public NetscapeCertTypeExtension(int netscapeCertType) {
        super(BitStringBase.toBytes(netscapeCertType), BitStringBase.toPadBits(netscapeCertType));
    }

    public NetscapeCertTypeExtension(EncodedBitString ext) {
        super(ext.getBytes(), ext.getPadBits());
    }

    @Override
    public String toString() {
        // Shows only the first byte; for example, SSL_CLIENT | SSL_SERVER prints as
        // NetscapeCertType: 0xc0.
        return "NetscapeCertType: 0x" + Integer.toHexString(data[0] & 0xff);
    }
}
