package pool

/** A small pool of byte and int arrays, kept by type and length up to maxBytes in all. */
class ArrayCache(private val maxBytes: Int) {
    private val arrays = HashMap<Pair<Class<*>, Int>, ArrayDeque<Any>>()
    private var bytes = 0

    fun put(array: Any) {
        val size = byteSize(array)
        val pooled = arrays.getOrPut(array.javaClass to java.lang.reflect.Array.getLength(array)) { ArrayDeque() }
        // An array handed back twice is kept once, so two takers never share it.
        if (bytes + size > maxBytes || pooled.any { it === array }) return
        pooled.addLast(array)
        bytes += size
    }

    /** A pooled array of this type and length, or a new one. */
    fun <T : Any> get(length: Int, arrayClass: Class<T>): T {
        val array = arrays[arrayClass to length]?.removeLastOrNull()
            ?: return arrayClass.cast(java.lang.reflect.Array.newInstance(arrayClass.componentType, length))
        bytes -= byteSize(array)
        return arrayClass.cast(array)
    }

    private fun byteSize(array: Any) = java.lang.reflect.Array.getLength(array) * if (array is IntArray) 4 else 1
}
