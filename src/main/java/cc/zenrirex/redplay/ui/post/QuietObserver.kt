/*
 * Callback that ignores both the result and any error of its request.
 */
package cc.zenrirex.redplay.ui.post

import app.network.api.ApiCallback
import cc.zenrirex.network.bean.Errors

class QuietObserver : ApiCallback<Any>() {
    override fun onNext(t: Any?) {
    }

    override fun onError(errors: Errors) {
    }

}
