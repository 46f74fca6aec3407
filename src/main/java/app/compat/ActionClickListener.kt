package app.compat

import action.ClickAction
import android.content.Intent
import android.view.View
import app.db.room.ApplicationModel
import com.sdex.activityrunner.manifest.ManifestViewerActivity
import ui.HostFragment

/**
 * originals picks the behavior, and it decides how the other two arguments are cast.
 */
class ActionClickListener(val originals: Int, onSeparatorsEnabledChanged: Any, type: Any): View.OnClickListener {

    val `when`: Any = onSeparatorsEnabledChanged
    val deviceName: Any = type

    override fun onClick(v: View) {
        when (originals) {
            0 -> {
                val weekViewEvent = `when` as A1.o_2
                val onClickListener = deviceName as ClickAction
                onClickListener.onClick(v)
                // The click action runs before a(1) is called.
                weekViewEvent.a(1)
            }
            else -> {
                val hostFragment = `when` as HostFragment
                val context = hostFragment.requireActivity()
                val applicationModel = deviceName as ApplicationModel
                val intent = Intent(context, ManifestViewerActivity::class.java)
                intent.putExtra("arg_package_name", applicationModel.packageName)
                intent.putExtra("arg_name", applicationModel.name)
                // The viewer is started with package and name before W() runs.
                context.startActivity(intent)
                hostFragment.W()
            }
        }
    }
}
