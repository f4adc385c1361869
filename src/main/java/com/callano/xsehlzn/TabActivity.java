/*
 * Shows a three-tab screen over one list: a catalog read from the head of a text asset, bookmarks
 * read from a database, and a static about text. The selected state of the three tab buttons is
 * the only mode flag; onClick selects exactly one, and bindList, onListItemClick and the context
 * menu handlers branch on it. Catalog and bookmark rows both open PageActivity with an "offset"
 * extra. For a catalog row it is the byte length of the asset text before the chosen chapter, and
 * for a bookmark it is a stored column. Both binders swap lists through replaceAdapter.
 */
package com.callano.xsehlzn;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.callano.dbhelper.DataBaseHelper;
import com.callano.global.Global;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabActivity extends ListActivity implements View.OnClickListener {
	private Button catalog_tab,bookmark_tab,about_tab;
	private TextView about_txt;
	private Handler handler;
	private Thread uiUpdate;
	private ListView lv;
	/**
	 * Lines containing either marker are kept out of the catalog rows but still count toward
	 * CATALOGLENGTH.
	 */
	private final String CATALOGBEGIN = "catalogBegin";
	private final String CATALOGEND = "catalogEnd";
	private final String CATALOG = "catalog";
	private static ProgressDialog progressDialog;
	/**
	 * Set by bindCatalog to the byte size of the catalog head; it stays 0 until a catalog bind
	 * reaches the first chapter line.
	 */
	public static int CATALOGLENGTH = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// hide the status bar
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// allow layout beyond the screen limits

		setContentView(R.layout.tab_activity);
		lv = this.getListView();
		about_tab = findViewById(R.id.about_tab);
		about_tab.setOnClickListener(this);
		bookmark_tab = findViewById(R.id.bookmark_tab);
		bookmark_tab.setOnClickListener(this);
		catalog_tab = findViewById(R.id.catalog_tab);
		catalog_tab.setOnClickListener(this);
		about_txt = findViewById(R.id.about_txt);
		String strtxt = "\u540d\u79f0\uff1a"	+ getResources().getString(R.string.app_name)+"\n"
						+"\u7248\u672c\uff1a"	+ getAppVersionName(this)+"\n"
						+"Q Q\uff1a10000000\n"
						+"\u90ae\u7bb1\uff1acontact@mail.example";
		about_txt.setText(strtxt);
		catalog_tab.setSelected(true);
		// The Thread object is used only as a Runnable posted to this handler, so bindList runs on
		// the main thread once onCreate returns. Only after that does lv.post queue the dismissal
		// of the wait dialog.
		handler = new Handler();
		showWaitDialog(this);
		uiUpdate = new Thread(new Runnable(){

			@Override
			public void run() {
				bindList();
				lv.post(new Runnable() {
					@Override
					public void run() {
						closeWaitDialog();
					}
				});
			}
			
		});
		handler.post(uiUpdate);
		registerForContextMenu(lv);
	}

	/**
	 * More than one tab can be selected only if something outside onClick changes the flags;
	 * onClick itself always leaves exactly one set.
	 */
	private void bindList(){
		if(catalog_tab.isSelected())
			bindCatalog();
		if(bookmark_tab.isSelected())
			bindBookmark();
		if(about_tab.isSelected())
			bindAbout();
	}
	private void bindCatalog(){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		try {
			InputStreamReader in = new InputStreamReader(this.getResources().getAssets().open(Global.filePath),"utf-8");
			BufferedReader bf = new BufferedReader(in);
			StringBuffer sb = new StringBuffer();
			String tmp = bf.readLine();
			// Reads line by line until a line that equals "chapter_1". Each earlier line becomes
			// one list row unless it contains a marker.
			while(!tmp.equals("chapter_1")){
				if(!tmp.contains(CATALOGBEGIN)&&!tmp.contains(CATALOGEND)){
					Map<String,String> map = new HashMap<String, String>();
					map.put(CATALOG, tmp);
					list.add(map);
				}
				// Each line is counted with a two-character suffix, so the total matches the one
				// computed in onListItemClick. For example, a 12-byte marker line adds 14.
				sb.append(tmp+"/n");
				tmp = bf.readLine();
				
			}
			// The size uses the platform default charset, as onListItemClick does, so the two
			// offsets are comparable.
			CATALOGLENGTH=sb.toString().getBytes().length;
			bf.close();
			in.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each row maps the single "catalog" key to the item_catalog view.
		ListAdapter la = new SimpleAdapter(this, list, R.layout.item_catalog,
				new String[] { CATALOG }, new int[] { R.id.item_catalog });
		replaceAdapter(la);
	}
	private void bindBookmark(){
		DataBaseHelper dbHelper = new DataBaseHelper(this,DataBaseHelper.DB_NAME);
		String bookmark = dbHelper.getFieldMark();
		String offset = dbHelper.getOffSet();
		String date = dbHelper.getDate();
		// The names from the helper are used as cursor column names, binding in order to the
		// bookmark, offset and date views.
		String[] from = { bookmark,offset,date };
		Cursor c = dbHelper.select();
		SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.item_mark, c,from,new int[] { R.id.item_bookmark,R.id.item_offset,R.id.item_date });
		replaceAdapter(sca);
		dbHelper.close();
	}
	/**
	 * Sets the list's adapter and closes the cursor of a bookmark adapter it replaces, so
	 * rebinding leaves none open.
	 */
	private void replaceAdapter(ListAdapter adapter){
		ListAdapter old = lv.getAdapter();
		// The old adapter is read before the swap, so its cursor is closed only after the list no
		// longer uses it.
		lv.setAdapter(adapter);
		if(old instanceof SimpleCursorAdapter) ((SimpleCursorAdapter) old).getCursor().close();
	}
	
	private void bindAbout(){
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_tab:
			about_tab.setSelected(true);
			bookmark_tab.setSelected(false);
			catalog_tab.setSelected(false);
			lv.setVisibility(View.GONE);
			about_txt.setVisibility(View.VISIBLE);
			bindAbout();
			break;
		case R.id.bookmark_tab:
			about_tab.setSelected(false);
			bookmark_tab.setSelected(true);
			catalog_tab.setSelected(false);
			about_txt.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			bindBookmark();
			break;
		case R.id.catalog_tab:
			about_tab.setSelected(false);
			bookmark_tab.setSelected(false);
			catalog_tab.setSelected(true);
			about_txt.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			bindCatalog();
			break;		
		}
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		if(catalog_tab.isSelected()){
			int offset = 0;
			try {
				InputStreamReader in = new InputStreamReader(this.getResources().getAssets().open(Global.filePath),"utf-8");
				BufferedReader bf = new BufferedReader(in);
				StringBuffer sb = new StringBuffer();
				String tmp = bf.readLine();
				// Rows are zero-based and chapter markers start at 1, so row 0 searches for
				// "chapter_1". Row 2 searches for "chapter_3".
				position++;
				while(!tmp.contains("chapter_"+position)){
					sb.append(tmp+"/n");
					tmp = bf.readLine();					
				}
				bf.close();
				in.close();
				// The offset is the byte length of every line before the first line containing the
				// marker, each counted with its two-character suffix.
				offset = sb.toString().getBytes().length;			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this,PageActivity.class);
			// If reading throws, offset stays 0 and the page still opens.
			intent.putExtra("offset", offset);
			startActivity(intent);
		}
		if(bookmark_tab.isSelected()){
			DataBaseHelper dbHelper = new DataBaseHelper(this,DataBaseHelper.DB_NAME);
			ListAdapter la = lv.getAdapter(); 
			// With a SimpleCursorAdapter, getItem moves the shared cursor to that row and returns
			// it, so the offset is read from the clicked bookmark.
			Cursor c =(Cursor) la.getItem(position);
			int offset = c.getInt(c.getColumnIndex(dbHelper.getOffSet()));
			Intent intent = new Intent(this,PageActivity.class);
			intent.putExtra("offset", offset);
			startActivity(intent);
		}
	}
	// refresh the list
	@Override
	protected void onResume() {
		// The list is rebound every time the activity comes to the foreground, so the selected tab
		// reflects the asset or database again.
		bindList();
		super.onResume();
	}
	/**
	 * Asks for confirmation before leaving on the back key, which is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button closes the dialog and finishes the activity. The negative button
			// only closes the dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TabActivity.this.finish();
				}
			};

			DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			builder.setMessage("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\uff1f");// dialog message
			builder.setTitle("\u63d0\u793a");// dialog title
			builder.setPositiveButton("\u786e\u5b9a", listener);// confirm button
			builder.setNegativeButton("\u53d6\u6d88", listener2);// cancel button
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);// the back key does not close the dialog
            // swallow the search key while the dialog is shown
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode ==KeyEvent.KEYCODE_SEARCH ) {
                        return true;
                    } else {
                        return false;
                    }
                }

            });
            
            alertDialog.show();
		}
		// Only back is consumed here; other keys, such as volume, keep their default handling.
		return KeyEvent.KEYCODE_BACK == keyCode || super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context menu actions apply only on the bookmark tab, matching the items that
		// onCreateContextMenu adds.
		if(bookmark_tab.isSelected()){
			DataBaseHelper dbHelper = new DataBaseHelper(this,DataBaseHelper.DB_NAME);
			AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			ListAdapter la = lv.getAdapter(); 
			// info.position is the long-pressed row; reading it moves the cursor there before the
			// offset is read.
			Cursor c =(Cursor) la.getItem(info.position);
			int offset = c.getInt(c.getColumnIndex(dbHelper.getOffSet()));
	        switch(item.getItemId())
	        {
	            // Item 0 deletes the bookmark by its offset and rebinds, so the removed row
	            // disappears and the old cursor is closed.
	            case 0:
	            	dbHelper.delete(offset);
	            	bindBookmark();
	                break;
	            // Item 1 opens the page at the bookmark's offset, as a normal click does.
	            case 1:
	            	Intent intent = new Intent(this,PageActivity.class);
	    			intent.putExtra("offset", offset);
	    			startActivity(intent);
	                break;
	        }
		}
        return super.onContextItemSelected(item);

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(bookmark_tab.isSelected()){
			// The item ids 0 and 1 are the cases handled in onContextItemSelected.
			menu.add(0,0, 0, "\u5220\u9664");
			menu.add(0,1, 0, "\u8df3\u8f6c\u81f3");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	/**
	 * Shows the wait dialog.
	 */
	private void showWaitDialog(Context context){
		// The dialog is kept in a static field, so closeWaitDialog dismisses the most recently
		// shown one.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u7b49...");
		progressDialog.setIndeterminate(true);
		// Because the dialog is cancelable, the user can dismiss it before loading ends.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	private void closeWaitDialog(){
		progressDialog.dismiss();
	}
    /**
     * Returns the version name of this application, or an empty string.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flag 0 requests only the basic package info, which includes versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty version name yields an empty string. Any exception is logged and
            // also leaves the empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
