/*
 * Lays the bundled book out in screen-sized pages for PageActivity. The whole asset is held as
 * bytes, and pages are addressed by byte offsets into it, the same offsets that TabActivity and
 * the bookmarks use. The text is UTF-8 with CR LF line ends; each line of the file is a paragraph,
 * and a paragraph wider than the page wraps onto further lines.
 */
package com.callano.xsehlzn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PageFactory {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mMarginWidth;
	private final int mMarginHeight;
	private final float mVisibleWidth;
	private final int mLineHeight;
	private final int mLineCount;
	private byte[] mBuf = new byte[0];
	/** First byte of the book's text: the catalog at the head of the asset is skipped. */
	private int mBookStart;
	/** The current page's first byte and the byte after its last line. */
	private int mBegin, mEnd;
	private List<String> mLines = new ArrayList<String>();
	private boolean mIsFirstPage, mIsLastPage;

	public PageFactory(int width, int height) {
		int fontSize = width / 16;
		mMarginWidth = width / 20;
		mMarginHeight = height / 25;
		mVisibleWidth = width - 2 * mMarginWidth;
		mLineHeight = fontSize * 5 / 4;
		mLineCount = Math.max(1, (height - 2 * mMarginHeight) / mLineHeight);
		mPaint.setTextSize(fontSize);
		mPaint.setColor(Color.BLACK);
	}

	public void openbook(InputStream in, int offset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) != -1) {
			out.write(chunk, 0, n);
		}
		in.close();
		mBuf = out.toByteArray();
		mBookStart = TabActivity.CATALOGLENGTH;
		mBegin = Math.max(offset, mBookStart);
		layoutPage();
	}

	public void onDraw(Canvas c) {
		c.drawColor(Color.rgb(0xF5, 0xEB, 0xD0));
		int y = mMarginHeight + mLineHeight;
		for (String line : mLines) {
			c.drawText(line, mMarginWidth, y, mPaint);
			y += mLineHeight;
		}
	}

	public void nextPage() throws IOException {
		mIsLastPage = mEnd >= mBuf.length;
		if (mIsLastPage) {
			return;
		}
		mBegin = mEnd;
		layoutPage();
	}

	/** Moves to the page whose last line ends where the current page begins. */
	public void prePage() throws IOException {
		mIsFirstPage = mBegin <= mBookStart;
		if (mIsFirstPage) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		int start = mBegin;
		while (lines.size() < mLineCount && start > mBookStart) {
			int paraStart = start - 1;
			// Step back to the start of the paragraph that holds the byte before start.
			while (paraStart > mBookStart && mBuf[paraStart - 1] != '\n') {
				paraStart--;
			}
			lines.addAll(0, wrap(paragraph(paraStart, start)));
			start = paraStart;
		}
		// Drop the lines that do not fit, from the top, moving the start past their bytes.
		while (lines.size() > mLineCount) {
			start += lines.remove(0).getBytes(StandardCharsets.UTF_8).length;
		}
		mBegin = start;
		layoutPage();
	}

	public boolean isfirstPage() {
		return mIsFirstPage;
	}

	public boolean islastPage() {
		return mIsLastPage;
	}

	public int getOffSet() {
		return mBegin;
	}

	public String getFirstLine() {
		return mLines.isEmpty() ? "" : mLines.get(0);
	}

	/** Fills mLines from mBegin until the page is full or the book ends, and sets mEnd. */
	private void layoutPage() {
		mLines.clear();
		int pos = mBegin;
		while (mLines.size() < mLineCount && pos < mBuf.length) {
			int paraEnd = pos;
			while (paraEnd < mBuf.length && mBuf[paraEnd++] != '\n') {
			}
			List<String> wrapped = wrap(paragraph(pos, paraEnd));
			int room = mLineCount - mLines.size();
			if (wrapped.size() <= room) {
				mLines.addAll(wrapped);
				pos = paraEnd;
			} else {
				// The page ends inside this paragraph, after the lines that fit.
				for (String line : wrapped.subList(0, room)) {
					mLines.add(line);
					pos += line.getBytes(StandardCharsets.UTF_8).length;
				}
			}
		}
		mEnd = pos;
	}

	/** The text of the bytes from start to end, without the line end. */
	private String paragraph(int start, int end) {
		String text = new String(mBuf, start, end - start, StandardCharsets.UTF_8);
		return text.replaceAll("[\r\n]+$", "");
	}

	/** Breaks a paragraph into lines that fit the page width; an empty paragraph is one line. */
	private List<String> wrap(String text) {
		List<String> lines = new ArrayList<String>();
		do {
			int n = Math.min(text.length(),
					Math.max(1, mPaint.breakText(text, true, mVisibleWidth, null)));
			lines.add(text.substring(0, n));
			text = text.substring(n);
		} while (text.length() > 0);
		return lines;
	}
}
