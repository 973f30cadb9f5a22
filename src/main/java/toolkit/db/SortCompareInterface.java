package toolkit.db;

/**
 * The order that MiniSort puts a Vector's elements in, given by the Vector's owner.
 */
public interface SortCompareInterface {

    /**
     * Whether o0, which stands right after o1, must move in front of it. Returning true when o0 is
     * less than o1 sorts upward; returning true when it is greater sorts downward.
     */
    public boolean isExchangeSortOrder(Object o0, Object o1);

    /** Whether o0 sorts after o1 or along with it. */
    public boolean isLargerOrEqual(Object o0, Object o1);

    /** Whether o0 sorts before o1 or along with it. */
    public boolean isLessOrEqual(Object o0, Object o1);
}
