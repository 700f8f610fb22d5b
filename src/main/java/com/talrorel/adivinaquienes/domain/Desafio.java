/*
 * Holds one challenge result (position, sector, player, turns, win flag, date), either filled from
 * a server JSON object or built locally by Juego.desafio.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes.bussinesLogic.Sectores;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.util.Date;

import org.json.simple.JSONObject;

public class Desafio {
	
	public int posicion = 0;
	public int idDesafio = 0;
	public Sector sector = new Sector();
	public Usuario usuario = new Usuario();
	public boolean ganador = false;
	public int turnos = 0;
	public Date date = new Date();
	
	public Desafio() {}
	public Desafio(JSONObject jsonobj) {
		
		try {
			idDesafio = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_desafio");
			posicion = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "posicion");
			sector = Sectores.ConseguirSector(TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "id_sector"));
			usuario = new Usuario(TratamientoDatos.ConseguirObjeto_JSON(jsonobj, "usuario"));
			// An absent or empty date makes StringToDate return null, replacing the default
			// current date; ganador is true only when the stored value is "0".
			date = TratamientoDatos.ConseguirParametros_JSON_Date(jsonobj, "date");
			turnos = TratamientoDatos.ConseguirParametros_JSON_Integer(jsonobj, "turnos");
			ganador = TratamientoDatos.ConseguirParametros_JSON_Boolean(jsonobj, "ganador");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
