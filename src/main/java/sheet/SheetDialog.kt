/*
 * Wraps any content view in a full-window frame. A transparent view fills the frame behind the
 * content, which is pinned to the bottom, and a click on that view goes to an item listener built
 * with this dialog. The cancel setters record their values in public fields as well as in the base
 * dialog; touchOutsideResolved shows that setCanceledOnTouchOutside has been called.
 */
package sheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import app.icondialog.ItemClickListener

/** A dialog whose content sits at the bottom of a full-window outside area; a tap there may cancel it. */
class SheetDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    @JvmField
    var cancelable = true
    @JvmField
    var touchOutsideResolved = false
    @JvmField
    var cancelOnTouchOutside = true

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        cancelOnTouchOutside = cancel
        touchOutsideResolved = true
    }

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent and passed on, so every content path goes through the wrapping
        // below.
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    override fun setContentView(view: View) {
        val container = FrameLayout(context)
        val outside = View(context)
        outside.setOnClickListener(ItemClickListener(2, this))
        container.addView(outside, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        super.setContentView(container)
        // A transparent, full-size window lets the outside view cover the screen around the
        // content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
