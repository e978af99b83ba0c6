/*
 * Carries one moment as integer parts plus preformatted date, time and zone strings.
 */
package rs.example.goldan99.dataclasses

/**
 * No value ranges or agreement between fields are checked.
 */
data class ServerTimeResponse(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val milliSeconds: Int,
    val dateTime: String,
    val date: String,
    val time: String,
    val timeZone: String,
    val dayOfWeek: String,
    val dstActive: Boolean
)
