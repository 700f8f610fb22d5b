/*
 * Models one question in three forms: a catalogue question whose text and theme are looked up by
 * idPregunta, a free-text question (libre), or a guess naming an artist (resolver). The JSON
 * constructor reads the full state, but getJSONObject writes only three fields, while toString
 * packs the full state into an underscore-separated token that Panel.toString embeds. Equality
 * compares idPregunta alone.
 */
package com.talrorel.adivinaquienes.domain;

import android.app.Activity;
import android.graphics.Color;

import com.talrorel.adivinaquienes.R;
import com.talrorel.adivinaquienes.bussinesLogic.Preguntas;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import org.json.simple.JSONObject;

public class Pregunta {

	public int idPregunta = 0;
	public Tema tema = new Tema();
	public String pregunta = "";
	public boolean resolver = false;

	public Artista artista = new Artista();

	public int id = 0;
	public boolean libre = false;
	/**
	 * Defaults to true; only the free-text constructor sets it to false.
	 */
	public boolean respondida = true;
	public boolean respuesta = false;

	public Pregunta() {

	}

	/**
	 * Guess question.
	 */
	public Pregunta(Artista artista, boolean resolver) {
		this.artista = artista;
		this.resolver = resolver;
	}

	public Pregunta(String pregunta, boolean libre) {
		this.pregunta = pregunta;
		this.libre = libre;
		respondida = false;
	}

	public Pregunta(JSONObject jsonpregunta) {
		try {
			id = TratamientoDatos.ConseguirParametros_JSON_Integer(
					jsonpregunta, "id");
			idPregunta = TratamientoDatos.ConseguirParametros_JSON_Integer(
					jsonpregunta, "id_pregunta");

			pregunta = TratamientoDatos.ConseguirParametros_JSON(jsonpregunta,
					"pregunta");
			resolver = TratamientoDatos.ConseguirParametros_JSON_Boolean(
					jsonpregunta, "resolver");
			artista = new Artista(TratamientoDatos.ConseguirObjeto_JSON(
					jsonpregunta, "artista"));
			libre = TratamientoDatos.ConseguirParametros_JSON_Boolean(
					jsonpregunta, "libre");
			respondida = TratamientoDatos.ConseguirParametros_JSON_Boolean(
					jsonpregunta, "respondida");
			respuesta = TratamientoDatos.ConseguirParametros_JSON_Boolean(
					jsonpregunta, "respuesta");
			// Catalogue questions take their text and theme from the shared lookup by idPregunta,
			// overriding any "pregunta" text in the JSON; free and guess questions keep what they
			// carry.
			if (!libre && !resolver) {
				Pregunta preg = Preguntas.pregunta(idPregunta);
				tema = preg.tema;
				pregunta = preg.pregunta;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads only the id and text; id, artista and the answer flags keep their defaults.
	 */
	public Pregunta(JSONObject json, Tema tema) {
		try {
			idPregunta = TratamientoDatos.ConseguirParametros_JSON_Integer(json,
					"id_pregunta");
			this.tema = tema;

			pregunta = TratamientoDatos.ConseguirParametros_JSON(json,
					"pregunta");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * resolver, libre, artista, respondida and id are not written, so this JSON holds only part of
	 * what the JSON constructor reads.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id_pregunta", "" + idPregunta);
			json.put("pregunta", "" + pregunta);
			json.put("respuesta", TratamientoDatos.BooleanToString(respuesta));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}

	/**
	 * Field order is idPregunta, resolver, artist id, libre, respondida, free text, respuesta, id.
	 * The text slot is empty unless the question is libre.
	 */
	@Override
	public String toString() {
		String pregunta_libre = "";
		if (libre)
			pregunta_libre = pregunta;
		// The free text drops the separators used in the serialized form
		return idPregunta + "_" + TratamientoDatos.BooleanToString(resolver)
				+ "_" + artista.idArtista + "_"
				+ TratamientoDatos.BooleanToString(libre) + "_"
				+ TratamientoDatos.BooleanToString(respondida) + "_"
				+ pregunta_libre.replace("_", "").replaceAll("&", "").replaceAll("=", "") + "_"
				+ TratamientoDatos.BooleanToString(respuesta) + "_" + id;
	}

	/**
	 * Only idPregunta is compared, so two free-text questions that both keep id 0 are equal. A
	 * null argument throws inside the try, and the catch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		try {
			if (getClass() != obj.getClass())
				return false;

			Pregunta other = (Pregunta) obj;
			if (idPregunta != other.idPregunta)
				return false;

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Green for a yes answer, red for a no.
	 */
	public int color_respuesta() {
		if (respuesta)
			return Color.parseColor("#109953");
		else
			return Color.parseColor("#e34738");
	}

	public String respuesta_String(Activity activity) {
		if (respuesta)
			return activity.getString(R.string.si);
		else
			return activity.getString(R.string.no);
	}

}
