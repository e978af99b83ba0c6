/*
 * Describes one ticket record decoded with Gson, where each snake_case JSON key is bound to a
 * camelCase property through @SerializedName. Amounts, counts, dates and times all stay strings,
 * so any arithmetic or date handling falls to the code that reads them.
 */
package rs.example.goldan99.dataclasses

import com.google.gson.annotations.SerializedName

 /**
  * Properties can be renamed freely because the annotation fixes the JSON key. Only userPayout,
  * winResult, claimTime and claimDate are nullable, so Kotlin code reading the other properties
  * treats them as always present.
  */
 data class recordsItem1(
     @SerializedName("id" ) val id               : String,
     @SerializedName("username" ) val username     : String,
     @SerializedName("tck_quantity" ) val tckQuantity  : String,
     @SerializedName("amount" ) val amount       : String,
     @SerializedName("user_payout" ) val userPayout   : String?,
     @SerializedName("barcode" ) val barcode      : String,
     @SerializedName("tck_result" ) val tckResult   : String,
     @SerializedName("tck_time" ) val tckTime     : String,
     @SerializedName("record_date" ) val recordDate  : String,
     @SerializedName("win_comm" ) val winComm     : String,
     @SerializedName("win_qty" ) val winQty      : String,
     @SerializedName("win_amt" ) val winAmt      : String,
     @SerializedName("win_result" ) val winResult  : String?,
     @SerializedName("add_win" ) val addWin      : String,
     @SerializedName("claim_status" ) val claimStatus: String,
     @SerializedName("claim_time" ) val claimTime   : String?,
     @SerializedName("claim_date" ) val claimDate   : String?,
     @SerializedName("admin_commission") val adminCommission: String,
     @SerializedName("agent_commission") val agentCommission: String,
     @SerializedName("user_commission") val userCommission: String

)
