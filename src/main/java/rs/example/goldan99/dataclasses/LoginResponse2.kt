/*
 * Differs from LoginResponse1 only by holding a single Data object instead of a list.
 */
package rs.example.goldan99.dataclasses

data class LoginResponse2(
val data: Data,
    val message: String,
    val status: Boolean,
    val token: String
)
