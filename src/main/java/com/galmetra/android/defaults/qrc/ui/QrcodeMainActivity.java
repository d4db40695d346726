/*
 * Scans QR codes from the camera preview. The camera opens only once the permission callback has
 * set mCameraAllowed and surfaceChanged has stored a holder, whichever comes last; onResume
 * retries, and onPause and surfaceDestroyed release it. onPreviewFrame decodes each frame's
 * luminance and then answers the CC call, opens a link or shows the text. onDestroy reports a
 * cancelled call when the screen is closing.
 */
package com.galmetra.android.defaults.qrc.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.lib.base.utils.PermissionUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The QR code scanner: decodes the camera's preview frames. Opened for a CC call (CALL_ID) it
 * answers the call with the text, and leaving without one fails the call. Opened from the home
 * menu ("enter_from" HOME) an http(s) link opens as a web page, other text is shown.
 */
public class QrcodeMainActivity extends BaseAppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /** The id of the CC call the scan answers. */
    public static final String CALL_ID = "cc_call_id";

    /**
     * Non-null exactly while a camera is open; startCamera checks it so it never opens a second
     * one.
     */
    Camera mCamera;
    /**
     * Read on each open and used by every frame to size the decoder.
     */
    private Camera.Size mPreviewSize;
    private SurfaceHolder mHolder;
    /**
     * Set only by the permission grant; until then startCamera does nothing.
     */
    private boolean mCameraAllowed;
    private String mCallId;
    private TextView mResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrc_main_activity);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.qrc_title);
        mResultView = findViewById(R.id.qrc_result_tv);
        // Null when the screen was opened without a CC call, which switches onPreviewFrame to link
        // or text handling.
        mCallId = getIntent().getStringExtra(CALL_ID);
        ((SurfaceView) findViewById(R.id.qrc_preview)).getHolder().addCallback(this);
        // A denied permission closes the screen; with a pending call, onDestroy then reports the
        // scan as cancelled.
        PermissionUtils.INSTANCE.requestCamera(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                mCameraAllowed = true;
                startCamera();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
    }

    /**
     * Empty because the holder is taken in surfaceChanged, which follows creation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real close from a configuration change, where the activity is
        // recreated.
        if (mCallId != null && isFinishing()) {
            // no answer if the scan has answered already
            CC.sendCCResult(mCallId, CCResult.error("scan cancelled"));
        }
    }

    private void startCamera() {
        // Any missing condition returns quietly, so whichever of permission, surface or resume
        // comes last opens the camera.
        if (!mCameraAllowed || mHolder == null || mCamera != null) {
            return;
        }
        // Opens the first back-facing camera; its preview size is read right after.
        mCamera = Camera.open();
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (java.io.IOException e) {
            // A failed preview setup releases the camera at once and clears mCamera, so a later
            // call can try again.
            stopCamera();
            return;
        }
        // Rotates only the shown preview by 90 degrees for portrait; the frames given to
        // onPreviewFrame keep the sensor's orientation.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    private void stopCamera() {
        if (mCamera != null) {
            // Dropping the callback before stopping keeps frames from arriving for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** A preview frame (NV21: its first width x height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = mPreviewSize;
        String text;
        try {
            // The crop covers the whole frame: for example, a 1280x720 preview decodes the first
            // 921600 bytes as its luminance plane.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // Decoding runs on every frame until one holds a code, so most frames end here.
            return; // no code in this frame
        }
        if (mCallId != null) {
            // Stopping the camera first keeps later frames from answering the call again.
            stopCamera();
            CC.sendCCResult(mCallId, CCResult.successWithNoKey(text));
            finish();
        } else if (text.matches("(?i)https?://.*")) {
            stopCamera();
            startActivity(new Intent(this, AppWebViewActivity.class).putExtra("url", text));
            finish();
        } else {
            // Plain text stays on screen and scanning goes on, so a newly read code replaces it.
            mResultView.setText(text);
        }
    }
}
