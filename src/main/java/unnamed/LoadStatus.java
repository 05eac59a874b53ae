/*
 * Reports loaded whenever GameState holds a non-null session.
 */
package unnamed;

public final class LoadStatus
{

    public static boolean isLoaded()
    {
        return GameState.session != null;
    }
}
