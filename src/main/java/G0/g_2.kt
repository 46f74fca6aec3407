package G0

/** A pool of reusable arrays: d takes one of at least size elements (or makes one), h puts it back. */
class g_2 {
    private val arrays = ArrayList<Any>()

    @Synchronized
    fun d(size: Int, arrayClass: Class<*>): Any {
        val index = arrays.indexOfFirst { it.javaClass == arrayClass && java.lang.reflect.Array.getLength(it) >= size }
        return if (index >= 0) arrays.removeAt(index) else java.lang.reflect.Array.newInstance(arrayClass.componentType, size)
    }

    @Synchronized
    fun h(array: Any) {
        arrays.add(array)
    }
}
