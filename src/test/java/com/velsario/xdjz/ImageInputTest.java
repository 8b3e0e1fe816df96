/*
 * Robolectric tests of ImageInput with native graphics, so real bitmaps are created, compressed
 * and decoded. They cover the sample catalogue in one mode and recording a sale by tapping a
 * catalogue row. They also cover editing an item and its photo through the long-press dialog and
 * the camera intent, a restaurant list line keeping its table name, and the menu navigation.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** ImageInput, the photo entry: the catalogue, a tap, and changing an item with its photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageInputTest extends AppTestBase {

	static ListView catalogue(Activity activity) {
		return (ListView) activity.findViewById(R.id.myListView);
	}

	/**
	 * Builds the row view through the adapter, so the click listeners receive an actual row view.
	 */
	static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void startListsTheModesThreeSamplesWithPictures() {
		// Saved value 14 selects the fifth mode, since the saved value is the button index plus
		// 10, with help hidden.
		db().save_set("14,隐藏");
		ImageInput activity = start(ImageInput.class);
		ListView list = catalogue(activity);
		assertEquals(3, list.getAdapter().getCount());
		String names = "";
		for (int i = 0; i < 3; i++) {
			Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
			names += item.get("info") + " " + item.get("price") + ";";
			assertTrue(item.get("img") instanceof Bitmap);
		}
		// Prices are shown as doubles, hence 3868.0.
		assertEquals("名称：笔记本电脑 单价：3868.0元;名称：冰箱 单价：2180.0元;名称：电视机 单价：1450.0元;", names);
	}

	@Test
	public void tappingAnItemRecordsItAndShowsTheLineAndTotal() throws Exception {
		row(MODE[0] + "进货", "矿泉水", "1.5", 10, "2025年12月01日   09:00:00", 1);
		ImageInput activity = start(ImageInput.class);
		// The trial is set before the tap, because the tap is what writes the row.
		inTrial(activity);
		setText(activity, R.id.editText1, "结账");
		ListView list = catalogue(activity);
		// Position 2 records one 矿泉水 at the stocked price 1.5, as an unsettled sale with status 0.
		list.performItemClick(rowView(list, 2), 2, 2);
		assertEquals("矿泉水|1.5|1|0;", rows("todo_sale_status=0"));
		assertTrue(text(activity, R.id.editText2).startsWith(MODE[0] + "结账,矿泉水,单价:1.5元,数量:1件,"));
		assertEquals("当前列表合计：1.5元", text(activity, R.id.textView));
		String line = text(activity, R.id.editText2);
		// Share hands on exactly the line shown in editText2.
		shadowOf(activity).clickMenuItem(ImageInput.MENU_SHARE);
		assertEquals(line, sharedText(activity));
	}

	@Test
	public void changingAnItemAsksTheCameraAppAndShowsTheReturnedPhoto() throws Exception {
		ImageInput activity = start(ImageInput.class);
		ListView list = catalogue(activity);
		// The row's title holds the product _id, used below both in the query and in the photo
		// file name zs<id>.jpg.
		String id = (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("title");
		list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("名称：保温杯");
		((EditText) dialog.findViewById(R.id.editText2)).setText("单价：30元");
		// The negative button saves the edited name and price to the catalogue row under status
		// 123456 and then starts the camera intent checked below.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, count("_id=" + id + " and todo_product_id='保温杯' and todo_price='30' and todo_sale_status=123456"));

		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// Writes a 400 × 300 red JPEG to the EXTRA_OUTPUT path, where the camera app would save
		// its photo.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The result carries no data, so the screen must read the file at the path it passed out.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Bitmap shown = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "zs" + id + ".jpg").getPath());
		assertNotNull(shown);
		// The stored photo is 200 pixels wide, half the 400 written, and is still red at its
		// centre (100, 75) after JPEG compression.
		assertEquals(200, shown.getWidth());
		assertTrue(Color.red(shown.getPixel(100, 75)) > 200 && Color.green(shown.getPixel(100, 75)) < 60);
		Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("名称：保温杯", item.get("info"));
	}

	@Test
	public void aRestaurantListLineKeepsItsTable() {
		db().save_set("12,隐藏");
		ImageInput activity = start(ImageInput.class);
		// In mode 12 the line's full nametype, MODE[2] plus 5号桌, is kept as the table name on a
		// status 0 row.
		activity.list_edittodb(MODE[2] + "5号桌,回锅肉,单价:15元,数量:2件,2025年12月01日   12:00:00\n");
		assertEquals("回锅肉|15|2|0;", rows("todo_nametype='" + MODE[2] + "5号桌'"));
	}

	@Test
	public void theMenuOpensTheOtherScreensAndSwitchesBackToBarcodes() {
		ImageInput activity = start(ImageInput.class);
		shadowOf(activity).clickMenuItem(ImageInput.MENU_EDIT);
		CodeInputTest.assertOpens(activity, DataHandle.class, 1);
		shadowOf(activity).clickMenuItem(ImageInput.MENU_SAVECX);
		CodeInputTest.assertOpens(activity, SaveSqlcx.class, 6);
		// Switching starts CodeInput and finishes this screen instead of leaving it on the back
		// stack.
		shadowOf(activity).clickMenuItem(ImageInput.MENU_SWITCH);
		assertEquals(CodeInput.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
