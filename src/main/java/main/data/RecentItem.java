/*
 * Plain mutable record for one entry in a recent-items list. It holds an id, a caller string, a
 * display name, content, a time string, flags for edit mode and for a non-contact caller, a lookup
 * key and a direction. Every field starts at a placeholder value: -1, empty strings, false or
 * Direction.UNKNOWN. A no-argument instance therefore returns no null from its getters unless a
 * setter is given null.
 */
package main.data;

import main.enums.Direction;

public class RecentItem
{
    /**
     * -1 stays the id until the full constructor or setId assigns one.
     */
    protected long id = -1;
    protected String cli = "";
    protected String readableName = "";
    protected String content = "";
    protected String time = "";
    /**
     * Neither constructor sets this field or lookupKey, so they change only through their setters
     * or by direct access from subclasses.
     */
    protected boolean inEditMode = false;
    protected String lookupKey = "";
    protected boolean isNonContactCli = false;
    /**
     * Package-private, unlike the protected fields above, so only classes in main.data can reach
     * it directly. Other code must use getDirection and setDirection.
     */
    Direction direction = Direction.UNKNOWN;

    public RecentItem ()
    {

    }

    public RecentItem
    (
        long id,
        String cli,
        String readableName,
        String content,
        String time,
        boolean isNonContactCli,
        Direction direction
    )
    {
        this.id = id;
        this.cli = cli;
        this.readableName = readableName;
        this.content = content;
        this.time = time;
        this.isNonContactCli = isNonContactCli;
        this.direction = direction;
    }

    public void setId(long id){this.id = id;}
    public void setCli(String cli){this.cli = cli;}
    public void setReadableName(String readableName){this.readableName = readableName;}
    public void setContent(String content){this.content = content;}
    public void setTime(String time){this.time = time;}
    public void setInEditMode(boolean val){this.inEditMode = val;}
    public void setLookupKey(String key) {this.lookupKey = key;}
    public void setIsNonContactCli(boolean nonContactCli) {this.isNonContactCli = nonContactCli;}
    public void setDirection(Direction direction){this.direction = direction;}

    public long getId(){return this.id;}
    public String getCli(){return this.cli;}
    public String getReadableName(){return this.readableName;}
    public String getContent(){return this.content;}
    public String getTime(){return this.time;}
    public boolean getIsInEditMode(){return this.inEditMode;}
    public String getLookupKey(){return this.lookupKey;}
    public boolean getIsNonContactCli(){return this.isNonContactCli;}
    public Direction getDirection(){return this.direction;}

}
