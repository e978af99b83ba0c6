/*
 * Bundles one record's values as strings, and gives the optional fields defaults so callers need
 * to pass only the required ones. Implementing Serializable lets instances go through Java
 * serialization.
 */
package rs.example.goldan99.dataclasses

import java.io.Serializable

/**
 * The optional fields are nullable and default differently: win_qty, win_amount and the *_win
 * fields default to "0", id defaults to null, and the rest default to an empty string.
 */
data class SendRecordsRequest(
    val id: String? = null,
    val username: String,
    val qty: String,
    val amt: String,
    val nxt_draw: String,
    val barcode: String,
    val tck_result: String? = "",
    val win_comm: String? = "",
    val tck_qty: String,
    val win_qty: String? = "0",
    val win_amount: String? = "0",
    val win_result: String? = "",
    val win_qqty: String? = "",
    val win_nos: String? = "",
    val record_date: String,
    val lottery_name: String,
    val commi: String? = "",
    val net: String? = "",
    val tck_time: String,
    val d_qty: String,
    val jd_qty: String,
    val sl_qty: String,
    val db_qty: String,
    val tp_qty: String,
    val d_win: String? = "0",
    val jd_win: String? = "0",
    val sl_win: String? = "0",
    val db_win: String? = "0",
    val tp_win: String? = "0",
    val openclose: String? = ""
) : Serializable
