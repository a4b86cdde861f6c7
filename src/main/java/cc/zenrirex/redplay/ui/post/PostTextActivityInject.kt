package cc.zenrirex.redplay.ui.post

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.greenrobot.eventbus.EventBus

/**
 * Registers the activity's EventBus subscribers for as long as it lives.
 */
class PostTextActivityInject(private val activity: PostTextActivity) {
    fun injectToHolder() {
        EventBus.getDefault().register(activity)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(activity)
        })
    }
}
