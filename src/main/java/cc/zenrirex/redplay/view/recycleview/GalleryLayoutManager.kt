package cc.zenrirex.redplay.view.recycleview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear layout for a snapping row of cards (the medal wall); the items size and centre
 * themselves, so this lays them out in a plain line.
 */
open class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
