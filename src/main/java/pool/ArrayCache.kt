/*
 * Pools byte and int arrays up to a byte budget, counting 4 bytes per int. get returns the first
 * pooled array of the right type that is long enough, so the array may be longer than asked.
 */
package pool

import java.lang.reflect.Array

/** A small pool of byte and int arrays, up to maxBytes in all. */
class ArrayCache(private val maxBytes: Int) {
    private val arrays = ArrayList<Any>()
    private var bytes = 0

    @Synchronized
    fun put(array: Any) {
        val size = byteSize(array)
        // An array handed back twice is kept once, so two takers never share it.
        if (bytes + size > maxBytes || arrays.any { it === array }) return
        arrays.add(array)
        bytes += size
    }

    /** A pooled array of this type with at least length elements, or a new one. */
    @Synchronized
    fun <T : Any> get(length: Int, arrayClass: Class<T>): T {
        val index = arrays.indexOfFirst { it.javaClass == arrayClass && Array.getLength(it) >= length }
        if (index < 0) return arrayClass.cast(Array.newInstance(arrayClass.componentType, length))
        val array = arrays.removeAt(index)
        bytes -= byteSize(array)
        return arrayClass.cast(array)
    }

    /**
     * A 100-element IntArray counts as 400 bytes, and a 100-element ByteArray as 100.
     */
    private fun byteSize(array: Any) = Array.getLength(array) * if (array is IntArray) 4 else 1
}
