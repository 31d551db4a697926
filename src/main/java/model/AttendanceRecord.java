package model;

/**
 * One row of the absence, late, quiz or exam lists: the server's row id (exams), its text and its
 * date.
 */
public class AttendanceRecord {
    public String id;
    public String title;
    public String date;
}
