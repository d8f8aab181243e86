package cz.tellatra.defeatme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * Game board view: the player (WHITE) and the opponent AI (BLACK) grow from their corner stones by
 * taking adjacent colored cells. Score changes go to one OnScoreChangeListener.
 */
public class Level1View extends View {
		
	//vibrator object
	private Vibrator mVibrator;
	/**
	 * Vibration length in ms for each accepted move.
	 */
	private static long VIBRATOR_MILLIS = 50;
	
	// context of the view
	private Context mContext;
	// game resources
	private static Resources mRes;
	// game modes
	private static boolean FOUR_STARTING_STONES = false;
	/**
	 * The mode flags are copied from GameActivity in each constructor, so later changes there
	 * reach only a view built afterwards.
	 */
	private static boolean BLIND_MODE = false;
	private static boolean WALLS_MODE = false;
	
	public Level1View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// register context
		mContext = context;
		// register resources
		mRes = mContext.getResources();
		//register vibrator service
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// register starting stones mode
		FOUR_STARTING_STONES = GameActivity.four_starting_stones;
		// register blind mode 
		BLIND_MODE = GameActivity.blind_mode;	
		// register walls mode
		WALLS_MODE = GameActivity.walls_mode;
	}

	public Level1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// register context
		mContext = context;
		// register resources
		mRes = mContext.getResources();
		//register vibrator service
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// register starting stones mode
		FOUR_STARTING_STONES = GameActivity.four_starting_stones;
		// register blind mode 
		BLIND_MODE = GameActivity.blind_mode;		
		// register walls mode
		WALLS_MODE = GameActivity.walls_mode;
	}

	public Level1View(Context context) {
		super(context);
		// register context
		mContext = context;
		// register resources
		mRes = mContext.getResources();
		//register vibrator service
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// register starting stones mode
		FOUR_STARTING_STONES = GameActivity.four_starting_stones;
		// register blind mode 
		BLIND_MODE = GameActivity.blind_mode;		
		// register walls mode
		WALLS_MODE = GameActivity.walls_mode;
	}
	
	//global enum for event passing (used in called objects to decide what to do).
	public static enum Player {ME, OPONENT};
	/**
	 * Events the listener receives through onSpecialEventListener.
	 */
	public static enum Event {FAUL, APPLAUSE, FIELD, WIN, LOOSE, DRAW};
		

	/**
	 * Board state.
	 */
	private int mMoveCounter = 0;
	/**
	 * Static, and overwritten on the first onDraw by the screen proportion. init() and genBoard()
	 * use whatever values are set at that time.
	 */
	private static int xCells = 10;
	private static int yCells = 12;
	private Cell mCells[][] = null;
	private Point mLastMove;
	/**
	 * Score for one wall move.
	 */
	private static int WALL_SCORE = 1;
	
	/**
	 * Scores.
	 */
	private int myScore = 1;
	/**
	 * Both sides start a round with score 1.
	 */
	private int opScore = 1;
	private int myLastScore = 1;
	private int mGamesMe = 0;
	private int mGamesDroid = 0;
	/**
	 * Counts down once per finished round and is not reset by init().
	 */
	private int mRoundsRemaining = 5;

	
	/**
	 * Stroke width (px).
	 */
	private int mStrokeWidth = 1;
	/**
	 * Cell size (px).
	 */
	private int mSide;
	/**
	 * Vertical offset in px that places the board at the bottom of the view; touches are shifted
	 * by it.
	 */
	private int yOffset;
	
	/**
	 * Paint.
	 */
	private Paint mPaint;
	
//	 interface for set and score change listening
public interface OnScoreChangeListener 
{
	public void onScoreChange(int you, int droid);
	public void onSetScoreChange(int lifesYou, int lifesDroid, int roundsRemaining, int roundScoreYou, int roundScoreDroid);
	public void onSpecialEventListener(Event event);
}
OnScoreChangeListener onScoreChangeListener = null;

/**
 * Set new listener.
 */
public void setOnScoreChangeListener(OnScoreChangeListener listener)
{
	// Only one listener is kept; a new one replaces the old. null is allowed because every
	// notification checks for it.
	onScoreChangeListener = listener;
}
	
	/**
	 * Initializes the game with cleared board, set dimensions 
	 * and prepares paint object.
	 * The view is ready for the game after the init call.
	 */
	private void init()
	{
		// start with games score 1
		myScore = 1;
		opScore = 1;
		myLastScore = myScore;
		mMoveCounter = 0;
		// last move starts in the middle
		mLastMove = new Point(xCells/2, yCells/2);
		
		mCells = new Cell[xCells][yCells];
		
		/**
		 * Cell size and board offset.
		 */
		mSide = getWidth()/xCells;
		// Provisional; onDraw recomputes it with room for the grid lines.
		yOffset = getHeight()-mSide*yCells;
		
		// PAINT
		mPaint = new Paint();
		mPaint.setARGB(255, 100, 100, 100);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		
		Log.d(TAG, "Cell dimensions: ("+mSide+", "+mSide+")");
		
		genBoard();
		Toast.makeText(mContext, mContext.getResources().getText(R.string.round_rem)+" "+mRoundsRemaining, Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Initializes game board.
	 */
	private void genBoard()
	{	
		for (int x = 0; x < xCells; x++)
			for (int y = 0; y < yCells; y++)
			{
				// Two-stone mode: WHITE at (0,0), BLACK at the opposite corner, and FAUL at (3,3)
				// and (xCells-4, yCells-4). All other cells are random.
				if (FOUR_STARTING_STONES == false)
				{
					// one white and one black corner, two faul stones
					if (x == 0 && y == 0)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.WHITE);
					}
					else if (x == xCells-1 && y == yCells-1)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.BLACK);
					}
					else if (x == 3 && y == 3)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.FAUL);
					}
					else if (x == xCells-4 && y == yCells-4)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.FAUL);
					}
					else
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.randomStoneWithBonuses());
					}
				}
				else
				{
					// add special slots in corners two black and two for white and four for fault
					if (x == 0 && y == 0)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.WHITE);
					}
					else if (x == xCells-1 && y == yCells-1)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.WHITE);
					}
					else if (x == 0 && y == yCells-1)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.BLACK);
					}
					else if (x == xCells-1 && y == 0)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.BLACK);
					}
					else if (x == 2 && y == 3)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.FAUL);
					}
					else if (x == xCells-3 && y == 3)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.FAUL);
					}
					else if (x == 2 && y == yCells-4)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.FAUL);
					}
					else if (x == xCells-3 && y == yCells-4)
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.FAUL);
					}
					else
					{
						mCells[x][y] = new Cell(mSide*x, mSide*y, mContext, Stones.randomStoneWithBonuses());
					}
				}
			}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;
		int action = event.getAction();
		// Only ACTION_DOWN is handled; other actions return false.
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				int x = (int)(event.getX() / mSide);
				int y = (int)Math.floor((event.getY() - yOffset) / mSide);
				
				Log.d(TAG, "Touch in sector ("+x+", "+y+")");
				
				// bounds control
				if (x < 0 || y < 0 || x >= xCells || y >= yCells)
				{
					Log.d(TAG, "Touch out of game board.");
					break;
				}
				//increase move counter
				mMoveCounter++;
				// make the move
				if (makeMove(x, y))
				{
					mLastMove = new Point(x, y);
					//vibrate if move
					mVibrator.vibrate(VIBRATOR_MILLIS);
					//notify the screen
					OnScoreChange(myScore, opScore);
					invalidate();
					// detect closed areas
					if (detectAndFillClosedAreas(Player.ME))
					{
						OnSpecialEventListener(Event.FIELD);
					}
					// if greater score
					else 
					{
						// Applause fires when one move gains more than 9 points since myLastScore,
						// e.g. from 12 to 23.
						if (myScore-myLastScore > 9)
						{
							OnSpecialEventListener(Event.APPLAUSE);
						}
					}
					// Reset before the walls step, so the check below measures only what the wall
					// fill added.
					myLastScore = myScore;
					// if wall mode
					if (WALLS_MODE)
					{
						// detect walls and fill walls
						if (detectAndFillClosedWallAreas(Player.ME))
						{
							OnSpecialEventListener(Event.FIELD);
						}
						// if greater score
						else 
						{
							if (myScore-myLastScore > 9)
							{
								OnSpecialEventListener(Event.APPLAUSE);
							}
						}
					myLastScore = myScore;
					}
					//recalculate score
					OnScoreChange(myScore, opScore);
					//notify the screen
					invalidate();
					//test op move possibility
					if (!isPossibleOpMove())
					{
						//end of the game
						endGame(Player.OPONENT);
						break;
					}
					// test my move possibility
					if (!isPossibleMove())
					{
						//end of the game
						endGame(Player.ME);
						break;
					}
					// play best move
					playOpBestMove();
					//notify the screen
					OnScoreChange(myScore, opScore);
					invalidate();
					// detect closed areas
					detectAndFillClosedAreas(Player.OPONENT);
					if (WALLS_MODE)
					{
						// detect walls and fill walls casted by oponent
						detectAndFillClosedWallAreas(Player.OPONENT);
					}
					//recalculate score
					OnScoreChange(myScore, opScore);
					//notify the screen
					invalidate();
					//test op move possibility
					if (!isPossibleOpMove())
					{
						//end of the game
						endGame(Player.OPONENT);
						break;
					}
					// test my move possibility
					if (!isPossibleMove())
					{
						//end of the game
						endGame(Player.ME);
						break;
					}
					
				}
				
				break;
			default:
				handled = false;
		}
		return handled;
    }
	
	/**
	 * Makes the player's move on the slot. Return true if the move was made. 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean makeMove(int x, int y)
	{
		boolean moved = false;
		
		// cur keeps the stone as it was before recoloring. The recursion compares neighbours with
		// this original color.
		Stones cur = mCells[x][y].getStone();
		
		if (cur.isColored() && isNeighbourWhite(x, y))
		{
			//color the correct slot
			mCells[x][y].setStone(Stones.WHITE);
			//increase score
			myScore+=cur.getScore();
			// it is not possible to expand from the FAUL slot
			if (cur != Stones.FAUL)
			{
				//recursive call from the neighbour
				if (x > 0 && mCells[x-1][y].getStone().isSameColor(cur)) 
					makeMove(x-1, y);
				
				if (x < xCells-1 && mCells[x+1][y].getStone().isSameColor(cur)) 
					makeMove(x+1, y);
				
				if (y > 0 && mCells[x][y-1].getStone().isSameColor(cur)) 
					makeMove(x, y-1);
				
				if (y < yCells-1 && mCells[x][y+1].getStone().isSameColor(cur)) 
					makeMove(x, y+1);
			}
			else 
			{
				OnSpecialEventListener(Event.FAUL);
			}
			moved = true;
		}
		else
			//test for walls and enlarge area
			if (WALLS_MODE && cur == Stones.BLACK && (isNeighbourWhite(x, y) || isNeighbourWhiteWall(x, y)))
			{
				//color the correct slot
				mCells[x][y].setStone(Stones.WHITE_WALL);
				//increase score
				myScore+=WALL_SCORE;
				//no recursion for walls.
	
				moved = true;
			}
		return moved;
	}
	
	/**
	 * Return true if the slot is neighbor of the white (to be expanded to). 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isNeighbourWhite(int x, int y)
	{
		if (
			(x > 0 && mCells[x-1][y].getStone()==Stones.WHITE)
			||
			(x < xCells-1 && mCells[x+1][y].getStone()==Stones.WHITE)
			||
			(y > 0 && mCells[x][y-1].getStone()==Stones.WHITE)
			||
			(y < yCells-1 && mCells[x][y+1].getStone()==Stones.WHITE)
			)
			return true;
		else
			return false;
	}
	/**
	 * Return true if the slot is neighbor of the player walls. 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isNeighbourWhiteWall(int x, int y)
	{
		if (
			(x > 0 && mCells[x-1][y].getStone()==Stones.WHITE_WALL)
			||
			(x < xCells-1 && mCells[x+1][y].getStone()==Stones.WHITE_WALL)
			||
			(y > 0 && mCells[x][y-1].getStone()==Stones.WHITE_WALL)
			||
			(y < yCells-1 && mCells[x][y+1].getStone()==Stones.WHITE_WALL)
			)
			return true;
		else
			return false;
	}
	
	/**
	 * Tests for possible move.
	 * If not, end of the game.
	 * @return
	 */
	private boolean isPossibleMove()
	{
		for (int i = 0; i < xCells; i++)
			for (int j = 0; j < yCells; j++)
			{
				Stones cur = mCells[i][j].getStone();
				// Must accept the same cells makeMove does. Otherwise the game ends while a move
				// is still possible, or keeps waiting for one makeMove refuses.
				if ((cur.isColored() && isNeighbourWhite(i, j)) || (WALLS_MODE && cur == Stones.BLACK && (isNeighbourWhite(i, j) || isNeighbourWhiteWall(i, j))))
					return true;
			}
		return false;
	}
	
	/**
	 * Evaluates possible opponent moves and plays the one with the highest score.
	 * Returns false if no move is possible.
	 */
	private boolean playOpBestMove()
	{
		// Each candidate scores the stone sum of the area it would take (eval) plus getPriority.
		// Wall moves score only WALL_SCORE.
		Map<Point, Integer> map= new HashMap<Point, Integer>();
		for (int x = xCells-1; x >= 0; x--)
			for (int y = yCells-1; y >= 0; y--)
			{
				Stones cur = mCells[x][y].getStone();
				if (cur.isColored() && isNeighbourBlack(x, y))
				{
					// area score plus position priority
					Point curPoint = new Point(x, y);
					map.put(curPoint, eval(cur,curPoint)+getPriority(curPoint));
				}
				else
					if (WALLS_MODE && cur == Stones.WHITE && (isNeighbourBlack(x, y) || isNeighbourBlackWall(x, y)))
					{
						Point curPoint = new Point(x, y);
						map.put(curPoint, WALL_SCORE);
					}
			}
		
		//test for no result
		if (map.isEmpty()) return false;
		
		//set other priorities
		try {
			setGlobalPriorities(map);
		} catch (Exception e1) {
			Log.e(TAG, "Cannot set global priorities");
			e1.printStackTrace();
		}
		
		// find maximal score 
		Set<Map.Entry<Point, Integer>> entries = map.entrySet();
		Iterator<Map.Entry<Point, Integer>> iter = entries.iterator();
		Point bestPos = new Point();
		int bestScore = Integer.MIN_VALUE;
		while(iter.hasNext()) 
		{
			Map.Entry<Point, Integer> entry = iter.next();
			Point key = entry.getKey();
			Integer val = entry.getValue();
			// Strict > keeps the first of equal scores in HashMap iteration order, so ties are not
			// settled by the reverse scan above.
			if (val > bestScore)
			{
				bestPos = key;
				bestScore = val;
			}
		}
		makeOpMove(bestPos.x, bestPos.y);
		return true;
	}
	
	/**
	 * Set global priorities: 
	 *  	1) bonus 2 for the move nearest to the middle of the board. 
	 *  	2) bonus 5 for the move nearest to the last player move.
	 * @param scores
	 */
	private void setGlobalPriorities(Map<Point, Integer> scores) {
		
		Set<Map.Entry<Point, Integer>> entries = scores.entrySet();
		Iterator<Map.Entry<Point, Integer>> iter = entries.iterator();
		
		// On a 10 x 12 board the middle is (5, 6).
		int middleX = xCells/2;
		int middleY = yCells/2;
		Point nearestToMiddle = new Point(0, 0);
		double nearestToMiddleDist = Double.MAX_VALUE;
		int nearestToMiddleScore = Integer.MIN_VALUE;
		
		Point nearestToPlayer = new Point(0, 0);
		double nearestToPlayerDist = Double.MAX_VALUE;
		int nearestToPlayerScore = Integer.MIN_VALUE;
		
		Log.d(TAG, "Last move ("+mLastMove.x+", "+mLastMove.y+")");
		
		while(iter.hasNext()) 
		{
			Map.Entry<Point, Integer> entry = iter.next();
			Point key = entry.getKey();
			Integer score = entry.getValue();
			Log.d(TAG, "Point ("+key.x+", "+key.y+"), score: "+score); 
			if (Math.sqrt(Math.pow(middleX-key.x,2)+Math.pow(middleY-key.y,2)) < nearestToMiddleDist)
			{
				nearestToMiddle = new Point(key);
				nearestToMiddleDist = Math.sqrt(Math.pow(middleX-key.x,2)+Math.pow(middleY-key.y,2));
				nearestToMiddleScore = score;
			}
			if (Math.sqrt(Math.pow(mLastMove.x-key.x,2)+Math.pow(mLastMove.y-key.y,2)) < nearestToPlayerDist)
			{
				nearestToPlayer = new Point(key);
				nearestToPlayerDist = Math.sqrt(Math.pow(mLastMove.x-key.x,2)+Math.pow(mLastMove.y-key.y,2));
				nearestToPlayerScore = score;
			}
		}
		
		Log.d(TAG, "Add bonus 2 to nearest to middle ("+nearestToMiddle.x+", "+nearestToMiddle.y+"), score: "+(nearestToMiddleScore+2));
		scores.put(nearestToMiddle, nearestToMiddleScore+2);
		
		Log.d(TAG, "Add bonus 2 to nearest to last move ("+nearestToPlayer.x+", "+nearestToPlayer.y+"), score: "+(nearestToPlayerScore+5));
		scores.put(nearestToPlayer, nearestToPlayerScore+5);
		
		
	}
		
	/**
	 * Returns a position priority: in the first moves by closeness to the middle of the board,
	 * later 3 or 2 for fields near the middle of a board edge, otherwise 0.
	 * @param point
	 * @return
	 */
	private int getPriority(Point point)
	{
		int priority = 0;
		
		int middleX = xCells/2;
		int middleY = yCells/2;
		//closeness to the middle (for first middleX+middleY moves)
		if (mMoveCounter < middleX+middleY) 
		{
			double maxDist = Math.sqrt(Math.pow(middleX,2)+Math.pow(middleY,2));
			double curDist = Math.sqrt(Math.pow(middleX-point.x,2)+Math.pow(middleY-point.y,2));
			// Math.round is applied before the *3. Example on 10 x 12: maxDist = sqrt(25+36) =
			// 7.81. (5,6) gets 8*3 = 24; (9,11), at distance 6.40, gets 1*3 = 3; (0,0) gets 0.
			priority = (int)Math.round(maxDist-curDist)*3;
			
		}
		else
		{
		
			// middles of the board edges
			Point middleLeft = new Point(0, yCells/2);
			Point middleRight = new Point(xCells-1, yCells/2);
			Point middleTop = new Point(xCells/2, 0);
			Point middleBottom = new Point(xCells/2, yCells-1);
			//getting value
			if (Math.abs(middleLeft.x - point.x) <= 1 && Math.abs(middleLeft.y - point.y) <= 1)
			{
				//within one field of an edge middle
				priority = 3;
			}
			else
				if (Math.abs(middleRight.x - point.x) <= 1 && Math.abs(middleRight.y - point.y) <= 1)
				{
					//within one field of an edge middle
					priority = 3;
				}
				else
					if (Math.abs(middleTop.x - point.x) <= 1 && Math.abs(middleTop.y - point.y) <= 1)
					{
						//within one field of an edge middle
						priority = 3;
					}
					else
						if (Math.abs(middleBottom.x - point.x) <= 1 && Math.abs(middleBottom.y - point.y) <= 1)
						{
							//within one field of an edge middle
							priority = 3;
						}
						else
							if (Math.abs(middleLeft.x - point.x) <= 2 && Math.abs(middleLeft.y - point.y) <= 2)
							{
								//within two fields of an edge middle
								priority = 2;
							}
							else
								if (Math.abs(middleRight.x - point.x) <= 2 && Math.abs(middleRight.y - point.y) <= 2)
								{
									//within two fields of an edge middle
									priority = 2;
								}
								else
									if (Math.abs(middleTop.x - point.x) <= 2 && Math.abs(middleTop.y - point.y) <= 2)
									{
										//within two fields of an edge middle
										priority = 2;
									}
									else
										if (Math.abs(middleBottom.x - point.x) <= 2 && Math.abs(middleBottom.y - point.y) <= 2)
										{
											//within two fields of an edge middle
											priority = 2;
										}
		}
		return priority;
	}
	
	/**
	 * Return a sum of the area wich forms with this move.
	 * @param cur
	 * @param curPoint
	 * @return
	 */
	private int eval(Stones cur, Point curPoint)
	{
		//future list of point for summation
		Vector<Point> path = new Vector<Point>();
		//add initial move
		path.add(curPoint);
		//dummy point for a start
		Point newPoint = new Point(1, 1);
		
		// (1, 1) only starts the loop. findNextPoint returns (0, 0) when nothing is found, and the
		// loop stops on (0, 0) alone, the player's corner, which is never part of an area.
		while (newPoint.x > 0 || newPoint.y > 0) 
		{
			newPoint = findNextPoint(path, cur);
			if (newPoint.x > 0 || newPoint.y > 0) path.add(newPoint);
		}
	
		int score = 0;
		// The sum includes the starting cell.
		for (int i = 0; i < path.size(); i++)
		{
			score += mCells[path.get(i).x][path.get(i).y].getStone().getScore();
		}
		return score;
	}
	
	/**
	 * Return next point in area detection process. 
	 * @param path
	 * @param cur
	 * @return
	 */
	private Point findNextPoint(Vector<Point> path, Stones cur)
	{
		// The path is rescanned from the start on each call and pathMember is linear, so cost
		// grows quickly with area size. Boards have at most 140 cells.
		for (int i = 0; i < path.size(); i++)
		{
			int x = path.get(i).x;
			int y = path.get(i).y;
			// only expand from stones of the same color which are not FAUL
			Stones currentStone = mCells[x][y].getStone();
			// Same rule as makeOpMove: a FAUL cell joins the area, but the search does not spread
			// from it.
			if (!currentStone.isSameColor(cur) || currentStone == Stones.FAUL) continue;
			// detect neighbour.
			if (x > 0 && !pathMember(path, new Point(x-1, y)) && mCells[x-1][y].getStone().isSameColor(cur)) 
				return new Point(x-1, y);
						
			if (x < xCells-1 && !pathMember(path, new Point(x+1, y)) && mCells[x+1][y].getStone().isSameColor(cur)) 
				return new Point(x+1, y);
						
			if (y > 0 && !pathMember(path, new Point(x, y-1)) && mCells[x][y-1].getStone().isSameColor(cur)) 
				return new Point(x, y-1);
						
			if (y < yCells-1 && !pathMember(path, new Point(x, y+1)) && mCells[x][y+1].getStone().isSameColor(cur)) 
				return new Point(x, y+1);
			
		}
		// empty point
		return new Point (0, 0);
	}
	
	/**
	 * Finds a point.
	 * @param path
	 * @param point
	 * @return
	 */
	private boolean pathMember(Vector<Point> path, Point point)
	{
		boolean found = false;
		for (int i = 0; i < path.size(); i++)
		{	
			if (path.get(i).x == point.x && (path.get(i).y == point.y))
			{
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Makes the opponent's move on the slot. Return true if the move was made. 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean makeOpMove(int x, int y)
	{
		boolean moved = false;
		
		Stones cur = mCells[x][y].getStone();
		
		if (cur.isColored() && isNeighbourBlack(x, y))
		{
			//color the correct slot
			mCells[x][y].setStone(Stones.BLACK);
			//increase score
			opScore+=cur.getScore();
			// it is not possible to expand from the FAUL slot
			if (cur != Stones.FAUL)
			{
				//recursive call from the neighbour
				if (x > 0 && mCells[x-1][y].getStone().isSameColor(cur)) 
					makeOpMove(x-1, y);
				
				if (x < xCells-1 && mCells[x+1][y].getStone().isSameColor(cur)) 
					makeOpMove(x+1, y);
				
				if (y > 0 && mCells[x][y-1].getStone().isSameColor(cur)) 
					makeOpMove(x, y-1);
				
				if (y < yCells-1 && mCells[x][y+1].getStone().isSameColor(cur)) 
					makeOpMove(x, y+1);
			}
			// if equals faul, do nothing
			moved = true;
		}
		else
			//test for walls and enlarge area
			if (WALLS_MODE && cur == Stones.WHITE && (isNeighbourBlack(x, y) || isNeighbourBlackWall(x, y)))
			{
				//color the correct slot
				mCells[x][y].setStone(Stones.BLACK_WALL);
				//increase score
				opScore+=WALL_SCORE;
				//no recursion for walls.
	
				moved = true;
			}
		return moved;
	}
	
	/**
	 * Return true if the slot is neighbor of the black (to be expanded to). 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isNeighbourBlack(int x, int y)
	{
		if (
			(x > 0 && mCells[x-1][y].getStone()==Stones.BLACK)
			||
			(x < xCells-1 && mCells[x+1][y].getStone()==Stones.BLACK)
			||
			(y > 0 && mCells[x][y-1].getStone()==Stones.BLACK)
			||
			(y < yCells-1 && mCells[x][y+1].getStone()==Stones.BLACK)
			)
			return true;
		else
			return false;
	}
	/**
	 * Return true if the slot is neighbor of the op walls. 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isNeighbourBlackWall(int x, int y)
	{
		if (
			(x > 0 && mCells[x-1][y].getStone()==Stones.BLACK_WALL)
			||
			(x < xCells-1 && mCells[x+1][y].getStone()==Stones.BLACK_WALL)
			||
			(y > 0 && mCells[x][y-1].getStone()==Stones.BLACK_WALL)
			||
			(y < yCells-1 && mCells[x][y+1].getStone()==Stones.BLACK_WALL)
			)
			return true;
		else
			return false;
	}
	
	/**
	 * Tests for possible op move.
	 * If not, end of the game.
	 * @return
	 */
	private boolean isPossibleOpMove()
	{
		for (int i = 0; i < xCells; i++)
			for (int j = 0; j < yCells; j++)
			{
				Stones cur = mCells[i][j].getStone();
				if ((cur.isColored() && isNeighbourBlack(i, j)) || (WALLS_MODE && cur == Stones.WHITE && (isNeighbourBlack(i, j) || isNeighbourBlackWall(i, j ))))
					return true;
			}
		return false;
	}
	
	/**
	 * Detect areas next to the player's stones which the opponent cannot reach and fill them.
	 * Return true if the player (ME) gained an area.
	 */
	private boolean detectAndFillClosedAreas(Player player)
	{
		boolean myField = false;
		for (int i = 0; i < xCells; i++)
			for (int j = 0; j < yCells; j++)
			{
				if (player==Player.ME)
				{
					//Can "black" stones reach this area?
					//if not, area is closed
					if (isNeighbourWhite(i, j) && mCells[i][j].getStone().isColored() && !isReachableForOponent(i, j, player)) 
					{
						seedFill(i, j, player);
						//set fill
						OnSpecialEventListener(Event.FIELD);
						myField = true; 
					}
				}
				else
				{
					// op field
					if (isNeighbourBlack(i, j) && mCells[i][j].getStone().isColored() && !isReachableForOponent(i, j, player)) 
					{
						seedFill(i, j, player);
					}
				}
			}
		return myField; 
	}
	
	/**
	 * Searches the colored area from (x, y) for an opponent stone.
	 * Return true if is reachable for oponent.
	 * @param x
	 * @param y
	 * @param player
	 * @return
	 */
	private boolean isReachableForOponent(int x, int y, Player player)
	{
		//detect if it is safe to call
		boolean found = false;
		if (
			testPos(x, y)
			&&
			mCells[x][y].getStone().isColored()
			)
		{	
			Stones opStone;
			if (player == Player.ME)
				opStone = Stones.BLACK;
			else
				opStone = Stones.WHITE; 
			
			//push current point on the stack
			Stack<Point> stack = new Stack<Point>();
			stack.push(new Point(x, y));
			
			// list of visited points
			List<Point> visited = new ArrayList<Point>();
			
			while (!stack.empty())
			{
				Point pt = stack.pop();
				int xn;
				int yn;
				
				xn = pt.x; //current
				yn = pt.y-1; //upward
				if (testPos(xn, yn))  // bounds check
					if (mCells[xn][yn].getStone()==opStone) // attack is possible
					{
						return true;
					}
					else // move further if neighbour is colored and not visited
						if (mCells[xn][yn].getStone().isColored() && !visited.contains(new Point(xn, yn)))
						{
							//add current to stack
							stack.push(new Point(xn, yn));
							//add current to visited
							visited.add(new Point(xn, yn));
							
						}
				
				xn = pt.x; //current
				yn = pt.y+1; //downward
				if (testPos(xn, yn))  // bounds check
					if (mCells[xn][yn].getStone()==opStone) // attack is possible
					{
						return true;
					}
					else // move further if neighbour is colored and not visited
						if (mCells[xn][yn].getStone().isColored() && !visited.contains(new Point(xn, yn)))
						{
							//add current to stack
							stack.push(new Point(xn, yn));
							//add current to visited
							visited.add(new Point(xn, yn));
							
						}
				xn = pt.x-1; //current
				yn = pt.y; //leftward
				if (testPos(xn, yn))  // bounds check
					if (mCells[xn][yn].getStone()==opStone) // attack is possible
					{
						return true;
					}
					else // move further if neighbour is colored and not visited
						if (mCells[xn][yn].getStone().isColored() && !visited.contains(new Point(xn, yn)))
						{
							stack.push(new Point(xn, yn));
							//add current to visited
							visited.add(new Point(xn, yn));
							
						}
				xn = pt.x+1; //current
				yn = pt.y; // right
				if (testPos(xn, yn)) // bounds check
					if (mCells[xn][yn].getStone()==opStone) // attack is possible
					{
						return true;
					}
					else // move further if neighbour is colored and not visited
						if (mCells[xn][yn].getStone().isColored() && !visited.contains(new Point(xn, yn)))
						{
							//add current to stack
							stack.push(new Point(xn, yn));
							//add current to visited
							visited.add(new Point(xn, yn));
						}
			}
		}
		// The search returns true from inside the loop; reaching here means no opponent stone was
		// found.
		return found;
	}
	

	/**
	 * Test position. 
	 * Return true if pos is inside the game area.
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean testPos(int x, int y)
	{
		if (x >= 0 && y >= 0 && x < xCells && y < yCells)
			return true;
		else
			return false;
	}
	
	/**
	 * SeedFill algorithm. 
	 * Fills the colored area from (x, y) with the player's stone and adds its score.
	 * @param x
	 * @param y
	 * @param player
	 * @return
	 */
	private boolean seedFill(int x, int y, Player player)
	{
		boolean filled = false;
		// safe
		if (
			testPos(x, y)
			&&
			mCells[x][y].getStone().isColored()
			)
		{
			Stones opStone;
			if (player==Player.ME)
			{
				opStone = Stones.BLACK;
			}
			else
			{
				opStone = Stones.WHITE; 
			}
			
			//push current point on the stack
			Stack<Point> stack = new Stack<Point>();
			stack.push(new Point(x, y));
			Point pt;
			while (!stack.empty())
			{	
				pt = stack.pop();
				
				Stones cur = mCells[pt.x][pt.y].getStone();
				
				
				//set player color
				if (player==Player.ME)
				{
					//increase score
					myScore+=cur.getScore();
					mCells[pt.x][pt.y].setStone(Stones.WHITE);
				}
				else
				{
					//increase score
					opScore+=cur.getScore();
					mCells[pt.x][pt.y].setStone(Stones.BLACK);
					
				}
				
				int xn;
				int yn;
				
				xn = pt.x; //current
				yn = pt.y-1; //upward
				
				if (
					testPos(xn, yn)
					&&
					mCells[xn][yn].getStone().isColored()
					)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
				
				xn = pt.x; //current
				yn = pt.y+1; //downward
				
				if (
					testPos(xn, yn)
					&&
					mCells[xn][yn].getStone().isColored()
					) 
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
				xn = pt.x-1; //current
				yn = pt.y; //leftward
				
				if (
					testPos(xn, yn)
					&&
					mCells[xn][yn].getStone().isColored()
					)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
				
				xn = pt.x+1; //current
				yn = pt.y; // right
				if (
					testPos(xn, yn)
					&&
					mCells[xn][yn].getStone().isColored()
					)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
			}
		
			filled = true;
		}
		return filled;
	}
	
	/**
	 * Detect opponent stones closed by the player's walls and fill them with walls.
	 * Return true if the player (ME) closed an area.
	 */
	private boolean detectAndFillClosedWallAreas(Player whichPlayer)
	{
		boolean myField = false;
		for (int i = 0; i < xCells; i++)
			for (int j = 0; j < yCells; j++)
			{
				//By me
				if (whichPlayer==Player.ME)
				{
					//Are the black stones closed by my walls?
					if (isNeighbourWhiteWall(i, j) && mCells[i][j].getStone()==Stones.BLACK && isClosedByWalls(i, j, whichPlayer)) 
					{
						seedFillWalls(i, j, whichPlayer);
						myField = true; 
					}
				}
				else
				{
					//By oponent
					//Are the white stones closed by black walls?
					if (isNeighbourBlackWall(i, j) && mCells[i][j].getStone()==Stones.WHITE && isClosedByWalls(i, j, whichPlayer)) 
					{
						seedFillWalls(i, j, whichPlayer);
					}
				}
			}
		return myField;
	}
	
	/**
	 * Searches the opponent stones from (x, y) for a border other than my walls.
	 * Return true if field is closed.
	 * @param x
	 * @param y
	 * @param whichPlayer
	 * @return
	 */
	private boolean isClosedByWalls(int x, int y, Player whichPlayer)
	{
		//detect if it is safe to call
		boolean closed  = false;
		if (
			testPos(x, y)
			&&
			!mCells[x][y].getStone().isColored()
			)
		{	
			Stones opStone, myWall;
			if (whichPlayer==Player.ME)
			{
				opStone = Stones.BLACK;
				myWall = Stones.WHITE_WALL;
			}
			else
			{
				opStone = Stones.WHITE;
				myWall = Stones.BLACK_WALL;
			}
			//push current point on the stack
			Stack<Point> stack = new Stack<Point>();
			stack.push(new Point(x, y));
			// list of visited points
			List<Point> visited = new ArrayList<Point>();
			while (!stack.empty())
			{
				Point pt = stack.pop();
				//put current point on the visited list
				visited.add(new Point(pt.x, pt.y));	
				
				int xn;
				int yn;
				//current position
				xn = pt.x; 
				//upward
				yn = pt.y-1; 
				//bounds check
				if (testPos(xn, yn)) 
					//opponent stone continues the area
					if (mCells[xn][yn].getStone()==opStone && !visited.contains(new Point(xn, yn))) 
					{
						//add current to stack
						stack.push(new Point(xn, yn));
					}
					else
						if (mCells[xn][yn].getStone()!=myWall && !visited.contains(new Point(xn, yn))) 
					{
						//neighbour is neither opponent stone nor my wall, area is open
						 return closed;
					}
				xn = pt.x; //current
				yn = pt.y+1; //downward
				if (testPos(xn, yn))  // bounds check
					if (mCells[xn][yn].getStone()==opStone && !visited.contains(new Point(xn, yn)))
					{
						stack.push(new Point(xn, yn));
					}
					else
						if (mCells[xn][yn].getStone()!=myWall && !visited.contains(new Point(xn, yn))) 
					{
						 return closed;
					}
				xn = pt.x-1; //current
				yn = pt.y; //leftward
				if (testPos(xn, yn))  // bounds check
					if (mCells[xn][yn].getStone()==opStone && !visited.contains(new Point(xn, yn)))
					{
						stack.push(new Point(xn, yn));
					}
					else 
						if (mCells[xn][yn].getStone()!=myWall && !visited.contains(new Point(xn, yn))) 
					{
						 return closed;
					}
				xn = pt.x+1; //current
				yn = pt.y; // right
				if (testPos(xn, yn)) // bounds check
					if (mCells[xn][yn].getStone()==opStone && !visited.contains(new Point(xn, yn)))
					{
						stack.push(new Point(xn, yn));
					}
					else
					if (mCells[xn][yn].getStone()!=myWall && !visited.contains(new Point(xn, yn))) 
					{
						 return closed;
					}
			}
			// Reached only when the stack empties without finding an open border.
			closed = true;
		}
		return closed;
	}
	
	/**
	 * SeedFillWalls algorithm. 
	 * Fills the opponent stones from (x, y) with my walls.
	 * @param x
	 * @param y
	 * @param whichPlayer
	 * @return
	 */
	private boolean seedFillWalls(int x, int y, Player whichPlayer)
	{
		// safe
		if (
			testPos(x, y)
			)
		{
			Stones opStone;
			if (whichPlayer==Player.ME)
			{
				opStone = Stones.BLACK;
			}
			else
			{
				opStone = Stones.WHITE; 
			}
			//push current point on the stack
			Stack<Point> stack = new Stack<Point>();
			stack.push(new Point(x, y));
			while (!stack.empty())
			{
				Point pt = stack.pop();
				
				Stones cur = mCells[pt.x][pt.y].getStone();
				
				//set player wall
				if (whichPlayer==Player.ME)
				{
					//increase score
					myScore+=cur.getScore();
					mCells[pt.x][pt.y].setStone(Stones.WHITE_WALL);
				}
				else
				{
					//increase score
					opScore+=cur.getScore();
					mCells[pt.x][pt.y].setStone(Stones.BLACK_WALL);
				}
				
				int xn;
				int yn;
				
				xn = pt.x; //current
				yn = pt.y-1; //upward
				
				if (testPos(xn, yn) && mCells[xn][yn].getStone()==opStone)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
				
				xn = pt.x; //current
				yn = pt.y+1; //downward
				
				if (testPos(xn, yn) && mCells[xn][yn].getStone()==opStone)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
				xn = pt.x-1; //current
				yn = pt.y; //leftward
				
				if (testPos(xn, yn) && mCells[xn][yn].getStone()==opStone)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
				
				xn = pt.x+1; //current
				yn = pt.y; // right
				if (testPos(xn, yn) && mCells[xn][yn].getStone()==opStone)
				{
					//add current to stack
					stack.push(new Point(xn, yn));
					//for test
					Log.d(TAG, "Added to visited list: "+xn+", "+yn);
				}
			}
		
			return true;
		}
		return false;
	}	
	
	/**
	 * currentPlayer is the side that cannot move. Every cell that is not BLACK, WHITE or a wall
	 * goes to the other side, together with its score. When mRoundsRemaining reaches 0, no dialog
	 * is shown and init() is not called. The last board then stays, and the set result reaches the
	 * listener only through onSetScoreChange.
	 */
	private void endGame(Player currentPlayer)
	{
		int score = 0;
		for (int i = 0; i < xCells; i++)
			for (int j = 0; j < yCells; j++)
			{
				Stones cur = mCells[i][j].getStone();
				if (cur==Stones.BLACK || cur==Stones.WHITE || cur.isWall()) 
				{
					continue;
				}
				else
				{
					//increase score before applying
					score += cur.getScore();
					//remaining stones go to the other player
					if (currentPlayer==Player.ME)
					{
						mCells[i][j].setStone(Stones.BLACK);
					}
					else 
					{
						mCells[i][j].setStone(Stones.WHITE);	
					}
				}
			}
		// add score
		if (currentPlayer==Player.ME) opScore+=score;
		else myScore+=score;
		
		//notify ScoreChange
		OnScoreChange(myScore, opScore);
		//set new my last score for set move rating, if used
		myLastScore = myScore;
		//redraw
		invalidate();
		
		//end of the set
		if (myScore > opScore)
		{
			Log.d(TAG, "Winner is "+Player.ME.toString());
			mGamesMe++;
			mRoundsRemaining--;
			//set info and continue
			OnSetScoreChange(mGamesMe, mGamesDroid, mRoundsRemaining, myScore, opScore);
			if (mRoundsRemaining > 0)
			{
				OnSpecialEventListener(Event.WIN);
				//display alert box about winning set.
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle(mRes.getText(R.string.round_won));
				alertDialog.setMessage(mRes.getText(R.string.round_your_score)+" "+myScore+"\n"+mRes.getText(R.string.round_droid_score)+" "+opScore);
				alertDialog.setIcon(R.drawable.emo_happy);
				// Not cancelable, so the OK button is the only way to start the next round through
				// init().
				alertDialog.setCancelable(false);
				alertDialog.setButton(mRes.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   //clear board and repaint
						   init();
					   }
				});
		   		alertDialog.show();
			}
		}
		else if (myScore < opScore)
		{
			Log.d(TAG, "Winner is "+Player.OPONENT.toString());
			mGamesDroid++;
			mRoundsRemaining--;
			//set info and continue
			OnSetScoreChange(mGamesMe, mGamesDroid, mRoundsRemaining, myScore, opScore);
			if (mRoundsRemaining > 0)
			{
				OnSpecialEventListener(Event.LOOSE);
				//display alert box about loosing set.
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle(mRes.getText(R.string.round_loose));
				alertDialog.setMessage(mRes.getText(R.string.round_your_score)+" "+myScore+"\n"+mRes.getText(R.string.round_droid_score)+" "+opScore);
				alertDialog.setIcon(R.drawable.emo_sad);
				alertDialog.setCancelable(false);
				alertDialog.setButton(mRes.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   //clear board and repaint
						   init();
					   }
				});
		   		alertDialog.show();
			}
		}
		else
		{
			// A draw counts as a won round for both sides.
			mGamesMe++;
			mGamesDroid++;
			mRoundsRemaining--;
			//set info and continue
			OnSetScoreChange(mGamesMe, mGamesDroid, mRoundsRemaining, myScore, opScore);
			if (mRoundsRemaining > 0)
			{
				OnSpecialEventListener(Event.DRAW);
				//display alert box about draw set.
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle(mRes.getText(R.string.round_draw));
				alertDialog.setMessage(mRes.getText(R.string.round_your_score)+" "+myScore+"\n"+mRes.getText(R.string.round_droid_score)+" "+opScore);
				alertDialog.setIcon(R.drawable.emo_draw);
				alertDialog.setCancelable(false);
				alertDialog.setButton(mRes.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   //clear board and repaint
						   init();
					   }
				});
		   		alertDialog.show();
			}
		}
	}
	
	 /**
	 * Draws the board; on first call sets the board size by the screen proportion.
	 * @param canvas
	 */
    @Override
    protected void onDraw(Canvas canvas) {
    	  
      if (resolutionSet == false)
      {
    	  
    	  Log.d(TAG, "this.getHeight() = " + this.getHeight());
    	  Log.d(TAG, "this.getWidth() = " + this.getWidth());
    	  
    	  int h = this.getHeight();
    	  int w = this.getWidth();
    	  
    	  // board height by the screen proportion
    	  if (((double)h-this.mStrokeWidth*15)/w > 1.4)
    	  {
    	      xCells = 10;
    	      yCells = 14;
    	      Log.d(TAG, "Board size set to: "+xCells+" x "+yCells);
    	  }
    	  else if (((double)h-this.mStrokeWidth*14)/w > 1.3)
    	  {
    	      xCells = 10;
    	      yCells = 13;
    	      Log.d(TAG, "Board size set to: "+xCells+" x "+yCells);
    	  }
    	  else if (((double)h-this.mStrokeWidth*13)/w > 1.2)
    	  {
    	      xCells = 10;
    	      yCells = 12;
    	      Log.d(TAG, "Board size set to: "+xCells+" x "+yCells);
    	  }
    	  else if (((double)h-this.mStrokeWidth*12)/w > 1.1)
    	  {
    	      xCells = 10;
    	      yCells = 11;
    	      Log.d(TAG, "Board size set to: "+xCells+" x "+yCells);
    	  }
    	  else if (((double)h-this.mStrokeWidth*11)/w > 1.0)
    	  {
    	      xCells = 10;
    	      yCells = 10;
    	      Log.d(TAG, "Board size set to: "+xCells+" x "+yCells);
    	  }
    	  else
    	  {
    		  Log.e(TAG, "UNSUPORTED SCREEN SIZE");
    		  //the default size used
    	      xCells = 10;
    	      yCells = 10;	  
    	  }
          
          resolutionSet = true;
          // init() runs here and not in a constructor because getWidth() and getHeight() are 0
          // until layout. xCells and yCells must also be set before the cell array is built.
          init();
      }
      
      mSide = getWidth()/xCells;
      // This yOffset leaves room for yCells+1 grid lines and replaces the one set in init().
      // onTouchEvent uses it to map touches to rows. Example: h 800, w 480, 14 rows gives side 48
      // and yOffset 800 - 672 - 15 = 113.
      yOffset = (int)(getHeight() - mSide*yCells - mPaint.getStrokeWidth()*(yCells+1));
      for (int x = 0; x < xCells; x++)
          for (int y = 0; y < yCells; y++)
          {
        	// draw board according to the game mode:
        	// blind_mode on
        	if (BLIND_MODE == true)
        	{
        		if (isAllwaysVisible(x, y))
        		{
        			mCells[x][y].draw(canvas, x, y, mSide, mSide, yOffset);
        		}
        	}
        	// blind_mode off
        	else
        	{
        		mCells[x][y].draw(canvas, x, y, mSide, mSide, yOffset);
        	}
          } // for
      
      //vertical lines
      for (int i = 0; i <= xCells; i++) 
    	  canvas.drawLine(mSide*i, 0 + yOffset, mSide*i, mSide*yCells + yOffset, mPaint);
      //horizontal
      for (int i = 0; i <= yCells; i++) 
    	  canvas.drawLine(0, mSide*i + yOffset, mSide*xCells, mSide*i + yOffset, mPaint);
      
      // Requesting a new draw from inside onDraw keeps the view redrawing continuously, not only
      // after moves.
      invalidate();
      super.onDraw(canvas);
    }
    private static String TAG = "Gave view";
    
    /**
     * Return true if the slot:
     * is BLACK or WHITE or is FAUL or is neighbour to black or white 
     * @param x
     * @param y
     * @return
     */
    public boolean isAllwaysVisible(int x, int y)
    {
    	// In blind mode only these cells are drawn.
    	if (
    			mCells[x][y].getStone().isBlackOrWhite()
    			||
    			isNeighbourBlack(x, y)
    			||
    			isNeighbourWhite(x, y)
    			||
    			mCells[x][y].getStone().equals(Stones.FAUL)
    	   )
    		return true;
    	else
    		return false;
    }
    
    /**
     * The notification wrappers do nothing while no listener is set.
     */
    private void OnScoreChange(int you, int droid)
    {
    	if (onScoreChangeListener != null)
    		onScoreChangeListener.onScoreChange(you, droid);
    }
    
    private void OnSetScoreChange(int lifesYou, int lifesDroid, int roundsRemaining, int roundScoreYou, int roundScoreDroid)
    {
    	if (onScoreChangeListener != null)
    		onScoreChangeListener.onSetScoreChange(lifesYou, lifesDroid, roundsRemaining, roundScoreYou, roundScoreDroid);
    }
    
    private void OnSpecialEventListener(Event event)
    {
    	if (onScoreChangeListener != null)
    		onScoreChangeListener.onSpecialEventListener(event);
    }
       
    // board size is chosen on the first draw
    private boolean resolutionSet = false;
    
}
