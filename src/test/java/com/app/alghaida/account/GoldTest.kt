/*
 * Drives the used-gold price and zakat screens, opened from the drawer, against StubServer. Each
 * test types weights, presses a button and waits with settle until the reply is shown and the
 * loading dialog is gone. It then checks the main-country price, its currency, the country grid or
 * the alert messages. For a sell request, it also checks the photo bytes the server received.
 */
package com.app.alghaida.account

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.AppTest
import com.app.alghaida.R
import com.app.alghaida.presentation.goldPrice.GoldPriceFragment
import com.app.alghaida.presentation.zakatGold.ZakatGoldFragment
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class GoldTest : AppTest() {

    /**
     * The folder where the tests expect StubServer to save received uploads. The sell test
     * compares the new file here with the picked photo.
     */
    private val uploads = File(System.getProperty("java.io.tmpdir"), "stub-server-uploads")

    @Test
    fun usedGoldPricesForACaliberAndWeight() {
        val view = drawer<GoldPriceFragment>(R.id.goldPriceFragment).requireView()
        view.click(R.id.caliber21Layout)
        view.type(R.id.etCaliber, "10")
        view.click(R.id.btnCalculate)
        // Waits for both conditions, so the checks run only after the reply has been applied and
        // the loading dialog has closed.
        settle { view.findViewById<View>(R.id.pricesLayout).isShown && !loading() }
        assertEquals("169.500", view.text(R.id.tvMainCountry))
        assertEquals("KWD", view.text(R.id.tvCurrency))
        val grid = view.findViewById<RecyclerView>(R.id.rvGoldPrices)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals("2,070.50 SAR", grid.row(0).text(R.id.tvGoldPrice))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sellRequestSendsThePickedPhoto() {
        val fragment = drawer<GoldPriceFragment>(R.id.goldPriceFragment)
        val main = fragment.requireActivity()
        val view = fragment.requireView()
        view.click(R.id.tvUploadImage)
        // Without storage permission, the first tap only requests it, with request code 999. After
        // the permissions are granted, the second tap starts a chooser for a result.
        assertEquals(999, shadowOf(main).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        view.click(R.id.tvUploadImage)
        settle(300)
        val chooser = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)

        val photo = File(app.cacheDir, "gold.png")
        // Builds a real 4 by 4 PNG file and returns it to the activity as the chooser's result
        // through a file Uri, so the upload has known bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        photo.writeBytes(png.toByteArray())
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle(300)
        assertTrue(view.findViewById<View>(R.id.ivUploadedImg).isShown)

        // Records the names present before the request, so the one new file can be picked out
        // afterwards. single fails if no new file appears or if more than one does.
        val before = uploads.list()?.toSet() ?: emptySet()
        view.type(R.id.etCaliber, "5")
        view.click(R.id.btnRequest)
        settle { alert() != null }
        assertEquals("Your request has been received, we will contact you soon", alert()!!.message)
        assertFalse(loading())
        val sent = uploads.listFiles()!!.single { it.name !in before }
        assertArrayEquals(photo.readBytes(), sent.readBytes())
        // Pressing the success alert's positive button is expected to return to the home
        // destination.
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(300)
        assertEquals(R.id.homeFragment, Navigation.findNavController(main, R.id.mainNavigationFragment).currentDestination!!.id)
    }

    @Test
    fun goldPriceAsksForWeightAndPhotoAndHidesLoadingOnARefusal() {
        val view = drawer<GoldPriceFragment>(R.id.goldPriceFragment).requireView()
        // With an empty weight, Calculate shows the weight alert at once and no loading. Next, a
        // weight without a photo makes Request show the select-image alert.
        view.click(R.id.btnCalculate)
        assertEquals(app.getString(R.string.please_enter_weight), alert()!!.message)
        alert()!!.dismiss()
        view.type(R.id.etCaliber, "5")
        view.click(R.id.btnRequest)
        assertEquals(app.getString(R.string.selectImage), alert()!!.message)
        alert()!!.dismiss()
        assertFalse(loading())

        // A non-numeric weight gets past the screen's own checks, so loading shows until the
        // server refuses it, and the prices stay hidden.
        view.type(R.id.etCaliber, "abc")
        view.click(R.id.btnCalculate)
        assertTrue(loading())
        settle { !loading() }
        assertFalse(view.findViewById<View>(R.id.pricesLayout).isShown)
    }

    @Test
    fun zakatSendsTheWeightsPerCaliberAndShowsEachCountry() {
        val view = drawer<ZakatGoldFragment>(R.id.zakatGoldFragment).requireView()
        // Only the 21 caliber field is filled, with 100; the other caliber fields are left empty.
        view.type(R.id.etCaliber21, "100")
        view.click(R.id.btnCalculate)
        settle { view.findViewById<View>(R.id.pricesLayout).isShown && !loading() }
        assertEquals("44.475", view.text(R.id.tvMainCountry))
        val grid = view.findViewById<RecyclerView>(R.id.rvGoldPrices)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals("543.25 SAR", grid.row(0).text(R.id.tvGoldPrice))
    }

    @Test
    fun zakatErrorReplyClosesTheLoadingDialog() {
        val view = drawer<ZakatGoldFragment>(R.id.zakatGoldFragment).requireView()
        view.type(R.id.etCaliber18, "abc")
        view.click(R.id.btnCalculate)
        assertTrue(loading())
        // Uses a longer wait for the refusal. Afterwards the loading dialog must be closed, the
        // prices hidden and the refusal message shown.
        settle(3000) { !loading() }
        assertFalse(view.findViewById<View>(R.id.pricesLayout).isShown)
        assertEquals("Please enter a valid weight", alert()!!.message)
    }
}
