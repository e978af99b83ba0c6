/*
 * Holds a row of string fields with a username; only updated may be null.
 */
package rs.example.goldan99.dataclasses

data class Share(
    val id: String,
    val username: String,
    val d: String,
    val jodi: String,
    val single: String,
    val doublee: String,
    val triple: String,
    val created: String,
    val updated: String?
)
