/*
 * Collects what a launch needs; every field starts null or empty until the caller fills it.
 */
package launch

/** What to launch; categories and flags hold keys of IntentCategories.map / IntentFlags.map. */
class LaunchParams {
    var packageName: String? = null
    var className: String? = null
    var action: String? = null
    var dataUri: String? = null
    var dataType: String? = null
    var categories: List<String> = emptyList()
    var flags: List<String> = emptyList()
    var extras: List<LaunchExtra> = emptyList()
}
