/*
 * Room insertion adapter that turns one ChatMessage into the five parameters of the ChatMsgUser
 * insert, binding NULL for each absent object field.
 */
package app.user;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.ChatMessage;

/**
 * Inserts ChatMessage rows into ChatMsgUser: the date as epoch milliseconds, the type in column User.
 */
public final class ChatMessageInsertionAdapter extends EntityInsertionAdapter<ChatMessage> {
    public ChatMessageInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a clashing row fail the insert rather than replace the stored one.
        return "INSERT OR ABORT INTO `ChatMsgUser` (`Id`,`MsgText`,`MsgDate`,`User`,`UserId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final ChatMessage message) {
        // A null Integer is bound as NULL; unboxing it for bindLong would throw.
        if (message.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, message.id);
        }
        if (message.text == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, message.text);
        }
        if (message.date == null) {
            statement.bindNull(3);
        } else {
            // Stored as epoch milliseconds, e.g. a Date one second after the epoch binds 1000.
            statement.bindLong(3, message.date.getTime());
        }
        // type is a primitive int, so it needs no null check.
        statement.bindLong(4, message.type);
        if (message.userId == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, message.userId);
        }
    }
}
