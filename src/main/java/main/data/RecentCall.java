/*
 * Extends the shared recent-item record with call-specific data: a call type and a status, both
 * defaulting to UNKNOWN, plus a group identifier, a group count and a duration string. The full
 * constructor passes the common fields to RecentItem and sets type, status and duration. The group
 * identifier and group count are set only through their setters.
 */
package main.data;

import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;

public class RecentCall extends RecentItem
{
    /**
     * Empty until setGroupIdentifier is called, because neither constructor assigns it.
     */
    private String groupIdentifier = "";
    private RecentCallType callType = RecentCallType.UNKNOWN;
    private RecentCallStatus callStatus = RecentCallStatus.UNKNOWN;

    /**
     * Protected, so subclasses can read or write it directly. It starts at 0.
     */
    protected int groupCount = 0;

    private String duration = "";

    public RecentCall ()
    {
        super();
    }

    public RecentCall
    (
        long id,
        String cli,
        String readableName,
        String content,
        String time,
        boolean isNonContactCli,
        Direction direction,
        RecentCallType callType,
        RecentCallStatus callStatus,
        String duration
    )
    {
        // Nothing is checked for null here, so passing null for callType or callStatus replaces
        // the UNKNOWN defaults with null.
        super(id, cli, readableName, content, time, isNonContactCli, direction);
        this.callType = callType;
        this.callStatus = callStatus;
        this.duration = duration;
    }

    public void setGroupIdentifier (String identifier){ this.groupIdentifier = identifier;}
    public void setCallType (RecentCallType type){this.callType = type;}
    public void setCallStatus (RecentCallStatus status){this.callStatus = status;}

    public void setGroupCount (int count){this.groupCount = count;}

    public String getGroupIdentifier (){ return this.groupIdentifier;}
    public RecentCallType getCallType () { return this.callType;}
    public RecentCallStatus getCallStatus ( ){ return this.callStatus;}

    public int getGroupCount () {return this.groupCount; }

    public void setDuration(String duration) { this.duration = duration; }
    public String getDuration() {return this.duration;}
}
