/*
 * Holds process-wide screen values and system bar sizes. initScreenMetrics fills the width,
 * height, density and locale once from the default display, and the getters return 0 until that
 * call has run with a context. The bar heights are looked up by name among the platform's
 * dimension resources on every call, and the padding and margin helpers apply them to views.
 */
package app.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale

object ScreenMetrics {
    private var scrW: Int = 0
    val screenWidth: Int get() = scrW
    val screenDensity: Float get() = scrDensity
    private var scrH: Int = 0
    val screenHeight: Int get() = scrH
    private var scrDensity: Float = 0.toFloat()
    private var dpW: Int = 0
    private var dpH: Int = 0
    /**
     * This is set before the values are read, so later calls change nothing, even with another
     * context.
     */
    private var isInitialed = false
    private var locale: Locale? = null
    val density: Float get() = scrDensity

    /**
     * These are the codes returned by languageType. Two of them are private, so outside code can
     * only compare against LANGUAGE_TYPE_CN_OTHER and LANGUAGE_TYPE_CN_TW.
     */
    const val LANGUAGE_TYPE_CN_OTHER = 0
    private const val LANGUAGE_TYPE_CN_CHS = 1
    const val LANGUAGE_TYPE_CN_TW = 2
    private const val LANGUAGE_TYPE_CN_HK = 3
    private var mLanguageType = LANGUAGE_TYPE_CN_OTHER

    @JvmStatic
    fun getStatusBarHeight(context: Context) : Int {
        // getIdentifier returns 0 for an unknown name, which makes this return 0 height.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    fun getNavigationBarHeight(context: Context) : Int {
        val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0

    }

    fun hasNavigationBar(context: Context): Boolean {
        var hasNavigationBar = false
        val rs = context.resources
        // Starts from the platform config flag, which the property and setting below can override.
        // Property "1" or setting 1 forces false, property "0" forces true, and anything else
        // keeps the flag; a reflection failure also keeps it.
        var id = rs.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id)
        }
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            id = 0
            // Reads the setting from the System table before API 21 and from the Global table
            // afterwards, using 0 when it is absent.
            if (Build.VERSION.SDK_INT < 21) {
                id = Settings.System.getInt(context.contentResolver, "navigationbar_is_min", 0)
            } else {
                id = Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0)
            }
            if ("1" == navBarOverride || 1 == id) {
                hasNavigationBar = false
            } else if ("0" == navBarOverride) {
                hasNavigationBar = true
            }
        } catch (e: Exception) {
        }

        return hasNavigationBar
    }

    fun initScreenMetrics(context: Context?) {
        if (!isInitialed && context != null) {
            isInitialed = true
            val dm = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(dm)
            scrW = dm.widthPixels
            scrH = dm.heightPixels
            scrDensity = dm.density
            // Gives dp, truncated: 1080 px at density 2.75 gives 392.
            dpW = (scrW / scrDensity).toInt()
            dpH = (scrH / scrDensity).toInt()
            locale = context.resources.configuration.locale
            // Cached once here, while the languageType getter recomputes on every read.
            mLanguageType = languageType
        }
    }


    val languageType: Int
        get() {
            var langType = LANGUAGE_TYPE_CN_OTHER
            // A null locale before init gives OTHER. A zh locale maps by country prefix: TW and HK
            // get their own codes, and any other country, including an empty one, gets CHS.
            if (locale != null) {
                val language = locale!!.language
                if (language.startsWith("zh")) {
                    val country = locale!!.country
                    if (country.startsWith("TW")) {
                        langType = LANGUAGE_TYPE_CN_TW
                    } else if (country.startsWith("HK")) {
                        langType = LANGUAGE_TYPE_CN_HK
                    } else {
                        langType = LANGUAGE_TYPE_CN_CHS
                    }
                } else {
                    langType = LANGUAGE_TYPE_CN_OTHER
                }
            }
            return langType
        }


    fun applyNavigationPadding(view: View) {
        // Only the bottom padding is replaced, with the navigation bar height, whatever
        // hasNavigationBar reports.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, getNavigationBarHeight(view.context))
    }

    fun setStatusBarMargin(view:View) {
        try {
            val layoutparams = view.layoutParams
            // Only these four parameter types get a top margin; params of any other type are
            // assigned back unchanged.
            when (layoutparams) {
                is FrameLayout.LayoutParams -> {
                    layoutparams.topMargin = getStatusBarHeight(view.context)
                }
                is ConstraintLayout.LayoutParams -> {
                    layoutparams.topMargin = getStatusBarHeight(view.context)
                }
                is LinearLayout.LayoutParams -> {
                    layoutparams.topMargin = getStatusBarHeight(view.context)
                }
                is RelativeLayout.LayoutParams -> {
                    layoutparams.topMargin = getStatusBarHeight(view.context)
                }
            }
            // Reassigning the params makes the view request a layout, which applies the new
            // margin.
            view.layoutParams = layoutparams
        } catch (E: Exception) {
            Logger.printException(E)
        }
    }
}
