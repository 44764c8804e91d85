/*
 * Holds an ASN.1 sequence of a Name and an optional value carried under implicit tag [0]. One
 * constructor parses an existing sequence, getInstance adapts arbitrary input, and toASN1Primitive
 * writes the same layout back.
 */
package unnamed;

public class NamedTaggedSequence
    extends ASN1Object
{
    public final Name name;
    public final TaggedValue taggedValue;

    public NamedTaggedSequence(Name name, TaggedValue taggedValue)
    {
        this.name = name;
        this.taggedValue = taggedValue;
    }

    /**
     * Element 0 is always read as the Name. A second element, if present, is unwrapped as an
     * implicitly tagged value (the false argument); otherwise taggedValue stays null.
     */
    public NamedTaggedSequence(Asn1Sequence seq)
    {
        this.name = Name.getInstance(seq.getObjectAt(0));

        this.taggedValue = seq.size() > 1
            ? TaggedValue.getInstance(TagReader.getInstance(seq.getObjectAt(1)), false)
            : null;
    }

    /**
     * Returns the same object when it is already this type, parses anything else as a sequence,
     * and returns null for null input.
     */
    public static NamedTaggedSequence getInstance(Object obj)
    {
        if (obj instanceof NamedTaggedSequence)
        {
            return (NamedTaggedSequence)obj;
        }
        else if (obj != null)
        {
            return new NamedTaggedSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        Asn1Vector v = new Asn1Vector();

        v.add(name);

        // The tagged element is omitted when absent, which matches how the sequence constructor
        // treats a one-element sequence.
        if (taggedValue != null)
        {
            v.add(new DerTaggedObject(false, 0, taggedValue));
        }

        return new DerSequence(v);
    }

    public Name getName()
    {
        return name;
    }

    public TaggedValue getTaggedValue()
    {
        return taggedValue;
    }
}
