/*
 * Carries one tab index, fixed at construction and read through getTabIndex; no range check is
 * made.
 */
package com.obnolix.common.event;

/**
 * Asks the home screen to switch to a tab; the index follows the tab order, 0 to 3.
 */
public class CartChangeEvent {
    private int tabIndex;

    public CartChangeEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
