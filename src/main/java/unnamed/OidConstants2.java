/*
 * Declares a tree of ASN.1 identifier constants. Apart from oidRoot, every entry is built by
 * calling branch on an earlier entry with a dotted arc string, so each constant derives from the
 * identifier of its parent. Fields of an interface are implicitly public, static and final, so
 * these are shared constants set up once when the interface is initialised.
 */
package unnamed;

public interface OidConstants2 {

    static final Asn1Entry oidRoot = new Asn1Entry("0.4.0.127.0.7");
    static final Asn1Entry oidGroup221 = oidRoot.branch("2.2.1");
    static final Asn1Entry oidGroup221Item1 = oidGroup221.branch("1");
    static final Asn1Entry oidGroup221Item2 = oidGroup221.branch("2");
    static final Asn1Entry oidGroup223 = oidRoot.branch("2.2.3");
    static final Asn1Entry oidGroup223Item1 = oidGroup223.branch("1");
    /**
     * Each parent is declared above its children because interface fields are initialised in
     * textual order, and Java rejects a forward reference by simple name in an initialiser.
     */
    static final Asn1Entry oidGroup223Item1Sub1 = oidGroup223Item1.branch("1");
    static final Asn1Entry oidGroup223Item2 = oidGroup223.branch("2");
    static final Asn1Entry oidGroup223Item2Sub1 = oidGroup223Item2.branch("1");

    static final Asn1Entry oidGroup222 = oidRoot.branch("2.2.2");
    static final Asn1Entry oidGroup222Item1 = oidGroup222.branch("1");
    static final Asn1Entry oidGroup222Item1Sub1 = oidGroup222Item1.branch("1");
    static final Asn1Entry oidGroup222Item1Sub2 = oidGroup222Item1.branch("2");
    static final Asn1Entry oidGroup222Item1Sub3 = oidGroup222Item1.branch("3");
    static final Asn1Entry oidGroup222Item1Sub4 = oidGroup222Item1.branch("4");
    static final Asn1Entry oidGroup222Item1Sub5 = oidGroup222Item1.branch("5");
    static final Asn1Entry oidGroup222Item1Sub6 = oidGroup222Item1.branch("6");

    static final Asn1Entry oidGroup222Item2 = oidGroup222.branch("2");
    static final Asn1Entry oidGroup222Item2Sub1 = oidGroup222Item2.branch("1");
    static final Asn1Entry oidGroup222Item2Sub2 = oidGroup222Item2.branch("2");
    static final Asn1Entry oidGroup222Item2Sub3 = oidGroup222Item2.branch("3");
    static final Asn1Entry oidGroup222Item2Sub4 = oidGroup222Item2.branch("4");
    static final Asn1Entry oidGroup222Item2Sub5 = oidGroup222Item2.branch("5");

    static final Asn1Entry oidBranch3121 = oidRoot.branch("3.1.2.1");
}
