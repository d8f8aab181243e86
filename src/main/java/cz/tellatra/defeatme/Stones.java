/*
 * Defines every stone kind with its drawable resource id and groups the colored kinds by color and
 * by bonus value. Random generation picks from the plain group or from a bonus group. The query
 * methods test membership in these fixed lists to compare colors, to tell walls and plain black or
 * white apart, and to give each kind's score.
 */
package cz.tellatra.defeatme;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Enum containing individual colored stones.
 */
public enum Stones {

    WHITE(R.drawable.white),
    BLACK(R.drawable.black),
    WHITE_WALL(R.drawable.white_wall),
    BLACK_WALL(R.drawable.black_wall),
    BLUE(R.drawable.blue),
    BROWN(R.drawable.brown),
    GREEN(R.drawable.green),
    ORANGE(R.drawable.orange),
    RED(R.drawable.red),
    YELLOW(R.drawable.yellow),
    WHITE3(R.drawable.white3),
    BLACK3(R.drawable.black3),
    BLUE3(R.drawable.blue3),
    BROWN3(R.drawable.brown3),
    GREEN3(R.drawable.green3),
    ORANGE3(R.drawable.orange3),
    RED3(R.drawable.red3),
    YELLOW3(R.drawable.yellow3),
    WHITE5(R.drawable.white5),
    BLACK5(R.drawable.black5),
    BLUE5(R.drawable.blue5),
    BROWN5(R.drawable.brown5),
    GREEN5(R.drawable.green5),
    ORANGE5(R.drawable.orange5),
    RED5(R.drawable.red5),
    YELLOW5(R.drawable.yellow5),
    WHITE8(R.drawable.white8),
    BLACK8(R.drawable.black8),
    BLUE8(R.drawable.blue8),
    BROWN8(R.drawable.brown8),
    GREEN8(R.drawable.green8),
    ORANGE8(R.drawable.orange8),
    RED8(R.drawable.red8),
    YELLOW8(R.drawable.yellow8),
    WHITE10(R.drawable.white10),
    BLACK10(R.drawable.black10),
    BLUE10(R.drawable.blue10),
    BROWN10(R.drawable.brown10),
    GREEN10(R.drawable.green10),
    ORANGE10(R.drawable.orange10),
    RED10(R.drawable.red10),
    YELLOW10(R.drawable.yellow10),
    FAUL(R.drawable.faul);

    /**
     * Bucket range for randomStoneWithBonuses: out of 108 values, 1 gives a 10-bonus stone, 3 give
     * an 8, 6 give a 5, 10 give a 3 and 88 give a plain stone.
     */
    private static final int RANDOM_RANGE = 108;

    private static final String TAG = "Stones";

    /**
     * Drawable resource used to show the stone.
     */
    private int id;
    Stones(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    private static final List<Stones> NORMAL = Collections.unmodifiableList(Arrays.asList(BLUE, BROWN, GREEN, ORANGE, RED, YELLOW));
    private static final int NORMAL_SIZE = NORMAL.size();
    private static final List<Stones> BONUS3 = Collections.unmodifiableList(Arrays.asList(BLUE3, BROWN3, GREEN3, ORANGE3, RED3, YELLOW3));
    private static final int BONUS3_SIZE = NORMAL.size();
    private static final List<Stones> BONUS5 = Collections.unmodifiableList(Arrays.asList(BLUE5, BROWN5, GREEN5, ORANGE5, RED5, YELLOW5));
    private static final int BONUS5_SIZE = NORMAL.size();
    private static final List<Stones> BONUS8 = Collections.unmodifiableList(Arrays.asList(BLUE8, BROWN8, GREEN8, ORANGE8, RED8, YELLOW8));
    private static final int BONUS8_SIZE = NORMAL.size();
    private static final List<Stones> BONUS10 = Collections.unmodifiableList(Arrays.asList(BLUE10, BROWN10, GREEN10, ORANGE10, RED10, YELLOW10));
    private static final int BONUS10_SIZE = NORMAL.size();

    private static final Random RANDOM = new Random();

    /**
     * Every color list also holds FAUL, so FAUL counts as every color in isSameColor and as
     * colored in isColored.
     */
    private static final List<Stones> BLUE_STONES = Collections.unmodifiableList(Arrays.asList(BLUE, BLUE3, BLUE5, BLUE8, BLUE10, FAUL));
    private static final List<Stones> BROWN_STONES = Collections.unmodifiableList(Arrays.asList(BROWN, BROWN3, BROWN5, BROWN8, BROWN10, FAUL));
    private static final List<Stones> GREEN_STONES = Collections.unmodifiableList(Arrays.asList(GREEN, GREEN3, GREEN5, GREEN8, GREEN10, FAUL));
    private static final List<Stones> ORANGE_STONES = Collections.unmodifiableList(Arrays.asList(ORANGE, ORANGE3, ORANGE5, ORANGE8, ORANGE10, FAUL));
    private static final List<Stones> RED_STONES = Collections.unmodifiableList(Arrays.asList(RED, RED3, RED5, RED8, RED10, FAUL));
    private static final List<Stones> YELLOW_STONES = Collections.unmodifiableList(Arrays.asList(YELLOW, YELLOW3, YELLOW5, YELLOW8, YELLOW10, FAUL));

    /**
     * Uniform over the six plain colors.
     */
    public static Stones randomStoneNormal() {
        return NORMAL.get(RANDOM.nextInt(NORMAL_SIZE));
    }

    /**
     * A tier is drawn first, then a color uniformly within it. For example, r = 7 fails the tests
     * for 0 and for 3 or less and lands in the test for 9 or less, which gives a random 5-bonus
     * stone.
     */
    public static Stones randomStoneWithBonuses() {
        // Fixed probabilities of stones:
        int r = RANDOM.nextInt(RANDOM_RANGE);
        if(r == 0)
            return BONUS10.get(RANDOM.nextInt(BONUS10_SIZE));
        if(r <= 3)
            return BONUS8.get(RANDOM.nextInt(BONUS8_SIZE));
        if(r <= 9)
            return BONUS5.get(RANDOM.nextInt(BONUS5_SIZE));
        if(r <= 19)
            return BONUS3.get(RANDOM.nextInt(BONUS3_SIZE));
        return NORMAL.get(RANDOM.nextInt(NORMAL_SIZE));
    }

    // Comparing colors, e.g. BLUE vs. BLUE10, ignoring bonus numbers:
    public boolean isSameColor(Stones stone) {
        // BLACK, WHITE and both walls are in no color list, so they never match, not even
        // themselves. FAUL matches any colored stone and also itself.
        if((BLUE_STONES.contains(stone) && BLUE_STONES.contains(this) )
               || (BROWN_STONES.contains(stone) && BROWN_STONES.contains(this))
               || (GREEN_STONES.contains(stone) && GREEN_STONES.contains(this))
               || (ORANGE_STONES.contains(stone) && ORANGE_STONES.contains(this))
               || (RED_STONES.contains(stone) && RED_STONES.contains(this))
               || (YELLOW_STONES.contains(stone) && YELLOW_STONES.contains(this)))
            return true;
        return false;
    }

    // Checking whether this stone is a colored stone:
    public boolean isColored() {
        // True for colored stones of any bonus and for FAUL.
        if(BLUE_STONES.contains(this)
                || BROWN_STONES.contains(this)
                || GREEN_STONES.contains(this)
                || ORANGE_STONES.contains(this)
                || RED_STONES.contains(this)
                || YELLOW_STONES.contains(this))
            return true;
        return false;
    }

    public boolean isWall() {
        if(this == BLACK_WALL || this == WHITE_WALL)
            return true;
        return false;
    }

    public boolean isBonus10() {
        if(BONUS10.contains(this))
            return true;
        return false;
    }

    public boolean isBlackOrWhite() {
        if(this == BLACK || this == WHITE)
            return true;
        return false;
    }

    /**
     * The returned list is unmodifiable, so callers cannot change it.
     */
    public static List<Stones> getNormalStones() {
        return NORMAL;
    }

    /**
     * Plain stones and both walls score 1, bonus stones score their number and FAUL scores -5.
     * BLACK and WHITE fall through, log a debug line and score 0.
     */
    public int getScore() {
        if(NORMAL.contains(this) || this == BLACK_WALL || this == WHITE_WALL) return 1;
        if(BONUS3.contains(this)) return 3;
        if(BONUS5.contains(this)) return 5;
        if(BONUS8.contains(this)) return 8;
        if(BONUS10.contains(this)) return 10;
        if(this == FAUL) return -5;

        Log.d(TAG, "Unexpected value in getScore() - " + this);
        return 0;
    }

    @Override
    public String toString() {
        // Only the first letter stays capital, so BLUE10 prints as Blue10 and BLACK_WALL prints as
        // Black_wall.
        String str = super.toString();
        return str.substring(0,1) + str.substring(1).toLowerCase();
    }
}
