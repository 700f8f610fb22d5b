/*
 * Holds the state of one game board: the artist to find, every artist on the board, the ones
 * hidden so far and the questions asked. It is built from a JSONObject and written back to one
 * with the same keys, and can also be flattened into an ampersand-joined key=value string.
 * Failures while parsing or serializing are printed and swallowed, so fields that were not reached
 * keep their defaults. The advanced-mode question list is a per-turn cache that is filled lazily
 * from DataAccess and emptied by IniciarNuevoTurno, so each new turn must call IniciarNuevoTurno
 * before the list is fetched again.
 */
package com.talrorel.adivinaquienes.domain;

import com.talrorel.adivinaquienes.dataAccess.DataAccess;
import com.talrorel.adivinaquienes.dataAccess.TratamientoDatos;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Panel {

	public int idPanel;
	public boolean acertado;

	public Artista artista_a_buscar;

	public ArrayList<Artista> artistas_totales;
	public ArrayList<Artista> artistas_ocultados;

	public ArrayList<Pregunta> preguntas;
	private ArrayList<Pregunta> preguntas_modo_avanzado;
	public Juego juego;

	public Panel() {
		idPanel = 0;
		acertado = false;

		artista_a_buscar = new Artista();

		artistas_totales = new ArrayList<Artista>();
		artistas_ocultados = new ArrayList<Artista>();

		preguntas = new ArrayList<Pregunta>();
		preguntas_modo_avanzado = new ArrayList<Pregunta>();
	}

	/**
	 * Every field is set to a default before parsing, so if a read throws, the rest stay empty
	 * rather than null and a partly filled panel is returned. A list is replaced only when its key
	 * exists; otherwise it stays empty.
	 */
	@SuppressWarnings("unchecked")
	public Panel(JSONObject panel, Juego juego) {
		idPanel = 0;
		acertado = false;

		artista_a_buscar = new Artista();

		artistas_totales = new ArrayList<Artista>();
		artistas_ocultados = new ArrayList<Artista>();

		preguntas = new ArrayList<Pregunta>();
		preguntas_modo_avanzado = new ArrayList<Pregunta>();

		try {
			this.juego = juego;

			idPanel = TratamientoDatos.ConseguirParametros_JSON_Integer(panel,
					"id_panel");
			acertado = TratamientoDatos.ConseguirParametros_JSON_Boolean(panel,
					"acertado");

			artista_a_buscar = new Artista(TratamientoDatos
					.ConseguirObjeto_JSON(panel, "artista_a_buscar"));

			if (panel.containsKey("artistas_totales")) {
				artistas_totales.clear();
				JSONArray json_array = (JSONArray) panel
						.get("artistas_totales");
				for (int i = 0; i < json_array.size(); i++) {
					artistas_totales.add(new Artista((JSONObject) json_array
							.get(i)));
				}
			}

			if (panel.containsKey("artistas_ocultados")) {
				artistas_ocultados.clear();
				JSONArray json_array = (JSONArray) panel
						.get("artistas_ocultados");
				for (int i = 0; i < json_array.size(); i++) {
					artistas_ocultados.add(new Artista((JSONObject) json_array
							.get(i)));
				}
			}

			if (panel.containsKey("preguntas")) {
				preguntas.clear();
				JSONArray json_array = (JSONArray) panel.get("preguntas");
				for (int i = 0; i < json_array.size(); i++) {
					preguntas.add(new Pregunta((JSONObject) json_array.get(i)));
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Emptying the cache makes the next preguntas_modo_avanzado() call query DataAccess again.
	 */
	public void IniciarNuevoTurno() {
		preguntas_modo_avanzado.clear();
	}

	/**
	 * id_panel is written as a string, not a number. Neither juego nor the advanced-mode cache is
	 * written.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject() {
		JSONObject panel = new JSONObject();
		try {
			panel.put("id_panel", "" + idPanel);
			panel.put("acertado", TratamientoDatos.BooleanToString(acertado));

			panel.put("artista_a_buscar", artista_a_buscar.getJSONObject());

			JSONArray json_array = new JSONArray();
			for (Artista item : artistas_totales)
				json_array.add(item.getJSONObject());
			panel.put("artistas_totales", json_array);

			json_array = new JSONArray();
			for (Artista item : artistas_ocultados)
				json_array.add(item.getJSONObject());
			panel.put("artistas_ocultados", json_array);

			json_array = new JSONArray();
			for (Pregunta item : preguntas)
				json_array.add(item.getJSONObject());
			panel.put("preguntas", json_array);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return panel;
	}

	/**
	 * The espejo suffix is appended to every key. Each list is written as its size followed by
	 * indexed entries, and every pair ends with "&". For example, with espejo "2" and two artists,
	 * the output holds artistas_totales2=2&art_tot2_0=...&art_tot2_1=...&.
	 */
	public String toString(String espejo) {
		String valor = "";
		valor += "idPanel" + espejo + "=" + idPanel + "&";
		valor += "artista_a_buscar" + espejo + "="
				+ artista_a_buscar.toString() + "&";
		valor += "acertado" + espejo + "="
				+ TratamientoDatos.BooleanToString(acertado) + "&";

		valor += "artistas_totales" + espejo + "="
				+ artistas_totales.size() + "&";
		for (int i = 0; i < artistas_totales.size(); i++) {
			valor += "art_tot" + espejo + "_" + i + "="
					+ artistas_totales.get(i).toString() + "&";

		}

		valor += "artistas_ocultados" + espejo + "="
				+ artistas_ocultados.size() + "&";
		for (int i = 0; i < artistas_ocultados.size(); i++) {
			valor += "art_ocu" + espejo + "_" + i + "="
					+ artistas_ocultados.get(i).toString() + "&";

		}

		valor += "preguntas" + espejo + "=" + preguntas.size() + "&";
		for (int i = 0; i < preguntas.size(); i++) {
			valor += "pre" + espejo + "_" + i + "="
					+ preguntas.get(i).toString() + "&";

		}

		return valor;
	}

	/**
	 * Keeps the order of artistas_totales and drops every artist that contains() finds in
	 * artistas_ocultados. Matching therefore follows Artista's equality, and the cost is the
	 * number of total artists times the number of hidden ones.
	 */
	public ArrayList<Artista> artistas_no_ocultado() {
		ArrayList<Artista> artistas = new ArrayList<Artista>();
		for (Artista artista : artistas_totales) {
			if (!artistas_ocultados.contains(artista))
				artistas.add(artista);
		}
		return artistas;
	}

	/**
	 * The argument is used as a 1-based position in artistas_totales, not matched against an id
	 * field, so 3 returns the third element. A value of 0 or one past the end prints the exception
	 * and returns an empty Artista instead of null.
	 */
	public Artista ConseguirArtista(int idArtista) {
		try {
			return artistas_totales.get(idArtista - 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new Artista();
	}

	/**
	 * The cache is filled only while it is empty, so repeated calls in one turn reuse the first
	 * result. If DataAccess yields nothing, the next call queries again; if the call throws, the
	 * empty list is returned.
	 */
	public ArrayList<Pregunta> preguntas_modo_avanzado() {
		try {
			if (preguntas_modo_avanzado.isEmpty()) {
				preguntas_modo_avanzado.addAll(DataAccess
						.ConseguirPreguntasPosibles(this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return preguntas_modo_avanzado;
	}

	/**
	 * Joins the idArtista of the still-visible artists with commas, e.g. "1,4,7", and returns ""
	 * when none are left.
	 */
	public String artistas_GET() {
		String artes = "";

		try {
			for (Artista item : artistas_no_ocultado()) {
				if (artes.length() > 0)
					artes += ",";
				artes += item.idArtista;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return artes;
	}

	/**
	 * Joins the idPregunta of every asked question with commas, giving "" when no question has
	 * been asked.
	 */
	public String preguntas_GET() {
		String pregs = "";

		try {
			for (Pregunta item : preguntas) {
				if (pregs.length() > 0)
					pregs += ",";
				pregs += item.idPregunta;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pregs;
	}
}
