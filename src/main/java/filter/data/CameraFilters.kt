package filter.data

import android.content.Context
import cc.zenrirex.redplay.R
import com.zenrirex.filterlibrary.bean.NewCameraFilter
import com.zenrirex.filterlibrary.bean.NewCameraFilterType

/**
 * The filter list of the video editor: one entry per NewCameraFilterType, Origin first.
 */
object CameraFilters {
    fun getFilters(context: Context): List<NewCameraFilter> =
        NewCameraFilterType.values().map { type ->
            NewCameraFilter().apply {
                setType(type)
                name = type.value
                icon = R.drawable.filter_icon
                lookup = R.drawable.filter_lookup
            }
        }
}
