package app.attendance;

import l1.p_2;
import l1.t_2;

/**
 * Failures are ignored; nothing is retried or shown.
 */
public final class ExamErrorListener
        implements p_2.a_2 {
    @Override
    public void c(t_2 error) {

    }
}
