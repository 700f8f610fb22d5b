/*
 * Robolectric tests of the app's navigation: the bottom bar, the side-menu handler, the older
 * sector screen and the privacy-policy gate. Each test acts on a screen and then checks which
 * activity or link the app asks to start next. The tests share global state through static fields
 * such as Usuario_General, Usuario_Activity.modo and Ayuda.modo_ayuda. After changing that state,
 * a test starts the main screen again with Pruebas.arrancar. Started intents are read one at a
 * time, in order, so each navigation step must be read before the next one is checked.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.adivinaquienes._propietateak.Ayuda;
import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.gui.AyudarDesarrollador_Activity;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.talrorel.adivinaquienes.gui._cargando.RevisarPoliticasPrivacidad_Activity;
import com.talrorel.adivinaquienes.gui.estadisticas.Estadisticas_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Desafio_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.talrorel.adivinaquienes.gui.seleccionar_seccion.Main_SeleccionarSector_Activity;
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

    /** The screen the app starts next (waiting for it). */
    static String siguientePantalla() {
        // Reads the class name of the component, so an implicit intent with no component, such as
        // an ACTION_VIEW link, would throw here; the link checks read Pruebas.siguienteIntent
        // directly for that reason.
        return Pruebas.siguienteIntent().getComponent().getClassName();
    }

    /** The bottom bar: logged out, multiplayer, challenge and statistics ask for the login; logged in they open their screens, and single player leaves them. */
    @Test
    public void barraInferior() throws Exception {
        // The order matches pantallas below, so index i pairs each item with the screen it must
        // open once logged in; single player is checked separately at the end.
        int[] ids = {R.id.action_multijuador, R.id.action_desafio_diario, R.id.action_estadisticas};
        Activity principal = Pruebas.arrancar();
        BottomNavigationView barra = principal.findViewById(R.id.bottom_navigation_view);
        // Each selection must queue one start of Usuario_Activity, and that start is read before
        // the next item is selected.
        for (int id : ids) {
            barra.setSelectedItemId(id);
            assertEquals(Usuario_Activity.class.getName(), siguientePantalla());
        }

        // From here on a session exists, and a new main screen is started instead of reusing the
        // one above.
        Pruebas.cuenta("barra28");
        principal = Pruebas.arrancar();
        barra = principal.findViewById(R.id.bottom_navigation_view);
        Class<?>[] pantallas = {Principal_Multijugador_Activity.class, Principal_Desafio_Activity.class, Estadisticas_Activity.class};
        for (int i = 0; i < ids.length; i++) {
            barra.setSelectedItemId(ids[i]);
            assertEquals(pantallas[i].getName(), siguientePantalla());
        }
        // Opened as its own activity so that the single-player item can be pressed from the
        // multiplayer screen's bar.
        Activity multijugador = Pruebas.abrir(new Intent(principal, Principal_Multijugador_Activity.class));
        ((BottomNavigationView) multijugador.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.action_un_jugador);
        // Single player is reached by finishing the multiplayer screen, not by starting a new one,
        // which is why the main screen must still be alive.
        assertTrue(multijugador.isFinishing());
        assertFalse(principal.isFinishing());
    }

    /** The side-menu handler, called with each id, opens sign-up, login, the account, logs out, opens the support screen and the six pages. */
    @Test
    public void menuLateral_cadaIdHaceLoSuyo() {
        // A bare Activity is enough because onNavigationItemSelected is static and takes the
        // context as an argument; RoboMenuItem supplies only the id, and no menu is inflated.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ids 10, 11 and 12 map to modo 2, 1 and 0; for example id 11 gives modos[1] = 1, the
        // login mode that ajustes_temas also uses.
        int[] modos = {2, 1, 0};
        for (int id = 10; id <= 12; id++) {
            MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(id), activity);
            assertEquals(Usuario_Activity.class.getName(), siguientePantalla());
            assertEquals(modos[id - 10], Usuario_Activity.modo);
        }

        // A session with id 7 is saved first, so that logout has something to clear both in memory
        // and in storage.
        Usuario_General.idUsuario = 7;
        Usuario_General.logeado = true;
        Usuario_General.GuardarUsuarioLogeado(activity);
        MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(13), activity);
        assertFalse(Usuario_General.logeado);
        // Reading the saved session back must give id 0, which shows that logout cleared storage
        // and not only the static fields.
        Usuario_General.ComprobarUsuarioLogeado(activity);
        assertEquals(0, Usuario_General.idUsuario);

        MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(100), activity);
        assertEquals(AyudarDesarrollador_Activity.class.getName(), siguientePantalla());

        // Ids 101 to 106 each open a link; the URIs go into a set, and expecting six of them
        // checks that no two ids share a page.
        Set<String> paginas = new HashSet<>();
        for (int id = 101; id <= 106; id++) {
            MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(id), activity);
            Intent pagina = Pruebas.siguienteIntent();
            assertEquals(Intent.ACTION_VIEW, pagina.getAction());
            paginas.add(pagina.getDataString());
        }
        assertEquals(6, paginas.size());
    }

    /** The older sector screen, started directly: it shows the available sectors, a button opens single player for its sector, and the help toggle is kept for the next start. */
    @Test
    public void pantallaDeSectores() throws Exception {
        Activity principal = Pruebas.arrancar();
        Activity pantalla = Pruebas.abrir(new Intent(principal, Main_SeleccionarSector_Activity.class));
        View raiz = pantalla.getWindow().getDecorView();
        // The NBA sector must not be listed, and this is checked before any button is pressed.
        assertFalse(Pruebas.textos(raiz).contains("Baloncesto NBA"));
        Pruebas.pulsar(raiz, "Fútbol");
        assertEquals(Principal_UnJugador_Activity.class.getName(), siguientePantalla());
        // Pressing Fútbol starts single player and also records the selected sector, which has id
        // 2, the same id the notification tests use for football.
        assertEquals(2, Sectores.SectorSeleccionado().idSector);

        ToggleButton ayuda = pantalla.findViewById(R.id.modo_ayuda);
        // The starting value is recorded, so the check holds whatever the saved default is.
        boolean antes = ayuda.isChecked();
        ayuda.performClick();
        // The static field is put back to its old value, so the reopened screen can only show the
        // flipped state if the click was stored, not because it reads the in-memory flag.
        Ayuda.modo_ayuda = antes;
        principal = Pruebas.arrancar();
        pantalla = Pruebas.abrir(new Intent(principal, Main_SeleccionarSector_Activity.class));
        assertEquals(!antes, ((ToggleButton) pantalla.findViewById(R.id.modo_ayuda)).isChecked());
    }

    /** A logged-in user who has not accepted the policy is sent to the policy screen; accepting is recorded by the stand-in and the user goes on. */
    @Test
    public void politicaDePrivacidad() throws Exception {
        // With this account, opening the sector screen must finish that screen at once and move on
        // to the policy screen.
        Pruebas.cuenta("politicas8");
        Activity principal = Pruebas.arrancar();
        Activity sectores = Pruebas.abrir(new Intent(principal, Main_SeleccionarSector_Activity.class));
        assertTrue(sectores.isFinishing());
        Activity politicas = Pruebas.siguiente();
        assertTrue(politicas instanceof RevisarPoliticasPrivacidad_Activity);

        politicas.findViewById(R.id.politicas).performClick();
        // The policy button opens Datos.url_politicas_privacidad as a link.
        assertEquals(Datos.url_politicas_privacidad, Pruebas.siguienteIntent().getDataString());
        politicas.findViewById(R.id.aceptar_politicas).performClick();
        assertFalse(Pruebas.siguiente().isFinishing());

        // A fresh start shows that the acceptance was stored: the sector screen now stays open.
        principal = Pruebas.arrancar();
        assertFalse(Pruebas.abrir(new Intent(principal, Main_SeleccionarSector_Activity.class)).isFinishing());
    }
}
