/*
 * Keeps a notes fragment's current note and edit state shown on the fragment_contact_info_notes
 * views, and sends taps on the edit button to the fragment. setFragment sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2, which also attaches the click listener.
 * executeBindings snapshots and clears the bits under the lock. It then reads the note and the
 * boxed isEditing flag, picks the done or start icon, and writes both to the editor and the
 * button.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.fragments.ContactInfoNotesFragment;

public class FragmentContactInfoNotesBindingImpl extends FragmentContactInfoNotesBinding implements main.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the plain note text view has an id without an expression; it takes slot 3, after the
    // root, button and editor at 0, 1 and 2.
    sViewsWithIds.put(R.id.txt_note, 3);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  @Nullable
  private final android.view.View.OnClickListener mCallback3;

  private long mDirtyFlags = -1L;

  public FragmentContactInfoNotesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 is the root, 1 the edit button, 2 the editor and 3 the note text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentContactInfoNotesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[2]
        , (android.widget.ImageButton) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.etNote.setTag(null);
    this.imgbtnEdit.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new main.generated.callback.OnClickListener(this, 1);
    // Sets bit 0x2 so the first pass fills the views and attaches the button listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 on its own satisfies both masks tested in executeBindings, 0x3 and 0x2.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 7 is the same id setFragment passes to notifyPropertyChanged; any other id returns false.
    if (7 == variableId) {
      setFragment((ContactInfoNotesFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable ContactInfoNotesFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      // OR keeps a pending full refresh, so 0x2 becomes 0x3 instead of being lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Zeroing under the lock lets a setFragment made during this pass set a new bit and cause
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean FragmentIsEditing = null;
    android.graphics.drawable.Drawable androidxAppCompatContentResResDrawableCompatGetDrawableImgbtnEditContextIconNoteEditDoneIconNoteEditStart = null;
    main.fragments.ContactInfoNotesFragment Fragment = mFragment;
    java.lang.String FragmentGetCurrentNote = null;
    boolean FragmentIsEditingGet = false;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null fragment, the note and the boxed flag both stay null.
        if (Fragment != null) {
          // read Fragment.getCurrentNote()
          FragmentGetCurrentNote = Fragment.getCurrentNote();

          // read Fragment.isEditing
          FragmentIsEditing = Fragment.isEditing;
        }


        // unbox Fragment.isEditing, null counts as false
        FragmentIsEditingGet = ViewDataBinding.safeUnbox(FragmentIsEditing);
        if((dirtyFlags & 0x3L) != 0) {
          if(FragmentIsEditingGet) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read Fragment.isEditing ? R.drawable.ic_action_note_edit_done : R.drawable.ic_action_note_edit_start
        androidxAppCompatContentResResDrawableCompatGetDrawableImgbtnEditContextIconNoteEditDoneIconNoteEditStart = androidx.appcompat.content.res.AppCompatResources.getDrawable(imgbtnEdit.getContext(), FragmentIsEditingGet ? R.drawable.ic_action_note_edit_done : R.drawable.ic_action_note_edit_start);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // The editor receives the note whether or not editing is on; a null fragment gives null text
      // and the start icon, while isEditing true gives ic_action_note_edit_done.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNote, FragmentGetCurrentNote);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgbtnEdit, androidxAppCompatContentResResDrawableCompatGetDrawableImgbtnEditContextIconNoteEditDoneIconNoteEditStart);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // Attached only on a full refresh; the listener reads mFragment at click time, so replacing
      // the fragment needs no reattach.
      this.imgbtnEdit.setOnClickListener(mCallback3);
    }
  }
  // Listener Stub Implementations
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        // Fragment
        main.fragments.ContactInfoNotesFragment Fragment = mFragment;
        // Fragment != null
        boolean JavaLangObjectNull = false;
        // Fragment.toggleEditing()
        // Fragment != null
        JavaLangObjectNull = (Fragment) != (null);
        // mFragment was read once into a local so the check and the call see the same object; taps
        // before setFragment are ignored.
        if (JavaLangObjectNull) {




          Fragment.toggleEditing();
        }
        break;
      }
    }
  }
}
