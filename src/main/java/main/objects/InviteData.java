package main.objects;

/**
 * One key/value row of the invite list.
 */
public class InviteData {
    private String key;
    private String value;

    public InviteData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
