/*
 * Keeps a small SQLite ledger in one table (TABLE_STORAGE) and wraps around it the app's helpers
 * for HTTP requests, JPEG and QR-code image files, share, SMS and email intents, and setup and
 * registration dialogs. Each ledger row carries a mode label in FIELD_NAME, taken from the five
 * zhdesk labels. get_setm reads the active mode from a settings row, and most queries filter on
 * that mode's label. FIELD_SALE also marks the kind of row: -1..1 for transactions, 0 for open
 * orders, ±123456 for catalogue items, and ±7895 or 67890 for settings rows. The export methods
 * write lines of the form "label,name,单价:price元,数量:count件,status,sale\n", and list_import and the
 * other edittodb methods parse those lines back into rows.
 */
package com.velsario.xdjz;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyData extends SQLiteOpenHelper {
	/**
	 * WORDNUM is passed to TextProperty together with the text in text_tobmp. WIDTH is the pixel
	 * width of every bitmap that text_tobmp draws.
	 */
	private final int WORDNUM=35;
	private final int WIDTH=450;
	/**
	 * Context set by the constructor and replaced by set_data. xsend_sms, reg_show, getsms_playURL
	 * and get_dq_time use it to start activities and to read SMS.
	 */
	public Context zcontext;
	private static final String DATABASE_NAME = "todo_db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Created and dropped by onCreate and onUpgrade. Every query string built in this class names
	 * TABLE_STORAGE instead.
	 */
	private static final String TABLE_PRODUCT = "todo_table_productinformation";
	/**
	 * Many methods read columns by position, so the column order set in onCreate must stay as it
	 * is: 0 _id, 1 product id, 2 status text, 3 sale flag, 4 number, 5 price, 6 name/mode label.
	 */
	public static final String TABLE_STORAGE = "todo_table_storage";
	public static final String FIELD_id = "_id";
	public static final String FIELD_PRODUCTID = "todo_product_id";
	public static final String FIELD_STATUS = "todo_storage_status";
	public static final String FIELD_NAME = "todo_nametype";
	public static final String FIELD_SALE = "todo_sale_status";
	public static final String FIELD_NUMBER = "todo_number";
	public static final String FIELD_PRICE = "todo_price";
	/**
	 * Starts as the column-name text and is replaced by reg_show with the registration prompt,
	 * which is also appended to the registration SMS body.
	 */
	public String zc_xx= FIELD_SALE ;
	/**
	 * Content URI of the SMS inbox, queried by getSms_import and getsms_playURL; those calls need
	 * SMS read permission.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	public MyData(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		zcontext=context;
	}
	/**
	 * Shows a dialog with the given title and message and the drawable R_id decoded into the image
	 * view of the help_sms layout. Its one button has an empty listener, so pressing it only
	 * closes the dialog.
	 */
	public void help_dialog(String title,String sms,Context context,int R_id ){
		 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	     dialog.setTitle(title);
	     dialog.setMessage(sms);
	     View textEntryView = LayoutInflater.from(context).inflate(R.layout.help_sms, null);
	     ImageView imageview = (ImageView) textEntryView.findViewById(R.id.imageView1);
	     Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R_id); 
	     imageview.setImageBitmap(bitmap);
	     dialog.setView(textEntryView);
	     dialog.setPositiveButton("退出使用提示", new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
		});
	     dialog.create().show();
	
	}
	
    /**
     * Sends the pairs as a url-encoded form POST and reads the whole reply as UTF-8. It then
     * parses the reply as a JSON array of objects and joins every value of every object with no
     * separator, in the order keys() yields them. For example, [{"a":"x","b":"y"},{"c":"z"}] gives
     * "xyz". Failures come back as fixed English messages instead of exceptions, so a caller can
     * only tell an error from data by comparing the text.
     */
    public String  posturl(ArrayList<NameValuePair> nameValuePair,String url) {
        InputStream is=null;
        String result = "";
        String tmp = "";
        String line = "";

        //第二步：http post   
        try{     
              HttpClient httpclient = new DefaultHttpClient();     
              HttpPost httppost = new HttpPost(url);     
              httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));  
              HttpResponse response = httpclient.execute(httppost);     
              HttpEntity entity = response.getEntity();     
              is=entity.getContent();     
        }catch(Exception e){     
             // If the request fails, is is still null, so the method returns here before the
             // reading step could dereference it.
             return "Fail to establish http connection!";   
       }     
                             //第三步：receive response to inputstream     
        try{      
           BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));      
           StringBuilder sb = new StringBuilder();   
           while((line = reader.readLine()) != null)     
           {     
              // Adds a newline after every line. The JSON parser accepts the trailing whitespace
              // this leaves.
              sb.append(line + "\n");     
           }      
           is.close();      
           tmp = sb.toString();      
         }catch(Exception e){     
             // The stream is closed on this path too, because the normal close is skipped once
             // reading throws.
             try { is.close(); } catch (Exception ex) { }
             return "Fail to convert net stream!";    
         }      
                          //第四步：解析json      
         try{      
             JSONArray jArray = new JSONArray(tmp);      
              for(int i=0;i<jArray.length();i++){      
                    JSONObject json_data = jArray.getJSONObject(i);     
                    Iterator<String> itt = json_data.keys();     
                    while(itt.hasNext()){     
                        String key = itt.next();     
                        // getString turns numbers and booleans into text, so mixed-type values can
                        // still be joined.
                        String value = json_data.getString(key);      
                        result+=value;      
                    }     
                }      
              return result;      
           }catch(JSONException e){     
              return "The URL you post is wrong!";      
          }   
       }
    /**
     * Same request as above but with no form body and no JSON step. The raw reply is returned with
     * "\n" after each line. A connection failure message includes the exception text.
     */
    public String  posturl(String url) {
        InputStream is;
        String result = "";
        String line = "";
        //第二步：http post   
        try{     
              HttpClient httpclient = new DefaultHttpClient();     
              HttpPost httppost = new HttpPost(url); 
            
              HttpResponse response = httpclient.execute(httppost);     
              HttpEntity entity = response.getEntity();     
              is=entity.getContent();   
              
        }catch(Exception e){     
             return "Fail to establish http connection!"+e.toString();   
       }     
                             //第三步：receive response to inputstream     
        try{      
           BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));  
           StringBuilder sb = new StringBuilder();   
           while((line = reader.readLine()) != null)     
           {     
              sb.append(line + "\n");     
           }      
           is.close(); 
           result = sb.toString();      
         }catch(Exception e){     
           try { is.close(); } catch (Exception ex) { }
           return "Fail to convert net stream!";    
         }      
    
        return result;      
       
       }
    /**
     * Opens a plain GET through HttpURLConnection. It returns the body stream only when the status
     * is 200 OK, and returns null for any other status, a malformed URL or an I/O error. The
     * caller owns the stream and must close it.
     */
    public InputStream streampost(String  remote_addr) {
    	InputStream inStream=null;
    	try
    	{
    	URL infoUrl = new URL(remote_addr);
		URLConnection connection = infoUrl.openConnection();
		HttpURLConnection httpConnection = (HttpURLConnection) connection;
		int responseCode = httpConnection.getResponseCode();
		if(responseCode == HttpURLConnection.HTTP_OK)
		{
			inStream = httpConnection.getInputStream();
		}
		

    	}catch (MalformedURLException e){
			e.printStackTrace();
		 } catch (IOException e){
			e.printStackTrace();
		 } 
		return inStream;
    	}
    /**
     * Scales the bitmap to exactly 200×150 pixels whatever its shape, then writes it as a JPEG at
     * quality 100. A 400×300 source scales by 0.5 on both axes. A 1000×500 source scales by 0.2
     * and 0.3, so it is stretched. Write errors are only printed, and try-with-resources closes
     * the file.
     */
    public void bmpsave_ys(Bitmap bitmap,String fileName){
    	Matrix matrix = new Matrix();
        float scaleWidth = 200.f / bitmap.getWidth();
        float scaleHeight = 150.f / bitmap.getHeight();
         matrix.postScale(scaleWidth, scaleHeight);
         Bitmap  resizeBitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
                 bitmap.getHeight(), matrix, true);
         int option=100;//压缩率
    	try (FileOutputStream  photo = new FileOutputStream(fileName)) {  
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, option, photo);  
            photo.flush(); 
             
                   
        } catch (Exception e) {  
            e.printStackTrace();  
        }
    }
    /**
     * Makes sure the zsxdzs folder exists on external storage, then writes the bitmap unscaled as
     * a JPEG at quality 100 to fileName. mkdir creates only that last folder level. fileName does
     * not have to lie inside that folder.
     */
    public void bmpsave(Bitmap bitmap,String fileName){
	   
    	 int option=100;//压缩率
         String mkpath= Environment.getExternalStorageDirectory().toString()+"/zsxdzs";
         File file=new File(mkpath);  
         if(!file.exists())  
         {  
             file.mkdir();  
         }   
    	try (FileOutputStream  photo = new FileOutputStream(fileName)) {  
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, photo);  
            photo.flush(); 
             
                   
        } catch (Exception e) {  
            e.printStackTrace();  
        }
    }
    
    /**
     * Joins two bitmaps side by side. The width is the sum of the widths and the height is the
     * larger height. A 100×50 and an 80×70 bitmap give 180×70, with the second drawn at x=100.
     * Pixels neither image covers stay transparent.
     */
    private Bitmap add2Bitmap(Bitmap first, Bitmap second) {  
    	  int width = first.getWidth() + second.getWidth();  
    	  int height = Math.max(first.getHeight(), second.getHeight());  
    	  Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
    	  Canvas canvas = new Canvas(result);  
    	  canvas.drawBitmap(first, 0, 0, null);  
    	  canvas.drawBitmap(second, first.getWidth(), 0, null);  
    	  return result;  
    	} 
    /**
     * Draws the wrapped lines from TextProperty into a bitmap WIDTH pixels wide, giving each line
     * a 20-pixel row. Text starts at x=5 with the first baseline at y=10. Three lines give a
     * 450×60 bitmap with baselines at 10, 30 and 50. If an exception occurs before the bitmap is
     * created, null is returned.
     */
    public Bitmap text_tobmp(String text){
    	Bitmap bitmap=null;
        try {
        	TextProperty tp=new TextProperty(WORDNUM,text);
        	bitmap = Bitmap.createBitmap(WIDTH, tp.getHeight()*20,   
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);   
            Paint paint = new Paint();
            int x=5; 
            int y=10;
            String[] ss=tp.getContext();
            for(int i=0;i<tp.getHeight();i++){
            	 
            	 canvas.drawText(ss[i], x, y, paint);
            	 y=y+20;
           
            }
          canvas.save(Canvas.ALL_SAVE_FLAG);   
          canvas.restore(); 
           
		} catch ( Exception e) {
			e.printStackTrace();
		} 
        return bitmap;
        }
    
    /**
     * Shares an existing image file through ACTION_SEND as a file Uri and also puts its path in
     * the text. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser.
     */
    public void myShare_img(String wjm,Context context){
    	   
       	
    	Intent intent = new Intent(Intent.ACTION_SEND);   
        intent.setType("image/*");     
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");     
        File f = new File(wjm);  
        Uri u = Uri.fromFile(f);   
        intent.putExtra(Intent.EXTRA_STREAM, u);  
        intent.putExtra(Intent.EXTRA_TEXT, wjm);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.hello)));
    	}
    
    /**
     * Renders text as a QR code, saves it to the fixed file zs1234.jpg (overwriting it each time),
     * and shares that file with the app name, a download prompt and the text.
     */
    public void myShare_app(String text,Context context){
     	
    	String hello=context.getResources().getString(R.string.hello)+"，\n请扫描二维码下载或按以下地址下载：\n";	     
    	
    	
      	Intent intent = new Intent(Intent.ACTION_SEND);   
        intent.setType("image/*");     
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");  
        
        CreateQRCode cSeCode = new CreateQRCode();  
        Bitmap bitmap = cSeCode.createQRImage(text);  
    	String fileName=Environment.getExternalStorageDirectory().toString()+"/zsxdzs"+File.separator+"zs1234.jpg";
    	bmpsave(bitmap,fileName);
    	
        File f = new File(fileName);  
        Uri u = Uri.fromFile(f);     
        intent.putExtra(Intent.EXTRA_STREAM, u);  
        intent.putExtra(Intent.EXTRA_TEXT, hello+text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.hello)));
       }
    
    
    /**
     * Works like myShare_app, but the shared text is only the given text. Both methods write the
     * same zs1234.jpg, so a later share replaces the image of an earlier one.
     */
    public void myShare(String text,Context context){
    	   
    	Intent intent = new Intent(Intent.ACTION_SEND);   
        intent.setType("image/*");     
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");  
        
        CreateQRCode cSeCode = new CreateQRCode();  
        Bitmap bitmap = cSeCode.createQRImage(text);  
    	String fileName=Environment.getExternalStorageDirectory().toString()+"/zsxdzs"+File.separator+"zs1234.jpg";
    	bmpsave(bitmap,fileName);
    	
        File f = new File(fileName);  
        Uri u = Uri.fromFile(f);     
        intent.putExtra(Intent.EXTRA_STREAM, u);  
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.hello)));
       }
    public void myShare_text(String fx,Context context){

      	
      	Intent intent = new Intent(Intent.ACTION_SEND);   
        intent.setType("image/*");     
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");  
        intent.putExtra(Intent.EXTRA_TEXT, fx);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.hello)));
       }
    /**
     * Turns a sale flag into the label for the active mode. 1 is the inflow label, and 0 and -1
     * share the outflow label. Modes 0 and 2 use the same pair, as do modes 1 and 3. A flag
     * outside -1..1 or a mode outside 0..4 gives "".
     */
    public String xs_numtostr(int xszt){
    	int mm=get_setm();
    	String xs_str="";
		switch(mm){
	         case 0:
	        	 if(xszt==1) xs_str="进货";
	             if(xszt==0) xs_str="结账";
	             if(xszt==-1) xs_str="结账";
	             break;
	         case 1:
	        	 if(xszt==1) xs_str="收入";
	             if(xszt==0) xs_str="支出";
	             if(xszt==-1) xs_str="支出";
	             break;
	         case 2:
	        	 if(xszt==1) xs_str="进货";
	             if(xszt==0) xs_str="结账";
	             if(xszt==-1) xs_str="结账";
	             break;
	         case 3:
	        	 if(xszt==1) xs_str="收入";
	             if(xszt==0) xs_str="支出";
	             if(xszt==-1) xs_str="支出";
	             break;
	         case 4:
	        	 if(xszt==1) xs_str="入库";
	             if(xszt==0) xs_str="出库";
	             if(xszt==-1) xs_str="出库";
		         break;				
		}
		return xs_str;
		
    	}
    
    /**
     * Reverse of xs_numtostr, done by substring search. When both labels appear, the later check
     * wins because it runs last. In mode 2, any text containing "号桌" maps to 0 (open order), so
     * "5号桌" gives 0 and "进货" gives 1. In modes 1, 3 and 4 the outflow label maps to -1. Text with
     * no known label gives 0.
     */
    public int xszt(String strx){
    	int  xszt=0;
    	int mm=get_setm();
		switch(mm){
	         case 0:
	        	 if(strx.indexOf("进货")!=-1) xszt=1;
	             if(strx.indexOf("结账")!=-1) xszt=0;
	             break;
	         case 1:
	        	 if(strx.indexOf("收入")!=-1) xszt=1;
	             if(strx.indexOf("支出")!=-1) xszt=-1;
	             break;
	         case 2:
	        	 if(strx.indexOf("进货")!=-1) xszt=1;
	             if(strx.indexOf("号桌")!=-1) xszt=0;
	             break;
	         case 3:
	        	 if(strx.indexOf("收入")!=-1) xszt=1;
	             if(strx.indexOf("支出")!=-1) xszt=-1;
	             break;
	         case 4:
	        	 if(strx.indexOf("入库")!=-1) xszt=1;
	             if(strx.indexOf("出库")!=-1) xszt=-1;
		         break;				
		}
    	return xszt;
    	}
    /**
     * Returns the largest _id among transaction rows (sale -1..1), or 0 when there are none.
     * Several queries use get_max_id()-15 as a lower bound to limit themselves to the most recent
     * rows.
     */
    public int get_max_id(){
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + ">="+"-1" + 
				" and "+ FIELD_SALE + "<="+"1" + 
				") order by " + FIELD_id + " DESC";
		Cursor cxcursor = select_storage(sqlx);  
        int i=0;
        if (cxcursor.moveToFirst()) {
        	 i = cxcursor.getInt(0);
        	
        }
        cxcursor.close();
        return i;
    }
    /**
     * Takes the newest transaction of the active mode and removes the text "null" and all five
     * mode labels from its name. A name such as "餐饮行业点菜3号桌" leaves "3号桌", which is returned. If
     * nothing is left, the label of the row's sale flag is returned instead. "deskno" is returned
     * when no row matches.
     */
    public String get_sale_str(){
    	
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
        String str="deskno";
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + ">="+"-1" +
				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
				" and "+ FIELD_SALE+ "<="+"1" + 
				") order by " + FIELD_id + " DESC";
		Cursor cxcursor = select_storage(sqlx);  
        
        if (cxcursor.moveToFirst()) {
        	 String name =cxcursor.getString(6).replace("null", "");
        	 for(int ii=0;ii<5;ii++){
        		 name=name.replace(zhdesk[ii], "");
        		 }
        	 if(!name.equals("")&&name!=null){
        		 str=name;
        	 }      		 
        	 else{
        	 int xs_num=Integer.valueOf(cxcursor.getString(3)).intValue();
        	 str=xs_numtostr(xs_num);  
        	 }
        }
        return str;
    }
    
    /**
     * Returns the open orders (sale 0) of the active mode whose name contains deskno, newest
     * status first. deskno is bound as a parameter. The caller must close the cursor.
     */
    public Cursor get_select_0(String deskno){
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + "="+"0" +
				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
				" and "+FIELD_NAME+" like ?) " + 
				" order by " + FIELD_STATUS + " DESC";
		return getReadableDatabase().rawQuery(sqlx, new String[] {"%" + deskno + "%"});  
    	}
    
   
    
    /**
     * Returns the row with this _id, or an empty cursor if there is none.
     */
    public Cursor get_cursor_byid(int id){
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+FIELD_id+"="+id+") ";
		return select_storage(sqlx);  
    }
    /**
     * Returns today's transactions in the active mode, limited to _id ≥ get_max_id()-15. If the
     * highest id is 40, only ids 25..40 qualify. Today is matched by the status containing the
     * "yyyy年MM月dd日" text of the current date.
     */
    public Cursor get_select_byid(int id){
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");     
        //获取当前日期     
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
        String str = formatter.format(curDate);
        int i=get_max_id()-15;  
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + ">="+"-1" +
				" and "+ FIELD_SALE + "<="+"1" +
				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
				" and "+FIELD_id+">="+i+
				" and "+FIELD_STATUS+" like '%"+str+"%' ) " + 
				" order by " + FIELD_STATUS + " DESC";
		return select_storage(sqlx);  
    	}
    /**
     * Same window and date filter as get_select_byid, but only rows with sale 1 (inflow or
     * restock).
     */
    public Cursor get_select_byid_jh(int id){
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");     
        //获取当前日期     
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
        String str = formatter.format(curDate);
        int i=get_max_id()-15;  
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等",
    			"个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + "="+"1" +
				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
				" and "+FIELD_id+">="+i+
				" and "+FIELD_STATUS+" like '%"+str+"%' ) " + 
				" order by " + FIELD_STATUS + " DESC";
		return select_storage(sqlx);  
    	}
    
    /**
     * Seeds the catalogue the first time a mode has no catalogue rows (sale ±123456). It inserts
     * three sample items and writes each matching drawable twice: full size on external storage
     * and as a 200×150 copy in the app's files folder. Both files are named zs<_id>.jpg.
     */
    public void init_image(Context context){
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
    	String sql = "select  "+FIELD_id+","+FIELD_NAME+","+FIELD_PRODUCTID+","+FIELD_PRICE+" from " + TABLE_STORAGE
				+ " where ("+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
				" and ("+FIELD_SALE+"=123456 or "+FIELD_SALE
				+"=-123456)) group by "+FIELD_PRODUCTID+" order by "+FIELD_id+" desc";
		Cursor myCursor = select_storage(sql);
	    myCursor.moveToFirst();
	    if(myCursor.getCount()<=0){
	    	// The sample arrays are indexed [mode][item]. Modes 1 and 3 share the same names,
	    	// prices and drawables.
	    	String[][] name={{"矿泉水","方便面","水杯"},
	    			{"买菜","火车票","飞机票"},
	    					{"牛肉米线","麻婆豆腐","回锅肉"},
	    					{"买菜","火车票","飞机票"},
	    					{"电视机","冰箱","笔记本电脑"}};
	    	double[][] price={{1.5,3.5,25.0},
	    			{18.5,190.0,879.0},
	    					{7.0,12.0,15.0},
	    					{18.5,190.0,879.0},
	    					{1450.0,2180.0,3868.0}};
	    	
	    	int[][] id={{R.drawable.i67803,R.drawable.i67802,R.drawable.i67801},
	    			{R.drawable.i67813,R.drawable.i67812,R.drawable.i67811},
	    					{R.drawable.i67823,R.drawable.i67822,R.drawable.i67821},
	    					{R.drawable.i67813,R.drawable.i67812,R.drawable.i67811},
	    					{R.drawable.i67843,R.drawable.i67842,R.drawable.i67841}};
	    	for(int i=0;i<3;i++){
	    	ContentValues cv = new ContentValues();
	    	cv.put(FIELD_NAME, zhdesk[mm]);
	    	cv.put(FIELD_PRODUCTID, name[mm][i]);
	    	cv.put(FIELD_SALE, 123456);
	    	cv.put(FIELD_PRICE, price[mm][i]);
	    	insert(TABLE_STORAGE, cv);
	    	// The query is run again after each insert. It orders by _id descending, so the first
	    	// row is the one just inserted, and its id names the image files.
	    	myCursor = select_storage(sql);
	        myCursor.moveToFirst();
	        
	    	Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id[mm][i]); 
		    String fileNameys=context.getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"zs"+myCursor.getString(0)+".jpg";
		    String fileName=Environment.getExternalStorageDirectory().toString()+"/zsxdzs"+File.separator+"zs"+myCursor.getString(0)+".jpg";
		    if(bitmap!=null){
		       bmpsave(bitmap,fileName);
		       bmpsave_ys(bitmap,fileNameys);
		    	}
	        if(i<2){
	        	myCursor.moveToNext();
	        }
	    	}
	    	
	    	
	    	}
    	
    	}
    /**
     * Stock is the sum of sale×number over the product's rows in the active mode. Restocking 10
     * (sale 1) and issuing 3 (sale -1) gives 7. Open orders (sale 0) add nothing. Catalogue rows
     * from init_image have no number, so their product is NULL and SUM skips them.
     */
    public int judge_kc(String name){//计算库存，其中参数为菜品名称
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等",
    			"个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
		int i=0;
		String sqlx = "select sum("+FIELD_SALE+"*"+FIELD_NUMBER+") as kc from " + TABLE_STORAGE
				+ " where ( "+ FIELD_PRODUCTID + "=?" + 
				" and "+ FIELD_NAME + " like "+"'%"+zhdesk[mm]+"%'"+ 
				" )";
		Cursor sumcursor = getReadableDatabase().rawQuery(sqlx, new String[] {name});  
		sumcursor.moveToFirst();
        i=sumcursor.getInt(0);
		return i;
    }
    /**
     * Returns the product id (column 1) of row id. The row must exist, because getString is called
     * on the cursor without checking whether a row was found.
     */
    public String judge_kcname(int id){
    	
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_id + "="+id+
				" ) ";
		Cursor sumcursor = select_storage(sqlx);  
		sumcursor.moveToFirst();
		return sumcursor.getString(1);
    }
    /**
     * Returns the number column of row id, or 0 if there is no such row.
     */
    public int judge_num(int id){
    	
    	int num=0;
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_id + "="+id+
				" ) ";
		Cursor sumcursor = select_storage(sqlx);  
		if(sumcursor.moveToFirst()){
			num=sumcursor.getInt(4);
		}
		
		return num;
    }
    /**
     * Adds up the quantities of the product's open orders (sale 0) in the active mode, that is,
     * amounts ordered but not yet settled.
     */
    public int judge_wjz(String name){//计算货未结账，其中参数为菜品名称
		int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等",
    			"个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
    	int i=0;
		String sqlx = "select sum( "+FIELD_NUMBER+") as kc from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + "="+"0" + 
				" and "+ FIELD_PRODUCTID + "=?" + 
				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%' ) ";
		Cursor sumcursor = getReadableDatabase().rawQuery(sqlx, new String[] {name});  
		sumcursor.moveToFirst();
        i=sumcursor.getInt(0);
		return i;
    }
    /**
     * Returns a money total as text, or "0" when no row matches. Modes 0 and 2 with "进货" total
     * today's restock value among ids greater than get_max_id()-15. Otherwise mode 0 totals all
     * open orders in the mode, and mode 2 totals open orders whose name contains deskno, in any
     * mode. Modes 1, 3 and 4 give today's signed net, price×number×sale. For example, income 2×50
     * and expense 1×30 give 100-30=70.
     */
    public String get_sum(String deskno,int ks_id){
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");     
        //获取当前日期     
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
        String str = formatter.format(curDate);
        String sqlx="";
        String[] args=null;
        int i=get_max_id()-15;
    	int mm=get_setm();
    	String[] zhdesk={"商店如超市、干杂、百货等",
    			"个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
    	switch(mm){
         case 0:
         	if(deskno.equals("进货")){
         		sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+") as sum from " + TABLE_STORAGE
         				+ " where ( "+ FIELD_SALE + "="+"1" +
         				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
         				" and "+ FIELD_id+" > "+i+
         				" and "+FIELD_STATUS+" like '%"+str+"%' "+
         				" ) ";
         	}
            else
	        sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+") as sum from " + TABLE_STORAGE
				+ " where ( "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'" + 
				" and "+ FIELD_SALE +"="+"0"+ 
				") ";
        	break;
         case 1:
        	    sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+"*"+FIELD_SALE+") as sum from " + TABLE_STORAGE
					+ " where ( "+ FIELD_SALE + ">="+"-1" +
					" and "+ FIELD_SALE + "<="+"1" +
					" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
					" and "+ FIELD_id+" > "+i+
					" and "+FIELD_STATUS+" like '%"+str+"%' "+
					" ) ";
			break;
         case 2:
        	if(deskno.equals("进货")){
        		sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+") as sum from " + TABLE_STORAGE
        				+ " where ( "+ FIELD_SALE + "="+"1" +
        				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%'"+
        				" and "+ FIELD_id+" > "+i+
        				" and "+FIELD_STATUS+" like '%"+str+"%' "+
        				" ) ";
        	}
        	else {
			sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+") as sum from " + TABLE_STORAGE
						+ " where ( "+ FIELD_NAME+ " like ?"+
						" and "+ FIELD_SALE+ "="+"0" +") ";
			args = new String[] {"%" + deskno + "%"};
        	}
					
         	break;
         case 3:
        	 sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+"*"+FIELD_SALE+") as sum from " + TABLE_STORAGE
 					+ " where ( "+ FIELD_NAME + " like '%"+zhdesk[mm]+"%'"+ 
 					" and "+ FIELD_SALE + ">="+"-1" + 
 					" and "+ FIELD_SALE + "<="+"1" +
 					" and "+ FIELD_id+" > "+i+
 					" and "+FIELD_STATUS+" like '%"+str+"%' "+
 					" ) ";
         	break;
         case 4:
        	 sqlx = "select sum("+FIELD_PRICE+"*"+FIELD_NUMBER+"*"+FIELD_SALE+") as sum from " + TABLE_STORAGE
  					+ " where ( "+ FIELD_NAME + " like '%"+zhdesk[mm]+"%'"+ 
  					" and "+ FIELD_SALE + ">="+"-1" + 
  					" and "+ FIELD_SALE + "<="+"1" +
  					" and "+ FIELD_id+" > "+i+
  					" and "+FIELD_STATUS+" like '%"+str+"%' "+
  					" ) ";
          	break;				
		}
		Cursor sumcursor = getReadableDatabase().rawQuery(sqlx, args);  
		sumcursor.moveToFirst();
        // SUM over no rows yields NULL, which the next line turns into "0".
        String heji=sumcursor.getString(0);
        if(heji==null) heji="0";
		return heji;
    	}    
    

    /**
     * Builds the selector list, with the mode's two action labels first. In modes 0, 1, 3 and 4,
     * these are followed by the distinct transaction names of the active mode with the mode label
     * and "号桌" removed. An empty result there becomes the first label.
     */
    public String[] deskno(){
    	int mm=get_setm();
    	String[] deskno={"结账","进货"};
    	if(mm==0){
    		deskno[0]="结账";
    		deskno[1]="进货";
    	}
    	if(mm==1||mm==3){
    		deskno[0]="支出";
    		deskno[1]="收入";
    	}
    	
    	// In restaurant mode, the first entry suggests the next table, m+1, where m is the number
    	// of distinct open table names. If an existing entry equals it, it becomes m+2. Open
    	// tables 1 and 2 give {"3号桌","进货","1号桌","2号桌"}, in status order. An open "3号桌" would turn
    	// the first entry into "4号桌".
    	if(mm==2){
    		String sql = "select "+FIELD_id+","+FIELD_NAME+
    				" from " + TABLE_STORAGE
    				+ " where ("+FIELD_SALE+"=0) and ("+FIELD_NAME+
    				" like '%号桌%' ) group by "+
    				FIELD_NAME+" order by "+FIELD_STATUS+" desc";
    		Cursor myCursor = select_storage(sql);
     	    myCursor.moveToFirst();
     	    
    		String deskno_y;
        	int m=myCursor.getCount();
        	String[] desks = new String[m+2];
        	desks[0]=String.valueOf((m+1))+"号桌";
        	desks[1]="进货";
        	for(int l=2;l<m+2;l++){
        		deskno_y=myCursor.getString(1);
        		if(deskno_y==null) deskno_y="未指定";
    			deskno_y=deskno_y.replace("餐饮行业点菜", "");
    			deskno_y=deskno_y.replace("号桌", "");
        		desks[l]=deskno_y+"号桌";
        		// The cursor moves only while another row remains, so it never steps past the last
        		// row. With m=0 the loop does not run.
        		if(l<m+1)
        		myCursor.moveToNext();
        		if(desks[l].equals(desks[0])){
        			desks[0]=String.valueOf((m+2))+"号桌";}
        		
        		}
    		
        	return desks;
    		}
    	if(mm==4){
    		deskno[0]="出库";
    		deskno[1]="入库";
    	}
    	if(mm!=2){
    		String[] zhdesk={"商店如超市、干杂、百货等","个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
    		String deskno_y;
    		String sql = "select "+FIELD_id+","+FIELD_NAME+
    				" from " + TABLE_STORAGE
    				+ " where ("+FIELD_SALE+">="+"-1" +
    				" and "+FIELD_SALE+"<="+"1" +
    				" and "+FIELD_NAME+"<>"+"''" +
    				" and "+FIELD_NAME+" is not null"+
    				" and "+FIELD_NAME+" like '%"+zhdesk[mm]+"%' ) group by "+
    				FIELD_NAME+" order by "+FIELD_STATUS+" desc";
    		
    		Cursor myCursor = select_storage(sql);
     	    myCursor.moveToFirst();
				
        	int m=myCursor.getCount();
        	String[] desks = new String[m+2];
        	desks[0]=deskno[0];
        	desks[1]=deskno[1];
        	
        	for(int l=2;l<m+2;l++){
    			deskno_y=myCursor.getString(1);
        		if(deskno_y==null) deskno_y=deskno[0];
    			deskno_y=deskno_y.replace(zhdesk[mm], "");
    			deskno_y=deskno_y.replace("号桌", "");
    			if(deskno_y.equals("")) deskno_y=deskno[0];
        		desks[l]=deskno_y;
        		
        		if(l<m+1)
        		myCursor.moveToNext();
        		
        		}
    		
        	return desks;
    		}
    	return deskno;
    	}
    
    /**
     * Returns the five mode labels followed by every distinct non-empty transaction name across
     * all modes. Names are kept whole, without stripping. A null name becomes the first mode
     * label.
     */
    public String[] getdeskx(){
    	String[] zhdesk={"商店如超市、干杂、百货等",
    			"个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
    		String sql = "select "+FIELD_id+","+FIELD_NAME+
    				" from " + TABLE_STORAGE
    				+ " where ("+FIELD_SALE+">="+"-1" +
    				" and "+FIELD_SALE+"<="+"1" +
    				" and "+FIELD_NAME+"<>"+"''" +
    				" and "+FIELD_NAME+" is not null"+
    				" ) group by "+
    				FIELD_NAME+" order by "+FIELD_STATUS+" desc";
    		
    		Cursor myCursor = select_storage(sql);
     	    myCursor.moveToFirst();
				
        	int m=myCursor.getCount();
        	String[] desks = new String[m+5];
        	for(int mm=0;mm<5;mm++){
        		desks[0+mm]=zhdesk[mm];
        		}    	
        	for(int l=5;l<m+5;l++){
    			String deskno_y=myCursor.getString(1);
        		if(deskno_y==null) deskno_y=zhdesk[0];
        		desks[l]=deskno_y;
        		if(l<m+4)
        		myCursor.moveToNext();
        		}
    		
        	return desks;
    		}
    
    
    /**
     * Same as deskno in restaurant mode. Other modes return only their two fixed labels, with the
     * outflow label first. Any mode outside 0..4 falls through to the mode-0 pair.
     */
    public String[] deskno_Y(){
    	int mm=get_setm();
    	String[] deskno={"结账","进货"};
    	String[] deskno_y= deskno;
    	if(mm==0){
    		deskno_y=new String[] {"结账","进货"};
    		return deskno_y;
    	}
    	
    	    
    	if(mm==1||mm==3){
    		deskno_y=new String[] {"支出","收入"};
    		return deskno_y;
    	}
    	
    	if(mm==2){
    		String sql = "select "+FIELD_id+","+FIELD_NAME+
    				" from " + TABLE_STORAGE
    				+ " where ("+FIELD_SALE+"=0) and ("+FIELD_NAME+
    				" like '%号桌%' ) group by "+
    				FIELD_NAME+" order by "+FIELD_STATUS+" desc";
    		Cursor myCursor = select_storage(sql);
     	    myCursor.moveToFirst();
     	   
        	int m=myCursor.getCount();
        	String[] desks = new String[m+2];
        	desks[0]=String.valueOf((m+1))+"号桌";
        	desks[1]="进货";
        	
        	for(int l=2;l<m+2;l++){
        		String deskno_y1=myCursor.getString(1);
        		if(deskno_y1==null) deskno_y1="未指定";
    			deskno_y1=deskno_y1.replace("餐饮行业点菜", "");
    			deskno_y1=deskno_y1.replace("号桌", "");
        		desks[l]=deskno_y1+"号桌";
        		if(l<m+1)
        		myCursor.moveToNext();
        		if(desks[l].equals(desks[0])){
        			desks[0]=String.valueOf((m+2))+"号桌";}
        		
        		}
    		
        	
    		return desks;
    		}
    	if(mm==4){
    		deskno_y=new String[] {"出库","入库"};
    		return deskno_y;
    	}
        	
    	return deskno_y;
    	}
    /**
     * The mode is the first comma-separated field of the settings string minus 10, so "12,x" gives
     * mode 2. A string without a comma, including the default "显示" returned when no settings row
     * exists, gives 0. A non-numeric first field throws NumberFormatException.
     */
    public int get_setm(){
    	String set_sms=this.get_set();
    	int m=0;
    	if(set_sms!=null&&!set_sms.equals("")&&set_sms.indexOf(",")!=-1){
    	String[] set_dx=set_sms.split(",", 2);
        m= Integer.valueOf(set_dx[0])-10;
    	}

    	return m;
    	}
    /**
     * Opens the messaging app with the number and body filled in, so the user sends it. If
     * isGlobalPhoneNumber rejects the number, nothing happens.
     */
    private void xsend_sms(String message,String phoneNumber) {
		// 判断号码是否合法
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + phoneNumber));
			intent.putExtra("sms_body", message);

			zcontext.startActivity(intent);
		}
		}
    /**
     * Sends the content straight away through SmsManager to a fixed number, with no user step.
     * divideMessage splits long text, and each part is sent by its own sendTextMessage call with
     * no sent or delivery callback. This needs SMS send permission.
     */
    public void send_sms(String content) {
    	SmsManager smsManager = SmsManager.getDefault();
    	List<String> divideContents = smsManager.divideMessage(content) ;
    	for (String text : divideContents) {
    		smsManager.sendTextMessage("10000000000", null, text, null,null);
        } 
    
        }
    /**
     * Opens a mail app addressed to a fixed support address, with a fixed subject and sms as the
     * body.
     */
    public void send_email(Context context,String sms) {
    	Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:support@mail.example"));
        data.putExtra(Intent.EXTRA_SUBJECT, "核实用户注册相关信息");
        data. setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        data.putExtra(Intent.EXTRA_TEXT, sms);
        context.startActivity(data);
        
        }
    /**
     * Turns rows whose columns 1..3 hold name, price and count into SimpleAdapter maps. "name"
     * carries the name with a "名称：" prefix, which is removed first so it is never doubled. "text"
     * carries a stock line. The column-0 value put first is overwritten. An empty cursor gives an
     * empty list.
     */
    public  List<Map<String, Object>> getData(Cursor myCursor,Context context) {
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	if(myCursor.moveToFirst()){
        for(int i=0;i<myCursor.getCount();i++) {                  
        	Map<String, Object> map = new HashMap<String, Object>();
        	map.put("name", myCursor.getString(0));    
        	String name = myCursor.getString(1);
        	name=name.replace("名称：", "");
        	name="名称："+name;
            map.put("name", name);
            String price=myCursor.getString(2);
            price=price.replace("单价：", "");
            String num=myCursor.getString(3);
            num=num.replace("数量：", "");
            map.put("text", "库存：共"+num+"件，共计"+price+"元");
            list.add(map);
            if(i<myCursor.getCount()-1){
        	myCursor.moveToNext();}
           }           
    	return list;
    	}
    	else
    		return list;
    	}
    /**
     * Asks for an input method and a settlement method. "重新设置" saves the choice in the settings
     * row with product id "设置123456789": the input label goes in FIELD_NAME, and 7895 or -7895
     * goes in FIELD_SALE (juge_cg tests for -7895). It then opens CodeInput or ImageInput to match
     * the chosen input method.
     */
    public void set_data(final Context context) {
    	zcontext=context;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);       
        View radioView = LayoutInflater.from(context).inflate(R.layout.input_xz, null);
        final RadioButton xzbutton10=(RadioButton)radioView.findViewById(R.id.radio10);
        final RadioButton xzbutton11=(RadioButton)radioView.findViewById(R.id.radio11);
        final RadioButton xzbutton20=(RadioButton)radioView.findViewById(R.id.radio20);
        final RadioButton xzbutton21=(RadioButton)radioView.findViewById(R.id.radio21);
        
        
        dialog.setView(radioView);
        dialog.setTitle("请选择输入方式和结账方式:");
       
        dialog.setNegativeButton("重新设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				new AlertDialog.Builder(zcontext);
				String sql = "select * from "+ TABLE_STORAGE+ " where ("+
				          FIELD_PRODUCTID+"='设置123456789')"; 
				Cursor mycursor=select_product(sql);
				String into_fs="条码输入";
				String sum_fs="7895";
				// With no radio button checked, the defaults stay in place: barcode input and
				// 7895.
				if(xzbutton10.isChecked()){  				 
					into_fs="条码输入";
	             }
	             if(xzbutton11.isChecked()){ 
	            	 into_fs="照片输入";
	             }
	             if(xzbutton20.isChecked()){  				 
	 					sum_fs="7895";
	 	             }
	 	             if(xzbutton21.isChecked()){ 
	 	            	 sum_fs="-7895";
	 	             }
	 	         if(into_fs.equals("")) into_fs="条码输入";
	 	         if(sum_fs.equals("")) sum_fs="条码输入";
	 	         // The settings row is updated if it exists and inserted otherwise, so at most one
	 	         // row with this product id is created here.
	 	         if(mycursor.getCount()>0){
	 	        	 String sqlx = "update "+ TABLE_STORAGE+" set " + FIELD_SALE + 
	 		                      "="+sum_fs+"," + FIELD_NAME + 
	 			                  "="+"'"+into_fs+"'"+" where ( "+ 
				                  FIELD_PRODUCTID+"='设置123456789')"; 
         	        select_exesql(sqlx); 
	 	         }
	 	         else{
	 	        	 ContentValues cv = new ContentValues(); 
	                 cv.put(FIELD_PRODUCTID, "设置123456789"); //内码
	                 cv.put(FIELD_PRICE, 0); 
	                 cv.put(FIELD_NUMBER, 123);
	                 cv.put(FIELD_STATUS, 0);
	                 cv.put(FIELD_SALE,sum_fs);
	                 cv.put(FIELD_NAME,into_fs);
	                 insert(TABLE_STORAGE, cv);
	 	         }
	 	         Intent intent = new Intent();
                 intent.setClass(zcontext, CodeInput.class);
                 if(into_fs.equals("条码输入"))intent.setClass(zcontext, CodeInput.class);
                 if(into_fs.equals("照片输入"))intent.setClass(zcontext, ImageInput.class);
                 zcontext.startActivity(intent);
			}
		});
        dialog.setPositiveButton("维持不变", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
        
        dialog.create().show();  
        }

    /**
     * Gives every open order that has no name the deskcode label. deskcode is bound as a
     * parameter.
     */
    public void update_order(String deskcode){
		String sqlx = "update " + TABLE_STORAGE + " set "
				+ FIELD_NAME + "=?"+" where ( "+FIELD_SALE+"=0" + 
				" and " + FIELD_NAME + " is null )";
		getReadableDatabase().execSQL(sqlx, new Object[] {deskcode});
	}
    /**
     * Shows a dialog and returns the SMS import header followed by at most five open-order rows,
     * in the format list_import reads. With 8 rows, only the first 5 in status order are written.
     * With 0 rows, only the header is returned.
     */
    public String export_datano(Context context){
    	String hello=context.getResources().getString(R.string.hello)+"外部数据导入 ";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);  
        dialog.setMessage(hello+"\n试用版限制导出数量，谢谢！");
        dialog.show();
        String smjg=hello;
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + "="+"0" +
				") order by " + FIELD_STATUS + " DESC";
		Cursor cxcursor = select_storage(sqlx);  
		cxcursor.moveToFirst();
		int mm=cxcursor.getCount();
		if(mm>=5) mm=5;
    	for(int i=0;i<mm;i++){
    		smjg+=cxcursor.getString(6)+","+cxcursor.getString(1)+",单价:"+cxcursor.getString(5)+"元,数量:"
    	    +cxcursor.getString(4)+"件,"+cxcursor.getString(2)+","+cxcursor.getString(3)+"\n";
    		// The cursor moves only before another wanted row, so it never steps past the last one
    		// read.
    		if(i<mm-1)cxcursor.moveToNext();
    		 }
    	return smjg;
    	}
    /**
     * Same as export_datano, but reads today's transactions (sale -1..1, status containing today's
     * date), again at most five.
     */
    public String export_dataday(Context context){
    	long dqsj=System.currentTimeMillis();
    	//获取年月日
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");     
        Date curDate = new Date(dqsj);//获取当前时间     
        String str = formatter.format(curDate);
    	String hello=context.getResources().getString(R.string.hello)+"外部数据导入 ";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);  
        dialog.setMessage(hello+"\n试用版限制导出数量，谢谢！");
        dialog.show();
        String smjg=hello;
		String sqlx = "select *  from " + TABLE_STORAGE
				+" where ("+ FIELD_STATUS + " like '%"+str+"%' and "+ FIELD_SALE  + ">="+"-1" +
				" and "+ FIELD_SALE + "<="+"1" + 
				") order by " + FIELD_STATUS + " DESC";
		Cursor cxcursor = select_storage(sqlx);  
		cxcursor.moveToFirst();
		int mm=cxcursor.getCount();
		if(mm>=5) mm=5;
    	for(int i=0;i<mm;i++){
    		smjg+=cxcursor.getString(6)+","+cxcursor.getString(1)+",单价:"+cxcursor.getString(5)+"元,数量:"
    	    +cxcursor.getString(4)+"件,"+cxcursor.getString(2)+","+cxcursor.getString(3)+"\n";
    		if(i<mm-1)cxcursor.moveToNext();
    		 }
    	return smjg;
    	}
    
    /**
     * Exports up to five transactions whose product id contains mc and whose name contains name.
     * The status must either contain jssj or lie between kssj and jssj by string comparison. The
     * comparison follows date order only when both bounds use the same zero-padded format as
     * status. The "contains jssj" clause also catches end-day rows whose status has text after the
     * date, which compares greater than jssj alone.
     */
    public String export_datazdrq(Context context,String kssj,String jssj,String mc,String name){
    	long dqsj=System.currentTimeMillis();
    	//获取年月日
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");     
        Date curDate = new Date(dqsj);//获取当前时间     
        String str = formatter.format(curDate);
    	String hello=context.getResources().getString(R.string.hello)+"外部数据导入 ";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);  
        dialog.setMessage(hello+"\n试用版限制导出数量，谢谢！");
        dialog.show();
        String smjg=hello;
		String sqlx = "select *  from " + TABLE_STORAGE
				+" where (( "+ FIELD_SALE  + ">="+"-1" +
				" and "+ FIELD_SALE + "<="+"1" + 
				")  and "+FIELD_PRODUCTID+" like ?"+
				" and ("+FIELD_NAME + " like ?)"+
				" and ((" + FIELD_STATUS + " like ?)"+
				" or ("+ FIELD_STATUS + " >=? and "+
				FIELD_STATUS + " <= ?)"+
				")) order by " + FIELD_STATUS + " DESC";
		Cursor cxcursor = getReadableDatabase().rawQuery(sqlx, new String[] {
				"%" + mc + "%", "%" + name + "%", "%" + jssj + "%", kssj, jssj});  
		cxcursor.moveToFirst();
		int mm=cxcursor.getCount();
		if(mm>=5) mm=5;
    	for(int i=0;i<mm;i++){
    		smjg+=cxcursor.getString(6)+","+cxcursor.getString(1)+",单价:"+cxcursor.getString(5)+"元,数量:"
    	    +cxcursor.getString(4)+"件,"+cxcursor.getString(2)+","+cxcursor.getString(3)+"\n";
    		if(i<mm-1)cxcursor.moveToNext();
    		 }
    	return smjg;
    	}
    
    /**
     * Exports every transaction with no five-row cap and shows a centred toast with the count.
     */
    public String export_data(Context context){
    	String hello=context.getResources().getString(R.string.hello)+"外部数据导入 ";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);  
        dialog.setMessage(hello+"\n试用版限制导出数量，谢谢！");
        dialog.show();
        String smjg=hello;
		String sqlx = "select *  from " + TABLE_STORAGE
				+ " where ( "+ FIELD_SALE + ">="+"-1" +
				" and "+ FIELD_SALE + "<="+"1" + 
				") order by " + FIELD_STATUS + " DESC";
		Cursor cxcursor = select_storage(sqlx);  
		cxcursor.moveToFirst();
		int mm=cxcursor.getCount();
    	for(int i=0;i<mm;i++){
    		smjg+=cxcursor.getString(6)+","+cxcursor.getString(1)+",单价:"+cxcursor.getString(5)+"元,数量:"
    	    +cxcursor.getString(4)+"件,"+cxcursor.getString(2)+","+cxcursor.getString(3)+"\n";
    		if(i<mm-1)cxcursor.moveToNext();
    		 }
    	String sms_body = "本次成功导出"+String.valueOf(mm)+"条数据";
        Toast  toast=Toast.makeText(context, sms_body, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    	return smjg;
    	}
    
    
   /**
    * Deletes the open orders (sale 0) whose name exactly equals deskcode.
    */
   public void delete_order(String deskcode){
		String sqlx = "delete  from " + TABLE_STORAGE + 
				 " where ( "+FIELD_SALE+"=0" + 
				" and " + FIELD_NAME + "=?"+" )";
		getReadableDatabase().execSQL(sqlx, new Object[] {deskcode});
	}
   /**
    * Returns true whether or not the "测试123456789" row exists. The query only positions the
    * cursor.
    */
   public boolean juge_regok(){
	   String wsql = "select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='测试123456789')"+
				" order by "+FIELD_STATUS+" desc ";
		Cursor cursor=select_product(wsql);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			}
		return true;
	   }
	/**
	 * True only when the settings row exists and its sale field is -7895, which set_data stores
	 * when the second settlement option is chosen.
	 */
	public boolean juge_cg(){
		    String sql = "select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='设置123456789')";
			Cursor mycursor=select_product(sql);
			if(mycursor.getCount()>0){
				mycursor.moveToFirst();
			    int index=mycursor.getColumnIndex(FIELD_SALE); 
			    int i=mycursor.getInt(index);
			    if(i==-7895) 
			    	return true;
			    
			}
			return false;

		}
	 /**
	  * Two updates on stored names. The first prefixes "餐饮行业点菜" to names equal to "0" and to table
	  * names that lack that label, since SQLite's || joins strings. The second gives rows with an
	  * empty, NULL or "null" name the active mode's label.
	  */
	 public void fresh_old(){
			int mm=get_setm();
	    	String[] zhdesk={"商店如超市、干杂、百货等",
	    			"个人家庭记账","餐饮行业点菜","二维码扫描","库管"};
	     	String sqlx = "update " + TABLE_STORAGE + " set "
					+ FIELD_NAME + "="+"'餐饮行业点菜'"+"||"+FIELD_NAME+" where ( "+FIELD_NAME+" like '0' or ("+FIELD_NAME+" not like '%餐饮行业点菜%' and "+
			FIELD_NAME+" like '%号桌%'))";
					    select_exesql(sqlx);
			String s = "update " +TABLE_STORAGE+" set "+
					FIELD_NAME+
					"="+"'"+zhdesk[mm]+"'" +
					"  where ( "+FIELD_NAME+"='null' or "+FIELD_NAME+"=''"+" or "+FIELD_NAME+" is null ) ";
			select_exesql(s);
		 }
		/**
		 * Parses five-field lines "label,name,单价:price元,数量:count件,status\n" and inserts one
		 * transaction per line, with its sale flag taken from xszt(label) under the active mode.
		 * For example, "进货,水,单价:2元,数量:10件,s\n" in mode 0 stores sale 1, number 10 and price 2.
		 * Text after the last complete line is ignored.
		 */
		public void list_edittodb(String MY_edittext,Context context,
				String strx) {
			// Every marker must appear after position 0 in the remaining text, or parsing stops,
			// so a line that begins with a marker ends the loop.
			while (!MY_edittext.equals("")&&MY_edittext.indexOf(",单价:")>0&&
					MY_edittext.indexOf("元,数量:")>0 && 
					MY_edittext.indexOf("件,")>0 && 
					MY_edittext.indexOf("\n")>0) {
				ContentValues cv = new ContentValues(); 
				String[] qtxt11 = MY_edittext
						.split(",", 2);
								
				String s1=qtxt11[0];
				cv.put(FIELD_NAME, qtxt11[0]);
				String[] qtxt1 = qtxt11[1].split(",单价:", 2);		
				String name = qtxt1[0];
				String[] qtxt2 = qtxt1[1].split("元,数量:", 2);
				String price = qtxt2[0];
				String[] qtxt3 = qtxt2[1].split("件,", 2);
				String number = qtxt3[0];
				String[] qtxt4 = qtxt3[1].split("\n", 2);
				String str =qtxt4[0];
				MY_edittext = qtxt4[1];
				try {
					// Only checks that the text parses as a number. A count that does not parse is
					// stored as "1", and a price that does not parse as "0".
					Double doube_price = Double.valueOf(number);				
	            } catch (Exception e) {
	            	number = "1";
				}
				try {
	                Double doube_price = Double.valueOf(price);			
	            } catch (Exception e) {
	            	price = "0";
				}
				
				// A zero price is replaced with the price column of the newest-status row whose
				// product id contains the name, if there is one.
				if(price.equals("0")){
					String sql = "select * from "
							+ TABLE_STORAGE
							+ " where (" + FIELD_PRODUCTID + " like ?" 
							+ " ) order by " + FIELD_STATUS
							+ " desc ";
					Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] {"%" + name + "%"});
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
						price = cursor.getString(5);
						}
					cursor.close();
					
				    	}
				
			cv.put(FIELD_NUMBER, number); 
			cv.put(FIELD_PRODUCTID, name);
			cv.put(FIELD_PRICE, price);
			cv.put(FIELD_STATUS, str);
	        cv.put(FIELD_SALE, this.xszt(s1));
			insert(TABLE_STORAGE, cv); 
			
			
			// A non-zero price is also written to every open order and catalogue row of that exact
			// product, so later orders pick up the new price.
			if(!price.equals("0")){//如果存在价格信息则修改相关价格信息
				
				String sqlx = "update " + TABLE_STORAGE
				+ " set " + FIELD_PRICE + "=?" + " where ( "+FIELD_PRODUCTID+"=?" + 
				" and ("+FIELD_SALE+"=0 or "+FIELD_SALE+"=123456 or "+FIELD_SALE+"=-123456))";
				getReadableDatabase().execSQL(sqlx, new Object[] {price, name});
			}
			}

		}
	
		/**
		 * Uses the same five-field parsing as list_edittodb, but with no numeric checks and no
		 * price lookup. It then shows a toast with the number of rows inserted.
		 */
		public void qrcode_edittodb(String MY_edittext,Context context,
				String strx) {
			int drsl=0;
			while (!MY_edittext.equals("")&&MY_edittext.indexOf(",单价:")>0&&
					MY_edittext.indexOf("元,数量:")>0 && 
					MY_edittext.indexOf("件,")>0 && 
					MY_edittext.indexOf("\n")>0) {
				ContentValues cv = new ContentValues(); 
				String[] qtxt11 = MY_edittext
						.split(",", 2);
								
				String s1=qtxt11[0];
				cv.put(FIELD_NAME, qtxt11[0]);
				String[] qtxt1 = qtxt11[1].split(",单价:", 2);		
				String name = qtxt1[0];
				String[] qtxt2 = qtxt1[1].split("元,数量:", 2);
				String price = qtxt2[0];
				String[] qtxt3 = qtxt2[1].split("件,", 2);
				String number = qtxt3[0];
				String[] qtxt4 = qtxt3[1].split("\n", 2);
				String str =qtxt4[0];
				MY_edittext = qtxt4[1];
				
			cv.put(FIELD_NUMBER, number); 
			cv.put(FIELD_PRODUCTID, name);
			cv.put(FIELD_PRICE, price);
			cv.put(FIELD_STATUS, str);
	        cv.put(FIELD_SALE, this.xszt(s1));
			insert(TABLE_STORAGE, cv); 
			drsl=drsl+1;
			
			}
			String sms_body = "本次成功导入"+String.valueOf(drsl)+"条数据";
	        Toast  toast=Toast.makeText(context, sms_body, Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();

		}
		
	/**
	 * Parses six-field lines that end in the sale flag. Each line updates the same row id, so when
	 * several lines are given the last one wins.
	 */
	public void edittext2_save(String MY_edittext, Context context,int id) {
		
		while (!MY_edittext.equals("") && MY_edittext.indexOf(",单价:") > 0
				&& MY_edittext.indexOf("元,数量:") > 0
				&& MY_edittext.indexOf("件,") > 0
				&& MY_edittext.indexOf("\n") > 0) {
			ContentValues cv = new ContentValues();

			String[] qtxt11 = MY_edittext.split(",", 2);
			
			String deskname = qtxt11[0];
			
			cv.put(FIELD_NAME, deskname);
			String[] qtxt1 = qtxt11[1].split(",单价:", 2);
			String name = qtxt1[0];
			String[] qtxt2 = qtxt1[1].split("元,数量:", 2);
			String price = qtxt2[0];
			String[] qtxt3 = qtxt2[1].split("件,", 2);
			String number = qtxt3[0];
			
			// The sixth field is split off here, so status and sale come from "…件,status,sale\n".
			String[] qtxt4 = qtxt3[1].split(",", 2);
			String str = qtxt4[0];
			String[] qtxt5 = qtxt4[1].split("\n", 2);
			String sale=qtxt5[0];
			MY_edittext = qtxt5[1];

				try {
					Double.valueOf(number);
				} catch (Exception e) {
					number = "1";
				}
				try {
					Double.valueOf(price);
				} catch (Exception e) {
					price = "0";
				}
				
			cv.put(FIELD_NUMBER, number); //数量
			cv.put(FIELD_PRODUCTID, name); //商品名称
			cv.put(FIELD_PRICE, price); // 单价
			cv.put(FIELD_STATUS, str);
			cv.put(FIELD_SALE, sale);
			this.update(TABLE_STORAGE, cv,id);
		
		}
	}
					
	/**
	 * Reads the six-field lines the export methods write and inserts each one as a row with its
	 * own name and sale flag, then shows how many rows were inserted. "进货,水,单价:2元,数量:10件,s,1\n"
	 * inserts one restock row.
	 */
	public void list_import(String MY_edittext,Context context) {
		int drsl=0;
		while (!MY_edittext.equals("")&&MY_edittext.indexOf(",单价:")>0&&
				MY_edittext.indexOf("元,数量:")>0 && 
				MY_edittext.indexOf("件,")>0 && 
				MY_edittext.indexOf("\n")>0) {
			ContentValues cv = new ContentValues(); 
			String[] qtxt11 = MY_edittext
					.split(",", 2);
			String deskname=qtxt11[0];
			cv.put(FIELD_NAME, deskname);
			
			String[] qtxt1 = qtxt11[1].split(",单价:", 2);		
			String name = qtxt1[0];
			String[] qtxt2 = qtxt1[1].split("元,数量:", 2);
			String price = qtxt2[0];
			String[] qtxt3 = qtxt2[1].split("件,", 2);
			String number = qtxt3[0];
			String[] qtxt4 = qtxt3[1].split(",", 2);
			String str =qtxt4[0];
			String[] qtxt5 = qtxt4[1].split("\n", 2);
			String sale=qtxt5[0];
			MY_edittext = qtxt5[1];

			try {
				Double.valueOf(number);			
            } catch (Exception e) {
            	number = "1";
			}
			try {
                Double.valueOf(price);			
            } catch (Exception e) {
            	price = "0";
			}
			
		cv.put(FIELD_NUMBER, number); 
		cv.put(FIELD_PRODUCTID, name);
		cv.put(FIELD_PRICE, price);
		cv.put(FIELD_STATUS, str);
		cv.put(FIELD_SALE, sale);
		insert(TABLE_STORAGE, cv); 
		drsl=drsl+1;
		}
		String sms_body = "本次成功导入"+String.valueOf(drsl)+"条数据";
        Toast  toast=Toast.makeText(context, sms_body, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

	}
	/**
	 * Returns a date as one number by removing "年" and "月" from the text before "日" and parsing
	 * the digits. The date is today's unless a transaction's status compares greater than today's
	 * date text. In that case the status of the greatest such row is used.
	 */
	public long get_dq_time(){
    	new AlertDialog.Builder(zcontext);
    	long dqsj=System.currentTimeMillis();
      //获取年月日
      	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");     
          Date curDate = new Date(dqsj);//获取当前时间     
          String str = formatter.format(curDate);
          String sql = "select * from " + 
   		  TABLE_STORAGE + " where (" 
   		  + FIELD_SALE + ">="+"-1" 
   		  +" and "+ FIELD_SALE + "<="+"1"+ 
          " and "+FIELD_STATUS+">'"+str+"')"
   		+" order by " + FIELD_STATUS
   		+ " desc ";
          Cursor wcursor = select_product(sql);
          if (wcursor.getCount() > 0) {
         wcursor.moveToFirst();
          String zbs_str=wcursor.getString(2);
          str=zbs_str;
            }
          String[] strx=str.split("日", 2);
      	strx[0]=strx[0].replace("年","");
     	strx[0]=strx[0].replace("月","");
        long dq_time=Long.parseLong(strx[0]);
       
        return dq_time;
    	}    
	/**
	 * Finds the newest inbox SMS containing the header the export methods prepend, and passes the
	 * text after that header to list_import. Data exported on one device can be imported on
	 * another this way.
	 */
	public void getSms_import(Context context,String strx){
		String hello=context.getResources().getString(R.string.hello)+"外部数据导入 ";		
    	ContentResolver cr = context.getContentResolver();
		String[] projection = new String[]{"_id", "address","person","body","date","type"};
		String where = " body like " + "'%"+hello+"%'" ;
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		if(cur.getCount()>0){
			cur.moveToFirst();
			int index_Body = cur.getColumnIndex("body");
			String strbody=  cur.getString(index_Body); 
			String[] str_import=strbody.split(hello, 2);
			this.list_import(str_import[1], context);
		}
		
	}
	
    /**
     * Reads the price and status of the "测试123456789" row. The last six characters of the price
     * are moved to the front, the result is parsed as a number and divided by a fixed constant,
     * and the quotient is compared with the status digits once 年, 月 and 日 are removed. A match
     * returns the quotient. A missing row, empty fields, a price shorter than six characters or a
     * mismatch returns the fallback value. For example, "1234567890" is rearranged to
     * "5678901234".
     */
    public long get_hsn_settime(){
    	String zbsjg="";
    	String stus="";
    	String sql = "select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='测试123456789')"+
				" order by "+FIELD_STATUS+" desc ";
		Cursor cursor=select_product(sql);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			zbsjg= cursor.getString(5);
			stus=cursor.getString(2);
			}
    	
    	 long bz_z=19971231;
        if(!zbsjg.equals("")&&!stus.equals("")){
        stus=stus.replace("年","");
      	stus=stus.replace("月","");
      	stus=stus.replace("日","");
      	if(zbsjg.length()<6){bz_z=19971231;}
        else {
         String strbody=zbsjg.substring(zbsjg.length()-6, zbsjg.length());
         bz_z=Long.parseLong(strbody+zbsjg.substring(0,zbsjg.length()-6))/83541634;
         long  bz_z2=Integer.valueOf(stus).intValue();
         if(bz_z!=bz_z2) {bz_z=19971231;}
        }}
        else bz_z=19971231;
         return bz_z;
        }
    /**
     * Returns a fixed value.
     */
    public long get_hsn(){
    	
    	 long bz_z = 20201231;
        return bz_z;
        }
	//用短信方式做注册
    public void reg_show() {
    	// Shows the registration dialog. "注册" opens the messaging app addressed to a fixed number,
    	// with the entered name, the phone number and the zc_xx notice filled in. The user still
    	// has to send it.
    	AlertDialog.Builder dialog = new AlertDialog.Builder(zcontext);
        View textEntryView = LayoutInflater.from(zcontext).inflate(R.layout.reg_sms, null);
        final EditText editTextName = (EditText)textEntryView.findViewById(R.id.editText1);
        final EditText editTextNumEditText = (EditText)textEntryView.findViewById(R.id.editText2);
        dialog.setView(textEntryView); 
        String hello=zcontext.getResources().getString(R.string.hello);
        zc_xx="谢谢使用！\n 请在手机权限管理中打开发送短信的权限，否则将无法通过短信注册,谢谢！\n试用期已到，请注册！\n系统将通过短信自动注册，请允许发送短信并保持通讯畅通。谢谢！";
	     dialog.setTitle(hello);
	     dialog.setMessage(zc_xx);
	     dialog.setNegativeButton("注册", new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {  
			String hello=zcontext.getResources().getString(R.string.hello);
			xsend_sms(hello+"\n"+"注册用户名："+editTextName.getText().toString()+".注册电话："+editTextNumEditText.getText().toString()+zc_xx,"10000000000");
		}
	});
	     dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	     dialog.create().show();
	}
	
	/**
	 * Reads the newest inbox SMS from a fixed number whose body contains the payment-method
	 * marker, and takes the text after the marker as a URL. With no such SMS, a fixed default
	 * store page is used. Any value other than "zbs" is opened in a viewer through ACTION_VIEW.
	 */
	public void getsms_playURL(){
		ContentResolver cr = zcontext.getContentResolver();
		String[] projection = new String[]{"_id", "address","person","body","date","type"};
		String where = " address like " + "'%10000000000%'" + " and body like " + "'%支付方式：%'" ;
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		
		String csz="http://www.shop.example/";
		if(cur.getCount()>0){
			cur.moveToFirst();
			int index_Body = cur.getColumnIndex("body");
			String strbody=  cur.getString(index_Body); 
			String[] fxjg=strbody.split("支付方式:", 2);
			csz=fxjg[1];
			}
		if(!csz.equals("zbs")){
			//打开链接
			Intent intent = new Intent();        
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse(csz);   
			intent.setData(content_url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			zcontext.startActivity(intent);
		}
	}
   
	/**
	 * TABLE_STORAGE keeps price as text and sale and number as integers. Its column order fixes
	 * the positions that the getString and getInt calls use.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql;
		sql = "CREATE TABLE "
				+ TABLE_PRODUCT
				+ " ("
				+ FIELD_id +" INTEGER primary key autoincrement, "
				+ FIELD_PRODUCTID + " text, "
				+ FIELD_NAME + " text, "
				+ FIELD_PRICE + " double)";
		db.execSQL(sql);
		sql = "CREATE TABLE "
				+ TABLE_STORAGE
				+ " ("
				+ FIELD_id +" INTEGER primary key autoincrement, "
				+ FIELD_PRODUCTID + " text, "
				+ FIELD_STATUS + " text, "
				+  FIELD_SALE  +" INTEGER, "
				+  FIELD_NUMBER +" INTEGER, "
				+ FIELD_PRICE + " text,"
				+ FIELD_NAME + " text)";
		db.execSQL(sql);
		
	}

	/**
	 * Drops both tables and recreates them empty, so every stored row is lost on a version bump.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_PRODUCT;
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS " + TABLE_STORAGE;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Runs statements through the helper's shared database. getReadableDatabase normally returns
	 * the same writable database, which is why updates work through it.
	 */
	public void select_exesql(String sql){
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL( sql);
		}
	/**
	 * select_storage and select_product do the same thing. Each runs a raw query with no bound
	 * arguments, and the caller must close the cursor.
	 */
	public Cursor select_storage(String sql){
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery( sql,null);
		}
	public Cursor select_product(String sql){
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery( sql,null);
		}
	/**
	 * Returns every row and column of TABLE_STORAGE in table order.
	 */
	public Cursor select() {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(TABLE_STORAGE, null, null, null, null, null, null);
	}
	/**
	 * Saves the settings string in the status field of the "设置n123456789" row. On insert it also
	 * goes in FIELD_NAME, FIELD_NUMBER starts at 1, and FIELD_SALE is 67890, which keeps the row
	 * out of the -1..1 and 0 filters. The result is setx plus ":10" after an update or ":20" after
	 * an insert. A first save_set("12,a") returns "12,a:20", and get_setm then gives 2.
	 */
	public String save_set(String setx) {
	    String sql = "select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='设置n123456789')";
		String s;
		Cursor mycursor=select_product(sql);
		if(mycursor.getCount()>0){
			String sqlx = "update " + TABLE_STORAGE + " set " + FIELD_STATUS + 
			"=?" + " where ( "+FIELD_PRODUCTID+"='设置n123456789')";
			getReadableDatabase().execSQL(sqlx, new Object[] {setx});
			 s=setx+":10";
			}
		else{
		ContentValues cv = new ContentValues(); 
        cv.put(FIELD_PRODUCTID, "设置n123456789"); //内码
        cv.put(FIELD_PRICE, 0); 
        cv.put(FIELD_NUMBER, 1);
        cv.put(FIELD_SALE, 67890);
        cv.put(FIELD_NAME, setx);
        cv.put(FIELD_STATUS,setx);
        insert(TABLE_STORAGE, cv);  
        s=setx+":20";
		}
		return s;

	}
	/**
	 * Writes jls into the number field of the settings row. It does nothing when save_set has not
	 * yet created that row.
	 */
	public void save_set_jls(int jls) {
	    String sql = "select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='设置n123456789')";
		Cursor mycursor=select_product(sql);
		if(mycursor.getCount()>0){
			String sqlx = "update " + TABLE_STORAGE + " set " + FIELD_NUMBER + 
			"="+jls + " where ( "+FIELD_PRODUCTID+"='设置n123456789')";
			select_exesql(sqlx);
			}
		}
	
	/**
	 * Returns the settings row's number field, or 0 when the row does not exist.
	 */
	public int get_set_jls() {
		int mm=0;
		String sql="select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='设置n123456789') ";
		Cursor newcursor= select_product(sql);
		if(newcursor.getCount()>0){
			newcursor.moveToFirst();
		    int index=newcursor.getColumnIndex(FIELD_NUMBER);
		     mm=newcursor.getInt(index);
		}
		return mm;
	}
	
	/**
	 * Returns the saved settings string, or "显示" when no settings row exists. That default has no
	 * comma, so get_setm treats it as mode 0.
	 */
	public String get_set() {
		String sql="select * from " +TABLE_STORAGE+" where ("+FIELD_PRODUCTID+"='设置n123456789') ";
		Cursor newcursor= select_product(sql);
		String getinfo;
		if(newcursor.getCount()>0){
			newcursor.moveToFirst();
		    int index=newcursor.getColumnIndex(FIELD_STATUS);
		    getinfo = newcursor.getString(index);
		}else{getinfo="显示";}
		newcursor.close();
		return getinfo;
	}
	/**
	 * Returns the new row's _id, or -1 if the insert fails.
	 */
	public long insert(String table_name, ContentValues cv) {
		return getWritableDatabase().insert(table_name, null, cv); 
	}
	
	/**
	 * Deletes the one row with this _id. The id is bound as a string argument.
	 */
	public void delete(String table_name, int id) {
		SQLiteDatabase db = getWritableDatabase();
		String where = "_id = ?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(table_name, where, whereValue);
	}
	
	/**
	 * Applies cv to the one row with this _id and leaves other rows unchanged.
	 */
	public void update(String table_name, ContentValues cv, int id) {
		SQLiteDatabase db = getWritableDatabase();
		String where = "_id = ?";
		String[] whereValue = { Integer.toString(id) };
		db.update(table_name, cv, where, whereValue);
	}
	/**
	 * Lets a SimpleAdapter place Bitmap values into ImageViews. It returns false for any other
	 * view or value, so the adapter's default binding handles those.
	 */
	static class ZbsViewBinder implements SimpleAdapter.ViewBinder {  

        @Override  

        public boolean setViewValue(View view, Object data, String textRepresentation) {  

        	boolean bind = false ;  
            if (view instanceof ImageView & data instanceof Bitmap){  

                ImageView iv = (ImageView)view;

                Bitmap bmp = (Bitmap)data;

                iv.setImageBitmap(bmp);  

                bind = true ;  

            }  

            return bind ;  

        }  

}

}
