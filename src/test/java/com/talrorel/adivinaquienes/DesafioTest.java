/*
 * Drives the daily-challenge screens end to end against the ServidorJuego game server. Other
 * players' challenges are seeded by sending the same HTTP requests their devices would (registrar,
 * jugar), with ponerFechaDesafios choosing the day they land on. The app is then logged in through
 * Jugadores.entrar and a sector is fixed before the screens open. The first test plays today's
 * challenge and checks the one-try rule, ranking order, highlighting, filter and date spinner; the
 * second checks the challenge statistics tab. Both poll the app's static view fields, so each
 * screen must be built before its fields are read.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.talrorel.adivinaquienes._propietateak.Colores;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.domain.Desafio;
import com.talrorel.adivinaquienes.gui.Partida_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Desafio_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import servidor.ServidorJuego;

@RunWith(RobolectricTestRunner.class)
public class DesafioTest {

    /**
     * Shared by every account registrar creates, so the login request right after sign-up can use
     * it.
     */
    private static final String PASS = "secreto1";

    /**
     * From the bottom bar's challenge tab the user plays today's challenge to the right guess (the result
     * is sent); back on the tab, a second try is refused; today's ranking lists the players in order, with the
     * user's row shaded and scrolled to; the nick filter narrows it; "Ayer" from the spinner shows that day's.
     */
    @Test
    public void desafioDelDia_unaVezYRanking() throws Exception {
        // Runs before Pruebas.lanzar so that the app's server settings already point at this
        // server when it starts.
        ServidorJuego servidor = Inicio.servidor();
        Pruebas.lanzar();
        Activity principal = Pruebas.siguiente();

        // Other players, from their own devices, in sector 2: two yesterday, eight today.
        servidor.ponerFechaDesafios(LocalDate.now().minusDays(1).toString());
        // Yesterday's two finish in 3 and 1 turns, so the "Ayer" ranking at the end must put
        // ayer23b first.
        jugar(registrar("ayer23a"), 2, 3);
        jugar(registrar("ayer23b"), 2, 1);
        // From here on challenges are played with no set date; the ranking checks below expect all
        // of them on today's ranking.
        servidor.ponerFechaDesafios(null);
        // Six players win in 0 turns, tras23 needs 5, and nofin23 only starts (a negative count
        // sends no result), so those two must rank 8th and 9th, behind the user.
        for (int i = 1; i <= 6; i++) jugar(registrar("ante23_" + i), 2, 0);
        jugar(registrar("tras23"), 2, 5);
        jugar(registrar("nofin23"), 2, -1);
        // The id from the sign-up requests must equal the one the app gets on logging in, or the
        // app's user would not be the registered account.
        assertEquals(registrar("yo23"), Jugadores.entrar("yo23"));
        // Sector 2 is where every seeded challenge was played; any other sector would show none of
        // them.
        Sectores.EstablecerSector(2);

        // The click only starts an intent; Pruebas.siguienteIntent hands it to Robolectric, which
        // builds and sets up the challenge screen.
        principal.findViewById(R.id.action_desafio_diario).performClick();
        ActivityController<Principal_Desafio_Activity> desafio =
                Robolectric.buildActivity(Principal_Desafio_Activity.class, Pruebas.siguienteIntent()).setup();
        Pruebas.esperar(() -> Principal_Desafio_Activity.jugar_desafio.getVisibility() == View.VISIBLE);

        // Play: guess the searched character straight away.
        Partida_Activity.Resolver_DialogFragment_2 = null;
        Partida_Activity.Respuesta_DialogFragment_2 = null;
        Pruebas.pulsar(desafio.get().getWindow().getDecorView(), "Jugar el desafío de hoy");
        Activity tablero = Pruebas.siguiente();
        // Paused and stopped by hand, as Android would do when the board covers it;
        // restart().resume() below brings it back, and the test then expects it to show the new
        // state.
        desafio.pause().stop();
        tablero.findViewById(R.id.resolver_button).performClick();
        Pruebas.esperar(() -> Partida_Activity.Resolver_DialogFragment_2 != null
                && Partida_Activity.Resolver_DialogFragment_2.button_seleccionar != null);
        Partida_Activity.Resolver_DialogFragment resolver = Partida_Activity.Resolver_DialogFragment_2;
        // The character to find is read from the game's own panel, so the guess is right whatever
        // challenge the server hands out.
        int buscado = Partida_Activity.juego.panelUsuario1.artista_a_buscar.idArtista;
        // artistas and layout_principal2s share indexes, so the card tapped is the one whose id
        // matches.
        for (int i = 0; i < resolver.artistas.size(); i++)
            if (resolver.artistas.get(i).idArtista == buscado) resolver.layout_principal2s.get(i).performClick();
        resolver.button_seleccionar.performClick();
        Pruebas.esperar(() -> Partida_Activity.Respuesta_DialogFragment_2 != null
                && Partida_Activity.Respuesta_DialogFragment_2.getView() != null);
        Partida_Activity.Respuesta_DialogFragment_2.getView().findViewById(R.id.button_siguiente).performClick();
        // After the answer dialog's next button, the board must be closing.
        assertTrue(tablero.isFinishing());
        int idDesafio = Partida_Activity.juego.idDesafio;
        // A right guess with no question asked is sent as turnos=0 for this challenge's id.
        assertTrue(servidor.peticiones().contains("/_app/jgr14/quien_es_quien/desafios/insertar_resultado.php?id_desafio="
                + idDesafio + "&turnos=0"));

        // Back on the tab: no second try today; the ranking of today.
        desafio.restart().resume();
        // Nine rows: six ante23 players, the user, tras23 and nofin23. Yesterday's two are not on
        // today's ranking.
        Pruebas.esperar(() -> Principal_Desafio_Activity.ya_has_participado.getVisibility() == View.VISIBLE
                && filas().size() == 9);
        // With today already played, the play button is gone rather than offering a second try.
        assertEquals(View.GONE, Principal_Desafio_Activity.jugar_desafio.getVisibility());
        // yo23 ties the six on 0 turns but is placed after them; more turns rank lower, and a
        // challenge never finished ranks last.
        assertEquals(List.of("1 ante23_1", "2 ante23_2", "3 ante23_3", "4 ante23_4", "5 ante23_5", "6 ante23_6",
                "7 yo23", "8 tras23", "9 nofin23"), filas());

        ListView lista = Principal_Desafio_Activity.listView;
        // The list has child views only once laid out, and fila below can find rows only among
        // them.
        Pruebas.esperar(() -> lista.getChildCount() > 0);
        // A first visible position above 0 shows that the list was scrolled toward the user's 7th
        // row instead of left at the top.
        assertTrue(lista.getFirstVisiblePosition() > 0);
        // fila throws unless yo23's row is among the views on screen, so this also checks that the
        // row is visible.
        View propia = fila(lista, "yo23");
        assertEquals(Colores.fondos_oscuros1, ((ColorDrawable) propia.findViewById(R.id.layout).getBackground()).getColor());
        // Another player's row is checked too, so a background shared by every row would fail.
        assertNotEquals(Colores.fondos_oscuros1,
                ((ColorDrawable) fila(lista, "tras23").findViewById(R.id.layout).getBackground()).getColor());

        // Upper-case input still matches the lower-case nicks, and yo23, tras23 and nofin23 drop
        // out. Clearing the field afterwards restores all nine rows before the date changes.
        Principal_Desafio_Activity.nombre_usuario.setText("ANTE23");
        assertEquals(List.of("1 ante23_1", "2 ante23_2", "3 ante23_3", "4 ante23_4", "5 ante23_5", "6 ante23_6"), filas());
        Principal_Desafio_Activity.nombre_usuario.setText("");

        // Another date: yesterday.
        SpinnerAdapter fechas = Principal_Desafio_Activity.fechas_ranking.getAdapter();
        // The entry is found by the text its rendered view shows, not by a fixed position.
        for (int i = 0; i < fechas.getCount(); i++)
            if ("Ayer".contentEquals(((TextView) fechas.getView(i, null, Principal_Desafio_Activity.fechas_ranking)
                    .findViewById(R.id.textview)).getText()))
                Principal_Desafio_Activity.fechas_ranking.setSelection(i);
        // ayer23b finished in 1 turn and ayer23a in 3, so they rank 1st and 2nd.
        Pruebas.esperar(() -> filas().equals(List.of("1 ayer23b", "2 ayer23a")));
    }

    /**
     * The challenge tab of the statistics counts the challenges the user played in the chosen sector:
     * started, won, turns, average and best (a straight right guess is 0 turns).
     */
    @Test
    public void estadisticasDesafio() throws Exception {
        ServidorJuego servidor = Inicio.servidor();
        Pruebas.lanzar();
        Activity principal = Pruebas.siguiente();

        // Played earlier from the user's device: sector 1 won in 0 and in 4 turns, one not finished;
        // one in sector 2, which does not count.
        int yo = registrar("yo27");
        servidor.ponerFechaDesafios(LocalDate.now().minusDays(4).toString());
        jugar(yo, 1, 0);
        servidor.ponerFechaDesafios(LocalDate.now().minusDays(3).toString());
        jugar(yo, 1, 4);
        // This sector 2 win in 1 turn would change the total, average and best if it were counted,
        // so it checks the sector filter.
        jugar(yo, 2, 1);
        servidor.ponerFechaDesafios(LocalDate.now().minusDays(2).toString());
        // A negative count only starts the challenge: it adds to the 3 started but not to the 2
        // finished.
        jugar(yo, 1, -1);
        servidor.ponerFechaDesafios(null);
        assertEquals(yo, Jugadores.entrar("yo27"));
        // The figures are computed for sector 1, the sector of three of the four challenges.
        Sectores.EstablecerSector(1);

        principal.findViewById(R.id.action_estadisticas).performClick();
        FragmentActivity estadisticas = (FragmentActivity) Pruebas.siguiente();
        // The first fragment is the statistics page holding the tabs; its child fragments are the
        // tab pages.
        Fragment pagina = estadisticas.getSupportFragmentManager().getFragments().get(0);
        TabLayout pestanas = pagina.getView().findViewById(R.id.tabs);
        pestanas.getTabAt(0).select();
        assertEquals("Desafío diario", pestanas.getTabAt(0).getText().toString());
        View desafio = null;
        for (Fragment f : pagina.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("section_number") == 0) desafio = f.getView();
        // An effectively final copy, because desafio is reassigned in the loop and so cannot be
        // used inside the lambda.
        View vista = desafio;
        Pruebas.esperar(() -> vista.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // Sector 1 totals: 3 started, 2 finished, 0 + 4 = 4 turns, 4 / 2 = 2.0 per finished
        // challenge, and a best of 0.
        assertEquals("3", texto(vista, R.id.partidas_empezadas));
        assertEquals("2", texto(vista, R.id.partidas_terminadas));
        assertEquals("4", texto(vista, R.id.turnos_en_total));
        assertEquals("2.0", texto(vista, R.id.turnos_medio_por_partida));
        assertEquals("0", texto(vista, R.id.mejor_partida));
    }

    /** The ranking rows shown, as "position nick". */
    private static List<String> filas() {
        List<String> filas = new ArrayList<>();
        // Reads the adapter's Desafio items rather than the row views, so rows scrolled off screen
        // are included. A null adapter gives an empty list, which lets esperar poll before the
        // ranking has loaded.
        ListAdapter a = Principal_Desafio_Activity.listView.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Desafio d = (Desafio) a.getItem(i);
            filas.add(d.posicion + " " + d.usuario.nick);
        }
        return filas;
    }

    /**
     * Searches only the child views the ListView holds now, that is, the rows laid out on screen;
     * a missing nick fails with AssertionError.
     */
    private static View fila(ListView lista, String nick) {
        for (int i = 0; i < lista.getChildCount(); i++)
            if (nick.equals(texto(lista.getChildAt(i), R.id.nick))) return lista.getChildAt(i);
        throw new AssertionError(nick + " is not on screen");
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** What a device sends to sign up; the id comes from logging in. */
    private static int registrar(String nick) throws Exception {
        Jugadores.pedir("app/usuario/RegistrarUsuario.php?nick=" + nick + "&pass=" + PASS + "&email=" + nick
                + "%40correo.example&nombre=");
        // The login reply is split on "_" and its second part parsed as the id. A reply without
        // "_" throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        return Integer.parseInt(Jugadores.pedir("app/usuario/InicioSesion.php?nick=" + nick + "&pass=" + PASS)
                .split("_")[1]);
    }

    /** A challenge played on a device: started, then won in that many turns (none when negative). */
    private static void jugar(int idUsuario, int sector, int turnos) throws Exception {
        String d = "jgr14/quien_es_quien/desafios/";
        // The body of nuevo_desafio.php is used unchanged as the challenge id in the result
        // request.
        String id = Jugadores.pedir(d + "nuevo_desafio.php?id_sector=" + sector + "&id_usuario=" + idUsuario);
        // A negative count leaves the challenge started with no result.
        if (turnos >= 0) Jugadores.pedir(d + "insertar_resultado.php?id_desafio=" + id + "&turnos=" + turnos);
    }
}
