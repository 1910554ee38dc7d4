/*
 * A mutable pair of an int tag and a String label, both set by the constructor and changeable
 * through setters; the nested ResultCode holds the constants 0, -1 and -2.
 */
package com.obnolix.common.event;

public class TaggedValue {
    private int tag;

    private String label;

    public int getTag() {
        return tag;
    }

    public interface ResultCode {
        int CODE_OK = 0;

        int CODE_FAIL = -1;

        int CODE_ERROR = -2;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public TaggedValue(int tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
