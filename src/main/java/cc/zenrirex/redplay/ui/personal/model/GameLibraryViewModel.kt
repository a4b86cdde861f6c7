/*
 * Loads a user's wish list and game library pages, and adds or removes a game from either list,
 * reporting through LiveData and toasts. Wish and library loads each have their own busy flag, so
 * both can run together, but a second load of the same type is dropped while one is in flight.
 * Paging is left to the caller, which passes page and pageSize on each call. Add and remove share
 * the inherited loadingFlag, so only one of them runs at a time.
 */
package cc.zenrirex.redplay.ui.personal.model

import androidx.lifecycle.MutableLiveData
import app.login.helpers.requireLogin
import app.network.api.ApiCallback
import app.state.ValueHolder
import app.ui.base.ApiRequestBase
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.GameLibraryType
import cc.zenrirex.network.bean.UserGameLibrary
import cc.zenrirex.redplay.R
import java.util.concurrent.atomic.AtomicBoolean

class GameLibraryViewModel : ApiRequestBase() {

    /**
     * Each posted holder carries the response in value, the refresh argument in enabled and the
     * type's numeric type in count.
     */
    val wishData = MutableLiveData<ValueHolder<UserGameLibrary>>()
    val libraryData = MutableLiveData<ValueHolder<UserGameLibrary>>()
    var errorData = MutableLiveData<Errors>()

    /**
     * Separate flags per list type; with a single flag the wish and library requests would block
     * each other.
     */
    private val wishLoading = AtomicBoolean(false)
    private val libraryLoading = AtomicBoolean(false)

    fun loadLibrary(refresh: Boolean, targetUid: String?, type: GameLibraryType, page: Int, pageSize: Int = 20) {
        // A null or empty id returns before any flag is set, so nothing is left marked busy.
        if (targetUid.isNullOrEmpty())
            return
        if (type == GameLibraryType.WISH) {
            if (wishLoading.get())
                return
            wishLoading.set(true)
        } else {
            if (libraryLoading.get())
                return
            libraryLoading.set(true)
        }
        // Both branches make the same request; they differ only in which flag is cleared and which
        // LiveData receives the result.
        if (type == GameLibraryType.WISH)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getUserGameLibrary(targetUid, type, page, pageSize),
                object : ApiCallback<UserGameLibrary>() {
                    // On failure only a message is shown and nothing is posted, so observers keep
                    // their previous data.
                    override fun onError(errors: Errors) {
                        wishLoading.set(false)
                        showMessage(errors.responseMessage)
                    }

                    override fun onNext(t: UserGameLibrary?) {
                        wishLoading.set(false)
                        val holder = ValueHolder<UserGameLibrary>()
                        holder.value = t
                        // enabled is reused to carry the refresh argument and count to carry
                        // type.type, so one holder shape serves both lists, e.g. a wish list
                        // refresh posts enabled = true.
                        holder.enabled = refresh
                        holder.count = type.type
                        wishData.postValue(holder)
                    }

                })
        else {
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getUserGameLibrary(targetUid, type, page, pageSize),
                object : ApiCallback<UserGameLibrary>() {
                    override fun onError(errors: Errors) {
                        libraryLoading.set(false)
                        showMessage(errors.responseMessage)
                    }

                    override fun onNext(t: UserGameLibrary?) {
                        libraryLoading.set(false)
                        val holder = ValueHolder<UserGameLibrary>()
                        holder.value = t
                        holder.enabled = refresh
                        holder.count = type.type
                        libraryData.postValue(holder)
                    }

                })
        }
    }

    /**
     * labelId identifies the game. A null or empty id is ignored inside the login block, and
     * success runs, before the toast, only when the server call succeeds.
     */
    fun addGameLibrary(labelId: String?, type: GameLibraryType, success: (() -> Unit)?) {
        requireLogin(contextRef.get()) {
            if (labelId.isNullOrEmpty())
                return@requireLogin
            if (loadingFlag.get())
                return@requireLogin
            loadingFlag.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).addGameToLibrary(labelId, type),
                object : ApiCallback<Any>() {
                    override fun onError(errors: Errors) {
                        loadingFlag.set(false)
                        showMessage(errors.responseMessage)
                    }

                    override fun onNext(o: Any?) {
                        loadingFlag.set(false)
                        success?.invoke()
                        // Any type other than LIBRARY gets the wish-list toast.
                        if (type == GameLibraryType.LIBRARY)
                            showToast(R.string.game_library_add_toast)
                        else
                            showToast(R.string.game_wish_list_add_toast)
                    }

                })
        }
    }

    /**
     * Mirrors addGameLibrary with the remove request and remove toasts; it uses the same
     * loadingFlag, so a remove is dropped while an add is in flight.
     */
    fun removeGameLibrary(labelId: String?, type: GameLibraryType, success: (() -> Unit)?) {
        requireLogin(contextRef.get()) {
            if (labelId.isNullOrEmpty())
                return@requireLogin
            if (loadingFlag.get())
                return@requireLogin
            loadingFlag.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).removeGameFromLibrary(labelId, type),
                object : ApiCallback<Any>() {
                    override fun onError(errors: Errors) {
                        loadingFlag.set(false)
                        showMessage(errors.responseMessage)
                    }

                    override fun onNext(o: Any?) {
                        loadingFlag.set(false)
                        success?.invoke()
                        if (type == GameLibraryType.LIBRARY)
                            showToast(R.string.game_library_remove_toast)
                        else
                            showToast(R.string.game_wish_list_remove_toast)
                    }

                })
        }
    }
}
