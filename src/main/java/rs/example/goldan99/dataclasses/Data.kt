/*
 * Immutable account record; created_at, login_time and logout_time are typed Any, so callers must
 * cast them before use.
 */
package rs.example.goldan99.dataclasses

data class Data(
    val balance: String,
    val created_at: Any,
    val id: Int,
    val login: Int,
    val login_time: Any,
    val logout_time: Any,
    val margin: Int,
    val mob: String,
    val name: String,
    val role: String,
    val sponser_agent: String,
    val status: Int,
    val updated_at: String,
    val username: String
)
