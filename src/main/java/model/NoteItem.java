package model;

/**
 * One row of the news, advice, message or note lists: the server's row id, its title (or message
 * text), its date, its image or attachment file name ("null" when there is none) and its body.
 */
public class NoteItem {
    public String id;
    public String title;
    public String date;
    public String img;
    public String content;
}
