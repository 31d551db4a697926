package common;

/**
 * Statics shared by several classes of the program.
 */
public final class AppStatics {

    /**
     * INSERT for one advice row of std_mng.db; bind ID, Title, Date, Content, IMG in that order.
     */
    public static String buildAdviceInsert() {
        return "INSERT INTO advice (RID,Title,Date,Content,IMG) VALUES (?,?,?,?,?);";
    }
}
