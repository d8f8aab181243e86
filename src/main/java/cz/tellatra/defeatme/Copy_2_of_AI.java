/*
 * Chooses a move for the black side with the same alpha-beta scheme, but searches over an int
 * ownership mask instead of copied cells. getMove builds the mask once from the board. Stone
 * colours and scores are still read from mBoard, so mBoard and the mask together describe a
 * position. Moves change only the mask, and each flood step works on a new copy. mBoard is set in
 * getMove, so eval and the move helpers depend on getMove having run first.
 */
package cz.tellatra.defeatme;

import android.graphics.Point;
import android.util.Log;

import java.util.Vector;

public class Copy_2_of_AI {

	private static final String TAG = "ArtificialInteligence";
	/**
	 * Mask codes: positive for the black side, negative for white, and MASK_COLORED (0) for a cell
	 * that is still free to take.
	 */
	private static final int MASK_BLACK = 1;
	private static final int MASK_BLACK_WALL = 2;
	private static final int MASK_WHITE = -1;
	private static final int MASK_WHITE_WALL = -2;
	private static final int MASK_COLORED = 0;
	private int xCells;
	private int yCells;
	private int mCurScorePlayer;
	private int mCurScoreDroid;
	private static final int DEPTH = 3;
	private static boolean WALLS_MODE = false;
	private static int WALL_SCORE = 1;
	/**
	 * The board from the latest getMove call; it is read for stone colours and scores and is never
	 * written by the search.
	 */
	private Cell[][] mBoard;
	
	public Copy_2_of_AI(int sizeX, int sizeY, int scorePlayer, int scoreDroid, boolean walls) {
		xCells = sizeX;
		yCells = sizeY;
		mCurScorePlayer = scorePlayer; 
		mCurScoreDroid = scoreDroid;
		WALLS_MODE = walls;
	}

	protected Point getMove(Cell[][] board) {
		return getMove(board, DEPTH);
	}
	
	/**
	 * clone copies only the outer array, so the rows and Cell objects are still the caller's. Root
	 * moves are the free cells beside BLACK in the mask. If there are none, an error is logged and
	 * the default Point (0,0) is returned. Only a strictly better score replaces the best, so ties
	 * keep the first move in the high-to-low scan.
	 */
	protected Point getMove(Cell[][] board, int depth) {
		mBoard = board.clone();
		int[][] mask = getMask(mBoard);
		Point bestMove = new Point();
		int bestScore = Integer.MIN_VALUE, score;
		Vector<Point> newMoves = findAllPossibleMoves(mask, true);
		if (newMoves.isEmpty()) {
			Log.e(TAG, "No more possible moves!");
		}
		for (int i = 0; i < newMoves.size(); i++) {
			score = alphaBeta(new Point(newMoves.get(i).x, newMoves.get(i).y), mask, depth, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
			if (score > bestScore) {
				bestScore = score;
				bestMove.x = newMoves.get(i).x;
				bestMove.y = newMoves.get(i).y;
			}
		}
		Log.d(TAG, "Best move: (" + bestMove.x + ", " + bestMove.y + "), score: " + bestScore);
		return bestMove;
	}

	/**
	 * Any stone other than the four named ones maps to MASK_COLORED, so it counts as free.
	 */
	protected int[][] getMask(Cell[][] board) {
		int[][] mask = new int[xCells][yCells];
		Stones cur;
		for (int x = xCells - 1; x >= 0; x--) {
			for (int y = yCells - 1; y >= 0; y--) {
				cur = board[x][y].getStone();
				if (cur == Stones.WHITE) {
					mask[x][y] = MASK_WHITE;
				}
				else if (cur == Stones.WHITE_WALL) {
					mask[x][y] = MASK_WHITE_WALL;
				}
				else if (cur == Stones.BLACK) {
					mask[x][y] = MASK_BLACK;
				}
				else if (cur == Stones.BLACK_WALL) {
					mask[x][y] = MASK_BLACK_WALL;
				}
				else {
					mask[x][y] = MASK_COLORED;
				}
			}
		}
		return mask;
	}
	
	/**
	 * a - alpha
	 * b - beta
	 */
	protected int alphaBeta(Point move, int[][] mask, int depth, int a, int b, boolean player) {
		// When player is true, the move is applied for black and the method maximises; when false,
		// it is applied for white and the method minimises, returning the minimum as alpha. A leaf
		// scores the move against the mask as it stood before the move.
		int alpha = a;
		int beta = b;
		if (depth == 0) {
			// The log line also calls eval, so the area at each leaf is walked twice.
			Log.d(TAG, "Eval depth 0 move: (" + move.x + ", " + move.y + "), score: " + eval(mask, move, player));
			alpha = eval(mask, move, player);
		}
		else if (player) {
			int[][] newMask = updateMask(mask, move, player);
			Vector<Point> newMoves = findAllPossibleMoves(newMask, !player);
			// With no reply available, the move is scored as a leaf on the mask from before it was
			// applied.
			if (newMoves.isEmpty()) {
				alpha = eval(mask, move, player);
			}
			else {
				Point newMove;
				for (int i = 0; i < newMoves.size(); i++) {
					newMove = newMoves.get(i);
					alpha = max(alpha, alphaBeta(newMove, newMask, depth-1, alpha, beta, !player));
					// Cut-off: the minimising caller already has a value at or below alpha, so the
					// remaining replies cannot change its result.
					if (beta <= alpha) {
						break;
					}
				}
			}
		}
		else {
			int[][] newMask = updateMask(mask, move, player);
			Vector<Point> newMoves = findAllPossibleMoves(newMask, !player);
			if (newMoves.isEmpty()) {
				alpha = eval(mask, move, player);
			}
			else {
				Point newMove;
				for (int i = 0; i < newMoves.size(); i++) {
					newMove = newMoves.get(i);
					beta = min(beta, alphaBeta(newMove, newMask, depth-1, alpha, beta, !player));
					if (beta <= alpha) {
						break;
					}
				}
				// The minimum is returned through alpha, the method's single return value.
				alpha = beta;
			}
		}
		return alpha;
	}
	
	public int max(int a, int b) {
		return (a <= b) ? b : a;
	}
	
	public int min(int a, int b) {
		return (a >= b) ? b : a;
	}

	/**
	 * Makes no copy itself. makeOpMove and makeMove copy the mask at every step, so the caller's
	 * mask is left unchanged.
	 */
	protected int[][] updateMask(int[][] mask, Point move, boolean player) {
		if (player) {
			mask = makeOpMove(mask, move.x, move.y);
		}
		else {
			mask = makeMove(mask, move.x, move.y);
		}
		return mask;
	}
	
	/**
	 * Only cells whose mask is 0 qualify, so cells already taken by either side, walls included,
	 * are never offered again.
	 */
	protected Vector<Point> findAllPossibleMoves(int[][] mask, boolean player) {
		Vector<Point> result = new Vector<Point>();
		if (player) {
			for (int x = xCells - 1; x >= 0; x--) {
				for (int y = yCells - 1; y >= 0; y--) {
					if (mask[x][y] == MASK_COLORED && isNeighbourBlack(mask, x, y)) {
						result.add(new Point(x, y));
					}
				}
			}
		}
		else {
			for (int x = xCells - 1; x >= 0; x--) {
				for (int y = yCells - 1; y >= 0; y--) {
					if (mask[x][y] == MASK_COLORED && isNeighbourWhite(mask, x, y)) {
						result.add(new Point(x, y));
					}
				}
			}
		}
		return result;
	}

	/**
	 * evaluate current state of board
	 * return sum of all stones connected to actual point plus current score
	 */
	protected int eval(int[][] mask, Point curPoint, boolean player) {
		// A cell joins the area only if its mask entry is still 0 and its mBoard stone isSameColor
		// as the move's stone. The starting cell is always included. Cells taken earlier in the
		// search are left out, and the sum uses the original stones from mBoard.
		int score = 0;
		Point newPoint;
		Stones cur = mBoard[curPoint.x][curPoint.y].getStone();
		Vector<Point> path = new Vector<Point>();
		path.add(curPoint);
		newPoint = new Point(1, 1);
		// (1,1) only lets the loop start. (0,0) from findNextPoint ends it; that is the player's
		// corner, which is never part of an area.
		while (newPoint.x > 0 || newPoint.y > 0) {
			newPoint = findNextPoint(mask, path, cur);
			if (newPoint.x > 0 || newPoint.y > 0) {
				path.add(newPoint);
			}
		}
		for (int i = 0; i < path.size(); i++) {
			score += mBoard[path.get(i).x][path.get(i).y].getStone().getScore();
		}
		if (player) {
			return score + mCurScoreDroid;
		}
		else {
			return -(score + mCurScorePlayer);
		}
	}

	/**
	 * Returns the first free, matching, unvisited neighbour of the first path member that is
	 * itself free, matching and not FAUL, trying x-1, x+1, y-1 and y+1. Returning (0,0) means no
	 * such neighbour exists.
	 */
	private Point findNextPoint(int[][] mask, Vector<Point> path, Stones cur) {
		int x, y;
		for (int i = 0; i < path.size(); i++) {
			x = path.get(i).x;
			y = path.get(i).y;
			Stones currentStone = mBoard[x][y].getStone();
			if (mask[x][y] == MASK_COLORED && currentStone.isSameColor(cur) && currentStone != Stones.FAUL) {
				if (x > 0 && !pathMember(path, new Point(x-1, y)) && mask[x-1][y] == MASK_COLORED && mBoard[x-1][y].getStone().isSameColor(cur)) {
					return new Point(x-1, y);
				}
				if (x < xCells - 1 && !pathMember(path, new Point(x+1, y)) && mask[x+1][y] == MASK_COLORED && mBoard[x+1][y].getStone().isSameColor(cur)) {
					return new Point(x+1, y);
				}
				if (y > 0 && !pathMember(path, new Point(x, y-1)) && mask[x][y-1] == MASK_COLORED && mBoard[x][y-1].getStone().isSameColor(cur)) {
					return new Point(x, y-1);
				}
				if (y < yCells - 1 && !pathMember(path, new Point(x, y+1)) && mask[x][y+1] == MASK_COLORED && mBoard[x][y+1].getStone().isSameColor(cur)) {
					return new Point(x, y+1);
				}
			}
		}
		return new Point(0, 0);
	}
	
	private boolean pathMember(Vector<Point> path, Point point) {
		for (int i = 0; i < path.size(); i++) {
			if (path.get(i).x == point.x && path.get(i).y == point.y) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each bound is checked before its index is used, so edge cells test only the neighbours they
	 * have.
	 */
	private boolean isNeighbourBlack(int[][] mask, int x, int y) {
		return (x > 0 && mask[x-1][y] == MASK_BLACK) 
				|| (x < xCells - 1 && mask[x+1][y] == MASK_BLACK)
				|| (y > 0 && mask[x][y-1] == MASK_BLACK)
				|| (y < yCells - 1 && mask[x][y+1] == MASK_BLACK);
	}
	
	private boolean isNeighbourBlackWall(int[][] mask, int x, int y) {
		return (x > 0 && mask[x-1][y] == MASK_BLACK_WALL) 
				|| (x < xCells - 1 && mask[x+1][y] == MASK_BLACK_WALL)
				|| (y > 0 && mask[x][y-1] == MASK_BLACK_WALL)
				|| (y < yCells - 1 && mask[x][y+1] == MASK_BLACK_WALL);
	}
	
	private boolean isNeighbourWhite(int[][] mask, int x, int y) {
		return (x > 0 && mask[x-1][y] == MASK_WHITE) 
				|| (x < xCells - 1 && mask[x+1][y] == MASK_WHITE)
				|| (y > 0 && mask[x][y-1] == MASK_WHITE)
				|| (y < yCells - 1 && mask[x][y+1] == MASK_WHITE);
	}
	
	/**
	 * copy every row, so the search branches don't share mask state
	 */
	private int[][] copyMask(int[][] mask) {
		// Sized from mask.length rather than xCells. Each row clone copies its ints, so writes to
		// the result never reach the source.
		int[][] newMask = new int[mask.length][];
		for (int i = 0; i < mask.length; i++) {
			newMask[i] = mask[i].clone();
		}
		return newMask;
	}
	
	/**
	 * Copies the mask, then marks (x,y) BLACK if it is free and touches BLACK, and recurses into
	 * free neighbours whose original stone matches. Marked cells are no longer 0, so they are
	 * never revisited, and every level makes its own copy. Example: with BLACK at (0,0) and free
	 * matching cells (1,0) and (2,0), a start at (1,0) marks it, then marks (2,0), which now
	 * touches (1,0).
	 */
	private int[][] makeOpMove(int[][] mask, int x, int y) {
		Stones cur = mBoard[x][y].getStone();
		int[][] newMask = copyMask(mask);
		if (mask[x][y] == MASK_COLORED && isNeighbourBlack(newMask, x, y)) {
			newMask[x][y] = MASK_BLACK;
			if (cur != Stones.FAUL) {
				if (x > 0 && newMask[x-1][y] == MASK_COLORED && mBoard[x-1][y].getStone().isSameColor(cur)) {
					newMask = makeOpMove(newMask, x-1, y);
				}
				if (x < xCells - 1 && newMask[x+1][y] == MASK_COLORED && mBoard[x+1][y].getStone().isSameColor(cur)) {
					newMask = makeOpMove(newMask, x+1, y);
				}
				if (y > 0 && newMask[x][y-1] == MASK_COLORED && mBoard[x][y-1].getStone().isSameColor(cur)) {
					newMask = makeOpMove(newMask, x, y-1);
				}
				if (y < yCells - 1 && newMask[x][y+1] == MASK_COLORED && mBoard[x][y+1].getStone().isSameColor(cur)) {
					newMask = makeOpMove(newMask, x, y+1);
				}
			}
		}
		return newMask;
	}
	
	/**
	 * White counterpart of makeOpMove. Its first test reads isColored from the stone in mBoard
	 * instead of checking the mask, while the spread still follows only free cells.
	 */
	private int[][] makeMove (int[][] mask, int x, int y) {
		Stones cur = mBoard[x][y].getStone();
		int[][] newMask = copyMask(mask);
		if (cur.isColored() && isNeighbourWhite(newMask, x, y)) {
			newMask[x][y] = MASK_WHITE;
			if (cur != Stones.FAUL) {
				if (x > 0 && newMask[x-1][y] == MASK_COLORED && mBoard[x-1][y].getStone().isSameColor(cur)) {
					newMask = makeMove(newMask, x-1, y);
				}
				if (x < xCells - 1 && newMask[x+1][y] == MASK_COLORED && mBoard[x+1][y].getStone().isSameColor(cur)) {
					newMask = makeMove(newMask, x+1, y);
				}
				if (y > 0 && newMask[x][y-1] == MASK_COLORED && mBoard[x][y-1].getStone().isSameColor(cur)) {
					newMask = makeMove(newMask, x, y-1);
				}
				if (y < yCells - 1 && newMask[x][y+1] == MASK_COLORED && mBoard[x][y+1].getStone().isSameColor(cur)) {
					newMask = makeMove(newMask, x, y+1);
				}
			}
		}
		return newMask;
	}
	
}
