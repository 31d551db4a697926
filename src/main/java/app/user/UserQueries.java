package app.user;

import androidx.lifecycle.LiveData;

import app.model.ChatMessage;
import entity.User;

import java.util.List;

/**
 * The account queries of the Room database (table User), and the chat rows (table ChatMsgUser)
 * reached through the same DAO. UserDao implements them.
 */
public interface UserQueries {
    void signIn(String guid);

    void signOutAll();

    User getSignedInUser();

    int countSignedIn();

    LiveData<List<ChatMessage>> loadAllByIds(String userId);

    void insert(ChatMessage chatMessage);
}
