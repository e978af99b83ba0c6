/*
 * Holds money totals decoded by Gson; annotated keys are capitalised, while nettopay matches its
 * field name exactly.
 */
package rs.example.goldan99.dataclasses

import com.google.gson.annotations.SerializedName

data class Summary(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("Commission") val commission: Double,
    @SerializedName("Total") val total: Double,
    @SerializedName("Win_Amount") val win_Amount: Double,
    val nettopay: Double
)
