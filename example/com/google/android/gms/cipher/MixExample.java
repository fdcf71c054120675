package com.google.android.gms.cipher;

import java.lang.reflect.Field;

/**
 * Sets the words named as wN=VALUE arguments (VALUE decimal or 0x hex, as a 32-bit int), mixes the
 * state once through StateMixer2 and prints every word w1 to w175 of that state.
 */
public final class MixExample {
    public static void main(String[] args) throws ReflectiveOperationException {
        CipherState state = new CipherState();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            String value = pair[1];
            long number = value.startsWith("0x")
                    ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
            CipherState.class.getDeclaredField(pair[0]).setInt(state, (int) number);
        }
        BlockTransform transform = new StateMixer2(state);
        transform.process(new byte[0], new byte[0]);
        for (int n = 1; n <= 175; n++) {
            Field word = CipherState.class.getDeclaredField("w" + n);
            System.out.println(word.getName() + "=" + word.getInt(state));
        }
    }
}
