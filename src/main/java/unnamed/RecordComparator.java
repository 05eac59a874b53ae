/*
 * Orders ScoreRecord objects by primary key and falls back to the secondary key on ties; any other
 * argument type fails the cast with a ClassCastException.
 */
package unnamed;

final class RecordComparator
    implements ObjectComparator
{

    public final int compare(Object a, Object b)
    {
        ScoreRecord recA = (ScoreRecord)a;
        ScoreRecord recB = (ScoreRecord)b;
        int result = recA.getPrimaryKey().compareTo(recB.getPrimaryKey());
        if(result == 0)
            result = recA.getSecondaryKey().compareTo(recB.getSecondaryKey());
        return result;
    }
}
