/*
 * ASN.1 structure of an integer, a KeyParameters value and optional OptionalData. It is built
 * either from values or by parsing a sequence, in which the first two elements are required and
 * the third is optional. getInstance returns an existing instance unchanged and parses anything
 * else. toASN1Primitive writes the fields back as a DER sequence and leaves out an absent
 * extension.
 */
package unnamed;

public class KeyedSequence
        extends ASN1Object
{
    public Asn1Integer integer;
    public KeyParameters algorithm;
    public OptionalData  extension;
    public KeyedSequence(
            int integer,
            KeyParameters algID,
            OptionalData extension)
    {
        this(new Asn1Integer(integer), algID, extension);
    }
    public KeyedSequence(
            Asn1Integer integer,
            KeyParameters algID,
            OptionalData extension)
    {
        this.integer = integer;
        this.algorithm = algID;
        this.extension = extension;
    }
    public KeyedSequence(Asn1Sequence seq)
    {
        // The parsed value is re-wrapped in a new Asn1Integer instead of keeping the parsed
        // object.
        integer = new Asn1Integer(Asn1Integer.getInstance(seq.getObjectAt(0)).getValue());

        algorithm = KeyParameters.getInstance(seq.getObjectAt(1));

        // Only a third element is read; any elements after it are ignored.
        if (seq.size() > 2)
        {
            extension = OptionalData.getInstance(seq.getObjectAt(2));
        }
    }
    public static KeyedSequence getInstance(Object obj)
    {
        if (obj instanceof KeyedSequence)
        {
            return (KeyedSequence)obj;
        }
        else if (obj != null)
        {
            return new KeyedSequence(Asn1Sequence.getInstance(obj));
        }
        // A null input gives null rather than an exception.
        return null;
    }
    /**
     * Encodes as SEQUENCE { integer, algorithm, extension OPTIONAL }.
     */
    @Override
    public Asn1Primitive toASN1Primitive()
    {
        Asn1Vector v = new Asn1Vector();
        v.add(integer);
        v.add(algorithm);
        if (extension != null)
        {
            v.add(extension);
        }
        return new DerSequence(v);
    }
    public Asn1Integer getInteger()
    {
        return integer;
    }
    public KeyParameters getAlgorithm()
    {
        return algorithm;
    }
    public OptionalData getExtension()
    {
        return extension;
    }
}
