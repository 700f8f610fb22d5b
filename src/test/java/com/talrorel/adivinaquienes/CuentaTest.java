/*
 * Tests sign-up, login, the account page and logout by tapping the real views of each screen. The
 * @Before hook clears the static session and the Usuario_Activity mode, so every test starts
 * logged out. Accounts are prepared directly through Usuario_General or Pruebas.cuenta against the
 * test server. Answers from the app are awaited through esperarToast or followed through
 * Pruebas.siguiente.
 */
package com.talrorel.adivinaquienes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.gui.estadisticas.Estadisticas_Activity;
import com.talrorel.adivinaquienes.gui.usuario.Usuario_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CuentaTest {

    @Before
    public void sinSesion() {
        Usuario_General.logeado = false;
        Usuario_General.idUsuario = 0;
        // modo is static, so without this reset a mode set by an earlier test would carry over
        // into Usuario_Activity.
        Usuario_Activity.modo = 0;
    }

    /** A bottom-bar tab, tapped as the user does. */
    static void pestana(Activity pantalla, int id) {
        // performClick runs the view's click listener just as a real tap would.
        pantalla.findViewById(id).performClick();
    }

    static void escribir(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    static void esperarToast(String texto) {
        // Waits until the latest toast has exactly this text; a matching toast that another one
        // has already replaced does not count.
        Pruebas.esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the login form's link to the sign-up form; differing passwords, a taken nick, then the login form. */
    @Test
    public void registro() throws Exception {
        Inicio.servidor();
        // The nick is registered on the server first, so the form's later attempt with it must be
        // refused.
        Usuario_General.RegistrarUsuario("ocupado4", "", "", "clave123", "clave123");
        Activity principal = Pruebas.arrancar();
        pestana(principal, R.id.action_multijuador);
        // With no session, the multiplayer tab leads to the login form.
        Activity login = Pruebas.siguiente();
        Pruebas.pulsar(login.getWindow().getDecorView(), "¿No tienes cuenta? Regístrate");
        Activity registro = Pruebas.siguiente();
        assertTrue(login.isFinishing());

        escribir(registro, R.id.input_nick, "ocupado4");
        escribir(registro, R.id.input_email, "t4@correo.example");
        escribir(registro, R.id.input_password, "clave123");
        escribir(registro, R.id.input_password2, "clave124");
        View boton = registro.findViewById(R.id.btn_signup);
        // The sign-up button stays disabled until the privacy checkbox is ticked on the next line.
        assertFalse(boton.isEnabled());
        registro.findViewById(R.id.acepto_politicas_de_privacidad).performClick();
        boton.performClick();
        // The passwords differ only in the last character; after they match, the same button fails
        // on the taken nick instead.
        esperarToast("Las contraseñas no pueden ser diferentes!");

        escribir(registro, R.id.input_password2, "clave123");
        boton.performClick();
        esperarToast("Error: Ya existe un usuario con ese nick!");

        escribir(registro, R.id.input_nick, "nuevo4");
        boton.performClick();
        // A successful sign-up finishes the form and opens Usuario_Activity, checked below by its
        // Entrar text.
        Activity siguiente = Pruebas.siguiente();
        assertTrue(registro.isFinishing());
        assertTrue(siguiente instanceof Usuario_Activity);
        assertTrue(Pruebas.textos(siguiente.getWindow().getDecorView()).contains("Entrar"));
    }

    /** A wrong password, then the right one, neither in an address; the stored id logs the user in on the next start. */
    @Test
    public void inicioDeSesion() throws Exception {
        Inicio.servidor();
        Usuario_General.RegistrarUsuario("entra5", "", "", "clave123", "clave123");
        Activity principal = Pruebas.arrancar();
        assertFalse(Usuario_General.logeado);
        pestana(principal, R.id.action_estadisticas);
        Activity login = Pruebas.siguiente();

        escribir(login, R.id.input_nick, "entra5");
        escribir(login, R.id.input_password, "otra123");
        login.findViewById(R.id.btn_login).performClick();
        esperarToast("Usuario/Contraseña incorrecta!");

        escribir(login, R.id.input_password, "clave123");
        login.findViewById(R.id.btn_login).performClick();
        esperarToast("Usuario logeado!");
        assertTrue(login.isFinishing());
        // No request string recorded by the test server may contain the password text.
        assertFalse(Inicio.servidor.peticiones().stream().anyMatch(p -> p.contains("clave123")));

        int id = Usuario_General.idUsuario;
        // The in-memory session is wiped so the next start has to restore it from what the login
        // stored.
        Usuario_General.logeado = false;
        Usuario_General.idUsuario = 0;
        Usuario_General.nick = "";
        Pruebas.arrancar();
        assertTrue(Usuario_General.logeado);
        assertEquals(id, Usuario_General.idUsuario);
        assertEquals("entra5", Usuario_General.nick);
    }

    /** The account page of a logged-in user shows the nick and the email. */
    @Test
    public void paginaDeCuenta() throws Exception {
        Pruebas.cuenta("cuenta6");
        Pruebas.arrancar();
        Activity cuenta = Pruebas.abrir(new Intent(RuntimeEnvironment.getApplication(), Usuario_Activity.class));
        String textos = Pruebas.textos(cuenta.getWindow().getDecorView());
        // The collected text doubles as the failure message, so a failing run shows what the page
        // did contain.
        assertTrue(textos, textos.contains("cuenta6") && textos.contains("cuenta6@correo.example"));
    }

    /** Log out from the statistics screen: id cleared, user topics unsubscribed, the login is asked again. */
    @Test
    public void cierreDeSesion() throws Exception {
        int id = Pruebas.cuenta("sale7");
        Activity principal = Pruebas.arrancar();
        String tema = "adivina_quien_social_" + id;
        // The topic name is built from the account id; logging in at start must subscribe to it,
        // and logging out must drop it.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(tema));
        pestana(principal, R.id.action_estadisticas);
        Activity estadisticas = Pruebas.siguiente();
        assertTrue(estadisticas instanceof Estadisticas_Activity);

        Pruebas.pulsar(estadisticas.getWindow().getDecorView(), "Cerrar Sesion");
        esperarToast("Cerrando sesión...");
        assertTrue(estadisticas.isFinishing());
        assertFalse(Usuario_General.logeado);
        assertEquals(0, Usuario_General.idUsuario);
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(tema));

        // After logout the same tab opens Usuario_Activity again instead of the statistics screen.
        pestana(principal, R.id.action_estadisticas);
        assertTrue(Pruebas.siguiente() instanceof Usuario_Activity);
    }
}
