package com.jaldaza.huiyou.weight.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Detect when keyboards are shown or hidden by comparing the rootview height
 * with the screen height.
 */
public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    interface Callback {
        public void onShown(int height);

        public void onHidden();
    }

    private View rootView = null;

    private ArrayList<Callback> callbacks = new ArrayList<>();
    private int keyboardHeight = 0;
    private boolean keyboardShown = false;

    /**
     * Sets the initial keyboard height without registering a layout listener.
     */
    public KeyboardHeightWatcher(View rootView, int keyboardHeight) {
        this.rootView = rootView;
        this.keyboardHeight = keyboardHeight;
    }

    public KeyboardHeightWatcher(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // The root view's height is used as the screen height.
        int screenHeight = rootView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int newKeyboardHeight = screenHeight - (r.bottom - r.top);

        // Callbacks fire only on a change of state, not on every layout. A height of exactly 200
        // changes nothing in either state.
        if (!keyboardShown && newKeyboardHeight > 200) {
            keyboardShown = true;
            notifyShown(newKeyboardHeight);
        } else if (keyboardShown && newKeyboardHeight < 200) {
            keyboardShown = false;
            notifyHidden();
        }
    }

    /**
     * Duplicates are allowed, and a callback added twice is notified twice.
     */
    void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    private void notifyShown(int height) {
        // The height is stored only when the keyboard is shown and is kept after it hides.
        keyboardHeight = height;
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onShown(height);
            }
        }
    }

    private void notifyHidden() {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onHidden();
            }
        }
    }
}
