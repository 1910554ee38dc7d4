package com.obnolix.common.event;

/**
 * value is public and mutable, and is not limited to the LEVEL constants.
 */
public class Priority {
    public static int LEVEL_ONE = 1;

    public static int LEVEL_TWO = 2;

    public static int LEVEL_THREE = 3;

    public int value;

    public Priority(int value) {
        this.value = value;
    }
}
