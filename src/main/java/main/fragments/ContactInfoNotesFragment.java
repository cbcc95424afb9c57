package main.fragments;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import main.databinding.FragmentContactInfoNotesBinding;

/**
 * Notes page of the contact screen: shows the contact's note from the address book, and edits it
 * in place. Leaving edit mode writes the note back.
 */
public class ContactInfoNotesFragment extends Fragment {

    private static final String CONTACT_ID = "contactId";

    /**
     * Read by the binding to pick the edit button's icon.
     */
    public boolean isEditing = false;
    private String note = "";
    private FragmentContactInfoNotesBinding binding;

    public ContactInfoNotesFragment() {
    }

    /**
     * contactId is the address book contact id (ContactsContract.Contacts._ID).
     */
    public ContactInfoNotesFragment(int contactId) {
        Bundle args = new Bundle();
        args.putInt(CONTACT_ID, contactId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentContactInfoNotesBinding.inflate(inflater, container, false);
        note = readNote();
        showMode();
        binding.setFragment(this);
        return binding.getRoot();
    }

    public String getCurrentNote() {
        return note;
    }

    public void toggleEditing() {
        if (isEditing) {
            note = binding.etNote.getText().toString();
            saveNote(note);
            closeKeyboard();
        }
        isEditing = !isEditing;
        showMode();
        if (isEditing) {
            binding.etNote.requestFocus();
        }
        binding.invalidateAll();
    }

    /**
     * Does nothing before the page's view exists.
     */
    public void closeKeyboard() {
        if (binding != null) {
            InputMethodManager imm = (InputMethodManager) binding.etNote.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.etNote.getWindowToken(), 0);
        }
    }

    /**
     * The note shows as text, or in the editor while editing.
     */
    private void showMode() {
        binding.txtNote.setText(note);
        binding.txtNote.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        binding.etNote.setVisibility(isEditing ? View.VISIBLE : View.GONE);
    }

    private String contactId() {
        return String.valueOf(getArguments() == null ? 0 : getArguments().getInt(CONTACT_ID));
    }

    /**
     * The contact's first note row, or "" when there is none or contacts may not be read.
     */
    private String readNote() {
        String result = "";
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return result;

        Cursor c = requireContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Note.NOTE},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{contactId(), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE}, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null)
                result = c.getString(0);
            c.close();
        }
        return result;
    }

    /**
     * Updates the contact's note rows, or adds a note row to its first raw contact when it has
     * none.
     */
    private void saveNote(String text) {
        Context ctx = requireContext();
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return;

        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Note.NOTE, text);
        int updated = ctx.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{contactId(), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE});
        if (updated > 0)
            return;

        Cursor c = ctx.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{contactId()}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, c.getLong(0));
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            c.close();
        }
    }
}
