// Stand-in for the ImmersionBar library (com.gyf.barlibrary.BarHide), which no registry serves:
// which system bars ImmersionBar.hideBar hides.
package com.gyf.barlibrary;

public enum BarHide {
    /**
     * The library's BarHide has more values, such as FLAG_SHOW_BAR; only this one is here.
     */
    FLAG_HIDE_BAR
}
