/*
 * Header ids are minus one minus the category id, so category 0 gets -1 and headers stay apart
 * from non-negative icon ids.
 */
package app.icondialog

import com.maltaisn.icondialog.data.Category
import com.maltaisn.icondialog.data.Icon

/** A row of the picker's list; ids are unique across icons and headers. */
abstract class ListItem(val id: Long)

class IconItem(val icon: Icon, var selected: Boolean) : ListItem(icon.id.toLong())

class HeaderItem(val data: Category) : ListItem(-1L - data.id)
