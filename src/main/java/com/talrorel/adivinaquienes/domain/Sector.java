/*
 * Represents a sector with its themes, read from JSON; each Tema gets this sector as its
 * back-reference.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Sector {

	public int idSector = 0;
	public String nombre = "";
	public boolean disponible = false;
	public ArrayList<Tema> temas = new ArrayList<Tema>();

	public Sector() {

	}

	public Sector(JSONObject json) {
		try {
			idSector = TratamientoDatos.ConseguirParametros_JSON_Integer(json,
					"id_sector");
			nombre = TratamientoDatos
					.ConseguirParametros_JSON(json, "nombre");
			disponible = TratamientoDatos.ConseguirParametros_JSON_Boolean(
					json, "disponible");
			CargarTemas(json);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The theme list is replaced only when "temas" is present. If one entry fails, the themes
	 * parsed before it are kept.
	 */
	public void CargarTemas(JSONObject json) {
		try {
			if (json.containsKey("temas")) {
				temas = new ArrayList<Tema>();
				JSONArray json_array = (JSONArray) json.get("temas");
				for (int i = 0; i < json_array.size(); i++) {
					temas.add(new Tema((JSONObject) json_array.get(i), this));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
