package model;

/**
 * One mark of an exam: the subject's name, the highest mark (the note, e.g. "out of 20") and the
 * mark itself.
 */
public class Mark {
    public String name;
    public String highest;
    public String value;
}
