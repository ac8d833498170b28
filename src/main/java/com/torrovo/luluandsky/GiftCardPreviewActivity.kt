package com.torrovo.luluandsky

import androidx.appcompat.app.AppCompatActivity

/**
 * The gift card preview that the preview button of TestSushantActivity opens. The button passes no
 * extras, so the screen has no card details to show.
 */
class GiftCardPreviewActivity : AppCompatActivity()
