/*
 * Looks up elliptic curve parameters, names and OIDs across several registries. Lookups query them
 * in a fixed order and return the first non-null answer, or null when no source knows the key.
 * getNames instead gathers names from every source into one Vector.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class CurveUtil {
    /**
     * Drains the enumeration into the vector in order, consuming the enumeration.
     */
    public static void addAll(Vector e, Enumeration eo) {
        while (eo.hasMoreElements()) {
            e.addElement(eo.nextElement());
        }
    }

    public static CurveParams toCurveParams(CurveSpec cs) {
        // Converts the fallback registry's spec type into CurveParams, passing null through so the
        // lookup chain can continue.
        return cs == null ? null : new CurveParams(cs.getCurve(), cs.getG(), cs.getN(), cs.getH(), cs.getSeed());
    }

    /**
     * Order is NamedCurveRegistry, A, B, C, D, CurveFallback, CurveDefaults. A name present in
     * several sources resolves to the earliest, so reordering changes results.
     */
    public static CurveParams getByName(String name) {
        CurveParams p = NamedCurveRegistry.getByName(name);
        if (p == null) {
            p = CurveRegistryA.getByName(name);
        }
        if (p == null) {
            p = CurveRegistryB.getByName(name);
        }
        if (p == null) {
            p = CurveRegistryC.getByName(name);
        }
        if (p == null) {
            p = CurveRegistryD.getByName(name);
        }
        if (p == null) {
            p = toCurveParams(CurveFallback.getByName(name));
        }
        if (p == null) {
            p = CurveDefaults.getByName(name);
        }
        return p;
    }

    /**
     * Uses the same order as getByName except that CurveRegistryB is not queried here.
     */
    public static CurveParams getByOid(Asn1Entry oid) {
        CurveParams p = NamedCurveRegistry.getByOid(oid);
        if (p == null) {
            p = CurveRegistryA.getByOid(oid);
        }
        if (p == null) {
            p = CurveRegistryC.getByOid(oid);
        }
        if (p == null) {
            p = CurveRegistryD.getByOid(oid);
        }
        if (p == null) {
            p = toCurveParams(CurveFallback.getByOid(oid));
        }
        if (p == null) {
            p = CurveDefaults.getByOid(oid);
        }
        return p;
    }

    public static String getOidName(Asn1Entry oid) {
        String s = NamedCurveRegistry.getName(oid);
        if (s == null) {
            s = CurveRegistryA.getName(oid);
        }
        if (s == null) {
            s = CurveRegistryB.getName(oid);
        }
        if (s == null) {
            s = CurveRegistryC.getName(oid);
        }
        if (s == null) {
            s = CurveRegistryD.getName(oid);
        }
        if (s == null) {
            // CurveFallback returns names directly, so unlike the parameter lookups no conversion
            // is needed.
            s = CurveFallback.getName(oid);
        }
        if (s == null) {
            s = CurveDefaults.getName(oid);
        }
        return s;
    }

    /**
     * Names are appended without removing duplicates, so a curve known to several sources appears
     * once per source.
     */
    public static Enumeration getNames() {
        Vector names = new Vector();
        addAll(names, NamedCurveRegistry.getNames());
        addAll(names, CurveRegistryA.getNames());
        addAll(names, CurveRegistryB.getNames());
        addAll(names, CurveRegistryC.getNames());
        addAll(names, CurveRegistryD.getNames());
        addAll(names, CurveFallback.getNames());
        addAll(names, CurveDefaults.getNames());
        return names.elements();
    }

    /**
     * Uses the same seven-source order as getByName and returns null if none maps the name.
     */
    public static Asn1Entry getOid(String name) {
        Asn1Entry asn1ObjectIdentifier = NamedCurveRegistry.getOid(name);
        if (asn1ObjectIdentifier == null) {
            asn1ObjectIdentifier = CurveRegistryA.getOid(name);
        }
        if (asn1ObjectIdentifier == null) {
            asn1ObjectIdentifier = CurveRegistryB.getOid(name);
        }
        if (asn1ObjectIdentifier == null) {
            asn1ObjectIdentifier = CurveRegistryC.getOid(name);
        }
        if (asn1ObjectIdentifier == null) {
            asn1ObjectIdentifier = CurveRegistryD.getOid(name);
        }
        if (asn1ObjectIdentifier == null) {
            asn1ObjectIdentifier = CurveFallback.getOid(name);
        }
        if (asn1ObjectIdentifier == null) {
            asn1ObjectIdentifier = CurveDefaults.getOid(name);
        }
        return asn1ObjectIdentifier;
    }
}
