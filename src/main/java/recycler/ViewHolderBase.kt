/*
 * A shorter name for RecyclerView's base row holder type.
 */
package recycler

import androidx.recyclerview.widget.RecyclerView

typealias ViewHolderBase = RecyclerView.ViewHolder
