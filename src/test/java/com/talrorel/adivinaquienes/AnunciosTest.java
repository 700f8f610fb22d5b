/*
 * Checks the ad and support features end to end in a Robolectric-run app backed by the local
 * server from Inicio.servidor(). Each test first sets the static Premium fields it depends on,
 * such as Comprado or the popup reference. It then drives screens through the Pruebas helpers and
 * asserts on view visibility, toasts, started intents and the interstitial object Premium holds.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;
import com.talrorel.adivinaquienes._propietateak.Premium;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.gui.AyudarDesarrollador_Activity;
import com.talrorel.adivinaquienes.gui.principal.Principal_UnJugador_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import servidor.ServidorJuego;

@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {

    /** The support screen shows its page; its button plays the rewarded video and thanks the user; while the next one loads it asks to wait. */
    @Test
    public void ayudarDesarrollador_video() throws Exception {
        Pruebas.arrancar();
        View raiz = Pruebas.abrir(new Intent(RuntimeEnvironment.getApplication(), AyudarDesarrollador_Activity.class)).getWindow().getDecorView();
        // The second tap comes right after the first reward, before another video is ready, so the
        // latest toast must be the wait message.
        Pruebas.pulsar(raiz, "Ver vídeo");
        assertTrue(ShadowToast.showedToast("Gracias por ver el vídeo!"));
        Pruebas.pulsar(raiz, "Ver vídeo");
        assertEquals("Espere unos segundos, el vídeo se esta cargando...", ShadowToast.getTextOfLatestToast());
    }

    /** The banner shows by default; it hides in moderation, when the version file turns ads off (also for a logged-in user who has not paid), and for a premium user. */
    @Test
    public void banner() throws Exception {
        ServidorJuego s = Inicio.servidor();
        String normal = s.versionPorDefecto();
        // Forced false so that only the version text and the account decide whether the banner
        // shows.
        Premium.Comprado = false;
        try {
            assertEquals(View.VISIBLE, banner(s, normal));
            // Each variant edits one key of the default version text; the finally block puts the
            // default back so later tests are unaffected.
            assertEquals(View.GONE, banner(s, normal.replace("moderacion\n1", "moderacion\n0")));
            assertEquals(View.GONE, banner(s, normal.replace("admob_desactivado\n1", "admob_desactivado\n0")));
            // The returned account id is used below to mark that same account premium on the
            // server.
            int id = Pruebas.cuenta("banner32");
            assertEquals(View.GONE, banner(s, normal.replace("admob_desactivado\n1", "admob_desactivado\n0")));
            assertEquals(View.VISIBLE, banner(s, normal));
            s.ponerPremium(id, true);
            assertEquals(View.GONE, banner(s, normal));
        } finally {
            s.ponerVersion(normal);
        }
    }

    private static int banner(ServidorJuego s, String version) throws Exception {
        s.ponerVersion(version);
        // Each call restarts the app with Pruebas.arrancar so the new version text is read before
        // the banner is checked.
        return Pruebas.arrancar().findViewById(R.id.adView_banner).getVisibility();
    }

    /** The interstitial shows on the first screen after the start, then again once new screens push the counter past 80. */
    @Test
    public void intersticial() throws Exception {
        Inicio.servidor();
        // An empty catalogue makes the launch load everything again instead of reusing data left
        // by another test.
        DataAccess.sectores.clear();
        Premium.Comprado = false;
        Pruebas.lanzar();
        InterstitialAd primero = Premium.mInterstitialAd;
        assertTrue(primero.isLoaded());
        // Moving to the next screen shows the first interstitial, which consumes it, and Premium
        // then holds a different instance.
        Pruebas.siguiente();
        assertFalse(primero.isLoaded());
        InterstitialAd segundo = Premium.mInterstitialAd;
        assertNotSame(primero, segundo);

        Intent pantalla = new Intent(RuntimeEnvironment.getApplication(), Principal_UnJugador_Activity.class);
        // Sixteen openings must not replace the interstitial and the seventeenth must, which fixes
        // where the counter threshold falls.
        for (int i = 0; i < 16; i++) Pruebas.abrir(pantalla);
        assertSame(segundo, Premium.mInterstitialAd);
        Pruebas.abrir(pantalla);
        assertNotSame(segundo, Premium.mInterstitialAd);
        assertFalse(segundo.isLoaded());
    }

    /** On a later day the support popup comes up on a new screen: its links open their pages, its button closes it (also once the screen is rebuilt, as on turning), and it does not come up again that day. */
    @Test
    public void apoyo_unaVezAlDia() throws Exception {
        try (FileOutputStream f = RuntimeEnvironment.getApplication().openFileOutput("apoyo_dialogo.txt", Context.MODE_PRIVATE)) {
            // The stored day is derived from Premium.DiaHoy() so that, as the test requires, the
            // last recorded day is not today and the popup may appear.
            f.write(String.valueOf(Premium.DiaHoy() % 28 + 1).getBytes());
        }
        Premium.Comprado = false;
        Premium.ApoyoJGR14_DialogFragment_2 = null;
        Pruebas.arrancar();
        Intent pantalla = new Intent(RuntimeEnvironment.getApplication(), Principal_UnJugador_Activity.class);
        ActivityController<? extends Activity> con = null;
        // Screens are opened until the popup reference is set, with at most 300 tries; con keeps
        // the controller of the screen that showed it.
        for (int i = 0; i < 300 && Premium.ApoyoJGR14_DialogFragment_2 == null; i++) con = Pruebas.controlador(pantalla);
        Premium.ApoyoJGR14_DialogFragment popup = Premium.ApoyoJGR14_DialogFragment_2;
        assertNotNull(popup);

        Pruebas.pulsar(popup.getView(), "Conviértete en premium");
        assertEquals(Intent.ACTION_VIEW, Pruebas.siguienteIntent().getAction());
        Pruebas.pulsar(popup.getView(), "Más apps");
        assertEquals(Intent.ACTION_VIEW, Pruebas.siguienteIntent().getAction());
        // recreate() rebuilds the activity, so the popup is looked up among the restored fragments
        // by type instead of through the static field.
        con.recreate();
        popup = null;
        for (Fragment f : ((AppCompatActivity) con.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof Premium.ApoyoJGR14_DialogFragment) popup = (Premium.ApoyoJGR14_DialogFragment) f;
        }
        Pruebas.pulsar(popup.getView(), "CERRAR VENTANA");
        // Idling the main looper lets the pending dismiss transaction run before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isAdded());

        // With the reference cleared, forty more screens on the same day must leave it null.
        Premium.ApoyoJGR14_DialogFragment_2 = null;
        for (int i = 0; i < 40; i++) Pruebas.abrir(pantalla);
        assertNull(Premium.ApoyoJGR14_DialogFragment_2);
    }
}
