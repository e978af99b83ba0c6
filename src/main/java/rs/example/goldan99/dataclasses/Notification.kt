/*
 * Immutable triple of id, notification and updated, all held as non-null Strings.
 */
package rs.example.goldan99.dataclasses

data class Notification(
    val id: String,
    val notification: String,
    val updated: String
)
