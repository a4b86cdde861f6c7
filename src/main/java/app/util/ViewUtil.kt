/*
 * Kotlin extensions for views and screens: click throttling and double-tap detection,
 * nav-controller lookup from a fragment container, ViewModel retrieval that hands a context or
 * activity to BaseViewModel subclasses, Glide image loading, and dialog dismissal that tolerates a
 * lost window. The click helpers share the file-level clickInterval and lastClickTime, so every
 * view using click, isClickAllowed, runThrottled or clickDouble reads and overwrites the same two
 * values.
 */
@file:JvmName("ViewUtilKt")

package app.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RawRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.base.BaseViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 点击事件防抖=====,放在扩展方法好用一些,不用专门给控件设置防抖
 * @param interval Long
 * @param block Function1<[@kotlin.ParameterName] T, Unit>
 */
private var clickInterval : Long = 0

fun <T : View> T.click(interval: Long = 1000L, block: (T) -> Unit) {
    // Each call overwrites the shared interval, so the most recent value applies to all throttled
    // views. Example: view A set up with 1000 and then B with 300 lets A accept taps 300 ms apart.
    clickInterval = interval
    setOnClickListener { view ->
        if (isClickAllowed()) {
            block(view as T)
        }
    }
}

/**
 * 过滤快速点击逻辑,代码太多,简单的可以用click替代
 */
private var lastClickTime: Long = 0
fun <T : View> T.isClickAllowed(): Boolean {
    val currentTime = System.currentTimeMillis()
    // lastClickTime is updated even when a tap is refused, so rapid taps keep pushing the window
    // forward: with 1000 ms, taps at 0, 600 and 1200 let only the first through.
    val allowed = currentTime - lastClickTime >= clickInterval
    lastClickTime = currentTime
    return allowed
}



/**
 * Applies the same rule to the same shared state for any value, not only a view, and runs block
 * synchronously on the calling thread.
 */
fun <T> runThrottled(view: T, interval: Long = 1000L, block: (T) -> Unit) {
    clickInterval = interval
    val currentTime = System.currentTimeMillis()
    val allowed = currentTime - lastClickTime >= clickInterval
    lastClickTime = currentTime
    if (allowed) {
        block(view)
    }
}

//=====================================扩展属性区域=========================================
/**
 * 创建Activity后,findNavController()就可以了
 */
fun FragmentActivity.findNavController(@IdRes id : Int): NavController? {
    // Returns null when no fragment with that id is attached; otherwise the fragment's
    // findNavController throws if that fragment has no navigation controller.
    val navHostFragment =  getSupportFragmentManager().findFragmentById(id)
    return navHostFragment?.findNavController()
}

/**
 * 获取viewmodel和挂载context,viewmodel超类必须继承BaseViewModel才可以调用
 * val personModel = ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).getViewModelWithContext(PersonViewModel::class.java,this)
 *
 */
fun <T : ViewModelProvider, V : ViewModel> T.getViewModelWithContext(modelClass  :Class<V>,context: Context):V {

    // get returns the instance already stored for this owner when one exists, so attach runs again
    // on the same ViewModel at every call.
    val viewModel = get(modelClass)
    if (viewModel is BaseViewModel) {
        viewModel.attach(context)
    }
    return viewModel
}


/**
 * 获取viewmodel挂载Activity,viewmodel超类必须继承BaseViewModel才可以调用
 * val personModel = ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).getViewModelWithActivity(PersonViewModel::class.java,this)
 *
 */
fun <T : ViewModelProvider, V : ViewModel> T.getViewModelWithActivity(modelClass  :Class<V>,context: FragmentActivity):V {

    // As above, attachActivity repeats on a reused instance, for example each time the screen
    // calls this again.
    val viewModel = get(modelClass)
    if (viewModel is BaseViewModel) {
        viewModel.attachActivity(context)
    }
    return viewModel
}




fun <T : ImageView> T.loadImage(@DrawableRes @RawRes resId: Int?,crossFade : Boolean = false) {
    Glide.with(this)
    .load(resId)
    .diskCacheStrategy(DiskCacheStrategy.ALL)
    .apply {
        if (crossFade){
            dontAnimate()
        }
    }.into(this)
}


fun <T : ImageView> T.loadImageUrl(url: String?,crossFade : Boolean = false, @DrawableRes @RawRes placeholder: Int? = null, circle: Boolean = false) {
    Glide.with(this)
    .load(url)
    .diskCacheStrategy(DiskCacheStrategy.ALL)
    .apply {
        if (crossFade){
            dontAnimate()
        }
        if (circle) circleCrop()
    }
    .apply {
        // This second apply starts the load itself through into; with a placeholder, the same
        // resource shows while loading and on error.
        if (placeholder == null) into(this@loadImageUrl)
        else
            placeholder(placeholder)
            .error(placeholder)
            .into(this@loadImageUrl)
    }
}









/**
 * 扩展方法,在间隔时间内连续点击两次才触发,只适用于View
 * @param block Function1<[@kotlin.ParameterName] View, Unit> 带有view的点击函数
 */
fun <T : View> T.clickDouble(interval: Long = 500L, block: (T) -> Unit)
{
    setOnClickListener { view ->
        val calendar = java.util.Calendar.getInstance()
        // Fires when this tap comes within interval of lastClickTime, the same value the
        // throttling helpers write, so a throttled tap on another view can count as the first tap
        // here.
        if (calendar.timeInMillis - lastClickTime <= interval) {
            block(view as T)
        }
        // The time is recorded after every tap, so three quick taps fire block twice.
        lastClickTime = java.util.Calendar.getInstance().timeInMillis
    }
}

/**
 * Dismisses a dialog that may belong to a screen already destroyed (a rotation, say). That screen
 * took the dialog's window with it, and dismiss then throws; such a dialog is let go.
 */
fun Dialog.dismissQuietly() {
    // Only IllegalArgumentException is swallowed; any other exception from dismiss still
    // propagates.
    try {
        dismiss()
    } catch (e: IllegalArgumentException) {
    }
}
