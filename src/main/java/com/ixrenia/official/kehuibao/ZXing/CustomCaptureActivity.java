package com.ixrenia.official.kehuibao.ZXing;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner that IntentIntegrator opens for the app's scan buttons
 * ({@code setCaptureActivity(CustomCaptureActivity.class)}): zxing-android-embedded's capture screen, which
 * returns the scanned text to the caller's onActivityResult (read with IntentIntegrator.parseActivityResult).
 * Registered with orientation "fullSensor", so the callers' setOrientationLocked(false) can turn it.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
