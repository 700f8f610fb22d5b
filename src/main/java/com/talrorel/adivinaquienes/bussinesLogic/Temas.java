/*
 * Gives the topics of a sector in random order and wraps a topic id in a Tema object.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Tema;

import java.util.ArrayList;
import java.util.Collections;

public class Temas {
    /**
     * Copies sector.temas before shuffling, so the sector's own list keeps its order. A null
     * sector or a null list yields an empty list.
     */
    public static ArrayList<Tema> temas(Sector sector){
        ArrayList<Tema> temas  = new ArrayList<Tema>();

        try{
            temas.addAll(sector.temas);
            Collections.shuffle(temas);
        }catch (Exception e){
            e.printStackTrace();
        }

        return temas;
    }

    public static Tema tema(int _idTema){
        return new Tema(_idTema);
    }
}
