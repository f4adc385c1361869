/*
 * Robolectric tests for the start screen: catalog list, bookmark tab, about tab and the dialog
 * shown before leaving. Started activities are checked through the intent the shadow records, and
 * bookmarks are inserted straight into the database before the bookmark tab opens, so the list
 * shows exactly the rows a test writes.
 */
package com.callano.xsehlzn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.dbhelper.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
	private static TabActivity start() {
		return Robolectric.buildActivity(TabActivity.class).setup().get();
	}

	/**
	 * Consumes one recorded intent per call; -1 means the offset extra was missing.
	 */
	private static int startedOffset(TabActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getIntExtra("offset", -1);
	}

	/** Saves bookmarks, given as text and offset pairs, in order; then opens the bookmark tab. */
	private static ListView showBookmarks(TabActivity activity, Object... marks) {
		DataBaseHelper helper = new DataBaseHelper(activity, DataBaseHelper.DB_NAME);
		for (int i = 0; i < marks.length; i += 2) {
			// The date text ends in the pair's one-based index, so past nine pairs it would gain
			// an extra digit.
			helper.insert((String) marks[i], (Integer) marks[i + 1], "2026-01-0" + (i / 2 + 1));
		}
		activity.findViewById(R.id.bookmark_tab).performClick();
		// Idles the main looper so work posted by the tab click runs before the list is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getListView();
	}

	private static String row(ListView list, int position, String column) {
		// Bookmark rows are cursor items, while catalog rows are maps.
		Cursor c = (Cursor) list.getAdapter().getItem(position);
		return c.getString(c.getColumnIndex(column));
	}

	@Test
	public void startListsCatalogClosesWaitDialogAndSetsCatalogLength() throws IOException {
		// Reset so the test proves that starting the activity sets the length, not a value left by
		// another test.
		TabActivity.CATALOGLENGTH = 0;
		TabActivity activity = start();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = activity.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("第一章 灯塔", ((Map) list.getAdapter().getItem(0)).get("catalog"));
		assertEquals("第三章 归航", ((Map) list.getAdapter().getItem(2)).get("catalog"));
		// Each line before chapter_1 counts its UTF-8 bytes and two for its line end.
		int length = 0;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				activity.getAssets().open("20120612.pii"), "utf-8"));
		// The asset must hold a chapter_1 line; otherwise readLine returns null and line.equals
		// throws.
		for (String line = reader.readLine(); !line.equals("chapter_1"); line = reader.readLine()) {
			length += line.getBytes("utf-8").length + 2;
		}
		reader.close();
		assertEquals(length, TabActivity.CATALOGLENGTH);
	}

	@Test
	public void catalogEntryOpensItsChapter() throws IOException {
		TabActivity activity = start();
		activity.getListView().performItemClick(null, 1, 1);
		assertEquals(BookAsset.offsetOf("chapter_2"), startedOffset(activity));
	}

	@Test
	public void bookmarkTabListsNewestFirstAndOpensOne() {
		TabActivity activity = start();
		// Inserted oldest first, so a newest-first list puts newer at row 0 and the first pair's
		// date at row 1.
		ListView list = showBookmarks(activity, "older", 100, "newer", 200);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("newer", row(list, 0, "mark"));
		assertEquals("2026-01-01", row(list, 1, "date"));

		list.performItemClick(null, 1, 1);
		assertEquals(100, startedOffset(activity));
	}

	@Test
	public void bookmarkLongPressDeletesEveryMarkOnItsOffsetOrOpensIt() {
		TabActivity activity = start();
		ListView list = showBookmarks(activity, "kept", 100, "twin", 300, "same", 300);
		// Item 1 only opens offset 300; item 0 then removes both marks at 300, leaving kept alone.
		assertEquals(300, longPressAndChoose(list, 0, 1));
		assertEquals(300, startedOffset(activity));

		assertEquals(300, longPressAndChoose(list, 0, 0));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("kept", row(list, 0, "mark"));
	}

	/** Long-presses a bookmark row and picks a context menu item; gives the row's offset. */
	private static int longPressAndChoose(ListView list, int position, int item) {
		int offset = Integer.parseInt(row(list, position, "offset"));
		// getChildAt counts visible rows, matching the adapter position only while the list is
		// unscrolled.
		list.getChildAt(position).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		assertEquals(2, items.getAdapter().getCount());
		assertEquals(item == 0 ? "\u5220\u9664" : "\u8df3\u8f6c\u81f3",
				items.getAdapter().getItem(item).toString());
		items.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
		return offset;
	}

	@Test
	public void aboutTabShowsNameAndVersionInsteadOfList() {
		TabActivity activity = start();
		activity.findViewById(R.id.about_tab).performClick();
		TextView about = activity.findViewById(R.id.about_txt);
		assertEquals(View.VISIBLE, about.getVisibility());
		assertEquals(View.GONE, activity.getListView().getVisibility());
		String text = about.getText().toString();
		assertTrue(text.contains(activity.getString(R.string.app_name)));
		assertTrue(text.contains("1.0"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		TabActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button keeps the activity open; the next back press must raise a fresh
		// dialog, read again from ShadowDialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("\u786e\u5b9a", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
