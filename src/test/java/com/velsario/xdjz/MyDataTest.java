/*
 * Checks the MyData rules that the screens rely on: the mode held in the setting string, the
 * status words, and totals, stock, table numbers, imports and the trial date. Each test builds its
 * rows with row() and then asks MyData directly. The setting string is a number of 10 plus the
 * mode, a comma, then 显示 or 隐藏 for help.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules in MyData that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest extends AppTestBase {

	@Test
	public void saleStatusAndItsNameFollowTheMode() {
		// words[mode] holds the names xs_numtostr gives for statuses 1, 0 and -1.
		String[][] words = { { "进货", "结账", "结账" }, { "收入", "支出", "支出" }, { "进货", "结账", "结账" },
				{ "收入", "支出", "支出" }, { "入库", "出库", "出库" } };
		// status[mode] holds what xszt returns for the mode's in-word, its out-word, and an
		// unknown type; out-words give 0 in modes 0 and 2 and -1 in modes 1, 3 and 4.
		int[][] status = { { 1, 0, 0 }, { 1, -1, 0 }, { 1, 0, 0 }, { 1, -1, 0 }, { 1, -1, 0 } };
		for (int mode = 0; mode < 5; mode++) {
			MyData data = db();
			// For example, mode 3 is stored as "13,隐藏".
			data.save_set((10 + mode) + ",隐藏");
			assertEquals(mode, data.get_setm());
			assertEquals(words[mode][0], data.xs_numtostr(1));
			assertEquals(words[mode][1], data.xs_numtostr(0));
			assertEquals(words[mode][2], data.xs_numtostr(-1));
			assertEquals(status[mode][0], data.xszt(MODE[mode] + words[mode][0]));
			assertEquals(status[mode][1], data.xszt(MODE[mode] + words[mode][1]));
			assertEquals(status[mode][2], data.xszt("其它"));
		}
		// A restaurant table name asked in the default mode 0 gets status 0.
		assertEquals(0, db().xszt("餐饮行业点菜3号桌"));
	}

	@Test
	public void theSettingDefaultsToShopModeWithHelpShown() {
		// With nothing saved, help reads 显示 and the mode reads 0.
		assertEquals("显示", db().get_set());
		assertEquals(0, db().get_setm());
		db().save_set("13,显示");
		assertEquals(3, db().get_setm());
	}

	@Test
	public void theTotalFollowsTheMode() {
		row(MODE[0] + "结账", "可乐", "2.5", 3, now(), 0);
		row(MODE[0] + "结账", "雪碧", "5", 1, now(), -1);
		row(MODE[0] + "进货", "可乐", "2", 10, now(), 1);
		// 7.5 = 2.5 × 3 + 5 × 1: the 结账 total counts both the unsettled (0) and the settled (-1)
		// sale.
		assertEquals("7.5", db().get_sum("结账", 0));
		assertEquals("20", db().get_sum("进货", 0));
		row(MODE[1] + "收入", "工资", "100", 1, now(), 1);
		row(MODE[1] + "支出", "买菜", "30", 1, now(), -1);
		row(MODE[2] + "1号桌", "回锅肉", "15", 2, now(), 0);
		row(MODE[2] + "2号桌", "米饭", "2", 1, now(), 0);
		db().save_set("11,隐藏");
		// In mode 1 the asserted 70 equals the 100 of income minus the 30 of expense.
		assertEquals("70", db().get_sum("支出", 0));
		db().save_set("12,隐藏");
		// 30 = 15 × 2 from table 1 alone; table 2's rice is left out.
		assertEquals("30", db().get_sum("1号桌", 0));
	}

	@Test
	public void stockCountsInAndOutOfTheModeAndUnsettledCountsApart() {
		row(MODE[0] + "进货", "可乐", "2", 10, now(), 1);
		row(MODE[0] + "结账", "可乐", "3", 3, now(), -1);
		row(MODE[0] + "结账", "可乐", "3", 2, now(), 0);
		row(MODE[4] + "入库", "可乐", "2", 50, now(), 1);
		row(MODE[0] + "进货", "可乐瓶", "1", 5, now(), 1);
		row(MODE[0] + "结账", "可乐瓶", "1", 1, now(), 0);
		// 7 = 10 bought − 3 settled out. The unsettled 2 is not subtracted, the mode-4 入库 row is
		// in another mode, and 可乐瓶 is a different name, so none of them count.
		assertEquals(7, db().judge_kc("可乐"));
		// Only the unsettled sale of 2 counts here.
		assertEquals(2, db().judge_wjz("可乐"));
	}

	@Test
	public void restaurantTablesOfferTheNextFreeNumberFirst() {
		db().save_set("12,隐藏");
		// With no tables in use, the list is 1号桌 and then 进货.
		assertArrayEquals(new String[] { "1号桌", "进货" }, db().deskno());
		row(MODE[2] + "1号桌", "回锅肉", "15", 1, "2025年12月01日   12:00:00", 0);
		row(MODE[2] + "3号桌", "米饭", "2", 1, "2025年12月01日   12:05:00", 0);
		// With tables 1 and 3 in use, the first offer is 4, one past the highest number (the gap
		// at 2 is not used). After 进货 come the used tables, newest first.
		assertArrayEquals(new String[] { "4号桌", "进货", "3号桌", "1号桌" }, db().deskno());
		db().save_set("10,隐藏");
		// In mode 0 the choices are the two type words, not tables.
		assertArrayEquals(new String[] { "结账", "进货" }, db().deskno());
	}

	@Test
	public void listImportReadsEachLineUntilOneLacksAMarker() {
		db().list_import(MODE[0] + "结账,可乐,单价:3元,数量:2件,2025年12月01日   09:00:00,-1\n"
				+ MODE[0] + "进货,雪碧,单价:x元,数量:y件,2025年12月01日   09:30:00,1\n"
				+ "没有标记的一行\n", context());
		// The unparsable price "x" is stored as 0 and the quantity "y" as 1; the third line has no
		// MODE marker, so reading ends there.
		assertEquals("可乐|3|2|-1;雪碧|0|1|1;", rows("1=1"));
		// The toast counts the two stored lines.
		assertEquals("本次成功导入2条数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScannedListTakesTheSaleStatusOfItsType() {
		db().qrcode_edittodb(MODE[0] + "进货,可乐,单价:3元,数量:2件,2025年12月01日   09:00:00\n"
				+ MODE[0] + "结账,雪碧,单价:4元,数量:1件,2025年12月01日   09:30:00\n" + "缺少单价,数量:1件\n", context(), "");
		// Scanned lines carry no status field, so 进货 gets 1 and 结账 gets 0; the line missing its
		// fields is skipped.
		assertEquals("可乐|3|2|1;雪碧|4|1|0;", rows("1=1"));
		assertEquals("本次成功导入2条数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTrialDateIsTheNewestRowDateLaterThanToday() {
		// With no rows, the result is today's date as a yyyyMMdd number.
		assertEquals(Long.parseLong(today().replace("年", "").replace("月", "").replace("日", "")), db().get_dq_time());
		row(MODE[0] + "结账", "可乐", "3", 1, "2099年01月02日   09:00:00", 0);
		// A row dated after today moves the result to that row's date, 20990102.
		assertEquals(20990102L, db().get_dq_time());
	}
}
