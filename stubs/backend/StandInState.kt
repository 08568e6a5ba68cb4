// Backend stand-in for local runs and tests: the driver API's state and rules, held in memory.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ibm.icu.text.SimpleDateFormat
import com.ibm.icu.util.TimeZone
import com.ibm.icu.util.ULocale
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.util.Base64
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** The accountState values the app branches on (LoginScreen, ConfirmOtpRegisterationVM, SplashViewModel). */
object AccountState {
    const val ACTIVE = 1
    const val AWAITING_APPROVAL = 0
    /** All steps stored, final submit pending; also SendSmsOtp's answer for an unknown phone (both go to registration). */
    const val FINAL_STEP = -1
    const val NOT_REGISTERED = -1
    const val AUXILIARY_DRIVERS = -3
    const val FREE_TIME = -4
    const val CAR_INFO = -5
    const val DOCUMENTS = -7
}

/** An error answer: HTTP status and a JSON body {message, code, ...extra} (the app's ErrorResponse). */
class ApiError(val status: Int, message: String, val extra: Map<String, Any?> = emptyMap()) : RuntimeException(message) {
    val body: Map<String, Any?> get() = mapOf("message" to message, "code" to status) + extra
}

private fun fail(status: Int, message: String, vararg extra: Pair<String, Any?>): Nothing =
    throw ApiError(status, message, extra.toMap())

class StoredFile(val name: String, val contentType: String, val bytes: ByteArray)

/** One multipart part as received; fileName is null for a plain field. */
class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8).trim()
}

/** A request body stored as received (locations, trip events), with the authenticated driver. */
class Record(val driverId: Int, val body: JsonObject, val receivedAt: String = Instant.now().toString())

class AuxiliaryDriver(val fields: Map<String, String>, val files: Map<String, StoredFile>)

class Session(val driverId: Int, val token: String, val refreshToken: String, val expires: Instant, val refreshExpires: Instant)

class Account(val driverId: Int, mobile: String, nationalCode: String) {
    /** Profile fields under the JSON names of GetMyProfile's `data`. */
    val profile = linkedMapOf<String, Any?>(
        "firstName" to "", "lastName" to "", "nationalCode" to nationalCode, "mobile" to mobile, "gender" to true,
    )
    val mobile: String get() = profile["mobile"] as String
    val nationalCode: String get() = profile["nationalCode"] as String
    val fullName: String get() = "${profile["firstName"]} ${profile["lastName"]}".trim()
    /** Documents by the upload `type` of the driver and car endpoints. */
    val driverDocuments = sortedMapOf<Int, StoredFile>()
    val carDocuments = sortedMapOf<Int, StoredFile>()
    var documentsStepDone = false
    var freeTimeModel: Int? = null
    var freeTimes: List<JsonObject>? = null
    var auxiliaryDrivers: List<AuxiliaryDriver>? = null
    var submitted = false
    var approved = false
    val hasCar: Boolean get() = profile["carTypeId"] != null
}

/** Names of a document's has-flag and its FileName/FileUrl prefix in GetMyProfile's `data`. */
private class Slot(val has: String, val prefix: String)

private val DRIVER_SLOTS = mapOf(
    1 to Slot("hasNationalCardDocumentFrontFile", "nationalCardDocumentFront"),
    2 to Slot("hasNationalCardDocumentBackFile", "nationalCardDocumentBack"),
    3 to Slot("hasDrivingLicenceDocumentFrontFile", "drivingLicenceDocumentFront"),
    4 to Slot("hasDrivingLicenceDocumentBackFile", "drivingLicenceDocumentBack"),
    5 to Slot("hasDrivingHealthCardDocumentFrontFile", "drivingHealthCardDocumentFront"),
    6 to Slot("hasDrivingHealthCardDocumentBackFile", "drivingHealthCardDocumentBack"),
    7 to Slot("hasDriverSmartCardDocumentFrontFile", "driverSmartCardDocumentFront"),
    8 to Slot("hasDriverSmartCardDocumentBackFile", "driverSmartCardDocumentBack"),
    9 to Slot("hasDriverOtherFileName", "driverOther"),
    10 to Slot("hasPersonalImageFile", "personalImage"),
)
private val CAR_SLOTS = mapOf(
    1 to Slot("hasInsuranceFile", "insurance"),
    2 to Slot("hasCarDocumentFile", "carDocument"),
    3 to Slot("hasCarRentFile", "carRent"),
    4 to Slot("hasCarCardDocumentBackFile", "carCardDocumentBack"),
    5 to Slot("hasCarCardDocumentFrontFile", "carCardDocumentFront"),
    6 to Slot("hasCarSmartBackFileName", "carSmartBack"),
    7 to Slot("hasCarSmartFrontFileName", "carSmartFront"),
    8 to Slot("hasTechincalInspectionBackFile", "techincalInspectionBack"),
    9 to Slot("hasTechincalInspectionFrontFile", "techincalInspectionFront"),
    10 to Slot("hasCarOtherFileName", "carOther"),
)
/** The sign-up documents (step 2) are driver document types 1..4. */
private val SIGN_UP_DOCUMENTS = 1..4
/** UpdateProfile date fields (ISO instants) and where GetMyProfile returns them (Jalali, [shamsi]). */
private val PROFILE_DATES = mapOf(
    "birthDate" to "shamsiBirthDate",
    "insuranceExpirationDate" to "insuranceShamsiExpirationDate",
    "drivingLicenseExpirationDate" to "drivingLicenceDocumentShamsiExpirationDate",
    "drivingHealthCardExpirationDate" to "drivingHealthCardDocumentShamsiExpirationDate",
    "driverSmartCardExpirationDate" to "driverSmartCardDocumentShamsiExpirationDate",
    "techincalInspectionExpirationDate" to "shamsiTechincalInspectionExpirationDate",
    "carSmartExpirationDate" to "shamsiCarSmartExpirationDate",
)
private val JALALI = ULocale("fa_IR@calendar=persian;numbers=latn")

/** An ISO instant as the Jalali "yyyy/MM/dd" of its UTC day, the form GetMyProfile's Shamsi fields take. */
private fun shamsi(iso: String): String =
    SimpleDateFormat("yyyy/MM/dd", JALALI).apply { timeZone = TimeZone.GMT_ZONE }.format(Date.from(Instant.parse(iso)))

private val PROFILE_TEXTS = listOf("fatherName", "idCertNo", "idCertSerial", "personnelCode")
private val PELAK = listOf("pelakFirstSegment", "pelakSecondSegment", "pelakThirdSegment", "pelakFourthSegment")
private val PASSENGER_FIELDS = listOf("passengerId", "passengerFullName", "nationalCode", "mobile", "organizationName", "workShiftName")
private val MOBILE = Regex("09\\d{9}")
private val NATIONAL_CODE = Regex("\\d{10}")
private val OTP_LIFETIME = Duration.ofMinutes(5)
private const val OTP_ATTEMPTS = 5

internal fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }
internal fun JsonObject.str(key: String): String = value(key)?.asString?.trim() ?: ""
internal fun JsonObject.int(key: String): Int? = value(key)?.asInt
internal fun JsonObject.dbl(key: String): Double? = value(key)?.asDouble
internal fun JsonObject.bool(key: String): Boolean? = value(key)?.asBoolean

class StandInState(private val seed: JsonObject) {
    private val gson = Gson()
    private val random = SecureRandom()
    /** Set by the server once bound; document URLs in GetMyProfile start with it. */
    @Volatile var baseUrl = ""
    var accessTokenLifetime: Duration = Duration.ofHours(12)
    var refreshTokenLifetime: Duration = Duration.ofDays(30)

    private val accounts = mutableListOf<Account>()
    private class PendingOtp(val code: String, val expires: Instant) { var attempts = 0 }
    private val pendingOtps = HashMap<String, PendingOtp>()
    private val sessions = HashMap<String, Session>()
    private class QrGrant(val driverId: Int, val expires: Instant)
    private val qrTokens = HashMap<String, QrGrant>()

    /** The SMS outbox: the last code "sent" to each phone. */
    val outbox = ConcurrentHashMap<String, String>()
    val locations = CopyOnWriteArrayList<Record>()
    val tripEvents = CopyOnWriteArrayList<Record>()
    /** Last FCM token registered per driverId. */
    val fcmTokens = ConcurrentHashMap<Int, String>()

    val settings: JsonObject = seed.getAsJsonObject("settings")
    val rulesHtml: String = seed.str("rulesHtml")
    val vehicleBrands: JsonArray = seed.getAsJsonArray("vehicleBrands")
    val tripEventTypes: JsonArray = seed.getAsJsonArray("tripEventTypes")
    private val services = seed.getAsJsonArray("shuttleServices").map { it.asJsonObject }

    init {
        seed.getAsJsonArray("drivers")?.map { it.asJsonObject }?.forEach {
            registerDriver(it.str("mobile"), it.str("firstName"), it.str("lastName"), it.str("nationalCode"))
        }
    }

    private fun setting(key: String) = settings.bool(key) ?: true
    private fun required(key: String) = seed.getAsJsonObject("signUpRequirements")?.bool(key) ?: true
    private fun licenceTypeName(type: Int?) = seed.getAsJsonObject("licenceTypes").value(type.toString())?.asString
    private fun json(vararg pairs: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*pairs)).asJsonObject

    // ---- readable state for tests ----

    @Synchronized fun accounts(): List<Account> = accounts.toList()
    @Synchronized fun account(mobile: String): Account? = accounts.firstOrNull { it.mobile == mobile }
    fun lastCode(mobile: String): String? = outbox[mobile]
    @Synchronized fun document(car: Boolean, driverId: Int, type: Int): StoredFile? =
        accounts.firstOrNull { it.driverId == driverId }?.let { if (car) it.carDocuments[type] else it.driverDocuments[type] }

    @Synchronized fun snapshot(): Map<String, Any?> = mapOf(
        "accounts" to accounts.map { a ->
            mapOf(
                "driverId" to a.driverId, "mobile" to a.mobile, "fullName" to a.fullName, "accountState" to accountState(a),
                "driverDocuments" to a.driverDocuments.mapValues { it.value.name },
                "carDocuments" to a.carDocuments.mapValues { it.value.name },
                "freeTimes" to a.freeTimes,
                "auxiliaryDrivers" to a.auxiliaryDrivers?.map { it.fields + ("files" to it.files.keys) },
            )
        },
        "outbox" to outbox, "locations" to locations, "tripEvents" to tripEvents, "fcmTokens" to fcmTokens,
    )

    // ---- account state ----

    fun isCarInfoRequired(a: Account) = required("carInfo") && !a.hasCar
    fun isDriverFreeTimeRequired(a: Account) = required("driverFreeTime") && a.freeTimes == null
    fun isAuxiliaryDriversRequired(a: Account) = required("auxiliaryDrivers") && a.auxiliaryDrivers == null

    fun accountState(a: Account): Int = when {
        a.approved -> AccountState.ACTIVE
        a.submitted -> AccountState.AWAITING_APPROVAL
        !a.documentsStepDone -> AccountState.DOCUMENTS
        isCarInfoRequired(a) -> AccountState.CAR_INFO
        isDriverFreeTimeRequired(a) -> AccountState.FREE_TIME
        isAuxiliaryDriversRequired(a) -> AccountState.AUXILIARY_DRIVERS
        else -> AccountState.FINAL_STEP
    }

    /** An active driver is sent to complete the profile until a parking location is stored. */
    private fun mustCompleteProfile(a: Account) = a.approved && (a.profile["parking_Latitude"] == null || a.profile["parking_Longitude"] == null)

    private fun find(mobile: String) = accounts.firstOrNull { it.mobile == mobile }
    private fun byId(driverId: Int) = accounts.first { it.driverId == driverId }

    // ---- OTP and tokens ----

    private fun sendCode(mobile: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        pendingOtps[mobile] = PendingOtp(code, Instant.now() + OTP_LIFETIME)
        outbox[mobile] = code
    }

    private fun checkCode(mobile: String, otp: String) {
        val pending = pendingOtps[mobile] ?: fail(400, "کدی برای این شماره ارسال نشده است")
        if (Instant.now().isAfter(pending.expires)) {
            pendingOtps.remove(mobile)
            fail(400, "کد تایید منقضی شده است")
        }
        if (pending.code != otp) {
            if (++pending.attempts >= OTP_ATTEMPTS) pendingOtps.remove(mobile)
            fail(400, "کد تایید نادرست است")
        }
        pendingOtps.remove(mobile)
    }

    private fun newToken(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(random::nextBytes))

    /** Issues an access/refresh pair; the map has the fields of the app's DataToken. */
    private fun issue(a: Account): Map<String, Any?> {
        val now = Instant.now()
        val s = Session(a.driverId, newToken(), newToken(), now + accessTokenLifetime, now + refreshTokenLifetime)
        sessions[s.token] = s
        return mapOf(
            "personName" to a.fullName, "email" to null, "token" to s.token, "roles" to listOf("Driver"),
            "expiration" to s.expires.toString(), "refreshToken" to s.refreshToken,
            "refreshTokenExpirationDateTime" to s.refreshExpires.toString(),
        )
    }

    private fun schemeAndToken(header: String): Pair<String, String>? =
        header.trim().split(Regex("\\s+"), 2).takeIf { it.size == 2 }?.let { it[0].lowercase() to it[1] }

    /** The session of a live access token sent as "Bearer <token>" or "qr-code-token <token>". */
    @Synchronized fun authenticate(authorization: List<String>): Session? = authorization.firstNotNullOfOrNull { header ->
        val (scheme, token) = schemeAndToken(header) ?: return@firstNotNullOfOrNull null
        sessions[token]?.takeIf { scheme in setOf("bearer", "qr-code-token") && Instant.now().isBefore(it.expires) }
    }

    @Synchronized fun accountOf(session: Session): Account = byId(session.driverId)

    @Synchronized fun sendSmsOtp(mobile: String) {
        if (!mobile.matches(MOBILE)) fail(400, "شماره موبایل باید ۱۱ رقم و با ۰۹ شروع شود")
        if (!setting("isSmsLoginEnabled")) fail(403, "ورود با پیامک غیرفعال است")
        val a = find(mobile) ?: fail(404, "این شماره ثبت نام نکرده است", "accountState" to AccountState.NOT_REGISTERED)
        val state = accountState(a)
        if (state != AccountState.ACTIVE) fail(403, "حساب کاربری فعال نیست", "accountState" to state)
        sendCode(mobile)
    }

    @Synchronized fun otpLogin(body: JsonObject): Map<String, Any?> {
        val mobile = body.str("mobile")
        checkCode(mobile, body.str("otp"))
        val a = find(mobile) ?: fail(404, "این شماره ثبت نام نکرده است", "accountState" to AccountState.NOT_REGISTERED)
        val state = accountState(a)
        if (state != AccountState.ACTIVE) fail(403, "حساب کاربری فعال نیست", "accountState" to state)
        return mapOf(
            "dataToken" to issue(a), "phoneNumber" to a.mobile, "fullName" to a.fullName,
            "redirectToCompeleteProfile" to mustCompleteProfile(a),
        )
    }

    @Synchronized fun otpLoginDuringSignUp(body: JsonObject): Map<String, Any?> {
        val mobile = body.str("mobile")
        checkCode(mobile, body.str("otp"))
        val a = find(mobile) ?: fail(404, "ابتدا مرحله اول ثبت نام را انجام دهید")
        return mapOf(
            "dataToken" to issue(a),
            "isCarInfoRequired" to isCarInfoRequired(a),
            "isDriverFreeTimeRequired" to isDriverFreeTimeRequired(a),
            "isAuxiliaryDriversRequired" to isAuxiliaryDriversRequired(a),
            "isDriverHasCar" to a.hasCar,
        )
    }

    /** Renews only a pair this stand-in issued; the old pair is revoked. */
    @Synchronized fun renewTokens(body: JsonObject): Map<String, Any?> {
        val old = sessions[body.str("token")]
            ?.takeIf { it.refreshToken == body.str("refreshToken") && Instant.now().isBefore(it.refreshExpires) }
            ?: fail(401, "توکن نامعتبر است")
        sessions.remove(old.token)
        val a = byId(old.driverId)
        return mapOf(
            "authenticationResponse" to issue(a), "accountState" to accountState(a),
            "redirectToCompeleteProfile" to mustCompleteProfile(a),
        )
    }

    /** A single-use QR login token for an active driver, valid for five minutes. */
    @Synchronized fun mintQrToken(mobile: String): String {
        val a = find(mobile) ?: fail(404, "این شماره ثبت نام نکرده است")
        if (accountState(a) != AccountState.ACTIVE) fail(403, "حساب کاربری فعال نیست", "accountState" to accountState(a))
        return newToken().also { qrTokens[it] = QrGrant(a.driverId, Instant.now() + OTP_LIFETIME) }
    }

    @Synchronized fun qrLogin(authorization: List<String>, body: JsonObject): Map<String, Any?> {
        if (!setting("isQrCodeLoginEnabled")) fail(403, "ورود با کد QR غیرفعال است")
        val grant = authorization.firstNotNullOfOrNull { header ->
            schemeAndToken(header)?.takeIf { it.first == "qr-code-token" }?.let { qrTokens.remove(it.second) }
        }
        if (grant == null || Instant.now().isAfter(grant.expires)) fail(401, "کد QR نامعتبر یا منقضی است")
        if (body.str("androidId").isEmpty()) fail(400, "شناسه دستگاه الزامی است")
        val a = byId(grant.driverId)
        if (accountState(a) != AccountState.ACTIVE) fail(403, "حساب کاربری فعال نیست", "accountState" to accountState(a))
        return mapOf("dataToken" to issue(a), "phoneNumber" to a.mobile, "fullName" to a.fullName)
    }

    @Synchronized fun signOut(session: Session): Map<String, Any?> {
        sessions.remove(session.token)
        return mapOf("status" to true, "message" to "خروج انجام شد")
    }

    // ---- sign-up ----

    @Synchronized fun signUpFirstStep(body: JsonObject): Map<String, Any?> {
        if (!setting("isRegistrationEnabled")) fail(403, "ثبت نام غیرفعال است")
        val firstName = body.str("firstName")
        val lastName = body.str("lastName")
        val code = body.str("nationalCode")
        val mobile = body.str("mobile")
        val existing = find(mobile)
        val errors = linkedMapOf<String, List<String>>()
        if (firstName.isEmpty()) errors["firstName"] = listOf("نام الزامی است")
        if (lastName.isEmpty()) errors["lastName"] = listOf("نام خانوادگی الزامی است")
        when {
            !code.matches(NATIONAL_CODE) -> errors["nationalCode"] = listOf("کد ملی باید ۱۰ رقم باشد")
            accounts.any { it.nationalCode == code && it !== existing } ||
                (existing != null && existing.submitted && existing.nationalCode != code) ->
                errors["nationalCode"] = listOf("این کد ملی با شماره دیگری ثبت شده است")
        }
        if (!mobile.matches(MOBILE)) errors["mobile"] = listOf("شماره موبایل باید ۱۱ رقم و با ۰۹ شروع شود")
        if (errors.isNotEmpty()) fail(400, "اطلاعات وارد شده معتبر نیست", "errors" to errors)
        val a = existing ?: Account(accounts.size + 1, mobile, code).also { accounts += it }
        if (!a.submitted) a.profile += mapOf("firstName" to firstName, "lastName" to lastName, "nationalCode" to code)
        sendCode(mobile)
        val state = accountState(a)
        return mapOf(
            "success" to true, "message" to "کد تایید ارسال شد",
            "redirectToMainPanel" to (state == AccountState.ACTIVE), "accountState" to state,
        )
    }

    private fun requireSigningUp(a: Account) {
        if (a.submitted) fail(400, "ثبت نام قبلا ارسال شده است", "accountState" to accountState(a))
    }

    /** Stores the multipart part `File` as document [type]; sign-up uploads accept only types 1..4. */
    @Synchronized fun uploadDocument(a: Account, car: Boolean, type: Int?, parts: List<Part>, signUp: Boolean = false): Map<String, Any?> {
        if (signUp) requireSigningUp(a)
        val slots = if (car) CAR_SLOTS else DRIVER_SLOTS
        if (type == null || type !in slots || (signUp && type !in SIGN_UP_DOCUMENTS)) fail(400, "نوع مدرک نامعتبر است")
        val part = parts.firstOrNull { it.name.equals("File", true) && it.fileName != null && it.bytes.isNotEmpty() }
            ?: fail(400, "فایلی ارسال نشده است")
        val file = StoredFile(part.fileName!!.ifBlank { "file$type" }, part.contentType ?: "application/octet-stream", part.bytes)
        (if (car) a.carDocuments else a.driverDocuments)[type] = file
        return mapOf(
            "status" to true, "message" to "فایل بارگذاری شد",
            "data" to mapOf("fileName" to file.name, "fileUrl" to fileUrl(a, car, type, file)),
        )
    }

    @Synchronized fun signUpSecondStep(a: Account, body: JsonObject) {
        requireSigningUp(a)
        val type = body.int("drivingLicenceType")
        val typeName = licenceTypeName(type) ?: fail(400, "نوع گواهینامه نامعتبر است")
        val number = body.str("drivingLicenceNumber").ifEmpty { fail(400, "شماره گواهینامه الزامی است") }
        val missing = SIGN_UP_DOCUMENTS.filter { it !in a.driverDocuments }
        if (missing.isNotEmpty()) fail(400, "همه مدارک بارگذاری نشده است", "missingDocumentTypes" to missing)
        for (t in SIGN_UP_DOCUMENTS) {
            val name = body.str(DRIVER_SLOTS.getValue(t).prefix + "FileName")
            val file = a.driverDocuments.getValue(t)
            if (name.isNotEmpty()) a.driverDocuments[t] = StoredFile(name, file.contentType, file.bytes)
        }
        a.profile += mapOf("drivingLicenceType" to type, "drivingLicenceTypeStr" to typeName, "drivingLicenceNumber" to number)
        a.documentsStepDone = true
    }

    /** Brand, type and colour checked against the seed, as GetMyProfile returns them. */
    private fun carFields(brandId: Int?, typeId: Int?, colorId: Int?): Map<String, Any?> {
        val brand = vehicleBrands.map { it.asJsonObject }.firstOrNull { it.int("vehicleBrandId") == brandId }
            ?: fail(400, "برند خودرو نامعتبر است")
        val type = carTypes(brandId!!).firstOrNull { it.int("carTypeId") == typeId }
            ?: fail(400, "نوع خودرو با برند آن مطابقت ندارد")
        val color = carColors().firstOrNull { it.int("carColorId") == colorId } ?: fail(400, "رنگ خودرو نامعتبر است")
        return mapOf(
            "vehicleBrandId" to brandId, "vehicleBrandName" to brand.str("vehicleBrandName"),
            "carTypeId" to typeId, "carTypeName" to type.str("carTypeName"), "generalCarType" to type.int("type"),
            "carColorId" to colorId, "carColorName" to color.str("colorName"),
        )
    }

    @Synchronized fun signUpThirdStep(a: Account, body: JsonObject) {
        requireSigningUp(a)
        val car = carFields(body.int("vehicleBrandId"), body.int("carTypeId"), body.int("carColorId"))
        val year = body.int("carModelYear")?.takeIf { it > 0 } ?: fail(400, "سال ساخت خودرو نامعتبر است")
        val pelak = PELAK.associateWith { body.str(it) }
        if (pelak.values.any { it.isEmpty() }) fail(400, "پلاک خودرو کامل نیست")
        a.profile += car + pelak + ("carModelYear" to year)
    }

    private fun checkCoordinates(lat: Double?, lon: Double?) {
        if (lat == null || lon == null || lat !in -90.0..90.0 || lon !in -180.0..180.0) fail(400, "موقعیت جغرافیایی نامعتبر است")
    }

    private fun time(text: String) = runCatching { LocalTime.parse(text) }.getOrNull()

    @Synchronized fun signUpForthStep(a: Account, body: JsonObject) {
        requireSigningUp(a)
        val times = body.value("driverFreeTime")?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        if (times.isEmpty()) fail(400, "حداقل یک زمان آزاد لازم است")
        for (t in times) {
            val start = time(t.str("startTime"))
            val end = time(t.str("endTime"))
            if (t.int("dayOfWeek") !in 1..7 || start == null || end == null || !start.isBefore(end)) {
                fail(400, "روز یا بازه زمانی نامعتبر است")
            }
            checkCoordinates(t.dbl("latitude"), t.dbl("longitude"))
        }
        a.freeTimeModel = body.int("model")
        a.freeTimes = times
    }

    /** Parts named AuxiliaryDriversInfo[i].Field, text fields and files, grouped per driver. */
    @Synchronized fun signUpFifthStep(a: Account, parts: List<Part>) {
        requireSigningUp(a)
        val name = Regex("""AuxiliaryDriversInfo\[(\d+)]\.(\w+)""")
        val byIndex = sortedMapOf<Int, MutableList<Pair<String, Part>>>()
        for (p in parts) {
            val m = name.matchEntire(p.name) ?: continue
            byIndex.getOrPut(m.groupValues[1].toInt()) { mutableListOf() } += m.groupValues[2] to p
        }
        a.auxiliaryDrivers = byIndex.values.mapIndexed { i, fields ->
            val text = fields.filter { it.second.fileName == null }.associate { it.first to it.second.text }
            val files = fields.filter { it.second.fileName != null }
                .associate { (key, p) -> key to StoredFile(p.fileName!!, p.contentType ?: "application/octet-stream", p.bytes) }
            if (text["FirstName"].isNullOrEmpty() || text["LastName"].isNullOrEmpty() ||
                text["NationalCode"]?.matches(NATIONAL_CODE) != true || text["Mobile"]?.matches(MOBILE) != true
            ) fail(400, "اطلاعات راننده کمکی ${i + 1} کامل یا معتبر نیست")
            AuxiliaryDriver(text, files)
        }
    }

    @Synchronized fun signUpFinalStep(a: Account) {
        requireSigningUp(a)
        val state = accountState(a)
        if (state != AccountState.FINAL_STEP) fail(400, "مراحل ثبت نام کامل نیست", "accountState" to state)
        a.submitted = true
    }

    /** What the operator does after checking a submitted registration: the account becomes active. */
    @Synchronized fun approve(mobile: String): Int {
        val a = find(mobile) ?: fail(404, "این شماره ثبت نام نکرده است")
        if (!a.submitted) fail(400, "ثبت نام هنوز ارسال نشده است", "accountState" to accountState(a))
        a.approved = true
        return accountState(a)
    }

    /** Registers and approves a driver through the sign-up endpoints' own logic, with sample documents and data. */
    @Synchronized fun registerDriver(mobile: String, firstName: String, lastName: String, nationalCode: String): Account {
        if (find(mobile)?.submitted == true) fail(409, "این شماره قبلا ثبت نام کرده است")
        signUpFirstStep(json("firstName" to firstName, "lastName" to lastName, "nationalCode" to nationalCode, "mobile" to mobile))
        otpLoginDuringSignUp(json("mobile" to mobile, "otp" to outbox[mobile], "deviceIdentifier" to "stand-in"))
        val a = find(mobile)!!
        val image = listOf(Part("File", "document.png", "image/png", png(32, 0xB0BEC5, 0x455A64)))
        SIGN_UP_DOCUMENTS.forEach { uploadDocument(a, false, it, image, signUp = true) }
        signUpSecondStep(a, json("drivingLicenceType" to 1, "drivingLicenceNumber" to nationalCode))
        if (isCarInfoRequired(a)) {
            val brandId = vehicleBrands.first { carTypes(it.asJsonObject.int("vehicleBrandId")!!).isNotEmpty() }.asJsonObject.int("vehicleBrandId")!!
            val car = json(
                "vehicleBrandId" to brandId, "carTypeId" to carTypes(brandId).first().int("carTypeId"),
                "carColorId" to carColors().first().int("carColorId"), "carModelYear" to 1400,
            )
            PELAK.zip(listOf("12", "ب", "345", "67")).forEach { (k, v) -> car.addProperty(k, v) }
            signUpThirdStep(a, car)
        }
        if (isDriverFreeTimeRequired(a)) {
            val slot = mapOf("dayOfWeek" to 1, "startTime" to "08:00:00", "endTime" to "16:00:00", "latitude" to 35.7, "longitude" to 51.4)
            signUpForthStep(a, json("model" to 0, "driverFreeTime" to listOf(slot)))
        }
        if (isAuxiliaryDriversRequired(a)) signUpFifthStep(a, emptyList())
        signUpFinalStep(a)
        approve(mobile)
        return a
    }

    // ---- profile ----

    private fun fileUrl(a: Account, car: Boolean, type: Int, file: StoredFile) =
        "${baseUrl}stand-in/files/${if (car) "car" else "driver"}/${a.driverId}/$type?v=${file.bytes.contentHashCode()}"

    /** GetMyProfile: stored fields plus every document's has-flag, name and URL. */
    @Synchronized fun profile(a: Account): Map<String, Any?> {
        val data = LinkedHashMap(a.profile)
        data["driverId"] = a.driverId
        data["genderStr"] = if (a.profile["gender"] == false) "خانم" else "آقا"
        for ((car, slots) in listOf(false to DRIVER_SLOTS, true to CAR_SLOTS)) {
            val docs = if (car) a.carDocuments else a.driverDocuments
            for ((type, slot) in slots) {
                val file = docs[type]
                data[slot.has] = file != null
                if (file != null) {
                    data[slot.prefix + "FileName"] = file.name
                    data[slot.prefix + "FileUrl"] = fileUrl(a, car, type, file)
                }
            }
        }
        return mapOf(
            "data" to data,
            "hasNationalCardDocumentBackFileName" to (2 in a.driverDocuments),
            "hasNationalCardDocumentFrontFileName" to (1 in a.driverDocuments),
            "hasCarDocumentFileName" to (2 in a.carDocuments),
            "hasCarRentFileName" to (3 in a.carDocuments),
        )
    }

    @Synchronized fun updateProfile(a: Account, body: JsonObject): Map<String, Any?> {
        val mobile = body.str("mobile")
        val code = body.str("nationalCode")
        val errors = linkedMapOf<String, List<String>>()
        if (body.str("firstName").isEmpty()) errors["firstName"] = listOf("نام الزامی است")
        if (body.str("lastName").isEmpty()) errors["lastName"] = listOf("نام خانوادگی الزامی است")
        if (!mobile.matches(MOBILE)) errors["mobile"] = listOf("شماره موبایل باید ۱۱ رقم و با ۰۹ شروع شود")
        else if (accounts.any { it.mobile == mobile && it !== a }) errors["mobile"] = listOf("این شماره برای راننده دیگری ثبت شده است")
        if (!code.matches(NATIONAL_CODE)) errors["nationalCode"] = listOf("کد ملی باید ۱۰ رقم باشد")
        else if (accounts.any { it.nationalCode == code && it !== a }) errors["nationalCode"] = listOf("این کد ملی برای راننده دیگری ثبت شده است")
        val licenceName = licenceTypeName(body.int("drivingLicenceType"))
        if (licenceName == null) errors["drivingLicenceType"] = listOf("نوع گواهینامه نامعتبر است")
        if (body.str("drivingLicenceNumber").isEmpty()) errors["drivingLicenceNumber"] = listOf("شماره گواهینامه الزامی است")
        if (errors.isNotEmpty()) fail(400, "اطلاعات وارد شده معتبر نیست", "errors" to errors)
        checkCoordinates(body.dbl("parking_Latitude"), body.dbl("parking_Longitude"))
        // A car type id of 0 means the driver has no car to change.
        val car = body.int("carTypeId")?.takeIf { it > 0 }
            ?.let { carFields(body.int("vehicleBrandId"), it, body.int("carColorId")) }.orEmpty()
        val changed = mobile != a.mobile
        a.profile += mapOf(
            "firstName" to body.str("firstName"), "lastName" to body.str("lastName"), "mobile" to mobile, "nationalCode" to code,
            "gender" to (body.bool("gender") ?: a.profile["gender"]), "birthDate" to body.str("birthDate").ifEmpty { null },
            "parking_Latitude" to body.dbl("parking_Latitude"), "parking_Longitude" to body.dbl("parking_Longitude"),
            "drivingLicenceType" to body.int("drivingLicenceType"), "drivingLicenceTypeStr" to licenceName,
            "drivingLicenceNumber" to body.str("drivingLicenceNumber"),
        ) + car + PROFILE_DATES.map { (from, to) -> to to body.str(from).ifEmpty { null }?.let(::shamsi) } +
            PROFILE_TEXTS.associateWith { body.str(it) }
        return mapOf("message" to "اطلاعات با موفقیت ذخیره شد", "isPhoneNumberChanged" to changed)
    }

    // ---- catalogue (seed) ----

    /** Seed rows with carCount: how many stored cars use that id. */
    private fun counted(rows: JsonArray?, key: String): List<JsonObject> = (rows ?: JsonArray()).map { row ->
        row.asJsonObject.deepCopy().apply { addProperty("carCount", accounts.count { it.profile[key] == row.asJsonObject.int(key) }) }
    }

    @Synchronized fun carTypes(brandId: Int): List<JsonObject> =
        counted(seed.getAsJsonObject("carTypes").value(brandId.toString())?.asJsonArray, "carTypeId")

    @Synchronized fun carColors(): List<JsonObject> = counted(seed.getAsJsonArray("carColors"), "carColorId")

    fun services(): Map<String, Any?> = mapOf("data" to services.map { s ->
        s.deepCopy().apply {
            remove("passengers")
            remove("activePassengerIds")
            addProperty("passengerCount", s.getAsJsonArray("passengers").size())
        }
    })

    /** Passengers of a service: all of them (paged shape, one page), or those in an active work shift. */
    fun passengers(serviceId: Int?, activeOnly: Boolean): Map<String, Any?> {
        val service = services.firstOrNull { it.int("shuttleServiceId") == serviceId } ?: fail(404, "سرویس پیدا نشد")
        val all = service.getAsJsonArray("passengers").map { it.asJsonObject }
        if (!activeOnly) {
            return mapOf(
                "totalCount" to all.size, "totalPages" to (if (all.isEmpty()) 0 else 1), "page" to 1,
                "pageSize" to all.size, "items" to all,
            )
        }
        val active = service.getAsJsonArray("activePassengerIds").map { it.asInt }.toSet()
        return mapOf("items" to all.filter { it.int("passengerId") in active }.map { p ->
            JsonObject().apply { PASSENGER_FIELDS.forEach { add(it, p[it]) } }
        })
    }

    // ---- records ----

    /** Location/Send and Location/BulkSend: every point is checked before any is stored. */
    fun saveLocations(a: Account, points: List<JsonElement>) {
        val bodies = points.map { it.asJsonObject }
        for (b in bodies) {
            checkCoordinates(b.dbl("addressLatitude"), b.dbl("addressLongitude"))
            if (b.str("insertDatetime").isEmpty()) fail(400, "زمان ثبت موقعیت الزامی است")
        }
        locations += bodies.map { Record(a.driverId, it) }
    }

    fun addTripEvent(a: Account, body: JsonObject) {
        val type = body.int("shuttleTripEventTypeId")
        if (tripEventTypes.none { it.asJsonObject.int("shuttleTripEventTypeId") == type }) fail(400, "نوع گزارش نامعتبر است")
        checkCoordinates(body.dbl("latitude"), body.dbl("longitude"))
        tripEvents += Record(a.driverId, body)
    }

    fun registerFcmToken(a: Account, body: JsonObject): Map<String, Any?> {
        fcmTokens[a.driverId] = body.str("fcmToken").ifEmpty { fail(400, "توکن FCM الزامی است") }
        return mapOf("status" to true, "message" to "توکن ثبت شد")
    }

    /** The organisation logo, drawn from the seed's colours. */
    fun logo(): ByteArray {
        fun color(key: String) = settings.str(key).removePrefix("#").takeLast(6).toIntOrNull(16) ?: 0x808080
        return png(64, color("primaryColorHex"), color("secondaryColorHex"))
    }
}

/** A square RGB PNG filled with [fill] and framed with [frame]. */
internal fun png(size: Int, fill: Int, frame: Int): ByteArray {
    val pixels = ByteArrayOutputStream()
    for (y in 0 until size) {
        pixels.write(0)
        for (x in 0 until size) {
            val rgb = if (minOf(x, y, size - 1 - x, size - 1 - y) < size / 8) frame else fill
            pixels.write(rgb shr 16 and 255); pixels.write(rgb shr 8 and 255); pixels.write(rgb and 255)
        }
    }
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    fun chunk(type: String, bytes: ByteArray) {
        val typed = type.toByteArray() + bytes
        data.writeInt(bytes.size)
        data.write(typed)
        data.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(pixels.toByteArray()) } }.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
