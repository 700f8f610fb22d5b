/*
 * Represents the answer to a question: the yes/no flag, the question it answers and the artists
 * the answer rules out. color and respuesta_String turn the flag into a display colour and a
 * localized label, and a yes to a guess question reads as the "acertado" string.
 */
package com.talrorel.adivinaquienes.domain;

import android.app.Activity;
import android.graphics.Color;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Respuesta {

	public Pregunta pregunta = new Pregunta();
	public boolean respuesta = false;
	public ArrayList<Artista> artistas_a_ocultar = new ArrayList<Artista>();

	public Respuesta() {

	}

	/**
	 * artistas_a_ocultar stays empty when the key is missing; a failure partway through keeps the
	 * artists read so far.
	 */
	public Respuesta(JSONObject json, Pregunta pregunta) {
		try {
			this.pregunta = pregunta;
			respuesta = TratamientoDatos
					.ConseguirParametros_JSON_Boolean(json, "respuesta");

			if (json.containsKey("artistas_a_ocultar")) {
				artistas_a_ocultar = new ArrayList<Artista>();
				JSONArray json_array = (JSONArray) json.get("artistas_a_ocultar");
				for (int i=0; i<json_array.size(); i++) {
					artistas_a_ocultar.add(new Artista((JSONObject) json_array.get(i)));
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int color() {
		try {
			if (respuesta)
				return Color.parseColor("#109953");
			else
				return Color.parseColor("#e34738");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only if colour parsing throws.
		return 0;
	}

	public String respuesta_String(Activity activity) {
		try {
			if (respuesta)
				return (pregunta.resolver) ? activity.getString(R.string.acertado) : activity.getString(R.string.si);
			else
				return activity.getString(R.string.no);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

}
