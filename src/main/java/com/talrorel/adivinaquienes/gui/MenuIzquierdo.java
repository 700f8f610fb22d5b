/*
 * Routes menu taps from the app's screens. onNavigationItemSelected maps the side menu's numeric
 * item ids to the account screen, logout, the support screen or external links.
 * BottomNavigationView switches between the four main sections and sends users who are not logged
 * in to Usuario_Activity. setSelectedItemId marks the tab that belongs to the current screen. Both
 * bottom-bar methods compare the calling activity with each screen's static activity field, so
 * those fields must point at the live instances for the comparisons to hold.
 */
package com.talrorel.adivinaquienes.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.gui.estadisticas.Estadisticas_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Desafio_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.talrorel.adivinaquienes.gui.social.Social_Activity;
import com.talrorel.adivinaquienes.gui.usuario.Usuario_Activity;

/**
 *  Clase de menu que controla los click de las distintas pantallas de android, tanto el menu lateral como el inferior de android
 */
public class MenuIzquierdo {


    /**
     * Returns true for every id, unknown ones included, so the menu treats every tap as handled
     * even when nothing happens.
     */
    public static boolean onNavigationItemSelected(MenuItem item, Activity activity) {

        // Handle navigation view item clicks here.
        // Los elementos del menú lateral usan ids numéricos propios.
        int id = item.getItemId();
        if (id == 10) {
            Toast.makeText(activity, "Registrar usuario", Toast.LENGTH_SHORT).show();
            // modo is static and is set before the screen starts, so Usuario_Activity sees 2 for
            // the register action, 1 for login and 0 for account info.
            Usuario_Activity.modo = 2;
            activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
        } else if (id == 11) {
            Toast.makeText(activity, "Logear usuario", Toast.LENGTH_SHORT).show();
            Usuario_Activity.modo = 1;
            activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
        } else if (id == 12) {
            Toast.makeText(activity, "Información de la cuenta", Toast.LENGTH_SHORT).show();
            Usuario_Activity.modo = 0;
            activity.startActivity(new Intent(activity.getApplicationContext(), Usuario_Activity.class));
        } else if (id == 13) {
            Toast.makeText(activity, "Cerrando sesión...", Toast.LENGTH_SHORT).show();
            // Logs out without leaving the current screen.
            Usuario_General.LogOut(activity);
        } else if (id == 100) {
            // Handle the donar action
            Toast.makeText(activity, "Apoya a EjemploDev", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, AyudarDesarrollador_Activity.class));
        } else if (id == 101) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.rap_trap_free_batallas")));
        } else if (id == 102) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.fantasyfms")));
        } else if (id == 103) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ejemplodev")));
        } else if (id == 104) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
        } else if (id == 105) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ejemplodev.example/")));
        } else if (id == 106) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.patreon.com/join/EjemploDev")));
        }
        return true;
    }

    /**
     * Returns false only for ids outside the four tabs, which tells the caller the tap was not
     * handled.
     */
    public static boolean BottomNavigationView(Activity activity, int id) {

        // Handle navigation view item clicks here.
        if (id == R.id.action_un_jugador) {
            // None of the branches below ever finish the single-player screen, so finishing any
            // other screen here drops back toward it.
            if(activity!= Principal_UnJugador_Activity.activity)
            {
                activity.finish();
            }
        }else if (id == R.id.action_multijuador) {
            // When not logged in, Usuario_Activity opens with whatever modo was last set, and the
            // current screen stays open underneath.
            if(Usuario_General.logeado)
            {
                // A tap on the tab of the screen already showing does nothing.
                if(activity!= Principal_Multijugador_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, Principal_Multijugador_Activity.class));

                    // The single-player screen stays at the bottom of the stack. Any other section
                    // is replaced by the new one, so sections do not pile up.
                    if(activity!=Principal_UnJugador_Activity.activity)
                        activity.finish();
                }
            }else
                activity.startActivity(new Intent(activity, Usuario_Activity.class));
        }else if (id == R.id.action_desafio_diario) {
            if(Usuario_General.logeado)
            {
                if(activity!= Principal_Desafio_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, Principal_Desafio_Activity.class));

                    if(activity!=Principal_UnJugador_Activity.activity)
                        activity.finish();
                }
            }else
                activity.startActivity(new Intent(activity, Usuario_Activity.class));
        }else if (id == R.id.action_estadisticas) {
            if(Usuario_General.logeado)
            {
                if(activity!= Estadisticas_Activity.activity)
                {
                    activity.startActivity(new Intent(activity, Estadisticas_Activity.class));

                    if(activity!=Principal_UnJugador_Activity.activity)
                        activity.finish();
                }
            }else
                activity.startActivity(new Intent(activity, Usuario_Activity.class));
        }else
            return false;

        return true;
    }

    /**
     * The checks are separate ifs, and at most one screen matches.
     * BottomNavigationView.setSelectedItemId behaves like a tap and runs the view's selection
     * listener.
     */
    public static void setSelectedItemId(Activity activity, BottomNavigationView navView)
    {
        // Exceptions are only printed, so a failure here does not stop the calling screen from
        // setting up.
        try {
            if (activity == Principal_UnJugador_Activity.activity)
                navView.setSelectedItemId(R.id.action_un_jugador);

            if (activity == Principal_Multijugador_Activity.activity)
                navView.setSelectedItemId(R.id.action_multijuador);

            if (activity == Principal_Desafio_Activity.activity)
                navView.setSelectedItemId(R.id.action_desafio_diario);

            if (activity == Estadisticas_Activity.activity)
                navView.setSelectedItemId(R.id.action_estadisticas);

            // These screens have no tab of their own, so the bar is hidden instead of marking one.
            if (activity == Usuario_Activity.activity || activity == Social_Activity.activity) {
                navView.setVisibility(View.GONE);
            }
        }catch (Exception o)
        {
            o.printStackTrace();
        }
    }

}
