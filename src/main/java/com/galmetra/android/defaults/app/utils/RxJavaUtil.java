/*
 * Returns a reusable transformer for compose that runs an Observable's work on the io scheduler
 * and delivers its results on the Android main thread.
 */
package com.galmetra.android.defaults.app.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxJavaUtil {

	/** 在 io 线程订阅，在主线程回调 */
	public static <T> Observable.Transformer<T, T> applySchedulers() {
		return new Observable.Transformer<T, T>() {
			@Override
			public Observable<T> call(Observable<T> observable) {
				return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
			}
		};
	}
}
