package app.sql;

/**
 * SQL for the _massage table of std_mng.db.
 */
public final class MassageSql {

    /** INSERT for one message row; bind ID, MSG, Date, IMG and the account's GUID in that order. */
    public static String insert() {
        return "INSERT INTO _massage (RID,MSG,Date,IMG,User_ID) VALUES (?,?,?,?,?);";
    }
}
