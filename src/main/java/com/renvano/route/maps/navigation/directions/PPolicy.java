/*
 * Displays the static activity_ppolicy layout as a screen, with no state, input handling or other
 * behaviour.
 */
package com.renvano.route.maps.navigation.directions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppolicy);
    }
}
