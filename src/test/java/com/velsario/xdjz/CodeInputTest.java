/*
 * Robolectric tests of CodeInput. They cover the start state, picking a list row through its
 * dropdown, editing the picked row's price, quantity or whole line text, deleting and exporting
 * rows, and the screen each menu item opens. Rows are inserted directly with row() and checked
 * with rows() and count(), so the assertions read the database as well as the screen.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** CodeInput, the launcher: start, editing a picked row, the list text and the menu. */
@RunWith(RobolectricTestRunner.class)
public class CodeInputTest extends AppTestBase {
	static final String SALE = MODE[0] + "结账";

	@Test
	public void startShowsTheSaleTypesTheTotalTheHelpAndSeedsTheCatalogue() {
		CodeInput activity = start(CodeInput.class);
		AutoCompleteTextView saleType = (AutoCompleteTextView) activity.findViewById(R.id.myEditText);
		assertEquals("结账", saleType.getText().toString());
		ListAdapter choices = saleType.getAdapter();
		assertEquals("结账,进货", choices.getItem(0) + "," + choices.getItem(1));
		assertEquals("当前列表合计：0元", text(activity, R.id.textView));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageView1));
		// Starting the screen leaves exactly these three products under status 123456, which the
		// test name calls the seeded catalogue.
		assertEquals(3, count("todo_sale_status=123456 and todo_product_id in ('矿泉水','方便面','水杯')"));
	}

	/** Picks the row with this id from the list-text dropdown, as a tap on it does. */
	static void pick(CodeInput activity, long id) {
		// Each dropdown entry ends in a comma, two spaces and the row's _id, which is how the loop
		// below finds the row to pick.
		AutoCompleteTextView list = (AutoCompleteTextView) activity.findViewById(R.id.editText2);
		list.performClick();
		// The click listener receives a ListView built over the same adapter as its parent view.
		ListView dropdown = new ListView(activity);
		dropdown.setAdapter(list.getAdapter());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().endsWith(",  " + id)) {
				list.getOnItemClickListener().onItemClick(dropdown, null, i, i);
			}
		}
		idle();
	}

	@Test
	public void editingAPickedRowSavesItAndSpreadsThePrice() {
		row(MODE[0] + "进货", "矿泉水", "1.5", 10, "2025年12月01日   09:00:00", 1);
		long picked = row(SALE, "矿泉水", "1.5", 1, "2025年12月01日   10:00:00", 0);
		row(SALE, "矿泉水", "1.5", 2, "2025年12月01日   11:00:00", 0);
		CodeInput activity = start(CodeInput.class);
		pick(activity, picked);
		assertEquals("1.5", text(activity, R.id.editText3));
		assertEquals(SALE + ",矿泉水,单价:1.5元,数量:1件,2025年12月01日   10:00:00,0\n", text(activity, R.id.editText2));

		// The new price spreads to every unsettled 矿泉水 sale and to its one catalogue entry, while
		// the stocked-in row keeps 1.5.
		setText(activity, R.id.editText3, "2");
		assertEquals("矿泉水|1.5|10|1;矿泉水|2|1|0;矿泉水|2|2|0;", rows("1=1"));
		assertEquals(1, count("todo_sale_status=123456 and todo_product_id='矿泉水' and todo_price=2"));
		setText(activity, R.id.editText4, "3");
		assertEquals("矿泉水|2|3|0;", rows("_id=" + picked));
		// 10 = 3 × 2 for the picked row plus 2 × 2 for the other unsettled sale.
		assertEquals("当前列表合计：10元", text(activity, R.id.textView));
		setText(activity, R.id.editText4, "9");
		// Quantity 9 plus the other unsettled 2 makes 11 against a stock of 10, so a dialog
		// refuses the change and the row keeps quantity 3.
		assertEquals("出库数量(含未结账)11大于库存数量10", dialogMessage());
		assertEquals("矿泉水|2|3|0;", rows("_id=" + picked));
	}

	@Test
	public void editingTheListTextSavesThePickedRow() {
		long picked = row(SALE, "水杯", "25", 1, "2025年12月01日   10:00:00", 0);
		CodeInput activity = start(CodeInput.class);
		pick(activity, picked);
		// Editing the line text saves the new price and quantity to the picked row and updates the
		// quantity field; the total is 20 × 2 = 40.
		setText(activity, R.id.editText2, SALE + ",水杯,单价:20元,数量:2件,2025年12月01日   10:00:00,0\n");
		assertEquals("水杯|20|2|0;", rows("_id=" + picked));
		assertEquals("2", text(activity, R.id.editText4));
		assertEquals("当前列表合计：40元", text(activity, R.id.textView));
		// With the malformed time 10:00:000 the edit is not saved, and the row keeps price 20.
		setText(activity, R.id.editText2, SALE + ",水杯,单价:30元,数量:2件,2025年12月01日   10:00:000\n");
		assertEquals("水杯|20|2|0;", rows("_id=" + picked));
	}

	@Test
	public void deleteRemovesThePickedRow() {
		long picked = row(SALE, "水杯", "25", 1, "2025年12月01日   10:00:00", 0);
		CodeInput activity = start(CodeInput.class);
		pick(activity, picked);
		shadowOf(activity).clickMenuItem(CodeInput.MENU_DELETE);
		assertEquals(0, count("_id=" + picked));
	}

	@Test
	public void exportAllSharesEveryRowAfterTheImportMarker() {
		// Export starts with the marker text and a space, then one list line per row; the sale,
		// inserted second, is listed first.
		row(MODE[0] + "进货", "可乐", "3", 10, "2025年12月01日   09:00:00", 1);
		row(SALE, "可乐", "3.5", 2, "2025年12月02日   10:00:00", -1);
		CodeInput activity = start(CodeInput.class);
		shadowOf(activity).clickMenuItem(CodeInput.MENU_EXPORT);
		assertEquals("记账助手外部数据导入 " + SALE + ",可乐,单价:3.5元,数量:2件,2025年12月02日   10:00:00,-1\n"
				+ MODE[0] + "进货,可乐,单价:3元,数量:10件,2025年12月01日   09:00:00,1\n", sharedText(activity));
	}

	@Test
	public void eachMenuItemOpensItsScreenWithItsExtras() {
		CodeInput activity = start(CodeInput.class);
		// Each entry gives the menu item, the screen it must start, and the MY_MENU_ID extra
		// expected on the intent, or null where the extra is not checked.
		Object[][] menu = { { CodeInput.MENU_EDIT, DataHandle.class, 1 }, { CodeInput.MENU_SUM, DataHandle.class, 2 },
				{ CodeInput.MENU_TABLESUM, DataHandle.class, 4 }, { CodeInput.MENU_TABLEINTO, DataHandle.class, 5 },
				{ CodeInput.MENU_SAVECX, SaveSqlcx.class, 6 }, { CodeInput.MENU_SWITCH, ImageInput.class, null },
				{ CodeInput.MENU_SETQR, XsQRCode.class, null }, { CodeInput.MENU_QTIMPORT, ImportData.class, null } };
		for (Object[] item : menu) {
			shadowOf(activity).clickMenuItem((Integer) item[0]);
			assertOpens(activity, (Class<?>) item[1], (Integer) item[2]);
			// Each click must start exactly one activity, so the queue is empty once that intent
			// has been removed.
			assertNull(nextStarted(activity));
		}
		// button1 opens the same screen as the saved-query menu item, with MY_MENU_ID 6.
		activity.findViewById(R.id.button1).performClick();
		assertOpens(activity, SaveSqlcx.class, 6);
		// The home item shows the version dialog instead of starting a screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals("记账助手1.0版", dialogMessage());
	}

	static void assertOpens(Activity activity, Class<?> screen, Integer menuId) {
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		if (menuId != null) {
			assertEquals(menuId.intValue(), intent.getIntExtra("MY_MENU_ID", -1));
		}
		// Every navigation intent must also carry FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
