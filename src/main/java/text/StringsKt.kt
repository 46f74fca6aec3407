/*
 * Wraps standard Kotlin string calls in short top-level functions. Several of them take the string
 * as the last parameter instead of as a receiver.
 */
@file:JvmName("StringsKt")
@file:JvmMultifileClass

package text

fun String.a(other: CharSequence): Boolean {
    return contains(other, ignoreCase = true)
}

fun b(char: Char, string: String): Boolean {
    return string.contains(char)
}

fun String.c(string: String): Boolean {
    return contains(string)
}

fun String.d(): String {
    // Removes the first character, and an empty string stays empty.
    return drop(1)
}

fun e(char: Char, string: String): Boolean {
    return string.endsWith(char)
}

fun String.f(string: String): Boolean {
    return endsWith(string)
}

fun String?.g(other: String?): Boolean {
    // This is null-safe and ignores case, so two nulls compare equal.
    return this.equals(other, true)
}

/**
 * Returns -1 for an empty string.
 */
fun String.h(): Int {
    return lastIndex
}

fun String.i(char: Char, startIndex: Int, defaultMask: Int): Int {
    // A set 2 bit in the default mask starts the search at index 0
    return indexOf(char, if ((defaultMask and 2) != 0) 0 else startIndex)
}

fun j(length: Int, string: String): String {
    // Pads with zeros on the left: j(4, "7") gives "0007". A string already at least length long
    // is returned unchanged.
    return string.padStart(length, '0')
}

fun k(thisOffset: Int, length: Int, string: String): Boolean {
    // Compares length characters of string from thisOffset with the start of "Infinity", ignoring
    // case: k(1, 3, "-inf") is true.
    return string.regionMatches(thisOffset, "Infinity", 0, length, true)
}

fun l(times: Int): String {
    // l(2) gives "[][]".
    return "[]".repeat(times)
}

fun String.m(oldChar: Char, newChar: Char): String {
    return replace(oldChar, newChar)
}

fun String.n(oldValue: String, newValue: String): String {
    return replace(oldValue, newValue)
}

fun CharSequence.o(vararg delimiters: String): List<String> {
    return split(*delimiters)
}

fun String.p(vararg delimiters: Char): List<String> {
    return split(*delimiters)
}

fun q(char: Char, string: String): Boolean {
    return string.startsWith(char)
}

fun String.r(string: String): Boolean {
    return startsWith(string)
}

/**
 * Without a '$', the whole string is returned.
 */
fun String.s(): String {
    return substringAfter('$')
}

fun String.t(string: String): String {
    val substringAfterString = substringAfter(string)
    return substringAfterString
}

fun String.u(): String {
    // Returns "" when there is no dot, unlike v, which returns the whole string. "a.b.c" gives "c"
    // in both.
    return substringAfterLast('.', "")
}

fun String.v(): String {
    return substringAfterLast('.')
}

fun String.w(): String {
    // "a.b.c" gives "a.b", and a string without a dot comes back whole.
    return substringBeforeLast(".")
}

fun String.x(): CharSequence {
    return trim()
}
