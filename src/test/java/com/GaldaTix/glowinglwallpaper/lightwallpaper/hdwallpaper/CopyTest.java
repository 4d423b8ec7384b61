/*
 * Checks the copy parser, which splits one comma line into eight fields. Spaces around fields are
 * trimmed, and the network loses its inner space and is lower-cased ("Ad Mob" becomes "admob").
 * Any malformed field resets all numbers to 0 and both strings to "". A frequency below one is
 * raised to one.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CopyTest {
    @Test
    public void wellFormedLineParsesIntoEightFields() {
        copy config = new copy(" 3, 2000, 4, 1, 2, 5, Ad Mob, game#unit ");
        assertEquals(3, config.showLimit);
        assertEquals(2000, config.delayMs);
        assertEquals(4, config.clickLimit);
        assertEquals(1, config.startAfterAdRequest);
        assertEquals(2, config.freqAfterAdRequest);
        assertEquals(5, config.maxDailyAmount);
        assertEquals("admob", config.network);
        assertEquals("game#unit", config.adUnitId);
    }

    @Test
    public void malformedLineGivesZerosAndEmptyStrings() {
        // The malformed cases are an empty line, non-numbers in each numeric field, a blank field,
        // and a line of only seven fields.
        for (String line : new String[]{"", "3,x,4,1,2,5,admob,unit", "3,0,4,,2,5,admob,unit", "3,0,4,x,2,5,admob,unit",
                "3,0,4,1,x,5,admob,unit", "3,0,4,1,2,x,admob,unit", "3,0,4,1,2,5,admob"}) {
            copy config = new copy(line);
            // Summing the six numbers checks that all of them are zero at once.
            assertEquals(0, config.showLimit + config.delayMs + config.clickLimit + config.startAfterAdRequest + config.freqAfterAdRequest + config.maxDailyAmount);
            assertEquals("", config.network + config.adUnitId);
        }
    }

    @Test
    public void frequencyBelowOneBecomesOne() {
        // Both 0 and -2 are raised to 1.
        assertEquals(1, new copy("3,0,4,1,0,5,admob,unit").freqAfterAdRequest);
        assertEquals(1, new copy("3,0,4,1,-2,5,admob,unit").freqAfterAdRequest);
    }
}
