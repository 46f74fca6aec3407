/*
 * Marks a resource that is prepared through an initialize call.
 */
package engine

/** A resource that prepares itself before its first use. */
interface Initializable {
    fun initialize()
}
