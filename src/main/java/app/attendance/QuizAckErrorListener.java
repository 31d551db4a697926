package app.attendance;

import l1.p_2;
import l1.t_2;

/**
 * Failed acknowledgements are dropped; nothing here retries or reports them.
 */
public class QuizAckErrorListener implements p_2.a_2 {

    @Override
    public void c(t_2 error) {

    }
}
