/*
 * Gathers view and card helpers and a profile-install result logger in one class. The alpha,
 * matrix, frame and flag setters try a compat or reflective API first. They record failure in
 * companion flags shared by every instance, so a NoSuchMethodError or failed lookup costs only
 * once, and later calls go straight to the fallback or do nothing. create builds a
 * SearchLayoutImpl from a configuration, and onResult turns install codes into log labels.
 */
package view.compat

import android.content.Context
import android.graphics.Matrix
import android.graphics.Path
import android.util.Log
import android.view.View

import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as ViewInitConfig

import profile.InstallResultCallback

import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import holder.CardViewHolder

import card.CardViewDelegate
import card.RoundRectDrawable
import card.RoundRectHelper

import androidx.sqlite.db.SupportSQLiteOpenHelper as LayoutDelegate

import support.sqlite.DatabaseCallback

import layout.SearchLayoutImpl

import viewutils.ViewAlphaCompat
import viewutils.ViewMatrixCompat

import kotlin.math.ceil

open class ViewCompatImpl : Contract, InstallResultCallback {
    /**
     * Casts each configuration field to a concrete type. A null name, or a callback that is not a
     * DatabaseCallback, makes the cast throw.
     */
    fun create(configuration: ViewInitConfig): LayoutDelegate {
        val name = configuration.name as String
        val callback = configuration.callback as DatabaseCallback
        val context = configuration.context as Context
        val searchLayoutImpl = SearchLayoutImpl(context, name, callback)
        return searchLayoutImpl
    }

    /**
     * After the first NoSuchMethodError, hasTransformAlpha stays false, and both this method and
     * setViewAlpha read or write view.alpha directly.
     */
    fun getViewAlpha(view: View): Float {
        if (hasTransformAlpha) {
            try {
                return ViewAlphaCompat.getAlpha(view)
            } catch (e: NoSuchMethodError) {
                hasTransformAlpha = false
            }
        }
        return view.alpha
    }

    override fun onResult(resultCode: Int, data: Serializable?) {
        // Unlisted codes, such as 0 or 9, map to an empty label.
        val result = when(resultCode) {
            6 -> {
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            11 -> {
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            2 -> {
                "RESULT_ALREADY_INSTALLED"
            }
            7 -> {
                "RESULT_IO_EXCEPTION"
            }
            8 -> {
                "RESULT_PARSE_EXCEPTION"
            }
            4 -> {
                "RESULT_NOT_WRITABLE"
            }
            1 -> {
                "RESULT_INSTALL_SUCCESS"
            }
            3 -> {
                "RESULT_UNSUPPORTED_ART_VERSION"
            }
            5 -> {
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            10 -> {
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            else -> {
                ""
            }
        }

        // Codes 6, 7 and 8 log at error level with data attached, so data must then be null or a
        // Throwable or the cast throws. All other codes log at debug level.
        when(resultCode) {
            6,
            7,
            8 -> {
                Log.e("ProfileInstaller", result, data as Throwable?)
            }
            else -> {
                Log.d("ProfileInstaller", result)
            }
        }
    }

    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    companion object {
        /**
         * These flags start true and turn false on the first NoSuchMethodError, and they never
         * turn back.
         */
        @JvmField
        var canSetInverseMatrix = true
        @JvmField
        var canSetMatrix = true
        @JvmField
        var hasTransformAlpha = true
        /**
         * The two resolved flags record that a reflective lookup was tried, not that it succeeded.
         * The result, or null, sits in viewFlagsField or setFrameMethod.
         */
        @JvmField
        var viewFlagsResolved = false
        @JvmField
        var viewFlagsField: Field? = null
        @JvmField
        var setFrameMethod: Method? = null
        @JvmField
        var setFrameResolved = false

        /**
         * Builds a straight path from (x1, y1) to (x2, y2).
         */
        @JvmStatic
        fun createLine(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            val path = Path()
            path.moveTo(x1, y1)
            path.lineTo(x2, y2)
            return path
        }
    }

    fun setCardElevation(holder: CardViewHolder, elevation: Float) {
        val drawable = holder.cardBackground as RoundRectDrawable
        val material = holder.cardView as CardViewDelegate
        val isUseCompatPadding = material.useCompatPadding
        val getPreventCornerOverlap = material.preventCornerOverlap

        // Bounds are recomputed and the card redrawn only when elevation, compat padding or corner
        // overlap changed, so repeat calls with the same values skip this.
        if (elevation != drawable.elevation || drawable.useCompatPadding != isUseCompatPadding || drawable.preventCornerOverlap != getPreventCornerOverlap) {
            drawable.elevation = elevation
            drawable.useCompatPadding = isUseCompatPadding
            drawable.preventCornerOverlap = getPreventCornerOverlap
            drawable.updateBounds(null)
            drawable.invalidateSelf()
        }
        // Without compat padding the card gets zero padding. With it, the padding comes from the
        // drawable's elevation and corner radius.
        if (!material.useCompatPadding) {
            holder.setPadding(0, 0, 0, 0)
        } else {
            val drawable2 = holder.cardBackground as RoundRectDrawable
            val radius = drawable2.elevation
            val cornerRadius = drawable2.cornerRadius
            val horizontalPadding = RoundRectHelper.calculateHorizontalPadding(
                radius,
                cornerRadius,
                material.preventCornerOverlap
            )
            // Rounds up, so 3.2 becomes 4 and the padding is never less than computed.
            val paddingCeil = ceil(horizontalPadding.toDouble()).toInt()
            val verticalPadding = RoundRectHelper.calculateVerticalPadding(
                radius,
                cornerRadius,
                material.preventCornerOverlap
            )
            val verticalPaddingCeil = ceil(verticalPadding.toDouble()).toInt()
            // The left and right sides share the horizontal value, and the top and bottom share
            // the vertical value.
            holder.setPadding(paddingCeil, verticalPaddingCeil, paddingCeil, verticalPaddingCeil)
        }
    }

    fun setViewAlpha(view: View, alpha: Float) {
        if (hasTransformAlpha) {
            try {
                ViewAlphaCompat.setAlpha(view, alpha)
                // Returning here keeps view.alpha from also being set.
                return
            } catch (e: NoSuchMethodError) {
                hasTransformAlpha = false
            }
        }
        view.alpha = alpha
    }

    fun setViewFlags(view: View, viewFlags: Int) {
        // The lookup runs once. viewFlagsResolved is set even when the field is missing, so later
        // calls find null and change nothing.
        if (!viewFlagsResolved) {
            try {
                val viewClass = View::class.java
                viewClass.getDeclaredField("mViewFlags").also {
                    viewFlagsField = it
                    it.setAccessible(true)
                }
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }

            viewFlagsResolved = true
        }
        val field = viewFlagsField
        field?.let { f ->
            try {
                val currentFlags = f.getInt(view)
                // Clears the bits of mask 12 (4 and 8), then ORs in all of viewFlags: current 15
                // with viewFlags 4 gives 3, then 7. An IllegalAccessException leaves the flags
                // unchanged.
                f.setInt(view, currentFlags and 12.inv() or viewFlags)
            } catch (e: IllegalAccessException) {
            }
        }

    }

    fun setViewMatrix(view: View, matrix: Matrix) {
        // There is no fallback, so once canSetMatrix is false this call does nothing.
        if (canSetMatrix) {
            try {
                ViewMatrixCompat.setMatrix(view, matrix)
            } catch (e: NoSuchMethodError) {
                canSetMatrix = false
            }
        }
    }

    fun setInverseViewMatrix(view: View, matrix: Matrix) {
        // Like setViewMatrix, this does nothing after the first NoSuchMethodError.
        if (canSetInverseMatrix) {
            try {
                ViewMatrixCompat.setInverseMatrix(view, matrix)
            } catch (e: NoSuchMethodError) {
                canSetInverseMatrix = false
            }
        }
    }

    fun setViewFrame(view: View, left: Int, top: Int, width: Int, height: Int) {
        // The method is looked up once, and a failed lookup is not retried.
        if (!setFrameResolved) {
            try {
                val viewClass = View::class.java
                viewClass.getDeclaredMethod(
                    "setFrame", Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                ).also {
                    setFrameMethod = it
                    it.setAccessible(true)
                }
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsApi19", "Failed to retrieve setFrame method", e)
            }
            setFrameResolved = true
        }
        val method = setFrameMethod
        method?.let { m ->
            try {
                // setFrame receives right and bottom edges, so left 10 with width 30 gives right
                // 40. An IllegalAccessException is ignored, while an exception thrown inside
                // setFrame is rethrown wrapping its cause.
                m.invoke(view, left, top, left + width, top + height)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e.cause)
            }
        }
    }
}
