/*
 * Gives typed access to the account_block_zhangyueid_login layout: a LinearLayout root with two
 * text views, two edit fields and a submit button. inflate builds the view tree from the resource
 * and hands its top view to bind. bind looks up the five children by ID in a fixed order and
 * constructs the binding only once all of them are found. The first missing child stops bind with
 * a NullPointerException carrying its field name, so renaming or removing an ID in the layout
 * breaks binding at runtime rather than leaving a null field.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * Use the {@link AccountBlockZhangyueidLoginBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * method to inflate the layout and obtain an instance of this class.
 */
public final class AccountBlockZhangyueidLoginBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView accountBlockZhangyueidLoginErrormsg;

    @NonNull
    public final TextView accountBlockZhangyueidLoginForget;

    /**
     * The two EditText fields give direct access to the live inputs. The binding keeps references
     * only, so text read through them is whatever the view holds at that moment.
     */
    @NonNull
    public final EditText accountBlockZhangyueidLoginName;

    @NonNull
    public final EditText accountBlockZhangyueidLoginPassword;

    @NonNull
    public final Button accountBlockZhangyueidLoginSubmit;

    public AccountBlockZhangyueidLoginBinding(@NonNull LinearLayout rootView,
            @NonNull TextView accountBlockZhangyueidLoginErrormsg,
            @NonNull TextView accountBlockZhangyueidLoginForget,
            @NonNull EditText accountBlockZhangyueidLoginName,
            @NonNull EditText accountBlockZhangyueidLoginPassword,
            @NonNull Button accountBlockZhangyueidLoginSubmit) {
        this.rootView = rootView;
        this.accountBlockZhangyueidLoginErrormsg = accountBlockZhangyueidLoginErrormsg;
        this.accountBlockZhangyueidLoginForget = accountBlockZhangyueidLoginForget;
        this.accountBlockZhangyueidLoginName = accountBlockZhangyueidLoginName;
        this.accountBlockZhangyueidLoginPassword = accountBlockZhangyueidLoginPassword;
        this.accountBlockZhangyueidLoginSubmit = accountBlockZhangyueidLoginSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountBlockZhangyueidLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root comes back detached and
        // without parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBlockZhangyueidLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root. A parent, if given, is used
        // here only to produce fitting LayoutParams.
        View root = inflater.inflate(R.layout.account_block_zhangyueid_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountBlockZhangyueidLoginBinding bind(@NonNull View rootView) {
        // Each step records the name of the view it looks up, reported if that view is absent.
        int id;
        String missingId;
        missingId: {
            id = R.id.account_block_zhangyueid_login_errormsg;
            missingId = "accountBlockZhangyueidLoginErrormsg";
            // For example, a layout without the forget child passes this lookup, then breaks at
            // the second one with missingId set to accountBlockZhangyueidLoginForget.
            TextView accountBlockZhangyueidLoginErrormsg = rootView.findViewById(id);
            if (accountBlockZhangyueidLoginErrormsg == null) {
                break missingId;
            }

            id = R.id.account_block_zhangyueid_login_forget;
            missingId = "accountBlockZhangyueidLoginForget";
            TextView accountBlockZhangyueidLoginForget = rootView.findViewById(id);
            if (accountBlockZhangyueidLoginForget == null) {
                break missingId;
            }

            id = R.id.account_block_zhangyueid_login_name;
            missingId = "accountBlockZhangyueidLoginName";
            EditText accountBlockZhangyueidLoginName = rootView.findViewById(id);
            if (accountBlockZhangyueidLoginName == null) {
                break missingId;
            }

            id = R.id.account_block_zhangyueid_login_password;
            missingId = "accountBlockZhangyueidLoginPassword";
            EditText accountBlockZhangyueidLoginPassword = rootView.findViewById(id);
            if (accountBlockZhangyueidLoginPassword == null) {
                break missingId;
            }

            id = R.id.account_block_zhangyueid_login_submit;
            missingId = "accountBlockZhangyueidLoginSubmit";
            Button accountBlockZhangyueidLoginSubmit = rootView.findViewById(id);
            if (accountBlockZhangyueidLoginSubmit == null) {
                break missingId;
            }

            // Reached only after all five lookups returned views. The root cast requires the top
            // view to be a LinearLayout.
            return new AccountBlockZhangyueidLoginBinding((LinearLayout) rootView,
                    accountBlockZhangyueidLoginErrormsg, accountBlockZhangyueidLoginForget,
                    accountBlockZhangyueidLoginName, accountBlockZhangyueidLoginPassword,
                    accountBlockZhangyueidLoginSubmit);
        }
        // The message appends the last recorded field name, which is always the one whose lookup
        // just failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
