/*
 * Pins down the MMR tier helpers: the label on each side of every threshold, progress through a
 * band, the range text, which MMR values share a color, and how kit names reduce to leaderboard
 * keys.
 */
package dev.tortanex.mod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TierTest {

    @Test
    void labelsChangeAtEachThreshold() {
        int[] mmr = {0, 1, 999, 1000, 1249, 1250, 1499, 1500, 1999, 2000, 2749, 2750, 2999, 3000, 5000};
        String[] label = {"Unranked", "LT5", "LT5", "HT5", "HT5", "LT4", "LT4", "HT4", "LT3", "HT3", "HT2", "LT1", "LT1", "HT1", "HT1"};
        for (int i = 0; i < mmr.length; i++) assertEquals(label[i], TortaNexState.getTierLabel(mmr[i]), "at " + mmr[i]);
    }

    @Test
    void progressRunsThroughTheBandAndRangeNamesIt() {
        assertEquals(0, TortaNexState.getTierProgress(0));
        assertEquals(0, TortaNexState.getTierProgress(1250));
        // 1320 is 70 into the 250-wide band from 1250, so 70 * 100 / 250 = 28; 1499 gives 249 *
        // 100 / 250 = 99.6, which comes out as 99.
        assertEquals(28, TortaNexState.getTierProgress(1320));
        assertEquals(99, TortaNexState.getTierProgress(1499));
        assertEquals(100, TortaNexState.getTierProgress(3200));
        assertEquals("1250\u20131499", TortaNexState.getTierRange(1320));
        assertEquals("3000+", TortaNexState.getTierRange(3000));
        assertNotEquals(TortaNexState.getTierColor(1320), TortaNexState.getTierColor(1000));
        // 1250 and 1749 share one color, while 1000, lower down, has a different one.
        assertEquals(TortaNexState.getTierColor(1250), TortaNexState.getTierColor(1749));
    }

    @Test
    void kitKeysNormalise() {
        String[] kits = {"Sword", "Axe", "tortanex_smp", "tortanex_potion", "tortanex_neth_op", "neth_op"};
        String[] keys = {"sword", "axe", "smp", "potion", "neth_op", "neth_op"};
        // The tortanex_ prefix is dropped and the name lowercased, and a key that is already bare
        // stays as it is.
        for (int i = 0; i < kits.length; i++) assertEquals(keys[i], TortaNexState.normalizeLeaderboardKitKey(kits[i]));
    }
}
