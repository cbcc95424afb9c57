/*
 * Holds one contact's lookup id, fixed at construction, together with its lookup key, name, phone
 * numbers, picture bytes and favourite flag, which are set after it is built.
 */
package main.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A device contact with all its phone numbers, grouped by lookup key for the contacts list.
 */
public class SyncedContactData
{
    private String lookupId;
    private String lookupKey;
    private String userName;
    /**
     * Numbers are kept in the order they were added, and addPhone keeps duplicates. getPhones
     * returns this list itself, so a caller that changes the returned list changes the contact.
     */
    private List<String> phones = new ArrayList<String>();
    private byte[] img;
    private boolean fave;
    private boolean tescoUser;

    public SyncedContactData(String lookupId)
    {
        this.lookupId = lookupId;
    }

    public String getLookupId()
    {
        return lookupId;
    }

    public String getLookupKey()
    {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey)
    {
        this.lookupKey = lookupKey;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void addPhone(String phone)
    {
        phones.add(phone);
    }

    public List<String> getPhones()
    {
        return phones;
    }

    public void setImg(byte[] img)
    {
        this.img = img;
    }

    public boolean isFave()
    {
        return fave;
    }

    public void setFave(boolean fave)
    {
        this.fave = fave;
    }

    public boolean isTescoUser()
    {
        return tescoUser;
    }
}
