/*
 * Collects every question of a sector by joining its themes' question lists, and looks up a single
 * question by id in the shared DataAccess.preguntas list.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Pregunta;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Tema;

import java.util.ArrayList;

public class Preguntas {

    public static ArrayList<Pregunta> preguntas(Sector sector) {
        ArrayList<Pregunta> r = new ArrayList<>();
        for(Tema tema : sector.temas)
            r.addAll(tema.preguntas);
        return r;
    }

    public static Pregunta pregunta(int idPregunta){
        for(Pregunta p : DataAccess.preguntas)
            if(p.idPregunta == idPregunta)
                return p;
        // An unknown id gives a new empty Pregunta rather than null.
        return new Pregunta();
    }

}
