/*
 * Request holding a username and password, both as strings.
 */
package rs.example.goldan99.dataclasses

data class LoginRequest(
    val username: String,
    val password: String
)
