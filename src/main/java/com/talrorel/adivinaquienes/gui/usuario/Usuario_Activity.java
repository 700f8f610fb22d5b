/*
 * Shows an account screen that holds one of three pages, chosen by the static modo: 0 for the
 * logged-in user's info, 1 for the login form and 2 for the sign-up form. onCreate settles modo
 * from Usuario_General.logeado, then attaches a one-page ViewPager whose PlaceholderFragment reads
 * modo when it builds its view and calls the matching static builder. To move between login and
 * sign-up, a link handler sets modo and starts a new Usuario_Activity, and the new instance keeps
 * that value. Login and sign-up run their Usuario_General calls on a plain background Thread, then
 * post the toast and the navigation back through runOnUiThread.
 */
package com.talrorel.adivinaquienes.gui.usuario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes._propietateak._Ajustes;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess._Control;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;

public class Usuario_Activity extends AppCompatActivity {

    /**
     * Latest created instance, set in onCreate; onResume, the navigation listener and
     * PlaceholderFragment all use this static reference rather than the current object.
     */
    public static Activity activity;


    /**
     * Created in onCreate with the support fragment manager; it always has exactly one page.
     */
    public static SectionsPagerAdapter mSectionsPagerAdapter;


    public static ViewPager mViewPager;

    /**
     * Bottom bar found in onCreate; onResume passes it to MenuIzquierdo.setSelectedItemId, so
     * onCreate must have run first.
     */
    public static BottomNavigationView navigation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Locks the screen to portrait, so the page is not rebuilt on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before the pager gets its adapter, because PlaceholderFragment passes this static to
        // LogIn and SingUp when it builds the page.
        activity=this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A logged-in user always gets page 0. Otherwise a 0 becomes 1 (login), while a 1 or 2 set
        // by a link handler before the restart is kept; for example, tapping the sign-up link sets
        // 2, the new instance finds logeado false and leaves 2, so SingUp is shown.
        if(Usuario_General.logeado) modo=0;
        else{
            if(modo==0) modo=1;
        }



        // A failure here is only logged, which leaves the screen without its page.
        try {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            // The tab strip is hidden because the adapter only ever supplies a single page.
            findViewById(R.id.tabs).setVisibility(View.GONE);
        }catch(Exception e) {e.printStackTrace();}



        try {
            navigation = findViewById(R.id.bottom_navigation_view);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            AdView mAdView = (AdView) findViewById(R.id.adView_banner);
            Premium.ControlarBanner(mAdView, true);

        }catch(Exception e) {e.printStackTrace();}

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from other screens, and relies on the static
        // activity and navigation set in onCreate.
        _Control.Controlar_DatosCargados(activity);
        MenuIzquierdo.setSelectedItemId(activity, navigation);
        Sectores.Interfaz_MostrarSeccion(this, getSupportFragmentManager());
    }



    /**
     * Hands each tapped item id to MenuIzquierdo.BottomNavigationView and returns its boolean,
     * which the bottom bar uses to decide whether to show the item as selected.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return MenuIzquierdo.BottomNavigationView(activity, item.getItemId());
        }
    };


    /**
     * Single page of the pager; its content is decided only when onCreateView runs, from the value
     * modo has at that moment.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them;
         * arguments travel in the Bundle set by newInstance.
         */
        public PlaceholderFragment() {
        }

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

            try {
                // Picks the page builder from modo: 0 gives the info page, 1 the login form and 2
                // the sign-up form.
                if (modo == 0) return Logeado(inflater, container, getChildFragmentManager());
                else if (modo == 1) return LogIn(inflater, container, activity);
                else if (modo == 2) return SingUp(inflater, container, activity);
            }catch(Exception e) {e.printStackTrace();}

            // Reached when modo is outside 0 to 2 or a builder threw, so the fragment then has no
            // view.
            return null;
        }
    }


    /**
     * Always builds PlaceholderFragment.newInstance(position), so with getCount of 1 only position
     * 0 is ever asked for.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount(){return 1;}


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }



    /**
     * Inflates the login form, applies the fonts, and wires the sign-up link, the
     * password-recovery link and the login button.
     */
    public static View LogIn(LayoutInflater inflater, ViewGroup rootView, Activity activity) {

        // Not attached to rootView here; the fragment returns the view and the container adds it.
        View vista = inflater.inflate(R.layout.fragment_kontua_login, rootView, false);

        // Final copies so the anonymous listeners below can capture the activity and the inflated
        // view.
        final Activity act=activity;
        final View view=vista;


        try {

            ((TextView)vista.findViewById(R.id.aviso1)).setTypeface(Fuentes.coffee);
            ((TextView)vista.findViewById(R.id.aviso2)).setTypeface(Fuentes.coffee);
            ((TextInputLayout)vista.findViewById(R.id.input_nick2)).setTypeface(Fuentes.coffee);
            ((EditText)vista.findViewById(R.id.input_nick)).setTypeface(Fuentes.coffee);
            ((TextInputLayout)vista.findViewById(R.id.input_password2)).setTypeface(Fuentes.coffee);
            ((EditText)vista.findViewById(R.id.input_password)).setTypeface(Fuentes.coffee);
            ((Button)vista.findViewById(R.id.btn_login)).setTypeface(Fuentes.hardcore_poster);

            ((TextView)vista.findViewById(R.id.link_signup)).setTypeface(Fuentes.coffee);

            // Switches to the sign-up page: modo becomes 2 before the restart, and because the
            // user is not logged in, onCreate keeps it.
            vista.findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modo=2;
                    act.startActivity(new Intent(act, Usuario_Activity.class));
                    act.finish();
                }
            });

            ((TextView)vista.findViewById(R.id.link_recuperar_pass)).setTypeface(Fuentes.coffee);

            vista.findViewById(R.id.link_recuperar_pass).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the password recovery page in an external browser through an
                    // ACTION_VIEW intent.
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dev-site.example/recuperar_pass.php")));
                }
            });





            vista.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Not cancelable, so the user cannot dismiss the spinner while the login
                    // request is still running.
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage("Cargando");
                    progressDialog.setTitle("Entrando a la cuenta");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                    progressDialog.setCancelable(false);


                    // Nick and password are read on the UI thread before the worker starts, and
                    // the worker only uses these string copies.
                    final String nick = ((EditText) view.findViewById(R.id.input_nick)).getText().toString();
                    final String pass = ((EditText) view.findViewById(R.id.input_password)).getText().toString();

                    new Thread(new Runnable() {
                        public void run() {

                            // Blocking call on the worker thread; the messages below treat 0 as
                            // success, 1 as wrong user or password and 2 as an unknown nick.
                            final int respuesta = Usuario_General.LogearUsuario(nick, pass);

                            // On success the user's data is loaded here, still off the UI thread,
                            // before any UI update is posted.
                            if (respuesta == 0) {
                                //hemos logeado el usuario correctamente. Ahora cargamos sus datos
                                Usuario_General.InformacionUsuario();
                            }

                            progressDialog.dismiss();
                            act.runOnUiThread(new Runnable() {
                                public void run() {

                                    // Any code other than 0, 1 or 2 leaves the message empty, so
                                    // the toast shows no text.
                                    String forca = "";
                                    if (respuesta == 1) {
                                        forca = "Usuario/Contraseña incorrecta!";
                                    } else if (respuesta == 2) {
                                        forca = "Error: Ese nick no existe";
                                    } else if (respuesta == 0) {
                                        forca = "Usuario logeado!";
                                        // Only on success: the flag is set, the login is saved
                                        // through the activity, and the notification settings are
                                        // checked, in that order.
                                        Usuario_General.logeado = true;
                                        Usuario_General.GuardarUsuarioLogeado(act);
                                        _Ajustes.ComprobarAjustes_Notificaciones();
                                    }

                                    Toast.makeText(act, forca, Toast.LENGTH_SHORT).show();

                                    // Finishing on success leaves the account screen; on any
                                    // failure the form stays open so the user can try again.
                                    if (respuesta == 0) {

                                        Usuario_General.InformacionUsuario();

                                        act.finish();

                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        }catch(Exception e){e.printStackTrace();}


        return vista;
    }




    /**
     * Inflates the sign-up form, applies the fonts, and wires the back-to-login link, the
     * privacy-policy link, the acceptance checkbox and the register button.
     */
    public static View SingUp(LayoutInflater inflater, ViewGroup rootView, Activity activity) {

        View vista = inflater.inflate(R.layout.fragment_kontua_singup, rootView, false);

        final Activity act=activity;
        final View view=vista;

        try {

            ((TextView)vista.findViewById(R.id.aviso1)).setTypeface(Fuentes.coffee);
            ((TextView)vista.findViewById(R.id.aviso2)).setTypeface(Fuentes.coffee);
            ((TextView)vista.findViewById(R.id.politicas1)).setTypeface(Fuentes.coffee);
            ((TextView)vista.findViewById(R.id.politicas2)).setTypeface(Fuentes.coffee);
            ((TextInputLayout)vista.findViewById(R.id.input_nick2)).setTypeface(Fuentes.coffee);
            ((EditText)vista.findViewById(R.id.input_nick)).setTypeface(Fuentes.coffee);
            ((TextInputLayout)vista.findViewById(R.id.input_email2)).setTypeface(Fuentes.coffee);
            ((EditText)vista.findViewById(R.id.input_email)).setTypeface(Fuentes.coffee);
            ((TextInputLayout)vista.findViewById(R.id.input_password_2)).setTypeface(Fuentes.coffee);
            ((EditText)vista.findViewById(R.id.input_password)).setTypeface(Fuentes.coffee);
            ((TextInputLayout)vista.findViewById(R.id.input_password22)).setTypeface(Fuentes.coffee);
            ((EditText)vista.findViewById(R.id.input_password2)).setTypeface(Fuentes.coffee);

            ((TextView)vista.findViewById(R.id.link_signup)).setTypeface(Fuentes.coffee);

            vista.findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns to the login page by setting modo to 1 and restarting the activity.
                    modo=1;
                    act.startActivity(new Intent(act, Usuario_Activity.class));
                    act.finish();
                }
            });


            // Tapping the policy text opens the privacy policy in an external browser.
            vista.findViewById(R.id.politicas2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dev-site.example/privacidad.html")));
                }
            });

            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.acepto_politicas_de_privacidad);
            final Button btn_signup = (Button) view.findViewById(R.id.btn_signup);
            checkBox.setTypeface(Fuentes.coffee);
            btn_signup.setTypeface(Fuentes.hardcore_poster);

            // Reset every time the view is built, so a rebuilt form always starts with the box
            // unchecked and the button disabled.
            btn_signup.setEnabled(false);
            checkBox.setChecked(false);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // el registro solo se habilita tras aceptar las políticas de privacidad
                    if (((CompoundButton) v).isChecked()) {
                        btn_signup.setEnabled(true);
                    } else {
                        btn_signup.setEnabled(false);
                    }
                }
            });





            // The fields are looked up once here and captured by the register listener, which
            // reads them on each tap.
            final EditText input_nick = (EditText) view.findViewById(R.id.input_nick);
            final EditText input_email = (EditText) view.findViewById(R.id.input_email);
            final EditText input_password = (EditText) view.findViewById(R.id.input_password);
            final EditText input_password2 = (EditText) view.findViewById(R.id.input_password2);

            vista.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Created outside the try so the catch below can still dismiss it if showing
                    // the dialog or starting the thread fails.
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    try {
                        progressDialog.setMessage("Cargando");
                        progressDialog.setTitle("Registrando la cuenta");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        progressDialog.setCancelable(false);

                        final String nick = input_nick.getText().toString();
                        final String email = input_email.getText().toString();
                        final String pass = input_password.getText().toString();
                        final String pass2= input_password2.getText().toString();

                        new Thread(new Runnable() {
                            public void run() {

                                // Blocking call on the worker thread; it is passed both password
                                // entries and an empty string as its third argument, and returns a
                                // string code.
                                final String respuesta = Usuario_General.RegistrarUsuario(nick, email, "",pass,pass2);
                                progressDialog.dismiss();
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        String forca = "";
                                        // "1" and "2" map to fixed messages, and any other string
                                        // except "0" is shown as it is. "0" sets modo to 1 and
                                        // restarts, so the new instance shows the login form and
                                        // its toast has no text.
                                        if(respuesta.equals("1")){
                                            forca="Error al insertarlo en el servidor!";
                                        }else if (respuesta.equals("2")) {
                                            forca = "Error: Ya existe un usuario con ese nick!";
                                        } else if(respuesta.equals("0")) {
                                            forca="";
                                            modo=1;
                                            act.startActivity(new Intent(act.getApplicationContext(), Usuario_Activity.class));
                                            act.finish();
                                        }else forca=respuesta;

                                        Toast.makeText(act, forca, Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Its own try, because dismiss can also throw, and that must not escape
                        // the click handler.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });

        }catch(Exception e){e.printStackTrace();}

        return vista;

    }


    /**
     * Builds the account page of a logged-in user: nick and email of Usuario_General.
     */
    public static View Logeado(LayoutInflater inflater, ViewGroup rootView, FragmentManager fragmentManager) {

        // The nick and email are read once when the view is built, so later changes in
        // Usuario_General show only after the page is rebuilt.
        View vista = inflater.inflate(R.layout.fragment_kontua_info, rootView, false);

        try {
            TextView nick = (TextView) vista.findViewById(R.id.nick);
            TextView email = (TextView) vista.findViewById(R.id.email);
            nick.setTypeface(Fuentes.hardcore_poster);
            email.setTypeface(Fuentes.coffee);
            nick.setText(Usuario_General.nick);
            email.setText(Usuario_General.email);
        }catch(Exception e){e.printStackTrace();}

        return vista;
    }


    /**
     * Static, so it starts at 0 and outlives each activity instance within the process; this is
     * how a link handler hands the chosen page to the Usuario_Activity it starts.
     */
    public static int modo;

}
