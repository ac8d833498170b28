/*
 * Drives the seller sign-up screens under Robolectric against the stub server. step fills a
 * screen's fields, taps its next view and returns the intent it started, which the next test step
 * opens, so the screens are chained in order: start, personal details, brands, address, bank,
 * documents. personalDetails sets the spinner, date and gender, which cannot be typed in.
 * pickAndUpload runs the custom gallery for each document and hands its result back. The tests
 * check the stored vendor record, field errors, a hidden field and a refused duplicate.
 */
package com.torrovo.luluandsky

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.luluandsky.JobSupport.texts
import com.torrovo.stub.StubServer
import com.torrovo.vender.AccountDetailsActivity
import com.torrovo.vender.ChooseBrandsActivity
import com.torrovo.vender.CustomGalleryVendorActivity
import com.torrovo.vender.DocumentUploadActivity
import com.torrovo.vender.PersonalInfoVenderActivity
import com.torrovo.vender.VenderAddressActivity
import com.torrovo.vender.VenderStartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Selling on the app (vendor onboarding). */
@RunWith(RobolectricTestRunner::class)
class VendorJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    /**
     * Fields are given as pairs of view id and text; each field must be an EditText on that
     * screen.
     */
    private fun fill(screen: Activity, vararg fields: Pair<Int, String>) {
        for ((id, text) in fields) screen.findViewById<EditText>(id).setText(text)
    }

    /** Fills [fields] of [screen], taps its "next" view and returns the screen it starts. */
    private fun step(screen: Activity, vararg fields: Pair<Int, String>): Intent {
        fill(screen, *fields)
        screen.findViewById<View>(R.id.nextTv).performClick()
        return nextStarted("the step after ${screen.javaClass.simpleName}")
    }

    /** Taps a document's [button], picks the picture in the gallery, and waits for its uploaded name in [shown]. */
    private fun pickAndUpload(docs: Activity, button: Int, shown: Int) {
        docs.findViewById<View>(button).performClick()
        // The document screen starts the gallery for a result; this intent is passed back with the
        // result below.
        val pick = shadowOf(docs).nextStartedActivityForResult.intent
        val gallery = open(CustomGalleryVendorActivity::class.java, pick)
        val grid = gallery.findViewById<RecyclerView>(R.id.recyclerViewList)
        // One row, the picture mediaOnDevice placed on the device.
        await("the device's picture") { grid.adapter!!.itemCount == 1 }
        // Tapping the row's container picks the picture and sets the gallery's result.
        row(grid, 0).findViewById<View>(R.id.container).performClick()
        // Hands the gallery's result to the document screen, which then uploads the file.
        shadowOf(docs).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).resultIntent)
        // The label fills in only after the upload has returned a name.
        await("the uploaded file's name") { docs.findViewById<TextView>(shown).text.isNotEmpty() }
    }

    /** The personal step as a seller fills it in: the text fields, a 15% margin, a birth date and the gender picker. */
    private fun personalDetails(email: String): PersonalInfoVenderActivity {
        // Opened with no intent; its continue button leads to the personal step.
        open(VenderStartActivity::class.java).findViewById<View>(R.id.btnContinue).performClick()
        val personal = open(PersonalInfoVenderActivity::class.java, nextStarted("the personal details"))
        val margins = personal.findViewById<Spinner>(R.id.margin_spinner)
        // The spinner gets its items only after the server's form arrives.
        await("the form's margins") { margins.selectedView != null }
        // Index 1 is expected to be "15%", which is stored as margin "15".
        margins.setSelection(1, false)
        await("the 15% margin chosen") { (margins.selectedView as? TextView)?.text == "15%" }
        // The month is zero-based, so (1990, 4, 7) is stored as dob "1990-05-07".
        personal.onDateSet(null, 1990, 4, 7)
        personal.findViewById<View>(R.id.gender_Et).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        fill(personal, R.id.sellerNameEt to "Kiran Looms", R.id.fullName_Et to "Kiran Patel", R.id.userName_Et to "kiranlooms",
            R.id.emailAddress_Et to email, R.id.phoneNumber_Et to "9123456780", R.id.gst_Et to "27ABCDE1234F1Z5",
            R.id.cin_Et to "U17086FF3567MEW084429", R.id.password_Et to "kiran@123", R.id.cnf_Et to "kiran@123")
        return personal
    }

    /** Start → personal details → brands → address → bank → documents (each picked in the gallery and uploaded) → registered. */
    @Test
    fun sellOnTheAppInSixSteps() {
        // Each step returns the next screen's intent, which the following step opens.
        val brands = step(personalDetails("kiran@looms.example"))
        val address = step(open(ChooseBrandsActivity::class.java, brands), R.id.brandNameEt to "Kiran Looms", R.id.desc_Et to "Handloom sarees")
        val account = step(open(VenderAddressActivity::class.java, address), R.id.address_1_Et to "12 Mill Road",
            R.id.postcode_Et to "400001", R.id.city_Et to "Mumbai", R.id.state_Et to "Maharashtra")
        val documents = step(open(AccountDetailsActivity::class.java, account), R.id.accountNumberEt to "50100012345678",
            R.id.bankName_Et to "HDFC Bank", R.id.ifsc_Et to "HDFC0001234", R.id.bankHolder_Et to "Kiran Patel")
        val docs = open(DocumentUploadActivity::class.java, documents)
        // One picture on the device serves all five documents.
        val picture = mediaOnDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "pan.jpg").second
        for ((button, shown) in listOf(R.id.aadharbutton to R.id.aadharTv, R.id.panbutton to R.id.panTv, R.id.cancelChqButton to R.id.cancelChqTv,
                R.id.companySealBtn to R.id.companySealTv, R.id.signatureBtn to R.id.signatureTv)) pickAndUpload(docs, button, shown)
        fill(docs, R.id.aadhaarNumberEt to "123412341234", R.id.panNumberEt to "ABCDE1234F", R.id.authSignEt to "Kiran Patel")
        // The form is sent only with the box checked.
        docs.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        docs.findViewById<View>(R.id.btnSubmit).performClick()
        // The success message shows in a dialog; its positive button leads home.
        await("the registration") { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("You have registered successfully.") }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted("home").component!!.className)
        val vendor = StubServer.shop().vendors.single()
        // The stored record keeps the username, the margin as "15", the picked gender and the date
        // in year-month-day form.
        assertEquals(listOf("kiranlooms", "15", "Female", "1990-05-07"), listOf("username", "margin", "gender", "dob").map { vendor.get(it).asString })
        // The signature's stored upload key maps to the picture's file name.
        assertEquals(picture.name, StubServer.shop().uploads[vendor.get("signature").asString])
    }

    /** The personal step stays put with the server's message when a seller already registered that e-mail (vendorvalidate). */
    @Test
    fun aMissingOrShortFieldStopsTheStep() {
        val personal = personalDetails("kiran@looms.example")
        // A blank GST number is refused with the required-field error.
        fill(personal, R.id.gst_Et to "")
        personal.findViewById<View>(R.id.nextTv).performClick()
        assertEquals("This is a required field.", personal.findViewById<EditText>(R.id.gst_Et).error)
        // Five digits fail the ten-digit phone check.
        fill(personal, R.id.gst_Et to "27ABCDE1234F1Z5", R.id.phoneNumber_Et to "91234")
        personal.findViewById<View>(R.id.nextTv).performClick()
        assertEquals("Enter 10 Digit Mobile Number.", personal.findViewById<EditText>(R.id.phoneNumber_Et).error)
        // No step ends up starting another screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** A field the server's form marks "0" is hidden, and the personal step goes on without it. */
    @Test
    fun aFieldTheFormHidesIsNotAskedFor() {
        // Changes the seeded form before the screen loads it, so "name" comes back as "0".
        StubServer.shop().seed.getAsJsonObject("vendor_form").getAsJsonObject("personal_information").addProperty("name", "0")
        val personal = personalDetails("kiran@looms.example")
        assertEquals(View.GONE, personal.findViewById<View>(R.id.sellerNameEt).visibility)
        // An empty seller name passes once the field is hidden, and the step moves on to brands.
        assertEquals(ChooseBrandsActivity::class.java.name, step(personal, R.id.sellerNameEt to "").component!!.className)
    }

    @Test
    fun aSecondSellerWithTheSameEmailIsRefused() {
        // Seeds a vendor that already has this e-mail.
        StubServer.shop().vendors.add(JsonObject().apply { addProperty("email", "kiran@looms.example"); addProperty("username", "kiran") })
        personalDetails("kiran@looms.example").findViewById<View>(R.id.nextTv).performClick()
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "A seller with this e-mail is already registered" }
        // After the refusal the personal step stays open and no screen is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
