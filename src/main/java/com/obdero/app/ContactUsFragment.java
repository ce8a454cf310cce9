/*
 * Feedback screen: the host activity, which must implement FragmentInterface, receives typed
 * messages through sendFeedback, while the fragment's arguments supply a contact email and an HTML
 * chat history for display. onCreateView reads those arguments and renders the email line, and a
 * tap on the send button validates the message before handing it over.
 */
package com.obdero.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.app.utils.CommonUtil;

/**
 * ContactUs Fragment
 */

public class ContactUsFragment extends Fragment implements View.OnClickListener {
    private FragmentInterface fragmentInterface;
    private EditText message;
    private Button send;
    private TextView emailTextView;
    private String email = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement FragmentInterface;
        // send() relies on this reference.
        fragmentInterface = (FragmentInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        message = view.findViewById(R.id.message);
        send = view.findViewById(R.id.send);
        send.setOnClickListener(this);
        emailTextView = view.findViewById(R.id.email);
        TextView chatHistory = view.findViewById(R.id.chat_History);
        Bundle bundle = getArguments();
        // Without arguments the email keeps its initial value and the chat history view keeps its
        // layout text.
        if (bundle != null) {
            email = bundle.getString(CommonUtil.EMAIL);
            chatHistory.setText(Html.fromHtml(bundle.getString(CommonUtil.CHAT_HISTORY)));
        }
        updateEmail();
        return view;
    }

    /**
     * Send the feedback message through the host activity
     */
    public void send() {
        // Any non-empty text passes, including whitespace only; an empty field shows an inline
        // error and takes focus instead of sending.
        if (message.getText().toString().length() > 0) {
            fragmentInterface.sendFeedback(message.getText().toString());
        } else {
            message.setError(getString(R.string.error_message));
            message.requestFocus();
        }
    }

    private void updateEmail() {
        // Html.fromHtml accepts a flags argument only from API 24, so older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailTextView.setText(Html.fromHtml(getText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            emailTextView.setText(Html.fromHtml(getText()));
        }
    }

    private String getText() {
        // The resource string is a format pattern whose placeholder receives the email.
        return String.format(getString(R.string.contact_us_email_format), email);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send) {
            send();
        }
    }
}
