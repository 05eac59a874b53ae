package unnamed;

/**
 * Orders two objects: negative, zero or positive as the first comes before, with or after the
 * second.
 */
interface ObjectComparator
{

    /**
     * Must agree with itself: swapping a and b flips the sign, and equal objects give 0.
     */
    public abstract int compare(Object a, Object b);
}
