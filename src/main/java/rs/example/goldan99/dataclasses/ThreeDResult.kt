/*
 * Immutable draw result for one game at res_time, with every category held as a String.
 */
package rs.example.goldan99.dataclasses

data class ThreeDResult(
    val anypair: String,
    val backpair: String,
    val box: String,
    val frontpair: String,
    val game: String,
    val res_time: String,
    val splitpair: String,
    val straight: String
)
