/*
 * Derives a root digest from a seed through hash chains, one step per loop pass. Each chain starts
 * from a PRG seed and is hashed leafCount-1 times, and its end is stored in retainedNodes. After
 * authPathLength chains, the joined ends are hashed into root. leafIndex and stepIndex hold the
 * progress, and getState with getIntState export what the array constructor reads back.
 */
package unnamed;

public class MerkleTreeState
{
    public int treeHeight;
    public HashDigest digest;
    public SeedGenerator prg;
    public int digestLength;
    public int authPathLength;
    public byte[] root;
    public byte[] retainedNodes;
    public int leafIndex;
    public int stepIndex;
    public int leafCount;
    public int rounds;
    public byte[] seed;
    public byte[] currentNode;

    public MerkleTreeState(HashDigest digest, int n, int k, byte[] seed)
    {
        this(digest, n, k);

        setSeed(seed);
    }

    public MerkleTreeState(HashDigest digest, int n, int k)
    {
        treeHeight = n;
        this.digest = digest;

        prg = new SeedGenerator(digest);
        digestLength = digest.getDigestSize();

        // number of treeHeight-bit chunks in a digest
        int lgw = (int)Math.ceil((digestLength * 8) / (double)treeHeight);

        // Example: a 32-byte digest and treeHeight 4 give lgw = ceil(256/4) = 64, then
        // ceilLog2(64*16+1) = ceilLog2(1025) = 11 and ceil(11/4) = 3, so authPathLength = 67.
        authPathLength = lgw + (int)Math.ceil(ceilLog2((lgw << treeHeight) + 1) / (double)treeHeight);   // k = t + ceil(log(t * 2^n)/n)

        leafCount = 1 << treeHeight;    // 2^n
        // The total step count is one start plus leafCount-1 hashes per chain, plus one root step.
        // For the example above that is 67 + 67*15 + 1 = 1073, so k = 100 gives 11 rounds.
        rounds = (int)Math.ceil((double)(((1 << treeHeight) - 1) * authPathLength + 1 + authPathLength) / k);

        seed = new byte[digestLength];
        root = new byte[digestLength];

        currentNode = new byte[digestLength];
        retainedNodes = new byte[authPathLength * digestLength];
    }

    /**
     * Restores from getIntState and getState output, in their orders. The arrays are kept by
     * reference, and rounds is read rather than recomputed, so no k is needed.
     */
    public MerkleTreeState(HashDigest digest, byte[][] state, int[] indexState)
    {
        leafIndex = indexState[0];
        stepIndex = indexState[1];
        rounds = indexState[2];
        treeHeight = indexState[3];

        this.digest = digest;
        this.prg = new SeedGenerator(digest);

        digestLength = this.digest.getDigestSize();
        // number of treeHeight-bit chunks in a digest
        int lgw = (int)Math.ceil((digestLength * 8) / (double)treeHeight);

        authPathLength = lgw + (int)Math.ceil(ceilLog2((lgw << treeHeight) + 1) / (double)treeHeight);   // k = t + ceil(log(t * 2^n)/n)
        leafCount = 1 << treeHeight;

        this.currentNode = state[0];
        this.seed = state[1];
        this.retainedNodes = state[2];
        this.root = state[3];
    }

    /**
     * digest and prg are the same objects as in the source, not rebuilt, so both instances hash
     * through one digest.
     */
    public MerkleTreeState(MerkleTreeState state)
    {
        digest = state.digest;
        digestLength = state.digestLength;
        authPathLength = state.authPathLength;
        prg = state.prg;
        root = ByteArrays.copyOf(state.root);
        retainedNodes = ByteArrays.copyOf(state.retainedNodes);
        leafIndex = state.leafIndex;
        stepIndex = state.stepIndex;
        leafCount = state.leafCount;
        treeHeight = state.treeHeight;
        rounds = state.rounds;
        seed = ByteArrays.copyOf(state.seed);
        currentNode = ByteArrays.copyOf(state.currentNode);
    }

    public byte[] getRoot()
    {
        return ByteArrays.copyOf(root);
    }

    /**
     * Returns the smallest r >= 1 with 2^r >= x by doubling v from 2. Any x <= 2 gives 1, and 1025
     * gives 11 because 1024 is still below it.
     */
    public final int ceilLog2(int x)
    {
        int r = 1, v = 2;

        while (v < x)
        {
            v <<= 1;
            r += 1;
        }

        return r;
    }

    public byte[][] getState()
    {
        byte[][] state = new byte[4][];
        {
            state[0] = new byte[digestLength];
            state[1] = new byte[digestLength];
            state[2] = new byte[authPathLength * digestLength];
            state[3] = new byte[digestLength];

            state[0] = currentNode;
            state[1] = seed;
            state[2] = retainedNodes;
            state[3] = root;
        }

        return state;
    }

    public int[] getIntState()
    {
        return new int[]{leafIndex, stepIndex, rounds, treeHeight};
    }

    /**
     * seed must hold at least digestLength bytes or arraycopy throws. The counters reset, so chain
     * building restarts from the first leaf.
     */
    public void setSeed(byte[] seed)
    {
        leafIndex = 0;
        stepIndex = 0;
        byte[] tSeed = new byte[digestLength];
        System.arraycopy(seed, 0, tSeed, 0, this.seed.length);
        this.seed = prg.nextSeed(tSeed);
    }

    /**
     * Finishes the tree on a duplicate, leaving this instance's counters where they were.
     */
    public MerkleTreeState copy()
    {
        MerkleTreeState tState = new MerkleTreeState(this);
        tState.updateLeaf();
        return tState;
    }

    /**
     * Loops until root is set and throws IllegalStateException after rounds + 10000 passes.
     */
    public final void updateLeaf()
    {
        int i = this.rounds + 10000;

        byte[] tHash = new byte[digest.getDigestSize()];

        while (i-- > 0)
        {
            if (leafIndex == authPathLength && stepIndex == leafCount - 1)
            {
                digest.update(retainedNodes, 0, retainedNodes.length);
                root = new byte[digest.getDigestSize()];
                digest.doFinal(root, 0);
                return;
            }
            else if (leafIndex == 0 || stepIndex == leafCount - 1)        // new leaf seed
            {
                leafIndex++;

                stepIndex = 0;
                currentNode = prg.nextSeed(seed);
            }
            else      // create next tree piece
            {
                digest.update(currentNode, 0, currentNode.length);
                // currentNode becomes the tHash buffer itself. The digest has already taken the
                // old bytes, so doFinal may overwrite the buffer in place.
                currentNode = tHash;
                digest.doFinal(tHash, 0);
                stepIndex++;

                if (stepIndex == leafCount - 1)
                {
                    // Chain i ends in slot i-1, because leafIndex was raised when that chain
                    // started.
                    System.arraycopy(currentNode, 0, retainedNodes, (leafIndex - 1) * digestLength, digestLength);
                }
            }
        }

        throw new IllegalStateException("unable to updateLeaf in steps: " + rounds + " " + leafIndex + " " + stepIndex);
    }

    public String toString()
    {
        String out = "";
        for (int t = 0; t < 4; t++)
        {
            out += getIntState()[t] + " ";
        }

        out = out + " " + digestLength + " " + authPathLength + " " + leafCount + " ";

        byte[][] state = getState();
        for (int t = 0; t < 4; t++)
        {
            if (state[t] != null)
            {
                out += new String(HexEncoder.encode(state[t])) + " ";
            }
            else
            {
                out = out + "null ";
            }
        }

        return out;
    }
}
