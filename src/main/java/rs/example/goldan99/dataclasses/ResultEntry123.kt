/*
 * Mirrors ResultEntry1's eight string fields, but data class equality checks the class, so
 * instances never equal ResultEntry1 ones.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry123(
    val straight: String,
    val box: String,
    val splitpair: String,
    val frontpair: String,
    val backpair: String,
    val anypair: String,
    val game:String,
    val res_time: String
)
