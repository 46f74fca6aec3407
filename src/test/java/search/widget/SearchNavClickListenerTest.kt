/*
 * Builds the find bar without a WebView and shows that all three listener types throw
 * NullPointerException. Types 0 and 1 still report NEXT and PREVIOUS to actionListener first,
 * while type 2 reports nothing. The app theme supplies the attributes the bar's SearchView
 * inflates with.
 */
package search.widget

import android.view.ContextThemeWrapper
import com.sdex.activityrunner.R
import com.yupo.browserfiplib.FiPSearchView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SearchNavClickListenerTest {

    @Test
    fun beforeSetupAllThrowAfterNextAndPreviousReport() {
        val bar = FiPSearchView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val actions = mutableListOf<SearchAction>()
        bar.actionListener = { actions += it }
        for (type in 0..2) assertThrows(NullPointerException::class.java) { SearchNavClickListener(bar, type).onClick(null) }
        assertEquals(listOf(SearchAction.NEXT, SearchAction.PREVIOUS), actions)
    }
}
