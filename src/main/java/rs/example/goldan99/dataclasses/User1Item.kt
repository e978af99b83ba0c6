/*
 * Holds one user record whose fields are all strings except sponser_agent, which is typed Any.
 */
package rs.example.goldan99.dataclasses

data class User1Item(
    val balance: String,
    val id: String,
    val live_player: String,
    val log_off_date: String,
    val login_date: String,
    val name: String,
    val password: String,
    val role: String,
    val sponser_agent: Any,
    val status: String,
    val username: String
)
