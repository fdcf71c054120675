package com.google.android.gms.cipher;

/** One step of a block cipher that works on a pair of byte arrays. */
interface BlockTransform {
    void process(byte[] in, byte[] out);
}
