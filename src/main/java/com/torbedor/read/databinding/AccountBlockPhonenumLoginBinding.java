/*
 * Holds typed references to the views of the account_block_phonenum_login layout: a RelativeLayout
 * root with twelve required children, which are text views, two edit fields, four LinearLayout
 * containers and a button. The inflate overloads turn the layout resource into views and hand the
 * top view to bind. bind looks up every child by its resource ID and builds the binding only when
 * all of them are present. Callers then reach the views through the public final fields, and
 * getRoot gives the top view for adding to a screen. A missing child ends bind with a
 * NullPointerException naming the first absent field, so the layout XML and this class must keep
 * the same IDs.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * Use the {@link AccountBlockPhonenumLoginBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * method to inflate the layout and obtain an instance of this class.
 */
public final class AccountBlockPhonenumLoginBinding implements ViewBinding {

    /**
     * Top view of the inflated layout. bind casts it to RelativeLayout, so a layout whose root has
     * any other type fails with a ClassCastException and no binding is created.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView accountBlockPhonenumLoginChangepwdPwd;

    @NonNull
    public final TextView accountBlockPhonenumLoginErrormsg;

    @NonNull
    public final TextView accountBlockPhonenumLoginGetPassword;

    @NonNull
    public final LinearLayout accountBlockPhonenumLoginLayoutNameinput;

    @NonNull
    public final LinearLayout accountBlockPhonenumLoginLayoutPasswordinput;

    @NonNull
    public final LinearLayout accountBlockPhonenumLoginLayoutPcode;

    @NonNull
    public final LinearLayout accountBlockPhonenumLoginLayoutTips;

    /**
     * The binding only holds a reference to this EditText. Reading or changing its text goes
     * straight to the live view in the layout, and the field itself can never be reassigned.
     */
    @NonNull
    public final EditText accountBlockPhonenumLoginName;

    @NonNull
    public final EditText accountBlockPhonenumLoginPassword;

    @NonNull
    public final TextView accountBlockPhonenumLoginPasswordTitle;

    @NonNull
    public final TextView accountBlockPhonenumLoginSendmsg;

    @NonNull
    public final Button accountBlockPhonenumLoginSubmit;

    public AccountBlockPhonenumLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView accountBlockPhonenumLoginChangepwdPwd,
            @NonNull TextView accountBlockPhonenumLoginErrormsg,
            @NonNull TextView accountBlockPhonenumLoginGetPassword,
            @NonNull LinearLayout accountBlockPhonenumLoginLayoutNameinput,
            @NonNull LinearLayout accountBlockPhonenumLoginLayoutPasswordinput,
            @NonNull LinearLayout accountBlockPhonenumLoginLayoutPcode,
            @NonNull LinearLayout accountBlockPhonenumLoginLayoutTips,
            @NonNull EditText accountBlockPhonenumLoginName,
            @NonNull EditText accountBlockPhonenumLoginPassword,
            @NonNull TextView accountBlockPhonenumLoginPasswordTitle,
            @NonNull TextView accountBlockPhonenumLoginSendmsg,
            @NonNull Button accountBlockPhonenumLoginSubmit) {
        this.rootView = rootView;
        this.accountBlockPhonenumLoginChangepwdPwd = accountBlockPhonenumLoginChangepwdPwd;
        this.accountBlockPhonenumLoginErrormsg = accountBlockPhonenumLoginErrormsg;
        this.accountBlockPhonenumLoginGetPassword = accountBlockPhonenumLoginGetPassword;
        this.accountBlockPhonenumLoginLayoutNameinput = accountBlockPhonenumLoginLayoutNameinput;
        this.accountBlockPhonenumLoginLayoutPasswordinput = accountBlockPhonenumLoginLayoutPasswordinput;
        this.accountBlockPhonenumLoginLayoutPcode = accountBlockPhonenumLoginLayoutPcode;
        this.accountBlockPhonenumLoginLayoutTips = accountBlockPhonenumLoginLayoutTips;
        this.accountBlockPhonenumLoginName = accountBlockPhonenumLoginName;
        this.accountBlockPhonenumLoginPassword = accountBlockPhonenumLoginPassword;
        this.accountBlockPhonenumLoginPasswordTitle = accountBlockPhonenumLoginPasswordTitle;
        this.accountBlockPhonenumLoginSendmsg = accountBlockPhonenumLoginSendmsg;
        this.accountBlockPhonenumLoginSubmit = accountBlockPhonenumLoginSubmit;
    }

    /**
     * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use
     * layout-specific methods on the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. With a null parent the inflater has nothing to
     * build LayoutParams from, so the root's own layout_ attributes are not applied until it is
     * added to a container.
     */
    @NonNull
    public static AccountBlockPhonenumLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBlockPhonenumLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachment, so inflate returns the layout's own top view rather
        // than the parent, which is what bind needs. A parent, when given, still supplies the
        // fitting LayoutParams type.
        View root = inflater.inflate(R.layout.account_block_phonenum_login, parent, false);
        // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
        // addView throws a NullPointerException, so a parent is required whenever attaching is
        // requested.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree inflated from this layout, not only one from inflate. findViewById
     * searches rootView and all its descendants, so the children may sit at any depth.
     */
    @NonNull
    public static AccountBlockPhonenumLoginBinding bind(@NonNull View rootView) {
        // Each step records the name of the view it looks up, reported if that view is absent.
        int id;
        String missingId;
        // The labelled block gives failure a single exit. Any null lookup breaks out to the throw
        // below, while success returns from inside the block, so the throw is reached only when a
        // view is absent.
        missingId: {
            id = R.id.account_block_phonenum_login_changepwd_pwd;
            missingId = "accountBlockPhonenumLoginChangepwdPwd";
            // Lookups run in field order, so when several views are missing, the first one in this
            // order is the one reported.
            TextView accountBlockPhonenumLoginChangepwdPwd = rootView.findViewById(id);
            if (accountBlockPhonenumLoginChangepwdPwd == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_errormsg;
            missingId = "accountBlockPhonenumLoginErrormsg";
            TextView accountBlockPhonenumLoginErrormsg = rootView.findViewById(id);
            if (accountBlockPhonenumLoginErrormsg == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_getPassword;
            missingId = "accountBlockPhonenumLoginGetPassword";
            TextView accountBlockPhonenumLoginGetPassword = rootView.findViewById(id);
            if (accountBlockPhonenumLoginGetPassword == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_layout_nameinput;
            missingId = "accountBlockPhonenumLoginLayoutNameinput";
            LinearLayout accountBlockPhonenumLoginLayoutNameinput = rootView.findViewById(id);
            if (accountBlockPhonenumLoginLayoutNameinput == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_layout_passwordinput;
            missingId = "accountBlockPhonenumLoginLayoutPasswordinput";
            LinearLayout accountBlockPhonenumLoginLayoutPasswordinput = rootView.findViewById(id);
            if (accountBlockPhonenumLoginLayoutPasswordinput == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_layout_pcode;
            missingId = "accountBlockPhonenumLoginLayoutPcode";
            LinearLayout accountBlockPhonenumLoginLayoutPcode = rootView.findViewById(id);
            if (accountBlockPhonenumLoginLayoutPcode == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_layout_tips;
            missingId = "accountBlockPhonenumLoginLayoutTips";
            LinearLayout accountBlockPhonenumLoginLayoutTips = rootView.findViewById(id);
            if (accountBlockPhonenumLoginLayoutTips == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_name;
            missingId = "accountBlockPhonenumLoginName";
            EditText accountBlockPhonenumLoginName = rootView.findViewById(id);
            if (accountBlockPhonenumLoginName == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_password;
            missingId = "accountBlockPhonenumLoginPassword";
            EditText accountBlockPhonenumLoginPassword = rootView.findViewById(id);
            if (accountBlockPhonenumLoginPassword == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_password_title;
            missingId = "accountBlockPhonenumLoginPasswordTitle";
            TextView accountBlockPhonenumLoginPasswordTitle = rootView.findViewById(id);
            if (accountBlockPhonenumLoginPasswordTitle == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_sendmsg;
            missingId = "accountBlockPhonenumLoginSendmsg";
            TextView accountBlockPhonenumLoginSendmsg = rootView.findViewById(id);
            if (accountBlockPhonenumLoginSendmsg == null) {
                break missingId;
            }

            id = R.id.account_block_phonenum_login_submit;
            missingId = "accountBlockPhonenumLoginSubmit";
            Button accountBlockPhonenumLoginSubmit = rootView.findViewById(id);
            if (accountBlockPhonenumLoginSubmit == null) {
                break missingId;
            }

            // The cast happens only after all twelve lookups succeed, so a missing child is
            // reported before a wrong root type would be.
            return new AccountBlockPhonenumLoginBinding((RelativeLayout) rootView,
                    accountBlockPhonenumLoginChangepwdPwd, accountBlockPhonenumLoginErrormsg,
                    accountBlockPhonenumLoginGetPassword, accountBlockPhonenumLoginLayoutNameinput,
                    accountBlockPhonenumLoginLayoutPasswordinput,
                    accountBlockPhonenumLoginLayoutPcode, accountBlockPhonenumLoginLayoutTips,
                    accountBlockPhonenumLoginName, accountBlockPhonenumLoginPassword,
                    accountBlockPhonenumLoginPasswordTitle, accountBlockPhonenumLoginSendmsg,
                    accountBlockPhonenumLoginSubmit);
        }
        // For example, if the layout lacks the errormsg child, the first lookup succeeds and the
        // second returns null. The message then reads Missing required view with ID:
        // accountBlockPhonenumLoginErrormsg, giving the field name rather than the numeric
        // resource ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
