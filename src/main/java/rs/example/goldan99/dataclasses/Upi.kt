/*
 * Wraps a single vpa string in an immutable data class.
 */
package rs.example.goldan99.dataclasses

data class Upi(
    val vpa: String
)
