package com.velsario.xdjz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velsario.xdjz.MyData.ZbsViewBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings({ "unused", "deprecation", "serial" })
public class DataHandle extends Activity {
	private static final String TABLE_STORAGE = "todo_table_storage";
	private static final String TABLE_PRODUCT = "todo_table_productinformation";
	// Created in onCreate before any widget is wired. Every database read, write and setting
	// lookup in the class goes through this one instance, so no listener may fire before it
	// exists.
	private MyData myToDoDB;
	// myCursor is the shared result behind myListView. Most actions replace it and then rebind the
	// list, and the list click handler moves it to the clicked position, so it has to match the
	// adapter that was bound last.
	private Cursor myCursor,spCursor,mytextCursor;
	private AutoCompleteTextView myEditText,myspinner;
	private EditText myEditText1,myEditText2;
	private TextView myEditText3,myEditText4;
	private Cursor sumcursor;
	// Both values are loaded once in onCreate from MyData. Add, edit and delete run only while
	// dq_time is less than my_cs2; otherwise MyData.reg_show is called instead of the change.
	private long my_cs2,dq_time;
	public String jz_sum,str_share;
	// ksprice and ksnum hold the price and quantity last loaded into the editors. The two text
	// watchers compare against them, so putting a row's own values back into the fields does not
	// trigger a save.
	private String sql,my_cs1,ksprice,ksnum,kstext;
	// _id is the storage row being edited, and 0 means none, in which case a save inserts a new
	// row. spxs is 0 while a menu action runs and 25 afterwards.
	private int _id, ks_id,spxs=0;
	// List position of the row last clicked. editTodo advances it to the next row, and deleteTodo
	// clamps it to the shortened list.
	private int gb_wz;
	// True in input mode, where the price and quantity watchers save, and false in detail mode.
	// The detail buttons and the menu queries clear it; addTodo, save_addTodo and checkexe set it.
	private boolean edit_ok=false;
	private CheckBox checkbox1,checkbox2,checkbox3,checkbox4;
	private ListView myListView,zbsListView;
	// sum_xs subtracts this value from the amount typed as paid to show the change.
	private double bcheji = 0, jzheji = 0;// jzheji为本次结账合计
	// onCreate registers smsObserver on this URI, and getsms_playURL and
	// SmsObserver.getSmsFromPhone query it.
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");// 定义读取手机短信数据库URI
	private SmsObserver smsObserver;
	// Menu.FIRST is 1, so these ids run from 1 to 21. Some pairs share a value: MENU_EDIT and
	// MENU_SUMy, MENU_DELETE and MENU_INTOy, MENU_SUM and MENU_TABLESUM, MENU_TABLEINTO and
	// MENU_INTOCX, MENU_INTO and MENU_EDITy. An item added under either name of a pair reaches the
	// same case in menu_exe. The ids used as cases there are all distinct, as a Java switch
	// requires.
	protected static final int MENU_ADD = Menu.FIRST+11;
	protected static final int MENU_SAVECX = Menu.FIRST+12;
	protected static final int MENU_EDIT = Menu.FIRST + 1;
	protected static final int MENU_DELETE = Menu.FIRST + 2;
	protected static final int MENU_INTO = Menu.FIRST + 0;
	protected static final int MENU_INTOy = Menu.FIRST + 2;
	protected static final int MENU_SUMy = Menu.FIRST + 1;
	protected static final int MENU_SUM = Menu.FIRST + 3;
	protected static final int MENU_TABLESUM = Menu.FIRST + 3;
	protected static final int MENU_TABLEINTO = Menu.FIRST + 4;
	protected static final int MENU_SUMCX = Menu.FIRST + 5;
	protected static final int MENU_TINTOCX = Menu.FIRST + 6;
	protected static final int MENU_TSUMCX = Menu.FIRST + 7;
	protected static final int MENU_DINTOCX = Menu.FIRST + 8;
	protected static final int MENU_DSUMCX = Menu.FIRST + 9;
	protected static final int MENU_ORDER = Menu.FIRST + 10;
	protected static final int MENU_SWITCH = Menu.FIRST + 13;
	protected static final int MENU_SWITCHIMG = Menu.FIRST + 14;
	protected static final int MENU_SETQR = Menu.FIRST + 15;
	protected static final int MENU_IMPORT = Menu.FIRST + 16;
	protected static final int MENU_EXPORT = Menu.FIRST + 17;
	protected static final int MENU_EXPORTNO = Menu.FIRST + 18;
	protected static final int MENU_EXPORTDAY = Menu.FIRST + 19;
	protected static final int MENU_QTIMPORT = Menu.FIRST + 20;
	protected static final int MENU_EDITy = Menu.FIRST + 0;
	protected static final int MENU_INTOCX = Menu.FIRST + 4;
	// Kept in a field so that the dialog buttons in onOptionsItemSelectedy, which run later, can
	// still pass the chosen item to menu_exe.
	private MenuItem yitem;

	// Created on the activity's thread and handles no messages. Its only job is to give
	// SmsObserver a thread on which onChange is delivered.
	public Handler smsHandler = new Handler() {
	};

	// Every key goes to the default Activity handling unchanged.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// Sends each selected item straight to menu_exe and reports it as handled. Whichever item was
	// chosen, spxs is 0 while menu_exe runs and 25 afterwards.
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		spxs=0;
		if (item.getItemId() == MENU_ADD
				|| item.getItemId() == MENU_EDIT
				) {
			spxs=0;
		}
		menu_exe(item);
		spxs=25;
		return true;
	}

	// This variant guards menu actions with a prompt. Add, edit, delete, settle and into run at
	// once. Any item also runs at once when the name, price and quantity fields together contain
	// 年, which the date formats used here produce. For other items, a dialog lets the user
	// continue, or first insert the form as a new row stamped now, or first update the current
	// row, before menu_exe runs the item.
	public boolean onOptionsItemSelectedy(MenuItem item) {
		super.onOptionsItemSelected(item);
		yitem=item;
		AlertDialog.Builder dialog = new AlertDialog.Builder(DataHandle.this);
		String nstr = myEditText.getText().toString()
				+ myEditText1.getText().toString()
				+ myEditText2.getText().toString();
		if (item.getItemId() == MENU_ADD
				|| item.getItemId() == MENU_EDIT
				|| item.getItemId() == MENU_DELETE
				|| item.getItemId() == MENU_SUM
				|| item.getItemId() == MENU_INTO ||nstr.indexOf("年")!=-1){
			menu_exe(item);
		} else {
			dialog.setMessage(R.string.app_datahandle_ts);
			dialog.setNegativeButton("继续", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					menu_exe(yitem);
				}
			});
			dialog.setPositiveButton("新增", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {						
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy年MM月dd日   HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);
					addTodo(str);
					menu_exe(yitem);
				}
			});
			dialog.setNeutralButton("更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editTodo();
					menu_exe(yitem);
				}
			});
			AlertDialog adlg = dialog.create();
			adlg.show();
		}
		return true;
	}

	// The menu is built from the mode number in the MyData setting string. Its first
	// comma-separated field minus 10 indexes the five label arrays, so a setting that starts with
	// 12 picks index 2. Without a comma, m stays 0. Only first fields from 10 to 14 give a valid
	// index.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		/****
		 * 根据不同的运行来选择。
		 * **/
		String set_sms = myToDoDB.get_set();
		int m=0;
		if (set_sms != null && set_sms.indexOf(",") != -1) {//***分割设置
			String[] set_dx = set_sms.split(",", 2);
			m = Integer.valueOf(set_dx[0]) - 10;
		}
		/** 统计用 ***********/
		int[] sum_str = { R.string.strSum10, R.string.strSum11, R.string.strSum12, R.string.strSum13, R.string.strSum14 };
		String sumstr = getString(sum_str[m]);
		/** 保存数组到menu ***********/		
		MenuItem delete = menu.add(0, MENU_DELETE, 0, R.string.strDeleteButton);// 删除
		// The settle item is added only in modes 0 and 2.
		if (m==2||m==0){
			MenuItem sum = menu.add(0, MENU_SUM, 0, sumstr);// 结账**/
			sum.setIcon(R.drawable.i446);
			sum.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		MenuItem switchinput = menu.add(0, MENU_SWITCH, 0, R.string.strSwitch);// 换成条码输入
		MenuItem switchin = menu.add(0, MENU_SWITCHIMG, 0, R.string.strSwitchimg);// 换成照片输入
		delete.setIcon(R.drawable.i323);
		switchinput.setIcon(R.drawable.i110);
		switchin.setIcon(R.drawable.i120);
		// Delete, settle and the two input switches are forced into the action bar. The items
		// added below keep the default placement in the overflow menu.
		delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		switchinput.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		switchin.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		/** 统计用 ***********/
		int[] cmxstr_str = { R.string.strDay_cmxcx10, R.string.strDay_cmxcx11, R.string.strDay_cmxcx12,R.string.strDay_cmxcx13, R.string.strDay_cmxcx14 };
		int[] jmxstr_str = { R.string.strDay_jmxcx10, R.string.strDay_jmxcx11, R.string.strDay_jmxcx12,R.string.strDay_jmxcx13, R.string.strDay_jmxcx14 };
		String cmxstr = getString(cmxstr_str[m]);
		String jmxstr = getString(jmxstr_str[m]);		
		menu.add(0, MENU_DSUMCX, 0, cmxstr);// 某日结账，查询**/
		menu.add(0, MENU_DINTOCX, 0, jmxstr);// 某日入账，查询**/

		menu.add(0, MENU_SAVECX, 0, R.string.strSaveSql);// 存储单
		menu.add(0, MENU_SETQR, 0, R.string.strSetQR);// 二维码
		menu.add(0, MENU_IMPORT, 0, R.string.strImport);//导入
		menu.add(0, MENU_QTIMPORT, 0, R.string.strImportx);//全覆盖导入
		menu.add(0, MENU_EXPORT, 0, R.string.strExport);//导出 		
		menu.add(0, MENU_EXPORTNO, 0, R.string.strExportno);//导出 		
		menu.add(0, MENU_EXPORTDAY, 0, R.string.strExportday);//导出 		
		return true;
	}
	// Handles the results of the two OrderSum requests. Only result code 20 is acted on; any other
	// result leaves the screen as it was.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode ==20 && requestCode == 15) {
			String deskcode = data.getExtras().getString("desk_num");
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			sumy(str,deskcode);
			myListView.setAdapter(null);
			SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(
					myCursor, DataHandle.this), R.layout.kclist, new String[] {
					"name", "text" }, new int[] { R.id.name, R.id.text });
			adapter.setViewBinder(new ZbsViewBinder());
			myListView.setAdapter(adapter);
		}
		if (resultCode ==20 && requestCode == 1) {
			String deskcode = data.getExtras().getString("desk_num");
			int mm = myToDoDB.get_setm();
			String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
			// An empty desk_num keeps the current label. The query below still runs, with the
			// prefix alone as the pattern, so it matches every label of the mode.
			if (deskcode.equals("")==false){
				deskcode=deskcode.replace(zhdesk[mm], "");
				myspinner.setText(deskcode);
			}
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);					
			String strx = myspinner.getText().toString();// 如果选择某号，按照销售状态小条件。排序第一			
			int xszt = myToDoDB.xszt(strx);			
			sql = "select * from " + TABLE_STORAGE + " where (todo_nametype like '%"+zhdesk[mm]+sqlText(deskcode)+"%' and todo_sale_status=" + xszt + ") order by todo_storage_status desc";
			myCursor = myToDoDB.select_storage(sql);
			myCursor.moveToFirst();	
			myEditText.clearFocus();
			myEditText3.setText(str);
			String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);	
			// The summary line joins the list total from get_sum, today's, this week's and this
			// month's totals, and the number of rows just loaded.
			myEditText4.setText("当前列表合计： " + heji + "元。\n" + day_cx()+ week_cx() + month_cx()+"编辑本次扫描相关数据,本次共计"+String.valueOf(myCursor.getCount())+"项需要编辑");
			myListView.setAdapter(null);
			SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor, DataHandle.this), R.layout.kclist, new String[] { "name","text" }, new int[] { R.id.name, R.id.text });
			adapter.setViewBinder(new ZbsViewBinder());
			myListView.setAdapter(adapter);
		}		
	}
	// Builds the screen in a fixed order. MyData comes first, since nearly every later step
	// queries it. Then come the layout, the extras, the SMS observer, the widgets and their
	// listeners, the two suggestion sources, and finally the start action chosen by MY_MENU_ID,
	// the list and the total. Listeners refer to widget fields assigned further down; that works
	// because none of them fire before onCreate returns.
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		int menu_id=0;
		my_cs1 = "";
		super.onCreate(savedInstanceState);

		// The action bar shows only a background drawable and no title.
		ActionBar actionBar = getActionBar();
		ksprice = "";
		ksnum = "";
		Resources r = this.getResources();
		Drawable mydrawable = r.getDrawable(R.drawable.i61);
		actionBar.setBackgroundDrawable(mydrawable);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.show();
		/*
		 * 以下为初化引用对象。读取数据库文件，如不存在创建，如存在初化内存。
		 */
		myToDoDB = new MyData(this);
		myToDoDB.init_image(DataHandle.this);
		// mm is the mode index from MyData. It indexes the five-entry label arrays below and the
		// zhdesk prefixes, so only values 0 to 4 are valid.
		int mm = myToDoDB.get_setm();
		setContentView(R.layout.main_zbs2);
		// The usage help opens by itself while the setting string contains 显示.
		if (myToDoDB.get_set().indexOf("显示") != -1) {
			myToDoDB.help_dialog("使用说明", "", DataHandle.this, R.drawable.i8003);
		}
		
		/**获取调用ID查询数据**/
		Bundle getBundle = this.getIntent().getExtras();
		// Without extras, my_cs1 stays empty and menu_id stays 0. The switch below has no case for
		// 0, so no start action runs and the label's list is loaded instead.
		if (getBundle != null) {
			my_cs1 = getBundle.getString("MY_ID1");
			menu_id = getBundle.getInt("MY_MENU_ID");
		}
		my_cs2 = myToDoDB.get_hsn();
		dq_time = myToDoDB.get_dq_time();
		
		/**注册短信监听**/
		smsObserver = new SmsObserver(DataHandle.this, smsHandler);
		// Registered with descendants included, so changes under the inbox URI reach smsObserver.
		// onDestroy must unregister it.
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);

		checkbox1 = (CheckBox) findViewById(R.id.checkBox1);// 显示信息
		checkbox2 = (CheckBox) findViewById(R.id.checkBox2);// 显示信息
		/** 统计用 ***********/
		int[] sum_str = { R.string.strSum10, R.string.strSum11, R.string.strSum12, R.string.strSum13, R.string.strSum14 };
		String sumstr = getString(sum_str[mm]);
		/** 入库用 ***********/
		int[] into_str = { R.string.strInto10, R.string.strInto11, R.string.strInto12, R.string.strInto13, R.string.strInto14 };
		String intostr = getString(into_str[mm]);
		checkbox1.setText(intostr);
		checkbox2.setText(sumstr);
		checkbox3 = (CheckBox) findViewById(R.id.checkBox3);// 显示信息
		// checkbox3, the open-status filter, is shrunk to zero width outside modes 0 and 2.
		// set_check can still check it from code.
		if (mm!=0&&mm!=2) {
			checkbox3.setWidth(0);
		}
		checkbox4 = (CheckBox) findViewById(R.id.checkBox4);// 显示信息
		// The box is unchecked just before the test, so the else branch runs here and the screen
		// always opens in input mode.
		checkbox4.setChecked(false);// 初始是可编辑状态
		if (checkbox4.isChecked()) {
			edit_ok = false;
			checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
			// ****生成的为明细、合计对话框
			date_sql_sumx_mc("条件明细查询");
		} else {
			edit_ok = true;
			checkbox4.setText("当前为输入状态\n点击切换为明细查询状态");
		}
		myspinner = (AutoCompleteTextView) findViewById(R.id.spinner1);
		myspinner.setSelectAllOnFocus(true);

		// All three status boxes rerun the conditional detail query. That query reads their
		// checked states to build its status filter.
		checkbox1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				date_sql_sumx("条件明细查询");
			}
		});
		// 小条件统计
		checkbox2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				date_sql_sumx("条件明细查询");// 合计
			}
		});
		checkbox3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				date_sql_sumx("条件明细查询");// 合计
			}
		});
		// 切换明细查询状态与输入状态
		checkbox4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkexe();
			}
		});

		/******************************************************************
		 * 以下为列表资料
		 ******************************************************************/

		myListView = (ListView) findViewById(R.id.myListView);
		myEditText = (AutoCompleteTextView) findViewById(R.id.myEditText);
		
		// The watcher on the name field does nothing. Saves come only from the price and quantity
		// watchers.
		myEditText
				.addTextChangedListener(new android.text.TextWatcher() {


					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
		

		// With a threshold of one character, the name suggestions would open only after typing, so
		// focus and taps open them directly.
		myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 此处为得到焦点时的处理内容
					myEditText.showDropDown();
				}
			}
		});
		myEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myEditText.showDropDown();
			}

		});

		// Picking a suggestion loads the newest stored row with exactly that name, ordered by
		// timestamp text descending. Its price, quantity and timestamp are copied into the form.
		myEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View v, int id, long text) {
				Object obj = parent.getItemAtPosition(id);
				String mc = obj.toString();
				kstext = mc;
				// 按名称查询对应记录
				String sqlx = "select * " + " from " + TABLE_STORAGE	+ " where (todo_product_id='"+ sqlText(mc)	+ "') order by todo_storage_status DESC";
				Cursor mywz = myToDoDB.select_storage(sqlx);
				mywz.moveToFirst();// 查询资料定位到第一记录
				if (checkbox4.isChecked()) {
					edit_ok = false;
					_id = mywz.getInt(0);
					if (_id!=0){
						String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
						String name=mywz.getString(6).replace("null", "");	
						for (int mm=0;mm<5;mm++){
							name= name.replace(zhdesk[mm], "");
						}
						if (name.equals("")==false&&name!=null){
							myspinner.setText(name);							
						}else{
							int xs_num=Integer.valueOf(mywz.getString(3));	
							if (xs_num==123456||xs_num==-123456){
								xs_num=-1;
							}
							myspinner.setText(myToDoDB.xs_numtostr(xs_num));
						}						
					}
					set_check();
				} else {
					_id = 0;
					edit_ok = true;
				}
				// 单击列表后，更新累计选中信息
				String num = mywz.getString(4);
				if(num==null){num="1";}
				ksprice = mywz.getString(5);// 以前单价
				myEditText1.setText(ksprice);
				myEditText3.setText(mywz.getString(2));// 对应id以前存的实际日期
				myEditText2.setText(num);
				if (checkbox4.isChecked()) {
					date_sql_sumx_mc("条件明细查询");// 生成的为明细、合计对话框
				}					
			}
		});

		myEditText1 = (EditText) findViewById(R.id.editText1);
		myEditText1
				.addTextChangedListener(new android.text.TextWatcher() {

					// Saves only when the price is non-empty and differs from ksprice, so loading
					// a row's own price writes nothing. In detail mode the edit is refused with a
					// message, and the box is checked again.
					@Override
					public void afterTextChanged(Editable s) {
						// 更新资料
						if (myEditText1.getText().toString().equals("")==false && myEditText1.getText().toString().equals(ksprice)==false) {
							if (edit_ok) {
								// 如果为输入状态
								checkbox4.setChecked(false);
								checkbox4.setText("当前为输入状态\n点击切换为明细查询状态");
								myEditText4.setTextSize(13f);
								// An empty quantity is filled with 1 before saving. That setText
								// fires the quantity watcher, whose stock check and save run
								// before the save_data call here.
								ksnum = myEditText2.getText().toString();
								if (ksnum.equals("")) {
									myEditText2.setText("1");
								}
								save_data();
							} else {// 为明细查询状态
								checkbox4.setChecked(true);
								checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
								myEditText4
										.setTextSize(20f);
								myEditText4
										.setText("当前为明细查询状态，无法编辑。\n如需编辑，请切换为输入状态。");
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});

		myEditText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		myEditText2 = (EditText) findViewById(R.id.editText2);
		myEditText2.addTextChangedListener(new android.text.TextWatcher() {

			// In modes 0 and 4, the quantity is checked against stock before saving, unless the
			// label contains 进货 or 入库. The compared count is the typed quantity rounded up, plus
			// judge_wjz for the name, minus judge_num for the current row. For example, quantity
			// 2.5 gives 3; with judge_wjz 4 and judge_num 1 that makes 6, and against judge_kc 5
			// the dialog shows and nothing is saved.
			@Override
			public void afterTextChanged(Editable s) {
				// 判断出库数量，不能大于当前库存
				if (myEditText2.getText().toString().equals("")==false && myEditText2.getText().toString().equals(ksnum)==false) {					
					
					int mm = myToDoDB.get_setm();
					int kc=myToDoDB.judge_kc(myEditText.getText().toString());
					int wjz=myToDoDB.judge_wjz(myEditText.getText().toString());
					String slnum=myEditText2.getText().toString();
					int num=0;
					// A quantity that is not a number leaves num at 0 instead of throwing.
					try{num=(int) Math.ceil(Double.valueOf(slnum));}catch(Exception ex){}
					String srzt=myspinner.getText().toString();
					num=num+wjz-myToDoDB.judge_num(_id);
					if (num>kc&&(mm==0||mm==4)&&(srzt.indexOf("进货")==-1&&srzt.indexOf("入库")==-1)){
						AlertDialog.Builder dialog = new AlertDialog.Builder(
						DataHandle.this);
						dialog.setTitle(R.string.app_name);
						dialog.setMessage("出库(含未结账)数量"+String.valueOf(num)+"大于库存数量"+String.valueOf(kc));
						dialog.show();
					}else{		
						// 更新资料
						if (edit_ok) {
							// 如果为输入状态
							checkbox4.setChecked(false);
							checkbox4.setText("当前为输入状态\n点击切换为明细查询状态");
							myEditText4.setTextSize(13f);							
							// An empty price is filled with 0 first. That fires the price watcher,
							// which also saves, since 0 differs from the empty ksprice just taken.
							ksprice = myEditText1.getText().toString();
							if (ksprice.equals("")){
								myEditText1.setText("0");
							}
							save_data();
						} else {// 为明细查询状态
							checkbox4.setChecked(true);
							checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
							myEditText4.setTextSize(20f);
							myEditText4
									.setText("当前为明细查询状态，无法编辑。\n如需编辑，请切换为输入状态。");
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		myEditText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// myEditText3 shows the stored timestamp or the date hints, and myEditText4 carries every
		// total and message. Both are plain TextViews, so no watcher is attached to them.
		myEditText3 = (TextView) findViewById(R.id.editText3);		
		myEditText4 = (TextView) findViewById(R.id.editText4);
		

		/* **********************************************
		 * 以下为选中时全部选中
		 ***********************************************/
		myEditText.setSelectAllOnFocus(true);
		myEditText1.setSelectAllOnFocus(true);
		myEditText2.setSelectAllOnFocus(true);

		// Saves the form as a new row stamped now, whatever _id holds. The list is then rebound
		// from the cursor that save_addTodo reloaded.
		Button addbutton = (Button) this.findViewById(R.id.button7);
		addbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				save_addTodo(str);
				SimpleAdapter adapter = new SimpleAdapter(DataHandle.this,getData_mx_cx(myCursor, DataHandle.this),R.layout.kclist,new String[] { "name", "text" },new int[] { R.id.name, R.id.text });
				adapter.setViewBinder(new ZbsViewBinder());
				myListView.setAdapter(adapter);
			}
		});
		// The today, week and month buttons switch to detail mode and fill the date fields
		// themselves. The conditional button keeps whatever dates are typed in the price and
		// quantity fields.
		Button daymxcxbutton = (Button) this.findViewById(R.id.button3);
		daymxcxbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_ok = false;
				checkbox4.setChecked(true);
				checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");

				date_sql_sumx("今日明细查询");

			}
		});
		Button weekmxcxbutton = (Button) this.findViewById(R.id.button4);
		weekmxcxbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_ok = false;
				checkbox4.setChecked(true);
				checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
				date_sql_sumx("本周明细查询");

			}
		});
		Button mouthmxcxbutton = (Button) this.findViewById(R.id.button5);
		mouthmxcxbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_ok = false;
				checkbox4.setChecked(true);
				checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
				date_sql_sumx("本月明细查询");

			}
		});
		// 条件明细查询
		Button datemxcxbutton = (Button) this.findViewById(R.id.button6);
		datemxcxbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_ok = false;
				checkbox4.setChecked(true);
				checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
				date_sql_sumx("条件明细查询");

			}
		});
		// *****SQL统计
		Button sqlbutton = (Button) this.findViewById(R.id.button1);
		sqlbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_ok = false;
				Intent toIntent = new Intent();
				toIntent.setClass(DataHandle.this, OrderSum.class);
				toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(toIntent, 15);
			}
		});
		sqlbutton.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v) {
				// Same mode index as in onCreateOptionsMenu: the first setting field minus 10, or
				// 0 when the setting has no comma.
				String set_sms = myToDoDB.get_set();
				int m=0;
				if (set_sms != null && set_sms.indexOf(",") != -1) {//***分割设置
					String[] set_dx = set_sms.split(",", 2);
					m = Integer.valueOf(set_dx[0]) - 10;
				}
				int[] sum_str = { R.string.strSum10, R.string.strSum11, R.string.strSum12, R.string.strSum13, R.string.strSum14 };
				String sumstr = getString(sum_str[m]);
				Toast toast = Toast.makeText(DataHandle.this, sumstr, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 120);  
				toast.show(); 
				return true;
			}
		});// 点击事件
		// Moves every open row to status 1 at once through intoy, stamped with the current time.
		Button intobutton = (Button) this.findViewById(R.id.button2);
		intobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日   HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);

				edit_ok = false;
				intoy(str);// 入库
			}
		});
		intobutton.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v) {
				String set_sms = myToDoDB.get_set();
				int m=0;
				if (set_sms != null && set_sms.indexOf(",") != -1) {//***分割设置
					String[] set_dx = set_sms.split(",", 2);
					m = Integer.valueOf(set_dx[0]) - 10;
				}
				int[] intostr_str = { R.string.strInto10, R.string.strInto11, R.string.strInto12, R.string.strInto13, R.string.strInto14 };
				String intostr = getString(intostr_str[m]);
				Toast toast = Toast.makeText(DataHandle.this, intostr, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);  
				toast.show(); 
				return true;
			}
		});// 点击事件
		// Opens the saved-query screen. A long press shows its label.
		Button zhcxbutton = (Button) this.findViewById(R.id.button31);
		zhcxbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_ok = false;
				save_sql();
			}
		});
		zhcxbutton.setOnLongClickListener(new View.OnLongClickListener(){			
			public boolean onLongClick(View v) {
				Toast toast = Toast.makeText(DataHandle.this,R.string.strSaveSql, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 0, 120);  
				toast.show(); 
				return true;
			}
		});//点击事件
		// Shares whatever summary text myEditText4 shows at the moment.
		Button fxbutton = (Button) this.findViewById(R.id.button32);
		fxbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				myToDoDB.myShare(myEditText4.getText().toString(),DataHandle.this);
			}
		});
		fxbutton.setOnLongClickListener(new View.OnLongClickListener(){			
			public boolean onLongClick(View v) {
				Toast toast = Toast.makeText(DataHandle.this,R.string.strShare, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);  
				toast.show(); 
				return true;
			}
		});//点击事件
		/******************************************************************
		 * 以下为列表资料
		 ******************************************************************/

		String sql_sp = "select *" + " from " + TABLE_STORAGE
				+ " where (todo_sale_status>=-1 and todo_sale_status<=1)  group by todo_product_id order by todo_storage_status desc";
		spCursor = myToDoDB.select_storage(sql_sp);
		spCursor.moveToFirst();// 查询资料定位到第一行
		// The label suggestions come from MyData.deskno. The current label's status preselects one
		// status box; any other status leaves the boxes as they are.
		String[] deskno = myToDoDB.deskno();
		ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, deskno);
		myspinner.setAdapter(spadapter);
		String strx = myspinner.getText().toString();
		int xszt = myToDoDB.xszt(strx);
		switch (xszt) {
		case -1:
			checkbox2.setChecked(true);
			break;
		case 0:
			checkbox3.setChecked(true);
			break;
		case 1:
			checkbox1.setChecked(true);
			break;
		default:
			break;
		}

		// Tapping or focusing the label reloads the suggestions from MyData each time, so labels
		// created by recent saves show up.
		myspinner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] deskno = myToDoDB.deskno();
				ArrayAdapter<String> spadapter = new ArrayAdapter<String>(
						DataHandle.this,
						android.R.layout.simple_spinner_dropdown_item, deskno);
				myspinner.setAdapter(spadapter);
				myspinner.showDropDown();
			}

		});

		myspinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 此处为得到焦点时的处理内容
					String[] deskno = myToDoDB.deskno();
					ArrayAdapter<String> spadapter = new ArrayAdapter<String>(
							DataHandle.this,
							android.R.layout.simple_spinner_dropdown_item,
							deskno);
					myspinner.setAdapter(spadapter);
					myspinner.showDropDown();
				}
			}
		});
		
		myspinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int id, long text) {
				Object obj = parent.getItemAtPosition(id);
				String mc = obj.toString();
				int xszt = myToDoDB.xszt(mc);
				int mm = myToDoDB.get_setm();
				String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
				if (mm==2){
					sql = "select * from " + TABLE_STORAGE + " where (todo_sale_status=0 and todo_nametype like '%"+sqlText(mc)+"%') order by todo_storage_status desc";
				}else{
					sql = "select * from " + TABLE_STORAGE + " where (todo_sale_status="+xszt+" and todo_nametype like '%"+zhdesk[mm]+"%') order by todo_storage_status desc";
				}				
				myCursor = myToDoDB.select_storage(sql);
				myCursor.moveToFirst();
				myListView.setAdapter(null);
				SimpleAdapter adapter = new SimpleAdapter(DataHandle.this,getData_mx_cx(myCursor, DataHandle.this),R.layout.kclist, 
				new String[] { "name", "text" }, new int[] { R.id.name,R.id.text });
				adapter.setViewBinder(new ZbsViewBinder());
				myListView.setAdapter(adapter);
				set_check();
			}
		});
		/** 为myEditText的去除重复名称，以逆序排列 */
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		// Name suggestions come from rows of the current mode whose status is -1 to 1, 123456 or
		// -123456. group by yields one row per name.
		sql_sp = "select *" + " from " + TABLE_STORAGE + " where (todo_nametype like '%"+zhdesk[mm]
				+ "%' and (todo_sale_status=123456 or todo_sale_status=-123456 or (todo_sale_status>=-1 and todo_sale_status<=1)))"
				+ "  group by todo_product_id order by todo_storage_status DESC ";
		mytextCursor = myToDoDB.select_storage(sql_sp);
		mytextCursor.moveToFirst();// 查询资料定位到第一行
		int m = mytextCursor.getCount();
		String[] names = new String[m];
		int i = 0;
		// The cursor moves only while another row remains, so it never steps past the last row. An
		// empty result gives an empty array and the loop does not run.
		while (i < m) {
			names[i] = mytextCursor.getString(1);
			if (i < m - 1) {
				mytextCursor.moveToNext();
			}
			i++;
		}
		ArrayAdapter<String> autospadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, names);
		myEditText.setAdapter(autospadapter);
		// Suggestions appear after one typed character.
		myEditText.setThreshold(1);

		myListView.setAdapter(null);
		SimpleDateFormat formatter;
		String str;
		// Start actions 1 to 3 get a full timestamp, which is used to stamp rows. Actions 4 and 5
		// get the date alone, because date_sumcx and date_intocx match it with like against the
		// stored timestamps.
		if (menu_id < 4) {
			formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			str = formatter.format(curDate);
		} else {
			formatter = new SimpleDateFormat("yyyy年MM月dd日");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			str = formatter.format(curDate);
		}
		
		// MY_MENU_ID chooses the start action. 1 asks OrderSum for a label (request 1), 2 asks it
		// for settlement (request 15), 3 enters every open row, and 4 and 5 list today's settled
		// or entered rows. Any other value runs nothing here.
		switch (menu_id) {
		case 1:
			edit_ok = true;
			Intent intent = new Intent();
			intent.setClass(DataHandle.this, OrderSum.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			break;
		case 2:
			edit_ok = false;
			Intent toIntent = new Intent();
			toIntent.setClass(DataHandle.this, OrderSum.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(toIntent, 15);
			break;
		case 3:
			edit_ok = false;
			intoy(str);
			break;
		case 4:
			edit_ok = false;
			date_sumcx(str);
			break;
		case 5:
			edit_ok = false;
			date_intocx(str);
			break;
		}
		// 入库、今日结账和今日入库（menu_id 3至5）保留上面查询的列表和合计
		if (menu_id < 3 && (mm==0||mm==2)){
			if (myspinner.getText().toString().indexOf("进货")==-1){
				myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
			}else{
				myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用				
			}
		}else if (menu_id < 3){
			myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
		}
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor, this),R.layout.kclist,new String[] {"name","text" }, new int[] {R.id.name,R.id.text});
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
		// Clicking a row moves myCursor to that position, records it in gb_wz and _id, and loads
		// the row into the form. ksprice and ksnum are set first, so the setText calls below equal
		// them and the watchers do not save.
		myListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> arg0,android.view.View arg1, int arg2, long arg3) {	
				myCursor.moveToPosition(arg2);// 记录在gb_wz上，并显示
				gb_wz = arg2;
				/** 点击后的处理暨显示在编辑 ***********/			
				_id =myCursor.getInt(0);
				kstext = myCursor.getString(5);
				ksprice = myCursor.getString(5);
				ksnum = myCursor.getString(4);
				// Setting the name fires only the empty name watcher, so loading the name saves
				// nothing.
				myEditText.setText(myCursor.getString(1));				
				myEditText1.setText(myCursor.getString(5));// 以前单价
				myEditText2.setText(myCursor.getString(4));
				myEditText3.setText(myCursor.getString(2)+" "+myCursor.getString(6));// 对应id以前存的实际日期
				String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
				String name = myCursor.getString(6).replace("null","");					
				for (int mm=0;mm<5;mm++){
					name = name.replace(zhdesk[mm], "");
				}
				if (name.equals("")==false&&name!=null){
					myspinner.setText(name);
				}else{
					int xs_num = Integer.valueOf(myCursor.getString(3));
					myspinner.setText(myToDoDB.xs_numtostr(xs_num));
				}						
				myEditText.clearFocus();
				myEditText1.clearFocus();
				myEditText2.clearFocus();
			}
		});

		// MyData's stored sale setting picks the starting label. The value deskno means the first
		// desk label; anything else is used as the label text itself.
		String xs_lx = myToDoDB.get_sale_str();// 指定销售状态
		if (xs_lx.equals("deskno")){myspinner.setText(deskno[0]);} else {myspinner.setText(xs_lx);}
		set_check();
		/***************************************************************/
		String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);
		if (menu_id < 3) myEditText4.setText("当前列表合计： " + heji + "元。\n"+ day_cx()+ week_cx() + month_cx());
		
	}

	// Doubles every single quote so the value can sit inside a quoted SQL string literal; for
	// example it's becomes it''s. A null value throws.
	private static String sqlText(String value) {
		return value.replace("'", "''");
	}

	/**
	 * 判断当前记录是否有变化，有变化则保存
	 * **/
	public void save_data() {
		// Saves the form only if it differs from the stored row. With _id set, the row is read
		// again by _id and the current name. If the name no longer matches, _id drops to 0, so the
		// form is inserted as a new row instead of overwriting. If name, price and quantity are
		// equal, compared case-insensitively as one joined string, it returns without writing.
		if(_id!=0){
			String sqlx = "select * from " + TABLE_STORAGE	+ " where ( _id=" + _id + " and todo_product_id='"+ sqlText(myEditText.getText().toString()) + "') order by todo_storage_status DESC";
			Cursor mycursor = myToDoDB.select_product(sqlx);
			mycursor.moveToFirst();// 查询资料定位到第一记录
			if(mycursor.getCount()<=0){
				_id=0;//记录不存在
			}else{
				String mc1 = myEditText.getText().toString()+myEditText1.getText().toString()+myEditText2.getText().toString();
				String mc2 = mycursor.getString(1)+mycursor.getString(5)+mycursor.getString(4);
				//判断资料的差异性
				_id = mycursor.getInt(0);//获取_id
				if(mc1.equalsIgnoreCase(mc2)){
					return;//无变化则返回
				}
			}	
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		// Price and quantity must both parse as numbers. Otherwise nothing is written, though the
		// list is still rebuilt below.
		String pricenum=myEditText1.getText().toString()+ myEditText2.getText().toString();//判断单价和数量是否为数字
		try{
			Double.valueOf(myEditText1.getText().toString());
			Double.valueOf(myEditText2.getText().toString());
		}catch(Exception e){
			pricenum="NOT";
		}
			
		// An existing row is updated through save_editTodo, with edit_ok forced true so that its
		// input-mode check passes. A new row is inserted stamped now.
		if (_id != 0) {// 如果已经存在为编辑
			if(pricenum.equals("NOT")==false){
				edit_ok = true;						
				save_editTodo();
			}
		} else {// 否则初化则为添加
			if(pricenum.equals("NOT")==false){
				save_addTodo(str);
			}
		}
		// myCursor is whatever the save reloaded, or the previous list when nothing was written.
		myCursor.moveToFirst();
		
		myListView.setAdapter(null);
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor, DataHandle.this),R.layout.kclist, new String[] { "name","text" }, new int[] { R.id.name, R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
		
	}

	// Same save without the change test and the number test: it updates when _id is set, inserts
	// otherwise, and then rebuilds the list.
	public void save_data_c() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		if (_id != 0) {// 如果已经存在为编辑
			edit_ok = true;						
			save_editTodo();
		} else {// 否则初化则为添加
			save_addTodo(str);
		}
		myListView.setAdapter(null);
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor, DataHandle.this),R.layout.kclist, new String[] { "name","text" }, new int[] { R.id.name, R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
		
	}

	// Sends the text directly as one or more SMS parts, split by SmsManager.divideMessage, with no
	// sent or delivery callbacks.
	private void send_sms(String content, String number) {
		/** 发送短信 **/
		SmsManager smsManager = SmsManager.getDefault();
		List<String> divideContents = smsManager.divideMessage(content);
		for (String msg : divideContents) {
			smsManager.sendTextMessage(number, null, msg, null, null);
		}
	}

	/**
	 * 调用系统短信程序发短信
	 */
	private void xsend_sms(String message, String phoneNumber) {
		/*
		 * 判断是否是全球号码
		 */
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			// Opens the system SMS composer with the body filled in. For a number that
			// PhoneNumberUtils does not accept as global, nothing opens.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("smsto:" + phoneNumber));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		}
	}

	// Builds the weekly summary line, limited to the current mode's prefix. It holds the status 1
	// total, the status -1 total, their difference as 余额, and the status 0 total when that text is
	// anything other than exactly 0.
	private String week_cx() {// 本周的结账合计

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		/*
		 * 计算本周开始和结束日期
		 */
		Calendar c = Calendar.getInstance();
		// 时间设置为中国时区东8区
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar DAY_OF_WEEK counts Sunday as 1. The start is therefore now minus (day - 1)
		// days, the Sunday of this week at the current time of day, and the end is seven days
		// later. On a Wednesday, value 4, three days are subtracted. The largest product, seven
		// days in milliseconds (604800000), still fits in an int.
		int mway = c.get(Calendar.DAY_OF_WEEK);
		long dqsj = System.currentTimeMillis();
		long ksdqsj = dqsj - (mway - 1) * 24 * 3600 * 1000;// 开始日期
		Date curDate = new Date(ksdqsj);// 获取开始时间
		String ks_str = formatter.format(curDate);// 输出开始日期
		long jsdqsj = ksdqsj + 7 * 24 * 3600 * 1000;
		Date curDate1 = new Date(jsdqsj);// 获取结束时间
		String js_str = formatter.format(curDate1);// 输出结束日期
		int mm=myToDoDB.get_setm();		
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		// A stored timestamp on the end day carries a time after the date, so it sorts after the
		// bare end date. The like clause on the end date brings those rows back. The timestamps
		// compare correctly as text because every field in them has a fixed width.
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=1" + " and (("
				+ "todo_storage_status>='" + ks_str + "'  and "
				+ "todo_storage_status<='" + js_str + "' ) or ("
				+ "todo_storage_status like '%" + js_str
				+ "%'))) ";
		Cursor cxcursor = myToDoDB.select_storage(sqlx);
		String heji = "0";
		// A SUM query returns one row even when nothing matches, with NULL as its value, which is
		// why a null check follows.
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji == null) {
			heji = "0";
		}
		// m and mm both come from get_setm, so the labels match the prefix used in the queries.
		int m = myToDoDB.get_setm();
		/** 统计用 ***********/
		int[] sum_str = { R.string.strSum10, R.string.strSum11, R.string.strSum12, R.string.strSum13, R.string.strSum14 };
		String sumstr = getString(sum_str[m]);
		/** 入库用 ***********/
		int[] into_str = { R.string.strInto10, R.string.strInto11, R.string.strInto12, R.string.strInto13, R.string.strInto14 };
		String intostr = getString(into_str[m]);
		String xsjg = "本周" + intostr + "：" + heji + "元";
		// 结帐合计总金额
		sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=-1" + " and (("
				+ "todo_storage_status>='" + ks_str + "'  and "
				+ "todo_storage_status<='" + js_str + "' ) or ("
				+ "todo_storage_status like '%" + js_str
				+ "%'))) ";
		cxcursor = myToDoDB.select_storage(sqlx);
		String heji2 = "0";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji2 = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji2 == null) {
			heji2 = "0";
		}
		// For example, a status 1 sum of 500 and a status -1 sum of 320 give 余额 180.0, printed as
		// a Double.
		Double hjcz = Double.valueOf(heji) - Double.valueOf(heji2);
		xsjg = xsjg + "，" + sumstr + "：" + heji2 + "元，" + "余额："
				+ String.valueOf(hjcz) + "元";
		// ***未结帐合计总金额
		sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=0" + " and (("
				+ "todo_storage_status>='" + ks_str + "'  and "
				+ "todo_storage_status<='" + js_str + "' ) or ("
				+ "todo_storage_status like '%" + js_str
				+ "%'))) ";
		cxcursor = myToDoDB.select_storage(sqlx);
		String heji3 = "0";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji3 = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji3 == null) {
			heji3 = "0";
		}
		String wjz = "未结账";
		if (heji3.equals("0") == false) {
			xsjg = xsjg + "，" + wjz + "：" + heji3 + "元";
		}
		return xsjg + "\n";
	}
	
	// Turns every row of the given cursor into a map with keys name and text for the kclist
	// adapter, and rebuilds str_share with one plain line per row. The prefixes 名称：, 单价： and 数量：
	// are stripped first, so stored values with or without them display alike. Status -1 gets the
	// mode's settle label, 1 the into label, 0 未结账, and any other status no label.
	public List<Map<String, Object>> getData_mx_cx(Cursor myCursor,Context context) {
		str_share="";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int m=myToDoDB.get_setm();
		/****统计用****/
		int[] sum_str={R.string.strSum10,R.string.strSum11,R.string.strSum12,R.string.strSum13,R.string.strSum14};
		String sumstr=getString(sum_str[m]);
		/***入库用***/
		int[] into_str={R.string.strInto10,R.string.strInto11,R.string.strInto12,R.string.strInto13,R.string.strInto14};
		String intostr=getString(into_str[m]);
		// moveToFirst returns false on an empty cursor, which gives an empty list. Otherwise the
		// cursor is left on its last row.
		if (myCursor.moveToFirst()) {
			int i = 0;
			while (i < myCursor.getCount()) {
				Map<String, Object> map2 = new HashMap<String, Object>();
				/** 读取内容 */
				String name = myCursor.getString(1);
				name = name.replace("名称：", "");
				String sale = myCursor.getString(3);
				String date = myCursor.getString(2);
				String crkmc = "";
				if (sale.equals("-1")) {
					crkmc = sumstr;
				}
				if (sale.equals("1")) {
					crkmc = intostr;
				}
				if (sale.equals("0")) {
					crkmc = "未结账";
				}
				String price = myCursor.getString(5);
				price = price.replace("单价：", "");
				String num = myCursor.getString(4);
				num = num.replace("数量：", "");
				map2.put("name", name);
				map2.put("text", " 单价：" + price + "元，数量：" + num + "件， " + crkmc
						+ "， " + date + "");
				// str_share holds the rows of this call only, because it is reset at the top.
				str_share=str_share+name+"， "+"单价："+price+"元，数量："+num+"件， " + crkmc+ "， "+date+"\n";
				list.add(map2);
				// Moving only while rows remain keeps the cursor on the last row instead of past
				// it.
				if (i < myCursor.getCount() - 1) {
					myCursor.moveToNext();
				}
				i++;
			}
		}
		return list;
	}

	/**
	 * 查询当天改类查询的合计
	 */
	private String day_cx() {
		/*** 以下为合计结账功能 ***/
		/*** 结账查询合计数字字串输出 ***/
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		// The date alone, matched with like, selects every timestamp of today whatever its time.
		// heji starts as an empty string, but the SUM query yields a row, so it is replaced by the
		// sum or by 0 before it is parsed.
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		int mm = myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		//查询入库的总金额
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE + " where ( todo_nametype like '%"+zhdesk[mm]+"%' and todo_sale_status=1" + " and todo_storage_status like '%" + str + "%') ";

		Cursor cxcursor = myToDoDB.select_storage(sqlx);
		String heji = "";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji == null) {
			heji = "0";
		}
		int m=myToDoDB.get_setm();
		/** 统计用***********/
		int[] sum_str = { R.string.strSum10, R.string.strSum11, R.string.strSum12, R.string.strSum13, R.string.strSum14 };
		String sumstr = getString(sum_str[m]);
		/** 入库用***********/
		int[] into_str = { R.string.strInto10, R.string.strInto11, R.string.strInto12, R.string.strInto13, R.string.strInto14 };
		String intostr = getString(into_str[m]);
		String xsjg = "今日" + intostr + "：" + heji + "元";
		// 结帐合计总金额
		sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=-1" + " and "
				+ "todo_storage_status like '%" + str + "%') ";
		cxcursor = myToDoDB.select_storage(sqlx);
		String heji2 = "";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji2 = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji2 == null) {
			heji2 = "0";
		}
		Double hjcz = Double.valueOf(heji) - Double.valueOf(heji2);
		xsjg = xsjg + "，" + sumstr + "：" + heji2 + "元，" + "余额："
				+ String.valueOf(hjcz) + "元";
		// ***未结帐合计总金额
		sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=0" + " and "
				+ "todo_storage_status like '%" + str + "%') ";
		cxcursor = myToDoDB.select_storage(sqlx);
		String heji3 = "0";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji3 = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji3 == null) {
			heji3 = "0";
		}
		String wjz = "未结账";
		if (heji3.equals("0") == false) {
			xsjg = xsjg + "，" + wjz + "：" + heji3 + "元";
		}
		return xsjg + "\n";
	}

	/**
	 * 查询当月改类查询的合计
	 */
	private String month_cx() {
		/*** 以下为合计结账功能 ***/
		/*** 结账查询合计数字字串输出 ***/
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		// The year and month text, matched with like, covers every day of the current month. The
		// opening part already ends with a comma, so the settle part follows it directly.
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		int mm=myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and todo_sale_status=1" + " and "
				+ "todo_storage_status like '%" + str + "%') ";		
		Cursor cxcursor = myToDoDB.select_storage(sqlx);
		String heji = "";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji == null) {
			heji = "0";
		}
		int m = myToDoDB.get_setm();
		/** 统计用 ***********/
		int[] sum_str = { R.string.strSum10, R.string.strSum11, R.string.strSum12, R.string.strSum13, R.string.strSum14 };
		String sumstr = getString(sum_str[m]);
		/** 入库用 ***********/
		int[] into_str = { R.string.strInto10, R.string.strInto11, R.string.strInto12, R.string.strInto13, R.string.strInto14 };
		String intostr = getString(into_str[m]);
		String xsjg = "本月"+intostr + "：" + heji + "元，";
		// 结帐合计总金额
		sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=-1" + " and "
				+ "todo_storage_status like '%" + str + "%') ";
		cxcursor = myToDoDB.select_storage(sqlx);
		String heji2 = "";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji2 = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji2 == null) {
			heji2 = "0";
		}
		Double hjcz = Double.valueOf(heji) - Double.valueOf(heji2);
		xsjg = xsjg + sumstr + "：" + heji2 + "元，" + "余额："+ String.valueOf(hjcz) + "元";
		// ***未结帐合计总金额
		sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and "
				+ "todo_sale_status=0" + " and "
				+ "todo_storage_status like '%" + str + "%') ";
		cxcursor = myToDoDB.select_storage(sqlx);
		String heji3 = "0";
		if (cxcursor.getCount() > 0) {
			cxcursor.moveToFirst();// 查询资料定位到第一行
			heji3 = cxcursor.getString(0);
		}
		cxcursor.close();
		if (heji3 == null) {
			heji3 = "0";
		}
		String wjz = "未结账";
		if (heji3.equals("0") == false) {
			xsjg = xsjg + "，" + wjz + "：" + heji3 + "元";
		}
		return xsjg + "\n";
	}

	/**
	 * 为结账传递（sql）查询条件
	 */
	private void date_sql_sum(String cx) {
		// Settled total and list over a date range taken from the price and quantity fields. If
		// the price field already holds a date (it contains 年) and cx is not 当月, the fields are
		// used as typed. Otherwise they are set to 01日 and 31日 of the current month. There is no
		// mode filter, no status boxes and no swap of reversed dates.
		if (myEditText1.getText().toString().indexOf("年") != -1
				&& cx.equalsIgnoreCase("当月") == false) {
			myEditText.setText("指定日期结账");
		} else {
			// Both callers in menu_exe clear edit_ok first, so the watchers fired by these setText
			// calls take the detail-mode branch instead of saving.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);// 将当前时间按yyyy年MM月格式化
			// Every day of the month sorts as text at or before 31日, except day 31 with its time
			// after the date, which the like clause on the end date catches.
			myEditText1.setText(str + "01日");
			myEditText2.setText(str + "31日");
			myEditText.setText("当月结账查询");
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
		}

		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_sale_status=-1"
				+ " and ((todo_storage_status>='"
				+ sqlText(myEditText1.getText().toString()) + "'  and "
				+ "todo_storage_status<='"
				+ sqlText(myEditText2.getText().toString()) + "' ) or ("
				+ "todo_storage_status like '%"
				+ sqlText(myEditText2.getText().toString()) + "%'))) ";
		sumcursor = myToDoDB.select_storage(sqlx);
		sumcursor.moveToFirst();// 查询资料定位到第一行
		String heji = sumcursor.getString(0);
		if (heji == null) {
			heji = "0";
		}
		myEditText4.setText(myEditText1.getText().toString() + "~"
				+ myEditText2.getText().toString() + "共计结账： " + heji + "元。");
		// The same filter, sorted newest first, fills myCursor and the list.
		sql = "select *" + " from " + TABLE_STORAGE + " where ("
				+ "todo_sale_status=-1"
				+ " and (("
				+ "todo_storage_status>='"
				+ sqlText(myEditText1.getText().toString()) + "'  and "
				+ "todo_storage_status<='"
				+ sqlText(myEditText2.getText().toString()) + "' ) or ("
				+ "todo_storage_status like '%"
				+ sqlText(myEditText2.getText().toString()) + "%')))  order by "
				+ "todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor,
				this), R.layout.kclist,
				new String[] { "name", "text" }, new int[] { R.id.name,
						R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
	}

	/**
	 * 按日期和条件查询明细并统计总额
	 */
	private void date_sql_sumx(String cx) {// 二个日期和条件统计总额
		// Lists and totals rows within the current mode by date range and by the three status
		// boxes. The cx value sets the range: today, this week from Sunday to Sunday, this month
		// from 01日 to 31日, or for 条件明细查询 the typed name, start and end fields.
		String cxlx1 = "";
		String cxlx2 = "";
		String cxlx3 = "";
		String ks_str = "";
		String js_str = "";
		if (cx.equalsIgnoreCase("今日明细查询")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);// 将当前时间给在yyyy年MM月dd日格式化
			// The buttons that pass these three cx values clear edit_ok first. The watchers fired
			// by filling the date fields therefore show the detail-mode message instead of saving.
			myEditText1.setText(str);
			myEditText2.setText(str);
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
			ks_str = str;
			js_str = str;
		}
		if (cx.equalsIgnoreCase("本周明细查询")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			/*
			 * 计算本周开始和结束日期
			 */
			Calendar c = Calendar.getInstance();
			// 时间设置为中国时区东8区
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// Same week computation as in week_cx.
			int mway = c.get(Calendar.DAY_OF_WEEK);
			long dqsj = System.currentTimeMillis();
			long ksdqsj = dqsj - (mway - 1) * 24 * 3600 * 1000;// 开始日期
			Date curDate = new Date(ksdqsj);// 获取开始时间
			ks_str = formatter.format(curDate);// 输出开始日期
			long jsdqsj = ksdqsj + 7 * 24 * 3600 * 1000;
			Date curDate1 = new Date(jsdqsj);// 获取结束时间
			js_str = formatter.format(curDate1);// 输出结束日期
			myEditText1.setText(ks_str);
			myEditText2.setText(js_str);
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
		}
		if (cx.equalsIgnoreCase("本月明细查询")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);// 将当前时间按yyyy年MM月格式化
			myEditText1.setText(str + "01日");
			myEditText2.setText(str + "31日");
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
			ks_str = str + "01日";
			js_str = str + "31日";
		}
		String mc="";
		if (cx.equalsIgnoreCase("条件明细查询")) {
			mc=sqlText(myEditText.getText().toString());
			ks_str = sqlText(myEditText1.getText().toString());
			js_str = sqlText(myEditText2.getText().toString());
		}
		// 非日期时不限时间范围
		if (ks_str.indexOf("年")==-1||js_str.indexOf("年")==-1){
			ks_str="";js_str="";
		}
		// Reversed bounds are swapped so that, compared as text, the start is never later than the
		// end.
		if (ks_str.compareToIgnoreCase(js_str)>0){
			String tempsj=ks_str;
			ks_str=js_str;
			js_str=tempsj;
			
		}
		// Each checked box fills one of the three status values in the OR clause. An unchecked box
		// leaves its value as the empty string.
		if (checkbox1.isChecked()) {
			cxlx1 = "1";
		}
		if (checkbox2.isChecked()) {
			cxlx2 = "-1";
		}
		if (checkbox3.isChecked()) {
			cxlx3 = "0";
		}
		int mm = myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		// The name sits inside like '%…%', so an empty name, as in the three period queries,
		// matches every name.
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE + " where ( todo_product_id like '%"+mc+"%' and todo_nametype like '%"+zhdesk[mm]+"%' and (" 
				+ "todo_sale_status= '"+cxlx1+"' or todo_sale_status= '"+cxlx2+"' or todo_sale_status = '"+cxlx3+"')"
				+ " and ((todo_storage_status>='"+ ks_str + "'  and todo_storage_status<='"+ js_str + "' ) or (todo_storage_status like '%"+ js_str + "%'))) ";
		sumcursor = myToDoDB.select_storage(sqlx);
		sumcursor.moveToFirst();// 查询资料定位到第一行
		String heji = sumcursor.getString(0);
		if (heji == null) {
			heji = "0";
		}

		sql = "select * from " + TABLE_STORAGE + " where (todo_product_id like '%"+mc+"%' and todo_nametype like '%"+zhdesk[mm]+"%' and (todo_sale_status= '"+cxlx1+"' or todo_sale_status= '"+cxlx2+"' or todo_sale_status = '"+cxlx3+"')"+ " and ((todo_storage_status>='"+ ks_str + "'  and todo_storage_status<='"+ js_str + "' ) or (todo_storage_status like '%" + js_str+ "%')))  order by todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		// The header says 全部时间范围 when both bounds were cleared; otherwise it shows the range used.
		if (ks_str.equals("")&&js_str.equals("")){
			myEditText4.setText(cx+"\n"+ "全部时间范围内共计结账： " + heji + "元。");
		}else{
			myEditText4.setText(cx+"\n"+ks_str + "~"+ js_str + "共计结账： " + heji + "元。");
		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor,this), R.layout.kclist,
				new String[] { "name", "text" }, new int[] { R.id.name,	R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
	}

	/**
	 * 按名称和条件查询明细并统计总额
	 */
	private void date_sql_sumx_mc(String cx) {// 二个日期和条件统计总额
		// Same query as date_sql_sumx, except that 条件明细查询 filters by the typed name alone and
		// ignores the date fields, listing that name over all time. checkexe and the suggestion
		// click use it to show one item's history.
		String cxlx1 = "";
		String cxlx2 = "";
		String cxlx3 = "";
		String ks_str = "";
		String js_str = "";
		if (cx.equalsIgnoreCase("今日明细查询")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);// 将当前时间给在yyyy年MM月dd日格式化
			myEditText1.setText(str);
			myEditText2.setText(str);
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
			ks_str = str;
			js_str = str;
		}

		if (cx.equalsIgnoreCase("本周明细查询")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			/*
			 * 计算本周开始和结束日期
			 */
			Calendar c = Calendar.getInstance();
			// 时间设置为中国时区东8区
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			int mway = c.get(Calendar.DAY_OF_WEEK);
			long dqsj = System.currentTimeMillis();
			long ksdqsj = dqsj - (mway - 1) * 24 * 3600 * 1000;// 开始日期
			Date curDate = new Date(ksdqsj);// 获取开始时间
			ks_str = formatter.format(curDate);// 输出开始日期
			long jsdqsj = ksdqsj + 7 * 24 * 3600 * 1000;
			Date curDate1 = new Date(jsdqsj);// 获取结束时间
			js_str = formatter.format(curDate1);// 输出结束日期
			myEditText1.setText(ks_str);
			myEditText2.setText(js_str);
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
		}

		if (cx.equalsIgnoreCase("本月明细查询")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);// 将当前时间按yyyy年MM月格式化
			myEditText1.setText(str + "01日");
			myEditText2.setText(str + "31日");
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
			ks_str = str + "01日";
			js_str = str + "31日";
		}
		String mc="";
		// The date fields are not read here, so any text in them has no effect on this query.
		if (cx.equalsIgnoreCase("条件明细查询")) {
			mc=sqlText(myEditText.getText().toString());
			ks_str = "";
			js_str = "";
		}
		// 非日期时不限时间范围
		if (ks_str.indexOf("年")==-1||js_str.indexOf("年")==-1){
			ks_str="";js_str="";
		}
		if (ks_str.compareToIgnoreCase(js_str)>0){
			String tempsj=ks_str;
			ks_str=js_str;
			js_str=tempsj;			
		}
		if (checkbox1.isChecked()) {
			cxlx1 = "1";
		}
		if (checkbox2.isChecked()) {
			cxlx2 = "-1";
		}
		if (checkbox3.isChecked()) {
			cxlx3 = "0";
		}
		int mm = myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE + " where ( todo_product_id like '%"+mc+"%' and todo_nametype like '%"+zhdesk[mm]+"%' and (" 
				+ "todo_sale_status= '"+cxlx1+"' or todo_sale_status= '"+cxlx2+"' or todo_sale_status = '"+cxlx3+"')"
				+ " and ((todo_storage_status>='"+ ks_str + "'  and todo_storage_status<='"+ js_str + "' ) or (todo_storage_status like '%"+ js_str + "%'))) ";
		sumcursor = myToDoDB.select_storage(sqlx);
		sumcursor.moveToFirst();// 查询资料定位到第一行
		String heji = sumcursor.getString(0);
		if (heji == null) {
			heji = "0";
		}

		sql = "select * from " + TABLE_STORAGE + " where (todo_product_id like '%"+mc+"%' and todo_nametype like '%"+zhdesk[mm]+"%' and (todo_sale_status= '"+cxlx1+"' or todo_sale_status= '"+cxlx2+"' or todo_sale_status = '"+cxlx3+"')"+ " and ((todo_storage_status>='"+ ks_str + "'  and todo_storage_status<='"+ js_str + "' ) or (todo_storage_status like '%" + js_str+ "%')))  order by todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		if (ks_str.equals("")&&js_str.equals("")){
			myEditText4.setText(cx+"\n"+ "全部时间范围内共计结账： " + heji + "元。");
		}else{
			myEditText4.setText(cx+"\n"+ks_str + "~"+ js_str + "共计结账： " + heji + "元。");
		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor,this), R.layout.kclist,
				new String[] { "name", "text" }, new int[] { R.id.name,	R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
	}
	
	/**
	 * 入库(入账)查询
	 */
	private void date_sql_into(String cx) {
		// Counterpart of date_sql_sum for status 1 rows. It follows the same rule for choosing
		// between the typed dates and the current month.
		if (myEditText1.getText().toString().indexOf("年") != -1
				&& cx.equalsIgnoreCase("当月") == false) {
			myEditText.setText("指定日期入库(入账)查询");
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);// 将当前时间按yyyy年MM月格式化
			myEditText1.setText(str + "01日");
			myEditText2.setText(str + "31日");
			myEditText.setText("当月入库(入账)查询");
			myEditText3.setText("第一个为开始日期  第二个为 结束日期");
		}
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE
				+ " where ( todo_sale_status=1"
				+ " and ((todo_storage_status>='"
				+ sqlText(myEditText1.getText().toString()) + "'  and "
				+ "todo_storage_status<='"
				+ sqlText(myEditText2.getText().toString()) + "' ) or ("
				+ "todo_storage_status like '%"
				+ sqlText(myEditText2.getText().toString()) + "%'))) ";
		sumcursor = myToDoDB.select_storage(sqlx);
		sumcursor.moveToFirst();// 查询资料定位到第一行
		String heji = sumcursor.getString(0);
		if (heji == null) {
			heji = "0";
		}
		myEditText4.setText("当前列表合计： " + heji + "元");

		myEditText4.setText(myEditText1.getText().toString() + "~"
				+ myEditText2.getText().toString() + "共计入库(入账)： " + heji + "元。");
		sql = "select * from " + TABLE_STORAGE + " where ("
				+ "todo_sale_status=1"
				+ " and ("
				+ "(todo_storage_status>='"+ sqlText(myEditText1.getText().toString())+ "'"
				+ "  and todo_storage_status<='" + sqlText(myEditText2.getText().toString())
				+ "' ) or( todo_storage_status like '%"
				+ sqlText(myEditText2.getText().toString()) + "%')))  order by "
				+ "todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor,
				this), R.layout.kclist,
				new String[] { "name", "text" }, new int[] { R.id.name,
						R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
	}

	/**
	 * 更新资料
	 */
	private void editTodo() {
		// Updates row _id from the form, then moves the form on to the next list row. Nothing
		// happens when the joined name, price and quantity contain 年, 月 or 日 after their first
		// character, which is what the date text left by the queries looks like.
		String xmmc = myEditText.getText().toString()+myEditText1.getText().toString()+myEditText2.getText().toString();
		if (xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0){
		}else{
		
		// 未到期时可用
		if(dq_time<my_cs2){
			// In detail mode, or with no selected row, the edit is refused and gb_wz is reset to
			// 0. This return skips hiding the keyboard.
			if (edit_ok == false || _id == 0) {
				myEditText4.setText("已结账或入库(入账)，无法修改！！！");
				gb_wz = 0;
				return;
			} else {
				// 相关项不能为空
				if (myEditText.getText().toString().equals("")
						|| myEditText1.getText().toString().equals("")
						|| myEditText2.getText().toString().equals("")
						|| myEditText3.getText().toString().equals("")) {
					myEditText4.setText("相关项不能为空，请编辑！！！");
					return;

				} else {

					String price = myEditText1.getText().toString();
					String number = myEditText2.getText().toString();
					// A quantity that is not a number is replaced by 1, and such a price by 0, in
					// the fields themselves. These setText calls fire the field watchers.
					try {
						Double.valueOf(number);
					} catch (Exception ex) {
						myEditText2.setText("1");
					}
					try {
						Double.valueOf(price);
					} catch (Exception ex) {
						myEditText1.setText("0");
					}
					ContentValues cv = new ContentValues();
					cv.put("todo_price", myEditText1.getText()
							.toString());
					cv.put("todo_number", myEditText2.getText()
							.toString());
					// The status is derived from the label text before the label is rewritten
					// below.
					String strx = myspinner.getText().toString();// 需要定位销售状态
					int xszt = myToDoDB.xszt(strx);
					cv.put("todo_sale_status", xszt);
					int mm = myToDoDB.get_setm();
					String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
					/***纯数字时加上号桌***/
					strx=strx.replace("号桌", "");
					try {
						Integer snum = Integer.valueOf(strx);
						strx=strx.replace("号桌", "");
						strx=strx+"号桌";// 创建号新的号桌放于Spinner1
					} catch (Exception ex) {
					}
					myspinner.setText(strx);// 创建号新的号桌放于Spinner1
					cv.put("todo_nametype", zhdesk[mm]+strx);
					myToDoDB.update(TABLE_STORAGE, cv, _id);// 更新完毕
					// Every open row of the same name, with status 0, 123456 or -123456, takes the
					// new price, so unsettled entries of one item share the latest price.
					String sqlx = "update " + TABLE_STORAGE + " set todo_price='" + sqlText(myEditText1.getText().toString()) + "' where ( todo_product_id='" + sqlText(myEditText.getText().toString()) + "' and (todo_sale_status=0 or todo_sale_status=123456 or todo_sale_status=-123456))";
					myToDoDB.select_exesql(sqlx);// 批量执行SQL
					String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);
					myEditText4.setText("当前列表合计： " + heji + "元。\n"+ day_cx()+ week_cx() + month_cx());
					// The list is reloaded as in onCreate: get_select_0 for the label in modes 0
					// and 2 unless the label contains 进货, and get_select_byid otherwise.
					mm = myToDoDB.get_setm();
					if (mm==0||mm==2){
						if(myspinner.getText().toString().indexOf("进货")==-1){
							myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
						}else{
							myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用					
						}
					}else{
						myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
					}				
					// gb_wz steps to the next row and wraps around. With 4 rows, position 3
					// becomes -1 and then 0, so editing the last row brings the first one up.
					if (gb_wz == (myCursor.getCount() - 1)) {
						gb_wz = -1;
					}
					gb_wz = gb_wz + 1;
					/** 显示下一条记录以便编辑 ***********/
					if (myCursor.moveToPosition(gb_wz)) {		
						myEditText.setText(myCursor.getString(1));
						myEditText1.setText(myCursor.getString(5));// 以前单价
						myEditText2.setText(myCursor.getString(4));
						myEditText3.setText(myCursor.getString(2));// 对应id以前存的实际日期
						_id = myCursor.getInt(0);
						myListView.setSelection(gb_wz);

					}
				}
			}
		}else{
			myToDoDB.reg_show();
		}
		// The soft keyboard is hidden after an update or after the MyData prompt. The early
		// returns above skip this step.
		View view = DataHandle.this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		}
	}

	// 对话框提交更新基本同中
	private void save_editTodo() {
		// Update used by save_data, without moving to the next row. Date text in the form resets
		// the price to 0 and the quantity to 1 instead of saving. The timestamp field is not
		// required here. The parse results are ignored, because save_data has already checked that
		// both fields are numbers.
		String xmmc = myEditText.getText().toString()+myEditText1.getText().toString()+myEditText2.getText().toString();
		if (xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0){
			myEditText1.setText("0");
			myEditText2.setText("1");
		}else{
		
		// 未到期时可用
		if(dq_time<my_cs2){
			if (edit_ok == false || _id == 0) {
				myEditText4.setText("已结账或入库(入账)，无法修改！！！");
				gb_wz = 0;
			} else {
				// 相关项不能为空
				if (myEditText.getText().toString().equals("")
						|| myEditText1.getText().toString().equals("")
						|| myEditText2.getText().toString().equals("")) {
					myEditText4.setText("相关项不能为空，请编辑！！！");

				} else {				
					// Unlike editTodo, non-numeric text is not replaced here and would be stored
					// as typed.
					String price = myEditText1.getText().toString();
					String number = myEditText2.getText().toString();
					try {
						Double.valueOf(number);
					} catch (Exception ex) {

					}
					try {
						Double.valueOf(price);
					} catch (Exception ex) {
					}

					ContentValues cv = new ContentValues();
					cv.put("todo_price", myEditText1.getText().toString());
					cv.put("todo_number", myEditText2.getText().toString());
					String strx = myspinner.getText().toString();// 需要定位销售状态
					int xszt = myToDoDB.xszt(strx);
					cv.put("todo_sale_status", xszt);
					int mm = myToDoDB.get_setm();
					String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};			
					strx=strx.replace("号桌", "");					
					try {
						Integer snum = Integer.valueOf(strx);
						strx=strx.replace("号桌", "");//创建好新的号桌放于相应的Spinner1
						strx=strx+"号桌";//创建好新的号桌放于相应的Spinner1
					} catch (Exception ex) {
					}
					myspinner.setText(strx);//创建好新的号桌放于相应的Spinner1
					cv.put("todo_nametype", zhdesk[mm]+strx);
					myToDoDB.update(TABLE_STORAGE, cv, _id);// 更新完毕
					// The new price spreads to the open rows of the name, as in editTodo.
					String sqlx = "update " + TABLE_STORAGE + " set todo_price='" + sqlText(myEditText1.getText().toString()) + "' where ( todo_product_id='" + sqlText(myEditText.getText().toString()) + "' and (todo_sale_status=0 or todo_sale_status=123456 or todo_sale_status=-123456))";
					myToDoDB.select_exesql(sqlx);// 批量执行SQL
					String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);
					myEditText4.setText("当前列表合计： " + heji + "元\n"+ day_cx()+ week_cx() + month_cx());
					mm=myToDoDB.get_setm();
					if (mm==0||mm==2){
						if(myspinner.getText().toString().indexOf("进货")==-1){
							myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
						}else{
							myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用					
						}
					}else{
						myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
					}
				}
			}
		}else{
			myToDoDB.reg_show();
		}
	}
	}
	
	// 执行菜单功能
	private void menu_exe(MenuItem item) {
		// Runs one menu action, and afterwards always rebinds myListView from whatever myCursor
		// holds. str is the full timestamp used to stamp rows; nstr is today's date alone, used by
		// the like queries of the day listings.
		AlertDialog.Builder dialog = new AlertDialog.Builder(DataHandle.this);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		String nstr;
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		nstr = formatter.format(curDate);
		
		Intent toIntent = new Intent();
		switch (item.getItemId()) {
		// The month and period queries read the price and quantity fields as dates and may
		// overwrite them.
		case MENU_INTOCX:
			edit_ok = false;
			this.date_sql_into("当月");
			break;
		case MENU_SUMCX:
			edit_ok = false;
			this.date_sql_sum("当月");
			break;
		case MENU_TINTOCX:
			edit_ok = false;
			this.date_sql_into("时段");
			break;
		case MENU_TSUMCX:
			edit_ok = false;
			this.date_sql_sum("时段");
			break;
		case MENU_DINTOCX:
			edit_ok = false;
			this.date_intocx(nstr);// 当日入账查询
			break;
		case MENU_DSUMCX:
			edit_ok = false;
			this.date_sumcx(nstr);// 当日结账查询
			break;
		case MENU_ADD:
			this.addTodo(str);
			break;
		case MENU_EDIT:
			editTodo();
			break;
		case MENU_SAVECX:
			edit_ok = false;
			this.save_sql();
			break;
		case MENU_DELETE:// 删除记录
			deleteTodo();
			break;
		case MENU_INTO:
			edit_ok = false;
			this.intoy(str);
			break;
		// Settlement goes through OrderSum and ends in onActivityResult with request 15.
		case MENU_SUM:
			edit_ok = false;
			Intent toIntent2 = new Intent();
			toIntent2.setClass(DataHandle.this, OrderSum.class);
			toIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(toIntent2, 15);
			
			break;

		case MENU_SETQR:	//****二维码
			toIntent.setClass(DataHandle.this, XsQRCode.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);			
			break;
			
		case MENU_ORDER:	//****订餐
			toIntent.setClass(DataHandle.this, OrderMenu.class);		
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);			
			break;
			
		case MENU_IMPORT:
			myToDoDB.getSms_import(DataHandle.this, myspinner.getText().toString());
			break;
			
		case MENU_QTIMPORT:
			toIntent.setClass(DataHandle.this, ImportData.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
			break;
			
		case MENU_SWITCH://转换成条码输入
			String wsql = "update " +TABLE_STORAGE+" set todo_nametype='条码输入' where ( todo_product_id='设置123456789')";
			myToDoDB.select_exesql(wsql);// 批量执行SQL			
			Intent intent = new Intent();
			intent.setClass(DataHandle.this, CodeInput.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
			DataHandle.this.finish();			
			break;
			
		case MENU_SWITCHIMG://转换成图片识别
			wsql = "update " +TABLE_STORAGE+" set todo_nametype='照片输入' where ( todo_product_id='设置123456789')";
			myToDoDB.select_exesql(wsql);// 批量执行SQL			
			Intent intent1 = new Intent();
			intent1.setClass(DataHandle.this, ImageInput.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);	
			DataHandle.this.finish();			
			break;
			
		// Each export string from MyData is handed to myShare.
		case MENU_EXPORT:
			//导出数据
			String export=myToDoDB.export_data(DataHandle.this);
			myToDoDB.myShare(export,DataHandle.this);
			break;
		case MENU_EXPORTNO:
			//导出数据
			String export1=myToDoDB.export_datano(DataHandle.this);
			myToDoDB.myShare(export1,DataHandle.this);
			break;
		case MENU_EXPORTDAY:
			//导出数据
			String export2=myToDoDB.export_dataday(DataHandle.this);
			myToDoDB.myShare(export2,DataHandle.this);
			break;
		// 返回键
		case android.R.id.home:
			// The home button shows the hello text followed by the package versionName. If the
			// lookup fails, the name stays empty.
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String hello = getResources().getString(R.string.hello);
			dialog.setMessage(hello + String.valueOf(versionName) + "版");
			dialog.show();
			break;
		}
		// This runs after every case, including those that open another screen or finish this one.
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor, DataHandle.this), R.layout.kclist, new String[] { "name", "text" }, new int[] { R.id.name, R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
	}

	// 打开存储查询界面
	private void save_sql() {
		// Opens SaveSqlcx. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
		// instance in the task.
		Intent toIntent = new Intent();
		toIntent.setClass(DataHandle.this, SaveSqlcx.class);
		toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(toIntent);
	}

	/** 获取手机号码 */
	public static String getPhoneNumber(Context context) {
		// Returns the line number that TelephonyManager reports, which can be null or empty on
		// some devices.
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number(); // 获取本机号码
	}

	// Keeps exactly one status box checked, matching the status MyData.xszt gives for the label. A
	// status other than -1, 0 or 1 leaves the boxes unchanged.
	public void set_check() {
		// 根据销售状态选中入库，出库结账或未结账
		String strx = myspinner.getText().toString();
		int xszt = myToDoDB.xszt(strx);
		switch (xszt) {
		case -1:
			checkbox2.setChecked(true);
			checkbox1.setChecked(false);
			checkbox3.setChecked(false);
			break;
		case 0:
			checkbox3.setChecked(true);
			checkbox1.setChecked(false);
			checkbox2.setChecked(false);
			break;
		case 1:
			checkbox1.setChecked(true);
			checkbox2.setChecked(false);
			checkbox3.setChecked(false);
			break;
		default:
			break;
		}
	}
	// Runs after a settlement is sent. It resets the label to the first entry from MyData.deskno,
	// syncs the status boxes to that label and rebinds the label suggestions. The list is not
	// reloaded.
	public void gxmydesk(){
		/** 获取数据 **/
		String sql_sp = "select *" + " from " + TABLE_STORAGE
				+ " where (todo_sale_status>=-1 and todo_sale_status<=1)  group by todo_product_id order by todo_storage_status desc";
		spCursor = myToDoDB.select_storage(sql_sp);
		spCursor.moveToFirst();// 查询资料定位到第一行
		myspinner = (AutoCompleteTextView) findViewById(R.id.spinner1);
		myspinner.setSelectAllOnFocus(true);
		String[] deskno = myToDoDB.deskno();
		myspinner.setText(deskno[0]);
		String strx = myspinner.getText().toString();
		int xszt = myToDoDB.xszt(strx);
		switch (xszt) {
		case -1:
			checkbox2.setChecked(true);
			checkbox1.setChecked(false);
			checkbox3.setChecked(false);
			break;
		case 0:
			checkbox3.setChecked(true);
			checkbox1.setChecked(false);
			checkbox2.setChecked(false);
			break;
		case 1:
			checkbox1.setChecked(true);
			checkbox2.setChecked(false);
			checkbox3.setChecked(false);
			break;
		default:
			break;
		}
		ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, deskno);
		myspinner.setAdapter(spadapter);
	}
	/**
	 * 为提交列表增加记录
	 */
	private void addTodo(String str) {
		// Inserts the form as a new row stamped with str. Date text in the form is ignored without
		// a message, while an empty name or price shows one. After the insert, the price spreads
		// to the open rows of the name, the totals and list are reloaded, the keyboard is hidden
		// and the name suggestions are rebuilt.
		if(dq_time<my_cs2){
			edit_ok = true;
			String xmmc = myEditText.getText().toString()+myEditText1.getText().toString()+myEditText2.getText().toString();
			if (xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0){
			}else{
				if (myEditText.getText().toString().equals("")
						|| myEditText1.getText().toString().equals("")
						|| xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0) {
					// 名称和单价不能为空
					myEditText4.setText("名称和单价不能为空或时间,请编辑！！！");
				} else {
					
					String price = myEditText1.getText().toString();
					String number = myEditText2.getText().toString();
					try {
						Double.valueOf(number);
					} catch (Exception ex) {
						number = "1";
					}
					try {
						Double.valueOf(price);
					} catch (Exception ex) {
						price = "0";
					}
					// A quantity that is empty, 0 or not a number is stored as 1, and a
					// non-numeric price as 0. For example, an empty quantity fails to parse, so it
					// becomes 1 before this test.
					if (number.equals("") || number.equals("0")) {
						number = "1";
					}
					ContentValues cv = new ContentValues();
					cv.put("todo_product_id", myEditText.getText()
							.toString());
					cv.put("todo_price", price);
					cv.put("todo_number", number);
					cv.put("todo_storage_status", str);
					String strx = myspinner.getText().toString();// 需要定位销售状态,
					// 号码_台
					int xszt = myToDoDB.xszt(strx);
					cv.put("todo_sale_status", xszt);
					int mm = myToDoDB.get_setm();
					String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
					strx=strx.replace("号桌", "");					
					try {
						Integer snum = Integer.valueOf(strx);
						strx=strx.replace("号桌", "");//创建好新的号桌放于相应的Spinner1
						strx=strx+"号桌";//创建好新的号桌放于相应的Spinner1
					} catch (Exception ex) {
					}
					myspinner.setText(strx);//创建好新的号桌放于相应的Spinner1
					cv.put("todo_nametype", zhdesk[mm]+strx);
					myToDoDB.insert(TABLE_STORAGE, cv);// 保存完毕
					// Open rows of the same name take the typed price, as in editTodo.
					String sqlx = "update " + TABLE_STORAGE + " set todo_price='" + sqlText(myEditText1.getText().toString()) + "' where ( todo_product_id='" + sqlText(myEditText.getText().toString()) + "' and (todo_sale_status=0 or todo_sale_status=123456 or todo_sale_status=-123456))";// 获取价格指定
					myToDoDB.select_exesql(sqlx);// 批量执行SQL
					String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);
					myEditText4.setText("当前列表合计： " + heji + "元。\n"+day_cx()+ week_cx() + month_cx());
					if (mm==0||mm==2){
						if(myspinner.getText().toString().indexOf("进货")==-1){
							myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
						}else{
							myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用					
						}
					}else{
						myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
					}					
					myCursor.moveToFirst();
					// 隐藏输入法，防止输入法对按钮的遮挡。
					View view = DataHandle.this.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
								0);
					}
					/** 更新名称自动完成列表 */
					String sql_sp = "select *" + " from " + TABLE_STORAGE + " where ("+ "todo_nametype like '%"+zhdesk[mm]+"%'"
							+ " and (todo_sale_status=123456 or todo_sale_status=-123456 or (todo_sale_status>=-1 and todo_sale_status<=1)))  group by todo_product_id order by todo_storage_status DESC ";
					spCursor = myToDoDB.select_storage(sql_sp);
					spCursor.moveToFirst();// 查询资料定位到第一行
					int m = spCursor.getCount();
					String[] names = new String[m];
					int i = 0;
					while (i < m) {
						names[i] = spCursor.getString(1);
						spCursor.moveToNext();
						i++;
					}
	
					ArrayAdapter<String> autospadapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_dropdown_item,
							names);
	
					myEditText.setAdapter(autospadapter);
					myEditText.setThreshold(1);
				}
			}
		}else{
			myToDoDB.reg_show();
		}

	}
	
	//更新myEdittxt到最新
	public void fresh_edittext(){
		// Rebuilds the name suggestions from the current mode's rows, one entry per name, as
		// onCreate does. deleteTodo calls it so that a name with no rows left drops out.
		int mm=myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sql_sp = "select *" + " from " + TABLE_STORAGE + " where ("+"todo_nametype like '%"+zhdesk[mm]+"%'"
		+ " and (todo_sale_status=123456 or todo_sale_status=-123456 or (todo_sale_status>=-1 and todo_sale_status<=1)))  group by todo_product_id order by todo_storage_status DESC ";
		spCursor = myToDoDB.select_storage(sql_sp);
		spCursor.moveToFirst();// 查询资料定位到第一行
		int m = spCursor.getCount();
		String[] names = new String[m];
		int i = 0;
		while (i < m) {
			names[i] = spCursor.getString(1);
			if (i < m - 1) {
				spCursor.moveToNext();
			}
			i++;
		}
		ArrayAdapter<String> autospadapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_dropdown_item,
		names);
		myEditText.setAdapter(autospadapter);
		myEditText.setThreshold(1);
	}

	// Applies the state of checkbox4. Checked means detail mode, with the current name's full
	// history shown in large text. Unchecked means input mode, with the label's list reloaded and
	// smaller text.
	public void checkexe(){
		if (checkbox4.isChecked()) {
			edit_ok = false;
			checkbox4.setText("当前为明细查询状态\n点击切换为输入状态");
			// ****生成的为明细、合计对话框
			date_sql_sumx_mc("条件明细查询");
			myEditText4.setTextSize(20f);
		} else {
			edit_ok = true;
			checkbox4.setText("当前为 输入状态\n点击切换为明细查询状态");
			myEditText4.setTextSize(13f);
			int mm = myToDoDB.get_setm();
			if (mm==0||mm==2){
				if(myspinner.getText().toString().indexOf("进货")==-1){
					myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
				}else{
					myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用					
				}
			}else{
				myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
			}
			myCursor.moveToFirst();
			SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(
					myCursor, DataHandle.this), R.layout.kclist, new String[] {
					"name", "text" }, new int[] { R.id.name, R.id.text });
			adapter.setViewBinder(new ZbsViewBinder());
			myListView.setAdapter(adapter);
		}
	}
	/**
	 * 为提交列表增加记录
	 */
	private void save_addTodo(String str) {
		// Insert used by the add button and by save_data. Besides the addTodo checks, it refuses
		// an empty quantity and any name containing 本次, the text that intoy and sumy put in the
		// name field. Unlike addTodo, it leaves the keyboard up.
		if(dq_time<my_cs2){
			edit_ok = true;
			String xmmc = myEditText.getText().toString()+myEditText1.getText().toString()+myEditText2.getText().toString();
			if (xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0){
			}else{
				// Date text anywhere after the first character is refused here with a message,
				// while the outer test above already skipped it silently.
				if (myEditText.getText().toString().equals("")
						|| myEditText.getText().toString().indexOf("本次")!=-1
						|| myEditText1.getText().toString().equals("")
						|| myEditText2.getText().toString().equals("")
						|| xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0) {
					// 名称和单价不能为空
					myEditText4.setText("查询状态或名称和单价不能为空或时间,请编辑！！！");
				} else {				
					String price = myEditText1.getText().toString();
					String number = myEditText2.getText().toString();
					try {
						Double.valueOf(number);
					} catch (Exception ex) {
						number = "1";
					}
					try {
						Double.valueOf(price);
					} catch (Exception ex) {
						price = "0";
					}
					if (number.equals("") || number.equals("0")) {
						number = "1";
					}
					ContentValues cv = new ContentValues();
					cv.put("todo_product_id", myEditText.getText()
							.toString());
					cv.put("todo_price", price);
					cv.put("todo_number", number);
					cv.put("todo_storage_status", str);
					String strx = myspinner.getText().toString();// 需要定位销售状态,
					// 号码_台
					int xszt = myToDoDB.xszt(strx);
					cv.put("todo_sale_status", xszt);
					int mm = myToDoDB.get_setm();
					String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
					strx=strx.replace("号桌", "");					
					try {
						Integer snum = Integer.valueOf(strx);
						strx=strx.replace("号桌", "");//创建好新的号桌放于相应的Spinner1
						strx=strx+"号桌";//创建好新的号桌放于相应的Spinner1
					} catch (Exception ex) {
					}
					myspinner.setText(strx);//创建好新的号桌放于相应的Spinner1
					cv.put("todo_nametype", zhdesk[mm]+strx);
					myToDoDB.insert(TABLE_STORAGE, cv);// 保存完毕
					String sqlx = "update " + TABLE_STORAGE + " set todo_price='" + sqlText(myEditText1.getText().toString()) + "' where ( todo_product_id='" + sqlText(myEditText.getText().toString()) + "' and (todo_sale_status=0 or todo_sale_status=123456 or todo_sale_status=-123456))";// 获取价格指定
					myToDoDB.select_exesql(sqlx);// 批量执行SQL
					String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);
					myEditText4.setText("当前列表合计： " + heji + "元。\n"+day_cx()+ week_cx() + month_cx());
					if (mm==0||mm==2){
						if(myspinner.getText().toString().indexOf("进货")==-1){
							myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
						}else{
							myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用					
						}
					}else{
						myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
					}					
					myCursor.moveToFirst();
					// _id takes the first row of the reloaded list, so the next change in input
					// mode updates that row instead of inserting again.
					_id = myCursor.getInt(0);
					
					/** 更新名称自动完成列表 */
					String sql_sp = "select *" + " from " + TABLE_STORAGE + " where ("+ "todo_nametype like '%"+zhdesk[mm]+"%'"
							+ " and (todo_sale_status=123456 or todo_sale_status=-123456 or (todo_sale_status>=-1 and todo_sale_status<=1)))  group by todo_product_id order by todo_storage_status DESC ";
					spCursor = myToDoDB.select_storage(sql_sp);
					spCursor.moveToFirst();// 查询资料定位到第一行
					int m = spCursor.getCount();
					String[] names = new String[m];
					int i = 0;
					while (i < m) {
						names[i] = spCursor.getString(1);
						if (i < m - 1) {
							spCursor.moveToNext();
						}
						i++;
					}

					ArrayAdapter<String> autospadapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_dropdown_item,
							names);

					myEditText.setAdapter(autospadapter);
					myEditText.setThreshold(1);
				}
			}
		}else{
			myToDoDB.reg_show();
		}

	}

	/**
	 * 删除列表
	 */
	private void deleteTodo() {
		// Deletes row _id while edits are allowed and the screen is in input mode. It then
		// refreshes the totals, reloads the list and clamps gb_wz to the last remaining position.
		// The form is cleared and _id is set to the row now at that position.
		if(dq_time<my_cs2){
			if (edit_ok == false || _id == 0) {
				myEditText4.setText("当前为明细查询状态，无法删除！！！");
				gb_wz = 0;
			} else {
				if (_id == 0) {
					
				} else {
					myToDoDB.delete(TABLE_STORAGE, _id);
					String sqlx = "select sum(todo_price*todo_number) as sum" + " from "
							+ TABLE_STORAGE + " where ( "
							+ "todo_sale_status=" + 0 + " ) ";
					Cursor sumcursor = myToDoDB.select_storage(sqlx);
					sumcursor.moveToFirst();// 查询资料定位到第一行
					String heji = myToDoDB.get_sum(myspinner.getText().toString(),ks_id);
					myEditText4.setText("当前列表合计： " + heji + "元。\n" + day_cx()
							+ week_cx() + month_cx());
					int mm=myToDoDB.get_setm();
					if (mm==0||mm==2){
						if(myspinner.getText().toString().indexOf("进货")==-1){
							myCursor = myToDoDB.get_select_0(myspinner.getText().toString());
						}else{
							myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用					
						}
					}else{
						myCursor = myToDoDB.get_select_byid(ks_id);// 根据ksid来调用
					}
					// For example, with 3 rows left and gb_wz at 3, it becomes 2, the new last
					// row.
					if (gb_wz >= myCursor.getCount()) {
						gb_wz = myCursor.getCount() - 1;
					}// 如果为最后一个
					/** 点击后的处理暨显示在编辑 ***********/
					if (myCursor.moveToPosition(gb_wz)) {// 指定到含有条件记录的第几行
						myEditText1.setText("");
						myEditText2.setText("");
						myEditText3.setText("");
						myEditText.setText("");
						myEditText.clearFocus();
						_id = myCursor.getInt(0);
						myListView.setSelection(gb_wz);
					}
					// 更新名称自动完成列表
					fresh_edittext();
				}
			}
		}else{
			myToDoDB.reg_show();
		}

		String xmmc = myEditText.getText().toString()+myEditText1.getText().toString()+myEditText2.getText().toString();
		if (xmmc.indexOf("年")>0||xmmc.indexOf("月")>0||xmmc.indexOf("日")>0){
		}else
		{
		}
	}

	// Registration prompt built on the zc_sms layout. 注册 opens the link found by getsms_playURL,
	// and 取消 closes this activity.
	public void reg_show(Context context) {
		/** 注册对话框 */
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory
				.inflate(R.layout.zc_sms, null);
		EditText text = (EditText) textEntryView
				.findViewById(R.id.editText1);
		EditText text1 = (EditText) textEntryView
				.findViewById(R.id.editText2);
		// 自定义布局设置为对话框的视图
		dialog.setView(textEntryView);
		dialog.setTitle(R.string.hello);
		dialog.setMessage(R.string.app_reg_ts);
		// 设置普通对话框的确定 和取消按钮
		dialog.setNegativeButton("注册",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getsms_playURL();
					}
				});
		dialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DataHandle.this.finish();// 關閉窗口
					}
				});
		AlertDialog adlg = dialog.create();
		adlg.show();
	}

	public void sumywx(String str,String deskcode) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(DataHandle.this);

		sql = "select *" + " from " + TABLE_STORAGE + " where ( "
				+ "todo_price<=0 and "
				+ "todo_sale_status=0 )"
				+ " order by todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();// 查询资料定位到第一行
		if (myCursor.getCount() > 0) {
			myEditText4.setText("无法结账！！下表中" + String.valueOf(myCursor.getCount())
					+ "项单价不能为0，请编辑！！ ");
			edit_ok = true;
		} else {
			// str is placed unescaped into the query; it is a timestamp produced by the formatter.
			String sqlx = "update " + TABLE_STORAGE + " set "
					+ "todo_sale_status=-1,"
					+ "todo_storage_status='" + str + "' where ( "
					+ "todo_sale_status=0 ";
			if (deskcode.equals("")){
				sqlx =sqlx+")" ;
			}else{
				// Only the desk filter value needs escaping, since it is the one taken from
				// outside input.
				sqlx =sqlx+"and todo_nametype='"+sqlText(deskcode)+"')" ;
			}
			myToDoDB.select_exesql(sqlx);// 批量执行SQL
			sqlx = "select sum(todo_price*todo_number) as sum" + " from "
					+ TABLE_STORAGE + " where ( "
					+ "todo_storage_status='" + str + "' )";
			sumcursor = myToDoDB.select_storage(sqlx);
			sumcursor.moveToFirst();// 查询资料定位到第一行
			myEditText.setText("本次结账");
			String heji = sumcursor.getString(0);
			if (heji == null) {
				heji = "";
			}
			// jz_sum begins with the desk code and timestamp, and the row count is appended below.
			jz_sum =deskcode+ str + "本次结账：  " + heji + "元,共计";
			// -----------查询本次结账的项目数-----------
			sql = "select * from " + TABLE_STORAGE + " where ("
					+ "todo_storage_status='" + str + "') order by "
					+ "todo_storage_status desc";
			myCursor = myToDoDB.select_storage(sql);
			jz_sum = jz_sum + String.valueOf(myCursor.getCount()) + "项";
			myEditText4.setText(jz_sum);

			LayoutInflater factory = LayoutInflater.from(DataHandle.this);
			final View textEntryView = factory.inflate(R.layout.zc_sms, null);
			EditText text = (EditText) textEntryView.findViewById(R.id.editText1);
			final EditText editTextNumEditText = (EditText) textEntryView.findViewById(R.id.editText2);

			// 自定义布局设置为对话框的视图
			dialog.setView(textEntryView);
			// A non-null sum means at least one row carries str, so the send prompt is offered
			// only then. On 确定, the row lines and the typed number are appended to the summary and
			// the SMS composer opens through xsend_sms.
			if (sumcursor.getString(0) != null) {
				dialog.setTitle("发送短信");
				dialog.setMessage("是否发送短消息？");
				// 设置普通对话框的确定 和取消按钮
				dialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								String sms_xs ="";
								// myCursor is read when the button is pressed. By then it holds
								// the query assigned just below, which selects the same batch.
								if (myCursor.moveToFirst()) {
									int i = 0;
									while (i < myCursor.getCount()) {
										// 将结果输入为数字字串
										sms_xs = sms_xs	+ myCursor.getString(1) + " 单价："
												+ myCursor.getString(5) + "元 数量："
												+ myCursor.getString(4) + "件  ";
										myCursor.moveToNext();
										i++;
									}
								}
								sms_xs =  myEditText4.getText().toString() + "电话："+editTextNumEditText.getText().toString()+sms_xs;																
								myEditText4.setText(sms_xs);
								xsend_sms(myEditText4.getText().toString(),
										editTextNumEditText.getText().toString());								
							}
						});
				dialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog adlg = dialog.create();
				adlg.show();
			}
			sql = "select *" + " from " + TABLE_STORAGE + " where ("
				+ "todo_storage_status='" + str
				+ "') order by todo_storage_status desc";
			myCursor = myToDoDB.select_storage(sql);
			myCursor.moveToFirst();
		}
	}

	/**
	 * 结账
	 */
	public void sumy(String str,String deskcode) {
		deskcode = sqlText(deskcode);
		
		myEditText.setText("");
		myEditText1.setText("");
		myEditText2.setText("");
		myEditText3.setText("");
		myEditText4.setText("");
		sql = "select *" + " from " + TABLE_STORAGE + " where ( "
				+ "todo_price<=0 and "
				+ "todo_sale_status=0 )"
				+ " order by todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();// 查询资料定位到第一行
		if (myCursor.getCount() > 0) {
			myEditText4.setText("无法结账！！下表中" + String.valueOf(myCursor.getCount())
					+ "项单价不能为0，请编辑！！ ");
			// edit_ok is set so the listed zero-price rows can be fixed in input mode.
			// onActivityResult lists them from myCursor afterwards.
			edit_ok = true;
		} else {
			String sqlx = "update " + TABLE_STORAGE + " set "
					+ "todo_sale_status=-1,"
					+ "todo_storage_status='" + str + "' where ( "
					+ "todo_sale_status=0 ";
			if (deskcode.equals("")){
				sqlx =sqlx+")" ;
			}else{
				sqlx =sqlx+"and todo_nametype='"+deskcode+"')" ;
			}					
			myToDoDB.select_exesql(sqlx);// 批量执行SQL
			sqlx = "select sum(todo_price*todo_number) as sum" + " from "
					+ TABLE_STORAGE + " where ( "
					+ "todo_storage_status='" + str + "' )";
			sumcursor = myToDoDB.select_storage(sqlx);
			sumcursor.moveToFirst();// 查询资料定位到第一行
			String zsum = sumcursor.getString(0);
			myEditText.setText("本次结账");
			sql = "select * from " + TABLE_STORAGE + " where ("
					+ "todo_storage_status='" + str + "') order by "
					+ "todo_storage_status desc";
			myCursor = myToDoDB.select_storage(sql);
			myCursor.moveToFirst();
			String mc = "";
			if (myCursor.moveToFirst()) {
				mc = myCursor.getString(6);
			}
			if (mc == null) {	mc = "";}
			if (zsum == null) {	zsum = "0";	}
			int znum = myCursor.getCount();
			String strznum = String.valueOf(znum);
			// zsum is 0 when nothing was stamped. jzheji keeps the total for the change field in
			// sum_xs.
			jzheji = Double.valueOf(zsum);
			jz_sum =mc + str + "\n\n"+ "结账：  " + "共" + strznum + "项，" + "合计：" + zsum+ "元。\n";	
			myEditText4.setText(jz_sum);
			sql = "select * from " + TABLE_STORAGE + " where ("
					+ "todo_storage_status='" + str + "') order by "
					+ "todo_storage_status desc";
			myCursor = myToDoDB.select_storage(sql);
			myCursor.moveToFirst();
			// 显示结账明细对话框
			sum_xs();
		}
	}

	// Shows the settlement dialog for the rows in myCursor: the summary from myEditText4 followed
	// by one line per row, in an editable field. Typing the amount paid shows paid minus jzheji,
	// so 100 paid against 87.5 shows 找零：12.5; text that is not a number counts as 0. 发送 adds the
	// typed customer name and phone, resets the label through gxmydesk and shares the text.
	public void sum_xs() {
		// 显示结账明细对话框
		String sms_xs = "";
		if(myCursor.moveToFirst()){
			int i = 0;
			while (i < myCursor.getCount()) {
				// 将结果输入为数字字串
				sms_xs = sms_xs	+ myCursor.getString(1) + " 单价："
						+ myCursor.getString(5) + "元 数量："
						+ myCursor.getString(4) + "件 \n ";
				myCursor.moveToNext();
				i++;
			}
		}
		sms_xs = myEditText4.getText().toString() + "\n" +sms_xs;
		int mm = myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		// Every occurrence of the current mode prefix is removed from the text.
		sms_xs = sms_xs.replace(zhdesk[mm], "");
		AlertDialog.Builder dialog = new AlertDialog.Builder(DataHandle.this);
		LayoutInflater factory = LayoutInflater.from(DataHandle.this);
		final View textEntryView = factory.inflate(R.layout.zc_sms, null);	
		final EditText editTextName = (EditText) textEntryView.findViewById(R.id.editText1);
		final EditText editTextNumEditText = (EditText) textEntryView .findViewById(R.id.editText2);
		final EditText skeditText = (EditText) textEntryView.findViewById(R.id.editText3);
		final TextView zltext1 = (TextView) textEntryView.findViewById(R.id.textView1);
		final EditText zltext2 = (EditText) textEntryView.findViewById(R.id.textView2);
		editTextName.setSelectAllOnFocus(true);
		editTextNumEditText.setSelectAllOnFocus(true);	
		skeditText.setSelectAllOnFocus(true);
		zltext2.setSelectAllOnFocus(true);
		zltext2.requestFocus();
		zltext2.setText(sms_xs);
		skeditText.addTextChangedListener(new android.text.TextWatcher() {

			public void afterTextChanged(Editable s) {
				String s1=skeditText.getText().toString();
				double bum=0.0;
				try{bum = Double.valueOf(s1);}catch (Exception ex){}
				String sk=String.valueOf(bum-jzheji);
				zltext1.setText("找零："+sk);				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		// 自定义布局设置为对话框的视图
		dialog.setView(textEntryView);
		// No dialog appears when the batch has no rows.
		if(myCursor.getCount()>0){
			// 直接发送
			dialog.setNegativeButton("发送", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							// The shared text is whatever the field holds at the moment of
							// sending, including any edits made in the dialog.
							String sms_xs="客户姓名："+editTextName.getText().toString()
							+"\n"+"客户电话："+editTextNumEditText.getText().toString()+"\n"+zltext2.getText().toString();
							zltext2.setText(sms_xs);
							gxmydesk();
							myToDoDB.myShare(zltext2.getText().toString(),DataHandle.this);
						}
					});
			dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			AlertDialog adlg = dialog.create();
			adlg.show();
		}
	}
	
	
	// Enters every open row. It clears the form and refuses while any open row has a price of 0 or
	// less. Otherwise every status 0 row, whatever its label, becomes status 1 stamped with str,
	// and the rows with that stamp give the count and total shown. The list is bound at the end in
	// both cases, showing either the refused rows or the new batch.
	public void intoy(String str) {
		myEditText.setText("");
		myEditText1.setText("");
		myEditText2.setText("");
		myEditText3.setText("");
		myEditText4.setText("");
		sql = "select *" + " from " + TABLE_STORAGE + " where ( "
				+ "todo_price<=0 and "
				+ "todo_sale_status=0 )"
				+ " order by todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();// 查询资料定位到第一行
		if (myCursor.getCount() > 0) {
			myEditText4.setText("无法入库(入账)，下表中" + String.valueOf(myCursor.getCount())
					+ "项单价不能为0，请编辑！！ ");
			edit_ok = true;
		} else {
			// Unlike sumy, there is no label filter, so one call enters the open rows of every
			// label.
			String sqlx = "update " + TABLE_STORAGE + " set "
					+ "todo_sale_status=1,"
					+ "todo_storage_status='" + str + "' where ( "
					+ "todo_sale_status=0 )";
			myToDoDB.select_exesql(sqlx);// 批量执行SQL
			sqlx = "select sum(todo_price*todo_number) as sum" + " from "
					+ TABLE_STORAGE + " where ( "
					+ "todo_storage_status='" + str + "' )";
			sumcursor = myToDoDB.select_storage(sqlx);
			sumcursor.moveToFirst();// 查询资料定位到第一行
			String zsum = sumcursor.getString(0);
			if (zsum == null) {
				zsum = "0";
			}
			sql = "select * from " + TABLE_STORAGE + " where ("
					+ "todo_storage_status='" + str + "') order by "
					+ "todo_storage_status desc";
			myCursor = myToDoDB.select_storage(sql);
			myCursor.moveToFirst();
			myEditText.setText("本次入库(入账)");
			myEditText4.setText(str+"本次入库(入账)： " 
					+ String.valueOf(myCursor.getCount()) + "项,共计:" + zsum
					+ "元。");
		}
		myListView.setAdapter(null);
		SimpleAdapter adapter = new SimpleAdapter(this, getData_mx_cx(myCursor,
				DataHandle.this), R.layout.kclist,
				new String[] { "name", "text" }, new int[] { R.id.name,
						R.id.text });
		adapter.setViewBinder(new ZbsViewBinder());
		myListView.setAdapter(adapter);
	}
		
	/**
	 * 当日结账查询
	 */
	public void date_sumcx(String str) {

		int mm=myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE	+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and todo_sale_status=-1 and todo_storage_status like '%" + str + "%' )";
		sumcursor = myToDoDB.select_storage(sqlx);
		sumcursor.moveToFirst();// 查询资料定位到第一行
		
		String set_sms = myToDoDB.get_set();
		int m=0;
		if (set_sms != null && set_sms.indexOf(",") != -1) {//***分割设置
			String[] set_dx = set_sms.split(",", 2);
			m = Integer.valueOf(set_dx[0]) - 10;
		}
		/** 本日查询用**/
		int[] cmxstr_str = { R.string.strDay_cmxcx10, R.string.strDay_cmxcx11, R.string.strDay_cmxcx12,R.string.strDay_cmxcx13, R.string.strDay_cmxcx14 };
		String cmxstr = getString(cmxstr_str[m]);
		
		myEditText.setText(cmxstr);
		String heji = sumcursor.getString(0);
		if (heji == null) {
			heji = "0";
		}
		myEditText4.setText("当前列表合计： " + heji + "元");
		// -----------查询满足结账的项目-----------
		sql = "select *" + " from " + TABLE_STORAGE + " where ("
				+ "todo_nametype like '%"+zhdesk[mm]+"%' and todo_sale_status=-1 and todo_storage_status like '%" + str	+ "%') order by todo_nametype desc,todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		// The date goes into both date fields, so a following conditional query covers the same
		// day. Callers clear edit_ok first, so the fired watchers do not save.
		myEditText1.setText(str);
		myEditText2.setText(str);
		myEditText3.setText("第一个为开始日期  第二个为 结束日期");
	}

	// Shows a date picker that starts at today and writes each newly picked date into the price
	// field as yyyy年MM月dd日, the form that the range queries compare as text. Only changes are
	// written, so leaving today's date unchanged writes nothing.
	public void date_show1() {
		AlertDialog.Builder dialog = null;
		// 自定义一个带日历的对话框
		dialog = new AlertDialog.Builder(DataHandle.this);
		LayoutInflater factory = LayoutInflater.from(DataHandle.this);
		final View textEntryView = factory.inflate(R.layout.date,
				null);
		DatePicker datepicker = (DatePicker) textEntryView
				.findViewById(R.id.datePicker1);
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);// 获取年份
		int month = ca.get(Calendar.MONTH);// 获取月份
		int day = ca.get(Calendar.DATE);// 获取日
		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				String mou = String.valueOf((monthOfYear + 1));
				// monthOfYear counts from 0, hence the + 1 and the test below 9. For example,
				// monthOfYear 8 becomes 09, and day 5 becomes 05.
				if (monthOfYear < 9) {
					mou = "0" + mou;
				}
				String da = String.valueOf(dayOfMonth);
				if (dayOfMonth <= 9) {
					da = "0" + da;
				}
				String str = (String.valueOf(year) + "年" + mou + "月" + da + "日");
				myEditText1.setText(str); // 将选择的日期告诉用户
			}
		});
		// 自定义布局设置为对话框的视图
		dialog.setView(textEntryView);
		AlertDialog adlg = dialog.create();
		adlg.show();
	}
	// Same picker, but it writes into the quantity field, which the range queries read as the end
	// date.
	public void date_show2() {
		AlertDialog.Builder dialog = null;
		// 自定义一个带日历的对话框
		dialog = new AlertDialog.Builder(DataHandle.this);
		LayoutInflater factory = LayoutInflater.from(DataHandle.this);
		final View textEntryView = factory.inflate(R.layout.date,
				null);
		DatePicker datepicker = (DatePicker) textEntryView
				.findViewById(R.id.datePicker1);
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);// 获取年份
		int month = ca.get(Calendar.MONTH);// 获取月份
		int day = ca.get(Calendar.DATE);// 获取日
		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				String mou = String.valueOf((monthOfYear + 1));
				if (monthOfYear < 9) {
					mou = "0" + mou;
				}
				String da = String.valueOf(dayOfMonth);
				if (dayOfMonth <= 9) {
					da = "0" + da;
				}
				String str = (String.valueOf(year) + "年" + mou + "月" + da + "日");
				myEditText2.setText(str); // 将选择的日期告诉用户
			}
		});
		// 自定义布局设置为对话框的视图
		dialog.setView(textEntryView);
		AlertDialog adlg = dialog.create();
		adlg.show();
	}
	/**
	 * 当日入账查询
	 */
	public void date_intocx(String str) {

		// Counterpart of date_sumcx for today's status 1 rows, with the same like match on the
		// date and the same ordering.
		int mm=myToDoDB.get_setm();
		String[] zhdesk = {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select sum(todo_price*todo_number) as sum" + " from " + TABLE_STORAGE	+ " where ( todo_nametype like '%"+zhdesk[mm]+"%' and todo_sale_status=1 and todo_storage_status like '%" + str + "%' )";
		sumcursor = myToDoDB.select_storage(sqlx);
		sumcursor.moveToFirst();// 查询资料定位到第一行
		
		String set_sms = myToDoDB.get_set();
		int m=0;
		if (set_sms != null && set_sms.indexOf(",") != -1) {//***分割设置
			String[] set_dx = set_sms.split(",", 2);
			m = Integer.valueOf(set_dx[0]) - 10;
		}
		int[] jmxstr_str = { R.string.strDay_jmxcx10, R.string.strDay_jmxcx11, R.string.strDay_jmxcx12,R.string.strDay_jmxcx13, R.string.strDay_jmxcx14 };
		String jmxstr = getString(jmxstr_str[m]);
		
		myEditText.setText(jmxstr);
		String heji = sumcursor.getString(0);
		if (heji == null) {
			heji = "0";
		}
		myEditText4.setText("当前列表合计： " + heji + "元");
		// -----------查询满足入账的项目-----------
		sql = "select *" + " from " + TABLE_STORAGE + " where ("
				+ "todo_nametype like '%"+zhdesk[mm]+"%' and todo_sale_status=1 and todo_storage_status like '%" + str	+ "%') order by todo_nametype desc,todo_storage_status desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		myEditText1.setText(str);
		myEditText2.setText(str);
		myEditText3.setText("第一个为开始日期  第二个为 结束日期");
	}


	/**
	 * 从短信中读取注册更新地址并打开
	 */
	public void getsms_playURL() {
		
		// Looks for the newest inbox message from the sender in the filter whose body contains
		// 支付方式：. The text after 本次更新地址： in that body is taken as a link and opened in a viewer.
		// Without such a message or marker, the fixed default link is opened.
		ContentResolver cr = getContentResolver();
		/** 查询收件箱中的信息 **/
		String[] projection = new String[] { "_id", "address", "person", "body", "date", "type" };
		String where = " address like '%13900000000%' and body like '%支付方式：%'";
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		String csz = "http://www.163.com";
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			int index_Body = cur.getColumnIndex("body");
			String fxjg[] = cur.getString(index_Body).split("本次更新地址：", 2);
			// split with a limit of 2 keeps everything after the first marker, even if the marker
			// appears again.
			if (fxjg.length > 1) {
				csz = fxjg[1];
			}
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(csz);
		intent.setData(content_url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// Unregisters the observer registered in onCreate, so the resolver no longer holds it once the
	// activity is gone.
	@Override
	protected void onDestroy() {
		/** 注销短信监听 **/
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	/*** 自定义ContentObserver ***/
	class SmsObserver extends ContentObserver {
		/**
		 * Observer registered on the inbox URI. Change notifications arrive through the handler
		 * passed here, and the context argument is not kept.
		 */
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		/**
		 * Only forwards to ContentObserver, so inbox changes trigger nothing on this screen.
		 */
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}

		/**
		 * Returns the body of the newest inbox message from the sender in the filter, or the
		 * marker zbs_sms when there is none. The other columns are read, but only the body is
		 * returned.
		 */
		public String getSmsFromPhone() {
			String sms="zbs_sms";
			ContentResolver cr = getContentResolver();
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type" };
			String where = " address like '%13900000000%' ";
			Cursor cur = cr.query(SMS_INBOX, projection, where, null,
					"date desc");
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				int index_Address = cur.getColumnIndex("address");
				int index_Person = cur.getColumnIndex("person");
				int index_Body = cur.getColumnIndex("body");
				int index_Date = cur.getColumnIndex("date");
				int index_Type = cur.getColumnIndex("type");
				String strAddress = cur.getString(index_Address);
				int intPerson = cur.getInt(index_Person);
				String strbody = cur.getString(index_Body);
				long longDate = cur.getLong(index_Date);
				int intType = cur.getInt(index_Type);
				
				sms=strbody;

			}
			return sms;
		}
			
	}
}
