/*
 * Redemption screen: shows the point and wallet balances passed as arguments, lets the user pick
 * one of two payout options, and on redeem fills a shared Score with the entered number and option
 * id before handing it to the host's makePayment. onClick keeps the two radio buttons mutually
 * exclusive, and isValid decides whether the host is called at all.
 */
package com.obdero.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdero.app.model.Score;
import com.obdero.app.utils.CommonUtil;

/**
 * Payment Fragment get payment selection from the user
 */

public class PaymentFragment extends Fragment implements View.OnClickListener {
    private FragmentInterface fragmentInterface;
    /**
     * One Score instance is reused across redeem taps, so fields set by an earlier attempt stay
     * set when the user switches option.
     */
    private Score score = new Score();
    private RadioButton payTmRadioButton;
    private RadioButton mobileRadioButton;
    private EditText mobileEditText;
    private TextView pointBalance, walletBalance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentInterface = (FragmentInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        payTmRadioButton = view.findViewById(R.id.paytm);
        payTmRadioButton.setOnClickListener(this);
        mobileRadioButton = view.findViewById(R.id.mobile_recharge);
        mobileRadioButton.setOnClickListener(this);
        mobileEditText = view.findViewById(R.id.enter_mobile_number);
        pointBalance = view.findViewById(R.id.point_balance);
        walletBalance = view.findViewById(R.id.cash_wallet);
        view.findViewById(R.id.redeem).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt yields 0 for a missing key, so absent balances display as 0.
            int currentPoint = bundle.getInt(CommonUtil.CURRENT_POINT);
            int walletAmount = bundle.getInt(CommonUtil.WALLET_BALANCE);
            pointBalance.setText(getString(R.string.point_balance) + ": " + currentPoint);
            walletBalance.setText("Rs. " + walletAmount);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each radio click unchecks the other one, giving a single choice between the two
            // options.
            case R.id.paytm:
                mobileRadioButton.setChecked(false);
                break;
            case R.id.mobile_recharge:
                payTmRadioButton.setChecked(false);
                break;
            case R.id.redeem:
                // makePayment is called only after validation has filled the score; a failed check
                // leaves the error shown and sends nothing.
                if (isValid()) {
                    fragmentInterface.makePayment(score);
                }
                break;
            default:
                break;
        }
    }

    private boolean isValid() {
        // With neither option checked the host shows a select-option message instead of an inline
        // field error.
        if (payTmRadioButton.isChecked() || mobileRadioButton.isChecked()) {
            if (payTmRadioButton.isChecked()) {
                String number = mobileEditText.getText().toString();
                if (isValidMobile(number)) {
                    // The first option stores the number as the payment mobile number with option
                    // id 1; the second stores it as the mobile number with id 2.
                    score.setPaymentMobileNumber(number);
                    score.setPaymentOptionId(1);
                } else {
                    mobileEditText.setError(getString(R.string.valid_mobile_number));
                    mobileEditText.requestFocus();
                    return false;
                }
            } else if (mobileRadioButton.isChecked()) {
                String number = mobileEditText.getText().toString();
                if (isValidMobile(number)) {
                    score.setMobileNumber(number);
                    score.setPaymentOptionId(2);
                } else {
                    mobileEditText.setError(getString(R.string.valid_mobile_number));
                    mobileEditText.requestFocus();
                    return false;
                }
            }
            return true;
        } else {
            fragmentInterface.showMessage(getString(R.string.select_option),false);
            return false;
        }
    }

    private boolean isValidMobile(String phone) {
        // Fewer than 10 characters is rejected before the pattern check; for example "98765" fails
        // here, while a 10-digit number must still match Patterns.PHONE.
        if (phone.length() < 10) {
            return false;
        }
        return Patterns.PHONE.matcher(phone).matches();
    }
}
