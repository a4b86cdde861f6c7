/*
 * Shows a bottom-sheet dialog that turns a JSON text of game settings into two lists. The
 * top-level pairs become info tags. One nested key holds a map of named lists, which becomes a
 * one- or two-column grid. A weak reference both marks whether a dialog already exists and keeps
 * the singleton from holding it. The dismiss listener clears that reference, so the next call
 * builds and parses afresh. A call made while the reference still holds a dialog only shows it
 * again with the content it already has.
 */
package app.clockin.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.adapter.GameConfigInfoAdapter
import app.userlevel.GameConfigParser
import app.util.Logger
import app.util.ScreenMetrics
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.bean.GameConfigInfo
import cc.zenrirex.redplay.view.adapter.ShowGameConfigAdapter
import cc.zenrirex.redplay.view.recycleview.TagLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

object GameConfigDialog {
    /**
     * Null or cleared means no dialog is held, and the next showGameConfig call builds one.
     */
    private var dialogRef: WeakReference<BottomSheetDialog>? = null

    private fun clearRefOnDismiss(di: DialogInterface) {
        // Clearing here makes the next showGameConfig call rebuild the dialog instead of reusing
        // it.
        dialogRef?.clear()
    }

    private fun clearRefOnDismissDelayed(di: DialogInterface) {
        dialogRef?.clear()
    }

    private fun dismissOnClose(view: View) {
        dialogRef?.get()?.dismiss()
    }

    fun showGameConfig(context: Context, configJson: String?, language: String?) {
        // A held dialog skips the whole build block, so configJson and language are not read
        // again.
        var dialog = dialogRef?.get()
        if (dialog == null) {
            dialog = BottomSheetDialog(context, R.style.MyBottomSheetDialog)
            dialogRef = WeakReference(dialog)
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            dialogRef?.get()?.setOnDismissListener {
                clearRefOnDismiss(it)
            }
            // Dialog keeps one dismiss listener, so this call replaces the one set just above;
            // both clear the same reference.
            dialogRef?.get()?.setOnDismissListener {
                clearRefOnDismissDelayed(it)
            }
            val binding = layoutInflater.inflate(R.layout.dialog_game_config, null)
            binding.findViewById<View>(R.id.close_view)
                .setOnClickListener {
                    dismissOnClose(it)
                }
            dialogRef?.get()?.setDismissWithAnimation(true)
            val configTitle = binding.findViewById<View>(R.id.tag_game_config_dialog_title_config)
            val configInfoTitle =
                binding.findViewById<View>(R.id.tag_game_config_dialog_title_info)
            val configInfoRv = binding.findViewById<RecyclerView>(R.id.info_recycle_view)
            val dialogRv = binding.findViewById<RecyclerView>(R.id.recycle_view)
            configInfoRv.layoutManager = TagLayoutManager(context)
            try {
                // Every backslash is removed before parsing. A null input becomes an empty string,
                // which JSONObject rejects, so control goes to the catch and both lists stay
                // unfilled.
                val configJson1 = configJson?.replace("\\", "") ?: ""
                val obj = JSONObject(configJson1)
                val configInfoMap = linkedMapOf<String, String>()
                val keys = obj.keys()
                var configInfoValue = ""
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = obj.optString(key)
                    // Skips empty keys and values, and the literal text "null" that optString
                    // returns for JSON nulls.
                    if (!key.isNullOrEmpty() && !value.isNullOrEmpty() && key != "null" && value != "null") {
                        // The one key compared here is held back as nested JSON for the grid
                        // below. All other pairs keep their insertion order in the linked map.
                        if (key != "配置信息") {
                            configInfoMap[key] = value
                        } else {
                            configInfoValue = value
                        }
                    }
                }
                val adapter = GameConfigInfoAdapter().apply {
                    updateItems(GameConfigParser.INSTANCE.formatConfigMap(configInfoMap, language))
                }
                configInfoRv.adapter = adapter
                // INVISIBLE rather than GONE keeps the title's space in the layout when there are
                // no tags.
                configInfoTitle.visibility =
                    if (configInfoMap.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Hidden by default; only the branches below that build a grid may show it.
                configTitle.visibility = View.INVISIBLE
                if (configInfoValue.isNotEmpty()) {
                    // The reserved value is itself JSON: an object whose keys name lists of string
                    // maps. Malformed text makes Gson throw, which the catch logs.
                    val map = GsonUtils.instance.fromJson<Map<String, List<Map<String, String>>>>(
                        configInfoValue.replace("\\", ""),
                        object :
                            TypeToken<Map<String, List<Map<String, String>>>>() {}.type
                    )
                    val gameConfigInfos = ArrayList<GameConfigInfo>()
                    var firstKey = ""
                    var secondKey = ""
                    var count = 0
                    var maxCount = 0
                    // Only the first two keys are kept as column headers. maxCount still takes the
                    // longest list across every key, including any beyond the second.
                    map.entries.forEach {
                        when (count) {
                            0 -> {
                                firstKey = it.key
                            }

                            1 -> {
                                secondKey = it.key
                            }
                        }
                        count++
                        val size = it.value.size
                        maxCount = max(maxCount, size)
                    }

                    if (firstKey.isNotEmpty()) {
                        val configInfo = GameConfigInfo().apply {
                            type = 1
                            value = firstKey
                        }
                        gameConfigInfos.add(configInfo)
                    }
                    if (secondKey.isNotEmpty()) {
                        val configInfo = GameConfigInfo().apply {
                            type = 1
                            value = secondKey
                        }
                        gameConfigInfos.add(configInfo)
                    }
                    // Two headers exist only when both keys are non-empty. In that case the list
                    // becomes a row-major grid: headers in slots 0 and 1, then maxCount rows of
                    // blank placeholders.
                    if (gameConfigInfos.size >= 2) {
                        // two columns: headers first, then the entries interleaved
                        for (index in 0 until maxCount * 2) {
                            val configInfo = GameConfigInfo()
                            gameConfigInfos.add(configInfo)
                        }
                        if (map.containsKey(firstKey)) {
                            var index = 0
                            // index is raised before use, so the k-th entry of the first column
                            // lands in slot 2k. Example: lists of 3 and 2 single-entry maps give
                            // maxCount 3 and 8 slots. The left column fills slots 2, 4 and 6, the
                            // right fills 3 and 5, and slot 7 stays blank.
                            map[firstKey]?.forEach {
                                it.entries.forEach {
                                    index++
                                    val configInfo = GameConfigInfo().apply {
                                        key = it.key
                                        value = it.value
                                    }
                                    gameConfigInfos[index * 2] = configInfo
                                }
                            }
                        }
                        if (map.containsKey(secondKey)) {
                            var index = 0
                            map[secondKey]?.forEach {
                                it.entries.forEach {
                                    index++
                                    val configInfo = GameConfigInfo().apply {
                                        key = it.key
                                        value = it.value
                                    }
                                    // Same counting as the first column, shifted by one into the
                                    // right-hand slot of each row.
                                    gameConfigInfos[index * 2 + 1] = configInfo
                                }
                            }
                        }
                        dialogRv.layoutManager = GridLayoutManager(context, 2)
                        val mAdapter = ShowGameConfigAdapter(context, gameConfigInfos, false)
                        dialogRv.adapter = mAdapter
                        configTitle.visibility = View.VISIBLE
                    } else {
                        // With fewer than two headers, entries are simply appended after any
                        // header, in list order, for a one-column layout.
                        if (firstKey.isNotEmpty()) {
                            map[firstKey]?.forEach {
                                it.entries.forEach {
                                    val configInfo = GameConfigInfo().apply {
                                        key = it.key
                                        value = it.value
                                    }
                                    gameConfigInfos.add(configInfo)
                                }
                            }
                        }
                        if (secondKey.isNotEmpty()) {
                            map[secondKey]?.forEach {
                                it.entries.forEach {
                                    val configInfo = GameConfigInfo().apply {
                                        key = it.key
                                        value = it.value
                                    }
                                    gameConfigInfos.add(configInfo)
                                }
                            }
                        }
                        dialogRv.layoutManager = GridLayoutManager(context, 1)
                        val mAdapter = ShowGameConfigAdapter(context, gameConfigInfos, true)
                        dialogRv.adapter = mAdapter
                        configTitle.visibility =
                            if (gameConfigInfos.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    }


                }

            } catch (e: Exception) {
                // Any parse failure is only logged. The dialog is still built and shown, with
                // whatever was set before the throw.
                Logger.printThrowable(e)
            }
            //init dialog bg
            val bgView = binding.findViewById<View>(R.id.bg_view)
            // Min and max are both 95 percent of screen height, so the sheet body has that fixed
            // height whatever its content.
            ConstraintProperties(bgView).constrainMaxHeight(
                (ScreenMetrics.screenHeight * 0.95f).roundToInt()
            )
                .constrainMinHeight(
                    (ScreenMetrics.screenHeight * 0.95f).roundToInt()
                )
                .apply()
            dialogRef?.get()?.setContentView(binding)
            // Matching the peek height to the content height makes the sheet open at its full 95
            // percent at once.
            dialogRef?.get()?.behavior?.peekHeight =
                (ScreenMetrics.screenHeight * 0.95f).roundToInt()
        }
        // Shows either the dialog just built or the one still held from an earlier call.
        dialog?.show()
    }

}
