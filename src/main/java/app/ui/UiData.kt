/*
 * Pairs an optional application with a list of activity entries of any type.
 */
package app.ui

import app.db.room.ApplicationModel

data class UiData(
    val application: ApplicationModel?,
    val activities: List<Any?>
)
