/*
 * Produces the answer to a question asked on a panel. In multiplayer, the question is sent through
 * DataAccess first. A guess, marked by resolver, is checked locally against the panel's hidden
 * artist, and any other question is answered by DataAccess.Respuesta. Responder_Pregunta passes a
 * player's yes or no reply on to DataAccess.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Juego;
import com.talrorel.adivinaquienes.domain.Panel;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.talrorel.adivinaquienes.domain.Respuesta;

public class Respuestas {

    public static Respuesta Respuesta(Pregunta pregunta, Panel panel){
        try{
            if(!(panel.juego.un_jugador)){
                DataAccess.Pregunta_Enviar(pregunta, panel);
                // In multiplayer without fixed questions, an ordinary question returns null here,
                // so callers must handle null.
                if(!(panel.juego.preguntas_fijas) && !(pregunta.resolver))
                    return null;
            }
            if(pregunta.resolver){
                Respuesta respuesta = new Respuesta();
                respuesta.pregunta = pregunta;
                // The guess is compared by idArtista, not by object identity.
                respuesta.respuesta = panel.artista_a_buscar.idArtista == pregunta.artista.idArtista;

                // A wrong guess hides the guessed artist. A right guess marks the panel and
                // records the result (a multiplayer win is not a single-player game).
                if(!(respuesta.respuesta))
                    respuesta.artistas_a_ocultar.add(pregunta.artista);
                else {
                    panel.acertado = true;
                    if(panel.juego.desafio_diario) {
                        DataAccess.EnviarResultadosDesafio(panel.juego.desafio());
                    }else if(Usuario_General.logeado && panel.juego.un_jugador)
                        DataAccess.Estadisticas_UnJugador_Terminar(Usuario_General.usuario(), panel.juego.sector, panel.preguntas.size()+1);
                }
                System.out.println("Respuesta: "+ panel.acertado);
                return respuesta;
            }
            return DataAccess.Respuesta(pregunta, panel);

        }catch(Exception e){        e.printStackTrace();      }
        // Any exception is printed and an empty Respuesta is returned instead of null.
        return new Respuesta();
    }

    public static void Responder_Pregunta(Pregunta pregunta, boolean Si, Juego DesdeElJuego){
        DataAccess.Pregunta_Responder(pregunta, Si, DesdeElJuego);
    }

}
