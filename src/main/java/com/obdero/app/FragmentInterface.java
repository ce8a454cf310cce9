package com.obdero.app;

import com.obdero.app.model.Score;

/**
 * Callbacks from the fragments to the host activity
 */
public interface FragmentInterface {
    void sendFeedback(String message);

    void makePayment(Score score);

    Score getPayHistory();

    void showMessage(String message, boolean waiting);
}
