/*
 * Names the adapter type whose rows are plain view holders.
 */
package recycler

import androidx.recyclerview.widget.RecyclerView

typealias RecyclerAdapter = RecyclerView.Adapter<ViewHolderBase>
