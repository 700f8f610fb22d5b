/*
 * Shows the no-connection screen in portrait. Its intentarlo click handler starts a fresh
 * MainComprobandoVersion_Activity to retry the version check and then finishes this screen, so
 * repeated retries do not stack copies of it.
 */
package com.talrorel.adivinaquienes.gui._cargando;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.adivinaquienes.R;

public class ErrorConexionInternet_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._cargando_version_sin_internet_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void intentarlo(View v)
    {

        startActivity(new Intent(ErrorConexionInternet_Activity.this, MainComprobandoVersion_Activity.class));
        finish();

    }
}
