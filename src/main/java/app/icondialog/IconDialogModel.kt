/*
 * Holds the picker's state: the loaded pack, the current rows and the selected ids in insertion
 * order. search rebuilds the rows from the pack and asks the presenter to redraw them.
 * notifyChanged turns the selected ids into icons for the host and dismisses the picker. Once the
 * presenter clears presenterImpl, notifyChanged does nothing and search only replaces the items.
 */
package app.icondialog

import com.maltaisn.icondialog.pack.IconPack
import java.util.Locale

/** How the picker selects: one icon, or several up to maxSelected (-1: no limit). */
class IconPickerSettings(
    val multiple: Boolean,
    val maxSelected: Int,
    val showMaxError: Boolean,
    val clearable: Boolean
)

/** The picker's list and selection; presenterImpl is the dialog that shows them. */
class IconDialogModel(
    var presenterImpl: PresenterImpl?,
    private val pickerSettings: IconPickerSettings
) {

    var pack: IconPack? = null
    var items: List<ListItem> = emptyList()
    val selected = LinkedHashSet<Int>()

    fun settings() = pickerSettings

    /**
     * Returns -1 when no icon row has that id; header rows never match.
     */
    fun positionOfId(id: Int): Int = items.indexOfFirst { it is IconItem && it.icon.id == id }

    /** Lists the icons whose id or a tag matches query, each category under its header. */
    fun search(query: String) {
        val pack = pack ?: return
        // An empty query matches every icon.
        val q = query.trim().lowercase(Locale.ROOT)
        // An icon matches if its id equals the query exactly, or if a tag, once leading
        // underscores are dropped, contains it; "home" matches "_home_outline".
        val matches = pack.allIcons.filter { icon ->
            q.isEmpty() || icon.id.toString() == q ||
                icon.tags.any { it.trimStart('_').lowercase(Locale.ROOT).contains(q) }
        }
        val list = ArrayList<ListItem>()
        // groupBy keeps categories in the order of their first matching icon, and icons in pack
        // order within each.
        for ((categoryId, icons) in matches.groupBy { it.categoryId }) {
            // A category unknown to the pack gets no header, but its icons are still listed.
            pack.getCategory(categoryId)?.let { list.add(HeaderItem(it)) }
            icons.mapTo(list) { IconItem(it, it.id in selected) }
        }
        items = list
        // Passing false for loading lets the no-result label show, and the list scrolls back to
        // the top.
        presenterImpl?.updateList(false, true)
    }

    /** Hands the selected icons to the host activity and closes the picker. */
    fun notifyChanged() {
        val presenter = presenterImpl ?: return
        // Ids the pack does not have, or all ids when there is no pack, are dropped.
        val icons = selected.mapNotNull { pack?.getIcon(it) }
        (presenter.activity as? PresenterImpl.Callback)?.onIconsSelected(icons)
        // Dismisses even when the activity does not implement Callback.
        presenter.dismiss()
    }
}
