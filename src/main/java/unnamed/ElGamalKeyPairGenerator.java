/*
 * Generates an ElGamal-style key pair over the domain values p, q and g. init stores the
 * generation settings, and generateKeyPair then draws a private exponent x from their SecureRandom
 * and publishes y = g^x mod p. init must run first, since generateKeyPair reads keyParams with no
 * null check.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ElGamalKeyPairGenerator
        implements CipherKeyPairGenerator {
    public DomainKeyGenParameters keyParams;

    @Override
    public CipherKeyPair generateKeyPair() {
        DomainParameters    param = keyParams.getParameters();
        SecureRandom    sr = keyParams.getRandom();


        BigInteger    q = param.getQ();
        BigInteger    p = param.getP();
        BigInteger    g = param.getG();
        BigInteger x;
        /**
         * 生成1<=x<q且权重不少于64的随机数
         */
        do {
            x = new BigInteger(256, sr);
        }
        // Rejection sampling: each 256-bit draw is kept only if 1 ≤ x < q and NafUtil.getWeight(x)
        // is at least 64, otherwise it is redrawn, so x stays below 2^256 even when q is larger.
        while (x.signum() < 1 || (
                x.compareTo(q) >= 0 || NafUtil.getWeight(x) < 64)
        );

        //y=g^x mod p
        BigInteger y = g.modPow(x, p);
        //私钥x 公钥y
        return new CipherKeyPair(new DomainPublicKey(y, param), new DomainPrivateKey(x, param));
    }

    @Override
    public void init(
            KeyParameters param) {
        // The cast throws ClassCastException for any other KeyParameters type.
        this.keyParams = (DomainKeyGenParameters) param;
    }
}
