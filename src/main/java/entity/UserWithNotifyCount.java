package entity;

/**
 * An account row of the account list, with the number of its stored notifications.
 */
public class UserWithNotifyCount {
    public Integer notifyCount;
    public Integer id;
    public String fullName;
    public String guid;
    public String gender;
    public String section;
    public Boolean isSignIn;

    public UserWithNotifyCount(Integer notifyCount, Integer id, String fullName, String guid, String gender,
                               String section, Boolean isSignIn) {
        this.notifyCount = notifyCount;
        this.id = id;
        this.fullName = fullName;
        this.guid = guid;
        this.gender = gender;
        this.section = section;
        this.isSignIn = isSignIn;
    }
}
