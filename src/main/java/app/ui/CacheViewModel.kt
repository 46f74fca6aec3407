/*
 * Exposes a screen's UI state as LiveData backed by a mutable holder that starts at null. On
 * construction, a coroutine on the IO dispatcher posts a UiData with no application and an empty
 * activity list, and uiData mirrors state through switchMap.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.compat.CompatHolder
import app.loader.ApplicationsLoader
import app.prefs.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CacheViewModel(
    private val cacheRepository: CompatHolder,
    private val appPreferences: AppPreferences,
    private val applicationsLoader: ApplicationsLoader
) : ViewModel() {

    private val mutableState: MutableLiveData<UiData?> = MutableLiveData(null)
    val state: MutableLiveData<UiData?> = mutableState

    val uiData: LiveData<UiData?> = state.switchMap { data -> MutableLiveData(data) }

    init {
        // Loads the data in the background and publishes it to the state.
        GlobalScope.launch(Dispatchers.IO) {
            // postValue is needed because this runs off the main thread; observers receive the
            // value later on it.
            mutableState.postValue(UiData(null, emptyList()))
        }
    }

}
