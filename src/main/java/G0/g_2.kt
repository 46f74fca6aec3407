package G0

import pool.ArrayCache

/** The array pool under the names CompatHolder calls: d takes an array of at least size elements, h puts it back. */
class g_2 : ArrayCache(4 * 1024 * 1024) {

    @Suppress("UNCHECKED_CAST")
    fun d(size: Int, arrayClass: Class<*>): Any = get(size, arrayClass as Class<Any>)

    fun h(array: Any) = put(array)
}
