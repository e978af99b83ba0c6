/*
 * Wraps a list of DataX entries with a Boolean status, a message and a token.
 */
package rs.example.goldan99.dataclasses

data class LoginResponse1(
    val data: List<DataX>,
    val message: String,
    val status: Boolean,
    val token: String
)
