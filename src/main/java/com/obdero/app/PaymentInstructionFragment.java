/*
 * Displays payment instruction text: getInstance copies the instruction from AppSettings into the
 * fragment arguments, and onCreateView renders it as HTML in a TextView that scrolls on its own.
 */
package com.obdero.app;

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

import com.obdero.app.model.AppSettings;

/**
 * Shows the payment instruction from the app settings
 */

public class PaymentInstructionFragment extends Fragment {
    private static String INSTRUCTION = "instruction";

    /**
     * A null settings object or a null instruction yields an empty bundle, which later leaves the
     * text view with its layout text.
     */
    public static PaymentInstructionFragment getInstance(AppSettings appSettings) {
        PaymentInstructionFragment paymentInstructionFragment = new PaymentInstructionFragment();
        Bundle bundle = new Bundle();
        if (appSettings != null) {
            if (appSettings.getPaymentInstruction() != null) {
                bundle.putString(INSTRUCTION, appSettings.getPaymentInstruction());
            }
        }
        // Passing the text through arguments lets the fragment rebuild it when the system
        // recreates the fragment.
        paymentInstructionFragment.setArguments(bundle);
        return paymentInstructionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_instruction, container, false);
        TextView instructionTextView = view.findViewById(R.id.instruction);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString(INSTRUCTION) != null) {
                String instruction = bundle.getString(INSTRUCTION);
                // Html.fromHtml takes a flags parameter only from API 24; earlier versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    instructionTextView.setText(Html.fromHtml(instruction, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    instructionTextView.setText(Html.fromHtml(instruction));
                }
            }
        }
        // Lets long instructions scroll inside the TextView itself rather than relying on a
        // surrounding scroll container.
        instructionTextView.setMovementMethod(new ScrollingMovementMethod());
        return view;
    }
}
