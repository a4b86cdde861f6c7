package app.network.api

import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.exception.ErrorInfoException
import cc.zenrirex.network.exception.NullDataException
import io.reactivex.FlowableSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.reactivestreams.Subscription

/**
 * Subscriber for the HttpClient calls: results go to onNext and every failure to onError(Errors).
 */
abstract class ApiCallback<T> : FlowableSubscriber<T> {

    override fun onSubscribe(s: Subscription) {
        onSubscribe(Disposables.fromSubscription(s))
        s.request(Long.MAX_VALUE)
    }

    open fun onSubscribe(disposable: Disposable) {
    }

    // A successful call with no result reaches onNext as null; a server error keeps its code.
    @Suppress("UNCHECKED_CAST")
    override fun onError(e: Throwable) {
        when (e) {
            is NullDataException -> onNext(null as T)
            is ErrorInfoException -> onError(Errors(e.status, e.message))
            else -> onError(Errors(1002, e.message))
        }
    }

    abstract fun onError(errors: Errors)

    override fun onComplete() {
    }
}
