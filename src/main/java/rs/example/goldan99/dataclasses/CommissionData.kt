/*
 * Mirrors Commission field for field, except updated is a non-nullable String here.
 */
package rs.example.goldan99.dataclasses

data class CommissionData(
    val id: String,
    val username: String,
    val d: String,
    val jodi: String,
    val single: String,
    val doublee: String,
    val triple: String,
    val created: String,
    val updated: String
)
