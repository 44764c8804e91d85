package unnamed;

/**
 * Implementations give their own ASN.1 primitive form for encoding.
 */
public interface ValueSupplier
{
    /**
     * @return this value as an Asn1Primitive.
     */
    Asn1Primitive toAsn1Primitive();
}
