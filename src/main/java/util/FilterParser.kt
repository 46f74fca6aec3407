/*
 * Splits comma-separated text into trimmed, non-empty keys, so null gives an empty list and "a,
 * ,b" gives a and b; the key getters return the params' lists as they are.
 */
package util

import launch.LaunchParams

/** Category and flag keys are stored as comma-separated text. */
object FilterParser {

    fun parseList(text: String?): List<String> =
        text?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    fun getCategoryKeys(params: LaunchParams): List<String> = params.categories

    fun getFlagKeys(params: LaunchParams): List<String> = params.flags
}
