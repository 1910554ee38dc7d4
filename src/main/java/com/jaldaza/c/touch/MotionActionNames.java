package com.jaldaza.c.touch;

public class MotionActionNames {

    /**
     * Codes 0 to 4 match MotionEvent.ACTION_DOWN through ACTION_OUTSIDE. Any other value, such as
     * a pointer action, returns the fallback with the raw number.
     */
    public static String getActionName(int actionId) {
        String name = "Unknow:id=" + actionId;
        switch (actionId) {
            case 0:
                name = "ACTION_DOWN";
                break;
            case 1:
                name = "ACTION_UP";
                break;
            case 2:
                name = "ACTION_MOVE";
                break;
            case 3:
                name = "ACTION_CANCEL";
                break;
            case 4:
                name = "ACTION_OUTSIDE";
                break;
        }
        return name;
    }

}
