/*
 * Base class for the Robolectric tests. It opens the app's database on the test application,
 * inserts ledger rows directly and reads them back as compact strings, and provides helpers for
 * view text, dialogs, shared text, the queue of started activities and QR decoding. Before each
 * test StartApp.quiet runs. After each test the camera manager, if it was ever initialised,
 * releases its camera.
 */
package com.velsario.xdjz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;


import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zbs.xdzs.camera.Manager;

import host.StartApp;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared set-up: the app's database, rows, the host start and the trial date. */
public abstract class AppTestBase {
	static final String[] MODE = { "商店如超市、干杂、百货等", "个人家庭记账", "餐饮行业点菜", "二维码扫描", "库管" };

	MyData db() {
		return new MyData(context());
	}

	Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static String now() {
		return new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	long row(String nametype, String product, String price, int number, String time, int sale) {
		ContentValues cv = new ContentValues();
		cv.put("todo_nametype", nametype);
		cv.put("todo_product_id", product);
		cv.put("todo_price", price);
		cv.put("todo_number", number);
		cv.put("todo_storage_status", time);
		cv.put("todo_sale_status", sale);
		return db().insert("todo_table_storage", cv);
	}

	/** Rows of the ledger (sale status -1..1) matching a where clause, as "product|price|number|sale". */
	String rows(String where) {
		// Only statuses -1 to 1 are read, which leaves out the seeded rows under status 123456.
		// The caller's clause is wrapped in parentheses, so an OR inside it cannot widen the
		// status filter.
		Cursor c = db().select_storage("select todo_product_id,todo_price,todo_number,todo_sale_status,todo_nametype"
				+ " from todo_table_storage where todo_sale_status between -1 and 1 and (" + where + ") order by _id");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			// Example: a row 可乐, price 3, quantity 2, status 0 reads back as "可乐|3|2|0;". Price
			// and quantity are read as strings, so "1.5" and 2 come back as 1.5 and 2.
			sb.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2))
					.append('|').append(c.getInt(3)).append(';');
		}
		c.close();
		return sb.toString();
	}

	int count(String where) {
		// The clause is pasted into the SQL as written, so callers quote string values themselves.
		Cursor c = db().select_storage("select count(*) from todo_table_storage where " + where);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	<T extends Activity> T start(Class<T> screen) {
		return StartApp.start(screen);
	}

	/** Sets dq_time below my_cs2, so the screen is inside its trial period. */
	static void inTrial(Activity activity) throws Exception {
		// getDeclaredField looks only in the screen's own class, not its superclasses, so the
		// field must be declared there.
		Field field = activity.getClass().getDeclaredField("dq_time");
		field.setAccessible(true);
		field.setLong(activity, 0L);
	}

	static void idle() {
		// Runs every task queued on the main looper, so work posted by an action has finished
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
		idle();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown; otherwise the message is converted to a
		// plain String, even if it is a styled CharSequence.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Reads a QR code back from a picture, as a phone would. */
	static String decodeQR(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// No hints are given, so the reader tries all of its formats.
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** The text of what a share chooser started by the activity hands on. */
	static String sharedText(Activity activity) {
		Intent chooser = nextStarted(activity);
		// The shared text is on the intent wrapped in the chooser's EXTRA_INTENT, not on the
		// chooser intent itself.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The rows of the screen's myListView, each as the given fields joined by a space. */
	static String listed(Activity activity, String... keys) {
		ListView list = (ListView) activity.findViewById(R.id.myListView);
		StringBuilder sb = new StringBuilder();
		// Example: listed(activity, "name") over rows 可乐 and 雪碧 gives "可乐;雪碧;"; with two keys,
		// each row's two values are joined by a space.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
			for (int k = 0; k < keys.length; k++) {
				sb.append(k > 0 ? " " : "").append(item.get(keys[k]));
			}
			sb.append(';');
		}
		return sb.toString();
	}

	static Intent nextStarted(Activity activity) {
		// Removes the next started intent from the queue, so repeated calls walk the queue and
		// return null once it is empty.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Before
	public void quiet() {
		StartApp.quiet();
	}

	@After
	public void releaseCamera() {
		// Manager is a process-wide singleton, so a camera left open here would carry into the
		// next test; get is null if init never ran.
		if (Manager.get() != null) {
			Manager.get().closeDriver();
		}
	}
}
