/*
 * Minimal reply holding just a message and a Boolean status, with nothing else.
 */
package rs.example.goldan99.dataclasses

data class LogoutResponse(
    val message: String,
    val status: Boolean
)
