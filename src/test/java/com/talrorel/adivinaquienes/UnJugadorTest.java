/*
 * Tests the single-player game through its screens and dialogs, as a user would play it. The
 * helpers open each dialog by clicking, then wait until the static field holding that dialog
 * fragment points at a new instance with a view. Answers are checked against the catalogue JSON,
 * read directly from disk. Static fields on Partida_Activity, Principal_UnJugador_Activity and
 * Sectores carry state between screens, so setup resets the login and teardown stops the board's
 * blinking.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrorel.adivinaquienes._propietateak.Ayuda;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.bussinesLogic.Partidas;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.domain.Artista;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.talrorel.adivinaquienes.gui.estadisticas.Estadisticas_Activity;
import com.talrorel.adivinaquienes.gui.Partida_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Dialogs;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@RunWith(RobolectricTestRunner.class)
public class UnJugadorTest {

    @Before
    public void sinSesion() {
        // Every test starts logged out; tests that need an account call Pruebas.cuenta, which logs
        // in again.
        Usuario_General.logeado = false;
        Usuario_General.idUsuario = 0;
    }

    /** Ends the blinking threads a board leaves behind (each stops when its flag is false). */
    @After
    public void sinParpadeo() {
        Collections.fill(Partida_Activity.destacar_layouts, false);
    }

    /** Runs the action and returns the view of the new dialog it shows in the given field. */
    static <T extends DialogFragment> View dialogo(Supplier<T> campo, Runnable accion) {
        T antes = campo.get();
        accion.run();
        // The instance seen before the action is kept, so a dialog left over from an earlier call
        // cannot satisfy the wait; a non-null view means the fragment has been created.
        Pruebas.esperar(() -> campo.get() != antes && campo.get().getView() != null);
        return campo.get().getView();
    }

    /** The "Nueva partida" button (and its reminder when logged out), then "Empezar": the board that opens. */
    static Activity nuevaPartida(Activity principal) {
        View nueva = dialogo(() -> Principal_Dialogs.NuevaBatalla_DialogFragment_2, () -> {
            Pruebas.pulsar(principal.getWindow().getDecorView(), "Nueva partida");
            // When logged out, a reminder alert comes first, and its positive button leads on to
            // the new-game dialog.
            if (!Usuario_General.logeado)
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        Pruebas.pulsar(nueva, "Empezar");
        // Empezar starts the board screen, which is taken from the queue of started screens.
        return Pruebas.siguiente();
    }

    /** Opens the header's sector dialog and taps the sector with this name; returns the dialog. */
    static View sector(Activity pantalla, String nombre) {
        View dialogo = dialogo(() -> Sectores.SeleccionarSector_DialogFragment_2,
                () -> pantalla.findViewById(R.id.sector_layout).performClick());
        // Tapping a name only selects the sector; the dialog stays open until the caller presses
        // Aceptar.
        Pruebas.pulsar(dialogo, nombre);
        return dialogo;
    }

    /** Changes the screen's sector from its header; returns the screen reloaded for it. */
    static Activity elegirSector(Activity pantalla, String nombre) {
        Pruebas.pulsar(sector(pantalla, nombre), "Aceptar");
        // Accepting reloads the screen as a new instance, which shows up as a change in the static
        // activity field.
        Pruebas.esperar(() -> Principal_UnJugador_Activity.activity != pantalla);
        return Principal_UnJugador_Activity.activity;
    }

    /** The questions the stand-in's catalogue answers yes for this character. */
    static List<?> si(int idArtista) throws Exception {
        // The path is relative to the test's working directory. JSON Simple reads whole numbers as
        // Long, hence the Number cast here and contains(1L) in the tests.
        JSONObject raiz = (JSONObject) new JSONParser().parse(new FileReader("stubs/server/catalogo.json", StandardCharsets.UTF_8));
        for (Object s : (JSONArray) raiz.get("sectores"))
            for (Object a : (JSONArray) ((JSONObject) s).get("artistas"))
                if (((Number) ((JSONObject) a).get("id_artista")).intValue() == idArtista) return (JSONArray) ((JSONObject) a).get("si");
        throw new AssertionError("no character " + idArtista);
    }

    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** The board's ask button: the dialog with the questions left. */
    static View dialogoPregunta(Activity partida) {
        return dialogo(() -> Partida_Activity.NuevaPregunta_DialogFragment_2,
                () -> partida.findViewById(R.id.preguntar_button).performClick());
    }

    /** Asks the question with this id; returns the answer dialog. */
    static View preguntar(Activity partida, int idPregunta) {
        View dialogo = dialogoPregunta(partida);
        ListView lista = dialogo.findViewById(R.id.listview);
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (((Pregunta) lista.getAdapter().getItem(i)).idPregunta == idPregunta) lista.performItemClick(null, i, i);
        return dialogo(() -> Partida_Activity.Respuesta_DialogFragment_2, () -> Pruebas.pulsar(dialogo, "Preguntar"));
    }

    /** Guesses this character from the guess dialog; returns the answer dialog. */
    static View resolver(Activity partida, Artista artista) {
        View dialogo = dialogo(() -> Partida_Activity.Resolver_DialogFragment_2,
                () -> partida.findViewById(R.id.resolver_button).performClick());
        Partida_Activity.Resolver_DialogFragment dr = Partida_Activity.Resolver_DialogFragment_2;
        // layout_principal2s is indexed like artistas, so the character's position picks its tile;
        // a character not on the board gives -1, and get throws.
        dr.layout_principal2s.get(dr.artistas.indexOf(artista)).performClick();
        return dialogo(() -> Partida_Activity.Respuesta_DialogFragment_2, () -> dr.button_seleccionar.performClick());
    }

    /** The answer shown in the first row of the question history. */
    static String historial(Activity partida) {
        View historial = dialogo(() -> Partida_Activity.HistorialDePreguntas_DialogFragment_2,
                () -> Pruebas.pulsar(dialogoPregunta(partida), "Historial"));
        ListView filas = historial.findViewById(R.id.listview);
        // Only row 0's answer text is read, from the view the adapter builds for it.
        return texto(filas.getAdapter().getView(0, null, filas), R.id.respuesta);
    }

    /** The header's dialog refuses an unavailable sector, saves the help toggle and reloads the screen for Fútbol. */
    @Test
    public void cambioDeSector() throws Exception {
        Activity principal = Pruebas.arrancar();
        // The help mode before the test, used both to predict the toast text and to restore the
        // mode before the restart.
        boolean ayuda = Ayuda.modo_ayuda;
        View dialogo = sector(principal, "Baloncesto NBA");
        // An unavailable sector is refused with a toast, and the dialog stays open.
        CuentaTest.esperarToast("Esta sección todavía no está disponible");
        dialogo.findViewById(R.id.modo_ayuda).performClick();
        CuentaTest.esperarToast(ayuda ? "Modo auxiliar desactivado" : "Modo auxiliar activado");

        Pruebas.pulsar(dialogo, "Fútbol");
        Pruebas.pulsar(dialogo, "Aceptar");
        Pruebas.esperar(() -> Principal_UnJugador_Activity.activity != principal);
        assertEquals(2, Sectores.SectorSeleccionado().idSector);
        Activity nueva = Principal_UnJugador_Activity.activity;
        assertEquals("Fútbol", ((TextView) nueva.findViewById(R.id.sector_seleccionado)).getText().toString());

        // The static is set back to its old value, so only a saved setting can make the restarted
        // app show the opposite one.
        Ayuda.modo_ayuda = ayuda;
        Pruebas.arrancar();
        assertEquals(!ayuda, Ayuda.modo_ayuda);
    }

    /** A new board of 16 characters, kept in the device list, listed after a restart, deleted from its row. */
    @Test
    public void nuevoTablero() throws Exception {
        Activity partida = nuevaPartida(Pruebas.arrancar());
        assertTrue(partida instanceof Partida_Activity);
        // A board holds 16 characters, and the name of the last one must be among the texts the
        // screen shows.
        assertEquals(16, Partida_Activity.panel.artistas_totales.size());
        String textos = Pruebas.textos(partida.getWindow().getDecorView());
        assertTrue(textos.contains(Partida_Activity.panel.artistas_totales.get(15).nombre));
        File lista = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lista_de_juegos.json");
        // The game must have been written to the device file, with its characters' ids in it.
        assertTrue(new String(Files.readAllBytes(lista.toPath())).contains("\"id_artista\""));

        // After a restart the saved game is the only row. Its delete button, once confirmed,
        // empties the list, the in-memory games and the file, which becomes "[]".
        Pruebas.arrancar();
        ListView filas = Principal_UnJugador_Activity.listView;
        assertEquals(1, filas.getAdapter().getCount());
        filas.getAdapter().getView(0, null, filas).findViewById(R.id.eliminar).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pruebas.esperar(() -> Principal_UnJugador_Activity.listView.getAdapter().getCount() == 0);
        assertEquals(0, Partidas.lista_de_juegos.size());
        assertEquals("[]", new String(Files.readAllBytes(lista.toPath())));
    }

    /** The answer about the hidden character, the suggested characters hidden, a next turn without that question. */
    @Test
    public void preguntarYOcultar() throws Exception {
        Activity partida = nuevaPartida(Pruebas.arrancar());
        Artista buscado = Partida_Activity.panel.artista_a_buscar;
        View respuesta = preguntar(partida, 1);
        // The expected answer comes from the catalogue: Sí exactly when question 1 is among the
        // hidden character's yes ids.
        assertEquals(si(buscado.idArtista).contains(1L) ? "Sí" : "No", texto(respuesta, R.id.respuesta));
        Pruebas.pulsar(respuesta, "Continuar");

        // The answer suggests characters to hide; it must suggest some and never the hidden
        // character.
        List<Artista> ocultar = Partida_Activity.respuesta.artistas_a_ocultar;
        assertFalse(ocultar.isEmpty());
        assertFalse(ocultar.contains(buscado));
        for (Artista a : ocultar) {
            int i = Partida_Activity.artistas.indexOf(a);
            // Each suggested character blinks (its flag is true), and a tap on its tile hides it,
            // so all of them end up hidden.
            assertTrue(Partida_Activity.destacar_layouts.get(i));
            Partida_Activity.layout_principal2s.get(i).performClick();
        }
        assertEquals(ocultar.size(), Partida_Activity.panel.artistas_ocultados.size());
        // The next-turn button starts a new board screen, now in turn 2.
        partida.findViewById(R.id.siguiente_button).performClick();
        Activity turno = Pruebas.siguiente();
        assertEquals("TURNO 2", texto(turno.getWindow().getDecorView(), R.id.turno_textview));

        ListView lista = dialogoPregunta(turno).findViewById(R.id.listview);
        // Question 1, already asked, is gone: the five questions left all have other ids.
        assertEquals(5, lista.getAdapter().getCount());
        for (int i = 0; i < 5; i++) assertTrue(((Pregunta) lista.getAdapter().getItem(i)).idPregunta != 1);
    }

    /** A wrong guess suggests hiding that character; the right one shows the solution and is recorded. */
    @Test
    public void resolverPartida() throws Exception {
        // An account is needed so the finished game is reported with its user id.
        int id = Pruebas.cuenta("resuelve12");
        Activity partida = nuevaPartida(Pruebas.arrancar());
        Artista buscado = Partida_Activity.panel.artista_a_buscar;
        // Any character but the hidden one: the first on the board, or the second if the first is
        // the target.
        Artista otro = Partida_Activity.panel.artistas_totales.get(buscado.equals(Partida_Activity.panel.artistas_totales.get(0)) ? 1 : 0);

        View respuesta = resolver(partida, otro);
        assertEquals("No", texto(respuesta, R.id.respuesta));
        Pruebas.pulsar(respuesta, "Continuar");
        int i = Partida_Activity.artistas.indexOf(otro);
        // A wrong guess marks that character to hide; it is hidden before moving on to the next
        // turn.
        assertTrue(Partida_Activity.destacar_layouts.get(i));
        Partida_Activity.layout_principal2s.get(i).performClick();
        partida.findViewById(R.id.siguiente_button).performClick();
        partida = Pruebas.siguiente();

        respuesta = resolver(partida, buscado);
        assertEquals("¡Acertado!", texto(respuesta, R.id.respuesta));
        assertEquals(buscado.nombre, texto(respuesta, R.id.nombre_artista_1));
        Pruebas.pulsar(respuesta, "Continuar");
        // Continuing after the right guess closes the board.
        assertTrue(partida.isFinishing());
        // The game was won in the second turn, so the report has turnos=2, sector 1 and this
        // account's id.
        assertTrue(Inicio.servidor.peticiones().stream().anyMatch(
                p -> p.endsWith("un_jugador_terminar.php?id_usuario=" + id + "&id_sector=1&turnos=2")));
    }

    /** Each question's answer in the history, also after a restart reopens the saved game (Fútbol: every character has a yes). */
    @Test
    public void historialConRespuestas() throws Exception {
        Activity partida = nuevaPartida(elegirSector(Pruebas.arrancar(), "Fútbol"));
        // Takes the first of the target's yes questions, so the history must show a yes.
        int pregunta = ((Number) si(Partida_Activity.panel.artista_a_buscar.idArtista).get(0)).intValue();
        Pruebas.pulsar(preguntar(partida, pregunta), "Continuar");
        partida.findViewById(R.id.siguiente_button).performClick();
        // The history is read on the next turn's screen, where the answer shows in capitals.
        assertEquals("SÍ", historial(Pruebas.siguiente()));

        elegirSector(Pruebas.arrancar(), "Fútbol");
        // After a restart in Fútbol, the saved game is the first row; opening it must bring back
        // the same history.
        Principal_UnJugador_Activity.listView.performItemClick(null, 0, 0);
        assertEquals("SÍ", historial(Pruebas.siguiente()));
    }

    /** The statistics' single-player tab: a board left unfinished and one won at the first guess. */
    @Test
    public void estadisticasUnJugador() throws Exception {
        Pruebas.cuenta("cuenta27");
        Activity principal = Pruebas.arrancar();
        // This board is opened and left unplayed; the second one, started from the same screen, is
        // won at the first guess.
        nuevaPartida(principal);
        Activity partida = nuevaPartida(principal);
        Pruebas.pulsar(resolver(partida, Partida_Activity.panel.artista_a_buscar), "Continuar");

        CuentaTest.pestana(principal, R.id.action_estadisticas);
        FragmentActivity estadisticas = (FragmentActivity) Pruebas.siguiente();
        View[] pestana = new View[1];
        Pruebas.esperar(() -> {
            // The statistics pages sit inside an outer fragment, so its child fragments are
            // searched. Section 1 is the single-player page, read once its content is visible.
            for (Fragment f : estadisticas.getSupportFragmentManager().getFragments())
                for (Fragment g : f.getChildFragmentManager().getFragments())
                    if (g.getArguments().getInt("section_number") == 1) pestana[0] = g.getView();
            return pestana[0] != null && pestana[0].findViewById(R.id.content).getVisibility() == View.VISIBLE;
        });
        // Two boards started, one finished, one turn in all, and the best game took one turn.
        assertEquals("2", texto(pestana[0], R.id.partidas_empezadas));
        assertEquals("1", texto(pestana[0], R.id.partidas_terminadas));
        assertEquals("1", texto(pestana[0], R.id.turnos_en_total));
        assertEquals("1", texto(pestana[0], R.id.mejor_partida));
    }
}
