/*
 * Runs the scan loop between the main thread and a private decode thread. The constructor builds
 * one MultiFormatReader with format and charset hints, starts the "decode" HandlerThread, starts
 * the camera preview and requests the first frame. Manager sends each frame to decodeHandler as
 * DECODE. decode runs there and posts DECODE_SUCCEEDED or DECODE_FAILED back to this main-thread
 * handler, which either passes the result to CodeInput or requests another frame, so frames are
 * decoded one at a time. quitSynchronously stops the preview and the thread.
 */
package com.zbs.xdzs.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velsario.xdjz.CodeInput;
import com.zbs.xdzs.camera.Manager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 主线程上的扫描控制：解码线程逐帧解码，成功交给CodeInput.handleDecode，失败则再取一帧。
 */
public final class CodeInputHandler extends Handler {

	/**
	 * Message codes shared by both handlers: DECODE and QUIT go to the decode thread, and the
	 * other two come back to the main thread.
	 */
	public static final int DECODE = 1;
	public static final int DECODE_SUCCEEDED = 2;
	public static final int DECODE_FAILED = 3;
	public static final int QUIT = 4;

	private final CodeInput activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;

	public CodeInputHandler(CodeInput activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		// Bound to the main looper, so handleMessage, and with it every call into the activity,
		// runs on the UI thread whichever thread builds this object.
		super(Looper.getMainLooper());
		this.activity = activity;
		// A null or empty vector is replaced by a new vector of these eight formats: UPC-A, UPC-E,
		// EAN-13, EAN-8, Code 39, Code 128, ITF and QR.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.UPC_A);
			decodeFormats.add(BarcodeFormat.UPC_E);
			decodeFormats.add(BarcodeFormat.EAN_13);
			decodeFormats.add(BarcodeFormat.EAN_8);
			decodeFormats.add(BarcodeFormat.CODE_39);
			decodeFormats.add(BarcodeFormat.CODE_128);
			decodeFormats.add(BarcodeFormat.ITF);
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// One reader serves every frame and is used only on the decode thread; the hints set here
		// are reused by each decodeWithState call.
		final MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == QUIT) {
					// Ends the decode thread's loop, which lets the join in quitSynchronously
					// return.
					Looper.myLooper().quit();
				}
			}
		};
		// The preview must be running before the first request, because Manager ignores frame
		// requests otherwise.
		Manager.get().startPreview();
		restartPreviewAndDecode();
	}

	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = Manager.get().buildLuminanceSource(data, width, height);
		Result rawResult = null;
		try {
			// A ReaderException only means this frame held no readable code; reset then clears
			// per-frame reader state in either case before the next frame.
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 本帧没有可识别的条码
		} finally {
			reader.reset();
		}
		if (rawResult != null) {
			// A thumbnail of the decoded frame travels with the Result as an ARGB bitmap.
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888);
			// Posted to this handler, so the result moves from the decode thread to the main
			// thread.
			obtainMessage(DECODE_SUCCEEDED, new Object[] { rawResult, barcode }).sendToTarget();
		} else {
			// On the main thread a failure requests the next frame, so the loop continues until a
			// decode succeeds or the handler quits.
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			Object[] decoded = (Object[]) message.obj;
			// Nothing requests a new frame after a success; scanning resumes only when
			// restartPreviewAndDecode is called again.
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (message.what == DECODE_FAILED) {
			Manager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void restartPreviewAndDecode() {
		Manager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	public void quitSynchronously() {
		// The preview stops first, so no further frame is sent to the decode thread while it shuts
		// down.
		Manager.get().stopPreview();
		Message.obtain(decodeHandler, QUIT).sendToTarget();
		try {
			// Waits at most 500 ms for the decode thread to end; an interrupt only cuts the wait
			// short.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Drops results the decode thread has already posted, so none reaches the activity after
		// quitting.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
