/*
 * Wraps Retrofit's RxJava 2 call adapters so that every error a call's stream emits passes through
 * RetrofitExceptionUtils.asRetrofitException before it reaches the subscriber. Retrofit asks the
 * factory for an adapter for each service method's return type. get lets RxJava2CallAdapterFactory
 * build that adapter and wraps it in RxCallAdapterWrapper. On each call, adapt builds the stream
 * with the inner adapter, checks which RxJava type it is, and attaches an onErrorResumeNext that
 * swaps the failure for the converted one. Emitted values and completion pass through untouched.
 */
package com.renmerex.mycosta.utils;

import com.renmerex.mycosta.extensions.RetrofitExceptionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The RxJava 2 call adapters of Retrofit, with every failure of a call turned into a
 * RetrofitException (HTTP error with its response and body, network error, or unexpected error).
 */
public class RxJavaErrorHandlingFactory extends CallAdapter.Factory {

    /**
     * The stock RxJava 2 factory, which builds the streams; this class only decorates what it
     * returns.
     */
    private final RxJava2CallAdapterFactory original;

    private RxJavaErrorHandlingFactory() {
        original = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxJavaErrorHandlingFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        // Not an RxJava type: another factory (or Retrofit's default) handles it.
        if (wrapped == null) {
            return null;
        }
        return new RxCallAdapterWrapper<>(wrapped);
    }

    /**
     * Hands everything to the inner adapter and changes only the error path of the stream it
     * returns. R is the response body type the inner adapter was built for.
     */
    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {

        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(CallAdapter<?, ?> wrapped) {
            // The cast is unchecked because get only knows the inner adapter as CallAdapter<?, ?>.
            // Retrofit has already fixed the body type for the method, so the cast just names it
            // R.
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Reports the inner adapter's body type, so Retrofit picks the same converter and the
            // wrapping never changes what gets parsed.
            return wrapped.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object adapt(Call<R> call) {
            // The inner adapter builds the stream for this call; the checks below only choose the
            // matching error operator. The five types are unrelated classes, so at most one branch
            // matches.
            Object result = wrapped.adapt(call);
            if (result instanceof Single) {
                return ((Single<Object>) result).onErrorResumeNext(new Function<Throwable, SingleSource<Object>>() {
                    @Override
                    public SingleSource<Object> apply(Throwable throwable) {
                        // The failure is replaced by a new failed Single carrying the converted
                        // exception, so subscribers only ever see the converted type, while a
                        // success value passes untouched.
                        return Single.error(RetrofitExceptionUtils.asRetrofitException(throwable));
                    }
                });
            }
            if (result instanceof Observable) {
                return ((Observable<Object>) result).onErrorResumeNext(new Function<Throwable, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(Throwable throwable) {
                        return Observable.error(RetrofitExceptionUtils.asRetrofitException(throwable));
                    }
                });
            }
            if (result instanceof Flowable) {
                return ((Flowable<Object>) result).onErrorResumeNext(new Function<Throwable, org.reactivestreams.Publisher<Object>>() {
                    @Override
                    public org.reactivestreams.Publisher<Object> apply(Throwable throwable) {
                        return Flowable.error(RetrofitExceptionUtils.asRetrofitException(throwable));
                    }
                });
            }
            if (result instanceof Maybe) {
                return ((Maybe<Object>) result).onErrorResumeNext(new Function<Throwable, MaybeSource<Object>>() {
                    @Override
                    public MaybeSource<Object> apply(Throwable throwable) {
                        return Maybe.error(RetrofitExceptionUtils.asRetrofitException(throwable));
                    }
                });
            }
            if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Throwable throwable) {
                        return Completable.error(RetrofitExceptionUtils.asRetrofitException(throwable));
                    }
                });
            }
            // Any other type the inner adapter returns is handed back without error conversion.
            return result;
        }
    }
}
