/*
 * Holds one int state that is fixed at construction and only read through getState.
 */
package com.obnolix.common.event;

public class StateHolder {
    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    private int state = 0;

    /**
     * Any int is accepted here, not only STATE_ONE or STATE_TWO.
     */
    public StateHolder(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }


}
