/*
 * Wraps a single notification string as an immutable value compared by content.
 */
package rs.example.goldan99.dataclasses

data class Data6 (
    val notification : String
)
