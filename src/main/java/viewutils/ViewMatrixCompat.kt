/*
 * Both calls act on the view and matrix directly; setInverseMatrix rewrites the passed matrix in
 * place and leaves the view unchanged.
 */
package viewutils

import android.graphics.Matrix
import android.view.View

object ViewMatrixCompat {
    /** Sets the matrix the view is drawn with while it animates. */
    fun setMatrix(view: View, matrix: Matrix) {
        view.animationMatrix = matrix
    }

    /** Applies the inverse of the view's on-screen transform to the matrix (screen to view-local). */
    fun setInverseMatrix(view: View, matrix: Matrix) {
        view.transformMatrixToLocal(matrix)
    }
}
