package cc.zenrirex.redplay

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.profile.viewmodel.UserProfileViewModel
import app.turntable.viewmodel.AddressViewModel
import app.turntable.viewmodel.OrderViewModel
import app.turntable.viewmodel.TurntableViewModel
import cc.zenrirex.network.HttpClient
import cc.zenrirex.network.bean.TurntableBean
import cc.zenrirex.network.request.UserAddressAddRequest
import cc.zenrirex.redplay.ui.personal.MissionActivity
import cc.zenrirex.redplay.ui.personal.SettingActivity
import cc.zenrirex.redplay.ui.personal.model.LotteryViewModel
import cc.zenrirex.redplay.ui.shopping.AddressActivity
import cc.zenrirex.redplay.ui.shopping.AwardActivity
import cc.zenrirex.redplay.ui.shopping.ShoppingActivity
import cc.zenrirex.redplay.ui.shopping.ShoppingDescribeActivity
import cc.zenrirex.redplay.ui.shopping.SubmitOderActivity
import com.google.gson.Gson
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shop jobs (K: points shop, turntable, orders, addresses) and lottery jobs (L) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    /**
     * The Robolectric application for this test; every view model is attached to it and signIn
     * stores the user through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each starts on a freshly seeded server with no user in memory;
     * this is why every test calls signIn first.
     */
    @Before
    fun startProcess() = StandIn.startProcess(app)

    /**
     * A new view model on each call keeps userInfo null until this request answers, so a stale
     * balance is never read; a missing integral fails with a null-pointer exception.
     */
    private fun points(uid: String): Int {
        val vm = UserProfileViewModel().apply { attach(app) }
        vm.loadUserInfo(uid)
        await { vm.userInfo.value != null }
        return vm.userInfo.value!!.integral!!
    }

    private fun newAddress(addresses: AddressViewModel, name: String): String {
        // Cleared so that a reused view model waits for this save's answer rather than seeing the
        // previous one, as happens when a test adds two addresses.
        addresses.saveRequest.value = null
        // The street text comes out as "<name> 路 1 号"; pickAddress and the order test look rows up
        // by that exact text, and the order test also expects the region prefixed to it.
        addresses.saveAddress(UserAddressAddRequest().apply { userName = name; phoneNumber = "13800000000"; region = "上海市"; address = "$name 路 1 号"; defaultAddress = "0" })
        await { addresses.saveRequest.value != null }
        // The id in the save answer is what later calls use to delete, make default, confirm or
        // receive at this address.
        return addresses.saveRequest.value!!.id!!
    }

    /** The paid turntable (type 1), as the shop page shows it. */
    private fun paidTurntable(): TurntableBean {
        val shop = TurntableViewModel().apply { attach(app) }
        shop.loadTurntableConfig(null)
        await { shop.turntableList.value != null }
        // Takes the first configured turntable, so this relies on the server listing the paid one
        // first.
        return shop.turntableList.value!!.first()
    }

    /** The points shop lists its turntables with their products. */
    @Test
    fun shopListsTurntables() {
        signIn(app, 1001)
        val shop = TurntableViewModel().apply { attach(app) }
        shop.loadTurntablePage(true, 20, 0)
        await { shop.pageResult.value != null }
        // The page answer wraps its list in a further value, hence the two unwraps.
        val page = shop.pageResult.value!!.value!!
        assertTrue(page.isNotEmpty())
        // A turntable whose product list is null fails here with a null-pointer exception rather
        // than an assertion message.
        assertTrue(page.all { it.productVOList!!.isNotEmpty() })
    }

    /** A draw on the paid turntable wins one of its products and costs its price in points. */
    @Test
    fun turntableDrawCostsPoints() {
        signIn(app, 1005)
        // Read before the draw, e.g. a balance of 500 with a price of 100 must read 400
        // afterwards.
        val before = points("1005")
        val table = paidTurntable()
        val draw = TurntableViewModel().apply { attach(app) }
        draw.fetchPrizeResult(table.turntableId)
        await { draw.prizeResult.value != null }
        // The prize is matched by productId against the products the shop showed for this
        // turntable.
        assertTrue(table.productVOList!!.any { it.productId == draw.prizeResult.value!!.productId })
        assertEquals(before - table.price!!, points("1005"))
    }

    /** Exchanging with an address places an order; a drawn prize gets its address later and is then received. */
    @Test
    fun exchangeAndOrders() {
        signIn(app, 1003)
        val addressId = newAddress(AddressViewModel().apply { attach(app) }, "阿飞")
        val table = paidTurntable()
        val shop = TurntableViewModel().apply { attach(app) }
        shop.submitWithAddress(table.turntableId, addressId)
        await { shop.drawResult.value != null }
        assertEquals(2, shop.drawResult.value!!.orderStat)

        // A draw on the same turntable gives this user a second, drawn order besides the exchange
        // order.
        shop.fetchPrizeResult(table.turntableId)
        await { shop.prizeResult.value != null }
        val orders = OrderViewModel().apply { attach(app) }
        // the order as my awards lists it, on its claimed (receiveType 1) or its unclaimed (0) page
        fun order(number: String?) = orders.run {
            listOf(1, 0).flatMap { type ->
                orderResult.value = null
                loadOrders(1 - type, true, type)
                await { orderResult.value != null }
                orderResult.value!!.items
            }.first { it.orderNumber == number }
        }
        // Exchange orders start in state 2; the drawn order goes 1, then 2 after confirmation at
        // an address, then 4 after cancelling.
        assertEquals(2, order(shop.drawResult.value!!.orderNumber).orderStat)
        val drawn = order(shop.prizeResult.value!!.orderNumber)
        assertEquals(1, drawn.orderStat)
        var done = false
        orders.confirmOrder(drawn.id, addressId) { done = true }
        await { done }
        assertEquals(2, order(drawn.orderNumber).orderStat)
        // Reset so the second await waits for the cancel callback, not the confirm one already
        // seen.
        done = false
        orders.cancelOrder(drawn.id) { done = true }
        await { done }
        assertEquals(4, order(drawn.orderNumber).orderStat)
    }

    /** Addresses are added, one made default, one deleted; the list read back shows it. */
    @Test
    fun addressesAddDefaultDelete() {
        signIn(app, 1001)
        val addresses = AddressViewModel().apply { attach(app) }
        val home = newAddress(addresses, "家")
        val office = newAddress(addresses, "公司")
        addresses.setDefaultAddress(office, 1)
        await { addresses.defaultResult.value != null }
        // The default answer echoes the id that was made default.
        assertEquals(office, addresses.defaultResult.value!!.value)
        addresses.deleteAddress(home, 0)
        await { addresses.deleteResult.value != null }
        // Reloads from the server so the assertions check stored state, not the view model's local
        // results.
        addresses.loadAddresses(null)
        await { addresses.addressList.value != null }
        val list = addresses.addressList.value!!
        assertEquals(listOf(office), list.map { it.id })
        assertEquals("1", list[0].defaultAddress)

        // Deleting an address already gone must reach errors; otherwise await times out and fails
        // the test.
        addresses.deleteAddress(home, 0)
        await { addresses.errors.value != null }
    }

    /** In the settings' address list, deleting the top row leaves the rows below it answering taps at their new places. */
    @Test
    fun theRowsBelowADeletedAddressStillAnswerTaps() {
        signIn(app, 1003)
        val addresses = AddressViewModel().apply { attach(app) }
        newAddress(addresses, "家")
        newAddress(addresses, "公司")
        val settings = app.shown(SettingActivity::class.java).first
        settings.findViewById<View>(R.id.setting_address_view).performClick()
        // opened asserts that the tap started AddressActivity before building it.
        val list = opened(settings, AddressActivity::class.java).findViewById<RecyclerView>(R.id.recycle_view)
        val before = list.childCount
        assertTrue(before >= 2)
        list.getChildAt(0).findViewById<View>(R.id.deleteButton).performClick()
        // Advances the clock 100 ms per round so timed list updates run until one row is gone.
        await(Duration.ofMillis(100)) { list.childCount == before - 1 }
        // before − 2 is the last row after removal, e.g. three rows leave indices 0 and 1; no
        // assertion follows, so only a thrown exception fails the test.
        list.getChildAt(before - 2).findViewById<View>(R.id.contentLayout).performClick()
    }

    /** The address sheet on show: taps the row showing [address], then its confirm button. */
    private fun pickAddress(address: String) {
        // The address sheet is the most recent dialog shown.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val rows = sheet.findViewById<RecyclerView>(R.id.recycle_view)
        // Waits for the sheet's list to bind; the next line's single then requires exactly one row
        // showing the address.
        await { (0 until rows.childCount).any { texts(rows.getChildAt(it)).contains(address) } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { texts(it).contains(address) }.findViewById<View>(R.id.contentLayout).performClick()
        // add_view is the sheet's confirm button.
        sheet.findViewById<View>(R.id.add_view).performClick()
    }

    /** The shop shows the balance whether the missions screen opens it (handing the task total) or the home tab (handing
     * nothing); after an exchange it shows the balance lowered by the price. */
    @Test
    fun theShopShowsTheBalanceFromEveryEntry() {
        signIn(app, 1003)
        val balance = points("1003")
        val missions = app.shown(MissionActivity::class.java).first
        missions.findViewById<View>(R.id.icon_personal_score).performClick()
        // The missions screen passes the task total; this builds the shop from the intent it
        // started.
        val fromMissions = shown(ShoppingActivity::class.java, shadowOf(missions).nextStartedActivity).first
        // Starts the shop with an empty argument, as the home tab does.
        ShoppingActivity.start(missions, "")
        // The controller is kept, not just the activity, so it can be paused and resumed after the
        // exchange.
        val fromHome = Robolectric.buildActivity(ShoppingActivity::class.java, shadowOf(missions).nextStartedActivity).setup()
        fun shows(shop: ShoppingActivity) = shop.findViewById<TextView>(R.id.integral_view).text.toString()
        await { shows(fromHome.get()) == "$balance" }
        // fromMissions was already settled by shown, so it is checked directly once fromHome has
        // shown the balance.
        assertEquals("$balance", shows(fromMissions))

        val table = paidTurntable()
        val exchange = TurntableViewModel().apply { attach(app) }
        exchange.submitWithAddress(table.turntableId, newAddress(AddressViewModel().apply { attach(app) }, "阿飞"))
        await { exchange.drawResult.value != null }
        // The new balance is expected to be read when the shop resumes.
        fromHome.pause().resume()
        await { shows(fromHome.get()) == "${balance - table.price!!}" }
    }

    /** An unclaimed physical prize on my awards' unclaimed page is claimed with an address picked in the address sheet, and then shows as 待发货 on the claimed page. */
    @Test
    fun anUnclaimedPrizeIsClaimedWithAnAddress() {
        signIn(app, 1005)
        val draw = TurntableViewModel().apply { attach(app) }
        draw.fetchPrizeResult(paidTurntable().turntableId)
        await { draw.prizeResult.value != null }
        // User 1005's first paid draw must be a physical prize (productType 1) for the claim flow
        // to apply.
        assertEquals(1, draw.prizeResult.value!!.productType)
        newAddress(AddressViewModel().apply { attach(app) }, "Mia")
        // The index extra of 1 opens the awards screen on its unclaimed page.
        val awards = app.shown(AwardActivity::class.java, "index" to 1).first
        val claim = awards.findViewById<TextView>(R.id.orderActionText)
        assertEquals("领取", claim.text.toString())
        claim.performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        pickAddress("Mia 路 1 号")
        // After picking the address, the label must change and the claim action disappear.
        await(Duration.ofMillis(100)) { texts(awards.window.decorView).contains("待发货") }
        assertFalse(texts(awards.window.decorView).contains("领取"))
    }

    /** On my awards' claimed page, a 谢谢参与 claimed after a coupon shows nothing of the coupon's QQ row. */
    @Test
    fun aClaimedPrizeShowsOnlyItsOwnDeliveryRow() {
        signIn(app, 1005)
        // Fetched straight from HttpClient, blocking; single fails unless exactly one turntable
        // has price 0.
        val free = HttpClient.getInstance(app).getTurntableList(0, 20).blockingFirst().single { it.price == 0 }.turntableId
        val shop = TurntableViewModel().apply { attach(app) }
        fun draw(times: Int): String? {
            // Each draw clears prizeResult first so await waits for that draw; only the last
            // prize's name is returned.
            repeat(times) { shop.prizeResult.value = null; shop.fetchPrizeResult(free); await { shop.prizeResult.value != null } }
            return shop.prizeResult.value!!.productName
        }
        // The seeded draw order gives the coupon first and the thanks entry on the fourth draw.
        assertEquals("10元优惠券", draw(1))
        val awards = app.shown(AwardActivity::class.java, "index" to 1).first
        val pager = awards.findViewById<ViewPager2>(R.id.pager_view)
        // ViewPager2's first child is its own RecyclerView; the holder at the page index contains
        // that page's list, and the page must already be bound or this throws.
        fun page(index: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(index)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        // Switches to page 1, taps the top row's action and confirms the sheet, settling after
        // each step so answers arrive.
        fun claimTheNewest() {
            pager.currentItem = 1
            settle()
            page(1).getChildAt(0).findViewById<View>(R.id.orderActionText).performClick()
            settle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.add_view).performClick()
            settle()
        }
        claimTheNewest()
        assertEquals("谢谢参与", draw(3))
        claimTheNewest()
        // After two claims the newest claimed order is the top row of page 0.
        val thanks = texts(page(0).getChildAt(0))
        assertTrue(thanks.toString(), thanks.contains("谢谢参与"))
        // The texts are passed as the message so a failure shows what the row displayed.
        assertFalse(thanks.toString(), thanks.any { it.contains("客服QQ") })
    }

    /** An order goes to a second address chosen in the order form's address sheet. */
    @Test
    fun anOrderIsSubmittedToAChosenAddress() {
        signIn(app, 1003)
        val addresses = AddressViewModel().apply { attach(app) }
        newAddress(addresses, "家")
        newAddress(addresses, "公司")
        // The turntable is handed in as the extra the shop page sends.
        val describe = shown(ShoppingDescribeActivity::class.java, Intent(app, ShoppingDescribeActivity::class.java).putExtra("turntableBean", paidTurntable())).first
        describe.findViewById<View>(R.id.shopping_view).performClick()
        val (form, shown) = shown(SubmitOderActivity::class.java, shadowOf(describe).nextStartedActivity)
        // The form shows one address already; the other one is chosen, and single fails unless
        // exactly one of the two appears.
        val chosen = listOf("家 路 1 号", "公司 路 1 号").single { it !in shown }
        form.findViewById<View>(R.id.address_layer).performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        pickAddress(chosen)
        assertEquals(chosen, form.findViewById<TextView>(R.id.address_view).text.toString())
        form.findViewById<View>(R.id.submit_view).performClick()
        // Submitting must finish the form; the clock steps let its answer arrive.
        await(Duration.ofMillis(100)) { form.isFinishing }
        val orders = OrderViewModel().apply { attach(app) }
        // Loads the first claimed page, where the new order is expected first.
        orders.loadOrders(0, true, 1)
        await { orders.orderResult.value != null }
        // The order is searched as JSON for the region followed by the street text, so the order's
        // field layout does not matter.
        assertTrue(Gson().toJson(orders.orderResult.value!!.items.first()).contains("上海市$chosen"))
    }

    /** The lottery list sets the top lottery apart; my lotteries lists those I joined. */
    @Test
    fun lotteryListAndMine() {
        signIn(app, 1003)
        val lottery = LotteryViewModel().apply { attach(app) }
        lottery.loadLotteryList()
        await { lottery.filteredLotteries.value != null }
        // The top lottery is held separately and must be absent from the filtered list.
        val top = lottery.selfLottery.value!!
        assertEquals("1", top.top)
        assertTrue(lottery.filteredLotteries.value!!.none { it.id == top.id })
        lottery.loadOngoingLotteries()
        await { lottery.ongoingLotteries.value != null }
        // User 1003 is seeded with exactly two joined lotteries.
        assertEquals(2, lottery.ongoingLotteries.value!!.size)
    }

    /** Joining a lottery makes me a participant; a friend's help with my share code gives me another chance. */
    @Test
    fun lotteryJoinAndHelp() {
        signIn(app, 1001)
        val lottery = LotteryViewModel().apply { attach(app) }
        lottery.loadLotteryList()
        await { lottery.selfLottery.value != null }
        val id = lottery.selfLottery.value!!.id
        lottery.lotteryJoin(id)
        await { lottery.joinResult.value != null }
        lottery.loadDetail(id)
        await { lottery.lotteryDetail.value != null }
        // After joining, the detail shows participant status and one chance.
        assertEquals("2", lottery.lotteryDetail.value!!.participateStatus)
        assertEquals(1L, lottery.lotteryDetail.value!!.selfLotteryCount)
        lottery.loadCode(id)
        await { lottery.code.value != null }

        // Switching users reuses the code held by the first view model.
        signIn(app, 1005)
        val friend = LotteryViewModel().apply { attach(app) }
        friend.lotteryHelp(lottery.code.value)
        await { friend.helpSuccess.value != null }

        signIn(app, 1001)
        // Cleared so await waits for the reloaded detail after the friend's help.
        lottery.lotteryDetail.value = null
        lottery.loadDetail(id)
        await { lottery.lotteryDetail.value != null }
        assertEquals("1", lottery.lotteryDetail.value!!.invitedNumber)
        // The help raises the chance count from 1 to 2 and records one invitee.
        assertEquals(2L, lottery.lotteryDetail.value!!.selfLotteryCount)
    }

    /** The winner of a drawn lottery receives the prize at an address; a loser cannot. */
    @Test
    fun lotteryPrizeReceivedByWinnerOnly() {
        signIn(app, 1005)
        val lottery = LotteryViewModel().apply { attach(app) }
        lottery.loadLotteryList()
        await { lottery.filteredLotteries.value != null }
        // The first lottery marked as won for user 1005.
        val drawn = lottery.filteredLotteries.value!!.first { it.lotteryWinStat == true }
        val addressId = newAddress(AddressViewModel().apply { attach(app) }, "Mia")
        var received = false
        lottery.receiveReward(addressId, drawn.id!!) { received = true }
        await { received }
        lottery.loadDetail(drawn.id)
        await { lottery.lotteryDetail.value != null }
        assertEquals(true, lottery.lotteryDetail.value!!.receiveStat)

        signIn(app, 1003)
        val loser = LotteryViewModel().apply { attach(app) }
        val loserAddress = newAddress(AddressViewModel().apply { attach(app) }, "阿飞")
        var got = false
        loser.receiveReward(loserAddress, drawn.id!!) { got = true }
        // A refused receive leaves false under "lotteryReceive" in cacheMap and never runs the
        // callback, and the server's message is shown as a toast.
        await { loser.cacheMap["lotteryReceive"] == false }
        assertFalse(got)
        assertEquals("未中奖", ShadowToast.getTextOfLatestToast())
    }
}
