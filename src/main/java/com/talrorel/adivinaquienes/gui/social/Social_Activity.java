/*
 * Shows a social screen with four swipeable tabs: friends, find friends, received requests and
 * sent requests, above a bottom navigation bar and a banner. onCreate stores the instance in the
 * static activity field, and onResume builds the pager whose PlaceholderFragment pages each
 * inflate the same layout and pick one of four loader methods by section number. Each loader
 * fetches a user list from Social on a worker thread and shuffles it. Back on the UI thread it
 * wires a search watcher and pull-to-refresh, then calls its matching filter method, which builds
 * an AdapterUsuario off the UI thread and installs it. Every static helper relies on activity
 * having been set in onCreate before any page is created.
 */
package com.talrorel.adivinaquienes.gui.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes.adapter.AdapterUsuario;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.bussinesLogic.Social;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.talrorel.adivinaquienes.notificaciones.Notificaciones_Enviar;

import java.util.ArrayList;
import java.util.Collections;

public class Social_Activity extends AppCompatActivity {

    /**
     * Static handle to the running instance. Every loader, filter and click handler below is
     * static and uses it to post work back with runOnUiThread and to build adapters, dialogs and
     * toasts. It must therefore be assigned before any page fragment runs its loader.
     */
    public static Activity activity;
    /**
     * Replaced on every onResume, so it always refers to the adapter that is currently set on the
     * pager.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;

    public static ViewPager mViewPager;
    public static BottomNavigationView navigation;


    /**
     * One-shot request, public and static so it can be set from outside this class. When it is
     * true during onResume, the pager jumps to the received-requests tab at index 2 and the flag
     * is cleared, so later resumes open on the first tab again.
     */
    public static boolean abrir_solicitudes_recibidas = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Locks the screen to portrait, so rotation does not recreate the activity while worker
        // threads still hold the old views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Set before onResume builds the pager, which guarantees that the page loaders find a
        // non-null activity when they post back to the UI.
        activity = this;

        // Both Premium calls run on every creation, before the navigation bar is wired. The second
        // one gets the banner view from the layout together with a true flag.
        Premium.IncrementarNuevaActividad(this, getSupportFragmentManager());
        Premium.ControlarBanner((AdView) findViewById(R.id.adView_banner),true);


        // If the bar is missing or the listener cannot be attached, the exception is only printed
        // and the screen carries on without bottom navigation handling.
        try {
            navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Hands every bottom-bar selection to MenuIzquierdo with the stored activity and the item id.
     * The boolean it returns tells the bar whether to draw that item as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return MenuIzquierdo.BottomNavigationView(activity,item.getItemId());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs first on every resume, before the tabs are rebuilt and before the bar's selected
        // item is set.
        _Control.Controlar_DatosCargados(activity);
        MenuIzquierdo.setSelectedItemId(activity,navigation);

        try {
            // A new adapter is set on each resume, and the page fragments are obtained through its
            // getItem. Any exception while building the pager or the tabs is printed, and the
            // resume continues to the Sectores call.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // Checked only after setAdapter, so that setCurrentItem has pages to select. The flag
            // is cleared first so the jump happens once per request.
            if (abrir_solicitudes_recibidas){
                abrir_solicitudes_recibidas = false;
                mViewPager.setCurrentItem(2);
            }


            // The tabs take their labels from getPageTitle. Scrollable mode lets the four long
            // titles scroll sideways instead of sharing the width.
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the pager setup on every resume, whether or not that setup threw.
        Sectores.Interfaz_MostrarSeccion(this,getSupportFragmentManager());

    }

    /**
     * Maps pager positions 0 to 3 to page fragments and titles. getCount, getPageTitle and the
     * branches in PlaceholderFragment.onCreateView all assume the same four positions, so they
     * have to change together.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The position becomes the fragment's section number, and onCreateView uses that number to
         * choose which loader fills the page.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * If this count were raised without a matching title and loader branch, the extra page
         * would get an empty title and keep its loading view forever, because no branch would hide
         * it.
         */
        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        /**
         * Titles are fixed strings by position, in the same order as the loader branches: 0
         * friends, 1 search, 2 received, 3 sent.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {
                return "AMIGOS";
            }
            if (position == 1) {
                return "BUSCAR AMIGOS";
            }
            if (position == 2) {
                return "SOLICITUDES RECIBIDAS";
            }
            if (position == 3) {
                return "SOLICITUDES ENVIADAS";
            }



            // Returned for any position outside 0 to 3, which the pager does not ask for while
            // getCount returns 4.
            return "";
        }
    }

    /**
     * Puts a page's search watcher on its field in place of the one a load before added, which
     * still holds the list of that load.
     */
    private static void Buscador(EditText nombre_usuario, TextWatcher buscador) {
        // The tag is the only record of the watcher from the earlier load. Without removing it,
        // each refresh would stack one more watcher, and every keystroke would also refilter each
        // older list into the same ListView.
        if (nombre_usuario.getTag() instanceof TextWatcher)
            nombre_usuario.removeTextChangedListener((TextWatcher) nombre_usuario.getTag());
        nombre_usuario.setTag(buscador);
        nombre_usuario.addTextChangedListener(buscador);
    }

    /**
     * Loader for the friends tab. It hides pull-to-refresh, fetches the friend list on a new
     * thread, shuffles it, then on the UI thread shows the search field, hides the loading view
     * and wires search and refresh. A pull-to-refresh calls this method again, so each refresh
     * fetches anew and replaces the watcher through Buscador.
     */
    private static void Interfaz_Amigos(final View view) {

        final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
        nombre_usuario.setTypeface(Fuentes.coffee);
        final SwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
        // Hidden until the first list arrives, so a pull cannot start a second fetch while the
        // first is still running. onCreateView has already made the loading view visible.
        refresh.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fetch runs off the UI thread. Collections.shuffle reorders the returned list
                // in place, so the same friends appear in a different order after every load.
                final ArrayList<Usuario> amigos = Social.ListaDeAmigos();
                Collections.shuffle(amigos);

                // All view changes are posted back to the main thread, because views may only be
                // touched there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        view.findViewById(R.id.nombre_usuario_layout).setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.VISIBLE);

                        view.findViewById(R.id.loading).setVisibility(View.GONE);

                        try {
                            // Each text change lowercases the field's text and refilters the list
                            // captured by this particular load. For example, typing "Ana" filters
                            // with "ana".
                            Buscador(nombre_usuario, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String parte_nick = s.toString().toLowerCase();
                                    Interfaz_Amigos(view,amigos,parte_nick);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            // A pull reruns the whole load. The refresh spinner is stopped later,
                            // by the filter method's setRefreshing(false) once the new adapter is
                            // installed.
                            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    Interfaz_Amigos(view);
                                }
                            });

                            // The first pass uses an empty filter, whatever text is already in the
                            // field. Since every string contains "", the whole list is shown.
                            Interfaz_Amigos(view,amigos,"");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }).start();


    }


    /**
     * Filter step shared by the search watcher and the first load of the friends tab. It keeps the
     * users whose lowercased nick contains parte_nick, then builds the adapter with true as its
     * third argument, which this tab alone passes. parte_nick arrives already lowercased, so
     * matching ignores case: "ana" matches a nick "Mariana". Both the loop and the adapter
     * construction run on a new thread on every call.
     */
    private static void Interfaz_Amigos(final View rootView, final ArrayList<Usuario> usuarios, final String parte_nick) {

        try {
            //Listview
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);


            new Thread(new Runnable() {
                @Override
                public void run() {

                    // A new list is made on each call and captured by the click listener, so a
                    // tapped position always indexes the same list this adapter shows.
                    final ArrayList<Usuario> filtro = new ArrayList<>();
                    for (Usuario usuario : usuarios){
                        if (usuario.nick.toLowerCase().contains(parte_nick)){
                            filtro.add(usuario);
                        }
                    }

                    final AdapterUsuario adapter = new AdapterUsuario(activity,filtro,true);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Every filter pass hides the loading view and stops any refresh
                            // spinner that a pull started.
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {

                                        Usuario usuario = filtro.get(position);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });

                }
            }).start();





        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    private static void Interfaz_BuscarAmigos(final View view) {

        final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
        nombre_usuario.setTypeface(Fuentes.coffee);
        final SwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
        refresh.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shuffled in place, as in the other loaders, so the order changes on every
                    // load and on every refresh.
                    final ArrayList<Usuario> usuarios = Social.TodosLosUsuarios();
                    Collections.shuffle(usuarios);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            view.findViewById(R.id.nombre_usuario_layout).setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.loading).setVisibility(View.GONE);

                            try {
                                Buscador(nombre_usuario, new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        String parte_nick = s.toString().toLowerCase();
                                        // The watcher refilters the list captured by this load,
                                        // not a fresh fetch; only pulling to refresh fetches
                                        // again.
                                        Interfaz_BuscarAmigos(view,usuarios,parte_nick);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });


                                refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        Interfaz_BuscarAmigos(view);
                                    }
                                });

                                // The empty filter shows the whole fetched list, even if the field
                                // already holds text.
                                Interfaz_BuscarAmigos(view,usuarios,"");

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


    }


    /**
     * Filter step for the find-friends tab. The loop is wrapped in a try block, so an exception
     * from any user, for example a null nick, ends the loop early and the users collected so far
     * are still shown. The adapter gets false as its third argument.
     */
    private static void Interfaz_BuscarAmigos(final View rootView, final ArrayList<Usuario> usuarios, final String parte_nick){

        try {
            //Listview
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ArrayList<Usuario> filtro = new ArrayList<>();
                    try {
                        for (Usuario usuario : usuarios){
                            if (usuario.nick.toLowerCase().contains(parte_nick)){
                                filtro.add(usuario);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                    final AdapterUsuario adapter = new AdapterUsuario(activity,filtro,false);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // Tapping a user sends that user a friend request. The tapped
                                    // position indexes the same filtered list the adapter
                                    // displays.
                                    final Usuario usuario = filtro.get(position);

                                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                                    progressDialog.setMessage("Cargando");
                                    progressDialog.setTitle("Enviando solicitud a "+usuario.nick);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.show();
                                    // Making the dialog non-cancelable keeps the back button from
                                    // dismissing it while the request is still running.
                                    progressDialog.setCancelable(false);

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The request runs on its own thread, because the
                                            // click handler runs on the UI thread.
                                            final boolean respuesta = Social.EnviarSolicitud(usuario);


                                            // The notification goes out only after the request
                                            // succeeds, so a failed request never notifies the
                                            // other user.
                                            if (respuesta){
                                                Notificaciones_Enviar.EnviarSolicitudAmistad(usuario);
                                            }

                                            // The spinner is dismissed before the result toast is
                                            // posted. The toast wording depends only on the
                                            // boolean returned by Social.EnviarSolicitud.
                                            progressDialog.dismiss();

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (respuesta){
                                                        Toast.makeText(activity, "Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        Toast.makeText(activity, "Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });



                                        }
                                    }).start();




                                }
                            });
                        }
                    });

                }
            }).start();



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loader for the received-requests tab. It follows the same steps as the friends loader, with
     * Social.SolicitudesRecibidas as the source. The accept and reject handlers in the filter step
     * call it again to reload the tab after a successful answer.
     */
    private static void Interfaz_SolicitudesRecibidas(final View view) {

        final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
        nombre_usuario.setTypeface(Fuentes.coffee);
        final SwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
        refresh.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Usuario> usuarios = Social.SolicitudesRecibidas();
                Collections.shuffle(usuarios);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        view.findViewById(R.id.nombre_usuario_layout).setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.VISIBLE);

                        view.findViewById(R.id.loading).setVisibility(View.GONE);

                        try {
                            Buscador(nombre_usuario, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String parte_nick = s.toString().toLowerCase();
                                    // Refilters the received-requests list captured by this load.
                                    Interfaz_SolicitudesRecibidas(view,usuarios,parte_nick);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    Interfaz_SolicitudesRecibidas(view);
                                }
                            });

                            Interfaz_SolicitudesRecibidas(view,usuarios,"");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }).start();

    }


    /**
     * Filter step for received requests. It builds the matching subset and its adapter off the UI
     * thread, then installs them. Tapping a row opens a dialog where the user accepts or rejects
     * that request.
     */
    private static void Interfaz_SolicitudesRecibidas(final View rootView, final ArrayList<Usuario> usuarios, final String parte_nick) {
        try {

            //Listview
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ArrayList<Usuario> filtro = new ArrayList<>();
                    for (Usuario usuario : usuarios){
                        if (usuario.nick.toLowerCase().contains(parte_nick)){
                            filtro.add(usuario);
                        }
                    }



                    final AdapterUsuario adapter = new AdapterUsuario(activity,filtro,false);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The position is read from the filtered list captured by this
                                    // pass, so it always matches the row the user tapped.
                                    final Usuario usuario = filtro.get(position);

                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("Solicitud de amistad")
                                                .setMessage("¿Que deseas hacer?")
                                                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {

                                                        try {
                                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                                            progressDialog.setMessage("Cargando");
                                                            progressDialog.setTitle("Respondiendo solicitud a "+usuario.nick);
                                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            progressDialog.show();
                                                            progressDialog.setCancelable(false);



                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // This call blocks the worker thread until the
                                                                    // answer returns. Its boolean decides both the toast
                                                                    // and whether the tab reloads.
                                                                    final boolean respuesta = Social.ResponderSolicitud(usuario,true);

                                                                    progressDialog.dismiss();


                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (respuesta){
                                                                                Toast.makeText(activity, "Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
                                                                                // On success the tab is reloaded through the
                                                                                // one-argument loader, so the list is fetched from
                                                                                // Social again. On failure the current list stays as
                                                                                // it is.
                                                                                Interfaz_SolicitudesRecibidas(rootView);
                                                                            }else{
                                                                                Toast.makeText(activity, "Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
                                                                            }


                                                                        }
                                                                    });

                                                                }
                                                            }).start();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                })
                                                .setNegativeButton("RECHAZAR", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {
                                                        try {
                                                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                                                            progressDialog.setMessage("Cargando");
                                                            progressDialog.setTitle("Respondiendo solicitud a "+usuario.nick);
                                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            progressDialog.show();
                                                            progressDialog.setCancelable(false);



                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    final boolean respuesta = Social.ResponderSolicitud(usuario,false);

                                                                    progressDialog.dismiss();


                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (respuesta){
                                                                                Toast.makeText(activity, "Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
                                                                                // Reloads the tab only after a successful rejection;
                                                                                // a failure leaves the list untouched.
                                                                                Interfaz_SolicitudesRecibidas(rootView);
                                                                            }else{
                                                                                Toast.makeText(activity, "Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
                                                                            }


                                                                        }
                                                                    });

                                                                }
                                                            }).start();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        builder.create();
                                        builder.show();


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });

                }
            }).start();



        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Loader for the sent-requests tab. It follows the same steps as the other loaders, with
     * Social.SolicitudesEnviadas as the source.
     */
    private static void Interfaz_SolicitudesEnviadas(final View view) {

        final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
        nombre_usuario.setTypeface(Fuentes.coffee);
        final SwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
        refresh.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Usuario> usuarios = Social.SolicitudesEnviadas();
                Collections.shuffle(usuarios);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        view.findViewById(R.id.nombre_usuario_layout).setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.VISIBLE);

                        view.findViewById(R.id.loading).setVisibility(View.GONE);

                        try {
                            Buscador(nombre_usuario, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String parte_nick = s.toString().toLowerCase();
                                    // Refilters the sent-requests list captured by this load.
                                    Interfaz_SolicitudesEnviadas(view,usuarios,parte_nick);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    Interfaz_SolicitudesEnviadas(view);
                                }
                            });

                            Interfaz_SolicitudesEnviadas(view,usuarios,"");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }).start();

    }


    /**
     * Filter step for sent requests. It uses the same lowercase substring match on nick and passes
     * false as the adapter's third argument.
     */
    private static void Interfaz_SolicitudesEnviadas(final View rootView, final ArrayList<Usuario> usuarios, final String parte_nick) {
        try {

            //Listview
            final ListView listView = (ListView) rootView.findViewById(R.id.listview);
            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    final ArrayList<Usuario> filtro = new ArrayList<>();
                    for (Usuario usuario : usuarios){
                        if (usuario.nick.toLowerCase().contains(parte_nick)){
                            filtro.add(usuario);
                        }
                    }

                    final AdapterUsuario adapter = new AdapterUsuario(activity,filtro,false);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    final Usuario usuario = filtro.get(position);


                                }
                            });
                        }
                    });

                }
            }).start();



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The single fragment class behind all four tabs. Its section number is kept in the arguments
     * bundle, so the number is still available when the framework recreates the fragment.
     */
    public static class PlaceholderFragment extends Fragment {


        /**
         * The bundle key under which newInstance stores the section number and onCreateView reads
         * it back.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";


        /**
         * An empty public constructor that the framework needs in order to re-instantiate the
         * fragment. The section number always comes from the arguments, never from this
         * constructor.
         */
        public PlaceholderFragment() {
        }


        /**
         * Sets the arguments on every fragment it creates, and onCreateView reads the section
         * number back from those arguments.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Reads the section number that newInstance stored. It is 0 to 3 for every page the
            // adapter creates.
            final int i = getArguments().getInt(ARG_SECTION_NUMBER);

            final View view = inflater.inflate(R.layout.fragment_social, container, false);

            try {

                // Starting state of each page: the search field is hidden and the loading view is
                // shown. Each loader reverses both once its list arrives on the UI thread.
                TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.nombre_usuario_container);
                textInputLayout.setTypeface(Fuentes.coffee);
                view.findViewById(R.id.nombre_usuario_layout).setVisibility(View.GONE);
                view.findViewById(R.id.loading).setVisibility(View.VISIBLE);



                // These are separate checks, but each section number from 0 to 3 matches exactly
                // one of them.
                if (i == 0){
                    Interfaz_Amigos(view);
                }
                if (i == 1){
                    Interfaz_BuscarAmigos(view);
                }
                if (i == 2){
                    Interfaz_SolicitudesRecibidas(view);
                }
                if (i == 3){
                    Interfaz_SolicitudesEnviadas(view);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view is returned at once while the loader's thread is still fetching. The loader
            // keeps a reference to this view and fills it in later.
            return view;
        }
    }
}
