/*
 * Drives the app under Robolectric as Android and a user would. It builds each screen from the
 * intent that names it, pumps the main looper until a condition holds, and finds or taps views by
 * the text they show. Screens the app starts go into the application's queue of started
 * activities, and siguiente and siguienteIntent each take the next one from it, so started screens
 * are consumed in order. arrancar and cuenta first call Inicio.servidor() and then set the app's
 * static state before any screen opens.
 */
package com.talrorel.adivinaquienes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.gui._cargando.MainComprobandoVersion_Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The host's part in the tests: starts screens from their intents, as Android does, and waits for the app's threads. */
public final class Pruebas {

    /** Starts the app from its launcher icon. */
    public static Activity lanzar() {
        // An explicit component is set so controlador can load the class from its name, as a tap
        // on the launcher icon would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainComprobandoVersion_Activity.class.getName());
        return abrir(intent);
    }

    public static Activity abrir(Intent intent) {
        // setup() has already taken the screen through create, start and resume, so it is visible
        // when returned.
        return controlador(intent).get();
    }

    /** The screen the intent names, built and taken to the foreground as Android does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> controlador(Intent intent) {
        try {
            // Only explicit intents work here: with no component, getComponent() is null and this
            // line throws.
            Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(clase, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen the app starts and opens it. */
    public static Activity siguiente() {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call waits for a later
        // screen. The one-element array lets the lambda hand the intent out.
        esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return abrir(intent[0]);
    }

    /** The intent of the next screen or page the app starts, waiting for it. */
    public static Intent siguienteIntent() {
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Runs the main looper until the condition holds (the app posts back from its own threads). */
    public static void esperar(BooleanSupplier condicion) {
        // Wall-clock deadline of 15000 ms, checked after each pass, so the condition always gets
        // at least one try.
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs what background threads posted to the main thread, so their results are in
            // place before the condition is read. esperar(() -> true) therefore just drains the
            // looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("time out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The texts a person sees on the screen. */
    public static String textos(View vista) {
        StringBuilder sb = new StringBuilder();
        recoger(vista, sb);
        return sb.toString();
    }

    /** Taps the visible view that shows this text. */
    public static void pulsar(View raiz, String texto) {
        View v = buscar(raiz, texto);
        if (v == null) throw new AssertionError("no view shows " + texto);
        v.performClick();
    }

    private static View buscar(View vista, String texto) {
        // A view that is not VISIBLE hides its whole subtree, as on screen. The first match in
        // depth-first child order wins, and its text must equal texto exactly.
        if (vista.getVisibility() != View.VISIBLE) return null;
        if (vista instanceof TextView && texto.contentEquals(((TextView) vista).getText())) return vista;
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View v = buscar(((ViewGroup) vista).getChildAt(i), texto);
                if (v != null) return v;
            }
        return null;
    }

    private static void recoger(View vista, StringBuilder sb) {
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) sb.append(((TextView) vista).getText()).append('\n');
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) recoger(((ViewGroup) vista).getChildAt(i), sb);
    }

    /** Starts the app against the stand-in, with no catalogue loaded yet, and opens the single-player screen. */
    public static Activity arrancar() throws Exception {
        Inicio.servidor();
        // Cleared so no sectors from an earlier test are in place when the app starts.
        DataAccess.sectores.clear();
        lanzar();
        // The launcher screen itself is dropped; the screen it starts next is the one returned.
        return siguiente();
    }

    /** A new account on the stand-in, logged in with the app's own calls and its id kept in the device file. */
    public static int cuenta(String nick) throws Exception {
        Inicio.servidor();
        Usuario_General.RegistrarUsuario(nick, nick + "@correo.example", "", "clave123", "clave123");
        Usuario_General.LogearUsuario(nick, "clave123");
        // Written to the application's storage so screens launched afterwards find this session.
        Usuario_General.GuardarUsuarioLogeado(RuntimeEnvironment.getApplication());
        return Usuario_General.idUsuario;
    }
}
