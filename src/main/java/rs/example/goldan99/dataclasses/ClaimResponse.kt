/*
 * Carries a claim's status and message; color and win_amount default to null.
 */
package rs.example.goldan99.dataclasses

data class ClaimResponse(val status: Boolean,
                         val message : String,
                         val color : String? = null,
                         val win_amount : String? = null)
