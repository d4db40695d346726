/*
 * Drives QR scanning both through the component call and from the home entry. callScan makes an
 * asynchronous CC call from a fresh caller activity and idles the main looper so its effects can
 * be observed, and the callback stores the answer in the shared result slot. show draws a QR code
 * into a synthetic NV21 frame and hands it to the preview callback, so the scanner decodes without
 * real hardware. The tests cover a successful scan, a denied camera, leaving the scanner, an
 * unknown action name, and home scans that show text or open a link.
 */
package com.galmetra.android.defaults.qrc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.TestSupport;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.galmetra.android.defaults.TestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScanTest {

    /**
     * This is a one-element array so the lambda can assign to it. callScan resets it to null on
     * each call, so a result from an earlier call cannot satisfy later assertions.
     */
    private final CCResult[] result = new CCResult[1];

    private FragmentActivity callScan(String action) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        result[0] = null;
        CC.obtainBuilder("biz_web_provide").setActionName(action).setContext(caller).build()
                .callAsync((cc, r) -> result[0] = r);
        // Runs the work posted to the main looper, so a started scanner intent or a permission
        // request is visible as soon as callScan returns.
        shadowOf(Looper.getMainLooper()).idle();
        return caller;
    }

    /** Shows the camera a QR code of the text, as an NV21 preview frame. */
    private static void show(QrcodeMainActivity scanner, String text) throws Exception {
        // Emits a 480 by 640 surface change on the preview view; the camera's preview size is read
        // only after this event.
        shadowOf((SurfaceView) scanner.findViewById(R.id.qrc_preview)).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
        Camera.Size size = scanner.mCamera.getParameters().getPreviewSize();
        // An NV21 frame holds a full-size luminance plane followed by a half-size interleaved
        // chroma plane, which gives width*height*3/2 bytes. For a 640x480 preview that is 460800
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Sets every byte to 255, so the luminance plane starts as a white background.
        Arrays.fill(frame, (byte) 255);
        // Encodes at 200x200 modules with a UTF-8 hint so the Chinese text keeps its characters.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                java.util.Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    // Writes dark modules as luminance 0 at y*width+x, shifted 20 pixels from the
                    // top-left corner to leave a blank margin. The preview must be at least 220
                    // pixels wide and tall for the code to fit.
                    frame[(y + 20) * size.width + x + 20] = 0;
                }
            }
        }
        // Hands the frame to the registered preview callback, as the camera would for a live
        // frame.
        shadowOf(scanner.mCamera).invokePreviewCallback(frame);
    }

    @Test
    public void scanThroughBizWebProvideAnswersTheText() throws Exception {
        // Granting the camera first means the call goes straight to the scanner instead of asking
        // for permission.
        TestSupport.grant(Manifest.permission.CAMERA);
        FragmentActivity caller = callScan("provide_action_web_scan_qrcode_for_result");
        QrcodeMainActivity scanner = Robolectric.buildActivity(QrcodeMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        show(scanner, "签到码 42");
        assertTrue(result[0].isSuccess());
        assertEquals("签到码 42", result[0].getDataItemWithNoKey());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void refusedCameraOrLeftScannerFailsTheCall() {
        FragmentActivity caller = callScan("provide_action_web_scan_qrcode_for_result");
        // No permission was granted, so the caller asked for the camera; denying that request
        // fails the call.
        ShadowActivity.PermissionsRequest request = shadowOf(caller).getLastRequestedPermission();
        caller.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(result[0].isSuccess());

        TestSupport.grant(Manifest.permission.CAMERA);
        caller = callScan("provide_action_web_scan_qrcode_for_result");
        ActivityController<QrcodeMainActivity> scanner = Robolectric.buildActivity(QrcodeMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        scanner.get().findViewById(R.id.return_btn).performClick();
        // Finishes the scanner's lifecycle after the return tap; the failed result is checked only
        // after destroy.
        scanner.pause().stop().destroy();
        assertFalse(result[0].isSuccess());
    }

    @Test
    public void unknownActionIsUnsupported() {
        callScan("provide_action_unknown");
        // Compares error messages, because the expected CCResult is a separate instance.
        assertEquals(CCResult.errorUnsupportedActionName().getErrorMessage(), result[0].getErrorMessage());
    }

    @Test
    public void homeScanShowsTextAndOpensLinks() throws Exception {
        TestSupport.grant(Manifest.permission.CAMERA);
        QrcodeMainActivity scanner = Robolectric.buildActivity(QrcodeMainActivity.class,
                new Intent().putExtra("enter_from", "HOME")).setup().get();
        show(scanner, "学习小组 3 号");
        assertEquals("学习小组 3 号", text(scanner, R.id.qrc_result_tv));

        // A second frame on the same scanner carries a link, which starts the web screen with the
        // link as its url extra.
        show(scanner, "https://localhost/course/7");
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://localhost/course/7", page.getStringExtra("url"));
    }
}
