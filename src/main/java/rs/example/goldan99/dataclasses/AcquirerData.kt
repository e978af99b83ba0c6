/*
 * Carries one non-null rrn string, required at construction with no default.
 */
package rs.example.goldan99.dataclasses

data class AcquirerData(
    val rrn: String
)
