package com.velsario.xdjz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zbs.xdzs.camera.Manager;
import com.zbs.xdzs.decoding.CodeInputHandler;
import com.zbs.xdzs.decoding.InactivityTimer;
import com.zbs.xdzs.view.Viewfinder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeInput extends Activity implements SurfaceHolder.Callback {

	protected static final int MENU_ORDER = 8;
	protected static final int MENU_SET = 9;
	protected static final int MENU_SAVECX = 10;// 选择表格
	protected static final int MENU_URL = 7;
	protected static final int MENU_INTO = 3;
	protected static final int MENU_TABLEINTO = 5;
	protected static final int MENU_TABLESUM = 4;
	protected static final int MENU_SUM = 2;
	protected static final int MENU_EDIT = 1;
	protected static final int MENU_SWITCH = 6;// 照片录入
	protected static final int MENU_OTHERCX = 11;
	protected static final int MENU_SHARE = 13;
	protected static final int MENU_IMPORT = 14;
	protected static final int MENU_EXPORT = 15;
	protected static final int MENU_QTIMPORT = 18;// 非标导入导出
	protected static final int MENU_EXPORTNO = 16;
	protected static final int MENU_EXPORTDAY = 17;// 导出流水
	protected static final int MENU_DELETE = 19;// 删除流水
	protected static final int MENU_SETQR = 12;// 生成二维码
	private static final String TABLE_STORAGE = "todo_table_storage";

	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private Cursor myselectcursor;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.1F;
	private boolean vibrate;
	private EditText myPrice, myNum;
	private static final long VIBRATE_DURATION = 200L;
	private CheckBox checkbox;
	private Viewfinder viewfinderView;
	private CodeInputHandler handler;
	private AutoCompleteTextView myEditText, myEditText1;
	private MyData myToDoDB;
	/**
	 * my_cs2 comes from get_hsn in onCreate, and handleDecode only processes scans while dq_time
	 * is below it. bzy_price travels to other screens as MY_ID2.
	 */
	private long my_cs2, bzy_price;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private boolean hasSurface;
	/**
	 * kstext, ksnum and ksprice hold the text, quantity and price last loaded or written. Each
	 * watcher compares against them so that a programmatic setText with the same value writes
	 * nothing.
	 */
	private String kstext;
	private String ksnum;
	private String ksprice;
	private long dq_time;
	private String my_cs1;
	private TextView myTextView;
	/**
	 * _id is the row id of the selected record, and 0 means none. menu_id records the chosen
	 * action, and values of 9 or less make onOptionsItemSelected launch its shared
	 * DataHandle/SaveSqlcx intent. ks_id is passed to get_sum and xs_select.
	 */
	private int _id, menu_id, ks_id;
	/**
	 * zbsobj holds the raw text of the last scan. It is sent to other screens as
	 * MY_DEFAULTSTRING_ID.
	 */
	private String zbsobj;
	private String bz_price;

	public Handler smsHandler = new Handler() {

	};
	/**
	 * On any broadcast it shows a long toast and a titled dialog, both built on the receiving
	 * context.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "onreciver", Toast.LENGTH_LONG).show();
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
			dialog1.setTitle("onreceive  end ");

			dialog1.show();
		}
	};

	/**
	 * Back clears the line first while _id is still set. That runs edittext2_save on an empty
	 * string, which stops at once. _id is then zeroed before price and quantity are cleared, so
	 * their watchers write nothing. The key then passes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myEditText.setText("");
			myTextView.setText("");
			myTextView.setText("当前列表合计：");
			_id = 0;
			myPrice.setText("");
			myNum.setText("");

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Appends the current millisecond clock to type, so "img" gives "img" followed by the digits.
	 * A null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {

		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Fills myEditText's dropdown with recent rows. In modes 0 and 2, unless the table field reads
	 * "进货", rows come from get_select_0 keyed by the table field. Otherwise they come from the
	 * queries keyed by get_max_id. Each entry is column 1, a comma, column 2 without spaces, ",  "
	 * and column 0. For example, "6901", "12:00" and "15" give "6901,12:00,  15". onItemClick
	 * splits on that comma-plus-two-spaces to recover the id 15.
	 */
	public void xs_select(int ks_id) {
		int get_max_id = myToDoDB.get_max_id();
		int mm = myToDoDB.get_setm();
		if ((mm == 0 || mm == 2)
				&& (!myEditText1.getText().toString().equals("进货"))) {
			myselectcursor = myToDoDB.get_select_0(myEditText1.getText()
					.toString());
		} else {
			if (myEditText1.getText().toString().equals("进货")) {
				myselectcursor = myToDoDB.get_select_byid_jh(get_max_id);
			} else {
				myselectcursor = myToDoDB.get_select_byid(get_max_id);
			}
		}
		// On an empty cursor maxnum is 0 and the adapter gets an empty array.
		myselectcursor.moveToFirst();
		int maxnum = myselectcursor.getCount();
		String[] sm_select = new String[maxnum];
		String sj;
		for (int i = 0; i < maxnum; i++) {
			sj = myselectcursor.getString(2).replace(" ", "");
			sm_select[i] = myselectcursor.getString(1) + ","
					+ sj + ",  " + myselectcursor.getString(0);
			myselectcursor.moveToNext();
		}
		// The cursor is closed once the strings are copied, so the adapter holds only plain
		// strings.
		myselectcursor.close();
		myEditText.setAdapter(null);
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> spadapterx = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, sm_select);
		myEditText.setAdapter(spadapterx);

	}

	/**
	 * Puts a fixed help sentence into the text line, with every match of "FACE" drawn as the i0981
	 * image. The text has none of the list markers, so if a row is selected the line watcher's
	 * call to edittext2_save stops without writing.
	 */
	public void tempx() {
		CharSequence text = "打开手机调用摄像头权限->选择支出->是否打开闪光灯->扫描->在单价和数量框修改->";
		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		String rexgString = "FACE";
		// 设置正则表达式
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			/*
			 * matcher.start()表示正则表达式搜到匹配的字符串在整个字符串中的起始位置；
			 * matcher.end()表示正则表达式搜到匹配的字符串在整个字符串中的结束位置；
			 */
			builder.setSpan(new ImageSpan(this, R.drawable.i0981),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		myEditText.setText(builder);

	}

	/**
	 * Each case sets menu_id. Cases that start their own activity or act in place use values of 20
	 * or more, and the seven cases that only pick a class use 1 to 7. The shared block below
	 * therefore launches just those seven. After any item the selection is dropped and the inputs
	 * are cleared.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		myTextView.setText("当前列表合计：");
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
		Intent toIntent = new Intent();
		// The default keeps MY_DEFAULTSTRING_ID from carrying null before any scan has set zbsobj.
		if (zbsobj == null) {
			zbsobj = "zbsx";
		}
		switch (item.getItemId()) {
		case MENU_EDIT:
			toIntent.setClass(this, DataHandle.class);
			menu_id = 1;
			break;
		case MENU_SUM:
			toIntent.setClass(this, DataHandle.class);
			menu_id = 2;
			break;
		case MENU_DELETE:
			menu_id = 50;
			// Deletion needs a selected row. The list is refreshed either way.
			if (_id != 0) {
				myToDoDB.delete("todo_table_storage", _id);
				myTextView.setText("当前列表合计："
						+ myToDoDB
								.get_sum(myEditText1.getText().toString(),
										ks_id) + "元");
			}
			xs_select(ks_id);
			break;
		case MENU_QTIMPORT:// 非标设置，导入导出
			menu_id = 68;
			toIntent.setClass(this, ImportData.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
			break;
		case MENU_INTO:
			toIntent.setClass(this, DataHandle.class);
			menu_id = 3;
			break;
		case MENU_TABLESUM:
			toIntent.setClass(this, DataHandle.class);
			menu_id = 4;
			break;
		case MENU_SETQR:// 生成二维码
			menu_id = 40;
			toIntent.setClass(this, XsQRCode.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
			break;
		case MENU_TABLEINTO:
			toIntent.setClass(this, DataHandle.class);
			menu_id = 5;
			break;
		case MENU_SWITCH:// 照片录入
			// Marks the settings row, found by its fixed product id, with the photo input type
			// before switching to ImageInput.
			String sql = "update todo_table_storage set todo_nametype='照片输入' where ( todo_product_id='设置123456789')";
			myToDoDB.select_exesql(sql);
			toIntent.setClass(this, ImageInput.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle passBundle = new Bundle();
			passBundle.putString("MY_ID1", bz_price);
			toIntent.putExtras(passBundle);
			startActivity(toIntent);// 跳转

			menu_id = 20;
			break;
		case MENU_OTHERCX:
			toIntent.setClass(this, DataHandle.class);
			menu_id = 7;
			break;
		case MENU_SAVECX:
			toIntent.setClass(this, SaveSqlcx.class);
			menu_id = 6;
			break;
		case MENU_URL:
			menu_id = 20;
			myToDoDB.getsms_playURL();
			break;
		case MENU_SHARE: // 分享
			menu_id = 50;
			myToDoDB.myShare(myEditText.getText().toString(), this);
			break;
		case MENU_IMPORT:// 从短信中导入数据
			menu_id = 51;

			myToDoDB.getSms_import(this, myEditText1.getText().toString());
			break;
		case MENU_EXPORT: // 导出标准数据
			menu_id = 52;
			myToDoDB.myShare(myToDoDB.export_data(this), this);
			break;
		case MENU_EXPORTNO:// 导出非标准数据
			menu_id = 53;
			myToDoDB.myShare(myToDoDB.export_datano(this), this);
			break;
		case MENU_EXPORTDAY:// 分享流水表格数据
			menu_id = 54;
			myToDoDB.myShare(myToDoDB.export_dataday(this), this);
			break;
		// The home button shows the hello string with the app's version name. If the package
		// lookup fails, versionName stays empty and the dialog shows only the hello text and "版".
		case android.R.id.home:
			String versionName = "";
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				versionName = info.versionName; // 版本名

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String hello = getResources().getString(R.string.hello);
			dialog1.setMessage(hello + versionName + "版");
			dialog1.show();
			menu_id = 20;
			break;
		case MENU_SET: // 设置
			menu_id = 22;
			myToDoDB.set_data(this);
			break;
		case MENU_ORDER: // 点菜
			menu_id = 21;
			toIntent.setClass(this, OrderMenu.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
			break;
		}

		// Only the cases with menu_id 1 to 7 reach this block. Each of them set a target class
		// above and relies on the bundle built here.
		if (menu_id <= 9) {

			Bundle passBundle = new Bundle();
			passBundle.putString("MY_DEFAULTSTRING_ID", zbsobj);
			passBundle.putInt("MY_MENU_ID", menu_id);
			// 发送数据
			passBundle.putString("MY_ID1", bz_price);
			passBundle.putLong("MY_ID2", bzy_price);
			toIntent.putExtras(passBundle);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);// 跳转
		}

		// _id is zeroed before the fields are cleared, so the price, quantity and line watchers
		// all skip their database writes.
		_id = 0;
		myPrice.setText("");
		myNum.setText("");
		myEditText.setText("");
		return true;
	}

	/**
	 * m from get_setm indexes five-entry string arrays, so it must lie between 0 and 4. Any other
	 * value makes the array lookup throw while the menu is built.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		int m = myToDoDB.get_setm();

		int[] edit_str = new int[] { R.string.strEdit10, R.string.strEdit11,
				R.string.strEdit12, R.string.strEdit13, R.string.strEdit14 };
		String editstr = getString(edit_str[m]);
		int[] sum_str = new int[] { R.string.strSum10, R.string.strSum11,
				R.string.strSum12, R.string.strSum13, R.string.strSum14 };
		String sumstr = getString(sum_str[m]);
		MenuItem m1 = menu.add(0, MENU_EDIT, 0, editstr);
		// 图标一
		if (m == 2 || m == 0) {
			MenuItem m2 = menu.add(0, MENU_SUM, 0, sumstr);
			m2.setIcon(R.drawable.i446);
			m2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		MenuItem mSwitchMenuItem = menu.add(0, MENU_SWITCH, 0,
				R.string.strSwitchimg);
		// 图标二
		m1.setIcon(R.drawable.i0981);
		mSwitchMenuItem.setIcon(R.drawable.i120);
		m1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		mSwitchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		int[] cmxcx_str = new int[] { R.string.strDay_cmxcx10,
				R.string.strDay_cmxcx11, R.string.strDay_cmxcx12,
				R.string.strDay_cmxcx13, R.string.strDay_cmxcx14 };
		String cmxcx = getString(cmxcx_str[m]);

		menu.add(0, MENU_TABLESUM, 0, cmxcx);
		int[] jmxcx_str = new int[] { R.string.strDay_jmxcx10,
				R.string.strDay_jmxcx11, R.string.strDay_jmxcx12,
				R.string.strDay_jmxcx13, R.string.strDay_jmxcx14 };
		String jmxcx = getString(jmxcx_str[m]);
		menu.add(0, MENU_TABLEINTO, 0, jmxcx);

		menu.add(0, MENU_SAVECX, 0, R.string.strSaveSql);

		menu.add(0, MENU_SETQR, 0, R.string.strSetQR);

		MenuItem delete = menu.add(0, MENU_DELETE, 0, R.string.strDeleteButton);
		delete.setIcon(R.drawable.i323);
		// 图标
		delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem share = menu.add(0, MENU_SHARE, 0, R.string.strShare);
		share.setIcon(R.drawable.i447);
		// 图标三
		share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(0, MENU_IMPORT, 0, R.string.strImport);
		menu.add(0, MENU_QTIMPORT, 0, R.string.strImportx);
		menu.add(0, MENU_EXPORT, 0, R.string.strExport); // 导出全部
		menu.add(0, MENU_EXPORTNO, 0, R.string.strExportno);

		menu.add(0, MENU_EXPORTDAY, 0, R.string.strExportday); // 导出流水

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * MyData is created before any watcher or query can use it, and Manager.init runs before
	 * initCamera can be reached. The camera itself opens in onResume or surfaceCreated, not here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowTitleEnabled(false); // 隐藏标题
		Drawable mydrawable = getResources().getDrawable(R.drawable.i61);
		actionBar.setBackgroundDrawable(mydrawable);
		setContentView(R.layout.main);
		 myToDoDB = new MyData(this);
		 myToDoDB.init_image(this);
		Manager.init(getApplication());

		// 二维码控制
		 viewfinderView = (Viewfinder) findViewById(R.id.viewfinder_view);

		myTextView = (TextView) findViewById(R.id.textView);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		myEditText1 = (AutoCompleteTextView) findViewById(R.id.myEditText);
		myPrice = (EditText) findViewById(R.id.editText3);
		myNum = (EditText) findViewById(R.id.editText4);
		myNum.setSelectAllOnFocus(true);
		myPrice.setSelectAllOnFocus(true);
		myEditText1.setSelectAllOnFocus(true);
		myPrice.requestFocus();
		// 对单价进行自动修改
		myPrice.addTextChangedListener(new TextWatcher() {

			// Writes only when a row is selected and the price differs from ksprice, so loading a
			// row does not write it back. The quantity and sale status go with the price, and the
			// status comes from xszt of the table field.
			@Override
			public void afterTextChanged(Editable s) {
				if ((_id > 0)
						&& (!ksprice.equals(myPrice.getText().toString()))) {
					ContentValues cv = new ContentValues();
					// 更新该记录单价
					String price = myPrice.getText().toString();
					cv.put("todo_price", myPrice.getText().toString());
					cv.put("todo_number", myNum.getText().toString());
					String strx = myEditText1.getText().toString();
					int xszt = myToDoDB.xszt(strx);
					cv.put("todo_sale_status", xszt);
					int mm = myToDoDB.get_setm();
					String[] zhdesk = new String[] { "商店如超市、干杂、百货等",
							"个人家庭记账", "餐饮行业点菜", "二维码扫描", "库管", };
					// 纯数字时补上号桌
					strx = strx.replace("号桌", "");
					int num=0;
					try {
						num = Integer.valueOf(strx);
						strx=strx.replace("号桌", "");
						strx=strx+"号桌";
					} catch (Exception e) {
					}
					myEditText1.setText(strx);
					// zhdesk[mm] needs a mode from 0 to 4. The stored name type is the mode label
					// followed by the table name.
					cv.put("todo_nametype", zhdesk[mm] + strx);
					myToDoDB.update("todo_table_storage", cv, _id);
					String sqlx = "select *  from todo_table_storage where (_id="
							+ _id + ")";
					Cursor mywz = myToDoDB.select_storage(sqlx);
					mywz.moveToFirst();
					// Rebuilds the line in the "name,code,单价:P元,数量:N件,time,status\n" layout that
					// edittext2_save parses, using the price and quantity just typed.
					String smjg = mywz.getString(6) + ","
							+ mywz.getString(1) + ",单价:"
							+ myPrice.getText().toString() + "元,数量:"
							+ myNum.getText().toString() + "件," + mywz.getString(2)
							+ "," + mywz.getString(3) + "\n";
					// A non-empty price is copied to every row with the same product id whose sale
					// status is 0, 123456 or -123456. It is written unquoted here, as a number.
					if (!price.equals("")) {
						sqlx = "update todo_table_storage set todo_price="
								+ myPrice.getText().toString()
								+ " where ( todo_product_id='"
								+ mywz.getString(1).replace("'", "''")
								+ "' and (todo_sale_status=0 or"
								+ " todo_sale_status=123456 or todo_sale_status=-123456))";
						myToDoDB.select_exesql(sqlx);
					}
					mywz.close();
					// kstext is set before the line changes, so the line watcher sees equal text
					// and does not parse it back.
					kstext = smjg;
					myEditText.setText(smjg);
					myTextView.setText("当前列表合计："
							+ myToDoDB.get_sum(myEditText1.getText().toString(),
									ks_id) + "元");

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
		myPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		// 对数量进行修改
		myNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The outer test skips any work while no row is selected. The inner test writes
				// only on a positive _id when the quantity differs from ksnum.
				if (_id != 0) {
					int mm = myToDoDB.get_setm();
					String[] zhdesk = new String[5];
					zhdesk[0] = "商店如超市、干杂、百货等";
					zhdesk[1] = "个人家庭记账";
					zhdesk[2] = "餐饮行业点菜";
					zhdesk[3] = "二维码扫描";
					zhdesk[4] = "库管";
					if ((_id > 0) && (!ksnum.equals(myNum.getText().toString()))) {
						// 对库存进行判断
						int kc = myToDoDB.judge_kc(myToDoDB
								.judge_kcname(_id));
						int wjz = myToDoDB.judge_wjz(myToDoDB
								.judge_kcname(_id));
						String slnum = myNum.getText().toString();
						int num=0;
						// 判断数量
						try {
							// A quantity that does not parse counts as 0 in the stock check.
							num = (int) Math.ceil(Double.valueOf(slnum));
						} catch (Exception e) {
							num=0;
						}
						String srzt = myEditText1.getText().toString();
						num = num + wjz - myToDoDB.judge_num(_id);
						// Only modes 0 and 4 check stock, and only when the table field has
						// neither "进货" nor "入库".
						if ((num > kc) && (mm == 0 || mm == 4)
								&& (srzt.indexOf("进货") == -1)
								&& (srzt.indexOf("入库") == -1)) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(CodeInput.this);
							dialog.setTitle(R.string.app_name);
							dialog.setMessage("出库数量(含未结账)" + num + "大于库存数量"
									+ kc);
							dialog.show();

						} else {
							ContentValues cv = new ContentValues();

							// 更新该记录单价
							cv.put("todo_price", myPrice.getText().toString());
							cv.put("todo_number", myNum.getText().toString());
							String strx = myEditText1.getText().toString();
							int xszt = myToDoDB.xszt(strx);
							cv.put("todo_sale_status", xszt);
							// 纯数字时补上号桌
							strx = strx.replace("号桌", "");
							int numm=0;
							try {
								numm = Integer.valueOf(strx);
								strx=strx.replace("号桌", "");
								strx=strx+"号桌";
							} catch (Exception e) {
							}
							myEditText1.setText(strx);
							cv.put("todo_nametype", zhdesk[mm] + strx);
							myToDoDB.update("todo_table_storage", cv, _id);
							String sqlx = "select *  from todo_table_storage where (_id="
									+ _id + ")";
							Cursor mywz = myToDoDB.select_storage(sqlx);
							mywz.moveToFirst();
							String smjg = mywz.getString(6) + ","
									+ mywz.getString(1) + ",单价:"
									+ myPrice.getText().toString() + "元,数量:"
									+ myNum.getText().toString() + "件,"
									+ mywz.getString(2) + ","
									+ mywz.getString(3) + "\n";
							mywz.close();
							kstext = smjg;

							myEditText.setText(smjg);
							myTextView.setText("当前列表合计："
									+ myToDoDB.get_sum(myEditText1.getText()
											.toString(), ks_id) + "元");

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
		myNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// 对数量进行自动修改,结束
		checkbox = (CheckBox) findViewById(R.id.checkBox1);
		// Toggling the flash box drops the selection and rebuilds the scan pipeline. initCamera
		// reads the box to switch the light, and it creates a handler only when the field is null,
		// which is why the handler is nulled first. If the camera fails to open, handler stays
		// null and decoding is not restarted.
		checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myTextView.setText("当前列表合计：");
				_id = 0;
				myPrice.setText("");
				myNum.setText("");
				if (handler != null) {
					handler.quitSynchronously();
					handler = null;
				}

				handler = null;

				SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
				SurfaceHolder surfaceHolder = surfaceView.getHolder();

				initCamera(surfaceHolder);
				inactivityTimer.shutdown();
				inactivityTimer = new InactivityTimer(CodeInput.this);
				if (handler != null) {
					handler.restartPreviewAndDecode();
				}

			}
		});
		myEditText = (AutoCompleteTextView) findViewById(R.id.editText2);
		// 设置全选 输入框
		myEditText.setSelectAllOnFocus(true);
		myEditText.clearFocus();
		// 增加下拉的数据
		myEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object item = parent.getItemAtPosition(position);
				// The id is the text after the first ",  " that xs_select put into each entry.
				int tempid = Integer.valueOf(item.toString().split(",  ", 2)[1]);

				String sqlx = "select *  from todo_table_storage where (_id="
						+ tempid + ")";
				Cursor mywz = myToDoDB.select_storage(sqlx);
				mywz.moveToFirst();
				// _id and the three ks values are set before any setText, so each watcher finds
				// its field equal to what was loaded and writes nothing.
				_id = mywz.getInt(0);
				String smjg = mywz.getString(6) + "," + mywz.getString(1)
						+ ",单价:" + mywz.getString(5) + "元,数量:"
						+ mywz.getString(4) + "件," + mywz.getString(2) + ","
						+ mywz.getString(3) + "\n";
				kstext = smjg;
				ksprice = mywz.getString(5);
				ksnum = mywz.getString(4);
				myPrice.setText(mywz.getString(5));
				myEditText.setText(smjg);
				myNum.setText(mywz.getString(4));
				String[] zhdesk = new String[5];
				zhdesk[0] = "商店如超市、干杂、百货等";
				zhdesk[1] = "个人家庭记账";
				zhdesk[2] = "餐饮行业点菜";
				zhdesk[3] = "二维码扫描";
				zhdesk[4] = "库管";
				// The stored name type with the literal "null" and every mode label removed leaves
				// the table name. If nothing is left, the table field comes from xs_numtostr of
				// column 3, which must then hold integer text.
				String name = mywz.getString(6).replace("null", "");
				for (int mm = 0; mm < 5; mm++) {
					name = name.replace(zhdesk[mm], "");
				}
				if (name.equals("") || name == null) {
					int xs_num = Integer.valueOf(mywz.getString(3));
					String myname = myToDoDB.xs_numtostr(xs_num);
					myEditText1.setText(myname);
				} else {
					myEditText1.setText(name);
				}
				mywz.close();

			}
		});
		myEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				if ((_id > 0) && (!kstext.equals(myEditText.getText().toString()))) {

					edittext2_save(myEditText.getText().toString());
					myTextView.setText("当前列表合计："
							+ myToDoDB.get_sum(
									myEditText1.getText().toString(), ks_id)
							+ "元");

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
		// Clicking and focusing both rebuild the list and total before forcing the dropdown open.
		myEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xs_select(ks_id);
				myTextView.setText("当前列表合计："
						+ myToDoDB.get_sum(myEditText1.getText().toString(),
								ks_id) + "元");
				// 强制弹出列表
				myEditText.showDropDown();
			}
		});
		myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					 xs_select(ks_id);
					 myTextView.setText("当前列表合计："
					 + myToDoDB.get_sum(myEditText1.getText()
					 .toString(), ks_id) + "元");
					// 强制弹出列表
					myEditText.showDropDown();

				}

			}
		});
		myEditText1.requestFocus(); // 设置默认输入框为此输入框
		// deskno must return at least one entry, because its first entry is read. A sale string of
		// "deskno" selects that entry, and any other value is shown as is.
		String[] deskno = myToDoDB.deskno();
		// 增加桌号设置
		String xs_lx = myToDoDB.get_sale_str();
		if (xs_lx.equals("deskno")) {
			myEditText1.setText(deskno[0]);
		} else {
			myEditText1.setText(xs_lx);
		}
		// 点击输入框时，自动提示需要输入的内容
		myEditText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myEditText1.showDropDown();
			}
		});

		// 获取输入框焦点
		myEditText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 强制弹出列表
					myEditText1.showDropDown();
				}
			}
		});
		my_cs1 = "";
		String edittext = "";
		// The extras can come from this activity's own restart in handleDecode or from other
		// screens. MY_dbtxt fills my_cs1, MY_edittext fills the line, MY_sumhj fills the total
		// label, and MY_light pre-checks the flash box.
		Bundle getBundle = this.getIntent().getExtras();
		if (getBundle != null) {
			my_cs1 = getBundle.getString("MY_dbtxt");
			edittext = getBundle.getString("MY_edittext");
			myEditText.setText(edittext);
			// edittext is reused, so the help test below looks at the passed total text rather
			// than the passed line.
			edittext = getBundle.getString("MY_sumhj");
			myTextView.setText(edittext);
			boolean light_status = getBundle.getBoolean("MY_light");
			if (light_status) {
				checkbox.setChecked(true); // 默认打开闪光灯
			}
		}
		if (my_cs1 == null) {
			my_cs1 = "";
		}

		// Both values are read once per creation. handleDecode compares them on every scan.
		my_cs2 =  myToDoDB.get_hsn();
		dq_time = myToDoDB.get_dq_time();
		// 默认显示帮助
		if (edittext.equals("")) {
			// The usage help appears on a start without a passed total, and only when the settings
			// text contains "显示".
			if (myToDoDB.get_set().indexOf("显示") != -1) {
				myToDoDB.help_dialog("使用说明", "", this, R.drawable.i8001);
			}
		}		

        Button zhcxbutton = (Button) findViewById(R.id.button1);
        // Opens SaveSqlcx with menu_id 6 and the same bundle keys as the menu's shared launch.
        zhcxbutton.setOnClickListener(new Button.OnClickListener() {// 创建监听
            @Override
            public void onClick(View v) {
            	myEditText.setText("");
            	myTextView.setText("当前列表合计：");
            	Intent toIntent = new Intent();
    			toIntent.setClass(CodeInput.this, SaveSqlcx.class);
    			menu_id = 6;
    			Bundle passBundle = new Bundle();
    			passBundle.putString("MY_DEFAULTSTRING_ID", zbsobj);
    			passBundle.putInt("MY_MENU_ID", menu_id);
    			// 发送数据
    			passBundle.putString("MY_ID1", bz_price);
    			passBundle.putLong("MY_ID2", bzy_price);
    			toIntent.putExtras(passBundle);
    			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(toIntent);// 跳转
            }
        });
		
		
		// Initial dropdown and total for the starting table field.
		xs_select(ks_id);
		myTextView.setText("当前列表合计："
				+ myToDoDB.get_sum(myEditText1.getText().toString(), ks_id)
				+ "元");
	}

	/**
	 * Resets the table field, setting the first desk number and then letting a non-"deskno" sale
	 * string replace it, and attaches the desk list as its dropdown. On the first resume
	 * hasSurface is false, so the camera opens later in surfaceCreated through the callback added
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 桌号再次设置

		String[] deskno = myToDoDB.deskno();
		myEditText1.setText(deskno[0]);
		String xs_lx = myToDoDB.get_sale_str();
		if (xs_lx.equals("deskno")) {
			myEditText1.setText(deskno[0]);
		} else {
			myEditText1.setText(xs_lx);
		}
		ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, deskno);
		myEditText1.setAdapter(spadapter);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The beep stays on only in normal ringer mode. Silent or vibrate mode turns it off before
		// initBeepSound runs.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	/**
	 * The decode handler is stopped before the camera driver is closed. onResume opens both again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		Manager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The player exists only if initBeepSound succeeded, hence the null check before release.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Opens the camera on the given surface and sets the flash from the checkbox. Any IOException
	 * or RuntimeException returns early without a handler, so the null checks that follow callers
	 * skip restarting the decode.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			Manager.get().openDriver(surfaceHolder);
			if (checkbox.isChecked()) {
				Manager.get().openLight();
			} else {
				Manager.get().offLight();// 关闭闪光灯
			}

		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The handler is created only when none exists, so callers null it first when they want a
		// fresh one.
		if (handler == null) {
			handler = new CodeInputHandler(this, decodeFormats, characterSet);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard opens the camera once per surface. surfaceDestroyed clears it so the next
		// resume waits for a new surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public Viewfinder getViewfinderView() {
		return viewfinderView;
	}

	public void edittext2_save(String MY_edittext) {
		/*
		 * 逐行解析列表文本（名称,条形码,单价:..元,数量:..件,时间,状态）并更新到数据库中
		 */
		String[] qtxt11;
		String[] qtxt1;
		String[] qtxt2;
		String[] qtxt3;
		String[] qtxt4;
		String[] qtxt5;
		// Each pass consumes one line ending in "\n". The loop stops when any marker is missing or
		// sits at position 0, or when no comma parts the time from the sale status. Every line
		// updates the same record _id, so the last line wins.
		while (true) {
			if ((MY_edittext.equals(""))
					|| (MY_edittext.indexOf(",单价:") <= 0)
					|| (MY_edittext.indexOf("元,数量:") <= 0)
					|| (MY_edittext.indexOf("件,") <= 0)
					|| (MY_edittext.indexOf("\n") <= 0)) {
				break;
			}
			ContentValues cv = new ContentValues();
			int mm = myToDoDB.get_setm();

				// 进行更新
				qtxt11 = MY_edittext.split(",", 2);
				String deskname = qtxt11[0];
				
				cv.put("todo_nametype", deskname);

				qtxt1 = qtxt11[1].split(",单价:", 2);
				String name = qtxt1[0];
				// 对收支类型进行组合 ,条形码，单价
				qtxt2 = qtxt1[1].split("元,数量:", 2);
				String price = qtxt2[0];
				// 对数量
				qtxt3 = qtxt2[1].split("件,", 2);
				String number = qtxt3[0];
				// 对进销状态

				qtxt4 = qtxt3[1].split(",", 2);
				if (qtxt4.length < 2) {
					break;
				}
				String str = qtxt4[0];
				qtxt5 = qtxt4[1].split("\n", 2);
				String sale = qtxt5[0];
				MY_edittext = qtxt5[1];
				// A quantity that does not parse becomes "1" and a price that does not parse
				// becomes "0" before they are stored.
				try {
					Double n = Double.valueOf(number);
				} catch (Exception e) {
					number = "1";
				}
				try {
					Double p = Double.valueOf(price);
				} catch (Exception e) {
					price = "0";
				}
				cv.put("todo_number", number);
				cv.put("todo_product_id", name);
				cv.put("todo_price", price);
				cv.put("todo_storage_status", str);
				cv.put("todo_sale_status", sale);
				// 对库存进行判断
				int kc = myToDoDB.judge_kc(name);
				int wjz = myToDoDB.judge_wjz(name);
				int num=0;
				try {
					num = (int) Math.ceil(Double.valueOf(number));
				} catch (Exception e) {
					num=0;
				}
				String srzt = myEditText1.getText().toString();
				// Stock check. num is the quantity entered plus judge_wjz minus judge_num of the
				// current record. For example, 3 + 5 - 2 = 6, and a kc of 5 warns. A quantity that
				// is not an integer (such as "2.5") counts as the next whole number. In this method
				// the warning does not stop the update below.
				num = num + wjz - myToDoDB.judge_num(_id);
				if ((num > kc) && (mm == 0 || mm == 4)
						&& (srzt.indexOf("进货") == -1)
						&& (srzt.indexOf("入库") == -1)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(R.string.app_name);
					dialog.setMessage("出库数量(含未结账)" + num + "大于库存数量" + kc);
					dialog.show();

				}
				myToDoDB.update("todo_table_storage", cv, _id);
				// 暂时清零 _id，避免 setText 触发单价和数量的自动修改
				int tempid = _id;
				_id = 0;
				ksprice = price;
				ksnum = number;
				myPrice.setText(price);
				myNum.setText(number);
				_id = tempid;
				// 修改了单价，对单价进行修改
				if (!price.equals("") && !price.equals("0")) {
					String sqlx = "update todo_table_storage set todo_price='"
							+ price + "' where ( " + "todo_product_id" + "='"
							+ name.replace("'", "''") + "'" + " and (" + "todo_sale_status"
							+ "=0 or " + "todo_sale_status" + "=123456 or "
							+ "todo_sale_status" + "=-123456))";
					myToDoDB.select_exesql(sqlx);
				}

		}

	}

	/**
	 * Returns the decode handler made by initCamera. It is null while the camera is stopped or
	 * failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Scans are handled only while dq_time is below my_cs2, and otherwise reg_show runs. A text
	 * counts as a structured list line only when every marker sits after position 0. Any other
	 * text is treated as a link if it holds "http", or else as a product code.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		Manager.get().offLight(); // 关闭闪光灯
		if (dq_time < my_cs2){
			// Every scan starts unselected. With _id at 0, clearing price and quantity triggers no
			// writes.
			_id = 0;
			ksprice = "";
			ksnum = "";
			myPrice.setText("");
			myNum.setText("");
			inactivityTimer.onActivity();
			playBeepSoundAndVibrate();
			zbsobj = result.getText().toString();
			String smurl = zbsobj.toLowerCase();
			if (smurl.equals("") || (smurl.indexOf(",单价:") <= 0)
					|| (smurl.indexOf("元,数量:") <= 0) || (smurl.indexOf("件,") <= 0)
					|| (smurl.indexOf("\n") <= 0)) {
				if (smurl.indexOf("://") == -1) {
					if (smurl.indexOf("www.") != -1)
						smurl = "http://" + smurl;
				}
				if (smurl.indexOf("http") != -1) {
					Toast toast = Toast.makeText(this, result.getText(),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0); // 居中
					toast.show();
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// The lowercased text serves the matching only: the link opens as scanned, its
					// path and query keeping their case, with the scheme lowercased.
					Uri content_url = Uri.parse(smurl.replace(zbsobj.toLowerCase(), zbsobj)).normalizeScheme();
					// A link containing "weixin" is sent to a fixed launcher component instead of
					// the default viewer.
					if (smurl.indexOf("weixin") != -1) {
						// 扫码判断
						String url = smurl;
						if (url == null || url.length() == 0) {
							return;
						}
						// 用微信打开
						ComponentName cmp = new ComponentName("com.tencent.mm",
								"com.tencent.mm.ui.LauncherUI");
						intent.setComponent(cmp);

					}
					intent.setData(content_url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				} else {

					// 第一步，检查数据库信息里是否包含这个二维码
					String sql = "select * from " + "todo_table_storage"
							+ " where (" + "todo_product_id"
							+ " like " + "'%" + result.getText().toString().replace("'", "''")
							+ "%' and " + "todo_price" + ">0) order by "
							+ "todo_storage_status" + " desc ";

					Cursor cursor = myToDoDB.select_product(sql);// 返回的查询对象
					ContentValues cv = new ContentValues();
					String cp_name; // 条形码值
					String str;
					String outinfo;
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						cp_name = cursor.getString(1);
						outinfo = cursor.getString(5);
					} else {
						cp_name = result.getText().toString();
						outinfo = "0";
					}
					cursor.close();
					myPrice.setSelectAllOnFocus(true);
					// Both fields were emptied at the start of this method, so these parses fall
					// through. The looked-up price and a quantity of "1" are then used.
					try {
						Double price = Double.valueOf(myPrice.getText()
								.toString());
						outinfo = String.valueOf(price);
					} catch (Exception e) {
 					}
					myNum.setSelectAllOnFocus(true);
					String outnum;
					outnum = "1";
					try {
						Double price = Double
								.valueOf(myNum.getText().toString());
						outnum = String.valueOf(price);
					} catch (Exception e) {
 					}
					cv.put("todo_number", outnum);
					cv.put("todo_product_id", cp_name);
					cv.put("todo_price", outinfo);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy年MM月dd日   HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					str = formatter.format(curDate);
					String zhdesk = myEditText1.getText().toString();
					// Same table-name normalising as in the watchers. The comma added next is
					// removed again when the name type is built, along with any comma in the table
					// name.
					zhdesk = zhdesk.replace("号桌", "");
					int num=0;
					try {
						num = Integer.valueOf(zhdesk);
						zhdesk=zhdesk.replace("号桌", "");
						zhdesk=zhdesk+"号桌";
					} catch (Exception e) {
					}
					myEditText1.setText(zhdesk);
					zhdesk = zhdesk + ",";
					cv.put("todo_storage_status", str);
					int xszt = myToDoDB.xszt(myEditText1.getText().toString());
					cv.put("todo_sale_status", xszt);
					int mm = myToDoDB.get_setm();
					String[] zhdeskx = new String[5];
					zhdeskx[0] = "商店如超市、干杂、百货等";
					zhdeskx[1] = "个人家庭记账";
					zhdeskx[2] = "餐饮行业点菜";
					zhdeskx[3] = "二维码扫描";
					zhdeskx[4] = "库管";
					String myname = zhdeskx[mm]
							+ zhdesk.replace(",", "");
					cv.put("todo_nametype", myname);
					// 对库存进行判断
					int kc = myToDoDB.judge_kc(cp_name);
					int wjz = myToDoDB.judge_wjz(cp_name);
					int num1 = 0;
					// outnum is "1" unless the quantity field held a number. In that case it reads
					// like "2.0", which Integer.valueOf rejects, so it counts as 0.
					try {
						num1 = Integer.valueOf(outnum);
					} catch (Exception e) {
						num1=0;
					}
					String srzt = myEditText1.getText().toString();
					num1 = num1 + wjz - myToDoDB.judge_num(_id);
					// Here a stock warning prevents the insert. No row is written and _id stays 0.
					if ((num1 > kc) && (mm == 0 || mm == 4)
							&& (srzt.indexOf("进货") == -1)
							&& (srzt.indexOf("入库") == -1)) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								this);
						dialog.setTitle(R.string.app_name);
						dialog.setMessage("出库数量(含未结账)" + num1 + "大于库存数量"
								+ kc);
						dialog.show();
					} else {

						myToDoDB.insert("todo_table_storage", cv); // 第一个参数为表的名字,cv为需要插入的值
						// The new row is taken to be the one with the highest id.
						_id = myToDoDB.get_max_id();
						String smjg = myname + "," + cp_name + ",单价:" + outinfo
								+ "元,数量:" + outnum + "件," + str
								+ "," + xszt + "\n";
						// The ks values are set before the fields change, because _id is now
						// positive and the watchers would otherwise write the same values back.
						kstext = smjg;
						ksprice = outinfo;
						ksnum = outnum;
						myEditText.setText(smjg);
						myPrice.setText(outinfo);
						myNum.setText(outnum);
						myTextView.setText("当前列表合计："
								+ myToDoDB.get_sum(myEditText1.getText()
										.toString(), ks_id) + "元");

					}
				}
				// After every scan that is not a list line, the pipeline is torn down and rebuilt
				// so decoding starts again for the next code.
				if (handler != null) {
					handler.quitSynchronously();
					handler = null;
				}
				Manager.get().closeDriver();
				inactivityTimer.shutdown();
				handler = null;
				SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
				SurfaceHolder surfaceHolder = surfaceView.getHolder();
				initCamera(surfaceHolder);
				inactivityTimer = new InactivityTimer(this);
				if (handler != null) {
					handler.restartPreviewAndDecode();
				}
				xs_select(ks_id);
			} else {
				// A list line goes into the text field in lowercase while no row is selected. Text
				// holding the hello string followed by "外部数据导入 " is imported from after that
				// marker through list_import. Anything else goes to qrcode_edittodb. The activity
				// then restarts itself and finishes.
				String hello = getResources().getString(R.string.hello)
						+ "外部数据导入 ";
				myEditText.setText(smurl);
				String drsj = myEditText.getText().toString();
				if (drsj.indexOf(hello) != -1) {
					String[] str_import = drsj.split(hello, 2);
					myToDoDB.list_import(str_import[1], this);
				}else{
					myToDoDB.qrcode_edittodb(drsj, this, "");
				}
				Intent intent = new Intent();
				intent.setClass(this, CodeInput.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				}
			}else {
				myToDoDB.reg_show();
			}

	}

	/**
	 * Prepares the beep player once. Volume control goes to stream 3, the value of STREAM_MUSIC.
	 * An IOException leaves mediaPlayer null, so playBeepSoundAndVibrate plays nothing.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(3);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}

	}

	/**
	 * The beep plays only when enabled and loaded. Vibration lasts VIBRATE_DURATION, 200 ms,
	 * whenever vibrate is set, and onResume always sets it.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds after each beep so the next start plays from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

}
