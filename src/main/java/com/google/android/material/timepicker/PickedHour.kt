package com.google.android.material.timepicker

/**
 * A picked time's hour, 0 to 23.
 */
class PickedHour(@JvmField var hour: Int) {

    /** Switches between AM and PM. */
    fun toggleAmPm() {
        hour = (hour + 12) % 24
    }
}
