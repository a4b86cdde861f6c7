/*
 * Hosts a NoticeFragment in an activity that loads no data itself. createIntent only builds the
 * intent, while startIntent and startIntentForNewTask build and start it inside a requireLogin
 * block.
 */
package cc.zenrirex.redplay.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.login.helpers.requireLogin
import cc.zenrirex.redplay.R
import cc.zenrirex.redplay.core.RxCoreActivity
import cc.zenrirex.redplay.ui.message.fragment.NoticeFragment

class NoticeActivity : RxCoreActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NoticeActivity::class.java)
        }

        fun startIntent(context: Context) = requireLogin(context) {
            Intent(context, NoticeActivity::class.java).also {
                context.startActivity(it)
            }
        }

        fun startIntentForNewTask(context: Context) = requireLogin(context) {
            Intent(context, NoticeActivity::class.java).also {
                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK, so this variant adds it.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice
    }

    override fun initData() {}

    override fun initViews() {
        val args = Bundle()
        args.putBoolean("formActivity", true)
        // The fragment is placed in main_fragment under the tag "NoticeFragment" and receives
        // formActivity set to true as its arguments. commitAllowingStateLoss does not throw if the
        // activity state has already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment, NoticeFragment::class.java, args, "NoticeFragment")
            .commitAllowingStateLoss()
    }
}
