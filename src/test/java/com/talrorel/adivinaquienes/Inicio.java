/*
 * Starts one ServidorJuego per JVM and points the app's server and version settings at it. The
 * other tests call servidor() first; iniciar only launches the app and prints the first screen it
 * opens.
 */
package com.talrorel.adivinaquienes;

import android.app.Activity;

import com.talrorel.adivinaquienes._propietateak.Datos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.ServidorJuego;

/**
 * The start: does the host's part and no more. It starts the game server stand-in, points the app's two
 * settings at it, launches the launcher activity as Android does, follows the screen it opens and prints
 * that screen and its visible texts. Run it with: mvn -B -q test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    /**
     * Held statically so that later tests reuse the same server. Jugadores.pedir reads it
     * directly, so servidor() must have run first.
     */
    static ServidorJuego servidor;

    /** Starts the stand-in once for this JVM and points Datos.url_server and Datos.url_version at it. */
    public static ServidorJuego servidor() throws Exception {
        if (servidor == null) servidor = ServidorJuego.iniciar();
        // Reassigned on every call, so each caller points the app at this server even when the
        // server already existed.
        Datos.url_server = servidor.urlBase();
        Datos.url_version = servidor.urlVersion();
        return servidor;
    }

    @Test
    public void iniciar() throws Exception {
        servidor();
        Pruebas.lanzar();
        Activity pantalla = Pruebas.siguiente();
        Pruebas.esperar(() -> true);
        System.out.println("== " + pantalla.getClass().getSimpleName());
        System.out.print(Pruebas.textos(pantalla.getWindow().getDecorView()));
    }
}
