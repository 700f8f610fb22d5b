/*
 * Lists the game requests proposed for the selected sector and lets the user accept or reject one.
 * ActualizarLista loads the requests on a worker thread, then on the UI thread installs an adapter
 * and a click handler that opens a confirmation dialog. Choosing yes leads to a second dialog that
 * picks who starts and then calls EmpiezaUsuario; choosing no calls Rechazar, but only when the
 * game's second user id is 0. Every method is static and shares the activity and listView fields,
 * so onCreate must run before any of them.
 */
package com.talrorel.adivinaquienes.gui.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.adapter.AdapterPartida;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Usuario;

import java.util.ArrayList;

public class Solicitudes_Activity
        extends AppCompatActivity {
    /**
     * Static so ActualizarLista and its callbacks can reach it without an instance; it is assigned
     * in onCreate before the first load.
     */
    public static ListView listView;
    /**
     * Passed as the second argument to Partidas.PartidasPropuestas on every load; this class never
     * changes it from true.
     */
    public static boolean solicitudes_privadas = true;
    /**
     * Overwritten by each load; the click handler does not read this field and uses its own load's
     * local list instead.
     */
    public static ArrayList<Juego> juegos_propuestos = new ArrayList<Juego>();
    /**
     * Holds the most recently created instance, which the static methods use for dialogs, strings
     * and runOnUiThread; it is null until onCreate runs.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_social_propuestas);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before ActualizarLista, because the worker thread dereferences activity when
        // it builds the adapter.
        activity = this;
        Premium.IncrementarNuevaActividad(this, getSupportFragmentManager());
        // The header and the list use separate try blocks, so a failure while styling the title
        // still lets the list load.
        try {
            TextView tv = findViewById(R.id.modo);
            tv.setTypeface(Fuentes.numeros);
            tv.setText(activity.getString(R.string.solicitudes).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            listView = (ListView) findViewById(R.id.listview);
            ActualizarLista();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, not only after onCreate.
        _Control.Controlar_DatosCargados(activity);
    }

    /**
     * Returns at once, and the adapter and listener are attached later. Each call starts its own
     * thread, so overlapping calls each post an adapter, and whichever posts last to the UI thread
     * stays shown.
     */
    public static void ActualizarLista() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread so the fetch stays off the UI thread. The static list is
                // replaced here, and the click handler reads this load's list by position, so it
                // indexes the same list this adapter shows even while a later load runs.
                final ArrayList<Juego> propuestos = Partidas.PartidasPropuestas(Sectores.SectorSeleccionado(), solicitudes_privadas);
                juegos_propuestos = propuestos;
                final AdapterPartida adapter = new AdapterPartida(activity, propuestos);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is set inside runOnUiThread because ListView may only be
                        // changed from the thread that owns it.
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                try {
                                    final Juego juego = propuestos.get(position);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(activity.getString(R.string.juego));
                                    // Wraps the accept string in Spanish question marks, adding
                                    // the opening "¿" before it and "?" after it.
                                    builder.setMessage("¿" + activity.getString(R.string.aceptar) + "?");
                                    // The dialog cannot be dismissed with back or an outside tap,
                                    // so it closes only through yes or no.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(activity.getString(R.string.si), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            final Usuario usuarioRival = juego.usuarioRival();
                                            final Usuario usuarioActual = Usuario_General.usuario();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setTitle(activity.getString(R.string.que_usuario_empieza));
                                            builder.setMessage("");
                                            builder.setCancelable(false);
                                            // The rival's nick labels the positive button, and the
                                            // current user's nick labels the negative one. The
                                            // chosen user is passed first: with rival nick A and
                                            // current nick B, tapping A calls
                                            // EmpiezaUsuario(juego, rival, current), and tapping B
                                            // swaps the order.
                                            builder.setPositiveButton(usuarioRival.nick, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    EmpiezaUsuario(juego, usuarioRival, usuarioActual);
                                                }
                                            });
                                            builder.setNegativeButton(usuarioActual.nick, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    EmpiezaUsuario(juego, usuarioActual, usuarioRival);
                                                }
                                            });
                                            builder.show();
                                        }
                                    });
                                    builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When usuario2.idUsuario is not 0, "no" only closes
                                            // the dialog, with no call to Partidas and no reload.
                                            if (juego.usuario2.idUsuario == 0) {
                                                Rechazar(juego);
                                            }
                                        }
                                    });
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Shows a spinner, runs RechazarProposicion off the UI thread, then dismisses the spinner and
     * reloads the list. No result is checked, so the list refreshes whether or not the rejection
     * took effect.
     */
    public static void Rechazar(final Juego juego) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.juego));
        progressDialog.setMessage("...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Called after show, but it still takes effect and blocks back-button dismissal while the
        // thread runs.
        progressDialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Partidas.RechazarProposicion(juego);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ActualizarLista();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * usuario1 is the user chosen to start and usuario2 is the other one. Both the acceptance and
     * the game-list fetch run on the worker thread, and the UI thread only searches the fetched
     * list and reacts.
     */
    public static void EmpiezaUsuario(final Juego juego, final Usuario usuario1, final Usuario usuario2) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.juego));
        progressDialog.setMessage("...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean respuesta = Partidas.AceptarProposicion(juego, usuario1, usuario2);
                // Stays empty when the acceptance fails, so only a successful acceptance fetches
                // the current user's games for juego.sector.
                final ArrayList<Juego> juegos = new ArrayList<Juego>();
                if (respuesta) {
                    juegos.addAll(DataAccess.ListaDeJuegos(juego.sector, Usuario_General.usuario()));
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (respuesta) {
                            // The new Juego is a sentinel; it is replaced only by a list entry
                            // whose idJuego matches the accepted game.
                            Juego juegoEncontrado = new Juego();
                            for (Juego juegoLista : juegos) {
                                if (juegoLista.idJuego == juego.idJuego) {
                                    juegoEncontrado = juegoLista;
                                    break;
                                }
                            }
                            // If the accepted game is not in the fetched list, nothing is opened,
                            // but the activity still finishes on the next step.
                            if (juegoEncontrado.idJuego > 0) {
                                Partidas.AbrirPartida(juegoEncontrado, activity);
                            }
                            // On success the activity finishes whether or not a game was opened.
                            activity.finish();
                        } else {
                            // On failure the activity stays open, shows the toast and reloads the
                            // list, so the list reflects the current set of requests.
                            Toast.makeText(activity, activity.getString(R.string.se_te_han_adelantado), Toast.LENGTH_SHORT).show();
                            ActualizarLista();
                        }
                    }
                });
            }
        });
        thread.start();
    }
}
