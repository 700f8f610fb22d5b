/*
 * Works as the launch screen. It sets up ads, Premium, analytics, user, colours, settings, fonts
 * and help, then copies the notification extras from the launching Intent into Notificaciones. A
 * background thread loads the shared data when none is present and runs the version check. The
 * result is posted back to the UI thread, which opens the maintenance, main, wrong-version or
 * no-connection screen and then finishes this activity.
 */
package com.talrorel.adivinaquienes.gui._cargando;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Ayuda;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes._propietateak._Ajustes;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.bussinesLogic.Social;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess.DataAccess_ComprobarVersion;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.talrorel.adivinaquienes.notificaciones.Notificaciones;

public class MainComprobandoVersion_Activity extends AppCompatActivity {

    /**
     * Holds this instance so the anonymous Runnables below can pass it to
     * Partidas.Cargar_ListaDeJuegos.
     */
    public Activity activity;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._cargando_comprobando_version);

        activity = this;

        // Inicializar the Google Mobile Ads SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        /* Control Premium */
        Premium.cantidad = 300;
        Premium.hasieratuAnuntziuak(this);
        Premium.Cargar_Fichero(activity);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        /* Control de los datos durante el juego */
        Usuario_General.ComprobarUsuarioLogeado(getApplicationContext());
        Colores.InicializarColores(this);       // Inicializar Colores
        _Ajustes.ComprobarAjustes(this);        // Inicializar Ajustes
        new Fuentes(this);                      // Inicializar Fuentes
        Ayuda.ComprobarAyuda(this);

        /* Notificaciones */
        try {
            Notificaciones.RevisarNotificaciones();

            Intent intent = getIntent();
            // Each value stays 0 when its extra is missing or not a number. getStringExtra returns
            // null for a missing key, and Integer.parseInt throws on null or on text such as
            // "abc". The exception is swallowed, while "200" yields 200.
            int tipo1 = 0;
            int tipo2 = 0;
            int tipo3 = 0;
            int tipo4 = 0;
            int tipo5 = 0;

            try {
                tipo1 = Integer.parseInt(intent.getStringExtra("tipo1"));
            } catch (Exception o) {
            }
            try {
                tipo2 = Integer.parseInt(intent.getStringExtra("tipo2"));
            } catch (Exception o) {
            }
            try {
                tipo3 = Integer.parseInt(intent.getStringExtra("tipo3"));
            } catch (Exception o) {
            }
            try {
                tipo4 = Integer.parseInt(intent.getStringExtra("tipo4"));
            } catch (Exception o) {
            }
            try {
                tipo5 = Integer.parseInt(intent.getStringExtra("tipo5"));
            } catch (Exception o) {
            }

            System.out.println("Notificaciones_Comprobando****");
            System.out.println("tipo1: " + tipo1);
            System.out.println("tipo2: " + tipo2);
            System.out.println("tipo3: " + tipo3);
            System.out.println("tipo4: " + tipo4);
            System.out.println("tipo5: " + tipo5);

            // All five are copied even when 0, so values left from an earlier launch are
            // overwritten.
            Notificaciones.tipo1 = tipo1;
            Notificaciones.tipo2 = tipo2;
            Notificaciones.tipo3 = tipo3;
            Notificaciones.tipo4 = tipo4;
            Notificaciones.tipo5 = tipo5;

            // 100 flags the received social requests, 200 the games and 201 the game requests.
            // These flags are only ever set to true here, never cleared.
            if (tipo1 == 100) {
                try {
                    Notificaciones.abrir_social_solicitudes_recibidas = true;
                } catch (Exception o) {
                    o.printStackTrace();
                }
            }

            try {
                if (tipo1 == 200)
                    Notificaciones.abrir_partidas = true;

                if (tipo1 == 201)
                    Notificaciones.abrir_partidas_solicitudes = true;
            } catch (Exception o) {
                o.printStackTrace();
            }
        } catch (Exception o) {
            o.printStackTrace();
        }

        // Keeps the loading calls off the UI thread; the screen choice is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                // Loading is skipped when sectores already holds data, for example when the
                // process survives from an earlier launch. The version flags from that earlier
                // check are then reused.
                if(DataAccess.sectores.isEmpty()) {
                    new DataAccess();
                    DataAccess_ComprobarVersion.ComprobarVersion();

                    // Depends on the logged-in state that ComprobarUsuarioLogeado set earlier in
                    // onCreate.
                    if (Usuario_General.logeado) {
                        Usuario_General.InformacionUsuario();
                        Social.TodosLosUsuarios();
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // If anything here throws, the exception is only printed and finish is
                        // never reached, so the loading screen stays open.
                        try {
                            System.out.println("MainComprobandoVersion_Activity_");

                            // Maintenance is checked first and wins even over an accepted version.
                            // Otherwise Conexion_Internet decides between the wrong-version screen
                            // and the no-connection screen.
                            if (DataAccess_ComprobarVersion.Mantenimiento) {
                                startActivity(new Intent(MainComprobandoVersion_Activity.this, Carga_Mantenimiento_Activity.class));
                                finish();
                            } else if (DataAccess_ComprobarVersion.Version_Aceptada) {
                                System.out.println("MainComprobandoVersion_Activity_1");
                                // The game list and the first sector are loaded before the main
                                // screen opens.
                                Partidas.Cargar_ListaDeJuegos(activity);

                                Sectores.ConseguirPrimerSector();

                                startActivity(new Intent(MainComprobandoVersion_Activity.this, Principal_UnJugador_Activity.class));
                            } else {
                                System.out.println("MainComprobandoVersion_Activity_2");
                                if (DataAccess_ComprobarVersion.Conexion_Internet) {
                                    startActivity(new Intent(MainComprobandoVersion_Activity.this, VersionIncorrecta_Activity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(MainComprobandoVersion_Activity.this, ErrorConexionInternet_Activity.class));
                                    finish();
                                }
                            }

                            // The accepted-version branch relies on this call to close the loading
                            // screen; the other branches have already called finish.
                            finish();
                        } catch (Exception o) {
                            o.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
