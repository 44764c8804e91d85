package unnamed;

import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.digests.SkeinEngine;
import org.bouncycastle.crypto.params.SkeinParameters;
import org.bouncycastle.util.Memoable;

public class SkeinDigest
	implements ExtendedDigest, Memoable
{
	/**
	 * 256 bit block size - Skein-256
	 */
	public static final int SKEIN_256 = 256;

	/**
	 * 512 bit block size - Skein-512
	 */
	public static final int SKEIN_512 = 512;

	/**
	 * 1024 bit block size - Skein-1024
	 */
	public static final int SKEIN_1024 = 1024;

	public SkeinEngine engine;

	/**
	 * Constructs a Skein digest with an internal state size and output size.
	 * 
	 * @param stateSizeBits
	 *            the internal state size in bits.
	 * @param digestSizeBits
	 *            the output/digest size to produce in bits.
	 */
	public SkeinDigest(int stateSizeBits, int digestSizeBits)
	{
		engine = new SkeinEngine(stateSizeBits, digestSizeBits);
		// Calls init with no SkeinParameters before the object is handed out.
		init(null);
	}

	/**
	 * Creates a SkeinDigest as an exact copy of an existing instance.
	 * 
	 * @param digest
	 *            the instance to copy.
	 */
	public SkeinDigest(SkeinDigest digest)
	{
		// Unlike the other constructor, this one does not call init. Its state comes entirely from
		// the copied engine.
		engine = new SkeinEngine(digest.engine);
	}

	@Override
	public String getAlgorithmName()
	{
		// Both sizes are in bytes, so 64-byte blocks with 32-byte output give the name
		// Skein-512-256.
		return "Skein-" + (engine.getBlockSize() * 8) + "-" + (engine.getOutputSize() * 8);
	}

	@Override
	public int doFinal(byte[] out, int outOff)
	{
		return engine.doFinal(out, outOff);
	}

	@Override
	public Memoable copy()
	{
		return new SkeinDigest(this);
	}

    public void init(SkeinParameters params)
    {
        engine.init(params);
    }

	@Override
	public void reset(Memoable snapshot)
	{
		// A snapshot that is not a SkeinDigest throws ClassCastException.
		SkeinDigest digest = (SkeinDigest)snapshot;
		engine.reset(digest.engine);
	}

	@Override
	public int getDigestSize()
	{
		// output size in bytes
		return engine.getOutputSize();
	}

	@Override
	public int getByteLength()
	{
		// internal state size in bytes
		return engine.getBlockSize();
	}

	@Override
	public void reset()
	{
		engine.reset();
	}

	@Override
	public void update(byte in)
	{
		engine.update(in);
	}

	@Override
	public void update(byte[] in, int inOff, int len)
	{
		engine.update(in, inOff, len);
	}
}
