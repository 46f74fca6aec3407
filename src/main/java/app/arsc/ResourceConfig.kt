/*
 * Keeps language and country as empty strings and density as zero until set.
 */
package app.arsc

/** The parts of a resource configuration that are kept. */
class ResourceConfig {
    var language = ""
    var country = ""
    var density: Short = 0
}
