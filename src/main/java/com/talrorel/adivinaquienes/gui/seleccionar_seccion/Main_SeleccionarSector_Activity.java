/*
 * Shows the sector-choice screen. onCreate may send a logged-in user who has not accepted the
 * policies to the review screen, then adds to the Premium counter and checks notifications. Each
 * onResume redirects to the version-check screen when no sectors are loaded, then labels, styles
 * and hides four fixed sector buttons and wires the help toggle. Tapping a sector button calls
 * AbrirSeccion through the static activity field set in onCreate. Each block sits in a try/catch
 * that only prints the stack trace, so a failure in one block does not stop the later ones.
 */
package com.talrorel.adivinaquienes.gui.seleccionar_seccion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Ayuda;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.adivinaquienes.gui._cargando.RevisarPoliticasPrivacidad_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.talrorel.adivinaquienes.notificaciones.Notificaciones;

public class Main_SeleccionarSector_Activity extends AppCompatActivity
{
    /**
     * Set in onCreate and used by AbrirSeccion and the toggle listener to start activities, show
     * toasts and save settings; it holds the most recently created instance, so it must be
     * assigned before any button is tapped.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_seleccionar_sector);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Fijo vertical
        try
        {
            activity = this;

            try
            {
                System.out.println("Usuario.politicas_aceptadas: "+Usuario_General.politicas_aceptadas);
                // Only the combination of logged in and not accepted triggers the redirect. There
                // is no return after finish(), so the Premium and notification calls below still
                // run on this closing instance.
                if (Usuario_General.logeado && !Usuario_General.politicas_aceptadas)
                {
                        activity.startActivity(new Intent(activity, RevisarPoliticasPrivacidad_Activity.class));
                        activity.finish();
                }
            }
            catch (Exception ex) { ex.printStackTrace(); }

            // Adds 30 to Premium.cantidad each time onCreate runs, including when the redirect
            // above has just finished this activity, before IncrementarNuevaActividad is called
            // with it.
            Premium.cantidad += 30;
            Premium.IncrementarNuevaActividad(activity, getSupportFragmentManager());
            Notificaciones.ComprobarNotificaciones(activity);

        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // An empty sector list sends the user to the version-check screen and closes this one. The
        // method does not return here, so the button setup below still runs, and any exception it
        // throws is caught and printed by the following try blocks.
        if (DataAccess.sectores.size() == 0) //No hay sectores cargados
        {
            activity.startActivity(new Intent(activity, MainComprobandoVersion_Activity.class));

            try {
                activity.finish();
            } catch (Exception e) { e.printStackTrace(); }
        }

        //Quitar la barra de titulo
        try { getSupportActionBar().hide(); } catch (Exception ex) { ex.printStackTrace(); }

        try {
            TextView textView;
            textView = (TextView) findViewById(R.id.titulo_app);
            textView.setTypeface(Fuentes.hardcore_poster);

            Button button;

            //Zona de elegir la seccion

            //Seccion freestyle
            button = (Button) findViewById(R.id.button_freestyle);
            // The ids 1 to 4 passed to AbrirSeccion match the ids given to
            // Sectores.ConseguirSector for the same button further down. Changing one without the
            // other would show one sector's name but open another.
            button.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {  AbrirSeccion(1); }
            });

            //Seccion futbol
            button = (Button) findViewById(R.id.button_futbol);
            button.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {  AbrirSeccion(2); }
            });

            //Seccion baloncesto
            button = (Button) findViewById(R.id.button_baloncesto_nba);
            button.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {  AbrirSeccion(3); }
            });

            //Seccion generica
            button = (Button) findViewById(R.id.button_generico);
            button.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {  AbrirSeccion(4); }
            });


            //Botones de las secciones
            button = (Button) findViewById(R.id.button_freestyle);
            button.setTypeface(Fuentes.numeros);

            button = (Button) findViewById(R.id.button_futbol);
            button.setTypeface(Fuentes.numeros);

            button = (Button) findViewById(R.id.button_baloncesto_nba);
            button.setTypeface(Fuentes.numeros);

            button = (Button) findViewById(R.id.button_generico);
            button.setTypeface(Fuentes.numeros);


            //Ocultar o no secciones

            Sector sector;

            // Each button's text comes from its sector's name. An unavailable sector's button is
            // set to GONE, so the remaining buttons close up the space and the hidden one cannot
            // be tapped, although its listener stays set.
            button = (Button) findViewById(R.id.button_freestyle);
            sector = Sectores.ConseguirSector(1);
            button.setText(sector.nombre);
            if (!sector.disponible) button.setVisibility(View.GONE);

            button = (Button) findViewById(R.id.button_futbol);
            sector = Sectores.ConseguirSector(2);
            button.setText(sector.nombre);
            if (!sector.disponible) button.setVisibility(View.GONE);

            button = (Button) findViewById(R.id.button_baloncesto_nba);
            sector = Sectores.ConseguirSector(3);
            button.setText(sector.nombre);
            if (!sector.disponible) button.setVisibility(View.GONE);

            button = (Button) findViewById(R.id.button_generico);
            sector = Sectores.ConseguirSector(4);
            button.setText(sector.nombre);
            if (!sector.disponible) button.setVisibility(View.GONE);

        } catch (Exception e) { e.printStackTrace(); }

        try {
            // Activar o desactivar el modo ayuda
            TextView textView = (TextView) findViewById(R.id.modo_auxiliar);
            textView.setTypeface(Fuentes.nba_font);

            ToggleButton tbAyuda = (ToggleButton) findViewById(R.id.modo_ayuda);
            tbAyuda.setTypeface(Fuentes.nba_font);
            // The listener is attached before setChecked below. If the saved Ayuda.modo_ayuda
            // differs from the toggle's current state, that call runs the listener, which shows a
            // toast and saves the value again on every resume.
            tbAyuda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                    if (isChecked) // on
                    {
                        Toast.makeText(activity, activity.getString(R.string.modo_auxiliar_on), Toast.LENGTH_SHORT).show();
                        // Both branches set the static flag first and then call GuardarAyuda with
                        // the activity, so the value saved is the one just chosen.
                        Ayuda.modo_ayuda = true;
                        Ayuda.GuardarAyuda(activity);
                    }
                    else //off
                    {
                        Toast.makeText(activity, activity.getString(R.string.modo_auxiliar_off), Toast.LENGTH_SHORT).show();
                        Ayuda.modo_ayuda = false;
                        Ayuda.GuardarAyuda(activity);
                    }
                }
            });
            // Restores the toggle to the saved help mode so the screen matches Ayuda.modo_ayuda
            // each time it resumes.
            tbAyuda.setChecked(Ayuda.modo_ayuda);
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Stores the chosen sector in Sectores.sector before starting the single-player screen, which
     * reads it from there. The id should be one that Sectores.ConseguirSector resolves.
     */
    public static void AbrirSeccion(int sector_id)
    {
        Sectores.sector = Sectores.ConseguirSector(sector_id);
        // Starts the screen through the static activity, not through an instance method, so this
        // works only after onCreate has assigned that field.
        activity.startActivity(new Intent(activity, Principal_UnJugador_Activity.class));
    }
}
