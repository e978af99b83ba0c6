// Stand-in for the app's server (the game's backend, which can't be had here). It answers the routes
// the app calls under /service/api/ (helper/ApiService.java) and the two JSON posts /app/api/add_payment
// and /game/api/withdrawal_create, from what the app has sent, kept in memory. Users, notifications,
// WhatsApp numbers, payment settings and past payments come from stubs/backend.json.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.TextStyle
import java.util.Locale
import java.util.UUID

class User(val id: Int, val username: String, var password: String, val name: String, val mob: String,
           var balance: Long, var status: Int, val margin: Int)

class Ticket(val id: Int, val game: String, val username: String, val barcode: String, val qty: Int, val amt: Int,
             val nxtDraw: String, val draw: LocalDateTime, val tckResult: String, val tckTime: String) {
    var win: Long? = null // set once the win is claimed
}

private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm")
// Draw times come as the app shows them ("10:15 AM") or in 24-hour form.
private val DRAW_TIME = DateTimeFormatterBuilder().parseCaseInsensitive()
    .appendPattern("[h:mm a][H:mm[:ss]]").toFormatter(Locale.ENGLISH)

private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
private fun JsonObject.int(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0

class StandInServer(port: Int, private val dataFile: File = File(System.getProperty("stubs.data", "stubs/backend.json"))) {
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = http.address.port
    lateinit var data: JsonObject
    val users = mutableMapOf<String, User>()
    val tickets = mutableListOf<Ticket>()
    val payments = mutableListOf<Map<String, Any>>()
    val withdrawals = mutableListOf<Map<String, Any>>()
    private val tokens = mutableMapOf<String, String>()
    private var nextId = 1

    // The clock starts at the machine's time, at the setting stubs.clock (e.g. 2026-12-17T10:07:00)
    // or where setClock puts it, and runs on by System.currentTimeMillis(), the machine's clock. So it
    // does inside Robolectric's sandbox too (its paused clock drives Android's SystemClock and the
    // loopers, not these classes): there the stand-in's time runs in real time, and a test that needs
    // a later time sets it again.
    private lateinit var clockStart: LocalDateTime
    private var clockSetAt = 0L

    init {
        reset()
        http.createContext("/") { handle(it) }
        http.start()
    }

    fun stop() = http.stop(0)

    @Synchronized
    fun reset() {
        data = gson.fromJson(dataFile.readText(), JsonObject::class.java)
        users.clear()
        gson.fromJson(data["users"], Array<User>::class.java).associateByTo(users) { it.username }
        tickets.clear(); payments.clear(); withdrawals.clear(); tokens.clear()
        setClock(System.getProperty("stubs.clock")?.let(LocalDateTime::parse) ?: LocalDateTime.now())
    }

    @Synchronized
    fun setClock(at: LocalDateTime) {
        clockStart = at
        clockSetAt = System.currentTimeMillis()
    }

    fun now(): LocalDateTime = clockStart.plus(Duration.ofMillis(System.currentTimeMillis() - clockSetAt))

    /** The token for a right password of an active user, else null. */
    @Synchronized
    fun login(username: String, password: String): String? {
        val user = users[username]?.takeIf { it.password == password && it.status == 1 } ?: return null
        return UUID.randomUUID().toString().also { tokens[it] = user.username }
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (code, answer) = try {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val request = gson.fromJson(text, JsonObject::class.java) ?: JsonObject()
            route(exchange.requestURI.path.substringAfterLast('/'), request, exchange.requestHeaders.getFirst("Authorization"))
        } catch (e: Exception) {
            500 to mapOf("error" to e.toString())
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(vararg fields: Pair<String, Any?>) = 200 to mapOf(*fields)

    private fun route(name: String, request: JsonObject, authorization: String?): Pair<Int, Any> {
        val now = now()
        when (name) {
            "login" -> {
                val user = users[request.str("username")]
                val token = login(request.str("username"), request.str("password"))
                return when {
                    token != null -> ok("status" to true, "message" to "Login successful", "token" to token, "data" to userData(user!!, now))
                    user != null && user.password == request.str("password") -> ok("status" to false, "message" to "Your account is deactivated")
                    else -> ok("status" to false, "message" to "Invalid username or password")
                }
            }
            "servertime" -> return 200 to serverTime(now)
            "notification" -> return ok("status" to true, "data" to listOf(data["notification"]))
            "whatsapps" -> return 200 to data["whatsapps"]
            "barcode_check" -> {
                val barcode = request.str("barcode").ifEmpty { request.entrySet().firstOrNull()?.value?.asString ?: "" }
                return ok("status" to tickets.none { it.barcode == barcode })
            }
            "result" -> return 200 to passedDraws(request.str("res_date"), now).map {
                mapOf("res" to result2d(it).joinToString(","), "res_date" to it.toLocalDate().toString(), "res_time" to it.format(HOUR_MINUTE))
            }
            "result_threed" -> return ok("status" to true, "message" to "Results", "data" to passedDraws(request.str("res_date"), now).flatMap { at ->
                result3d(at).map { (game, straight) ->
                    val pairs = pairs(straight)
                    mapOf("game" to game, "res_time" to at.format(HOUR_MINUTE), "straight" to straight, "box" to box(straight),
                        "frontpair" to pairs["FP"], "backpair" to pairs["BP"], "splitpair" to pairs["SP"], "anypair" to pairs.values.joinToString(","))
                }
            })
        }
        val user = tokens[authorization?.removePrefix("Bearer ")]?.let(users::get)
            ?: return 401 to mapOf("status" to false, "message" to "Unauthenticated.")
        val game = if (name.endsWith("threed") || name.endsWith("3d") || name == "insert_record") "3D" else "2D"
        val own = tickets.filter { it.username == user.username && it.game == game }
        return when (name) {
            "logout" -> {
                tokens.remove(authorization!!.removePrefix("Bearer "))
                ok("status" to true, "message" to "Logged out successfully")
            }
            "get_status" -> ok("username" to user.username, "status" to user.status)
            "balance" -> ok("status" to true, "username" to user.username, "balance" to user.balance.toString())
            "change_password" -> {
                val password = request.str("password")
                if (password.isEmpty() || password != request.str("password_confirmation")) {
                    ok("status" to false, "message" to "The password confirmation does not match.")
                } else {
                    user.password = password
                    ok("status" to true, "message" to "Password changed successfully")
                }
            }
            "record", "insert_record" -> placeBet(user, game, request, now)
            "history_daywise", "history_daywise_threed" -> {
                val day = own.filter { it.draw.toLocalDate().toString() == request.str("record_date") }.map {
                    mapOf("id" to it.id, "username" to it.username, "barcode" to it.barcode, "nxt_draw" to it.nxtDraw,
                        "tck_time" to it.tckTime, "tck_result" to it.tckResult, "win_amount" to (it.win ?: 0).toString(),
                        "qty" to if (game == "2D") it.qty else it.qty.toString(), "amt" to if (game == "2D") it.amt else it.amt.toString())
                }
                if (day.isEmpty()) ok("status" to false, "message" to "No data found", "data" to emptyList<Any>())
                else ok("status" to true, "message" to "History", "data" to listOf(day))
            }
            "cancle_ticket", "cancel_ticket_threed" -> {
                val open = own.filter { it.draw.isAfter(now) }.map {
                    mapOf("id" to it.id, "barcode" to it.barcode, "nxt_draw" to it.nxtDraw, "tck_time" to it.tckTime,
                        "qty" to if (game == "2D") it.qty else it.qty.toString(), "amt" to if (game == "2D") it.amt else it.amt.toString())
                }
                ok("status" to true, "message" to "Tickets", "data" to if (game == "2D") listOf(open) else open)
            }
            "cancle_barcode", "cancle_barcode_threed" -> {
                val ticket = own.find { it.barcode == request.str("barcode") }
                when {
                    ticket == null -> ok("status" to false, "message" to "Ticket not found")
                    !ticket.draw.isAfter(now) -> ok("status" to false, "message" to "Draw is over, the ticket can't be cancelled")
                    else -> {
                        tickets.remove(ticket)
                        user.balance += ticket.amt
                        ok("status" to true, "message" to "Ticket cancelled successfully")
                    }
                }
            }
            "barcode_scan", "barcode_scan_threed" -> claim(user, own.find { it.barcode == request.str("barcode") }, now)
            "account_2d", "account_3d" -> {
                val from = request.str("from_date")
                val to = request.str("to_date")
                val period = own.filter { it.draw.toLocalDate().toString() in from..to }
                val amount = period.sumOf { it.amt }.toDouble()
                val win = period.sumOf { it.win ?: 0 }.toDouble()
                val commission = amount * user.margin / 100
                ok("status" to true, "message" to "Account", "data" to mapOf("username" to user.username, "from_date" to from, "to_date" to to,
                    "summary" to mapOf("Amount" to amount, "Win_Amount" to win, "Commission" to commission,
                        "Total" to amount - win - commission, "nettopay" to amount - win - commission)))
            }
            "payment" -> 200 to data["payment"]
            "payment_details" -> ok("status" to true, "message" to "Payments", "data" to data["payments"].asJsonArray.filter {
                it.asJsonObject.str("username") == user.username && it.asJsonObject.str("created_at").startsWith(request.str("date"))
            })
            "payment_show" -> ok("status" to true, "message" to "Payment requests", "data" to payments.filter { it["username"] == user.username }
                .map { it + ("amount" to it["amount"].toString()) })
            "withdrawal_show" -> ok("status" to true, "message" to "Withdrawal requests", "data" to withdrawals.filter { it["username"] == user.username })
            "add_payment" -> {
                val entry = mapOf("id" to nextId++, "username" to user.username, "amount" to request.int("amount"), "date" to request.str("date"),
                    "reference_id" to request.str("reference_id"), "status" to request.str("status"),
                    "created_at" to now.format(STAMP), "updated_at" to now.format(STAMP))
                payments += entry
                ok("status" to true, "message" to "Payment request added", "data" to entry)
            }
            "withdrawal_create" -> {
                val amt = request.int("amt")
                if (amt > user.balance) return 400 to mapOf("status" to false, "message" to "Insufficient balance")
                user.balance -= amt
                val entry = mapOf("id" to nextId++, "username" to user.username, "amt" to amt, "mob" to request.str("mob"),
                    "status" to request.str("status"), "pay_rrn_number" to "", "created_at" to now.format(STAMP), "updated_at" to now.format(STAMP))
                withdrawals += entry
                ok("status" to true, "message" to "Withdrawal request added", "data" to entry)
            }
            else -> 404 to mapOf("status" to false, "message" to "No route $name")
        }
    }

    private fun userData(user: User, now: LocalDateTime) = mapOf("id" to user.id, "username" to user.username, "name" to user.name,
        "mob" to user.mob, "balance" to user.balance.toString(), "status" to user.status, "margin" to user.margin, "role" to "user",
        "sponser_agent" to "", "login" to 1, "login_time" to now.format(STAMP), "logout_time" to "",
        "created_at" to now.format(STAMP), "updated_at" to now.format(STAMP))

    private fun serverTime(now: LocalDateTime): Map<String, Any> {
        val zone = ZoneId.systemDefault()
        return mapOf("year" to now.year, "month" to now.monthValue, "day" to now.dayOfMonth, "hour" to now.hour,
            "minute" to now.minute, "second" to now.second, "milliSeconds" to now.nano / 1_000_000,
            "dateTime" to now.toString(), "date" to now.toLocalDate().toString(), "time" to now.format(HOUR_MINUTE),
            "timeZone" to zone.id, "dayOfWeek" to now.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH),
            "dstActive" to zone.rules.isDaylightSavings(now.atZone(zone).toInstant()))
    }

    private fun passedDraws(date: String, now: LocalDateTime) =
        runCatching { drawTimes(LocalDate.parse(date)) }.getOrDefault(emptyList()).filter { !it.isAfter(now) }

    // The bet is for the draw at nxt_draw on the stand-in's day; its amount leaves the balance.
    private fun placeBet(user: User, game: String, request: JsonObject, now: LocalDateTime): Pair<Int, Any> {
        val amt = request.int("amt")
        if (amt > user.balance) return ok("status" to false, "message" to "Insufficient balance")
        val drawTime = LocalTime.parse(request.str("nxt_draw").trim(), DRAW_TIME)
        val id = nextId++
        val ticket = Ticket(id, game, user.username, (1_000_000_000L + id).toString(), request.int("qty"), amt,
            request.str("nxt_draw"), now.toLocalDate().atTime(drawTime), request.str("tck_result"), now.format(STAMP))
        tickets += ticket
        user.balance -= amt
        val record = mapOf("id" to ticket.id, "username" to user.username, "qty" to ticket.qty, "amt" to amt, "nxt_draw" to ticket.nxtDraw,
            "draw_time" to drawTime.format(HOUR_MINUTE), "barcode" to ticket.barcode, "tck_result" to ticket.tckResult,
            "user_commi" to amt * user.margin / 100.0, "agent_commi" to 0.0)
        return if (game == "2D") ok("status" to true, "message" to "Bet placed", "data" to listOf(record))
        else ok("status" to true, "message" to "Bet placed", "data" to record + mapOf("admin_commi" to 0.0,
            "record_date" to now.toLocalDate().toString(), "created_at" to ticket.tckTime, "updated_at" to ticket.tckTime))
    }

    // Answers as fragments/ClaimTicket*.kt read it: green for a new win (credited once), red for a
    // win claimed before, "Better Luck Next Time" for no win.
    private fun claim(user: User, ticket: Ticket?, now: LocalDateTime): Pair<Int, Any> {
        if (ticket == null) return ok("status" to false, "message" to "Ticket not found")
        if (ticket.draw.isAfter(now)) return ok("status" to false, "message" to "Result not declared yet")
        ticket.win?.let { return ok("status" to true, "message" to "Ticket already claimed", "color" to "red", "win_amount" to it.toString()) }
        val win = if (ticket.game == "2D") win2d(ticket.tckResult, ticket.qty, ticket.amt, result2d(ticket.draw))
        else win3d(ticket.tckResult, result3d(ticket.draw))
        if (win == 0L) return ok("status" to true, "message" to "Better Luck Next Time", "win_amount" to "0")
        ticket.win = win
        user.balance += win
        return ok("status" to true, "message" to "Congratulations! You won $win", "color" to "green", "win_amount" to win.toString())
    }
}

// The port is the first argument or the setting stubs.port (default 8080).
fun main(args: Array<String>) {
    val server = StandInServer((args.firstOrNull() ?: System.getProperty("stubs.port", "8080")).toInt())
    println("Stand-in server: http://127.0.0.1:${server.port}/service/api/ (clock ${server.now()})")
}
