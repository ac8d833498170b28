/*
 * Lets the signed-in user edit a profile's name, user name, bio and photo, prefilled from the
 * launching intent's extras, and sends the changes as a multipart request. Choosing a photo first
 * checks storage permission, then opens a system picker whose result URI is kept in imageUri and
 * previewed. On save, the user id comes from SessionManager, and when online updateRealsProfile
 * copies any picked image into the cache directory, builds the form parts and enqueues the call
 * with the session's auth header. A successful reply stores the new name in the session, returns
 * result code 201 with an "updated" flag and closes the screen.
 */
package com.torrovo.reals.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Netwok_Calling.VideoController
import com.torrovo.Pojo.review.UploadResultMain
import com.torrovo.Utils.Utils
import com.torrovo.luluandsky.CustomProgressDialog
import com.torrovo.luluandsky.R
import com.torrovo.support.SessionManager

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealsEditProfile : AppCompatActivity() {

    private var mContext: Context? = null

    private var profileImage: String? = null
    private var name: String? = null
    private var userName: String? = null
    private var desc: String? = null
    private var customerId: String? = null

    /**
     * Set by onActivityResult from the picker and read on save; while it is null, filePart stays
     * null and no image is copied.
     */
    private var imageUri: Uri? = null
    /**
     * Cached copy of the picked image, written during save and rewritten on each save that has an
     * image.
     */
    private var file: File? = null

    var editName: EditText? = null
    private lateinit var variableTitle: TextView
    private lateinit var imageBack: ImageView
    private lateinit var tvChangePhoto: TextView
    private lateinit var imageProfile: CircleImageView
    private lateinit var editUserName: EditText
    private lateinit var editBio: EditText
    private lateinit var btnSave: MaterialButton

    private var progressDialog: ProgressDialog? = null

    private var sessionManager: SessionManager? = null

    /**
     * Ties the picker launch to its result in onActivityResult.
     */
    private val REQUEST_CODE_PICK_IMAGE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reals_edit_profile)

        mContext = this

        sessionManager = SessionManager(mContext!!)

        variableTitle = findViewById(R.id.tv_tag_name)
        imageBack = findViewById(com.cyranor.cameralibrary.R.id.image_back)
        tvChangePhoto = findViewById(R.id.tv_change_photo)
        imageProfile = findViewById(R.id.image_profile)
        editName = findViewById(R.id.edit_name)
        editUserName = findViewById(R.id.edit_user_name)
        editBio = findViewById(R.id.edit_bio)
        btnSave = findViewById(R.id.btn_save)

        // Each extra is optional; a missing one gives null, which setText shows as an empty field.
        profileImage = intent.getStringExtra("profileImage")
        name = intent.getStringExtra("name")
        userName = intent.getStringExtra("userName")
        desc = intent.getStringExtra("desc")

        Picasso.get().load(profileImage).placeholder(com.cyranor.video.R.drawable.placeholder).into(imageProfile)

        editName!!.setText(name)
        editUserName.setText(userName)
        editBio.setText(desc)

        variableTitle.text = "Edit Profile"

        imageBack.setOnClickListener {
            finish()
        }

        // Opens the picker only when READ_EXTERNAL_STORAGE is held; otherwise it asks for it, and
        // the user must tap again after granting, since nothing relaunches the picker.
        tvChangePhoto.setOnClickListener{
            if (checkPermissionGranted()) {
                val pickIntent = Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
                }
                startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE)
            } else {
                handlePermission()
            }
        }

        btnSave.setOnClickListener{

            // The id is read at tap time rather than in onCreate, so the current session value is
            // used.
            customerId = sessionManager!!.getUserId()

            updateRealsProfile(customerId!!, editName!!.text.toString(), editUserName.text.toString(), editBio.text.toString())
        }
    }

    /**
     * Does nothing, not even a message, when Utils reports no connection; otherwise the request
     * runs asynchronously and either callback dismisses the dialog.
     */
    private fun updateRealsProfile(customer_id: String, name: String, username: String, bio: String) {
        if (Utils.isConnectingToInternet(mContext!!)) {

            // The dialog is built once and reused, so repeated saves show the same instance.
            if (progressDialog == null) {
                progressDialog = mContext?.let { CustomProgressDialog.createProgressDialog(it) }
                progressDialog?.show()
            } else if (progressDialog != null) {
                progressDialog?.show()
            }

            // The client carries the session's auth header; VideoController supplies the multipart
            // endpoint.
            val client = RetrofitClient.getRetrofitClientUserHeader(sessionManager?.getHeaderAuth())
            val reviewSystem: VideoController = client.create(VideoController::class.java)

            var filePart: MultipartBody.Part? = null

            // Process the selected image if available
            imageUri?.let { uri ->
                val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null)
                    ?: return

                // Copy the picked image into the cache dir so it can be uploaded as a file
                val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                // File(name).name keeps only the last path segment, e.g. a display name "a/b.png"
                // gives cacheDir/b.png.
                val target = File(cacheDir, File(getFileName(contentResolver, imageUri!!)).name)
                // Comparing canonical paths confirms the copy resolves directly inside cacheDir;
                // if it does not, the streams are closed, the dialog is dismissed and nothing is
                // sent.
                if (target.canonicalFile.parentFile != cacheDir.canonicalFile) {
                    inputStream.close()
                    parcelFileDescriptor.close()
                    progressDialog?.dismiss()
                    return
                }
                file = target
                // use closes the output stream even if copying throws; the input stream and
                // descriptor are closed by hand afterwards.
                FileOutputStream(file).use { outputStream -> inputStream.copyTo(outputStream) }
                inputStream.close()
                parcelFileDescriptor.close()

                val requestBody = file!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                // profile_image is the form field name, and the cached file's name is sent as the
                // filename.
                filePart = MultipartBody.Part.createFormData("profile_image", file!!.name, requestBody)
            }

            // Text fields go as separate string parts in the same form; the user id is the session
            // value, not an intent extra.
            val userIdRequestBody = customer_id.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val nameRequestBody = name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val usernameRequestBody = username.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            val descRequestBody = bio.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            val call: Call<UploadResultMain>? = reviewSystem.updateRealsProfile(
                filePart,
                userIdRequestBody,
                nameRequestBody,
                usernameRequestBody,
                descRequestBody,
            )

            call?.enqueue(object : Callback<UploadResultMain?> {
                override fun onResponse(call: Call<UploadResultMain?>, response: Response<UploadResultMain?>?) {
                    // Logs the body as JSON; a null body logs as null.
                    Log.d("reviewdata", Gson().toJson(response?.body()))

                    try {
                        progressDialog?.dismiss()

                        // Success is a string compared case-insensitively, so "true" and "TRUE"
                        // both pass; any other value or a null body leaves the screen open with
                        // the dialog dismissed.
                        if (response?.body() != null && response?.body()?.success != null && response?.body()?.success.equals("true", ignoreCase = true)) {
                            try {
                                // Closing also needs a non-null data field, which doubles as the
                                // toast text.
                                if (response?.body()?.data != null) {

                                    Toast.makeText(mContext, response?.body()?.data, Toast.LENGTH_LONG).show()

                                    // name is the method parameter here, the edited text, not the
                                    // field loaded from the intent.
                                    sessionManager!!.setUsername(name)

                                    val resultIntent = Intent().apply {
                                        putExtra("updated", true)
                                    }
                                    // The caller receives result code 201 with updated=true and
                                    // can refresh its profile view from that.
                                    setResult(201, resultIntent)
                                    finish()
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A network or conversion failure only logs and hides the dialog; the form keeps
                // its edits for another try.
                override fun onFailure(call: Call<UploadResultMain?>, t: Throwable) {
                    Log.e("inside failure", "")
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the previous imageUri and preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            imageUri = data?.data
            imageProfile.setImageURI(imageUri)
        }
    }

    /**
     * Checks READ_EXTERNAL_STORAGE only, the same permission handlePermission requests.
     */
    private fun checkPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this@RealsEditProfile, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun handlePermission() {
        // from api level 23, user must grant permissions on runtime.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Request code 1 is the value onRequestPermissionsResult matches.
            if (ContextCompat.checkSelfPermission(this@RealsEditProfile, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this@RealsEditProfile, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(
                        this@RealsEditProfile,
                        arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 1
                    )
                } else {
                    ActivityCompat.requestPermissions(
                        this@RealsEditProfile,
                        arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), 1
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A denial or an empty result array shows a toast; a grant only rechecks the
            // permission and leaves it to the user to tap Change Photo again.
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this@RealsEditProfile,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    Toast.makeText(this@RealsEditProfile,
                        "You must need to provide this permission for further process.",
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Returns the display name of the content behind the uri, or "" when it can't be queried
    fun getFileName(contentResolver: ContentResolver, fileUri: Uri): String {
        var name = ""
        val returnCursor = contentResolver.query(fileUri, null, null, null, null)
        if (returnCursor != null) {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // Reads DISPLAY_NAME from the first row, and the cursor is closed before the name is
            // returned.
            returnCursor.moveToFirst()
            name = returnCursor.getString(nameIndex)
            returnCursor.close()
        }
        return name
    }

}
