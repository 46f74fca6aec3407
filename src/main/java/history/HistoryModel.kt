/*
 * One launch row; the launch details are nullable strings, while id and timestamp default to 0
 * until set, and getHistory sorts on timestamp.
 */
package history

/** A launch kept in the history database; only id and timestamp are NOT NULL. */
class HistoryModel {
    @JvmField var id: Long = 0
    @JvmField var timestamp: Long = 0
    @JvmField var name: String? = null
    @JvmField var packageName: String? = null
    @JvmField var className: String? = null
    @JvmField var action: String? = null
    @JvmField var data: String? = null
    @JvmField var mimeType: String? = null
    @JvmField var categories: String? = null
    @JvmField var flags: String? = null
    @JvmField var extras: String? = null
}
