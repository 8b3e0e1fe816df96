/*
 * Checks barcode entry through CodeInput's camera preview: a synthetic frame is pushed through the
 * preview callback, decoded on the decode thread, and handled on the main thread. The tests cover
 * a known product being recorded at its latest price, refusal when out of stock, refusal after the
 * trial, empty frames, the torch, opened links and imported QR lists. camera() and scan() use
 * reflection to reach the Manager's camera and the handler's decode thread.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.widget.CheckBox;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zbs.xdzs.camera.Manager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Barcode entry through the camera preview, as CodeInput starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends AppTestBase {
	static final String CODE = "6901234567892";
	static final String SALE = MODE[0] + "结账";

	/** A 640x480 preview frame (the camera's default size) showing the code, or nothing. */
	static byte[] frame(String contents, BarcodeFormat format) throws Exception {
		int width = 640;
		int height = 480;
		byte[] yuv = new byte[width * height * 3 / 2];
		// Filling with 255 makes the whole frame white before the code is drawn.
		Arrays.fill(yuv, (byte) 255);
		if (contents != null) {
			// The barcode is encoded 400 wide, and 400 tall for QR or 160 tall for the 1D formats.
			BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 400,
					format == BarcodeFormat.QR_CODE ? 400 : 160, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			// Centred: for EAN-13, left = (640 − 400) / 2 = 120 and top = (480 − 160) / 2 = 160.
			int left = (width - matrix.getWidth()) / 2;
			int top = (height - matrix.getHeight()) / 2;
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						// Only the luminance plane is written, setting dark modules to 0.
						yuv[(top + y) * width + left + x] = 0;
					}
				}
			}
		}
		return yuv;
	}

	static Camera camera() throws Exception {
		// Reads Manager's private camera field so its shadow can deliver frames and its parameters
		// can be checked.
		Field field = Manager.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(Manager.get());
	}

	/** The camera hands one frame to the app; the decode thread and the main thread then run. */
	static void scan(CodeInput activity, byte[] frame) throws Exception {
		// Order matters: the frame goes to the decode thread, that thread's looper is idled so
		// decoding finishes and posts its result, and then the main looper runs the handling of
		// that result.
		shadowOf(camera()).invokePreviewCallback(frame);
		Field field = activity.getHandler().getClass().getDeclaredField("decodeThread");
		field.setAccessible(true);
		shadowOf(((HandlerThread) field.get(activity.getHandler())).getLooper()).idle();
		idle();
	}

	@Test
	public void scanningAKnownProductRecordsItsCodeAndLatestPrice() throws Exception {
		row(MODE[0] + "进货", CODE, "2.5", 10, now(), 1);
		CodeInput activity = start(CodeInput.class);
		inTrial(activity);
		setText(activity, R.id.myEditText, "结账");
		scan(activity, frame(CODE, BarcodeFormat.EAN_13));
		// The price 2.5 comes from the 进货 row; one unit is recorded, unsettled.
		assertEquals(CODE + "|2.5|1|0;", rows("todo_sale_status=0 and todo_nametype='" + SALE + "'"));
		assertTrue(text(activity, R.id.editText2).startsWith(SALE + "," + CODE + ",单价:2.5元,数量:1件,"));
		assertEquals("当前列表合计：2.5元", text(activity, R.id.textView));
	}

	@Test
	public void aSaleWithoutStockWarnsAndRecordsNothing() throws Exception {
		row(MODE[0] + "进货", CODE, "2.5", 1, now(), 1);
		row(SALE, CODE, "2.5", 1, now(), -1);
		CodeInput activity = start(CodeInput.class);
		inTrial(activity);
		scan(activity, frame(CODE, BarcodeFormat.EAN_13));
		// Stock is 1 − 1 = 0, so a sale of 1 is refused with a message.
		assertEquals("出库数量(含未结账)1大于库存数量0", dialogMessage());
		assertEquals(0, count("todo_sale_status=0"));
	}

	@Test
	public void afterTheTrialAScanOpensTheRegistrationAndRecordsNothing() throws Exception {
		row(MODE[0] + "进货", CODE, "2.5", 10, now(), 1);
		CodeInput activity = start(CodeInput.class);
		scan(activity, frame(CODE, BarcodeFormat.EAN_13));
		// Without inTrial, a scan opens the registration dialog instead of recording.
		assertTrue(dialogMessage().contains("试用期已到，请注册！"));
		assertEquals(0, count("todo_sale_status=0"));
	}

	@Test
	public void aFrameWithoutACodeRecordsNothingAndTheNextFrameIsRead() throws Exception {
		row(MODE[0] + "进货", CODE, "2.5", 10, now(), 1);
		CodeInput activity = start(CodeInput.class);
		inTrial(activity);
		setText(activity, R.id.myEditText, "结账");
		// An empty frame records nothing, but the next frame is still decoded.
		scan(activity, frame(null, null));
		assertEquals(0, count("todo_sale_status=0"));
		scan(activity, frame(CODE, BarcodeFormat.EAN_13));
		assertEquals(1, count("todo_sale_status=0"));
	}

	@Test
	public void theFlashBoxReopensTheCameraWithTheTorchOnOrOff() throws Exception {
		CodeInput activity = start(CodeInput.class);
		CheckBox flash = (CheckBox) activity.findViewById(R.id.checkBox1);
		// Each click reopens the camera with the torch on, then off again.
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
	}

	@Test
	public void aScannedLinkOpensAndScannedListsAreImported() throws Exception {
		CodeInput activity = start(CodeInput.class);
		inTrial(activity);
		scan(activity, frame("www.shop.example/Item?id=AB", BarcodeFormat.QR_CODE));
		Intent link = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.shop.example/Item?id=AB", link.getDataString());

		scan(activity, frame("记账助手外部数据导入 " + MODE[0] + "进货,可乐,单价:3元,数量:10件,2025年12月01日   09:00:00,1\n"
				+ SALE + ",可乐,单价:3.5元,数量:2件,2025年12月02日   10:00:00,-1\n", BarcodeFormat.QR_CODE));
		assertEquals("可乐|3|10|1;可乐|3.5|2|-1;", rows("1=1"));
		assertEquals(CodeInput.class.getName(), nextStarted(activity).getComponent().getClassName());

		CodeInput restarted = start(CodeInput.class);
		inTrial(restarted);
		// A plain list with no prefix takes status 0 from its 结账 type.
		scan(restarted, frame(SALE + ",雪碧,单价:4元,数量:1件,2025年12月03日   11:00:00\n", BarcodeFormat.QR_CODE));
		assertEquals("雪碧|4|1|0;", rows("todo_product_id='雪碧'"));
	}
}
