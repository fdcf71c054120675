/*
 * Tests drive StateMixer2 only through BlockTransform, over a CipherState whose fields w1 to w175
 * they set and read by name through reflection. They check that one process call changes the state
 * in place and leaves both arrays alone, that each bit position is mixed on its own, and that a
 * null state fails at process rather than at construction.
 */
package com.google.android.gms.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import org.junit.Test;

/** Runs the mixing step through BlockTransform, as a caller in this package would. */
public class StateMixer2Test {
    /**
     * Input arrays are sized WORDS + 1, so index n feeds field wN and slot 0 goes unused.
     */
    private static final int WORDS = 175;

    private static Field word(int n) throws ReflectiveOperationException {
        return CipherState.class.getDeclaredField("w" + n);
    }

    private static CipherState mixed(int[] words) throws ReflectiveOperationException {
        CipherState state = new CipherState();
        for (int n = 1; n <= WORDS; n++) {
            // The words array needs at least 176 entries, or this throws
            // ArrayIndexOutOfBoundsException.
            word(n).setInt(state, words[n]);
        }
        BlockTransform transform = new StateMixer2(state);
        transform.process(new byte[1], new byte[1]);
        return state;
    }

    @Test
    public void processMixesTheSharedStateInPlaceAndLeavesTheArrays() {
        CipherState state = new CipherState();
        state.w3 = 0xF0F0F0F0;
        state.w10 = 0x0FF00FF0;
        state.w25 = 0x12345678;
        state.w63 = 0x55AA55AA;
        state.w118 = 0x01234567;
        state.w153 = 0xFFFFFFFF;
        byte[] in = {1, 2, 3};
        byte[] out = {4, 5, 6, 7};
        BlockTransform transform = new StateMixer2(state);

        transform.process(in, out);

        assertEquals(0x40000000, state.w1);
        assertEquals(0xFFF0FFF0, state.w6);
        assertEquals(0xFFF0FFF0, state.w22);
        assertEquals(0x44AA40EA, state.w118);
        assertEquals(0x03110755, state.w159);
        assertEquals(0x00204060, state.w175);
        assertArrayEquals(new byte[] {1, 2, 3}, in);
        assertArrayEquals(new byte[] {4, 5, 6, 7}, out);
    }

    @Test
    public void eachBitPositionIsAnIndependentLane() throws ReflectiveOperationException {
        int[] words = new int[WORDS + 1];
        for (int n = 1; n <= WORDS; n++) {
            // Multiplication wraps modulo 2^32, so each word gets a different bit pattern: n = 2
            // gives 0x13C6EF372 truncated to 0x3C6EF372.
            words[n] = n * 0x9E3779B9;
        }
        CipherState whole = mixed(words);
        for (int k = 0; k < 32; k++) {
            int[] lane = new int[WORDS + 1];
            for (int n = 1; n <= WORDS; n++) {
                // Keeping only bit k of every word means the mix of this lane must match bit k of
                // the full mix, so no output bit may depend on another bit position.
                lane[n] = words[n] & (1 << k);
            }
            CipherState alone = mixed(lane);
            for (int n = 1; n <= WORDS; n++) {
                assertEquals("bit " + k + " of w" + n, word(n).getInt(alone) & (1 << k),
                        word(n).getInt(whole) & (1 << k));
            }
        }
    }

    @Test
    public void nullStateFailsOnlyWhenProcessed() {
        // Construction must accept null; the NullPointerException is expected only once process
        // touches the state.
        BlockTransform transform = new StateMixer2(null);

        assertThrows(NullPointerException.class, () -> transform.process(new byte[1], new byte[1]));
    }
}
