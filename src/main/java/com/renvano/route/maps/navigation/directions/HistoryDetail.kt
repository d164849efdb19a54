/*
 * Fills two text views from the extras of the intent that started it, which ShowStreetView's info
 * button sends.
 */
package com.renvano.route.maps.navigation.directions

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows a landmark's name (extra "title") and its history (extra "history").
 */
class HistoryDetail : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_detail)
        // The title is read as a CharSequence, so styled text survives. A missing extra gives
        // null, which TextView shows as empty.
        findViewById<TextView>(R.id.history_title)!!.text = intent.getCharSequenceExtra("title")
        findViewById<TextView>(R.id.history_text)!!.text = intent.getStringExtra("history")
    }
}
