/*
 * Builds the user's statistics screen: the activity hosts an outer pager with one page, and that
 * page shows the user's photo, nick and logout button above an inner pager of four statistics
 * tabs. Each inner tab inflates its own layout and shows a loading view. A worker thread then
 * fetches an Estadistica (or, for the last tab, the friend list), and the result is posted back
 * through runOnUiThread. The static fields activity and usuarioRival are shared by the activity,
 * its nested static fragments and those background threads. activity must be set in onCreate
 * before any fragment builds its view.
 */
package com.talrorel.adivinaquienes.gui.estadisticas;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.adapter.ArrayAdapterUsuario;
import com.talrorel.adivinaquienes.bussinesLogic.Estadisticas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.bussinesLogic.Social;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Estadistica;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Estadisticas_Activity extends AppCompatActivity {

    /**
     * Set in onCreate and read by every nested adapter and fragment for context, strings, toasts
     * and runOnUiThread. Background threads check it for null before posting results. It keeps
     * pointing at the most recently created instance.
     */
    public static Activity activity;

    /**
     * Replaced with a new adapter on every onResume, so the outer pager is rebound each time the
     * screen comes back to the foreground.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Outer pager looked up in onResume; its single page holds the whole statistics screen,
     * including the inner tab pager.
     */
    public static ViewPager mViewPager;
    /**
     * Bottom bar whose selection listener is set in onCreate; onResume hands it to MenuIzquierdo
     * together with the activity.
     */
    public static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Portrait is requested before the rest of setup, right after the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Assigned before any fragment exists, because the fragments' onCreateView and the
        // navigation listener read this static field rather than their own context.
        activity = this;
        Premium.IncrementarNuevaActividad(this, getSupportFragmentManager());

        Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner), true);

        // A lookup or listener failure is only logged, so onCreate still completes; navigation
        // then stays null and onResume passes that null on.
        try {
            navigation = findViewById(R.id.bottom_navigation_view);
            // The listener is an instance field initialised at construction, so it already exists
            // when onCreate runs.
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, before the bottom bar selection and the pager are rebuilt.
        _Control.Controlar_DatosCargados(activity);

        // Passes the static activity and bar so MenuIzquierdo can mark the item for this screen;
        // called again on each resume.
        MenuIzquierdo.setSelectedItemId(activity,navigation);

        try {

            // A fresh adapter on each resume; with a count of 1 the outer pager holds only the
            // position 0 PlaceholderFragment.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // The tab strip is linked to the pager and then hidden, because the outer pager has a
            // single page with an empty title.
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setVisibility(View.GONE);
        }catch (Exception e){
            // Any failure while building the pager is only logged, so Sectores below still runs.
            e.printStackTrace();
        }
        // Placed outside the try so it runs even when pager setup fails, using the same fragment
        // manager.
        Sectores.Interfaz_MostrarSeccion(this,getSupportFragmentManager());
    }

    /**
     * Every bottom bar selection is delegated to MenuIzquierdo with the item id. The boolean it
     * returns tells the bar whether to show the item as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            return MenuIzquierdo.BottomNavigationView(activity,item.getItemId());

        }

    };

    /**
     * Adapter for the outer pager: one page at position 0 with an empty title.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Only one page, so getItem is asked for position 0 alone.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Adapter for the inner pager created inside PlaceholderFragment. Its positions are passed
     * straight to PlaceholderFragment2 as section numbers, and they choose which statistics that
     * fragment loads.
     */
    public static class SectionsPagerAdapter2 extends FragmentPagerAdapter {

        public SectionsPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment2 (defined as a static inner class below).
            return PlaceholderFragment2.newInstance(position);
        }

        @Override
        public int getCount() {
            // Four tabs, positions 0 to 3, one for each branch in
            // PlaceholderFragment2.onCreateView.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position)  {
            // Titles come from string resources through the static activity. If activity is null
            // or a lookup throws, the error is logged and the tab gets an empty title. Any
            // position outside 0 to 3 also gets an empty title.
            try{
                if(position == 0){
                    return activity.getString(R.string.desafio_diario);
                }
                if(position == 1){
                    return activity.getString(R.string.un_jugador);
                }
                if(position == 2){
                    return activity.getString(R.string.multijugador);
                }
                if(position == 3){
                    return activity.getString(R.string.rival_concreto);
                }
            }catch (Exception e){e.printStackTrace();}
            return "";
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The framework recreates fragments through this empty public constructor, so the section
         * number must travel in the arguments set by newInstance.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number goes into the arguments bundle, where it survives the fragment
            // being recreated.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Called each time this page's view is created, so it runs again whenever the outer
            // pager rebuilds the page.
            Premium.IncrementarNuevaTab(Estadisticas_Activity.activity);

            getArguments().getInt(ARG_SECTION_NUMBER);
            // Inflated without attaching; the pager attaches the returned view itself.
            final View view = inflater.inflate(R.layout.fragment_estadisticas, container, false);

            // Header block: any exception here, for example a null user from Usuario_General, is
            // logged and the inner pager below is still built.
            try {
                //texto principal
                Usuario u = Usuario_General.usuario();

                CircleImageView image_view = view.findViewById(R.id.imagen);
                // Picasso loads the user's photo in the background and shows usuario_sinfoto if
                // the load fails.
                Picasso.with(activity).load(u.foto_usuario()).error(R.drawable.usuario_sinfoto).into(image_view);

                TextView nick = view.findViewById(R.id.nick);
                nick.setText(u.nick);
                nick.setTypeface(Fuentes.hardcore_poster);
                nick.setTextColor(Colores.letras_claras1);

                Button cerrar_sesion = view.findViewById(R.id.cerrar_sesion);
                cerrar_sesion.setTypeface(Fuentes.coffee);
                // The button label is set in code, replacing whatever text the layout gives it.
                cerrar_sesion.setText("Cerrar Sesion");

                cerrar_sesion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Shows a toast, logs out through Usuario_General, then finishes the
                            // activity held in the static field, in that order.
                            Toast.makeText(activity,"Cerrando sesión...",Toast.LENGTH_SHORT).show();
                            Usuario_General.LogOut(activity);
                            activity.finish();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // The child fragment manager is used because these tabs live inside this fragment,
                // which ties their lifecycle to it rather than to the activity.
                SectionsPagerAdapter2 adapt = new SectionsPagerAdapter2(getChildFragmentManager());
                ViewPager ViewP = view.findViewById(R.id.container);
                ViewP.setAdapter(adapt);
                // Opens on position 1 rather than the first tab. With ViewPager's default
                // off-screen limit of one page on each side, tabs 0, 1 and 2 are created at once
                // and each starts its own fetch.
                ViewP.setCurrentItem(1);

                TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(ViewP);
                // Scrollable mode lets the four titles keep their natural width instead of being
                // squeezed into the screen.
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            }catch (Exception e){
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment2 extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Empty constructor required for framework recreation; newInstance supplies the section
         * number.
         */
        public PlaceholderFragment2() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment2 newInstance(int sectionNumber) {
            PlaceholderFragment2 fragment = new PlaceholderFragment2();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The whole body is wrapped: an exception before a branch returns is logged and null
            // is returned as the view.
            try{
                Premium.IncrementarNuevaTab(activity);

                // Section number 0 to 3 from newInstance; it picks the layout and is also passed
                // to Estadisticas as the kind of statistic to fetch.
                int pos = getArguments().getInt(ARG_SECTION_NUMBER);
                final View view;

                // Positions 0 and 1 share layout fragment_estadisticas2 and the same five
                // counters; only the pos passed to Conseguir_Estadistica differs.
                if(pos == 0 || pos == 1) {

                    view = inflater.inflate(R.layout.fragment_estadisticas2, container, false);

                    try {
                        // The loading indicator stays visible and the content hidden until the
                        // worker thread posts the fetched values.
                        view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.content).setVisibility(View.GONE);
                        // The fetch runs off the main thread so it can block, and the view is
                        // touched only inside runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // A freshly constructed Usuario is passed for these tabs, whereas
                                // tab 3 passes the chosen rival.
                                final Estadistica estadistica = Estadisticas.Conseguir_Estadistica(pos,new Usuario());

                                // If the static activity is null when the fetch ends, the result
                                // is dropped and the view is left on its loading state.
                                if(activity == null)
                                    return;

                                activity.runOnUiThread(new Runnable() {
                                    // Fills the view captured at inflation. Labels get nba_font
                                    // and numbers get numeros, and each value becomes text by
                                    // concatenation with an empty string, so an int 12 shows as
                                    // "12".
                                    public void run() {
                                        view.findViewById(R.id.loading).setVisibility(View.GONE);
                                        view.findViewById(R.id.content).setVisibility(View.VISIBLE);


                                        TextView partidas_empezadas_escrito = (TextView)view.findViewById(R.id.partidas_empezadas_escrito);
                                        partidas_empezadas_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_empezadas = (TextView)view.findViewById(R.id.partidas_empezadas);
                                        partidas_empezadas.setTypeface(Fuentes.numeros);
                                        partidas_empezadas.setText(""+estadistica.empezadas);

                                        TextView partidas_terminadas_escrito = (TextView)view.findViewById(R.id.partidas_terminadas_escrito);
                                        partidas_terminadas_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_terminadas = (TextView)view.findViewById(R.id.partidas_terminadas);
                                        partidas_terminadas.setTypeface(Fuentes.numeros);
                                        partidas_terminadas.setText(""+estadistica.terminados);

                                        TextView turnos_en_total_escrito = (TextView)view.findViewById(R.id.turnos_en_total_escrito);
                                        turnos_en_total_escrito.setTypeface(Fuentes.nba_font);
                                        TextView turnos_en_total = (TextView)view.findViewById(R.id.turnos_en_total);
                                        turnos_en_total.setTypeface(Fuentes.numeros);
                                        turnos_en_total.setText(""+estadistica.turnos_totales);

                                        TextView turnos_medio_por_partida_escrito = (TextView)view.findViewById(R.id.turnos_medio_por_partida_escrito);
                                        turnos_medio_por_partida_escrito.setTypeface(Fuentes.nba_font);
                                        TextView turnos_medio_por_partida = (TextView)view.findViewById(R.id.turnos_medio_por_partida);
                                        turnos_medio_por_partida.setTypeface(Fuentes.numeros);
                                        // turnos_medio is a method on Estadistica, so the average
                                        // is computed there from its fields rather than read from
                                        // a stored counter.
                                        turnos_medio_por_partida.setText(""+estadistica.turnos_medio());

                                        TextView mejor_partida_escrito = (TextView)view.findViewById(R.id.mejor_partida_escrito);
                                        mejor_partida_escrito.setTypeface(Fuentes.nba_font);
                                        TextView mejor_partida = (TextView)view.findViewById(R.id.mejor_partida);
                                        mejor_partida.setTypeface(Fuentes.numeros);
                                        mejor_partida.setText(""+estadistica.mejor_partida);

                                    }
                                });
                            }
                        }).start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if(pos == 2){

                    // Tab 2 uses fragment_estadisticas3, which shows started games and the best
                    // game, plus wins, losses and abandonment counts, but no turn counters.
                    view = inflater.inflate(R.layout.fragment_estadisticas3, container, false);

                    try {
                        view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.content).setVisibility(View.GONE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Same background fetch pattern as tabs 0 and 1, with pos 2 and a
                                // fresh Usuario.
                                final Estadistica estadistica = Estadisticas.Conseguir_Estadistica(pos,new Usuario());

                                if(activity == null)
                                    return;

                                activity.runOnUiThread(new Runnable() {
                                    // Hides the loading view, shows the content and fills the six
                                    // counters; like the other tabs, the null check on activity is
                                    // the only guard before posting.
                                    public void run() {
                                        view.findViewById(R.id.loading).setVisibility(View.GONE);
                                        view.findViewById(R.id.content).setVisibility(View.VISIBLE);


                                        TextView partidas_empezadas_escrito = (TextView)view.findViewById(R.id.partidas_empezadas_escrito);
                                        partidas_empezadas_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_empezadas = (TextView)view.findViewById(R.id.partidas_empezadas);
                                        partidas_empezadas.setTypeface(Fuentes.numeros);
                                        partidas_empezadas.setText(""+estadistica.empezadas);

                                        TextView mejor_partida_escrito = (TextView)view.findViewById(R.id.mejor_partida_escrito);
                                        mejor_partida_escrito.setTypeface(Fuentes.nba_font);
                                        TextView mejor_partida = (TextView)view.findViewById(R.id.mejor_partida);
                                        mejor_partida.setTypeface(Fuentes.numeros);
                                        mejor_partida.setText(""+estadistica.mejor_partida);

                                        TextView partidas_ganadas_escrito = (TextView)view.findViewById(R.id.partidas_ganadas_escrito);
                                        partidas_ganadas_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_ganadas = (TextView)view.findViewById(R.id.partidas_ganadas);
                                        partidas_ganadas.setTypeface(Fuentes.numeros);
                                        partidas_ganadas.setText(""+estadistica.ganadas);

                                        TextView partidas_perdidas_escrito = (TextView)view.findViewById(R.id.partidas_perdidas_escrito);
                                        partidas_perdidas_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_perdidas = (TextView)view.findViewById(R.id.partidas_perdidas);
                                        partidas_perdidas.setTypeface(Fuentes.numeros);
                                        partidas_perdidas.setText(""+estadistica.perdidas);

                                        TextView partidas_abandonadas_por_ti_escrito = (TextView)view.findViewById(R.id.partidas_abandonadas_por_ti_escrito);
                                        partidas_abandonadas_por_ti_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_abandonadas_por_ti = (TextView)view.findViewById(R.id.partidas_abandonadas_por_ti);
                                        partidas_abandonadas_por_ti.setTypeface(Fuentes.numeros);
                                        partidas_abandonadas_por_ti.setText(""+estadistica.abandonos_propios);

                                        TextView partidas_abandonadas_por_el_rival_escrito = (TextView)view.findViewById(R.id.partidas_abandonadas_por_el_rival_escrito);
                                        partidas_abandonadas_por_el_rival_escrito.setTypeface(Fuentes.nba_font);
                                        TextView partidas_abandonadas_por_el_rival = (TextView)view.findViewById(R.id.partidas_abandonadas_por_el_rival);
                                        partidas_abandonadas_por_el_rival.setTypeface(Fuentes.numeros);
                                        partidas_abandonadas_por_el_rival.setText(""+estadistica.abandonos_rival);

                                    }
                                });
                            }
                        }).start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if(pos == 3){

                    // Tab 3 works in two stages. It first loads the friend list on a worker thread
                    // and wires the picker and button. Then, on each button press with a valid
                    // pick, it fetches and shows statistics for that friend.
                    view = inflater.inflate(R.layout.fragment_estadisticas4, container, false);

                    try {
                        view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.content).setVisibility(View.GONE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Runs on the worker thread; the loaded list is read afterwards
                                // from the static Social.amigos on the UI thread.
                                Social.ListaDeAmigos();

                                if(activity == null)
                                    return;

                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Cargando la información y creando el custom adapter.
                                        try{
                                            view.findViewById(R.id.loading).setVisibility(View.GONE);
                                            view.findViewById(R.id.content).setVisibility(View.GONE);

                                            AutoCompleteTextView usuarios_AutoCompleteTextView = (AutoCompleteTextView)view.findViewById(R.id.usuarios_AutoCompleteTextView);
                                            usuarios_AutoCompleteTextView.setTypeface(Fuentes.nba_font);

                                            // The friends are copied into a new list so the
                                            // adapter and the click handler index the same list
                                            // even if Social.amigos is later reassigned or
                                            // changed.
                                            ArrayList<Usuario> take = new ArrayList<>();
                                            take.addAll(Social.amigos);

                                            // ArrayAdapterUsuario renders each friend with the
                                            // item_usuario layout as a suggestion in the text
                                            // field.
                                            ArrayAdapterUsuario adapt = new ArrayAdapterUsuario(activity, R.layout.item_usuario,take);
                                            usuarios_AutoCompleteTextView.setAdapter(adapt);

                                            usuarios_AutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                public void onItemClick(AdapterView<?> listView, View view,
                                                                        int position, long id) {

                                                    try{
                                                        // The clicked position indexes take; if that throws,
                                                        // the error is logged and usuarioRival is reset to a
                                                        // new Usuario.
                                                        usuarioRival = take.get(position);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                        usuarioRival = new Usuario();
                                                    }
                                                }
                                            });

                                            Button elegir_button = (Button)view.findViewById(R.id.elegir_button);
                                            elegir_button.setTypeface(Fuentes.hardcore_poster);
                                            elegir_button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Only a rival with a positive idUsuario starts a
                                                    // fetch, otherwise a toast asks the user to choose
                                                    // one. usuarioRival is static, so a pick made
                                                    // earlier also counts here.
                                                    if(usuarioRival.idUsuario > 0){
                                                        try {
                                                            view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                                                            view.findViewById(R.id.content).setVisibility(View.GONE);
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // Passes pos 3 together with the selected rival;
                                                                    // every press starts a new thread and a new fetch.
                                                                    final Estadistica estadistica = Estadisticas.Conseguir_Estadistica(pos,usuarioRival);

                                                                    if(activity == null)
                                                                        return;

                                                                    activity.runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            // Fills the same six counters as tab 2, here for
                                                                            // games against the selected rival.
                                                                            view.findViewById(R.id.loading).setVisibility(View.GONE);
                                                                            view.findViewById(R.id.content).setVisibility(View.VISIBLE);


                                                                            TextView partidas_empezadas_escrito = (TextView)view.findViewById(R.id.partidas_empezadas_escrito);
                                                                            partidas_empezadas_escrito.setTypeface(Fuentes.nba_font);
                                                                            TextView partidas_empezadas = (TextView)view.findViewById(R.id.partidas_empezadas);
                                                                            partidas_empezadas.setTypeface(Fuentes.numeros);
                                                                            partidas_empezadas.setText(""+estadistica.empezadas);

                                                                            TextView mejor_partida_escrito = (TextView)view.findViewById(R.id.mejor_partida_escrito);
                                                                            mejor_partida_escrito.setTypeface(Fuentes.nba_font);
                                                                            TextView mejor_partida = (TextView)view.findViewById(R.id.mejor_partida);
                                                                            mejor_partida.setTypeface(Fuentes.numeros);
                                                                            mejor_partida.setText(""+estadistica.mejor_partida);

                                                                            TextView partidas_ganadas_escrito = (TextView)view.findViewById(R.id.partidas_ganadas_escrito);
                                                                            partidas_ganadas_escrito.setTypeface(Fuentes.nba_font);
                                                                            TextView partidas_ganadas = (TextView)view.findViewById(R.id.partidas_ganadas);
                                                                            partidas_ganadas.setTypeface(Fuentes.numeros);
                                                                            partidas_ganadas.setText(""+estadistica.ganadas);

                                                                            TextView partidas_perdidas_escrito = (TextView)view.findViewById(R.id.partidas_perdidas_escrito);
                                                                            partidas_perdidas_escrito.setTypeface(Fuentes.nba_font);
                                                                            TextView partidas_perdidas = (TextView)view.findViewById(R.id.partidas_perdidas);
                                                                            partidas_perdidas.setTypeface(Fuentes.numeros);
                                                                            partidas_perdidas.setText(""+estadistica.perdidas);

                                                                            TextView partidas_abandonadas_por_ti_escrito = (TextView)view.findViewById(R.id.partidas_abandonadas_por_ti_escrito);
                                                                            partidas_abandonadas_por_ti_escrito.setTypeface(Fuentes.nba_font);
                                                                            TextView partidas_abandonadas_por_ti = (TextView)view.findViewById(R.id.partidas_abandonadas_por_ti);
                                                                            partidas_abandonadas_por_ti.setTypeface(Fuentes.numeros);
                                                                            partidas_abandonadas_por_ti.setText(""+estadistica.abandonos_propios);

                                                                            TextView partidas_abandonadas_por_el_rival_escrito = (TextView)view.findViewById(R.id.partidas_abandonadas_por_el_rival_escrito);
                                                                            partidas_abandonadas_por_el_rival_escrito.setTypeface(Fuentes.nba_font);
                                                                            TextView partidas_abandonadas_por_el_rival = (TextView)view.findViewById(R.id.partidas_abandonadas_por_el_rival);
                                                                            partidas_abandonadas_por_el_rival.setTypeface(Fuentes.numeros);
                                                                            partidas_abandonadas_por_el_rival.setText(""+estadistica.abandonos_rival);

                                                                        }
                                                                    });
                                                                }
                                                            }).start();
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }else{
                                                        // Shown when no rival with a positive id has been
                                                        // picked yet; no thread is started.
                                                        Toast.makeText(activity,activity.getString(R.string.elige_un_usuario),Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // Any other position gets no view; the adapter never asks for one because its
                    // count is 4.
                    view = null;
                }

                return view;

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Static selection shared by tab 3. It is written by the dropdown click handler and read by
     * the button check and the fetch thread, and it starts as a freshly constructed Usuario.
     */
    public static Usuario usuarioRival = new Usuario();
}
