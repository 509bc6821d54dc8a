/*
 * Checks ClockManager's three slots, which the constructor fills as main, second and third:
 * setMainClock puts the new zone first and shifts the old ones down by one, and the old third zone
 * falls off.
 */
package br.com.lorsalix.timenow;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class ClockManagerTest {
    private final TimeZone a = new TimeZone(0, "A", "A", "0");
    private final TimeZone b = new TimeZone(1, "B", "B", "0");
    private final TimeZone c = new TimeZone(2, "C", "C", "0");
    private final TimeZone d = new TimeZone(3, "D", "D", "0");

    @Test
    public void newMainClockPushesTheOthersDownAndDropsTheThird() {
        ClockManager manager = new ClockManager(a, b, c);
        manager.setMainClock(d);
        assertSame(d, manager.getMainClock());
        assertSame(a, manager.getSecondClock());
        assertSame(b, manager.getThirdClock());
    }

    /**
     * With the second slot null, nothing moves into the third slot, so c stays there while a takes
     * second.
     */
    @Test
    public void emptySlotIsNotShiftedSoTheSlotBelowKeepsItsZone() {
        ClockManager manager = new ClockManager(a, null, c);
        manager.setMainClock(d);
        assertSame(d, manager.getMainClock());
        assertSame(a, manager.getSecondClock());
        assertSame(c, manager.getThirdClock());
    }
}
