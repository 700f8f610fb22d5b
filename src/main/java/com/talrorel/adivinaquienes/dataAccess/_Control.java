/*
 * Sends the user back to the version-check screen and closes the calling activity whenever the
 * shared sector list is empty; any exception from the check or the navigation is only printed.
 */
package com.talrorel.adivinaquienes.dataAccess;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;

/**
 * Guard for screens that need the catalogue: when the data was lost (for example after the
 * process was killed), the app starts again from the version check.
 */
public class _Control {

    public static void Controlar_DatosCargados(Activity activity) {
        try {
            if (DataAccess.sectores.isEmpty()) //No hay sectores cargados
            {
                activity.startActivity(new Intent(activity, MainComprobandoVersion_Activity.class));
                // Finishing the caller means the back button cannot return to a screen that has no
                // data.
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
