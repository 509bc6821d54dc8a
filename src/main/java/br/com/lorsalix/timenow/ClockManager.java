/*
 * Holds the zones of the three clock slots; callers read and set each slot directly, and setting
 * the main clock pushes the older picks down one slot.
 */
package br.com.lorsalix.timenow;

public class ClockManager {
    private TimeZone mainClock;
    private TimeZone secondClock;
    private TimeZone thirdClock;

    public ClockManager(TimeZone mainClock, TimeZone secondClock, TimeZone thirdClock) {
        this.mainClock = mainClock;
        this.secondClock = secondClock;
        this.thirdClock = thirdClock;
    }

    public TimeZone getMainClock() {
        return mainClock;
    }

    public TimeZone getSecondClock() {
        return secondClock;
    }

    public void setSecondClock(TimeZone secondClock) {
        this.secondClock = secondClock;
    }

    public TimeZone getThirdClock() {
        return thirdClock;
    }

    public void setThirdClock(TimeZone thirdClock) {
        this.thirdClock = thirdClock;
    }

    /**
     * Example: with main A, second B and third C, setting D gives D, A, B, and C is dropped; a
     * null slot is not copied down, so the slot below it keeps its value.
     */
    public void setMainClock(TimeZone mainClock) {

        if(this.secondClock != null)
            this.thirdClock = this.secondClock;

        if(this.mainClock != null)
            this.secondClock = this.mainClock;

        this.mainClock = mainClock;

    }
}
