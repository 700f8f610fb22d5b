/*
 * Holds a user's game statistics for one sector, read from a server JSON object; the rival and
 * win, loss and abandon counts load only for per-player statistics.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import org.json.simple.JSONObject;

public class Estadistica {
	
	public Usuario usuario = new Usuario();
	public Sector sector = new Sector();
	public int empezadas = 0;
	public int terminados = 0;
	public int turnos_totales = 0;
	public int mejor_partida = 0;
	public Usuario usuario_rival = new Usuario();
	public int ganadas = 0;
	public int perdidas = 0;
	public int abandonos_propios = 0;
	public int abandonos_rival = 0;
	
	public Estadistica() {}
	
	public Estadistica(JSONObject jsonobj, boolean estadistica_jugador) {
		try {
			// Each Usuario is built from a nested object; a missing key passes an empty
			// JSONObject, not null.
			usuario = new Usuario(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "usuario"));
			sector = Sectores.ConseguirSector(TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_sector"));
			empezadas = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "empezadas");
			terminados = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "terminados");
			turnos_totales = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "turnos_totales");
			mejor_partida = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "mejor_partida");
			// When estadistica_jugador is false the head-to-head fields keep their zero and empty
			// defaults.
			if (estadistica_jugador) {
				usuario_rival = new Usuario(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "usuario_rival"));
				ganadas = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "ganadas");
				perdidas = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "perdidas");
				abandonos_propios = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "abandonos_propios");
				abandonos_rival = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "abandonos_rival");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Average turns per finished game: 30 turns over 4 games gives 7.5; zero finished games
	 * returns 0 instead of the NaN or infinity that float division would give.
	 */
	public float turnos_medio() {
		if (terminados == 0) return 0;
		return ((float) turnos_totales) / ((float) terminados);
	}
	public int en_juego() {
		return 0;
	}
	
}
