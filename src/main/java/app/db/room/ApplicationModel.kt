/*
 * Holds one installed application's package details as an immutable, serializable value, whose ten
 * fields are bound in declaration order as ApplicationModel table columns.
 */
package app.db.room

import java.io.Serializable

data class ApplicationModel(
    @JvmField
    val packageName: String,
    @JvmField
    val name: String?,
    @JvmField
    val activitiesCount: Int,
    @JvmField
    val exportedActivitiesCount: Int,
    @JvmField
    val system: Boolean,
    @JvmField
    val enabled: Boolean,
    @JvmField
    val versionCode: Long,
    @JvmField
    val versionName: String,
    @JvmField
    val updateTime: Long,
    @JvmField
    val installTime: Long
) : Serializable {

}
