/*
 * Encodes text as a QR code with ZXing, using UTF-8 so non-ASCII text survives, then copies the
 * module matrix into an ARGB_8888 bitmap: set modules become opaque black and the rest opaque
 * white. Null or empty text returns null, and so does a WriterException from the encoder.
 */
package com.velsario.xdjz;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 把文字生成黑白二维码图片。
 */
public class CreateQRCode {
	/**
	 * Requested width and height in pixels; the writer scales the code into this area, and the
	 * bitmap takes whatever size the returned matrix has.
	 */
	private static final int QR_SIZE = 400;

	public Bitmap createQRImage(String text) {
		if (text == null || text.equals("")) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
					QR_SIZE, QR_SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major layout: module (x, y) goes to index y * width + x, which matches
					// the stride of width given to setPixels below.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			return null;
		}
	}
}
