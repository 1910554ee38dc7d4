/*
 * Holds a fixed Android string resource id for app_name as an int constant.
 */
package com.jaldaza.analytics;

public final class AppResourceIds {

    public static final class StringIds {
        public static final int app_name = 2131558521;
    }
}
