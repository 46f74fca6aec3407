package app.ui

/** One activity (or activity alias) of a package. */
data class ActivityEntry(
    val alias: String,
    val packageName: String,
    val activityName: String,
    val label: String,
    val isExported: Boolean,
    val isEnabled: Boolean
)
