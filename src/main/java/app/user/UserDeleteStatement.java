package app.user;

public final class UserDeleteStatement extends y0.m {
    public UserDeleteStatement(final y0.g_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // A null bound GUID matches no row, since GUID = NULL is never true.
        final String query = "DELETE FROM User WHERE GUID =?";
        return query;
    }
}
