package unnamed;

import java.math.BigInteger;

public class LadderPointMultiplier
        extends PointMultiplierBase
{
    @Override
    public ChartDataSet2 multiply(ChartDataSet2 point, BigInteger ecMultiplier)
    {
        // R[0] starts at infinity. Bits are read from least significant upward, and every bit
        // costs one twicePlus whatever its value.
        ChartDataSet2[] R = new ChartDataSet2[]{ point.getCurve().getInfinity(), point };

        int n = ecMultiplier.bitLength();
        for (int i = 0; i < n; ++i)
        {
            int bit = ecMultiplier.testBit(i) ? 1 : 0;
            int bitComplement = bit ^ 1;
            R[bitComplement] = R[bitComplement].twicePlus(R[bit]);
        }
        return R[0];
    }
}
