/*
 * Renders a chat thread as rows of message bubbles, with outgoing messages on the right and
 * incoming ones on the left. Each bubble is inset from the far edge by a tenth of the screen
 * width. A time label appears only when a message is more than 30 minutes after the one before it.
 * A bubble gets the single (tail) background only on the last message of a run from one side.
 * Outgoing rows also show a status label for a sending message, the latest delivered one and the
 * latest sent one. add and insert drop messages whose id was already seen, with updateKeyset and
 * clear managing that id set.
 */
package main.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import main.R;
import main.data.InstantMessage;
import main.enums.Direction;
import main.enums.MessageStatus;
import main.utils.time.TimeUtil;

public class MessageAdapter extends ArrayAdapter<InstantMessage> {
    Context context;
    /**
     * Captured once at construction; every relative time label is measured against this moment,
     * not against the time the row is drawn.
     */
    long timeNow;
    boolean messagesAreSending = false;
    /**
     * 30 minutes in milliseconds, i.e. 1,800,000.
     */
    final int MESSAGE_GROUPING_THRESHOLD = 1000 * 60 * 30;

    /**
     * Ids already added; only the keys matter, and every stored value is true.
     */
    HashMap<Long, Boolean> messageIds = new HashMap<>();
    int bubblePadding = 0;

    public MessageAdapter(Context context) {
        super(context, R.layout.instant_message_row);
        this.context = context;
        this.timeNow = System.currentTimeMillis();

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Inset on the side away from the message's own edge, e.g. 108 px on a display 1080 px
        // wide.
        bubblePadding = (int) (display.getWidth() * 0.1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.instant_message_row, null);
            holder = new ViewHolder();

            holder.timeHolder = convertView
                    .findViewById(R.id.timeHolder);
            holder.messageHolder = convertView
                    .findViewById(R.id.messageHolder);
            holder.time = convertView.findViewById(R.id.time);
            holder.instantMessageText = convertView
                    .findViewById(R.id.instantMessageText);
            holder.messageStatus = convertView
                    .findViewById(R.id.messageStatus);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InstantMessage message = getItem(position);
        holder.instantMessageText.setText(message.getContent());

        // A long press copies the message text to the clipboard and shows a toast; returning true
        // consumes the press.
        holder.instantMessageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("message", message.getContent());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getString(R.string.message_copy_success), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Compares only with the immediately previous row, so messages 20 minutes apart stay
        // grouped even when a run spans hours. For example, 10:00 and 10:25 are 1,500,000 ms
        // apart, within the threshold, so the label is hidden. Times are millisecond strings, and
        // Long.parseLong throws on non-numeric text.
        boolean ableToGroupWithPrevious = false;
        if (position > 0) {
            InstantMessage messsageToCompare = getItem(position - 1);
            long time = Long.parseLong(message.getTime());
            long timePrev = Long.parseLong(messsageToCompare.getTime());
            if (time - timePrev <= MESSAGE_GROUPING_THRESHOLD)
                ableToGroupWithPrevious = true;
        }

        if (!ableToGroupWithPrevious) {
            holder.time.setText(TimeUtil.getFormattedHumanReadableTimeForMessages(this.context, Long.parseLong(message.getTime()), timeNow));
            holder.timeHolder.setVisibility(View.VISIBLE);
        } else {
            holder.timeHolder.setVisibility(View.GONE);
        }

        // Fresh params on every bind, so alignment rules from a recycled row of the other
        // direction do not carry over; BELOW keeps the bubble under the optional time label.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.timeHolder);
        if (message.getDirection() == Direction.OUTGOING) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.leftMargin = bubblePadding;
            if (needsBubbleArrow(position))
                holder.messageHolder.setBackgroundResource(R.drawable.message_bubble_out_single);
            else
                holder.messageHolder.setBackgroundResource(R.drawable.message_bubble_out_multiple);
            holder.instantMessageText.setTextColor(context.getResources().getColor(R.color.message_outgoing_text));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.rightMargin = bubblePadding;
            if (needsBubbleArrow(position))
                holder.messageHolder.setBackgroundResource(R.drawable.message_bubble_in_single);
            else
                holder.messageHolder.setBackgroundResource(R.drawable.message_bubble_in_multiple);
            holder.instantMessageText.setTextColor(context.getResources().getColor(R.color.message_incoming_text));
        }
        holder.messageHolder.setLayoutParams(layoutParams);

        if (message.getDirection() == Direction.OUTGOING) {
            // Hidden by default; sending takes precedence over delivered, and delivered over sent,
            // so a row shows at most one label.
            holder.messageStatus.setVisibility(View.GONE);

            if (message.getMessageStatus() == MessageStatus.SENDING) {
                holder.messageStatus.setVisibility(View.VISIBLE);
                holder.messageStatus.setText(context.getString(R.string.message_status_sending));
            } else if (position == getLastDeliveredId()) {
                holder.messageStatus.setVisibility(View.VISIBLE);
                holder.messageStatus.setText(context.getString(R.string.message_delivered));
            } else if (position == getLastSentId()) {
                holder.messageStatus.setVisibility(View.VISIBLE);
                holder.messageStatus.setText(context.getString(R.string.message_sent));
            }
        } else {
            holder.messageStatus.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return convertView;
    }

    @Override
    public void insert(InstantMessage object, int index) {
        // Duplicate ids are ignored; an id of -1 is never treated as seen, so such messages are
        // always added.
        if (!containsKey(object.getMessageId())) {
            messageIds.put(object.getMessageId(), true);
            super.insert(object, index);
        }
    }

    @Override
    public void add(InstantMessage object) {
        if (!containsKey(object.getMessageId())) {
            messageIds.put(object.getMessageId(), true);
            super.add(object);
        }
    }

    /**
     * Returns the position, not a message id, of the newest outgoing SENT message, or -1 when
     * there is none.
     */
    private int getLastSentId() {
        for (int i = getCount() - 1; i >= 0; i--)
            if (getItem(i).getDirection() == Direction.OUTGOING
                    && getItem(i).getMessageStatus() == MessageStatus.SENT)
                return i;

        return -1;
    }

    /**
     * Same backward scan, for the newest outgoing DELIVERED message.
     */
    private int getLastDeliveredId() {
        for (int i = getCount() - 1; i >= 0; i--)
            if (getItem(i).getDirection() == Direction.OUTGOING
                    && getItem(i).getMessageStatus() == MessageStatus.DELIVERED)
                return i;

        return -1;
    }

    /**
     * Marks an id as seen without adding a message, so a later add or insert with that id is
     * skipped.
     */
    public void updateKeyset(long messageId) {
        messageIds.put(messageId, true);
    }

    private boolean containsKey(long messageId) {
        return messageId != -1 && messageIds.containsKey(messageId);
    }

    @Override
    public void clear() {
        // The id set is cleared together with the list so that messages added again are not
        // rejected as duplicates.
        messageIds.clear();
        super.clear();
    }

    public static class ViewHolder {
        RelativeLayout timeHolder, messageHolder;
        TextView time, instantMessageText, messageStatus;
    }

    /**
     * True for the last row and wherever the next row changes direction. For outgoing, outgoing,
     * incoming, position 0 gets the multiple bubble and positions 1 and 2 get the single one.
     */
    public boolean needsBubbleArrow(int position) {
        if (position == getCount() - 1)
            return true;
        return getItem(position + 1).getDirection() != getItem(position).getDirection();
    }
}
