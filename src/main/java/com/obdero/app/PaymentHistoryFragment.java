/*
 * Renders the payment history held by the host activity as HTML in a scrolling text view. The host
 * is reached through FragmentInterface, captured at attach time, and onCreateView reads the Score
 * from it once. The history must therefore be stored on the host before the fragment is created,
 * and a later change to it does not redraw this view.
 */
package com.obdero.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.app.model.Score;

/**
 * Shows the payment history that the host activity received
 */

public class PaymentHistoryFragment extends Fragment {
    private FragmentInterface fragmentInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement
        // FragmentInterface.
        fragmentInterface = (FragmentInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_history, container, false);
        TextView historyTextView = view.findViewById(R.id.history);
        Score score = fragmentInterface.getPayHistory();
        // With no Score, or a Score without history text, the view keeps what the layout gives it.
        if (score != null && score.getPaymentHistory() != null) {
            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24; older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                historyTextView.setText(Html.fromHtml(score.getPaymentHistory(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                historyTextView.setText(Html.fromHtml(score.getPaymentHistory()));
            }
        }
        historyTextView.setMovementMethod(new ScrollingMovementMethod());
        return view;
    }
}
