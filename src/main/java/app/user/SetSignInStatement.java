package app.user;

public final class SetSignInStatement extends y0.m {
    public SetSignInStatement(final y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // Other rows keep their flag, so several rows can end up with isSignIn = 1.
        final String query = "UPDATE User SET isSignIn =1 WHERE GUID=?";
        return query;
    }
}
