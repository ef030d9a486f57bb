// Stand-in for the bridge to the game's native side, which this project does not hold.
package com.norneVio;

public class ADManagerNative {
    /** The native side's click limit; with no native side here, none is set. */
    public static int getClickLimitNum() {
        return 0;
    }
}
