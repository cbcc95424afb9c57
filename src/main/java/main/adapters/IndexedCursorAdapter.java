package main.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import main.R;

/**
 * Wraps each row's content layout inside a letter-header layout and shows the header only on the
 * first row of each alphabet section.
 */
public class IndexedCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {

    // Content layout ID
    protected final int layout;
    // Column name on which index should apply
    private final String indexColumn;
    // Inflater
    protected LayoutInflater layoutInflater;
    // Alphabet indexer
    AlphabetIndexer alphaIndexer;
    protected boolean headersVisible = true;

    /**
     * Constructor
     *
     * @param context     The current context
     * @param layout      Content layout ID
     * @param cursor      The cursor from which to get the data
     * @param indexColumn Column name on which index should apply
     * @param from        An array of column names to be used
     * @param to          An array of resource Ids used to display the cursor data
     */
    public IndexedCursorAdapter(final Context context, final int layout,
                                final Cursor cursor, String indexColumn, final String from[],
                                final int to[]) {
        // Use letter header layout which has layout parameter as content
        super(context, R.layout.letter_header, cursor, from, to, 0);


        this.layout = layout;
        this.indexColumn = indexColumn;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // With a null cursor, alphaIndexer stays null; the section methods and getView need a
        // cursor first, either here or through swapCursor.
        if (cursor != null) {
            setupIndexer(cursor);
        }
    }

    private void setupIndexer(final Cursor cursor) {
        // Each character of the alphabet string is one section, and the leading space is section 0
        // for values that sort before 'A'.
        this.alphaIndexer = new AlphabetIndexer(cursor,
                cursor.getColumnIndex(indexColumn), " ABCDEFGHIJKLMNOPQRSTUVWXYZ"); //$NON-NLS-1$
    }

    public void setHeadersVisible(boolean visible) {
        this.headersVisible = visible;
    }

    @Override
    public int getPositionForSection(final int section) {
        return this.alphaIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(final int position) {
        return this.alphaIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return this.alphaIndexer.getSections();
    }

    @Override
    public View newView(final Context context, final Cursor cursor,
                        final ViewGroup parent) {
        // Use layout defined in constructor as the content
        final View view = super.newView(context, cursor, parent);
        // Inflated without a parent, so the content root's layout params from XML are not applied
        // before it is added to the container.
        final View v = this.layoutInflater.inflate(this.layout, null);
        ((ViewGroup) view.findViewById(R.id.container)).addView(v);

        return view;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {

        final View view = super.getView(position, convertView, parent);

        final TextView headingText = view.findViewById(R.id.letter_header);

        if (this.headersVisible) {
            int section = this.alphaIndexer.getSectionForPosition(position);
            // The header is visible only when this row is the first position of its section.
            if (position == this.alphaIndexer.getPositionForSection(section)) {
                headingText.setVisibility(View.VISIBLE);
                headingText.setText(this.alphaIndexer.getSections()[section]
                        .toString());
            } else {
                headingText.setVisibility(View.GONE);
            }
        } else {
            headingText.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Cursor swapCursor(final Cursor cursor) {
        // The indexer is rebuilt for the new cursor before the swap; a null cursor keeps the old
        // indexer.
        if (cursor != null) {
            setupIndexer(cursor);
        }
        return super.swapCursor(cursor);
    }


}
