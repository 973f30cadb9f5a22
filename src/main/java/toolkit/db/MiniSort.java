package toolkit.db;

import java.util.Vector;

/**
 * Sorts a Vector in place by insertion: each element moves forward past the elements before it
 * for as long as the compare interface says the two must be exchanged. Elements that need no
 * exchange keep their order, so equal elements stay as they were.
 */
public class MiniSort {

    private Vector result;

    /** Sorts v (when not null) at once; getResult gives it back. */
    public MiniSort(Vector v, SortCompareInterface cmp) {
        result = v;
        if (v == null)
            return;
        for (int i = 1; i < v.size(); i++) {
            for (int j = i; j > 0 && cmp.isExchangeSortOrder(v.elementAt(j), v.elementAt(j - 1)); j--) {
                Object o = v.elementAt(j);
                v.setElementAt(v.elementAt(j - 1), j);
                v.setElementAt(o, j - 1);
            }
        }
    }

    /** The sorted Vector: the one given, null when none was given. */
    public Vector getResult() {
        return result;
    }

    /** v sorted in place and returned; null stays null. */
    public static Vector sort(Vector v, SortCompareInterface cmp) {
        return new MiniSort(v, cmp).getResult();
    }
}
