package com.app.scratchtowin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cover drawn over whatever lies behind the card. A finger dragged over it clears the cover
 * along its path, and after each move the listener is told what share of the card is uncovered.
 * That share is counted from the strokes themselves, on a grid of CELLS x CELLS cells, not read
 * back from the pixels.
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard card, float visiblePercent);
    }

    private static final int CELLS = 40;
    private final boolean[][] mScratched = new boolean[CELLS][CELLS];
    private int mScratchedCount;
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mScratchDrawable;
    private OnScratchListener mOnScratchListener;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX, mLastY;

    public ScratchCard(Context context) {
        super(context);
        mClearPaint.setStyle(Paint.Style.STROKE);
        mClearPaint.setStrokeCap(Paint.Cap.ROUND);
        mClearPaint.setStrokeJoin(Paint.Join.ROUND);
        mClearPaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchDrawable(Drawable drawable) {
        mScratchDrawable = drawable;
        drawCover();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        mOnScratchListener = listener;
    }

    /** The card takes all the room its parent offers, so that it covers the prize. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            drawCover();
        }
    }

    private void drawCover() {
        if (mCanvas != null && mScratchDrawable != null) {
            mScratchDrawable.setBounds(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mScratchDrawable.draw(mCanvas);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden card takes no more strokes, even from a gesture that began while it showed.
        if (mCanvas == null || getVisibility() != VISIBLE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = x;
            mLastY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mCanvas.drawLine(mLastX, mLastY, x, y, mClearPaint);
            markScratched(mLastX, mLastY, x, y);
            mLastX = x;
            mLastY = y;
            invalidate();
            if (mOnScratchListener != null) {
                mOnScratchListener.onScratch(this, (float) mScratchedCount / (CELLS * CELLS));
            }
        }
        return true;
    }

    /** Marks each cell whose centre lies within the stroke from (x0, y0) to (x1, y1). */
    private void markScratched(float x0, float y0, float x1, float y1) {
        float radius = mClearPaint.getStrokeWidth() / 2;
        float cellWidth = (float) getWidth() / CELLS;
        float cellHeight = (float) getHeight() / CELLS;
        float dx = x1 - x0, dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                if (mScratched[row][column]) {
                    continue;
                }
                float cx = (column + 0.5f) * cellWidth;
                float cy = (row + 0.5f) * cellHeight;
                float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((cx - x0) * dx + (cy - y0) * dy) / lengthSquared));
                float ex = x0 + t * dx - cx, ey = y0 + t * dy - cy;
                if (ex * ex + ey * ey <= radius * radius) {
                    mScratched[row][column] = true;
                    mScratchedCount++;
                }
            }
        }
    }
}
