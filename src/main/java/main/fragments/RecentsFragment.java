/*
 * Shows recent calls and instant messages as rows of a list filled by a CursorLoader over the
 * recent-calls content URI, optionally filtered to one contact's numbers. onCreateView builds the
 * views, listeners and, when wanted, a custom action bar with a clear-all button, then keeps the
 * root hidden until onActivityCreated starts the loader. onLoadFinished hands the cursor to the
 * inner adapter. The adapter's bindView picks a call or message layout from the type column, adds
 * a date header when a row's day differs from the row above, and shows a delete panel for the row
 * swiped into edit mode. That row number, currentRowInEditMode, is shared by the swipe callback,
 * the undo and delete listeners and bindView. Tapping an item opens contact details using the
 * TagBundle stored on the row's ViewHolder.
 */
package main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Timer;

import main.ContactUtils;
import main.MessageBox;
import main.R;
import main.activities.CallTypeAskEveryTimeActivity;
import main.activities.ContactInfoActivity;
import main.activities.MainActivity;
import main.data.CallingCard;
import main.data.CallingCardData;
import main.data.DeletedConversationHelper;
import main.enums.CallFrom;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.objects.ContactEntry;
import main.tasks.DeleteMessageTask;
import main.utils.CircleTransform;
import main.utils.CrashlyticsDataUtil;
import main.utils.RateUtils;
import main.utils.Utils;
import main.utils.time.TimeUtil;
import main.widgets.ListViewLoadingView;
import main.widgets.ListViewUtils;
import main.widgets.SwipeDismissListViewTouchListener;

/**
 * list showing recent calls
 */
public class RecentsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Inflated only when hasActionBar is true, so it stays null for fragments built without an
     * action bar.
     */
    View actionBarView;
    TextView txtClear;
    /**
     * Set to this in onCreateView.
     */
    RecentsFragment instance;
    ActionMode mode;
    Timer checkForNewMessagesTimer;
    /**
     * Read in onCreateView, so it must be set before the view is created; newInstance(boolean,
     * ContactEntry) is the only shown way to change it.
     */
    boolean hasActionBar = true;
    /**
     * When non-null, the loader restricts rows with the contact's selection and number arguments;
     * null shows every recent entry.
     */
    ContactEntry showOnlyForContact = null;

    public RecentsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        instance = this;
        // Assigned before initViews, because initViews looks up its children from rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if(hasActionBar)
        {
            // Casts the host to MainActivity, so the custom action bar only works while this
            // fragment is hosted there.
            setCustomActionBar();
        }
        initViews();
        initListeners();

        // Stays hidden until onActivityCreated has started the loader and made it visible again.
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Default setup: custom action bar shown and no contact filter.
     */
    public static RecentsFragment newInstance()
    {
        RecentsFragment recentsFragment = new RecentsFragment();
        return recentsFragment;
    }

    /**
     * Stores both options as plain fields, which onCreateView and onCreateLoader read later.
     */
    public static RecentsFragment newInstance(boolean hasActionBar, ContactEntry showOnlyForContact)
    {
        RecentsFragment recentsFragment = new RecentsFragment();
        recentsFragment.hasActionBar = hasActionBar;
        recentsFragment.showOnlyForContact = showOnlyForContact;
        return recentsFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Starts loader 0; if the LoaderManager already holds it, the existing loader and its data
        // are reused.
        switchToCalls();
        rootView.setVisibility(View.VISIBLE);
    }

    private void setCustomActionBar()
    {
        // Inflated without a parent because MainActivity.setCustomActionBar receives the finished
        // view.
        actionBarView = getLayoutInflater().inflate(R.layout.custom_actionbar_recents, null);
        ((MainActivity) getActivity()).setCustomActionBar(actionBarView);
        txtClear = actionBarView.findViewById(R.id.txt_clear);
        txtClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                CrashlyticsDataUtil.log("clear all recent fragment");
                // deleteAll asks for confirmation before removing anything.
                deleteAll();
            }
        });
    }

    final int DELETE_ALL_ID = 999;

    ///////////////////////////////////////////////////////////////////////
    /////////////////////////Begin View Based Fields//////////////////////
    //////////////////////////////////////////////////////////////////////
    private ListViewLoadingView emptyView;

    private ListView recentsList;

    private RecentCallsCursorAdapter adapter = null;
    ///////////////////////////////////////////////////////////////////////
    /////////////////////////End View Based Fields//////////////////////
    //////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////
    /////////////////////////Begin Logic Fields//////////////////////
    //////////////////////////////////////////////////////////////////////
    boolean updateMessagesFromServer = true;
    /**
     * Position of the single row showing its delete panel, or -1 for none. A new swipe replaces
     * the previous row, and undo or delete resets it to -1.
     */
    int currentRowInEditMode = -1;
    /**
     * Reference time for the date headers, refreshed in every onResume so that labels relative to
     * now stay current after the screen returns.
     */
    private long nowTime;
    /**
     * Set to true each time switchToCalls starts the loader.
     */
    boolean requeried = false;
    boolean firstAppLoad = false;

    boolean needsToPoll = false;
    ///////////////////////////////////////////////////////////////////////
    /////////////////////////End Logic Fields//////////////////////
    //////////////////////////////////////////////////////////////////////

    private void initViews()
    {
        emptyView = rootView.findViewById(R.id.emptyAndLoadiingScreen);

        recentsList = rootView.findViewById(R.id.recents_list);
        // A swipe does not remove the row. It records the row and redraws, so bindView swaps that
        // row's info panel for its delete panel.
        recentsList.setOnTouchListener(new SwipeDismissListViewTouchListener(recentsList,
                new SwipeDismissListViewTouchListener.OnDismissCallback()
                {
                    @Override
                    public void onDismiss(ListView listView, int rowNumber)
                    {
                        currentRowInEditMode = rowNumber;
                        adapter.notifyDataSetChanged();
                    }
                }
        ));

        recentsList.setFastScrollEnabled(true);
        ListViewUtils.setFastScrollTextColor(recentsList, Color.WHITE);

        // Starts with no cursor; rows appear only when onLoadFinished supplies one.
        adapter = new RecentCallsCursorAdapter(getActivity(), null, showOnlyForContact);

        recentsList.setAdapter( adapter);
        // The empty view shows the loading state until onLoadFinished marks loading finished, and
        // onLoaderReset puts it back to loading.
        recentsList.setEmptyView(emptyView);
    }

    private void initListeners()
    {
        recentsList.setOnItemClickListener(
	       new AdapterView.OnItemClickListener()
           {
	           @Override
	           public void onItemClick( AdapterView<?> listView, View v, int position, long rowId)
	           {
		           // The tag is the ViewHolder set in newView.
		           ViewHolder view = (ViewHolder)v.getTag();
		           // Only call rows store a TagBundle; message rows store a String[], so tapping
		           // them does nothing here.
		           if(view.tag instanceof TagBundle)
		           {
			           TagBundle tagBundle = (TagBundle)view.tag;
			           if(tagBundle != null)
			           {
				           Intent entry = new Intent( getActivity(), ContactInfoActivity.class);
				           entry.putExtra("contactLookUpId", tagBundle.lookupId + "");
				           entry.putExtra("contactLookUpKey", tagBundle.lookupKey + "");

				           // nonContactCli is empty for numbers found in contacts, so the raw
				           // number is only passed for unknown callers.
				           if(!tagBundle.nonContactCli.equalsIgnoreCase(""))
				           {
					           entry.putExtra("nonContactCli", tagBundle.nonContactCli);
				           }

				           // Every bundle built in initRecentCallRow sets this to true, so the
				           // group identifier is passed for each call row.
				           if(tagBundle.showHistory)
				           {
					           entry.putExtra("conversationGroupIdentifier", tagBundle.groupIdentifier);
				           }
				           // If a ContactInfoActivity is already on the stack, the activities
				           // above it are cleared.
				           entry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           startActivity(entry);
			           }
		           }
	           }
           });
    }

    /**
     * Set to true when a row starts a call and cleared again in onResume.
     */
    boolean disableClick;
    @Override
    public void onResume()
    {
        super.onResume();
        nowTime = System.currentTimeMillis();
        disableClick = false;
        // isFirstLoad starts true and becomes false at the first resume.
        isFirstLoad = false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments)
    {
        // MAX(time) and COUNT(_id) are aggregates read back under the aliases time and count. _id
        // is also exposed as message_id, which the delete action on message rows sends to
        // DeleteMessageTask.
        return new CursorLoader(
                getActivity(),
                CallingCard.RecentCalls.CONTENT_URI,
                new String[]
                { 	"_id",
                        "cli",
                        "MAX(time) as time",
                        "readable_name",
                        "type",
                        "COUNT(_id) as count",
                        "_id as message_id",
                        "data",
                        "group_identifier",
                        "direction",
                        "status",
                },
                showOnlyForContact == null ? null : showOnlyForContact.getRecentsCliQuery(),
                showOnlyForContact == null ? null : showOnlyForContact.getNumbersAsStringArray(),
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // changeCursor also closes the previous cursor, unlike the swapCursor call in
        // onLoaderReset.
        adapter.changeCursor(cursor);
        emptyView.setLoadingFinished();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // swapCursor(null) drops the cursor without closing it, because the loader owns it when it
        // is reset.
        adapter.swapCursor(null);
        emptyView.setLoading();
    }

    private void switchToCalls()
    {
        // Always uses loader id 0 with no arguments; the filter comes from showOnlyForContact in
        // onCreateLoader.
        getLoaderManager().initLoader(0, null, this);
        requeried = true;
    }

	@Override protected int getLayoutId()
	{
		return R.layout.recents;
	}

    @Override protected int getHelpMessage()
    {
        return 0;
    }

	@Override protected int getTitleResourceId()
	{
		return R.string.recent_calls;
	}

	/**
	 * Carries what the item click needs to open ContactInfoActivity: the contact lookup id and
	 * key, or the raw number for callers not in contacts.
	 */
	class TagBundle
	{
		String lookupId;
        String lookupKey;
        String nonContactCli;
        String groupIdentifier;
        boolean showHistory;

		public TagBundle( String lookupId, String lookupKey, String nonContactCli, String groupIdentifier, boolean showHistory )
		{
			this.lookupId = lookupId;
			this.lookupKey = lookupKey;
            this.nonContactCli = nonContactCli;
            this.groupIdentifier = groupIdentifier;
            this.showHistory = showHistory;
		}
	}

    /**
     * Starts true and is cleared in onResume.
     */
    boolean isFirstLoad = true;

    @Override
    public void dismissDialog()
    {
        // Skips the fragment transaction when the host is already finishing.
        if (getActivity().isFinishing())
        {
            return;
        }
        // Finds whichever DialogFragment was added with the tag "dialog".
        DialogFragment seedDialog = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
        if (seedDialog != null)
        {
            // Allows the commit after state has been saved, so closing a dialog late does not
            // throw.
            getFragmentManager().beginTransaction().remove(seedDialog).commitAllowingStateLoss();
        }
    }

    protected void deleteAll()
    {
        // Shows a toast instead of the confirmation when there is no cursor yet or it is empty.
        if (adapter.getCursor() == null || adapter.getCursor().getCount() == 0 )
        {
            android.widget.Toast.makeText(MainActivity.getInstance(), getString(R.string.nothing_delete), Toast.LENGTH_SHORT).show();
            return;
        }

        String message = getString(R.string.delete_all_calls_alert);
        new MessageBox(MainActivity.getInstance()).withMessage(message).setPositiveButton(getString(R.string.delete), new Runnable()
        {
            @Override
            public void run()
            {
                if (adapter == null)
                {
                    return;
                }

                // With no selection, every row under the recent-calls URI is deleted, including
                // rows outside the contact filter.
                MainActivity.getInstance().getContentResolver().delete(CallingCard.RecentCalls.CONTENT_URI, null, null );
                // Refreshes the current cursor in place so the list empties right away.
                adapter.getCursor().requery();

                dismissDialog();
            }
        }).setNegativeButton(getString(android.R.string.cancel), new Runnable()
        {
            @Override
            public void run()
            {
                dismissDialog();
            }
        }).show();
    }

    /**
     * Binds grouped recent rows. newView caches child views in a ViewHolder, and bindView fills
     * either a call row or a message row, then the shared time, date header and edit panel.
     */
    private class RecentCallsCursorAdapter extends SimpleCursorAdapter
	{
        public ContactEntry showOnlyForContact;

        public RecentCallsCursorAdapter( Activity context, Cursor c, ContactEntry showOnlyForContact)
		{
			super( context, R.layout.recent_entry, c,
					new String[]
					{
							"_id",
							"cli",
							"time",
							"readable_name",
							"type",
                            "data",
					},
					new int[]
					{ R.id.destination_name, });

            this.showOnlyForContact = showOnlyForContact;
		}

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated without a parent and stored as the view's tag, so bindView reuses the
            // lookups instead of searching the view again.
            View view = layoutInflater.inflate(R.layout.recent_entry, null);
            ViewHolder holder = new ViewHolder();

            holder.masterHolder = view.findViewById(R.id.rel_holder);
            holder.sectionHeader = view.findViewById(R.id.sectionHeader);
            holder.countMultiple = view.findViewById(R.id.countMultiple);
            holder.countSingle = view.findViewById(R.id.countSingle);
            holder.destinationView = view.findViewById(R.id.destination);
            holder.typeView = view.findViewById(R.id.phone_type);
            holder.callTimeView = view.findViewById(R.id.call_time);
            holder.infoHolder = view.findViewById(R.id.infoHolder);

            holder.deleteHolder = view.findViewById(R.id.deleteHolder);
            holder.deleteLabel = view.findViewById(R.id.deleteLabel);
            holder.undoLabel = view.findViewById(R.id.undoLabel);

            holder.imgContactImg = view.findViewById(R.id.img_contact_img);

            view.setTag(holder);
            return view;
        }

        @Override
		public void bindView( View v, Context context, Cursor cursor )
		{
            // The cursor position drives both the date-header comparison and the edit-mode check
            // below.
            int rowNumber = cursor.getPosition();
            ViewHolder holder = (ViewHolder) v.getTag();

            // P2P, PAID and MISSED count as call rows; any other type value is drawn as a message
            // row.
            int recentCallType = cursor.getInt(cursor.getColumnIndex("type"));
            if (recentCallType == RecentCallType.P2P.getNumericType() ||
                    recentCallType == RecentCallType.PAID.getNumericType() ||
                    recentCallType == RecentCallType.MISSED.getNumericType())
            {
                initRecentCallRow(holder, context, cursor, rowNumber);
            }
            else
            {
                initInstantMessageRow(holder, context, cursor, rowNumber);
            }

            // Undo clears edit mode for every row and redraws, which brings back the info panel.
            View.OnClickListener undoButtonListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    currentRowInEditMode = -1;
                    adapter.notifyDataSetChanged();
                }
            };
            holder.undoLabel.setOnClickListener(undoButtonListener);

            // The time column holds epoch milliseconds as text; a null or non-numeric value makes
            // Long.parseLong throw.
            long time = Long.parseLong( cursor.getString( cursor.getColumnIndex( "time" ) ) );
            String dateForRow = TimeUtil.getRecentDateHeader( context, time, nowTime);

            String dateForPreviousRow = "";
            // The cursor is moved back to read the previous row and then moved forward again,
            // because the adapter expects it to stay on rowNumber.
            if (rowNumber > 0)
            {
                cursor.moveToPrevious();
                long previousTime = Long.parseLong( cursor.getString( cursor.getColumnIndex( "time" ) ) );
                dateForPreviousRow = TimeUtil.getRecentDateHeader(context, previousTime, nowTime);
                cursor.moveToNext();
            }

            // A header appears only when the day label changes. For example, if rows 0 and 1 are
            // both from the same day, only row 0 shows the header; the first row always shows one
            // because the previous label is empty.
            if (!dateForRow.equalsIgnoreCase(dateForPreviousRow))
            {
                holder.sectionHeader.setText(dateForRow);
                holder.sectionHeader.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.sectionHeader.setVisibility(View.GONE);
            }

            //set time
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
            // "h:mm a" gives a 12-hour time; for example, 14:05 is shown as "2:05 PM".
            String timeStr = sdf.format(Long.valueOf(time));
            holder.callTimeView.setText(timeStr);

            // Views are recycled, so both panels are set on every bind; otherwise a reused view
            // could keep another row's delete panel.
            if(rowNumber == currentRowInEditMode)
            {
                holder.infoHolder.setVisibility(View.GONE);
                holder.deleteHolder.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.infoHolder.setVisibility(View.VISIBLE);
                holder.deleteHolder.setVisibility(View.GONE);
            }
        }

        private void initRecentCallRow(ViewHolder holder, Context context, Cursor cursor, int rowNumber)
        {
            final String groupIdentifier = cursor.getString(cursor.getColumnIndex("group_identifier"));
            final String cli = cursor.getString( cursor.getColumnIndex( "cli" ) );
            RecentCallStatus status = RecentCallStatus.getTypeForInt(cursor.getInt( cursor.getColumnIndex( "status" ) ));
            // countStr stays empty for a count of 0 or 1, which hides the badge; a count of 3
            // becomes "3".
            int count = cursor.getInt( cursor.getColumnIndex( "count" ) );
            String countStr = "";
            if(count > 1)
            {
                countStr += "" + count;
            }

            TagBundle tag = null;

            // A null result means the number has no matching contact, and the else branch then
            // shows the raw number.
            CharSequence[] returnedInfo = ContactUtils.lookupContact(context, cli);

            if( returnedInfo != null )
            {
                // 0: name, 1: phone type, 2: lookup key, 3: lookup id, 5: photo uri
                Picasso.get().load((String) returnedInfo[5])
                        .transform(new CircleTransform())
                        .placeholder(Utils.initialsImage(context, (String) returnedInfo[0]))
                        .into(holder.imgContactImg);

                holder.destinationView.setText(returnedInfo[0]);
                holder.typeView.setText(returnedInfo[1]);

                // Uses index 3 as the lookup id and index 2 as the lookup key, with no raw number
                // and history enabled.
                tag = new TagBundle(returnedInfo[3].toString(), returnedInfo[2].toString(), "", groupIdentifier, true);
            }
            else
            {
                holder.destinationView.setText(cli);
                holder.typeView.setText(getResources().getString(R.string.unknown));

                // For unknown numbers the placeholder initials come from the number's country
                // code, given by RateUtils, instead of a contact name.
                Picasso.get().load("something").transform(new CircleTransform())
                        .placeholder(Utils.initialsImage(context, RateUtils.getCountryCodeForCli(context, cli)))
                        .into(holder.imgContactImg);

                tag = new TagBundle("", "", cli, groupIdentifier, true);
            }

            holder.destinationView.setTextColor(context.getResources().getColor(R.color.recents_name_normal));

            if (countStr.length() > 0)
            {
                int count1 = 1;
                try
                {
                    // Turns the count text back into a number to choose between the single icon
                    // and the numeric badge.
                    count1 = Integer.parseInt(countStr);
                }
                catch (Exception e) { }

                if (count1 == 1)
                {
                    setCountSingle(holder);
                }
                else
                {
                    setCountMultiple(holder, count1 + "");
                }
            }
            else
            {
                hideCount(holder);
            }

            holder.tag = tag;

            final RecentCallType callType = RecentCallType.getTypeForInt(cursor.getInt(cursor.getColumnIndex("type")));
            // Tapping the inner holder starts a call to the row's number through
            // CallTypeAskEveryTimeActivity, tagged as coming from recents.
            holder.masterHolder.setOnClickListener(view -> makeCall(cli, callType) );

            View.OnClickListener deleteButtonListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Deletes every record that shares this row's group identifier, clears edit
                    // mode, then refreshes the cursor and the loader.
                    MainActivity.getInstance().getContentResolver().delete(CallingCard.RecentCalls.CONTENT_URI, "group_identifier=?", new String[]{groupIdentifier});
                    currentRowInEditMode = -1;
                    adapter.getCursor().requery();
                    switchToCalls();
                }
            };
            holder.deleteLabel.setOnClickListener(deleteButtonListener);

            // Call rows always use normal type, which resets a recycled view that a bold message
            // row used before.
            setViewsNormal(holder);

        }

        private void makeCall(String cli, RecentCallType callType)
        {
            // Marks the call as started so disableClick is true until the next onResume.
            CallTypeAskEveryTimeActivity.MakeCallEntry(MainActivity.getInstance(), cli, CallFrom.RECENT);
            disableClick = true;
        }

        private void initInstantMessageRow(ViewHolder holder, Context context, Cursor cursor, int rowNumber)
        {
            // Trimmed so the contact lookup, the deletion by number and the unread count all use
            // the same text.
            final String cli = cursor.getString( cursor.getColumnIndex( "cli" ) ).trim();
            final String timestamp = cursor.getString( cursor.getColumnIndex( "time" ) );
            final String readableName = cursor.getString( cursor.getColumnIndex( "readable_name" ) );
            final long messageId = cursor.getLong(cursor.getColumnIndex("message_id"));

            // Falls back to the raw number for display; readableName is only kept in the tag when
            // no contact matches.
            String name = cli;

            CharSequence[] returnedInfo = ContactUtils.lookupContact(context, cli);

            String[] tagInfo;

            if( returnedInfo != null )
            {
                name = "" + returnedInfo[0];
                tagInfo = new String[]{cli, returnedInfo[0].toString()};
            }
            else
            {
                tagInfo = new String[]{cli, readableName};
            }

            // A String[] rather than a TagBundle, so the list's item click ignores message rows.
            holder.tag = tagInfo;

            holder.masterHolder.setOnClickListener(v -> { });

            final String messageData = cursor.getString( cursor.getColumnIndex( "data" ) );

            final String nameFinal = name;
            final String cliFinal = cli;

            View.OnClickListener deleteButtonListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Records the deleted conversation's timestamp before removing every message
                    // stored for this number and deleting the single message_id through
                    // DeleteMessageTask.
                    DeletedConversationHelper.saveDeletedConversationTimestamp(getActivity().getApplicationContext(), cliFinal, timestamp);

                    MainActivity.getInstance().getContentResolver().delete(CallingCard.InstantMessages.CONTENT_URI, "cli=?", new String[]{cliFinal});
                    new DeleteMessageTask(getActivity(), messageId + "").execute();

                    currentRowInEditMode = -1;
                    adapter.getCursor().requery();
                    // Requery reloads the rows, and notifyDataSetChanged redraws with edit mode
                    // cleared.
                    adapter.notifyDataSetChanged();
                }
            };
            holder.deleteLabel.setOnClickListener(deleteButtonListener);


            holder.destinationView.setText(nameFinal);
            holder.destinationView.setTextColor(context.getResources().getColor(R.color.recents_name_normal));
            // Message rows show the message text where call rows show the phone type.
            holder.typeView.setText(messageData);

            // The unread count comes from CallingCardData for each bind. One unread message shows
            // the single icon, while 4 shows "4"; any unread count also makes the name and text
            // bold.
            int unreadMessages = (new CallingCardData(getActivity().getApplicationContext())).getUnreadMessageCount(cliFinal);

            if (unreadMessages > 0)
            {
                if (unreadMessages == 1)
                {
                    setCountSingle(holder);
                }
                else
                {
                    setCountMultiple(holder, unreadMessages + "");
                }

                setViewsBold(holder);
            }
            else
            {
                // With nothing unread, an incoming last message still shows the single icon, and
                // an outgoing one hides the badge.
                Direction direction = Direction.getTypeForInt(cursor.getInt(cursor.getColumnIndex("direction")));

                if (direction == Direction.INCOMING)
                {
                    setCountSingle(holder);
                }
                else
                {
                    hideCount(holder);
                }

                setViewsNormal(holder);
            }
        }

        private void setViewsBold(ViewHolder holder)
        {
            holder.destinationView.setTypeface(null, Typeface.BOLD);
            holder.typeView.setTypeface(null, Typeface.BOLD);
        }

        private void setViewsNormal(ViewHolder holder)
        {
            holder.destinationView.setTypeface(null, Typeface.NORMAL);
            holder.typeView.setTypeface(null, Typeface.NORMAL);
        }

        /**
         * The icon and the numeric badge are never visible together; this variant also clears any
         * stale number text.
         */
        private void setCountSingle(ViewHolder holder)
        {
            holder.countMultiple.setText("");
            holder.countMultiple.setVisibility(View.GONE);
            holder.countSingle.setVisibility(View.VISIBLE);
        }

        private void setCountMultiple(ViewHolder holder, String text)
        {
            holder.countMultiple.setText(text);
            holder.countMultiple.setVisibility(View.VISIBLE);
            holder.countSingle.setVisibility(View.GONE);
        }

        /**
         * Hides both indicators and clears the text, so a recycled view does not show an old
         * count.
         */
        private void hideCount(ViewHolder holder)
        {
            holder.countMultiple.setText("");
            holder.countMultiple.setVisibility(View.GONE);
            holder.countSingle.setVisibility(View.GONE);
        }
	}

	/**
	 * Child views cached per row by newView. tag holds a TagBundle for call rows or a String[] of
	 * number and name for message rows.
	 */
	class ViewHolder
	{
        View masterHolder;
        TextView sectionHeader;
		TextView countMultiple;
        ImageView countSingle;
		TextView destinationView;
		TextView callTimeView;
		TextView typeView;
        ImageView imgContactImg;
		Object tag;

        RelativeLayout infoHolder;
        LinearLayout deleteHolder;
        TextView deleteLabel;
        TextView undoLabel;
	}
}
