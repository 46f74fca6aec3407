package app.compat

import action.ActionResultListener
import action.ClickAction
import android.content.Intent
import android.view.View
import app.db.room.ApplicationModel
import com.sdex.activityrunner.manifest.ManifestViewerActivity
import ui.HostFragment

/**
 * type picks the behavior, and it decides how host and item are cast.
 */
class ActionClickListener(val type: Int, val host: Any, val item: Any): View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val listener = host as ActionResultListener
                val clickAction = item as ClickAction
                clickAction.onClick(v)
                // The click action runs before onActionResult(1) is called.
                listener.onActionResult(1)
            }
            else -> {
                val hostFragment = host as HostFragment
                val context = hostFragment.requireActivity()
                val applicationModel = item as ApplicationModel
                val intent = Intent(context, ManifestViewerActivity::class.java)
                intent.putExtra("arg_package_name", applicationModel.packageName)
                intent.putExtra("arg_name", applicationModel.name)
                // The viewer is started with package and name before close() runs.
                context.startActivity(intent)
                hostFragment.close()
            }
        }
    }
}
