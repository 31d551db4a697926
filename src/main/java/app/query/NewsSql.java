package app.query;

/**
 * SQL for the news table of std_mng.db.
 */
public final class NewsSql {

    /** INSERT for one news row; bind ID, Title, Date, Content, IMG in that order. */
    public static String insert() {
        return "INSERT INTO news (RID,Title,Date,Content,IMG) VALUES (?,?,?,?,?);";
    }
}
