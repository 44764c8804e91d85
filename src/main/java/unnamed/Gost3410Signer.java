package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Gost3410Signer
        implements DigitalSigner
{
    public GostKeyParameters key;
    public SecureRandom random;

    /**
     * Signing needs a private key, optionally wrapped with its own random source. Verification
     * needs a public key. Any other parameter type fails the cast.
     */
    @Override
    public void init(boolean forSigning, CryptoParameters param)
    {
        if (forSigning)
        {
            if (param instanceof RandomizedParameters)
            {
                RandomizedParameters rParam = (RandomizedParameters)param;
                random = rParam.getRandom();
                key = (GostPrivateKeyParameters)rParam.getParameters();
            }
            else
            {
                random = RandomSource.getSecureRandom();
                key = (GostPrivateKeyParameters)param;
            }
        }
        else
        {
            key = (GostPublicKeyParameters)param;
        }
    }

    @Override
    public BigInteger[] generateSignature(byte[] message)
    {
        // Reversing data from original message, because we need Little-endian.
        byte[] data = new byte[message.length];
        for (int i = 0; i != data.length; i++)
        {
            data[i] = message[data.length - 1 - i];
        }

        BigInteger e = new BigInteger(1, data);
        GostParameters gParams = key.getParameters();

        BigInteger k;
        // Draws k below q by rejection: a candidate with as many bits as q is discarded until it
        // is less than q.
        do
        {
            k = new BigInteger(gParams.getQ().bitLength(), random);
        }
        while (k.compareTo(gParams.getQ()) >= 0);

        // r = (a^k mod p) mod q, and s = (k·e + x·r) mod q.
        BigInteger r = gParams.getA().modPow(k, gParams.getP()).mod(gParams.getQ());
        BigInteger s = (k.multiply(e)).add(((GostPrivateKeyParameters)key).getX().multiply(r)).mod(gParams.getQ());

        return new BigInteger[]{r, s};
    }

    @Override
    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s)
    {
        // Reversing data from original message, because we need Little-endian.
        byte[] data = new byte[message.length];
        for (int i = 0; i != data.length; i++)
        {
            data[i] = message[data.length - 1 - i];
        }

        BigInteger e = new BigInteger(1, data);
        BigInteger v;
        BigInteger z1;
        BigInteger z2;

        GostParameters gParams = key.getParameters();
        BigInteger n = gParams.getQ();

        // Both r and s must lie strictly between 0 and q.
        if (BigInteger.valueOf(0).compareTo(r) >= 0 || gParams.getQ().compareTo(r) <= 0)
        {
            return false;
        }

        if (BigInteger.valueOf(0).compareTo(s) >= 0 || gParams.getQ().compareTo(s) <= 0)
        {
            return false;
        }

        // Since q is prime, e^(q-2) mod q is the inverse of e modulo q.
        v = e.modPow(gParams.getQ().subtract(new BigInteger("2")), gParams.getQ());

        z1 = s.multiply(v).mod(gParams.getQ());
        // q - r stands for -r mod q, so z2 = -r/e mod q. The signature holds when (a^z1 · y^z2 mod
        // p) mod q equals r.
        z2 = ((gParams.getQ().subtract(r)).multiply(v)).mod(gParams.getQ());
        v = gParams.getA().modPow(z1, gParams.getP());
        z2 = ((GostPublicKeyParameters)key).getY().modPow(z2, gParams.getP());
        v = v.multiply(z2).mod(gParams.getP()).mod(n);

        return v.equals(r);
    }
}
