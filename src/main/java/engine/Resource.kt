/*
 * Wraps a loaded value with its class, its size and a recycle hook.
 */
package engine

/** A loaded resource that can report its size and hand its parts back when recycled. */
interface Resource<Z> {
    fun get(): Z

    fun getResourceClass(): Class<out Z>

    fun getSize(): Int

    fun recycle()
}
