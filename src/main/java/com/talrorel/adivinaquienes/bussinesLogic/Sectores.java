/*
 * Keeps the app's current sector in a static field and runs a dialog that lets the user pick
 * another one. The screens call Interfaz_MostrarSeccion to show the current sector's image and
 * name, and tapping the sector control opens SeleccionarSector_DialogFragment. newInstance must
 * run first, because it stores the activity that the toasts, string lookups, help saving and
 * recreate use. Inside the dialog a pending choice, sector_seleccionado_lag, starts as a copy of
 * sector and changes as the four sector buttons are tapped. It is written back to sector only when
 * the next button is pressed, which also recreates the activity so it redraws with the new sector.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes._propietateak.Ayuda;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes._propietateak.Fuentes;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess.DataAccess_FuncionesAux;
import com.talrorel.adivinaquienes.domain.Sector;

public class Sectores {

    /**
     * Current sector for the whole app. It starts as an empty Sector until ConseguirPrimerSector
     * or EstablecerSector replaces it, and it is read by SectorSeleccionado, the header loaders
     * and the dialog's next button.
     */
    public static Sector sector = new Sector();

    public static Sector ConseguirSector(int idSector){
        return DataAccess_FuncionesAux.Sector(idSector);
    }

    /**
     * Returns the shared instance itself, so any field changed on the returned object is seen by
     * every reader of sector.
     */
    public static Sector SectorSeleccionado(){
        return sector;
    }
    /**
     * Picks the first entry of DataAccess.sectores whose disponible flag is set. If none is
     * available, or reading the list throws, sector keeps its previous value.
     */
    public static void ConseguirPrimerSector(){
        try{
            for(Sector sector_lag : DataAccess.sectores){
                if(sector_lag.disponible){
                    sector = sector_lag;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces sector with whatever ConseguirSector returns for the id; if the lookup throws, the
     * old sector stays in place.
     */
    public static void EstablecerSector(int _idSector){
        try{
            sector = ConseguirSector(_idSector);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /// INTERFAZ
    private static Sector sector_seleccionado_lag = new Sector();
    /**
     * Activity passed to the last newInstance call, shared by every dialog instance. It is null
     * until a dialog has been created, and every toast, string lookup, help save and recreate in
     * the dialog goes through it.
     */
    private static Activity activity_selector;
    /**
     * Dialog opened by the last tap on a sector control; both the next button and onDismiss close
     * the dialog through this field.
     */
    public static SeleccionarSector_DialogFragment SeleccionarSector_DialogFragment_2;

    /**
     * Styles one sector button from the sector looked up by id. An unavailable sector gets dark
     * text and a tap that only shows a toast. An available one gets the accent colour when it
     * matches the pending choice and light text otherwise, and a tap makes it the pending choice.
     * For example, with pending id 2 and all sectors available, button 2 is accent and buttons 1,
     * 3 and 4 are light.
     */
    private static void Cargar_Button(Button button, int _idSector){

        try{
            // Final so that the click listener below can capture the sector looked up now.
            final Sector sector_lag = ConseguirSector(_idSector);

            button.setTypeface(Fuentes.numeros);
            button.setText(sector_lag.nombre);

            if(!sector_lag.disponible){

                button.setTextColor(Colores.letras_oscuras3);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity_selector, "Esta sección todavía no está disponible", Toast.LENGTH_SHORT).show();
                    }
                });
            }else{

                if(sector_seleccionado_lag.idSector == _idSector){
                    button.setTextColor(Colores.accent);
                }else{
                    button.setTextColor(Colores.letras_claras1);
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            sector_seleccionado_lag = sector_lag;
                            // Redrawing every button moves the highlight from the old pending
                            // choice to this one; sector itself is not changed until next is
                            // pressed.
                            Cargar_Interfaces();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * These fields are filled in onViewCreated, so Cargar_Interfaces only works once the dialog
     * view exists.
     */
    private static Button button_freestyle;
    private static Button button_futbol;
    private static Button button_baloncesto_nba;
    private static Button button_generico;
    /**
     * Fixed pairing of buttons to sector ids 1 to 4; the same ids choose the images in
     * Cargar_ImagenSector.
     */
    private static void Cargar_Interfaces(){
        try{
            Cargar_Button(button_freestyle, 1);
            Cargar_Button(button_futbol, 2);
            Cargar_Button(button_baloncesto_nba, 3);
            Cargar_Button(button_generico, 4);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Dialog for choosing a sector and toggling the help mode. Its layout is inflated in
     * onCreateView and wired up in onViewCreated.
     */
    public static class SeleccionarSector_DialogFragment extends DialogFragment {

        /**
         * The title goes into the fragment arguments, so it survives the fragment being recreated.
         * The activity goes into the static activity_selector instead, which every instance
         * shares.
         */
        public static SeleccionarSector_DialogFragment newInstance(String title, Activity activity) {
            SeleccionarSector_DialogFragment frag = new SeleccionarSector_DialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            activity_selector = activity;

            return frag;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.dialog_seleccionar_sector, container);

            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Falls back to a default title when the argument is missing; the callers here pass an
            // empty string.
            String title = getArguments().getString("title", "Enter Name");
            getDialog().setTitle(title);

            try{
                TextView menu_titulo = view.findViewById(R.id.menu_titulo);
                menu_titulo.setTypeface(Fuentes.hardcore_poster);
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Starts the pending choice from the committed sector, so the current sector is
                // highlighted when the dialog opens.
                sector_seleccionado_lag = Sectores.SectorSeleccionado();

                button_freestyle = view.findViewById(R.id.button_freestyle);
                button_futbol = view.findViewById(R.id.button_futbol);
                button_baloncesto_nba = view.findViewById(R.id.button_baloncesto_nba);
                button_generico = view.findViewById(R.id.button_generico);
                Cargar_Interfaces();

                Button button_siguiente = view.findViewById(R.id.button_siguiente);
                button_siguiente.setTypeface(Fuentes.hardcore_poster);
                button_siguiente.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{

                            // Commits only when the pending choice differs by id, and recreate
                            // rebuilds the activity so its screens reload with the new sector.
                            // Picking the same sector just closes the dialog.
                            if(sector.idSector != sector_seleccionado_lag.idSector){
                                sector = sector_seleccionado_lag;
                                activity_selector.recreate();
                            }

                            SeleccionarSector_DialogFragment_2.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                TextView modo_auxiliar = view.findViewById(R.id.modo_auxiliar);
                modo_auxiliar.setTypeface(Fuentes.nba_font);

                ToggleButton modo_ayuda = view.findViewById(R.id.modo_ayuda);
                modo_ayuda.setTypeface(Fuentes.nba_font);
                // The listener is attached before setChecked below. If the stored value differs
                // from the toggle's initial state, restoring it also fires this listener, which
                // shows the toast and saves the flag again.
                modo_ayuda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Both branches store the new flag in Ayuda and persist it through
                        // GuardarAyuda with the dialog's activity.
                        if(isChecked){
                            Toast.makeText(activity_selector, activity_selector.getString(R.string.modo_auxiliar_on), Toast.LENGTH_SHORT).show();
                            Ayuda.modo_ayuda = true;
                            Ayuda.GuardarAyuda(activity_selector);
                        }else{
                            Toast.makeText(activity_selector, activity_selector.getString(R.string.modo_auxiliar_off), Toast.LENGTH_SHORT).show();
                            Ayuda.modo_ayuda = false;
                            Ayuda.GuardarAyuda(activity_selector);
                        }
                    }
                });
                modo_ayuda.setChecked(Ayuda.modo_ayuda);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // Closes the dialog held in SeleccionarSector_DialogFragment_2. Any exception, for
            // example when that field is null, is printed and ignored.
            try{
                SeleccionarSector_DialogFragment_2.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //Sustituye a la Imagen y al titulo principal
    public static void Interfaz_MostrarSeccion(final Activity activity, final FragmentManager manager){

        // Fills the main screen's header from the committed sector: its image, the styled app
        // title and the sector name. It also makes the sector layout open a new selection dialog
        // on every tap.
        try{
            ImageView sector_imagen = activity.findViewById(R.id.sector_imagen);
            Cargar_ImagenSector(sector, sector_imagen);

            TextView titulo = activity.findViewById(R.id.titulo_app);
            titulo.setTypeface(Fuentes.hardcore_poster);

            TextView texto_sector_seleccionado = activity.findViewById(R.id.sector_seleccionado);
            texto_sector_seleccionado.setTypeface(Fuentes.coffee);
            texto_sector_seleccionado.setText(SectorSeleccionado().nombre);

            LinearLayout boton = activity.findViewById(R.id.sector_layout);

            boton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a fresh dialog and replaces the static reference, so the
                    // next button and onDismiss always act on the latest dialog.
                    SeleccionarSector_DialogFragment_2 = Sectores.SeleccionarSector_DialogFragment.newInstance("", activity);
                    SeleccionarSector_DialogFragment_2.show(manager, "");
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Variant for a view that has its own change button. It shows the committed sector's image and
     * name inside the given view and opens the selection dialog from sector_cambiar, passing the
     * activity for the dialog's toasts and recreate.
     */
    public static void Interfaz_MostrarSeccion(View view, final Activity activity, final FragmentManager manager){

        try{
            final ImageView sector_imagen = view.findViewById(R.id.sector_imagen);
            final ImageButton sector_cambiar = view.findViewById(R.id.sector_cambiar);
            final TextView sector_seleccionado = view.findViewById(R.id.sector_seleccionado);

            final Sector sector_seleccionado_lag = Sectores.SectorSeleccionado();
            Cargar_ImagenSector(sector_seleccionado_lag, sector_imagen);
            sector_seleccionado.setText(sector_seleccionado_lag.nombre);
            sector_seleccionado.setTypeface(Fuentes.coffee);

            sector_cambiar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeleccionarSector_DialogFragment_2 = Sectores.SeleccionarSector_DialogFragment.newInstance("", activity);
                    SeleccionarSector_DialogFragment_2.show(manager, "");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Chooses the drawable by id 1 to 4; any other id leaves the image view as it was.
     */
    private static void Cargar_ImagenSector(Sector sector, ImageView sectorImagen){

        try{
            if(sector.idSector == 1){
                sectorImagen.setImageResource(R.drawable.icono_principal_freestyle);
            }

            if(sector.idSector == 2){
                sectorImagen.setImageResource(R.drawable.icono_principal_futbol);
            }

            if(sector.idSector == 3){
                sectorImagen.setImageResource(R.drawable.icono_principal_nba);
            }

            if(sector.idSector == 4){
                sectorImagen.setImageResource(R.drawable.icono_principal_generico);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
