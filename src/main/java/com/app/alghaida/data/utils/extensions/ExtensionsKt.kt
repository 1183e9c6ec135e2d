/*
 * Kotlin extension helpers for view visibility, Glide image loading, input listeners, the soft
 * keyboard, fragment creation, Gson parsing, permission checks and form-field checks. Most helpers
 * stand alone and keep no state of their own. The badge helper reads the cart count from
 * PowerPreference and uses the getContext context when it builds a new badge. Image helpers pass
 * requests to Glide, which loads asynchronously, so images and callbacks arrive after the call
 * returns.
 */
package com.app.alghaida.data.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.alghaida.R
import com.app.alghaida.data.application.getContext
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.BadgeDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun TextView.strikeThroughTextView() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * The title defaults to the common dialog title string, and the AppCompat-styled alert has a
 * single OK button that dismisses it.
 */
fun Activity.showAlert(title: String = getString(R.string.common_dialog_title), message: String) {
    alert(
        Appcompat,
        message = message,
        title = title
    ) { positiveButton(this@showAlert.getString(R.string.common_ok)) { it.dismiss() } }.show()
}

/**
 * RoundedCorners takes its radius in pixels, so the default of 1 leaves corners almost square; the
 * placeholder shows until the URL loads.
 */
fun ImageView.load(url: String, placeHolder: Int = R.drawable.place_holder, radius: Int = 1) {
    val options = RequestOptions().transform(RoundedCorners(radius))
    Glide.with(this.context).load(url)
        .placeholder(placeHolder)
        .apply(options).into(this)
}

// Shows the cart item count on the badge layer, creating the badge if the layer has none yet
fun LayerDrawable.setBadgeCount() {
    val drawable = findDrawableByLayerId(R.id.icBadge)
    val badge: BadgeDrawable = if (drawable != null && drawable is BadgeDrawable) {
        drawable
    } else {
        BadgeDrawable(getContext())
    }
    badge.setCount(PowerPreference.cart.getCount().toString())
    // mutate stops the badge change from reaching other drawables that share this layer list's
    // constant state.
    mutate()
    setDrawableByLayerId(R.id.icBadge, badge)
}

fun ImageView.load(image: Int, radius: Int = 1){
Glide.with(this).load(image).apply(RequestOptions.bitmapTransform(RoundedCorners(radius))).into(this)
}

/**
 * A call that passes only a URL picks this overload over the one with defaulted parameters, so no
 * corner rounding is applied.
 */
fun ImageView.load(url: String) {
    val options = RequestOptions()
    Glide.with(this.context).load(url)
        .placeholder(R.drawable.place_holder)
        .apply(options).into(this)
}

fun ImageView.load(imageUrl: String, onSucceed: () -> Unit, onFailed: () -> Unit) {
    // Both callbacks return false, so Glide still applies the loaded image or its failure handling
    // to the view after onSucceed or onFailed runs.
    Glide.with(this).load(imageUrl)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                onFailed();return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                onSucceed();return false
            }
        })
        .into(this)
}

fun TextView.setScaledDrawableStart(imageUrl: String) {
    Glide.with(this)
        .asBitmap()
        .load(imageUrl)
        .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // The bitmap is scaled to a fixed 100 by 70 pixels whatever its size and placed at
                // the start side, which follows layout direction, so it sits on the right in
                // right-to-left layouts.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    BitmapDrawable(
                        resources,
                        Bitmap.createScaledBitmap(resource, 100, 70, true)
                    ),
                    null,
                    null,
                    null
                )
            }
        })
}

//--------- Extension methods--------
fun Float.pixels(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, this, Resources.getSystem().displayMetrics).toInt()

fun Context.getColorCompat(colorId: Int) = ContextCompat.getColor(this, colorId)

fun Context.getDrawableCompat(drawableId: Int) = ContextCompat.getDrawable(this, drawableId)

/**
 * Passing the parent with attachToRoot false gives the view the parent's layout params but leaves
 * adding it to the caller, as RecyclerView adapters need.
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun EditText.onChange(cb: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The callback gets trimmed text, so "  ab " arrives as "ab"; each call adds one more
            // watcher, so earlier callbacks keep firing.
            cb(s.toString().trim())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun Spinner.onItemSelected(pos: (Int) -> Unit) {
    // Assigning the listener replaces any earlier one, so only the last callback set here fires.
    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            pos(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }
}

fun ViewPager.onPageSelected(pos: (Int) -> Unit) {
    // This adds a listener rather than replacing one, so each call registers one more callback.
    this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            pos(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }


    })
}

fun Context.hideKeyboard(view: View?): Unit? {
    // Returns null when view is null and Unit otherwise; the hide request uses the view's window
    // token and is sent only while the input method manager reports it is active.
    return view?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive){
            imm.hideSoftInputFromWindow(view.windowToken,0)
        }
    }
}

fun View.showKeyboard() {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Delay so the view can take focus before the keyboard is requested
    postDelayed({
        requestFocus()
        imm.showSoftInput(this,0)
    }, 100)
}

/**
 * Creates T by reflection through its no-argument constructor and stores the pairs as its
 * arguments, so ("id" to 5) puts the Int 5 under "id"; bundleOf throws IllegalArgumentException
 * for values a Bundle cannot hold.
 */
inline fun <reified T : Fragment> newFragment(vararg params: Pair<String, Any?>) =
    T::class.java.newInstance().apply {
        arguments = bundleOf(*params)
    }

/**
 * The anonymous TypeToken subclass keeps the reified generic type, so a call such as
 * fromJson<List<Model>> yields model objects rather than Gson's default maps.
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson<T>(json, object : TypeToken<T>() {}.type)

fun RecyclerView.linearLayoutManager(orientation:Int = RecyclerView.VERTICAL) {
    layoutManager = LinearLayoutManager(context,orientation,false)
}
fun Context.permissionsGranted(vararg args: String) = args.all {
    // A permission counts as granted whenever its check does not return PERMISSION_DENIED; with no
    // arguments, all returns true.
    ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_DENIED
}
fun String.isEmpty()= TextUtils.isEmpty(this)
fun String.isEmailValid() : Boolean{
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
fun String.isMatches(otherString:String):Boolean{
    return this == otherString
}
/**
 * Requires at least six characters, so "abc12" fails and "abc123" passes.
 */
fun String.isPasswordLengthValid() = length > 5
fun String.isPasswordFormatValid():Boolean {
    var isdigitMatches = false
    var isUppercaseMatches = false
    var isLowercaseMatches = false
    // Stops as soon as a digit, an uppercase letter and a lowercase letter have all been seen, and
    // ignores other characters, so "aB1" passes while "abc123" and "" fail.
    repeat(length){
        val char = this[it]
        if (char.isDigit()){ isdigitMatches = true }
        else if (char.isUpperCase()){ isUppercaseMatches = true }
        else if (char.isLowerCase()){ isLowercaseMatches = true }
        if (isdigitMatches && isUppercaseMatches && isLowercaseMatches){ return true }
    }
    return false
}
/**
 * Takes exactly 12 characters and weights the first 11 by 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, then
 * takes the sum mod 11. The last digit must equal 11 minus that remainder, so for "100000000009"
 * the sum is 2, 11 − 2 = 9, and it passes.
 */
fun String.isCivilIdValid():Boolean{
    if (this.isEmpty() || this.length != 12){return false}
    val iList = this.map { Character.getNumericValue(it) }
    val civilId_index0 = iList[0]
    val civilId_index1 = iList[1]
    val civilId_index2 = iList[2]
    val civilId_index3 = iList[3]
    val civilId_index4 = iList[4]
    val civilId_index5 = iList[5]
    val civilId_index6 = iList[6]
    val civilId_index7 = iList[7]
    val civilId_index8 = iList[8]
    val civilId_index9 = iList[9]
    val civilId_index10 = iList[10]
    val civilId_index11 = iList[11]
    val sum = (((2* civilId_index0)+(1* civilId_index1)+(6* civilId_index2)+(3* civilId_index3)+
            (7* civilId_index4)+(9* civilId_index5)+(10* civilId_index6)+(5* civilId_index7)+
            (8* civilId_index8)+(4* civilId_index9)+(2* civilId_index10))).rem(11)
    // A remainder of 0 or 1 calls for 11 or 10, which no digit 0 to 9 equals, so those inputs
    // fail.
    if (civilId_index11 == (11-sum)){
        return true
    }
    return false
}
