package entity;

/**
 * One row of the Room table UserNotification: an unread notification of a type for an account
 * (userId = the account's GUID). An id of 0 is stored as a new auto-generated id.
 */
public class UserNotification {
    public int id;
    public String userId;
    public int notificationType;

    public UserNotification(int notificationType, String userId) {
        this.notificationType = notificationType;
        this.userId = userId;
    }
}
