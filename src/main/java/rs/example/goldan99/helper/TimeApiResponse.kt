/*
 * Holds one time reading as numeric date-time fields plus formatted date and time strings, time
 * zone, weekday and DST flag.
 */
package rs.example.goldan99.helper

data class TimeApiResponse(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val seconds: Int,
    val milliSeconds: Int,
    val dateTime: String,
    val date: String,
    val time: String,
    val timeZone: String,
    val dayOfWeek: String,
    val dstActive: Boolean
)
