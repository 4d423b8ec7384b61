package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CopyTest {
    @Test
    public void wellFormedLineParsesIntoEightFields() {
        copy config = new copy(" 3, 2000, 4, 1, 2, 5, Ad Mob, game#unit ");
        assertEquals(3, config.testifiedLimit);
        assertEquals(2000, config.delayMs);
        assertEquals(4, config.laceLimit);
        assertEquals(1, config.sparcA);
        assertEquals(2, config.sparcB);
        assertEquals(5, config.sparcC);
        assertEquals("admob", config.beforeAction);
        assertEquals("game#unit", config.actionUrl);
    }

    @Test
    public void malformedLineGivesZerosAndEmptyStrings() {
        for (String line : new String[]{"", "3,x,4,1,2,5,admob,unit", "3,0,4,,2,5,admob,unit", "3,0,4,x,2,5,admob,unit",
                "3,0,4,1,x,5,admob,unit", "3,0,4,1,2,x,admob,unit", "3,0,4,1,2,5,admob"}) {
            copy config = new copy(line);
            assertEquals(0, config.testifiedLimit + config.delayMs + config.laceLimit + config.sparcA + config.sparcB + config.sparcC);
            assertEquals("", config.beforeAction + config.actionUrl);
        }
    }

    @Test
    public void frequencyBelowOneBecomesOne() {
        assertEquals(1, new copy("3,0,4,1,0,5,admob,unit").sparcB);
        assertEquals(1, new copy("3,0,4,1,-2,5,admob,unit").sparcB);
    }
}
