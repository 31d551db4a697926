package app.attendance;

import l1.p_2;

/**
 * The response body is ignored and nothing local is updated.
 */
public final class ExamResponseListener implements p_2.b_2 {
    @Override
    public void a(Object response) {

    }
}
