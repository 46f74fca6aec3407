/*
 * Checks that a ViewModelLazy resolves one instance each time, the same one a ViewModelProvider
 * over the same store and factory returns, and how an instance built from 2 prints its first and
 * second values.
 */
package app.resource

import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.CreationExtras.Empty
import org.junit.*
import org.junit.Assert.*

class ViewModelLazyHolderTest {
    class Model : ViewModel()

    @Test
    fun type3ViewModelOnceAndType2Attribute() {
        val s = ViewModelStore()
        val f = ViewModelProvider.NewInstanceFactory()
        val lazy = ViewModelLazy(Model::class, { s }, { f }, { Empty })
        assertTrue(lazy.value === lazy.value && lazy.value === ViewModelProvider(s, f)[Model::class.java])
        assertEquals("Attribute{name='n', namespace='ns'}", "${ViewModelLazy(2).apply { first = "ns"; second = "n" }}")
    }
}
