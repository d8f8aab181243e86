package cz.tellatra.defeatme;

import android.graphics.Point;
import android.util.Log;

import java.util.Vector;

/**
 * AI for the game, PC player that makes automatical moves
 * against momentaly opponent made move. AI use **Minimax algorithm** based on **alpha-beta prunning**.
 */
public class AI {
	/** Tag for debug messages in Logcat */
	private static final String TAG = "ArtificialInteligence";

	/** Game board */
	private Cell[][] mBoard;

	/** Size of board. Width */
	private int xCells;
	/** Size of board. Height */
	private int yCells;
	/** Current score of player */
	private int mCurScorePlayer;
	/** Current score of droid */
	private int mCurScoreDroid;
	/** If game is running in version with (@see WALL_SCORE) */
	private static boolean WALLS_MODE = false;
	/** Value of the wall (if WALLS_MODE is set)*/
	private static int WALL_SCORE = 1;

	/** Define value of colored, FAUL or bonus stone on the mask */
	private static final int MASK_COLORED = 0;
	/** Define value of WHITE stone on the mask (droid's stones) */
	private static final int MASK_WHITE = -1;
	/** Define value of WHITE_WALL stone on the mask (droid's stones) (only if WALLS_MODE set)*/
	private static final int MASK_WHITE_WALL = -2;
	/** Define value of BLACK stone on the mask (player's stones) */
	private static final int MASK_BLACK = 1;
	/** Define value of BLACK_WALL stone on the mask (player's stones) (only if WALLS_MODE set) */
	private static final int MASK_BLACK_WALL = 2;

	/**How deep will droid go when he look for his next moves */
	private static final int DEPTH = 3;

	/**
	 * Default constructor, set initial board state and scores.
	 * 
	 * @param board
	 *            Game board to work with
	 * @param sizeX
	 *            Size of board - width
	 * @param sizeY
	 *            Size of board - height
	 * @param scorePlayer
	 *            Actual score of player
	 * @param scoreDroid
	 *            Actual score of droid
	 * @param wallsMode
	 *            Set if game is in version of laying walls on empty board cells
	 */
	public AI(final Cell[][] board, final int sizeX, final int sizeY,
			final int scorePlayer, final int scoreDroid,
			final boolean wallsMode) {
		// clone() copies only the outer array. The row arrays and their Cell objects are still
		// shared with the caller, so stones changed on the game board later are seen here.
		mBoard = board.clone();
		xCells = sizeX;
		yCells = sizeY;
		mCurScorePlayer = scorePlayer;
		mCurScoreDroid = scoreDroid;
		// WALLS_MODE is static, so each new AI resets it for every instance, not just this one.
		WALLS_MODE = wallsMode;
	}

	/**
	 * Find move for droid.
	 * @return Move that have to be made by droid
	 */
	protected Point getMove() {
		// Searches DEPTH (3) levels below each candidate move.
		return getMove(DEPTH);
	}

	/**
     * Find move for droid.
     * @param depth How deep will droid go when he look for his next moves
     * @return Move that have to be made by droid
     */
    protected Point getMove(final int depth) {
        // The mask is built once. Every candidate is searched from this same mask, because
        // updateMask always works on a copy.
        final int[][] mask = getMask(mBoard);
        final Point bestMove = new Point();
        // A candidate replaces this only when its score is above Integer.MIN_VALUE.
        int bestScore = Integer.MIN_VALUE;

        final Vector<Point> newMoves = findAllPossibleMoves(mask, true);
		// With no moves the loop below never runs, and the returned point stays at (0, 0) from new
		// Point().
		if (newMoves.isEmpty()) {
			Log.e(TAG, "No more possible moves!");
		}
        for (int i = 0; i < newMoves.size(); i++) {
            // Each candidate gets the full (MIN_VALUE, MAX_VALUE) window, so no pruning bound
            // carries over from one candidate to the next.
            final int score = alphaBeta(new Point(newMoves.get(i).x, newMoves.get(i).y),
                    mask, depth, Integer.MIN_VALUE, Integer.MAX_VALUE,
                    true);
            // Strict > keeps the first of equally scored moves. Candidates come in scan order from
            // the highest x and y downwards.
            if (score > bestScore) {
                bestScore = score;
                bestMove.x = newMoves.get(i).x;
                bestMove.y = newMoves.get(i).y;
            }
        }
        Log.d(TAG, "Best move: (" + bestMove.x + ", " + bestMove.y
                + "), score: " + bestScore);
        return bestMove;
    }

	/**
	 * Convert board of cells to the mask. Each cell represents integer number
	 * by its stone (black tile: 1, black wall: 2, colored tile: 0, white tile:
	 * -1, white wall: -2).
	 * 
	 * @param board
	 *            Input board with stones
	 * @return Mask with integer numbers instead of stones
	 * @see #MASK_BLACK
	 * @see #MASK_BLACK_WALL
	 * @see #MASK_COLORED
	 * @see #MASK_WHITE
	 * @see #MASK_WHITE_WALL
	 */
    protected int[][] getMask(final Cell[][] board) {
        // Indexed [x][y]. The board passed in must have at least xCells by yCells cells.
        final int[][] mask = new int[xCells][yCells];
        Stones cur;
        for (int x = xCells - 1; x >= 0; x--) {
            for (int y = yCells - 1; y >= 0; y--) {
                cur = board[x][y].getStone();
                if (cur == Stones.WHITE) {
                    mask[x][y] = MASK_WHITE;
                } else if (cur == Stones.WHITE_WALL) {
                    mask[x][y] = MASK_WHITE_WALL;
                } else if (cur == Stones.BLACK) {
                    mask[x][y] = MASK_BLACK;
                } else if (cur == Stones.BLACK_WALL) {
                    mask[x][y] = MASK_BLACK_WALL;
                } else { // stone is colored, FAUL or BONUS
                    mask[x][y] = MASK_COLORED;
                }
            }
        }
        return mask;
    }

	/**
	 * **Alpha-beta pruning** for Minimax algorithm.
	 * 
	 * @param move
	 *            Actual move to look for its best score
	 * @param mask
	 *            Mask of board before the actual move
	 * @param depth
	 *            Depth of recursion calls
	 * @param a
	 *            Alpha parameter, sorting value
	 * @param b
	 *            Beta parameter, sorting value
	 * @param player
	 *            Set if actual player is PC (DROID) or real player (PLAYER)
	 * @return Best score reachable after the actual move
	 */
    protected int alphaBeta(final Point move, final int[][] mask,
            final int depth, final int a, final int b, final boolean player) {
        int alpha = a;
        int beta = b;
        int[][] newMask;
        Vector<Point> newMoves;

        // At depth 0 the move is scored without being applied to the mask. eval reads the move's
        // stone from mBoard.
        if (depth == 0) {
            // eval changes no fields, so calling it here for the log and again below gives the
            // same value.
            Log.d(TAG, "Eval depth 0 move: (" + move.x + ", " + move.y + "), score: " + eval(mask, move, player));
            alpha = eval(mask, move, player);
        } else if (player) {
            // With player true the move is applied through makeOpMove (black), and replies are the
            // free cells touching white.
            newMask = updateMask(mask, move, player);
            newMoves = findAllPossibleMoves(newMask, !player);
            if (!newMoves.isEmpty()) {
                for (int i=0; i < newMoves.size(); i++) {
                    final Point newMove = newMoves.get(i);
                    alpha = max(alpha, alphaBeta(newMove, newMask, depth - 1, alpha, beta, !player));
                    // Once beta <= alpha, the remaining replies cannot change the result at the
                    // level above.
                    if (beta <= alpha) {
                        break;
                    }
                }
            } else {
                // No reply exists, so the move itself is scored as a leaf.
                alpha = eval(mask, move, player);
            }
        } else {
            // With player false the move is applied through makeMove (white), and replies are the
            // free cells touching black.
            newMask = updateMask(mask, move, player);
            newMoves = findAllPossibleMoves(newMask, !player);
            if (!newMoves.isEmpty()) {
                for (int i=0; i < newMoves.size(); i++) {
                    final Point newMove = newMoves.get(i);
                    beta = min(beta, alphaBeta(newMove, newMask, depth - 1, alpha, beta, !player));
                    if (beta <= alpha) {
                        break;
                    }
                }
                // This method always returns alpha, so the minimum found is passed back through
                // it. For example, alpha 5 and beta lowered to 3 returns 3.
                alpha = beta;
            } else {
                alpha = eval(mask, move, player);
            }
        }
        return alpha;
    }

    /**
     * On equal inputs number2 is returned, which is the same value.
     */
    public int max(final int number1, final int number2) {
        if (number1 > number2) {
            return number1;
        } else {
            return number2;
        }
    }

    public int min(final int number1, final int number2) {
        if(number1 < number2) {
            return number1;
        } else {
            return number2;
        }
    }

	/**
	 * Update mask of board based on new move: make move into the mask based on
	 * curent player.
	 * 
	 * @param mask
	 *            Mask of board before the new move
	 * @param move
	 *            Actual move to be made into the mask
	 * @param player
	 *            Set if actual player is PC (DROID) or real player (PLAYER): is
	 *            used to set white or black move
	 * @return Updated mask of board
	 */
    protected int[][] updateMask(final int[][] mask, final Point move,
            final boolean player) {
        // true marks black (makeOpMove) and false marks white (makeMove). Neither changes the mask
        // passed in.
        if (player) {
            return makeOpMove(mask, move.x, move.y);
        } else {
            return makeMove(mask, move.x, move.y);
        }
    }

	/**
	 * Returns Vector of all possible moves for actual player in board's mask.
	 * 
	 * @param mask
	 *            Mask or of the board
	 * @return Vector of all possible moves for actual player
	 */
    protected Vector<Point> findAllPossibleMoves(final int[][] mask,
            final boolean player) {
        final Vector<Point> result = new Vector<Point>();
        // Only free cells (0) touching a black tile (1) qualify. Black walls (2) do not count as
        // neighbours.
        if (player) {
            for (int x = xCells - 1; x >= 0; x--) {
                for (int y = yCells - 1; y >= 0; y--) {
                    if (mask[x][y] == MASK_COLORED
                            && isNeighbourBlack(mask, x, y)) {
                        result.add(new Point(x, y));
                    }
                }
            }
        } else {// !! This part of function is implemented only for
                // normal mode (without walls)!
            for (int x = xCells - 1; x >= 0; x--) {
                for (int y = yCells - 1; y >= 0; y--) {
                    // Only white tiles (-1) count as neighbours, not white walls (-2). Each cell
                    // is added at most once.
                    if (mask[x][y] == MASK_COLORED
                            && isNeighbourWhite(mask, x, y)) {
                        result.add(new Point(x, y));
                    }
                }
            }
        }

        return result;
    }

	/**
	 * Evaluation function for calculate score of the board for Minimax
	 * algorithm. Collects all neighbours of stone with same color.
	 * 
	 * @param mask
	 *            Mask or of the board
	 * @param curPoint
	 *            Last PC's move to be evaluate
	 * @param player
	 *            Set if actual player is PC (DROID) or real player (PLAYER): is
	 *            used to set white or black move
	 * @return Score of the board after actual move made by PC
	 */
    protected int eval(final int[][] mask, final Point curPoint,
            final boolean player) {
        int score = 0;
        // Colours come from mBoard, while ownership comes from the mask.
        final Stones cur = mBoard[curPoint.x][curPoint.y].getStone();

        final Vector<Point> path = new Vector<Point>();
        path.add(curPoint);

        // Seeded with (1, 1) only to enter the loop. findNextPoint reports that no point exists by
        // returning (0, 0), the player's corner, which is never part of an area.
        Point newPoint = new Point(1, 1);
        while (newPoint.x > 0 || newPoint.y > 0) {
        	newPoint = findNextPoint(mask, path, cur);
            if (newPoint.x > 0 || newPoint.y > 0) {
                path.add(newPoint);
            }
        }

        // The score is the sum of getScore() over every stone in the path, including the start.
        // For example, three stones scoring 1 each give 3.
        for (int i = 0; i < path.size(); i++) {
            score += mBoard[path.get(i).x][path.get(i).y].getStone().getScore();
        }

        // The droid side adds to its current score. The other side's total is negated, so
        // mCurScorePlayer 10 with a path of 3 returns -13.
        if (player) {
            return mCurScoreDroid + score;
        }
        return (-(mCurScorePlayer + score));
    }

	/**
	 * Find next neighbour point with the same color of the given stone
	 * 
	 * @param mask
	 *            Mask or of the board
	 * @param path
	 *            The whole way with stones of same color - neighbours of the
	 *            given cell
	 * @param cur
	 *            Stone that is measured for same color neighbours
	 * @return Point that point with same color stone of actual stone, (0, 0) if there is none
	 */
    private Point findNextPoint(final int[][] mask, final Vector<Point> path,
            final Stones cur) {
        Stones currentStone;
        int x, y;
        // Returns one new point per call. It scans the path in order and tries left, right, up,
        // then down. eval calls it repeatedly, and each call rescans the whole path.
        for (int i = 0; i < path.size(); i++) {
            x = path.get(i).x;
            y = path.get(i).y;
            currentStone = mBoard[x][y].getStone();
            // A path cell is expanded only while it is free in the mask, has the same colour as
            // cur and is not FAUL.
            if ((mask[x][y] == MASK_COLORED)
                    && currentStone.isSameColor(cur)
                    && (currentStone != Stones.FAUL)) {
                if ((x > 0) && !pathMember(path, new Point(x - 1, y))
                        && (mask[x - 1][y] == MASK_COLORED)
                        && mBoard[x - 1][y].getStone().isSameColor(cur)) {
                    return (new Point((x - 1), y));
                } else if ((x < xCells - 1)
                        && !pathMember(path, new Point(x + 1, y))
                        && (mask[x + 1][y] == MASK_COLORED)
                        && mBoard[x + 1][y].getStone().isSameColor(cur)) {
                    return (new Point(x + 1, y));
                } else if ((y > 0) && !pathMember(path, new Point(x, y - 1))
                        && (mask[x][y - 1] == MASK_COLORED)
                        && mBoard[x][y - 1].getStone().isSameColor(cur)) {
                    return (new Point(x, y - 1));
                } else if ((y < yCells - 1)
                        && !pathMember(path, new Point(x, y + 1))
                        && (mask[x][y + 1] == MASK_COLORED)
                        && mBoard[x][y + 1].getStone().isSameColor(cur)) {
                    return (new Point(x, y + 1));
                }
            }
        }
        // (0, 0) is the "none found" value that eval's loop stops on.
        return new Point(0, 0);
    }

	/**
	 * Check if actual cell is member of a path of neighbours of the same color stones.
	 * 
	 * @param path
	 *            The whole way with stones of same color - neighbours of the given cell
	 * @param currentPoint
	 *            Point to examine
	 * @return True if actual cell belongs to set as neighbour
	 */
    private boolean pathMember(final Vector<Point> path, final Point currentPoint) {
        // Compares coordinates directly, one entry at a time.
        for (int i = 0; i < path.size(); i++) {
            if ((path.get(i).x == currentPoint.x)
                    && (path.get(i).y == currentPoint.y)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Check if actual field have black neighbour, relect actual turn, used to
	 * find all possible moves for PC.
	 * 
	 * @param mask
	 *            Mask of BLACK and WHITE cells
	 * @param x
	 *            Position of current field
	 * @param y
	 *            Position of current field
	 * @return True if field have at least 1 black neighbour
	 */
    private boolean isNeighbourBlack(final int[][] mask, final int x,
            final int y) {
        // Bounds are tested before each index, so edge and corner cells check only the neighbours
        // they have. Only black tiles (1) count.
        return (((x > 0) && (mask[x - 1][y] == MASK_BLACK))
                || ((x < xCells - 1) && (mask[x + 1][y] == MASK_BLACK))
                || ((y > 0) && (mask[x][y - 1] == MASK_BLACK)) || ((y < yCells - 1) && (mask[x][y + 1] == MASK_BLACK)));
    }

	/**
	 * Check if actual field have black wall as neighbour, relect actual turn,
	 * used to find all possible moves for PC.
	 * 
	 * @param mask
	 *            Mask of BLACK and WHITE cells
	 * @param x
	 *            Position of current field
	 * @param y
	 *            Position of current field
	 * @return True if field have at least 1 black wall as neighbour
	 */
    @SuppressWarnings("unused")
    private boolean isNeighbourBlackWall(final int[][] mask, final int x,
            final int y) {
        return (((x > 0) && (mask[x - 1][y] == MASK_BLACK_WALL))
                || ((x < xCells - 1) && (mask[x + 1][y] == MASK_BLACK_WALL))
                || ((y > 0) && (mask[x][y - 1] == MASK_BLACK_WALL)) || ((y < yCells - 1) && (mask[x][y + 1] == MASK_BLACK_WALL)));
    }

	/**
     * Check if actual field have white neighbour, reflect actual turn, used to
     * find all possible moves for player.
     *
     * @param mask
     *            Mask of BLACK and WHITE cells
     * @param x
     *            Position of current field
     * @param y
     *            Position of current field
     * @return True if field have at least 1 white neighbour
     */
    private boolean isNeighbourWhite(final int[][] mask, final int x, final int y) {
        // Only white tiles (-1) count. Bounds are tested before each index.
        return (((x > 0) && (mask[x - 1][y] == MASK_WHITE))
                || ((x < xCells - 1) && (mask[x + 1][y] == MASK_WHITE))
                || ((y > 0) && (mask[x][y - 1] == MASK_WHITE)) || ((y < yCells - 1) && (mask[x][y + 1] == MASK_WHITE)));
    }

	/**
	 * Make a copy of the mask, including its rows, so the original stays untouched.
	 *
	 * @param mask
	 *            Mask of the board
	 * @return Independent copy of the mask
	 */
	private static int[][] copyMask(final int[][] mask) {
		// Each row is cloned, so writes to the copy never reach the caller's mask. alphaBeta
		// relies on this when it reuses one mask for all sibling moves.
		final int[][] copy = new int[mask.length][];
		for (int i = 0; i < mask.length; i++) {
			copy[i] = mask[i].clone();
		}
		return copy;
	}

	/**
     * Make move (find all black neighbours of the same color) of the opponent.
     * 
     * @param mask
     *            Mask or of the board
     * @param x
     *            Position of current field
     * @param y
     *            Position of current field
     * @return Part of BLACK path that is added to the already exist path
     */
	private int[][] makeOpMove(final int[][] mask, final int x, final int y) {
		// The colour that spreads is taken from the board at the starting cell.
		final Stones cur = mBoard[x][y].getStone();
        int[][] newMask = copyMask(mask);
		// Only a free cell (0) can be taken.
		if (mask[x][y] == MASK_COLORED) {
			// Tested on newMask. During recursion the cell that led here has just been set black,
			// which lets the flood continue.
			if (isNeighbourBlack(newMask, x, y)) {
				newMask[x][y] = MASK_BLACK;
                // A FAUL cell is taken but never spreads to its neighbours.
                if (cur != Stones.FAUL) {
                    // Each call returns a new mask, and newMask is reassigned so later directions
                    // see cells already taken. A cell becomes 1 before any recursion from it, so
                    // no cell is entered twice.
                    if ((x > 0) && (newMask[x - 1][y] == MASK_COLORED)
                            && mBoard[x - 1][y].getStone().isSameColor(cur)) {
                        newMask = makeOpMove(newMask, x - 1, y);
                    }
                    if ((x < xCells - 1) && (newMask[x + 1][y] == MASK_COLORED)
                            && mBoard[x + 1][y].getStone().isSameColor(cur)) {
                        newMask = makeOpMove(newMask, x + 1, y);
                    }
                    if ((y > 0) && (newMask[x][y - 1] == MASK_COLORED)
                            && mBoard[x][y - 1].getStone().isSameColor(cur)) {
                        newMask = makeOpMove(newMask, x, y - 1);
                    }
                    if ((y < yCells - 1) && (newMask[x][y + 1] == MASK_COLORED)
                            && mBoard[x][y + 1].getStone().isSameColor(cur)) {
                        newMask = makeOpMove(newMask, x, y + 1);
                    }
                }
			}
		}
		return newMask;
	}

	/**
     * Make actual move (find all white neighbours of the same color).
     * 
     * @param mask
     *            Mask or of the board
     * @param x
     *            Position of current field
     * @param y
     *            Position of current field
     * @return Part of WHITE path that is added to the already exist path
     */
	private int[][] makeMove(final int[][] mask, final int x, final int y) {
        final Stones cur = mBoard[x][y].getStone();
        int[][] newMask = copyMask(mask);

        // Here the guard is the board stone's isColored() rather than the mask value. The
        // recursive calls below still enter only cells whose mask is 0.
        if (cur.isColored()) {
            // Tested on newMask so the cell just set white lets the flood continue into
            // same-colour neighbours.
            if (isNeighbourWhite(newMask, x, y)) {
                newMask[x][y] = MASK_WHITE;
				// A FAUL cell is taken but does not spread.
				if (cur != Stones.FAUL) {
                    // newMask is reassigned after each direction so cells taken by earlier
                    // directions are not entered again.
                    if ((x > 0) && (newMask[x - 1][y] == MASK_COLORED)
                            && mBoard[x - 1][y].getStone().isSameColor(cur)) {
                        newMask = makeMove(newMask, x - 1, y);
                    }
                    if ((x < xCells - 1) && (newMask[x + 1][y] == MASK_COLORED)
                            && mBoard[x + 1][y].getStone().isSameColor(cur)) {
                        newMask = makeMove(newMask, x + 1, y);
                    }
                    if ((y > 0) && (newMask[x][y - 1] == MASK_COLORED)
                            && mBoard[x][y - 1].getStone().isSameColor(cur)) {
                        newMask = makeMove(newMask, x, y - 1);
                    }
                    if ((y < yCells - 1) && (newMask[x][y + 1] == MASK_COLORED)
                            && mBoard[x][y + 1].getStone().isSameColor(cur)) {
                        newMask = makeMove(newMask, x, y + 1);
                    }
                }
            }
        }
		return newMask;
	}

}
