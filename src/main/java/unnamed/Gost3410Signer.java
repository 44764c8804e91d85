/*
 * Signs and verifies GOST 34.10 finite-field signatures using the key's parameters p, q and a.
 * init must run first: it stores the private key and a random source for signing, or the public
 * key for verification, in fields that the other two methods read. Both methods turn the message
 * bytes into a non-negative number e, read little-endian.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.DSA;
import org.bouncycastle.crypto.params.GOST3410KeyParameters;
import org.bouncycastle.crypto.params.GOST3410Parameters;
import org.bouncycastle.crypto.params.GOST3410PrivateKeyParameters;
import org.bouncycastle.crypto.params.GOST3410PublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public class Gost3410Signer
        implements DSA
{
    public GOST3410KeyParameters key;
    public SecureRandom random;

    @Override
    public void init(boolean forSigning, CipherParameters param)
    {
        if (forSigning)
        {
            if (param instanceof ParametersWithRandom)
            {
                ParametersWithRandom rParam = (ParametersWithRandom)param;
                random = rParam.getRandom();
                key = (GOST3410PrivateKeyParameters)rParam.getParameters();
            }
            else
            {
                random = CryptoServicesRegistrar.getSecureRandom();
                key = (GOST3410PrivateKeyParameters)param;
            }
        }
        else
        {
            key = (GOST3410PublicKeyParameters)param;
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

        // Example: message {0x01, 0x02} is reversed to {0x02, 0x01}, so e = 0x0201 = 513; signum 1
        // keeps e non-negative.
        BigInteger e = new BigInteger(1, data);
        GOST3410Parameters gParams = key.getParameters();

        BigInteger k;
        // Rejection sampling draws numbers of q's bit length until one falls below q, which keeps
        // k uniform in [0, q).
        do
        {
            k = new BigInteger(gParams.getQ().bitLength(), random);
        }
        while (k.compareTo(gParams.getQ()) >= 0);

        // r = (a^k mod p) mod q and s = (k·e + x·r) mod q, where x is the private exponent; the
        // key is cast back to the private type for this.
        BigInteger r = gParams.getA().modPow(k, gParams.getP()).mod(gParams.getQ());
        BigInteger s = (k.multiply(e)).add(((GOST3410PrivateKeyParameters)key).getX().multiply(r)).mod(gParams.getQ());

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

        GOST3410Parameters gParams = key.getParameters();
        BigInteger n = gParams.getQ();

        // Both r and s must lie strictly between 0 and q; any other value fails before any
        // exponentiation is done.
        if (BigInteger.valueOf(0).compareTo(r) >= 0 || gParams.getQ().compareTo(r) <= 0)
        {
            return false;
        }

        if (BigInteger.valueOf(0).compareTo(s) >= 0 || gParams.getQ().compareTo(s) <= 0)
        {
            return false;
        }

        // For a prime q, e^(q-2) mod q is the inverse of e (Fermat), so z1 = s/e and z2 = (q −
        // r)/e = −r/e mod q, and the check compares (a^z1 · y^z2 mod p) mod q with r.
        v = e.modPow(gParams.getQ().subtract(new BigInteger("2")), gParams.getQ());

        z1 = s.multiply(v).mod(gParams.getQ());
        z2 = ((gParams.getQ().subtract(r)).multiply(v)).mod(gParams.getQ());
        v = gParams.getA().modPow(z1, gParams.getP());
        z2 = ((GOST3410PublicKeyParameters)key).getY().modPow(z2, gParams.getP());
        v = v.multiply(z2).mod(gParams.getP()).mod(n);

        return v.equals(r);
    }
}
