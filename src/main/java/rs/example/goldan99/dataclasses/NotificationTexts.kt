/*
 * Pairs unique_notification and threed_notification strings as one immutable value.
 */
package rs.example.goldan99.dataclasses

data class NotificationTexts(
    val unique_notification : String,
    val threed_notification : String
)
