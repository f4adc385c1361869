/*
 * Shows the page bitmaps that PageActivity draws and animates a turn between them. Before any turn
 * the current bitmap fills the view. A touch starts a turn: the current bitmap slides away with the
 * finger, showing the next bitmap beneath it, and on release a Scroller carries the slide through,
 * after which the next bitmap fills the view until setBitmaps hands in a new pair.
 */
package com.callano.pagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class PageWidget extends View {
	private static final int TURN_MILLIS = 400;
	private final Scroller mScroller;
	private Bitmap mCurPageBitmap, mNextPageBitmap;
	/** x of the corner nearest the last touch: 0 for the left edge, the width for the right. */
	private int mCornerX;
	private float mDownX;
	/** How far the current bitmap has slid; negative to the left. */
	private int mOffset;
	private boolean mTurning;
	private boolean mTurned;

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setBitmaps(Bitmap cur, Bitmap next) {
		mCurPageBitmap = cur;
		mNextPageBitmap = next;
		mTurned = false;
		mOffset = 0;
		postInvalidate();
	}

	public void calcCornerXY(float x, float y) {
		mCornerX = x <= getWidth() / 2 ? 0 : getWidth();
	}

	public boolean DragToRight() {
		return mCornerX == 0;
	}

	public boolean doTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mOffset = 0;
			mTurning = true;
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset = (int) (event.getX() - mDownX);
			break;
		case MotionEvent.ACTION_UP:
			// The page leaves towards the side opposite its corner: a right-hand corner slides it
			// out to the left.
			int target = DragToRight() ? getWidth() : -getWidth();
			mScroller.startScroll(mOffset, 0, target - mOffset, 0, TURN_MILLIS);
			break;
		}
		postInvalidate();
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			if (mScroller.isFinished()) {
				endTurn();
			}
			postInvalidate();
		}
	}

	public void abortAnimation() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			endTurn();
		}
	}

	private void endTurn() {
		mOffset = mScroller.getFinalX();
		mTurning = false;
		mTurned = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCurPageBitmap == null) {
			return;
		}
		if (mTurned || mTurning) {
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
		}
		if (!mTurned) {
			canvas.drawBitmap(mCurPageBitmap, mOffset, 0, null);
		}
	}
}
