/*
 * Shows a bundled book full screen and turns pages with a touch-driven page animation. onCreate
 * sizes two screen-sized bitmaps, lets PageFactory draw the current page into one, and hands both
 * to PageWidget. On each touch-down the factory moves one page back or forward and draws it into
 * the second bitmap before PageWidget animates. Pressing the menu key shows a grid menu, tracked
 * by isGone, that either finishes the activity or saves a bookmark through DataBaseHelper. A popup
 * toolbar appears over the page one second after start.
 */
package com.callano.xsehlzn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.callano.dbhelper.DataBaseHelper;
import com.callano.global.Global;
import com.callano.pagewidget.PageWidget;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PageActivity extends Activity {
	private long delayMillis = 1000;// 显示延时时间
	private PageWidget pagewidget;
	/**
	 * Assigned in onCreate and used by the listeners below for toasts and for the bookmark helper.
	 */
	public static Context context;
	public static DisplayMetrics outMetrics;
	private Bitmap curPageBitmap, nextPageBitmap;
	private Canvas curPageCanvas, nextPageCanvas;
	private PageFactory pageFactory;
	private Handler xHandler;
	private PopupWindow mToolbar;
	private GridView menuGrid;
	/**
	 * Placeholder sizes that onCreate replaces with the real display metrics before any bitmap or
	 * popup is sized.
	 */
	private int mwidth = 320;
	private int mheigh = 480;
	/**
	 * Is true while menuGrid is hidden; the touch listener turns pages only in this state.
	 */
	private boolean isGone = true;
	protected DataBaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PageActivity.context = this;
		PageActivity.outMetrics = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(PageActivity.outMetrics);
		mheigh = outMetrics.heightPixels;
		mwidth = outMetrics.widthPixels;
		setContentView(R.layout.page);
		pagewidget = findViewById(R.id.pagewidget);
		menuGrid = this.findViewById(R.id.gridview_menu);
		View view = getLayoutInflater().inflate(R.layout.mobad, null);
		// The toolbar spans the full width and a tenth of the height, so an 800-pixel-high screen
		// gives an 80-pixel bar.
		mToolbar = new PopupWindow(view, mwidth, mheigh / 10);
		mToolbar.setFocusable(false);
		xHandler = new Handler();
		// The toolbar is shown after delayMillis rather than at once, so pagewidget has been laid
		// out by the time the popup anchors to it.
		xHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mToolbar.showAtLocation(pagewidget, Gravity.TOP, 0, 0);
			}
		}, delayMillis);
		String[] menu_name_array = { "目录书签", "加入书签" };
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, new int[] {
				R.drawable.menu_icon_catalog, R.drawable.menu_icon_mark }));

		// 设置页面
		curPageBitmap = Bitmap.createBitmap(mwidth, mheigh,
				Bitmap.Config.ARGB_8888);
		nextPageBitmap = Bitmap.createBitmap(mwidth, mheigh,
				Bitmap.Config.ARGB_8888);
		curPageCanvas = new Canvas(curPageBitmap);
		nextPageCanvas = new Canvas(nextPageBitmap);
		pageFactory = new PageFactory(mwidth, mheigh);
		
		Intent intent=getIntent();
		// Lets a caller such as a bookmark list open the book at a saved offset; 0 means the
		// start.
		int offset=intent.getIntExtra("offset", 0);// 获得传来的偏移量，默认为0
		// 设置文件
		try {
			// If the asset cannot be opened, a toast is shown and the code still goes on to draw.
			pageFactory.openbook(getResources().getAssets().open(Global.filePath),offset);
		} catch (IOException e) {
			Toast.makeText(this, "没有找到这本书", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// Draws the opening page before the bitmaps are handed to the widget, so the first frame
		// is not blank.
		pageFactory.onDraw(curPageCanvas);
		pagewidget.setBitmaps(curPageBitmap, nextPageBitmap);
		pagewidget.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				boolean ret = false;
				if (v == pagewidget) {
					// Only a press prepares a new page; move and release events go straight to the
					// widget's animation.
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						if (isGone) {
							pagewidget.abortAnimation();
							pagewidget.calcCornerXY(e.getX(), e.getY());
							// Redraws the factory's current page into curPageBitmap before the
							// factory moves, so that bitmap holds the page being turned away from.
							pageFactory.onDraw(curPageCanvas);
							if (pagewidget.DragToRight()) {
								try {
									pageFactory.prePage();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								// Returning false here skips doTouchEvent, so no turn animation
								// starts at either end of the book.
								if (pageFactory.isfirstPage()) {
									Toast.makeText(context, "O当前页是第一页O",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								pageFactory.onDraw(nextPageCanvas);
							} else {
								try {
									pageFactory.nextPage();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pageFactory.islastPage()) {
									Toast.makeText(context, "O当前页是最后面一页O",
											Toast.LENGTH_SHORT).show();
									return false;
								}
								pageFactory.onDraw(nextPageCanvas);
							}
							pagewidget.setBitmaps(curPageBitmap, nextPageBitmap);
						} else {
							// 菜单显示时，点击只隐藏菜单
							menuGrid.setVisibility(View.GONE);
							isGone = true;
							return true;
						}
						ret = pagewidget.doTouchEvent(e);
					} else {
						ret = pagewidget.doTouchEvent(e);
					}
					return ret;
				}
				return false;
			}
		});
		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (position == 0) {
					// 目录
					finish();
					mToolbar.dismiss();
				}
				if (position == 1) {
					// 书签
					String mark = pageFactory.getFirstLine();
					int offset = pageFactory.getOffSet();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String date = sdf.format(new java.util.Date());
					dbHelper = new DataBaseHelper(PageActivity.context,
							DataBaseHelper.DB_NAME);
					if (dbHelper.insert(mark, offset, date) == -1) {
						Toast.makeText(PageActivity.context, "书签添加失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PageActivity.context, "书签添加成功",
								Toast.LENGTH_SHORT).show();
					}
					menuGrid.setVisibility(View.GONE);
					isGone = true;					
					mToolbar.dismiss();

				}
			}
		});

	}
	@Override
	protected void onDestroy() {
		// Drops the pending toolbar task, so it never shows over an activity that has gone.
		xHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The popup is dismissed, but the key still goes to super, which by default also finishes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mToolbar.isShowing())
			mToolbar.dismiss();

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Pairs the names and image ids by index; imageResourceArry must be at least as long as
	 * menuNameArray or indexing throws.
	 */
	private ListAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArry) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArry[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		return new SimpleAdapter(this, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key shows the custom grid and clears isGone, which switches the touch listener
		// into menu-closing mode.
		menuGrid.setVisibility(View.VISIBLE);
		isGone = false;
		return super.onPrepareOptionsMenu(menu);
	}

}
