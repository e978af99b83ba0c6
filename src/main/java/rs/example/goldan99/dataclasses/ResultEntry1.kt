/*
 * Carries eight string fields (straight, box, four pair variants, game and time); nothing here
 * parses or validates them.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry1(
    val straight: String,
    val box: String,
    val splitpair: String,
    val frontpair: String,
    val backpair: String,
    val anypair: String,
    val game:String,
    val res_time: String
)
