package app.attendance;

import l1.p_2;

/**
 * The response is ignored; a non-String value throws on the cast.
 */
public class QuizAckListener implements p_2.b_2 {

    @Override
    public void a(Object obj) {
        final String response = (String) obj;

    }
}
