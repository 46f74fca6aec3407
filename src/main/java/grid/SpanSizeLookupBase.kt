/*
 * Gives the grid span-size lookup a shorter name.
 */
package grid

import androidx.recyclerview.widget.GridLayoutManager

typealias SpanSizeLookupBase = GridLayoutManager.SpanSizeLookup
