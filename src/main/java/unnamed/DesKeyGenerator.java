/*
 * Produces DES keys: init normalizes the strength in bytes to 8, and generateKey draws random
 * odd-parity keys, retrying until one is not weak.
 */
package unnamed;

import org.bouncycastle.crypto.CipherKeyGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.DESParameters;

public class DesKeyGenerator extends CipherKeyGenerator {

    @Override
    public byte[] generateKey() {
        byte[] bytes = new byte[8];
        do {
            random.nextBytes(bytes);
            DESParameters.setOddParity(bytes);
        } while (DESParameters.isWeakKey(bytes, 0));
        return bytes;
    }

    @Override
    public void init(KeyGenerationParameters param) {
        super.init(param);
        // A 56-bit request arrives here as 7 bytes and a 64-bit one as 8; zero also defaults to 8.
        switch(strength) {
        case 0:
        case 7:
            strength = 8;
            break;
        case 8:
            break;
        default:
            throw new IllegalArgumentException("DES key must be 64 bits long.");
        }
    }
}
