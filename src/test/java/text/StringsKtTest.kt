/*
 * Pins the results of the text package's short-named helpers and of sequences.c on fixed inputs,
 * with the standard String.split as a reference. Each expected value is a literal set beside its
 * call.
 */
package text

import org.junit.*
import org.junit.Assert.*

class StringsKtTest {
    @Test
    fun helpersFollowTheirCommentsBesideStandardOnes() {
        assertTrue("Abc".a("") && !"Abc".a("x"))
        assertEquals(listOf(1, -1), listOf(3, 1).map { "abcab".i('b', 5, it) })
        assertEquals(listOf("007", "1234"), listOf(j(3, "7"), j(3, "1234")))
        assertEquals(listOf(true, false, false), listOf(k(0, 3, "INFo"), k(2, 3, "INF"), k(0, 9, "infinity!")))
        assertEquals(listOf("", "abc", "c"), listOf("abc".u(), "abc".v(), "a.b.c".v()))
        assertEquals(listOf("a\nb", ""), listOf(sequenceOf("a", "b"), emptySequence()).map { sequences.c(it) })
        assertEquals(listOf("a", "b"), "a,b".split(","))
    }
}
