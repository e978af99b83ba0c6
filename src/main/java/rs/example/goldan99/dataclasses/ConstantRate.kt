/*
 * Holds rate plus jodi, single, doublee and triple, all as non-null strings.
 */
package rs.example.goldan99.dataclasses

data class ConstantRate(
    val id: String,
    val rate: String,
    val d: String,
    val jodi: String,
    val single: String,
    val doublee: String,
    val triple: String,
    val updated: String
)
