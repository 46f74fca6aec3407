/*
 * Installs one extra package in Robolectric's package manager, starts MainActivity, and checks the
 * toolbar title and that the list shows both the app itself and the installed package by its
 * label.
 */
package com.sdex.activityrunner

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensWithToolbarTitleAndTheLoadedApplications() {
        val context = RuntimeEnvironment.getApplication()
        // nonLocalizedLabel gives the package a label without any resources, so its row reads
        // Notes.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply {
                packageName = "org.example.notes"
                nonLocalizedLabel = "Notes"
                enabled = true
            }
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // At least two items: this app's own row and Notes. The list fills in from background
        // work.
        Screens.waitFor { list.adapter!!.itemCount >= 2 }

        assertEquals("Activity Runner", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val rows = Screens.texts(list)
        assertTrue(rows.toString(), rows.containsAll(listOf("Activity Runner", "Notes")))
    }
}
