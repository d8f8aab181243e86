/*
 * Picks a move for the black side by running a depth-limited alpha-beta search from each coloured
 * cell that touches a BLACK stone, keeping the one with the highest score. Taking a cell recolours
 * it and floods across the orthogonally connected cells of its old colour. The search plays black
 * moves with makeOpMove and white moves with makeMove, each on a fresh copy of the board. Leaves
 * are scored by eval, which walks the same-colour area at the move and sums its stone scores plus
 * a stored running score. Every loop is bounded by xCells and yCells, so the boards passed in must
 * be at least that size.
 */
package cz.tellatra.defeatme;

import android.graphics.Point;

import java.util.Vector;

/**
 * script for finding best move
 * 
 * find score of every possible move with alpha beta
 * make best of them
 */

public class CopyOfAI {
	
	private static final String TAG = "ArtificialInteligence";
	private int xCells;
	private int yCells;
	/**
	 * Added to leaf scores by eval: mCurScoreDroid to black-side results, and mCurScorePlayer to
	 * white-side results before the sign is flipped.
	 */
	private int mCurScorePlayer;
	private int mCurScoreDroid;
	private static final int DEPTH = 3;
	/**
	 * Static, so the constructor's flag is shared by every instance, and the instance built last
	 * decides whether getMove considers wall moves.
	 */
	private static boolean WALLS_MODE = false;
	private static int WALL_SCORE = 1;
	
	public CopyOfAI(int sizeX, int sizeY, int scorePlayer, int scoreDroid, boolean walls) {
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
	 * Cells are scanned from the highest x and y downwards. Only a strictly higher score replaces
	 * the best, so a tie goes to the first cell met, the one with the larger x. If no cell
	 * qualifies, the default Point (0,0) is returned.
	 */
	protected Point getMove(Cell[][] board, int depth) {
		Point bestMove = new Point();
		int score, 
			alpha = Integer.MIN_VALUE;
		Stones cur;
		for (int x = xCells - 1; x >= 0; x--) {
			for (int y = yCells - 1; y >= 0; y--) {
				cur = board[x][y].getStone();
				if (cur.isColored() && isNeighbourBlack(board, x, y)) {
					score = alphaBeta(new Point(x, y), board, depth, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
				}
				else if (WALLS_MODE && (cur == Stones.WHITE) && (isNeighbourBlack(board, x, y) || isNeighbourBlackWall(board, x, y))) {
					// Reached only in walls mode, for a WHITE cell beside a BLACK or BLACK_WALL
					// stone; such a cell is rated without search, as the droid score plus
					// WALL_SCORE.
					score = mCurScoreDroid + WALL_SCORE;
				}
				else {
					// This equals alpha, so the strict test below never picks a cell that is not a
					// move.
					score = alpha;
				}
				if (score > alpha) {
					alpha = score;
					bestMove.x = x;
					bestMove.y = y;
				}
			}
		}
		return bestMove;
	}

	/**
	 * a - alpha
	 * b - beta
	 */
	protected int alphaBeta(Point move, Cell[][] board, int depth, int a, int b, boolean player) {
		// When player is true, the move is played as BLACK and the method maximises over white
		// replies; when false, it is played as WHITE and the method minimises over black replies.
		// At depth 0 the move is not applied, and eval scores the area it would take. Example:
		// depth 3 from getMove plays black, then white, then black, and ends in a leaf eval with
		// player false.
		int alpha = a;
		int beta = b;
		if (depth == 0) {
			alpha = eval(board, move, player);
		}
		else if (player) {
			// updateBoard works on a copy, so siblings and later root candidates start from the
			// board as it was, and the caller's cells are never written.
			Cell[][] newBoard = updateBoard(board, move, player);
			Vector<Point> newMoves = findAllPossibleMoves(newBoard, !player);
			if (newMoves.isEmpty()) {
				// With no reply available, the position is scored as a leaf on the board as it was
				// before this move.
				alpha = eval(board, move, player);
			}
			else {
				Point newMove;
				for (int i = 0; i < newMoves.size(); i++) {
					newMove = newMoves.get(i);
					alpha = max(alpha, alphaBeta(newMove, newBoard, depth-1, alpha, beta, !player));
					// Cut-off: the minimising caller already holds a value at or below alpha, so
					// the remaining replies cannot change its result.
					if (beta <= alpha) {
						break;
					}
				}
			}
		}
		else {
			Cell[][] newBoard = updateBoard(board, move, player);
			Vector<Point> newMoves = findAllPossibleMoves(newBoard, !player);
			if (newMoves.isEmpty()) {
				alpha = eval(board, move, player);
			}
			else {
				Point newMove;
				for (int i = 0; i < newMoves.size(); i++) {
					newMove = newMoves.get(i);
					beta = min(beta, alphaBeta(newMove, newBoard, depth-1, alpha, beta, !player));
					// Cut-off: the maximising caller already has alpha at or above this beta, so
					// the remaining replies cannot raise its result.
					if (beta <= alpha) {
						break;
					}
				}
				// The min node hands its value back through alpha, the method's single return
				// value.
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
	 * The board is copied first, so the flood writes only to the new board. Player true paints
	 * BLACK and false paints WHITE.
	 */
	protected Cell[][] updateBoard(Cell[][] board, Point move, boolean player) {
		board = copyBoard(board);
		if (player) {
			board = makeOpMove(board, move.x, move.y);
		}
		else {
			board = makeMove(board, move.x, move.y);
		}
		return board;
	}
	
	/**
	 * copy every cell, so the search branches don't share board state; the cells given in have
	 * already made GraphicAssets, so the copies need no context
	 */
	private Cell[][] copyBoard(Cell[][] board) {
		// Sized from xCells and yCells, not from the board passed in.
		Cell[][] newBoard = new Cell[xCells][yCells];
		for (int x = 0; x < xCells; x++) {
			for (int y = 0; y < yCells; y++) {
				newBoard[x][y] = new Cell(board[x][y].x, board[x][y].y, null, board[x][y].getStone());
			}
		}
		return newBoard;
	}

	/**
	 * Lists coloured cells beside a BLACK stone (player true) or a WHITE stone (false), in the
	 * same high-to-low order as getMove. That order decides which replies are tried first, and so
	 * how much the search prunes.
	 */
	protected Vector<Point> findAllPossibleMoves(Cell[][] board, boolean player) {
		Vector<Point> result = new Vector<Point>();
		Stones cur;
		if (player) {
			for (int x = xCells - 1; x >= 0; x--) {
				for (int y = yCells - 1; y >= 0; y--) {
					cur = board[x][y].getStone();
					if (cur.isColored() && isNeighbourBlack(board, x, y)) {
						result.add(new Point(x, y));
					}
				}
			}
		}
		else {
			for (int x = xCells - 1; x >= 0; x--) {
				for (int y = yCells - 1; y >= 0; y--) {
					cur = board[x][y].getStone();
					if (cur.isColored() && isNeighbourWhite(board, x, y)) {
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
	protected int eval(Cell[][] board, Point curPoint, boolean player) {
		// The path grows one cell at a time from the move, through orthogonal neighbours whose
		// stone isSameColor as the move's stone, until none is left, and each cell is counted
		// once. Example: a move at (2,3) with matching stones at (1,3) and (2,4) gives a path of
		// three cells, whose stone scores are summed. White-side totals are negated, so the
		// maximiser favours black gains.
		int score = 0;
		Point newPoint;
		Stones cur = board[curPoint.x][curPoint.y].getStone();
		Vector<Point> path = new Vector<Point>();
		path.add(curPoint);
		// (1,1) only lets the loop start. findNextPoint ends the walk with (0,0), the player's
		// corner, which is never part of an area.
		newPoint = new Point(1, 1);
		while (newPoint.x > 0 || newPoint.y > 0) {
			newPoint = findNextPoint(board, path, cur);
			if (newPoint.x > 0 || newPoint.y > 0) {
				path.add(newPoint);
			}
		}
		for (int i = 0; i < path.size(); i++) {
			score += board[path.get(i).x][path.get(i).y].getStone().getScore();
		}
		if (player) {
			return score + mCurScoreDroid;
		}
		else {
			return -(score + mCurScorePlayer);
		}
	}

	/**
	 * Scans path in order and returns the first unvisited matching neighbour of the first member
	 * that can spread, trying x-1, x+1, y-1 and y+1. A FAUL cell is counted but never spreads.
	 * Each call rescans the whole path, and pathMember is linear.
	 */
	private Point findNextPoint(Cell[][] board, Vector<Point> path, Stones cur) {
		int x, y;
		for (int i = 0; i < path.size(); i++) {
			x = path.get(i).x;
			y = path.get(i).y;
			Stones currentStone = board[x][y].getStone();
			if (currentStone.isSameColor(cur) && currentStone != Stones.FAUL) {
				if (x > 0 && !pathMember(path, new Point(x-1, y)) && board[x-1][y].getStone().isSameColor(cur)) {
					return new Point(x-1, y);
				}
				if (x < xCells - 1 && !pathMember(path, new Point(x+1, y)) && board[x+1][y].getStone().isSameColor(cur)) {
					return new Point(x+1, y);
				}
				if (y > 0 && !pathMember(path, new Point(x, y-1)) && board[x][y-1].getStone().isSameColor(cur)) {
					return new Point(x, y-1);
				}
				if (y < yCells - 1 && !pathMember(path, new Point(x, y+1)) && board[x][y+1].getStone().isSameColor(cur)) {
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
	 * Each bound is checked before its index is used, so edge and corner cells test only the
	 * neighbours they have.
	 */
	private boolean isNeighbourBlack(Cell[][] board, int x, int y) {
		return (x > 0 && board[x-1][y].getStone() == Stones.BLACK) 
				|| (x < xCells - 1 && board[x+1][y].getStone() == Stones.BLACK)
				|| (y > 0 && board[x][y-1].getStone() == Stones.BLACK)
				|| (y < yCells - 1 && board[x][y+1].getStone() == Stones.BLACK);
	}
	
	private boolean isNeighbourBlackWall(Cell[][] board, int x, int y) {
		return (x > 0 && board[x-1][y].getStone() == Stones.BLACK_WALL) 
				|| (x < xCells - 1 && board[x+1][y].getStone() == Stones.BLACK_WALL)
				|| (y > 0 && board[x][y-1].getStone() == Stones.BLACK_WALL)
				|| (y < yCells - 1 && board[x][y+1].getStone() == Stones.BLACK_WALL);
	}
	
	private boolean isNeighbourWhite(Cell[][] board, int x, int y) {
		return (x > 0 && board[x-1][y].getStone() == Stones.WHITE) 
				|| (x < xCells - 1 && board[x+1][y].getStone() == Stones.WHITE)
				|| (y > 0 && board[x][y-1].getStone() == Stones.WHITE)
				|| (y < yCells - 1 && board[x][y+1].getStone() == Stones.WHITE);
	}
	
	/**
	 * Turns (x,y) BLACK when it is coloured and touches BLACK, then recurses into neighbours of
	 * its former colour. Each of those now touches the new BLACK cell, so the flood covers the
	 * connected area. A FAUL cell is recoloured but does not spread. The method writes into the
	 * board it is given and returns that same array.
	 */
	private Cell[][] makeOpMove(Cell[][] board, int x, int y) {
		// The colour is read before setStone, because afterwards the cell holds BLACK. The flood
		// follows cells that match the old colour.
		Stones cur = board[x][y].getStone();
		if (cur.isColored() && isNeighbourBlack(board, x, y)) {
			board[x][y].setStone(Stones.BLACK);
			
			if (cur != Stones.FAUL) {
				if (x > 0 && board[x-1][y].getStone().isSameColor(cur)) {
					board = makeOpMove(board, x-1, y);
				}
				if (x < xCells - 1 && board[x+1][y].getStone().isSameColor(cur)) {
					board = makeOpMove(board, x+1, y);
				}
				if (y > 0 && board[x][y-1].getStone().isSameColor(cur)) {
					board = makeOpMove(board, x, y-1);
				}
				if (y < yCells - 1 && board[x][y+1].getStone().isSameColor(cur)) {
					board = makeOpMove(board, x, y+1);
				}
			}
		}
		return board;
	}
	
	/**
	 * White counterpart of makeOpMove: it paints WHITE and spreads through cells that touch WHITE.
	 */
	private Cell[][] makeMove (Cell[][] board, int x, int y) {
		Stones cur = board[x][y].getStone();
		if (cur.isColored() && isNeighbourWhite(board, x, y)) {
			board[x][y].setStone(Stones.WHITE);
			if (cur != Stones.FAUL) {
				if (x > 0 && board[x-1][y].getStone().isSameColor(cur)) {
					board = makeMove(board, x-1, y);
				}
				if (x < xCells - 1 && board[x+1][y].getStone().isSameColor(cur)) {
					board = makeMove(board, x+1, y);
				}
				if (y > 0 && board[x][y-1].getStone().isSameColor(cur)) {
					board = makeMove(board, x, y-1);
				}
				if (y < yCells - 1 && board[x][y+1].getStone().isSameColor(cur)) {
					board = makeMove(board, x, y+1);
				}
			}
		}
		return board;
	}
	
}
