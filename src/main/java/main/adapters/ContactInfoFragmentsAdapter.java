/*
 * Supplies the three pages of a contact's info pager (details, recents and notes), all built from
 * one ContactEntry. The adapter keeps the details and notes pages it last built. This lets
 * dataChanged push fresh numbers into the details page and lets tryHideKeyboard close the notes
 * page's keyboard without looking fragments up again.
 */
package main.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import main.fragments.ContactInfoDetailsFragment;
import main.fragments.ContactInfoNotesFragment;
import main.fragments.RecentsFragment;
import main.objects.ContactEntry;

public class ContactInfoFragmentsAdapter extends FragmentStateAdapter {

    ContactInfoNotesFragment notesFragment = null;
    ContactInfoDetailsFragment contactInfoDetailsFragment = null;
    public ContactEntry contactEntry;

    public ContactInfoFragmentsAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ContactEntry contactEntry) {
        super(fragmentManager, lifecycle);

        this.contactEntry = contactEntry;
    }

    public void tryHideKeyboard() {
        if (notesFragment != null) notesFragment.closeKeyboard();
    }

    /**
     * Pushes the entry's current numbers, or null when there is no entry, into the details page
     * before the pager rebinds. The page is left alone if it hasn't been built yet.
     */
    public void dataChanged() {
        if (contactInfoDetailsFragment != null)
            contactInfoDetailsFragment.updateNumbers(contactEntry == null ? null : contactEntry.getNumbers());

        notifyDataSetChanged();
    }

    /**
     * Positions outside 0 to 2 fall through to the literal "Yes".
     */
    public String getTitleFor(int position) {

        switch (position) {
            case 0: return "Details";
            case 1: return "Recent";
            case 2: return "Notes";
        }

        return "Yes";
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // With no entry, every position gets a details page with null numbers, and neither tracked
        // field is set.
        if (contactEntry == null) return new ContactInfoDetailsFragment(null);

        // Only the asked page is built, so the fields hold the details and notes pages that the
        // pager shows.
        switch (position) {
            case 0:
                return contactInfoDetailsFragment = new ContactInfoDetailsFragment(contactEntry.getNumbers());
            case 1:
                return RecentsFragment.newInstance(false, contactEntry);
            case 2:
                return notesFragment = new ContactInfoNotesFragment(contactEntry.getId());
        }

        // Positions outside 0 to 2 get a details page that the adapter does not track.
        return new ContactInfoDetailsFragment(contactEntry.getNumbers());
    }

    @Override
    public int getItemCount() {
        // Fixed at three pages, in the same order that getTitleFor and createFragment use.
        return 3;
    }
}
