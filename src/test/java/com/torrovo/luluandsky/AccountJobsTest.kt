/*
 * Runs the account screens end to end under Robolectric against StubServer. Each test starts the
 * stub backend first and settles pending work afterwards. In between it drives the real activities
 * by setting text and clicking views, catches the activities they start with nextStarted and open,
 * and waits with await or awaitText for replies that arrive asynchronously. Results are checked
 * three ways: toasts and views on screen, the values SessionManager stores, and the stub shop's
 * customers and carts. The REQUESTS log of "METHOD host path" lines is checked as well.
 */
package com.torrovo.luluandsky

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrovo.luluandsky.JobSupport.await
import com.torrovo.luluandsky.JobSupport.awaitText
import com.torrovo.luluandsky.JobSupport.nextStarted
import com.torrovo.luluandsky.JobSupport.open
import com.torrovo.otp_view.OtpView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.torrovo.stub.StubServer
import com.torrovo.support.SessionManager
import com.torrovo.local_date.Contact
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.notification.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log in, register, social sign-in, forgot password, mobile update, cart merge, profile, edit profile, change password, delete account, addresses. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Every test relies on the stub data brought up here: asha, ravi and neha with their
     * passwords, asha's one saved address and the OTPs the stub issues.
     */
    @Before fun backend() = JobSupport.startBackend()
    @After fun settle() = JobSupport.settle()

    /**
     * A getter, so each read builds a new SessionManager over the application and sees the values
     * stored at that moment.
     */
    private val session get() = SessionManager(RuntimeEnvironment.getApplication())

    /** The sign-in tab posts accountlogin and stores the session from the reply. */
    @Test
    fun logInWithPassword() {
        // signIn hands back the session's customer id, which must equal the stub's record for the
        // same login.
        val id = signIn("asha@example.com", "asha@123")
        assertEquals(StubServer.shop().customerByLogin("asha@example.com").id, id)
        assertEquals("asha@example.com", session.getEMAIL_ID())
        assertEquals("1", session.isMobile)
        // The logged host for accountlogin is api.examplestore.example. Other tests expect
        // forgotPass on apiv3.shop.example and mobilelogin on api.shop.example, so each check is
        // tied to the host that call is sent to.
        assertTrue(StubServer.REQUESTS.contains("POST api.examplestore.example /rest/V1/accountlogin"))
    }

    /** The sign-in tab's "Request OTP" for [login]: the tab and the OTP screen it opens. */
    private fun signInOtpScreen(login: String): Pair<SignIn, Validate_Otp_Acc_Activity> {
        // Opens the sign-in tab fresh for each call.
        val signInScreen = signInTab()
        signInScreen.findViewById<EditText>(R.id.email).setText(login)
        signInScreen.findViewById<View>(R.id.requestOTP).performClick()
        // Returns both screens so a test can check whether each one finished or stayed open.
        return signInScreen to open(Validate_Otp_Acc_Activity::class.java, nextStarted("the OTP screen"))
    }

    /** The sign-up tab's [mobile] sent: the OTP screen it opens. */
    private fun signUpOtpScreen(mobile: String): Validate_Otp_Activity {
        val signInScreen = signInTab()
        // Page 1 of the ViewPager is the sign-up tab. Its views only exist once the page is
        // created, hence the await before they are looked up.
        signInScreen.findViewById<ViewPager>(R.id.container).currentItem = 1
        await("the sign-up tab") { signInScreen.findViewById<EditText?>(R.id.mobile_signup) != null }
        signInScreen.findViewById<EditText>(R.id.mobile_signup).setText(mobile)
        signInScreen.findViewById<View>(R.id.signup_btn).performClick()
        // This is Validate_Otp_Activity, unlike the sign-in path, which opens
        // Validate_Otp_Acc_Activity.
        return open(Validate_Otp_Activity::class.java, nextStarted("the OTP screen"))
    }

    /** A wrong password shows the server's refusal; nobody is signed in and the screen stays. */
    @Test
    fun logInWithWrongPassword() {
        // Unlike signIn, sendSignIn returns the screen without waiting for a login, so a refusal
        // can be checked.
        val screen = sendSignIn("asha@example.com", "asha@999")
        // Passes only once the toast shows the server's exact message.
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid login or password" }
        assertFalse(session.loginState)
        // A signed-out session stores userId as "".
        assertEquals("", session.userId)
        assertFalse(screen.isFinishing)
    }

    /** The sign-in tab's own checks (e-mail/mobile, empty and short password) answer before any call. */
    @Test
    fun logInChecksTheFormFirst() {
        // Cleared first, so the last check only sees requests made by this test.
        StubServer.REQUESTS.clear()
        val screen = signInTab()
        val email = screen.findViewById<EditText>(R.id.email)
        val password = screen.findViewById<EditText>(R.id.password)
        // Each click reports the first check that fails; with nothing typed that is the empty
        // login.
        screen.findViewById<View>(R.id.signin).performClick()
        assertEquals("Enter Email/Mobile", ShadowToast.getTextOfLatestToast())
        // The wrapper's error is set with no click, so this check runs as the text changes.
        email.setText("asha")
        assertEquals("Enter valid email/mobile.", screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.emailWrapper).error)
        email.setText("asha@example.com")
        screen.findViewById<View>(R.id.signin).performClick()
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast())
        password.setText("asha1")
        // "asha1" has five characters, one short of the six required.
        screen.findViewById<View>(R.id.signin).performClick()
        assertEquals("Please enter the 6 digit password", ShadowToast.getTextOfLatestToast())
        // Idling the main looper runs any posted work before the check that no accountlogin
        // request was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(StubServer.REQUESTS.any { it.endsWith("/accountlogin") })
        assertFalse(session.loginState)
    }

    /** A wrong code on the OTP screen is refused with the server's message; nobody is signed in. */
    @Test
    fun logInWithWrongOtp() {
        val (signInScreen, otpScreen) = signInOtpScreen("ravi@example.com")
        // Picks a code sure to differ from the stub's: "2222" when the stub's code is "1111", and
        // "1111" otherwise.
        val wrong = if (StubServer.shop().otp("ravi@example.com") == "1111") "2222" else "1111"
        // Four digits fill OtpView, whose completion listener fires on reaching its length; no
        // button is pressed to submit.
        otpScreen.findViewById<OtpView>(R.id.otpEt).setText(wrong)
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid OTP, please try again" }
        assertFalse(session.loginState)
        // After a refusal neither screen may be closing.
        assertFalse(otpScreen.isFinishing || signInScreen.isFinishing)
    }

    /** A wrong code for a new mobile is refused with the server's message; no register form, nobody signed in. */
    @Test
    fun registerWithWrongOtp() {
        val otpScreen = signUpOtpScreen("9000000011")
        // The send is asynchronous and the code is read back from the stub, so the test waits
        // until the stub has issued it.
        await("the OTP to be sent") { StubServer.shop().otp("9000000011") != null }
        otpScreen.findViewById<OtpView>(R.id.otpEt).setText(if (StubServer.shop().otp("9000000011") == "1111") "2222" else "1111")
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid OTP, please try again" }
        // No started activity means the register menu was not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(session.loginState)
    }

    /** "Request OTP" on the sign-in tab, then the code on the OTP screen logs in. */
    @Test
    fun logInWithOtp() {
        val (signInScreen, otpScreen) = signInOtpScreen("ravi@example.com")
        val otp = StubServer.shop().otp("ravi@example.com")
        otpScreen.findViewById<OtpView>(R.id.otpEt).setText(otp)
        // On success the OTP screen and the sign-in tab both finish.
        await("the OTP login") { session.loginState && otpScreen.isFinishing && signInScreen.isFinishing }
        assertEquals(StubServer.shop().customerByLogin("ravi@example.com").id, session.userId)
    }

    /** Sign-up tab mobile → OTP → not registered yet → register form → doregister. */
    @Test
    fun registerWithMobileOtp() {
        val otpScreen = signUpOtpScreen("9000000011")
        await("the OTP to be sent") { StubServer.shop().otp("9000000011") != null }
        otpScreen.findViewById<OtpView>(R.id.otpEt).setText(StubServer.shop().otp("9000000011"))
        // A correct code for a mobile with no account opens the register menu instead of logging
        // in.
        val menu = open(LoginRegisterMenuActivity::class.java, nextStarted("the register menu"))
        menu.findViewById<View>(R.id.signup_btn).performClick()
        val form = open(SignUpNewActivity::class.java, nextStarted("the register form"))
        // The form arrives with the verified mobile already filled in.
        assertEquals("9000000011", form.findViewById<EditText>(R.id.mobile_signup).text.toString())
        form.findViewById<EditText>(R.id.name).setText("Mira")
        form.findViewById<EditText>(R.id.email_signup).setText("mira@example.com")
        form.findViewById<EditText>(R.id.password_signup).setText("mira@123")
        form.findViewById<View>(R.id.signup_btn).performClick()
        await("the registration") { session.loginState }
        val mira = StubServer.shop().customerByLogin("mira@example.com")
        assertEquals(mira.id, session.userId)
        // The stub record keeps the mobile from the OTP step, not one typed on the form.
        assertEquals("9000000011", mira.mobile)
    }

    /** "Facebook" starts Facebook's login; the provider is out of reach and its error comes back: no dosocialsignup, still signed out. */
    @Test
    fun socialSignInFailsCleanly() {
        val signInScreen = signInTab()
        signInScreen.findViewById<View>(R.id.facebookLogin).performClick()
        // The Facebook login is launched for a result, so it is caught here rather than by
        // nextStarted.
        val started = shadowOf(signInScreen).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", started.intent.component!!.className)
        // RESULT_OK with null data goes back into the sign-in tab's result handling, and it must
        // not lead to dosocialsignup or a session.
        shadowOf(signInScreen).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
        // Runs whatever the result posted before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, session.loginState)
        assertFalse(StubServer.REQUESTS.any { it.endsWith("/dosocialsignup") })
    }

    /** "Forgot password" → e-mail → forgotPass → the confirmation screen. */
    @Test
    fun forgotPassword() {
        val signInScreen = signInTab()
        signInScreen.findViewById<View>(R.id.forgotPassword).performClick()
        val forgot = open(Forget_Password::class.java, nextStarted("the forgot-password screen"))
        forgot.findViewById<EditText>(R.id.userMobile).setText("neha@example.com")
        forgot.findViewById<View>(R.id.signin).performClick()
        val confirm = open(ForgotPassCnfActivity::class.java, nextStarted("the confirmation"))
        // The confirmation repeats the e-mail that was entered.
        awaitText(confirm, "We have sent a password reset link to neha@example.com")
        assertTrue(StubServer.REQUESTS.contains("POST apiv3.shop.example /rest/V1/forgotPass"))
    }

    /** Neha has no mobile: after her password login the app asks for one, sends it an OTP (newotp), and mobileupdate stores it and logs her in. */
    @Test
    fun updateMobileNumber() {
        // neha has no mobile, so her password login leads to MobileUpdateActivity instead of home.
        sendSignIn("neha@example.com", "neha@123")
        val update = open(MobileUpdateActivity::class.java, nextStarted("the mobile update screen"))
        update.findViewById<EditText>(R.id.mobile_signup).setText("90000")
        update.findViewById<View>(R.id.signup_btn).performClick()
        // "90000" has five digits and is refused before any request.
        assertEquals("Enter 10 Digit Mobile Number.", ShadowToast.getTextOfLatestToast())
        update.findViewById<EditText>(R.id.mobile_signup).setText("9000000021")
        update.findViewById<View>(R.id.signup_btn).performClick()
        val verify = open(MobileUpdate_Otp_Vfy_Activity::class.java, nextStarted("the OTP screen"))
        // The OTP goes to the new number and is read back from the stub under it.
        verify.findViewById<OtpView>(R.id.otpEt).setText(StubServer.shop().otp("9000000021"))
        await("the mobile update") { session.loginState }
        assertEquals("9000000021", StubServer.shop().customerByLogin("neha@example.com").mobile)
        // The session ends up signed in as neha.
        assertEquals(StubServer.shop().customerByLogin("neha@example.com").id, session.userId)
    }

    /** At login the guest's bag (local SQLite) moves into the server bag and the token Firebase handed over is registered. */
    @Test
    fun loginMergesGuestBagAndSendsToken() {
        val app = RuntimeEnvironment.getApplication()
        // One guest bag line for product "101", size "8", quantity "2", with no color.
        DatabaseHandler(app).addContact(Contact("Floral Wrap Dress", "M", "1749", "2", "", "101", "", "", "8", "5", "2499", "30", "17"))
        // The service is built and onNewToken is called before login, so a token is already
        // waiting when the login happens.
        org.robolectric.Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-ravi")
        val id = signIn("ravi@example.com", "ravi@123")
        val lines = StubServer.shop().cart(id).lines
        // The stub keeps quantity as an Int, so the "2" from SQLite arrives as 2.
        assertEquals(listOf(Triple("101", "8", 2)), lines.map { Triple(it.product, it.size, it.qty) })
        // The local table is emptied once the merge has been done.
        assertEquals(0, DatabaseHandler(app).recordsCount)
        // The token is registered asynchronously after login, hence the wait.
        await("the device token") { StubServer.shop().customer(id).deviceToken == "fcm-token-ravi" }
    }

    private fun profileTab(): MainActivity {
        // Started with "notification" set to "false".
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("notification", "false"))
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_profile
        // The profile views only exist after the tab's content loads, so the test waits for the
        // edit link.
        await("the profile tab") { main.findViewById<View?>(R.id.tv_edit_profile) != null }
        return main
    }

    /** The profile tab shows the customer's summary; "Sign Out" clears the session. */
    @Test
    fun profileSummaryAndSignOut() {
        val id = signIn("asha@example.com", "asha@123")
        val main = profileTab()
        // The member id appears as "LULU" followed by the customer id.
        awaitText(main, "LULU$id")
        awaitText(main, "Asha Rao")
        val menu = main.findViewById<RecyclerView>(R.id.recycler_profile_menu)
        // Row 14 is the one after the thirteen screen rows (0 to 13) that
        // everyProfileRowOpensItsScreen checks, and the confirm dialog's "yes" below signs out.
        clickRow(menu, 14)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals(false, session.loginState)
        assertEquals("", session.userId)
        assertEquals("You have been signed out", ShadowToast.getTextOfLatestToast())
    }

    /** Each row of the signed-in profile menu opens its screen, which the manifest declares. */
    @Test
    fun everyProfileRowOpensItsScreen() {
        signIn("asha@example.com", "asha@123")
        val menu = profileTab().findViewById<RecyclerView>(R.id.recycler_profile_menu)
        // Listed in menu order; rows 9 and 10 both open Privacy_policy_Activity.
        val screens = listOf(MyOrdersActivityNew::class, MyWallet_Activity::class, MyReturns_Activity::class, MyAddress_Activity::class,
            MyWishListActivity::class, Lulu_points::class, HelpCentreActivity::class, ChatBotActivity::class,
            ChangePasswrod_Activity::class, Privacy_policy_Activity::class, Privacy_policy_Activity::class, FAQ_Activity::class,
            com.torrovo.vender.VenderStartActivity::class, Contact_Us_Activity::class)
        screens.forEachIndexed { position, screen ->
            clickRow(menu, position)
            // nextStarted takes each started intent off the queue, so every row is checked against
            // its own intent.
            val started = nextStarted("row $position's screen").component!!
            assertEquals("row $position", screen.java.name, started.className)
            // getActivityInfo throws when the manifest does not declare the activity, which fails
            // the test.
            RuntimeEnvironment.getApplication().packageManager.getActivityInfo(started, 0)
        }
    }

    /** "Edit Profile" loads doGetProfile; edit, done → doProfileupdate. */
    @Test
    fun editProfile() {
        val id = signIn("asha@example.com", "asha@123")
        val main = profileTab()
        main.findViewById<View>(R.id.tv_edit_profile).performClick()
        val edit = open(Edit_profile::class.java, nextStarted("Edit_profile"))
        val name = edit.findViewById<EditText>(R.id.name)
        // Waiting for the loaded name first keeps the load from overwriting the text typed below.
        await("the profile to load") { name.text.toString() == "Asha Rao" }
        edit.findViewById<View>(R.id.edit_btn).performClick()
        name.setText("Asha R")
        edit.findViewById<View>(R.id.done).performClick()
        await("the update") { StubServer.shop().customer(id).firstname == "Asha R" }
        // The new name must reach the session as well as the server.
        await("the stored name") { session.username == "Asha R" }
    }

    /** Ravi, signed in, sends Change Password with [current] and the new password ravi@456 twice. */
    private fun changeRavisPassword(current: String): ChangePasswrod_Activity {
        signIn("ravi@example.com", "ravi@123")
        val screen = open(ChangePasswrod_Activity::class.java)
        screen.findViewById<EditText>(R.id.password).setText(current)
        screen.findViewById<EditText>(R.id.newpassword).setText("ravi@456")
        screen.findViewById<EditText>(R.id.confirmpassword).setText("ravi@456")
        // Both new-password fields hold the same value, so only the current password decides the
        // outcome.
        screen.findViewById<View>(R.id.signin).performClick()
        return screen
    }

    /** Change Password posts dopassupdate with the stored e-mail and the old and new passwords. */
    @Test
    fun changePassword() {
        changeRavisPassword("ravi@123")
        await("the new password") { StubServer.shop().customerByLogin("ravi@example.com").password == "ravi@456" }
        // A successful change goes on to MainActivity.
        assertEquals(MainActivity::class.java.name, nextStarted("MainActivity").component!!.className)
    }

    /** A wrong current password is refused with the server's message; the old password still logs in. */
    @Test
    fun changePasswordWithWrongCurrent() {
        val screen = changeRavisPassword("ravi@000")
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "The current password is wrong" }
        assertFalse(screen.isFinishing)
        // Marks the session signed out so signIn can run again and prove the old password still
        // works.
        session.setLoginState(false)
        signIn("ravi@example.com", "ravi@123")
        assertTrue(session.loginState)
    }

    /** Delete account shows the terms (deleteaccount), asks for the tick, then deletemyaccount removes the customer and signs out. */
    @Test
    fun deleteAccount() {
        val id = signIn("ravi@example.com", "ravi@123")
        val screen = open(DeleteAccountActivity::class.java)
        awaitText(screen, "Deleting your account removes your orders, wallet and points.")
        screen.findViewById<View>(R.id.btnDelete).performClick()
        // With the box unticked the delete is refused before any request.
        assertEquals("Select terms and conditions", ShadowToast.getTextOfLatestToast())
        screen.findViewById<android.widget.CheckBox>(R.id.checkboxTerm).isChecked = true
        screen.findViewById<View>(R.id.btnDelete).performClick()
        // Success both signs out and closes the screen.
        await("the deletion") { !session.loginState && screen.isFinishing }
        // The stub no longer has a customer under the old id.
        assertNull(StubServer.shop().customer(id))
    }

    /** My Addresses lists the saved address (doGetAddress); "Remove", confirmed, deletes it. */
    @Test
    fun savedAddresses() {
        signIn("asha@example.com", "asha@123")
        val screen = open(MyAddress_Activity::class.java)
        val list = screen.findViewById<android.widget.ListView>(R.id.addressesList)
        // asha starts with one saved address in the stub.
        await("the addresses") { list.adapter?.count == 1 }
        // Builds row 0's view straight from the adapter, so its buttons can be clicked without any
        // layout pass.
        val row = list.adapter.getView(0, null, list)
        // On failure the message lists every text found in the row.
        assertTrue(JobSupport.texts(row).toString(), JobSupport.texts(row).any { it.contains("12 Marine Drive") })
        row.findViewById<View>(R.id.removeAddress).performClick()
        // The removal only goes ahead after the alert's positive button.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        await("the deletion") { StubServer.shop().customerByLogin("asha@example.com").addresses.isEmpty() }
    }

    /** "Add" on My Addresses opens the form; the pincode fills city and state (doStateCity), saving adds it (doNewShipping); back on the list it shows and its radio makes it the delivery address. */
    @Test
    fun addAndSelectAddress() {
        signIn("asha@example.com", "asha@123")
        // Built through a controller rather than open, so the same screen can later be paused and
        // resumed.
        val screen = org.robolectric.Robolectric.buildActivity(MyAddress_Activity::class.java).setup()
        val list = screen.get().findViewById<android.widget.ListView>(R.id.addressesList)
        await("the addresses") { list.adapter?.count == 1 }
        screen.get().findViewById<View>(R.id.add_btn).performClick()
        val form = open(Add_New_Address::class.java, nextStarted("Add_New_Address"))
        form.findViewById<EditText>(R.id.name).setText("Asha Rao")
        form.findViewById<EditText>(R.id.mobile).setText("9876543210")
        form.findViewById<EditText>(R.id.address1).setText("7 MG Road")
        form.findViewById<EditText>(R.id.address2).setText("Floor 2")
        form.findViewById<EditText>(R.id.landmarkET).setText("Near Cubbon Park")
        form.findViewById<EditText>(R.id.pincode).setText("560001")
        // City and state are filled by the pincode lookup and are not typed, so the test waits for
        // them before saving.
        await("city and state") { form.findViewById<android.widget.TextView>(R.id.state).text.toString() == "Karnataka" }
        form.findViewById<View>(R.id.submit).performClick()
        await("the form to close") { form.isFinishing }
        val asha = StubServer.shop().customerByLogin("asha@example.com")
        // The new address comes after the one asha already had.
        val added = asha.addresses[1]
        assertEquals(listOf("7 MG Road", "Floor 2", "Near Cubbon Park", "Bengaluru", "Karnataka", "560001"),
            listOf(added.address1, added.address2, added.landmark, added.city, added.state, added.postcode))
        // Paused and resumed, the list is expected to show the new address on its return.
        screen.pause().resume()
        await("the new address listed") { list.adapter?.count == 2 }
        val row = list.adapter.getView(1, null, list)
        // The row shows the first three address lines joined with ", ".
        assertTrue(JobSupport.texts(row).toString(), JobSupport.texts(row).contains("7 MG Road, Floor 2, Near Cubbon Park"))
        row.findViewById<View>(R.id.default_address).performClick()
        // The radio makes the new address the customer's delivery address through shippingId.
        await("the new delivery address") { asha.shippingId == added.id }
    }

    /** "Edit" on a saved address opens EditAddress filled from doGetAddress; saving sends doaddressupdate. */
    @Test
    fun editAddress() {
        signIn("asha@example.com", "asha@123")
        val screen = open(MyAddress_Activity::class.java)
        val list = screen.findViewById<android.widget.ListView>(R.id.addressesList)
        await("the addresses") { list.adapter?.count == 1 }
        list.adapter.getView(0, null, list).findViewById<View>(R.id.editAddress).performClick()
        val edit = open(EditAddress::class.java, nextStarted("EditAddress"))
        val line2 = edit.findViewById<EditText>(R.id.address2)
        // "Flat 4B" is asha's stored second line; waiting for it keeps the load from overwriting
        // the edit.
        await("the address to load") { line2.text.toString() == "Flat 4B" }
        // The state is also waited for, so that the save sends a fully loaded address.
        await("city and state") { edit.findViewById<android.widget.TextView>(R.id.state).text.toString() == "Maharashtra" }
        line2.setText("Flat 9C")
        edit.findViewById<View>(R.id.submit).performClick()
        await("the update") { edit.isFinishing }
        val address = StubServer.shop().customerByLogin("asha@example.com").addresses.single()
        // Only the second line changes; the other fields keep their stored values.
        assertEquals(listOf("12 Marine Drive", "Flat 9C", "Mumbai", "400001"), listOf(address.address1, address.address2, address.city, address.postcode))
    }

    /** Sign-up tab mobile → OTP screen's "Log in using Password" → the password screen, number filled in, posts mobilelogin and signs in. */
    @Test
    fun logInWithMobileAndPassword() {
        val otpScreen = signUpOtpScreen("9876543210")
        otpScreen.findViewById<View>(R.id.login_using_Pass).performClick()
        val screen = open(LoginWithPasswordActivity::class.java, nextStarted("the password screen"))
        // The number from the sign-up tab is carried over to this screen.
        assertEquals("9876543210", screen.findViewById<EditText>(R.id.mobile_signup).text.toString())
        screen.findViewById<EditText>(R.id.password).setText("asha@123")
        screen.findViewById<View>(R.id.signup_btn).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted("the home screen").component!!.className)
        assertTrue(session.loginState)
        // The mobile 9876543210 with password asha@123 signs in customer "1001".
        assertEquals("1001", session.userId)
        assertTrue(StubServer.REQUESTS.contains("POST api.shop.example /rest/V1/mobilelogin"))
    }
}
