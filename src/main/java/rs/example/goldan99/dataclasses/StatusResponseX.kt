/*
 * Mirrors StatusResponse's fields in reverse order, so positional construction differs.
 */
package rs.example.goldan99.dataclasses

data class StatusResponseX(
    val status: Int,
    val username: String
)
