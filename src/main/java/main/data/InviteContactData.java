/*
 * Holds one contact entry for an invite list: a display name, a formatted and an unformatted
 * phone, a phone label, a user flag and a checked flag. Nothing here is persisted, and fields stay
 * null or false until they are set.
 */
package main.data;

public class InviteContactData
{
    private String userName;
    private String userPhone;
    /**
     * Independent of userPhone, because setPhone does not fill it; it stays null unless
     * setUserPhoneUnformatted is called.
     */
    private String userPhoneUnFormatted;
    private boolean isTescoUser;
    private boolean isChecked;
    private String phoneLabel;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String username)
    {
        this.userName = username;
    }

    public boolean isTescoUser()
    {
        return isTescoUser;
    }

    public void setTescoUser(boolean isTescoUser)
    {
        this.isTescoUser = isTescoUser;
    }

    public String getPhone()
    {
        return userPhone;
    }

    public void setUserPhoneUnformatted(String phone)
    {
        userPhoneUnFormatted = phone;
    }

    public void setPhone(String phone)
    {
        userPhone = phone;
    }

    public String getUserPhoneUnFormatted()
    {
        return userPhoneUnFormatted;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    public void setPhoneLabel(String phoneLabel)
    {
        this.phoneLabel = phoneLabel;
    }

    public String getPhoneLabel()
    {
        return phoneLabel;
    }
}
