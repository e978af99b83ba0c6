/*
 * One entry per resTime, where any of the three straight values may be null.
 */
package rs.example.goldan99.dataclasses

data class MergedResultEntry(
    val resTime: String,
    val aStraight: String?,
    val bStraight: String?,
    val cStraight: String?
)
