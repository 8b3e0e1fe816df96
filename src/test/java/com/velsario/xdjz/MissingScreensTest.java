/*
 * Drives OrderSum, XsQRCode, ImportData and the QR share the way the app opens them, and checks
 * what each one writes to the database, the settings or a file. The OrderSum test runs the full
 * round trip: DataHandle starts OrderSum for a result, the picked table comes back as result code
 * 20 with a "desk_num" extra, and DataHandle then settles that table and shows a receipt. Native
 * graphics mode is on so that the QR bitmaps really render and can be decoded again.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** OrderSum, XsQRCode, ImportData and the QR share, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissingScreensTest extends AppTestBase {

	@Test
	public void orderSumPicksATableAndDataHandleSettlesOnlyThatTable() {
		// Setting "12" picks mode 2, the restaurant mode, so table names carry the MODE[2] prefix.
		db().save_set("12,隐藏");
		row(MODE[2] + "1号桌", "牛肉米线", "7", 2, "2026年12月01日   12:00:00", 0);
		row(MODE[2] + "1号桌", "回锅肉", "15", 1, "2026年12月01日   12:01:00", 0);
		row(MODE[2] + "2号桌", "麻婆豆腐", "12", 1, "2026年12月01日   12:30:00", 0);
		// This row has a null type, so it belongs to no table; the list checked below holds only
		// two entries, so it is not offered.
		row(null, "米饭", "2", 1, "2026年12月01日   12:40:00", 0);
		DataHandle dataHandle = start(DataHandle.class);
		dataHandle.findViewById(R.id.button1).performClick();
		Intent request = shadowOf(dataHandle).getNextStartedActivityForResult().intent;
		assertEquals(OrderSum.class.getName(), request.getComponent().getClassName());

		OrderSum orderSum = Robolectric.buildActivity(OrderSum.class, request).setup().get();
		ListView list = orderSum.getListView();
		// Tables are listed newest order first: table 2's order at 12:30 comes before table 1's
		// orders at 12:00 and 12:01.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("餐饮行业点菜2号桌 共1项，合计：12.0元", item(list, 0));
		// 29.0 = 7 × 2 + 15 × 1, the two dishes ordered at table 1.
		assertEquals("餐饮行业点菜1号桌 共2项，合计：29.0元", item(list, 1));
		// Position 1 is table 1, so the result names that table.
		list.performItemClick(null, 1, 1);
		assertEquals(20, shadowOf(orderSum).getResultCode());
		Intent result = shadowOf(orderSum).getResultIntent();
		assertEquals(MODE[2] + "1号桌", result.getStringExtra("desk_num"));

		// Hands the result back as the system would, then idles the main looper so DataHandle's
		// handling of it runs.
		shadowOf(dataHandle).receiveResult(request, 20, result);
		idle();
		// Only table 1's rows move to sale status -1; table 2 and the row with no type stay at 0.
		assertEquals("牛肉米线|7|2|-1;回锅肉|15|1|-1;麻婆豆腐|12|1|0;米饭|2|1|0;", rows("1=1"));
		AlertDialog receipt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(receipt.isShowing());
		assertTrue(((TextView) receipt.findViewById(R.id.textView2)).getText().toString().contains("结账：  共2项，合计：29元。"));
	}

	/**
	 * Each adapter item is a map, and its "name" and "text" values are joined with a space to give
	 * the line the user sees.
	 */
	private static String item(ListView list, int position) {
		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(position);
		return row.get("name") + " " + row.get("text");
	}

	@Test
	public void xsQRCodeShowsTheTypedTextAsAQRCode() throws Exception {
		XsQRCode screen = start(XsQRCode.class);
		String typed = "矿泉水,单价:1.5元,数量:2件";
		setText(screen, R.id.editText1, typed);
		screen.findViewById(R.id.button1).performClick();
		ImageView image = (ImageView) screen.findViewById(R.id.imageView1);
		assertEquals(typed, decodeQR(((BitmapDrawable) image.getDrawable()).getBitmap()));
		// With the text emptied, the button leaves the ImageView with a drawable that has no
		// bitmap, rather than a QR code of nothing.
		setText(screen, R.id.editText1, "");
		screen.findViewById(R.id.button1).performClick();
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void importDataSavesTheModeAndTheHelpSetting() {
		ImportData screen = start(ImportData.class);
		((RadioButton) screen.findViewById(R.id.radio12)).setChecked(true);
		((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(false);
		screen.findViewById(R.id.button1).performClick();
		// radio12 selects mode 2, which get_setm reports as 2.
		assertEquals(2, db().get_setm());
		DataHandle dataHandle = start(DataHandle.class);
		// In mode 2 the first table offered is 1号桌, and the check box is labelled 进货.
		assertEquals("1号桌", text(dataHandle, R.id.spinner1));
		assertEquals("进货", text(dataHandle, R.id.checkBox1));
		// With help unchecked, opening DataHandle shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void importDataStoresPastedLinesWithTheSaleStatusOfTheirType() {
		// "显示" turns help on; mode 2 stays selected.
		db().save_set("12,显示");
		ImportData screen = start(ImportData.class);
		setText(screen, R.id.editText1, MODE[2] + "3号桌,牛肉米线,单价:7元,数量:2件,2026年12月01日   12:00:00\n"
				+ MODE[2] + "进货,大米,单价:50元,数量:1件,2026年12月01日   09:00:00");
		screen.findViewById(R.id.button2).performClick();
		// The table order line is stored with sale status 0 and the 进货 line with 1, so each line's
		// status comes from its type and not from a trailing field.
		assertEquals("牛肉米线|7|2|0;大米|50|1|1;", rows("1=1"));
	}

	@Test
	public void sharingFromTheMenuWritesTheQRImageAndStartsTheChooser() throws Exception {
		CodeInput activity = start(CodeInput.class);
		String list = MODE[0] + "结账,矿泉水,单价:1.5元,数量:2件";
		setText(activity, R.id.editText2, list);
		shadowOf(activity).clickMenuItem(CodeInput.MENU_SHARE);
		// The share writes the QR image to zsxdzs/zs1234.jpg under external storage; decoding that
		// file must give back the typed list.
		File picture = new File(Environment.getExternalStorageDirectory(), "zsxdzs/zs1234.jpg");
		assertEquals(list, decodeQR(BitmapFactory.decodeFile(picture.getPath())));
		assertEquals(list, sharedText(activity));
	}
}
