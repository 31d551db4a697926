package app.user;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one reusable statement object per write, all tied to the same database.
 */
public final class UserNotificationDao implements UserNotificationQueries {

    public final UserNotificationInsertionAdapter insertAdapter;

    public final DeleteNotificationByTypeStatement deleteByTypeAndUserStatement;

    public final DeleteNotificationByUserStatement deleteByUserStatement;

    public final y0.g_2 database;

    public UserNotificationDao(y0.g_2 database) {
        this.database = database;
        this.insertAdapter = new UserNotificationInsertionAdapter(database);
        this.deleteByTypeAndUserStatement = new DeleteNotificationByTypeStatement(database);
        new AtomicBoolean(false);
        this.deleteByUserStatement = new DeleteNotificationByUserStatement(database);
    }


    @Override
    public final void deleteByUserAndType(String userId, String notificationType) {
        this.database.b();
        y0.m sharedStatement = this.deleteByTypeAndUserStatement;
        c1.e_2 statement = sharedStatement.a();
        statement.E(1, notificationType);
        // A null userId is bound as SQL NULL. "UserId=?" never matches NULL, so nothing is
        // deleted.
        if (userId == null) {
            statement.D(2);
        } else {
            statement.E(2, userId);
        }
        this.database.c();
        try {
            // h() runs only after F() returns normally. f() and returning the statement happen
            // either way.
            statement.F();
            this.database.h();
        } finally {
            this.database.f();
            this.deleteByTypeAndUserStatement.c(statement);
        }
    }
}
