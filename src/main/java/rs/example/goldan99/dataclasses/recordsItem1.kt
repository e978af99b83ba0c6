package rs.example.goldan99.dataclasses

import h4.b_2

 /**
  * Kotlin names are camelCase while each annotation keeps the snake_case string. Only userPayout,
  * winResult, claimTime and claimDate are nullable; every other field is declared non-null String.
  */
 data class recordsItem1(
     @b_2("id" ) val id               : String,
     @b_2("username" ) val username     : String,
     @b_2("tck_quantity" ) val tckQuantity  : String,
     @b_2("amount" ) val amount       : String,
     @b_2("user_payout" ) val userPayout   : String?,
     @b_2("barcode" ) val barcode      : String,
     @b_2("tck_result" ) val tckResult   : String,
     @b_2("tck_time" ) val tckTime     : String,
     @b_2("record_date" ) val recordDate  : String,
     @b_2("win_comm" ) val winComm     : String,
     @b_2("win_qty" ) val winQty      : String,
     @b_2("win_amt" ) val winAmt      : String,
     @b_2("win_result" ) val winResult  : String?,
     @b_2("add_win" ) val addWin      : String,
     @b_2("claim_status" ) val claimStatus: String,
     @b_2("claim_time" ) val claimTime   : String?,
     @b_2("claim_date" ) val claimDate   : String?,
     @b_2("admin_commission") val adminCommission: String,
     @b_2("agent_commission") val agentCommission: String,
     @b_2("user_commission") val userCommission: String

)
