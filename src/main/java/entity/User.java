package entity;

/**
 * One row of the Room table User: a stored account, and whether it is the signed-in one.
 */
public class User {
    public Integer id;
    public String fullName;
    public String guid;
    public String gender;
    public String section;
    public Boolean isSignIn;

    public User(Integer id, String fullName, String guid, String gender, String section, Boolean isSignIn) {
        this.id = id;
        this.fullName = fullName;
        this.guid = guid;
        this.gender = gender;
        this.section = section;
        this.isSignIn = isSignIn;
    }
}
