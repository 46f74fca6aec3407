package app.db.room

import java.io.Serializable

/**
 * Field order matches the column order that ModelInsertAdapter binds for kind 0.
 */
data class ApplicationModel(
    val packageName: String,
    val name: String?,
    val activitiesCount: Int,
    val exportedActivitiesCount: Int,
    val system: Boolean,
    val enabled: Boolean,
    val versionCode: Long,
    val versionName: String,
    val updateTime: Long,
    val installTime: Long
) : Serializable {

}
