/*
 * Fetches game statistics for the signed-in user in the selected sector. A numeric game type picks
 * which DataAccess query runs, and the rival only matters for multiplayer.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Estadistica;
import com.talrorel.adivinaquienes.domain.Sector;
import com.talrorel.adivinaquienes.domain.Usuario;

public class Estadisticas {

    public static Estadistica Conseguir_Estadistica(int tipo, Usuario rival){
        Usuario usuario = Usuario_General.usuario();
        Sector sector = Sectores.SectorSeleccionado();
        //0:Desafio  1:Un Jugador  2,3:Multijugador
        if(tipo == 0) return DataAccess.Conseguir_Estadisticas_Desafio(usuario, sector);
        if(tipo == 1) return DataAccess.Conseguir_Estadisticas_UnJugador(usuario, sector);
        // Types 2 and 3 run the same multiplayer query with the given rival.
        if(tipo == 2) return DataAccess.Conseguir_Estadisticas_Multijugador(usuario, sector, rival);
        if(tipo == 3) return DataAccess.Conseguir_Estadisticas_Multijugador(usuario, sector, rival);
        // Any other type code gives an empty Estadistica rather than null.
        return new Estadistica();
    }

}
