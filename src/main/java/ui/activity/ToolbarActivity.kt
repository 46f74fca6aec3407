package ui.activity

import android.app.Activity
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import compat.CompatActivity
import compat.CompatDelegate
import compat.ToolbarBar
import compat.WindowDecorBar

/**
 * setup toolbar for activity
 * */
abstract class ToolbarActivity : CompatActivity() {

    fun setupToolbar(homeAsUp: Boolean) {
        // This is a no-op when the layout has no R.id.toolbar.
        this@ToolbarActivity.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            val appCompatDelegate = delegate

            (appCompatDelegate as CompatDelegate).let {
                if (it.host is Activity) {
                    // The sub-decor must exist before the current action bar is read and replaced.
                    it.ensureSubDecor()
                    val ab = it.actionBar
                    // A window-decor action bar cannot coexist with a toolbar, so this fails fast
                    // instead of keeping two bars.
                    if (ab is WindowDecorBar) {
                        throw IllegalStateException(
                            "This Activity already has an action bar supplied " +
                                    "by the window decor. Do not request " +
                                    "Window.FEATURE_SUPPORT_ACTION_BAR and set " +
                                    "windowActionBar to false in your theme to use a " +
                                    "Toolbar instead."
                        )
                    }
                    it.menuInflater = null
                    if (ab != null) {
                        ab.N()
                    }
                    it.actionBar = null
                    val title: CharSequence?
                    if (it.host is Activity) {
                        title = (it.host as Activity).title
                    } else {
                        title = it.title
                    }
                    // The title comes from the host Activity when there is one, so the toolbar
                    // shows the current activity title.
                    val tbab = ToolbarBar(toolbar, title, it.windowCallback)
                    it.actionBar = tbab //绑定ab
                    // Menu events from the window now go to the toolbar bar.
                    it.windowCallback.actionBarCallback = tbab.menuCallback
                    toolbar.setBackInvokedCallbackEnabled(true)
                    // This rebuilds the options menu so it is inflated onto the new toolbar.
                    it.invalidateOptionsMenu()

                }
            }

            supportActionBar?.apply {
                this.a0(homeAsUp)
            }
        }
    }

    /**
     * This is final so the action bar title always follows the activity title.
     */
    final override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        supportActionBar?.let {
            it.i0(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up button behaves exactly like a back press.
        if (item.itemId == android.R.id.home) {
            backPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
