/*
 * A dialog fragment that builds the picker view by hand, reads its selection settings from
 * arguments, and routes search and selection through an IconDialogModel. The icon pack is loaded
 * once per process into a static field. The first load runs on a background thread and posts its
 * result back, and a delayed runnable shows the progress bar only if loading lasts longer than
 * PROGRESS_DELAY. The listeners and the grid's span lookup are separate classes that are given
 * this fragment. onDestroyView cancels pending work and detaches the model, so any result that
 * arrives later is ignored.
 */
package app.icondialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maltaisn.icondialog.data.Icon
import com.maltaisn.icondialog.pack.IconPack
import com.maltaisn.icondialog.pack.IconPackLoader
import com.sdex.activityrunner.R
import ui.activity.SafeDialogFragment

/**
 * The icon picker: a searchable grid of the app's icon pack. Open it with
 * `PresenterImpl.newInstance(...).show(supportFragmentManager, tag)`; the host activity receives
 * the picked icons through [Callback].
 */
class PresenterImpl : SafeDialogFragment() {

    /** Implemented by the host activity to receive the picked icons. */
    interface Callback {
        fun onIconsSelected(icons: List<Icon>)
    }

    /**
     * Null before onCreateDialog and after onDestroyView; callbacks that run late check for this.
     */
    var model: IconDialogModel? = null
    lateinit var searchEdt: EditText
    val searchHandler = Handler(Looper.getMainLooper())
    /**
     * The text is read when the runnable runs, not when it is posted, so a delayed post searches
     * the latest text.
     */
    val searchRunnable = Runnable { model?.search(searchEdt.text.toString()) }
    val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Set while a load is pending; cleared when the pack arrives or the view is destroyed.
     */
    var progressRunnable: Runnable? = null
    val listAdapter = IconAdapter(this)
    lateinit var listLayout: GridLayoutManager
    lateinit var unavailableIconDrawable: Drawable

    private lateinit var clearSearchBtn: View
    private lateinit var selectBtn: View
    private lateinit var clearBtn: View
    private lateinit var progressBar: View
    private lateinit var noResultTxv: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when no arguments were set, so the fragment has to be created through
        // newInstance.
        val args = requireArguments()
        // An absent max_selected key reads as 0, not -1.
        val settings = IconPickerSettings(
            args.getBoolean(ARG_MULTIPLE),
            args.getInt(ARG_MAX_SELECTED),
            args.getBoolean(ARG_SHOW_MAX_ERROR),
            args.getBoolean(ARG_CLEARABLE)
        )
        // A new model is made each time the dialog is created; the pack and the current text are
        // applied once loading ends.
        model = IconDialogModel(this, settings)

        // Drawables and the layout resolve under the picker's own style, whatever the host theme.
        val context = ContextThemeWrapper(requireContext(), R.style.IcdStyle)
        val res = context.resources
        unavailableIconDrawable = ResourcesCompat.getDrawable(res, R.drawable.icd_ic_unavailable, context.theme)!!
        // Inflated with no parent, since the view becomes the dialog's content below.
        val view = LayoutInflater.from(context).inflate(R.layout.icd_dialog_icon, null)
        ViewCompat.requireViewById<TextView>(view, R.id.icd_txv_title).setText(R.string.icd_title)

        searchEdt = ViewCompat.requireViewById(view, R.id.icd_edt_search)
        searchEdt.addTextChangedListener(SearchTextWatcher(0, this))
        searchEdt.setOnEditorActionListener(SearchEditorActionListener(this))
        clearSearchBtn = ViewCompat.requireViewById(view, R.id.icd_imv_clear_search)
        // Each button gets its own listener instance, told apart by the int argument.
        clearSearchBtn.setOnClickListener(ButtonClickListener(this, 0))
        selectBtn = ViewCompat.requireViewById(view, R.id.icd_btn_select)
        selectBtn.setOnClickListener(ButtonClickListener(this, 1))
        // The select button shows only when several icons may be picked.
        selectBtn.isVisible = settings.multiple
        progressBar = ViewCompat.requireViewById(view, R.id.icd_progress_bar)
        progressBar.setOnClickListener(ButtonClickListener(this, 2))
        clearBtn = ViewCompat.requireViewById(view, R.id.icd_btn_clear)
        clearBtn.setOnClickListener(ButtonClickListener(this, 3))
        // Cancel only dismisses; the host is not notified.
        ViewCompat.requireViewById<View>(view, R.id.icd_btn_cancel).setOnClickListener { dismiss() }
        noResultTxv = ViewCompat.requireViewById(view, R.id.icd_txv_no_result)

        val iconSize = res.getDimensionPixelSize(R.dimen.icd_dialog_icon_size)
        listLayout = object : GridLayoutManager(context, 1) {
            // as many columns as icons fit in the list's width
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                // With width 1000, padding of 20 on each side and a 120 px icon, (1000-40)/120
                // gives 8 columns; a list narrower than one icon still gets 1, and at width 0 the
                // span is left as it was.
                if (width > 0) spanCount = maxOf(1, (width - paddingLeft - paddingRight) / iconSize)
                super.onLayoutChildren(recycler, state)
            }
        }
        // The lookup that sizes header rows is given this fragment.
        listLayout.spanSizeLookup = HeaderSpanSizeLookup(this)
        val listRcv = ViewCompat.requireViewById<RecyclerView>(view, R.id.icd_rcv_icon_list)
        listRcv.layoutManager = listLayout
        listRcv.adapter = listAdapter

        // Initial state before the pack arrives: search-clear button hidden, nothing selected,
        // select disabled.
        updateClearButton(false)
        setHasSelection(false)
        setDoneEnabled(false)
        // Passing true for loading keeps the no-result label hidden while the pack loads.
        updateList(true, false)
        // Passes only the application context, so the loader thread holds no reference to the
        // themed context.
        loadPack(context.applicationContext)

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        val metrics = res.displayMetrics
        // Each side takes the smaller of the screen size and its max dimension, so a 720 px wide
        // screen with a 900 px max width gets 720.
        dialog.window?.setLayout(
            minOf(metrics.widthPixels, res.getDimensionPixelSize(R.dimen.icd_dialog_max_width)),
            minOf(metrics.heightPixels, res.getDimensionPixelSize(R.dimen.icd_dialog_max_height))
        )
        return dialog
    }

    override fun onDestroyView() {
        // Drops pending search and progress runnables so that none of them touches views after
        // this point.
        searchHandler.removeCallbacks(searchRunnable)
        progressRunnable?.let { progressHandler.removeCallbacks(it) }
        progressRunnable = null
        // With the model gone, a late onPackLoaded returns at once, because it reads the model
        // first.
        model?.presenterImpl = null
        model = null
        super.onDestroyView()
    }

    /** Loads the icon pack off the main thread; the progress bar shows if that takes a while. */
    private fun loadPack(context: Context) {
        // An already loaded static pack is used directly, with no thread and no progress bar.
        val loaded = pack
        if (loaded != null) {
            onPackLoaded(loaded)
            return
        }
        val runnable = Runnable { progressBar.isVisible = true }
        progressRunnable = runnable
        // The bar appears only if loading is still running after 300 ms; onPackLoaded cancels this
        // post.
        progressHandler.postDelayed(runnable, PROGRESS_DELAY)
        Thread {
            // iconPack is synchronized, so a second picker opened during a load waits and gets the
            // same pack.
            val pack = iconPack(context)
            // The result is posted to the main thread, where the view and the model are touched.
            progressHandler.post { onPackLoaded(pack) }
        }.start()
    }

    private fun onPackLoaded(pack: IconPack) {
        val model = model ?: return
        progressRunnable?.let { progressHandler.removeCallbacks(it) }
        progressRunnable = null
        hideProgressBar()
        model.pack = pack
        // Searches with whatever text was typed while loading, so the list reflects it at once.
        model.search(searchEdt.text.toString())
    }

    fun hideProgressBar() {
        progressBar.isVisible = false
    }

    /** Redraws the list; the no-result label shows when nothing is listed and loading is over. */
    fun updateList(loading: Boolean, scrollToTop: Boolean) {
        listAdapter.notifyDataSetChanged()
        // When the model is gone, items is null, which counts as empty.
        noResultTxv.isVisible = !loading && model?.items.isNullOrEmpty()
        if (scrollToTop) listLayout.scrollToPosition(0)
    }

    fun updateClearButton(visible: Boolean) {
        // isInvisible keeps the button's space, so the layout around it does not shift.
        clearSearchBtn.isInvisible = !visible
    }

    fun setDoneEnabled(enabled: Boolean) {
        selectBtn.isEnabled = enabled
    }

    fun setHasSelection(hasSelection: Boolean) {
        // Shown only when something is selected and the settings allow clearing; false when the
        // model is gone.
        clearBtn.isVisible = hasSelection && model?.settings()?.clearable == true
    }

    fun notifyItemChanged(pos: Int) {
        listAdapter.notifyItemChanged(pos)
    }

    fun hideKeyboard() {
        // Hides the keyboard through the search field's window token, then clears the field's
        // focus.
        val imm = searchEdt.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEdt.windowToken, 0)
        searchEdt.clearFocus()
    }

    companion object {
        private const val ARG_MULTIPLE = "multiple"
        private const val ARG_MAX_SELECTED = "max_selected"
        private const val ARG_SHOW_MAX_ERROR = "show_max_error"
        private const val ARG_CLEARABLE = "clearable"
        private const val PROGRESS_DELAY = 300L

        @Volatile
        private var pack: IconPack? = null

        /** The app's icon pack (res/xml/icons.xml) with its drawables, loaded once. */
        @JvmStatic
        @Synchronized
        fun iconPack(context: Context): IconPack = pack ?: IconPackLoader(context.applicationContext).let { loader ->
            loader.load(R.xml.icons).also {
                it.loadDrawables(loader.drawableLoader)
                pack = it
            }
        }

        /** A picker for one icon, or for several (up to maxSelected, -1: no limit) when multiple. */
        @JvmStatic
        fun newInstance(
            multiple: Boolean = false,
            maxSelected: Int = -1,
            showMaxError: Boolean = true,
            clearable: Boolean = true
        ) = PresenterImpl().apply {
            // Settings travel as arguments, so a fragment the system recreates reads the same ones
            // in onCreateDialog.
            arguments = Bundle().apply {
                putBoolean(ARG_MULTIPLE, multiple)
                putInt(ARG_MAX_SELECTED, maxSelected)
                putBoolean(ARG_SHOW_MAX_ERROR, showMaxError)
                putBoolean(ARG_CLEARABLE, clearable)
            }
        }
    }
}
