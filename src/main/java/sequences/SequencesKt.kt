/*
 * Thin wrappers over the Kotlin sequence builder and joinToString.
 */
@file:JvmName("SequencesKt")
@file:JvmMultifileClass

package sequences

import supplier.NextValueSupplier

import java.io.IOException
import java.lang.reflect.Type

fun a(nextValue: NextValueSupplier): Sequence<Any?> {
    return generateSequence(nextValue)
}

fun b(seed: Type?, nextFunction: (Type) -> Type?): Sequence<Type> {
    // A null seed yields an empty sequence. Otherwise the sequence stops at the first null from
    // nextFunction.
    return generateSequence(seed, nextFunction)
}

@Throws(IOException::class)
fun c(sequence: Sequence<*>): String {
    // Puts one element per line, and an empty sequence gives an empty string.
    return sequence.joinToString("\n")
}
