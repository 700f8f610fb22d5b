/*
 * Displays the outdated-version message and one button that opens Datos.link_url_app through an
 * ACTION_VIEW intent; the screen offers no other action.
 */
package com.talrorel.adivinaquienes.gui._cargando;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes._propietateak.Fuentes;

/**
 * Shown when the version check does not accept this version: the user is sent to the store page
 * to update the app.
 */
public class VersionIncorrecta_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._cargando_version_incorrecta);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // If a view is missing, the remaining set-up is skipped and the exception is printed
        // rather than crashing.
        try {
            ((TextView) findViewById(R.id.version_incorrecta)).setTypeface(Fuentes.coffee);

            Button actualizar = (Button) findViewById(R.id.actualizar);
            actualizar.setTypeface(Fuentes.hardcore_poster);
            actualizar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app can open the address, the exception is printed and the button
                        // stays usable for another try.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Datos.link_url_app)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
