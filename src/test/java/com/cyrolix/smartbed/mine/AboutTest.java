/*
 * Checks AboutNewActivity under Robolectric: the installed version against the one CloudServer
 * reports, the privacy link, and the part-by-part version comparison. open() waits in real time
 * for appVersion to arrive, idling the main looper so the response is handled. Each test that
 * needs the server starts CloudServer itself, and the @After method stops it. To offer a newer
 * version, one test writes a modified copy of the seed file and points the smartbed.seed property
 * at it only while the server starts.
 */
package com.cyrolix.smartbed.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.cyrolix.smartbed.BuildConfig;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseWebActivity;
import com.cyrolix.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void stop() {
        CloudServer.stop();
    }

    /**
     * Polls every 20 ms, for at most 10 s of wall-clock time, until appVersion is set, and fails
     * with "no answer" otherwise. Each round idles the main looper so the posted response is
     * applied.
     */
    private static AboutNewActivity open() {
        AboutNewActivity about = Robolectric.buildActivity(AboutNewActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        while (about.appVersion == null) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return about;
    }

    @Test
    public void aboutShowsTheInstalledVersionAgainstTheServersAndOpensThePrivacyPage() {
        CloudServer.start();
        AboutNewActivity about = open();
        // The current-version line is built from the label, "V." and BuildConfig.VERSION_NAME.
        assertEquals(about.getString(R.string.about_version) + "V." + BuildConfig.VERSION_NAME, about.tv_now.getText().toString());
        // the stand-in offers the installed version: nothing to update
        assertEquals(about.getString(R.string.about_latest_version), about.tv_soft_version.getText().toString());
        assertEquals(View.GONE, about.iv_soft.getVisibility());

        about.findViewById(R.id.tv_private).performClick();
        // ButterKnife takes the next click only once the main looper has turned
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.url_privacy), page.getStringExtra("url"));
    }

    @Test
    public void aNewerVersionInTheSeedIsOfferedAsAnUpdate() throws Exception {
        // Only a soft_version entry equal to the installed version is replaced, giving 9.0.0.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/com/cyrolix/standin/cloud/seed.json"))
                .replace("\"soft_version\":\"" + BuildConfig.VERSION_NAME + "\"", "\"soft_version\":\"9.0.0\""));
        // The property is set only around start() and cleared in finally, so later tests start
        // with the default seed even if start() fails.
        System.setProperty("smartbed.seed", seed.toString());
        try {
            CloudServer.start();
        } finally {
            System.clearProperty("smartbed.seed");
        }
        AboutNewActivity about = open();
        assertEquals(about.getString(R.string.about_new_version) + "9.0.0", about.tv_online.getText().toString());
        assertEquals(View.VISIBLE, about.iv_soft.getVisibility());
    }

    @Test
    public void versionsCompareByNumberPartByPart() {
        // isNewerVersion needs no lifecycle, so a plain instance is enough.
        AboutNewActivity about = new AboutNewActivity();
        // Parts compare as numbers: 10 > 9, although the string "1.10" sorts before "1.9".
        assertTrue(about.isNewerVersion("1.10".split("\\."), "1.9".split("\\.")));
        // 1.1.9 against 1.1.10 is equal until 9 < 10, so it is not newer.
        assertFalse(about.isNewerVersion("1.1.9".split("\\."), "1.1.10".split("\\.")));
        // a further part makes an equal start newer
        assertTrue(about.isNewerVersion("1.2.1".split("\\."), "1.2".split("\\.")));
        // Equal versions are not newer.
        assertFalse(about.isNewerVersion("1.2".split("\\."), "1.2".split("\\.")));
    }
}
