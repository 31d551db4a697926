package app.user;

public final class ClearSignInStatement extends y0.m {
    public ClearSignInStatement(final y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // With no WHERE clause, every row's flag is cleared at once.
        final String query = "UPDATE User SET isSignIn=0";
        return query;
    }
}
