/*
 * Checks the app's QR paths with native Robolectric graphics, so bitmaps hold real pixels that
 * ZXing can write and ImageQrDecoder can read. QrcodeScanActivity is given album picks, built by
 * picture and save and wrapped by picked in the intent shape it expects. The sleep tab's scan
 * button is followed to InputWifiInfoActivity. The codes that MyQrcodeActivity and
 * ShareMyBedActivity draw are rendered onto white, saved as PNGs and decoded back. Screens.reset
 * before each test and Screens.close after it keep the tests apart.
 */
package com.cyrolix.smartbed.bed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyrolix.smartbed.StandIns;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.MainActivity;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.smartbed.mine.MyQrcodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppConstants;
import unnamed.ImageQrDecoder;
import unnamed.SpUtils;
import unnamed.UserManager;

import static com.cyrolix.smartbed.login.Screens.await;
import static com.cyrolix.smartbed.login.Screens.click;
import static com.cyrolix.smartbed.login.Screens.nextStarted;
import static com.cyrolix.smartbed.login.Screens.open;
import static com.cyrolix.smartbed.login.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR codes of beds: read from a picture, and the share code a bed's owner shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BedQrCodeTest {
    /**
     * The account set on UserManager; decoded codes are expected to contain it.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Renders text as a 300×300 QR code pixel by pixel from ZXing's BitMatrix, or a plain white
     * image when text is null, and returns the saved PNG's path. The null case gives the scanner a
     * picture with no code in it.
     */
    private static String picture(String text) throws Exception {
        File file = File.createTempFile("bedqr", ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        if (text != null) {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } else {
            bitmap.eraseColor(Color.WHITE);
        }
        return save(bitmap, file);
    }

    /** The code an image view shows, read from it drawn on white, or null while it reads as none. */
    private static String shownOnWhite(ImageView code) {
        // The cast assumes a BitmapDrawable, which callers wait for before calling.
        Bitmap drawn = ((BitmapDrawable) code.getDrawable()).getBitmap();
        Bitmap shown = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888);
        // Painting onto white first turns the drawn image's transparent pixels white in the PNG
        // the decoder reads.
        shown.eraseColor(Color.WHITE);
        new Canvas(shown).drawBitmap(drawn, 0, 0, null);
        try {
            return ImageQrDecoder.decode(save(shown, File.createTempFile("share", ".png")));
        } catch (Exception e) {
            // The checked exception is wrapped so the method can be used inside the
            // BooleanSupplier passed to await.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compresses to PNG in memory (the quality of 100 has no effect for lossless PNG), writes the
     * bytes to the given file and returns its path, which is what the scanner and ImageQrDecoder
     * take.
     */
    private static String save(Bitmap bitmap, File file) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        return file.getPath();
    }

    /**
     * The scanner's onActivityResult reads the picked image from a one-element string list under
     * "select_result".
     */
    private static Intent picked(String path) {
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        return new Intent().putStringArrayListExtra("select_result", images);
    }

    @Test
    public void aPictureOfABedCodeIsReadAndOneWithoutIsTurnedDown() throws Exception {
        // "from" names the calling screen; SleepFragment is also the value MainActivity's scan
        // button sends in the next test.
        QrcodeScanActivity scan = open(QrcodeScanActivity.class, new Intent().putExtra("from", "SleepFragment"));
        // Request code 1 with RESULT_OK is an album pick. A blank picture gives the
        // newscan_dis_rec toast and the scanner stays open.
        scan.onActivityResult(1, Activity.RESULT_OK, picked(picture(null)));
        assertEquals(scan.getString(R.string.newscan_dis_rec), toast());
        assertTrue(!scan.isFinishing());

        scan.onActivityResult(1, Activity.RESULT_OK, picked(picture("KSWF04S000000001")));
        // The decoded result arrives asynchronously, so the test waits for the scanner to finish
        // before reading its result code and the SCAN_RESULT extra.
        await(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("KSWF04S000000001", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void theSleepTabsScannerTakesABedsCodeOnToItsWifi() throws Exception {
        // The camera permission is granted first, so the scan button's permission check passes and
        // the scanner is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoBean user = new UserInfoBean();
        user.phone = PHONE;
        UserManager.getInstance().setUserInfo(user);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.img_qrcode_scan);
        // The scanner is started for a result; receiveResult later hands its reply back to
        // MainActivity under this same intent.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrcodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("SleepFragment", scan.intent.getStringExtra("from"));
        // the scanner answers with the code it read (above)
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "KSWF04S000000001"));
        Intent wifi = nextStarted(main);
        assertEquals(InputWifiInfoActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("blutooth", wifi.getStringExtra("obj"));
        // Besides the intent's "obj" extra, the scanned code is checked in the static
        // AppConstants.pendingText.
        assertEquals("KSWF04S000000001", AppConstants.pendingText);
    }

    @Test
    public void myCodeIsReadFromAPictureOfTheScreenShowingIt() throws Exception {
        UserInfoBean me = new UserInfoBean();
        me.phone = PHONE;
        UserManager.getInstance().setUserInfo(me);
        MyQrcodeActivity mine = open(MyQrcodeActivity.class);
        ImageView code = mine.findViewById(R.id.iv_qr_code);
        // The code image is set asynchronously, so the test waits until the view holds a
        // BitmapDrawable before drawing the screen.
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        View screen = mine.getWindow().getDecorView();
        // The whole decor view is drawn onto a white bitmap, so the saved picture is a full screen
        // shot and not just the image view.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        screen.draw(new Canvas(shot));
        // the care scanner's album pick reads it
        QrcodeScanActivity scan = open(QrcodeScanActivity.class, new Intent().putExtra("from", "AddFriendsActivity"));
        scan.onActivityResult(1, Activity.RESULT_OK, picked(save(shot, File.createTempFile("mine", ".png"))));
        await(scan::isFinishing);
        String text = shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT");
        // The decoded text is only checked for the "oneself_be_care" marker and the phone, not for
        // an exact format.
        assertTrue(text, text.contains("oneself_be_care") && text.contains(PHONE));
    }

    @Test
    public void theShareCodeNamesTheBedAndItsOwner() throws Exception {
        // The signed-in token, the user and a bed with device_id SB000201 are all set before the
        // share screen opens.
        LoginRespons signedIn = StandIns.signIn(PHONE);
        SpUtils.put(RuntimeEnvironment.getApplication(), "alitoken", signedIn.token);
        UserManager.getInstance().setUserInfo(signedIn.user_info);
        BedInfo bed = new BedInfo();
        bed.device_id = "SB000201";
        UserManager.getInstance().setBedInfo(bed);

        ShareMyBedActivity share = open(ShareMyBedActivity.class);
        ImageView code = share.findViewById(R.id.iv_qr_code);
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        // the fresh code is counted down, not called expired
        assertEquals(share.getString(R.string.smb_expiry_tip), share.tv_show.getText().toString());
        assertTrue(share.tv_show.getText().toString(), !share.tv_show.getText().toString().contains("expired"));
        // the code is drawn on a transparent ground: shown on white, once the image loader has put up its final picture
        String[] read = new String[1];
        // Polls until decoding gives text; pictures that decode to null keep the loop going.
        await(() -> (read[0] = shownOnWhite(code)) != null);
        String text = read[0];
        assertTrue(text, text.contains("\"device_id\":\"SB000201\"") && text.contains("\"user_account\":\"" + PHONE + "\"")
                && text.contains("smartBedSharing_V3.0"));
    }
}
