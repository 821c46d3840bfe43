/*
 * Holds the views of the dialog_test_config layout: a save button, three EditTexts for area,
 * channel and inner version, and a RadioGroup with online and test RadioButtons, under a
 * LinearLayout root. inflate builds this tree and passes the root to bind, and bind may also be
 * called on a root inflated elsewhere. bind finds all seven children before building the binding,
 * so any absent id stops creation with an exception naming it.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DialogTestConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText areaEditText;

  @NonNull
  public final EditText channelEditText;

  @NonNull
  public final EditText innerVersionEditText;

  /**
   * radioGroup and the two radio buttons are looked up independently across the whole root, so the
   * binding does not itself check that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton onlineRadioButton;

  @NonNull
  public final RadioButton testRadioButton;

  public DialogTestConfigBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton,
      @NonNull EditText areaEditText, @NonNull EditText channelEditText,
      @NonNull EditText innerVersionEditText, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton onlineRadioButton, @NonNull RadioButton testRadioButton) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.areaEditText = areaEditText;
    this.channelEditText = channelEditText;
    this.innerVersionEditText = innerVersionEditText;
    this.radioGroup = radioGroup;
    this.onlineRadioButton = onlineRadioButton;
    this.testRadioButton = testRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout parameters without attaching; attaching is the explicit addView
    // step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_test_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestConfigBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups follow field order and stop at the first null; if bt_save and the three EditTexts
    // are found but radio_group is not, the two radio buttons are never searched and the exception
    // names "radioGroup".
    missingId: {
      missingId = "btSave";
      Button saveButton = rootView.findViewById(R.id.bt_save);
      if (saveButton == null) {
        break missingId;
      }

      missingId = "etArea";
      EditText areaEditText = rootView.findViewById(R.id.et_area);
      if (areaEditText == null) {
        break missingId;
      }

      missingId = "etChannel";
      EditText channelEditText = rootView.findViewById(R.id.et_channel);
      if (channelEditText == null) {
        break missingId;
      }

      missingId = "etInnerVersion";
      EditText innerVersionEditText = rootView.findViewById(R.id.et_inner_version);
      if (innerVersionEditText == null) {
        break missingId;
      }

      missingId = "radioGroup";
      RadioGroup radioGroup = rootView.findViewById(R.id.radio_group);
      if (radioGroup == null) {
        break missingId;
      }

      missingId = "rbOnline";
      RadioButton onlineRadioButton = rootView.findViewById(R.id.rb_online);
      if (onlineRadioButton == null) {
        break missingId;
      }

      missingId = "rbTest";
      RadioButton testRadioButton = rootView.findViewById(R.id.rb_test);
      if (testRadioButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is of
      // another type.
      return new DialogTestConfigBinding((LinearLayout) rootView, saveButton, areaEditText,
          channelEditText, innerVersionEditText, radioGroup, onlineRadioButton, testRadioButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
