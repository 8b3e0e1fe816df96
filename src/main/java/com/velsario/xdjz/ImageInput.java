package com.velsario.xdjz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageInput extends Activity { 
	
	/**
	 * Record editor. Its dropdown, filled by xs_select, lists entries ending in ",  <id>", and its
	 * text holds record lines in the comma format that edittext2_save reads back.
	 */
	private AutoCompleteTextView myEditText;
	private AutoCompleteTextView myEditText1;
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private ListView listView;
    private EditText myPrice;
    private EditText myNum;
    /**
     * Shows the running total as "当前列表合计：<sum>元"; select_itm_y parses this text back to add to it.
     */
    private TextView myTextView;
    /**
     * myCursor is used only while onCreate builds and seeds the list; myselectcursor lives only
     * inside xs_select, which closes it.
     */
    private Cursor myCursor,myselectcursor;
    /**
     * ks_id is handed unchanged to get_sum and xs_select; itm records the position of the last
     * tapped or long-pressed list row.
     */
    private int ks_id,itm;
    /**
     * The price and number that code last wrote into myPrice and myNum. The watchers compare the
     * field text with them so that a programmatic fill is not saved again; on every shown path
     * they are assigned before _id becomes positive.
     */
    private String ksnum,ksprice;
    /**
     * list_id is the _id of the list row the photo belongs to, so the camera file and the internal
     * copy are both named zs<list_id>.jpg. my_cs1 holds the launching intent's "MY_ID1" extra, or
     * "" when it is absent, and is forwarded in every outgoing bundle.
     */
    private String list_id,my_cs1;
	/**
	 * Record line that code last put into myEditText; the editor's watcher saves only text that
	 * differs from it.
	 */
	private String kstext;
	protected static final int MENU_EDIT = Menu.FIRST+0;
	protected static final int MENU_SUM = Menu.FIRST+1;
	protected static final int MENU_INTO = Menu.FIRST+2;
	protected static final int MENU_TABLESUM= Menu.FIRST+3;
	protected static final int MENU_TABLEINTO= Menu.FIRST+4;
	protected static final int MENU_SWITCH = Menu.FIRST+5;
	protected static final int MENU_URL = Menu.FIRST+6;
	protected static final int MENU_ORDER = Menu.FIRST+7;
	protected static final int MENU_SET = Menu.FIRST+8;
	protected static final int MENU_SAVECX = Menu.FIRST+9;
	protected static final int MENU_OTHERCX = Menu.FIRST+10;
	protected static final int MENU_SETQR = Menu.FIRST+11;
	protected static final int MENU_SHARE = Menu.FIRST+12;
	protected static final int MENU_IMPORT = Menu.FIRST+13;
	protected static final int MENU_EXPORT = Menu.FIRST+14;
	protected static final int MENU_EXPORTNO = Menu.FIRST+15;
	protected static final int MENU_EXPORTDAY = Menu.FIRST+16;
	protected static final int MENU_QTIMPORT = Menu.FIRST+17;
	protected static final int MENU_DELETE = Menu.FIRST+18;//自定义的几个常量（人为定义的int值，只要注意不重复就行）		
	/**
	 * Zero means no record is selected. MENU_DELETE and all three text watchers act only when it
	 * is non-zero, which is why code sets it to 0 before clearing or refilling the fields.
	 */
	private int _id;//当前选中值ID
	//定义MyToDoDB对象，该对象主要来操作数据库
	private MyData myToDoDB;//读取数据的数据库
    
	private String diag_wjm;
	private Bitmap diag_bitmap;
	/**
	 * Set by each handled menu branch. A value below 8 makes the block after the switch start
	 * toIntent with the shared bundle, so branches that start their own activity use 20 or more.
	 */
	private int menu_id;
    /**
     * dq_time comes from get_dq_time and is compared with my_cs2 from get_hsn. Records are entered
     * only while dq_time < my_cs2; otherwise reg_show is called.
     */
    private long mCurTime,dq_time;
    private long my_cs2; 
 
    private long exitTime =0;

	/**
	 * Rebuilds the picture list every time the screen returns and resets the desk field, so
	 * changes made in other screens show up here.
	 */
	protected void onResume() { 
		super.onResume();
		 	// The mode from get_setm indexes five-element arrays here and elsewhere, so it must be
		 	// 0 to 4.
		 	int mm = myToDoDB.get_setm();
        	String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
        	// Lists rows whose nametype contains the current mode label and whose sale status is
        	// 123456 or -123456, one row per product_id, newest _id first. The column order _id,
        	// nametype, product_id, price matters because getData reads columns 0, 2 and 3.
        	String sql = "select  _id,todo_nametype,todo_product_id,todo_price from todo_table_storage where (todo_nametype like '%"+zhdesk0[mm]+"%' and (todo_sale_status="+(123456)+" or todo_sale_status="+(-123456)+")) group by " +
					"todo_product_id order by _id desc";
			Cursor mCursor = myToDoDB.select_storage(sql);	
		 	listView = (ListView)findViewById(R.id.myListView); 					
 			SimpleAdapter adapter =         
 				new SimpleAdapter(this, getData(mCursor,"resume"), R.layout.vlist,
 						new String[] { "title", "info", "img","price" },
 						new int[] { R.id.title, R.id.info, R.id.img,R.id.price });          
 				// SimpleAdapter cannot show a Bitmap on its own; MyViewBinder takes the "img"
 				// values and leaves the text fields to the adapter.
 				adapter.setViewBinder(new MyViewBinder());         
 				listView.setAdapter(adapter);         
			String[] deskno = myToDoDB.deskno();
    		String xs_lx = myToDoDB.get_sale_str();  		
    		// The stored value "deskno" stands for the first desk entry; any other stored value is
    		// shown as is.
    		if(xs_lx.equals("deskno")){
    			myEditText1.setText(deskno[0]);//显示上次输入
    		}else{
    			myEditText1.setText(xs_lx);//显示上次输入
    		}		
    		ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,deskno);  		
    		myEditText1.setAdapter(spadapter);
	} 
	
	/**
	 * Label strings are chosen by mode from five-entry resource arrays. MENU_SUM is added only in
	 * modes 0 and 2. Edit, sum, switch, delete and share are pinned to the action bar, and the
	 * remaining items go to the overflow menu.
	 */
	public boolean onCreateOptionsMenu (Menu menu) {  
		super.onCreateOptionsMenu(menu);   
		int m = myToDoDB.get_setm();
		int [] edit_strj = new int[] {R.string.strEdit10,R.string.strEdit11,R.string.strEdit12,R.string.strEdit13,R.string.strEdit14};
    	String editstr = getString(edit_strj[m]);
    	int [] sum_strj = new int[] {R.string.strSum10,R.string.strSum11,R.string.strSum12,R.string.strSum13,R.string.strSum14};
    	String sumstr = getString(sum_strj[m]);
 		MenuItem edit = menu.add(0,MENU_EDIT, 0, editstr);//增加菜单项 
 		if(m==2){
 			MenuItem sum = menu.add(0,MENU_SUM, 0, sumstr);//增加菜单项
     			sum.setIcon(R.drawable.i446);
     			sum.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);//显示在第一层menu菜单中
 		}else if(m==0){
 			MenuItem sum = menu.add(0,MENU_SUM, 0, sumstr);//增加菜单项 
	    		sum.setIcon(R.drawable.i446);
			sum.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);//显示在第一层menu菜单中
 		}
 		MenuItem switchin = menu.add(0,MENU_SWITCH, 0, R.string.strSwitch);//增加菜单项  
   	 		
 		edit.setIcon(R.drawable.i0981);
 		switchin.setIcon(R.drawable.i110);
 		edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);//显示在第一层menu菜单中
 		switchin.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
 		int [] cmxstrx = new int[] {R.string.strDay_cmxcx10,R.string.strDay_cmxcx11,R.string.strDay_cmxcx12,R.string.strDay_cmxcx13,R.string.strDay_cmxcx14};
    	String cmxstr = getString(cmxstrx[m]);		
 		menu.add(0,MENU_TABLESUM, 0, cmxstr);
		int [] jmxstrx = new int[] {R.string.strDay_jmxcx10,R.string.strDay_jmxcx11,R.string.strDay_jmxcx12,R.string.strDay_jmxcx13,R.string.strDay_jmxcx14};
    	String jmxstr = getString(jmxstrx[m]);		
  		menu.add(0,MENU_TABLEINTO, 0, jmxstr);
 		menu.add(0,MENU_SAVECX, 0, R.string.strSaveSql);//增加条件保存
 		menu.add(0,MENU_SETQR, 0, R.string.strSetQR);//增加二维码
 		MenuItem delete = menu.add(0,MENU_DELETE, 0, R.string.strDeleteButton);//菜单项  
 		delete.setIcon(R.drawable.i323);
 		//保证该项显示在第一层menu菜单中
		delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);  
		MenuItem share = menu.add(0,MENU_SHARE, 0, R.string.strShare);//菜单项  
 		share.setIcon(R.drawable.i447);
 		//保证该项显示在第一层menu菜单中
		share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);  
 		menu.add(0,MENU_IMPORT, 0, R.string.strImport);//增加短信导入方式	
 		menu.add(0,MENU_QTIMPORT, 0, R.string.strImportx);
 		menu.add(0,MENU_EXPORT, 0, R.string.strExport);
 		menu.add(0,MENU_EXPORTNO, 0, R.string.strExportno);
 		menu.add(0,MENU_EXPORTDAY, 0, R.string.strExportday);
		return true;  
	}  
	
	/**
	 * Every selection first resets the total label; the editor is emptied at the end, so MENU_SHARE
	 * still reads it. menu_id values below 8 mean toIntent gets the shared bundle and is started
	 * after the switch.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {  
		super.onOptionsItemSelected(item); 
		
		myTextView.setText("当前列表合计：");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		Intent toIntent= new Intent();
		switch (item.getItemId()) {
		case MENU_EDIT: 
			// MENU_EDIT, MENU_SUM, MENU_INTO, MENU_TABLESUM and MENU_TABLEINTO all open DataHandle
			// and differ only in the MY_MENU_ID they pass (1 to 5).
			toIntent.setClass(this, DataHandle.class);
 		 	menu_id = 1;
			break;
		case MENU_SUM: 
			toIntent.setClass(this, DataHandle.class);
 		 	menu_id = 2;
			break;
		case MENU_ORDER: 
			// Started right here, and 22 keeps the shared launch block below from starting it a
			// second time.
			toIntent.setClass(this, OrderMenu.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(toIntent);
			menu_id = 22;
			break;
		case MENU_INTO: 
			toIntent.setClass(this, DataHandle.class);
 		 	menu_id = 3;
			break;
		case MENU_TABLESUM:
			toIntent.setClass(this, DataHandle.class);
 		 	menu_id = 4;
			break;
		case MENU_TABLEINTO:
			toIntent.setClass(this, DataHandle.class);
 		 	menu_id = 5;
			break;
		case MENU_SWITCH:
			menu_id = 20;
			// Rewrites the nametype of the row whose product id is '设置123456789' before this
			// screen is replaced by CodeInput.
			String wsql="update todo_table_storage set todo_nametype='条码输入' where ( todo_product_id='设置123456789')";
        			myToDoDB.select_exesql(wsql); 
        			Intent intent = new Intent();
        			intent.setClass(this, CodeInput.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent); 
        			// finish() does not return from this method, so the field clearing after the
        			// switch still runs.
        			finish();
			break;
		case MENU_URL: 
			menu_id = 21;
			myToDoDB.getsms_playURL();
			break;
		case MENU_OTHERCX: 
			toIntent.setClass(this, DataHandle.class);
			menu_id = 7;
			break;
		case MENU_QTIMPORT: 
			// Starts ImportData directly; 68 is not below 8, so no bundle is attached.
			toIntent.setClass(this, ImportData.class);
			menu_id = 68;
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
			break;
		case MENU_SAVECX: 
			// menu_id 6 sends SaveSqlcx the shared bundle through the block after the switch.
			toIntent.setClass(this, SaveSqlcx.class);
			menu_id = 6;
			break;
		case MENU_DELETE: 
			menu_id = 50;
			// With no selected record nothing is deleted, but the editor dropdown is rebuilt
			// either way.
			if(_id==0){			 
			}else{
				myToDoDB.delete("todo_table_storage",_id);
				myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
			}			
			xs_select(ks_id);	   							
			break;
		case MENU_SHARE: 
			menu_id = 50;
				// Reads the editor text before the end of this method empties it.
				myToDoDB.myShare(myEditText.getText().toString(),this);			
			break;
		case MENU_SETQR: 
			menu_id = 40;
			toIntent.setClass(this, XsQRCode.class);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
			break;
		case MENU_IMPORT: 
			menu_id = 51;
			// The import is tagged with the current desk or sale-type text.
			myToDoDB.getSms_import(this,myEditText1.getText().toString());
			break;
		case MENU_EXPORT: 
			menu_id = 52;
			// Each export branch passes the text returned by its export_* method to myShare.
			myToDoDB.myShare(myToDoDB.export_data(this),this);
			break; 
		case MENU_EXPORTNO: 
			menu_id = 53;
			myToDoDB.myShare(myToDoDB.export_datano(this),this);
			break; 
		case MENU_EXPORTDAY: 
			menu_id = 54;
			myToDoDB.myShare(myToDoDB.export_dataday(this),this);
			break; 
		case MENU_SET: 
			menu_id = 23;
			myToDoDB.set_data(this);
			break;
		// The action bar's home button shows the app version; if the package cannot be found the
		// version part is empty.
		case android.R.id.home:
			String v;
			try 
			{
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				v = info.versionName; 
			} catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
				v= "";
			} 
			String hello = getResources().getString(R.string.hello);
			dialog.setMessage(hello+v+"版");
			dialog.show();
 		 	menu_id = 20;
			break;
		}
		// Bundle keys read by the started screen: a fixed "zbsobj" tag, the menu id, the launching
		// intent's MY_ID1, and the values from get_hsn and get_dq_time.
		if(menu_id<8){
			Bundle passBundle = new Bundle();            
			passBundle.putString("MY_DEFAULTSTRING_ID","zbsobj");  
			passBundle.putInt("MY_MENU_ID", menu_id); 
			passBundle.putString("MY_ID1", my_cs1);  
			passBundle.putLong("MY_ID2", my_cs2); 
			passBundle.putLong("MY_ID3", dq_time); 
				toIntent.putExtras(passBundle);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toIntent);
		}
		// _id is cleared before the fields so their watchers write nothing; emptying myEditText
		// then only makes its watcher refresh the list.
		_id = 0;
		myPrice.setText("");
		myNum.setText("");		
		myEditText.setText("");
		return true; 
	}  

    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
	} 
    
    public void tempx(){
		
		CharSequence wordTofind = "如图所示FACE，dsfdsfdddd，如果fdsfs"; 
		SpannableStringBuilder spannable = new SpannableStringBuilder(wordTofind);

		String rexgString = "FACE";
		Pattern p = Pattern.compile(rexgString);
		Matcher m = p.matcher(wordTofind);
		while (m.find()) {
				spannable.setSpan(new ImageSpan(this,R.drawable.i0981), m.start(), m.end(),  
	                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		myEditText.setText(spannable);
}
	   
    	/**
    	 * Inserts one row per line of the form "name,单价:price元,数量:number件,status\n". It stops at
    	 * an empty remainder or at text missing a marker. For example, "Cup,单价:25元,数量:2件,ok\n"
    	 * stores name Cup, price 25, number 2 and status ok. In mode 2 a line starts with its desk,
    	 * "5号桌,", which the row keeps as its nametype.
    	 */
    	public void list_edittodb(String MY_edittext){
    		
    	// Each pass consumes one line, so the loop ends when the text is used up or a line fails
    	// the marker test.
    	while(!MY_edittext.equals("")){ 
    		// indexOf(...) > 0 rather than >= 0, so text that starts with a marker is rejected as
    		// well as text that lacks one.
    		if(MY_edittext.indexOf(",单价:")>0 && MY_edittext.indexOf("元,数量:")>0 && MY_edittext.indexOf("件,")>0 && MY_edittext.indexOf("\n")>0){
    			ContentValues cv = new ContentValues();
    			     int m = myToDoDB.get_setm();
    	    		    		    
 			String desknoy = MY_edittext;

    			if(m==2){
    				// Splits off the desk at the first "号桌,"; for "5号桌,Cup,..." the nametype
    				// becomes "5号桌" and parsing continues at "Cup,...".
    				String [] qtxt11 = MY_edittext.split("号桌,",2);
 	    			    String desknox = qtxt11 [0]+"号桌";
 	    			    cv.put("todo_nametype",desknox);
 	    		        	desknoy = qtxt11 [1];  					
    			}
    			   			
    			String [] qtxt1 = desknoy.split(",单价:",2);	
    			String name = qtxt1 [0]; 
    			   				
    			String [] qtxt2 = qtxt1 [1].split("元,数量:",2);
    			String  price = qtxt2 [0];
    			
    			String [] qtxt3 = qtxt2 [1].split("件,",2);
    			String number = qtxt3 [0];
  			
    			String [] qtxt4 = qtxt3[1].split("\n",2);
    			String str = qtxt4 [0];
    			
    			// The text after the first newline becomes the input for the next pass.
    			MY_edittext = qtxt4 [1];

    			cv.put("todo_number",number);
    			cv.put("todo_product_id",name);
    			cv.put("todo_price",price);
    			cv.put("todo_storage_status",str);  
    			// Every row inserted by one call gets the same sale status, taken from the desk
    			// field at call time.
    			cv.put("todo_sale_status",myToDoDB.xszt(myEditText1.getText().toString()));
    	  	  			 					
    	  	  			myToDoDB.insert("todo_table_storage", cv);  				    	  						
    			
    			 }else{
    				break;
    			 }
    	  				
    		} 
    	}
    	
		 /**
		  * Turns the list query into SimpleAdapter rows. For a row (12, …, 矿泉水, 1.5) the map is
		  * title "12", info "名称：矿泉水", price "单价：1.5元" and img decoded from files/zs12.jpg, or null
		  * when that file is missing. An empty cursor gives an empty list.
		  */
		 private List<Map<String, Object>> getData(Cursor myCursorx,String zbx) {         
	  		 List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();         
	            
	  		 Map<String, Object> map = new HashMap<String, Object>();
	  		 	int m =myCursorx.getCount();
	  		 if (myCursorx.moveToFirst()){ 
	  			 for (int i=0;i<m;i++) { 
	  				 	map = new HashMap<String, Object>();
	  				 	map.put("title", myCursorx.getString(0)); 
	  					String info = myCursorx.getString(2);
	  					// The prefixes are added only when missing, so text that already carries
	  					// them is not prefixed twice.
	  					if(info.indexOf("名称：")==-1){
	  						info = "名称："+info;
	  					}
	  				 	map.put("info", info); 
	  				 	String price = myCursorx.getString(3);
					if(price.indexOf("单价：")==-1){
						price = "单价："+price+"元"; 
					}
					map.put("price", price);
	  				 	Bitmap bitmap = BitmapFactory.decodeFile(getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"zs"+myCursorx.getString(0)+".jpg");
	  				 	map.put("img",bitmap ); 	
	  					list.add(map); 
	  					// Moves on only while a next row exists, so the loop reads exactly
	  					// getCount rows.
	  					if(i<myCursorx.getCount()-1){
	  			 			myCursorx.moveToNext();
	  			 		}
	  				 }
	  			 return list;
	  		 }else
	  			 return list;
	  			
	  	 } 
		 
 
		 private List<Map<String, Object>> getData_y() {         
  		 List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();         
            
  		 Map<String, Object> map = new HashMap<String, Object>();
  		 if (myCursor.moveToFirst()) {   
  			for (int i=0;i<myCursor.getCount();i++) { 
  				map = new HashMap<String, Object>();
  				 map.put("title", myCursor.getString(0)); 
  					String info = myCursor.getString(1);
  					if(info.indexOf("名称：")==-1){
  						info = "名称："+info;
  					}
  				 map.put("info", info); 
  				String price = myCursor.getString(3);
				if(price.indexOf("单价：")==-1){
					price = "单价："+price+"元"; 
				}
				map.put("price", price);
  				Bitmap bitmap = BitmapFactory.decodeFile(getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"zs"+myCursor.getString(0)+".jpg");
  				 map.put("img",bitmap ); 	
  					list.add(map);
  					if(i<myCursor.getCount()-1){
  			 			myCursor.moveToNext();
  			 		}
  				 }
  			 return list;
  		 }else
  			 return list;	
  		} 
 		
		 /**
		  * Fetches and decodes an image over HTTP. It returns null when the URL cannot be opened,
		  * the request fails, or decodeStream cannot decode the data.
		  */
		 public Bitmap getBitmap(String httpUrl) {
		        Bitmap bmp=null;
		        HttpURLConnection conn = null;

		            try {
		                 URL url = new URL(httpUrl);
		                 conn = 
		                 (HttpURLConnection)url.openConnection();
		                 InputStream is = conn.getInputStream(); 
		                 bmp = BitmapFactory.decodeStream(is);
		                 is.close();
		              } catch(Exception e) {
		            	  e.printStackTrace();
		               } finally {
		            	  // Disconnecting also closes a stream that an error left open.
		            	  if (conn != null) {
		            		  conn.disconnect();
		            	  }
		               }
	 
		            return bmp;
		    }
		  
		//自定义Adapter类 
		class MyViewBinder implements SimpleAdapter.ViewBinder {   
		         
			/**
			 * Binds only a Bitmap into an ImageView and reports true. For any other pair it
			 * returns false so SimpleAdapter binds the value itself, which covers the title, info
			 * and price text views.
			 */
			public boolean setViewValue(View view, Object data,   
		                   String textRepresentation) {   
		  
		          boolean bind = false;   
		          if( (view instanceof ImageView) & (data instanceof Bitmap) ) {   
		                    ImageView iv = (ImageView)view;   
		                    Bitmap bmp = (Bitmap)data;   
		                    iv.setImageBitmap(bmp);  
		                    bind = true;            
		          }
		          return bind;   
		    }
	}  
	
	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent intent) {

        
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 7 is the camera request that image_dialog starts. The photo at external
		// zsxdzs/zs<list_id>.jpg is copied through bmpsave_ys to the internal
		// files/zs<list_id>.jpg that getData reads; if decoding gives null, nothing is copied but
		// the list is still rebuilt.
		if(resultCode  == RESULT_OK && requestCode == 7)
	    {
		   String fileName = (Environment.getExternalStorageDirectory().toString())+"/zsxdzs"+File.separator+"zs"+list_id+".jpg";
		  Bitmap b = BitmapFactory.decodeFile(fileName);
		     String fileNameys = getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"zs"+list_id+".jpg";
		     if(b!=null)myToDoDB.bmpsave_ys(b,fileNameys);
		  
			int mm = myToDoDB.get_setm();
        		String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
        		String sql = "select  _id,todo_nametype,todo_product_id,todo_price from todo_table_storage where (todo_nametype like '%"+zhdesk0[mm]+"%' and (todo_sale_status="+(123456)+" or todo_sale_status="+(-123456) +")) group by " +
					"todo_product_id order by _id desc";
			Cursor mCursor = myToDoDB.select_storage(sql);	
 			SimpleAdapter adapter =         
 				new SimpleAdapter(this, getData(mCursor,"返回"), R.layout.vlist,
 						new String[] { "title", "info", "img" ,"price"},
 						new int[] { R.id.title, R.id.info, R.id.img,R.id.price });           
 				adapter.setViewBinder(new MyViewBinder());         
 				listView.setAdapter(adapter);         
		}	
        }
        /** Called when the activity is first created. */
                
       	public void onCreate(Bundle icicle) {
        		super.onCreate(icicle);
        		
	setContentView(R.layout.bigvlist);
            
    	// The database helper is created first because every listener and query below uses it.
    	myToDoDB = new MyData(this);
    	kstext="";
              
        myEditText = (AutoCompleteTextView) findViewById(R.id.editText2); 
        myEditText1 = (AutoCompleteTextView) findViewById(R.id.editText1);//销售类型
        myEditText.setSelectAllOnFocus(true);
        myEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override   
 			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {   
 				Object obj = parent.getItemAtPosition(position);
 				// Dropdown entries come from xs_select as "text,text,  id". Splitting once on
 				// comma plus two spaces isolates the id, so "Cup,ab,  42" gives 42.
 				String [] temp=obj.toString().split(",  ",2);
 				 int tempid = Integer.valueOf(temp[1]);
 				myEditText.setText(temp[1]);
 				String sqlx="select *  from todo_table_storage" 
 						+ " where (_id="+tempid+")";	
 				Cursor mywz = myToDoDB.select_storage(sqlx);
 	 			mywz.moveToFirst();
 	 			// _id is set after the editor text changed above, and the ks values are set below
 	 			// before the fields are refilled, so the price and number watchers see matching
 	 			// text and do not write.
 	 			_id= mywz.getInt(0);
  	 			
 	 			// Line format that edittext2_save parses back: nametype, product, "单价:<price>元",
 	 			// "数量:<number>件", then two further columns, ending in a newline.
 	 			String smjg=mywz.getString(6)+","+mywz.getString(1)+",单价:"+mywz.getString(5)+"元,"+"数量:"+mywz.getString(4)+"件,"+mywz.getString(2)+","+mywz.getString(3)+"\n";
 	 			kstext=smjg;
 	 			ksprice=mywz.getString(5);
 	 			ksnum=mywz.getString(4);
 	 			myEditText.setText(smjg);
 	 			myPrice.setText(mywz.getString(5));
 	 			myNum.setText(mywz.getString(4));
 	 	String[] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};   
 	 	// The desk is recovered by removing "null" and every mode label from the nametype;
 	 	// "餐饮行业点菜5号桌" leaves "5号桌". If nothing is left, the sale-status column is turned into text
 	 	// by xs_numtostr instead.
 	 	String name=mywz.getString(6).replace("null", "");
 	 		for (int mm=0;mm<5;mm++){
	 	 		name=name.replace(zhdesk0[mm], "");
	 	 	}
 	 			if(name.equals("")||name==null){
 	 				int xs_num=Integer.parseInt(mywz.getString(3));
 	 				myEditText1.setText(myToDoDB.xs_numtostr(xs_num));
 	 			}else{
 	 				myEditText1.setText(name);
 	 			}
 	 			mywz.close();

 	 	}
 	});
	        myEditText.addTextChangedListener(new TextWatcher(){
	             
		@Override
		public void afterTextChanged(Editable s) {
			// Saves only when a record is selected and the text differs from what code last wrote;
			// the list is refreshed on every change, including each keystroke.
			if(_id>0 && !(kstext.equals(myEditText.getText().toString()))){
			edittext2_save(myEditText.getText().toString());
			myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
			}
			listView_refresh();
			}
		public void beforeTextChanged(CharSequence s, int start, int count,   
        			        int after) {  
        			         
		}  
         
      	public void onTextChanged(CharSequence s, int start, int before,   
        			        int count) {  
         
		}  
	});
	        
	myEditText.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
			// Clicking or focusing the editor rebuilds its dropdown and the total so both match
			// the current desk field before the dropdown opens.
			xs_select(ks_id);
			myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
			myEditText.showDropDown();
 		}
	});
	  
	myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
 		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				xs_select(ks_id);
				myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
				myEditText.showDropDown();
			}
		}
	});	
	        
	//销售类型 
	myTextView = (TextView) findViewById(R.id.textView);
	String[] deskno = myToDoDB.deskno(); 
    
	// Replaced at the end of onCreate by get_sale_str's value.
	myEditText1.setText(deskno[0]);//显示上次输入
	ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,deskno);  
	
	myEditText1.setAdapter(spadapter);
	myEditText1.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			myEditText1.showDropDown();
 		}
	});
	  
	myEditText1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
 		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				myEditText1.showDropDown();
			}
		}
	}); 
	        
			// Hides the title and gives the action bar the i61 background drawable.
			ActionBar actionBar = getActionBar(); 
			actionBar.setDisplayShowTitleEnabled(false); 
			Resources r = this.getResources();
		   	     Drawable mydrawable = r.getDrawable(R.drawable.i61);
			((ActionBar) actionBar).setBackgroundDrawable(mydrawable);
			actionBar.show();    
	        
			myEditText.clearFocus();
	// These fields are looked up after the listeners that use them are registered; those listeners
	// only run on later user events.
	myPrice = (EditText) findViewById(R.id.editText3); 
	myNum = (EditText) findViewById(R.id.editText4); 
	myNum.setSelectAllOnFocus(true);
	myPrice.setSelectAllOnFocus(true);
	myEditText1.setSelectAllOnFocus(true);
	
	myPrice.addTextChangedListener(new TextWatcher(){
             
		@Override
		public void afterTextChanged(Editable s) {  
			// Runs only for a selected record and a price that differs from ksprice, the last
			// price code wrote.
			if(_id>0 && !(ksprice.equals(myPrice.getText().toString()))){
				ContentValues cv = new ContentValues();
				cv.put("todo_price",myPrice.getText().toString());
				cv.put("todo_number",myNum.getText().toString());
				String strx = myEditText1.getText().toString();
	  	  		cv.put("todo_sale_status",myToDoDB.xszt(strx));
	  	 		
		    	     int mm = myToDoDB.get_setm();
		        	String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
	        		// Digit-only desks get "号桌": "5" and "5号桌" both become "5号桌", while text such
	        		// as "外卖" fails parseInt and stays unchanged.
	        		strx=strx.replace("号桌", "");	        		
	        		try {//判断是否数字类型       			  	 		  
	        			  Integer.parseInt(strx);
	        			  strx=strx.replace("号桌", "");
	        			  strx=strx+"号桌";
	        			} catch (Exception e) {
	        			}
	        		myEditText1.setText(strx);
	        		// The nametype is rebuilt from the mode label plus the desk, so a desk change
	        		// made in the field is saved together with the price.
	        		cv.put("todo_nametype",zhdesk0[mm]+strx);
	  	  			myToDoDB.update("todo_table_storage", cv,_id);
	  	 
	  				String sqlx="select *  from todo_table_storage" 
	  						+ " where (_id="+_id+")";			 
	  				Cursor mywz = myToDoDB.select_storage(sqlx);
	  					mywz.moveToFirst();
	  				String smjg=mywz.getString(6)+","+mywz.getString(1)+",单价:"+myPrice.getText().toString()+"元,"+"数量:"+myNum.getText().toString()+"件,"+mywz.getString(2)+","+mywz.getString(3)+"\n";
	  				if(!(myPrice.getText().toString().equals(""))){				
	  					// A non-empty price is also copied to every row of the same product whose
	  					// sale status is 0, 123456 or -123456, so the item's default price follows
	  					// the edit. Quotes in the name are doubled for the SQL literal.
	  					sqlx="update todo_table_storage set todo_price="+ myPrice.getText().toString() +" where ( todo_product_id='"+mywz.getString(1).replace("'", "''")+"' and (todo_sale_status=0 or todo_sale_status="+(123456)+" or todo_sale_status="+(-123456)+"))" ;
	  					myToDoDB.select_exesql(sqlx); 
	  				}
	  				mywz.close();
	  				// kstext is set before the editor is refilled, so the editor watcher does not
	  				// save the same line again.
	  				kstext=smjg;
	  				myEditText.setText(smjg); 
	  	 			myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
			}
		}
  
		public void beforeTextChanged(CharSequence s, int start, int count,   
    			        int after) {  
    			         
		}  
     
  	public void onTextChanged(CharSequence s, int start, int before,   
    			        int count) {  
     
		}   
	});
	
	myPrice.setOnFocusChangeListener(new View.OnFocusChangeListener(){
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Losing focus with a record selected refreshes the list so the new price shows up.
			if (!hasFocus) {
				if(_id>0){
				listView_refresh();
				}	
			}
		}
	});	
			
	myNum.addTextChangedListener(new TextWatcher(){
             
		@Override
		public void afterTextChanged(Editable s) {
			if((_id!=0)){ 
				String slnum=myNum.getText().toString();
				int mm = myToDoDB.get_setm();				
				String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
			  		  			 
				if(_id>0 && !(ksnum.equals(myNum.getText().toString()))){
					// Stock limits are looked up under the product name that judge_kcname returns
					// for the selected row.
					int kc=myToDoDB.judge_kc( myToDoDB.judge_kcname(_id));
					int wjz=myToDoDB.judge_wjz(myToDoDB.judge_kcname(_id));
						int num = 0;
						try {//判断是否整型   			  	 		  
							num = (int) Math.ceil(Double.valueOf(slnum));
						} catch (Exception e) {
						}
						String srzt=myEditText1.getText().toString();		  			
						// The quantity checked is entered + judge_wjz − judge_num for this row.
						// For example, entered 3, wjz 5 and current 2 give 6, which is then
						// compared with judge_kc. A non-integer entry counts as the next whole number.
						num=num+wjz-myToDoDB.judge_num(_id);
						// The check blocks a write only in modes 0 and 4, and only when the desk
						// text contains neither "进货" nor "入库". A blocked number leaves the row
						// unchanged and only shows the counts.
						if(num>kc && ((mm==0)||(mm==4)) && srzt.indexOf("进货")==-1 && srzt.indexOf("入库")==-1){
      						AlertDialog.Builder alertdialog = new AlertDialog.Builder(ImageInput.this);
		           			alertdialog.setTitle(R.string.app_name);
		           			alertdialog.setMessage("出库数量(含未结账)"+String.valueOf(num)+"大于库存数量"+String.valueOf(kc));
		           			alertdialog.show();
						}else{	
					 		ContentValues cv = new ContentValues();
							cv.put("todo_price",myPrice.getText().toString());
							cv.put("todo_number",myNum.getText().toString());
							String strx = myEditText1.getText().toString();
					  	  		cv.put("todo_sale_status",myToDoDB.xszt(strx));
					  	 		
			      		strx=strx.replace("号桌", "");	        		
		        			try {//判断是否数字类型       			  	 		  
		        				Integer.parseInt(strx);
		        				strx=strx.replace("号桌", "");
		        				strx=strx+"号桌";
		        			} catch (Exception e) {
		        			}
		        			myEditText1.setText(strx);
		        		 
					  	  			// Same desk normalising and row rewrite as the price watcher,
					  	  			// but the price is not copied to other rows.
					  	  			cv.put("todo_nametype",zhdesk0[mm]+strx);
					  	  			myToDoDB.update("todo_table_storage", cv,_id);
					  	 
					  				String sqlx="select *  from todo_table_storage" 
					  						+ " where (_id="+_id+")";			 
					  				Cursor mywz = myToDoDB.select_storage(sqlx);
					  					mywz.moveToFirst();
					  				String smjg=mywz.getString(6)+","+mywz.getString(1)+",单价:"+myPrice.getText().toString()+"元,"+"数量:"+myNum.getText().toString()+"件,"+mywz.getString(2)+","+mywz.getString(3)+"\n";
					  				mywz.close();
					  	 					// Set before the editor is refilled so its watcher
					  	 					// sees no change.
					  	 					kstext=smjg;
						  	 	
					  	 					myEditText.setText(smjg); 
					  	 			myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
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
	
	myNum.setOnFocusChangeListener(new View.OnFocusChangeListener(){
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
		}
	});
    		
     	my_cs1="";   
     	Bundle getBundle= getIntent().getExtras();
     	// A missing bundle or a missing MY_ID1 both leave my_cs1 as "".
     	if(getBundle!=null) my_cs1=getBundle.getString("MY_ID1");
     	if(my_cs1==null) my_cs1="";
     	my_cs2=myToDoDB.get_hsn();
     	dq_time=myToDoDB.get_dq_time();
     	String help_get = myToDoDB.get_set();
   	 	// The help dialog appears when the settings string contains "显示".
   	 	if(help_get.indexOf("显示")!=-1){
   		myToDoDB.help_dialog("使用说明", "", this,R.drawable.i8002);
   	 	
   	 	}	
     	int mm = myToDoDB.get_setm();
     	
     	String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"}; 
     	String sql = "select  _id,todo_nametype,todo_product_id,todo_price from todo_table_storage where (todo_nametype like '%"+zhdesk0[mm]+"%' and (todo_sale_status="+(123456)+" or todo_sale_status="+(-123456)+")) group by " +
				"todo_product_id order by _id desc";
		myCursor = myToDoDB.select_storage(sql);
		myCursor.moveToFirst();
		// 列表为空时写入三条示例商品及其图片
		if(myCursor.getCount()<=0){
		// One row of three names and prices per mode; modes 1 and 3 share the same values.
		String [][] name = new String[5][];
				name[0] = new String[] { "矿泉水","方便面","水杯"};
				name[1] = new String[] { "买菜","火车票","飞机票"};
				name[2] = new String[] { "牛肉米线","麻婆豆腐","回锅肉"};
				name[3] = new String[] { "买菜","火车票","飞机票"};
				name[4] = new String[] { "电视机","冰箱","笔记本电脑"};
				double [][] price = new double[5][];
					price[0] = new double[] { 1.5,3.5,25};
					price[1] = new double[] { 18.5,190,879};
					price[2] = new double[] { 7,12,15};
					price[3] = new double[] { 18.5,190,879};
					price[4] = new double[] { 1450,2180,3868};
			for (int i=0;i<3;i++){ 
				ContentValues cv = new ContentValues();
	  			cv.put("todo_nametype",zhdesk0[mm]);
	  			cv.put("todo_product_id",name[mm][i]);  
	  			cv.put("todo_sale_status",123456);          
	  			cv.put("todo_price",price[mm][i]);  
				myToDoDB.insert("todo_table_storage", cv);  
				// Requerying with the list's _id-descending order puts the row just inserted
				// first, so sample picture i is saved under that row's id.
				myCursor = myToDoDB.select_storage(sql);
				myCursor.moveToFirst();
				int [][] id = new int[5][];
				id[0] = new int[] { R.drawable.i67803,R.drawable.i67802,R.drawable.i67801};
				id[1] = new int[] { R.drawable.i67813,R.drawable.i67812,R.drawable.i67811};
				id[2] = new int[] { R.drawable.i67823,R.drawable.i67822,R.drawable.i67821};
				id[3] = new int[] { R.drawable.i67813,R.drawable.i67812,R.drawable.i67811};
				id[4] = new int[] { R.drawable.i67843,R.drawable.i67842,R.drawable.i67841};
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id[mm][i]);
 				String fileNameys = getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"zs"+myCursor.getString(0)+".jpg";
 				String fileName = (Environment.getExternalStorageDirectory().toString())+"/zsxdzs"+File.separator+"zs"+myCursor.getString(0)+".jpg";
 				
 				if(bitmap!=null){
 					// Each sample picture is written twice: externally for image_dialog's preview
 					// and internally for the list built by getData.
 					myToDoDB.bmpsave(bitmap,fileName);
 					myToDoDB.bmpsave_ys(bitmap,fileNameys);
 				}
 				if(i<2){
 					myCursor.moveToNext();
 				}
 			}
		}
		Cursor mCursor = myToDoDB.select_storage(sql);
		mCursor.moveToFirst();
		listView = (ListView)findViewById(R.id.myListView);					
		SimpleAdapter adapter =         
			new SimpleAdapter(this, getData(mCursor,"开始"), R.layout.vlist,
					new String[] { "title", "info", "img" ,"price"},
					new int[] { R.id.title, R.id.info, R.id.img,R.id.price });           
			adapter.setViewBinder(new MyViewBinder());         
			listView.setAdapter(adapter);
		//设置侦听器响应列表事件
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override   
				public boolean onItemLongClick(AdapterView<?> arg0,   
                          View arg1, int arg2, long arg3) {   
					// The row's title view holds its _id; the info and price views still carry
					// their "名称：" and "单价：…元" wrappers, which image_dialog removes on save.
					TextView txtid = (TextView) arg1.findViewById(R.id.title);
				 		TextView txtname = (TextView) arg1.findViewById(R.id.info);
				 		TextView txtprice = (TextView) arg1.findViewById(R.id.price);
				 		list_id=txtid.getText().toString();
				 		
				 		itm=arg2;
 			 		image_dialog(txtname.getText().toString(),txtprice.getText().toString(),list_id);
					return true;   
				}   
		});
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 			@Override   
 			public void onItemClick(AdapterView<?> parent,View view,  
                           int position, long id){ 
 				myEditText1.clearFocus();
 				if (position>=0){
 					itm=position;
 					TextView info = (TextView) view.findViewById(R.id.info);  
 					String name=info.getText().toString(); 
 					// Spaces and the "名称：" prefix are removed so select_itm matches the bare
 					// product name.
 					name=name.replace(" ", "");
 					name=name.replace("名称：", "");
  		 
 					TextView idtxt = (TextView) view.findViewById(R.id.title);  
 					String idx=idtxt.getText().toString(); 		
 					
 					select_itm(name,idx);
  				}
  			}   
		}); 
	
	Button zhcxbutton = (Button)findViewById(R.id.button1);
	
	zhcxbutton.setOnClickListener(new View.OnClickListener() 
	{      
  		public void onClick(View v){ 
  			// Clears the selection and fields, then opens SaveSqlcx with the same bundle keys as
  			// the options menu.
  			myEditText.setText("");       
  			myTextView.setText("当前列表合计：");
  			_id=0;
  			  			myPrice.setText("");
  			myNum.setText("");

			Intent toIntent = new Intent();
			toIntent.setClass(ImageInput.this, SaveSqlcx.class);   
			menu_id = 6;
			Bundle passBundle = new Bundle();            
			passBundle.putString("MY_DEFAULTSTRING_ID","zbsobj");  
			passBundle.putInt("MY_MENU_ID", menu_id); 
			passBundle.putString("MY_ID1", my_cs1);  
			passBundle.putLong("MY_ID2", my_cs2);
			passBundle.putLong("MY_ID3", dq_time);
			toIntent.putExtras(passBundle);
			toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(toIntent);
  			}
	});
			// get_sale_str's value is shown as is here, while onResume maps the value "deskno" to
			// the first desk entry.
			myEditText1.setText(myToDoDB.get_sale_str());//显示上次输入
    	xs_select(ks_id);   
	myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
	}   
    	    	
    	/**
     * 将Bitmap以JPEG格式写入指定文件
     */

    public static void bmpsave(Bitmap bitmap, String fileName) {
    	Bitmap mybitmap = bitmap;
    	try{
    		int quality = 100;
            FileOutputStream fos= new FileOutputStream(fileName);
          mybitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
    	  }catch (Exception e){
    	     e.printStackTrace();
    	  }
		}
    
    /**
     * Builds the editor dropdown. Modes 0 and 2 query by desk text unless it is exactly "进货", "进货"
     * queries the purchase rows up to get_max_id, and anything else queries all rows up to
     * get_max_id.
     */
    public void xs_select(int ks_id){
	    	int get_max_id = myToDoDB.get_max_id();
	    	int mm = myToDoDB.get_setm();
	    	if((mm==0 || mm==2)&& !(myEditText1.getText().toString().equals("进货"))){
	    		myselectcursor = myToDoDB.get_select_0(myEditText1.getText().toString());
	    	}else{
	    	if(myEditText1.getText().toString().equals("进货")){
	    		myselectcursor = myToDoDB.get_select_byid_jh(get_max_id);
	    	}else{
	    		myselectcursor = myToDoDB.get_select_byid(get_max_id);
	    	}
	    	}
    	myselectcursor.moveToFirst();
    	String[] sm_select = new String[myselectcursor.getCount()]; 
    	for(int i=0;i<myselectcursor.getCount();i++){
    		// Each entry is column 1, column 2 with spaces removed, then comma, two spaces and the
    		// _id: ("42","Cup","a b") gives "Cup,ab,  42", the form the dropdown click handler
    		// splits.
    		String sj=myselectcursor.getString(2).replace(" ","");
    		sm_select[i]=myselectcursor.getString(1)+","+sj+",  "+myselectcursor.getString(0);
			myselectcursor.moveToNext();
    	}
    	myselectcursor.close();
	
		// The old adapter is detached before the new entries are attached.
		myEditText.setAdapter(null);
		ArrayAdapter<String> spadapterx = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,sm_select);
		myEditText.setAdapter(spadapterx);
    	}
    public void listView_refresh(){  
    	int mm = myToDoDB.get_setm();
    	String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
    	String sql = "select  _id,todo_nametype,todo_product_id,todo_price from todo_table_storage where (todo_nametype like '%"+zhdesk0[mm]+"%' and (todo_sale_status="+(123456)+" or todo_sale_status="+(-123456)+")) group by " +
				"todo_product_id order by _id desc";
		Cursor mCursor = myToDoDB.select_storage(sql);		
		mCursor.moveToFirst();
		// list_id becomes the first row's _id, which is the newest under the query's
		// _id-descending order.
		list_id=mCursor.getString(0);
 			SimpleAdapter adapter =         
 				new SimpleAdapter(this, getData(mCursor,"新增"), R.layout.vlist,
 						new String[] { "title", "info", "img","price" },
 						new int[] { R.id.title, R.id.info, R.id.img,R.id.price });           
 				adapter.setViewBinder(new MyViewBinder());         
 				listView.setAdapter(adapter);
    }
    /**
     * Parses "nametype,name,单价:price元,数量:number件,status,sale\n" lines into the row held by _id.
     * "餐饮行业点菜5号桌,牛肉米线,单价:7元,数量:2件,T,3\n" stores nametype "餐饮行业点菜5号桌", name 牛肉米线, price 7, number
     * 2, status T and sale 3. Every parsed line writes the same _id row.
     */
    public void edittext2_save(String MY_edittext){  
    while(!MY_edittext.equals("")){
		if(MY_edittext.indexOf(",单价:")>0 && MY_edittext.indexOf("元,数量:")>0 && MY_edittext.indexOf("件,")>0 && MY_edittext.indexOf("\n")>0){		
			ContentValues cv = new ContentValues();
			 int mm = myToDoDB.get_setm();
				// Unlike list_edittodb, the first field is always taken as the full nametype and
				// the line carries a trailing sale field.
				String [] qtxt11 = MY_edittext.split(",",2);
				
	    			String deskname = qtxt11 [0];  			
	    			cv.put("todo_nametype",deskname);  
				String [] qtxt1 = qtxt11 [1].split(",单价:",2);
				String name = qtxt1 [0];
				
				String [] qtxt2 = qtxt1 [1].split("元,数量:",2);
				String  price = qtxt2 [0];
				
				String [] qtxt3 = qtxt2 [1].split("件,",2);
				String number = qtxt3 [0];
				
				String [] qtxt4 = qtxt3[1].split(",",2);
				// With no comma between status and sale the line can't be read, and the parse ends.
				if(qtxt4.length<2){
					break;
				}
				String str = qtxt4 [0];
				
				String [] qtxt5 = qtxt4[1].split("\n",2);
				String sale=qtxt5 [0];
				
				MY_edittext = qtxt5 [1];
				
				// The parse only checks the text: a non-number becomes "1" for the number and "0"
				// for the price, while a valid value such as "1.5" is stored as typed.
				try {
					   Double x = Double.valueOf(number);
				    } catch (Exception e) {
					number="1";
				 }
				try {
					   Double x = Double.valueOf(price);
				    } catch (Exception e) {
					price="0";
				 }							
				cv.put("todo_number",number);  
				cv.put("todo_product_id",name);  
				cv.put("todo_price",price);  
				cv.put("todo_storage_status",str);
	  			cv.put("todo_sale_status",sale);
	  			
	  int kc=myToDoDB.judge_kc(name);
	  int wjz=myToDoDB.judge_wjz(name);
	  
			int num = 0;
			try {//判断是否整型   			  	 		  
				// Fractions round up for the stock check, so a number of 1.5 counts as 2.
				num = (int) Math.ceil(Double.valueOf(number));
			} catch (Exception e) {
			}
			String srzt=myEditText1.getText().toString();		  			
			num=num+wjz-myToDoDB.judge_num(_id);
		if((num>kc) && ((mm==0)||(mm==4)) && srzt.indexOf("进货")==-1 && srzt.indexOf("入库")==-1){
      			AlertDialog.Builder alertdialog = new AlertDialog.Builder(ImageInput.this);
           			alertdialog.setTitle(R.string.app_name);
           			alertdialog.setMessage("出库数量(含未结账)"+String.valueOf(num)+"大于库存数量"+String.valueOf(kc));
           			alertdialog.show();
           			
			// A blocked quantity stops the whole parse, so no later line is saved either.
			break;
		}else{
	  			myToDoDB.update("todo_table_storage", cv,_id);
	  	  	 	int tempid=_id;
	  	  	 	// 暂时清零_id，避免设置价格和数量时触发输入监听
	  	  	 	_id=0;
	  	  	 	// ksprice and ksnum take the saved values so the watchers treat the refilled
	  	  	 	// fields as unchanged.
	  	  	 	ksprice=price;
	  	  	 	ksnum=number;
	  			myPrice.setText(price);  
	  			myNum.setText(number);  
	  			_id=tempid;
	  			// An empty or "0" price is not copied to the product's other rows.
	  			if(!(price.equals(""))&&!(price.equals("0"))){	
					String sqlx="update todo_table_storage set todo_price='"+ price +"' where ( todo_product_id='"+name.replace("'", "''")+"'"+" and (todo_sale_status=0 or todo_sale_status="+123456+" or todo_sale_status="+(-123456)+"))" ;
					myToDoDB.select_exesql(sqlx); 
	  			}
		}
		}else{
			break;
		}
	}
} 
    
   /**
    * Adds a new record for the tapped product. It clears the selection, looks up the product's
    * highest-ordered row with a price above 0 for its stored name and price, builds nametype and
    * sale status from the desk field, checks stock, inserts the row and selects it.
    */
   public void select_itm(String name,String id){
	   if(dq_time<my_cs2){	   
		   // _id is cleared before the fields are emptied so their watchers write nothing.
		   _id=0; 
		   ksprice="";
		  ksnum="";
		   myPrice.setText("");  
		   myNum.setText("");

   		   String sql= "select * from todo_table_storage where (todo_product_id like '%"+name.replace("'", "''")+"%'"
 	   		   	 + " and todo_price>0) order by "
 	   		   	 + "todo_storage_status"+" desc ";
   		   Cursor cursor = myToDoDB.select_product(sql);
   		   ContentValues cv = new ContentValues();
 	   		   String cp_name=name;
	   		   String outinfo ="0";
	   		   // With no match the typed name is kept and the price stays "0".
	   		   if(cursor.getCount()>0){
			   		   cursor.moveToFirst();
			   		 	  cp_name= cursor.getString(1);
			   		   outinfo= cursor.getString(5);
	   		   }
	   		   myPrice.setSelectAllOnFocus(true);
		   
		   	// Both fields were just emptied, so these parses fail and the looked-up price and the
		   	// number "1" are kept.
		   	try {
		   		 Double xnum = Double.valueOf(myPrice.getText().toString());
		   		 outinfo=String.valueOf(xnum);
		   	} catch (Exception e) {
		   	
		   	}
		   	 
		   	myNum.setSelectAllOnFocus(true);
		   	String outnum = "1";
		   	try {
		   			 Double xnum = Double.valueOf(myNum.getText().toString());
		   			 outnum=String.valueOf(xnum);
		   	} catch (Exception e) {
		   	
		   	}
  				cv.put("todo_number",outnum);  
  				cv.put("todo_product_id",name);  
	  			cv.put("todo_price",outinfo);  
	 			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				
				String zhdesk=myEditText1.getText().toString();
				
					zhdesk=zhdesk.replace("号桌", "");	        		
	        			try {//判断是否数字类型       			  	 		  
	        			  Integer.parseInt(zhdesk);
	        			  zhdesk=zhdesk.replace("号桌", "");
	        			  zhdesk=zhdesk+"号桌";
	        			} catch (Exception e) {
	        			}
	        			myEditText1.setText(zhdesk);
					
		 			zhdesk=zhdesk+",";
				cv.put("todo_storage_status",str);
				int xszt=myToDoDB.xszt(myEditText1.getText().toString());
		 	cv.put("todo_sale_status",xszt);
			// Adding and then removing "," leaves the desk text with all its commas removed.
			zhdesk=zhdesk.replace(",","");
		 	     		int mm = myToDoDB.get_setm();
	        		String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
	        		String myname=zhdesk0[mm]+zhdesk;
	        		cv.put("todo_nametype",myname);
	  int kc=myToDoDB.judge_kc(cp_name);
	  int wjz=myToDoDB.judge_wjz(cp_name);
			int num = 0;
			try {//判断是否整型   			  	 		  
				num = Integer.parseInt(outnum);
			} catch (Exception e) {
			}
			String srzt=myEditText1.getText().toString();		  			
			// For a new record the stock check counts one unit plus judge_wjz, minus judge_num(0).
			num=num+wjz-myToDoDB.judge_num(0);
		if(num>kc && ((mm==0)||(mm==4)) && srzt.indexOf("进货")==-1 && srzt.indexOf("入库")==-1){
      			AlertDialog.Builder alertdialog = new AlertDialog.Builder(ImageInput.this);
           			alertdialog.setTitle(R.string.app_name);
           			alertdialog.setMessage("出库数量(含未结账)"+String.valueOf(num)+"大于库存数量"+String.valueOf(kc));
           			alertdialog.show();
		}else{
		 			myToDoDB.insert("todo_table_storage", cv);
		 			String smjg=myname+","+cp_name+",单价:"+outinfo+"元,"+"数量:"+outnum+"件,"+str+","+xszt+"\n";
		 			// The ks values and the fields are filled while _id is still 0, so no watcher
		 			// writes.
		 			kstext=smjg;
		 			ksprice=outinfo;
		 			 ksnum=outnum;
		 			myEditText.setText(smjg);
		 			myPrice.setText(outinfo);
		 			myNum.setText(outnum);
		 			// The inserted row is selected through get_max_id, after the fields are set.
		 			_id= myToDoDB.get_max_id();
   			xs_select(ks_id);
   			myTextView.setText("当前列表合计："+myToDoDB.get_sum(myEditText1.getText().toString(),ks_id)+"元");
		}
	   }else{
		   myToDoDB.reg_show();
	   }
   }
   
   /**
    * Places a line for the product at the top of the editor text and adds price × number to the
    * total label. With the label at "当前列表合计：10元", price 2.5 and number 2, the label becomes
    * "当前列表合计:15.0元".
    */
   public void select_itm_y(String name,String id){
	   if(dq_time<my_cs2){	 
   			long dqsj = System.currentTimeMillis();
  	 			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
  					Date curDate = new Date(dqsj);
  					String str = formatter.format(curDate);
		   		 			ContentValues cv = new ContentValues();
		   		 			String sql= "select * from todo_table_storage where (todo_product_id="+"'"+name.replace("'", "''")+"'"
		   		 			 	 	 + " and todo_price>0) order by "
		   		 			 	 	 + "todo_storage_status"+" desc ";
		   		 			Cursor cursor = myToDoDB.select_product(sql);
		   		 			String outinfo ="0";
			   		   if(cursor.getCount()>0){
					   		   cursor.moveToFirst();
					   		   outinfo= cursor.getString(5);
			   		   }
			   		EditText myPrice = (EditText) findViewById(R.id.editText3); 
			   		   myPrice.setSelectAllOnFocus(true);
				   
				   	try {
				   		 Double xnum = Double.valueOf(myPrice.getText().toString());
				   		 outinfo=String.valueOf(xnum);
				   	} catch (Exception e) {
				   	
				   	}
				   	 
				   	EditText myNum = (EditText) findViewById(R.id.editText4); 
				   	myNum.setSelectAllOnFocus(true);
				   	String outnum = "1";
				   	try {
				   			 Double xnum = Double.valueOf(myNum.getText().toString());
				   			 // String.valueOf(Double) turns a typed "2" into "2.0" in the line
				   			 // text.
				   			 outnum=String.valueOf(xnum);
				   	} catch (Exception e) {
				   	
				   	}
          				cv.put("todo_number",outnum);  
          				cv.put("todo_product_id",name);  
      	  			cv.put("todo_price",outinfo);  		 	
      			 	cv.put("todo_storage_status",str);
      			 	
      			 	cv.put("todo_sale_status",0);
      			 	
      			 		String zhdesk=myEditText1.getText().toString();
      			 		zhdesk=zhdesk.replace("号桌", "");	        		
      		        			try {//判断是否数字类型       			  	 		  
      		        			  Integer.parseInt(zhdesk);
      		        			  zhdesk=zhdesk.replace("号桌", "");
      		        			  zhdesk=zhdesk+"号桌";
      		        			} catch (Exception e) {
      		        			}
      		        			myEditText1.setText(zhdesk);
      			 			zhdesk=zhdesk+",";
            
            		String smjg=zhdesk+name+",单价:"+outinfo+"元,"+"数量:"+outnum+"件"+","+str+"\n"+myEditText.getText().toString();
    			myEditText.setText(smjg);
    			// 计算合计       
  				String sumhjstr = myTextView.getText().toString();
  				// Both the ASCII- and the full-width-colon prefix are removed. A total that then
  				// fails to parse counts as 0.
  				sumhjstr=sumhjstr.replace("当前列表合计:", "");
  				sumhjstr=sumhjstr.replace("当前列表合计：", "");
  				sumhjstr=sumhjstr.replace("元", "");
			Double sunhj = 0.00;//合计
			Double sundx = 0.00;//对象
			
			try {
				 sunhj = Double.valueOf(sumhjstr);
			} catch (Exception e) {
			
			}
		 	try {
					 // A price or number that fails to parse leaves the added amount at 0.
					 sundx = Double.valueOf(outinfo)*Double.valueOf(outnum);
				} catch (Exception e) {
				
			 }		
    			myTextView.setText("当前列表合计:"+String.valueOf(sunhj+sundx)+"元");
	   }else{
		   myToDoDB.reg_show();
	   }
  }
   
   /**
    * Shows the item's name, price and stored photo. "修改菜单" rewrites row list_id, "新增菜单项" inserts a
    * new row, and both then rebuild the list and start the camera for that row's photo; "取消操作"
    * only closes the dialog.
    */
   public void image_dialog(final String name,final String price,String imageid){						 
   	list_id=imageid;
  		 		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		 		LayoutInflater factory = LayoutInflater.from(this);
		 		final View textEntryView = factory.inflate(R.layout.image_input, null);
		 		final EditText in_name = (EditText) textEntryView.findViewById(R.id.editText1);
  		 		final EditText in_price = (EditText) textEntryView.findViewById(R.id.editText2);
  		 		in_name.setText(name);
  		 		in_name.setSelectAllOnFocus(true);
			in_price.setText(price);
			in_price.setSelectAllOnFocus(true);
  		 		in_price.requestFocus(); 
  		 		ImageView imageview = (ImageView) textEntryView.findViewById(R.id.imageView1);
  	   		//显示图片   
  	 		Bitmap bitmap = BitmapFactory.decodeFile((Environment.getExternalStorageDirectory().toString())+"/zsxdzs"+File.separator+"zs"+imageid+".jpg");
  	 		imageview.setImageBitmap(bitmap);
		 		dialog.setView(textEntryView);
		 		dialog.setNegativeButton("修改菜单",	new DialogInterface.OnClickListener() 
		 		{
		 			
		 			public void onClick(DialogInterface dialog, int which) 
		 			{
		 					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
							Date curDate= new Date(System.currentTimeMillis());  
							String time = formatter.format(curDate);
		 					int m = myToDoDB.get_setm();
		    	        	String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
		 	    			
		 					ContentValues cv = new ContentValues();  
		 		    	
		 					String name=in_name.getText().toString();  
		 					// The values can still carry the list's "名称：" and "单价：…元" wrappers;
		 					// "单价：7元" is saved as 7. An empty name or price leaves that column
		 					// unchanged.
		 					name=name.replace("名称：", ""); 		    			
	  		 		  			if(!(name.equals(""))) 
	  		 		  			cv.put("todo_product_id",name); 
			// Status 123456 keeps the row in the list query.
			cv.put("todo_sale_status",123456);
	  		 		    	
	  		 		    	String price=in_price.getText().toString();
	  		 		    	price=price.replace("单价：", ""); 	
	  		 		    	price=price.replace("元", ""); 				 
		 					if(!(price.equals(""))) 
		 				cv.put("todo_price",price);    		 
		 					cv.put("todo_storage_status",time);   
		 		    			
		 					myToDoDB.update("todo_table_storage",cv,Integer.valueOf(list_id));
		  	   	    	
		 				String sql = "select  _id,todo_nametype,todo_product_id,todo_price from todo_table_storage where (todo_nametype like '%"+zhdesk0[m]+"%' and (todo_sale_status="+(123456)+" or todo_sale_status="+(-123456)+")) group by " +
		 						"todo_product_id order by _id desc";
		 						Cursor  mCursor = myToDoDB.select_storage(sql);						 	
		 				SimpleAdapter adapter =
		 					new SimpleAdapter(textEntryView.getContext(), getData(mCursor,"修改"), R.layout.vlist,
		 							new String[] { "title", "info", "img","price" },
		 							new int[] { R.id.title, R.id.info, R.id.img,R.id.price });
		 					adapter.setViewBinder(new MyViewBinder());  
		 					listView.setAdapter(adapter); 
		
		 					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
            		String path = (Environment.getExternalStorageDirectory().toString())+"/zsxdzs"; 
            		String wjm="zs"+list_id+".jpg";
            			File path1=new File(path);  
           			// The directory is created before the camera is asked to write into it.
           			if(!path1.exists()){  
                				path1.mkdirs();  
                			} 
                		Uri mOutPutFileUri = Uri.fromFile(new File(path1,wjm));  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		// The result arrives in onActivityResult under request code 7, which copies the photo for
		// the list.
		startActivityForResult(intent, 7);
		}
		 			});
		 		dialog.setNeutralButton("新增菜单项",	new DialogInterface.OnClickListener() 
		 		{
		 			
		 			public void onClick(DialogInterface dialog, int which) 
		 			{
		 					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
							Date curDate= new Date(System.currentTimeMillis());  
		 					String time = formatter.format(curDate);
		 					int mm = myToDoDB.get_setm();
		        	String [] zhdesk0 = new String[] {"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};  
		 	    			
		 					ContentValues cv = new ContentValues();  
		 					String name=in_name.getText().toString();  
				name=name.replace("名称：", ""); 
		 		    	if(!(name.equals("")) ){
  		 		    				
	  		 		   		// A new item gets the bare mode label as its nametype so the list
	  		 		   		// query's label match includes it.
	  		 		   		cv.put("todo_nametype",zhdesk0[mm]);  
	  		 		   		if(!(name.equals("")))
	  		 		    		cv.put("todo_product_id",name); 
		 		    	}
  		 		    	
  		 		    		String price=in_price.getText().toString();
  		 		    	price=price.replace("单价：", ""); 				  	
		 					price=price.replace("元", ""); 
		 					if(!(price.equals(""))) 
		 				cv.put("todo_price",price);    		 
		 					cv.put("todo_sale_status",123456);    		 
		 					cv.put("todo_storage_status",time);   
		 		    			
		 					myToDoDB.insert("todo_table_storage", cv);  
		 			
		 					String sql = "select  _id,todo_nametype,todo_product_id,todo_price from todo_table_storage where (todo_nametype like '%"+zhdesk0[mm]+"%' and (todo_sale_status="+(123456)+" or todo_sale_status="+(-123456)+")) group by " +
		 							"todo_product_id order by _id desc";
		 						Cursor  mCursor = myToDoDB.select_storage(sql);
		 						
		 						mCursor.moveToFirst();
		 						// The photo file is named after the first row of the rebuilt list,
		 						// the newest under _id-descending order.
		 						list_id = mCursor.getString(0);

		 					SimpleAdapter adapter =
		 							new SimpleAdapter(textEntryView.getContext(), getData(mCursor,"新增"), R.layout.vlist,
		 									new String[] { "title", "info", "img","price" },
		 									new int[] { R.id.title, R.id.info, R.id.img,R.id.price });
		 							adapter.setViewBinder(new MyViewBinder());  
		 						listView.setAdapter(adapter); 
		
            		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
            		String path = (Environment.getExternalStorageDirectory().toString())+"/zsxdzs"; 
            		String wjm="zs"+list_id+".jpg";
            			File path1=new File(path);  
           			if(!path1.exists()){  
                				path1.mkdirs();  
                			} 
                		Uri mOutPutFileUri = Uri.fromFile(new File(path1,wjm));  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, 7);
		 			}
		 			});
		 		// The positive button carries the cancel label, and its handler does nothing
		 		// beyond the dialog closing.
		 		dialog.setPositiveButton("取消操作",	new DialogInterface.OnClickListener() 
		 		{
		 			
		 			public void onClick(DialogInterface dialog, int which) 
		 			{
		 		}
		 			});
		 		dialog.create().show();
   }
}
