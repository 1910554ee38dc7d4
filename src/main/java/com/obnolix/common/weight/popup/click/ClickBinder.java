/*
 * Sets one click listener on a view and, when that view is a container, on every view nested
 * inside it at any depth. It does this by recursing through child groups. A single shared instance
 * is created lazily by getInstance.
 */
package com.obnolix.common.weight.popup.click;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("rawtypes")
public class ClickBinder {

    private static ClickBinder instance;

    /**
     * The instance is created on the first call, and the null check is repeated under the class
     * lock so that two threads racing past the outer check still share one instance.
     */
    public static ClickBinder getInstance() {
        if (instance == null) {
            synchronized (ClickBinder.class) {
                instance = instance == null ? new ClickBinder() : instance;
            }
        }
        return instance;

    }


    /**
     * 私有构造方法
     */
    private ClickBinder() {
    }


    /***
     * 绑定监听
     * @param target
     *            被监听的view
     */
    public void bind(@NonNull View target,@NonNull View.OnClickListener deletate) {
        this.bindView(target,deletate);
    }

    /**
     * Sets the listener on the view itself, then passes containers to bindGroup. bindGroup sets
     * the listener on the group once more and walks its children.
     */
    private void bindView(@NonNull View view,@NonNull View.OnClickListener deletate) {
        if(view != null){
            view.setOnClickListener(deletate);
            if(view instanceof ViewGroup ){
                this.bindGroup((ViewGroup) view,deletate);
            }
        }
    }

    //将以及容器内的所有View都绑定监听事件
    private void bindGroup(@NonNull ViewGroup view,@NonNull View.OnClickListener deletate){

        try {
            view.setOnClickListener(deletate);

            // Child groups recurse so nested containers are covered, while leaf views get the
            // listener directly. Any exception raised during the walk is caught and dropped, so
            // views bound before it stay bound.
            for(int i=0;i<view.getChildCount();i++){

                View v = view.getChildAt(i);

                if(v instanceof ViewGroup){
                    // 递归绑定监听
                    this.bindGroup((ViewGroup) v,deletate);
                }else if(v != null && v instanceof View){

                    v.setOnClickListener(deletate);

                }
            }
        }catch (Exception e){

        }
    }

}
