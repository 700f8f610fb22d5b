/*
 * Builds the rows of a list of games (Juego). Each row shows either a single-player or a
 * multiplayer section, chosen by juego.un_jugador. Both kinds show the target artist, hidden as
 * "..." until the game reveals it, along with the turn number, question type, help mode and a
 * delete button. Delete asks for confirmation, removes the game on a background thread, then
 * refreshes the matching screen's list on the UI thread. Multiplayer rows also show the rival and
 * a turn message; in some situations that message blinks. The blinking runs on threads kept in the
 * static threads list, and InicializarAdapter stops them when a new adapter is built.
 */
package com.talrorel.adivinaquienes.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.domain.Artista;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class AdapterPartida extends BaseAdapter {


    //Declaracion de variables
    protected Activity activity;
    protected ArrayList<Juego> juegos = new ArrayList<>();
    protected Juego juego;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by every AdapterPartida instance. Parpadeo adds each blink thread it
     * starts, and InicializarAdapter interrupts them all and empties the list.
     */
    public static ArrayList<Thread> threads=new ArrayList<Thread>(); // hilos que está ejecutando el adapter

    /**
     * Old blink threads are stopped before the new list is taken. Without this, rows from a
     * previous adapter would keep blinking until they left the screen.
     */
    public AdapterPartida(Activity activity, ArrayList<Juego> juegos) {
        this.activity = activity;

        // Being static, this also stops threads started by any other instance still in use.
        InicializarAdapter(); // detiene los hilos que estaban en ejecución
        this.juegos = juegos;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override public int getCount() {
        // One row per game, and getItemId is simply the position, so ids are not stable if the
        // list is reordered.
        return juegos.size();
    }
    @Override
    public Object getItem(int i) {
        return juegos.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View v, ViewGroup parent) {

        try{
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and the recycled view is ignored. Because of
            // that, text colors and visibility changes never leak from one game's row into
            // another's.
            v = inflater.inflate(R.layout.item_partida, null);
            // Both sections are hidden first, then exactly one is made visible below, depending on
            // un_jugador.
            v.findViewById(R.id.layout_unjugador).setVisibility(View.GONE);
            v.findViewById(R.id.layout_multijugador).setVisibility(View.GONE);

            // Declared final so the delete listeners below can capture this row's game.
            final Juego juego = juegos.get(i);

            if (juego.un_jugador)
                v.findViewById(R.id.layout_unjugador).setVisibility(View.VISIBLE);
            else
                v.findViewById(R.id.layout_multijugador).setVisibility(View.VISIBLE);

            // UN JUGADOR
            if (juego.un_jugador) {
                try {
                    CircleImageView imagen_artista = (CircleImageView) v.findViewById(R.id.imagen_artista);
                    CircleImageView pais_artista = (CircleImageView) v.findViewById(R.id.pais_artista);
                    TextView nombre_artista = (TextView) v.findViewById(R.id.nombre_artista);
                    nombre_artista.setTypeface(Fuentes.nba_font);

                    // A placeholder artist named "..." is shown until panelUsuario1.acertado is
                    // true. If any step here throws, the catch skips only the rest of this block,
                    // and the row is still built.
                    Artista a_buscar = new Artista();
                    a_buscar.nombre = "...";
                    if (juego.panelUsuario1.acertado) // solo se muestra el artista si ya se ha acertado
                        a_buscar = juego.panelUsuario1.artista_a_buscar;
                    Picasso.with(activity).load(a_buscar.foto()).into(imagen_artista);
                    Picasso.with(activity).load(a_buscar.pais.foto()).into(pais_artista);

                    nombre_artista.setText(a_buscar.nombre);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    TextView parrafo = (TextView) v.findViewById(R.id.turno_escrito);
                    parrafo.setTypeface(Fuentes.coffee);
                    TextView turno = (TextView) v.findViewById(R.id.turno);
                    // For example, a game whose turnoActual_int is 5 shows "Nº 5".
                    turno.setText("Nº " + juego.turnoActual_int());
                    turno.setTypeface(Fuentes.numeros);

                    TextView parrafo2 = (TextView) v.findViewById(R.id.tipo_pregunta);
                    parrafo2.setTypeface(Fuentes.nba_font);
                    TextView tipo = (TextView) v.findViewById(R.id.tipo);
                    tipo.setTypeface(Fuentes.nba_font);
                    TextView modo_ayuda = (TextView) v.findViewById(R.id.modo_ayuda_escrito);
                    modo_ayuda.setTypeface(Fuentes.nba_font);

                    tipo.setText(juego.tipo_preguntas(activity));
                    modo_ayuda.setText(juego.modo_ayuda(activity));

                    // The help mode line appears only for games with fixed questions; for the rest
                    // it takes no space.
                    if (!juego.preguntas_fijas) // si no son preguntas fijas, no se muestra el modo ayuda
                        modo_ayuda.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ELIMINAR
                try {
                    View eliminar_partida = v.findViewById(R.id.eliminar);
                    // Tapping delete opens a confirmation dialog that cannot be dismissed by back
                    // or an outside tap. Only "yes" deletes the game; "no" just closes the dialog.
                    eliminar_partida.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.juego));
                            builder.setMessage(activity.getString(R.string.estas_seguro_de_que_quieres_borrar_la_partida));
                            builder.setCancelable(false); // el usuario tiene que elegir obligatoriamente algo
                            builder.setPositiveButton(activity.getString(R.string.si), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Eliminar_ListaDeJuegos runs off the UI thread. The
                                    // single-player screen's list is refreshed only after it
                                    // returns, posted back to the UI thread through runOnUiThread.
                                    new Thread(new Runnable() {
                                        @Override public void run() {
                                            Partidas.Eliminar_ListaDeJuegos(juego, activity);

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Principal_UnJugador_Activity.ActualizarLista();
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            });
                            builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                }
                            });

                            builder.show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Single-player rows end here, so everything below runs only for multiplayer
                // games.
                return v;
            }

            // MULTIJUGADOR
            try {
                CircleImageView imagen_artista = (CircleImageView) v.findViewById(R.id.imagen_artista2);
                CircleImageView pais_artista = (CircleImageView) v.findViewById(R.id.pais_artista2);
                TextView nombre_artista = (TextView) v.findViewById(R.id.nombre_artista2);
                nombre_artista.setTypeface(Fuentes.nba_font);

                Artista a_buscar = new Artista();
                a_buscar.nombre = "...";
                // The artist is revealed only in situations 3 and 4, the same two situations that
                // color the turn message green or red below. Every other situation keeps the "..."
                // placeholder.
                switch (juego.situacionJuego()) {
                    case 3:
                    case 4:
                        a_buscar=juego.panelPropio().artista_a_buscar;
                        break;
                }
                Picasso.with(activity).load(a_buscar.foto()).into(imagen_artista);
                Picasso.with(activity).load(a_buscar.pais.foto()).into(pais_artista);

                nombre_artista.setText(a_buscar.nombre);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // The rival comes from juego.usuarioRival(). If the rival's photo fails to load,
                // usuario_sinfoto is shown instead.
                Usuario rival=juego.usuarioRival();
                CircleImageView imagen_usuario = (CircleImageView) v.findViewById(R.id.imagen_usuario);
                TextView nombre_usuario = (TextView) v.findViewById(R.id.nombre_usuario);
                Picasso.with(activity).load(rival.foto_usuario()).error(R.drawable.usuario_sinfoto).into(imagen_usuario);
                nombre_usuario.setText(rival.nick);
                nombre_usuario.setTypeface(Fuentes.nba_font);
            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                TextView texto_info = (TextView) v.findViewById(R.id.turno_partida);
                texto_info.setTypeface(Fuentes.coffee);

                // The message text comes from turnoJuego, and only its color or blinking is
                // decided here.
                texto_info.setText(juego.turnoJuego(activity)); // en función del turno, mostrará un mensaje

                // Situations not listed keep the layout's text color; since the row is freshly
                // inflated, no reset is needed.
                switch(juego.situacionJuego()){ // en función de la situación (resultado) del juego
                    // Each getView call for these situations starts another blink thread. A row
                    // that is not on screen stops its thread on its first tick.
                    case 1: case  10: case  11:// en estas situaciones el mensaje parpadea
                        // The blink thread holds this row's TextView and is registered in threads,
                        // so a new adapter can stop it.
                        Parpadeo(this.activity, texto_info);
                        break;
                    case 3: texto_info.setTextColor(Color.parseColor("#0A4527")); // mostrar el mensaje en verde
                        break;
                    case 4: texto_info.setTextColor(Color.parseColor("#79241B")); // mostrar el mensaje en rojo
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TextView parrafo = (TextView) v.findViewById(R.id.turno_escrito2);
                parrafo.setTypeface(Fuentes.coffee);
                TextView turno = (TextView) v.findViewById(R.id.turno2);
                turno.setText("Nº " + juego.turnoActual_int());
                turno.setTypeface(Fuentes.numeros);

                TextView parrafo2 = (TextView) v.findViewById(R.id.tipo_pregunta2);
                parrafo2.setTypeface(Fuentes.nba_font);
                TextView tipo = (TextView) v.findViewById(R.id.tipo2);
                tipo.setTypeface(Fuentes.nba_font);
                TextView modo_ayuda = (TextView) v.findViewById(R.id.modo_ayuda_escrito2);
                modo_ayuda.setTypeface(Fuentes.nba_font);

                tipo.setText(juego.tipo_preguntas(activity));
                modo_ayuda.setText(juego.modo_ayuda(activity));

                if (!juego.preguntas_fijas) // si no son preguntas fijas, no se muestra el modo ayuda
                    modo_ayuda.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ELIMINAR
            try {
                View eliminar_partida = v.findViewById(R.id.eliminar2);
                eliminar_partida.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Chain together various setter methods to set the dialog characteristics
                        builder.setTitle(activity.getString(R.string.juego));
                        builder.setMessage(activity.getString(R.string.estas_seguro_de_que_quieres_borrar_la_partida));
                        // Add the buttons
                        builder.setCancelable(false); // el usuario tiene que elegir obligatoriamente algo
                        builder.setPositiveButton(activity.getString(R.string.si), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                             new Thread(new Runnable() {
                                  @Override public void run() {
                                        // The game is deleted off the UI thread, then the
                                        // multiplayer screen's list is refreshed on the UI thread
                                        // once deletion returns.
                                        Partidas.EliminarPartida(juego);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Principal_Multijugador_Activity.ActualizarLista();
                                            }
                                        });
                                    }
                                }).start();


                                }
                        });
                        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });

                        builder.show();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // If inflation itself threw, v is still the view passed in, which may be null. A failure
        // after inflation returns a partly filled row.
        return v;
    }

    /**
     * Interrupting a sleeping thread makes its sleep throw InterruptedException, and Parpadeo
     * returns on that. A thread that is between sleeps keeps the interrupt flag, so its next sleep
     * throws at once. The list is then cleared, so each thread is interrupted only once.
     */
    public static void InicializarAdapter() {
        try {
            Iterator<Thread> itr = threads.iterator();
            while (itr.hasNext()) {
                Thread thread= itr.next();
                thread.interrupt();
            }
            threads.clear();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Alternates the text between Colores.accent and Colores.letras_claras1 every 600 ms, a full
     * cycle of 1.2 s. It stops when interrupted or once its row is no longer on screen (the list
     * built a new row, or the screen closed).
     */
    public static void Parpadeo(final Activity activity, final TextView textView) {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                // activity is final and never changes, so in practice the loop ends through one of
                // the returns: on interrupt or on detachment.
                while (activity!=null) {
                    try {
                        Thread.sleep(600); // pausa el hilo actual
                    } catch (InterruptedException e) {
                        return; // hilo interrumpido al reinicializar el adapter: se detiene el parpadeo
                    }
                    // Checked after each first half-cycle. A row that has been replaced or whose
                    // screen has closed ends its thread here without changing the color again.
                    if (!textView.isAttachedToWindow())
                        return;
                    try{
                        // The color change is posted to the UI thread because Android views may
                        // only be changed there. A failure inside is printed and the loop goes on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    textView.setTextColor(Colores.accent);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }}
                        );}catch(Exception e){
                        e.printStackTrace();
                    }
                    // Second half of the 1.2 s cycle, which restores the light text color before
                    // the loop checks again.
                    try {
                        Thread.sleep(600); // pausa el hilo actual
                    } catch (InterruptedException e) {
                        return; // hilo interrumpido al reinicializar el adapter: se detiene el parpadeo
                    }
                    try{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    textView.setTextColor(Colores.letras_claras1);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }}
                        );}catch(Exception e){
                        e.printStackTrace();
                    }
                }}});
        // Started first and then registered, so InicializarAdapter can interrupt it later.
        thread.start();
        threads.add(thread);

    }
}
