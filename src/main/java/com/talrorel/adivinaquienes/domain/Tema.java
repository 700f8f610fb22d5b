/*
 * Represents a theme within a sector with its catalogue questions. Parsing a theme also appends
 * each of its questions to the shared DataAccess.preguntas list, so constructing one changes
 * shared state. foto builds the theme's image URL from the server base and the theme id.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes._propietateak.Datos;
import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Tema {

	public int idTema;
	public Sector sector;
	public String tema;
	public ArrayList<Pregunta> preguntas;

	public Tema() {
		idTema = 0;
		sector = new Sector();
		tema = "";
		preguntas = new ArrayList<Pregunta>();
	}

	public Tema(int id_tema) {
		idTema = 0;
		sector = new Sector();
		tema = "";
		preguntas = new ArrayList<Pregunta>();
		this.idTema = id_tema;
	}

	/**
	 * The placeholder Sector is replaced by the given one inside the try, so a later failure still
	 * leaves the real back-reference in place.
	 */
	public Tema(JSONObject json, Sector sector) {
		idTema = 0;
		this.sector = new Sector();
		tema = "";
		preguntas = new ArrayList<Pregunta>();
		try {
			this.sector = sector;
			idTema = TratamientoDatos.ConseguirParametros_JSON_Integer(json,
					"id_tema");
			tema = TratamientoDatos.ConseguirParametros_JSON(json, "tema");
			if (json.containsKey("preguntas")) {
				JSONArray json_array = (JSONArray) json.get("preguntas");
				for (int i = 0; i < json_array.size(); i++) {
					Pregunta pregunta = new Pregunta(
							(JSONObject) json_array.get(i), this);
					preguntas.add(pregunta);
					// Registers the question in the shared list used for lookups across themes.
					DataAccess.preguntas.add(pregunta);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String foto() {
		return Datos.servidor() + "media/quien_es_quien/temas/" + idTema
				+ ".png";
	}

}
