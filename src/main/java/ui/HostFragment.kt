/*
 * Builds a dialog for one application, read from the ARG_APPLICATION argument that newInstance
 * stores; onCreateView fails through requireArguments if the argument bundle is missing. The
 * dialog shows the application's name, or its package name when the name is null. It wires two
 * buttons through ActionClickListener: the manifest button passes the model itself, and the
 * shortcut button passes a ClickAction that opens AddShortcutDialogActivity with the package name
 * and name. The listeners report back through onActionResult, and only a result of 1 dismisses the
 * dialog.
 */
package ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import action.ActionResultListener
import action.ClickAction
import app.compat.ActionClickListener
import app.db.room.ApplicationModel
import com.sdex.activityrunner.R
import com.sdex.activityrunner.shortcut.AddShortcutDialogActivity
import ui.activity.SafeDialogFragment

/** The actions for one application: view its manifest, create a shortcut. */
class HostFragment : SafeDialogFragment(), ActionResultListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_host, container, false)
        val model = requireArguments().getSerializable(ARG_APPLICATION) as ApplicationModel
        view.findViewById<TextView>(R.id.name)!!.text = model.name ?: model.packageName
        view.findViewById<View>(R.id.manifest)!!.setOnClickListener(ActionClickListener(1, this, model))
        view.findViewById<View>(R.id.shortcut)!!.setOnClickListener(ActionClickListener(0, this, ClickAction {
            val intent = Intent(requireContext(), AddShortcutDialogActivity::class.java)
            intent.putExtra(AddShortcutDialogActivity.ARG_PACKAGE_NAME, model.packageName)
            intent.putExtra(AddShortcutDialogActivity.ARG_NAME, model.name)
            startActivity(intent)
        }))
        return view
    }

    /**
     * An ActionClickListener built with 0 and a ClickAction runs the action and then reports 1, so
     * the shortcut button closes this dialog once the shortcut screen has started.
     */
    override fun onActionResult(result: Int) {
        if (result == 1) close()
    }

    /** Closes the dialog once its action has started. */
    fun close() {
        dismiss()
    }

    companion object {
        const val ARG_APPLICATION = "arg_application"

        fun newInstance(model: ApplicationModel): HostFragment {
            val fragment = HostFragment()
            fragment.arguments = Bundle().apply { putSerializable(ARG_APPLICATION, model) }
            return fragment
        }
    }
}
