/*
 * Holds a two-element value, an Asn1Entry followed by an Asn1Value, and converts it to and from a
 * DER sequence in that same order; getInstance accepts an existing pair or anything
 * Asn1Sequence.getInstance can read.
 */
package unnamed;

import java.util.Enumeration;

public class Asn1Pair extends ASN1Object{

    public Asn1Entry first;

    public Asn1Value second;

    public Asn1Pair(Asn1Entry v1,Asn1Value v2){
        this.first = v1;
        this.second = v2;
    }
    /**
     * Reads exactly the first two elements in order; a shorter sequence makes nextElement throw,
     * and elements of other types fail the casts.
     */
    public Asn1Pair( Asn1Sequence seq){
        Enumeration e = seq.getObjects();
        this.first = (Asn1Entry) e.nextElement();
        this.second = (Asn1Value) e.nextElement();
    }

    /**
     * Null input returns null rather than throwing.
     */
    public static Asn1Pair getInstance(Object obj)
    {
        if (obj instanceof Asn1Pair)
        {
            return (Asn1Pair)obj;
        }

        if (obj != null)
        {
        	return new Asn1Pair(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1Vector v1 = new Asn1Vector();
        v1.add(this.first);
        v1.add(this.second);

        return new DerSequence(v1);
    }

    public Asn1Entry getFirst(){
        return this.first;
    }
    public Asn1Value getSecond(){
        return this.second;
    }
}
