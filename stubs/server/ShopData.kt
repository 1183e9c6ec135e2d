// Stand-in for the shop's REST server (the app's RestClient.BASE_URL): the shape of seed.json,
// the request bodies the app posts, and the user-facing messages in English and Arabic.
package stubs.server

/** Text in both languages, keyed "en" and "ar". */
typealias Text = Map<String, String>

fun Text.pick(lang: String): String = this[lang] ?: this["en"] ?: values.firstOrNull() ?: ""

/** The same text built for each language. */
fun both(build: (String) -> String): Text = mapOf("en" to build("en"), "ar" to build("ar"))

// ---- seed.json (snake_case keys, read with the naming policy in Http.gson) ----

class SeedCategory(val id: Int = 0, val name: Text = emptyMap(), val image: String = "")

class SeedProduct(
    val id: Int = 0,
    val categoryId: Int = 0,
    val name: Text = emptyMap(),
    val desc: Text = emptyMap(),
    val images: List<String> = emptyList(),
    val price: Int = 0,
    val offerPrice: Int = 0,
    val sizeShow: Boolean = false,
    val sizeGuide: String = "",
    var stock: Int = 0,
    var sold: Int = 0,
    val added: String = "",
    val collection: Boolean = false
) {
    val hasOffer get() = offerPrice in 1 until price

    /** What one piece costs now. */
    val unitPrice get() = if (hasOffer) offerPrice else price
}

class SeedStory(val id: Int = 0, val name: Text = emptyMap(), val image: String = "")

class SeedPage(val title: Text = emptyMap(), val content: Text = emptyMap())

class SeedWorkTime(val name: Text = emptyMap(), val firstLine: Text = emptyMap(), val secondLine: Text = emptyMap())

class SeedBranch(val name: Text = emptyMap(), val address: Text = emptyMap())

class SeedInfo(val phone: String = "", val instagram: String = "", val lat: String = "", val lang: String = "")

class SeedContact(
    val workTimes: List<SeedWorkTime> = emptyList(),
    val branches: List<SeedBranch> = emptyList(),
    val info: SeedInfo = SeedInfo()
)

/** Gold prices per gram by caliber ("18", "21", "22", "24") in one country's currency. */
class SeedCountry(
    val currency: Text = emptyMap(),
    val image: String = "",
    val decimals: Int = 2,
    val gold: Map<String, Double> = emptyMap(),
    val usedGold: Map<String, Double> = emptyMap()
)

class SeedCity(val id: Int = 0, val name: Text = emptyMap())

class SeedGovernate(
    val id: Int = 0,
    val name: Text = emptyMap(),
    val cities: List<SeedCity> = emptyList()
)

/** A delivery time or a payment method; online methods go through the payment page. */
class SeedChoice(val value: String = "", val name: Text = emptyMap(), val online: Boolean = false)

/** type "percent" (value in %) or "fixed" (value in currency units). */
class SeedCoupon(val code: String = "", val type: String = "percent", val value: Int = 0)

class SeedAddress(val id: Int = 0, val title: Text = emptyMap(), val deliveryCost: Double = 0.0)

class SeedUser(
    val id: Int = 0,
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val address: String = "",
    val civilId: String = "",
    val ringSizes: String = "",
    val necklaceSizes: String = "",
    val password: String = "",
    val addresses: List<SeedAddress> = emptyList()
)

/** user_id null: sent to everyone. */
class SeedNotification(val userId: Int? = null, val message: Text = emptyMap(), val date: String = "")

class Seed(
    val categories: List<SeedCategory> = emptyList(),
    val products: List<SeedProduct> = emptyList(),
    val stories: List<SeedStory> = emptyList(),
    val adImage: String = "",
    val pages: List<SeedPage> = emptyList(),
    val about: Text = emptyMap(),
    val webPages: Map<String, Text> = emptyMap(),
    val contact: SeedContact = SeedContact(),
    val countries: List<SeedCountry> = emptyList(),
    val governates: List<SeedGovernate> = emptyList(),
    val times: List<SeedChoice> = emptyList(),
    val paymentMethods: List<SeedChoice> = emptyList(),
    val coupons: List<SeedCoupon> = emptyList(),
    val users: List<SeedUser> = emptyList(),
    val notifications: List<SeedNotification> = emptyList()
)

// ---- request bodies (the app's Search, CartRqm and NewOrder as Gson writes them) ----

class SearchBody(
    val word: String? = null,
    val priceStart: String? = null,
    val priceEnd: String? = null,
    val offers: String? = null
)

class Line(val productId: Int = 0, val count: Int = 0, val size: String? = null)

class CartBody(val products: List<Line>? = null)

class OrderBody(
    val promoCode: String? = null,
    val payType: String? = null,
    val date: String? = null,
    val time: String? = null,
    val orderType: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val governateId: Int = 0,
    val addressId: Int = 0,
    val cityId: Int = 0,
    val block: String? = null,
    val avenue: String? = null,
    val street: String? = null,
    val building: String? = null,
    val floor: String? = null,
    val flat: String? = null,
    val products: List<Line>? = null
)

// ---- messages ----

private val TEXTS: Map<String, Pair<String, String>> = mapOf(
    "ok" to ("Done" to "تم بنجاح"),
    "not_found" to ("Not found" to "غير موجود"),
    "bad_request" to ("The request could not be read" to "تعذرت قراءة الطلب"),
    "server_error" to ("Something went wrong, please try again" to "حدث خطأ ما، يرجى المحاولة مرة أخرى"),
    "field_required" to ("Please enter %s" to "يرجى إدخال %s"),
    "email_invalid" to ("Please enter a valid email" to "يرجى إدخال بريد إلكتروني صحيح"),
    "email_taken" to ("This email is already registered" to "هذا البريد الإلكتروني مسجل مسبقاً"),
    "phone_taken" to ("This phone number is already registered" to "رقم الهاتف هذا مسجل مسبقاً"),
    "password_mismatch" to ("The password confirmation does not match" to "تأكيد كلمة المرور غير مطابق"),
    "civil_id_invalid" to ("The civil ID is not valid" to "الرقم المدني غير صحيح"),
    "register_ok" to ("Your account has been created" to "تم إنشاء حسابك بنجاح"),
    "login_ok" to ("Signed in successfully" to "تم تسجيل الدخول بنجاح"),
    "login_unknown" to ("No account matches these details" to "لا يوجد حساب بهذه البيانات"),
    "login_wrong_password" to ("The password is incorrect" to "كلمة المرور غير صحيحة"),
    "forget_unknown" to ("No account uses this email" to "لا يوجد حساب بهذا البريد الإلكتروني"),
    "forget_ok" to ("We have sent you an email to reset your password" to "تم إرسال رسالة إلى بريدك الإلكتروني لاستعادة كلمة المرور"),
    "sign_in_first" to ("Please sign in first" to "يرجى تسجيل الدخول أولاً"),
    "profile_ok" to ("Your profile has been updated" to "تم تحديث بياناتك بنجاح"),
    "fav_added" to ("Added to favourites" to "تمت الإضافة إلى المفضلة"),
    "fav_removed" to ("Removed from favourites" to "تمت الإزالة من المفضلة"),
    "unknown_list" to ("Unknown list" to "قائمة غير معروفة"),
    "category_not_found" to ("This category is not available" to "هذا القسم غير متوفر"),
    "product_not_found" to ("This product is not available" to "هذا المنتج غير متوفر"),
    "price_invalid" to ("Please enter a valid price" to "يرجى إدخال سعر صحيح"),
    "cart_empty" to ("Your cart is empty" to "سلة التسوق فارغة"),
    "count_invalid" to ("Please choose a valid quantity" to "يرجى اختيار كمية صحيحة"),
    "coupon_invalid" to ("This coupon code is not valid" to "رمز الخصم غير صحيح"),
    "coupon_ok" to ("Coupon applied: %s off" to "تم تطبيق الخصم: %s"),
    "out_of_stock" to ("Only %d left of %s" to "المتبقي من %2\$s هو %1\$d فقط"),
    "size_required" to ("Please enter a size for %s" to "يرجى إدخال المقاس لـ %s"),
    "date_invalid" to ("Please choose a valid date" to "يرجى اختيار تاريخ صحيح"),
    "time_invalid" to ("Please choose a delivery time" to "يرجى اختيار وقت التوصيل"),
    "pay_type_invalid" to ("Please choose a payment method" to "يرجى اختيار طريقة الدفع"),
    "order_type_invalid" to ("Please choose pickup or delivery" to "يرجى اختيار الاستلام أو التوصيل"),
    "address_invalid" to ("Please choose one of your addresses" to "يرجى اختيار أحد عناوينك"),
    "governate_invalid" to ("Please choose a governorate" to "يرجى اختيار المحافظة"),
    "city_invalid" to ("Please choose an area" to "يرجى اختيار المنطقة"),
    "order_placed" to ("Your order #%d has been placed" to "تم استلام طلبك رقم %d"),
    "order_awaiting_payment" to ("Order #%d is waiting for payment" to "الطلب رقم %d بانتظار الدفع"),
    "order_paid" to ("Payment received for order #%d" to "تم استلام الدفع للطلب رقم %d"),
    "order_payment_failed" to ("Payment failed for order #%d" to "فشل الدفع للطلب رقم %d"),
    "order_not_found" to ("This order was not found" to "لم يتم العثور على هذا الطلب"),
    "status_new" to ("Received" to "تم الاستلام"),
    "status_awaiting" to ("Awaiting payment" to "بانتظار الدفع"),
    "status_paid" to ("Paid" to "مدفوع"),
    "status_failed" to ("Payment failed" to "فشل الدفع"),
    "type_pickup" to ("Pickup" to "استلام من المحل"),
    "type_delivery" to ("Delivery" to "توصيل"),
    "pickup_address" to ("Pickup from the shop" to "الاستلام من المحل"),
    "block" to ("Block %s" to "قطعة %s"),
    "avenue" to ("Avenue %s" to "جادة %s"),
    "street" to ("Street %s" to "شارع %s"),
    "building" to ("Building %s" to "مبنى %s"),
    "floor" to ("Floor %s" to "دور %s"),
    "flat" to ("Flat %s" to "شقة %s"),
    "gold_name" to ("Gold %sK" to "ذهب عيار %s"),
    "gold_prices_title" to ("Gold prices per gram" to "أسعار الذهب للغرام"),
    "caliber_invalid" to ("Please choose a caliber" to "يرجى اختيار العيار"),
    "weight_invalid" to ("Please enter a valid weight" to "يرجى إدخال وزن صحيح"),
    "image_required" to ("Please choose a photo of the gold" to "يرجى اختيار صورة الذهب"),
    "used_gold_prices_ok" to ("Estimated buy price" to "السعر التقديري للشراء"),
    "used_gold_request_ok" to ("Your request has been received, we will contact you soon" to
            "تم استلام طلبك، سنتواصل معك قريباً"),
    "zakat_due" to ("Zakat due (2.5%%)" to "الزكاة الواجبة (2.5%%)"),
    "zakat_none" to ("Below the nisab of 85 g of pure gold: no zakat is due" to
            "أقل من النصاب (85 غرام ذهب خالص): لا زكاة واجبة"),
    "payment_success" to ("Payment completed" to "تم الدفع بنجاح"),
    "payment_fail" to ("Payment was not completed" to "لم يتم الدفع"),
    "name" to ("your name" to "الاسم"),
    "email" to ("your email" to "البريد الإلكتروني"),
    "phone" to ("your phone number" to "رقم الهاتف"),
    "password" to ("a password" to "كلمة المرور"),
    "password_confirmation" to ("the password confirmation" to "تأكيد كلمة المرور"),
    "login_field" to ("your email, phone or name" to "البريد الإلكتروني أو الهاتف أو الاسم"),
    "coupon_code" to ("a coupon code" to "رمز الخصم")
)

/** The message [key] in [lang] ("ar" or "en"), formatted with [args]. */
fun text(lang: String, key: String, vararg args: Any): String {
    val pair = TEXTS[key] ?: return key
    return String.format(java.util.Locale.US, if (lang == "ar") pair.second else pair.first, *args)
}
