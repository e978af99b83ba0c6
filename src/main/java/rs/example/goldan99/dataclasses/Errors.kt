/*
 * Carries a single email field holding a list of strings.
 */
package rs.example.goldan99.dataclasses

data class Errors(
    val email: List<String>
)
