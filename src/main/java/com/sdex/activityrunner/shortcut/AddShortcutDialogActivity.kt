/*
 * Lets the user name a home-screen shortcut to one package and pick its icon, then requests the
 * pin and closes. The icon starts as the app's own and is replaced by any icon the picker dialog
 * reports through onIconsSelected. The create button reads the current text and icon at tap time.
 */
package com.sdex.activityrunner.shortcut

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import app.compat.CompatHolder
import app.icondialog.PresenterImpl
import app.icondialog.SearchTextWatcher
import com.maltaisn.icondialog.data.Icon
import com.sdex.activityrunner.databinding.ActivityAddShortcutBinding
import launch.LaunchParams

/** Names a home-screen shortcut that launches one application, and asks to pin it. */
class AddShortcutDialogActivity : AppCompatActivity(), PresenterImpl.Callback {

    val binding by lazy { ActivityAddShortcutBinding.inflate(layoutInflater) }
    private lateinit var icon: IconCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val appPackage = intent.getStringExtra(ARG_PACKAGE_NAME)!!
        val name = intent.getStringExtra(ARG_NAME) ?: appPackage
        // Throws if the package is not installed; there is no fallback here.
        val appIcon = packageManager.getApplicationInfo(appPackage, 0).loadIcon(packageManager)
        binding.icon.setImageDrawable(appIcon)
        icon = IconCompat.createWithBitmap(appIcon.toBitmap())
        binding.icon.setOnClickListener { PresenterImpl.newInstance().show(supportFragmentManager, "icon") }
        // Suggests the label and the package name, kept once when the label already is the package
        // name.
        binding.name.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, listOf(name, appPackage).distinct()))
        binding.name.addTextChangedListener(SearchTextWatcher(1, this))
        // Passing false sets the text without filtering, so the suggestion list does not pop up at
        // start.
        binding.name.setText(name, false)
        binding.create.setOnClickListener {
            val label = binding.name.text.toString().ifBlank { name }
            val params = LaunchParams().apply {
                this.packageName = appPackage
                // Null when the package has no launch intent.
                className = packageManager.getLaunchIntentForPackage(appPackage)?.component?.className
            }
            // The id joins package and label, so the same pair always gives the same id: package
            // org.demo with label Mail gives org.demo:Mail.
            val info = ShortcutInfoCompat.Builder(this, "$appPackage:$label")
                .setShortLabel(label)
                .setIntent(CompatHolder(params).buildIntent())
                .setIcon(icon)
                .build()
            ShortcutManagerCompat.requestPinShortcut(this, info, null)
            finish()
        }
    }

    /** The picked icon; `Icon.drawable` is a fresh untinted copy (the picker tints its own copies). */
    override fun onIconsSelected(icons: List<Icon>) {
        val bitmap = icons.firstOrNull()?.drawable?.toBitmap() ?: return
        icon = IconCompat.createWithBitmap(bitmap)
        binding.icon.setImageBitmap(bitmap)
    }

    companion object {
        const val ARG_PACKAGE_NAME = "arg_package_name"
        const val ARG_NAME = "arg_name"
    }
}
