/*
 * Turns an RxJava stream of raw OkHttp response bodies into typed callbacks. onNext reads the body
 * to a string, and dealWithResponse parses it with Gson into an AndroidToJson envelope typed by
 * the subclass's generic argument. A success code goes to onSuccess; any other code, or a null
 * parse, goes to onFailed; read, stream or JSON syntax errors go to onNetFailed. onComplete
 * disposes the Disposable kept by onSubscribe, so onSubscribe must come first.
 */
package com.landetro.fast.library.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.landetro.fast.library.network.base.ParameterizedTypeImpl;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class BaseObserver<T> implements Observer<ResponseBody> {

    private Disposable disposable;

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(@NonNull ResponseBody body) {
        String bodyString;
        try {
            // string() reads the whole body into memory; an IOException ends handling before any
            // parsing.
            bodyString = body.string();
        } catch (IOException e) {
            onNetFailed(new NetworkErrorInfo(e.toString()));
            return;
        }
        dealWithResponse(bodyString);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        onNetFailed(new NetworkErrorInfo(e.toString()));
    }

    @Override
    public void onComplete() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private void dealWithResponse(String bodyString) {
        try {
            AndroidToJson<T> atj = null;
            //解析JSON对象
            Type mySuperclass = getClass().getGenericSuperclass();
            if (mySuperclass instanceof ParameterizedType) {
                // Takes T from the direct superclass declaration, e.g. FooObserver extends
                // BaseObserver<Foo> yields Foo, so Gson builds AndroidToJson<Foo>.
                Type type = ((ParameterizedType) mySuperclass).getActualTypeArguments()[0];
                atj = new Gson().fromJson(bodyString,
                        new ParameterizedTypeImpl(AndroidToJson.class, new Type[]{type}));
            }
            // Also reached when the superclass is not parameterized or when Gson returns null,
            // such as for an empty body.
            if (atj == null) {
                onFailed(null, "result is null");
            } else {
                int code = atj.getCode();
                T data = atj.getData();
                if (code == AndroidToJson.SUCCESS) {
                    onSuccess(data, atj.getMessage());
                } else {
                    onFailed(data, atj.getMessage());
                }
            }
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught here, and it is reported the same way as a
            // network failure.
            onNetFailed(new NetworkErrorInfo(e.toString()));
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T data, String message);

    public abstract void onFailed(T data, String message);

    public abstract void onNetFailed(NetworkErrorInfo error);
}
