/*
 * Wraps a single username string as an immutable value object.
 */
package rs.example.goldan99.dataclasses

data class StatusRequest(
    val username: String
)
