/*
 * Runs the multiplayer main screen: a one-page ViewPager whose fragment inflates the game list and
 * the buttons for new battles, private and public requests and friends, and stores those views in
 * static fields. Each onResume starts a background search of the selected sector's games for the
 * one a notification asked for. It then rebuilds the pager and calls ActualizarLista.
 * ActualizarLista loads friends, proposed games and current games off the UI thread. It then
 * re-enables the buttons, fills the counts and wires click handlers on the UI thread. It does
 * nothing until the fragment has filled the static views.
 */
package com.talrorel.adivinaquienes.gui.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes.adapter.AdapterPartida;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.bussinesLogic.Social;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.talrorel.adivinaquienes.gui.social.Social_Activity;

import java.util.ArrayList;

public class Principal_Multijugador_Activity extends AppCompatActivity {

    /**
     * Set in onCreate and shared with the static methods and worker threads, which use it as
     * context and to post work back to the UI thread.
     */
    public static Activity activity;
    public static FragmentManager fragmentManager;
    public static ViewPager mViewPager;
    /**
     * Id of the game that onResume looks for in the current sector's game list while abrir_partida
     * is set (by a notification). If it matches, the flag is cleared and that game is opened or its
     * waiting dialog is shown.
     */
    public static int id_partida;
    /**
     * While false, the onResume loop matches no game, so nothing is opened even when id_partida
     * equals some listed game's id.
     */
    public static boolean abrir_partida;

    /**
     * These view fields are assigned in PlaceholderFragment.onCreateView and stay null until then;
     * ActualizarLista uses nueva_batalla being null as the sign that the page is not built yet.
     */
    public static TextView numero_batallas;
    public static TextView solicitudes;
    public static Button amigos;
    public static Button nueva_batalla;
    public static Button solicitudes_privadas;
    public static Button solicitudes_publicas;
    public static ListView listView;

    public static SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Found in onCreate and handed to MenuIzquierdo.setSelectedItemId on every resume.
     */
    static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;

        fragmentManager = getSupportFragmentManager();
        Premium.IncrementarNuevaActividad(activity, getSupportFragmentManager());
        Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);

        // A lookup or listener failure is only logged, so the screen still opens; navigation may
        // then be null when onResume passes it on.
        try {
            navigation = findViewById(R.id.bottom_navigation_view);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        _Control.Controlar_DatosCargados(activity);

        MenuIzquierdo.setSelectedItemId(activity, navigation);

        try {
            // The spinner cannot be cancelled by the user and stays up until the search thread
            // posts back to the UI thread, which dismisses it before acting on the result.
            final ProgressDialog progressDialog = new ProgressDialog(activity);

            progressDialog.setMessage("Cargando...");
            progressDialog.setTitle("Cargando");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);

            // The game list is fetched on a worker thread so the load does not block the UI; all
            // view work goes through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Juego juego_buscado = new Juego();
                        boolean aurkitua = false;

                        // Uses the same call and arguments as the list load in ActualizarLista, so
                        // the search covers exactly the games the list shows.
                        ArrayList<Juego> lista_de_juegos = Partidas.ListaDeJuegos(Sectores.SectorSeleccionado(), false);

                        // Look for the game with the requested id
                        for (Juego juego : lista_de_juegos) {
                            // Example: with abrir_partida set, id_partida 42 and games 17 and 42,
                            // the loop skips 17, stops at 42 and clears the flag, so a later
                            // resume will not reopen it.
                            if (abrir_partida && juego.idJuego == id_partida) {

                                abrir_partida = false;
                                aurkitua = true;
                                juego_buscado = juego;

                                break;
                            }
                        }

                        // With no activity there is nothing to post back to, so the thread ends
                        // here.
                        if (activity == null)
                            return;

                        // Copied into finals because the anonymous Runnable can only capture
                        // effectively final locals, and aurkitua and juego_buscado are reassigned
                        // above.
                        final boolean finalAurkitua = aurkitua;
                        final Juego finalJuego = juego_buscado;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDialog.dismiss();

                                    if (finalAurkitua) {
                                        // Same split of situation codes as AbrirPartida below; a
                                        // game whose code is in neither group only has the spinner
                                        // dismissed.
                                        switch (finalJuego.situacionJuego()) {
                                            case 1:
                                            case 3:
                                            case 4:
                                            case 10:
                                            case 11: {

                                                Partidas.AbrirPartida(finalJuego, activity);
                                                // Unlike the list-tap path, this path also stores
                                                // the opened game in
                                                // Principal_Dialogs.Juego_Elegido_EsperandoRival.
                                                Principal_Dialogs.Juego_Elegido_EsperandoRival = finalJuego;

                                                break;
                                            }
                                            case 2:
                                            case 5:
                                            case 9:
                                            {

                                                Principal_Dialogs.EsperandoRival(finalJuego);
                                                Principal_Dialogs.Abrir_EsperandoRival();

                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh adapter is built on every resume; its single page creates the views and runs its
        // own ActualizarLista, and the tab strip is hidden because there is only one page.
        try {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(0);

            TabLayout 	tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            tabLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }


        Sectores.Interfaz_MostrarSeccion(this, getSupportFragmentManager());
        // Returns at once if the fragment has not yet set nueva_batalla; the fragment's
        // onCreateView then does the load.
        ActualizarLista();

        // Called on every resume, whether or not the notification search found a game.
        Principal_Dialogs.Abrir_EsperandoRival();

    }

    /**
     * Reloads the multiplayer data in the background and rebuilds the screen from it. The three
     * action buttons are disabled and the count shows "-" until the load ends, so taps cannot act
     * on lists that are not there yet. Each reload installs new listeners that close over the
     * freshly loaded lists.
     */
    public static void ActualizarLista(){
        if(activity == null)
            return;

        if(nueva_batalla == null)
            return;

        try {
            nueva_batalla.setEnabled(false);

            solicitudes_privadas.setEnabled(false);
            solicitudes_publicas.setEnabled(false);

            numero_batallas.setText("-");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Social.ListaDeAmigos();
                        // The true call fills the private-requests button and the false call fills
                        // the public one.
                        final ArrayList<Juego> juegos_propuestos_privados = Partidas.PartidasPropuestas(Sectores.SectorSeleccionado(), true);
                        final ArrayList<Juego> juegos_propuestos_publicos = Partidas.PartidasPropuestas(Sectores.SectorSeleccionado(), false);

                        final ArrayList<Juego> juegos = Partidas.ListaDeJuegos(Sectores.SectorSeleccionado(), false);

                        // The adapter is built on the worker thread; only setAdapter runs on the
                        // UI thread.
                        final AdapterPartida ap = new AdapterPartida(activity, juegos);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nueva_batalla.setEnabled(true);

                                solicitudes_privadas.setEnabled(true);
                                solicitudes_publicas.setEnabled(true);

                                // Example: with 3 games a non-premium player sees "3/5" and a
                                // premium player sees "3".
                                if(Premium.Comprado) {
                                    numero_batallas.setText(juegos.size() + "");
                                } else {
                                    numero_batallas.setText(juegos.size() + "/5");
                                }

                                nueva_batalla.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The five-game cap applies only without premium: a
                                        // non-premium tap with 5 games shows the toast, with 4
                                        // games it opens the new-battle dialog.
                                        if(juegos.size() >= 5 && !Premium.Comprado) {
                                            Toast.makeText(activity, activity.getString(R.string.no_puedes_tener_mas_partidas), Toast.LENGTH_LONG).show();
                                        } else {
                                            // The dialog is kept in a static field of
                                            // Principal_Dialogs and shown with the activity's
                                            // fragment manager.
                                            Principal_Dialogs.NuevaBatalla_DialogFragment_2 = Principal_Dialogs.NuevaBatalla_DialogFragment.newInstance("", activity, false);
                                            Principal_Dialogs.NuevaBatalla_DialogFragment_2.show(fragmentManager, "");
                                        }

                                    }
                                });

                                solicitudes_privadas.setText(activity.getString(R.string.privadas) + " (" + juegos_propuestos_privados.size() + ")");
                                solicitudes_privadas.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The empty check comes first, so with no requests and 5
                                        // games the player sees the no-requests toast, not the cap
                                        // toast.
                                        if(juegos_propuestos_privados.isEmpty()) {
                                            Toast.makeText(activity, activity.getString(R.string.no_tienes_solicitudes_privadas), Toast.LENGTH_LONG).show();

                                        } else if (juegos.size() >= 5 && !Premium.Comprado) {
                                            Toast.makeText(activity, activity.getString(R.string.no_puedes_tener_mas_partidas), Toast.LENGTH_LONG).show();


                                        } else {

                                            // The private/public choice goes to
                                            // Solicitudes_Activity through this static field, not
                                            // the Intent, so it is set before startActivity.
                                            Solicitudes_Activity.solicitudes_privadas = true;
                                            activity.startActivity(new Intent(activity, Solicitudes_Activity.class));

                                        }
                                    }
                                });

                                solicitudes_publicas.setText(activity.getString(R.string.publicas) + " (" + juegos_propuestos_publicos.size() + ")");
                                solicitudes_publicas.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(juegos_propuestos_publicos.isEmpty()) {
                                            Toast.makeText(activity, activity.getString(R.string.no_tienes_solicitudes_publicas), Toast.LENGTH_LONG).show();

                                        } else if (juegos.size() >= 5 && !Premium.Comprado) {
                                            Toast.makeText(activity, activity.getString(R.string.no_puedes_tener_mas_partidas), Toast.LENGTH_LONG).show();

                                        } else {
                                            Solicitudes_Activity.solicitudes_privadas = false;
                                            activity.startActivity(new Intent(activity, Solicitudes_Activity.class));


                                        }
                                    }
                                });

                                // The click handler indexes the same juegos list the adapter was
                                // built from, so a row position maps directly to its game.
                                listView.setAdapter(ap);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        try {

                                            final Juego juego = juegos.get(position);
                                            AbrirPartida(juego);

                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Ends a pull-to-refresh spinner once the lists and listeners are
                                // in place.
                                swipe_refresh_layout.setRefreshing(false);

                            }
                        });
                    } catch (Exception e){
                        e.printStackTrace();
                        // A failed load still ends the pull-to-refresh spinner, so the list can be
                        // pulled again.
                        swipe_refresh_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_refresh_layout.setRefreshing(false);
                            }
                        });
                    }

                }
            }).start();

        } catch (Exception e){

        }

        // The friends listener is set synchronously on each call, outside the background load, so
        // it works while the lists are still loading.
        try {
            amigos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    activity.startActivity(new Intent(activity, Social_Activity.class));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses by situacionJuego(): codes 1, 3, 4, 10 and 11 open the game through
     * Partidas.AbrirPartida. Codes 2, 5 and 9 set up and show the waiting-for-rival dialog, and
     * any other code does nothing. Exceptions are only logged.
     */
    private static void AbrirPartida(final Juego juego) {
        try {

            switch (juego.situacionJuego()){
                case 1:
                case 3:
                case 4:
                case 10:
                case 11: {

                    Partidas.AbrirPartida(juego, activity);

                    break;
                }
                case 2:
                case 5:
                case 9: {

                    Principal_Dialogs.EsperandoRival(juego);
                    Principal_Dialogs.Abrir_EsperandoRival();

                    break;
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Passes each bottom-navigation tap to MenuIzquierdo and returns its boolean as the listener's
     * result, which tells the view whether to show the item as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return MenuIzquierdo.BottomNavigationView(activity, item.getItemId());
        }
    };


    /**
     * Supplies exactly one page and an empty title, which matches the hidden tab strip.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * The pager's single page; building its view fills the activity's static view fields and
     * starts the first load.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Stores the position in the fragment's arguments, which the framework keeps when it
         * recreates the fragment.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_principal_multijugador, container, false);

            getArguments().getInt(ARG_SECTION_NUMBER);

            // Views and fonts share one try, so a missing view skips the rest of this block; the
            // list setup below has its own try and still runs.
            try {

                amigos = (Button) rootView.findViewById(R.id.amigos);
                nueva_batalla = (Button) rootView.findViewById(R.id.nueva_batalla);
                solicitudes_privadas = (Button) rootView.findViewById(R.id.solicitudes_privadas);
                solicitudes_publicas = (Button) rootView.findViewById(R.id.solicitudes_publicas);

                solicitudes = (TextView) rootView.findViewById(R.id.solicitudes);

                numero_batallas = (TextView) rootView.findViewById(R.id.numero_batallas);

                amigos.setTypeface(Fuentes.hardcore_poster);
                nueva_batalla.setTypeface(Fuentes.hardcore_poster);

                numero_batallas.setTypeface(Fuentes.numeros);

                solicitudes_privadas.setTypeface(Fuentes.coffee);
                solicitudes_publicas.setTypeface(Fuentes.coffee);
                solicitudes.setTypeface(Fuentes.coffee);

            } catch (Exception e){
                e.printStackTrace();
            }

            try {

                listView = (ListView) rootView.findViewById(R.id.listview);

                swipe_refresh_layout = rootView.findViewById(R.id.swipe_refresh_layout);
                swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // ActualizarLista turns the spinner off itself, both after a successful
                        // load and after a failure.
                        ActualizarLista();

                    }
                });

                // If onResume's call came before this page existed, it returned early, so this
                // call does the first load.
                ActualizarLista();

            } catch (Exception e){
                e.printStackTrace();
            }

            return rootView;
        }
    }

}
