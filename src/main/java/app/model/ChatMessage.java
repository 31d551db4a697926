package app.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One chat message, stored in the Room table ChatMsgUser. type 1 = sent by this user, 0 = received.
 * userId is the GUID of the account the message belongs to.
 */
public class ChatMessage implements Serializable {
    public Integer id;
    public String text;
    public Date date;
    public int type;
    public String userId;

    public ChatMessage(String text, Date date, int type, String userId) {
        this.text = text;
        this.date = date;
        this.type = type;
        this.userId = userId;
    }
}
