// Stand-in for the shop's REST server (the app's RestClient.BASE_URL): the shop itself. State is
// kept in memory while the server runs, seeded from seed.json; every reply is worked out from what
// the app sends. Keys of the replies follow the app's response models.
package stubs.server

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class Shop(private val seed: Seed, private val root: String) {

    private class User(
        val id: Int,
        var name: String,
        var email: String,
        var phone: String,
        var address: String,
        var civilId: String,
        var ringSizes: String,
        var necklaceSizes: String,
        val salt: String,
        var passwordHash: String,
        val token: String,
        val addresses: List<SeedAddress>,
        val favourites: LinkedHashSet<Int> = LinkedHashSet()
    )

    private class OrderLine(val product: SeedProduct, val count: Int, val size: String, val unitPrice: Int)

    private class Order(
        val id: Int,
        val userId: Int?,
        val date: String,
        val time: SeedChoice,
        val payment: SeedChoice,
        val orderType: String,
        val customerName: String,
        val customerPhone: String,
        val customerEmail: String,
        val address: Text,
        val lines: List<OrderLine>,
        val subtotal: Int,
        val discount: Int,
        val delivery: Double,
        var status: String
    ) {
        val total get() = subtotal - discount + delivery
    }

    private class Note(val userId: Int?, val message: Text, val date: String)

    private class SellRequest(val userId: Int?, val caliber: String, val weight: Double, val image: File, val estimate: Double)

    private val random = SecureRandom()
    private val users = ArrayList<User>()
    private val orders = ArrayList<Order>()
    private val notes = ArrayList<Note>()
    private val sellRequests = ArrayList<SellRequest>()

    /** The password-reset codes "sent" by forget_password, by email. */
    private val resetCodes = HashMap<String, String>()

    init {
        seed.users.forEach { u ->
            val salt = newToken()
            users += User(
                u.id, u.name, u.email, u.phone, u.address, u.civilId, u.ringSizes, u.necklaceSizes,
                salt, hash(salt, u.password), newToken(), u.addresses
            )
        }
        seed.notifications.forEach { notes += Note(it.userId, it.message, it.date) }
    }

    // ---- account ----

    fun login(r: Request): Answer {
        val login = required(r, "email", "login_field")
        val password = required(r, "password", "password")
        val digits = login.filter { it.isDigit() }
        val user = users.firstOrNull { it.email.equals(login, true) }
            ?: users.firstOrNull { digits.isNotEmpty() && digits == login.removePrefix("+") && it.phone.filter { c -> c.isDigit() } == digits }
            ?: users.firstOrNull { it.name.equals(login, true) }
            ?: throw Refused(t(r, "login_unknown"))
        if (hash(user.salt, password) != user.passwordHash) throw Refused(t(r, "login_wrong_password"))
        return Answer(t(r, "login_ok"), mapOf("user" to userJson(user)))
    }

    fun register(r: Request): Answer {
        val name = required(r, "name", "name")
        val email = required(r, "email", "email")
        val phone = required(r, "phone", "phone")
        val password = required(r, "password", "password")
        val confirmation = required(r, "password_confirmation", "password_confirmation")
        val civilId = r.form["civil_id"]?.trim() ?: ""
        checkEmail(r, email, null)
        checkPhone(r, phone, null)
        if (civilId.isNotEmpty() && !civilIdValid(civilId)) throw Refused(t(r, "civil_id_invalid"))
        if (password != confirmation) throw Refused(t(r, "password_mismatch"))
        val salt = newToken()
        val user = User(
            (users.maxOfOrNull { it.id } ?: 0) + 1, name, email, phone, r.form["address"]?.trim() ?: "",
            civilId, "", "", salt, hash(salt, password), newToken(), emptyList()
        )
        users += user
        return Answer(t(r, "register_ok"), mapOf("user" to userJson(user)))
    }

    fun forgetPassword(r: Request): Answer {
        val email = required(r, "email", "email")
        val user = users.firstOrNull { it.email.equals(email, true) } ?: throw Refused(t(r, "forget_unknown"))
        resetCodes[user.email] = (100000 + random.nextInt(900000)).toString()
        return Answer(t(r, "forget_ok"))
    }

    fun profile(r: Request): Answer = Answer(t(r, "ok"), mapOf("user" to userJson(signedIn(r))))

    fun updateProfile(r: Request): Answer {
        val user = signedIn(r)
        val name = required(r, "name", "name")
        val email = required(r, "email", "email")
        val phone = required(r, "phone", "phone")
        val civilId = r.form["civil_id"]?.trim() ?: ""
        checkEmail(r, email, user)
        checkPhone(r, phone, user)
        if (civilId.isNotEmpty() && !civilIdValid(civilId)) throw Refused(t(r, "civil_id_invalid"))
        user.name = name
        user.email = email
        user.phone = phone
        user.civilId = civilId
        user.address = r.form["address"]?.trim() ?: ""
        user.ringSizes = r.form["ring_sizes"]?.trim() ?: ""
        user.necklaceSizes = r.form["necklace_sizes"]?.trim() ?: ""
        // An empty password keeps the old one.
        val password = r.form["password"] ?: ""
        if (password.isNotEmpty()) user.passwordHash = hash(user.salt, password)
        return Answer(t(r, "profile_ok"), mapOf("user" to userJson(user)))
    }

    // ---- catalogue ----

    fun home(r: Request): Answer {
        val user = userOf(r)
        return Answer(
            t(r, "ok"), homeShape(
                r, stories = seed.stories.map { mapOf("id" to it.id, "name" to it.name.pick(r.lang), "image" to url(it.image)) },
                newArrivals = list(r, "new_arrivals").take(HOME_LIST).map { item(r, user, it) },
                products = list(r, "most_sellers").take(HOME_LIST).map { item(r, user, it) }
            )
        )
    }

    fun category(r: Request, id: Int): Answer {
        if (seed.categories.none { it.id == id }) throw Refused(t(r, "category_not_found"))
        val user = userOf(r)
        return Answer(t(r, "ok"), homeShape(r, products = seed.products.filter { it.categoryId == id }.map { item(r, user, it) }))
    }

    /** type: new_arrivals (newest first), new_collection, most_sellers (most sold first). */
    fun seeMore(r: Request, type: String): Answer {
        val user = userOf(r)
        return Answer(t(r, "ok"), homeShape(r, products = list(r, type).map { item(r, user, it) }))
    }

    fun product(r: Request, id: Int): Answer {
        val p = productOf(r, id)
        val user = userOf(r)
        val product = mapOf(
            "id" to p.id,
            "name" to p.name.pick(r.lang),
            "desc" to p.desc.pick(r.lang),
            "images" to p.images.map { mapOf("image" to url(it)) },
            "offer" to if (p.hasOffer) "yes" else "no",
            "price" to p.price.toString(),
            "offer_price" to (if (p.hasOffer) p.offerPrice else p.price).toString(),
            "size_show" to if (p.sizeShow) "yes" else "no",
            "size" to if (p.sizeGuide.isEmpty()) "" else url(p.sizeGuide),
            "count" to p.stock
        )
        val related = seed.products.filter { it.categoryId == p.categoryId && it.id != p.id }.map { item(r, user, it) }
        return Answer(t(r, "ok"), mapOf("product" to product, "gold" to gold(r), "link" to goldLink(r), "products" to related))
    }

    /** word in the name (either language), price_start <= price <= price_end, offers == "yes" keeps offers only. */
    fun search(r: Request, s: SearchBody): Answer {
        val word = s.word?.trim() ?: ""
        val start = bound(r, s.priceStart)
        val end = bound(r, s.priceEnd)
        val user = userOf(r)
        val found = seed.products.filter { p ->
            (word.isEmpty() || p.name.values.any { it.contains(word, true) }) &&
                (start == null || p.price >= start) && (end == null || p.price <= end) &&
                (s.offers != "yes" || p.hasOffer)
        }
        return Answer(t(r, "ok"), homeShape(r, products = found.map { item(r, user, it) }))
    }

    // ---- favourites ----

    fun toggleFavourite(r: Request, id: Int): Answer {
        val user = signedIn(r)
        productOf(r, id)
        val added = user.favourites.add(id)
        if (!added) user.favourites.remove(id)
        return Answer(t(r, if (added) "fav_added" else "fav_removed"), favouritesOf(r, user))
    }

    fun favourites(r: Request): Answer {
        val user = signedIn(r)
        return Answer(t(r, "ok"), favouritesOf(r, user))
    }

    private fun favouritesOf(r: Request, user: User) =
        mapOf("products" to user.favourites.mapNotNull { id -> seed.products.firstOrNull { it.id == id } }.map { item(r, user, it) })

    // ---- cart and orders ----

    /** One product per sent line, in the same order, priced from the catalogue. */
    fun cart(r: Request, body: CartBody): Answer {
        val user = userOf(r)
        val products = (body.products ?: emptyList()).map { line ->
            val p = productOf(r, line.productId)
            item(r, user, p, line.count, line.size ?: "", p.unitPrice)
        }
        return Answer(
            t(r, "ok"), mapOf(
                "products" to products,
                "currency" to currency(r),
                "payment_method" to seed.paymentMethods.map { choice(r, it) },
                "times" to seed.times.map { choice(r, it) },
                "governates" to seed.governates.map { g ->
                    mapOf("id" to g.id, "name" to g.name.pick(r.lang), "cities" to g.cities.map { mapOf("id" to it.id, "name" to it.name.pick(r.lang)) })
                },
                "addresses" to (user?.addresses ?: emptyList()).map {
                    mapOf("id" to it.id, "title" to it.title.pick(r.lang), "delivery_cost" to it.deliveryCost)
                }
            )
        )
    }

    fun checkCoupon(r: Request, o: OrderBody): Answer {
        val code = o.promoCode?.trim() ?: ""
        if (code.isEmpty()) throw Refused(t(r, "field_required", t(r, "coupon_code")))
        val subtotal = subtotal(linesOf(r, o.products))
        val coupon = couponOf(r, code)
        val amount = discount(coupon, subtotal)
        val shown = if (coupon.type == "percent") "${coupon.value}%" else "$amount ${currency(r)}"
        return Answer(
            t(r, "coupon_ok", shown),
            mapOf("currency" to currency(r), "discount" to mapOf("amount" to amount, "type" to coupon.type))
        )
    }

    fun checkout(r: Request, o: OrderBody): Answer {
        val user = userOf(r)
        val lines = linesOf(r, o.products)
        lines.groupBy { it.product.id }.values.forEach { group ->
            val p = group[0].product
            if (group.sumOf { it.count } > p.stock) throw Refused(t(r, "out_of_stock", p.stock, p.name.pick(r.lang)))
        }
        lines.firstOrNull { it.product.sizeShow && it.size.isBlank() }?.let {
            throw Refused(t(r, "size_required", it.product.name.pick(r.lang)))
        }
        val date = try {
            LocalDate.parse(o.date?.trim() ?: "")
        } catch (e: Exception) {
            throw Refused(t(r, "date_invalid"))
        }
        if (date.isBefore(LocalDate.now())) throw Refused(t(r, "date_invalid"))
        val time = seed.times.firstOrNull { it.value == o.time } ?: throw Refused(t(r, "time_invalid"))
        val payment = seed.paymentMethods.firstOrNull { it.value == o.payType } ?: throw Refused(t(r, "pay_type_invalid"))
        val orderType = o.orderType?.takeIf { it == "pickup" || it == "delivery" } ?: throw Refused(t(r, "order_type_invalid"))
        val name = o.name?.trim().takeUnless { it.isNullOrEmpty() } ?: user?.name ?: ""
        val phone = o.phone?.trim().takeUnless { it.isNullOrEmpty() } ?: user?.phone ?: ""
        val email = o.email?.trim().takeUnless { it.isNullOrEmpty() } ?: user?.email ?: ""
        if (name.isEmpty()) throw Refused(t(r, "field_required", t(r, "name")))
        if (email.isEmpty()) throw Refused(t(r, "field_required", t(r, "email")))
        if (!emailValid(email)) throw Refused(t(r, "email_invalid"))
        if (phone.isEmpty()) throw Refused(t(r, "field_required", t(r, "phone")))

        var delivery = 0.0
        var address: Text = both { text(it, "pickup_address") }
        if (orderType == "delivery") {
            if (o.addressId != 0) {
                val saved = user?.addresses?.firstOrNull { it.id == o.addressId } ?: throw Refused(t(r, "address_invalid"))
                delivery = saved.deliveryCost
                address = saved.title
            } else {
                val governate = seed.governates.firstOrNull { it.id == o.governateId } ?: throw Refused(t(r, "governate_invalid"))
                val city = governate.cities.firstOrNull { it.id == o.cityId } ?: throw Refused(t(r, "city_invalid"))
                val parts = listOf("block" to o.block, "avenue" to o.avenue, "street" to o.street, "building" to o.building, "floor" to o.floor, "flat" to o.flat)
                address = both { lang ->
                    (listOf(governate.name.pick(lang), city.name.pick(lang)) +
                        parts.filter { !it.second.isNullOrBlank() }.map { text(lang, it.first, it.second!!.trim()) })
                        .joinToString(if (lang == "ar") "، " else ", ")
                }
            }
        }

        val subtotal = subtotal(lines)
        val code = o.promoCode?.trim() ?: ""
        val discount = if (code.isEmpty()) 0 else discount(couponOf(r, code), subtotal)
        val order = Order(
            (orders.maxOfOrNull { it.id } ?: 1000) + 1, user?.id, date.toString(), time, payment, orderType,
            name, phone, email, address, lines, subtotal, discount, delivery,
            if (payment.online) "awaiting" else "new"
        )
        orders += order
        reserve(order, 1)
        if (payment.online) {
            return Answer(
                t(r, "order_awaiting_payment", order.id),
                mapOf("order_id" to order.id, "payment_link" to "${root}pay/${order.id}?lang=${r.lang}")
            )
        }
        notify(order, "order_placed")
        return Answer(t(r, "order_placed", order.id), mapOf("order_id" to order.id, "payment_link" to ""))
    }

    fun orders(r: Request): Answer {
        val user = signedIn(r)
        val list = orders.filter { it.userId == user.id }.sortedByDescending { it.id }.map { o ->
            mapOf(
                "id" to o.id, "date" to o.date, "pay_type" to o.payment.name.pick(r.lang), "time" to o.time.name.pick(r.lang),
                "status" to t(r, "status_" + o.status), "total" to money(o.total)
            )
        }
        return Answer(t(r, "ok"), mapOf("orders" to list))
    }

    fun order(r: Request, id: Int): Answer {
        val user = userOf(r)
        val o = orders.firstOrNull { it.id == id && it.userId == user?.id } ?: throw Refused(t(r, "order_not_found"))
        return Answer(
            t(r, "ok"), mapOf(
                "order" to mapOf(
                    "id" to o.id,
                    "date" to o.date,
                    "time" to o.time.name.pick(r.lang),
                    "customer_name" to o.customerName,
                    "customer_phone" to o.customerPhone,
                    "address" to o.address.pick(r.lang),
                    "pay_type" to o.payment.name.pick(r.lang),
                    "total_price" to money(o.subtotal.toDouble()),
                    "delivery" to money(o.delivery),
                    "total_amount" to money(o.total),
                    "discount" to money(o.discount.toDouble()),
                    "order_type" to t(r, "type_" + o.orderType),
                    "products" to o.lines.map { item(r, user, it.product, it.count, it.size, it.unitPrice) }
                )
            )
        )
    }

    /** The payment page (billing stand-in): unpaid unless StubServer.payOnline was set by a test. */
    fun pay(r: Request, id: Int): Raw {
        val lang = r.query["lang"] ?: r.lang
        val o = orders.firstOrNull { it.id == id && it.payment.online }
            ?: return Http.html(lang, text(lang, "order_not_found"), "<h3>${text(lang, "order_not_found")}</h3>", 404)
        if (o.status == "awaiting") {
            o.status = if (StubServer.payOnline) "paid" else "failed"
            if (o.status == "failed") reserve(o, -1)
            notify(o, if (o.status == "paid") "order_paid" else "order_payment_failed")
        }
        val result = if (o.status == "paid") "payment_success" else "payment_fail"
        return Raw(302, "text/html; charset=utf-8", ByteArray(0), "$root$result?order_id=${o.id}&lang=$lang")
    }

    fun paymentResult(r: Request, result: String): Raw {
        val lang = r.query["lang"] ?: r.lang
        return Http.html(lang, text(lang, result), "<h3>${text(lang, result)}</h3><p>#${r.query["order_id"]?.toIntOrNull() ?: ""}</p>")
    }

    // ---- gold ----

    fun usedGoldPrices(r: Request): Answer {
        val caliber = caliberOf(r)
        val weight = weightOf(r)
        return Answer(t(r, "used_gold_prices_ok"), mapOf("countries" to seed.countries.map { c -> country(r, c, weight * (c.usedGold[caliber] ?: 0.0)) }))
    }

    /** zakat = 2.5% of the gold's value when its pure-gold equivalent reaches the 85 g nisab, else 0. */
    fun zakatGold(r: Request): Answer {
        val grams = CALIBERS.associateWith { c ->
            val sent = r.form["caliber_$c"]?.trim() ?: ""
            if (sent.isEmpty()) 0.0 else number(sent)?.takeIf { it >= 0 } ?: throw Refused(t(r, "weight_invalid"))
        }
        val pure = grams.entries.sumOf { (c, g) -> g * c.toInt() / 24.0 }
        val due = pure >= NISAB_GRAMS
        val countries = seed.countries.map { c ->
            val value = grams.entries.sumOf { (cal, g) -> g * (c.gold[cal] ?: 0.0) }
            country(r, c, if (due) value * 0.025 else 0.0)
        }
        return Answer(t(r, if (due) "zakat_due" else "zakat_none"), mapOf("countries" to countries))
    }

    /** Stores the sell request and its photo (multipart part "image") under the JVM's temp dir. */
    fun usedGoldRequest(r: Request): Answer {
        val caliber = caliberOf(r)
        val weight = weightOf(r)
        val photo = r.parts["image"]?.takeIf { !it.fileName.isNullOrEmpty() && it.bytes.isNotEmpty() }
            ?: throw Refused(t(r, "image_required"))
        val dir = File(System.getProperty("java.io.tmpdir"), "stub-server-uploads").apply { mkdirs() }
        val ext = photo.fileName!!.substringAfterLast('.', "jpg").filter { it.isLetterOrDigit() }.take(5).ifEmpty { "jpg" }
        val file = File(dir, "used-gold-${System.nanoTime()}.$ext").apply { writeBytes(photo.bytes) }
        val main = seed.countries.first()
        val estimate = weight * (main.usedGold[caliber] ?: 0.0)
        sellRequests += SellRequest(userOf(r)?.id, caliber, weight, file, estimate)
        return Answer(t(r, "used_gold_request_ok"), country(r, main, estimate))
    }

    /** The gold-prices page the app's web view shows (HomeRsm.link). */
    fun goldPricesPage(r: Request): Raw {
        val lang = r.query["lang"] ?: r.lang
        val head = CALIBERS.joinToString("") { "<th>${text(lang, "gold_name", it)}</th>" }
        val rows = seed.countries.joinToString("") { c ->
            "<tr><td>${c.currency.pick(lang)}</td>" + CALIBERS.joinToString("") { "<td>${format(c.gold[it] ?: 0.0, c.decimals)}</td>" } + "</tr>"
        }
        val title = text(lang, "gold_prices_title")
        return Http.html(lang, title, "<h3>$title</h3><table border=\"1\" cellpadding=\"6\"><tr><th></th>$head</tr>$rows</table>")
    }

    /** Seeded web pages, such as a product's size guide. */
    fun webPage(r: Request, slug: String): Raw {
        val lang = r.query["lang"] ?: r.lang
        val page = seed.webPages[slug] ?: return Http.html(lang, text(lang, "not_found"), "<h3>${text(lang, "not_found")}</h3>", 404)
        return Http.html(lang, slug, page.pick(lang))
    }

    // ---- info ----

    fun ads(r: Request) = Answer(
        t(r, "ok"), mapOf(
            "ads" to mapOf("image" to url(seed.adImage)),
            "pages" to seed.pages.map { mapOf("title" to it.title.pick(r.lang), "content" to it.content.pick(r.lang)) }
        )
    )

    fun about(r: Request) = Answer(t(r, "ok"), mapOf("about" to mapOf("content" to seed.about.pick(r.lang))))

    fun contact(r: Request): Answer {
        val c = seed.contact
        return Answer(
            t(r, "ok"), mapOf(
                "work_times" to c.workTimes.map {
                    mapOf("name" to it.name.pick(r.lang), "first_line" to it.firstLine.pick(r.lang), "second_line" to it.secondLine.pick(r.lang))
                },
                "branches" to c.branches.map { mapOf("name" to it.name.pick(r.lang), "address" to it.address.pick(r.lang)) },
                "info" to mapOf("phone" to c.info.phone, "instagram" to c.info.instagram, "lat" to c.info.lat, "lang" to c.info.lang)
            )
        )
    }

    /** The user's own notifications and those sent to everyone, newest first. */
    fun notifications(r: Request): Answer {
        val user = userOf(r)
        val list = notes.asReversed().filter { it.userId == null || it.userId == user?.id }.sortedByDescending { it.date }
            .map { mapOf("message" to it.message.pick(r.lang), "date" to it.date) }
        return Answer(t(r, "ok"), mapOf("notifications" to mapOf("current_page" to 1, "total" to list.size, "data" to list)))
    }

    // ---- helpers ----

    private fun t(r: Request, key: String, vararg args: Any) = text(r.lang, key, *args)

    private fun url(path: String) = if (path.startsWith("http://") || path.startsWith("https://")) path else root + path.trimStart('/')

    private fun userOf(r: Request): User? = if (r.auth.isEmpty()) null else users.firstOrNull { it.token == r.auth }

    private fun signedIn(r: Request): User = userOf(r) ?: throw Refused(t(r, "sign_in_first"))

    private fun productOf(r: Request, id: Int) = seed.products.firstOrNull { it.id == id } ?: throw Refused(t(r, "product_not_found"))

    private fun required(r: Request, field: String, label: String): String =
        r.form[field]?.trim()?.takeIf { it.isNotEmpty() } ?: throw Refused(t(r, "field_required", t(r, label)))

    private fun userJson(u: User) = mapOf(
        "name" to u.name, "phone" to u.phone, "email" to u.email, "address" to u.address, "civil_id" to u.civilId,
        "ring_sizes" to u.ringSizes, "necklace_sizes" to u.necklaceSizes, "authorization" to u.token
    )

    private fun checkEmail(r: Request, email: String, self: User?) {
        if (!emailValid(email)) throw Refused(t(r, "email_invalid"))
        if (users.any { it !== self && it.email.equals(email, true) }) throw Refused(t(r, "email_taken"))
    }

    private fun checkPhone(r: Request, phone: String, self: User?) {
        if (users.any { it !== self && it.phone == phone }) throw Refused(t(r, "phone_taken"))
    }

    private fun emailValid(email: String) = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)

    /** 12 digits; weights 2,1,6,3,7,9,10,5,8,4,2 on the first 11 and check digit 11 - (sum mod 11). */
    private fun civilIdValid(id: String): Boolean {
        if (id.length != 12 || !id.all { it in '0'..'9' }) return false
        val sum = intArrayOf(2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2).withIndex().sumOf { (i, w) -> w * (id[i] - '0') } % 11
        return id[11] - '0' == 11 - sum
    }

    private fun newToken(): String = ByteArray(20).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** A product as the app's ProductItem; cart and order lines add count, size and the price paid. */
    private fun item(r: Request, user: User?, p: SeedProduct, count: Int? = null, size: String? = null, price: Int = p.price): Map<String, Any> {
        val map = linkedMapOf<String, Any>(
            "id" to p.id,
            "name" to p.name.pick(r.lang),
            "image" to url(p.images.firstOrNull() ?: ""),
            "price" to price.toString(),
            "offer" to if (p.hasOffer) "yes" else "no",
            "offer_price" to (if (p.hasOffer) p.offerPrice else p.price).toString(),
            "favourite" to if (user != null && p.id in user.favourites) 1 else 0
        )
        count?.let { map["count"] = it }
        size?.let { map["size"] = it }
        return map
    }

    private fun list(r: Request, type: String): List<SeedProduct> = when (type) {
        "new_arrivals" -> seed.products.sortedByDescending { it.added }
        "new_collection" -> seed.products.filter { it.collection }
        "most_sellers" -> seed.products.sortedByDescending { it.sold }
        else -> throw Refused(t(r, "unknown_list"))
    }

    /** Every HomeRsm-shaped reply carries all of its lists, [] where they don't apply. */
    private fun homeShape(
        r: Request,
        stories: List<Any> = emptyList(),
        newArrivals: List<Any> = emptyList(),
        products: List<Any> = emptyList()
    ) = mapOf(
        "gold" to gold(r),
        "link" to goldLink(r),
        "stories" to stories,
        "categories" to seed.categories.map { mapOf("id" to it.id, "name" to it.name.pick(r.lang), "image" to url(it.image)) },
        "new_arrivals" to newArrivals,
        "products" to products
    )

    /** The 21K price per gram in the first country. */
    private fun gold(r: Request): Map<String, String> {
        val c = seed.countries.first()
        return mapOf("name" to t(r, "gold_name", HOME_CALIBER), "price" to "${format(c.gold[HOME_CALIBER] ?: 0.0, c.decimals)} ${c.currency.pick(r.lang)}")
    }

    private fun goldLink(r: Request) = "${root}gold_prices?lang=${r.lang}"

    private fun currency(r: Request) = seed.countries.first().currency.pick(r.lang)

    private fun choice(r: Request, c: SeedChoice) = mapOf("value" to c.value, "name" to c.name.pick(r.lang))

    private fun country(r: Request, c: SeedCountry, amount: Double) =
        mapOf("price" to format(amount, c.decimals), "currency" to c.currency.pick(r.lang), "image" to url(c.image))

    private fun format(v: Double, decimals: Int) = String.format(Locale.US, "%,.${decimals}f", v)

    private fun money(v: Double) = String.format(Locale.US, "%.3f", v)

    /** A decimal typed by the user; Arabic-Indic digits are read too. */
    private fun number(s: String): Double? = s.trim()
        .map { if (it in '٠'..'٩') '0' + (it - '٠') else if (it == '٫') '.' else it }
        .joinToString("").toDoubleOrNull()?.takeIf { it.isFinite() }

    private fun bound(r: Request, s: String?): Double? =
        if (s.isNullOrBlank()) null else number(s) ?: throw Refused(t(r, "price_invalid"))

    private fun caliberOf(r: Request): String =
        r.form["caliber"]?.trim()?.takeIf { it in CALIBERS } ?: throw Refused(t(r, "caliber_invalid"))

    private fun weightOf(r: Request): Double =
        number(r.form["weight"] ?: "")?.takeIf { it > 0 } ?: throw Refused(t(r, "weight_invalid"))

    private fun linesOf(r: Request, sent: List<Line>?): List<OrderLine> {
        if (sent.isNullOrEmpty()) throw Refused(t(r, "cart_empty"))
        return sent.map { line ->
            val p = productOf(r, line.productId)
            if (line.count < 1) throw Refused(t(r, "count_invalid"))
            OrderLine(p, line.count, line.size?.trim() ?: "", p.unitPrice)
        }
    }

    private fun subtotal(lines: List<OrderLine>) = lines.sumOf { it.unitPrice * it.count }

    private fun couponOf(r: Request, code: String) =
        seed.coupons.firstOrNull { it.code.equals(code, true) } ?: throw Refused(t(r, "coupon_invalid"))

    /** Whole currency units, never more than the subtotal. */
    private fun discount(c: SeedCoupon, subtotal: Int): Int =
        (if (c.type == "percent") subtotal * c.value / 100 else c.value).coerceIn(0, subtotal)

    /** Takes (sign 1) or gives back (sign -1) the order's pieces from stock, and counts them as sold. */
    private fun reserve(o: Order, sign: Int) = o.lines.forEach {
        it.product.stock -= sign * it.count
        it.product.sold += sign * it.count
    }

    private fun notify(o: Order, key: String) {
        if (o.userId == null) return
        notes += Note(o.userId, both { text(it, key, o.id) }, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
    }

    private companion object {
        val CALIBERS = listOf("18", "21", "22", "24")
        const val HOME_CALIBER = "21"
        const val HOME_LIST = 6
        const val NISAB_GRAMS = 85.0
    }
}
