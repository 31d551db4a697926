package model;

/**
 * One answer of a voting question: its server id, its text and whether it is the chosen one.
 */
public class Answer {
    public String id;
    public String text;
    public boolean checked;
}
