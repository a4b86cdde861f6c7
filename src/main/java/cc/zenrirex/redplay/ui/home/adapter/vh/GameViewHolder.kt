package cc.zenrirex.redplay.ui.home.adapter.vh

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseViewHolder
import app.home.adapter.GamePriceAdapter
import app.home.adapter.GamePriceFilterAdapter
import app.home.adapter.RegionFilterAdapter
import app.ui.filter.GameFilterDialog
import app.util.click
import cc.zenrirex.network.bean.GamePrice
import cc.zenrirex.network.request.CountryType
import cc.zenrirex.network.request.GamePriceSectionReq
import cc.zenrirex.network.request.UpType
import cc.zenrirex.redplay.R

/**
 * Home game price section: a region filter row, a filter button that opens GameFilterDialog, and
 * the first prices with a footer to the full list. Filter changes go to the listener, which
 * reloads and hands the prices back through updateGames.
 */
class GameViewHolder(parent: ViewGroup) : BaseViewHolder<List<GamePrice>>(parent, R.layout.layout_item_home_game) {

    var listener: GameListener? = null

    // Created with the holder, so the prices and the chosen region survive rebinds.
    private val priceAdapter = GamePriceAdapter(true)
    private val regionAdapter = RegionFilterAdapter()

    /**
     * The dialog's last selections, passed back through setSelected so it reopens with them.
     * Null until the dialog is first confirmed.
     */
    private var upTypePosition: Int? = null
    private var sectionPosition: Int? = null

    fun updateGames(data: List<GamePrice>, refresh: Boolean) {
        priceAdapter.setPrices(data, refresh)
    }

    override fun onBindViewHolder(data: List<GamePrice>?) {
        val regionView = itemView.findViewById<RecyclerView>(R.id.filter_region_recycle)
        regionView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        regionView.adapter = regionAdapter
        regionAdapter.setOnRegionSelected {
            listener?.onCountryChanged(it)
        }

        val gamesView = itemView.findViewById<RecyclerView>(R.id.rv_game_prices)
        gamesView.layoutManager = object : LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        gamesView.adapter = priceAdapter
        // A null list is bound as empty, replacing the previous prices.
        priceAdapter.setPrices(data ?: ArrayList(), true)

        itemView.findViewById<View>(R.id.filter_view).click {
            GameFilterDialog.show(
                GameFilterDialog.Builder(itemView.context)
                    .setOnConfirmListener(object : GamePriceFilterAdapter.PriceFilterListener {
                        override fun onPriceSelected(type: UpType?, position: Int, priceRange: List<GamePriceSectionReq>?, mode: Int) {
                            upTypePosition = position
                            sectionPosition = mode
                            listener?.onUpTypeChanged(type, position, priceRange, mode)
                        }
                    })
                    .setSelected(upTypePosition, sectionPosition)
            )
        }

        // The filter row is the guide's third highlight. Its window rect is only known after
        // layout, so an unlaid row reports from its first layout pass.
        if (ViewCompat.isLaidOut(regionView) && !regionView.isLayoutRequested) {
            reportRect(regionView)
        } else {
            regionView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    reportRect(v)
                }
            })
        }
    }

    private fun reportRect(view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        listener?.onRectChanged(
            RectF(
                location[0].toFloat(),
                location[1].toFloat(),
                (location[0] + view.measuredWidth).toFloat(),
                (location[1] + view.measuredHeight).toFloat()
            )
        )
    }

    /**
     * onUpTypeChanged passes the dialog's choice as given: the sort type with its row, and the
     * price sections with theirs.
     */
    interface GameListener {
        fun onRectChanged(rect: RectF)
        fun onUpTypeChanged(upType: UpType?, lowPrice: Int, gamePriceSections: List<GamePriceSectionReq>?, height: Int)
        fun onCountryChanged(countryType: CountryType?)
    }
}
