/*
 * Immutable flat record whose fourteen fields, including status, are all held as non-null Strings,
 * so no type conversion happens here.
 */
package rs.example.goldan99.dataclasses

data class LoginResponse(
    val id: String,
    val loadonoff: String,
    val margin: String,
    val margin_type: String,
    val message: String,
    val mob: String,
    val name: String,
    val password: String,
    val rate: String,
    val role: String,
    val share: String,
    val sponser_agent: String,
    val status: String,
    val username: String
)
