/*
 * Robolectric tests of DataHandle. Most tests put the screen in its trial period with inTrial
 * right after start. They then drive it through fields, buttons, the menu and the results of
 * screens it starts, and check the database with rows() and count() and the status text in
 * editText4. Two tests instead build the screen with a MY_MENU_ID extra to check the list it opens
 * with.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DataHandle: manual entry, settling, stock-in and the detail queries. */
@RunWith(RobolectricTestRunner.class)
public class DataHandleTest extends AppTestBase {
	static final String SALE = MODE[0] + "结账";

	/**
	 * inTrial runs after setup, so it affects the actions the test performs, not what onCreate
	 * did.
	 */
	DataHandle startInTrial() throws Exception {
		DataHandle activity = start(DataHandle.class);
		inTrial(activity);
		return activity;
	}

	@Test
	public void button7AddsTheTypedRow() throws Exception {
		DataHandle activity = startInTrial();
		// With category 进货, the added row is saved under MODE[0] + "进货" with status 1, as the
		// assertion below shows.
		setText(activity, R.id.spinner1, "进货");
		setText(activity, R.id.editText1, "2.5");
		setText(activity, R.id.editText2, "4");
		setText(activity, R.id.myEditText, "可乐");
		activity.findViewById(R.id.button7).performClick();
		assertEquals("可乐|2.5|4|1;", rows("todo_nametype='" + MODE[0] + "进货'"));
	}

	@Test
	public void anEmptyNameOrPriceIsRefused() throws Exception {
		DataHandle activity = startInTrial();
		setText(activity, R.id.myEditText, "可乐");
		// Only the name is filled in, so the add is refused with the message below and nothing is
		// written.
		activity.findViewById(R.id.button7).performClick();
		assertEquals("查询状态或名称和单价不能为空或时间,请编辑！！！", text(activity, R.id.editText4));
		assertEquals("", rows("1=1"));
	}

	@Test
	public void aTappedRowIsEditedByTypingAndDeletedFromTheMenu() throws Exception {
		long id = row(SALE, "可乐", "3", 2, "2025年12月01日   10:00:00", 0);
		DataHandle activity = startInTrial();
		((ListView) activity.findViewById(R.id.myListView)).performItemClick(null, 0, 0);
		// The tap on row 0 loaded that row into the fields, and the price typed next is written to
		// the same _id.
		assertEquals("可乐", text(activity, R.id.myEditText));
		setText(activity, R.id.editText1, "3.5");
		assertEquals("可乐|3.5|2|0;", rows("_id=" + id));
		shadowOf(activity).clickMenuItem(DataHandle.MENU_DELETE);
		assertEquals(0, count("_id=" + id));
	}

	@Test
	public void aDecimalPriceWithADecimalQuantityIsSaved() throws Exception {
		long id = row(MODE[0] + "进货", "大米", "3", 2, "2025年12月01日   10:00:00", 0);
		DataHandle activity = startInTrial();
		((ListView) activity.findViewById(R.id.myListView)).performItemClick(null, 0, 0);
		// Both values have decimals, and the quantity is stored as 1.5 rather than truncated. The
		// row, a 进货 entry inserted with status 0, comes back with status 1.
		setText(activity, R.id.editText1, "2.5");
		setText(activity, R.id.editText2, "1.5");
		assertEquals("大米|2.5|1.5|1;", rows("_id=" + id));
	}

	@Test
	public void settlingIsRefusedWhileARowHasNoPrice() throws Exception {
		row(SALE, "可乐", "3", 2, "2025年12月01日   10:00:00", 0);
		row(SALE, "赠品", "0", 1, "2025年12月01日   10:01:00", 0);
		DataHandle activity = startInTrial();
		activity.findViewById(R.id.button1).performClick();
		// button1 starts a screen for a result. The reply has code 20 and an empty desk_num, the
		// same shape OrderSum returns.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, 20, new Intent().putExtra("desk_num", ""));
		// The zero-priced 赠品 row blocks settling of every unsettled row, so both rows keep status
		// 0.
		assertEquals("无法结账！！下表中1项单价不能为0，请编辑！！ ", text(activity, R.id.editText4));
		assertEquals(2, count("todo_sale_status=0"));
	}

	@Test
	public void stockInTurnsUnsettledRowsToStockedIn() throws Exception {
		row(MODE[0] + "进货", "可乐", "3", 10, "2025年12月01日   10:00:00", 0);
		row(MODE[0] + "进货", "雪碧", "2", 5, "2025年12月01日   10:01:00", 0);
		DataHandle activity = startInTrial();
		activity.findViewById(R.id.button2).performClick();
		// Both 进货 rows move from status 0 to 1, and the total is 3 × 10 + 2 × 5 = 40.
		assertEquals("可乐|3|10|1;雪碧|2|5|1;", rows("1=1"));
		assertTrue(text(activity, R.id.editText4).endsWith("本次入库(入账)： 2项,共计:40元。"));
	}

	@Test
	public void theDetailQueriesListTheirRowsAndTotals() throws Exception {
		// Today has a sale of 2 × 3 = 6 and a stock-in of 10, giving a balance of 4.0; the 2020
		// sale falls outside today.
		row(SALE, "可乐", "2", 3, now(), -1);
		row(MODE[0] + "进货", "雪碧", "10", 1, today() + "   00:00:00", 1);
		row(SALE, "冰茶", "4", 1, "2020年01月05日   10:00:00", -1);
		DataHandle activity = startInTrial();
		assertTrue(text(activity, R.id.editText4).contains("今日进货：10元，结账：6元，余额：4.0元"));
		((CheckBox) activity.findViewById(R.id.checkBox2)).performClick();
		// With checkBox2 ticked, buttons 3, 4 and 5 each list only today's sale 可乐.
		activity.findViewById(R.id.button3).performClick();
		assertEquals("可乐;", listed(activity, "name"));
		assertEquals("今日明细查询\n" + today() + "~" + today() + "共计结账： 6元。", text(activity, R.id.editText4));
		activity.findViewById(R.id.button4).performClick();
		assertEquals("可乐;", listed(activity, "name"));
		activity.findViewById(R.id.button5).performClick();
		assertEquals("可乐;", listed(activity, "name"));
		((CheckBox) activity.findViewById(R.id.checkBox1)).performClick();
		// Ticking checkBox1 as well adds today's stock-in 雪碧 to the same list.
		assertEquals("可乐;雪碧;", listed(activity, "name"));
		setText(activity, R.id.myEditText, "冰茶");
		setText(activity, R.id.editText1, "");
		setText(activity, R.id.editText2, "");
		// button6 searches by the typed name with price and quantity cleared, and finds the 2020
		// 冰茶 sale across all dates: 4 × 1 = 4.
		activity.findViewById(R.id.button6).performClick();
		assertEquals("冰茶;", listed(activity, "name"));
		assertEquals("条件明细查询\n全部时间范围内共计结账： 4元。", text(activity, R.id.editText4));
	}

	@Test
	public void todaysSettledListOpensFromTheMenuId() {
		row(SALE, "可乐", "2", 3, now(), -1);
		row(SALE, "雪碧", "5", 1, now(), 0);
		// MY_MENU_ID 4 opens on today's settled rows: only 可乐 with status -1, not the unsettled
		// 雪碧.
		Intent intent = new Intent().putExtra("MY_MENU_ID", 4);
		DataHandle activity = Robolectric.buildActivity(DataHandle.class, intent).setup().get();
		assertEquals("今日结账明细", text(activity, R.id.myEditText));
		assertEquals("可乐;", listed(activity, "name"));
	}

	@Test
	public void aTableIsEditedItsInfoSharedAndTheScreensSwitched() {
		row(SALE, "可乐", "3", 2, "2025年12月01日   10:00:00", 0);
		row(MODE[0] + "进货", "雪碧", "2", 5, "2025年12月01日   10:01:00", 0);
		Intent intent = new Intent().putExtra("MY_MENU_ID", 1);
		DataHandle activity = Robolectric.buildActivity(DataHandle.class, intent).setup().get();
		// MY_MENU_ID 1 makes the screen ask OrderSum for a table at once. Answering with SALE
		// loads that table's unsettled row and leaves out the 进货 row.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(OrderSum.class.getName(), request.getComponent().getClassName());
		shadowOf(activity).receiveResult(request, 20, new Intent().putExtra("desk_num", SALE));
		assertEquals("结账", text(activity, R.id.spinner1));
		assertEquals("可乐;", listed(activity, "name"));
		String info = text(activity, R.id.editText4);
		assertTrue(info.endsWith("编辑本次扫描相关数据,本次共计1项需要编辑"));
		// button32 shares exactly the info text. button31 opens SaveSqlcx, and the switch menu
		// item starts ImageInput and finishes this screen.
		activity.findViewById(R.id.button32).performClick();
		assertEquals(info, sharedText(activity));
		activity.findViewById(R.id.button31).performClick();
		assertEquals(SaveSqlcx.class.getName(), nextStarted(activity).getComponent().getClassName());
		shadowOf(activity).clickMenuItem(DataHandle.MENU_SWITCHIMG);
		assertEquals(ImageInput.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
