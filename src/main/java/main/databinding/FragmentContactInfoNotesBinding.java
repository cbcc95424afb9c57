/*
 * Exposes the note editor, the edit button and the note text view of fragment_contact_info_notes,
 * plus the fragment variable that its expressions read. Static overloads either inflate that
 * layout or attach to an existing view, and those without a component use
 * DataBindingUtil.getDefaultComponent(). setFragment is abstract, so a subclass must store the
 * value and schedule a rebind, while getFragment only returns the last stored value.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.fragments.ContactInfoNotesFragment;

public abstract class FragmentContactInfoNotesBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNote;

  @NonNull
  public final ImageButton imgbtnEdit;

  @NonNull
  public final TextView txtNote;

  /**
   * Stays null until setFragment is called.
   */
  @Bindable
  protected ContactInfoNotesFragment mFragment;

  /**
   * The views arrive already located; this constructor only stores them in the final fields.
   */
  protected FragmentContactInfoNotesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etNote, ImageButton imgbtnEdit, TextView txtNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNote = etNote;
    this.imgbtnEdit = imgbtnEdit;
    this.txtNote = txtNote;
  }

  public abstract void setFragment(@Nullable ContactInfoNotesFragment fragment);

  @Nullable
  public ContactInfoNotesFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentContactInfoNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactInfoNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends layout parameters, and the inflated view joins it only when attachToRoot is true.
    return ViewDataBinding.<FragmentContactInfoNotesBinding>inflateInternal(inflater, R.layout.fragment_contact_info_notes, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactInfoNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactInfoNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root stays detached and takes no layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentContactInfoNotesBinding>inflateInternal(inflater, R.layout.fragment_contact_info_notes, null, false, component);
  }

  public static FragmentContactInfoNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactInfoNotesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library returns a plain ViewDataBinding for the layout id, so the result is cast to this
    // type.
    return (FragmentContactInfoNotesBinding)bind(component, view, R.layout.fragment_contact_info_notes);
  }
}
