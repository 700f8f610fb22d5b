/*
 * Runs the daily challenge screen through static fields shared by the activity, its single pager
 * fragment and worker threads. onResume checks the catalogue and rebuilds the pager. The
 * fragment's onCreateView stores its views in the statics and calls ActualizarDesafio, which
 * fetches participation and ranking dates and then calls CargarRanking for one date.
 * MostrarRanking filters that ranking by the typed nick. Every server call runs on a new Thread,
 * and every view change comes back through activity.runOnUiThread.
 */
package com.talrorel.adivinaquienes.gui.principal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Calendario;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.adapter.AdapterDesafio;
import com.talrorel.adivinaquienes.adapter.SpinnerAdapterTexto;
import com.talrorel.adivinaquienes.bussinesLogic.DesafioDiario;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Desafio;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Daily challenge screen: the same one-page pager layout as the single-player screen. The page
 * plays today's challenge (once a day per sector) and shows the ranking of a chosen date.
 */
public class Principal_Desafio_Activity extends AppCompatActivity {

    /**
     * Latest created instance, used by the static methods as Context and to reach the UI thread;
     * it is set in onCreate and never cleared in this class.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    static BottomNavigationView navigation;

    /**
     * These fields are set in PlaceholderFragment.onCreateView and stay null until the first page
     * is inflated, which is why ActualizarDesafio returns early while listView is null.
     */
    public static View loading;
    public static Button jugar_desafio;
    public static TextView ya_has_participado;
    public static Spinner fechas_ranking;
    public static EditText nombre_usuario;
    public static ListView listView;

    /** Dates of the spinner and the ranking of the date shown (before the nick filter). */
    static ArrayList<Date> fechas = new ArrayList<>();
    static ArrayList<Desafio> ranking = new ArrayList<>();
    /**
     * Index in fechas of the ranking last requested, or -1 when none has been requested for the
     * current list; CargarRanking sets it before its request, and both the spinner listener and
     * the late-answer check compare against it.
     */
    static int posicion_fecha = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;

        Premium.IncrementarNuevaActividad(this, getSupportFragmentManager());
        Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);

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
        // With an empty catalogue this starts the version check and finishes the activity, but the
        // rest of onResume still runs on the finishing activity.
        _Control.Controlar_DatosCargados(activity);

        MenuIzquierdo.setSelectedItemId(activity, navigation);

        // The page is built again on every resume, and its onCreateView loads the challenge, so
        // coming back from the game shows today's participation.
        try {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Only one page exists (getCount returns 1), so item 0 is the whole screen, and the
            // tab strip is hidden right after being linked.
            mViewPager.setCurrentItem(0);

            TabLayout 	tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            tabLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Sectores.Interfaz_MostrarSeccion(this, getSupportFragmentManager());
    }

    /**
     * Asks the server, off the UI thread, whether the user already played today and for the
     * ranking dates; then shows the play button or the notice, fills the spinner and loads the
     * ranking of the first date.
     */
    public static void ActualizarDesafio() {
        // Before any page is inflated the view fields are null, so this returns instead of
        // touching them.
        if (activity == null || listView == null)
            return;

        try {
            loading.setVisibility(View.VISIBLE);
            // Both outcomes stay hidden until the answer arrives, so neither the button nor the
            // notice shows a state from an earlier load.
            jugar_desafio.setVisibility(View.GONE);
            ya_has_participado.setVisibility(View.GONE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both requests run on this worker; if either throws, the catch only
                        // prints it and the loading view stays visible.
                        final boolean participado = DesafioDiario.YaHasParticipadoHoy(new Date());
                        final ArrayList<Date> fechas_lag = DesafioDiario.FechasRankingDesafio();

                        final ArrayList<String> textos = new ArrayList<>();
                        // The labels are formatted on the worker, and textos[i] labels
                        // fechas_lag[i], so a spinner position always matches a date index.
                        for (Date fecha : fechas_lag)
                            textos.add(Calendario.FechaEscrita(fecha));

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loading.setVisibility(View.GONE);

                                    if (participado) {
                                        ya_has_participado.setVisibility(View.VISIBLE);
                                    } else {
                                        jugar_desafio.setVisibility(View.VISIBLE);
                                        // Enabled again because JugarDesafio disabled it on an
                                        // earlier tap.
                                        jugar_desafio.setEnabled(true);
                                    }

                                    // The date list and the spinner labels are replaced together
                                    // on the UI thread, so a later spinner position always indexes
                                    // this list.
                                    fechas = fechas_lag;
                                    // Reset so an index from the previous list cannot be mistaken
                                    // for a request made on the new one.
                                    posicion_fecha = -1;
                                    fechas_ranking.setAdapter(new SpinnerAdapterTexto(activity, textos));

                                    // The first date is loaded here; the listener only loads
                                    // the dates chosen afterwards.
                                    if (!fechas.isEmpty())
                                        CargarRanking(0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the ranking of fechas[posicion] off the UI thread and shows it.
     */
    public static void CargarRanking(final int posicion) {
        // Out-of-range positions, including any position when the list is empty, are ignored and
        // leave posicion_fecha unchanged.
        if (posicion < 0 || posicion >= fechas.size())
            return;

        // Recorded before the request so the UI runnable can tell if another date was chosen
        // meanwhile; for example, if the user picks 0 then 2 and 0's answer arrives last, posicion
        // is 0 but posicion_fecha is 2, so that answer is dropped.
        posicion_fecha = posicion;
        // The date is read now, so the worker keeps this Date even if fechas is replaced before
        // the answer.
        final Date fecha = fechas.get(posicion);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<Desafio> ranking_lag = DesafioDiario.Desafio_DelDia(fecha);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A later choice of date wins over an answer that arrives late.
                            if (posicion != posicion_fecha)
                                return;
                            // Only the unfiltered list is stored, so MostrarRanking can apply the
                            // nick filter again on every change of the box.
                            ranking = ranking_lag;
                            MostrarRanking();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows the loaded ranking filtered by the nick box, scrolled to the user's own row.
     */
    public static void MostrarRanking() {
        try {
            String parte_nick = nombre_usuario.getText().toString();
            // FiltraPorNick and PosicionRanking both work on the filtered list, so the scroll
            // target is the user's row among the rows shown, not its place in the full ranking.
            ArrayList<Desafio> filtro = DesafioDiario.FiltraPorNick(ranking, parte_nick);

            listView.setAdapter(new AdapterDesafio(activity, filtro));
            listView.setSelection(DesafioDiario.PosicionRanking(filtro, Usuario_General.idUsuario));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts today's challenge off the UI thread and opens its board.
     */
    public static void JugarDesafio() {
        // Disabled at once so repeated taps start only one game; it is enabled again only when
        // ActualizarDesafio finds the user has not played.
        jugar_desafio.setEnabled(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If starting fails, the exception is only printed and the button stays
                    // disabled until ActualizarDesafio runs again.
                    final Juego juego = DesafioDiario.EmpezarDesafio();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Partidas.AbrirPartida(juego, activity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Replaced by a new adapter on every onResume.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Bottom-bar taps are handed to MenuIzquierdo with the static activity, which decides where to
     * go and whether the item is marked as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return MenuIzquierdo.BottomNavigationView(activity, item.getItemId());
        }
    };

    /**
     * Serves exactly one page; its empty title and the hidden tab strip mean no tab is visible.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a new PlaceholderFragment, with the position stored only as an
            // argument.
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
     * Inflates the challenge page, keeps its views in the static fields and starts the load.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager adds the returned view to its container
            // itself.
            View rootView = inflater.inflate(R.layout.fragment_principal_desafio, container, false);

            try {

                // Each inflation overwrites the static view fields, so the static methods always
                // act on the most recently created page.
                loading = rootView.findViewById(R.id.loading);
                jugar_desafio = (Button) rootView.findViewById(R.id.jugar_desafio);
                ya_has_participado = (TextView) rootView.findViewById(R.id.ya_has_participado);
                fechas_ranking = (Spinner) rootView.findViewById(R.id.fechas_ranking);
                nombre_usuario = (EditText) rootView.findViewById(R.id.nombre_usuario);
                listView = (ListView) rootView.findViewById(R.id.listview);

                jugar_desafio.setTypeface(Fuentes.hardcore_poster);
                ya_has_participado.setTypeface(Fuentes.coffee);
                nombre_usuario.setTypeface(Fuentes.coffee);

                jugar_desafio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JugarDesafio();
                    }
                });

                fechas_ranking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Setting a new adapter in ActualizarDesafio also reports position 0 here;
                        // for example, with three dates CargarRanking(0) has already set
                        // posicion_fecha to 0, so 0 == 0 and no second request is sent, while a
                        // later pick of 2 differs and loads.
                        if (position != posicion_fecha)
                            CargarRanking(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                nombre_usuario.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filters the ranking already loaded; no new request.
                        MostrarRanking();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // First load, now that the views exist.
                ActualizarDesafio();

            } catch (Exception e){
                e.printStackTrace();
            }

            return rootView;
        }
    }

}
