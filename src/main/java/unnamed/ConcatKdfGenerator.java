/*
 * Derives key bytes with a KDF2 generator over a digest, mixing in an algorithm OID and a key size
 * as extra input. init copies the algorithm, key size and Z value out of DHKDFParameters into
 * fields. Every generateBytes call then builds a DER SEQUENCE of an AlgorithmIdentifier with NULL
 * parameters and an explicit [2] tag holding the key size. It re-initialises the wrapped generator
 * with Z as the shared secret and that encoding as the second KDFParameters argument, then
 * delegates. init must run before generateBytes, since the encoding reads the stored fields.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.DerivationParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.DigestDerivationFunction;
import org.bouncycastle.crypto.agreement.kdf.DHKDFParameters;
import org.bouncycastle.crypto.generators.KDF2BytesGenerator;
import org.bouncycastle.crypto.params.KDFParameters;
import org.bouncycastle.crypto.util.Pack;

/**
 * Initialises the underlying KDF with the shared info and a DER-encoded sequence of the
 * algorithm identifier and key size, then derives the requested bytes from it.
 */
public class ConcatKdfGenerator
    implements DigestDerivationFunction
{
    public DigestDerivationFunction kdf;
    public byte[]            sharedInfo;
    public ASN1ObjectIdentifier       algorithmId;
    public int               keySize;
    /**
     * Construct a KDF Parameters generator.
     *
     * @param digest the digest to be used as the source of derived keying material.
     */
    public ConcatKdfGenerator(
        Digest digest)
    {
        this.kdf = new KDF2BytesGenerator(digest);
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
        // Any other parameter type fails here with a ClassCastException.
        DHKDFParameters p = (DHKDFParameters)param;

        this.algorithmId = p.getAlgorithm();
        this.keySize = p.getKeySize();
        this.sharedInfo = p.getZ();
    }
    @Override
    public int generateBytes(
        byte[]  out,
        int     outOff,
        int     len)
        throws DataLengthException, IllegalArgumentException
    {
        // Rejects a request whose end would run past the output array before any encoding is done.
        if (outOff + len > out.length)
        {
            throw new DataLengthException("output buffer too small");
        }
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new AlgorithmIdentifier(algorithmId, DERNull.INSTANCE));
        // The key size is packed as four big-endian bytes, e.g. 128 becomes 00 00 00 80, inside an
        // explicitly tagged OCTET STRING.
        v.add(new DERTaggedObject(true, 2, new DEROctetString(Pack.intToBigEndian(keySize))));
        try {
            // The wrapped generator is re-initialised on every call from the values stored by
            // init.
            kdf.init(new KDFParameters(sharedInfo, new DERSequence(v).getEncoded("DER")));
        } catch (IOException e) {
            // A failure while DER-encoding is rethrown as IllegalArgumentException, carrying only
            // the original message.
            throw new IllegalArgumentException("unable to initialise kdf: " + e.getMessage());
        }
        return kdf.generateBytes(out, outOff, len);
    }
}
