/*
 * Shows the cached applications as a list of names and opens a HostFragment for a tapped row. The
 * cache database's DAO is shared by the loader and the view model factory. When the view model
 * first publishes non-null UI data, a background thread runs the loader's database sync, reads the
 * rows back and posts them to the main thread. There, show replaces the adapter's names and the
 * parallel applications list together.
 */
package com.sdex.activityrunner

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compat.CompatHolder
import app.db.room.ApplicationModel
import app.icondialog.IconAdapter
import app.loader.ApplicationsLoader
import app.prefs.AppPreferences
import app.resource.ViewModelLazy
import app.ui.CacheViewModel
import com.sdex.activityrunner.db.cache.CacheDatabase
import ui.HostFragment
import ui.activity.ToolbarActivity

/** Launcher: lists the cached applications; a tap opens the actions for one of them. */
class MainActivity : ToolbarActivity() {

    /**
     * Lazy, so the database is opened on first use, once the activity has its context.
     */
    private val dao by lazy { CacheDatabase.getDatabase(this).applicationModelDao() }
    private val applicationsLoader by lazy { ApplicationsLoader(this, dao) }

    /**
     * The cast is unchecked because this factory builds a CacheViewModel whatever class is
     * requested.
     */
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CacheViewModel(CompatHolder(dao), AppPreferences(this@MainActivity), applicationsLoader) as T
    }

    private val viewModel = ViewModelLazy(CacheViewModel::class, { viewModelStore }, { factory }, { CreationExtras.Empty })

    private val adapter = IconAdapter()
    /**
     * Kept in the same order as the adapter's names, so a row's adapter position indexes straight
     * into it.
     */
    private var applications: List<ApplicationModel> = emptyList()
    /**
     * Stops a second sync from starting when the UI data changes again.
     */
    private var synced = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupToolbar(false)
        title = getString(R.string.app_name)
        val list = findViewById<RecyclerView>(R.id.list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    // NO_POSITION comes back for a row whose item is being removed, and such taps
                    // are ignored.
                    val position = list.getChildAdapterPosition(view)
                    if (position != RecyclerView.NO_POSITION) {
                        HostFragment.newInstance(applications[position]).show(supportFragmentManager, "host")
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        (viewModel.value as CacheViewModel).uiData.observe(this) { state ->
            if (state != null && !synced) {
                synced = true
                // The sync and the query run off the main thread; only show touches the views.
                Thread {
                    applicationsLoader.syncDatabase()
                    val loaded = dao.getApplications()
                    runOnUiThread { show(loaded) }
                }.start()
            }
        }
    }

    private fun show(loaded: List<ApplicationModel>) {
        applications = loaded
        IconAdapter.replaceItems(adapter, loaded.map { it.name ?: it.packageName })
    }
}
