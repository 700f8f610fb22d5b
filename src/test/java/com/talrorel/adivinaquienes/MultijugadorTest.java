/*
 * Plays multiplayer games between accounts made by Jugadores.empezar. The rival's side and any
 * setup are sent straight to the game server as that device's requests (proponer, aceptada,
 * elegir, acertar), while the logged-in user drives the app's list, proposal, board and statistics
 * screens. Results are checked on screen, in the requests the server recorded, and in the game
 * JSON read through panel and entero. Every test starts with a 90-second turn and ends with all
 * screens destroyed, so that threads and static dialog fields from one test cannot meet the next
 * test's waits. Players switch through Jugadores.cambiar, so the app's user always matches the
 * side being played.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.adivinaquienes.adapter.AdapterPartida;
import com.talrorel.adivinaquienes.gui.Partida_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Dialogs;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Solicitudes_Activity;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class MultijugadorTest {

    /**
     * Path of the multiplayer requests under the server's base URL; the recorded requests carry it
     * after a /_app/ prefix, as the request checks show.
     */
    private static final String M = "jgr14/quien_es_quien/multijugador/";

    @Before
    public void turnoNormal() throws Exception {
        // One test shortens the turn to 1 second; resetting it here keeps that from reaching later
        // tests.
        Inicio.servidor().ponerDuracionTurno(90);
    }

    @After
    public void cerrar() {
        // Destroys every screen so that their threads, such as the blinking rows of
        // AdapterPartida, stop before the next test.
        Jugadores.cerrarTodas();
    }

    /** My games with their states, the n/5 counter with its limit for a user who has not paid, the proposal counts; the blinking rows stop with their screen. */
    @Test
    public void lista_estadosContadorYLimite() throws Exception {
        String[] n = Jugadores.empezar("rival", "otro", "yo");
        // entrar runs last for yo, so yo is the app's logged-in user for the rest of the test.
        int rival = Jugadores.entrar(n[0]), otro = Jugadores.entrar(n[1]), yo = Jugadores.entrar(n[2]);
        // One game per state: yo's public proposal (searching), yo's private one to rival
        // (awaiting), a game yo starts with no characters chosen (choose), one with both chosen
        // (yo's turn), and one the rival starts (rival's turn). The rival's proposal to yo and
        // otro's public one are proposals to yo, not games of yo.
        proponer(yo, 0, true);
        proponer(yo, rival, true);
        aceptada(yo, rival, true, false);
        aceptada(yo, rival, true, true);
        aceptada(rival, yo, true, true);
        proponer(rival, yo, true);
        proponer(otro, 0, false);

        Activity multi = Jugadores.multijugador();
        String filas = Jugadores.filas(Principal_Multijugador_Activity.listView).toString();
        for (String estado : new String[] {"Buscando rival…", "Esperando confirmación", "Elige el artista", "Tu turno", "Turno del rival"}) {
            assertTrue(filas, filas.contains(estado));
        }
        // Those five games reach the n/5 limit of an account that has not paid, so a new game is
        // refused with a toast.
        assertEquals("5/5", Principal_Multijugador_Activity.numero_batallas.getText().toString());
        assertEquals("Privadas (1)", Principal_Multijugador_Activity.solicitudes_privadas.getText().toString());
        // The public count is read from the server, since proposals from other tests in this JVM
        // may still be there.
        int publicas = ((JSONArray) Jugadores.json(M + "partida_propuestas_publicas.php?id_usuario=" + yo + "&id_sector=1")).size();
        assertEquals("Públicas (" + publicas + ")", Principal_Multijugador_Activity.solicitudes_publicas.getText().toString());
        multi.findViewById(R.id.nueva_batalla).performClick();
        assertEquals(multi.getString(R.string.no_puedes_tener_mas_partidas), ShadowToast.getTextOfLatestToast());

        Inicio.servidor.ponerPremium(yo, true);
        // Logging in again reloads the user's info, so the app sees the premium flag before the
        // list is refreshed.
        Jugadores.entrar(n[2]);
        Principal_Multijugador_Activity.ActualizarLista();
        // Once premium, the counter drops its limit and shows only "5".
        Pruebas.esperar(() -> "5".equals(Principal_Multijugador_Activity.numero_batallas.getText().toString()));
        multi.findViewById(R.id.nueva_batalla).performClick();
        dialogo(() -> Principal_Dialogs.NuevaBatalla_DialogFragment_2);

        assertTrue(Jugadores.filas(Principal_Multijugador_Activity.listView).toString().contains("Tu turno"));
        Jugadores.cerrarTodas();
        // AdapterPartida.threads holds the row threads; once the screens are destroyed, none of
        // them may still run.
        Pruebas.esperar(() -> AdapterPartida.threads.stream().noneMatch(Thread::isAlive));
    }

    /** The new-game dialog proposes a public game (fixed questions, help off) and one to a friend (free questions). */
    @Test
    public void nueva_publicaYAUnAmigo() throws Exception {
        String[] n = Jugadores.empezar("amiga", "yo");
        int amiga = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        // The friendship is what lets the friend appear in the dialog's autocomplete.
        SocialTest.amistad(amiga, yo);

        Activity multi = Jugadores.multijugador();
        multi.findViewById(R.id.nueva_batalla).performClick();
        View d = dialogo(() -> Principal_Dialogs.NuevaBatalla_DialogFragment_2).getView();
        d.findViewById(R.id.radio_ayuda_no).performClick();
        Pruebas.pulsar(d, "Empezar");
        // The new public game becomes the list's only row.
        Pruebas.esperar(() -> Principal_Multijugador_Activity.listView.getAdapter().getCount() == 1);

        multi.findViewById(R.id.nueva_batalla).performClick();
        View d2 = dialogo(() -> Principal_Dialogs.NuevaBatalla_DialogFragment_2).getView();
        d2.findViewById(R.id.radio_usuario_concreto).performClick();
        AutoCompleteTextView amigos = d2.findViewById(R.id.usuarios_AutoCompleteTextView);
        // The first four letters of the friend's nick must leave exactly one suggestion; its click
        // listener is then called directly for position 0.
        amigos.setText(n[0].substring(0, 4));
        Pruebas.esperar(() -> amigos.getAdapter().getCount() == 1);
        amigos.getOnItemClickListener().onItemClick(null, null, 0, 0);
        d2.findViewById(R.id.radio_pregunta_libre).performClick();
        Pruebas.pulsar(d2, "Empezar");
        Pruebas.esperar(() -> Principal_Multijugador_Activity.listView.getAdapter().getCount() == 2);

        String nueva = "/_app/" + M + "partida_nueva.php?id_sector=1&id_usuario1=" + yo + "&id_usuario2=";
        // As in proponer, preguntas_fijas=0 means fixed questions. The help-off choice went out as
        // modo_ayuda=1, and the friend's game, with help left on, as 0 with free questions as
        // preguntas_fijas=1.
        assertTrue(Inicio.servidor.peticiones().contains(nueva + "0&preguntas_fijas=0&preguntas_dificultad_facil=1&modo_ayuda=1"));
        assertTrue(Inicio.servidor.peticiones().contains(nueva + amiga + "&preguntas_fijas=1&preguntas_dificultad_facil=1&modo_ayuda=0"));
        // The friend's side must now hold exactly one private proposal.
        assertEquals(1, ((JSONArray) Jugadores.json(M + "partida_propuestas_privadas.php?id_usuario=" + amiga + "&id_sector=1")).size());
    }

    /**
     * A private proposal accepted, choosing who starts, opens the board ("No" on it sends nothing); "No" on a
     * public one sends the refusal; a public one another player took first says so.
     */
    @Test
    public void propuestas_aceptarNoYAdelantado() throws Exception {
        String[] n = Jugadores.empezar("reta", "abre", "otra", "yo");
        int reta = Jugadores.entrar(n[0]), abre = Jugadores.entrar(n[1]), otra = Jugadores.entrar(n[2]);
        int yo = Jugadores.entrar(n[3]);
        // reta's private proposal to yo and abre's public one; otra later takes the public one
        // from another device.
        int privada = proponer(reta, yo, true);
        int publica = proponer(abre, 0, true);

        Jugadores.multijugador().findViewById(R.id.solicitudes_privadas).performClick();
        ListView lista = propuestas();
        Jugadores.tocarFila(lista, n[0]);
        // The first tap is answered No, then the row is tapped again and accepted. A second dialog
        // follows and is answered No, after which the game's usuario1, the starting player in
        // aceptada's terms, must be yo.
        Jugadores.responder(DialogInterface.BUTTON_NEGATIVE);
        Jugadores.tocarFila(lista, n[0]);
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        Jugadores.responder(DialogInterface.BUTTON_NEGATIVE);
        // The board opens at the step where yo chooses a character.
        assertEquals(View.VISIBLE, tablero().findViewById(R.id.elegir_button).getVisibility());
        assertEquals(yo, entero(Jugadores.partida(yo, privada), "usuario1", "idUsuario"));

        Jugadores.multijugador().findViewById(R.id.solicitudes_publicas).performClick();
        ListView publicas = propuestas();
        // The old adapter is kept so the wait below can tell when the list has been rebuilt after
        // the refusal.
        Object antes = publicas.getAdapter();
        Jugadores.tocarFila(publicas, n[1]);
        Jugadores.responder(DialogInterface.BUTTON_NEGATIVE);
        Pruebas.esperar(() -> publicas.getAdapter() != antes);
        // Refusing a public proposal sends res=1 with both user ids set to 0.
        assertTrue(Inicio.servidor.peticiones().contains("/_app/" + M + "partida_propuestas_responder.php?id_juego="
                + publica + "&res=1&id_usuario1=0&id_usuario2=0"));
        // No refusal was ever sent for the private proposal, even though its first dialog was
        // answered No.
        for (String peticion : Inicio.servidor.peticiones()) {
            assertFalse(peticion, peticion.contains("responder.php?id_juego=" + privada + "&res=1"));
        }
        // otra accepts the public proposal from another device; the app's list still shows it,
        // because it has not been reloaded.
        Jugadores.pedir(M + "partida_propuestas_responder.php?id_juego=" + publica + "&res=0&id_usuario1=" + abre + "&id_usuario2=" + otra);
        Jugadores.tocarFila(publicas, n[1]);
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        // Both confirmations are pressed, and the app then reports with se_te_han_adelantado that
        // the game was taken.
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        Pruebas.esperar(() -> publicas.getContext().getString(R.string.se_te_han_adelantado).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rival has chosen; I choose on my board the character the rival must find, and my turn opens. */
    @Test
    public void elegir_cadaJugadorElige() throws Exception {
        String[] n = Jugadores.empezar("rival", "yo");
        int rival = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        // yo starts and no character is chosen yet. elegir then sets yo's character to find (the
        // first of yo's board), so only yo's choice for the rival is left.
        int g = aceptada(yo, rival, true, false);
        elegir(g, yo, 0);

        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Elige el artista");
        tablero().findViewById(R.id.elegir_button).performClick();
        Partida_Activity.Elegir_DialogFragment d = dialogo(() -> Partida_Activity.Elegir_DialogFragment_2);
        // The third card of yo's board is picked; the last assertion checks that it became the
        // rival's target, comparing it with artistas_totales index 2.
        d.layout_principal2s.get(2).performClick();
        d.button_seleccionar.performClick();

        Activity turno = tablero();
        assertEquals(View.VISIBLE, turno.findViewById(R.id.preguntar_button).getVisibility());
        assertEquals(entero(panel(g, yo), "artistas_totales", 2), entero(panel(g, rival), "artista_a_buscar"));
    }

    /**
     * The rival lets the clock run out and loses the turn; then a fixed-question turn with its clock, which
     * goes on counting on the board that bringing a hidden character back opens: ask, see the answer, hide, end
     * the turn; the rival then sees the question with its answer.
     */
    @Test
    public void preguntaFija_turnoPerdidoYTurnoVistoPorElRival() throws Exception {
        String[] n = Jugadores.empezar("rival", "yo");
        int rival = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        // The game is created with a 1-second turn and the rival starting, and later turns go back
        // to 90 seconds. The 1.5-second sleep lets the rival's first turn run out.
        Inicio.servidor.ponerDuracionTurno(1);
        int g = aceptada(rival, yo, true, true);
        Inicio.servidor.ponerDuracionTurno(90);
        Thread.sleep(1500);
        JSONObject mio = panel(g, yo);
        // The second character of yo's board is hidden through a direct request, so the board can
        // bring it back.
        int oculto = entero(mio, "artistas_totales", 1);
        Jugadores.pedir(M + "partida_pregunta_ocultar_artistas.php?id_panel=" + entero(mio, "id_panel") + "&artistas=" + oculto);

        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Tu turno");
        Activity primero = tablero();
        Partida_Activity.RespuestaRival_DialogFragment perdido = dialogo(() -> Partida_Activity.RespuestaRival_DialogFragment_2);
        // The first board tells yo that the rival's turn was lost.
        assertTrue(Pruebas.textos(perdido.getView()).contains("Turno perdido"));
        perdido.getView().findViewById(R.id.button_siguiente).performClick();
        // Pressing "Tu turno" starts yo's turn; tapping the hidden card and confirming brings it
        // back and opens a new board.
        Pruebas.pulsar(Jugadores.raiz(primero), "Tu turno");
        for (int k = 0; k < Partida_Activity.artistas.size(); k++) {
            if (Partida_Activity.artistas.get(k).idArtista == oculto) Partida_Activity.layout_principal2s.get(k).performClick();
        }
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        Activity tablero = tablero();
        TextView reloj = tablero.findViewById(R.id.tiempo_estimado);
        // The clock shows a number followed by two apostrophes; waiting for it to change shows it
        // keeps counting on this second board.
        Pruebas.esperar(() -> reloj.getText().toString().matches("\\d+''"));
        String antes = reloj.getText().toString();
        Pruebas.esperar(() -> reloj.getText().toString().matches("\\d+''") && !reloj.getText().toString().equals(antes));

        tablero.findViewById(R.id.preguntar_button).performClick();
        Partida_Activity.NuevaPregunta_DialogFragment p = dialogo(() -> Partida_Activity.NuevaPregunta_DialogFragment_2);
        Jugadores.tocarFila(p.getView().findViewById(R.id.listview), "¿Es de España?");
        p.getView().findViewById(R.id.button_preguntar).performClick();
        Partida_Activity.Respuesta_DialogFragment r = dialogo(() -> Partida_Activity.Respuesta_DialogFragment_2);
        // The expected answer is what the server gives for yo's character to find with question id
        // 1.
        String respuesta = si(entero(panel(g, yo), "artista_a_buscar"), 1) ? "Sí" : "No";
        assertTrue(Pruebas.textos(r.getView()).contains(respuesta));
        r.getView().findViewById(R.id.button_siguiente).performClick();
        // Hiding the first card after bringing the second back leaves exactly one hidden character
        // on yo's panel.
        Partida_Activity.layout_principal2s.get(0).performClick();
        Partida_Activity.siguiente_button.performClick();
        Pruebas.esperar(tablero::isFinishing);
        assertEquals(1, ((JSONArray) panel(g, yo).get("artistas_ocultados")).size());

        // The rival takes the device and, on opening the game, must see yo's question with the
        // same answer.
        Jugadores.cambiar(n[0]);
        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Tu turno");
        tablero();
        String visto = Pruebas.textos(dialogo(() -> Partida_Activity.RespuestaRival_DialogFragment_2).getView());
        assertTrue(visto, visto.contains("¿Es de España?") && visto.contains(respuesta));
    }

    /** A free-question turn: I write it; the rival answers yes; I review the answer and hide characters. */
    @Test
    public void preguntaLibre_respondidaYRevisada() throws Exception {
        String[] n = Jugadores.empezar("rival", "yo");
        int rival = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        // Free questions (fijas false), both characters chosen, and yo starting.
        int g = aceptada(yo, rival, false, true);

        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Tu turno");
        Activity tablero = tablero();
        tablero.findViewById(R.id.preguntar_button).performClick();
        Partida_Activity.NuevaPregunta_DialogFragment p = dialogo(() -> Partida_Activity.NuevaPregunta_DialogFragment_2);
        ((EditText) p.getView().findViewById(R.id.input_pregunta)).setText("¿Lleva gafas?");
        p.getView().findViewById(R.id.button_preguntar).performClick();
        // Sending a free question ends yo's turn at once: the board closes before any answer
        // arrives.
        Pruebas.esperar(tablero::isFinishing);

        Jugadores.cambiar(n[0]);
        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Tu turno");
        Activity delRival = tablero();
        Partida_Activity.RespuestaRival_DialogFragment pregunta = dialogo(() -> Partida_Activity.RespuestaRival_DialogFragment_2);
        assertTrue(Pruebas.textos(pregunta.getView()).contains("¿Lleva gafas?"));
        // The rival answers yes on their board, which then closes.
        pregunta.getView().findViewById(R.id.button_si).performClick();
        Pruebas.esperar(delRival::isFinishing);

        Jugadores.cambiar(n[1]);
        Jugadores.multijugador();
        // Back with yo, the game now asks yo to review the answer.
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Revisa la respuesta");
        Activity revisar = tablero();
        Partida_Activity.Respuesta_DialogFragment r = dialogo(() -> Partida_Activity.Respuesta_DialogFragment_2);
        String visto = Pruebas.textos(r.getView());
        assertTrue(visto, visto.contains("¿Lleva gafas?") && visto.contains("Sí"));
        r.getView().findViewById(R.id.button_siguiente).performClick();
        Partida_Activity.layout_principal2s.get(1).performClick();
        Partida_Activity.siguiente_button.performClick();
        Pruebas.esperar(revisar::isFinishing);

        JSONObject juego = Jugadores.partida(rival, g);
        // The rival's copy of the game carries revisar_respuesta "1", and yo's panel ends with the
        // one card hidden during the review.
        assertEquals("1", juego.get("revisar_respuesta"));
        assertEquals(1, ((JSONArray) panel(g, yo).get("artistas_ocultados")).size());
    }

    /** My right guess wins for me and shows as lost to the rival; a multiplayer win is no single-player game; a wrong guess with free questions goes on to hiding characters. */
    @Test
    public void resolver_ganaYElRivalPierde() throws Exception {
        String[] n = Jugadores.empezar("rival", "yo");
        int rival = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        int g = aceptada(yo, rival, true, true);
        // yo's character to find is read from the server, so the guess below is right.
        int objetivo = entero(panel(g, yo), "artista_a_buscar");

        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Tu turno");
        Activity tablero = tablero();
        tablero.findViewById(R.id.resolver_button).performClick();
        Partida_Activity.Resolver_DialogFragment d = dialogo(() -> Partida_Activity.Resolver_DialogFragment_2);
        for (int k = 0; k < d.artistas.size(); k++) {
            if (d.artistas.get(k).idArtista == objetivo) d.layout_principal2s.get(k).performClick();
        }
        d.button_seleccionar.performClick();
        dialogo(() -> Partida_Activity.Respuesta_DialogFragment_2).getView().findViewById(R.id.button_siguiente).performClick();
        Pruebas.esperar(tablero::isFinishing);

        Jugadores.multijugador();
        // The finished game is the first row of each list: a win for yo, a loss for the rival.
        assertTrue(Jugadores.filas(Principal_Multijugador_Activity.listView).get(0).contains("¡Has ganado!"));
        Jugadores.cambiar(n[0]);
        Jugadores.multijugador();
        assertTrue(Jugadores.filas(Principal_Multijugador_Activity.listView).get(0).contains("Has perdido"));
        for (String peticion : Inicio.servidor.peticiones()) {
            // The trailing & keeps yo's id from matching a longer one, for example 12 inside 123.
            assertFalse(peticion, peticion.contains("un_jugador_terminar.php?id_usuario=" + yo + "&"));
        }

        Jugadores.cambiar(n[1]);
        int libre = aceptada(yo, rival, false, true);
        int buscado = entero(panel(libre, yo), "artista_a_buscar");
        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Tu turno");
        tablero().findViewById(R.id.resolver_button).performClick();
        Partida_Activity.Resolver_DialogFragment fallo = dialogo(() -> Partida_Activity.Resolver_DialogFragment_2);
        // k is the first card that is not the target, so this guess is wrong.
        int k = 0;
        while (fallo.artistas.get(k).idArtista == buscado) k++;
        fallo.layout_principal2s.get(k).performClick();
        fallo.button_seleccionar.performClick();
        dialogo(() -> Partida_Activity.Respuesta_DialogFragment_2).getView().findViewById(R.id.button_siguiente).performClick();
        // After a wrong guess in a free-question game the board shows siguiente_button, the step
        // to hiding characters.
        assertEquals(View.VISIBLE, Partida_Activity.siguiente_button.getVisibility());
    }

    /** Waiting for the rival, the dialog counts down the rival's clock and opens the board when my turn comes. */
    @Test
    public void esperando_cuentaAtrasYAbreMiTurno() throws Exception {
        String[] n = Jugadores.empezar("rival", "yo");
        int rival = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        int g = aceptada(rival, yo, true, true);

        Jugadores.multijugador();
        Jugadores.tocarFila(Principal_Multijugador_Activity.listView, "Turno del rival");
        TextView tiempo = dialogo(() -> Principal_Dialogs.EsperandoAlRival_DialogFragment_2).getView().findViewById(R.id.tiempo_estimado);
        // Each text change records whether it ran on the main looper; CopyOnWriteArrayList lets
        // changes from any thread be added while the test reads the list.
        List<Boolean> enLaPrincipal = new CopyOnWriteArrayList<>();
        tiempo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { enLaPrincipal.add(Looper.myLooper() == Looper.getMainLooper()); }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { }
        });
        // The countdown shows seconds followed by two apostrophes.
        Pruebas.esperar(() -> tiempo.getText().toString().matches("\\d+''"));
        assertFalse("the countdown is set off the UI thread, so it never shows", enLaPrincipal.contains(false));

        JSONObject suyo = panel(g, rival);
        // The rival, from their device, sends a question and then hides characters with none
        // given, which ends their turn; the waiting dialog must then open yo's board.
        Jugadores.pedir(M + "partida_pregunta_enviar.php?id_panel=" + entero(suyo, "id_panel") + "&id_pregunta=1&artista_a_buscar="
                + entero(suyo, "artista_a_buscar") + "&resolver=1&artista=0&pregunta=&libre=1&respondida=0");
        Jugadores.pedir(M + "partida_pregunta_ocultar_artistas.php?id_panel=" + entero(suyo, "id_panel"));
        assertTrue(tablero() instanceof Partida_Activity);
    }

    /** Deleting a game takes it off my list; the rival sees it abandoned. */
    @Test
    public void eliminar_abandonadaParaElRival() throws Exception {
        String[] n = Jugadores.empezar("rival", "yo");
        int rival = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);
        aceptada(yo, rival, true, true);

        Jugadores.multijugador();
        ListView lista = Principal_Multijugador_Activity.listView;
        // The delete button is found in a freshly rendered row 0 and clicked directly.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.eliminar2).performClick();
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        Pruebas.esperar(() -> Principal_Multijugador_Activity.listView.getAdapter().getCount() == 0);

        Jugadores.cambiar(n[0]);
        Jugadores.multijugador();
        assertTrue(Jugadores.filas(Principal_Multijugador_Activity.listView).get(0).contains("El rival ha abandonado"));
    }

    /** The multiplayer and chosen-friend statistics tabs count the games played: won, lost, abandoned by each side. */
    @Test
    public void estadisticas_multijugadorYRivalConcreto() throws Exception {
        String[] n = Jugadores.empezar("amigo", "otro", "yo");
        int amigo = Jugadores.entrar(n[0]), otro = Jugadores.entrar(n[1]), yo = Jugadores.entrar(n[2]);
        SocialTest.amistad(amigo, yo);
        // Three games: yo wins one against amigo, yo deletes another against amigo, and otro wins
        // one against yo.
        acertar(aceptada(yo, amigo, true, true), yo);
        int dejada = aceptada(yo, amigo, true, true);
        Jugadores.pedir(M + "partida_eliminar.php?id_juego=" + dejada + "&id_usuario1=" + yo + "&id_usuario2=" + amigo);
        acertar(aceptada(otro, yo, true, true), otro);

        ((BottomNavigationView) Principal_UnJugador_Activity.activity.findViewById(R.id.bottom_navigation_view))
                .setSelectedItemId(R.id.action_estadisticas);
        AppCompatActivity estadisticas = (AppCompatActivity) Jugadores.siguiente();
        Pruebas.esperar(() -> !estadisticas.getSupportFragmentManager().getFragments().isEmpty());
        Fragment general = estadisticas.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) general.getView().findViewById(R.id.container)).setCurrentItem(2);
        View multijugador = pestana(general, 2);
        Pruebas.esperar(() -> multijugador.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // All three games count on the general multiplayer tab.
        assertEquals("3 1 1 0 1 1", cifras(multijugador));

        View rival = pestana(general, 3);
        AutoCompleteTextView amigos = rival.findViewById(R.id.usuarios_AutoCompleteTextView);
        Pruebas.esperar(() -> amigos.getAdapter() != null);
        amigos.setText(n[0].substring(0, 4));
        Pruebas.esperar(() -> amigos.getAdapter().getCount() == 1);
        amigos.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The friend is picked in the autocomplete before elegir_button loads that rival's
        // figures.
        rival.findViewById(R.id.elegir_button).performClick();
        Pruebas.esperar(() -> rival.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // Only the two games with amigo count here: the win and the deleted one.
        assertEquals("2 1 0 0 1 1", cifras(rival));
    }

    /** Started, won, lost, abandoned by me, abandoned by the rival, best game. */
    private static String cifras(View v) {
        String s = "";
        for (int id : new int[] {R.id.partidas_empezadas, R.id.partidas_ganadas, R.id.partidas_perdidas,
                R.id.partidas_abandonadas_por_ti, R.id.partidas_abandonadas_por_el_rival, R.id.mejor_partida}) {
            // Figures are joined with single spaces in the fixed id order, giving strings such as
            // "3 1 1 0 1 1".
            s += (s.isEmpty() ? "" : " ") + ((TextView) v.findViewById(id)).getText();
        }
        return s;
    }

    private static View pestana(Fragment general, int posicion) {
        // A one-element array, because a lambda cannot assign a local variable. esperar polls
        // until a child fragment with this section_number has a view; if several match, the last
        // one wins.
        View[] vista = new View[1];
        Pruebas.esperar(() -> {
            for (Fragment f : general.getChildFragmentManager().getFragments()) {
                if (f.getArguments().getInt("section_number") == posicion) vista[0] = f.getView();
            }
            return vista[0] != null;
        });
        return vista[0];
    }

    /** The list of proposals the screen opened next shows, once loaded. */
    private static ListView propuestas() {
        Jugadores.siguiente();
        // Waits for at least one row, so an empty proposal list never satisfies it.
        Pruebas.esperar(() -> Solicitudes_Activity.listView.getAdapter() != null && Solicitudes_Activity.listView.getAdapter().getCount() > 0);
        return Solicitudes_Activity.listView;
    }

    /** The player's right guess, from their device. */
    static void acertar(int g, int u) throws Exception {
        JSONObject panel = panel(g, u);
        int objetivo = entero(panel, "artista_a_buscar");
        // A guess (resolver=0) naming the player's own target, as the device would send it.
        Jugadores.pedir(M + "partida_pregunta_enviar.php?id_panel=" + entero(panel, "id_panel") + "&id_pregunta=0&artista_a_buscar="
                + objetivo + "&resolver=0&artista=" + objetivo + "&pregunta=&libre=1&respondida=0");
    }

    // ---- the game as the server keeps it, and the rival's device

    /** The dialog this field holds, once it shows on a screen of this test (not one another test left open). */
    static <T extends DialogFragment> T dialogo(Supplier<T> campo) {
        // Static fields may still hold a dialog from an earlier test's screen; requiring its
        // activity to be in abiertas and its dialog to be showing rules those out.
        Pruebas.esperar(() -> campo.get() != null && Jugadores.abierta(campo.get().getActivity())
                && campo.get().getDialog() != null && campo.get().getDialog().isShowing());
        return campo.get();
    }

    /** The board the app opens next, once built. */
    static Activity tablero() {
        Activity a = Jugadores.siguiente();
        // The board counts as built once its layout has preguntar_button.
        Pruebas.esperar(() -> a.findViewById(R.id.preguntar_button) != null);
        return a;
    }

    /** A proposal from u1 to u2 (0: public); its id. */
    static int proponer(int u1, int u2, boolean fijas) throws Exception {
        // fijas is sent inverted: fixed questions go out as preguntas_fijas=0.
        Jugadores.pedir(M + "partida_nueva.php?id_sector=1&id_usuario1=" + u1 + "&id_usuario2=" + u2 + "&preguntas_fijas="
                + (fijas ? 0 : 1) + "&preguntas_dificultad_facil=1&modo_ayuda=1");
        int id = 0;
        // The id is taken as the largest id_juego in u1's list, for example 12 from games 7 and
        // 12, which is the new game only while ids grow with each new game.
        for (Object o : (JSONArray) Jugadores.json(M + "partidas_usuario.php?id_usuario=" + u1 + "&id_sector=1")) {
            id = Math.max(id, entero((JSONObject) o, "id_juego"));
        }
        return id;
    }

    /** A game the other proposed and accepted with "empieza" starting; with both characters chosen if asked. */
    static int aceptada(int empieza, int otro, boolean fijas, boolean eligen) throws Exception {
        int g = proponer(otro, empieza, fijas);
        // The proposal comes from otro; empieza accepts with res=0 and is sent as id_usuario1, the
        // player who starts.
        Jugadores.pedir(M + "partida_propuestas_responder.php?id_juego=" + g + "&res=0&id_usuario1=" + empieza + "&id_usuario2=" + otro);
        if (eligen) {
            // Each player's character to find becomes the first card of their own board.
            elegir(g, empieza, 0);
            elegir(g, otro, 0);
        }
        return g;
    }

    /** The owner's character to find: the k-th of the owner's board, chosen by the rival. */
    static void elegir(int g, int dueno, int k) throws Exception {
        JSONObject panel = panel(g, dueno);
        // The id of the character at index k of the owner's artistas_totales.
        Jugadores.pedir(M + "partida_elegir_oponente_panel.php?id_panel=" + entero(panel, "id_panel")
                + "&id_artista=" + entero(panel, "artistas_totales", k));
    }

    static JSONObject panel(int g, int dueno) throws Exception {
        JSONObject juego = Jugadores.partida(dueno, g);
        // panel1 belongs to usuario1 and any other owner gets panel2. If the game is missing from
        // the owner's list, partida returns null and this throws.
        return (JSONObject) juego.get(entero(juego, "usuario1", "idUsuario") == dueno ? "panel1" : "panel2");
    }

    /** A number in the JSON down these keys and indexes; a character gives its id. */
    static int entero(JSONObject o, Object... claves) {
        Object v = o;
        // Integer keys index arrays and other keys look up object fields; for example,
        // ("usuario1", "idUsuario") reads the first player's id and ("artistas_totales", 2) reads
        // the third character.
        for (Object c : claves) v = c instanceof Integer ? ((JSONArray) v).get((Integer) c) : ((JSONObject) v).get(c);
        // A character object at the end yields its id_artista; the Number cast covers the Long
        // values json-simple parses.
        return ((Number) (v instanceof JSONObject ? ((JSONObject) v).get("id_artista") : v)).intValue();
    }

    /** The catalogue's answer (catalogo.json) as the stand-in gives it to preguntar.php. */
    static boolean si(int artista, int pregunta) throws Exception {
        // Only the target is sent as artistas, so the answer concerns that character alone.
        JSONObject r = (JSONObject) Jugadores.json("jgr14/quien_es_quien/partidas/preguntar.php?artista_a_buscar=" + artista
                + "&id_pregunta=" + pregunta + "&artistas=" + artista);
        // A respuesta of "0" is read as yes.
        return "0".equals(r.get("respuesta"));
    }
}
