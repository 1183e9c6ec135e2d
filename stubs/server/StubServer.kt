// Stand-in for the shop's REST server (the app's RestClient.BASE_URL): HTTP plumbing.
// Binds 127.0.0.1 on a free port, routes each request to Shop, and wraps the result in the
// envelope the app's Network.kt reads: {"status":1,"message":..,"data":..} or {"status":0,"message":..}.
package stubs.server

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

object StubServer {

    /** Billing stand-in: the payment page answers unpaid unless a test's own call sets this. */
    @Volatile
    var payOnline = false

    private var baseUrl: String? = null

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:PORT/api/. */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val root = "http://127.0.0.1:${server.address.port}/"
        val shop = Shop(Http.loadSeed(), root)
        val routes = Http.routes(shop)
        server.createContext("/") { exchange -> Http.serve(exchange, shop, routes) }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        // Started from a daemon thread, so the server's own dispatcher thread is a daemon too and
        // never keeps the JVM alive.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        return (root + "api/").also { baseUrl = it }
    }
}

/** A refusal: sent as HTTP 200 with {"status":0,"message":message}. */
class Refused(message: String) : RuntimeException(message)

/** A success: sent as {"status":1,"message":message,"data":data}. */
class Answer(val message: String, val data: Any? = null)

/** Any other reply (pages, images, redirects). */
class Raw(val code: Int, val type: String, val bytes: ByteArray, val location: String? = null)

class Part(val fileName: String?, val bytes: ByteArray)

class Request(exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val path: String = exchange.requestURI.path.trimStart('/')
    val query: Map<String, String> = Http.decodeForm(exchange.requestURI.rawQuery ?: "")
    val lang: String = if (exchange.requestHeaders.getFirst("Lang")?.lowercase()?.startsWith("ar") == true) "ar" else "en"

    /** The raw token of the signed-in user, "" for guests. */
    val auth: String = exchange.requestHeaders.getFirst("Auth")?.trim() ?: ""
    private val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
    private val body: ByteArray = exchange.requestBody.readBytes()

    /** multipart/form-data parts by name. */
    val parts: Map<String, Part> =
        if (contentType.startsWith("multipart/", true)) Http.decodeMultipart(body, contentType) else emptyMap()

    /** Form fields, from an urlencoded body or the text parts of a multipart one. */
    val form: Map<String, String> = when {
        contentType.startsWith("application/x-www-form-urlencoded", true) -> Http.decodeForm(String(body, Charsets.UTF_8))
        else -> parts.filterValues { it.fileName == null }.mapValues { String(it.value.bytes, Charsets.UTF_8) }
    }

    /** The JSON body read as [type]. */
    fun <T> json(type: Class<T>): T =
        Http.gson.fromJson(String(body, Charsets.UTF_8), type) ?: throw Refused(text(lang, "bad_request"))
}

internal class Route(val method: String, pattern: String, val action: (Request, List<String>) -> Any) {
    val regex = Regex(pattern)
}

object Http {

    /** Reads seed.json and the app's bodies (snake_case keys) and writes the replies. */
    val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .disableHtmlEscaping()
        .create()

    /** stubs/server/seed.json from the classpath, or else from the working directory. */
    fun loadSeed(): Seed {
        val text = StubServer::class.java.getResourceAsStream("/stubs/server/seed.json")?.use { it.readBytes() }
            ?: File("stubs/server/seed.json").takeIf { it.isFile }?.readBytes()
            ?: error("stubs/server/seed.json not found (classpath or working directory)")
        return gson.fromJson(String(text, Charsets.UTF_8), Seed::class.java)
    }

    /** Every endpoint of the app's ApiService under api/, then the pages the app opens in web views. */
    internal fun routes(shop: Shop): List<Route> = listOf(
        Route("POST", "api/login") { r, _ -> shop.login(r) },
        Route("POST", "api/register") { r, _ -> shop.register(r) },
        Route("POST", "api/forget_password") { r, _ -> shop.forgetPassword(r) },
        Route("GET", "api/profile") { r, _ -> shop.profile(r) },
        Route("POST", "api/profile") { r, _ -> shop.updateProfile(r) },
        Route("GET", "api/home_screen") { r, _ -> shop.home(r) },
        Route("GET", "api/category/(\\d{1,9})") { r, p -> shop.category(r, p[0].toInt()) },
        Route("GET", "api/see_more") { r, _ -> shop.seeMore(r, r.query["type"] ?: "") },
        Route("GET", "api/product/(\\d{1,9})") { r, p -> shop.product(r, p[0].toInt()) },
        Route("POST", "api/search") { r, _ -> shop.search(r, r.json(SearchBody::class.java)) },
        Route("POST", "api/favourite_action/(\\d{1,9})") { r, p -> shop.toggleFavourite(r, p[0].toInt()) },
        Route("GET", "api/favourites") { r, _ -> shop.favourites(r) },
        Route("POST", "api/cart") { r, _ -> shop.cart(r, r.json(CartBody::class.java)) },
        Route("POST", "api/check_copoun") { r, _ -> shop.checkCoupon(r, r.json(OrderBody::class.java)) },
        Route("POST", "api/checkout") { r, _ -> shop.checkout(r, r.json(OrderBody::class.java)) },
        Route("GET", "api/orders") { r, _ -> shop.orders(r) },
        Route("GET", "api/order/(\\d{1,9})") { r, p -> shop.order(r, p[0].toInt()) },
        Route("GET", "api/ads") { r, _ -> shop.ads(r) },
        Route("GET", "api/about") { r, _ -> shop.about(r) },
        Route("GET", "api/contact") { r, _ -> shop.contact(r) },
        Route("GET", "api/notifications") { r, _ -> shop.notifications(r) },
        Route("POST", "api/used_gold_prices") { r, _ -> shop.usedGoldPrices(r) },
        Route("POST", "api/zakat_gold") { r, _ -> shop.zakatGold(r) },
        Route("POST", "api/used_gold_request") { r, _ -> shop.usedGoldRequest(r) },
        Route("GET", "pay/(\\d{1,9})") { r, p -> shop.pay(r, p[0].toInt()) },
        Route("GET", "(payment_success|payment_fail)") { r, p -> shop.paymentResult(r, p[0]) },
        Route("GET", "gold_prices") { r, _ -> shop.goldPricesPage(r) },
        Route("GET", "pages/([\\w-]+)") { r, p -> shop.webPage(r, p[0]) },
        Route("GET", "images/.+") { _, _ -> Raw(200, "image/png", PNG) }
    )

    internal fun serve(exchange: HttpExchange, shop: Shop, routes: List<Route>) {
        val reply = try {
            val request = Request(exchange)
            try {
                var found: Any? = null
                for (route in routes) {
                    val match = route.regex.matchEntire(request.path) ?: continue
                    if (route.method != request.method) continue
                    // One request at a time: the shop's state is plain collections.
                    found = synchronized(shop) { route.action(request, match.groupValues.drop(1)) }
                    break
                }
                when (found) {
                    is Answer -> json(200, mapOf("status" to 1, "message" to found.message, "data" to found.data))
                    is Raw -> found
                    else -> json(404, mapOf("status" to 0, "message" to text(request.lang, "not_found")))
                }
            } catch (e: Refused) {
                json(200, mapOf("status" to 0, "message" to e.message))
            } catch (e: JsonParseException) {
                json(200, mapOf("status" to 0, "message" to text(request.lang, "bad_request")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            json(500, mapOf("status" to 0, "message" to text("en", "server_error")))
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(reply.code, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) exchange.responseBody.use { it.write(reply.bytes) }
        exchange.close()
    }

    private fun json(code: Int, body: Any) =
        Raw(code, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    fun html(lang: String, title: String, body: String, code: Int = 200) = Raw(
        code, "text/html; charset=utf-8",
        ("<!DOCTYPE html><html lang=\"$lang\" dir=\"${if (lang == "ar") "rtl" else "ltr"}\"><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>$title</title></head>" +
            "<body>$body</body></html>").toByteArray(Charsets.UTF_8)
    )

    fun decodeForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    fun decodeMultipart(body: ByteArray, contentType: String): Map<String, Part> {
        val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
        if (boundary.isEmpty()) return emptyMap()
        // One char per byte, so the file bytes come back unchanged.
        val all = String(body, Charsets.ISO_8859_1)
        val parts = LinkedHashMap<String, Part>()
        for (chunk in all.split("--$boundary")) {
            val head = chunk.substringBefore("\r\n\r\n", "")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
            val fileName = Regex("\\bfilename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val content = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            parts[name] = Part(fileName, content.toByteArray(Charsets.ISO_8859_1))
        }
        return parts
    }

    /** An 8x8 gold square, the answer to every image URL. */
    val PNG: ByteArray by lazy {
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        fun chunk(type: String, data: ByteArray) {
            val typed = type.toByteArray(Charsets.US_ASCII) + data
            out.writeInt(data.size)
            out.write(typed)
            out.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        val size = 8
        val pixels = ByteArrayOutputStream()
        repeat(size) {
            pixels.write(0) // filter: none
            repeat(size) { pixels.write(0xD4); pixels.write(0xAF); pixels.write(0x37) }
        }
        val packed = ByteArrayOutputStream().also { z -> DeflaterOutputStream(z).use { it.write(pixels.toByteArray()) } }
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", packed.toByteArray())
        chunk("IEND", ByteArray(0))
        bytes.toByteArray()
    }
}
