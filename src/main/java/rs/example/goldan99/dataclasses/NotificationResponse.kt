/*
 * Immutable value pairing a notification text with a boolean status flag.
 */
package rs.example.goldan99.dataclasses

data class NotificationResponse(
    val notification: String,
    val status: Boolean
)
