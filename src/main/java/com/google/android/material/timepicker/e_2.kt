package com.google.android.material.timepicker

/**
 * A picked time's hour, 0 to 23.
 */
class e_2(@JvmField var hour: Int) {

    /** Switches between AM and PM. */
    fun l() {
        hour = (hour + 12) % 24
    }
}
