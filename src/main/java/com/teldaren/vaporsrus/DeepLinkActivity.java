/*
 * Shows the deep-link layout and reads the launching intent's action and data but discards both,
 * so opening a link only displays that screen.
 */
package com.teldaren.vaporsrus;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeepLinkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }
}
