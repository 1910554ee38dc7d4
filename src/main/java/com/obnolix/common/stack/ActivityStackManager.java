/*
 * Keeps one process-wide stack of weak references to activities, from bottom to top in push order,
 * and finishes them by class or all at once. Callers push and remove references themselves. The
 * stack is created on the first push, so getSize, getTopActivity and findActivity need a push to
 * have happened first. Entries whose activity was collected are dropped as the finish methods walk
 * the stack. Finishing removes the entry and calls Activity.finish; exitApp then kills the
 * process.
 */
package com.obnolix.common.stack;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;

public class ActivityStackManager {
    private final static String TAG = "ActivityStackManager";
    private Stack<WeakReference<Activity>> activityStack;
    private static ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {
    }

    /**
     * 单一实例
     */
    public static ActivityStackManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActivityStackManager();
        }
        return INSTANCE;
    }

    /**
     * 获取栈中activity个数
     */
    public int getSize() {
        return activityStack.size();
    }

    /**
     * 获取栈引用
     */
    public Stack<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    /**
     * * -将Activity添加到堆栈
     */
    public void pushActivity(WeakReference<Activity> activity) {
        if (activityStack == null) {
            activityStack = new Stack<WeakReference<Activity>>();
        }
        // The same reference can be pushed twice; removeReference then removes only the first
        // match.
        activityStack.add(activity);
    }

    /**
     * 移除指定的弱引用
     */
    public void removeReference(WeakReference<Activity> activity) {
        if (activityStack != null) {
            // WeakReference keeps Object's identity equality, so callers must pass the very
            // reference object they pushed.
            activityStack.remove(activity);
        }
    }

    /**
     * * 获取最后一个Activity(堆栈顶部Activity)
     */
    public Activity getTopActivity() {
        // Returns null when the top activity has been collected; an empty stack throws
        // NoSuchElementException.
        return activityStack.lastElement().get() == null ? null : activityStack.lastElement().get();
    }

    /**
     * 查找指定类名的Activity
     */
    public Activity findActivity(Class<?> cls) {
        Activity activity = null;
        for (WeakReference<Activity> wr : activityStack) {
            // Searches from the bottom, so the oldest live instance wins. Only an exact class
            // match counts, not a subclass.
            if (wr.get() != null && wr.get().getClass().equals(cls)) {
                activity = wr.get();
                break;
            }
        }
        return activity;
    }

    /**
     * 结束堆栈顶部的Activity
     */
    public void finishTopActivity() {
        try {
            finishReference(activityStack.lastElement());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 结束当前ActivityReference
     */
    public void finishReference(WeakReference<Activity> activity) {
        try {
            for (Iterator<WeakReference<Activity>> it = activityStack.iterator();
                 it.hasNext(); ) {
                WeakReference<Activity> reference = it.next();
                if (reference.get() == null) {
                    it.remove();
                } else {
                    // Matches by class name, not by reference, so the first live entry of that
                    // class from the bottom is the one removed and finished.
                    if (reference.get().getClass().getName().equals(activity.get().getClass().getName())) {
                        it.remove();
                        reference.get().finish();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }


    /**
     * 结束指定Class的Activity
     *
     * @param cls 需要结束的Activity
     */
    public void finishActivity(Class<?> cls) {
        try {
            for (ListIterator<WeakReference<Activity>> it = activityStack.listIterator();
                 it.hasNext(); ) {
                Activity activity = it.next().get();

                // Collected entries met before the match are dropped along the way.
                if (activity == null) {
                    it.remove();
                } else {
                    // Only an exact class match counts, and only the first match from the bottom
                    // is finished.
                    if (activity.getClass() == cls) {
                        it.remove();
                        if (activity != null) {
                            activity.finish();
                        }
                        break;
                    }
                }
            }


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 结束堆栈中所有Activity
     */
    public void finishAll() {
        try {
            for (ListIterator<WeakReference<Activity>> it = activityStack.listIterator();
                 it.hasNext(); ) {
                Activity activity = it.next().get();

                if (activity != null) {
                    activity.finish();
                }
                // Every entry is removed, live or not, so the stack ends empty unless an exception
                // stops the loop.
                it.remove();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * 从栈底开始依次结束Activity，直到引用的类与cls相同时停止
     */
    public void finishAboveClass(Class cls) {
        try {
            // Walks up from the bottom. For example, with stack A,B,C and cls B: A is finished and
            // removed, i returns to 0, B matches, and the method returns, leaving B and C.
            for (int i = 0; i < activityStack.size(); i++) {
                WeakReference<Activity> activity = activityStack.get(i);
                if (activity.get() != null && activity.get().getClass().equals(cls)) {
                    return;
                }
                if (activityStack.get(i) != null) {
                    // finishReference takes the entry out of the stack, so the next one is at i.
                    finishReference(activity);
                    i--;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        finishAll();
        // Kills this app's own process after finish has been called on each tracked activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
