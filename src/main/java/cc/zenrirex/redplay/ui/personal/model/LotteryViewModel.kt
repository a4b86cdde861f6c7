/*
 * Holds the lottery screens' state as LiveData and fills it from HttpClient requests, each public
 * method firing one request whose callback posts a result to a field or runs a caller-supplied
 * lambda. Most methods block duplicate requests with their own cacheMap key, set to true before
 * subscribing and reset to false in both onError and onNext, so a call made while the same request
 * is pending is dropped rather than queued. loadCode, loadOngoingLotteries and lotteryJoin share
 * the single loadingFlag instead, so while any one of them is pending the other two also return at
 * once. loadFollowers has no guard at all. Failures always go to showMessage, and four loaders
 * also post them to errors.
 */
package cc.zenrirex.redplay.ui.personal.model

import androidx.lifecycle.MutableLiveData
import app.login.helpers.requireLogin
import app.nav.UserPrefs
import app.network.api.ApiCallback
import app.state.ValueHolder
import app.ui.base.ApiRequestBase
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.Errors
import cc.zenrirex.network.bean.LotteryDetail
import cc.zenrirex.network.bean.LotteryFollow
import cc.zenrirex.network.bean.LotteryLuckyBoy
import cc.zenrirex.network.bean.LotteryTaskDetail
import cc.zenrirex.redplay.R
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * cacheMap, loadingFlag, contextRef, subscribeWithErrorHandling, showMessage and showToast all
 * come from ApiRequestBase.
 */
class LotteryViewModel : ApiRequestBase() {

    /**
     * Posted only by loadDetail, loadOngoingLotteries, loadLotteryList and loadActiveLotteryList;
     * the other requests report failure through showMessage alone.
     */
    val errors = MutableLiveData<Errors>()
    val ongoingLotteries = MutableLiveData<List<LotteryDetail>?>()
    /**
     * Output of loadLotteryList: the fetched list minus either the top entries or the entry whose
     * id equals selfTop.
     */
    val filteredLotteries = MutableLiveData<List<LotteryDetail>?>()
    val activeLotteries = MutableLiveData<List<LotteryDetail>>()
    /**
     * Posted only from loadLotteryList without selfTop, once per entry whose top is "1"; if no
     * entry matches, the previous value stays.
     */
    val selfLottery = MutableLiveData<LotteryDetail?>()
    val lotteryDetail = MutableLiveData<LotteryDetail>()
    val luckyBoys = MutableLiveData<List<LotteryLuckyBoy>>()
    val followers = MutableLiveData<List<LotteryFollow>?>()
    val code = MutableLiveData<String?>()
    val joinResult = MutableLiveData<Any?>()
    val taskDetails = MutableLiveData<List<LotteryTaskDetail>>()
    val helpSuccess = MutableLiveData<Boolean>()
    /**
     * Written by both loadLotteryList (only when selfTop is given) and loadActiveLotteryList, so
     * whichever response arrives last sets the shown total.
     */
    val totalAmount = MutableLiveData<Long?>()

    /**
     * Page index of the most recent participants request; starts at 0 and never goes below 0.
     */
    private val participantCounter = AtomicInteger(0)
    val participantsData = MutableLiveData<ValueHolder<List<LotteryLuckyBoy>?>>()

    /**
     * The result lambda runs only on success; an empty id sends nothing.
     */
    fun confirmLottery(lotteryId: String?, result: (() -> Unit)?) {
        if (lotteryId.isNullOrEmpty()) return
        val key = "lotteryConfirm"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).confirmLottery(lotteryId), object : ApiCallback<Any?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
            }

            override fun onNext(t: Any?) {
                cacheMap[key] = false
                result?.invoke()
            }
        })
    }

    fun loadDetail(lotteryId: String?) {
        if (lotteryId.isNullOrEmpty()) return
        val key = "lotteryDetail"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getLotteryDetail(lotteryId), object : ApiCallback<LotteryDetail?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
                errors.postValue(error)
            }

            override fun onNext(t: LotteryDetail?) {
                cacheMap[key] = false
                lotteryDetail.postValue(t)
            }
        })
    }

    /**
     * With no in-flight guard, repeated calls each send a request and followers takes whichever
     * response posts last; a null search is sent as an empty string.
     */
    fun loadFollowers(lotteryId: String?, search: String?) {
        if (lotteryId.isNullOrEmpty()) return
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getLotteryFollowers(lotteryId, search
                ?: ""), object : ApiCallback<List<LotteryFollow>?>() {
            override fun onError(error: Errors) {
                showMessage(error.responseMessage)
            }

            override fun onNext(t: List<LotteryFollow>?) {
                followers.postValue(t)
            }
        })
    }

    /**
     * Shares loadingFlag with loadOngoingLotteries and lotteryJoin, so a pending share request
     * makes those calls return without effect.
     */
    fun loadCode(lotteryId: String?) {
        if (lotteryId.isNullOrEmpty()) return
        if (loadingFlag.get()) return
        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).shareLottery(lotteryId), object : ApiCallback<String?>() {
            override fun onError(error: Errors) {
                loadingFlag.set(false)
                showMessage(error.responseMessage)
            }

            override fun onNext(t: String?) {
                loadingFlag.set(false)
                code.postValue(t)
            }
        })
    }

    /**
     * Takes non-null ids, so unlike the other methods it has no empty check; result runs only on
     * success.
     */
    fun receiveReward(addressId: String, lotteryId: String, result: (() -> Unit)?) {
        val key = "lotteryReceive"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).receiveLottery(addressId, lotteryId), object : ApiCallback<Any?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
            }

            override fun onNext(t: Any?) {
                cacheMap[key] = false
                result?.invoke()
            }
        })
    }

    /**
     * All checks and the request sit inside the block passed to requireLogin, so none of them run
     * unless that helper invokes the block.
     */
    fun lotteryHelp(code: String?) {
        this.requireLogin(contextRef.get()) {
            if (code.isNullOrEmpty()) return@requireLogin
            val key = "lotteryHelp"
            if (cacheMap[key] == true) return@requireLogin
            cacheMap[key] = true
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).requestLotteryHelp(code), object : ApiCallback<Any?>() {
                override fun onError(error: Errors) {
                    cacheMap[key] = false
                    showMessage(error.responseMessage)
                }

                override fun onNext(t: Any?) {
                    // The success toast is shown before helpSuccess is posted, and cacheMap is
                    // reset only after it.
                    showToast(R.string.lottery_enter_code_success_tip)
                    cacheMap[key] = false
                    helpSuccess.postValue(true)
                }
            })
        }
    }

    /**
     * Fetched from the lotteryHistory endpoint; a pending lotteryJoin or loadCode blocks this call
     * through the shared loadingFlag.
     */
    fun loadOngoingLotteries() {
        if (loadingFlag.get()) return
        loadingFlag.set(true)
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).lotteryHistory, object : ApiCallback<List<LotteryDetail>?>() {
            override fun onError(error: Errors) {
                loadingFlag.set(false)
                showMessage(error.responseMessage)
                errors.postValue(error)
            }

            override fun onNext(t: List<LotteryDetail>?) {
                loadingFlag.set(false)
                ongoingLotteries.postValue(t)
            }
        })
    }

    /**
     * Joining reuses loadingFlag, so it is refused while ongoing lotteries or a share code are
     * loading.
     */
    fun lotteryJoin(lotteryId: String?) {
        this.requireLogin(contextRef.get()) {
            if (lotteryId.isNullOrEmpty()) return@requireLogin
            if (loadingFlag.get()) return@requireLogin
            loadingFlag.set(true)
            subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).joinLottery(lotteryId), object : ApiCallback<Any?>() {
                override fun onError(error: Errors) {
                    loadingFlag.set(false)
                    showMessage(error.responseMessage)
                }

                override fun onNext(t: Any?) {
                    loadingFlag.set(false)
                    joinResult.postValue(t)
                }
            })
        }
    }

    /**
     * Two modes chosen by selfTop. Example with entries id 3 (val 10), id 7 (val 5) and id 9 (val
     * null): with selfTop "7", filteredLotteries gets [3, 9] and totalAmount gets 10 + 0 = 10;
     * with selfTop null, entries whose top is "1" go to selfLottery and the rest to
     * filteredLotteries, and totalAmount is not posted.
     */
    fun loadLotteryList(selfTop: String? = null) {
        val key = "lotteryList"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).lotteryList, object : ApiCallback<List<LotteryDetail>?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
                errors.postValue(error)
            }

            override fun onNext(t: List<LotteryDetail>?) {
                cacheMap[key] = false
                val others = ArrayList<LotteryDetail>()
                // A null response list leaves others empty, so filteredLotteries still receives an
                // empty list rather than null.
                if (selfTop.isNullOrEmpty()) {
                    // The entry marked as top is published separately
                    t?.forEach { m ->
                        if (m.top == "1") selfLottery.postValue(m)
                        else others.add(m)
                    }
                } else {
                    // Skip the given lottery and sum the values of the rest
                    var total = 0L
                    t?.forEach { m ->
                        if (m.id != selfTop) {
                            // A null val counts as 0; the sum is kept as a Long.
                            total += m.`val` ?: 0
                            others.add(m)
                        }
                    }
                    totalAmount.postValue(total)
                }
                filteredLotteries.postValue(others)
            }
        })
    }

    /**
     * Same exclusion and summing as the selfTop branch of loadLotteryList, but always posts
     * totalAmount. With a null selfTop, every entry whose id is non-null is kept and summed.
     */
    fun loadActiveLotteryList(selfTop: String?) {
        val key = "lotteryListActive"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getActiveLotteries(), object : ApiCallback<List<LotteryDetail>?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
                errors.postValue(error)
            }

            override fun onNext(t: List<LotteryDetail>?) {
                cacheMap[key] = false
                val others = ArrayList<LotteryDetail>()
                var total = 0L
                t?.forEach { m ->
                    if (m.id != selfTop) {
                        total += m.`val` ?: 0
                        others.add(m)
                    }
                }
                totalAmount.postValue(total)
                activeLotteries.postValue(others)
            }
        })
    }

    /**
     * Results land in luckyBoys, which isCurrentUserWinner reads.
     */
    fun loadLuckyBoys(id: String?) {
        if (id.isNullOrEmpty()) return
        val key = "lotteryLuckyBoy"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getLotteryLuckyBoys(id), object : ApiCallback<List<LotteryLuckyBoy>?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
            }

            override fun onNext(t: List<LotteryLuckyBoy>?) {
                cacheMap[key] = false
                luckyBoys.postValue(t)
            }
        })
    }

    /**
     * Reads luckyBoys.value, which reflects a postValue only after it is delivered on the main
     * thread; before any result, or for an empty list, this is false. Each entry's id is compared
     * with the id string from UserPrefs, looked up again for every entry.
     */
    val isCurrentUserWinner: Boolean
        get() {
            luckyBoys.value?.forEach {
                if (it.id == UserPrefs.getUserIdString(contextRef.get())) {
                    return true
                }
            }
            return false
        }

    /**
     * Only a successful response reaches taskDetails; on failure the previous list stays.
     */
    fun loadTaskDetails(id: String?) {
        if (id.isNullOrEmpty()) return
        val key = "lotteryTaskDetail"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getLotteryTaskDetails(id), object : ApiCallback<List<LotteryTaskDetail>?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                showMessage(error.responseMessage)
            }

            override fun onNext(t: List<LotteryTaskDetail>?) {
                cacheMap[key] = false
                taskDetails.postValue(t)
            }
        })
    }

    /**
     * Pages by participantCounter. Example: firstPage sends page 0, the next two calls send 1 and
     * 2; if page 2 fails or comes back empty the counter returns to 1, so the following call asks
     * for page 2 again.
     */
    fun loadParticipants(lotteryId: String?, firstPage: Boolean) {
        if (lotteryId.isNullOrEmpty()) return
        val key = "lotteryParticipants"
        if (cacheMap[key] == true) return
        cacheMap[key] = true
        if (firstPage) {
            participantCounter.set(0)
        } else {
            // The counter is advanced before the request so the value sent is the new page number.
            participantCounter.set(participantCounter.get() + 1)
        }
        subscribeWithErrorHandling(HttpClient.getInstance(contextRef.get()).getLotteryParticipants(lotteryId, participantCounter.get()), object : ApiCallback<List<LotteryLuckyBoy>?>() {
            override fun onError(error: Errors) {
                cacheMap[key] = false
                // Rolls the page back so a retry asks for the same page; max keeps a failed first
                // page at 0.
                participantCounter.set(max(participantCounter.get() - 1, 0))
                showMessage(error.responseMessage)
            }

            override fun onNext(t: List<LotteryLuckyBoy>?) {
                cacheMap[key] = false
                // An empty page means there is nothing further, so step the page back
                if (t.isNullOrEmpty()) {
                    participantCounter.set(max(participantCounter.get() - 1, 0))
                }
                // The observer uses enabled to decide between replacing the list (first page)
                // and appending to it.
                participantsData.postValue(ValueHolder<List<LotteryLuckyBoy>?>().apply {
                    value = t
                    enabled = firstPage
                })
            }
        })
    }
}
