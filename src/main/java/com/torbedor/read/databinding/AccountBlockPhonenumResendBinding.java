/*
 * Binds the account_block_phonenum_resend layout, a LinearLayout root holding two LinearLayout
 * children found by ID. inflate turns the resource into views and passes the top view to bind.
 * bind returns a binding only if both children exist, and otherwise throws an exception naming the
 * missing one.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * Use the {@link AccountBlockPhonenumResendBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * method to inflate the layout and obtain an instance of this class.
 */
public final class AccountBlockPhonenumResendBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout accountBlockPhonenumResendPhone;

    @NonNull
    public final LinearLayout accountBlockPhonenumResendSms;

    /**
     * Stores the three views without any runtime check. Callers that go around bind must supply
     * the matching non-null views.
     */
    public AccountBlockPhonenumResendBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout accountBlockPhonenumResendPhone,
            @NonNull LinearLayout accountBlockPhonenumResendSms) {
        this.rootView = rootView;
        this.accountBlockPhonenumResendPhone = accountBlockPhonenumResendPhone;
        this.accountBlockPhonenumResendSms = accountBlockPhonenumResendSms;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountBlockPhonenumResendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBlockPhonenumResendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the layout's root, not the parent.
        // Attaching with a null parent fails at addView below.
        View root = inflater.inflate(R.layout.account_block_phonenum_resend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountBlockPhonenumResendBinding bind(@NonNull View rootView) {
        // Each step records the name of the view it looks up, reported if that view is absent.
        int id;
        String missingId;
        missingId: {
            // The phone child is checked before the sms child, so if both are absent the message
            // names accountBlockPhonenumResendPhone.
            id = R.id.account_block_phonenum_resend_phone;
            missingId = "accountBlockPhonenumResendPhone";
            LinearLayout accountBlockPhonenumResendPhone = rootView.findViewById(id);
            if (accountBlockPhonenumResendPhone == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_resend_sms;
            missingId = "accountBlockPhonenumResendSms";
            LinearLayout accountBlockPhonenumResendSms = rootView.findViewById(id);
            if (accountBlockPhonenumResendSms == null) {
                break missingId;
            }

            // Reached only when both lookups found a view. The cast throws a ClassCastException if
            // the root is not a LinearLayout.
            return new AccountBlockPhonenumResendBinding((LinearLayout) rootView,
                    accountBlockPhonenumResendPhone, accountBlockPhonenumResendSms);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
