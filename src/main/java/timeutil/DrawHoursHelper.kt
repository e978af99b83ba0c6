package timeutil

import java.time.LocalTime

/**
 * Bounds of the daily draw window; outside it the advance-draw countdown is hidden.
 */
object DrawHoursHelper {
    fun nineAm(): LocalTime = LocalTime.of(9, 0)
    fun tenPm(): LocalTime = LocalTime.of(22, 0)
}
