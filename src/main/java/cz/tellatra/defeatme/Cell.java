package cz.tellatra.defeatme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Define single cell on the board and operation with it; extends Point class, adds Stone color and
 * additional functions.
 */
public class Cell extends Point {
	/** Defines timespan of blinking: (ms). */
	private static final int UPDATE_MILIS = 750;
	/** Last blink of cell. */
	private long mLastBlink;
	/** Last update of cell. */
	private long mLastUpdate;
	/** Graphical assets of game for draw methods. */
    private GraphicAssets mGA;
	/**	Stone: contains color and other properties of stone. */
	protected Stones mStone;
    /** Defines paint properties for draw action. */
    private Paint mPaint;
	/** State of cell (only in bonusMode). */
	private boolean mState;

    /** Default ID of the drawable for blink. */
    private int mBlinkID = -1;

	/**
	 * Default constructor for Cell; initializes class properties and initial
	 * drawings.
	 *
	 * @param c_x
	 *            Position on cell's x axis.
	 * @param c_y
	 *            Position on cell's y axis.
	 * @param context
	 *            Context of application.
	 * @param c_aStone
	 *            Color of stone on cell.
	 */
	public Cell(final int c_x, final int c_y, final Context context,
			final Stones c_aStone) {
		// Stores the cell's grid position in Point's x and y.
		super(c_x, c_y);
        mGA = GraphicAssets.getInstance(context);
		mStone = c_aStone;
        mPaint = new Paint();
        // Both timestamps start at construction. A new cell therefore plays the 400 ms grow
        // animation, and its first blink comes no earlier than 750 ms.
        mLastBlink = System.currentTimeMillis();
        mState = true;
        mLastUpdate = System.currentTimeMillis();
	}

	/**
	 * Blink cell for bonusMode (bonus stones alternate with their plain color).
	 */
	private void blinking() {
		// Only bonus stones blink. Each toggle waits more than UPDATE_MILIS (750 ms), however
		// often draw is called.
		if (mStone.isBonus10()
				&& (System.currentTimeMillis() - mLastBlink) > UPDATE_MILIS) {
			if(mStone == Stones.BLUE10) {
				// mState true switches to the plain colour's image and false switches back to the
				// bonus image. Each toggle flips it.
				if(mState) {
					mBlinkID = Stones.BLUE.getId();
					mState = false;
				} else {
					mBlinkID = mStone.getId();
					mState = true;
				}
			}
			if(mStone == Stones.BROWN10) {
				if(mState) {
					mBlinkID = Stones.BROWN.getId();
					mState = false;
				} else {
					mBlinkID = mStone.getId();
					mState = true;
				}
			}
			if(mStone == Stones.GREEN10) {
				if(mState) {
					mBlinkID = Stones.GREEN.getId();
					mState = false;
				} else {
					mBlinkID = mStone.getId();
					mState = true;
				}
			}
			if(mStone == Stones.ORANGE10) {
				if(mState) {
					mBlinkID = Stones.ORANGE.getId();
					mState = false;
				} else {
					mBlinkID = mStone.getId();
					mState = true;
				}
			}
			if(mStone == Stones.RED10) {
				if(mState) {
					mBlinkID = Stones.RED.getId();
					mState = false;
				} else {
					mBlinkID = mStone.getId();
					mState = true;
				}
			}
			if(mStone == Stones.YELLOW10) {
				if(mState) {
					mBlinkID = Stones.YELLOW.getId();
					mState = false;
				} else {
					mBlinkID = mStone.getId();
					mState = true;
				}
			}
			
			// Reset only when a toggle happened, so the 750 ms interval counts from the last
			// switch.
			mLastBlink = System.currentTimeMillis();
		}
		
	}

	/**
	 * Draw the cell
	 * @param canvas Canvas to draw
	 * @param x Position x
	 * @param y Position y
	 * @param cellWidth Width of cell
	 * @param cellHeight Height of cell
	 * @param BoardOffset Offset of the board
	 */
    public void draw(final Canvas canvas, final int x, final int y,
            final int cellWidth, final int cellHeight, final int BoardOffset) {
    	// Called on every frame, since the blink timer only advances when the cell is drawn.
    	blinking();
        // For 400 ms after setStone the stone grows in 100 ms steps. It is inset by 40%, 30%,
        // 20%, then 10% of the cell on each side. With cellWidth 100, the first step draws 20 px
        // wide (inset 40 px each side).
        if ((System.currentTimeMillis() - mLastUpdate) < 100L){
        	canvas.drawBitmap(
                    mGA.getStone(mStone.getId()),
                    null,
                    new Rect(x * cellWidth + (int) (cellWidth * 0.4),
                            y * cellHeight + (int) (cellHeight * 0.4) + BoardOffset,
                            x * cellWidth + cellWidth - (int) (cellWidth * 0.4),
                            y * cellHeight + cellHeight - (int) (cellHeight * 0.4)
                                    + BoardOffset), mPaint);
        } else if ((System.currentTimeMillis() - mLastUpdate) < 200L){
        	canvas.drawBitmap(
                    mGA.getStone(mStone.getId()),
                    null,
                    new Rect(x * cellWidth + (int) (cellWidth * 0.3),
                            y * cellHeight + (int) (cellHeight * 0.3) + BoardOffset,
                            x * cellWidth + cellWidth - (int) (cellWidth * 0.3),
                            y * cellHeight + cellHeight - (int) (cellHeight * 0.3)
                                    + BoardOffset), mPaint);
        } else if ((System.currentTimeMillis() - mLastUpdate) < 300L){
        	canvas.drawBitmap(
                    mGA.getStone(mStone.getId()),
                    null,
                    new Rect(x * cellWidth + (int) (cellWidth * 0.2),
                            y * cellHeight + (int) (cellHeight * 0.2) + BoardOffset,
                            x * cellWidth + cellWidth - (int) (cellWidth * 0.2),
                            y * cellHeight + cellHeight - (int) (cellHeight * 0.2)
                                    + BoardOffset), mPaint);
        } else if ((System.currentTimeMillis() - mLastUpdate) < 400L){
        	canvas.drawBitmap(
                    mGA.getStone(mStone.getId()),
                    null,
                    new Rect(x * cellWidth + (int) (cellWidth * 0.1),
                            y * cellHeight + (int) (cellHeight * 0.1) + BoardOffset,
                            x * cellWidth + cellWidth - (int) (cellWidth * 0.1),
                            y * cellHeight + cellHeight - (int) (cellHeight * 0.1)
                                    + BoardOffset), mPaint);
        } else {
			// -1 means no blink frame has been chosen yet. Only coloured stones use the blink
			// frame. The grow steps above always draw the stone's own image.
			if (mBlinkID != -1 && mStone.isColored()){
				canvas.drawBitmap(mGA.getStone(mBlinkID), null,
						new Rect(x * cellWidth, y * cellHeight + BoardOffset,
								x * cellWidth + cellWidth,
								y * cellHeight + cellHeight + BoardOffset),
						mPaint);
			} else {
				canvas.drawBitmap(mGA.getStone(mStone.getId()), null,
						new Rect(x * cellWidth, y * cellHeight + BoardOffset,
								x * cellWidth + cellWidth,
								y * cellHeight + cellHeight + BoardOffset),
						mPaint);
			}
        }
    }

	/**
	 * Return color of the cell.
	 *
	 * @return Color of cell.
	 */
	@Override
	public String toString() {
		return mStone.toString();
	}

	/**
	 * Rewrite old stone on new one. Also update time of last updating and
	 * refresh cell
	 *
	 * @param newStone
	 *            New stone for cell.
	 */
	protected void setStone(final Stones newStone) {
		// Resetting mLastUpdate restarts the grow animation in draw for the new stone, and the
		// blink frame of the old stone is dropped.
		mStone = newStone;
		mLastUpdate = System.currentTimeMillis();
		mBlinkID = -1;
	}

	/**
	 * Return stone of actual cell.
	 *
	 * @return Stone of cell.
	 */
	protected Stones getStone() {
		return mStone;
	}

}
