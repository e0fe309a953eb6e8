/*
 * Turns text into a black-and-white ARGB bitmap. createQRCode asks for a square of the given size
 * and createBarcode for a fixed 600x200 CODE_128 strip. Both go through encode, which runs zxing's
 * MultiFormatWriter with UTF-8 text and a one-module margin, then copies the BitMatrix cell by
 * cell into pixels.
 */
package com.ixrenia.official.kehuibao.ZXing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes and barcodes drawn with the zxing encoder; null when the content cannot be encoded.
 */
public class CodeUtils {

    public static Bitmap createQRCode(String content, int size) {
        return encode(content, BarcodeFormat.QR_CODE, size, size);
    }

    public static Bitmap createBarcode(String content) {
        return encode(content, BarcodeFormat.CODE_128, 600, 200);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The bitmap is sized from the matrix rather than from the requested width and height,
            // since the writer can return a different size.
            int w = m.getWidth(), h = m.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: for example, cell x 3, y 2 of a 10-wide matrix lands at
                    // index 23.
                    pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
