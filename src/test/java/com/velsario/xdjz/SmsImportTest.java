/*
 * Checks the 短信导入 menu item of CodeInput: it reads the SMS inbox through the provider registered
 * at "sms" and imports an export it finds there. The first test exports the ledger, deletes those
 * rows, puts the export into the inbox as a message, imports it, and compares the rows before and
 * after. The second puts a message with no export into the inbox and expects nothing to be
 * imported.
 */
package com.velsario.xdjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;

import host.SmsInboxProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 短信导入 from CodeInput's menu, reading the SMS inbox stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsImportTest extends AppTestBase {

	private String ledger() {
		Cursor c = db().select_storage("select todo_nametype,todo_product_id,todo_price,todo_number,"
				+ "todo_storage_status,todo_sale_status from todo_table_storage"
				+ " where todo_sale_status between -1 and 1 order by todo_storage_status");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < 6; i++) {
				sb.append(c.getString(i)).append(i < 5 ? "|" : ";");
			}
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void anExportSentBySmsRecreatesItsRows() {
		row(MODE[0] + "进货", "可乐", "3", 10, "2026年12月01日   09:00:00", 1);
		row(MODE[0] + "结账", "可乐", "3.5", 2, "2026年12月02日   10:00:00", -1);
		row(MODE[0] + "结账", "雪碧", "4", 1, "2026年12月03日   11:00:00", 0);
		CodeInput activity = start(CodeInput.class);
		String before = ledger();
		// The export text becomes the message body.
		String export = db().export_data(activity);
		// Removes exactly the rows that ledger() reads, so any rows present afterwards must come
		// from the import.
		db().select_exesql("delete from todo_table_storage where todo_sale_status between -1 and 1");
		ContentValues sms = new ContentValues();
		sms.put("address", "13800000000");
		sms.put("body", export);
		sms.put("date", System.currentTimeMillis());
		activity.getContentResolver().insert(SmsInboxProvider.INBOX, sms);

		shadowOf(activity).clickMenuItem(CodeInput.MENU_IMPORT);
		assertEquals(before, ledger());
		// All three exported rows come back.
		assertEquals("本次成功导入3条数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoExportInTheInboxNothingIsImported() {
		CodeInput activity = start(CodeInput.class);
		ContentValues sms = new ContentValues();
		sms.put("address", "13800000000");
		sms.put("body", "明天见");
		activity.getContentResolver().insert(SmsInboxProvider.INBOX, sms);
		shadowOf(activity).clickMenuItem(CodeInput.MENU_IMPORT);
		// A message that is not an export leaves the ledger empty and shows no toast.
		assertEquals("", ledger());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
