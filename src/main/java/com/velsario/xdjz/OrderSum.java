package com.velsario.xdjz;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要结账或编辑的桌号（未结账记录按todo_nametype分组，无名称的不列出：DataHandle把空桌号当作全部桌号），结果以"desk_num"返回。
 */
public class OrderSum extends ListActivity {
	private final List<String> desks = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyData myToDoDB = new MyData(this);
		Cursor cursor = myToDoDB.select_storage("select todo_nametype,count(*),"
				+ "sum(todo_price*todo_number) from todo_table_storage where (todo_sale_status=0)"
				+ " and todo_nametype<>'' group by todo_nametype order by max(todo_storage_status) desc");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			desks.add(cursor.getString(0));
			map.put("name", cursor.getString(0));
			// The sum is read as a double: rows 3 × 2 and 5 × 1 give "共2项，合计：11.0元".
			map.put("text", "共" + cursor.getInt(1) + "项，合计：" + cursor.getDouble(2) + "元");
			list.add(map);
		}
		cursor.close();
		setListAdapter(new SimpleAdapter(this, list, R.layout.kclist,
				new String[] { "name", "text" }, new int[] { R.id.name, R.id.text }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		data.putExtra("desk_num", desks.get(position));
		setResult(20, data);
		finish();
	}
}
