/*
 * Tests the social screen's pages: friends, user search, received requests and sent requests. Each
 * test creates players with Jugadores and sets up friendships and requests by calling the server's
 * endpoints directly. It then opens Social_Activity from the multiplayer screen, switches the
 * static ViewPager and waits until the chosen page's list shows the expected rows. Results are
 * checked on screen and by querying the same endpoints again.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talrorel.adivinaquienes.gui.social.Social_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @After
    public void cerrar() {
        Jugadores.cerrarTodas();
    }

    /** The friends tab lists my friends, filtered by nick; the bin removes one. */
    @Test
    public void amigos_filtraYElimina() throws Exception {
        String[] n = Jugadores.empezar("zorro", "gato", "yo");
        int zorro = Jugadores.entrar(n[0]), gato = Jugadores.entrar(n[1]), yo = Jugadores.entrar(n[2]);
        // Both friendships exist on the server before the screen opens, so the friends page is
        // awaited with exactly 2 rows.
        amistad(zorro, yo);
        amistad(gato, yo);

        View pagina = pagina(social(), 0, 2);
        ListView lista = pagina.findViewById(R.id.listview);
        escribir(pagina, "ZORR");
        // The filter is waited on rather than asserted at once; a single row must remain, the one
        // for zorro's nick.
        Pruebas.esperar(() -> Jugadores.filas(lista).size() == 1);
        assertTrue(Jugadores.filas(lista).get(0).contains(n[0]));

        // Row 0's view is built straight from the adapter, since it is the only row left after
        // filtering; its delete button asks for a confirmation, answered next.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.boton_eliminar).performClick();
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Social_Activity.class.getName(), Pruebas.siguienteIntent().getComponent().getClassName());
        String amigos = Jugadores.pedir("devuser/usuario/Social_ListaDeAmigos.php?idUsuario=" + yo);
        // The server's own list is the proof: gato stays and zorro is gone.
        assertTrue(amigos, amigos.contains(n[1]) && !amigos.contains(n[0]));
    }

    /** All users, filtered by nick; a tap sends a friend request and its notice. */
    @Test
    public void buscar_enviaSolicitud() throws Exception {
        String[] n = Jugadores.empezar("lince", "yo");
        int lince = Jugadores.entrar(n[0]), yo = Jugadores.entrar(n[1]);

        View pagina = pagina(social(), 1, -1);
        ListView lista = pagina.findViewById(R.id.listview);
        // A six-character prefix of lince's nick must narrow the list to that one user.
        escribir(pagina, n[0].substring(0, 6));
        Pruebas.esperar(() -> Jugadores.filas(lista).size() == 1);
        Jugadores.tocarFila(lista, n[0]);
        Pruebas.esperar(() -> "Datos enviados correctamente!".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(Jugadores.pedir("devuser/usuario/Social_SolicitudesEnviadas.php?idUsuario=" + yo).contains(n[0]));
        // The notice request is awaited rather than asserted, since it may be recorded after the
        // toast; it carries the target's id and the sender's nick.
        Pruebas.esperar(() -> Inicio.servidor.peticiones().contains("/_app/notificaciones/adivina_quien_es/solicitud_amistad.php"
                + "?id_usuario_objetivo=" + lince + "&nick_usuario=" + n[1]));
    }

    /** Received requests: accepting makes a friend, rejecting drops it, and a search after that finds neither; the sent ones are listed. */
    @Test
    public void solicitudes_aceptaRechazaYEnviadas() throws Exception {
        String[] n = Jugadores.empezar("oso", "pez", "ave", "yo");
        int oso = Jugadores.entrar(n[0]), pez = Jugadores.entrar(n[1]), ave = Jugadores.entrar(n[2]);
        int yo = Jugadores.entrar(n[3]);
        // Two requests reach yo and one leaves it, so the received page starts with 2 rows and the
        // sent page with 1.
        solicitud(oso, yo);
        solicitud(pez, yo);
        solicitud(yo, ave);

        Social_Activity.abrir_solicitudes_recibidas = true;
        Activity social = social();
        View pagina = pagina(social, 2, 2);
        ListView recibidas = pagina.findViewById(R.id.listview);
        EditText busqueda = pagina.findViewById(R.id.nombre_usuario);
        // The number of text watchers on the search field is kept, so the end of the test can show
        // that answering requests added none.
        int buscadores = shadowOf(busqueda).getWatchers().size();
        Jugadores.tocarFila(recibidas, n[0]);
        Jugadores.responder(DialogInterface.BUTTON_POSITIVE);
        // Accepting removes oso's row, so 2 rows become 1; rejecting pez next leaves none.
        Pruebas.esperar(() -> Jugadores.filas(recibidas).size() == 1);
        Jugadores.tocarFila(recibidas, n[1]);
        Jugadores.responder(DialogInterface.BUTTON_NEGATIVE);
        Pruebas.esperar(() -> Jugadores.filas(recibidas).isEmpty());
        escribir(pagina, n[0]);
        // The pause lets any background filtering finish; esperar(() -> true) then drains the main
        // looper once, so the list checked next has settled.
        Thread.sleep(300);
        Pruebas.esperar(() -> true);
        assertTrue(Jugadores.filas(recibidas).isEmpty());
        assertEquals(buscadores, shadowOf(busqueda).getWatchers().size());

        // On the server, oso became a friend, pez did not, and no received request is left.
        String amigos = Jugadores.pedir("devuser/usuario/Social_ListaDeAmigos.php?idUsuario=" + yo);
        assertTrue(amigos.contains(n[0]) && !amigos.contains(n[1]));
        assertEquals("[]", Jugadores.pedir("devuser/usuario/Social_SolicitudesRecibidas.php?idUsuario=" + yo));
        assertTrue(Jugadores.filas(lista(social, 3, 1)).get(0).contains(n[2]));
    }

    /** From the single-player screen: the bottom bar's multiplayer tab, then its friends button. */
    static Activity social() {
        Jugadores.multijugador().findViewById(R.id.amigos).performClick();
        return Jugadores.siguiente();
    }

    /** The list of the tab at this position, once it shows this many rows. */
    private static ListView lista(Activity social, int pagina, int filas) {
        return pagina(social, pagina, filas).findViewById(R.id.listview);
    }

    private static View pagina(Activity social, int pagina, int filas) {
        Social_Activity.mViewPager.setCurrentItem(pagina);
        View[] vista = new View[1];
        Pruebas.esperar(() -> {
            // All fragments are scanned on every pass, because the page's fragment may not exist
            // yet. The fragment whose "section_number" argument equals the position is taken, so
            // every fragment must carry arguments.
            for (Fragment f : ((AppCompatActivity) social).getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("section_number") == pagina) vista[0] = f.getView();
            }
            // A negative filas waits for any row at all; any other value waits for exactly that
            // many rows.
            return vista[0] != null && (filas < 0 ? Jugadores.filas((ListView) vista[0].findViewById(R.id.listview)).size() > 0
                    : Jugadores.filas((ListView) vista[0].findViewById(R.id.listview)).size() == filas);
        });
        return vista[0];
    }

    private static void escribir(View pagina, String texto) {
        ((EditText) pagina.findViewById(R.id.nombre_usuario)).setText(texto);
    }

    private static void solicitud(int de, int a) throws Exception {
        Jugadores.pedir("devuser/usuario/Social_EnviarSolicitud.php?idUsuario1=" + de + "&idUsuario2=" + a);
    }

    static void amistad(int de, int a) throws Exception {
        solicitud(de, a);
        // A friendship is a request from de to a that a then accepts. In the answer, idUsuario1 is
        // the one answering and respuesta=1 means accept.
        Jugadores.pedir("devuser/usuario/Social_ResponderSolicitud.php?idUsuario1=" + a + "&idUsuario2=" + de + "&respuesta=1");
    }
}
