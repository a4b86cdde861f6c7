/*
 * Plays the first URL of the ResourceUrl list passed as the "data" extra, and ties the player to
 * the activity lifecycle: it pauses in onPause, resumes in onResume and is released in onDestroy
 * before super runs.
 */
package cc.zenrirex.redplay.ui.search

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import cc.zenrirex.network.bean.ResourceUrl
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.view.EmptyControlVideo

/**
 * Full-screen player for a game's intro video; the first entry of "data" is played.
 */
class VideoPreviewActivity : RxCoreActivity() {

    companion object {
        fun start(context: Context, data: ArrayList<ResourceUrl>) {
            context.startActivity(Intent(context, VideoPreviewActivity::class.java).putExtra("data", data))
        }
    }

    private lateinit var player: EmptyControlVideo

    override fun getLayoutId(): Int = R.layout.activity_video_preview

    override fun initViews() {
        player = findViewById(R.id.video_player)
        findViewById<ImageView>(R.id.back_view).setOnClickListener { finish() }
    }

    override fun initData() {
        // The as? cast only checks for an ArrayList, because element types are erased at runtime,
        // so the warning is silenced.
        @Suppress("UNCHECKED_CAST")
        val data = intent.getSerializableExtra("data") as? ArrayList<ResourceUrl>
        // A missing extra, an empty list or a null URL returns before setUp, and the player stays
        // idle on a blank screen.
        val url = data?.firstOrNull()?.url ?: return
        player.setUp(url, true, "")
        player.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player.onVideoResume()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
