/*
 * Robolectric tests for the reading screen and its page layout. Each test loads the bundled book
 * and sets TabActivity.CATALOGLENGTH to the chapter_1 line's byte offset, where PageFactory starts
 * the book. Activity tests start PageActivity with an offset extra, read its private pageFactory
 * and mToolbar by reflection, and drive it with taps, keys and looper time; factory tests build a
 * PageFactory directly over the same bytes.
 */
package com.callano.xsehlzn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.callano.dbhelper.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {
	private byte[] book;

	@Before
	public void readBook() throws IOException {
		book = BookAsset.bytes();
		// TabActivity sets this when it reads the catalog before any chapter is opened.
		TabActivity.CATALOGLENGTH = BookAsset.offsetOf("chapter_1");
	}

	private static int offsetOf(String line) throws IOException {
		return BookAsset.offsetOf(line);
	}

	private PageActivity start(int offset) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
				.putExtra("offset", offset);
		ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class,
				intent);
		return controller.setup().get();
	}

	/**
	 * Reads the private pageFactory field by name, so renaming that field breaks every test using
	 * it.
	 */
	private static PageFactory factory(PageActivity activity) {
		return ReflectionHelpers.getField(activity, "pageFactory");
	}

	/** A tap on the page at x, as the touch listener receives it. */
	private static void tap(PageActivity activity, float x) {
		View page = activity.findViewById(R.id.pagewidget);
		long now = SystemClock.uptimeMillis();
		// Down and up share one x, 50 ms apart with no move, so the slide is zero.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private PageFactory openFactory(int offset) throws IOException {
		// 320 by 470 gives a 20 px font, 16 px side margins, 25 px lines and (470 - 2 * 18) / 25 =
		// 17 lines per page.
		PageFactory factory = new PageFactory(320, 470);
		factory.openbook(new ByteArrayInputStream(book), offset);
		return factory;
	}

	@Test
	public void opensAtOffsetAndShowsToolbarAfterOneSecondThenBackLeaves() throws IOException {
		PageActivity activity = start(offsetOf("chapter_2"));
		assertEquals("chapter_2", factory(activity).getFirstLine());
		assertEquals(offsetOf("chapter_2"), factory(activity).getOffSet());
		PopupWindow toolbar = ReflectionHelpers.getField(activity, "mToolbar");
		assertFalse(toolbar.isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(toolbar.isShowing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(toolbar.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWithinOneSecondShowsNoToolbarAfterwards() {
		ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class)
				.setup();
		PopupWindow toolbar = ReflectionHelpers.getField(controller.get(), "mToolbar");
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(toolbar.isShowing());
	}

	@Test
	public void rightHalfTurnsForwardLeftHalfBackWithToastsAtBothEnds() throws IOException {
		// Offset 0 lies inside the catalog, and openbook raises it to CATALOGLENGTH, the chapter_1
		// line.
		PageActivity activity = start(0);
		int first = factory(activity).getOffSet();
		assertEquals(offsetOf("chapter_1"), first);

		// x 50 is a left-half tap, which turns back; on the first page prePage only sets the
		// first-page flag, so the offset stays.
		tap(activity, 50);
		assertEquals("O当前页是第一页O", ShadowToast.getTextOfLatestToast());
		assertEquals(first, factory(activity).getOffSet());

		tap(activity, 300);
		int second = factory(activity).getOffSet();
		assertTrue(second > first);
		// Returning exactly to first needs prePage's backward wrapping to match layoutPage's
		// forward one.
		tap(activity, 50);
		assertEquals(first, factory(activity).getOffSet());

		// This paragraph lies on the book's last page, so nextPage finds mEnd at the buffer's
		// length and keeps the offset.
		activity = start(offsetOf("　　那年过年"));
		int last = factory(activity).getOffSet();
		tap(activity, 300);
		assertEquals("O当前页是最后面一页O", ShadowToast.getTextOfLatestToast());
		assertEquals(last, factory(activity).getOffSet());
	}

	@Test
	public void menuKeyShowsGridTouchHidesItAndItemsBookmarkOrFinish() throws IOException {
		int offset = offsetOf("chapter_3");
		PageActivity activity = start(offset);
		GridView grid = activity.findViewById(R.id.gridview_menu);
		assertEquals(View.GONE, grid.getVisibility());

		activity.openOptionsMenu();
		assertEquals(View.VISIBLE, grid.getVisibility());
		tap(activity, 300);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(offset, factory(activity).getOffSet());

		grid.performItemClick(null, 1, 1);
		assertEquals("书签添加成功", ShadowToast.getTextOfLatestToast());
		// A second DataBaseHelper on the same database name reads the row, so the insert must
		// already be committed.
		Cursor c = new DataBaseHelper(activity, DataBaseHelper.DB_NAME).select();
		assertTrue(c.moveToFirst());
		assertEquals("chapter_3", c.getString(c.getColumnIndex("mark")));
		assertEquals(offset, c.getInt(c.getColumnIndex("offset")));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				c.getString(c.getColumnIndex("date")));
		c.close();

		grid.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageEndingInsideParagraphContinuesItOnTheNextPage() throws IOException {
		PageFactory factory = openFactory(offsetOf("chapter_1"));
		factory.nextPage();
		int end = factory.getOffSet();
		// The page boundary lies inside a paragraph, between two whole UTF-8 characters.
		assertTrue(book[end - 1] != '\n');
		// A UTF-8 continuation byte matches 10xxxxxx, so a masked value other than 0x80 means the
		// boundary starts a character.
		assertTrue((book[end] & 0xC0) != 0x80);
		// The first line is a prefix of the rest only if lines taken mid-paragraph advance the
		// offset by their UTF-8 byte length.
		assertTrue(new String(book, end, book.length - end, StandardCharsets.UTF_8)
				.startsWith(factory.getFirstLine()));
	}

	@Test
	public void forwardAndBackAcrossChapterBoundaryReturnToTheSameOffsets() throws IOException {
		PageFactory factory = openFactory(offsetOf("　　老人把信折好"));
		int[] offsets = new int[4];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = factory.getOffSet();
			factory.nextPage();
		}
		// Confirms the walk crosses chapter_2, so the backward pass must retrace a chapter
		// boundary.
		assertTrue(offsets[0] < offsetOf("chapter_2") && offsets[3] > offsetOf("chapter_2"));
		for (int i = offsets.length - 1; i >= 0; i--) {
			factory.prePage();
			assertEquals(offsets[i], factory.getOffSet());
		}
	}
}
