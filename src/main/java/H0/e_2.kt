/*
 * Bundles a Context with an int value and a boolean flag, all fixed at construction.
 */
package H0

import android.content.Context

class e_2(val context: Context, val value: Int, val flag: Boolean)
