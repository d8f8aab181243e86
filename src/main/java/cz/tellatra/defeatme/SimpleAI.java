/*
 * Chooses a move for the computer player by looking ahead over copies of the board. The
 * constructor stores each cell's score. getMove turns the live board into an integer mask, lists
 * the colored cells that touch black, and runs a recursive look-ahead in bestMove for each one.
 * That look-ahead applies moves with makeOpMove and keeps the highest total that countMaskedPoints
 * gives at the leaves. Every simulated move works on fresh mask copies, so the board is only read.
 * Each level takes the maximum over the computer's own moves; no opposing reply is simulated.
 */
package cz.tellatra.defeatme;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import java.util.Vector;

public class SimpleAI {

    private static final String TAG = "ArtificialInteligence";

    /**
     * Levels of look-ahead below the first move: getMove(3) scores chains of up to four moves, and
     * eval applies the last of them at depth 0.
     */
    private static final int DEPTH = 3;
    
    /**
     * Mask codes per cell: 0 is any stone that is not black, white or a wall (a colored stone or
     * FAUL); positive codes are black and negative codes white; a magnitude of 2 marks a wall.
     */
    private static final int MASK_COLORED = 0;
    private static final int MASK_BLACK = 1;
    private static final int MASK_BLACK_WALL = 2;
    private static final int MASK_WHITE_WALL = -2;
    private static final int MASK_WHITE = -1;

    /**
     * Added for each black wall by countMaskedPoints, matching the 1 that Stones.getScore gives a
     * wall.
     */
    private static int WALL_SCORE = 1;
    
    Context mContext;
    /**
     * Kept by reference, so getMask reads the stones as they are at call time; the stone colors
     * used by the flood fill also come from here.
     */
    private Cell[][] mBoard;
    /**
     * Per-cell stone scores fixed at construction. BLACK and WHITE get 0 from getScore, so only
     * cells taken during the search add to a total.
     */
    private int[][] mScoreBoard;
    private int mCurScorePlayer;
    private int mCurScoreDroid;
    private int xCells;
    private int yCells;
    private static boolean WALLS_MODE;

    public SimpleAI(Context ctx, final Cell[][] board, final int sizeX, final int sizeY, final int scorePlayer, final int scoreDroid, boolean wMode) {
        mContext = ctx;
        xCells = sizeX;
        yCells = sizeY;
        mCurScorePlayer = scorePlayer;
        mCurScoreDroid = scoreDroid;

        WALLS_MODE = wMode;
        mBoard = board;
        mScoreBoard = new int[xCells][yCells];
        for(int i = xCells-1; i >= 0; i--) {
            for(int j = yCells-1; j >= 0; j--) {
                // The board must be at least sizeX by sizeY and is indexed [x][y].
                mScoreBoard[i][j] = board[i][j].getStone().getScore();
            }
        }
    }

    protected Point getMove() {
        return getMove(DEPTH);
    }

    /**
     * Only a strictly higher score replaces the best, so ties keep the earliest move in
     * findAllPossibleMoves order, which runs from the highest x and y downward. With no moves, an
     * error is logged and (0,0) is returned while the best score is still Integer.MIN_VALUE.
     */
    protected Point getMove(int depth) {
        int[][] curMask = getMask();

        Point bestMove = new Point();
        int bestScore = Integer.MIN_VALUE;

        Vector<Point> newMoves = findAllPossibleMoves(curMask);

        if(newMoves.isEmpty())
            Log.e(TAG, "No more possible moves!");

        for(int i = 0; i < newMoves.size(); i++) {
            int score = bestMove(new Point(newMoves.get(i).x, newMoves.get(i).y), curMask, depth);
            if (score > bestScore) {
                bestScore = score;
                bestMove.set(newMoves.get(i).x, newMoves.get(i).y);
            }
        }
        Log.d(TAG, "Best move: (" + bestMove.x + ", " + bestMove.y + "), score: " + bestScore + " in depth: " + depth);
        return bestMove;
    }

    /**
     * Everything that is not black, white or a wall becomes MASK_COLORED, and that includes FAUL.
     */
    protected int[][] getMask() {
        int[][] mask = new int[xCells][yCells];
        for(int i=xCells-1; i >= 0; i--) {
            for(int j=yCells-1; j >= 0; j--) {
                Stones cur = mBoard[i][j].getStone();
                if(cur == Stones.WHITE)
                    mask[i][j] = MASK_WHITE;
                else if(cur == Stones.WHITE_WALL)
                    mask[i][j] = MASK_WHITE_WALL;
                else if(cur == Stones.BLACK)
                    mask[i][j] = MASK_BLACK;
                else if(cur == Stones.BLACK_WALL)
                    mask[i][j] = MASK_BLACK_WALL;
                else
                    mask[i][j] = MASK_COLORED;
            }
        }
        return mask;
    }

    // On this level I should find the max value from best evaluated next moves.
    protected int bestMove(Point move, int[][] mask, int depth) {
        int bestScore;
        if(depth != 0) {
            // The copy leaves the caller's mask untouched, because sibling moves are tried on that
            // same mask.
            int[][] newMask = new int[xCells][yCells];
            for(int i=xCells-1; i >= 0; i--) {
                for(int j=yCells-1; j >= 0; j--) {
                    newMask[i][j] = mask[i][j];
                }
            }
            newMask = updateMask(newMask, move);

            // The next moves come from the mask with this move made. At a leaf, eval makes the
            // move.
            Vector<Point> newMoves = findAllPossibleMoves(newMask);

            // When the move leaves nothing to play, the chain ends early and is scored on the mask
            // from before the move, because eval applies the move itself.
            if(newMoves.isEmpty()) {
                bestScore = eval(mask, move);
            }
            else {
                // The result is the largest child score and is never below 0; for example,
                // children scoring 4, 7 and 5 give 7.
                bestScore = 0;
                for (int i = 0; i < newMoves.size(); i++) {
                    Point newMove = newMoves.get(i);
                    bestScore = max(bestScore, bestMove(newMove, newMask, depth - 1));
                }
            }
        } else {
            // Depth 0 is the leaf: eval applies this last move and scores the whole black region.
            Log.d(TAG, "Eval move: (" + move.x + ", " + move.y + "), score: " + eval(mask, move) + " in depth: " + depth);
            return eval(mask, move);
        }
        return bestScore;
    }

    public int max(int a, int b) {
        return (a <= b) ? b: a;
    }

    public int min(int a, int b) {
        return (a >= b) ? b: a;
    }

    protected int[][] updateMask(int[][] mask, Point move) {
        return makeOpMove(mask, move.x, move.y);
    }

    /**
     * A cell is playable when its code is 0 and one of its four orthogonal neighbours is
     * MASK_BLACK; a black wall alone does not make a neighbour playable.
     */
    protected Vector<Point> findAllPossibleMoves(int[][] mask) {
        Vector<Point> result = new Vector<Point>();
        for(int i = xCells-1; i >= 0; i--) {
            for(int j = yCells-1; j >= 0; j--) {
                if(mask[i][j] == MASK_COLORED && isNeighbourBlack(mask, i, j)) {
                    result.add(new Point(i, j));
                }
            }
        }
        return result;
    }

    /**
     * The mask is logged after each evaluated move, so a deep search writes many debug lines.
     */
    protected int eval(int[][] mask, Point curPoint) {
        int[][] newMask = updateMask(mask, curPoint);
        printMask(newMask);
        return countMaskedPoints(newMask);
    }

    /**
     * The total starts at 1, adds the stored score of each MASK_BLACK cell and WALL_SCORE for each
     * black wall, and counts white cells as nothing. For example, captured cells worth 1 and 3, an
     * original black stone (0) and one black wall give 1+1+3+0+1 = 6.
     */
    protected int countMaskedPoints(int[][] mask) {
        int score = 1;
        for(int i=xCells-1; i >= 0; i--) {
            for(int j=yCells-1; j >= 0; j--) {
                  if(mask[i][j] == MASK_BLACK)        // filter only black points (not walls)
                      score += mScoreBoard[i][j];
                  else if(mask[i][j] == MASK_BLACK_WALL)
                      score += WALL_SCORE;
            }
        }
        return score;
    }

    /**
     * Writes one log line per row y, with x running from left to right.
     */
    public void printMask(int[][] mask) {
        for(int j = 0; j < yCells; j++) {
            String line = "";
            for(int i = 0; i < xCells; i++) {
                line += mask[i][j] + " ";
            }
            Log.d(TAG, j + ": \t" + line);
        }
    }
    
    /**
     * Walks the path in order; for the first path cell that is still 0 in the mask, has the same
     * color as cur and is not FAUL, it returns the first neighbour in x-1, x+1, y-1, y+1 order
     * that is off the path, 0 in the mask and the same color. If no path cell yields such a
     * neighbour, it returns (0,0).
     */
    private Point findNextPoint(int[][] mask, Vector<Point> path, Stones cur) {
        for(int k = 0; k < path.size(); k++) {
            int i = path.get(k).x;
            int j = path.get(k).y;
            Stones currentStone = mBoard[i][j].getStone();
            if(mask[i][j] == MASK_COLORED && currentStone.isSameColor(cur) && currentStone != Stones.FAUL) {
                if (i > 0 && !pathMember(path, new Point(i - 1, j)) && mask[i - 1][j] == MASK_COLORED && mBoard[i - 1][j].getStone().isSameColor(cur)) {
                    return new Point(i - 1, j);
                } else if (i < xCells - 1 && !pathMember(path, new Point(i + 1, j)) && mask[i + 1][j] == MASK_COLORED && mBoard[i + 1][j].getStone().isSameColor(cur)) {
                    return new Point(i + 1, j);
                } else if (j > 0 && !pathMember(path, new Point(i, j - 1)) && mask[i][j - 1] == MASK_COLORED && mBoard[i][j - 1].getStone().isSameColor(cur)) {
                    return new Point(i, j - 1);
                } else if (j < yCells - 1 && !pathMember(path, new Point(i, j + 1)) && mask[i][j + 1] == MASK_COLORED && mBoard[i][j + 1].getStone().isSameColor(cur)) {
                    return new Point(i, j + 1);
                }
            }
        }
        return new Point(0,0);
    }

    /**
     * Matches on coordinates, not on Point identity.
     */
    private boolean pathMember(Vector<Point> path, Point point) {
        for(int i = 0; i < path.size(); i++) {
            if(path.get(i).x == point.x && path.get(i).y == point.y)
                return true;
        }
        return false;
    }

    // Checks whether any orthogonal neighbour of the position is a black stone:
    private boolean isNeighbourBlack(int[][] mask, int i, int j) {
        if((i > 0 && mask[i-1][j] == MASK_BLACK) || (i < xCells-1 && mask[i+1][j] == MASK_BLACK) || (j > 0 && mask[i][j-1] == MASK_BLACK) || (j < yCells-1 && mask[i][j+1] == MASK_BLACK)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as isNeighbourBlack, but for MASK_BLACK_WALL.
     */
    private boolean isNeighbourBlackWall(int[][] mask, int i, int j) {
        if((i > 0 && mask[i-1][j] == MASK_BLACK_WALL) || (i < xCells-1 && mask[i+1][j] == MASK_BLACK_WALL) || (j > 0 && mask[i][j-1] == MASK_BLACK_WALL) || (j < yCells-1 && mask[i][j+1] == MASK_BLACK_WALL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flood fill on a fresh copy, so the input mask is never changed. A 0 cell that touches black
     * turns black, then each same-colored 0 neighbour is taken recursively. A cell that is not
     * playable returns an unchanged copy.
     */
    private int[][] makeOpMove(int[][] mask, int i, int j) {
        Stones cur = mBoard[i][j].getStone();
        int newMask[][] = new int[xCells][yCells];
        for(int k=xCells-1; k >= 0; k--) {
            for(int l=yCells-1; l >= 0; l--) {
                newMask[k][l] = mask[k][l];
            }
        }

        if(mask[i][j] == MASK_COLORED && isNeighbourBlack(newMask, i, j))
            newMask[i][j] = MASK_BLACK;
        else
            return newMask;

        // A FAUL cell is taken but does not spread. FAUL is in every color list, so a spreading
        // region also takes any FAUL cells next to it. Example: taking BLUE next to BLUE3 next to
        // RED turns BLUE and BLUE3 black and stops at RED.
        if(cur != Stones.FAUL) {
            // Each check reads newMask after the earlier recursive calls, so no cell is taken
            // twice and the fill ends.
            if (i > 0 && newMask[i - 1][j] == MASK_COLORED && mBoard[i - 1][j].getStone().isSameColor(cur))
                newMask = makeOpMove(newMask, i - 1, j);
            if (i < xCells - 1 && newMask[i + 1][j] == MASK_COLORED && mBoard[i + 1][j].getStone().isSameColor(cur))
                newMask = makeOpMove(newMask, i + 1, j);
            if (j > 0 && newMask[i][j - 1] == MASK_COLORED && mBoard[i][j - 1].getStone().isSameColor(cur))
                newMask = makeOpMove(newMask, i, j - 1);
            if (j < yCells - 1 && newMask[i][j + 1] == MASK_COLORED && mBoard[i][j + 1].getStone().isSameColor(cur))
                newMask = makeOpMove(newMask, i, j + 1);
        }
        return newMask;
    }
}
