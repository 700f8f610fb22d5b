/*
 * Runs the daily challenge for the currently selected sector and signed-in user. It checks whether
 * the user already played on a date, lists ranking dates and a day's entries, and starts a
 * challenge game. It can also filter or search a ranking list already fetched. Every database call
 * reads Sectores.SectorSeleccionado() and Usuario_General.usuario() again at the moment it runs.
 */
package com.talrorel.adivinaquienes.bussinesLogic;

import com.talrorel.adivinaquienes._propietateak.Usuario_General;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.domain.Desafio;
import com.talrorel.adivinaquienes.domain.Juego;

import java.util.ArrayList;
import java.util.Date;

public class DesafioDiario {

    public static boolean YaHasParticipadoHoy(Date fecha){
        return DataAccess.YaHasParticipadoHoy(Sectores.SectorSeleccionado(), Usuario_General.usuario(), fecha);
    }

    public static ArrayList<Date> FechasRankingDesafio(){
        return DataAccess.FechasRankingDesafio();
    }

    public static ArrayList<Desafio> Desafio_DelDia(Date fecha_utc) {
        return DataAccess.Desafio_DelDia(Sectores.SectorSeleccionado(), fecha_utc);
    }

    public static Juego EmpezarDesafio(){
        // The challenge record is created first so that its id can be stored on the game. The
        // sector is read three times, so it must not change while this method runs.
        int idDesafio = DataAccess.NuevaDesafio(Sectores.SectorSeleccionado(), Usuario_General.usuario());
        Juego juego = DataAccess.NuevaPartida_UnJugador(Sectores.SectorSeleccionado());
        juego.desafio_diario = true;
        juego.idDesafio = idDesafio;
        juego.sector = Sectores.SectorSeleccionado();
        juego.modo_ayuda = false;
        return juego;
    }

    public static ArrayList<Desafio> FiltraPorNick(ArrayList<Desafio> ranking, String nick){
        ArrayList<Desafio> sub_ranking = new ArrayList<>();
        // Matching ignores case and accepts any substring, so an empty nick keeps every entry.
        for(Desafio d : ranking)
            if (d.usuario.nick.toLowerCase().contains(nick.toLowerCase()))
                sub_ranking.add(d);
        return sub_ranking;
    }

    public static int PosicionRanking(ArrayList<Desafio> ranking, int idUsuario){
        for(int i = 0; i < ranking.size() ; i++)
            if(ranking.get(i).usuario.idUsuario == idUsuario)
                return i;
        // A user who is not in the ranking also gets 0, the same index as the first entry.
        return 0;
    }

}
