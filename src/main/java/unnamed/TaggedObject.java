/*
 * Holds a tag number together with the value parsed under it; it can be built from a TagReader,
 * directly from a parser, or empty. The reader constructor picks the parser by tag: 0 gives
 * EmptyHolder, 1 the implicit parser with false, 2 and 3 the explicit parser with true, and any
 * other number throws. toASN1Primitive wraps both fields in a DerTaggedObject with false as its
 * first argument.
 */
package unnamed;

public class TaggedObject
        extends ASN1Object
        implements Encodable {

    public static final int TAG_NONE     = 0;
    public static final int TAG_IMPLICIT = 1;
    public static final int TAG_EXPLICIT = 2;
    public static final int TAG_EXPLICIT_ALT = 3;

    public EncodableValue obj;
    public int              tagNo;

    public TaggedObject()
    {
        // This is the same state as reading TAG_NONE: tag 0 holding EmptyHolder.
        this.tagNo = 0;
        this.obj = EmptyHolder.INSTANCE;
    }
    /**
     * Reads the tag number and parses the object stored under that tag.
     */
    public TaggedObject(TagReader reader)
    {
        this.tagNo = reader.readTagNumber();

        switch (tagNo)
        {
            case TAG_NONE:
                this.obj = EmptyHolder.INSTANCE;
                break;
            case TAG_IMPLICIT:
                this.obj = ImplicitTagParser.parse(reader,false);
                break;
            case TAG_EXPLICIT:
            case TAG_EXPLICIT_ALT:
                this.obj = ExplicitTagParser.parse(reader,true);
                break;
            default:
                throw new IllegalArgumentException("unknown tag: " + tagNo);
        }
    }

    public TaggedObject(ImplicitTagParser obj)
    {
        this.tagNo = 1;
        this.obj = obj;
    }

    public TaggedObject(int tagNo,ExplicitTagParser obj)
    {
        // tagNo is stored as given and is not checked against the TAG constants.
        this.tagNo = tagNo;
        this.obj = obj;
    }

    @Override
    public Primitive toASN1Primitive()
    {
        return new DerTaggedObject(false, tagNo, obj);
    }

    public static TaggedObject getInstance(Object o)
    {
        // Null comes back as null, and an existing TaggedObject is returned as is, not copied.
        if (o == null || o instanceof TaggedObject)
        {
            return (TaggedObject)o;
        }
        else if (o instanceof TagReader)
        {
            return new TaggedObject((TagReader)o);
        }
        throw new IllegalArgumentException("Invalid object: " + o.getClass().getName());
    }

    public EncodableValue getObject()
    {
        return obj;
    }

    public int getTagNo()
    {
        return tagNo;
    }



}
