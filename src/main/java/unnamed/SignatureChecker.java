/*
 * Compares the SHA-1 fingerprints of the app's signing certificates with one expected value.
 * isValid reads this package's signers from the PackageManager, and fingerprint formats each
 * digest for a case-insensitive comparison.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Tells whether the installed app is signed with the official certificate: the fingerprint of
 * its signing certificate ("AB:CD:..." in hex, 20 bytes, SHA-1) must equal the one given.
 */
public class SignatureChecker {
    private final Context context;
    private final String fingerprint;

    public SignatureChecker(Context context, String fingerprint) {
        this.context = context;
        this.fingerprint = fingerprint;
    }

    public boolean isValid() {
        try {
            Signature[] signatures;
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // On Android P and later, the signers of the APK contents are read; a missing
                // signingInfo counts as no signers.
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            for (Signature signature : signatures) {
                // Every signer must match, so a package with several signers passes only if all of
                // them share the fingerprint.
                if (!fingerprint.equalsIgnoreCase(fingerprint(signature.toByteArray()))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, such as an unknown package or an unavailable digest, counts as not
            // valid.
            return false;
        }
    }

    private static String fingerprint(byte[] cert) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert)) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Each byte becomes uppercase two-digit hex, joined by colons; for example, bytes 0x0A
            // and 0xFF give "0A:FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
