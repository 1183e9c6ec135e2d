/*
 * Hosts the toolbar, navigation drawer and fragment navigation, and keeps the cart badge and the
 * drawer's login-dependent items in step with stored preferences. onCreate sets up the toolbar,
 * the navigation controller and the drawer's page list. It fills that list from pages passed in
 * the launching intent or, if there are none, from an ads request whose LiveData result replaces
 * the list. A destination listener swaps the up icon and toggles the cart and filter action items,
 * which exist only after onCreateOptionsMenu has run. The activity listens for preference changes
 * from onCreate until onDestroy, updating the badge on cart changes and the drawer on "User"
 * changes.
 */
package com.app.alghaida.presentation.main

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView

import com.adjust.sdk.Adjust
import com.app.alghaida.R
import com.app.alghaida.core.BaseActivity
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.data.preferences.PowerPreference
import com.app.alghaida.data.utils.extensions.gone
import com.app.alghaida.data.utils.extensions.linearLayoutManager
import com.app.alghaida.data.utils.extensions.setBadgeCount
import com.app.alghaida.data.utils.extensions.visible
import com.app.alghaida.domain.remote.response.ads.Page
import com.app.alghaida.presentation.ads.AdsViewModel
import com.app.alghaida.presentation.login.LoginActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(R.layout.activity_main), SharedPreferences.OnSharedPreferenceChangeListener{
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private val viewModel: AdsViewModel by viewModels()
    private lateinit var menuPagesAdapter: MenuPagesAdapter

    private lateinit var miShoppingCart: MenuItem
    private lateinit var miFilter: MenuItem
    private lateinit var miCartCounter: LayerDrawable

    private lateinit var miFavorite: MenuItem
    private lateinit var miMyProfile: MenuItem
    private lateinit var miNotification: MenuItem
    private lateinit var miMyOrders: MenuItem

    private lateinit var headerLayout:View

    /**
     * Top-level destinations. AppBarConfiguration uses them so these screens show the drawer icon
     * instead of an up arrow, and the destination listener uses them to pick the menu icon. A
     * repeated id is stored once by the set.
     */
    private val fragmentsList = setOf(
        R.id.homeFragment,
        R.id.aboutUsFragment,
        R.id.contactUsFragment,
        R.id.myNotificationFragment,
        R.id.zakatGoldFragment,
        R.id.goldPriceFragment,
        R.id.myNotificationFragment,
        R.id.settingsFragment,
        R.id.favoriteFragment,
        R.id.myProfileFragment,
        R.id.myOrdersFragment

    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = ""

        //adjust analytics
        Adjust.appWillOpenUrl(intent.data, applicationContext)

        // Paired with the unregister call in onDestroy so the listener does not outlive the
        // activity.
        PowerPreference.registerOnPrefChangeListener(this)

        FirebaseMessaging.getInstance().subscribeToTopic("android")
            .addOnCompleteListener { task ->
                Log.d("MsgSubscribed", task.isSuccessful.toString())
            }

        // Sets the initial drawer icon; once setupNavigation runs, the navigation controller and
        // the destination listener manage the indicator.
        showMenuIcon()
        setupNavigation()

        // Must run before the page branches below and the observer, because they all call
        // menuPagesAdapter, which is lateinit.
        initPages()

        // If the extra is present, no ads request is made. A null list under that key leaves the
        // drawer list empty.
        if(intent.hasExtra("pages")){
            val pagesList : ArrayList<Page> ?= intent.getParcelableArrayListExtra("pages")
            pagesList?.let {
                menuPagesAdapter.updateItems(pagesList)
            }
        }else{
            viewModel.ads()
        }

        // Each response replaces the whole list; a response with null data clears it to an empty
        // list.
        viewModel.adsResponse.observe(this, Observer {
            menuPagesAdapter.updateItems(it.data?.pages ?: ArrayList())
        })

        // Closes the drawer on every navigation. The isInitialized checks skip the action items
        // when a destination is reached before the options menu exists.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            title = destination.label
            // the options menu items exist only once the options menu has been created
            if (fragmentsList.contains(destination.id)) {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_gold)
                if (::miShoppingCart.isInitialized) miShoppingCart.isVisible = true
                if (::miFilter.isInitialized) miFilter.isVisible = true
            } else if(listOf(R.id.cartFragment,R.id.checkOutFragment,R.id.paymentWebViewFragment).contains(destination.id)){
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                if (::miShoppingCart.isInitialized) miShoppingCart.isVisible = false
                if (::miFilter.isInitialized) miFilter.isVisible = true
            }
            else if(destination.id == R.id.zoomInFragment){
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                if (::miShoppingCart.isInitialized) miShoppingCart.isVisible = false
                if (::miFilter.isInitialized) miFilter.isVisible = false
            }else{
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                if (::miShoppingCart.isInitialized) miShoppingCart.isVisible = true
                if (::miFilter.isInitialized) miFilter.isVisible = true
            }
        }


        // These drawer items are lateinit, and onSharedPreferenceChanged touches them on a "User"
        // change, so they are assigned here in onCreate.
        miFavorite = findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.favoriteFragment)
        miMyProfile = findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.myProfileFragment)
        miNotification = findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.myNotificationFragment)
        miMyOrders = findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.myOrdersFragment)

        headerLayout = findViewById<NavigationView>(R.id.navView).getHeaderView(0)

        // Same login and logout states as the "User" branch in onSharedPreferenceChanged; a change
        // to one should be made in both.
        if (PowerPreference.isUser()){
            findViewById<AppCompatButton>(R.id.tvLogin).text = getString(R.string.logout)

            miFavorite.isVisible = true
            miNotification.isVisible = true
            miMyOrders.isVisible = true
            miMyProfile.isVisible = true
            headerLayout.findViewById<AppCompatImageView>(R.id.ivLogoMenu).setImageResource(R.drawable.ic_user_avatar)
            headerLayout.findViewById<AppCompatTextView>(R.id.tvAppName).text = PowerPreference.user?.name

        }else{
            findViewById<AppCompatButton>(R.id.tvLogin).text = getString(R.string.loginOrSignUp)

            miFavorite.isVisible = false
            miNotification.isVisible = false
            miMyOrders.isVisible = false
            miMyProfile.isVisible = false
            headerLayout.findViewById<AppCompatImageView>(R.id.ivLogoMenu).setImageResource(R.drawable.ic_logo_txt)
            headerLayout.findViewById<AppCompatTextView>(R.id.tvAppName).text = getString(R.string.app_name)
        }

        // When a user is stored, the button acts as logout and clears the user first. In both
        // cases it then opens LoginActivity.
        findViewById<AppCompatButton>(R.id.tvLogin).setOnClickListener {
            if (PowerPreference.isUser()) {
                PowerPreference.removeUser()
            }
            startActivity<LoginActivity>()
        }

        printHashKey(this)
    }
    /**
     * Takes the SHA digest of each signing certificate, Base64-encodes it (flag 0 is DEFAULT,
     * which appends a newline) and logs it. Failures are only logged and never reach onCreate.
     */
    private fun printHashKey(pContext: Context) {
        try {
            val info = pContext.packageManager.getPackageInfo(pContext.packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = String(Base64.encode(md.digest(), 0))
                Log.i("TEEEEEE", "printHashKey() Hash Key: $hashKey")
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e("TEEEEEE", "printHashKey()", e)
        } catch (e: Exception) {
            Log.e("TEEEEEE", "printHashKey()", e)
        }
    }

    override fun onPause() {
        super.onPause()
        // Ensures the drawer is closed when the user comes back to the activity.
        if(findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START))findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
    }

    /**
     * An empty title, including the default, shows the image title and hides the text; any other
     * string shows it as text and hides the image.
     */
    fun setTitleToolbar(title: String = "") {
        if (title.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.ivTitle).visible()
            findViewById<AppCompatTextView>(R.id.tvTitle).gone()
        } else {
            findViewById<AppCompatTextView>(R.id.tvTitle).text = title
            findViewById<AppCompatTextView>(R.id.tvTitle).visible()
            findViewById<AppCompatImageView>(R.id.ivTitle).gone()
        }
    }

    /**
     * The adapter starts empty and is filled later from the intent extra or the ads response.
     * Tapping a page opens aboutUsFragment with that Page under the "page" key.
     */
    private fun initPages() {
        menuPagesAdapter = MenuPagesAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvSocials).linearLayoutManager()
        findViewById<RecyclerView>(R.id.rvSocials).adapter = menuPagesAdapter

        menuPagesAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickedListener<Page> {
            override fun onItemClickListener(view: View, model: Page) {
                navController.navigate(R.id.aboutUsFragment,bundleOf("page" to model))
            }
        })

    }
    override fun onDestroy() {
        PowerPreference.unregisterOnPrefChangeListener(this)
        super.onDestroy()
    }
    /**
     * Assigns the action items that the destination listener and the preference callback check
     * with isInitialized.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_options, menu)

        miShoppingCart = menu.findItem(R.id.cartFragment)
        miFilter = menu.findItem(R.id.filterFragment)
        // The cart item's icon must be a LayerDrawable; any other drawable makes this cast throw.
        miCartCounter = miShoppingCart?.icon as LayerDrawable
        // Draws the initial cart badge; later updates come from onSharedPreferenceChanged on the
        // cart key.
        miCartCounter.setBadgeCount()

        return true
    }

    /**
     * The fallback listener returns false, so navigateUp reports that nothing was handled when
     * there is no back stack to pop. The drawer is passed as the openable layout so up on a
     * top-level destination opens it.
     */
    private fun setupNavigation() {
        navController = Navigation.findNavController(this, R.id.mainNavigationFragment)
        appBarConfiguration = AppBarConfiguration.Builder(fragmentsList)
            .setOpenableLayout(findViewById<DrawerLayout>(R.id.drawerLayout))
            .setFallbackOnNavigateUpListener { false }
            .build()
        findViewById<NavigationView>(R.id.navView).setupWithNavController(navController)
        setupActionBarWithNavController(navController, appBarConfiguration)
    }


    private fun showMenuIcon() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_menu_gold)
        }
    }

    /**
     * Items whose ids match destination ids, such as cartFragment and filterFragment, navigate
     * directly. Other items fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    /**
     * On a top-level destination this opens the drawer; elsewhere it pops to the previous
     * destination.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
    }

    /**
     * Back first closes an open drawer and only navigates back when the drawer is already closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(
            GravityCompat.START
        ) else {
            super.onBackPressed()
        }
    }

    /**
     * A null key is ignored. A cart change redraws the badge only once the options menu has
     * created it. A "User" change switches the login button, the four account items and the drawer
     * header between the logged-in and logged-out states.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        key?.let {
            if(it == PowerPreference.CART && ::miCartCounter.isInitialized) miCartCounter.setBadgeCount()
            if(it == "User"){
                if (PowerPreference.isUser()){
                    findViewById<AppCompatButton>(R.id.tvLogin).text = getString(R.string.logout)
                    miFavorite.isVisible = true
                    miNotification.isVisible = true
                    miMyOrders.isVisible = true
                    miMyProfile.isVisible = true
                    headerLayout.findViewById<AppCompatImageView>(R.id.ivLogoMenu).setImageResource(R.drawable.ic_user_avatar)
                    headerLayout.findViewById<AppCompatTextView>(R.id.tvAppName).text = PowerPreference.user?.name
                }else{
                    findViewById<AppCompatButton>(R.id.tvLogin).text = getString(R.string.loginOrSignUp)
                    miFavorite.isVisible = false
                    miNotification.isVisible = false
                    miMyOrders.isVisible = false
                    miMyProfile.isVisible = false
                    headerLayout.findViewById<AppCompatImageView>(R.id.ivLogoMenu).setImageResource(R.drawable.ic_logo_txt)
                    headerLayout.findViewById<AppCompatTextView>(R.id.tvAppName).text = getString(R.string.app_name)
                }
            }
        }
    }
}
