/*
 * Robolectric tests of push notifications and topic subscriptions. recibir feeds a data message to
 * MyFirebaseMessagingService and reads the posted notification from the shadow
 * NotificationManager. toque takes the intent that a tap on it would start, and arrancar runs app
 * start with that intent to see where it lands. Tests chain these helpers in that order.
 * ajustes_temas checks that the subscribed topics follow the settings file and the login state.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes._propietateak._Ajustes;
import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Usuario;
import com.talrorel.adivinaquienes.gui.MenuIzquierdo;
import com.talrorel.adivinaquienes.gui.Partida_Activity;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_Dialogs;
import com.talrorel.adivinaquienes.gui.principal.Principal_Multijugador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Solicitudes_Activity;
import com.talrorel.adivinaquienes.gui.social.Social_Activity;
import com.talrorel.adivinaquienes.gui.usuario.Usuario_Activity;
import com.talrorel.adivinaquienes.notificaciones.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    /** The host delivers a data message to the app's messaging service; returns the notification it posted. */
    static Notification recibir(String id, String... tipos) {
        // Keys follow the payload that the service reads; with tipos "200" and "15" the map gets
        // tipo1=200 and tipo2=15, and the higher tipo keys are absent.
        Map<String, String> datos = new HashMap<>();
        datos.put("title", "Tu turno");
        datos.put("body", "Pepe ha respondido~Te toca");
        datos.put("id_notificacion", id);
        for (int i = 0; i < tipos.length; i++) datos.put("tipo" + (i + 1), tipos[i]);
        // setupService creates the service so that onMessageReceived runs with an Android context
        // and no network connection.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(datos));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the numeric id_notificacion, so id must parse as an int
        // or this throws NumberFormatException.
        return shadowOf(nm).getNotification(Integer.parseInt(id));
    }

    /** A data message posts its notification: title, body with ~ as line breaks, its id, and a tap that opens the app with tipo1..tipo5. */
    @Test
    public void mensaje_publicaLaNotificacion() {
        // tipo3 and tipo4 are 0 here, so only tipo1, tipo2 and tipo5 are asserted.
        Notification n = recibir("42", "200", "15", "0", "0", "2");
        assertEquals("Tu turno", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Each ~ in the body becomes CRLF in the big text.
        assertEquals("Pepe ha respondido\r\nTe toca", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // getSavedIntent returns the intent wrapped in the PendingIntent, which is what a tap
        // would start.
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainComprobandoVersion_Activity.class.getName(), toque.getComponent().getClassName());
        assertEquals("200", toque.getStringExtra("tipo1"));
        assertEquals("15", toque.getStringExtra("tipo2"));
        assertEquals("2", toque.getStringExtra("tipo5"));
    }

    /** Each tap carries its own notification's tipo values: not those of another one, nor of the one it replaced (same id). */
    @Test
    public void variosMensajes_cadaToqueLlevaLosSuyos() {
        // Notification 1 is posted with 100, then 2 with 201, then 1 again with 200; each read
        // must return the extras of the latest post for that id, never those of an earlier one.
        recibir("1", "100");
        assertEquals("201", shadowOf(recibir("2", "201").contentIntent).getSavedIntent().getStringExtra("tipo1"));
        assertEquals("200", shadowOf(recibir("1", "200").contentIntent).getSavedIntent().getStringExtra("tipo1"));
    }

    /** The intent a tap on a just-received notification with these tipo values starts. */
    static Intent toque(String... tipos) {
        // Always id 9, so each call replaces the previous tap notification instead of adding
        // another.
        return shadowOf(recibir("9", tipos).contentIntent).getSavedIntent();
    }

    /** Starts the app from this intent against the stand-in, with no catalogue loaded yet, and opens the screen it lands on. */
    static Activity arrancar(Intent intent) throws Exception {
        Inicio.servidor();
        // Clearing DataAccess.sectores leaves no catalogue loaded, so the start path must load it
        // before routing the notification.
        DataAccess.sectores.clear();
        Pruebas.abrir(intent);
        // Returns the activity that start moves on to, not the first screen opened.
        return Pruebas.siguiente();
    }

    /** A tapped notification, after the loading, opens received friend requests (100), the notified game once in the multiplayer screen of its sector (200), or the private proposals (201). */
    @Test
    public void abrirDesdeNotificacion() throws Exception {
        // Pruebas.cuenta returns the new account's id, from which each Usuario is built.
        Usuario rival = new Usuario(Pruebas.cuenta("rival34"));
        Usuario yo = new Usuario(Pruebas.cuenta("yo34"));
        // A game the rival proposed to me and I accepted: my turn to choose, so opening it shows the board.
        Sector futbol = new Sector();
        futbol.idSector = 2;
        // Creates a private football game from rival to yo, then reads it back from yo's private
        // proposals, since the creation call's result is not used.
        DataAccess.NuevaPartida_Multijugador(futbol, rival, yo, true, true, false);
        Juego juego = DataAccess.ListaDeJuegos_Propuestos_Privados(futbol, yo).get(0);
        // Accepting makes it yo's turn, the state in which a 200 notice opens the board.
        assertTrue(DataAccess.Responder_Propuesta(juego, yo, rival, true));

        // tipo1 100 leads to Social_Activity with the received-requests flag set.
        arrancar(toque("100"));
        assertEquals(Social_Activity.class.getName(), NavegacionTest.siguientePantalla());
        assertTrue(Social_Activity.abrir_solicitudes_recibidas);

        // tipo5 carries the sector id, 2, the same as futbol.idSector.
        arrancar(toque("201", "0", "0", "0", "2"));
        assertEquals(Solicitudes_Activity.class.getName(), NavegacionTest.siguientePantalla()); // the latest first
        assertEquals(Principal_Multijugador_Activity.class.getName(), NavegacionTest.siguientePantalla());
        assertTrue(Solicitudes_Activity.solicitudes_privadas);

        // For 200, tipo2 carries the game id and tipo5 the sector, so the multiplayer screen can
        // find that exact game.
        arrancar(toque("200", String.valueOf(juego.idJuego), "0", "0", "2"));
        // Built through a controller instead of Pruebas.abrir, so the test can pause and resume it
        // later.
        ActivityController<Principal_Multijugador_Activity> multijugador =
                Robolectric.buildActivity(Principal_Multijugador_Activity.class, Pruebas.siguienteIntent()).setup();
        // Opening the screen from the notice selects sector 2 and starts Partida_Activity for the
        // game.
        assertEquals(2, Sectores.SectorSeleccionado().idSector);
        assertEquals(Partida_Activity.class.getName(), NavegacionTest.siguientePantalla());
        // My device chooses the rival's character: the rival's turn now. Back on the screen, the game's
        // waiting dialog shows; once closed, a later return opens nothing (the notice was used once).
        Juego actual = juego;
        // Looks the game up again in the listed games so its panels reflect the accepted state;
        // the first object is kept only if the game is not in the list.
        for (Juego j : DataAccess.ListaDeJuegos(futbol, yo)) if (j.idJuego == juego.idJuego) actual = j;
        // Picking the first artist of the rival's panel passes the turn to the rival.
        DataAccess.Elegir_Artista_ParaElPanel(actual.panelRival(), actual.panelRival().artistas_totales.get(0));
        volver(multijugador);
        // The dialog appears only after the list loads, so the test polls until its view exists.
        Pruebas.esperar(() -> Principal_Dialogs.EsperandoAlRival_DialogFragment_2.getView() != null);
        Principal_Dialogs.EsperandoAlRival_DialogFragment cerrado = Principal_Dialogs.EsperandoAlRival_DialogFragment_2;
        cerrado.getView().findViewById(R.id.button_siguiente).performClick();
        volver(multijugador);
        // The static field still holds the closed fragment, so the second return made no new
        // dialog and started no activity.
        assertSame(cerrado, Principal_Dialogs.EsperandoAlRival_DialogFragment_2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Pauses and resumes the screen and waits for its list to load. */
    private static void volver(ActivityController<Principal_Multijugador_Activity> pantalla) {
        // Dialogs from earlier steps are cleared, so that only the progress dialog shown by this
        // resume is found.
        ShadowDialog.reset();
        pantalla.pause().resume();
        Dialog carga = null;
        // Keeps the last ProgressDialog shown; the wait below needs resume to have shown one,
        // because otherwise cargando is null.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) carga = d;
        final Dialog cargando = carga;
        Pruebas.esperar(() -> !cargando.isShowing());
    }

    /** Ajustes.txt is read at start and the push topics follow it and the login: news for everyone, social and games for the logged-in user, each unless silenced; none of the user's after logout. */
    @Test
    public void ajustes_temas() throws Exception {
        // The live topic set of the FirebaseMessaging instance, emptied first so that the
        // assertions see only subscriptions made from here on.
        Set<String> temas = FirebaseMessaging.getInstance().getSubscribedTopics();
        temas.clear();
        // With every mute off and nobody logged in, the general adivina_quien is the only expected
        // topic.
        _Ajustes.silenciar_notificaciones_noticias_resultados = false;
        _Ajustes.silenciar_notificaciones_social_usuarios = false;
        _Ajustes.silenciar_notificaciones_juegos_usuarios = false;
        Activity principal = Pruebas.arrancar();
        assertEquals(Set.of("adivina_quien"), temas);

        int id = Pruebas.cuenta("ajustes35");
        Usuario_General.LogOut(principal); // signed up only: the login screen logs in
        // modo 1 opens Usuario_Activity as the login form, the same mode that side-menu id 11
        // sets.
        Usuario_Activity.modo = 1;
        Activity login = Pruebas.abrir(new Intent(principal, Usuario_Activity.class));
        ((EditText) login.findViewById(R.id.input_nick)).setText("ajustes35");
        ((EditText) login.findViewById(R.id.input_password)).setText("clave123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once login completes, and the user's topics are checked after
        // that.
        Pruebas.esperar(login::isFinishing);
        // The user's topics carry the account id; for example an id of 5 would give
        // adivina_quien_social_5.
        assertEquals(Set.of("adivina_quien", "adivina_quien_social_" + id, "adivina_quien_juegos_" + id), temas);

        // Entries are key;value pairs separated by #; with this content only the user's social
        // topic remains after restart, as the assertion below shows.
        try (FileOutputStream f = principal.openFileOutput("ajustes.txt", Context.MODE_PRIVATE)) {
            f.write(("silenciar_notificaciones_noticias_resultados;0#silenciar_notificaciones_social_usuarios;1#"
                    + "silenciar_notificaciones_juegos_usuarios;0#preguntar_antes_de_cerrar_app;1#").getBytes());
        }
        // The in-memory flags are reset, so that the topics after restart can only come from the
        // file just written.
        _Ajustes.silenciar_notificaciones_noticias_resultados = false;
        _Ajustes.silenciar_notificaciones_juegos_usuarios = false;
        principal = Pruebas.arrancar();
        assertEquals(Set.of("adivina_quien_social_" + id), temas);

        // Side-menu id 13 logs out, which drops the user's topics; the set ends empty because the
        // news topic was already gone after the file was read.
        MenuIzquierdo.onNavigationItemSelected(new RoboMenuItem(13), principal);
        assertTrue(temas.isEmpty());
    }
}
