package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.gui.AyudarDesarrollador_Activity;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.talrorel.adivinaquienes.gui.usuario.Usuario_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

    /** T29: the side-menu handler, called with each id, opens sign-up, login, the account, logs out, opens the support screen and the six pages. */
    @Test
    public void menuLateral_cadaIdHaceLoSuyo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] modos = {2, 1, 0};
        for (int id = 10; id <= 12; id++) {
            MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(id), activity);
            assertEquals(Usuario_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());
            assertEquals(modos[id - 10], Usuario_Activity.modo);
        }

        Usuario_General.idUsuario = 7;
        Usuario_General.logeado = true;
        MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(13), activity);
        Usuario_General.ComprobarUsuarioLogeado(activity);
        assertFalse(Usuario_General.logeado);

        MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(100), activity);
        assertEquals(AyudarDesarrollador_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());

        Set<String> paginas = new HashSet<>();
        for (int id = 101; id <= 106; id++) {
            MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(id), activity);
            Intent pagina = Pruebas.siguienteIntent();
            assertEquals(Intent.ACTION_VIEW, pagina.getAction());
            paginas.add(pagina.getDataString());
        }
        assertEquals(6, paginas.size());
    }
}
