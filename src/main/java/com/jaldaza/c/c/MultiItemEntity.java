/*
 * Supplies each item's view type, which the multi-type adapter maps to a registered layout.
 */
package com.jaldaza.c.c;

/**
 * An item of a BaseMultiTypeAdapter; its type picks the row layout.
 */
public interface MultiItemEntity {

    int getMultiItemType();
}
