/*
 * Settings screen that saves the chosen mode and the help-visibility flag as one setting string,
 * and passes pasted text to the database's line importer. On start it checks the radio button at
 * index get_setm() and ticks the box when the stored setting contains "显示". Saving writes the
 * button's index plus 10 and the flag. For example, the third button with the box ticked saves
 * "12,显示".
 */
package com.velsario.xdjz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * 非标设置，导入导出：选择类别和是否显示使用说明，导入粘贴的非标准数据。
 */
public class ImportData extends Activity {
	/**
	 * Radio buttons in mode order. A button's index here, plus 10, is the number that gets saved.
	 */
	private static final int[] MODE_ID = { R.id.radio10, R.id.radio11, R.id.radio12,
			R.id.radio13, R.id.radio14 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_data);
		final MyData myToDoDB = new MyData(this);
		final RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup1);
		final CheckBox help = (CheckBox) findViewById(R.id.checkBox1);
		final EditText importText = (EditText) findViewById(R.id.editText1);
		((RadioButton) findViewById(MODE_ID[myToDoDB.get_setm()])).setChecked(true);
		help.setChecked(myToDoDB.get_set().indexOf("显示") != -1);
		Button saveButton = (Button) findViewById(R.id.button1);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stays 0, the first mode, when no button id matches, for instance when none is
				// checked and the group reports -1.
				int mode = 0;
				for (int i = 0; i < MODE_ID.length; i++) {
					if (MODE_ID[i] == group.getCheckedRadioButtonId()) {
						mode = i;
					}
				}
				myToDoDB.save_set((10 + mode) + "," + (help.isChecked() ? "显示" : "隐藏"));
				Toast.makeText(ImportData.this, "设置已保存", Toast.LENGTH_SHORT).show();
			}
		});
		Button importButton = (Button) findViewById(R.id.button2);
		importButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// list_edittodb reads a line only up to its "\n", so the last pasted line gets one.
				myToDoDB.list_edittodb(importText.getText().toString() + "\n", ImportData.this, "");
				// Cleared after the import, so a second tap does not import the same lines again.
				importText.setText("");
			}
		});
	}
}
