/*
 * Holds an Int id plus strings; email_verified_at and remember_token are typed Any.
 */
package rs.example.goldan99.dataclasses

data class User2(
    val created_at: String,
    val email: String,
    val email_verified_at: Any,
    val id: Int,
    val name: String,
    val remember_token: Any,
    val updated_at: String
)
