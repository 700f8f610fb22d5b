/*
 * Lets one device's tests act as two players. Accounts are signed up with a random ending, entrar
 * and cambiar switch the app's logged-in user, and pedir sends plain HTTPS GETs to the game server
 * as the other device would. Every screen opened from an intent passes through abrir into
 * abiertas, so cerrarTerminadas can destroy the finished ones and cerrarTodas can destroy all of
 * them, both at the start of empezar and after each test. Juego_Elegido_EsperandoRival is reset
 * whenever the user changes or the screens are cleared.
 */
package com.talrorel.adivinaquienes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.gui.principal.Principal_Dialogs;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;
import com.talrorel.adivinaquienes.domain.Juego;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/** Two players on one device: accounts, the rival's requests, and screens that are closed when they finish. */
final class Jugadores {

    /**
     * Controllers of every screen opened through abrir, shared by all tests in the JVM until
     * cerrarTodas clears the list.
     */
    private static final List<ActivityController<? extends Activity>> abiertas = new ArrayList<>();

    /** Starts the app against the stand-in and signs up these nicks, with a random ending. */
    static String[] empezar(String... nicks) throws Exception {
        // Screens left open by an earlier test are destroyed before the app restarts.
        cerrarTodas();
        Pruebas.arrancar();
        // A number below 2^20 written in base 36 (for example 35 gives "z"), so the same base nick
        // used by several tests on the shared server gets distinct accounts.
        String fin = Integer.toString(new Random().nextInt(1 << 20), 36);
        String[] cuentas = new String[nicks.length];
        for (int i = 0; i < nicks.length; i++) {
            cuentas[i] = nicks[i] + fin;
            Usuario_General.RegistrarUsuario(cuentas[i], cuentas[i] + "@correo.example", "", "secreto1", "secreto1");
        }
        return cuentas;
    }

    /** Logs in as the login form does; returns the user id. */
    static int entrar(String nick) {
        // Logs in and loads the user's info, then marks the session as logged in; idUsuario is
        // read only after both calls.
        Usuario_General.LogearUsuario(nick, "secreto1");
        Usuario_General.InformacionUsuario();
        Usuario_General.logeado = true;
        return Usuario_General.idUsuario;
    }

    /** The other player takes the device: logs in, with the waiting game of the one before left behind. */
    static int cambiar(String nick) {
        // The previous player's finished screens are destroyed before the switch.
        cerrarTerminadas();
        Pruebas.esperar(() -> true);
        // A fresh Juego replaces the waiting game, so the next player's screens do not start from
        // the previous player's choice.
        Principal_Dialogs.Juego_Elegido_EsperandoRival = new Juego();
        return entrar(nick);
    }

    /** From the single-player screen, the bottom bar's multiplayer tab, once its list has loaded. */
    static Activity multijugador() {
        ((BottomNavigationView) Principal_UnJugador_Activity.activity.findViewById(R.id.bottom_navigation_view))
                .setSelectedItemId(R.id.action_multijuador);
        Activity multi = siguiente();
        // numero_batallas shows "-" until the list has loaded, so the wait needs both the counter
        // and the adapter.
        Pruebas.esperar(() -> !"-".equals(Principal_Multijugador_Activity.numero_batallas.getText().toString())
                && Principal_Multijugador_Activity.listView.getAdapter() != null);
        return multi;
    }

    /** A request as another device sends it: GET urlBase()+ruta; the body. */
    static String pedir(String ruta) throws Exception {
        // Throws NullPointerException unless Inicio.servidor() has already run.
        HttpsURLConnection c = (HttpsURLConnection) new URL(Inicio.servidor.urlBase() + ruta).openConnection();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token. An empty body gives "", and try-with-resources closes the stream.
        try (Scanner s = new Scanner(c.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next().trim() : "";
        }
    }

    static Object json(String ruta) throws Exception {
        return new JSONParser().parse(pedir(ruta));
    }

    /** The game as the user's E1 list gives it (null when not listed). */
    static JSONObject partida(int usuario, int idJuego) throws Exception {
        for (Object o : (JSONArray) json("jgr14/quien_es_quien/multijugador/partidas_usuario.php?id_usuario=" + usuario + "&id_sector=1")) {
            // Only sector 1 games are searched. json-simple parses integers as Long, hence the
            // cast through Number.
            if (((Number) ((JSONObject) o).get("id_juego")).intValue() == idJuego) return (JSONObject) o;
        }
        return null;
    }

    /** Opens a screen as Android does and keeps it, so that it can be stopped once it finishes. */
    static Activity abrir(Intent intent) {
        ActivityController<? extends Activity> c = Pruebas.controlador(intent);
        // Kept so that siguiente, cerrarTerminadas and cerrarTodas can stop the screen later.
        abiertas.add(c);
        return c.get();
    }

    /** The next screen the app starts; then the finished ones are stopped, as Android stops them once it shows. */
    static Activity siguiente() {
        Activity siguiente = abrir(Pruebas.siguienteIntent());
        cerrarTerminadas();
        return siguiente;
    }

    /** Whether this screen was opened here and is still open. */
    static boolean abierta(Activity activity) {
        // Compared by identity; a screen already removed from abiertas, including one from another
        // test, counts as not open.
        return abiertas.stream().anyMatch(c -> c.get() == activity);
    }

    static void cerrarTerminadas() {
        // Iterates over a copy because entries are removed from abiertas inside the loop, which
        // would otherwise throw ConcurrentModificationException.
        for (ActivityController<? extends Activity> c : new ArrayList<>(abiertas)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                abiertas.remove(c);
            }
        }
    }

    /** Stops every screen still open, so that no thread of theirs outlives the test. */
    static void cerrarTodas() {
        for (ActivityController<? extends Activity> c : abiertas) {
            try {
                // A controller whose screen was already stopped or destroyed may throw here; it is
                // skipped, and the rest are still closed.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // ya parada
            }
        }
        // Cleared only after the loop, since removing entries while iterating abiertas itself
        // would throw.
        abiertas.clear();
        Pruebas.esperar(() -> true);
        Principal_Dialogs.Juego_Elegido_EsperandoRival = new Juego();
    }

    /** The texts of each row of a list, as shown. */
    static List<String> filas(ListView lista) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            // Each row is rendered fresh with no recycled view, so rows scrolled off screen are
            // listed too.
            filas.add(Pruebas.textos(lista.getAdapter().getView(i, null, lista)));
        }
        return filas;
    }

    /** Taps the first row whose texts contain this text. */
    static void tocarFila(ListView lista, String texto) {
        List<String> filas = filas(lista);
        for (int i = 0; i < filas.size(); i++) {
            if (filas.get(i).contains(texto)) {
                // The click goes through Robolectric's shadow, so the list's item-click listener
                // runs for position i.
                shadowOf(lista).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row shows " + texto + " in " + filas);
    }

    /** Presses a button of the alert dialog shown last. */
    static void responder(int boton) {
        Pruebas.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // boton is one of the DialogInterface.BUTTON_* constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        Pruebas.esperar(() -> true);
    }

    static View raiz(Activity a) {
        return a.getWindow().getDecorView();
    }
}
