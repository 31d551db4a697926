package entity;

/**
 * An account row of the account list, with the number of its stored notifications.
 */
public class UserWithNotifyCount extends User {
    public Integer notifyCount;

    public UserWithNotifyCount(Integer notifyCount, Integer id, String fullName, String guid, String gender,
                               String section, Boolean isSignIn) {
        super(id, fullName, guid, gender, section, isSignIn);
        this.notifyCount = notifyCount;
    }
}
