/*
 * Multiplies an elliptic-curve point by a scalar, scanning the scalar's bits from least to most
 * significant with the same update on every bit.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;

public class LadderPointMultiplier
        implements ECMultiplier
{
    @Override
    public ECPoint multiply(ECPoint point, BigInteger ecMultiplier)
    {
        ECPoint[] R = new ECPoint[]{ point.getCurve().getInfinity(), point };

        int n = ecMultiplier.bitLength();
        for (int i = 0; i < n; ++i)
        {
            int bit = ecMultiplier.testBit(i) ? 1 : 0;
            int bitComplement = bit ^ 1;
            // Each step sets R[1-b] = 2·R[1-b] + R[b]. For k = 2, bit 0 gives R[1] = 2P and bit 1
            // gives R[0] = 2·∞ + 2P = 2P. A zero scalar skips the loop and returns infinity.
            R[bitComplement] = R[bitComplement].twicePlus(R[bit]);
        }
        return R[0];
    }
}
