// Backend stand-in for local runs and tests: serves the driver app's API over HTTP on 127.0.0.1.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The stand-in server. [state] holds everything it stores and the helpers tests use
 * (outbox, accounts, locations, tripEvents, fcmTokens, registerDriver, mintQrToken, approve).
 */
class BackendStandIn(
    seedFile: Path = Path.of(System.getProperty("backend.seed") ?: "stubs/backend/seed.json"),
) {
    val state = StandInState(JsonParser.parseString(Files.readString(seedFile)).asJsonObject)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/"

    /** Binds 127.0.0.1:[port] (0 = any free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val pool = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        executor = pool
        state.baseUrl = baseUrl
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private class Reply(val status: Int, val contentType: String?, val bytes: ByteArray)

    private class Route(val authenticated: Boolean, val handler: Call.() -> Any?)

    /** One request: query, JSON or multipart body, and the session when the route needs one. */
    private inner class Call(val exchange: HttpExchange, val body: ByteArray) {
        lateinit var session: Session
        val account: Account get() = state.accountOf(session)
        val authorization: List<String> = exchange.requestHeaders["Authorization"].orEmpty()
        private val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&')
            .filter { it.isNotEmpty() }
            .associate { pair ->
                val (k, v) = (pair.split('=', limit = 2) + "").take(2).map { URLDecoder.decode(it, Charsets.UTF_8) }
                k.lowercase() to v
            }

        fun query(name: String): String = query[name.lowercase()].orEmpty().trim()
        fun intQuery(name: String): Int = query(name).toIntOrNull() ?: throw ApiError(400, "پارامتر $name الزامی است")
        fun json(): JsonObject = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
        fun array(): JsonArray = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonArray

        fun parts(): List<Part> {
            val type = exchange.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull()
            if (type?.parameter("boundary") == null) throw ApiError(400, "بدنه multipart انتظار می‌رفت")
            return MultipartReader(body.toResponseBody(type)).use { reader ->
                generateSequence { reader.nextPart() }.map { part ->
                    part.use {
                        val disposition = it.headers["Content-Disposition"].orEmpty()
                        Part(
                            name = Regex("""(?:^|;)\s*name="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty(),
                            fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1),
                            contentType = it.headers["Content-Type"],
                            bytes = it.body.readByteArray(),
                        )
                    }
                }.toList()
            }
        }
    }

    private val routes: Map<String, Route> = buildMap {
        fun open(method: String, path: String, handler: Call.() -> Any?) = put("$method ${path.lowercase()}", Route(false, handler))
        fun driver(method: String, path: String, handler: Call.() -> Any?) = put("$method ${path.lowercase()}", Route(true, handler))
        val api = "/api/driver"

        open("GET", "$api/DriverAppSettings/GetDriverAppSettings") { state.settings }
        open("GET", "$api/DriverAppSettings/GetDriverSignUpRules") {
            Reply(200, "text/html; charset=utf-8", state.rulesHtml.toByteArray())
        }
        open("GET", "$api/DriverAppSettings/GetOrganizationLogo") { Reply(200, "image/png", state.logo()) }

        open("GET", "$api/DriverLogin/SendSmsOtp") { state.sendSmsOtp(query("phoneNumber")) }
        open("POST", "$api/DriverLogin/OTPLogin") { state.otpLogin(json()) }
        open("POST", "$api/DriverLogin/OTPLoginDuringSignUp") { state.otpLoginDuringSignUp(json()) }
        open("POST", "$api/DriverLogin/GenerateNewJWTToken") { state.renewTokens(json()) }
        open("POST", "$api/DriverLogin/QRCodeLogin") { state.qrLogin(authorization, json()) }
        driver("POST", "$api/DriverLogin/SignOut") { state.signOut(session) }

        open("POST", "$api/DriverSignUp/SignUpFirstStep") { state.signUpFirstStep(json()) }
        driver("POST", "$api/DriverSignUp/SignUpSecondStepAddDriverDocuments") {
            state.uploadDocument(account, false, intQuery("type"), parts(), signUp = true)
        }
        driver("POST", "$api/DriverSignUp/SignUpSecondStep") { state.signUpSecondStep(account, json()) }
        driver("POST", "$api/DriverSignUp/SignUpThirdStep") { state.signUpThirdStep(account, json()) }
        driver("POST", "$api/DriverSignUp/SignUpForthStep") { state.signUpForthStep(account, json()) }
        driver("POST", "$api/DriverSignUp/SignUpFifthStep") { state.signUpFifthStep(account, parts()) }
        driver("POST", "$api/DriverSignUp/SignUpFinalStep") { state.signUpFinalStep(account) }

        driver("GET", "$api/Panel/GetMyProfile") { state.profile(account) }
        driver("PUT", "$api/Panel/UpdateProfile") { state.updateProfile(account, json()) }
        driver("POST", "$api/Panel/CompleteDriverDocumentsFiles") { state.uploadDocument(account, false, intQuery("type"), parts()) }
        driver("POST", "$api/Panel/CompleteCarDocumentsFiles") { state.uploadDocument(account, true, intQuery("type"), parts()) }

        driver("GET", "$api/CarInfo/GetAllVehicleBrands") { state.vehicleBrands }
        driver("GET", "$api/CarInfo/GetAllCarTypes") { state.carTypes(intQuery("vehicleBrandId")) }
        driver("GET", "$api/CarInfo/GetAllCarColors") { state.carColors() }

        driver("GET", "$api/ShuttleService/GetAll") { state.services() }
        driver("GET", "$api/ShuttleService/GetAllPassengersInActiveWorkShiftStateInShuttleService") {
            state.passengers(intQuery("shuttleServiceId"), activeOnly = true)
        }
        driver("GET", "$api/ShuttleService/GetAllPassengersInShuttleService") {
            state.passengers(intQuery("shuttleServiceId"), activeOnly = false)
        }

        driver("POST", "$api/Location/Send") { state.saveLocations(account, listOf(json())) }
        driver("POST", "$api/Location/BulkSend") { state.saveLocations(account, array().toList()) }
        driver("GET", "$api/ShuttleTripEventType/GetAll") { mapOf("message" to "", "data" to state.tripEventTypes) }
        driver("POST", "$api/ShuttleTripEvent/Add") { state.addTripEvent(account, json()) }
        driver("POST", "/api/Account/RegisterFCMToken") { state.registerFcmToken(account, json()) }

        // The stand-in's own paths, for testers.
        open("GET", "/stand-in/sms") {
            val phone = query("phone")
            if (phone.isEmpty()) state.outbox
            else mapOf("phone" to phone, "code" to (state.lastCode(phone) ?: throw ApiError(404, "پیامکی برای این شماره نیست")))
        }
        open("POST", "/stand-in/qr") { mapOf("QRCodeToken" to state.mintQrToken(query("phone"))) }
        open("POST", "/stand-in/approve") { mapOf("phone" to query("phone"), "accountState" to state.approve(query("phone"))) }
        open("POST", "/stand-in/drivers") {
            val a = state.registerDriver(query("phone"), query("firstName"), query("lastName"), query("nationalCode"))
            mapOf("driverId" to a.driverId, "phone" to a.mobile, "accountState" to state.accountState(a))
        }
        open("GET", "/stand-in/state") { state.snapshot() }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes()
            // "//api/..." (a base URL ending in "/" joined with "/api/...") parses as an authority.
            val uri = exchange.requestURI
            val rawPath = if (uri.scheme == null && uri.rawAuthority != null) "//${uri.rawAuthority}${uri.rawPath}" else uri.rawPath
            val path = rawPath.replace(Regex("/{2,}"), "/").trimEnd('/')
            val call = Call(exchange, body)
            val file = Regex("/stand-in/files/(driver|car)/(\\d+)/(\\d+)").matchEntire(path)
            if (exchange.requestMethod == "GET" && file != null) {
                val (kind, driverId, type) = file.destructured
                state.document(kind == "car", driverId.toInt(), type.toInt())
                    ?.let { Reply(200, it.contentType, it.bytes) } ?: throw ApiError(404, "فایل پیدا نشد")
            } else {
                val route = routes["${exchange.requestMethod} ${path.lowercase()}"] ?: throw ApiError(404, "مسیر پیدا نشد: $path")
                if (route.authenticated) {
                    call.session = state.authenticate(call.authorization) ?: throw ApiError(401, "احراز هویت نشده")
                }
                when (val result = route.handler(call)) {
                    is Reply -> result
                    null, Unit -> Reply(200, null, ByteArray(0))
                    else -> json(200, result)
                }
            }
        } catch (e: ApiError) {
            json(e.status, e.body)
        } catch (e: Exception) {
            when (e) {
                is JsonParseException, is IllegalStateException, is UnsupportedOperationException,
                is NumberFormatException, is ClassCastException, is IOException -> json(400, mapOf("message" to "درخواست نامعتبر: ${e.message}", "code" to 400))
                else -> json(500, mapOf("message" to e.toString(), "code" to 500)).also { e.printStackTrace() }
            }
        }
        reply.contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        if (reply.status == 401) exchange.responseHeaders.set("WWW-Authenticate", "Bearer")
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun json(status: Int, value: Any?) =
        Reply(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray())
}

/** Runs the stand-in on 127.0.0.1:PORT (args[0]; 0 picks a free port); args[1] optionally names the seed file. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull()
        ?: run { System.err.println("usage: backend.BackendStandInKt PORT [SEED_JSON]"); kotlin.system.exitProcess(2) }
    val standIn = args.getOrNull(1)?.let { BackendStandIn(Path.of(it)) } ?: BackendStandIn()
    standIn.start(port)
    val base = standIn.baseUrl
    println(
        """
        Backend stand-in listening on $base  (point getBaseUrl() here)
        Tester paths:
          GET  ${base}stand-in/sms?phone=09xxxxxxxxx      last SMS code sent to a phone (no phone: the whole outbox)
          POST ${base}stand-in/qr?phone=09xxxxxxxxx       mint a QR login token for an active driver (QR content)
          POST ${base}stand-in/approve?phone=09xxxxxxxxx  approve a submitted registration (account becomes active)
          POST ${base}stand-in/drivers?phone=&firstName=&lastName=&nationalCode=   register and approve a driver
          GET  ${base}stand-in/state                      accounts, outbox, locations, trip events, FCM tokens
          GET  ${base}stand-in/files/{driver|car}/{driverId}/{type}   an uploaded document
        Seed drivers: ${standIn.state.accounts().joinToString { it.mobile }}
        """.trimIndent()
    )
    Runtime.getRuntime().addShutdownHook(Thread { standIn.stop() })
    Thread.currentThread().join()
}
