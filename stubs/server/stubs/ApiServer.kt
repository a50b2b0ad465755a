/*
 * Small working replacement of the app's API server, which is not to be had here: a JDK HTTP
 * server on loopback that keeps everything in memory and serves only the endpoints the app calls.
 * Refusals answer with an HTTP error and a JSON body with "error". Each VPN config carries a fresh
 * X25519 key pair, an address, the profile type and its speed limit, and an endpoint on loopback.
 */
package stubs

import app.zenvolia.vpn.data.model.InAppAlert
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.time.Instant
import java.util.Base64
import java.util.UUID

class ApiServer : AutoCloseable {

    class User(
        val id: Int,
        val username: String,
        val email: String?,
        val password: String,
        val profileId: String = UUID.randomUUID().toString(),
        var profileType: String = "free",
        var bandwidthUsed: Long = 0,
        val createdAt: String = Instant.now().toString(),
        var deviceId: String? = null
    )

    class Guest(val id: Int, var sessions: Int = 0, var bytesUp: Long = 0, var bytesDown: Long = 0)

    val guests = mutableMapOf<String, Guest>()

    /** What alerts/active serves, as a test or a run gives them. */
    val alerts = mutableListOf<InAppAlert>()

    /** A test's own call: hands out this private key in place of a fresh one. */
    var privateKeyOverride: String? = null

    val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    private val gson = Gson()
    private val serverPublicKey = keyPair().second
    private var addresses = 1
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    /** A test's or a run's own call: the only way a user becomes pro. */
    @Synchronized
    fun promote(username: String) {
        users.first { it.username == username }.profileType = "pro"
    }

    private fun handle(exchange: HttpExchange) {
        val text = exchange.requestBody.reader().readText()
        val request = if (text.isBlank()) JsonObject() else gson.fromJson(text, JsonObject::class.java)
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (code, answer) = synchronized(this) {
            route("${exchange.requestMethod} ${exchange.requestURI.path}", request, tokens[bearer])
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(call: String, request: JsonObject, user: User?): Pair<Int, Any> {
        fun text(key: String) = request.get(key)?.asString.orEmpty()
        fun bytes(key: String) = request.get(key)?.asLong ?: 0
        val guest = guests[text("deviceId")]
        return when {
            call == "GET /alerts/active" -> 200 to alerts
            call == "POST /vpn/guest-connect" ->
                200 to config("guest", 10, guests.getOrPut(text("deviceId")) { Guest(guests.size + 1) }.also { it.sessions++ }.id, null)
            call == "POST /vpn/guest-disconnect" -> if (guest == null) 404 to mapOf("error" to "No guest session") else {
                guest.bytesUp += bytes("bytesUp")
                guest.bytesDown += bytes("bytesDown")
                status("disconnected")
            }
            call == "POST /auth/register" -> register(text("identifier").trim(), text("password"))
            call == "POST /auth/login" -> login(text("identifier").trim(), text("password"))
            user == null -> 401 to mapOf("error" to "Unauthorized")
            call == "GET /user/profile" -> 200 to mapOf(
                "id" to user.id, "email" to user.email, "username" to user.username,
                "profile_type" to user.profileType, "profile_id" to user.profileId,
                "bandwidth_used" to user.bandwidthUsed, "created_at" to user.createdAt
            )
            call == "GET /vpn/config" ->
                200 to config(user.profileType, if (user.profileType == "pro") null else 20, null, user.profileId)
            call == "POST /vpn/connect" -> status("connected").also { user.deviceId = text("deviceId") }
            call == "POST /vpn/disconnect" -> status("disconnected").also {
                user.bandwidthUsed += bytes("bytesUp") + bytes("bytesDown")
            }
            else -> 404 to mapOf("error" to "Not found")
        }
    }

    private fun status(status: String) = 200 to mapOf("message" to "OK", "status" to status)

    private fun config(profileType: String, speedLimit: Int?, guestId: Int?, profileId: String?): Map<String, Any?> {
        val (privateKey, publicKey) = keyPair()
        return mapOf(
            "privateKey" to (privateKeyOverride ?: privateKey), "publicKey" to publicKey,
            "address" to "10.8.0.${++addresses % 254 + 1}/32", "dns" to "10.8.0.1",
            "serverPublicKey" to serverPublicKey, "endpoint" to "127.0.0.1:51820",
            "allowedIPs" to "0.0.0.0/0, ::/0", "profileType" to profileType, "speedLimit" to speedLimit,
            "guestId" to guestId, "profileId" to profileId
        )
    }

    /** A fresh X25519 pair as base64 of the raw 32-byte keys, the last 32 bytes of each encoding. */
    private fun keyPair(): Pair<String, String> {
        val pair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        fun raw(encoded: ByteArray) = Base64.getEncoder().encodeToString(encoded.copyOfRange(encoded.size - 32, encoded.size))
        return raw(pair.private.encoded) to raw(pair.public.encoded)
    }

    private fun register(identifier: String, password: String): Pair<Int, Any> = when {
        identifier.length < 3 -> 400 to mapOf("error" to "Username must be at least 3 characters")
        password.length < 6 -> 400 to mapOf("error" to "Password must be at least 6 characters")
        users.any { it.username == identifier || it.email == identifier } ->
            409 to mapOf("error" to "User already exists")
        else -> {
            val email = identifier.takeIf { "@" in it }
            users += User(users.size + 1, identifier, email, password)
            login(identifier, password)
        }
    }

    private fun login(identifier: String, password: String): Pair<Int, Any> {
        val user = users.firstOrNull { (it.username == identifier || it.email == identifier) && it.password == password }
            ?: return 401 to mapOf("error" to "Invalid credentials")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return 200 to mapOf(
            "message" to "OK", "token" to token,
            "user" to mapOf(
                "id" to user.id, "username" to user.username, "email" to user.email,
                "profileId" to user.profileId, "profileType" to user.profileType
            )
        )
    }

    override fun close() = server.stop(0)
}
