/*
 * Decrypts an EC ElGamal ciphertext with a private key. init must run first and accepts only an
 * EcPrivateKey; if it has not run, decrypt throws IllegalStateException.
 */
package unnamed;

public class EcElGamalDecryptor
        implements Decryptor {
    public EcPrivateKey key;

    @Override
    public void init(BoolGetter param) {
        if (!(param instanceof EcPrivateKey)) {
            throw new IllegalArgumentException("ECPrivateKeyParameters are required for decryption.");
        } else {
            this.key = (EcPrivateKey) param;
            return;
        }
    }

    @Override
    public ChartDataSet2 decrypt(ElGamalCiphertext input) {
        if (key == null) {
            throw new IllegalStateException("ECElGamalDecryptor not initialised");
        }
        EcDomain ecParams = key.getParameters().getDomain();
        // s is the first ciphertext point multiplied by the private scalar d, with the point
        // imported on the key's own curve domain.
        ChartDataSet2 s = EcPoints.importPoint(ecParams, input.getX()).multiply(key.getD());
        ChartDataSet2 message = EcPoints.importPoint(ecParams, input.getY()).subtract(s).normalize();

        return message;
    }
}
