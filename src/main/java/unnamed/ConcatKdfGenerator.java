package unnamed;

import java.io.IOException;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Initialises the underlying KDF with the shared info and a DER-encoded sequence of the
 * algorithm identifier and key size, then derives the requested bytes from it.
 */
public class ConcatKdfGenerator
    implements DerivationFunction
{
    public DerivationFunction kdf;
    public byte[]            sharedInfo;
    public Asn1Entry       algorithmId;
    public int               keySize;
    /**
     * Construct a KDF Parameters generator.
     *
     * @param digest the digest to be used as the source of derived keying material.
     */
    public ConcatKdfGenerator(
        Digest digest)
    {
        this.kdf = new BaseKdfGenerator(digest);
    }
    @Override
    public Digest getDigest()
    {
        return kdf.getDigest();
    }
    @Override
    public void init(
        DerivationParameters param)
    {
        // The argument must be a KdfParameters, or the cast throws. init only stores values; the
        // underlying KDF is set up inside generateBytes.
        KdfParameters p = (KdfParameters)param;

        this.algorithmId = p.getAlgorithm();
        this.keySize = p.getKeySize();
        this.sharedInfo = p.getSharedInfo();
    }
    @Override
    public int generateBytes(
        byte[]  out,
        int     outOff,
        int     len)
        throws DataLengthException, IllegalArgumentException
    {
        // Bounds check before any encoding work.
        if (outOff + len > out.length)
        {
            throw new DataLengthException("output buffer too small");
        }
        Asn1Vector v = new Asn1Vector();
        v.add(new AlgorithmIdentifier(algorithmId, EmptyHolder.INSTANCE));
        // The key size is encoded as big-endian octets under explicit tag [2].
        v.add(new DerTaggedObject(true, 2, new DerOctetString(IntEncoder.toBigEndian(keySize))));
        try {
            // The KDF is re-initialised on each call, so identical inputs always derive the same
            // bytes.
            kdf.init(new KdfInputParameters(sharedInfo, new DerSequence(v).getEncoded("DER")));
        } catch (IOException e) {
            // An encoding failure surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("unable to initialise kdf: " + e.getMessage());
        }
        return kdf.generateBytes(out, outOff, len);
    }
}
