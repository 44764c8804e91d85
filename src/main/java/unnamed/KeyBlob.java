/*
 * SegmentedCode subclass whose two constructors pass their arguments straight to the superclass.
 */
package unnamed;

public class KeyBlob extends SegmentedCode {
  public KeyBlob(String base64PublicBlob, String paddedSignature, String rawPublicValuesit) {
    super(base64PublicBlob, paddedSignature, rawPublicValuesit);
  }
  public KeyBlob(byte[] signatureResult) {
    super(signatureResult);
  }
}
