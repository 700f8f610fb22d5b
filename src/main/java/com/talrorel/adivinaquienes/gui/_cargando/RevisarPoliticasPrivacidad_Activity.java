/*
 * Shows the privacy-policy notice with a link and an accept button. The link opens
 * Datos.url_politicas_privacidad through an ACTION_VIEW intent. Acceptance runs in three steps:
 * the server call on a worker thread, then the in-memory flag, then, back on the UI thread, a new
 * sector screen is started and this one finishes.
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
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.gui.seleccionar_seccion.Main_SeleccionarSector_Activity;

/**
 * Opened by Main_SeleccionarSector_Activity for a logged-in user who has not accepted the privacy
 * policy. Accepting records it on the server and goes back to that screen, which finished itself.
 */
public class RevisarPoliticasPrivacidad_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._cargando_revisar_politicas);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // All view lookups and listener set-up share one try, so a missing view skips the rest of
        // the set-up instead of crashing the screen.
        try {
            ((TextView) findViewById(R.id.revisar_politicas)).setTypeface(Fuentes.coffee);

            TextView politicas = (TextView) findViewById(R.id.politicas);
            politicas.setTypeface(Fuentes.coffee);
            politicas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The system picks the app that opens the address; if none can, the
                        // exception is printed and the screen stays open.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Datos.url_politicas_privacidad)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final Button aceptar_politicas = (Button) findViewById(R.id.aceptar_politicas);
            aceptar_politicas.setTypeface(Fuentes.hardcore_poster);
            aceptar_politicas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before the thread starts so a second tap cannot send the acceptance
                    // twice; nothing in this class enables it again.
                    aceptar_politicas.setEnabled(false);

                    new Thread(new Runnable() {
                        public void run() {
                            Usuario_General.AceptarPoliticas(Usuario_General.idUsuario);
                            // The local flag is set only after the server call returns, so the
                            // sector screen started next already sees the policy as accepted.
                            Usuario_General.politicas_aceptadas = true;

                            // Navigation goes back through runOnUiThread once the worker's request
                            // has finished.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(RevisarPoliticasPrivacidad_Activity.this, Main_SeleccionarSector_Activity.class));
                                    finish();
                                }
                            });
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
