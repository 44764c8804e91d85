package unnamed;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Implementations give their own ASN.1 primitive form for encoding.
 */
public interface ValueSupplier
{
    /**
     * @return this value as an Asn1Primitive.
     */
    ASN1Primitive toAsn1Primitive();
}
