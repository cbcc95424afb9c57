/*
 * Extends RecentItem with a message status, a message id and a time string. They default to
 * MessageStatus.UNKNOWN, PENDING_MESSAGE_ID and an empty string.
 */
package main.data;

import main.enums.Direction;
import main.enums.MessageStatus;

public class InstantMessage extends RecentItem
{
    /**
     * Marks a message that has no message id yet. The provider's combined query takes
     * MAX(message_id) per group, so -1 shows there only when every message in a group is pending.
     */
    public static final int PENDING_MESSAGE_ID = -1;
    MessageStatus messageStatus = MessageStatus.UNKNOWN;
    String timeForApi = "";
    long messageId = PENDING_MESSAGE_ID;

    public InstantMessage()
    {
    }

    /**
     * Leaves timeForApi empty, so it must be set separately with setTimeForApi.
     */
    public InstantMessage(long id, long messageId, String cli, String readableName, String message, String date, boolean isRead, Direction direction, MessageStatus status)
    {
        super(id, cli, readableName, message, date, isRead, direction);
        this.messageStatus = status;
        this.messageId = messageId;
    }

    public void setMessageStatus(MessageStatus messageStatus)
    {
        this.messageStatus = messageStatus;
    }

    public MessageStatus getMessageStatus()
    {
        return this.messageStatus;
    }

    public void setMessageId(long id)
    {
        messageId = id;
    }

    public long getMessageId()
    {
        return messageId;
    }

    public void setTimeForApi(String timeForApi)
    {
        this.timeForApi = timeForApi;
    }

    public String getTimeForApi()
    {
        return timeForApi;
    }
}
