package model;

/**
 * A voting question: its server id, text and date.
 */
public class Question {
    public String id;
    public String content;
    public String date;
}
