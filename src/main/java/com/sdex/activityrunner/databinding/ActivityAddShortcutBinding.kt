/*
 * Inflates activity_add_shortcut and looks up its four views once, at construction; each lookup
 * throws if the layout lacks that id.
 */
package com.sdex.activityrunner.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import com.google.android.material.textfield.TextInputLayout
import com.sdex.activityrunner.R

/** The views of activity_add_shortcut. */
class ActivityAddShortcutBinding private constructor(val root: View) {

    val icon: ImageButton = root.findViewById(R.id.icon)!!
    val inputLayout: TextInputLayout = root.findViewById(R.id.inputLayout)!!
    val name: AutoCompleteTextView = root.findViewById(R.id.name)!!
    val create: Button = root.findViewById(R.id.create)!!

    companion object {
        /**
         * Inflated with no parent, so the root's own layout_ attributes are not applied and the
         * container it joins decides its size.
         */
        fun inflate(inflater: LayoutInflater): ActivityAddShortcutBinding =
            ActivityAddShortcutBinding(inflater.inflate(R.layout.activity_add_shortcut, null, false))
    }
}
