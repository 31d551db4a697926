/*
 * Static helpers for concatenation, copying default ids, and a compare and a decrement that throw
 * NullPointerException when the first value is zero.
 */
package math.solver;

public final class CommonUtils {

    public static final int[] DEFAULT_IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    public static String concat(String left, String right){
        return left + right;
    }

    public static boolean checkedEquals(int value, int other){
        if (value == 0) {
            throw null;
        }
        return value == other;
    }

    public static int decrementChecked(int value){
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /**
     * len must be 0 to 10, otherwise arraycopy or array creation throws; len 3 gives {1, 2, 3}.
     */
    public static int[] copyPrefix(int len){
        int[] dest = new int[len];
        System.arraycopy(DEFAULT_IDS, 0, dest, 0, len);
        return dest;
    }
}
