/*
 * Runs the single-player main screen: a one-page ViewPager whose fragment holds a new-game button
 * and the list of the selected sector's games. onCreate checks notifications once. Each onResume
 * rebuilds the pager, refreshes the list and then calls Partidas.Escribir_ListaDeJuegos. Unlike
 * the multiplayer screen, ActualizarLista loads and binds the games on the calling thread, so the
 * list is set before it returns. It does nothing until the fragment has inflated its layout.
 */
package com.talrorel.adivinaquienes.gui.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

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
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.adapter.AdapterPartida;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.talrorel.adivinaquienes.notificaciones.Notificaciones;

import java.util.ArrayList;

public class Principal_UnJugador_Activity extends AppCompatActivity {

    /**
     * Set in onCreate and used as context by ActualizarLista, its click handler and the fragment's
     * dialogs.
     */
    public static Activity activity;

    public static ViewPager mViewPager;

    /**
     * Assigned in PlaceholderFragment.onCreateView; ActualizarLista returns early while it is
     * null.
     */
    public static ListView listView;

    static BottomNavigationView navigation;

    public static SwipeRefreshLayout swipe_refresh_layout;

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

        // The app lands here after loading: open what a tapped notification asked for.
        Notificaciones.ComprobarNotificaciones(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        _Control.Controlar_DatosCargados(activity);

        MenuIzquierdo.setSelectedItemId(activity, navigation);

        // A fresh one-page adapter is built on every resume and the tab strip is hidden, as on the
        // multiplayer screen.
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
        // Returns at once if the fragment has not set listView yet; the fragment's own call then
        // loads the list.
        ActualizarLista();

        Partidas.Escribir_ListaDeJuegos(activity);

    }

    /**
     * Reads and binds the selected sector's games synchronously. The click handler closes over
     * this load's list, so a row position indexes the list the adapter shows. Unlike the
     * multiplayer list, a tapped game goes straight to Partidas.AbrirPartida without checking its
     * situation code, and exceptions are only logged.
     */
    public static void ActualizarLista() {
        try {

            if(listView == null)
                return;

            // Called with true, where the multiplayer screen passes false for the same selected
            // sector.
            final ArrayList<Juego> lista_de_juegos = Partidas.ListaDeJuegos(Sectores.SectorSeleccionado(), true);
            AdapterPartida adapterPartida = new AdapterPartida(activity, lista_de_juegos);
            listView.setAdapter(adapterPartida);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    final Juego juego = lista_de_juegos.get(position);
                    Partidas.AbrirPartida(juego, activity);

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static SectionsPagerAdapter mSectionsPagerAdapter;

    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return MenuIzquierdo.BottomNavigationView(activity, item.getItemId());
        }
    };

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
     * The pager's single page; building its view wires the new-game button, fills listView and
     * swipe_refresh_layout, and does the first list load.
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
            View rootView = inflater.inflate(R.layout.fragment_principal_un_jugador, container, false);

            getArguments().getInt(ARG_SECTION_NUMBER);

            try {

                Button nueva_batalla = (Button) rootView.findViewById(R.id.nueva_batalla);

                nueva_batalla.setTypeface(Fuentes.hardcore_poster);

                nueva_batalla.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Anonymous players are reminded first before opening the new game dialog
                        if (!Usuario_General.logeado) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.recordatorio));
                            builder.setMessage(activity.getString(R.string.si_juegas_sin_logearte));
                            // Only the accept button opens the new-game dialog; closing the
                            // reminder any other way opens nothing.
                            builder.setPositiveButton(activity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    Principal_Dialogs.NuevaBatalla_DialogFragment_2 = Principal_Dialogs.NuevaBatalla_DialogFragment.newInstance("", activity, true);
                                    // Shown with the fragment's child manager, whereas the
                                    // multiplayer screen uses the activity's fragment manager.
                                    Principal_Dialogs.NuevaBatalla_DialogFragment_2.show(getChildFragmentManager(), "");

                                }
                            });
                            builder.create().show();
                        }
                        else {
                            Principal_Dialogs.NuevaBatalla_DialogFragment_2 = Principal_Dialogs.NuevaBatalla_DialogFragment.newInstance("", activity, true);
                            Principal_Dialogs.NuevaBatalla_DialogFragment_2.show(getChildFragmentManager(), "");
                        }

                    }
                });

            } catch (Exception e){
                e.printStackTrace();
            }

            try {

                listView = (ListView) rootView.findViewById(R.id.listview);

                swipe_refresh_layout = rootView.findViewById(R.id.swipe_refresh_layout);
                swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        ActualizarLista();

                        // ActualizarLista has already finished by this point, so the spinner can
                        // be turned off straight away.
                        swipe_refresh_layout.setRefreshing(false);

                    }
                });

                // If onResume's call came before listView existed, it returned early, so this call
                // does the first load.
                ActualizarLista();

            } catch (Exception e){
                e.printStackTrace();
            }

            return rootView;
        }
    }

}
