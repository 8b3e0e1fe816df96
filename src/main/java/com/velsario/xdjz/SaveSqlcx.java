package com.velsario.xdjz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velsario.xdjz.MyData.ZbsViewBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Activity that draws every report from the same table and the same four filter fields, so any
 * trigger that reads those fields can rebuild the list and the summary lines at any time.
 */
public class SaveSqlcx extends Activity {

    /**
     * Menu ids run consecutively from Menu.FIRST. onCreateOptionsMenu adds only MENU_SHARE, while
     * onOptionsItemSelected also handles the other ids and the home button.
     */
    protected static final int MENU_DAY = Menu.FIRST;
    protected static final int MENU_WEEK = MENU_DAY + 1;
    protected static final int MENU_MONTH = MENU_WEEK + 1;
    protected static final int MENU_ZDRQ = MENU_MONTH + 1;
    protected static final int MENU_SHARE = MENU_ZDRQ + 1;
    /**
     * Table that every query in this class reads; the SQL strings below write the aliases sum and
     * number out directly.
     */
    private static final String TABLE_STORAGE = "todo_table_storage";
    private static final String SUM_COLUMN = "sum";
    private static final String NUMBER_COLUMN = "number";
    
    private int _id;
    /**
     * Plain-text copy of the list last built by one of this class's getData methods, one line per
     * row. Each of those methods resets it to empty first, and MENU_SHARE sends it after the
     * summary lines.
     */
    private String str_share;
    private AutoCompleteTextView myspinner;
    /**
     * myEditText1 to myEditText3 are the three summary lines filled by save_sql_mc,
     * save_sql_mc_dy, save_sql_mcy and date_sql_sumx. The cxbutton handler reads the product name
     * back out of myEditText1.
     */
    private TextView myEditText1;
    private TextView myEditText2;
    private TextView myEditText3;
    /**
     * Start and end date strings in the zero-padded yyyy年MM月dd日 form, or a bare yyyy年MM月 for month
     * queries. The SQL compares them as text, and the padding keeps text order the same as date
     * order.
     */
    private TextView myEditText4;
    private TextView myEditText5;
    private MyData myToDoDB;
    private AutoCompleteTextView myEditText;
    private ListView zbsListView;
    /**
     * Cursor of the latest report query. Every method that reassigns it closes the previous one
     * first, and the list click handler set in save_sql works on whichever cursor is current when
     * the row is tapped.
     */
    private Cursor sumcursor;
    /**
     * Cursor for the product-suggestion query. It is reassigned by onCreate and gx_mc and closed
     * right after the names are copied out.
     */
    private Cursor spCursor;
    /**
     * checkbox1, checkbox2 and checkbox3 add the statuses 1, -1 and 0 to detail queries. checkbox4
     * switches the buttons and filters between detail mode and stock mode.
     */
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private CheckBox checkbox4;
    private Button cxbutton;
    private int spxs = 0;
     

    /**
     * Receives a string from an activity started elsewhere. It expects an Intent with a desk_num
     * extra and places the string in the start or end field by request code, without running a
     * query.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 with request 4 fills the start field, and request 5 fills the end field.
        // Other combinations are ignored.
        if (resultCode == 20 && requestCode == 4) {
            String deskcode = data.getExtras().getString("desk_num");
            myEditText4.setText(deskcode);
        }
        if (resultCode == 20 && requestCode == 5) {
            String deskcode = data.getExtras().getString("desk_num");
            myEditText5.setText(deskcode);
        }

    }

    public List<Map<String, Object>> getData(Cursor myCursor, Context context) {
        str_share = "";
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        map = new HashMap<String, Object>();
        // On an empty cursor moveToFirst fails and an empty list comes back, with str_share left
        // as the empty string set above.
        if (myCursor.moveToFirst()) {
            // The loop runs getCount times and advances only while another row remains, so the
            // cursor ends on the last row instead of moving past it.
            for (int i = 0; i < myCursor.getCount(); i++) {
                map = new HashMap<String, Object>();
                map.put("name", myCursor.getString(0));
                String name = myCursor.getString(1);
                name.replace("名称：", "");
                name = "名称：" + name;
                map.put("name", name);
                String price = myCursor.getString(2);
                price.replace("单价：", "");
                String num = myCursor.getString(3);
                num.replace("数量：", "");
                // get_setm() indexes a five-entry label array, so it must return 0 to 4 or
                // getString throws ArrayIndexOutOfBoundsException. It is read again on every row.
                int mm = myToDoDB.get_setm();
                final int[] sy_str = { R.string.strSy10, R.string.strSy11,
                        R.string.strSy12, R.string.strSy13, R.string.strSy14 };
                String systr = getString(sy_str[mm]);
                map.put("text", systr + "：共" + num + "件，共计" + price + "元");
                // The share line repeats the displayed name and text, separated by a comma and
                // ended by a newline, so sharing mirrors the list row for row.
                str_share = str_share + name + "," + systr + "：共" + num
                        + "件，共计" + price + "元" + "\n";
                list.add(map);
                if (i < myCursor.getCount() - 1) {
                    myCursor.moveToNext();
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Builds per-date rows from a cursor grouped by product and date, with the columns _id,
     * product, signed sum, signed count, status and date, ordered by date descending and then
     * status. Consecutive records with the same date are merged into three slots indexed by
     * status: 0 for 未结账, 1 for in and 2 for out. When the date changes, the occupied slots are
     * written out in slot order 0, 1, 2. Counts and prices must parse as numbers.
     */
    public List<Map<String, Object>> getData_mx(Cursor myxCursor,
            Context context) {
        str_share = "";// 清空分享
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        map = new HashMap<String, Object>();
        // Slot index into the five parallel arrays below. It is recomputed from a status string
        // before each use and also serves as the loop variable while slots are written out.
        int xszl = 0;

        int m = myToDoDB.get_setm();
        final int sum_str[] = { R.string.strSum10, R.string.strSum11,
                R.string.strSum12, R.string.strSum13, R.string.strSum14 };
        String sumstr = getString(sum_str[m]);
        final int into[] = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };
        String intostr = getString(into[m]);
        if (myxCursor.moveToFirst()) {
            // Per-slot state: date label, product name, running count, running amount and
            // direction label. Counts and amounts start as "0" so that Double.valueOf has a number
            // on the first addition.
            String[] dateq0 = new String[] { "", "", "" }; // 日期
            String sale0 = "";
            String[] name = new String[3];
            name[0] = "";
            name[1] = "";
            name[2] = "";
            String[] num = new String[3];
            num[0] = "0";
            num[1] = "0";
            num[2] = "0";
            String[] price = new String[3];
            price[0] = "0";
            price[1] = "0";
            price[2] = "0";
            String crkmc[] = new String[] { "", "", "" };

            for (int i = 0; i < myxCursor.getCount(); i++) {

                String namex = myxCursor.getString(1);
                namex.replace("名称：", "");
                namex = "名称：" + namex;
                String sale = myxCursor.getString(4);
                String date = myxCursor.getString(5);
                // Splitting at the first 日 keeps the year-month-day part. Slots store that part
                // with 日 and two spaces appended, which is the same string the date check below
                // builds for comparison.
                String[] dateq = date.split("日", 2);
                String crkmcx = "";
                String pricex = myxCursor.getString(2);
                // The 单价： and 数量： prefixes are removed here because these two values are parsed as
                // doubles when rows with the same date are added together.
                pricex = pricex.replace("单价：", "");
                String numx = myxCursor.getString(3);
                numx = numx.replace("数量：", "");

                // The first record has nothing to compare with, so it seeds the slot of its own
                // status.
                if (i == 0) {

                    if (sale.equals("-1")) {
                        crkmcx = sumstr;
                        xszl = 2;// 销售为-1
                    }
                    if (sale.equals("1")) {
                        crkmcx = intostr;
                        xszl = 1;
                    }
                    if (sale.equals("0")) {
                        crkmcx = "未结账";
                        xszl = 0;
                    }

                    name[xszl] = namex;
                    num[xszl] = numx;
                    price[xszl] = pricex;
                    dateq0[xszl] = dateq[0] + "日  ";
                    crkmc[xszl] = crkmcx;
                    sale0 = sale;

                } else {

                    // The slot to compare with is chosen by the previous record's status, sale0,
                    // not the current one. In the row order the query gives, that slot holds the
                    // date currently being collected.
                    if (sale0.equals("-1")) {
                        crkmcx = sumstr;
                        xszl = 2;// 销售为-1
                    }
                    if (sale0.equals("1")) {
                        crkmcx = intostr;
                        xszl = 1;
                    }
                    if (sale0.equals("0")) {
                        crkmcx = "未结账";
                        xszl = 0;
                    }

                    // Example with records (d2, -1), (d2, 1), (d1, 1). Record one fills slot 2
                    // with d2. Record two finds slot 2 still at d2, so it goes into slot 1. Record
                    // three finds slot 1 at d2, not d1, so slots 1 and 2 are written out with the
                    // in row first, and slot 1 restarts with d1. The final loop writes out that
                    // last slot.
                    if (!dateq0[xszl].equals(dateq[0] + "日  ")) {// 如果日期不相等，则写数据
                        for (int mn = 0; mn < 3; mn = mn + 1) {
                            xszl = mn;
                            if (!(name[xszl].equals(""))) {
                                map = new HashMap<String, Object>();
                                map.put("name", name[xszl]);
                                map.put("text",
                                        dateq0[xszl] + crkmc[xszl] + "：共"
                                                + num[xszl] + "件，共计"
                                                + price[xszl] + "元");
                                list.add(map);
                                str_share = str_share + name[xszl] + ","
                                        + dateq0[xszl] + crkmc[xszl] + "：共"
                                        + num[xszl] + "件，共计" + price[xszl]
                                        + "元" + "\n";
                                // Writing out a slot resets its name, count and amount but keeps
                                // its date and label. An empty name is what marks a slot as free.
                                name[xszl] = ""; // 并清零
                                num[xszl] = "0";
                                price[xszl] = "0";
                            }
                        }
                        // After the flush, the new record is placed in the slot of its own status.
                        if (sale.equals("-1")) {
                            crkmcx = sumstr;
                            xszl = 2;// 销售为-1
                        }
                        if (sale.equals("1")) {
                            crkmcx = intostr;
                            xszl = 1;
                        }
                        if (sale.equals("0")) {
                            crkmcx = "未结账";
                            xszl = 0;
                        }

                        name[xszl] = namex;
                        num[xszl] = numx;
                        price[xszl] = pricex;
                        crkmc[xszl] = crkmcx;

                        dateq0[xszl] = dateq[0] + "日  ";

                        sale0 = sale;
                    } else {
                        // 当日期相等时，叠加数量和金额
                        if (sale.equals("-1")) {
                            crkmcx = sumstr;
                            xszl = 2;// 销售为-1
                        }
                        if (sale.equals("1")) {
                            crkmcx = intostr;
                            xszl = 1;
                        }
                        if (sale.equals("0")) {
                            crkmcx = "未结账";
                            xszl = 0;
                        }

                        name[xszl] = namex;
                        // Values are added as doubles and stored back with String.valueOf, so a
                        // count of 5 added to the initial "0" becomes "5.0". A count or price that
                        // is not numeric throws NumberFormatException here.
                        double numdou = Double.valueOf(num[xszl])
                                + Double.valueOf(numx);
                        num[xszl] = String.valueOf(numdou);
                        double pridou = Double.valueOf(price[xszl])
                                + Double.valueOf(pricex);
                        price[xszl] = String.valueOf(pridou);

                        crkmc[xszl] = crkmcx;

                        dateq0[xszl] = dateq[0] + "日  ";

                        sale0 = sale;
                    }
                }
                // The cursor advances only when another record remains, the same pattern getData
                // uses.
                if (i < myxCursor.getCount() - 1) {
                    myxCursor.moveToNext();
                }

            }
            // Writes out whatever slots are still occupied after the last record, again in slot
            // order 0, 1, 2.
            for (int mn = 0; mn < 3; mn = mn + 1) {
                xszl = mn;
                if (!(name[xszl].equals(""))) {
                    map = new HashMap<String, Object>();
                    map.put("name", name[xszl]);
                    map.put("text", dateq0[xszl] + crkmc[xszl] + "：共"
                            + num[xszl] + "件，共计" + price[xszl] + "元");
                    list.add(map);

                    str_share = str_share + name[xszl] + ","
                            + dateq0[xszl] + crkmc[xszl] + "：共" + num[xszl]
                            + "件，共计" + price[xszl] + "元" + "\n";
                    name[xszl] = "";
                }
            }
            return list;
        }

        return list;
    }
    /**
     * Repeats getData_mx step for step. For the same cursor it produces the same rows and the same
     * share text.
     */
    public List<Map<String, Object>> getData_mx_y(Cursor myxCursor,
            Context context) {
        str_share = "";// 清空分享
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        map = new HashMap<String, Object>();
        int xszl = 0;

        int m = myToDoDB.get_setm();
        final int sum_str[] = { R.string.strSum10, R.string.strSum11,
                R.string.strSum12, R.string.strSum13, R.string.strSum14 };
        String sumstr = getString(sum_str[m]);
        final int into[] = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };
        String intostr = getString(into[m]);
        if (myxCursor.moveToFirst()) {
            String[] dateq0 = new String[] { "", "", "" }; // 日期
            String sale0 = "";
            String[] name = new String[3];
            name[0] = "";
            name[1] = "";
            name[2] = "";
            String[] num = new String[3];
            num[0] = "0";
            num[1] = "0";
            num[2] = "0";
            String[] price = new String[3];
            price[0] = "0";
            price[1] = "0";
            price[2] = "0";
            String crkmc[] = new String[] { "", "", "" };

            for (int i = 0; i < myxCursor.getCount(); i++) {

                String namex = myxCursor.getString(1);
                namex.replace("名称：", "");
                namex = "名称：" + namex;
                String sale = myxCursor.getString(4);
                String date = myxCursor.getString(5);
                String[] dateq = date.split("日", 2);
                String crkmcx = "";
                String pricex = myxCursor.getString(2);
                pricex = pricex.replace("单价：", "");
                String numx = myxCursor.getString(3);
                numx = numx.replace("数量：", "");

                if (i == 0) {

                    if (sale.equals("-1")) {
                        crkmcx = sumstr;
                        xszl = 2;// 销售为-1
                    }
                    if (sale.equals("1")) {
                        crkmcx = intostr;
                        xszl = 1;
                    }
                    if (sale.equals("0")) {
                        crkmcx = "未结账";
                        xszl = 0;
                    }

                    name[xszl] = namex;
                    num[xszl] = numx;
                    price[xszl] = pricex;
                    dateq0[xszl] = dateq[0] + "日  ";
                    crkmc[xszl] = crkmcx;
                    sale0 = sale;

                } else {

                    if (sale0.equals("-1")) {
                        crkmcx = sumstr;
                        xszl = 2;// 销售为-1
                    }
                    if (sale0.equals("1")) {
                        crkmcx = intostr;
                        xszl = 1;
                    }
                    if (sale0.equals("0")) {
                        crkmcx = "未结账";
                        xszl = 0;
                    }

                    if (!dateq0[xszl].equals(dateq[0] + "日  ")) {// 如果日期不相等，则写数据
                        for (int mn = 0; mn < 3; mn = mn + 1) {
                            xszl = mn;
                            if (!(name[xszl].equals(""))) {
                                map = new HashMap<String, Object>();
                                map.put("name", name[xszl]);
                                map.put("text",
                                        dateq0[xszl] + crkmc[xszl] + "：共"
                                                + num[xszl] + "件，共计"
                                                + price[xszl] + "元");
                                list.add(map);
                                str_share = str_share + name[xszl] + ","
                                        + dateq0[xszl] + crkmc[xszl] + "：共"
                                        + num[xszl] + "件，共计" + price[xszl]
                                        + "元" + "\n";
                                name[xszl] = ""; // 并清零
                                num[xszl] = "0";
                                price[xszl] = "0";
                            }
                        }
                        if (sale.equals("-1")) {
                            crkmcx = sumstr;
                            xszl = 2;// 销售为-1
                        }
                        if (sale.equals("1")) {
                            crkmcx = intostr;
                            xszl = 1;
                        }
                        if (sale.equals("0")) {
                            crkmcx = "未结账";
                            xszl = 0;
                        }

                        name[xszl] = namex;
                        num[xszl] = numx;
                        price[xszl] = pricex;
                        crkmc[xszl] = crkmcx;

                        dateq0[xszl] = dateq[0] + "日  ";

                        sale0 = sale;
                    } else {
                        // 当日期相等时，叠加数量和金额
                        if (sale.equals("-1")) {
                            crkmcx = sumstr;
                            xszl = 2;// 销售为-1
                        }
                        if (sale.equals("1")) {
                            crkmcx = intostr;
                            xszl = 1;
                        }
                        if (sale.equals("0")) {
                            crkmcx = "未结账";
                            xszl = 0;
                        }

                        name[xszl] = namex;
                        double numdou = Double.valueOf(num[xszl])
                                + Double.valueOf(numx);
                        num[xszl] = String.valueOf(numdou);
                        double pridou = Double.valueOf(price[xszl])
                                + Double.valueOf(pricex);
                        price[xszl] = String.valueOf(pridou);

                        crkmc[xszl] = crkmcx;

                        dateq0[xszl] = dateq[0] + "日  ";

                        sale0 = sale;
                    }
                }
                if (i < myxCursor.getCount() - 1) {
                    myxCursor.moveToNext();
                }

            }
            for (int mn = 0; mn < 3; mn = mn + 1) {
                xszl = mn;
                if (!(name[xszl].equals(""))) {
                    map = new HashMap<String, Object>();
                    map.put("name", name[xszl]);
                    map.put("text", dateq0[xszl] + crkmc[xszl] + "：共"
                            + num[xszl] + "件，共计" + price[xszl] + "元");
                    list.add(map);

                    str_share = str_share + name[xszl] + ","
                            + dateq0[xszl] + crkmc[xszl] + "：共" + num[xszl]
                            + "件，共计" + price[xszl] + "元" + "\n";
                    name[xszl] = "";
                }
            }
            return list;
        }

        return list;
    }
    /**
     * Builds one row per cursor record with no merging. It reads the status from column 4 and the
     * date from column 5, labels 1 and -1 with the into and sum strings, and leaves other statuses
     * unlabelled. The row then shows date, label, count from column 3 and amount from column 2.
     */
    public List<Map<String, Object>> getData_mxy(Cursor myCursor, Context context) {
        str_share = "";
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        map = new HashMap<String, Object>();
        int m = myToDoDB.get_setm();
        final int sum_str[] = { R.string.strSum10, R.string.strSum11,
                R.string.strSum12, R.string.strSum13, R.string.strSum14 };
        String sumstr = getString(sum_str[m]);

        final int into[] = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };
        String intostr = getString(into[m]);

        if (myCursor.moveToFirst()) {
            for (int i = 0; i < myCursor.getCount(); i++) {

                map = new HashMap<String, Object>();
                String name = myCursor.getString(1);
                name.replace("名称：", "");
                name = "名称：" + name;
                map.put("name", name);
                String sale = myCursor.getString(4);
                String date = myCursor.getString(5);

                String crkmc = "";
                if (sale.equals("-1")) {
                    crkmc = sumstr;
                }
                if (sale.equals("1")) {
                    crkmc = intostr;
                }
                String price = myCursor.getString(2);
                price.replace("单价：", "");
                String num = myCursor.getString(3);
                num.replace("数量：", "");
                map.put("text", date + " " + crkmc + "：共" + num + "件，共计"
                        + price + "元");
                str_share = str_share + name + "," + date + " " + crkmc + "：共"
                        + num + "件，共计" + price + "元" + "\n";
                list.add(map);
                if (i < myCursor.getCount() - 1) {
                    myCursor.moveToNext();
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Builds one row per raw record from a select * cursor. It reads the product from column 1,
     * the date from 2, the status from 3, the count from 4, the price from 5 and a further text
     * from 6. The row shows unit price, count, that text and the date. The share line puts the
     * column-6 text before the product name. Status 0 is labelled 未结账 here.
     */
    public List<Map<String, Object>> getData_mx_cx(Cursor myCursor,
            Context context) {
        str_share = "";
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        map = new HashMap<String, Object>();

        int m = myToDoDB.get_setm();
        final int sum_str[] = { R.string.strSum10, R.string.strSum11,
                R.string.strSum12, R.string.strSum13, R.string.strSum14 };
        String sumstr = getString(sum_str[m]);
        final int into[] = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };
        String intostr = getString(into[m]);

        if (myCursor.moveToFirst()) {
            for (int i = 0; i < myCursor.getCount(); i++) {
                map = new HashMap<String, Object>();
                String name = myCursor.getString(1);
                name.replace("名称：", "");
                String sale = myCursor.getString(3);
                String date = myCursor.getString(2);
                String ddname = myCursor.getString(6);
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
                price.replace("单价：", "");
                String num = myCursor.getString(4);
                num.replace("数量：", "");
                map.put("name", name);
                map.put("text", "单价：" + price + "元，数量：" + num + "件， " + ddname + "， "
                        + date);
                str_share = str_share + ddname + "，" + name
                        + " 单价：" + price + "元，数量：" + num + "件， " + ddname + "， "
                        + date + "\n";
                list.add(map);
                if (i < myCursor.getCount() - 1) {
                    myCursor.moveToNext();
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Each date case computes a start and end string, then refreshes the list with cxdd_px and the
     * summary with save_sql_mc. The label passed to save_sql_mc (今日, 本周, 本月) is shown in the
     * summary and blanked as a product filter there. These cases ignore checkbox4, and the method
     * returns true for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        // For today the start and end are the same day string. The LIKE on the end date matches
        // it, and save_sql_mc shows a single date.
        case MENU_DAY: {
            SimpleDateFormat formatter1 = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter1.format(curDate1);
            cxdd_px("", str, str, myspinner.getText().toString());
            save_sql_mc("今日", str, str, myspinner.getText().toString());

            break;
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Going back that many days lands on
        // the Saturday before the current week; on a Wednesday (4) that is four days back. Adding
        // 7 days then reaches this week's Saturday.
        case MENU_WEEK: {// 选择当周
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            // Only the weekday is read in GMT+8. The formatter below uses the device's default
            // time zone.
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int mway = c.get(Calendar.DAY_OF_WEEK);
            long dqsj = System.currentTimeMillis();// 获取当前时间
            // The int product stays below Integer.MAX_VALUE: 7 days is 604,800,000 ms against a
            // limit of 2,147,483,647. It is widened to long only when subtracted from dqsj.
            long ksdqsj = dqsj - mway * 24 * 3600 * 1000;// 减去当前周+第一天还少一天
            Date curDate = new Date(ksdqsj);
            String ks_str = formatter.format(curDate);// 周开始日期
            long jsdqsj = ksdqsj + 24 * 3600 * 7 * 1000;
            Date curDate1 = new Date(jsdqsj);
            String js_str = formatter.format(curDate1);// 周结束日期
            cxdd_px("", ks_str, js_str, myspinner.getText()
                    .toString());// 查询选择本周的记录
            save_sql_mc("本周", ks_str, js_str, myspinner.getText()
                    .toString());
            break;
        }
        // A yyyy年MM月 string is a prefix of every day in that month, so the LIKE '%…%' clause on
        // the end date matches them. The >= and <= range alone would not, because a full day
        // string sorts after the bare month string.
        case MENU_MONTH: {
            SimpleDateFormat formatter2 = new SimpleDateFormat(
                    "yyyy年MM月");
            Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
            String str2 = formatter2.format(curDate2);
            cxdd_px("", str2, str2, myspinner.getText().toString());
            save_sql_mc("本月", str2, str2, myspinner.getText().toString());

            break;
        }
        case MENU_SHARE:
            // str_share holds the lines of whichever list was built last; the three summary fields
            // are put in front of it in the shared text only.
            myToDoDB.myShare(myEditText1.getText().toString() + "\n"
                    + myEditText2.getText().toString() + "\n"
                    + myEditText3.getText().toString() + "\n" + str_share, this);
            break;
        // Uses whatever the product, date and category fields hold at that moment. cxdd_px writes
        // the dates back in ascending order.
        case MENU_ZDRQ:
            cxdd_px(myEditText.getText().toString(), myEditText4.getText()
                    .toString(), myEditText5.getText().toString(), myspinner
                    .getText().toString());
            save_sql_mc(myEditText.getText().toString(), myEditText4.getText()
                    .toString(), myEditText5.getText().toString(), myspinner
                    .getText().toString());

            break;
        // The home button shows a dialog with R.string.hello followed by the package versionName.
        // If the package lookup fails, the version stays an empty string.
        case android.R.id.home: {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SaveSqlcx.this);
            String versionName = "";
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                versionName = info.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            String hello = getResources().getString(R.string.hello);
            dialog.setMessage(hello + String.valueOf(versionName) + "版");
            dialog.show();
            break;
        }
        default:
            break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem share = menu.add(0, MENU_SHARE, 0, R.string.strShare);
        share.setIcon(R.drawable.i447);
        share.setTitle(R.string.strShare);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        Resources r = getResources();
        Drawable mydrawable = r.getDrawable(R.drawable.i61);// 设置标题条底纹
        actionBar.setBackgroundDrawable(mydrawable);
        actionBar.setDisplayShowTitleEnabled(true);// 是否显示默认标题
        actionBar.show();
        
        setContentView(R.layout.sql_savecx);
        myToDoDB = new MyData(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The introductory dialog is shown only when the settings string from get_set() contains
        // 显示.
        if (myToDoDB.get_set().indexOf("显示") != -1) {
            dialog.setTitle(R.string.hello);
            dialog.setMessage(R.string.app_savesqlcx);
            dialog.show();
        }

        checkbox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkbox2 = (CheckBox) findViewById(R.id.checkBox2);
        int mm = myToDoDB.get_setm();
        // checkbox1 gets the into label for status 1, and checkbox2 gets the strsSum label for
        // status -1.
        final int sum_str[] = { R.string.strsSum10, R.string.strsSum11,
                R.string.strsSum12, R.string.strsSum13, R.string.strsSum14 };
        String sumstr = getString(sum_str[mm]);
        final int into[] = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };
        String intostr = getString(into[mm]);
        checkbox1.setText(intostr);

        checkbox2.setText(sumstr);
        checkbox3 = (CheckBox) findViewById(R.id.checkBox3);

        // In modes other than 0 and 2, checkbox3 is squeezed to zero width. It is still set
        // checked below, so status-0 records stay included in detail queries while it is hidden.
        if (mm == 0 || mm == 2) {

        } else {

            checkbox3.setWidth(0);
        }
        checkbox4 = (CheckBox) findViewById(R.id.checkBox4);
        String chtext = checkbox4.getText().toString();
        final int sy_str[] = { R.string.strSy10, R.string.strSy11,
                R.string.strSy12, R.string.strSy13, R.string.strSy14 };
        String systr = getString(sy_str[mm]);
        // The 库存 in checkbox4's layout text is replaced by the mode's strSy label. checkexe later
        // overwrites the whole text on the first toggle.
        chtext = chtext.replace("库存", systr);

        checkbox4.setText(chtext);
        checkbox1.setChecked(true);
        checkbox2.setChecked(true);
        checkbox3.setChecked(true);
        // Every checkbox runs checkexe, so a toggle refreshes the current mode at once with the
        // fields as they stand.
        checkbox1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkexe();

            }
        });
        checkbox2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkexe();

            }
        });
        checkbox3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkexe();
            }
        });
        checkbox4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkexe();
            }
        });
        zbsListView = (ListView) findViewById(R.id.myListView);
        myEditText = (AutoCompleteTextView) findViewById(R.id.myEditText);
        myEditText1 = (TextView) findViewById(R.id.editText1);
        myEditText2 = (TextView) findViewById(R.id.editText2);
        myEditText3 = (TextView) findViewById(R.id.editText3);
        myEditText4 = (TextView) findViewById(R.id.editText4);
        myEditText5 = (TextView) findViewById(R.id.editText5);
        myEditText.setSelectAllOnFocus(true);

        // In detail mode, date_sql_sumx sets today's dates itself. In stock mode, the button
        // repeats the MENU_DAY handling.
        Button daymxcxbutton = (Button) findViewById(R.id.button5);
        daymxcxbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (checkbox4.isChecked()) {
                    date_sql_sumx("今日明细查询");
                } else {
                    SimpleDateFormat formatter1 = new SimpleDateFormat(
                            "yyyy年MM月dd日");
                    Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
                    String str = formatter1.format(curDate1);
                    cxdd_px("", str, str, myspinner.getText().toString());
                    save_sql_mc("今日", str, str, myspinner.getText().toString());
                }
            }
        });
        // Stock mode uses the same week arithmetic as MENU_WEEK (Saturday to Saturday). Detail
        // mode goes through date_sql_sumx, which starts the week on Sunday.
        Button weekmxcxbutton = (Button) findViewById(R.id.button6);
        weekmxcxbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (checkbox4.isChecked()) {
                    date_sql_sumx("本周明细查询");
                } else {

                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy年MM月dd日");
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    int mway = c.get(Calendar.DAY_OF_WEEK);
                    long dqsj = System.currentTimeMillis();// 获取当前时间
                    long ksdqsj = dqsj - mway * 24 * 3600 * 1000;// 减去当前周+第一天还少一天
                    Date curDate = new Date(ksdqsj);
                    String ks_str = formatter.format(curDate);// 周开始日期
                    long jsdqsj = ksdqsj + 24 * 3600 * 7 * 1000;
                    Date curDate1 = new Date(jsdqsj);
                    String js_str = formatter.format(curDate1);// 周结束日期

                    cxdd_px("", ks_str, js_str, myspinner.getText()
                            .toString());// 查询选择本周的记录

                    save_sql_mc("本周", ks_str, js_str, myspinner.getText()
                            .toString());
                }

            }
        });
        // Month button. In stock mode both ends are the bare yyyy年MM月 string. In detail mode,
        // date_sql_sumx widens them to 01日 and 31日.
        Button mouthmxcxbutton = (Button) findViewById(R.id.button7);
        mouthmxcxbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (checkbox4.isChecked()) {
                    date_sql_sumx("本月明细查询");
                } else {
                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月");
                    Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
                    String str2 = formatter2.format(curDate2);
                    cxdd_px("", str2, str2, myspinner.getText().toString());
                    save_sql_mc("本月", str2, str2, myspinner.getText().toString());
                }
            }
        });

        // Runs the current mode with the filters exactly as the user typed or picked them.
        Button datemxcxbutton = (Button) findViewById(R.id.button8);
        datemxcxbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (checkbox4.isChecked()) {
                    date_sql_sumx("条件明细查询");
                } else {

                    cxdd_px(myEditText.getText().toString(), myEditText4.getText()
                            .toString(), myEditText5.getText().toString(),
                            myspinner.getText().toString());
                    save_sql_mc(myEditText.getText().toString(), myEditText4
                            .getText().toString(), myEditText5.getText()
                            .toString(), myspinner.getText().toString());

                }
            }
        });
        // The button's own text is its state: 全部查询 on the home view, 返回查询首页 after drilling into a
        // product, and 返回上级查询 after drilling into one date. Each press acts on the current text
        // and moves to the next state.
        cxbutton = (Button) findViewById(R.id.button1);
        cxbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // From a product drill-down, this reruns the home queries with the current filters
                // and puts the button back to 全部查询.
                if (cxbutton.getText().toString().equals("返回查询首页")) {
                    cxbutton.setText("全部查询");
                    cxdd_px(myEditText.getText().toString(), myEditText4.getText()
                            .toString(), myEditText5.getText().toString(),
                            myspinner.getText().toString());
                    save_sql_mc(myEditText.getText().toString(), myEditText4
                            .getText().toString(), myEditText5.getText()
                            .toString(), myspinner.getText().toString());

                } else if (cxbutton.getText().toString().equals("返回上级查询")) {
                    cxbutton.setText("返回查询首页");
                    // For a single day, save_sql_mc_dy writes the product name, a space and the
                    // date into myEditText1. Splitting at the first "20" of the year leaves the
                    // name and that space, and the replace removes the space. A product name that
                    // itself contains "20" is cut at that point.
                    String[] mcy = myEditText1.getText().toString().split("20", 2);// 根据20分割字符串,长度截取2位
                    mcy[0] = mcy[0].replace(" ", "");
                    save_sql_mc_dy(mcy[0], myEditText4.getText().toString(),
                            myEditText5.getText().toString(), myspinner
                            .getText().toString());
                    sumcx_date(mcy[0], myEditText4.getText().toString(),
                            myEditText5.getText().toString(), myspinner
                            .getText().toString());

                } else if (cxbutton.getText().toString().equals("全部查询")) {
                    // Clears all four filters. Setting the category text to "" also fires the
                    // category TextWatcher, which runs another query with the cleared fields. In
                    // stock mode that happens after the explicit empty-filter queries; in detail
                    // mode it happens before the explicit date_sql_sumx call.
                    if (checkbox4.isChecked()) {
                        myEditText.setText("");
                        myEditText4.setText("");
                        myEditText5.setText("");
                        myspinner.setText("");
                        date_sql_sumx("条件明细查询");
                    } else {
                        
                        cxdd_px("", "", "", "");
                        save_sql_mc("", "", "","");
                        myEditText.setText("");
                        myEditText4.setText("");
                        myEditText5.setText("");
                        myspinner.setText("");
                    }
                }
            }
        });
        // The local str_share shadows the field, so the exported text is shared without changing
        // the list text kept for MENU_SHARE.
        Button zdrqdcbutton = (Button) findViewById(R.id.button2);
        zdrqdcbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String str_share = myToDoDB.export_datazdrq(SaveSqlcx.this,
                        myEditText4.getText().toString(), myEditText5.getText()
                                .toString(), myEditText.getText().toString(),
                        myspinner.getText().toString());
                myToDoDB.myShare(str_share, SaveSqlcx.this);
            }
        });

        Button datebutton3 = (Button) findViewById(R.id.button3);
        datebutton3.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The picker opens on today's date. Datelistener4 receives the picked date.
                final Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);
                int month = ca.get(Calendar.MONTH);
                int day = ca.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(SaveSqlcx.this,
                        Datelistener4, year, month, day);// 设置初始日期
                dpd.setTitle("请选择查询开始日期");
                dpd.show();

            }

            private OnDateSetListener Datelistener4 = new OnDateSetListener() {

                public void onDateSet(DatePicker view, int myyear,
                        int monthOfYear, int dayOfMonth) {
                    String mou, da;
                    // DatePicker months are 0-based, so monthOfYear 2 becomes "03". Months and
                    // days are padded to two digits to keep the stored yyyy年MM月dd日 form, which the
                    // text comparisons rely on.
                    mou = String.valueOf(monthOfYear + 1);
                    if (monthOfYear < 9) {
                        mou = "0" + mou;
                    }
                    da = String.valueOf(dayOfMonth);
                    if (dayOfMonth <= 9) {
                        da = "0" + da;
                    }
                    String str = String.valueOf(myyear) + "年" + mou + "月" + da
                            + "日";
                    updateDate(str);

                }

                // Only the start field changes. No query runs until another trigger reads the
                // field.
                private void updateDate(String str) {
                    myEditText4.setText(str);

                }

            };

        });

        Button datebutton4 = (Button) findViewById(R.id.button4);
        datebutton4.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                final Calendar ca = Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);
                int month = ca.get(Calendar.MONTH);
                int day = ca.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(SaveSqlcx.this,
                        Datelistener5, year, month, day);// 设置初始日期
                dpd.setTitle("请选择查询结束日期");
                dpd.show();

            }

            private OnDateSetListener Datelistener5 = new OnDateSetListener() {

                public void onDateSet(DatePicker view, int myyear,
                        int monthOfYear, int dayOfMonth) {
                    String mou, da;
                    mou = String.valueOf(monthOfYear + 1);
                    if (monthOfYear < 9) {
                        mou = "0" + mou;
                    }
                    da = String.valueOf(dayOfMonth);
                    if (dayOfMonth <= 9) {
                        da = "0" + da;
                    }
                    String str = String.valueOf(myyear) + "年" + mou + "月" + da
                            + "日";
                    updateDate(str);

                }

                private void updateDate(String str) {
                    myEditText5.setText(str);

                }

            };

        });

        // The five default category names, indexed by mm like the other mode arrays. The chosen
        // one becomes the category text below.
        final String[] zhdesk = new String[] { "商店如超市、干杂、百货等",
                "个人家庭记账", "餐饮行业点菜", "二维码扫描", "库管" };
        String s1 = "select * from todo_table_storage where (todo_nametype like '%"
                + zhdesk[mm]
                + "%' and todo_sale_status>=-1 and todo_sale_status<=1)  group by todo_product_id order by todo_storage_status desc";

        myspinner = (AutoCompleteTextView) findViewById(R.id.spinner1);
        myspinner.setSelectAllOnFocus(true);
        // definitions of an adapter to an object that provides random access
        // to the data set (see the Adapter class), and the spinner's view
        ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                myToDoDB.getdeskx());
        // Apply the adapter to the spinner
        myspinner.setAdapter(spadapter);
        // The category is set before its TextWatcher exists, so this assignment runs no query.
        // save_sql at the end of onCreate reads it.
        myspinner.setText(zhdesk[mm]);
        // Clicking or focusing the category field opens the dropdown at once, so it behaves like a
        // spinner while still accepting typed text.
        myspinner.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                myspinner.showDropDown();

            }
        });
        myspinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    myspinner.showDropDown();
                }

            }

        });

        myspinner.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // Every edit to the category reruns the current mode. In stock mode it also rebuilds
            // the product suggestions for the new category through gx_mc.
            public void afterTextChanged(Editable s) {

                if (checkbox4.isChecked()) {
                    date_sql_sumx("条件明细查询");
                } else {
                    cxdd_px(myEditText.getText().toString(), myEditText4
                            .getText().toString(), myEditText5.getText()
                            .toString(), myspinner.getText().toString());
                    save_sql_mc(myEditText.getText().toString(), myEditText4
                            .getText().toString(), myEditText5.getText()
                            .toString(), myspinner.getText().toString());
                    gx_mc();
                }

            }

        });

        // Picking an entry replaces the category text, which the watcher above already reacts to.
        // This handler then runs the same refresh.
        myspinner.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                        long id) {

                    if (checkbox4.isChecked()) {
                        date_sql_sumx("条件明细查询");
                    } else {
                        cxdd_px(myEditText.getText().toString(), myEditText4
                                .getText().toString(), myEditText5.getText()
                                .toString(), myspinner.getText().toString());
                        save_sql_mc(myEditText.getText().toString(), myEditText4
                                .getText().toString(), myEditText5.getText()
                                .toString(), myspinner.getText().toString());
                        gx_mc();
                    }

                }
            });
        String sql_sp = "select * from todo_table_storage where (todo_nametype like "
                + DatabaseUtils.sqlEscapeString("%" + myspinner.getText().toString() + "%")
                + " and (todo_sale_status=123456 or todo_sale_status=-123456 or (todo_sale_status>=-1 and todo_sale_status<=1)))  group by todo_product_id order by todo_storage_status desc";
        spCursor = myToDoDB
                .select_storage(sql_sp);
        spCursor.moveToFirst();
        int m = spCursor.getCount();
        int n = 0;
        // With no matching products, four extra slots are reserved so the sample names for the
        // mode fit in the array.
        if (m == 0) {
            n = 4;
        }
        String[] names = new String[m + n];

        for (int i = 0; i < m; i++) {
            names[i] = spCursor.getString(1);
            if (i < m - 1) {
                spCursor.moveToNext();
            }
        }
        spCursor.close();
        if (m == 0) {
            // One row of four sample names per mode, indexed by mm, so the autocomplete is never
            // empty on a fresh table.
            String name[][] = { { "冰红茶", "矿泉水", "方便面", "水杯" },
                    { "买衣服", "买菜", "火车票", "飞机票" }, { "杂酱面", "牛肉米线", "麻婆豆腐", "回锅肉" },
                    { "买衣服", "买菜", "火车票", "飞机票" }, { "洗衣机", "电视机", "冰箱", "笔记本电脑" } };
            for (int i = 0; i < 4; i++) {
                names[i] = name[mm][i];
            }
        }
        ArrayAdapter<String> autospadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, names);
        myEditText.setAdapter(autospadapter);
        // Suggestions appear after one typed character.
        myEditText.setThreshold(1);
        myEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                myEditText.showDropDown();
            }
        });

        myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {// 检测焦点发生变化，如果得到焦点，弹出列表
                    myEditText.showDropDown();// 弹出列表
                }
            }
        });

        // In stock mode, picking a product shows its in, out and net summary and its per-date
        // rows. It uses the picked item's text rather than the field. sumcx_date_dj matches the
        // name as a substring, and clearing focus closes the dropdown.
        myEditText.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                Object obj = parent.getItemAtPosition(pos);// 获取选中的数据

                if (checkbox4.isChecked()) {
                    date_sql_sumx("条件明细查询");
                } else {
                    save_sql_mc(obj.toString(), myEditText4.getText()
                            .toString(), myEditText5.getText().toString(),
                            myspinner.getText().toString());// 带明细
                    sumcx_date_dj(obj.toString(), myEditText4.getText()
                            .toString(), myEditText5.getText().toString(),
                            myspinner.getText().toString());
                    myEditText.clearFocus();
                }
            }
        });
        save_sql();

    }

    /**
     * Per-date rows for one product. mc goes into LIKE without wildcards, so it must equal the
     * stored name, except that % or _ inside it still act as patterns. Rows are grouped by product
     * and date, newest first, with status -1 before 1 within a date, which is the order getData_mx
     * expects.
     */
    private void sumcx_date(String mc, String kssj, String jssj, String name) {

        // Text comparison works here because both dates use the zero-padded form. Swapping lets
        // the user enter the two dates in either order.
        if (kssj.compareToIgnoreCase(jssj) > 0) {
            String tempsj = kssj;
            kssj = jssj;
            jssj = tempsj;
        }
        String sqlx = "";

        // The date clause matches records whose date contains the end string or lies between start
        // and end. With both fields empty, LIKE '%%' matches every record, so blank dates mean no
        // date limit.
        sqlx = "select _id,todo_product_id,  sum(todo_price*todo_number*"
                + "todo_sale_status) as sum,sum(todo_number*todo_sale_status) as number,todo_sale_status,todo_storage_status from "
                + TABLE_STORAGE + " where (( todo_sale_status=1 or todo_sale_status=-1)" + " and " + "todo_product_id"
                + " like " + DatabaseUtils.sqlEscapeString(mc) + " and ";
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(kssj) + " and ";
        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")"
                + " group by todo_product_id ,todo_storage_status"
                + " order by todo_storage_status DESC,todo_sale_status";
        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();
        SimpleAdapter adapter = new SimpleAdapter(this,
                getData_mx(sumcursor, this), R.layout.kclist, new String[] {
                        "name", "text" }, new int[] { R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);
        // peekDecorView returns null before the window has a decor view. The keyboard is hidden
        // only once one exists, so the results are not covered.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 关闭键盘输入
        }
    }

    /**
     * Same as sumcx_date except that the product name is wrapped in % and matched as a substring.
     * Used when a product is picked from the suggestion list.
     */
    private void sumcx_date_dj(String mc, String kssj, String jssj, String name) {

        if (kssj.compareToIgnoreCase(jssj) > 0) {
            String tempsj = kssj;
            kssj = jssj;
            jssj = tempsj;
        }
        String sqlx = "";

        sqlx = "select _id,todo_product_id,  sum(todo_price*todo_number*"
                + "todo_sale_status) as sum,sum(todo_number*todo_sale_status) as number,todo_sale_status,todo_storage_status from "
                + TABLE_STORAGE + " where (( todo_sale_status=1 or todo_sale_status=-1)" + " and " + "todo_product_id"
                + " like " + DatabaseUtils.sqlEscapeString("%" + mc + "%") + " and ";
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(kssj) + " and ";
        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")"
                + " group by todo_product_id ,todo_storage_status"
                + " order by todo_storage_status DESC,todo_sale_status";
        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();
        SimpleAdapter adapter = new SimpleAdapter(this,
                getData_mx(sumcursor, this), R.layout.kclist, new String[] {
                        "name", "text" }, new int[] { R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 关闭键盘输入
        }
    }

    /**
     * Stock view: for the in and out records matching the filters, it sums the signed amount and
     * count per product and orders the products by net count ascending. The results are rendered
     * by getData.
     */
    private void cxdd_px(String mc, String kssj, String jssj, String name) {
        // 查询单据批次明细
        // 查询金额和量
        if (kssj.compareToIgnoreCase(jssj) > 0) {
            String tempsj = kssj;
            kssj = jssj;
            jssj = tempsj;
        }
        String sqlx = "select _id,todo_product_id,  sum(todo_price*todo_number*"
                + "todo_sale_status) as sum,sum(todo_number*todo_sale_status) as number from "
                + TABLE_STORAGE + " where (( todo_sale_status=1 or todo_sale_status=-1)"
                + " and " + "todo_product_id" + " like " + DatabaseUtils.sqlEscapeString("%" + mc + "%")
                + " and ";
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(kssj) + " and ";
        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")"
                + " group by todo_product_id order by number";
        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();
        // The swapped dates are written back so later triggers read them in order. mc is written
        // as given, so the date menu passes "" to leave the product filter blank.
        myEditText4.setText(kssj);
        myEditText5.setText(jssj);
        myEditText.setText(mc);
        SimpleAdapter adapter = new SimpleAdapter(this, getData(sumcursor, this),
                R.layout.kclist, new String[] { "name", "text" }, new int[] {
                        R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 关闭键盘输入
        }
    }

    /**
     * Lists net totals per product for records whose date contains the start field or sorts at or
     * before it. The rows are built by MyData's own getData, so this path does not update
     * str_share.
     */
    private void save_sql_date() {
        // 查询单据批次明细
        String sqlx = "select _id,todo_product_id,  sum(todo_price*todo_number*"
                + "todo_sale_status) as sum,sum(todo_number*todo_sale_status) as number from "
                + TABLE_STORAGE + " where (( todo_sale_status=1 or todo_sale_status=-1)"
                + " and " + "todo_product_id" + " like "
                + DatabaseUtils.sqlEscapeString("%" + myEditText.getText().toString() + "%") + " and ";
        sqlx += "(" + "todo_storage_status" + " like "
                + DatabaseUtils.sqlEscapeString("%" + myEditText4.getText().toString() + "%") + " or "
                + "todo_storage_status" + " <="
                + DatabaseUtils.sqlEscapeString(myEditText4.getText().toString()) + "))"
                + " group by todo_product_id order by number";
        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();
        SimpleAdapter adapter = new SimpleAdapter(this,
                myToDoDB.getData(sumcursor, this), R.layout.kclist,
                new String[] { "name", "text" },
                new int[] { R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 关闭键盘输入
        }
    }

    /**
     * Dialog with an inline picker that writes each changed date straight into the end field. It
     * has no buttons, and the field updates on every change.
     */
    public void date_show5() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SaveSqlcx.this);
        LayoutInflater factory = LayoutInflater.from(SaveSqlcx.this);
        final View textEntryView = factory.inflate(R.layout.date, null);
        final DatePicker datepicker = (DatePicker) textEntryView
                .findViewById(R.id.datePicker1);
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        datepicker.init(year, month, day, new OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                String mou, da;
                mou = String.valueOf(monthOfYear + 1);
                if (monthOfYear < 9) {
                    mou = "0" + mou;
                }
                da = String.valueOf(dayOfMonth);
                if (dayOfMonth <= 9) {
                    da = "0" + da;
                }
                String str = String.valueOf(year) + "年" + mou + "月" + da + "日";

                myEditText5.setText(str);
                // Hides the year column by walking the picker's child views. This assumes the
                // first child and its first child are both ViewGroups; otherwise the cast throws
                // ClassCastException.
                ViewGroup group = (ViewGroup) datepicker.getChildAt(0);
                ViewGroup group2 = (ViewGroup) group.getChildAt(0);
                View yearPicker = group2.getChildAt(0);
                yearPicker
                        .setVisibility(android.widget.DatePicker.GONE);
                datepicker.setCalendarViewShown(false);
            }
        });
        dialog.setView(textEntryView);
        dialog.create().show();
    }

    /**
     * Same dialog as date_show5, but writing into the start field and leaving the year column
     * visible.
     */
    public void date_show4() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SaveSqlcx.this);
        LayoutInflater factory = LayoutInflater.from(SaveSqlcx.this);
        final View textEntryView = factory.inflate(R.layout.date, null);

        final DatePicker datepicker = (DatePicker) textEntryView
                .findViewById(R.id.datePicker1);
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        datepicker.init(year, month, day, new OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                String mou, da;
                mou = String.valueOf(monthOfYear + 1);
                if (monthOfYear < 9) {
                    mou = "0" + mou;
                }
                da = String.valueOf(dayOfMonth);
                if (dayOfMonth <= 9) {
                    da = "0" + da;
                }
                String str = String.valueOf(year) + "年" + mou + "月" + da + "日";

                myEditText4.setText(str);

                datepicker.setCalendarViewShown(false);
            }
        });
        dialog.setView(textEntryView);
        dialog.create().show();
    }

    /**
     * Detail mode. It fills the date fields for the preset in cx, builds a status filter from
     * checkbox1 to checkbox3, then writes the total amount into the summary lines and one row per
     * raw record into the list. For 条件明细查询 the date fields are used as they stand.
     */
    private void date_sql_sumx(String cx) {// 条件明细查询
        // 查询金额和量
        myEditText1.setText(cx);
        if (cx.equalsIgnoreCase("今日明细查询")) {// 今日查询
            SimpleDateFormat formatter1 = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter1.format(curDate1);
            myEditText4.setText(str);
            myEditText5.setText(str);
        }
        if (cx.equalsIgnoreCase("本周明细查询")) {// 选择本周的查询
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int mway = c.get(Calendar.DAY_OF_WEEK);
            long dqsj = System.currentTimeMillis();// 获取当前时间
            // Going back DAY_OF_WEEK - 1 days lands on this week's Sunday, for example three days
            // back on a Wednesday. The end is the next Sunday, seven days later.
            long ksdqsj = dqsj - (mway - 1) * 24 * 3600 * 1000;// 减去当前周+第一天还少一天
            Date curDate = new Date(ksdqsj);
            String ks_str = formatter.format(curDate);// 周开始日期
            long jsdqsj = ksdqsj + 24 * 3600 * 7 * 1000;
            Date curDate1 = new Date(jsdqsj);
            String js_str = formatter.format(curDate1);// 周结束日期
            myEditText4.setText(ks_str);
            myEditText5.setText(js_str);
        }
        if (cx.equalsIgnoreCase("本月明细查询")) {// 选择本月的查询
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月");
            Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
            String str2 = formatter2.format(curDate2);

            // 31日 is the highest day string, so the text range 01日 to 31日 covers every day of any
            // month.
            myEditText4.setText(str2 + "01日");
            myEditText5.setText(str2 + "31日");
        }

        String mc = "";
        // Only the free-form query filters by product. The today, week and month presets match
        // every product.
        if (cx.equalsIgnoreCase("条件明细查询")) {// 选择条件明细查询
            mc = myEditText.getText().toString();
        }

        String sql = "";

        String cxlx1 = "";
        String cxlx2 = "";
        String cxlx3 = "";
        // Each checked box puts its status value into one of the three equality tests. An
        // unchecked box leaves that test comparing against an empty string.
        if (checkbox1.isChecked()) {
            cxlx1 = "1";
        }
        if (checkbox2.isChecked()) {
            cxlx2 = "-1";
        }
        if (checkbox3.isChecked()) {
            cxlx3 = "0";
        }
        // Unlike the other methods, this one reorders the fields themselves, because the queries
        // below read the dates straight from them.
        if ((myEditText4.getText().toString())
                .compareToIgnoreCase(myEditText5.getText().toString()) > 0) {
            String tempsj = myEditText4.getText().toString();
            myEditText4.setText(myEditText5.getText().toString());
            myEditText5.setText(tempsj);
        }
        String zhdesk = myspinner.getText().toString();
        // The total leaves out the status factor, so in and out amounts both count as positive. An
        // aggregate without GROUP BY returns exactly one row, so getString(0) has a row to read;
        // it is null when nothing matches.
        String sqlx = "select sum(todo_price*todo_number) as sum from "
                + TABLE_STORAGE
                + " where ( "
                + "todo_product_id"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + mc + "%")
                + " and "
                + "todo_nametype"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + zhdesk + "%")
                + " and ("
                + "todo_sale_status= '"
                + cxlx1
                + "'"
                + " or "
                + "todo_sale_status= '"
                + cxlx2
                + "'" + " or " + "todo_sale_status = '" + cxlx3 + "'"
                + ") and ((";
        // Records match when their date lies between start and end, or when it contains the end
        // string, as with a bare month.
        sqlx += "todo_storage_status" + ">=" + DatabaseUtils.sqlEscapeString(myEditText4.getText().toString())
                + "  and " + "todo_storage_status" + "<="
                + DatabaseUtils.sqlEscapeString(myEditText5.getText().toString()) + " ) " + "or ("
                + "todo_storage_status" + " like "
                + DatabaseUtils.sqlEscapeString("%" + myEditText5.getText().toString() + "%") + "))) ";

        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();

        // A null sum means no matching records, and it is shown as 0.
        String heji = sumcursor.getString(0);// 金额合计
        if (heji == null) {
            heji = "0";
        }
        myEditText2.setText(myEditText4.getText().toString()
                + "~"
                + myEditText5.getText().toString());
        myEditText3.setText("共计： " + heji + "元。");
        sql = "select * from " + TABLE_STORAGE + " where ("
                + "todo_product_id" + " like " + DatabaseUtils.sqlEscapeString("%" + mc + "%") + " and "
                + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + zhdesk + "%") + " and ("
                + "todo_sale_status= '" + cxlx1 + "'" + " or "
                + "todo_sale_status= '" + cxlx2 + "'" + " or "
                + "todo_sale_status = '" + cxlx3 + "'" + ") and ((";
        sql += "todo_storage_status" + ">=" + DatabaseUtils.sqlEscapeString(myEditText4.getText().toString())
                + "  and " + "todo_storage_status" + "<="
                + DatabaseUtils.sqlEscapeString(myEditText5.getText().toString()) + " ) " + "or ("
                + "todo_storage_status" + " like "
                + DatabaseUtils.sqlEscapeString("%" + myEditText5.getText().toString() + "%") + ")))  order by "
                + "todo_storage_status" + " desc";

        // The list cursor is local and closed right after getData_mx_cx, because the list maps
        // already hold copies of the strings.
        Cursor myCursor = myToDoDB.select_storage(sql);
        myCursor.moveToFirst();
        SimpleAdapter adapter = new SimpleAdapter(this,
                getData_mx_cx(myCursor, this), R.layout.kclist, new String[] {
                        "name", "text" }, new int[] { R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);
        myCursor.close();

    }

    /**
     * Rewrites checkbox4's label to name the current mode and the one a click switches to, then
     * reruns that mode with the current fields.
     */
    public void checkexe() {
        if (checkbox4.isChecked()) {

            checkbox4.setText("当前为明细查询" + "\n" + "点击切换为库存查询");
            date_sql_sumx("条件明细查询");
        } else {

            checkbox4.setText("当前为库存查询" + "\n" + "点击切换为明细查询");

            cxdd_px(myEditText.getText().toString(), myEditText4.getText()
                    .toString(), myEditText5.getText().toString(), myspinner
                    .getText().toString());
            save_sql_mc(myEditText.getText().toString(), myEditText4.getText()
                    .toString(), myEditText5.getText().toString(), myspinner
                    .getText().toString());// 带明细
        }
    }

    /**
     * Rebuilds the product suggestions for the current category with the same query as onCreate.
     * If nothing matches, it falls back to the four sample names for the mode.
     */
    private void gx_mc() {
        // 查询全部信息
        String sql_sp = "select * from " + TABLE_STORAGE
                + " where (todo_nametype like "
                + DatabaseUtils.sqlEscapeString("%" + myspinner.getText().toString() + "%")
                + " and (todo_sale_status=123456 or todo_sale_status=-123456 or "
                + "(todo_sale_status>=-1 and todo_sale_status<=1)))  group by todo_product_id"
                + " order by todo_storage_status desc";
        spCursor = myToDoDB.select_storage(sql_sp);
        spCursor.moveToFirst();
        int m = spCursor.getCount();
        int n = 0;
        if (m == 0) {
            n = 4;
        }
        String[] names = new String[m + n];

        for (int i = 0; i < m; i++) {
            names[i] = spCursor.getString(1);
            if (i < m - 1) {
                spCursor.moveToNext();
            }
        }
        spCursor.close();
        if (m == 0) {
            String name[][] = {
                     { "冰红茶", "矿泉水", "方便面", "水杯" },
                    { "买衣服", "买菜", "火车票", "飞机票" },
                    { "杂酱面", "牛肉米线", "麻婆豆腐", "回锅肉" },
                    { "买衣服", "买菜", "火车票", "飞机票" },
                    { "洗衣机", "电视机", "冰箱", "笔记本电脑" } 
            };
            int mm = myToDoDB.get_setm();
            for (int i = 0; i < 4; i++) {
                names[i] = name[mm][i];
            }
        }
        ArrayAdapter<String> autospadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, names);
        myEditText.setAdapter(autospadapter);
        myEditText.setThreshold(1);
    }

    /**
     * Home view: net totals per product for the whole category with no date limit. It also
     * installs the list's row-click handler once; the handler stays in place when later queries
     * swap the adapter.
     */
    private void save_sql() {
        // 查询全部汇总
        String sqlx = "select _id,todo_product_id,  sum(todo_price*todo_number*"
                + "todo_sale_status) as sum,sum(todo_number*todo_sale_status) as number from "
                + TABLE_STORAGE
                + " where (( todo_sale_status=1 or todo_sale_status=-1)"
                + " and ("
                + "todo_nametype"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + myspinner.getText().toString() + "%") + " ))"
                + " group by todo_product_id order by number";
        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();
        SimpleAdapter adapter = new SimpleAdapter(this,
                getData(sumcursor, this), R.layout.kclist,
                new String[] { "name", "text" },
                new int[] { R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);
        // A tapped row is read back from its displayed text, so the drill-down works from any list
        // built with the name and text layout.
        zbsListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {

                sumcursor.moveToPosition(arg2);
                myEditText.clearFocus();
                TextView name = (TextView) arg1.findViewById(R.id.name);
                String namestr = name.getText().toString();
                namestr = namestr.replace("名称：", "");
                TextView txt = (TextView) arg1.findViewById(R.id.text);
                String txtstr = txt.getText().toString();
                // Rows without a 日 before their text, or without 共计, take the product branch.
                // These are product totals from getData, and raw detail rows also lack 共计. Rows
                // from getData_mx start with a date and take the date branch.
                String[] sjstr = txtstr.split("日", 2);
                if (sjstr[0].equals(txtstr) || sjstr[0].equals("")
                        || txtstr.indexOf("共计") == -1) {

                    cxbutton.setText("返回查询首页");
                    sumcx_date(namestr, myEditText4.getText().toString(),
                            myEditText5.getText().toString(), myspinner.getText()
                                    .toString());
                    save_sql_mc_dy(namestr, myEditText4.getText().toString(),
                            myEditText5.getText().toString(), myspinner.getText()
                                    .toString());

                } else {
                    cxbutton.setText("返回上级查询");
                    sjstr[0] = sjstr[0] + "日";
                    int sale;
                    // Out rows carry a negative count and amount because of the status factor, so
                    // their text has both 共- and 共计-. For example, 共-3件，共计-6元 gives -1, while
                    // 共10件，共计20元 gives 1.
                    if (txtstr.indexOf("共计-") != -1 && txtstr.indexOf("共-") != -1) {
                        sale = -1;
                    } else {
                        sale = 1;
                    }
                    save_mx_cx(namestr, sjstr[0], sjstr[0], myspinner.getText()
                            .toString(), sale);
                    save_sql_mc_dy(namestr, sjstr[0], sjstr[0], myspinner.getText()
                            .toString());

                }
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 关闭键盘输入
                }
            }
        });
        // Fills the summary lines for every record with no product, date or category limit.
        save_sql_mc("", "", "", "");
    }

    /**
     * Lists the raw records for one product, one status and a date range, oldest first, through
     * getData_mx_cx. The product must match exactly, as in sumcx_date.
     */
    private void save_mx_cx(String mc, String kssj, String jssj, String name,
            int sale) {

        if (kssj.compareToIgnoreCase(jssj) > 0) {
            String tempsj = kssj;
            kssj = jssj;
            jssj = tempsj;
        }

        // sale is an int from the click handler, -1 or 1, so it is concatenated into the SQL as a
        // number.
        String sqlx = "select *  from " + TABLE_STORAGE + " where (( todo_sale_status="
                + sale + ")" + " and " + "todo_product_id" + " like " + DatabaseUtils.sqlEscapeString(mc)
                + " and ";
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(kssj) + " and ";
        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")"
                + " order by todo_storage_status  ";

        if (sumcursor != null) {
            sumcursor.close();
        }
        sumcursor = myToDoDB.select_storage(sqlx);
        sumcursor.moveToFirst();

        SimpleAdapter adapter = new SimpleAdapter(this,
                getData_mx_cx(sumcursor, this), R.layout.kclist, new String[] {
                        "name", "text" }, new int[] { R.id.name, R.id.text });
        adapter.setViewBinder(new ZbsViewBinder());
        zbsListView.setAdapter(adapter);

        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 关闭键盘输入
        }

    }

    /**
     * Writes the summary lines. Line one holds the label, the dates and the in totals. Line two
     * holds the out totals. Line three holds net stock, plus unsettled totals when there are any.
     * Each total comes from a single aggregate query filtered by status.
     */
    private void save_sql_mc(String mc, String kssj, String jssj, String name) {

        // 查询进出销存信息
        myEditText1.setText("");// 进出销存

        myEditText2.setText("");

        myEditText3.setText("");
        if (kssj.compareToIgnoreCase(jssj) > 0) {
            String tempsj = kssj;
            kssj = jssj;
            jssj = tempsj;
        }
        String ykssj;
        // The untouched start date is kept so the later queries still use it after kssj is blanked
        // for display.
        ykssj = kssj;
        String xs;
        xs = mc;
        // A preset label is shown as the summary heading but removed as a product filter, so 今日
        // does not search for a product with that name.
        if (mc.equals("今日") || mc.equals("本周") || mc.equals("本月")) {
            mc = "";
        }
        // 查询单据批次明细
        String sqlx;
        Cursor cursor;
        String jsr;
        String hjsr;
        // 进货
        sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number*"
                + "todo_sale_status" + ") as sum,sum(todo_number) as number from "
                + TABLE_STORAGE + " where (( todo_sale_status=1)" + " and "
                + "todo_product_id" + " like " + DatabaseUtils.sqlEscapeString("%" + mc + "%") + " and ";
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(kssj) + " and ";

        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")";
        cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        // The single aggregate row gives the count in column 2 and the amount in column 1. Both
        // are null when no record matches, and are then shown as 0.
        jsr = cursor.getString(2);
        hjsr = cursor.getString(1);
        cursor.close();
        if (jsr == null) {
            jsr = "0";
        }
        if (hjsr == null) {
            hjsr = "0";
        }
        String lj = "";
        // For equal dates the heading shows one date; otherwise it shows start~end. For a month
        // query both ends are the same month string, so only the month is shown.
        if (kssj.equals(jssj)) {
            kssj = "";// 清空开始时间
        }
        if (!kssj.equals("")) {
            lj = "~";
        }
        int mm = myToDoDB.get_setm();
        final int sum_str[] = { R.string.strsSum10, R.string.strsSum11,
                R.string.strsSum12, R.string.strsSum13, R.string.strsSum14 };
        String sumstr = getString(sum_str[mm]);
        final int into[] = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };

        String intostr = getString(into[mm]);
        final int sy_str[] = { R.string.strSy10, R.string.strSy11,
                R.string.strSy12, R.string.strSy13, R.string.strSy14 };
        String systr = getString(sy_str[mm]);

        xs = xs + " " + kssj + lj + jssj + "\n\n" + intostr + ":  " + jsr
                + "件，合计:" + hjsr + "元。";

        // Every space in the line is removed, including the one between the label and the date.
        myEditText1.setText(xs.replace(" ", ""));// 进货，去掉空格

        // 出货
        sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number*"
                + "todo_sale_status" + ") as sum,sum(todo_number) as number from "
                + TABLE_STORAGE
                + " where (( todo_sale_status=-1)"
                + " and "
                + "todo_product_id"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + mc + "%") + " and ";
        // The out query uses ykssj, the original start date, because kssj may already have been
        // blanked for the heading.
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(ykssj) + " and ";

        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")";
        cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        String jsc = cursor.getString(2);
        String hjsc = cursor.getString(1);
        cursor.close();
        if (jsc == null) {
            jsc = "0";
        }
        if (hjsc == null) {
            hjsc = "0";
        }
        xs = sumstr + ":  " + jsc + "件，合计:" + hjsc + "元。";

        myEditText2.setText(xs);// 合计
        // Counts are summed without a sign for both directions, so stock is in minus out. Amounts
        // already carry the status sign, so they are added. For example, 10 in worth 20 and 3 out
        // worth -6 give 7 and 14.0. Integer.valueOf needs whole-number counts; a sum like "2.5"
        // throws NumberFormatException.
        int js = Integer.valueOf(jsr) - Integer.valueOf(jsc);
        Double hjs = Double.valueOf(hjsr) + Double.valueOf(hjsc);
        xs = systr + ":  " + String.valueOf(js) + "件，合计:" + String.valueOf(hjs)
                + "元。";
        // 未结账
        sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number) as sum,sum(todo_number) as number from "
                + TABLE_STORAGE
                + " where (( todo_sale_status=0)"
                + " and "
                + "todo_product_id"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + mc + "%") + " and ";
        sqlx += "(" + "todo_nametype" + " like " + DatabaseUtils.sqlEscapeString("%" + name + "%") + ") and ((";
        sqlx += "todo_storage_status" + " like " + DatabaseUtils.sqlEscapeString("%" + jssj + "%") + ") " + "or ("
                + "todo_storage_status" + " >=" + DatabaseUtils.sqlEscapeString(ykssj) + " and ";

        sqlx += "todo_storage_status" + " <=" + DatabaseUtils.sqlEscapeString(jssj) + "))" + ")";
        // The unsettled amount is summed without the status factor, because multiplying by status
        // 0 would turn every amount into 0.
        cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        jsc = cursor.getString(2);
        hjsc = cursor.getString(1);
        cursor.close();
        if (jsc == null) {
            jsc = "0";
        }
        if (hjsc == null) {
            hjsc = "0";
        }
        // The unsettled line is appended only when both its count and its amount differ from "0".
        if(jsc.equals("0") || hjsc.equals("0")){
        }else{
            xs = xs + "\n未结账" + ":  " + String.valueOf(jsc) + "件，合计:"
                + String.valueOf(hjsc) + "元。";
        }
        myEditText3.setText(xs);// 合计
    }

    /**
     * Same summary as save_sql_mc for exactly one product. The in query uses LIKE without
     * wildcards and the out query uses =. There is no unsettled line, and the spaces in line one
     * are kept, which the cxbutton split relies on.
     */
    private void save_sql_mc_dy(String mc, String kssj, String jssj, String name) {

        // 查询进出销存信息

        myEditText1.setText("");// 进出销存

        myEditText2.setText("");

        myEditText3.setText("");
        if (kssj.compareToIgnoreCase(jssj) > 0) {
            String tempsj = kssj;
            kssj = jssj;
            jssj = tempsj;
        }
        String ykssj;
        ykssj = kssj;
        String xs;
        xs = mc;
        if (mc.equals("今日") || mc.equals("本周") || mc.equals("本月")) {
            mc = "";
        }
        // 查询单据批次明细
        String sqlx;
        Cursor cursor;
        String jsr;
        String hjsr;
        // 进货
        sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number*"
                + "todo_sale_status" + ") as sum,sum(todo_number) as number from "
                + TABLE_STORAGE
                + " where (( todo_sale_status=1)"
                + " and "
                + "todo_product_id"
                + " like "
                + DatabaseUtils.sqlEscapeString(mc)
                + " and "
                + "("
                + "todo_nametype"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + name + "%")
                + ") and (("
                + "todo_storage_status"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + jssj + "%")
                + ") "
                + "or ("
                + "todo_storage_status"
                + " >="
                + DatabaseUtils.sqlEscapeString(kssj)
                + " and "
                + "todo_storage_status"
                + " <="
                + DatabaseUtils.sqlEscapeString(jssj)
                + ")))";
        cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        jsr = cursor.getString(2);
        hjsr = cursor.getString(1);
        cursor.close();
        if (jsr == null) {
            jsr = "0";
        }
        if (hjsr == null) {
            hjsr = "0";
        }
        String lj = "";
        if (kssj.equals(jssj)) {
            kssj = "";// 清空开始时间
        }
        if (!kssj.equals("")) {
            lj = "~";
        }
        int m = myToDoDB.get_setm();
        final int[] sum_str = { R.string.strsSum10, R.string.strsSum11,
                R.string.strsSum12, R.string.strsSum13, R.string.strsSum14 };
        String sumstr = getString(sum_str[m]);
        final int[] into = { R.string.strInto10, R.string.strInto11,
                R.string.strInto12, R.string.strInto13, R.string.strInto14 };

        String intostr = getString(into[m]);
        final int[] sy_str = { R.string.strSy10, R.string.strSy11,
                R.string.strSy12, R.string.strSy13, R.string.strSy14 };
        String systr = getString(sy_str[m]);

        xs = xs + " " + kssj + lj + jssj + "\n\n" + intostr + ":  " + jsr
                + "件，合计:" + hjsr + "元。";

        myEditText1.setText(xs);// 进货

        // 出货
        sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number*"
                + "todo_sale_status" + ") as sum,sum(todo_number) as number from "
                + TABLE_STORAGE
                + " where (( todo_sale_status=-1)"
                + " and "
                + "todo_product_id"
                + " = "
                + DatabaseUtils.sqlEscapeString(mc)
                + " and "
                + "("
                + "todo_nametype"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + name + "%")
                + ") and (("
                + "todo_storage_status"
                + " like "
                + DatabaseUtils.sqlEscapeString("%" + jssj + "%")
                + ") "
                + "or ("
                + "todo_storage_status"
                + " >="
                + DatabaseUtils.sqlEscapeString(ykssj)
                + " and "
                + "todo_storage_status"
                + " <=" + DatabaseUtils.sqlEscapeString(jssj) + ")))";
        // The out totals use an exact = match on the product and the original start date ykssj.
        cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        String jsc = cursor.getString(2);
        String hjsc = cursor.getString(1);
        cursor.close();
        if (jsc == null) {
            jsc = "0";
        }
        if (hjsc == null) {
            hjsc = "0";
        }
        xs = sumstr + ":  " + jsc + "件，合计:" + hjsc + "元。";

        myEditText2.setText(xs);// 合计
        // Net stock is worked out the same way as in save_sql_mc: in count minus out count, and in
        // amount plus the already negative out amount.
        int js = Integer.valueOf(jsr) - Integer.valueOf(jsc);
        Double hjs = Double.valueOf(hjsr) + Double.valueOf(hjsc);
        xs = systr + ":  " + String.valueOf(js) + "件，合计:" + String.valueOf(hjs)
                + "元。";
        myEditText3.setText(xs);// 合计
    }

    /**
     * Summary for the product in the product field, for records whose date contains the start
     * field or sorts at or before it. The labels are fixed text instead of the mode strings.
     */
    private void save_sql_mcy() {// 查询进出销存信息
        // 查询金额和量
        String sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number*"
                + "todo_sale_status" + ") as sum,sum(todo_number) as number from "
                + TABLE_STORAGE + " where ( todo_sale_status=1" + " and (";
        sqlx += "todo_storage_status" + " like "
                + DatabaseUtils.sqlEscapeString("%" + myEditText4.getText().toString() + "%") + " or " + "todo_storage_status"
                + " <=" + DatabaseUtils.sqlEscapeString(myEditText4.getText().toString()) + ") and "
                + "todo_product_id" + " = " + DatabaseUtils.sqlEscapeString(myEditText.getText().toString())
                + ")";
        Cursor cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        String jsr = cursor.getString(2);
        String hjsr = cursor.getString(1);
        cursor.close();
        if (jsr == null) {
            jsr = "0";
        }
        if (hjsr == null) {
            hjsr = "0";
        }
        String xs;
        xs = "入库数量:" + jsr + "件，合计:" + hjsr + "元。";
        myEditText1.setText(xs);// 进货
        sqlx = "select " + "todo_product_id" + ",  sum(todo_price*todo_number*"
                + "todo_sale_status" + ") as sum,sum(todo_number) as number from "
                + TABLE_STORAGE + " where ( todo_sale_status=-1" + " and (";
        sqlx += "todo_storage_status" + " like "
                + DatabaseUtils.sqlEscapeString("%" + myEditText4.getText().toString() + "%") + " or " + "todo_storage_status"
                + " <=" + DatabaseUtils.sqlEscapeString(myEditText4.getText().toString()) + ") and "
                + "todo_product_id" + " = " + DatabaseUtils.sqlEscapeString(myEditText.getText().toString())
                + ")";
        cursor = myToDoDB.select_storage(sqlx);
        cursor.moveToFirst();
        String jsc = cursor.getString(2);
        String hjsc = cursor.getString(1);
        cursor.close();
        if (jsc == null) {
            jsc = "0";
        }
        if (hjsc == null) {
            hjsc = "0";
        }
        xs = "出库数量:" + jsc + "件，合计:" + hjsc + "元。";
        myEditText2.setText(xs);// 出货
        // Same net computation as save_sql_mc, which requires whole-number counts.
        int js = Integer.valueOf(jsr) - Integer.valueOf(jsc);
        Double hjs = Double.valueOf(hjsr) + Double.valueOf(hjsc);
        xs = "库存:" + String.valueOf(js) + "件，合计:" + hjs + "元。";
        myEditText3.setText(xs);// 合计

    }

}
