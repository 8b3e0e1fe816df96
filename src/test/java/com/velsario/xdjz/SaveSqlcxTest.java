/*
 * Checks SaveSqlcx, the statistics screen: net totals per product, the summary texts, the today,
 * date and product filters, drilling down from product to day to row and back, and the export and
 * share. Every test starts from the same ledger built in ledger(). tap() and pickDate() act like
 * the user and then idle the main looper, so the work the screen posts has finished before the
 * asserts run.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SaveSqlcx, the statistics: net totals, filters, drilling down and export. */
@RunWith(RobolectricTestRunner.class)
public class SaveSqlcxTest extends AppTestBase {
	static final String SALE = MODE[0] + "结账";
	static final String IN = MODE[0] + "进货";

	@Before
	public void ledger() {
		// Ledger: 10 可乐 at 3 and 6 雪碧 at 2 bought on Dec 1, 4 可乐 at 5 sold on Dec 2, and 1 sold
		// today.
		row(IN, "可乐", "3", 10, "2025年12月01日   09:00:00", 1);
		row(IN, "雪碧", "2", 6, "2025年12月01日   09:30:00", 1);
		row(SALE, "可乐", "5", 4, "2025年12月02日   10:00:00", -1);
		row(SALE, "可乐", "5", 1, now(), -1);
	}

	/**
	 * Builds the row view from the adapter so the click carries a real view, then idles so the
	 * list refresh completes.
	 */
	static void tap(SaveSqlcx activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.myListView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Picks a date in the dialog that a date button opens. */
	static void pickDate(SaveSqlcx activity, int button, int year, int month, int day) {
		activity.findViewById(button).performClick();
		// The dialog is whichever date dialog the button has just opened.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, as in DatePickerDialog, so 11 is December.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void startShowsNetTotalsPerProductAndTheSummary() {
		SaveSqlcx activity = start(SaveSqlcx.class);
		// 可乐: 10 − 4 − 1 = 5 units and 30 − 20 − 5 = 5 yuan; 雪碧 keeps 6 units worth 12.
		assertEquals("名称：可乐 库存：共5件，共计5元;名称：雪碧 库存：共6件，共计12元;", listed(activity, "name", "text"));
		// 42 = 10 × 3 + 6 × 2 over 16 units.
		assertEquals("\n\n进货:16件，合计:42元。", text(activity, R.id.editText1));
		assertEquals("销售:  5件，合计:-25元。", text(activity, R.id.editText2));
		// 11 = 16 − 5 units and 17 = 42 − 25, shown with one decimal.
		assertEquals("库存:  11件，合计:17.0元。", text(activity, R.id.editText3));
	}

	@Test
	public void todayRangeAndProductFilterTheTotals() {
		SaveSqlcx activity = start(SaveSqlcx.class);
		activity.findViewById(R.id.button5).performClick();
		// button5 limits the list to today, where only the single sale of 可乐 falls.
		assertEquals("名称：可乐 库存：共-1件，共计-5元;", listed(activity, "name", "text"));
		assertEquals("销售:  1件，合计:-5元。", text(activity, R.id.editText2));
		pickDate(activity, R.id.button3, 2025, 11, 2);
		// After both picks, editText5 shows Dec 1, the date given to button4.
		pickDate(activity, R.id.button4, 2025, 11, 1);
		assertEquals("2025年12月01日", text(activity, R.id.editText5));
		setText(activity, R.id.myEditText, "");
		activity.findViewById(R.id.button8).performClick();
		// 6 = 10 − 4 and 10 = 30 − 20: today's sale falls outside the chosen range.
		assertEquals("名称：可乐 库存：共6件，共计10元;名称：雪碧 库存：共6件，共计12元;", listed(activity, "name", "text"));
		assertEquals("2025年12月01日", text(activity, R.id.editText4));
		setText(activity, R.id.myEditText, "雪碧");
		activity.findViewById(R.id.button8).performClick();
		// A product name in myEditText narrows the list and prefixes the summary.
		assertEquals("名称：雪碧 库存：共6件，共计12元;", listed(activity, "name", "text"));
		assertEquals("雪碧2025年12月01日~2025年12月02日\n\n进货:6件，合计:12元。", text(activity, R.id.editText1));
	}

	@Test
	public void aProductOpensItsDaysADayItsRowsAndButton1GoesBackUp() {
		SaveSqlcx activity = start(SaveSqlcx.class);
		tap(activity, 0);
		// Tapping a product lists its days newest first, each day with its type and signed totals.
		assertEquals("名称：可乐 " + today() + "  结账：共-1件，共计-5元;"
				+ "名称：可乐 2025年12月02日  结账：共-4件，共计-20元;"
				+ "名称：可乐 2025年12月01日  进货：共10件，共计30元;", listed(activity, "name", "text"));
		assertEquals("返回查询首页", text(activity, R.id.button1));
		// Position 1 is the Dec 2 day, which opens its single row.
		tap(activity, 1);
		assertEquals("可乐 单价：5元，数量：4件， " + SALE + "， 2025年12月02日   10:00:00;", listed(activity, "name", "text"));
		assertEquals("返回上级查询", text(activity, R.id.button1));
		// button1 climbs one level at a time, and its label tells which level is next.
		activity.findViewById(R.id.button1).performClick();
		assertEquals(3, ((ListView) activity.findViewById(R.id.myListView)).getAdapter().getCount());
		assertEquals("返回查询首页", text(activity, R.id.button1));
		activity.findViewById(R.id.button1).performClick();
		assertEquals("名称：可乐 库存：共5件，共计5元;名称：雪碧 库存：共6件，共计12元;", listed(activity, "name", "text"));
		assertEquals("全部查询", text(activity, R.id.button1));
	}

	@Test
	public void eachDayLineHasItsOwnFiguresAndGoingBackUpKeepsTheExactProduct() {
		row(IN, "可乐", "3", 5, "2025年12月04日   09:00:00", 1);
		row(SALE, "可乐", "5", 2, "2025年12月03日   11:00:00", -1);
		row(IN, "可乐", "3", 6, "2025年12月03日   09:00:00", 1);
		row(IN, "百事可乐", "2", 8, "2025年12月03日   09:00:00", 1);
		SaveSqlcx activity = start(SaveSqlcx.class);
		tap(activity, 2); // 可乐, listed after 雪碧 and 百事可乐
		String days = listed(activity, "name", "text");
		assertTrue(days, days.contains("名称：可乐 2025年12月04日  进货：共5件，共计15元;"));
		// This day holds both an in and a sale, and its line shows the 进货 figures of 6 and 18 in
		// their decimal form.
		assertTrue(days, days.contains("名称：可乐 2025年12月03日  进货：共6.0件，共计18.0元;"));
		String summary = text(activity, R.id.editText1);
		tap(activity, 1);
		activity.findViewById(R.id.button1).performClick();
		// Going back from a day to the product keeps the same summary, because the exact product
		// is kept rather than a name match that would also take in 百事可乐.
		assertEquals(summary, text(activity, R.id.editText1));
	}

	@Test
	public void theRangeIsExportedAndTheShownListShared() {
		SaveSqlcx activity = start(SaveSqlcx.class);
		setText(activity, R.id.editText4, "2025年12月01日");
		setText(activity, R.id.editText5, "2025年12月02日");
		// button2 shares the rows inside the range, newest first, with the import prefix and each
		// row's status last; today's sale is outside the range.
		activity.findViewById(R.id.button2).performClick();
		assertEquals("记账助手外部数据导入 " + SALE + ",可乐,单价:5元,数量:4件,2025年12月02日   10:00:00,-1\n"
				+ IN + ",雪碧,单价:2元,数量:6件,2025年12月01日   09:30:00,1\n"
				+ IN + ",可乐,单价:3元,数量:10件,2025年12月01日   09:00:00,1\n", sharedText(activity));
		shadowOf(activity).clickMenuItem(SaveSqlcx.MENU_SHARE);
		String shared = sharedText(activity);
		assertTrue(shared, shared.startsWith("\n\n进货:16件，合计:42元。\n销售:  5件，合计:-25元。\n"));
		assertTrue(shared, shared.endsWith("名称：可乐,库存：共5件，共计5元\n名称：雪碧,库存：共6件，共计12元\n"));
		// Sharing a second time yields identical text, so the share does not stack up on the
		// earlier one.
		shadowOf(activity).clickMenuItem(SaveSqlcx.MENU_SHARE);
		assertEquals(shared, sharedText(activity));
	}
}
