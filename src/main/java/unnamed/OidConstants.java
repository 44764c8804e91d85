/*
 * Groups ASN.1 object identifier entries as interface constants, which Java makes implicitly
 * public, static and final, so each is built once when the interface is first initialized. Two
 * parents each get five children through branch calls, a third group is spelled out as full
 * literal strings, and the remaining names re-export entries held by OidTable.
 */
package unnamed;

public interface OidConstants {
    Asn1Entry rootOid = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.5.3.2");
    /**
     * Children are derived from rootOid during initialization, so rootOid has to be declared above
     * them; a forward reference by simple name would not compile.
     */
    Asn1Entry rootChild1 = rootOid.branch("1");
    Asn1Entry rootChild2 = rootOid.branch("2");
    Asn1Entry rootChild3 = rootOid.branch("3");
    Asn1Entry rootChild4 = rootOid.branch("4");
    Asn1Entry rootChild5 = rootOid.branch("5");

    Asn1Entry baseOid = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.3");
    Asn1Entry baseChild1 = baseOid.branch("1");
    Asn1Entry baseChild2 = baseOid.branch("2");
    Asn1Entry baseChild3 = baseOid.branch("3");
    Asn1Entry baseChild4 = baseOid.branch("4");
    Asn1Entry baseChild5 = baseOid.branch("5");

    Asn1Entry statsOid = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.4.1");
    Asn1Entry statsGroupOid = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.4.2");
    Asn1Entry statsGroupChild1 = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.4.2.1");
    Asn1Entry statsGroupChild2 = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.4.2.2");
    Asn1Entry statsGroupChild3 = new Asn1Entry("1.3.6.1.4.1.8301.3.1.3.4.2.3");

    /**
     * These copy OidTable's references when this interface initializes, so reading either name
     * gives the same Asn1Entry object.
     */
    Asn1Entry sleepScoreOid = OidTable.sleepScoreOid;
    Asn1Entry heartRateOid = OidTable.heartRateOid;
    Asn1Entry breathRateOid = OidTable.breathRateOid;
    Asn1Entry turnOverOid = OidTable.turnOverOid;
    Asn1Entry snoreOid = OidTable.snoreOid;
    Asn1Entry hrvOid = OidTable.hrvOid;
    Asn1Entry fatigueOid = OidTable.fatigueOid;
    Asn1Entry recoverOid = OidTable.recoverOid;
    Asn1Entry sleepDurationOid = OidTable.sleepDurationOid;
    Asn1Entry startDateOid = OidTable.startDateOid;
    Asn1Entry endDateOid = OidTable.endDateOid;

    Asn1Entry gradeOid = OidTable.gradeOid;
    Asn1Entry reasonOid = OidTable.reasonOid;

    Asn1Entry deviceOid = OidTable.deviceOid;
    Asn1Entry sensorOid = OidTable.sensorOid;
}
