/*
 * Base presenter that holds the view and context and collects RxJava subscriptions so they can be
 * dropped together. Each add method lazily creates one CompositeDisposable, runs the observable on
 * the io scheduler and delivers results on the Android main thread. detachView nulls the view and
 * clears every subscription collected so far.
 */
package com.obnolix.common.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.obnolix.common.base.inter.IView;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.network.ResponseObserver;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.network.StringResponseObserver;

public class BasePresenter<V extends IView.BaseBiz> implements Presenter<V> {
    /**
     * Null after detachView, so callbacks that arrive later must check it before use.
     */
    public V mView;
    public Context mContext;

    private CompositeDisposable mCompositeSubscription;

    /**
     * The view is attached at construction, so mView is set before any host lifecycle call.
     */
    public BasePresenter(Context mContext,V view){
        this.mContext=mContext;

        attachView(view);
    }

    @Override
    public void register() {

    }

    @Override
    public void unRegister() {

    }

    @Override
    public void attachView(V view) {
        mView=view;
    }
    @Override
    public void detachView() {
        mView=null;

        // clear, unlike dispose, empties the container but keeps it usable, so subscriptions added
        // after detach still work and the isDisposed check stays false.
        onUnsubscribe();
    }
    public void onUnsubscribe() {
        if (null != mCompositeSubscription && !mCompositeSubscription.isDisposed()) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * 添加api回调
     */
    protected void addApiCallback(Observable observable, ResultCallback<?> callback) {
        // Created on first use; the same container is then shared by every add method.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        ResponseObserver observer = new ResponseObserver<>(mContext, callback);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // The disposable is kept only when the observer exposes one after subscribe returns;
        // otherwise onUnsubscribe cannot cancel this request.
        if (observer.getSubscription() != null) {
            mCompositeSubscription.add(observer.getSubscription());
        }
    }

    /**
     * 添加api回调
     */
    protected void addApiCallbackString(Observable observable, ResultCallback<String> callback) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        StringResponseObserver observer = new StringResponseObserver(mContext, callback);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        if (observer.getSubscription() != null) {
            mCompositeSubscription.add(observer.getSubscription());
        }
    }

    /**
     * 添加RxJava订阅
     */
    public void addSubscription(Disposable subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        // Callers that subscribe on their own hand the disposable over here so that detachView can
        // clear it.
        mCompositeSubscription.add(subscription);
    }

    /**
     * 添加RxJava订阅
     */
    public void addSubscription(Observable observable, Consumer onNext) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        // With only an onNext consumer, RxJava 2 sends any error to RxJavaPlugins.onError; the
        // three-argument overload lets callers handle errors themselves.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext));
    }

    /**
     * 添加RxJava订阅
     */
    public void addSubscription(Observable observable, Consumer onNext, Consumer onError) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext,onError));
    }

}
