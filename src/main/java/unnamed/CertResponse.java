/*
 * Holds one certificate response: a request id and a status, both required, plus an optional
 * certified key pair and optional response info. Objects come from the field constructors or from
 * a parsed ASN.1 sequence through getInstance. e() writes the present fields back into a DER
 * sequence in fixed order and leaves out the absent ones, so the sequence constructor can read its
 * own output.
 */
package unnamed;

public class CertResponse
        extends ASN1Object
{
    public Asn1Integer certReqId;
    public PkiStatusInfo status;
    public CertKeyPair certifiedKeyPair;
    public Asn1OctetString responseInfo;

    public CertResponse(Asn1Integer certReqId, PkiStatusInfo status)
    {
        this(certReqId, status, null, null);
    }

    /**
     * Rejects a null id or status, because e() adds both to the sequence unconditionally; the
     * other two may be null and are then omitted.
     */
    public CertResponse(Asn1Integer certReqId, PkiStatusInfo status, CertKeyPair certifiedKeyPair, Asn1OctetString responseInfo)
    {
        if (certReqId == null)
        {
            throw new IllegalArgumentException("'certReqId' cannot be null");
        }

        if (status == null)
        {
            throw new IllegalArgumentException("'status' cannot be null");
        }

        this.certReqId = certReqId;
        this.status = status;
        this.certifiedKeyPair = certifiedKeyPair;
        this.responseInfo = responseInfo;
    }

    public CertResponse(Asn1Sequence seq)
    {
        this.certReqId =  Asn1Integer.getInstance(seq.getObjectAt(0));
        this.status =PkiStatusInfo.getInstance(seq.getObjectAt(1));
        if (seq.size() < 3)
        {
            return;
        }

        EncodableValue extra = seq.getObjectAt(2);
        // With exactly three elements the third is told apart by type: {id, status, OCTET STRING}
        // fills responseInfo and leaves certifiedKeyPair null, and anything else is read as the
        // key pair.
        if (seq.size() == 3)
        {
            if (extra instanceof Asn1OctetString)
            {
                responseInfo = Asn1OctetString.getInstance(extra);
            }
            else
            {
                certifiedKeyPair = CertKeyPair.getInstance(extra);
            }
        }
        else
        {
            // With four or more elements the third and fourth are read in that fixed order, and
            // any further elements are ignored.
            certifiedKeyPair = CertKeyPair.getInstance(extra);
            responseInfo = Asn1OctetString.getInstance(seq.getObjectAt(3));
        }
    }

    public static CertResponse getInstance(Object obj)
    {
        if (obj instanceof CertResponse)
        {
            return (CertResponse)obj;
        }
        else if (obj != null)
        {
            return new CertResponse(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public Asn1Integer getCertReqId()
    {
        return certReqId;
    }

    public PkiStatusInfo getStatus()
    {
        return status;
    }

    public CertKeyPair getCertifiedKeyPair()
    {
        return certifiedKeyPair;
    }

    @Override
    public Asn1Primitive e()
    {
        Asn1EncodableVector v = new Asn1EncodableVector();
        v.add(certReqId);
        v.add(status);

        if (certifiedKeyPair != null)
        {
            v.add(certifiedKeyPair);
        }

        if (responseInfo != null)
        {
            v.add(responseInfo);
        }

        return new DerSequence(v);
    }
}
