package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import io.reactivex.Observable;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.language.Soundex;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.cryptopro.GOST3410NamedParameters;
import org.bouncycastle.asn1.cryptopro.GOST3410ParamSetParameters;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.agreement.kdf.DHKDFParameters;
import org.bouncycastle.crypto.agreement.kdf.ECDHKEKGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.GOST3410KeyPairGenerator;
import org.bouncycastle.crypto.params.DESParameters;
import org.bouncycastle.crypto.params.GOST3410KeyGenerationParameters;
import org.bouncycastle.crypto.params.GOST3410Parameters;
import org.bouncycastle.crypto.signers.GOST3410Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The library pieces of unnamed/ that compute something, checked by their results. */
public class LibraryLeftoversTest {
    private static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);

    private static String md4(MD4Digest digest, String text) {
        byte[] in = text.getBytes(StandardCharsets.US_ASCII);
        digest.update(in, 0, in.length);
        byte[] out = new byte[16];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    @Test
    public void md4GivesTheRfc1320Digests() {
        MD4Digest digest = new MD4Digest();
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", md4(digest, "abc"));
        // the same instance after doFinal, with a message that needs a second block for its length
        assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536", md4(digest,
                "12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
        // a copy taken mid-message goes on from the same state
        digest.update(ABC, 0, 1);
        MD4Digest copy = (MD4Digest) digest.copy();
        assertEquals(md4(digest, "bc"), md4(copy, "bc"));
    }

    @Test
    public void skeinMatchesTheLibrarysSkein() {
        SkeinDigest digest = new SkeinDigest(SkeinDigest.SKEIN_512, 256);
        org.bouncycastle.crypto.digests.SkeinDigest reference = new org.bouncycastle.crypto.digests.SkeinDigest(512, 256);
        byte[] ours = new byte[digest.getDigestSize()];
        byte[] theirs = new byte[32];
        digest.update(ABC, 0, 3);
        SkeinDigest copy = (SkeinDigest) digest.copy();
        digest.doFinal(ours, 0);
        reference.update(ABC, 0, 3);
        reference.doFinal(theirs, 0);
        assertEquals("Skein-512-256", digest.getAlgorithmName());
        assertArrayEquals(theirs, ours);
        digest.reset(copy);
        byte[] again = new byte[32];
        digest.doFinal(again, 0);
        assertArrayEquals(theirs, again);
    }

    @Test
    public void checksumStreamCountsOnlyTheBytesRead() throws IOException {
        byte[] data = "sleep report 2024".getBytes(StandardCharsets.US_ASCII);
        ChecksumInputStream in = new ChecksumInputStream(new ByteArrayInputStream(data), new CRC32());
        in.read();
        byte[] buf = new byte[64];
        assertEquals(data.length - 1, in.read(buf, 0, buf.length));
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buf, 0, buf.length));
        CRC32 expected = new CRC32();
        expected.update(data, 0, data.length);
        assertEquals(expected.getValue(), in.getChecksum().getValue());
    }

    @Test
    public void desKeysHaveOddParityAndOnlyDesLengths() {
        DesKeyGenerator generator = new DesKeyGenerator();
        generator.init(new KeyGenerationParameters(new SecureRandom(), 56));
        byte[] key = generator.generateKey();
        assertEquals(8, key.length);
        for (byte b : key) {
            assertEquals(1, Integer.bitCount(b & 0xff) % 2);
        }
        assertFalse(DESParameters.isWeakKey(key, 0));
        try {
            generator.init(new KeyGenerationParameters(new SecureRandom(), 128));
            fail("a 128-bit DES key was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gostSignaturesVerifyBothWaysWithTheLibrarysSigner() {
        GOST3410ParamSetParameters set = GOST3410NamedParameters.getByOID(CryptoProObjectIdentifiers.gostR3410_94_CryptoPro_A);
        GOST3410Parameters params = new GOST3410Parameters(set.getP(), set.getQ(), set.getA());
        GOST3410KeyPairGenerator keys = new GOST3410KeyPairGenerator();
        keys.init(new GOST3410KeyGenerationParameters(new SecureRandom(), params));
        AsymmetricCipherKeyPair pair = keys.generateKeyPair();
        byte[] hash = new byte[32];
        new SecureRandom().nextBytes(hash);

        Gost3410Signer signer = new Gost3410Signer();
        signer.init(true, pair.getPrivate());
        BigInteger[] rs = signer.generateSignature(hash);
        GOST3410Signer reference = new GOST3410Signer();
        reference.init(false, pair.getPublic());
        assertTrue(reference.verifySignature(hash, rs[0], rs[1]));

        reference.init(true, pair.getPrivate());
        BigInteger[] theirs = reference.generateSignature(hash);
        signer.init(false, pair.getPublic());
        assertTrue(signer.verifySignature(hash, theirs[0], theirs[1]));
        hash[0] ^= 1;
        assertFalse(signer.verifySignature(hash, theirs[0], theirs[1]));
        assertFalse(signer.verifySignature(hash, BigInteger.ZERO, theirs[1]));
    }

    @Test
    public void concatKdfDerivesWhatTheLibrarysKekGeneratorDoes() {
        byte[] z = Hex.decode("00112233445566778899aabbccddeeff");
        DHKDFParameters params = new DHKDFParameters(NISTObjectIdentifiers.id_aes256_wrap, 256, z);
        ConcatKdfGenerator ours = new ConcatKdfGenerator(new SHA256Digest());
        ECDHKEKGenerator theirs = new ECDHKEKGenerator(new SHA256Digest());
        ours.init(params);
        theirs.init(params);
        byte[] a = new byte[32];
        byte[] b = new byte[32];
        ours.generateBytes(a, 0, 32);
        theirs.generateBytes(b, 0, 32);
        assertArrayEquals(b, a);
        try {
            ours.generateBytes(new byte[16], 0, 32);
            fail("a short buffer was accepted");
        } catch (DataLengthException expected) {
        }
    }

    @Test
    public void takeLastKeepsTheLastItemsAndSwitchIfEmptyFallsBackOnlyWhenEmpty() {
        assertEquals(Arrays.asList(4, 5), new ObservableTakeLast<>(Observable.range(1, 5), 2).toList().blockingGet());
        new ObservableTakeLast<>(Observable.just(1).concatWith(Observable.<Integer>error(new IOException())), 2)
                .test().assertNoValues().assertError(IOException.class);
        assertEquals(Arrays.asList(9), new ObservableSwitchIfEmpty<>(Observable.<Integer>empty(), Observable.just(9)).toList().blockingGet());
        assertEquals(Arrays.asList(1), new ObservableSwitchIfEmpty<>(Observable.just(1), Observable.just(9)).toList().blockingGet());
        new ObservableSwitchIfEmpty<>(Observable.<Integer>empty(), Observable.<Integer>empty()).test().assertNoValues().assertComplete();
    }

    @Test
    public void phoneticComparatorCountsMatchingCodePositions() throws EncoderException {
        assertEquals("ABC", PhoneticComparator.lettersToUpperCase("a-b c"));
        // R163 and R163, then R163 and R150
        assertEquals(4, PhoneticComparator.encodedDifference(new Soundex(), "Robert", "Rupert"));
        assertEquals(2, PhoneticComparator.encodedDifference(new Soundex(), "Robert", "Rubin"));
        assertEquals(0, PhoneticComparator.countMatchingChars(null, "A123"));
    }

    @Test
    public void ladderMultipliesCurvePointsAsTheCurveDoes() {
        ECPoint g = SECNamedCurves.getByName("secp256k1").getG();
        BigInteger k = new BigInteger("1234567890abcdef1234567890abcdef", 16);
        assertEquals(g.multiply(k).normalize(), new LadderPointMultiplier().multiply(g, k).normalize());
        assertTrue(new LadderPointMultiplier().multiply(g, BigInteger.ZERO).isInfinity());
    }

    @Test
    public void durationFieldSubtractsThroughAddWithoutOverflow() {
        AbstractDurationField millis = new AbstractDurationField() {
            public boolean isSupported() { return true; }
            public boolean isPrecise() { return true; }
            public org.joda.time.DurationFieldType getType() { return org.joda.time.DurationFieldType.millis(); }
            public String getName() { return "millis"; }
            public long getUnitMillis() { return 1; }
            public int getValueAsInt(long duration) { return (int) duration; }
            public long getMillisOf(long value) { return value; }
            public long getMillisWithValue(int value, long instant) { return value; }
            public long addLong(long instant, long value) { return Math.addExact(instant, value); }
            public long addInt(long instant, int value) { return instant + value; }
            public long getDifference(long a, long b) { return a - b; }
            public int getDifferenceAsInt(long a, long b) { return (int) (a - b); }
            public long getMillisWithLongValue(long value, long instant) { return value; }
            public int getAmountAsInt(long a, long b) { return (int) a; }
            public long getAmountAsLong(long a, long b) { return a; }
            public long getValueAsLong(long duration) { return duration; }
            public long getMillisForValue(int value) { return value; }
            public String toString() { return "millis"; }
            public int compareTo(AbstractDurationField o) { return 0; }
        };
        assertEquals(7L, millis.subtractInt(10L, 3));
        assertEquals(10L + 2147483648L, millis.subtractInt(10L, Integer.MIN_VALUE));
        try {
            millis.subtractLong(0L, Long.MIN_VALUE);
            fail("Long.MIN_VALUE was negated");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void previewScorerPrefersTheSizeThatCoversWithoutScalingAndCentresTheCrop() {
        PreviewSizeScorer scorer = new PreviewSizeScorer();
        Size want = new Size(800, 800);
        float exact = scorer.getScore(new Size(800, 800), want);
        assertEquals(0.25f, exact, 1e-6f);
        assertTrue(scorer.getScore(new Size(1280, 960), want) < exact);
        assertTrue(scorer.getScore(new Size(320, 240), want) < scorer.getScore(new Size(1280, 960), want));
        assertEquals(0f, scorer.getScore(new Size(0, 480), want), 0f);
        Rect rect = scorer.scalePreview(new Size(640, 480), new Size(480, 480));
        assertEquals(-80, rect.left);
        assertEquals(560, rect.right);
        assertEquals(480, rect.bottom);
    }

    @Test
    public void toCollectionGathersEveryItemOrFailsOnNoCollection() {
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3)), new ToCollectionOperator<Integer, List<Integer>>(
                io.reactivex.rxjava3.core.Observable.just(1, 2, 3), ArrayList::new).toList().blockingGet());
        new ToCollectionOperator<Integer, List<Integer>>(io.reactivex.rxjava3.core.Observable.just(1), () -> null)
                .test().assertNoValues().assertError(NullPointerException.class);
    }

    @Test
    public void takeStopsAfterItsLimitAndCompletesAtOnceForNone() {
        new TakeOperator<>(io.reactivex.rxjava3.core.Observable.range(1, 10), 3).test().assertResult(1, 2, 3);
        new TakeOperator<>(io.reactivex.rxjava3.core.Observable.range(1, 10), 0).test().assertResult();
        new TakeOperator<>(io.reactivex.rxjava3.core.Observable.<Integer>error(new IOException()), 3)
                .test().assertError(IOException.class);
    }

    @Test
    public void retryPredicateResubscribesWhileItAnswersYes() {
        int[] calls = {0};
        io.reactivex.rxjava3.core.Observable<Integer> flaky = io.reactivex.rxjava3.core.Observable.defer(() ->
                ++calls[0] < 3 ? io.reactivex.rxjava3.core.Observable.<Integer>error(new IOException()) : io.reactivex.rxjava3.core.Observable.just(7));
        new ObservableRetryPredicate<>(flaky, (count, error) -> count < 5).test().assertResult(7);
        calls[0] = 0;
        new ObservableRetryPredicate<>(flaky, (count, error) -> count < 2).test().assertError(IOException.class);
        assertEquals(2, calls[0]);
    }

    @Test
    public void doOnLifecycleCallsBackOnSubscribeAndDispose() {
        int[] seen = {0, 0};
        io.reactivex.rxjava3.observers.TestObserver<Long> observer = new ObservableDoOnLifecycle<>(
                io.reactivex.rxjava3.core.Observable.<Long>never(), d -> seen[0]++, () -> seen[1]++).test();
        assertEquals(1, seen[0]);
        assertEquals(0, seen[1]);
        observer.dispose();
        assertEquals(1, seen[1]);
    }

    @Test
    public void disposableArrayDisposesWhatItHoldsAndWhatComesAfter() {
        DisposableArray array = new DisposableArray(2);
        io.reactivex.disposables.Disposable first = io.reactivex.disposables.Disposables.empty();
        io.reactivex.disposables.Disposable second = io.reactivex.disposables.Disposables.empty();
        assertTrue(array.setResource(0, first));
        assertTrue(array.setResource(0, second));
        assertTrue(first.isDisposed());
        assertEquals(null, array.replace(1, first));
        array.dispose();
        assertTrue(array.isDisposed() && second.isDisposed());
        io.reactivex.disposables.Disposable late = io.reactivex.disposables.Disposables.empty();
        assertFalse(array.setResource(1, late));
        assertTrue(late.isDisposed());
    }

    @Test
    public void flowableTakesHonourTheLimitAndTheRequests() {
        io.reactivex.subscribers.TestSubscriber<Integer> two = new FlowableTake<>(io.reactivex.Flowable.range(1, 10), 3).test(2);
        two.assertValues(1, 2).assertNotComplete();
        two.requestMore(5);
        two.assertResult(1, 2, 3);
        new FlowableTake<>(io.reactivex.Flowable.range(1, 10), 0).test().assertResult();
        io.reactivex.rxjava3.subscribers.TestSubscriber<Integer> three = new TakePublisher<>(io.reactivex.rxjava3.core.Flowable.range(1, 10), 3).test(2);
        three.assertValues(1, 2).assertNotComplete();
        three.requestMore(5);
        three.assertResult(1, 2, 3);
        new TakePublisher<>(io.reactivex.rxjava3.core.Flowable.<Integer>error(new IOException()), 3).test().assertError(IOException.class);
    }

    @Test
    public void resultObserverTurnsEveryEndIntoANotification() {
        io.reactivex.rxjava3.observers.TestObserver<io.reactivex.rxjava3.core.Notification<Integer>> out = new io.reactivex.rxjava3.observers.TestObserver<>();
        io.reactivex.rxjava3.core.Single.<Integer>error(new IOException()).subscribe(new ResultObserver<>(out));
        out.assertNoErrors().assertValueCount(1);
        assertTrue(out.values().get(0).getError() instanceof IOException);
        io.reactivex.rxjava3.observers.TestObserver<io.reactivex.rxjava3.core.Notification<Integer>> one = new io.reactivex.rxjava3.observers.TestObserver<>();
        io.reactivex.rxjava3.core.Maybe.just(1).subscribe(new ResultObserver<>(one));
        assertEquals(Integer.valueOf(1), one.values().get(0).getValue());
    }

    @Test
    public void liftRunsTheOperatorsSubscriberAndRefusesANullOne() {
        new OperatorLift<Integer, Integer>(io.reactivex.Flowable.range(1, 3), down -> new io.reactivex.FlowableSubscriber<Integer>() {
            public void onSubscribe(org.reactivestreams.Subscription s) { down.onSubscribe(s); }
            public void onNext(Integer t) { down.onNext(t * 10); }
            public void onError(Throwable t) { down.onError(t); }
            public void onComplete() { down.onComplete(); }
        }).test().assertResult(10, 20, 30);
        try {
            new OperatorLift<Integer, Integer>(io.reactivex.Flowable.range(1, 3), down -> null).test();
            fail("a null subscriber was accepted");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void resultObservableEmitsValuesThenTheEndAsNotifications() {
        List<io.reactivex.Notification<Integer>> out = new ResultObservable<>(
                io.reactivex.Flowable.just(1).concatWith(io.reactivex.Flowable.<Integer>error(new IOException()))).toList().blockingGet();
        assertEquals(2, out.size());
        assertEquals(Integer.valueOf(1), out.get(0).getValue());
        assertTrue(out.get(1).getError() instanceof IOException);
        assertTrue(new ResultObservable<>(io.reactivex.Flowable.<Integer>empty()).blockingSingle().isOnComplete());
    }
}
