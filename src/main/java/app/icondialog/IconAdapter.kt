/*
 * One RecyclerView adapter with two modes, chosen by the private constructor's type. With type 0
 * it shows the presenter's model items, with item ids as stable ids. With any other type it shows
 * a plain ArrayList of text, filled through replaceItems. The presenter field holds either the
 * PresenterImpl or that list, and each method casts it by type, so the two must match.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.icondialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.sdex.activityrunner.R
import list.TextViewHolder
import recycler.RecyclerAdapter
import recycler.ViewHolderBase

class IconAdapter private constructor(
    val type: Int,
    val presenter: Any
) : RecyclerAdapter() {

    /**
     * The no-argument form starts list mode with an empty list.
     */
    constructor() : this(1, ArrayList<Any>())

    /**
     * Stable ids are enabled only in presenter mode, where getItemId returns each item's own id.
     */
    constructor(presenter: PresenterImpl) : this(0, presenter) {
        setHasStableIds(true)
    }

    /**
     * With no model the list counts as empty, so no position is requested from the other methods.
     */
    override fun getItemCount(): Int = when (type) {
        0 -> {
            val model = (presenter as PresenterImpl).model
            model?.items?.size ?: 0
        }
        else -> (presenter as ArrayList<*>).size
    }

    override fun getItemId(position: Int): Long = when (type) {
        0 -> {
            val model = (presenter as PresenterImpl).model
            if (model != null) {
                val item = model.items[position] as ListItem
                item.id
            } else {
                0L
            }
        }
        else -> super.getItemId(position)
    }

    /**
     * IconItem rows are view type 0 and all other rows are type 1. These values must match the
     * cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (type) {
        0 -> {
            val model = (presenter as PresenterImpl).model
            if (model == null) 0 else {
                if (model.items[position] is IconItem) 0 else 1
            }
        }
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) {
        when (type) {
            0 -> {
                val presenter = this.presenter as PresenterImpl

                if (holder is IconHolder) {
                    // Bind to icon item
                    val model = presenter.model ?: return
                    val item = model.items[position] as IconItem
                    val iconHolder = holder as IconViewHolder

                    // Set icon drawable
                    val selected = item.selected
                    val icon = item.icon

                    // An icon with no drawable shows the presenter's unavailable drawable, dimmed
                    // to alpha 0.3 below. Wrapping and mutating gives a drawable whose state can
                    // change without altering the shared original.
                    val drawable = DrawableCompat.wrap(
                        icon.drawable ?: (iconHolder.adapter.presenter as PresenterImpl).unavailableIconDrawable
                    ).mutate()

                    val iconView = iconHolder.iconView
                    iconView.setImageDrawable(drawable)
                    iconView.checked = selected
                    iconView.alpha = if (icon.drawable != null) 1f else 0.3f

                } else if (holder is HeaderHolder) {
                    // Bind to icon header
                    val model = presenter.model ?: return
                    val headerItem = model.items[position] as HeaderItem
                    val headerVH = holder as HeaderViewHolder

                    val adapterPresenter = headerVH.adapter.presenter as PresenterImpl
                    val context = adapterPresenter.requireContext()

                    val data = headerItem.data
                    val nameRes = data.nameRes
                    // A nameRes of 0 means there is no string resource, so the literal name is
                    // used. Otherwise the resource is resolved with the presenter's context.
                    val name = if (nameRes == 0) data.name else context.getString(nameRes)

                    headerVH.headerText.text = name
                }
            }
            else -> {
                val vh = holder as TextViewHolder
                val list = presenter as ArrayList<*>
                vh.textView.text = list[position] as CharSequence?
            }
        }
    }

    /**
     * In presenter mode the view types follow getItemViewType. In list mode every row is an
     * inflated TextView, which is also stored in the holder's textView field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase = when (type) {
        0 -> {
            val inflater = LayoutInflater.from(parent.context)
            when (viewType) {
                0 -> IconViewHolder(this, inflater.inflate(R.layout.icd_item_icon, parent, false))
                1 -> HeaderViewHolder(this, inflater.inflate(R.layout.icd_item_header, parent, false))
                2 -> HeaderViewHolder(this, inflater.inflate(2131492931, parent, false))
                else -> throw IllegalStateException("Unknown view type.")
            }
        }
        else -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(2131492938, parent, false) as TextView
            val vh = TextViewHolder(view)
            vh.textView = view
            vh
        }
    }

    companion object {
        @JvmStatic
        fun replaceItems(adapter: IconAdapter, items: Collection<*>?) {
            val list = adapter.presenter as ArrayList<Any?>
            list.clear()
            if (items != null && items.isNotEmpty()) {
                list.addAll(items)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
