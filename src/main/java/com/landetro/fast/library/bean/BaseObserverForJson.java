/*
 * Receives an already-parsed AndroidToJson envelope from an RxJava stream and routes it. A code
 * equal to AndroidToJson.SUCCESS goes to onSuccess with the data and message, and any other code
 * goes to the int overload of onFailed. A stream error is logged and then goes to the
 * NetworkErrorInfo overload. onComplete disposes the Disposable stored by onSubscribe.
 */
package com.landetro.fast.library.bean;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserverForJson<T> implements Observer<AndroidToJson<T>> {

    private Disposable disposable;

    public BaseObserverForJson() {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(@NonNull AndroidToJson<T> atj) {
        // A null envelope produces no callback at all.
        if (atj != null) {
            int code = atj.getCode();
            if (atj.SUCCESS == code) {
                onSuccess(atj.getData(), atj.getMsg());
            } else {
                onFailed(code, atj.getMsg());
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Log.i("NetError:", String.valueOf(e.getMessage()));
        onFailed(new NetworkErrorInfo(e.toString()));
    }

    @Override
    public void onComplete() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public abstract void onSuccess(T data, String message);

    public abstract void onFailed(NetworkErrorInfo error);

    public abstract void onFailed(int code, String message);

}
