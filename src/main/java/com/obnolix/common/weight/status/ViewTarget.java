/*
 * Swaps a view in its parent by removing the child at the view's index and inserting another view
 * there with the original's layout params. The parent, index and params are captured lazily on the
 * first showView, so by then the view must have a parent or a root with a content container.
 */
package com.obnolix.common.weight.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <pre>
 * desc   :关联View 的目标
 * </pre>
 */
public class ViewTarget implements StatusTarget {

 private ViewGroup.LayoutParams params;

 private View currentView;
 private View view;
 private ViewGroup parent;
 private int index;
 public ViewTarget(View view){
  this.view = view;
 }

 /**
  * When the view has no parent, the android.R.id.content container of its root view is used
  * instead.
  */
 private void attachToParent(){

  params = this.view.getLayoutParams();

  if(this.view.getParent()!= null){
   this.parent =(ViewGroup) this.view.getParent();
  }else{
   this.parent = (ViewGroup) this.view.getRootView().findViewById(android.R.id.content);
  }
  int count  =parent.getChildCount();

  for(int i=0;i<count;i++){
   if(this.view == parent.getChildAt(i)){
    this.index = i ;
    break;
   }
  }
  this.currentView = view;
 }

 @Override
 public View getCurrentView() {
  return this.currentView;
 }

 @Override
 public void restore() {
  this.showView(this.view);
 }

 @Override
 public void showView(View view) {
  // Capture happens only once, so later calls reuse the index found at that first call.
  if(parent ==null){
   this.attachToParent();
  }
  this.currentView = view;
  // Showing the view that is already at the index is skipped. An incoming view is first detached
  // from any other parent, because addView rejects a view that already has a parent.
  if(this.parent.getChildAt(this.index)!=view){
   ViewGroup vp = (ViewGroup) view.getParent();
   if(vp != null){
    vp.removeView(view);
   }
   this.parent.removeViewAt(index);
   this.parent.addView(view,index,this.params);
  }
 }

 @Override
 public View inflate(int layout) {
  // Inflating with a null root gives a view with no parent and no layout params; showView supplies
  // the captured params.
  return LayoutInflater.from(this.view.getContext()).inflate(layout,null);
 }

 @Override
 public Context getContext() {
  return this.view.getContext();
 }

 @Override
 public View getOriginalView() {
  return this.view;
 }
}
