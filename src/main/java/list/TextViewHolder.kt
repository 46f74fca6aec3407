/*
 * A list row holder whose textView must be assigned before it is read, or lateinit throws.
 */
package list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list row that shows one text. */
class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    lateinit var textView: TextView
}
