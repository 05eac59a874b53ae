/*
 * Plain holder for a user's profile fields, score and rank, with toString giving a one-line
 * summary for printing.
 */
package unnamed;

public final class UserInfo {
    public String gameFeint;
    public String gameName = null;
    public String gameTag = null;
    public String userName;
    public String profilePictureUrl;
    public String province;
    public String city;

    public String signature = "开心";
    public int score;
    public int rank;

    public final String toString() {
        // The gameName, achieve and online parts of the string are fixed values, not read from
        // fields.
        return new StringBuffer("User name ").append(this.userName).append(" province ").append(this.province).
                append("  city ").append(this.city).append(" profilePictureUrl  ").append(this.profilePictureUrl).
                append(" sig ").append(this.signature).append(" gameName ").append((String) null).
                append(" achieve ").append(0).append(" score ").append(this.score).append(" rank ").
                append(this.rank).append(" online ").append(false).append("  gameFeint ").append(this.gameFeint).
                toString();
    }
}
