/*
 * Base activity that installs the layout's toolbar as the support action bar, keeps the bar's
 * title in step with the activity title, and sends the home button to the back dispatcher.
 * setupToolbar must run after a layout containing R.id.toolbar is set; otherwise it does nothing.
 */
package ui.activity

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity as CompatActivity
import com.sdex.activityrunner.R

/**
 * setup toolbar for activity
 * */
abstract class ToolbarActivity : CompatActivity() {

    fun setupToolbar(homeAsUp: Boolean) {
        this@ToolbarActivity.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            setSupportActionBar(toolbar)

            supportActionBar?.apply {
                this.setDisplayHomeAsUpEnabled(homeAsUp)
            }
        }
    }

    final override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        supportActionBar?.let {
            it.title = title
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning true consumes the home click so the superclass does not handle it again.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
