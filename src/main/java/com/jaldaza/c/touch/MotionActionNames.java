/*
 * Turns a MotionEvent action code into a readable name.
 */
package com.jaldaza.c.touch;

import android.view.MotionEvent;

public class MotionActionNames {

    /**
     * Only DOWN, UP, MOVE, CANCEL and OUTSIDE get names. Any other code, such as
     * ACTION_POINTER_DOWN (5) or a value carrying pointer index bits, returns "Unknow:id=" plus
     * the number, for example "Unknow:id=5".
     */
    public static String getActionName(int actionId) {
        String name = "Unknow:id=" + actionId;
        switch (actionId) {
            case MotionEvent.ACTION_DOWN:
                name = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                name = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                name = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                name = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                name = "ACTION_OUTSIDE";
                break;
        }
        return name;
    }

}
