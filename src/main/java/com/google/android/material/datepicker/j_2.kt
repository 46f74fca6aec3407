package com.google.android.material.datepicker

/** Holds which calendar view is selected (1 or 2); T switches it. */
class j_2(var c0: Int) {
    fun T(n: Int) {
        c0 = n
    }
}
