/*
 * Routes clicks for several unrelated views by type, casting target to the matching kind. Type 0
 * toggles icon selection in the icon dialog, and type 1 swaps a calendar selector between 1 and 2.
 * Type 2 cancels a sheet dialog on an outside touch, type 3 forwards an alert button's message,
 * and type 4 performs a preference click. Any other type hands the view to a ViewActionHandler.
 * The type and target given at construction must agree, or the cast fails.
 */
package app.icondialog

import alert.DialogButtonController
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarSelector
import click.ViewActionHandler
import com.sdex.activityrunner.R
import sheet.SheetDialog

class ItemClickListener(
    val type: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val holder = target as IconViewHolder
                val model = (holder.adapter.presenter as PresenterImpl).model ?: return
                // pos indexes model.items directly, so a click on a holder no longer bound to a
                // position is ignored.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return

                model.presenterImpl?.hideKeyboard()

                val item = model.items[pos] as IconItem
                val icon = item.icon

                // An icon with no drawable cannot be selected, so apart from hiding the keyboard
                // the click is ignored.
                if (icon.drawable != null) {
                    val selected = model.selected
                    val iconId = icon.id

                    if (!model.settings().multiple) {
                        // Single-select mode: deselect previous
                        if (selected.isNotEmpty()) {
                            // Remove selected (should only be one).
                            val id = selected.last()
                            selected.remove(id)

                            // Unselect from previously selected pos.
                            val oldPos = model.positionOfId(id)
                            if (oldPos != -1) {
                                val oldItem = model.items[oldPos] as IconItem
                                oldItem.selected = false
                                model.presenterImpl?.notifyItemChanged(oldPos)
                            }
                        }

                        // Select item
                        item.selected = true
                        selected.add(iconId)
                        // Single mode asks the model to notify a change, instead of updating the
                        // done and selection state directly as multi mode does.
                        model.notifyChanged()

                    } else {
                        if (item.selected) {
                            // Multi-select mode: already selected, deselect it.
                            item.selected = false
                            selected.remove(iconId)

                        } else {
                            // Multi-select mode: not selected, select it if possible.
                            if (selected.size == model.settings().maxSelected && model.settings().maxSelected != -1) {
                                if (model.settings().showMaxError) {
                                    model.presenterImpl?.let {
                                        Toast.makeText(it.context, R.string.icon_dialog_too_many_icons, Toast.LENGTH_SHORT).show()
                                    }
                                    return
                                } else {
                                    // Deselect an already selected icon to leave room for the new one
                                    val removedId = selected.first()
                                    selected.remove(removedId)
                                    val oldPos = model.positionOfId(removedId)
                                    if (oldPos != -1) {
                                        val oldItem = model.items[oldPos] as IconItem
                                        oldItem.selected = false
                                        model.presenterImpl?.notifyItemChanged(oldPos)
                                    }
                                }
                            }
                            // Select item
                            item.selected = true
                            selected.add(iconId)
                        }

                        // The selection flag and the done button are refreshed after every
                        // multi-mode change, including a deselection.
                        val isSelectionEmpty = selected.isEmpty()
                        model.presenterImpl?.setHasSelection(!isSelectionEmpty)
                        // Done is enabled when the dialog is clearable or at least one icon is
                        // selected.
                        model.presenterImpl?.setDoneEnabled(model.settings().clearable || !isSelectionEmpty)
                    }

                    // Rebinding the tapped row redraws its checked state.
                    model.presenterImpl?.notifyItemChanged(pos)
                }
            }

            1 -> {
                val picker = target as CalendarSelector
                val currentIndex = picker.selector

                // Only selectors 1 and 2 swap; any other value is left unchanged.
                if (currentIndex == 2) {
                    picker.selector = 1
                } else if (currentIndex == 1) {
                    picker.selector = 2
                }
            }

            2 -> {
                val sheet = target as SheetDialog
                if (sheet.cancelable && sheet.isShowing) {
                    // The theme's windowCloseOnTouchOutside value is read once, defaulting to
                    // true, and cached on the sheet. Later touches skip the style lookup.
                    if (!sheet.touchOutsideResolved) {
                        val attrs = sheet.context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        sheet.cancelOnTouchOutside = attrs.getBoolean(0, true)
                        attrs.recycle()
                        sheet.touchOutsideResolved = true
                    }
                    if (sheet.cancelOnTouchOutside) {
                        sheet.cancel()
                    }
                }
            }

            3 -> {
                val dialog = target as DialogButtonController
                var actionMessage: Message? = null
                // Message.obtain copies the stored message, so the template can be sent again on
                // later clicks. A button with no stored message sends nothing of its own.
                if (view === dialog.positiveButton && dialog.positiveMessage != null) {
                    actionMessage = Message.obtain(dialog.positiveMessage)
                } else if (view === dialog.negativeButton && dialog.negativeMessage != null) {
                    actionMessage = Message.obtain(dialog.negativeMessage)
                } else if (view === dialog.neutralButton && dialog.neutralMessage != null) {
                    actionMessage = Message.obtain(dialog.neutralMessage)
                }
                actionMessage?.sendToTarget()
                // After any button click in this branch, a message with what 1 and the dialog
                // interface is sent to the dialog's handler, whether or not a button message was
                // sent.
                dialog.handler.obtainMessage(1, dialog.dialogInterface).sendToTarget()
            }

            4 -> {
                val preference = target as Preference
                preference.performClick()
            }

            else -> {
                (target as ViewActionHandler).handle(view, true)
            }
        }
    }
}
