/*
 * Runs one board screen of an artist-guessing game. A one-page pager hosts PlaceholderFragment,
 * which binds 16 artist tiles into static lists and calls Cargar_Interfaz_General to draw the
 * buttons and tile behaviour for the static screen state situacion. The game, panel, current
 * question and answer are static fields shared by the activity, its nested dialog fragments and
 * worker threads, so a restarted board reads what the last one left. The dialogs write their
 * result into these fields, often raise situacion, and then redraw the board, restart the activity
 * or finish it behind the waiting-for-rival dialog.
 */
package com.talrorel.adivinaquienes.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Ayuda;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes._propietateak.Utility;
import com.talrorel.adivinaquienes.adapter.AdapterPregunta;
import com.talrorel.adivinaquienes.adapter.SpinnerAdapterTexto;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Respuestas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Artista;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Panel;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.talrorel.adivinaquienes.domain.Respuesta;
import com.talrorel.adivinaquienes.domain.Tema;
import com.talrorel.adivinaquienes.gui.principal.Principal_Dialogs;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Apart from the lifecycle and back-press callbacks and the pager adapter class, members are
 * static. The helpers therefore work on whichever instance last ran onCreate, through the activity
 * and fragmentManager fields. A new board instance also inherits the state, panel and question
 * from the one it replaced, so restarting the activity is a way of redrawing with the same data.
 */
public class Partida_Activity extends AppCompatActivity{

    /**
     * Game being played. Its flags un_jugador, preguntas_fijas and modo_ayuda choose branches
     * throughout this class, and panelPropio() and panelRival() supply the two boards.
     * Elegir_DialogFragment can replace it with a fresh copy of the same game, read back from the
     * game list.
     */
    public static Juego juego=new Juego();
    /**
     * Panel whose tiles are drawn and whose artistas_ocultados set the tiles toggle.
     * ConseguirPanel switches it between the rival's panel and the player's own as situacion
     * changes, so tile drawing has to follow that call. The question and resolve dialogs also
     * append to its preguntas history.
     */
    public static Panel panel=new Panel();
    public static int situacion=0; //Situación 1) turno normal. 2)ocultando artistas. 3)esperando. 4)mostrando respuesta enviada del rival. 5)eligiendo. 6)escuchando respuesta enviada por el rival.
    /**
     * Question shown by the answer dialogs. ConseguirPanel sets it to the rival's last question in
     * state 0 and to the player's own last question in state 6. The rival-answer dialog displays
     * or answers it, and the free-mode answer dialog reads its text and answer.
     */
    public static Pregunta pregunta=new Pregunta();
    /**
     * Result of the player's latest fixed question or resolve attempt. It is set before
     * Respuesta_DialogFragment is created, because that dialog picks its layout from
     * respuesta.pregunta.resolver. Its artistas_a_ocultar decides which tiles blink in the hiding
     * stage.
     */
    public static Respuesta respuesta=new Respuesta();

    /**
     * Pager holding the single board page; onResume installs a new SectionsPagerAdapter on it each
     * time the activity resumes.
     */
    public static ViewPager mViewPager;
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Most recent instance of each dialog, assigned just before it is shown. Static helpers,
     * continue buttons and onDismiss handlers outside a fragment go through these fields to reach
     * its views, its selection and its dismiss call. A field must therefore be set before the code
     * that reads it runs.
     */
    public static RespuestaRival_DialogFragment RespuestaRival_DialogFragment_2;
    public static Respuesta_DialogFragment Respuesta_DialogFragment_2;
    public static NuevaPregunta_DialogFragment NuevaPregunta_DialogFragment_2;
    public static Resolver_DialogFragment Resolver_DialogFragment_2;
    public static Elegir_DialogFragment Elegir_DialogFragment_2;
    public static HistorialDePreguntas_DialogFragment HistorialDePreguntas_DialogFragment_2;
    /**
     * Board instance that last ran onCreate. Static helpers use it to build dialogs, post work to
     * the UI thread, start the next board or finish, and onStop compares against it to decide
     * which instance clears active.
     */
    public static Activity activity;
    /**
     * Fragment manager of that same instance, used to show each DialogFragment on the current
     * board.
     */
    public static FragmentManager fragmentManager;
    /**
     * This is true between onStart and onStop of the current board, and the countdown thread
     * polls only while it is true.
     */
    static boolean active = false;

    /**
     * Board views bound by PlaceholderFragment.onCreateView before it calls
     * Cargar_Interfaz_General. That method starts by hiding the four buttons and then shows and
     * wires the ones for the current state, so a button from a previous state does not stay
     * visible.
     */
    public static TextView explicacion;
    public static Button preguntar_button;
    public static Button resolver_button;
    public static Button siguiente_button;
    public static Button elegir_button;
    /**
     * Parallel lists for the 16 board tiles: index i in artistas, layout_principals,
     * layout_principal2s, imagenes, paises and nombres describes the same tile.
     * PlaceholderFragment clears and refills them in step, and the draw loops pass entry i of each
     * list together.
     */
    public static ArrayList<Artista> artistas=new ArrayList<Artista>();
    public static ArrayList<RelativeLayout> layout_principals=new ArrayList<RelativeLayout>();
    public static ArrayList<RelativeLayout> layout_principal2s=new ArrayList<RelativeLayout>();
    public static ArrayList<CircleImageView> imagenes=new ArrayList<CircleImageView>();
    public static ArrayList<CircleImageView> paises=new ArrayList<CircleImageView>();
    public static ArrayList<TextView> nombres=new ArrayList<TextView>();

    /**
     * Blink flag per tile index, read by the Empezar_Parpadeo threads. States 2 and 6 append one
     * false entry per tile before Cargar_Interfaz_Artista_Situacion_2 writes entry pos. Setting an
     * entry false lets that tile's blink thread leave its loop at the next check.
     */
    public static ArrayList<Boolean> destacar_layouts=new ArrayList<Boolean>(); //para situación=2
    
    //inicial
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_tabs);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            // activity and fragmentManager are set before any other step, so Premium's calls and
            // everything later on this screen work on this instance and not on the board it
            // replaces.
            activity = this;
            fragmentManager = getSupportFragmentManager();
            Premium.IncrementarNuevaActividad(activity, fragmentManager);
            Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);
            Partidas.Escribir_ListaDeJuegos(activity);

            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                mViewPager = (ViewPager) findViewById(R.id.container);
                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                // The layout's tab strip is hidden because the adapter supplies one page, so there
                // is nothing to switch between.
                tabLayout.setVisibility(View.GONE);

            }catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }


    //cargamos activity
    @Override
    public void onResume() {
        super.onResume();

        //volver a asegurarnos de que no hemos perdido alguna variable existente
        _Control.Controlar_DatosCargados(this);
        //nuevo adaptador
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The adapter is made after the _Control check has run on this activity, so the board page
        // it creates reads the static data only after that check.
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    @Override
    public void onBackPressed() {
        // Single-player games close at once. In two-player games a yes/no dialog asks first, and
        // one shared listener finishes the activity only for the positive button, so answering no
        // just closes the dialog.
        if(juego.un_jugador){
            activity.finish();
        }else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        activity.finish();
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.estas_seguro_de_que_quieres_salir)).setPositiveButton(activity.getString(R.string.si), dialogClickListener)
                    .setNegativeButton(activity.getString(R.string.no), dialogClickListener).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, where the adapter and so the board page with its countdown
        // thread are created. The flag is therefore already true when that thread's loop first
        // tests it.
        active = true;
    }
    @Override
    public void onStop() {
        super.onStop();
        // A board that restarts stops after its new instance has started, so only the current
        // board clears the flag.
        if (activity == this)
            active = false;
    }

    //pantalla tablero
    public static void ConseguirPanel(){
        // Picks which panel and question the board shows, and may move state 0 to 1; in
        // single-player games it changes nothing. The checks are separate ifs, not else-ifs, so a
        // state raised from 0 to 1 also takes the state-1 branch in the same call. Example: with
        // no rival question yet, situacion becomes 1 and panel becomes panelPropio() before
        // anything is drawn. States 2 and 3 keep whatever panel is already set.
        if(!Partida_Activity.juego.un_jugador){

            if(situacion==0){
                // With no rival question yet the game has just started and the player moves on.
                // Otherwise the rival's panel and last question are loaded; a free-form question
                // that already has an answer also moves the player on, and any other question
                // keeps state 0 so the rival-answer dialog can show it.
                if(juego.ultimaPreguntaRival()==null){
                    //partida iniciada
                    situacion++;
                }else{
                    panel=juego.panelRival();
                    pregunta=juego.ultimaPreguntaRival();
                    if(pregunta.libre&&pregunta.respondida){
                        //preguntó libre, le han respondido, la partida ha sido iniciada
                        situacion++;
                    }
                }
            }

            // Because these are separate ifs, a state raised from 0 in the block above also runs
            // this one in the same call, so the player's own panel replaces the rival's before any
            // tile is drawn.
            if(situacion==1){
                //es tu turno
                //esto te permitirá mostrarte tus artistas antes de hacer la pregunta
                panel=juego.panelPropio();
            }

            if(situacion==4){
                //modo mostrando respuesta enviada por el rival
                panel=juego.panelPropio();
            }

            if(situacion==5){
                //modo eligiendo
                panel=juego.panelPropio();
            }

            // State 6 also loads the player's own last question, whose answer came from the rival;
            // Respuesta_DialogFragment reads its text and answer in free mode.
            if(situacion==6){
                //modo escuchando respuesta enviada por el rival
                panel=juego.panelPropio();
                pregunta=juego.ultimaPreguntaPropia();
            }
        }
    }

    /**
     * Draws the board for the current situacion. It hides the four action buttons, sets the help
     * text, calls ConseguirPanel, then wires buttons and tiles for one state. Buttons call it
     * again after changing situacion, so states can change without restarting the activity. The
     * button views, explicacion and the six tile lists must be bound before it runs.
     */
    public static void Cargar_Interfaz_General(){
        System.out.println("Cargar_Interfaz_General: "+situacion);

        preguntar_button.setVisibility(View.GONE);
        resolver_button.setVisibility(View.GONE);
        siguiente_button.setVisibility(View.GONE);
        elegir_button.setVisibility(View.GONE);


        // The help text is picked before ConseguirPanel runs, so when that call moves state 0 to 1
        // the text shown is the one for state 0 while the state-1 buttons are drawn.
        explicacion.setText(Ayuda.texto_auxiliar(activity,situacion));


        ConseguirPanel();


        // State 0 draws the rival's panel and opens the rival-answer dialog over it. The button
        // raises situacion to 1 and redraws in place, and ConseguirPanel then switches to the
        // player's own panel.
        if(situacion==0){
            //es el turno del rival
            for(int i=0;i<artistas.size();i++){
                Cargar_Interfaz_Artista_Situacion_1(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
            }
            RespuestaRival_DialogFragment_2 = RespuestaRival_DialogFragment.newInstance("",activity);
            RespuestaRival_DialogFragment_2.show(fragmentManager,"");

            siguiente_button.setText(activity.getString(R.string.tu_turno));
            siguiente_button.setVisibility(View.VISIBLE);
            siguiente_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    situacion++;
                    Cargar_Interfaz_General();
                }
            });
        }else if(situacion==1){
            //estás en tu turno
            preguntar_button.setVisibility(View.VISIBLE);
            resolver_button.setVisibility(View.VISIBLE);

            preguntar_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner covers panel.preguntas_modo_avanzado(), run off the UI thread,
                    // and the question dialog is created only after that call returns. The dialog
                    // calls the same method again when it builds its list in fixed mode.
                    final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                    progressDialog3.setMessage("Cargando");
                    progressDialog3.setTitle("...");
                    progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog3.show();
                    progressDialog3.setCancelable(false);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            panel.preguntas_modo_avanzado();

                            //cerramos el progressDialog una vez cargados
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog3.dismiss();

                                    NuevaPregunta_DialogFragment_2 = NuevaPregunta_DialogFragment.newInstance("",activity);
                                    NuevaPregunta_DialogFragment_2.show(fragmentManager,"");


                                }
                            });

                        }
                    });
                    thread.start();
                }
            });

            resolver_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the resolve dialog at once with no background step; the dialog reads
                    // panel.artistas_no_ocultado() itself when its view is built.
                    Resolver_DialogFragment_2 = Resolver_DialogFragment.newInstance("",activity);
                    Resolver_DialogFragment_2.show(fragmentManager,"");
                }
            });



            // Hidden tiles drawn here get a listener that, in this state, offers to bring the
            // artist back; visible tiles get no listener from this method.
            for(int i=0;i<artistas.size();i++){
                Cargar_Interfaz_Artista_Situacion_1(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
            }
        }else if(situacion==2){
            //estás ocultando artistas antes de que el rival responda a tu pregunta o a lo que ha elegido
            siguiente_button.setText(activity.getString(R.string.siguiente));
            siguiente_button.setVisibility(View.VISIBLE);
            siguiente_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                    progressDialog3.setMessage("Cargando");
                    progressDialog3.setTitle("...");
                    progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog3.show();
                    progressDialog3.setCancelable(false);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // In single-player games Partidas.Ocultar_Artista is skipped; the
                            // hidden set stays in the static panel, which the restarted board
                            // draws from.
                            if(!panel.juego.un_jugador) {
                                //inicializamos y subimos los datos
                                Partidas.Ocultar_Artista(panel);
                            }

                            //cerramos el progressDialog una vez cargados
                            progressDialog3.dismiss();

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Single player: the board restarts in state 1 for the next
                                    // question, or in state 4 when panelUsuario1.acertado is set,
                                    // where the target artist is shown. Two player: the waiting
                                    // dialog takes over. In both cases this instance finishes
                                    // after the next screen has been started.
                                    if(panel.juego.un_jugador){
                                        situacion=1;

                                        if(juego.panelUsuario1.acertado){
                                            Partida_Activity.situacion=4;
                                        }
                                        //volvemos a cargar la activity
                                        activity.startActivity(new Intent(activity, Partida_Activity.class));
                                    }else{
                                        Principal_Dialogs.EsperandoRival(juego);
                                    }
                                    //cerramos la activity
                                    activity.finish();
                                }
                            });

                        }
                    });
                    thread.start();
                }
            });

            // One false flag is appended per tile before Cargar_Interfaz_Artista_Situacion_2 sets
            // flag i. That method leaves tiles hidden in an earlier turn untouched, so in this
            // state they get no colours, image or name from this loop.
            for(int i=0;i<artistas.size();i++){
                destacar_layouts.add(false);
                Cargar_Interfaz_Artista_Situacion_2(i,artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
            }

        }else if(situacion==3){
            //estás esperando a que el rival haga algo con tu tablero
        }else if(situacion==4){
            //está mostrando todos los artistas del rival
            if(!juego.un_jugador && juego.situacionJuego()==4){
                for(int i=0;i<artistas.size();i++){
                    Cargar_Interfaz_Artista_Situacion_1(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
                }
            }else{
                //cargamos el panel destacando el artista a buscar
                for(int i=0;i<artistas.size();i++){
                    Cargar_Interfaz_Artista_Situacion_4(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
                }
            }
        }else if(situacion==5){
            //estás eligiendo artista
            elegir_button.setVisibility(View.VISIBLE);
            elegir_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Elegir_DialogFragment_2 = Elegir_DialogFragment.newInstance("",activity,new Artista());
                    Elegir_DialogFragment_2.show(fragmentManager,"");
                }
            });

            for(int i=0;i<artistas.size();i++){
                // Captured per iteration so each tile's listener opens the dialog for its own
                // artist rather than the last one of the loop.
                final Artista artista=artistas.get(i);

                Cargar_Interfaz_Artista_Situacion_1(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));

                // Set after Cargar_Interfaz_Artista_Situacion_1, so on hidden tiles this listener
                // replaces the restore listener that method just attached, and hidden artists can
                // be chosen too.
                layout_principal2s.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Elegir_DialogFragment_2 = Elegir_DialogFragment.newInstance("",activity,artista);
                        Elegir_DialogFragment_2.show(fragmentManager,"");
                    }
                });
            }
        }else if(situacion==6){
            //el rival ha respondido a tu pregunta y estás viendo qué respuesta le ha dado
            siguiente_button.setText(activity.getString(R.string.siguiente));
            siguiente_button.setVisibility(View.VISIBLE);
            siguiente_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                    progressDialog3.setMessage("Cargando");
                    progressDialog3.setTitle("...");
                    progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog3.show();
                    progressDialog3.setCancelable(false);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            //ocultar artistas seleccionados
                            Partidas.Ocultar_Artista(panel);

                            //cerramos el progressDialog una vez cargados
                            progressDialog3.dismiss();

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(panel.juego.un_jugador){
                                        //volvemos a cargar la activity
                                        activity.startActivity(new Intent(activity, Partida_Activity.class));
                                    }else{
                                        Principal_Dialogs.EsperandoRival(juego);
                                    }
                                    //cerramos la activity
                                    activity.finish();
                                }
                            });


                        }
                    });
                    thread.start();
                }
            });

            // Cargar_Interfaz_Artista_Situacion_1 draws each tile, including hidden ones with
            // their restore listener, which returns at once here because situacion is 6.
            // Situacion_2 then adds blinking and the toggle listener to the visible tiles.
            for(int i=0;i<artistas.size();i++){
                destacar_layouts.add(false);
                Cargar_Interfaz_Artista_Situacion_1(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
                Cargar_Interfaz_Artista_Situacion_2(i,artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
            }

            // The answer dialog opens over the fully drawn board, so the player can see the tiles
            // as soon as it closes.
            Respuesta_DialogFragment_2 = Respuesta_DialogFragment.newInstance("", activity);
            Respuesta_DialogFragment_2.show(fragmentManager, "");
        }
    }

    /**
     * Draws one tile in the plain board style: hidden artists in dark colours, others in light
     * ones, then the photo, flag and name. Only hidden tiles get a click listener here, so visible
     * tiles keep whatever listener an earlier draw gave them. Any exception is printed and drawing
     * of that tile stops at the failing step.
     */
    public static void Cargar_Interfaz_Artista_Situacion_1(Artista artista, RelativeLayout layout_principal, RelativeLayout layout_principal2, CircleImageView imagen, CircleImageView pais,TextView nombre){
        //cargar interfaz de la casilla

        try {
            if(panel.artistas_ocultados.contains(artista)) {
                //artista ocultado
                layout_principal.setBackgroundColor(Colores.letras_oscuras1);
                layout_principal2.setBackgroundColor(Colores.letras_oscuras3);
                nombre.setTextColor(Colores.letras_oscuras1);
                imagen.setBorderColor(Colores.letras_oscuras1);

                layout_principal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The restore offer works only in state 1. States 0 and 6 draw with this
                        // method too, and there a tap on a hidden tile does nothing; in state 5
                        // the listener is replaced.
                        if(situacion!=1){return;}
                        //si quieres volver a activar el artista, pues se motrará un mensaje y activarás el artista

                        //ACTIVAR ARTISTA OCULTADO
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.descartes));
                        builder.setMessage("¿"+activity.getString(R.string.volver_activar_descarte)+"?");
                        builder.setCancelable(false);
                        builder.setPositiveButton(activity.getString(R.string.si),  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The artist leaves the static panel's hidden set before the
                                // background step, so Partidas.Ocultar_Artista receives the
                                // reduced set and the restarted board draws the tile as visible.
                                panel.artistas_ocultados.remove(artista);
                                final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                                progressDialog3.setMessage("Cargando");
                                progressDialog3.setTitle("...");
                                progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog3.show();
                                progressDialog3.setCancelable(false);

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(!panel.juego.un_jugador) {
                                            //inicializamos y subimos los datos
                                            Partidas.Ocultar_Artista(panel);
                                        }

                                        //cerramos el progressDialog una vez cargados
                                        progressDialog3.dismiss();

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //volvemos a cargar la activity
                                                activity.startActivity(new Intent(activity, Partida_Activity.class));

                                                //cerramos la activity actual
                                                activity.finish();
                                            }
                                        });

                                    }
                                });
                                thread.start();
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.no),  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.show();
                    }
                });

            }else{
                //artista activo
                layout_principal.setBackgroundColor(Colores.letras_claras3);
                layout_principal2.setBackgroundColor(Colores.fondos_oscuros2);
                nombre.setTextColor(Colores.letras_claras1);
            }

            //cargamos imagenes
            Picasso.with(activity).load(artista.foto()).into(imagen);
            Picasso.with(activity).load(artista.pais.foto()).into(pais);
            nombre.setText(artista.nombre);
            nombre.setTypeface(Fuentes.nba_font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only when the game has modo_ayuda, starts a background thread that alternates tile pos
     * between a highlight and a second colour set for as long as destacar_layouts at pos is true
     * and the board is not finishing. Each call starts a separate thread; clearing the flag or
     * finishing the board is what stops it.
     */
    private static void Empezar_Parpadeo(final int pos, final RelativeLayout layout_principal, final RelativeLayout layout_principal2, final CircleImageView imagen, final TextView nombre){
        //empezar parpadeo
        if(juego.modo_ayuda){
            try{
                // The board is captured now so the loop ends when this board finishes, even after
                // the static activity has moved on to a newer one.
                final Activity tablero = activity;
                Thread thread= new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The loop runs on its own thread until the flag for this tile turns
                            // false or its board finishes. One cycle takes 800 ms highlighted plus
                            // 500 ms in normal colours, so 1.3 s.
                            while(destacar_layouts.get(pos) && !tablero.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rechecked on the UI thread because the flag may turn
                                        // false during a sleep; a tile the player hid in between
                                        // then keeps its hidden colours instead of being
                                        // repainted.
                                        if(destacar_layouts.get(pos)) {
                                            //color destacado
                                            layout_principal.setBackgroundColor(Colores.accent);
                                            layout_principal2.setBackgroundColor(Colores.fondos_oscuros2);
                                            nombre.setTextColor(Colores.accent);
                                            imagen.setBorderColor(Colores.accent);
                                        }
                                    }
                                });

                                // An interrupted sleep is printed and the loop continues, so an
                                // interruption alone does not stop the blinking.
                                try{Thread.sleep(800);}catch(Exception e){e.printStackTrace();}

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same recheck as above; if the tile was hidden during the
                                        // 800 ms wait, its hidden accent style is kept.
                                        if(destacar_layouts.get(pos)) {
                                            //color normal
                                            layout_principal.setBackgroundColor(Colores.fondos_oscuros1);
                                            layout_principal2.setBackgroundColor(Colores.accent);
                                            nombre.setTextColor(Colores.fondos_oscuros1);
                                            imagen.setBorderColor(Colores.fondos_oscuros1);
                                        }
                                    }
                                });

                                try{Thread.sleep(500);}catch(Exception e){e.printStackTrace();}

                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }catch(Exception e){
            }

        }
    }
    /**
     * Sets up tile pos for the hiding stage. Tiles already hidden are left as they are. A visible
     * tile blinks if the latest answer lists it in artistas_a_ocultar, and a tap toggles it in
     * panel.artistas_ocultados: hiding clears the flag so its blink thread exits at the next
     * check, and showing again recomputes the flag and starts a new blink thread. pos must be a
     * valid index of destacar_layouts, which the caller extends first.
     */
    public static void Cargar_Interfaz_Artista_Situacion_2(final int pos,final Artista artista,final RelativeLayout layout_principal,final RelativeLayout layout_principal2,final CircleImageView imagen,CircleImageView pais,final TextView nombre){
        //en este momento sólo podremos activar o desactivar artistas
        try {

            if(panel.artistas_ocultados.contains(artista)) {
                //artista ocultado
            }else{
                //artista activo

                destacar_layouts.set(pos,respuesta.artistas_a_ocultar.contains(artista));

                Empezar_Parpadeo(pos,layout_principal,layout_principal2,imagen,nombre);

                layout_principal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping a tile hidden during this stage brings back the light style,
                        // removes it from the hidden set and, if the answer lists it, restarts its
                        // blinking.
                        if(panel.artistas_ocultados.contains(artista)) {
                            //artista ocultado
                            layout_principal.setBackgroundColor(Colores.letras_claras3);
                            layout_principal2.setBackgroundColor(Colores.fondos_oscuros2);
                            nombre.setTextColor(Colores.letras_claras1);
                            imagen.setBorderColor(Colores.letras_claras1);

                            panel.artistas_ocultados.remove(artista);

                            destacar_layouts.set(pos,respuesta.artistas_a_ocultar.contains(artista));


                            Empezar_Parpadeo(pos,layout_principal,layout_principal2,imagen,nombre);

                        }else{
                            //artista activo

                            panel.artistas_ocultados.add(artista);

                            // The flag is cleared before repainting, so the blink thread's pending
                            // UI posts skip this tile and the accent marking that shows it as
                            // hidden stays.
                            destacar_layouts.set(pos,false);

                            layout_principal.setBackgroundColor(Colores.accent);
                            layout_principal2.setBackgroundColor(Colores.fondos_oscuros1);
                            nombre.setTextColor(Colores.accent);
                            imagen.setBorderColor(Colores.accent);
                        }

                    }
                });

                //cargamos imagenes
                Picasso.with(activity).load(artista.foto()).into(imagen);
                Picasso.with(activity).load(artista.pais.foto()).into(pais);
                nombre.setText(artista.nombre);
                nombre.setTypeface(Fuentes.nba_font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Highlights panel.artista_a_buscar in the accent colour and dims the rest, then loads images
     * and name. The match uses Artista.equals, whereas the selection helpers compare idArtista.
     */
    public static void Cargar_Interfaz_Artista_Situacion_4(Artista artista,RelativeLayout layout_principal,RelativeLayout layout_principal2,CircleImageView imagen,CircleImageView pais,TextView nombre){
        try{

            if(panel.artista_a_buscar.equals(artista)) {
                //artista a buscar
                layout_principal.setBackgroundColor(Colores.accent);
                layout_principal2.setBackgroundColor(Colores.fondos_oscuros2);
                nombre.setTextColor(Colores.accent);
                imagen.setBorderColor(Colores.accent);
            }else{
                layout_principal.setBackgroundColor(Colores.letras_oscuras3);
                layout_principal2.setBackgroundColor(Colores.fondos_oscuros1);
                nombre.setTextColor(Colores.letras_oscuras3);
                imagen.setBorderColor(Colores.letras_oscuras3);
            }

            //cargamos imagenes
            Picasso.with(activity).load(artista.foto()).into(imagen);
            Picasso.with(activity).load(artista.pais.foto()).into(pais);
            nombre.setText(artista.nombre);
            nombre.setTypeface(Fuentes.nba_font);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Points a spinner at a theme's questions and keeps NuevaPregunta_DialogFragment_2.preguntas
     * as the same entries in the same order, so spinner position i maps to preguntas.get(i) when
     * the listener stores the chosen question. NuevaPregunta_DialogFragment_2 must already be set
     * when this runs.
     */
    public static void CargarNuevoTema(Tema tema, Spinner spinner){
        SpinnerAdapterTexto adapter = new SpinnerAdapterTexto();
        NuevaPregunta_DialogFragment_2.preguntas.clear();
        NuevaPregunta_DialogFragment_2.preguntas.addAll(tema.preguntas);
        adapter.Pregunta(activity,tema.preguntas);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                NuevaPregunta_DialogFragment_2.pregunta = NuevaPregunta_DialogFragment_2.preguntas.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Sends the player's yes or no to the rival's free-form question through
     * Respuestas.Responder_Pregunta on a background thread, then shows the waiting dialog and
     * finishes the board. The yes and no buttons of RespuestaRival_DialogFragment call it.
     */
    public static void Responder_Pregunta(final Pregunta pregunta, final boolean respuesta){
        final ProgressDialog progressDialog3 = new ProgressDialog(activity);
        progressDialog3.setMessage("Cargando");
        progressDialog3.setTitle("...");
        progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog3.show();
        progressDialog3.setCancelable(false);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the UI thread behind the spinner; the waiting dialog and finish follow
                // only after it returns.
                Respuestas.Responder_Pregunta(pregunta,respuesta,juego);

                //cerramos el progressDialog una vez cargados
                progressDialog3.dismiss();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Principal_Dialogs.EsperandoRival(juego);
                        activity.finish();
                    }
                });

            }
        });
        thread.start();
    }

    /**
     * Draws one slot of the resolve dialog and makes it a toggle: tapping the selected artist
     * again clears the choice, tapping another selects it and shows its name in a toast. The
     * listener compares idArtista with Resolver_DialogFragment_2.artistaParaResolver, so that
     * field must point at the dialog being shown.
     */
    public static void Cargar_Interfaz_Artista_Resolver(final Artista artista, final RelativeLayout layout_principal, final RelativeLayout layout_principal2,final CircleImageView imagen,CircleImageView pais,final TextView nombre){
        try {
            layout_principal2.setBackgroundColor(Colores.fondos_oscuros2);
            layout_principal.setBackgroundColor(Colores.letras_claras1);
            nombre.setTextColor(Colores.letras_claras1);

            Picasso.with(activity).load(artista.foto()).into(imagen);
            Picasso.with(activity).load(artista.pais.foto()).into(pais);
            nombre.setText(artista.nombre);
            nombre.setTypeface(Fuentes.nba_font);

            //ARTISTA ELEGIDO PARA SELECCIONAR
            layout_principal2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(Resolver_DialogFragment_2.artistaParaResolver.idArtista==artista.idArtista){
                        Seleccionar_NuevoArtista(new Artista(),null,null);
                    }else{
                        Toast.makeText(activity,artista.nombre,Toast.LENGTH_SHORT).show();
                        Seleccionar_NuevoArtista(artista,layout_principal,nombre);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes tal_artista the resolve choice: disables the select button, repaints the slots light,
     * then, if idArtista is above zero, enables the button and marks tal_layout and tal_texto in
     * accent. The deselect call passes null views, so it depends on its blank Artista not having
     * an id above zero. The loop bound is the board's 16 tiles, matching the 16 slots the dialog
     * binds.
     */
    public static void Seleccionar_NuevoArtista(Artista tal_artista,RelativeLayout tal_layout,TextView tal_texto){
        //desactivar seleccionar
        Resolver_DialogFragment_2.button_seleccionar.setEnabled(false);
        Resolver_DialogFragment_2.artistaParaResolver = tal_artista;
        for(int i=0;i<artistas.size();i++){
            Resolver_DialogFragment_2.layout_principals.get(i).setBackgroundColor(Colores.letras_claras1);
            Resolver_DialogFragment_2.nombres.get(i).setTextColor(Colores.letras_claras1);
        }
        if(tal_artista.idArtista>0){
            Resolver_DialogFragment_2.button_seleccionar.setEnabled(true);
            tal_layout.setBackgroundColor(Colores.accent);
            tal_texto.setTextColor(Colores.accent);
        }
    }

    /**
     * Same toggle as the resolve slot, but the choice lives in the static
     * Elegir_DialogFragment.artistaParaElegir. If that field already names this artist, as when a
     * board tile opened the dialog, the slot is selected at draw time, which needs
     * button_seleccionar bound already.
     */
    public static void Cargar_Interfaz_Artista_Elegir(final Artista artista,RelativeLayout layout_principal,RelativeLayout layout_principal2,CircleImageView imagen,CircleImageView pais,final TextView nombre){

        try {
            layout_principal2.setBackgroundColor(Colores.fondos_oscuros2);
            layout_principal.setBackgroundColor(Colores.letras_claras1);
            nombre.setTextColor(Colores.letras_claras1);

            Picasso.with(activity).load(artista.foto()).into(imagen);
            Picasso.with(activity).load(artista.pais.foto()).into(pais);
            nombre.setText(artista.nombre);
            nombre.setTypeface(Fuentes.nba_font);

            //artista seleccionado para el rival
            layout_principal2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(Elegir_DialogFragment.artistaParaElegir.idArtista==artista.idArtista){
                        Elegir_Seleccionar_NuevoArtista(new Artista(),null,null);
                    }else{
                        Toast.makeText(activity,artista.nombre,Toast.LENGTH_SHORT).show();
                        Elegir_Seleccionar_NuevoArtista(artista,layout_principal,nombre);
                    }

                }
            });

            //artista actual
            if(Elegir_DialogFragment.artistaParaElegir.idArtista==artista.idArtista){
                Elegir_Seleccionar_NuevoArtista(artista,layout_principal,nombre);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of Seleccionar_NuevoArtista for the choice dialog, with the same order of steps
     * and the same need for a blank artist whenever the views passed are null.
     */
    public static void Elegir_Seleccionar_NuevoArtista(Artista tal_artista,RelativeLayout tal_layout,TextView tal_texto){
        //desactivar seleccionar
        Elegir_DialogFragment_2.button_seleccionar.setEnabled(false);
        Elegir_DialogFragment.artistaParaElegir = tal_artista;
        for(int i=0;i<artistas.size();i++){
            Elegir_DialogFragment_2.layout_principals.get(i).setBackgroundColor(Colores.letras_claras1);
            Elegir_DialogFragment_2.nombres.get(i).setTextColor(Colores.letras_claras1);
        }
        if(tal_artista.idArtista>0){
            Elegir_DialogFragment_2.button_seleccionar.setEnabled(true);
            tal_layout.setBackgroundColor(Colores.accent);
            tal_texto.setTextColor(Colores.accent);
        }
    }

    /**
     * Read-only list of the questions already asked, opened from the question dialog. The
     * questions sit in a static list refilled by newInstance, and only the title goes into the
     * argument Bundle.
     */
    public static class HistorialDePreguntas_DialogFragment extends DialogFragment {
        public static ArrayList<Pregunta> preguntas = new ArrayList<Pregunta>();
        public static Activity activity;

        public HistorialDePreguntas_DialogFragment(){}

        public static HistorialDePreguntas_DialogFragment newInstance(String title, Activity at_activity,ArrayList<Pregunta> at_preguntas) {
            HistorialDePreguntas_DialogFragment frag = new HistorialDePreguntas_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity=at_activity;
            preguntas.clear();
            // clear then addAll copies the caller's entries into this list, so a later addition to
            // panel.preguntas does not appear in a history that is already open.
            preguntas.addAll(at_preguntas);

            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_preguntas_historial,container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            // Fetch arguments from bundle and set title
            getDialog().setTitle(title);

            try{
                //título
                TextView titulo=view.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);

                //historial de preguntas
                ListView lista = (ListView) view.findViewById(R.id.listview);

                AdapterPregunta adapter = new AdapterPregunta(activity,preguntas, new Pregunta(),true);
                lista.setAdapter(adapter);

                Utility.setListViewHeightBasedOnItems(lista);

            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Question dialog for the player's turn. In fixed mode it lists
     * panel.preguntas_modo_avanzado(), sends the chosen question and hands over to the answer
     * dialog; in free mode it sends typed text and the board leaves to wait for the rival.
     * pregunta holds the current choice, and input_pregunta stays null unless the free-mode layout
     * was bound.
     */
    public static class NuevaPregunta_DialogFragment extends DialogFragment {
        public static Activity activity;
        /**
         * Questions of the current spinner theme, refilled by CargarNuevoTema; the fixed-mode list
         * built in onViewCreated uses a local list instead.
         */
        public ArrayList<Pregunta> preguntas=new ArrayList<Pregunta>();
        public Pregunta pregunta=new Pregunta();
        //preguntas modo libre
        public EditText input_pregunta=null;

        public NuevaPregunta_DialogFragment(){}
        public static NuevaPregunta_DialogFragment newInstance(String title, Activity at_activity) {
            NuevaPregunta_DialogFragment frag = new NuevaPregunta_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity=at_activity;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_pregunta,container);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            // Fetch arguments from bundle and set title
            getDialog().setTitle(title);

            //título
            try{
                TextView titulo=view.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
            }catch(Exception e){
                e.printStackTrace();
            }

            //preguntar
            try{
                Button preguntar=view.findViewById(R.id.button_preguntar);
                preguntar.setTypeface(Fuentes.hardcore_poster);
                preguntar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A question counts as chosen only with idPregunta above zero; the blank
                        // one set when the view is built fails this, so a tap before any choice
                        // shows a toast.
                        if(juego.preguntas_fijas) {
                            if(pregunta.idPregunta>0) {
                                final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                                progressDialog3.setMessage("Cargando");
                                progressDialog3.setTitle("...");
                                progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog3.show();
                                progressDialog3.setCancelable(false);

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Respuesta respuesta = Respuestas.Respuesta(pregunta,panel);

                                        //cerramos el progressDialog una vez cargados
                                        progressDialog3.dismiss();

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Stored before the answer dialog is created,
                                                // because Respuesta_DialogFragment reads
                                                // Partida_Activity.respuesta in onCreateView to pick
                                                // its layout.
                                                Partida_Activity.respuesta = respuesta;
                                                // Raises 1 to 2, so closing the answer dialog leads
                                                // to the hide-artists board. A copy of the question,
                                                // with its answer, goes into the history list.
                                                Partida_Activity.situacion++;
                                                Pregunta hecha = new Pregunta(pregunta.getJSONObject());
                                                hecha.respuesta = respuesta.respuesta;
                                                Partida_Activity.panel.preguntas.add(hecha);

                                                Respuesta_DialogFragment_2 = Respuesta_DialogFragment.newInstance("", activity);
                                                Respuesta_DialogFragment_2.show(fragmentManager, "");
                                                Partida_Activity.NuevaPregunta_DialogFragment_2.dismiss();
                                            }
                                        });

                                    }
                                });
                                thread.start();
                            }else {
                                Toast.makeText(activity, activity.getString(R.string.selecciona_alguna_pregunta), Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            // Empty text, or an input that was never bound, stays at length 0 and
                            // only shows a toast. Otherwise a free-form Pregunta is built from the
                            // text and sent.
                            String texto="";
                            if(input_pregunta!=null){
                                texto=input_pregunta.getText().toString();
                            }
                            if(texto.length()>0) {
                                pregunta = new Pregunta(texto,true);

                                final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                                progressDialog3.setMessage("Cargando");
                                progressDialog3.setTitle("...");
                                progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog3.show();
                                progressDialog3.setCancelable(false);

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The returned answer is not stored; once the call returns
                                        // the waiting dialog appears and the board finishes.
                                        Respuestas.Respuesta(pregunta,panel);

                                        //cerramos el progressDialog una vez cargados
                                        progressDialog3.dismiss();

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //esperamos la respuesta del rival
                                                Principal_Dialogs.EsperandoRival(juego);

                                                //cerramos la activity
                                                activity.finish();
                                            }
                                        });

                                    }
                                });
                                thread.start();
                            }else{
                                Toast.makeText(activity,activity.getString(R.string.escribe_algo_en_la_preguta),Toast.LENGTH_SHORT).show();
                            }

                        }



                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }

            //DATOS
            try{
                // The choice is reset each time the view is built, and both mode layouts are
                // hidden before exactly one of them is shown.
                pregunta = new Pregunta();

                view.findViewById(R.id.layout_modo_avanzado).setVisibility(View.GONE);
                view.findViewById(R.id.layout_modo_libre).setVisibility(View.GONE);

                if(panel.juego.preguntas_fijas) {
                    view.findViewById(R.id.layout_modo_avanzado).setVisibility(View.VISIBLE);

                    //lista
                    final ListView lista = (ListView) view.findViewById(R.id.listview);

                    // This local list shadows the field preguntas, and the click listener indexes
                    // it, so row position i selects the i-th entry of preguntas_modo_avanzado().
                    final ArrayList<Pregunta> preguntas = panel.preguntas_modo_avanzado();
                    AdapterPregunta adapter = new AdapterPregunta(activity,preguntas, pregunta);
                    lista.setAdapter(adapter);

                    lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            pregunta = preguntas.get(position);

                            // A new adapter is built with the chosen question so the list redraws
                            // with that row marked, then the list height is recomputed to fit its
                            // rows.
                            AdapterPregunta adapter = new AdapterPregunta(activity,preguntas, pregunta);
                            lista.setAdapter(adapter);
                            Utility.setListViewHeightBasedOnItems(lista);
                        }
                    });
                    Utility.setListViewHeightBasedOnItems(lista);

                }else{
                    view.findViewById(R.id.layout_modo_libre).setVisibility(View.VISIBLE);

                    //MODO LIBRE

                    try{
                        TextInputLayout input_nick_layout=view.findViewById(R.id.input_nick_layout);
                        input_nick_layout.setTypeface(Fuentes.coffee);

                        input_pregunta=view.findViewById(R.id.input_pregunta);
                        input_pregunta.setTypeface(Fuentes.coffee);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            //historial de preguntas
            try{
                Button historial=view.findViewById(R.id.button_historial);
                historial.setTypeface(Fuentes.numeros);
                historial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{


                            // An empty history shows a toast instead of opening an empty dialog.
                            if(panel.preguntas.isEmpty()){
                                Toast.makeText(activity,activity.getString(R.string.tienes_que_hacer_alguna_pregunta),Toast.LENGTH_SHORT).show();
                            }else{
                                HistorialDePreguntas_DialogFragment_2 = HistorialDePreguntas_DialogFragment.newInstance("",activity,panel.preguntas);
                                HistorialDePreguntas_DialogFragment_2.show(fragmentManager, "");
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            try{
                // Closing by back or an outside tap also dismisses the fragment held in
                // NuevaPregunta_DialogFragment_2.
                Partida_Activity.NuevaPregunta_DialogFragment_2.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Dialog shown in state 0 with the rival's last question from Partida_Activity.pregunta. One
     * of four layouts is chosen, tested in this order: a lost turn (idPregunta below zero), a
     * resolve attempt showing the guessed artist, a fixed-mode question with its theme and
     * recorded answer, or a free-mode question the player must answer yes or no.
     */
    public static class RespuestaRival_DialogFragment extends DialogFragment {
        public static Activity activity;

        public RespuestaRival_DialogFragment(){}
        public static RespuestaRival_DialogFragment newInstance(String title, Activity at_activity) {
            RespuestaRival_DialogFragment frag = new RespuestaRival_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity=at_activity;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_respuesta_rival,container);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            // Fetch arguments from bundle and set title
            getDialog().setTitle(title);

            //título
            try{
                TextView titulo=view.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
            }catch(Exception e){
                e.printStackTrace();
            }

            //respuesta
            try{

                TextView pregunta_escrita=(TextView) view.findViewById(R.id.pregunta_escrita);
                pregunta_escrita.setTypeface(Fuentes.nba_font);

                TextView pregunta=(TextView) view.findViewById(R.id.pregunta);
                pregunta.setTypeface(Fuentes.coffee);
                pregunta.setText(Partida_Activity.pregunta.pregunta);

                // A negative idPregunta marks a lost turn: theme, answer and artist areas are
                // hidden, fixed text replaces the question, and continue only closes the dialog.
                if(Partida_Activity.pregunta.idPregunta<0){
                    //turno perdido
                    view.findViewById(R.id.layout_siguiente).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tema_escrito)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tema)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.respuesta)).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_repuesta_modo_libre).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_artista).setVisibility(View.GONE);

                    ((TextView) view.findViewById(R.id.pregunta_escrita)).setTextColor(Colores.accent);
                    ((TextView) view.findViewById(R.id.pregunta_escrita)).setText("Turno perdido");
                    ((TextView) view.findViewById(R.id.pregunta)).setText("Tu rival ha perdido su turno por no hacer una pregunta durante el periodo que estabas a la espera.");

                    //continuar
                    try{
                        Button continuar=view.findViewById(R.id.button_siguiente);

                        continuar.setTypeface(Fuentes.hardcore_poster);
                        continuar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RespuestaRival_DialogFragment_2.dismiss();
                            }
                        });

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(Partida_Activity.pregunta.resolver){
                    //mostrar quién era el artista

                    ((TextView) view.findViewById(R.id.tema_escrito)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tema)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.pregunta_escrita)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.pregunta)).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_siguiente).setVisibility(View.VISIBLE);

                    view.findViewById(R.id.layout_repuesta_modo_libre).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_artista).setVisibility(View.VISIBLE);

                    // For a resolve, the artist the rival guessed comes from
                    // Partida_Activity.pregunta.artista, and the answer text and colour come from
                    // the same question.
                    try{
                        //cargar interfaz artista
                        final Artista artista = Partida_Activity.pregunta.artista;

                        TextView artista_texto_escrito=(TextView) view.findViewById(R.id.artista_texto_escrito);
                        artista_texto_escrito.setTypeface(Fuentes.nba_font);

                        //cargamos imagenes
                        Picasso.with(activity).load(artista.foto()).into((CircleImageView) view.findViewById(R.id.imagen_artista_1));
                        Picasso.with(activity).load(artista.pais.foto()).into((CircleImageView) view.findViewById(R.id.pais_artista_1));
                        TextView nombre = (TextView) view.findViewById(R.id.nombre_artista_1);
                        nombre.setText(artista.nombre);
                        nombre.setTypeface(Fuentes.nba_font);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    ((TextView) view.findViewById(R.id.respuesta)).setTypeface(Fuentes.hardcore_poster);
                    ((TextView) view.findViewById(R.id.respuesta)).setTextColor(Partida_Activity.pregunta.color_respuesta());
                    ((TextView) view.findViewById(R.id.respuesta)).setText(Partida_Activity.pregunta.respuesta_String(activity));


                    //continuar
                    try{
                        Button continuar=view.findViewById(R.id.button_siguiente);

                        continuar.setTypeface(Fuentes.hardcore_poster);
                        continuar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RespuestaRival_DialogFragment_2.dismiss();
                            }
                        });

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // A fixed question already carries its answer, so the dialog only displays
                    // theme and answer and closes on continue.
                    if(juego.preguntas_fijas){
                        //si eran preguntas fijas
                        //tema
                        ((TextView) view.findViewById(R.id.tema_escrito)).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.tema)).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.respuesta)).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.layout_siguiente).setVisibility(View.VISIBLE);

                        view.findViewById(R.id.layout_repuesta_modo_libre).setVisibility(View.GONE);
                        view.findViewById(R.id.layout_artista).setVisibility(View.GONE);

                        TextView tema_escrito=(TextView) view.findViewById(R.id.tema_escrito);
                        tema_escrito.setTypeface(Fuentes.nba_font);

                        TextView tema=(TextView) view.findViewById(R.id.tema);
                        tema.setTypeface(Fuentes.coffee);
                        tema.setText(Partida_Activity.pregunta.tema.tema);

                        //respuesta

                        TextView respuesta=view.findViewById(R.id.respuesta);
                        respuesta.setTypeface(Fuentes.hardcore_poster);
                        respuesta.setTextColor(Partida_Activity.pregunta.color_respuesta());
                        respuesta.setText(Partida_Activity.pregunta.respuesta_String(activity));

                        //continuar
                        try{
                            Button continuar=view.findViewById(R.id.button_siguiente);

                            continuar.setTypeface(Fuentes.hardcore_poster);
                            continuar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RespuestaRival_DialogFragment_2.dismiss();
                                }
                            });

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{

                        ((TextView) view.findViewById(R.id.tema_escrito)).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.tema)).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.respuesta)).setVisibility(View.GONE);
                        // In free mode the player must answer: continue is hidden and only yes or
                        // no go on, each calling Responder_Pregunta, which finishes the board.
                        view.findViewById(R.id.layout_siguiente).setVisibility(View.GONE);

                        view.findViewById(R.id.layout_repuesta_modo_libre).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.layout_artista).setVisibility(View.VISIBLE);

                        // The artist shown for reference is artista_a_buscar of
                        // juego.panelRival(), not the question's own artist field used in the
                        // resolve case.
                        try{
                            //cargar interfaz artista
                            final Artista artista = juego.panelRival().artista_a_buscar;

                            TextView artista_texto_escrito=(TextView) view.findViewById(R.id.artista_texto_escrito);
                            artista_texto_escrito.setTypeface(Fuentes.nba_font);

                            //cargamos imagenes
                            Picasso.with(activity).load(artista.foto()).into((CircleImageView) view.findViewById(R.id.imagen_artista_1));
                            Picasso.with(activity).load(artista.pais.foto()).into((CircleImageView) view.findViewById(R.id.pais_artista_1));
                            TextView nombre = (TextView) view.findViewById(R.id.nombre_artista_1);
                            nombre.setText(artista.nombre);
                            nombre.setTypeface(Fuentes.nba_font);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //si es modo libre
                        Button si=(Button) view.findViewById(R.id.button_si);
                        si.setTypeface(Fuentes.hardcore_poster);
                        si.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Responder_Pregunta(Partida_Activity.pregunta,true);

                            }
                        });

                        Button no=(Button) view.findViewById(R.id.button_no);
                        no.setTypeface(Fuentes.hardcore_poster);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Responder_Pregunta(Partida_Activity.pregunta,false);
                            }
                        });

                    }
                }


            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // pregunta here is the outer static Partida_Activity.pregunta, not the TextView of the
            // same name in onViewCreated. After a free-mode question that is not a resolve, any
            // close sends the player to the waiting dialog and ends the board; in the other cases
            // the state-0 board stays and its button moves to state 1.
            super.onDismiss(dialog);
            //si eran preguntas libres y el rival no resolvió
            if(!juego.preguntas_fijas&&!pregunta.resolver) {
                //esperamos al rival
                Principal_Dialogs.EsperandoRival(juego);
                //cerramos la activity
                activity.finish();
            }
        }
    }

    /**
     * Shows the result of the player's own question or resolve attempt, mostly from
     * Partida_Activity.respuesta. The continue button and onDismiss carry the same next-step
     * logic, and boton_clickado records that the button has already run it.
     */
    public static class Respuesta_DialogFragment extends DialogFragment {
        public static Activity activity;
        public Respuesta_DialogFragment(){}

        /**
         * True once continue has run the next step, so onDismiss, which the button's own dismiss
         * triggers, does not run it a second time. It is reset each time the view is built.
         */
        public boolean boton_clickado=false;

        public static Respuesta_DialogFragment newInstance(String title, Activity at_activity) {
            Respuesta_DialogFragment frag = new Respuesta_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity=at_activity;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            try{
                // The layout is chosen from respuesta.pregunta.resolver; if respuesta or its
                // question is missing, the exception falls back to the plain answer layout.
                if(Partida_Activity.respuesta.pregunta.resolver){
                    //mostrar artistas la pregunta
                    return inflater.inflate(R.layout.dialog_respuesta_resolver, container);
                }else{
                    return inflater.inflate(R.layout.dialog_respuesta, container);
                }
            }catch (Exception e){
                e.printStackTrace();
                return inflater.inflate(R.layout.dialog_respuesta, container);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            // Fetch arguments from bundle and set title
            getDialog().setTitle(title);

            //título
            try{
                TextView titulo=view.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
            }catch(Exception e){
                e.printStackTrace();
            }

            //respuesta
            try{
                if(Partida_Activity.respuesta.pregunta.resolver){
                    //mostrar imagen y nombre del artista a buscar
                    Picasso.with(activity).load(Partida_Activity.respuesta.pregunta.artista.foto()).into((CircleImageView) view.findViewById(R.id.imagen_artista_1));
                    Picasso.with(activity).load(Partida_Activity.respuesta.pregunta.artista.pais.foto()).into((CircleImageView) view.findViewById(R.id.pais_artista_1));
                    TextView nombre = (TextView) view.findViewById(R.id.nombre_artista_1);
                    nombre.setText(Partida_Activity.respuesta.pregunta.artista.nombre);
                    nombre.setTypeface(Fuentes.nba_font);
                }else{
                    // Fixed mode shows theme and question from respuesta.pregunta; free mode hides
                    // the theme.
                    if(panel.juego.preguntas_fijas){
                        //tema
                        TextView tema_escrito=(TextView) view.findViewById(R.id.tema_escrito);
                        tema_escrito.setTypeface(Fuentes.nba_font);

                        TextView tema=(TextView) view.findViewById(R.id.tema);
                        tema.setTypeface(Fuentes.coffee);
                        tema.setText(Partida_Activity.respuesta.pregunta.tema.tema);
                        //pregunta
                        TextView pregunta_escrita=(TextView) view.findViewById(R.id.pregunta_escrita);
                        pregunta_escrita.setTypeface(Fuentes.nba_font);

                        TextView pregunta=(TextView) view.findViewById(R.id.pregunta);
                        pregunta.setTypeface(Fuentes.coffee);
                        pregunta.setText(Partida_Activity.respuesta.pregunta.pregunta);
                    }else{
                        ((TextView) view.findViewById(R.id.tema_escrito)).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.tema)).setVisibility(View.GONE);
                        //pregunta
                        TextView pregunta_escrita=(TextView) view.findViewById(R.id.pregunta_escrita);
                        pregunta_escrita.setTypeface(Fuentes.nba_font);

                        TextView pregunta=(TextView) view.findViewById(R.id.pregunta);
                        pregunta.setTypeface(Fuentes.coffee);
                        // In free mode the question text comes from Partida_Activity.pregunta,
                        // which ConseguirPanel set to the player's own last question in state 6,
                        // not from respuesta.
                        pregunta.setText(Partida_Activity.pregunta.pregunta);
                    }
                }

                TextView respuesta=(TextView) view.findViewById(R.id.respuesta);
                respuesta.setTypeface(Fuentes.hardcore_poster);

                // Fixed questions and resolves take text and colour from the Respuesta object;
                // free questions take them from the Pregunta, whose answer came from the rival.
                if(panel.juego.preguntas_fijas||Partida_Activity.respuesta.pregunta.resolver){
                    //si eran preguntas fijas o se resolvió
                    respuesta.setText(Partida_Activity.respuesta.respuesta_String(activity));
                    respuesta.setTextColor(Partida_Activity.respuesta.color());
                }else{
                    //si fueron preguntas libres
                    respuesta.setText(Partida_Activity.pregunta.respuesta_String(activity));
                    respuesta.setTextColor(Partida_Activity.pregunta.color_respuesta());
                }

            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                boton_clickado=false;
                Button continuar=view.findViewById(R.id.button_siguiente);


                continuar.setTypeface(Fuentes.hardcore_poster);
                continuar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set first so onDismiss, called when this handler dismisses the dialog,
                        // skips its own copy of the logic.
                        boton_clickado=true;
                        //finalizamos la partida si respondiste acertadamente en resolver
                        if(Partida_Activity.respuesta.pregunta.resolver&&Partida_Activity.respuesta.respuesta){
                            // A resolve whose respuesta is true ends the board without a redraw or
                            // a separate dismiss; finishing the activity takes the dialog down
                            // with it.
                            activity.finish();
                        }else {
                            // Example, fixed mode: asking raised situacion from 1 to 2 before this
                            // dialog opened, so the redraw shows the hiding stage with the listed
                            // tiles blinking.
                            if(panel.juego.preguntas_fijas){
                                //volvemos a cargar la interfaz
                                Cargar_Interfaz_General();
                            }else{
                                // In free mode the board only moves on to hiding artists (state
                                // 2) after a resolve attempt. Otherwise the dialog just closes and
                                // the board is not redrawn.
                                if(Partida_Activity.respuesta.pregunta.resolver) {
                                    //pasamos a ocultar artistas
                                    situacion = 2;
                                    Cargar_Interfaz_General();
                                }
                            }

                            //cerramos el dialog
                            Respuesta_DialogFragment_2.dismiss();
                        }
                    }
                });

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            try{
                // Runs the next step when the dialog closes without the button, for example by
                // back, with the same end-of-game test first.
                if(!boton_clickado) {
                    //finalizamos la partida si respondiste acertadamente en resolver
                    if (Partida_Activity.respuesta.pregunta.resolver && Partida_Activity.respuesta.respuesta) {
                        activity.finish();
                    } else {
                        // Here both modes redraw the board, unlike the button, which in free mode
                        // without a resolve only closes the dialog.
                        if(!panel.juego.preguntas_fijas&&Partida_Activity.respuesta.pregunta.resolver) {
                            //pasamos a ocultar artistas
                            situacion=2;
                        }

                        //volvemos a cargar la interfaz
                        Cargar_Interfaz_General();
                        //cerramos el dialog
                        Respuesta_DialogFragment_2.dismiss();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the player guess the rival's artist among the tiles not yet hidden. It reuses 16 fixed
     * slots: the first n show panel.artistas_no_ocultado() and the rest are hidden. The select
     * button stays disabled until Seleccionar_NuevoArtista picks an artist.
     */
    public static class Resolver_DialogFragment extends DialogFragment {
        public static Activity activity;
        /**
         * Bound in onViewCreated and disabled there; Seleccionar_NuevoArtista enables it once a
         * real artist is chosen.
         */
        public Button button_seleccionar;
        public ArrayList<Artista> artistas=new ArrayList<Artista>();
        public ArrayList<RelativeLayout> layout_principals=new ArrayList<RelativeLayout>();
        public ArrayList<RelativeLayout> layout_principal2s=new ArrayList<RelativeLayout>();
        public ArrayList<CircleImageView> imagenes=new ArrayList<CircleImageView>();
        public ArrayList<CircleImageView> paises=new ArrayList<CircleImageView>();
        public ArrayList<TextView> nombres=new ArrayList<TextView>();
        /**
         * Current guess; a blank Artista means nothing is selected.
         */
        public Artista artistaParaResolver =new Artista();

        public Resolver_DialogFragment(){}
        public static Resolver_DialogFragment newInstance(String title, Activity at_activity) {
            Resolver_DialogFragment frag = new Resolver_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity=at_activity;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_resolver,container);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            // Fetch arguments from bundle and set title
            getDialog().setTitle(title);

            //título
            try{
                TextView titulo=view.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
            }catch(Exception e){
                e.printStackTrace();
            }

            //artistas a los que puede afectar
            try{

                // The choice is reset on each view build, so a reopened dialog starts with nothing
                // selected.
                artistaParaResolver = new Artista();

                // The lists are cleared first because the fragment instance keeps them; without
                // this a rebuilt view would append 16 more slots, and index i would point at old
                // views.
                artistas.clear();
                layout_principals.clear();
                layout_principal2s.clear();
                imagenes.clear();
                paises.clear();
                nombres.clear();

                // Only the tiles still visible on the panel are offered, in the order
                // artistas_no_ocultado() returns them.
                artistas.addAll(Partida_Activity.panel.artistas_no_ocultado());
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_1));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_2));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_3));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_4));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_5));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_6));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_7));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_8));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_9));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_10));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_11));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_12));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_13));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_14));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_15));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_16));

                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_1));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_2));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_3));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_4));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_5));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_6));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_7));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_8));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_9));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_10));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_11));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_12));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_13));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_14));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_15));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_16));

                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_1));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_2));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_3));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_4));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_5));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_6));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_7));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_8));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_9));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_10));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_11));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_12));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_13));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_14));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_15));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_16));

                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_1));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_2));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_3));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_4));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_5));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_6));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_7));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_8));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_9));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_10));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_11));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_12));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_13));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_14));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_15));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_16));

                nombres.add((TextView) view.findViewById(R.id.nombre_artista_1));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_2));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_3));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_4));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_5));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_6));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_7));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_8));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_9));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_10));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_11));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_12));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_13));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_14));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_15));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_16));

                // Example: with 5 artists left, slots 0 to 4 are drawn and slots 5 to 15 hidden.
                // More than 16 artists would throw on get(16), leaving the rest undrawn, and the
                // catch below prints it.
                for(int i=0;i<artistas.size();i++){
                    Partida_Activity.Cargar_Interfaz_Artista_Resolver(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
                }
                for(int i=artistas.size();i < 16;i++){
                    layout_principals.get(i).setVisibility(View.GONE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            //button_seleccionar
            try{
                button_seleccionar=view.findViewById(R.id.button_seleccionar);
                button_seleccionar.setTypeface(Fuentes.hardcore_poster);
                button_seleccionar.setEnabled(false);
                button_seleccionar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                        progressDialog3.setMessage("Cargando");
                        progressDialog3.setTitle("...");
                        progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog3.show();
                        progressDialog3.setCancelable(false);

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // The guess goes out as a resolve Pregunta built from the selected
                                // artist, read through Resolver_DialogFragment_2, which is this
                                // fragment when it is the one on screen.
                                final Pregunta pregunta = new Pregunta(Partida_Activity.Resolver_DialogFragment_2.artistaParaResolver, true);
                                final Respuesta respuesta = Respuestas.Respuesta(pregunta, panel);

                                //cerramos el progressDialog una vez cargados
                                progressDialog3.dismiss();

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Partida_Activity.respuesta = respuesta;
                                        // Raises state 1 to 2 and logs the guess in the question
                                        // history, as the fixed-question path does, before the
                                        // answer dialog opens.
                                        Partida_Activity.situacion++;
                                        Partida_Activity.panel.preguntas.add(pregunta);

                                        Respuesta_DialogFragment_2 = Respuesta_DialogFragment.newInstance("", activity);
                                        Respuesta_DialogFragment_2.show(fragmentManager, "");
                                        Partida_Activity.Resolver_DialogFragment_2.dismiss();
                                    }
                                });

                            }
                        });
                        thread.start();
                    }
                });

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Closing by back or an outside tap also dismisses the dialog passed in and takes the
         * fragment off its screen.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            try{
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the player pick the artist the rival must find, using the resolve layout with its title
     * changed. The choice is a static field set by newInstance, so a board tile can preselect it;
     * the button block runs before the slots are drawn so a preselected slot can enable it.
     */
    public static class Elegir_DialogFragment extends DialogFragment {
        public static Activity activity;
        public Button button_seleccionar;

        public ArrayList<Artista> artistas=new ArrayList<Artista>();
        public ArrayList<RelativeLayout> layout_principals=new ArrayList<RelativeLayout>();
        public ArrayList<RelativeLayout> layout_principal2s=new ArrayList<RelativeLayout>();
        public ArrayList<CircleImageView> imagenes=new ArrayList<CircleImageView>();
        public ArrayList<CircleImageView> paises=new ArrayList<CircleImageView>();
        public ArrayList<TextView> nombres=new ArrayList<TextView>();
        /**
         * Static, unlike the resolve choice, so newInstance can preset it before the fragment
         * exists and the slot helpers can read it without the instance.
         */
        static Artista artistaParaElegir;

        public Elegir_DialogFragment(){}
        public static Elegir_DialogFragment newInstance(String title, Activity at_activity,Artista at_artistaParaElegir) {
            Elegir_DialogFragment frag = new Elegir_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity=at_activity;
            artistaParaElegir =at_artistaParaElegir;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_resolver,container);
        }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String title = getArguments().getString("title", "Enter Name");
            // Fetch arguments from bundle and set title
            getDialog().setTitle(title);

            //título
            try{
                TextView titulo=view.findViewById(R.id.menu_titulo);
                titulo.setTypeface(Fuentes.hardcore_poster);
                // Only the title text differs from the resolve dialog that shares this layout.
                titulo.setText(activity.getString(R.string.elegir));
            }catch(Exception e){
                e.printStackTrace();
            }

            //button_seleccionar
            try{
                button_seleccionar=view.findViewById(R.id.button_seleccionar);
                button_seleccionar.setTypeface(Fuentes.hardcore_poster);
                // Disabled until a choice exists; since this block runs before the slots are
                // drawn, a preselected artist can enable it during drawing.
                button_seleccionar.setEnabled(false);
                button_seleccionar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ProgressDialog progressDialog3 = new ProgressDialog(activity);
                        progressDialog3.setMessage("Cargando");
                        progressDialog3.setTitle("...");
                        progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog3.show();
                        progressDialog3.setCancelable(false);

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // After the choice is stored on the rival's panel, the game list
                                // for the selected sector is read again to see the game's
                                // situation now.
                                Partidas.Elegir_Artista_ParaRival(juego.panelRival(), artistaParaElegir);

                                //GET PARTIDA
                                boolean ok=true;
                                ArrayList<Juego> juegos = Partidas.ListaDeJuegos(Sectores.SectorSeleccionado(),false);
                                // Only the entry with the same idJuego is checked, and the loop
                                // stops there. If it reports situation 1, the static juego is
                                // replaced and ok becomes false, so the game reopens through
                                // Partidas.AbrirPartida; if the game is missing or in another
                                // situation, ok stays true and the waiting dialog is shown.
                                for(Juego juego_final:juegos){
                                    if(juego_final.idJuego==juego.idJuego) {
                                        if(juego_final.situacionJuego()==1) {
                                            juego = juego_final;
                                            ok = false;
                                        }
                                        break;
                                    }
                                }

                                //cerramos el progressDialog una vez cargados
                                progressDialog3.dismiss();
                                // The spinner is dismissed before either branch, and both branches
                                // end with this board finishing.
                                if(ok){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //esperamos al rival
                                            Principal_Dialogs.EsperandoRival(juego);

                                            //cerramos la activity
                                            activity.finish();
                                        }
                                    });

                                }else{
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Partidas.AbrirPartida(juego,activity);
                                            //cerramos la activity
                                            activity.finish();
                                        }
                                    });

                                }



                            }
                        });
                        thread.start();

                    }
                });

            }catch(Exception e){
                e.printStackTrace();
            }

            //artistas a los que puede afectar
            try{

                artistas.clear();
                layout_principals.clear();
                layout_principal2s.clear();
                imagenes.clear();
                paises.clear();
                nombres.clear();

                // Same 16-slot setup as the resolve dialog, built from the tiles not yet hidden.
                artistas.addAll(Partida_Activity.panel.artistas_no_ocultado());
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_1));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_2));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_3));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_4));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_5));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_6));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_7));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_8));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_9));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_10));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_11));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_12));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_13));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_14));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_15));
                layout_principals.add((RelativeLayout) view.findViewById(R.id.layout_principal_artista_16));

                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_1));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_2));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_3));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_4));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_5));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_6));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_7));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_8));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_9));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_10));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_11));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_12));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_13));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_14));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_15));
                layout_principal2s.add((RelativeLayout) view.findViewById(R.id.layout_principal2_artista_16));

                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_1));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_2));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_3));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_4));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_5));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_6));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_7));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_8));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_9));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_10));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_11));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_12));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_13));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_14));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_15));
                imagenes.add((CircleImageView) view.findViewById(R.id.imagen_artista_16));

                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_1));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_2));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_3));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_4));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_5));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_6));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_7));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_8));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_9));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_10));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_11));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_12));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_13));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_14));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_15));
                paises.add((CircleImageView) view.findViewById(R.id.pais_artista_16));

                nombres.add((TextView) view.findViewById(R.id.nombre_artista_1));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_2));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_3));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_4));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_5));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_6));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_7));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_8));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_9));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_10));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_11));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_12));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_13));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_14));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_15));
                nombres.add((TextView) view.findViewById(R.id.nombre_artista_16));

                for(int i=0;i<artistas.size();i++){
                    Partida_Activity.Cargar_Interfaz_Artista_Elegir(artistas.get(i),layout_principals.get(i),layout_principal2s.get(i),imagenes.get(i),paises.get(i),nombres.get(i));
                }
                for(int i=artistas.size();i < 16;i++){
                    layout_principals.get(i).setVisibility(View.GONE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Same closing step as the resolve dialog: closing by back or an outside tap also
         * dismisses the dialog passed in.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            try{
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }








    //cargamos pantalla inicial , asignando todos los artistas
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Builds the board. ConseguirPanel and panel.IniciarNuevoTurno() run first, so the turn
         * label and tiles use the panel for the current state. Views are bound into the static
         * fields before Cargar_Interfaz_General, which needs them. Each section catches its own
         * exceptions, so a failure in one leaves the later sections to run.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.tablero, container, false);

            //inicializamos el panel
            ConseguirPanel();
            //nuevo turno
            panel.IniciarNuevoTurno();


            //jugador que tiene el turno

            try{
                TextView turno = (TextView) rootView.findViewById(R.id.turno_textview);
                turno.setTypeface(Fuentes.hardcore_poster);
                turno.setText(panel.juego.turnoActual());
            }catch(Exception e){
                e.printStackTrace();
            }

            //ayuda
            try{
                explicacion = (TextView) rootView.findViewById(R.id.explicacion);
                explicacion.setTypeface(Fuentes.coffee);

                // Confirming sets Ayuda.modo_ayuda false, saves it and hides the help area on this
                // board; later boards hide it through the check below.
                rootView.findViewById(R.id.ocultar_ayuda).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.ocultar_el_modo_auxiliar));
                        builder.setMessage(activity.getString(R.string.si_en_algun_momento_quieres));
                        builder.setPositiveButton(activity.getString(R.string.si), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Ayuda.modo_ayuda = false;
                                Ayuda.GuardarAyuda(activity);

                                rootView.findViewById(R.id.layout_ayuda).setVisibility(View.GONE);
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                });

                // Applies the saved setting when the board is built, so a help area hidden on an
                // earlier board stays hidden here.
                if(!Ayuda.modo_ayuda){
                    rootView.findViewById(R.id.layout_ayuda).setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            //TIEMPO RESTANTE PARA HACER UN TURNO
            try{
                // The game's own situation, not the screen state.
                int situacion_juego = panel.juego.situacionJuego();

                //sólo en partidas de dos jugadores con preguntas fijas
                if(!panel.juego.un_jugador&&panel.juego.preguntas_fijas&&(situacion_juego==0||situacion_juego==1)) {
                    //contador del tablero
                    final TextView tiempo_estimado_escrito = (TextView) rootView.findViewById(R.id.tiempo_estimado_escrito);
                    // The timer row is used only in two-player fixed-question games whose own
                    // situation is 0 or 1; other boards hide it in the else branch.
                    final TextView tiempo_estimado = (TextView) rootView.findViewById(R.id.tiempo_estimado);
                    tiempo_estimado_escrito.setTypeface(Fuentes.coffee);
                    tiempo_estimado.setTypeface(Fuentes.numeros);
                    tiempo_estimado.setText("--");

                    // Polls every 300 ms, plus the time DataAccess.ConseguirTiempoPartida takes,
                    // while active stays true, and writes the remaining seconds with a '' suffix.
                    // The loop ends when the board stops (onStop clears active), when activity is
                    // null, or after the UI step clears active itself.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                while (active) {
                                    try {
                                        Thread.sleep(300);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    // activity is read afresh on each cycle, so after a restart
                                    // the thread posts to the newest board.
                                    if(activity==null){
                                        return;
                                    }

                                    try {
                                        // A failed fetch is printed, and the loop tries again
                                        // after the next sleep.
                                        final DataAccess.ContadorPartida contadorPartida = DataAccess.ConseguirTiempoPartida(panel.juego);


                                        //UI
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    tiempo_estimado.setText(contadorPartida.tiempo_restante+"''");

                                                    // Example: a tiempo_restante of 0 or below ends the
                                                    // board; a positive value such as 42 shows 42'' and
                                                    // keeps polling, unless id_usuario differs from
                                                    // Usuario_General.idUsuario, which also ends it.
                                                    if(contadorPartida.tiempo_restante<=0){
                                                        // active is cleared before finishing so the loop
                                                        // stops at its next test instead of fetching again
                                                        // for a closing board.
                                                        active = false;
                                                        activity.finish();
                                                    }else{
                                                        if(contadorPartida.id_usuario!=Usuario_General.idUsuario){
                                                            //el tiempo ha pasado al rival
                                                            active = false;
                                                            activity.finish();
                                                        }
                                                    }

                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();

                }else{
                    // Boards without a countdown hide the whole timer row.
                    rootView.findViewById(R.id.tiempo_estimado_layout).setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            //botones
            try{
                // Bound here, before the tile section, because Cargar_Interfaz_General at its end
                // shows, hides and wires these buttons.
                preguntar_button = (Button) rootView.findViewById(R.id.preguntar_button);
                resolver_button = (Button) rootView.findViewById(R.id.resolver_button);
                siguiente_button=(Button) rootView.findViewById(R.id.siguiente_button);
                elegir_button=(Button) rootView.findViewById(R.id.elegir_button);

                preguntar_button.setTypeface(Fuentes.numeros);
                resolver_button.setTypeface(Fuentes.numeros);
                siguiente_button.setTypeface(Fuentes.numeros);
                elegir_button.setTypeface(Fuentes.numeros);
            }catch (Exception e){
                e.printStackTrace();
            }



            //CARGAR ARTISTAS EN EL TABLERO

            try{

                // The lists are static and still hold views from any earlier board, so they are
                // cleared first; without this, index i would point at views of a layout that is
                // gone.
                artistas.clear();
                layout_principals.clear();
                layout_principal2s.clear();
                imagenes.clear();
                paises.clear();
                nombres.clear();

                // Panel positions are 1-based: tile index i holds panel.ConseguirArtista(i + 1).
                for(int i=1;i<=16;i++){
                    artistas.add(panel.ConseguirArtista(i));
                }
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_1));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_2));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_3));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_4));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_5));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_6));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_7));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_8));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_9));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_10));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_11));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_12));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_13));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_14));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_15));
                layout_principals.add((RelativeLayout) rootView.findViewById(R.id.layout_principal_artista_16));

                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_1));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_2));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_3));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_4));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_5));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_6));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_7));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_8));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_9));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_10));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_11));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_12));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_13));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_14));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_15));
                layout_principal2s.add((RelativeLayout) rootView.findViewById(R.id.layout_principal2_artista_16));

                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_1));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_2));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_3));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_4));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_5));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_6));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_7));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_8));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_9));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_10));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_11));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_12));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_13));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_14));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_15));
                imagenes.add((CircleImageView) rootView.findViewById(R.id.imagen_artista_16));

                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_1));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_2));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_3));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_4));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_5));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_6));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_7));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_8));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_9));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_10));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_11));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_12));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_13));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_14));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_15));
                paises.add((CircleImageView) rootView.findViewById(R.id.pais_artista_16));

                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_1));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_2));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_3));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_4));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_5));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_6));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_7));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_8));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_9));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_10));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_11));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_12));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_13));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_14));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_15));
                nombres.add((TextView) rootView.findViewById(R.id.nombre_artista_16));

                //nuevo tablero
                Cargar_Interfaz_General();

            }catch (Exception e){
                e.printStackTrace();
            }

            return rootView;
        }


    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * With getCount at 1 the pager asks only for position 0; the number is stored in the
         * fragment's arguments, but onCreateView does not read it.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * One page, which is why onCreate hides the tab strip.
         */
        @Override
        public int getCount() {
            // una sola página
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "";
        }
    }
}
