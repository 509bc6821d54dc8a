/*
 * Holds one pickable zone, with every field set once in the constructor and never changed; only
 * textId and name can be read back.
 */
package br.com.lorsalix.timenow;

/**
 * A zone the user can pick: its position in java.util.TimeZone's ids, its id, its display name
 * and its raw offset in whole hours. Saved in preferences as JSON.
 */
public class TimeZone {
    private int id;
    private String textId;
    private String name;
    private String timeOffset;

    public TimeZone(int id, String textId, String name, String timeOffset) {
        this.id = id;
        this.textId = textId;
        this.name = name;
        this.timeOffset = timeOffset;
    }

    /**
     * MainActivityTest checks that this id, given to java.util.TimeZone.getTimeZone, yields the
     * same display name as getName.
     */
    public String getTextId() {
        return textId;
    }

    public String getName() {
        return name;
    }
}
