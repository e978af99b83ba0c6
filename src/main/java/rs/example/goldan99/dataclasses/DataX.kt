/*
 * Groups fourteen read-only fields, including username, balance and role; created_at, login_time,
 * logout_time and updated_at are typed Any, so callers must check their type before use.
 */
package rs.example.goldan99.dataclasses

data class DataX(
    val balance : String,
    val created_at : Any,
    val id : Int,
    val login : Int,
    val login_time : Any,
    val logout_time : Any,
    val margin : Int,
    val mob : String,
    val name : String,
    val role : String,
    val sponser_agent : String,
    val status : Int,
    val updated_at : Any,
    val username : String
)
