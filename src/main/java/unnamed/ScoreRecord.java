package unnamed;

/**
 * A score entry as RecordComparator orders it: by its primary key, then its secondary key.
 */
final class ScoreRecord
{

    /**
     * Neither key can change after this, because there are no setters.
     */
    ScoreRecord(String primaryKey, String secondaryKey)
    {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }

    public final String getPrimaryKey()
    {
        return primaryKey;
    }

    public final String getSecondaryKey()
    {
        return secondaryKey;
    }

    private String primaryKey;
    private String secondaryKey;
}
