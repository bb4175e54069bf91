/*
 * Requests READ_PHONE_STATE and then closes. If the permission is already granted it finishes in
 * onCreate; otherwise it shows the system request and finishes when an answer comes back.
 */
package com.FenbeTra.Catholic_Mass_Song;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the phone state, which the player listens to so that it pauses during a call
 */
public class Permission extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			finish();
		else
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Finishes whatever grantResults holds, so a denial also returns to the previous screen.
		finish();
	}
}
