/*
 * Wraps a single non-null username String; data-class equality compares only that username.
 */
package rs.example.goldan99.dataclasses

data class WithDrawlRequest(
    val username: String
)
